/*
 * RecyclerView adapter for a list of services built from two parallel lists: the icon resource id
 * and the name at the same index form one item. Taps are forwarded with the item position to the
 * host's OnRecyclerItemClick.
 */
package com.quanotra.skuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.interf.OnRecyclerItemClick;

import java.util.List;

/**
 * A ServiceAdapter
 *
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {

    private List<Integer> iconList;
    private List<String> nameList;
    private Context context;

    /**
     * Must be set before a tap; onClick calls it without a null check.
     */
    private OnRecyclerItemClick onRecyclerItemClick;

    public OnRecyclerItemClick getOnRecyclerItemClick() {
        return onRecyclerItemClick;
    }

    public void setOnRecyclerItemClick(OnRecyclerItemClick onRecyclerItemClick) {
        this.onRecyclerItemClick = onRecyclerItemClick;
    }

    /**
     * The two lists are matched by index, so nameList must be at least as long as iconList.
     */
    public ServiceAdapter(Context context,List<Integer> iconList, List<String> nameList) {
        this.context = context;
        this.iconList = iconList;
        this.nameList = nameList;
    }

    @NonNull
    @Override
    public ServiceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_service, parent, false);
        return new ServiceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The icon is applied as the view's background resource, not its image source.
        holder.ivIcon.setBackgroundResource(iconList.get(position));
        holder.tvName.setText(nameList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecyclerItemClick.onItemClick(view,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from iconList alone; a shorter nameList makes onBindViewHolder throw
        // IndexOutOfBoundsException.
        return iconList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon ;
        private TextView tvName ;

        public ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvName = view.findViewById(R.id.tv_name);
        }
    }

}
