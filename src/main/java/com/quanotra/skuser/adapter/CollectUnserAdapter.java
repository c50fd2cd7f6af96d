/*
 * Shows a list of Unuseds records as rows of item_collect_unser and routes taps on a row. The
 * constructor fixes a mode flag, the list and the host Activity. onBindViewHolder fills in the
 * title, description and price, picks which status views and footer buttons are visible, and then
 * loads the image with Glide. Footer taps go through onChange to the OnClickButListener, a long
 * press in collect mode goes through showMessge to the same listener, and a plain tap opens
 * UnusedDetailsActivity for a result with the whole record attached.
 */
package com.quanotra.skuser.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.unused.UnusedDetailsActivity;
import com.quanotra.skuser.entity.Unuseds;
import com.quanotra.skuser.interf.OnClickButListener;

import java.util.List;

public class CollectUnserAdapter extends RecyclerView.Adapter<CollectUnserAdapter.ViewHolder> {

    /**
     * Here COLLECT_TYPE_CODE is 0 and PUT_TYPE_CODE is 1, the reverse of CollectHomeAdapter, so a
     * caller passing a raw number has to match this class's values.
     */
    public static final int COLLECT_TYPE_CODE = 0;
    public static final int PUT_TYPE_CODE = 1;
    private int type;
    private List<Unuseds> mList;
    private Activity mActivity;
    /**
     * May be null, in which case onChange drops footer taps. It is read when a tap happens, so a
     * listener set after binding still receives taps from rows already shown.
     */
    private OnClickButListener onClickButListener;

    public OnClickButListener getOnClickButListener() {
        return onClickButListener;
    }
    public void setOnClickButListener(OnClickButListener onClickButListener) {
        this.onClickButListener = onClickButListener;
    }

    public CollectUnserAdapter(Activity mActivity,int type,List<Unuseds> mList) {
        this.mActivity = mActivity;
        this.type = type;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves adding the view to the RecyclerView.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_collect_unser, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

        // Only collect mode hides the footer, and any other type value shows it. Both branches set
        // visibility because holders are reused.
        if(type == COLLECT_TYPE_CODE){
            viewHolder.ll_foot.setVisibility(View.GONE);
        }else{
            viewHolder.ll_foot.setVisibility(View.VISIBLE);
        }

        // Final so that the listeners below read this record when tapped rather than at bind time.
        final Unuseds unuseds = mList.get(position);

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The unfavourite dialog is offered only in collect mode. Returning true in every
                // mode consumes the long press, so the details click does not also fire.
                if(COLLECT_TYPE_CODE == type){
                    showMessge(position);
                }
                return true;
            }
        });

        // 标题
        viewHolder.tv_unuser_title.setText(unuseds.getGoodsName());

        //  详情
        viewHolder.tv_unuser_details.setText(unuseds.getGoodsDec());
        // 价格
        viewHolder.tv_unuser_price.setText(unuseds.getPrice());

        //  根据数据设置按钮状态
        if (unuseds != null){

            // Uses the same status layouts as the home list, plus tv_edit, which is set in every
            // case. Each case sets all nine views because holders are reused, and a status outside
            // "2" to "7" matches no case and changes none of them.
            switch (unuseds.getStatus()){
                // "2" shows a fixed rejection message, and delete is the only button shown.
                case "2":

                    viewHolder.tv_approve.setVisibility(View.GONE);
//                    审批不通过的原因
                    viewHolder.tv_reject_left.setVisibility(View.VISIBLE);
                    viewHolder.tv_finish.setVisibility(View.GONE);
                    viewHolder.tv_xiajia.setVisibility(View.GONE);
                    viewHolder.tv_shangjia.setVisibility(View.GONE);
                    viewHolder.tv_delete.setVisibility(View.VISIBLE);
                    viewHolder.tv_finish_left.setVisibility(View.GONE);
                    viewHolder.tv_xiajia_gone.setVisibility(View.GONE);
                    viewHolder.tv_edit.setVisibility(View.GONE);
                    viewHolder.tv_reject_left.setText("该信息存在敏感内容被管理员驳回");
                    break;
                // "3" shows tv_finish_left and delete.
                case "3":

                    viewHolder.tv_approve.setVisibility(View.GONE);
//                    审批不通过的原因
                    viewHolder.tv_reject_left.setVisibility(View.GONE);
                    viewHolder.tv_finish.setVisibility(View.GONE);
                    viewHolder.tv_xiajia.setVisibility(View.GONE);
                    viewHolder.tv_shangjia.setVisibility(View.GONE);
                    viewHolder.tv_delete.setVisibility(View.VISIBLE);
                    viewHolder.tv_finish_left.setVisibility(View.VISIBLE);
                    viewHolder.tv_xiajia_gone.setVisibility(View.GONE);
                    viewHolder.tv_edit.setVisibility(View.GONE);
                    break;
                // "4" shows only tv_approve, with no action buttons.
                case "4":

                    viewHolder.tv_approve.setVisibility(View.VISIBLE);
//                    审批不通过的原因
                    viewHolder.tv_reject_left.setVisibility(View.GONE);
                    viewHolder.tv_finish.setVisibility(View.GONE);
                    viewHolder.tv_xiajia.setVisibility(View.GONE);
                    viewHolder.tv_shangjia.setVisibility(View.GONE);
                    viewHolder.tv_delete.setVisibility(View.GONE);
                    viewHolder.tv_finish_left.setVisibility(View.GONE);
                    viewHolder.tv_xiajia_gone.setVisibility(View.GONE);
                    viewHolder.tv_edit.setVisibility(View.GONE);
                    break;
                // "5" has the same layout as "2" but fills tv_reject_left from the record's
                // remark.
                case "5":
//                审批通不过的删除
                    viewHolder.tv_approve.setVisibility(View.GONE);
//                    审批不通过的原因
                    viewHolder.tv_reject_left.setVisibility(View.VISIBLE);
                    viewHolder.tv_finish.setVisibility(View.GONE);
                    viewHolder.tv_xiajia.setVisibility(View.GONE);
                    viewHolder.tv_shangjia.setVisibility(View.GONE);
                    viewHolder.tv_delete.setVisibility(View.VISIBLE);
                    viewHolder.tv_finish_left.setVisibility(View.GONE);
                    viewHolder.tv_xiajia_gone.setVisibility(View.GONE);
                    viewHolder.tv_edit.setVisibility(View.GONE);

                    viewHolder.tv_reject_left.setText( unuseds.getRemark());
                    break;
                // "6" shows tv_finish and tv_xiajia.
                case "6":

                    viewHolder.tv_approve.setVisibility(View.GONE);
//                    审批不通过的原因
                    viewHolder.tv_reject_left.setVisibility(View.GONE);
                    viewHolder.tv_finish.setVisibility(View.VISIBLE);
                    viewHolder.tv_xiajia.setVisibility(View.VISIBLE);
                    viewHolder.tv_shangjia.setVisibility(View.GONE);
                    viewHolder.tv_delete.setVisibility(View.GONE);
                    viewHolder.tv_finish_left.setVisibility(View.GONE);
                    viewHolder.tv_xiajia_gone.setVisibility(View.GONE);
                    viewHolder.tv_edit.setVisibility(View.GONE);

                    break;
                case "7":

//                    待编辑的 可以编辑
                    viewHolder.tv_approve.setVisibility(View.GONE);
//                    审批不通过的原因
                    viewHolder.tv_reject_left.setVisibility(View.GONE);
                    viewHolder.tv_finish.setVisibility(View.GONE);
                    viewHolder.tv_xiajia.setVisibility(View.GONE);
                    // "7" is the only status that shows tv_edit, alongside tv_shangjia, tv_delete
                    // and tv_xiajia_gone.
                    viewHolder.tv_shangjia.setVisibility(View.VISIBLE);
                    viewHolder.tv_delete.setVisibility(View.VISIBLE);
                    viewHolder.tv_finish_left.setVisibility(View.GONE);
                    viewHolder.tv_xiajia_gone.setVisibility(View.VISIBLE);
                    viewHolder.tv_edit.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Each button hands its view id and the bind-time position to onChange, which chooses the
        // callback.
        viewHolder.tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onChange(R.id.tv_finish, position);
            }
        });

        viewHolder.tv_xiajia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onChange(R.id.tv_xiajia, position);
            }
        });

        viewHolder.tv_shangjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onChange(R.id.tv_shangjia, position);
            }
        });

        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onChange(R.id.tv_delete, position);
            }
        });

        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                onChange(R.id.tv_edit, position);
            }
        });


        if(!TextUtils.isEmpty(unuseds.getGoodsImgUrl())){

            // The placeholder goes into RequestOptions applied through setDefaultRequestOptions,
            // so it shows until the URL loads. The URL is passed to Glide as stored, with no
            // conversion.
            RequestOptions options=new RequestOptions();
            options.placeholder(R.drawable.icon_default_img);
            Glide.with(mActivity)
                    .setDefaultRequestOptions(options)
                    .load(unuseds.getGoodsImgUrl())
                    .into(viewHolder.iv_put_unuse);
        }else{
            // clear cancels any earlier load aimed at this reused ImageView before the default
            // drawable is set, so that load cannot overwrite it.
            Glide.with(mActivity).clear(viewHolder.iv_put_unuse);
            viewHolder.iv_put_unuse.setImageResource(R.drawable.icon_default_img);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole Unuseds record goes into a Bundle with putSerializable, so its type
                // must stay Serializable. Status is added as a separate extra, and request code 11
                // marks the reply in the host Activity's onActivityResult.
                Intent intent = new Intent(mActivity, UnusedDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("unused", unuseds);
                intent.putExtras(bundle);
                intent.putExtra("status",unuseds.getStatus());
                mActivity.startActivityForResult(intent, 11);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Looks up every row view once per inflated row. The adapter reads these private fields
     * directly while binding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        //标题
        private TextView tv_unuser_title;
        //详情
        private TextView tv_unuser_details;
        //价格
        private TextView tv_unuser_price;
        private TextView tv_unuser_read_num;
        //  图片页面
        private ImageView iv_put_unuse;

        //底部操作区域
        private LinearLayout ll_foot;

        private TextView tv_finish;
        private TextView tv_shangjia;
        private TextView tv_edit;
        private TextView tv_delete;

        //  审核中提醒
        private TextView tv_finish_left;
        //  下架的文字
        private TextView tv_xiajia;

        private TextView tv_approve;
        //  审核不成功原因
        private TextView tv_reject_left;

        private TextView tv_xiajia_gone;



        /**
         * Each id must exist in item_collect_unser; otherwise findViewById returns null and the
         * first bind that uses that field throws.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_unuser_title = itemView.findViewById(R.id.tv_unuser_title);
            tv_unuser_details = itemView.findViewById(R.id.tv_unuser_details);
            tv_unuser_price = itemView.findViewById(R.id.tv_unuser_price);
            tv_unuser_read_num = itemView.findViewById(R.id.tv_unuser_read_num);


            iv_put_unuse = itemView.findViewById(R.id.iv_put_unuse);

            ll_foot = itemView.findViewById(R.id.ll_foot);
            tv_finish = itemView.findViewById(R.id.tv_finish);
            tv_shangjia = itemView.findViewById(R.id.tv_shangjia);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            tv_xiajia = itemView.findViewById(R.id.tv_xiajia);
            tv_finish_left = itemView.findViewById(R.id.tv_finish_left);

            tv_approve = itemView.findViewById(R.id.tv_approve);
            tv_reject_left = itemView.findViewById(R.id.tv_reject_left);
            tv_xiajia_gone = itemView.findViewById(R.id.tv_xiajia_gone);

        }
    }

    /*
    设置点击事件
     */
    public void onChange(int status, int position) {


        // Maps a view id to its callback; for example, R.id.tv_edit calls editListener(position).
        // A null listener or an unmatched id does nothing.
        if(onClickButListener != null){
            switch (status) {
                case R.id.tv_edit:
                    onClickButListener.editListener(position);
                    break;
                case R.id.tv_finish:
                    onClickButListener.finishListener(position);
                    break;
                case R.id.tv_shangjia:
                    onClickButListener.shangjiaListener(position);
                    break;
                case R.id.tv_xiajia:
                    onClickButListener.xiajiaListener(position);
                    break;
                case R.id.tv_delete:
                    onClickButListener.deleteListener(position);
                    break;
            }
        }

    }

    /*
    删除提示
  */
    public void showMessge(final int position) {


        // Builds a one-item list dialog. Choosing the item calls deleteListener with the position
        // from the long press, the same callback the footer delete button triggers, and then
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);       //  实例化
        builder.setItems(new String[]{"取消收藏"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onClickButListener.deleteListener( position);

                dialog.dismiss();
            }
        });
        builder.show();

    }
}
