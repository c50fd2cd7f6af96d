/*
 * Static helpers for screens and requests: status-bar icon colour, the device's local IPv4
 * address, percent-encoding of non-ASCII text, sampled bitmap decoding and thumbnails, phone and
 * ID number format checks, the app's version name and code, local logout and a date-range test.
 * The methods do not call one another; outLogin clears LitePal tables and APPCache.user, which
 * HttpUtils reads when choosing a token.
 */
package com.quanotra.skuser.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.View;

import com.quanotra.skuser.entity.BillInputInfoSave;
import com.quanotra.skuser.entity.Simpleness;
import com.quanotra.skuser.entity.User;

import cz.msebera.android.httpclient.conn.util.InetAddressUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import org.litepal.crud.DataSupport;

public class AppUtils {
    public static final String TAG = "SKX";
    /**
     * Always two decimal places, e.g. 3.1 formats as "3.10" and 12 as "12.00".
     */
    public static  DecimalFormat decimalFormatPub = new DecimalFormat("0.00");

    /**
     * setSystemUiVisibility replaces all flags: dark adds LIGHT_STATUS_BAR so icons draw dark on a
     * light bar, and both cases keep LAYOUT_FULLSCREEN so content lies under the status bar.
     */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * 获取IP地址
     */
    public static String getIPAddress() {
        // Returns the first non-loopback IPv4 address in interface enumeration order, skipping
        // IPv6, or "" when none exists or the interfaces cannot be listed.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface iff = en.nextElement();
                Enumeration<InetAddress> addrs = iff.getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress inetAddress = addrs.nextElement();
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            L.e(TAG, "获取本地ip地址失败", e);
        }
        return "";
    }
    private static final String HEX_STRING = "0123456789ABCDEF";

    /**
     * 对于浏览器不识别的字符进行转码 转码后的字符串的字符个数可能比原字符串的字符个数长
     */
    public static String toBrowserCode(String has) {
        /**
         * 全是单字节字符时无需转码
         */
        if (has.getBytes().length == has.length())
            return has;
        /**
         * 转码结果
         */
        StringBuilder changzhi = new StringBuilder();
        /**
         * 非字符
         */
        String feichangzhi = "";
        /**
         * 循环字符串每个字符
         */
        for (int index = 0; index < has.length(); index++) {
            /**
             * 获取每个字符
             */
            char a = has.charAt(index);
            /**
             * 如果字符是ascall码
             */
            if (a < 128) {
                // Reaching an ASCII char flushes the pending run of non-ASCII chars as %XX per
                // byte before appending it, so order is kept: "a中b" becomes "a%E4%B8%ADb" with
                // UTF-8 bytes; ASCII such as spaces or % passes through unencoded.
                if (feichangzhi.length() > 0) {
                    /**
                     * 先处理非ascall码
                     */
                    byte bs[] = feichangzhi.getBytes();
                    for (int i = 0; i < bs.length; i++) {
                        /**
                         * 对于每个非ascall码 先输出%号,
                         * 再将传输码,ascll码,输出在后面
                         * 注意 16进制下每四位二进制表示
                         *
                         * 转换为16进制码输出
                         */
                        changzhi.append('%');
                        // The mask is needed because bytes are signed: 0xE4 is -28, and & 0xF0
                        // then >> 4 gives 14, the digit 'E'.
                        changzhi.append(HEX_STRING.charAt((bs[i] & 0xF0) >> 4));
                        changzhi.append(HEX_STRING.charAt((bs[i] & 0x0F) >> 0));

                    }
                    feichangzhi = "";
                }
                /**
                 * 处理ascall码
                 */
                changzhi.append(a);
            } else {
                // Non-ASCII chars accumulate here until the next ASCII char or the end of the
                // string.
                feichangzhi += a;
            }
        }
        // 处理结尾剩余的非ascall码
        if (feichangzhi.length() > 0) {
            // The same flush for a run that ends the string, e.g. a trailing "中" adds "%E4%B8%AD".
            byte bs[] = feichangzhi.getBytes();
            for (int i = 0; i < bs.length; i++) {
                changzhi.append('%');
                changzhi.append(HEX_STRING.charAt((bs[i] & 0xF0) >> 4));
                changzhi.append(HEX_STRING.charAt(bs[i] & 0x0F));
            }
        }
        return changzhi.toString();
    }

    public static Bitmap getImageThumbnail(Context context,int id, int width, int height) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 获取这个图片的宽和高，注意此处的bitmap为null
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen first.
        BitmapFactory.decodeResource(context.getResources(),id, options); // 此时返回bm为空
        options.inJustDecodeBounds = false; // 设为 false
        // 计算缩放比
        int h = options.outHeight;
        int w = options.outWidth;
        // The smaller ratio keeps the decoded image no smaller than the target on either side:
        // 4000x3000 to 400x400 gives 10 and 7, so be is 7, which the decoder rounds down to 4,
        // giving 1000x750 before extractThumbnail scales and centre-crops to 400x400. A width or
        // height of 0 throws ArithmeticException.
        int beWidth = w / width;
        int beHeight = h / height;
        int be;
        if (beWidth<beHeight){
            be = beWidth;
        }else{
            be = beHeight;
        }
        // Zero or less when the source is smaller than the target or the bounds decode failed, so
        // 1 decodes at full size.
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        // 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
        bitmap = BitmapFactory.decodeResource(context.getResources(),id, options);
        // 利用ThumbnailUtils来创建缩略图，这里要指定要缩放哪个Bitmap对象
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * 压缩指定路径的图片，并得到图片对象
     *
     * @param url 图片路径
     * @param imgSize 缩略图宽度
     * @param maxHeight 缩略图高度
     * @return 生成图片对象
     */
    public static Bitmap getImageThumbnail(String url, int imgSize, int maxHeight) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 获取这个图片的宽和高，注意此处的bitmap为null
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options); // 此时返回bm为空
        options.inJustDecodeBounds = false; // 设为 false
        // 计算缩放比
        int h = options.outHeight;
        int w = options.outWidth;
        // Same sampling as the resource overload, here for a file path: imgSize and maxHeight are
        // the target width and height.
        int beWidth = w / imgSize;
        int beHeight = h / maxHeight;
        int be;
        if (beWidth<beHeight){
            be = beWidth;
        }else{
            be = beHeight;
        }
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        // 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
        bitmap = BitmapFactory.decodeFile(url, options);
        // 利用ThumbnailUtils来创建缩略图，这里要指定要缩放哪个Bitmap对象
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, imgSize, maxHeight,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    public static Bitmap ratio(Bitmap image, float pixelW, float pixelH) {
        // The image is JPEG-encoded at quality 50 into os, and those bytes are read twice below:
        // once for bounds, once for the sampled decode.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        if (os.toByteArray().length / 1024 > 1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            os.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, os);//这里压缩50%，把压缩后的数据存放到baos中
        } else {
            image.compress(Bitmap.CompressFormat.JPEG, 50, os);
        }
        ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        bitmap = BitmapFactory.decodeStream(is, null, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int be = 1;
        // Only the longer side is compared to its limit: 2000x1000 with pixelW 500 gives be 4,
        // while a square image is never sampled down.
        if (w > h && w > pixelW) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (options.outWidth / pixelW);
        } else if (w < h && h > pixelH) {//如果高度高的话根据高度固定大小缩放
            be = (int) (options.outHeight / pixelH);
        }
        if (be <= 0)
            be = 1;
        options.inSampleSize = be;//设置采样率
        // A fresh stream is needed because the bounds decode consumed the first one.
        ByteArrayInputStream is2 = new ByteArrayInputStream(os.toByteArray());
        bitmap = BitmapFactory.decodeStream(is2, null, options);
        return bitmap;
    }


    /**
     * 判断手机格式是否正确
     *
     * @return boolean
     * @Title: isMobile
     */
    public static boolean isMobile(String mobile) {
        if (TextUtils.isEmpty(mobile))
            return false;

        // Exactly eleven digits and nothing else: a leading + or spaces fail, and no prefix is
        // checked.
        return mobile.matches("\\d{11}");
    }

    public static String getVersionName(Context context) {
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            L.e(TAG, "NameNotFoundException", e);
            return 0;
        }
    }

    /**
     * Wipes local session state: app data when a context is given, the User and BillInputInfoSave
     * tables, and the Simpleness rows except for carrying a clientId over, then clears
     * APPCache.user so HttpUtils stops sending the cached token.
     */
    public static void outLogin(Context context) {
        if(null!=context){
           DataCleanManager.cleanApplicationData(context);
        }

        //清空本地数据库
        DataSupport.deleteAll(User.class);
        DataSupport.deleteAll(BillInputInfoSave.class);

        // Read before deleteAll so the clientId survives the wipe; a fresh row is saved even with
        // no previous one, leaving one Simpleness row whose clientId is set only if one existed.
        Simpleness s = DataSupport.findLast(Simpleness.class);
        DataSupport.deleteAll(Simpleness.class);
        Simpleness simpleness = new Simpleness();
        if (s != null) {
            simpleness.setClientId(s.getClientId());
        }
        simpleness.save();
        APPCache.user = null;
    }

    public static boolean personIdValidation(String text) {
        // Format only, no checksum: 17 digits plus x or X, 15 digits, or 18 digits; a null text
        // throws NullPointerException.
        String regx = "[0-9]{17}[xX]";
        String regx2 = "[0-9]{15}";
        String regx3 = "[0-9]{18}";
        return text.matches(regx) || text.matches(regx2) ||text.matches(regx3);
    }

    /**
     * 判断时间是否在时间段内
     *
     * @param nowTime
     * @param beginTime
     * @param endTime
     * @return
     */
    public static boolean belongCalendar(Date nowTime, Date beginTime, Date endTime) {
        //设置当前时间
        Calendar date = Calendar.getInstance();
        // Inclusive at both ends, e.g. a nowTime equal to beginTime or to endTime gives true; the
        // Calendar copies compare the same milliseconds as the Dates themselves.
        date.setTime(nowTime);

        //设置开始时间
        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);

        //设置结束时间
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        //处于开始时间之后，和结束时间之前的判断
        return date.getTime().getTime()>=begin.getTime().getTime()?date.getTime().getTime()<=end.getTime().getTime():false;
    }






}
