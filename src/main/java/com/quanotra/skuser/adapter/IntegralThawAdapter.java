/*
 * Binds UseIntegral records into the same item_integral row layout, with row 0 styled as a bold
 * header. Each other row may show a status label. The more icon is hidden on every row, and
 * tapping tv_type reports the row's position to the OnClickListener. Each holder saves the
 * layout's original typefaces, gravity and left margin. Non-header rows restore those values after
 * a recycled holder has been used for the header.
 */
package com.quanotra.skuser.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.entity.UseIntegral;

import java.util.List;

public class IntegralThawAdapter extends RecyclerView.Adapter<IntegralThawAdapter.ViewHolder> {
    private List<UseIntegral> mList;
    private Activity activity;
    /**
     * Called from the tv_type tap handler without a null check, so it must be set before the label
     * can be tapped.
     */
    private OnClickListener onClickListener;

    public IntegralThawAdapter(Activity activity, List<UseIntegral> list) {
        this.activity = activity;
        this.mList = list;
    }


    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_integral, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UseIntegral useIntegral = mList.get(position);
        holder.tv_more.setVisibility(View.INVISIBLE);
        if (position == 0) {
            holder.tv_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.tv_integral.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.tv_type.setVisibility(View.GONE);
            holder.tv_integral.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tv_integral.getLayoutParams();
            // A negative left margin of 20 pixels shifts the header's amount text left of its
            // normal start.
            layoutParams.leftMargin = -20;
            holder.tv_integral.setLayoutParams(layoutParams);
        } else {
            // Non-header rows get back the values saved in the holder. tv_type's visibility is not
            // reset here because the status block below always sets it.
            holder.tv_time.setTypeface(holder.timeTypeface);
            holder.tv_integral.setTypeface(holder.integralTypeface);
            holder.tv_integral.setGravity(holder.integralGravity);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tv_integral.getLayoutParams();
            layoutParams.leftMargin = holder.integralLeftMargin;
            holder.tv_integral.setLayoutParams(layoutParams);
        }
        holder.tv_time.setText(useIntegral.getUseDate());
        // A zero amount shows fixed label text instead of the digit 0.
        if (useIntegral.getIntegralNum() == 0) {
            holder.tv_integral.setText("积分值");
        } else {
            holder.tv_integral.setText(useIntegral.getIntegralNum() + "");
        }
        // This runs after the header block, so row 0 keeps tv_type hidden only when its status is
        // empty; TextUtils.isEmpty treats null and "" alike. Status "1" shows a fixed label in
        // red. Any other non-empty status shows getStatusStr() in grey.
        if (!TextUtils.isEmpty(useIntegral.getStatus())) {
            if (useIntegral.getStatus().equals("1")) {
                holder.tv_type.setVisibility(View.VISIBLE);
                holder.tv_type.setText("解冻");
                holder.tv_type.setTextColor(Color.parseColor("#FF4B4B"));
            } else {
                holder.tv_type.setVisibility(View.VISIBLE);
                holder.tv_type.setText(useIntegral.getStatusStr());
                holder.tv_type.setTextColor(Color.parseColor("#CCCCCC"));
            }
        } else {
            holder.tv_type.setVisibility(View.GONE);
        }
        // Only the tv_type label takes taps, so a row whose label is hidden cannot be tapped
        // through it.
        holder.tv_type.setOnClickListener(v -> {
            onClickListener.OnClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnClickListener {
        public abstract void OnClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time;
        private TextView tv_integral;
        private TextView tv_type;
        private ImageView tv_more;
        private Typeface timeTypeface;
        private Typeface integralTypeface;
        private int integralGravity;
        private int integralLeftMargin;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_integral = itemView.findViewById(R.id.tv_integral);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_more = itemView.findViewById(R.id.tv_more);
            timeTypeface = tv_time.getTypeface();
            integralTypeface = tv_integral.getTypeface();
            integralGravity = tv_integral.getGravity();
            integralLeftMargin = ((LinearLayout.LayoutParams) tv_integral.getLayoutParams()).leftMargin;
        }
    }
}
