/*
 * Shows the results of a finished vote, one row per option with its number and text, a mark on the
 * chosen option, a progress bar and the vote count. The count passed in becomes the maximum of
 * every bar, so each bar shows its option's share of that total.
 */
package com.quanotra.skuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.entity.Vote;

import java.util.List;

public class VoteFinishAdapter extends RecyclerView.Adapter<VoteFinishAdapter.ViewHolder> {
    private List<Vote.OptionListBean>  mList;
    private Context context;
    /**
     * Used as each ProgressBar's max; with count 20, an option with 5 votes fills a quarter of its
     * bar.
     */
    private int count;

    public VoteFinishAdapter(Context context, List<Vote.OptionListBean> list,int count) {
        this.context = context;
        this.mList = list;
        this.count =count;
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vote_finish, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( ViewHolder viewHolder, int i) {
        Vote.OptionListBean bean = mList.get(i);
        // Only choice type "1" shows the check mark; any other value, null included, sets it GONE,
        // which also clears a mark left on a reused row.
        if ("1".equals(bean.getChoicetype())) {
            viewHolder.iv_choose_true.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_choose_true.setVisibility(View.GONE);
        }

        // Joins number and text with a dot, so option 2 with text "Yes" shows "2.Yes".
        viewHolder.tv_option.setText(bean.getOptionNo() + "." + bean.getOptionText());
        viewHolder.vote_progress.setMax(count);
        viewHolder.vote_progress.setProgress(bean.getVoteNum());
        // The vote number is followed by the 票 suffix.
        viewHolder.tv_vote_num.setText(bean.getVoteNum() + "票");
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_choose_true;
        private TextView tv_option;
        private ProgressBar vote_progress;
        private TextView tv_vote_num;

        public ViewHolder( View itemView) {
            super(itemView);
            iv_choose_true = itemView.findViewById(R.id.iv_choose_true);
            tv_option = itemView.findViewById(R.id.tv_option);
            vote_progress = itemView.findViewById(R.id.vote_progress);
            tv_vote_num = itemView.findViewById(R.id.tv_vote_num);
        }

    }
}
