/*
 * Shows a list of Home records as rows of item_collect_home and turns taps on a row into callbacks
 * or a screen change. The constructor fixes a mode flag, the list and the host Activity.
 * onBindViewHolder fills in the text, image, price suffix and payment label, and picks which
 * status views and footer buttons are visible. Footer button taps go through onChange to the
 * OnClickButListener, a long press in one mode goes through showMessge to the same listener, and a
 * plain tap opens HomeDetailsActivity for a result. The listener is set separately with
 * setOnClickButListener and is read only when a tap happens.
 */
package com.quanotra.skuser.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.home.HomeDetailsActivity;
import com.quanotra.skuser.entity.Home;
import com.quanotra.skuser.interf.OnClickButListener;
import com.quanotra.skuser.utils.AppUtils;

import java.util.List;

/**
 * Holds the Activity, the list reference and the listener for its whole life. The list is read on
 * every bind and every count, so whoever changes it must notify the adapter for the rows to match.
 */
public class CollectHomeAdapter extends RecyclerView.Adapter<CollectHomeAdapter.ViewHolder> {

    /**
     * These are the two values compared with type: PUT_TYPE_CODE shows the footer,
     * COLLECT_TYPE_CODE enables the long-press dialog, and any other value gets neither.
     */
    public static final int COLLECT_TYPE_CODE = 1;
    public static final int PUT_TYPE_CODE = 0;
    private int type;
    private List<Home> mList;
    private Activity mActivity;
    /**
     * May be null, in which case onChange drops button taps. It is read at tap time, so setting it
     * after rows are bound still takes effect for those rows.
     */
    private OnClickButListener onClickButListener;

    public static final int HOME_RENT_TYPE_CODE = 2;
    public static final int HOME_SECOND_TYPE_CODE = 3;


    public OnClickButListener getOnClickButListener() {
        return onClickButListener;
    }
    public void setOnClickButListener(OnClickButListener onClickButListener) {
        this.onClickButListener = onClickButListener;
    }

    public CollectHomeAdapter(Activity mActivity,int type,List<Home> mList) {
        this.mActivity = mActivity;
        this.type = type;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving it to the RecyclerView to add the view.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_collect_home, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

        // Visibility is set on every bind, in both branches, because a reused holder keeps
        // whatever visibility its last item left.
        if(type == PUT_TYPE_CODE){
            viewHolder.ll_foot.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ll_foot.setVisibility(View.GONE);
        }

        // Final so that the click listeners below can read this item when they are tapped.
        final Home home = mList.get(position);

        //长按事件 取消收藏
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Only collect mode gets the dialog. In other modes the long press still returns
                // true and does nothing.
                if(COLLECT_TYPE_CODE == type){
                    showMessge(position);
                }
                // Returning true consumes the long press, so the plain click that opens the
                // details screen does not also fire.
                return true;
            }
        });


        // 房屋图片
        if (!TextUtils.isEmpty(home.getPicUrl())){
            // The stored URL goes through AppUtils.toBrowserCode before Picasso loads it, and the
            // placeholder fills the view until the load completes.
            String browserUrl = AppUtils.toBrowserCode(home.getPicUrl());

            Picasso.with(mActivity)
                    .load(browserUrl)
                    .placeholder(R.drawable.icon_default_img)   //  占位符
                    .into(viewHolder.iv_home);
        }else {
            // Cancelling first stops an earlier load, started for the item this reused view showed
            // before, from replacing the empty-image drawable set on the next line.
            Picasso.with(mActivity).cancelRequest(viewHolder.iv_home);
            viewHolder.iv_home.setImageResource(R.drawable.icon_null_img);
        }


        //  标题
        viewHolder.tv_home_title.setText(home.getTitle());

        //  地址
        viewHolder.tv_home_address.setText(home.getXqName());
        // 户型
        viewHolder.tv_home_details.setText(home.getRoomType());

        viewHolder.tv_home_price.setText(home.getPriceTel());
        // "Rent" and "Sell" pick different unit suffixes after the price text. Any other kind
        // leaves the suffix as it was.
        if("Rent".equals(home.getRentalKind())){
            viewHolder.tv_home_price_end.setText("元");
        }else if ("Sell".equals(home.getRentalKind())){
            viewHolder.tv_home_price_end.setText("万元");
        }

//        付款方式  未填写或非租 不显示
//              1       押一付一
//              2       押一付三
//              3       半年付
//              4       年付

        if(!TextUtils.isEmpty(home.getPayment()) && "Rent".equals(home.getRentalKind())){
            // Reached only for a "Rent" item with a non-empty payment code. For example, payment
            // "2" selects the second label, while a "Sell" item with the same code hides the view.
            // A code outside "1" to "4" leaves strName empty, so the view is shown with no text.
            String strName = "";
            switch (home.getPayment()){
                case "1":
                    strName = "押一付一";
                    break;
                case "2":
                    strName = "押一付三";
                    break;
                case "3":
                    strName = "半年付";
                    break;
                case "4":
                    strName = "年付";
                    break;
            }

            viewHolder.tv_home_require2.setText(strName);
            viewHolder.tv_home_require2.setVisibility(View.VISIBLE);


        }else {

            // Hidden explicitly so that a reused row does not keep a label left over from a rental
            // item.
            viewHolder.tv_home_require2.setVisibility(View.GONE);
        }


        // tv_edit is hidden for every row here before the status switch, and no case below shows
        // it.
        viewHolder.tv_edit.setVisibility(View.GONE);
        //  根据数据设置按钮状态
        if (home != null){

            // Each case sets all eight status views because holders are reused. A status outside
            // "2" to "7" matches no case and changes none of them.
            switch (home.getStatus()){
                // "2" shows tv_reject_left with a fixed message, and delete is the only footer
                // button shown.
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
                    viewHolder.tv_reject_left.setText("该信息存在敏感内容被管理员驳回");
                    break;
                // "3" shows tv_finish_left and delete, with no rejection text.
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
                    break;
                // "4" shows only tv_approve and leaves no action button visible.
                case "4":
                    viewHolder.tv_approve.setVisibility(View.VISIBLE);
                    viewHolder.tv_reject_left.setVisibility(View.GONE);
                    viewHolder.tv_finish.setVisibility(View.GONE);
                    viewHolder.tv_xiajia.setVisibility(View.GONE);
                    viewHolder.tv_shangjia.setVisibility(View.GONE);
                    viewHolder.tv_delete.setVisibility(View.GONE);
                    viewHolder.tv_finish_left.setVisibility(View.GONE);
                    viewHolder.tv_xiajia_gone.setVisibility(View.GONE);
                    break;
                // "5" has the same layout as "2" but takes the rejection text from the item's
                // remark instead of the fixed message.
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

                    viewHolder.tv_reject_left.setText(home.getRemark());
                    break;
                // "6" shows tv_finish and tv_xiajia and hides delete.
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
                    break;
                // "7" shows tv_shangjia, tv_delete and tv_xiajia_gone.
                case "7":

                    viewHolder.tv_approve.setVisibility(View.GONE);
//                    审批不通过的原因
                    viewHolder.tv_reject_left.setVisibility(View.GONE);
                    viewHolder.tv_finish.setVisibility(View.GONE);
                    viewHolder.tv_xiajia.setVisibility(View.GONE);
                    viewHolder.tv_shangjia.setVisibility(View.VISIBLE);
                    viewHolder.tv_delete.setVisibility(View.VISIBLE);
                    viewHolder.tv_finish_left.setVisibility(View.GONE);
                    viewHolder.tv_xiajia_gone.setVisibility(View.VISIBLE);
                    break;
            }
        }


        // Each footer button passes its own view id and the bind-time position to onChange, which
        // picks the callback from the id.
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

//          点击跳转界面
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes rentalId, status and the rental kind under the key "type". The reply
                // comes back to the host Activity's onActivityResult with request code 22.
                Intent intent = new Intent(mActivity, HomeDetailsActivity.class);
                intent.putExtra("rentalId",home.getRentalId());
                intent.putExtra("status",home.getStatus());
                //  用于判断是否是租房或者二手
                intent.putExtra("type",home.getRentalKind());
                //  界面的请求码
                mActivity.startActivityForResult(intent,22);
            }
        });
    }

    /*
    设置点击事件
     */
    public void onChange(int status, int position) {


        // Maps a view id to its callback; for example, R.id.tv_xiajia calls
        // xiajiaListener(position). A null listener or an unknown id does nothing.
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


        // Builds a list dialog with a single item. Choosing it calls deleteListener with the
        // position captured at the long press, which is the same callback the footer delete button
        // uses, and then dismisses the dialog.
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




    /*
    获取长度
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Looks up every row view once per inflated row so that binding does no lookups. The outer
     * adapter reads these private fields directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        //标题
        private TextView tv_home_title;
        //房屋内容 地址
        private TextView tv_home_address;
        //  户型
        private TextView tv_home_details;
        //  价格
        private TextView tv_home_price;
        private TextView tv_home_require1;
        private TextView tv_home_require2;
        private TextView tv_home_price_end;

        //  图片页面
        private ImageView iv_home;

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
         * Each id must exist in item_collect_home; otherwise findViewById returns null and the
         * first bind that touches that field throws.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_home_title = itemView.findViewById(R.id.tv_home_title);
            tv_home_address = itemView.findViewById(R.id.tv_home_address);
            tv_home_details = itemView.findViewById(R.id.tv_home_details);

            tv_home_price = itemView.findViewById(R.id.tv_home_price);

            tv_home_require1 = itemView.findViewById(R.id.tv_home_require1);
            tv_home_require2 = itemView.findViewById(R.id.tv_home_require2);

            tv_home_price_end = itemView.findViewById(R.id.tv_home_price_end);


            iv_home = itemView.findViewById(R.id.iv_home);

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
}
