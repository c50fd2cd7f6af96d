/*
 * Shows an ordered list of IntegralDeduction entries, each with a community name, a room name and
 * up/down arrows. onBindViewHolder chooses enabled or disabled arrow drawables from the row's
 * place in the list. It forwards arrow taps and long presses to three separate listener
 * interfaces, which the caller sets through the setters. The adapter only reports positions and
 * never changes mList itself.
 */
package com.quanotra.skuser.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.entity.IntegralDeduction;

import java.util.List;

public class IntegralDeductionAdapter extends RecyclerView.Adapter<IntegralDeductionAdapter.ViewHolder> {
    private List<IntegralDeduction> mList;
    private Activity activity;
    /**
     * All three listeners must be set before the matching gesture happens, because the handlers
     * call them without null checks.
     */
    private OnClickLongListener onClickLongListener;
    private OnClickDownListener onClickDownListener;
    private OnClickUpListener onClickUpListener;


    public IntegralDeductionAdapter(Activity activity, List<IntegralDeduction> list) {
        this.activity = activity;
        this.mList = list;
    }

    public OnClickUpListener getOnClickUpListener() {
        return onClickUpListener;
    }

    public void setOnClickUpListener(OnClickUpListener onClickUpListener) {
        this.onClickUpListener = onClickUpListener;
    }

    public OnClickDownListener getOnClickDownListener() {
        return onClickDownListener;
    }

    public void setOnClickDownListener(OnClickDownListener onClickDownListener) {
        this.onClickDownListener = onClickDownListener;
    }

    public OnClickLongListener getOnClickLongListener() {
        return onClickLongListener;
    }

    public void setOnClickLongListener(OnClickLongListener onClickLongListener) {
        this.onClickLongListener = onClickLongListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_integral_deduction, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IntegralDeduction deduction = mList.get(position);
        holder.tv_assest_xq_name.setText(deduction.getXqName());
        holder.tv_assest_building_name.setText(deduction.getRoomName());
        // With 3 items, row 0 gets a disabled up arrow and an enabled down arrow, row 1 gets both
        // enabled, and row 2 gets an enabled up arrow and a disabled down arrow. This branch is
        // tested first, so a single item (row 0 is also the last) gets its down arrow disabled
        // through the getItemCount() == 1 check instead.
        if (position == 0) {
            holder.iv_up.setBackground(activity.getResources().getDrawable(R.drawable.icon_pull_up_no_edit));
            holder.iv_down.setBackground(activity.getResources().getDrawable(getItemCount() == 1 ? R.drawable.icon_pull_down_no_edit : R.drawable.icon_pull_down_edit));
        } else if (position == getItemCount() - 1) {
            holder.iv_up.setBackground(activity.getResources().getDrawable(R.drawable.icon_pull_up_edit));
            holder.iv_down.setBackground(activity.getResources().getDrawable(R.drawable.icon_pull_down_no_edit));
        } else {
            holder.iv_up.setBackground(activity.getResources().getDrawable(R.drawable.icon_pull_up_edit));
            holder.iv_down.setBackground(activity.getResources().getDrawable(R.drawable.icon_pull_down_edit));
        }
        holder.iv_up.setOnClickListener(v -> {
            // Tapping up on the first row does nothing, matching its disabled icon.
            if (position == 0) {
                return;
            }
            onClickUpListener.OnClickUp(position);
        });
        holder.iv_down.setOnClickListener(v -> {
            // Tapping down on the last row does nothing; getItemCount() is read at tap time, not
            // at bind time.
            if (position == getItemCount() - 1) {
                return;
            }
            onClickDownListener.OnClickDown(position);
        });
        holder.itemView.setOnLongClickListener(v -> {
            onClickLongListener.OnClickLong(position);
            // Returning false reports the long press as not consumed.
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public interface OnClickLongListener {
        public abstract void OnClickLong(int position);
    }

    public interface OnClickDownListener {
        public abstract void OnClickDown(int position);
    }

    public interface OnClickUpListener {
        public abstract void OnClickUp(int position);

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_assest_xq_name;
        private TextView tv_assest_building_name;
        private ImageView iv_up;
        private ImageView iv_down;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_assest_xq_name = itemView.findViewById(R.id.tv_assest_xq_name);
            tv_assest_building_name = itemView.findViewById(R.id.tv_assest_building_name);
            iv_up = itemView.findViewById(R.id.iv_up);
            iv_down = itemView.findViewById(R.id.iv_down);
        }
    }
}
