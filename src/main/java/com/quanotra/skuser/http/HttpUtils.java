/*
 * Builds xUtils RequestParams for calls to the app's server. The plain and JSON "base" builders
 * both attach channel, a seconds timestamp, the app version and a token header. They take the
 * token from APPCache.user or, when that has none, from the last User row stored through LitePal;
 * the "Yz" builders attach no headers at all. The JSON builders mark the request as JSON and send
 * the given object's string as the body, and getBaseJSONObject supplies a starting body holding
 * version and userIp for callers to add fields to.
 */
package com.quanotra.skuser.http;

import android.content.Context;
import android.text.TextUtils;

import com.quanotra.skuser.entity.User;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.L;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.xutils.http.RequestParams;

public class HttpUtils {


    public static JSONObject getBaseJSONObject(Context context){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version",AppUtils.getVersionName(context));
            // getIPAddress yields the first non-loopback IPv4 address or an empty string, so
            // userIp is never null.
            jsonObject.put("userIp", TextUtils.isEmpty(AppUtils.getIPAddress())?"":AppUtils.getIPAddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static RequestParams getBaseJsonRequestParams(Context context, String strUrl, JSONObject jsonObject){
        RequestParams params = new RequestParams(strUrl);
        //设置以json的方式提交参数到服务器
        params.setAsJsonContent(true);
        params.addHeader("channel","ANDR");
        // Seconds since the epoch, truncated by integer division: 12345678 ms becomes "12345".
        params.addHeader("timestamp",String.valueOf(System.currentTimeMillis()/1000L));
        params.addHeader("version",AppUtils.getVersionName(context));
        // The in-memory user wins; the stored row is read only when the cache is empty or has an
        // empty token, and its token is added without an emptiness check.
        if (APPCache.user!=null&&!TextUtils.isEmpty(APPCache.user.getTokenId())){
            params.addHeader("token",APPCache.user.getTokenId());
        }else{
            User user = DataSupport.findLast(User.class);
            if(null!=user){
                params.addHeader("token",user.getTokenId());
            }
        }
        L.e("jsonObject",""+jsonObject.toString());
        params.setBodyContent(jsonObject.toString());//此处放入json对象的字符串
        L.e("params",""+params);
        return params;
    }


    public static RequestParams getBaseRequestParams(Context context, String strUrl){
        RequestParams params = new RequestParams(strUrl);
        params.addHeader("channel","ANDR");
        params.addHeader("timestamp",String.valueOf(System.currentTimeMillis()/1000L));
        params.addHeader("version",AppUtils.getVersionName(context));
        if (APPCache.user!=null&&!TextUtils.isEmpty(APPCache.user.getTokenId())){
            params.addHeader("token",APPCache.user.getTokenId());
        }else{
            User user = DataSupport.findLast(User.class);
            if(null!=user){
                params.addHeader("token",user.getTokenId());
            }
        }
        L.e("params",""+params);
        return params;
    }


    /**
     * Unlike getBaseJsonRequestParams, no headers are set, so no token is sent.
     */
    public static RequestParams getYzBaseJsonRequestParams(String strUrl, JSONObject jsonObject){
        RequestParams params = new RequestParams(strUrl);
        //设置以json的方式提交参数到服务器
        params.setAsJsonContent(true);
        L.e("jsonObject",""+jsonObject.toString());
        params.setBodyContent(jsonObject.toString());//此处放入json对象的字符串
        L.e("params",""+params);
        return params;
    }


    public static RequestParams getYzBaseRequestParams(String strUrl){
        RequestParams params = new RequestParams(strUrl);
        L.e("params",""+params);
        return params;
    }

}
