/*
 * Lists the user's assets in the current estate and acts on the tapped one according to the "type"
 * extra. initView creates the list shared with AssestAdapter, initData requests the assets for
 * APPCache.user's xqId, and onSuccess appends the reply and toggles the empty view. In rent or
 * sell mode, only assets whose real type is Owner open PutHomeRentActivity; its RESULT_OK is
 * passed back and this screen closes. Notify mode opens QuestionNotifyActivity for the asset's
 * room, and any other mode returns the chosen asset to the caller.
 */
package com.quanotra.skuser.activity.main.assest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.quanotra.skuser.activity.main.home.PutHomeRentActivity;
import com.quanotra.skuser.activity.main.notify.QuestionNotifyActivity;
import com.quanotra.skuser.entity.Assets;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class ChooseAssestActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The same list instance is passed to AssestAdapter, so appending here and calling
     * notifyDataSetChanged updates the rows.
     */
    private List<Assets> mAssestList;
    private AssestAdapter adapter;
    private View no_content;
    /**
     * Read once in onCreate; a null value falls to the return-the-asset branch on tap.
     */
    private String type;
    private static final int GET_ALL_ASSEST_CODE = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_default);
        visibleBar();
        type = getIntent().getStringExtra("type");// rent, sell or notify
        // initView must run first so the list and adapter exist before the reply arrives.
        initView();
        initData();

        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initData() {
        RequestParams params = HttpUtils.getBaseRequestParams(this,
                Constants.BASE_URL + "/asset/v1/myAssets");
        // Only assets in the user's cached estate are requested.
        params.addParameter("xqId", APPCache.user.getXqId());
        x.http().get(params, new PublicCallback(GET_ALL_ASSEST_CODE, this));
    }

    @Override
    public void onSuccess(int what, String result) {
        super.onSuccess(what, result);
        Gson gson = new Gson();
        boolean isSuccess = httpResponse(gson, result);
        if (!isSuccess) {
            return;
        }
        switch (what) {
            case GET_ALL_ASSEST_CODE:
                ResultEntity<List<Assets>> entity = gson.fromJson(result, new TypeToken<ResultEntity<List<Assets>>>() {
                }.getType());
                // Replies are appended rather than replacing earlier entries; a null result adds
                // nothing, and the empty view shows if the list is still empty.
                if (entity.getResult() != null) {
                    mAssestList.addAll(entity.getResult());
                }
                adapter.notifyDataSetChanged();
                if (mAssestList.size() == 0) {
                    no_content.setVisibility(View.VISIBLE);
                } else {
                    no_content.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("选择资产");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        RecyclerView recyclerView = $RecyclerView(R.id.rl_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAssestList = new ArrayList<>();

        recyclerView.setAdapter(adapter = new AssestAdapter(this, mAssestList));
        $TextView(R.id.tv_no_content).setText("请先认证资产");
        no_content = findViewById(R.id.no_content);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back: {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x02 is the request code used when opening PutHomeRentActivity; its success also closes
        // this screen with RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x02) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


    /**
     * Holds the two labels and the arrow of one item_assest row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_assest_xq_name;
        public TextView tv_assest_building_name;
        private ImageView iv_to_right;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_assest_xq_name = itemView.findViewById(R.id.tv_assest_xq_name);
            tv_assest_building_name = itemView.findViewById(R.id.tv_assest_building_name);
            iv_to_right = itemView.findViewById(R.id.iv_to_right);

        }
    }

    /**
     * Binds Assets rows and routes taps using the outer activity's type, intent and result
     * methods.
     */
    public class AssestAdapter extends RecyclerView.Adapter<ViewHolder> {

        private Context contex;
        private List<Assets> mAssestList;


        public AssestAdapter(Context context, List<Assets> assetsList) {
            contex = context;
            this.mAssestList = assetsList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(contex).inflate(R.layout.item_assest, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            final Assets assets = mAssestList.get(position);
            holder.tv_assest_xq_name.setText(assets.getXqName());
            holder.tv_assest_building_name.setText(assets.getAssetName());
            // The arrow appears only when a tap leads to the rent/sell form: real type Owner and
            // mode rent or sell. For example, an Owner asset in notify mode hides it.
            if (!"Owner".equals(assets.getRealType()) || (!"rent".equals(type) && !"sell".equals(type))) {
                holder.iv_to_right.setVisibility(View.GONE);
            } else {
                holder.iv_to_right.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In rent or sell mode, tapping a non-owner asset only shows a toast.
                    if ("rent".equals(type) || "sell".equals(type)) {//出租或出售
                        if("Owner".equals(assets.getRealType())) {
                            Intent intent = new Intent(ChooseAssestActivity.this, PutHomeRentActivity.class);
                            final Bundle bundle = new Bundle();
                            bundle.putSerializable("assets", assets);
                            intent.putExtras(bundle);
                            // The mode is forwarded as the "type" extra, alongside the serialized
                            // asset.
                            intent.putExtra("type", type);
                            startActivityForResult(intent, 0x02);
                        }else {
                            showShortToast("您不是该资产业主");
                        }
                    } else if ("notify".equals(type)) {
                        Intent intent = new Intent(ChooseAssestActivity.this, QuestionNotifyActivity.class);
                        // The asset id is sent under the roomId key, and notifyId is relayed from
                        // this screen's own intent.
                        intent.putExtra("roomId", assets.getAssetId());
                        intent.putExtra("notifyId", getIntent().getStringExtra("notifyId"));
                        startActivity(intent);
                    } else {//其他
                        // Returns the asset serialized under "assets" with RESULT_OK, then closes.
                        Intent intent = new Intent();
                        final Bundle bundle = new Bundle();
                        bundle.putSerializable("assets", assets);
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mAssestList != null ? mAssestList.size() : 0;
        }

    }


}
