/*
 * Binds a list of UseIntegral records into item_integral rows in a RecyclerView, with row 0 styled
 * as a bold header row. When each holder is created it records the layout's original typefaces,
 * visibility, gravity and left margin. onBindViewHolder then either applies the header look or
 * restores those saved values. Row taps are forwarded to the OnClickListener with the row's
 * position.
 */
package com.quanotra.skuser.adapter;

import android.app.Activity;
import android.graphics.Typeface;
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

public class IntegralAdapter extends RecyclerView.Adapter<IntegralAdapter.ViewHolder> {
    private List<UseIntegral> mList;
    private Activity activity;
    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    private OnClickListener onClickListener;

    public IntegralAdapter(Activity activity, List<UseIntegral> list) {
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
        // RecyclerView reuses holders, so a holder styled as the header for row 0 can later be
        // bound to another row. The else branch puts back the values saved in the holder so that
        // the header styling does not carry over.
        if (position == 0) {
            holder.tv_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.tv_integral.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.tv_type.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.tv_more.setVisibility(View.INVISIBLE);
            holder.tv_integral.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tv_integral.getLayoutParams();
            // The margin is in raw pixels, as LayoutParams values are.
            layoutParams.leftMargin = 60;
            holder.tv_integral.setLayoutParams(layoutParams);
        } else {
            holder.tv_time.setTypeface(holder.defaultTimeTypeface);
            holder.tv_integral.setTypeface(holder.defaultIntegralTypeface);
            holder.tv_type.setTypeface(holder.defaultTypeTypeface);
            holder.tv_more.setVisibility(holder.defaultMoreVisibility);
            holder.tv_integral.setGravity(holder.defaultIntegralGravity);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tv_integral.getLayoutParams();
            layoutParams.leftMargin = holder.defaultIntegralLeftMargin;
            holder.tv_integral.setLayoutParams(layoutParams);
        }
        holder.tv_time.setText(useIntegral.getUseDate());
        // A zero amount is shown as fixed label text rather than the digit 0.
        if (useIntegral.getIntegralNum() == 0) {
            holder.tv_integral.setText("积分值");
        } else {
            // Concatenating with an empty string turns the number into its decimal text.
            holder.tv_integral.setText(useIntegral.getIntegralNum() + "");
        }
        holder.tv_type.setText(useIntegral.getUseTypeStr());
        holder.itemView.setOnClickListener(v -> {
            // The listener receives the position captured when this row was bound.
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

    /**
     * Holds the row's child views plus a snapshot of their layout-defined styling. The snapshot is
     * taken once in the constructor, before any bind can change it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time;
        private TextView tv_integral;
        private TextView tv_type;
        private ImageView tv_more;
        private Typeface defaultTimeTypeface;
        private Typeface defaultIntegralTypeface;
        private Typeface defaultTypeTypeface;
        private int defaultMoreVisibility;
        private int defaultIntegralGravity;
        private int defaultIntegralLeftMargin;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_integral = itemView.findViewById(R.id.tv_integral);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_more = itemView.findViewById(R.id.tv_more);
            defaultTimeTypeface = tv_time.getTypeface();
            defaultIntegralTypeface = tv_integral.getTypeface();
            defaultTypeTypeface = tv_type.getTypeface();
            defaultMoreVisibility = tv_more.getVisibility();
            defaultIntegralGravity = tv_integral.getGravity();
            // The cast requires tv_integral's parent in item_integral to be a LinearLayout. Any
            // other parent throws ClassCastException here and in onBindViewHolder.
            defaultIntegralLeftMargin = ((LinearLayout.LayoutParams) tv_integral.getLayoutParams()).leftMargin;
        }
    }
}
