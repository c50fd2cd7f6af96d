/*
 * Lists coupons with a checkbox each, using coupons_list_item, and reports taps to a
 * caller-supplied OnClickListener with the tapped holder and its position. Which box is checked is
 * decided at bind time. A record id saved in PreferencesUtil under "recordId1" takes priority over
 * the id given to the constructor, and when neither is set each coupon's own isChecked flag is
 * used. The adapter only reflects the selection, so the listener must store any change and refresh
 * the list.
 */
package com.quanotra.skuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.entity.Coupons;
import com.quanotra.skuser.utils.PreferencesUtil;

import java.util.List;

public class CouponsListAdapter extends RecyclerView.Adapter<CouponsListAdapter.ViewHolder> {
    private Context mContext;
    private List<Coupons> couponsList;
    private String recordId;
    private OnClickListener onClickListener;


    /**
     * recordId may be empty, in which case the per-coupon checked flags decide the boxes.
     */
    public CouponsListAdapter(Context mContext, String recordId, List<Coupons> couponsList, OnClickListener onClickListener) {
        this.mContext = mContext;
        this.recordId = recordId;
        this.couponsList = couponsList;
        this.onClickListener = onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Hands back the ViewHolder so the caller can toggle its public check_box directly, together
     * with the row position.
     */
    public interface OnClickListener {
        void OnClick(ViewHolder viewHolder, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.coupons_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Coupons coupons = couponsList.get(position);
        holder.tv_day.setText(coupons.getEcAmount() + "元");
        holder.tv_vouchers.setText(coupons.getEcName());
        String effDate = coupons.getEffDate();
        String expDate = coupons.getExpDate();
        // Keeps the part before the first space and replaces dashes with dots, turning yyyy-MM-dd
        // HH:mm:ss into yyyy.MM.dd. Both dates must be non-null.
        String affStr = effDate.split(" ")[0].replaceAll("-", ".");
        String expStr = expDate.split(" ")[0].replaceAll("-", ".");
        String dateStr = affStr + "-" + expStr;
        holder.tv_use_period.setText("使用期限:" + dateStr);
        // A non-empty stored id overwrites the field itself, so it stays in effect for later binds
        // even if the preference is emptied afterwards.
        String str1 = PreferencesUtil.getString("recordId1");
        if (!TextUtils.isEmpty(str1)) {
            recordId = str1;
        }
        // With an id, a row is checked only when its record id equals that id. For example, with
        // id "A" only the coupon whose getRecordId returns "A" is ticked. Both branches set the
        // box explicitly because recycled holders keep their old state.
        if (!TextUtils.isEmpty(recordId)) {
            if (recordId.equals(coupons.getRecordId())) {
                holder.check_box.setChecked(true);
            } else {
                holder.check_box.setChecked(false);
            }
        } else {
            if (coupons.isChecked()) {
                holder.check_box.setChecked(true);
            } else {
                holder.check_box.setChecked(false);
            }
        }
        // onClickListener must be non-null by the time a row is tapped. It receives the position
        // captured at this bind.
        holder.itemView.setOnClickListener(v -> onClickListener.OnClick(holder, position));
    }

    @Override
    public int getItemCount() {
        return couponsList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_day;
        TextView tv_vouchers;
        TextView tv_use_period;
        public CheckBox check_box;

        public ViewHolder(View itemView) {
            super(itemView);
            check_box = itemView.findViewById(R.id.check_box);
            tv_day = itemView.findViewById(R.id.tv_day);
            tv_vouchers = itemView.findViewById(R.id.tv_vouchers);
            tv_use_period = itemView.findViewById(R.id.tv_use_period);
        }
    }
}
