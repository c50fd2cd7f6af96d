/*
 * Binds a list of community post entries into RecyclerView rows built from one item layout,
 * filling in the author avatar, name, relative publish time, title and comment count. Each row's
 * sections are shown or hidden according to the post type string, the audit status string and the
 * adapter-wide type flag that controls the footer. Delete taps and the popup's shield item are
 * passed back to the host by position through the two listener interfaces, which are set after
 * construction. Image, content and vote taps start other activities directly from the held
 * Activity. The list is kept as passed, not copied, so changes made to it elsewhere appear on the
 * next bind.
 */
package com.quanotra.skuser.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.ImageShowActivity;
import com.quanotra.skuser.activity.main.community.AssociationContentActivity;
import com.quanotra.skuser.activity.main.community.VoteDetailsActivity;
import com.quanotra.skuser.entity.Association;
import com.quanotra.skuser.utils.DensityUtils;
import com.quanotra.skuser.utils.TimeFormatCurrentData;
import com.quanotra.skuser.view.GridViewViewForScrollView;

import java.util.ArrayList;
import java.util.List;

//社团
public class AssociationAdapte extends RecyclerView.Adapter<AssociationAdapte.ViewHolder> {
    private Activity mContext;
    private List<Association> mList;
    private OnDeleteListener onDeleteListener;
    /**
     * Compared only against HAVA_FOOT_CODE when binding; any other value hides the footer.
     */
    private int type;
    private OnClickListener onClickListener;

    /**
     * Only HAVA_FOOT_CODE is tested, so NO_FOOT_CODE and any other value both hide the footer.
     */
    public static final int NO_FOOT_CODE = 0;   //没有底部
    public static final int HAVA_FOOT_CODE = 1; //有底部

    /**
     * A null list gives an item count of zero, so onBindViewHolder is never reached with it.
     */
    public AssociationAdapte(int type, List<Association> mList, Activity mContext) {
        this.type = type;
        this.mList = mList;
        this.mContext = mContext;
    }

    public OnDeleteListener getOnDeleteListener() {
        return onDeleteListener;
    }

    public void setonDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_association, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final Association association = mList.get(position);
        // Cancelling the pending Picasso request on the recycled ImageView keeps a slow load
        // started for an earlier row from overwriting the default avatar.
        if (!TextUtils.isEmpty(association.getPublishUserImg())) {
            Picasso.with(mContext).load(association.getPublishUserImg()).placeholder(R.drawable.icon_mine_default_person).into(holder.iv_put_head);
        } else {
            Picasso.with(mContext).cancelRequest(holder.iv_put_head);
            holder.iv_put_head.setImageResource(R.drawable.icon_mine_default_person);
        }
        holder.tv_useName.setText(association.getPublishUserName());
        // The creation date is turned into relative-time text, which is then shown after the fixed
        // prefix.
        String timeRange = TimeFormatCurrentData.getTimeRange(association.getCreateDate());
        holder.tv_put_time.setText("发布于" + timeRange);
        holder.tv_content.setText(association.getPostTitle());
        holder.tv_content_nums.setText(String.valueOf(association.getCommtenNum()));
        holder.tv_type.setVisibility(View.GONE);

        // Switching on a String throws NullPointerException if getPostType returns null. A type
        // matching no case leaves the vote, content and grid visibility as the recycled holder
        // last had them.
        switch (association.getPostType()) {

            case "vote":
                //投票
                holder.tv_vote.setVisibility(View.VISIBLE);
                holder.ll_content.setVisibility(View.GONE);
                // Vote posts show the image grid only when they have at least one image.
                if (association.getImgList() != null && association.getImgList().size() > 0) {
                    holder.grid_view_img.setVisibility(View.VISIBLE);
                } else {
                    holder.grid_view_img.setVisibility(View.GONE);
                }
                break;
            // No break here, so "share" falls through and gets the same layout as "help".
            case "share":
                //分享
            case "help":
                //求助
                holder.tv_vote.setVisibility(View.GONE);
                holder.ll_content.setVisibility(View.VISIBLE);
                holder.grid_view_img.setVisibility(View.VISIBLE);
                break;
        }
        if (type == HAVA_FOOT_CODE) {
            holder.ll_foot.setVisibility(View.VISIBLE);
        } else {
            holder.ll_foot.setVisibility(View.GONE);
        }

        // "1" shows the approve label and hides delete. "5" shows the entry's own remark and "2"
        // shows a fixed text, and both keep delete visible. Any other status shows only delete. A
        // null status throws NullPointerException, as with the switch above.
        switch (association.getAuditStatus()) {
            case "1":
                //审核中
                holder.tv_approve.setVisibility(View.VISIBLE);
                holder.tv_reject_left.setVisibility(View.GONE);
                holder.btn_delete.setVisibility(View.GONE);
                break;
            case "5":
                //显示备注
                holder.tv_approve.setVisibility(View.GONE);
                holder.tv_reject_left.setVisibility(View.VISIBLE);
                holder.btn_delete.setVisibility(View.VISIBLE);
                holder.tv_reject_left.setText(association.getRemark());
                break;
            case "2":
                //审核不通过
                holder.tv_approve.setVisibility(View.GONE);
                holder.tv_reject_left.setVisibility(View.VISIBLE);
                holder.btn_delete.setVisibility(View.VISIBLE);
                holder.tv_reject_left.setText("该信息存在敏感内容被管理员驳回");
                break;
            default:
                holder.tv_approve.setVisibility(View.GONE);
                holder.tv_reject_left.setVisibility(View.GONE);
                holder.btn_delete.setVisibility(View.VISIBLE);
                break;
        }
        // The listener captures the position given at bind time, so it reports that index even if
        // the list later shifts.
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(position);
                }
            }
        });

        // Cell width: screen width minus 80dp, times 4/5, split into three columns, minus 6dp. For
        // example, with getWidth at 1080 and dip2px giving 240 and 18: (1080 - 240) * 4 / 5 / 3 -
        // 18 = 206. A null image list becomes an empty one so the grid adapter always gets a list.
        holder.grid_view_img.setAdapter(new AssociaImageAdapter(association.getImgList() != null ? association.getImgList() : new ArrayList<String>(), mContext, (DensityUtils.getWidth(mContext) - DensityUtils.dip2px(mContext, 80)) * 4 / 5 / 3 - DensityUtils.dip2px(mContext, 6)));
        holder.grid_view_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                //跳转到图片放大页面
                Intent intent = new Intent(mContext, ImageShowActivity.class);
                // The cast requires getImgList to return an ArrayList at runtime. The tapped index
                // is passed so the viewer can open at that image.
                intent.putStringArrayListExtra("imgUrl", (ArrayList<String>) association.getImgList());
                intent.putExtra("position", pos);
                mContext.startActivity(intent);
            }
        });
        //点击内容跳转
        holder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows with status "2" or "5" ignore content taps. Other rows open the post by id
                // with request code 5000, whose result comes back to the host Activity's
                // onActivityResult.
                if ("2".equals(association.getAuditStatus()) || "5".equals(association.getAuditStatus())) {
                    return;
                }
                Intent intent = new Intent(mContext, AssociationContentActivity.class);
                intent.putExtra("postId", association.getPostId());
                mContext.startActivityForResult(intent, 5000);
            }
        });
        //点击投票跳转
        holder.tv_vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same "2"/"5" status gate as the content tap applies before the vote details
                // screen opens.
                if (!"2".equals(association.getAuditStatus()) && !"5".equals(association.getAuditStatus())) {
                    Intent intent = new Intent(mContext, VoteDetailsActivity.class);
                    intent.putExtra("postId", association.getPostId());
                    mContext.startActivity(intent);
                }
            }
        });
        holder.ll_vote_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //弹窗
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.popu_put_association, null);
                // A new popup is inflated on each tap, 100dp wide, wrap-content tall and
                // focusable.
                final PopupWindow popupWindow = new PopupWindow(inflate, DensityUtils.dip2px(mContext, 100), FrameLayout.LayoutParams.WRAP_CONTENT, true);
                inflate.findViewById(R.id.tv_shield).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.onClick(position);
                        }
                        popupWindow.dismiss();
                    }
                });
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                // Setting a background, even one with a null bitmap, lets outside touches dismiss
                // the popup on platform versions that need a background for that.
                popupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
                // The x offset of screen width minus 129dp pushes the 100dp popup toward the right
                // edge, below the tapped view.
                popupWindow.showAsDropDown(holder.ll_vote_type, DensityUtils.getWidth(mContext) - DensityUtils.dip2px(mContext, 129), 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero when the list is null.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values and visibility.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_put_head;
        private TextView tv_useName;
        private ImageView iv_type;
        private TextView tv_type;
        private TextView tv_put_time;
        private TextView tv_content;
        private TextView tv_content_nums;
        private TextView tv_like_nums;
        private CheckBox check_like;
        private GridViewViewForScrollView grid_view_img;
        private LinearLayout ll_content;
        private TextView tv_vote;
        private LinearLayout ll_vote_type;
        private LinearLayout ll_foot;
        private Button btn_delete;
        private TextView tv_approve;
        private TextView tv_reject_left;

        public ViewHolder(View inflate) {
            super(inflate);
            iv_put_head = inflate.findViewById(R.id.iv_put_head);
            tv_useName = inflate.findViewById(R.id.tv_useName);
            iv_type = inflate.findViewById(R.id.iv_type);
            tv_type = inflate.findViewById(R.id.tv_type);
            tv_put_time = inflate.findViewById(R.id.tv_put_time);
            tv_content = inflate.findViewById(R.id.tv_content);
            tv_content_nums = inflate.findViewById(R.id.tv_content_nums);
            tv_like_nums = inflate.findViewById(R.id.tv_like_nums);
            check_like = inflate.findViewById(R.id.check_like);
            grid_view_img = inflate.findViewById(R.id.grid_view_img);
            ll_content = inflate.findViewById(R.id.ll_content);
            tv_vote = inflate.findViewById(R.id.tv_vote);
            ll_vote_type = inflate.findViewById(R.id.ll_vote_type);
            ll_foot = inflate.findViewById(R.id.ll_foot);
            btn_delete = inflate.findViewById(R.id.btn_delete);
            tv_approve = inflate.findViewById(R.id.tv_approve);
            tv_reject_left = inflate.findViewById(R.id.tv_reject_left);
        }
    }

    /**
     * Receives the row position captured when the delete button was bound.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }

    //屏蔽接口
    public interface OnClickListener {
        /**
         * Called with the bound row position when the popup's shield item is tapped, just before
         * the popup is dismissed.
         */
        void onClick(int position);
    }
}
