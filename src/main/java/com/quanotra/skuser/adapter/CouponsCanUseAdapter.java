/*
 * Shows usable coupons with the coupons_item layout and opens a detail dialog for a coupon when
 * its info icon is tapped. Each bind copies amount, name, optional room, validity period and
 * description from the Coupons at that position into the holder. It also wires img_info to
 * showDialog with that same coupon. Unlike a row that always resets its background, this binder
 * leaves the layout's own background in place. The list is held by reference and must be non-null
 * for getItemCount.
 */
package com.quanotra.skuser.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.entity.Coupons;

import java.util.List;

public class CouponsCanUseAdapter extends RecyclerView.Adapter<CouponsCanUseAdapter.ViewHolder> {
    private Context mContext;
    private List<Coupons> couponsList;

    public CouponsCanUseAdapter(Context mContext, List<Coupons> couponsList) {
        this.mContext = mContext;
        this.couponsList = couponsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.coupons_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Coupons coupons = couponsList.get(position);
        // The amount is printed followed by the 元 suffix.
        holder.tv_day.setText(coupons.getEcAmount() + "元");
        holder.tv_vouchers.setText(coupons.getEcName());
        String useRoom = coupons.getUseRoom();
        // The room view collapses with GONE when the room is empty or null. Otherwise it is
        // explicitly set VISIBLE, since a reused holder may still be hidden from its previous
        // coupon.
        if (TextUtils.isEmpty(useRoom)) holder.tv_useRoom.setVisibility(View.GONE);
        else holder.tv_useRoom.setVisibility(View.VISIBLE);
        holder.tv_useRoom.setText(useRoom);
        String effDate = coupons.getEffDate();
        String expDate = coupons.getExpDate();
        // split(" ")[0] drops any time part and replaceAll swaps dashes for dots, so yyyy-MM-dd
        // HH:mm:ss turns into yyyy.MM.dd. A null date would stop the bind here.
        String affStr = effDate.split(" ")[0].replaceAll("-", ".");
        String expStr = expDate.split(" ")[0].replaceAll("-", ".");
        // The period reads start-end, with both dates in dotted form.
        String dateStr = affStr + "-" + expStr;
        holder.tv_use_period.setText("使用期限:" + dateStr);
        holder.tv_instructions.setText(coupons.getEcInfo());
        // A fresh listener is attached on each bind and captures the final local coupon, so reused
        // rows always open details for their current coupon.
        holder.img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(mContext, coupons);
            }
        });
    }

    @Override
    public int getItemCount() {
        return couponsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_back_ground;
        TextView tv_day;
        TextView tv_type;
        TextView tv_vouchers;
        TextView tv_useRoom;
        TextView tv_use_period;
        TextView tv_instructions;
        ImageView img_info;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_back_ground = itemView.findViewById(R.id.ll_back_ground);
            tv_day = itemView.findViewById(R.id.tv_day);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_vouchers = itemView.findViewById(R.id.tv_vouchers);
            tv_useRoom = itemView.findViewById(R.id.tv_useRoom);
            tv_use_period = itemView.findViewById(R.id.tv_use_period);
            tv_instructions = itemView.findViewById(R.id.tv_instructions);
            img_info = itemView.findViewById(R.id.img_info);
        }
    }

    /**
     * Creates, sizes and shows a new dialog on every tap. The method returns without storing the
     * dialog. Every empty or null limit is shown with the 无限制 label instead of a value.
     */
    private void showDialog(Context mContext, Coupons coupons) {
        final Dialog dialog = new Dialog(mContext);
        Window window = null;
        // The no-title feature has to be requested before the content view is set, because Android
        // rejects feature requests after content exists.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //设置无标题
        View view = LayoutInflater.from(mContext).inflate(R.layout.coupons_info_item, null);
        dialog.setContentView(view); //自定义布局应该在这里添加，要在dialog.show()的前面

        // Starting from a copy of the window's attributes keeps everything except the size. Width
        // becomes MATCH_PARENT and height WRAP_CONTENT.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        window = dialog.getWindow();//得到对话框的窗口
        lp.copyFrom(window.getAttributes());//获得window窗口的属性
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置窗口宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置窗口高度
        dialog.show();
        window.setAttributes(lp);    //将属性设置给窗体

        // Filling the text after show still works, because these views live in the content view
        // the dialog already displays.
        TextView tv_useRoom = view.findViewById(R.id.useRoom);
        TextView tv_useFeeItems = view.findViewById(R.id.useFeeItems);
        TextView tv_useFeeBeginDate = view.findViewById(R.id.useFeeBeginDate);
        TextView tv_useFeeEndDate = view.findViewById(R.id.useFeeEndDate);
        if (!TextUtils.isEmpty(coupons.getUseRoom())) {
            tv_useRoom.setText("可用房产:" + coupons.getUseRoom());
        } else {
            tv_useRoom.setText("可用房产:" + "无限制");
        }
        if (!TextUtils.isEmpty(coupons.getUseFeeItems())) {
            tv_useFeeItems.setText("可用费用类型:" + coupons.getUseFeeItems());
        } else {
            tv_useFeeItems.setText("可用费用类型:" + "无限制");
        }

        if (!TextUtils.isEmpty(coupons.getUseFeeBeginDate())) {
            // Begin and end values are treated as day counts and get the 天 suffix.
            tv_useFeeBeginDate.setText("距缴费开始时间:" + coupons.getUseFeeBeginDate() + "天");
        } else {
            tv_useFeeBeginDate.setText("距缴费开始时间:" + "无限制");
        }

        if (!TextUtils.isEmpty(coupons.getUseFeeEndDate())) {
            tv_useFeeEndDate.setText("距缴费结束时间:" + coupons.getUseFeeEndDate() + "天");
        } else {
            tv_useFeeEndDate.setText("距缴费结束时间:" + "无限制");
        }

    }
}
