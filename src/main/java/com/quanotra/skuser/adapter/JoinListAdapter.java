/*
 * Lists enrolled people, binding each JoinPerson.ListBean into an item_join_active row. Each row
 * shows a round avatar, a name, a phone number and a participant count. Tapping the phone number
 * hands that number to the system dialer.
 */
package com.quanotra.skuser.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.quanotra.skuser.R;
import com.quanotra.skuser.entity.JoinPerson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class JoinListAdapter extends RecyclerView.Adapter<JoinListAdapter.ViewHolder> {
    private List<JoinPerson.ListBean> mList;
    private Context context;

    public JoinListAdapter(Context context, List<JoinPerson.ListBean> list) {
        this.context = context;
        this.mList = list;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_join_active, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JoinPerson.ListBean joinPerson = mList.get(position);

        // An avatar URL loads through Picasso with the default person image as placeholder.
        // Without a URL, any pending Picasso load for this reused ImageView is cancelled first, so
        // an image for an earlier row cannot arrive late and replace the default.
        if (!TextUtils.isEmpty(joinPerson.getEnrollUserImg())) {
            Picasso.with(context).load(joinPerson.getEnrollUserImg())
                    .placeholder(R.drawable.icon_mine_default_person).into(holder.iv_head);
        } else {
            Picasso.with(context).cancelRequest(holder.iv_head);
            holder.iv_head.setImageResource(R.drawable.icon_mine_default_person);
        }

        // The count is appended directly to a fixed label prefix, with no separator.
        holder.tv_join_nums.setText("参与人数" + joinPerson.getEnrollNum());
        holder.tv_phone.setText(joinPerson.getEnrollUserMobile());
        holder.tv_use_name.setText(joinPerson.getEnrollUserName());

        holder.tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + joinPerson.getEnrollUserMobile());
                intent.setData(data);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return mList != null ? mList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView iv_head;
        public TextView tv_use_name;
        public TextView tv_phone;
        private TextView tv_join_nums;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_use_name = itemView.findViewById(R.id.tv_use_name);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_join_nums = itemView.findViewById(R.id.tv_join_nums);
        }
    }
}
