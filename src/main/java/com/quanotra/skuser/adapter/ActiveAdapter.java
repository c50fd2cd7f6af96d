/*
 * Shows a list of Active records in one of three modes fixed at construction: collected, published
 * or joined. Each bind sets the footer and its buttons first from the mode, then from the activity
 * stage, and lets the audit status override both. It then fills in the texts and the image. A tap
 * opens the details screen with request code 33, and a long press in collected mode offers
 * removal. The footer buttons and that removal pass the bound position to the listener set through
 * setOnDownBtnClickListner, and they do nothing but close the dialog when no listener is set.
 */
package com.quanotra.skuser.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.community.ActiveDetsilsActivity;
import com.quanotra.skuser.entity.Active;

import java.util.List;

public class ActiveAdapter extends RecyclerView.Adapter<ActiveAdapter.ViewHolder> {
    private Activity activity;
    /**
     * The caller's list is kept by reference and read on every bind, so after changing it the
     * caller must call a notify method for rows and positions to match.
     */
    private List<Active> mList;
    /**
     * Mode chosen at construction and never changed; the bind and click handlers compare it with
     * the three constants below, or with the literal 1 for published.
     */
    private int type;
    public static final int  COLLECT_TYPE_CODE=0;//收藏的标志
    public static final int PUT_TYPE_CODE=1;//发布的标志
    public static final int MINE_JOIN_ACTIVE_CODE=2;//我参加的

    public OnDownBtnClickListner getOnDownBtnClickListner() {
        return onDownBtnClickListner;
    }

    public void setOnDownBtnClickListner(OnDownBtnClickListner onDownBtnClickListner) {
        this.onDownBtnClickListner = onDownBtnClickListner;
    }

    /**
     * May be null; each callback receives the adapter position captured when the row was bound.
     */
    private OnDownBtnClickListner onDownBtnClickListner;
    public interface OnDownBtnClickListner{//底部按钮回调接口
        public void joinPartner(int position);//组团

        public void deleteActive(int position);//删除或取消收藏

        public void exitActive(int position);//退出活动

    }
    /**
     * The type should be one of the three constants; any other value shows the footer but leaves
     * the buttons untouched by the mode switch.
     */
    public ActiveAdapter(Activity activity, int type,List<Active> mList){
        this.activity=activity;
        this.type=type;
        this.mList=mList;
    }

    @Override
    public ActiveAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params, while RecyclerView itself attaches the view.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_active, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ActiveAdapter.ViewHolder holder, int position) {
        // Collected mode hides the whole footer, so the button visibility set below matters only
        // in the published and joined modes.
        if(type==COLLECT_TYPE_CODE){//这是我收藏的活动
            holder.ll_foot.setVisibility(View.GONE);
        }else {//这是我发布或参加的活动
            holder.ll_foot.setVisibility(View.VISIBLE);
        }
        Active active=mList.get(position);
        // The long press returns true in every mode, so it is consumed and never also fires the
        // click handler; only collected mode opens the removal dialog.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //弹出取消收藏的选项
                if(type==COLLECT_TYPE_CODE){//这是我收藏的活动
                    showMessge(position);//取消收藏
                }
                return true;
            }
        });

        // In published and joined modes this switch resets tv_approve and tv_reject_left to GONE,
        // so a recycled holder does not keep an old audit label. Collected mode leaves the buttons
        // as they were, because its footer is hidden.
        switch (type){
            case COLLECT_TYPE_CODE://我收藏的活动
                break;
            case PUT_TYPE_CODE://我发布的活动
                //我发布的活动：显示组团和删除，不显示退出
                holder.btn_join_friend.setVisibility(View.VISIBLE);
                holder.btn_quit.setVisibility(View.GONE);
                holder.btn_delete.setVisibility(View.VISIBLE);
                holder.tv_approve.setVisibility(View.GONE);
                holder.tv_reject_left.setVisibility(View.GONE);
                break;
            case MINE_JOIN_ACTIVE_CODE:
                //我参加的活动：活动结束的可以删除，不能退出；
                // 报名截止的退出、删除都不显示；其余的只能退出

                holder.btn_join_friend.setVisibility(View.GONE);
                holder.tv_approve.setVisibility(View.GONE);
                holder.tv_reject_left.setVisibility(View.GONE);
                if("3".equals(active.getActivityType())){
                    //活动结束
                    holder.btn_quit.setVisibility(View.GONE);
                    holder.btn_delete.setVisibility(View.VISIBLE);
                }else {
                    holder.btn_delete.setVisibility(View.GONE);
                    holder.btn_quit.setVisibility(View.VISIBLE);
                }
                // The final choice for joined items comes from this switch. Stage "2" hides both
                // quit and delete, "3" shows delete only, and any other stage shows quit only; for
                // example, stage "1" leaves quit visible and delete gone. A null stage throws
                // NullPointerException here, unlike the equals check above.
                switch (active.getActivityType()){
                    case "2":
                        //报名截止
                        holder.btn_delete.setVisibility(View.GONE);
                        holder.btn_quit.setVisibility(View.GONE);
                        break;
                    case "3":
                        //活动结束
                        holder.btn_quit.setVisibility(View.GONE);
                        holder.btn_delete.setVisibility(View.VISIBLE);
                        break;
                        default:
                            holder.btn_delete.setVisibility(View.GONE);
                            holder.btn_quit.setVisibility(View.VISIBLE);
                            break;
                }

                break;

            default:
                break;
        }

        // This runs after the mode switch, so the audit status wins in every mode. Pending hides
        // all three buttons. Rejected and voided keep only delete and show a reason: fixed text
        // for "2" and the record's remark for "5". Any other status keeps the buttons the mode
        // chose.
        switch (active.getAuditStatus()){//审核状态：1待审核只显示待审核文字，2已驳回和5已作废可以删除并显示原因
            case "1":
                holder.btn_join_friend.setVisibility(View.GONE);
                holder.btn_quit.setVisibility(View.GONE);
                holder.btn_delete.setVisibility(View.GONE);
                holder.tv_approve.setVisibility(View.VISIBLE);
                holder.tv_reject_left.setVisibility(View.GONE);
                break;
            case "2"://已驳回，可以删除，显示驳回原因
                holder.btn_join_friend.setVisibility(View.GONE);
                holder.btn_quit.setVisibility(View.GONE);
                holder.btn_delete.setVisibility(View.VISIBLE);
                holder.tv_approve.setVisibility(View.GONE);
                holder.tv_reject_left.setVisibility(View.VISIBLE);
                // 该信息存在敏感内容被管理员驳回
                holder.tv_reject_left.setText("该信息存在敏感内容被管理员驳回");
                break;
            case "5"://已作废，可以删除，不能退出，显示原因
                holder.btn_join_friend.setVisibility(View.GONE);
                holder.btn_quit.setVisibility(View.GONE);
                holder.btn_delete.setVisibility(View.VISIBLE);
                holder.tv_approve.setVisibility(View.GONE);
                holder.tv_reject_left.setVisibility(View.VISIBLE);
                holder.tv_reject_left.setText(active.getRemark());
                break;
            default:
                break;
        }
        holder.tv_loca.setText(active.getActivityPlace());
        //报名人数上限为0表示不限
        String max=active.getJoinMaxNum()+"";
        if(active.getJoinMaxNum()==0){
            max="不限";
        }
        holder.tv_join_nums.setText(active.getEnrollNum()+"人已报名/"+max);
        holder.tv_title.setText(active.getPostTitle());
        holder.tv_time.setText(active.getActivityTime());
        //活动类型：1正在报名中 2报名截止 3活动结束
        String status="";
        // Only an open sign-up ("1") shows the enrolment count. An unknown stage sets an empty
        // label but keeps the colour and count visibility from the holder's previous bind.
        switch (active.getActivityType()){
            case "1":
                holder.tv_status.setTextColor(this.activity.getResources().getColor(R.color.mainColor));
                status="正在报名中";
                holder.tv_join_nums.setVisibility(View.VISIBLE);
                break;
            case "2":
                holder.tv_status.setTextColor(this.activity.getResources().getColor(R.color.reject_red));
                status="报名截止";
                holder.tv_join_nums.setVisibility(View.GONE);
                break;
            case "3":
                holder.tv_status.setTextColor(this.activity.getResources().getColor(R.color.text_9));
                holder.tv_join_nums.setVisibility(View.GONE);
                status="活动结束";
                break;
            default:
                break;
        }
        holder.tv_status.setText(status);
        // TextUtils.isEmpty treats null as empty. Without a URL, any pending Glide request on the
        // recycled view is cleared first, so a late load for an earlier row cannot replace the
        // placeholder.
        if(!TextUtils.isEmpty(active.getPostImgUrl())){
            Glide.with(this.activity).load(active.getPostImgUrl()).into(holder.iv_img);
        }else {
            Glide.with(this.activity).clear(holder.iv_img);
            holder.iv_img.setImageResource(R.drawable.icon_null_img);
        }

        // An ended activity opens its details only in published mode; in other modes a toast is
        // shown instead. The details screen gets the audit status and post id, and its result
        // returns to the host Activity with request code 33.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到活动详情，已结束的活动除发布者外不能进入
                if("3".equals(active.getActivityType())){
                    //发布的人不用看是否结束
                    if(1!=type){
                        Toast.makeText(activity, "活动已结束", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                Intent intent = new Intent(activity, ActiveDetsilsActivity.class);
                intent.putExtra("status",active.getAuditStatus());
                intent.putExtra("postId",active.getPostId());
                activity.startActivityForResult(intent,33);

            }
        });
        // All three footer handlers report the position captured at bind time, not a value read
        // again at click time.
        holder.btn_join_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//组团
                if(onDownBtnClickListner!=null){
                    onDownBtnClickListner.joinPartner(position);
                }
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//删除
                if(onDownBtnClickListner!=null){
                    onDownBtnClickListner.deleteActive(position);
                }
            }
        });    holder.btn_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//退出
                if(onDownBtnClickListner!=null){
                    onDownBtnClickListner.exitActive(position);
                }
            }
        });


    }

    /**
     * Picking the single item reports through deleteActive, the same callback as the delete
     * button, so a listener can tell unfavouriting from deleting only by the adapter's mode.
     */
    public void showMessge(int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String[] items={"取消收藏"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //取消收藏
                if(onDownBtnClickListner!=null){
                    onDownBtnClickListner.deleteActive(position);
                }
                // The dialog is dismissed after the callback, whether or not a listener is set.
                dialogInterface.dismiss();

            }
        });

        builder.show();

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return mList!=null?mList.size():0;
    }

    /**
     * Each view is looked up once per created holder, and every later bind reuses those
     * references.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_img;
        private TextView tv_title;
        private TextView tv_loca;
        private TextView tv_time;
        private TextView tv_status;
        private TextView tv_join_nums;
        private Button btn_join_friend;
        private Button btn_delete;
        private Button btn_quit;//退出
        private LinearLayout ll_foot;// 底部按钮栏
        private TextView tv_approve,tv_reject_left;// 审核中 已驳回
        public ViewHolder(View itemView) {
            super(itemView);
            iv_img=itemView.findViewById(R.id.iv_img);
            tv_title=itemView.findViewById(R.id.tv_title);
            tv_loca=itemView.findViewById(R.id.tv_loca);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_status=itemView.findViewById(R.id.tv_status);
            tv_join_nums=itemView.findViewById(R.id.tv_join_nums);
            ll_foot=itemView.findViewById(R.id.ll_foot);
            btn_join_friend=itemView.findViewById(R.id.btn_join_friend);
            btn_delete=itemView.findViewById(R.id.btn_delete);
            btn_quit=itemView.findViewById(R.id.btn_quit);
            tv_approve=itemView.findViewById(R.id.tv_approve);
            tv_reject_left=itemView.findViewById(R.id.tv_reject_left);
        }
    }
}
