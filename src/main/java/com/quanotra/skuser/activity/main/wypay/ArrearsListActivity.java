/*
 * Shows the itemised fees for one room and one fee item. onCreate sets up the list view, and then
 * initData sends a GET request whose path is built from the "roomId" and "itemId" intent extras.
 * The reply comes back through onSuccess, which parses it into arrearsList and attaches a fresh
 * FeeAdapter. That adapter reads arrearsList directly, so the field must be replaced before the
 * adapter is set. A progress dialog is shown before the request and closed on every success
 * callback.
 */
package com.quanotra.skuser.activity.main.wypay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.entity.Arrears;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class ArrearsListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code handed to PublicCallback so onSuccess can tell which request replied; it is the
     * only request this screen sends.
     */
    private static final int GET_ARRE_FEE_CODE = 0x01;

    private RecyclerView rl_list;
    private RecyclerView rl_list1;
    /**
     * Starts empty and is replaced, not filled, by the parsed result. It may become null when the
     * reply has no result, and getItemCount then reports zero rows.
     */
    private List<Arrears> arrearsList = new ArrayList<>();

    private FeeAdapter adapter;
    private FeeAdapter adapter1;

    /**
     * Always prints two decimals; for example 12.5 is shown as "12.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views by id.
        setContentView(R.layout.activity_arrears_list);
        visibleBar();
        initView();
        // Runs after initView so rl_list already has its layout manager when the reply sets an
        // adapter.
        initData();
        StatusBarUtil.setColor(ArrearsListActivity.this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(ArrearsListActivity.this,true);
    }

    private void initData() {
        showProgressDialog("");
        // For roomId "12" and itemId "3" the URL is BASE_URL + "/ar/v1/assetfee/12/item/3". A
        // missing extra is concatenated as the text "null".
        RequestParams params = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/ar/v1/assetfee/" + getIntent().getStringExtra("roomId")
                +"/item/" + getIntent().getStringExtra("itemId"));
        x.http().get(params,new PublicCallback(GET_ARRE_FEE_CODE,this));

    }

    @Override
    public void onSuccess(int requestCode, String json) {
        super.onSuccess(requestCode, json);
        // Closed before the response check, so the dialog also goes away for replies that
        // httpResponse rejects.
        dismissProgressDialog();
        Gson gson = new Gson();
        if (!httpResponse(gson,json)) return;
        if (requestCode == GET_ARRE_FEE_CODE){
            // The anonymous TypeToken keeps the generic type ResultEntity<List<Arrears>> so Gson
            // can build Arrears objects.
            ResultEntity<List<Arrears>> response = gson.fromJson(json, new TypeToken<ResultEntity<List<Arrears>>>() {
            }.getType());
            arrearsList = response.getResult();
            // A new adapter is attached on each success, and it reads the arrearsList that was
            // just assigned.
            rl_list.setAdapter(new FeeAdapter());
        }
    }

    private void initView() {
        TextView tv_title = $TextView(R.id.tv_title);
        tv_title.setText("费用详情");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Holds the views of one item_wy_details row, looked up once per holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_month, tv_time, tv_wy_fee;
        private ImageView iv_to_ringht;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_month = itemView.findViewById(R.id.tv_month);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_wy_fee = itemView.findViewById(R.id.tv_wy_fee);
            iv_to_ringht = itemView.findViewById(R.id.iv_to_ringht);
        }
    }


    class FeeAdapter extends RecyclerView.Adapter<ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(ArrearsListActivity.this).inflate(R.layout.item_wy_details, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // The row layout's arrow is hidden because these rows have no click action.
            holder.iv_to_ringht.setVisibility(View.GONE);
            Arrears arrears = arrearsList.get(position);
            holder.tv_month.setText(arrears.getDueYm() + arrears.getDueName());
            // Each date keeps only the text before its first space, with hyphens turned into dots;
            // a value that has no space is used whole.
            String dueDateS = arrears.getDueDateS();
            String dueDateE = arrears.getDueDateE();
            // Show only the date part, formatted as yyyy.MM.dd-yyyy.MM.dd
            holder.tv_time.setText(dueDateS.split(" ")[0].replaceAll("-", ".") + "-" + dueDateE.split(" ")[0].replaceAll("-", "."));
            holder.tv_wy_fee.setText(decimalFormat.format(arrears.getDueTotalAmount()));

        }

        @Override
        public int getItemCount() {
            // A null list, which a result-less reply can produce, counts as zero rows.
            return arrearsList != null ? arrearsList.size() : 0;
        }
    }

}
