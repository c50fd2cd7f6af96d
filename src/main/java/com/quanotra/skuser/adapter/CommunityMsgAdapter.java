/*
 * Shows a list of LeaveMsg comments in a RecyclerView, one inflated item_leave_msg row per entry.
 * onCreateViewHolder builds a ViewHolder that looks up its four views once, and onBindViewHolder
 * fills them from the entry at the given position. The comment date is formatted through
 * TimeFormatCurrentData and the avatar is loaded with Picasso. The list is held by reference, so
 * callers change it and then notify the adapter.
 */
package com.quanotra.skuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.quanotra.skuser.R;
import com.quanotra.skuser.entity.LeaveMsg;
import com.quanotra.skuser.utils.TimeFormatCurrentData;

import java.util.List;

public class CommunityMsgAdapter extends RecyclerView.Adapter<CommunityMsgAdapter.ViewHolder> {
    private Context mContext;
    private List<LeaveMsg> mList;

    public CommunityMsgAdapter(Context mContext, List<LeaveMsg> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_leave_msg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LeaveMsg leaveMsg = mList.get(position);
        holder.tv_leave_msg.setText(leaveMsg.getCommentInfo());
        String time = TimeFormatCurrentData.getTimeRange(leaveMsg.getCommentDate());
        holder.tv_send_time.setText(time);
        holder.tv_use_name.setText(leaveMsg.getUserName());
        // Cancels any pending Picasso load for this recycled ImageView first, so an image
        // requested for an earlier row cannot land here after the holder is rebound.
        Picasso.with(mContext).cancelRequest(holder.iv_use_head);
        // An empty or null icon URL shows the default avatar directly instead of starting a
        // request, and the same drawable is the placeholder while a real icon loads.
        if (!TextUtils.isEmpty(leaveMsg.getUserIcon()))
            Picasso.with(mContext).load(leaveMsg.getUserIcon()).placeholder(R.drawable.icon_mine_default_person).into(holder.iv_use_head);
        else
            holder.iv_use_head.setImageResource(R.drawable.icon_mine_default_person);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_use_head;
        private TextView tv_use_name;
        private TextView tv_send_time;
        private TextView tv_leave_msg;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_use_head =  itemView.findViewById(R.id.iv_use_head);
            tv_use_name =  itemView.findViewById(R.id.tv_use_name);
            tv_send_time = itemView.findViewById(R.id.tv_send_time);
            tv_leave_msg = itemView.findViewById(R.id.tv_leave_msg);
        }
    }
}
