/*
 * Shows service messages in a RecyclerView, one row per ServiceMsg with its text, a formatted send
 * time, the sender name and an avatar. The constructor's list is read directly on each bind and
 * count, so changes to it appear only after the adapter is notified.
 */
package com.quanotra.skuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.quanotra.skuser.R;
import com.quanotra.skuser.entity.ServiceMsg;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.TimeFormatCurrentData;

import java.util.List;

public class ServiceMsgAdapter extends RecyclerView.Adapter<ServiceMsgAdapter.ViewHolder> {
    private Context mContext;
    private List<ServiceMsg> mList;

    public ServiceMsgAdapter(Context mContext, List<ServiceMsg> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_leave_msg, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        ServiceMsg serviceMsg = mList.get(i);
        viewHolder.tv_leave_msg.setText(serviceMsg.getMsgInfo());
        // getTimeRange turns the raw message time into the display text.
        String createTimeFormatTime = TimeFormatCurrentData.getTimeRange(serviceMsg.getMsgTime());
        viewHolder.tv_send_time.setText(createTimeFormatTime);
        viewHolder.tv_use_name.setText(serviceMsg.getMsgUserName());
        // Rows are recycled, so a Picasso load started for an earlier message may still be pending
        // on this ImageView; cancelling it stops a late image from replacing the one set below.
        Picasso.with(mContext).cancelRequest(viewHolder.iv_use_head);
        // The match is exact and case-sensitive; a null user type falls into the else branch.
        if ("Staff".equals(serviceMsg.getMsgUserType())){
            //物业录入信息
            viewHolder.iv_use_head.setImageResource(R.drawable.icon_service_head);
        }else{
            //加载头像
            if (!TextUtils.isEmpty(APPCache.user.getUserIcon())){
                // For every non-Staff message the avatar is the cached current user's icon from
                // APPCache, not one taken from the message; the default person icon shows while it
                // loads.
                Picasso.with(mContext).load(APPCache.user.getUserIcon()).placeholder(R.drawable.icon_mine_default_person).into(viewHolder.iv_use_head);
            }else {
                viewHolder.iv_use_head.setImageResource(R.drawable.icon_mine_default_person);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached.
        return mList != null ? mList.size(): 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_use_head;
        private TextView tv_use_name;
        private TextView tv_send_time;
        private TextView tv_leave_msg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_use_head = itemView.findViewById(R.id.iv_use_head);
            tv_use_name = itemView.findViewById(R.id.tv_use_name);
            tv_send_time = itemView.findViewById(R.id.tv_send_time);
            tv_leave_msg = itemView.findViewById(R.id.tv_leave_msg);
        }
    }
}
