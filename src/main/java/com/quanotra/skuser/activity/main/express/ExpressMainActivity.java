/*
 * Shows the signed-in user's parcels in a vertical list. onCreate builds the views, then initData
 * sends one GET for the first page through PublicCallback. The response comes back to onSuccess,
 * which parses it into expressList and attaches a fresh ExpressAdapter. The adapter reads that
 * shared list, and each parcel's expType decides which detail rows are shown. A long press copies
 * the parcel number to the clipboard, but only for types other than "1" and "2".
 */
package com.quanotra.skuser.activity.main.express;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.activity.main.notify.NotifyDetailsActivity;
import com.quanotra.skuser.entity.Express;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.adapter.wrapper.HeaderAndFooterWrapper;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class ExpressMainActivity extends BaseActivity implements View.OnClickListener {
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private ExpressAdapter adapter;
    private RecyclerView rl_list;

    /**
     * Request code handed to PublicCallback, which passes it back to onSuccess so the parcel-list
     * response can be told apart from other responses.
     */
    private static final int GET_EXPRESS_CODE = 1;
    /**
     * Shared by onSuccess, which fills it, and ExpressAdapter, which reads it. It stays null until
     * the first response arrives.
     */
    private List<Express> expressList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_main);
        visibleBar();
        initView();
        initData();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blue_90), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, false);
    }

    private void initData() {
        // Only page 1 is requested, and nothing here loads further pages.
        RequestParams requestParams = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/express/v1/myexps?page=1");
        x.http().get(requestParams, new PublicCallback(GET_EXPRESS_CODE, this));
    }

    @Override
    public void onSuccess(int typeCode, String result) {
        super.onSuccess(typeCode, result);

        Gson gson = new Gson();
        // When the base-class response check fails, nothing is parsed and the list is left as it
        // was.
        if (!this.httpResponse(gson, result)) return;

        if (typeCode == GET_EXPRESS_CODE) {
            ResultEntity<List<Express>> resultEntity = gson.fromJson(result, new TypeToken<ResultEntity<List<Express>>>() {
            }.getType());

            // The list is stored before the new adapter is attached, because onBindViewHolder and
            // getItemCount read expressList directly.
            expressList = resultEntity.getResult();
            adapter = new ExpressAdapter();
            rl_list.setAdapter(adapter);

            // A null result and an empty result both switch to the empty-state view registered in
            // initView and hide the list.
            if (resultEntity.getResult() == null || resultEntity.getResult().size() == 0) {
                no_content_view.setVisibility(View.VISIBLE);
                rl_list.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Invoked from the adapter's long-click handler with the parcel's expNo. It puts the text on
     * the system clipboard and confirms with a long toast.
     */
    public void onClickCopy(String no) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setText(no);
        Toast.makeText(this, "复制快递单号成功", Toast.LENGTH_LONG).show();
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("我的快递");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);

        $TextView(R.id.tv_title_right).setText("查询");
        $TextView(R.id.tv_title_right).setOnClickListener(this);

        rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list does not pass nested-scroll events to a scrolling
        // parent.
        rl_list.setNestedScrollingEnabled(false);

        // Registers the empty-state message that onSuccess reveals when no parcels come back.
        setNoContentView("暂无快递信息");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.tv_title_right) {
            // Opens the query page inside NotifyDetailsActivity, passing the page URL as "url" and
            // the flag "1" as "type".
            Intent intent = new Intent(this, NotifyDetailsActivity.class);
            intent.putExtra("url", "https://m.kuaidi100.com");
            intent.putExtra("type","1");
            startActivity(intent);
        }
    }

    /**
     * Caches the row views of one item_express layout so that each bind only sets text and
     * visibility.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_express_address;
        private TextView tv_express_company;
        private TextView tv_express_order_code;
        private TextView tv_express_take_code;
        private TextView tv_express_time;
        private TextView tv_status;
        private LinearLayout ll_express_address;
        private LinearLayout ll_express_take_code;
        private LinearLayout ll_express_order_code;

        public ViewHolder(View view) {
            super(view);

            ll_express_address = view.findViewById(R.id.ll_express_address);
            ll_express_take_code = view.findViewById(R.id.ll_express_take_code);
            ll_express_order_code = view.findViewById(R.id.ll_express_order_code);
            tv_express_address = view.findViewById(R.id.tv_express_address);
            tv_express_company = view.findViewById(R.id.tv_express_company);
            tv_express_order_code = view.findViewById(R.id.tv_express_order_code);
            tv_express_take_code = view.findViewById(R.id.tv_express_take_code);
            tv_express_time = view.findViewById(R.id.tv_express_time);
            tv_status = view.findViewById(R.id.tv_status);

        }
    }

    class ExpressAdapter extends RecyclerView.Adapter<ExpressMainActivity.ViewHolder> {

        @Override
        public ExpressMainActivity.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(ExpressMainActivity.this).inflate(R.layout.item_express, viewGroup, false);
            return new ExpressMainActivity.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ExpressMainActivity.ViewHolder holder, int position) {
            Express express = expressList.get(position);
            // Row visibility is set in every branch because recycled holders keep the state from
            // their previous item. Type "1" shows address and pickup code and hides the order
            // number. Type "2" shows only the order number. Any other value, for example "3",
            // shows all three rows. Switching on a String needs a non-null expType.
            switch (express.getExpType()) {
                case "1":
                    holder.ll_express_address.setVisibility(View.VISIBLE);
                    holder.ll_express_take_code.setVisibility(View.VISIBLE);
                    holder.ll_express_order_code.setVisibility(View.GONE);
                    break;
                case "2":
                    holder.ll_express_address.setVisibility(View.GONE);
                    holder.ll_express_take_code.setVisibility(View.GONE);
                    holder.ll_express_order_code.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.ll_express_address.setVisibility(View.VISIBLE);
                    holder.ll_express_take_code.setVisibility(View.VISIBLE);
                    holder.ll_express_order_code.setVisibility(View.VISIBLE);
                    break;
            }
            holder.tv_express_company.setText(express.getExpCompany());
            holder.tv_express_time.setText(express.getTakeDate());
            holder.tv_express_address.setText(express.getTakeAddree());
            holder.tv_express_order_code.setText(express.getExpNo());
            holder.tv_express_take_code.setText(express.getTakeVerifyCode());
            holder.tv_status.setText(express.getExpStatus());
            // The listener is replaced on every bind, so a recycled view always captures the
            // Express at its current position.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Copying is allowed only in the default case, where the order-number row is
                    // visible. The method returns true for every item, so the long press is
                    // consumed even when nothing is copied.
                    if (!"2".equals(express.getExpType()) && !"1".equals(express.getExpType())) {
                        onClickCopy(express.getExpNo());
                    }
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 before the first response, while expressList is still null.
            return expressList == null ? 0 : expressList.size();
        }


    }

}
