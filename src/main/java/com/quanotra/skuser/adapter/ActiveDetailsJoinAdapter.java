/*
 * Fills item_active_detail_join rows from a list of enrolled people, showing each person's avatar
 * through Picasso, their name and an enrolment count.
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
import com.quanotra.skuser.entity.JoinPerson;

import java.util.List;

public class ActiveDetailsJoinAdapter extends RecyclerView.Adapter<ActiveDetailsJoinAdapter.ViewHolder> {
    private Context context;
    private List<JoinPerson.ListBean> mList;

    /**
     * The list is kept by reference, so the caller must call notify after changing it; a null list
     * shows as empty.
     */
    public ActiveDetailsJoinAdapter(Context context,List<JoinPerson.ListBean> mList){
        this.context=context;
        this.mList=mList;
    }

    @Override
    public ActiveDetailsJoinAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_active_detail_join, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ActiveDetailsJoinAdapter.ViewHolder holder, int position) {
        JoinPerson.ListBean listBean=mList.get(position);
        // When an avatar URL is present it loads over the default-person placeholder. Without one,
        // any pending Picasso request on the recycled view is cancelled first, so a late load
        // cannot replace the default image.
        if(!TextUtils.isEmpty(listBean.getEnrollUserImg())){
            Picasso.with(context).load(listBean.getEnrollUserImg()).placeholder(R.drawable.icon_mine_default_person).into(holder.iv_head);
        }else {
            Picasso.with(context).cancelRequest(holder.iv_head);
            holder.iv_head.setImageResource(R.drawable.icon_mine_default_person);
        }
        // The count is appended to the label as it is, so 3 gives "参与人数3".
        holder.tv_join_nums.setText("参与人数"+listBean.getEnrollNum());
        holder.tv_person_name.setText(listBean.getEnrollUserName());



    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return mList!=null?mList.size():0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_head;
        private TextView tv_person_name;
        private TextView tv_join_nums;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_head=itemView.findViewById(R.id.iv_head);
            tv_person_name=itemView.findViewById(R.id.tv_person_name);
            tv_join_nums=itemView.findViewById(R.id.tv_join_nums);



        }
    }
}
