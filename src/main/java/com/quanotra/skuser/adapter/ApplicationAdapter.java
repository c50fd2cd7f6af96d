/*
 * Shows a list of app entries, each with a name and a local drawable, and sizes the icon in
 * proportion to DensityUtils.getWidth. On bind, each row's position is written to its view tag. A
 * click reads that tag back and passes the view and the position to the OnRecyclerItemClick set
 * through setOnRecyclerItemClick.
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
import com.quanotra.skuser.entity.Apply;
import com.quanotra.skuser.interf.OnRecyclerItemClick;
import com.quanotra.skuser.utils.DensityUtils;

import java.util.List;

public class ApplicationAdapter extends RecyclerView.Adapter<ApplicationAdapter.ViewHolder> {

    private Context context;
    /**
     * Must be set before the first tap, since the click handler calls it without a null check.
     */
    private OnRecyclerItemClick onRecyclerItemClick;
    private List<Apply> applyName;

    public OnRecyclerItemClick getOnRecyclerItemClick() {
        return onRecyclerItemClick;
    }

    public void setOnRecyclerItemClick(OnRecyclerItemClick onRecyclerItemClick) {
        this.onRecyclerItemClick = onRecyclerItemClick;
    }

    public ApplicationAdapter(Context context, List<Apply> applyName){
        this.context=context;
        this.applyName=applyName;
    }
    @Override
    public ApplicationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_apply, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // One listener per created view reads the position from the tag at click time, so it stays
        // correct after the holder is rebound to another row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecyclerItemClick.onItemClick(view,(int)view.getTag());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ApplicationAdapter.ViewHolder holder, int position) {
        holder.tv_apply_name.setText(applyName.get(position).getName());
        holder.iv_apply.setImageResource(applyName.get(position).getImg());
        ViewGroup.LayoutParams layoutParams=holder.iv_apply.getLayoutParams();
        // The icon side scales 44 of a 375-unit width to the value DensityUtils.getWidth returns.
        // For example, 1080 gives 1080*44/375 = 126; integer division drops the .72.
        layoutParams.height= DensityUtils.getWidth(context)*44/375;
        layoutParams.width=DensityUtils.getWidth(context)*44/375;
        // The tag is the layout position at bind time, and the click listener casts it back to
        // int.
        holder.itemView.setTag(holder.getLayoutPosition());

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read directly.
        return applyName.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_apply_name;
        private ImageView iv_apply;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_apply_name=itemView.findViewById(R.id.tv_apply_name);
            iv_apply=itemView.findViewById(R.id.iv_apply);
        }
    }
}
