/*
 * Shows a fixed set of seven home-screen service entries, each an icon and a label, in
 * item_service rows. Icons and labels come from two parallel arrays paired by index. Taps are
 * forwarded with their position to an OnRecyclerItemClick supplied through the setter.
 */
package com.quanotra.skuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.interf.OnRecyclerItemClick;

public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.ViewHolder> {
    /**
     * Entry i uses iconList[i] and nameList[i]. Both arrays hold seven entries, and their order
     * defines what each position means to the click handler.
     */
    private Integer [] iconList = {R.drawable.home_icon_notice,R.drawable.home_icon_communi,R.drawable.home_icon_complaint,
    R.drawable.home_icon_service,R.drawable.home_icon_phone,R.drawable.home_icon_life,R.drawable.home_icon_more};
    private String [] nameList = {"通知公告","社区资讯","物业投诉","咨询建议","社区黄页","生活服务","更多服务"};

    private Context context;
    private OnRecyclerItemClick onRecyclerItemClick;

    public OnRecyclerItemClick getOnRecyclerItemClick() {
        return onRecyclerItemClick;
    }

    public void setOnRecyclerItemClick(OnRecyclerItemClick onRecyclerItemClick) {
        this.onRecyclerItemClick = onRecyclerItemClick;
    }

    public FunctionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_service,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder, final int position) {
        // The icon is applied as the view's background, not as its image source.
        holder.ivIcon.setBackgroundResource(iconList[position]);
        holder.tvName.setText(nameList[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onRecyclerItemClick must be set before the first tap. Position 0 is the first
                // entry and 6 the last.
                onRecyclerItemClick.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows iconList, so nameList must be at least as long or binding would
        // fail.
        return iconList.length ;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
