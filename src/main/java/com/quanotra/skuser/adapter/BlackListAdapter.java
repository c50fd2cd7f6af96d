/*
 * Shows blocked users as rows of avatar and name from the blacklist item layout. A tap on a row's
 * cancel control is reported back through OnClickListener with that row's bound position. The host
 * supplies the list and listener and acts on the callback.
 */
package com.quanotra.skuser.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.quanotra.skuser.R;
import com.quanotra.skuser.entity.Black;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.ViewHolder> {

    /**
     * Held as passed, not copied. A null list yields zero rows.
     */
    private List<Black> mList;
    private Activity activity;
    private OnClickListener onClickListener;

    public BlackListAdapter(Activity activity, List<Black> mList) {
        this.mList = mList;
        this.activity = activity;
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
        View view = LayoutInflater.from(activity).inflate(R.layout.item_blacklist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Cancelling the request on the recycled avatar view keeps an earlier row's pending image
        // from replacing the default.
        if (!TextUtils.isEmpty(mList.get(position).getBlackUserIcon())) {
            Picasso.with(activity).load(mList.get(position).getBlackUserIcon()).placeholder(R.drawable.icon_mine_default_person).into(holder.iv_img);
        } else {
            Picasso.with(activity).cancelRequest(holder.iv_img);
            holder.iv_img.setImageResource(R.drawable.icon_mine_default_person);
        }
        //设置名字头像
        holder.tv_title.setText(mList.get(position).getBlackUserName());

        // Calls onClickListener directly, so setOnClickListener must have been called before any
        // cancel control is tapped. The position is the one captured at bind time.
        holder.tv_cancel_shield.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickListener.OnClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView iv_img;
        private TextView tv_title;
        private TextView tv_cancel_shield;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_head_img);
            tv_title = itemView.findViewById(R.id.black_list_name);
            tv_cancel_shield = itemView.findViewById(R.id.cancel_shield);
        }
    }

    public interface OnClickListener {
        /**
         * Receives the adapter position of the row whose cancel control was tapped.
         */
        void OnClick(int position);
    }

}
