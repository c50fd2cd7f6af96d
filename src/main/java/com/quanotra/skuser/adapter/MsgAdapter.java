/*
 * Shows a list of left messages, one item_leave_msg row each. A row holds the message text, the
 * sender name, a time string made from the comment date by TimeFormatCurrentData.getTimeRange, and
 * an avatar. Which avatar appears depends on the sender's user type.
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
import com.quanotra.skuser.entity.LeaveMsg;
import com.quanotra.skuser.utils.TimeFormatCurrentData;

import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.ViewHolder> {
    private Context mContext;
    private List<LeaveMsg> mList;

    public MsgAdapter(Context context, List<LeaveMsg> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_leave_msg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LeaveMsg leaveMsg = mList.get(position);
        holder.tv_leave_msg.setText(leaveMsg.getCommentInfo());
        String timeRange = TimeFormatCurrentData.getTimeRange(leaveMsg.getCommentDate());
        holder.tv_send_time.setText(timeRange);
        holder.tv_use_name.setText(leaveMsg.getUserName());
        // "Cust" senders get their icon URL loaded with a placeholder, or the default person image
        // when the URL is empty or null. Every other user type, including null, gets the fixed
        // service head image. Both fallback paths cancel any pending Picasso request first, so a
        // late load started for a previous row in this recycled view cannot overwrite the fixed
        // image.
        if ("Cust".equals(leaveMsg.getUserType())) {
            if (!TextUtils.isEmpty(leaveMsg.getUserIcon())) {
                Picasso.with(mContext).load(leaveMsg.getUserIcon())
                        .placeholder(R.drawable.icon_mine_default_person).into(holder.iv_use_head);
            } else {
                Picasso.with(mContext).cancelRequest(holder.iv_use_head);
                holder.iv_use_head.setImageResource(R.drawable.icon_mine_default_person);
            }
        } else {
            Picasso.with(mContext).cancelRequest(holder.iv_use_head);
            holder.iv_use_head.setImageResource(R.drawable.icon_service_head);
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list.
        return mList != null ? mList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_use_head;
        private TextView tv_use_name;
        private TextView tv_send_time;
        private TextView tv_leave_msg;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_use_head = itemView.findViewById(R.id.iv_use_head);
            tv_use_name = itemView.findViewById(R.id.tv_use_name);
            tv_send_time = itemView.findViewById(R.id.tv_send_time);
            tv_leave_msg = itemView.findViewById(R.id.tv_leave_msg);
        }
    }
}
