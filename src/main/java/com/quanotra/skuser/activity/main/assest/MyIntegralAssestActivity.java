/*
 * Lists the user's assets so that one can be picked. Tapping a row returns that asset to the
 * caller with RESULT_OK and closes the screen. Loading, removal and the follow-up user refresh are
 * routed through onSuccess by request code: a successful removal triggers a list reload and
 * signXq, whose reply replaces the stored User and APPCache.user. The add button opens
 * ChooseXqActivity straight away, and onActivityResult reloads or closes the screen depending on
 * the result code.
 */
package com.quanotra.skuser.activity.main.assest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.entity.Assets;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.User;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.CacheActivity;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class MyIntegralAssestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The only request code used with startActivityForResult here. onActivityResult acts on
     * resultCode alone and does not check it.
     */
    private static final int REQUEST_CODE_PICK_CITY = 1;
    /**
     * The adapter reads this same list instance. onSuccess clears and refills it in place instead
     * of replacing it.
     */
    private List<Assets> mAssestList;
    private RecyclerView rl_list;
    private AssestAdapter adapter;
    /**
     * Each code tags one PublicCallback so onSuccess can route the list load, the removal and the
     * user refresh. The codes must stay distinct.
     */
    private static final int GET_ALL_ASSEST_CODE = 2;
    private static final int DELETE_ASSEST_CODE = 3;
    private static final int GET_USE_INFO = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_assest);

        visibleBar();
        initView();
        initData();
        CacheActivity.addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }


    /**
     * Fetches the full asset list with a GET. Each reply replaces the rows rather than adding to
     * them.
     */
    private void initData() {
        RequestParams params = HttpUtils.getBaseRequestParams(this,
                Constants.BASE_URL + "/asset/v1/myAssets");
        x.http().get(params, new PublicCallback(GET_ALL_ASSEST_CODE, this));
    }


    /**
     * Dispatches each reply by request code once httpResponse accepts the body. The list branch
     * clears before refilling, so an empty or null result shows no rows.
     */
    @Override
    public void onSuccess(int requestCodess, String result) {
        super.onSuccess(requestCodess, result);
        Gson gson = new Gson();
        if (!httpResponse(gson, result)) {
            return;
        }
        switch (requestCodess) {
            case GET_ALL_ASSEST_CODE:
                ResultEntity<List<Assets>> assetsList = gson.fromJson(result, new TypeToken<ResultEntity<List<Assets>>>() {
                }.getType());
                mAssestList.clear();
                if (assetsList.getResult() != null) {
                    mAssestList.addAll(assetsList.getResult());
                }
                adapter.notifyDataSetChanged();
                break;
            // After a removal, the list is reloaded and the community choice is re-sent so the
            // cached user is refreshed. The two replies may arrive in either order.
            case DELETE_ASSEST_CODE:
                showShortToast("已移除");
                initData();
                signXq();
                break;
            case GET_USE_INFO:
                ResultEntity<User> userResultEntity = gson.fromJson(result, new TypeToken<ResultEntity<User>>() {
                }.getType());
                User user = userResultEntity.getResult();
                if (user != null) {
                    // Clearing every stored User before saving leaves one row, so findLast returns
                    // the new user. A null result writes nothing and only reloads the cache from
                    // the row already stored.
                    DataSupport.deleteAll(User.class);
                    user.save();
                }
                APPCache.user = DataSupport.findLast(User.class);
                break;
        }
    }

    /**
     * Posts the cached user's xqId to chooseXq as JSON. The reply, tagged GET_USE_INFO, refreshes
     * the stored user. A JSONException is only printed, and the request is still sent.
     */
    public void signXq() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("xqId", APPCache.user.getXqId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = HttpUtils.getBaseJsonRequestParams(this,
                Constants.BASE_URL + "/login/v1/chooseXq", jsonObject);
        x.http().post(params, new PublicCallback(GET_USE_INFO, this));
    }

    private void initView() {
        LinearLayout ll_back = $LinearLayout(R.id.ll_back);
        ll_back.setOnClickListener(this);
        TextView tv_title = $TextView(R.id.tv_title);
        tv_title.setText("资产");

        mAssestList = new ArrayList<>();
        adapter = new AssestAdapter(this, mAssestList);
        rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        rl_list.setAdapter(adapter);

        Button tv_add = $Button(R.id.tv_add);
        tv_add.setOnClickListener(this);
    }

    /**
     * Any result other than RESULT_CANCELED (0) reloads the list, and RESULT_OK (-1) also finishes
     * this screen. In that case no asset has been set as this screen's result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            initData();
        }
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Opens the community picker at once with type 2, with no permission check first.
            case R.id.tv_add:
                Intent intent = new Intent(this, ChooseXqActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, REQUEST_CODE_PICK_CITY);
                break;
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {


        public TextView tv_assest_xq_name;
        public TextView tv_assest_building_name;
        private ImageView iv_to_right;

        public ViewHolder(View view) {
            super(view);
            tv_assest_xq_name = view.findViewById(R.id.tv_assest_xq_name);
            tv_assest_building_name = view.findViewById(R.id.tv_assest_building_name);
            iv_to_right = view.findViewById(R.id.iv_to_right);
        }
    }

    /**
     * Reads the activity's list instance without copying or changing it, so a refill followed by
     * notifyDataSetChanged is enough to update the rows.
     */
    public class AssestAdapter extends RecyclerView.Adapter<ViewHolder> {
        private Context contex;
        private List<Assets> mAssestList;

        public AssestAdapter(Context contex, List<Assets> pullList) {
            this.contex = contex;
            this.mAssestList = pullList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(contex).inflate(R.layout.item_assest, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * The arrow is hidden because a tap hands the asset back rather than opening another
         * screen. Listeners are set on every bind so recycled rows act on their current asset.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, int i) {
            //进行数据加载
            Assets assets = mAssestList.get(i);
            holder.tv_assest_xq_name.setText(assets.getXqName());
            holder.tv_assest_building_name.setText(assets.getAssetName());
            holder.iv_to_right.setVisibility(View.GONE);
            // Puts the tapped asset in the result under the key assets with RESULT_OK, then
            // finishes, so the caller receives exactly one chosen asset.
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("assets", assets);
                intent.putExtras(bundle);
                MyIntegralAssestActivity.this.setResult(RESULT_OK, intent);
                finish();
            });
            // Assets whose realType is Owner only get a toast and cannot be removed here. Every
            // other type goes to the removal confirmation.
            holder.itemView.setOnLongClickListener(view -> {
                if ("Owner".equals(assets.getRealType())) {
                    showShortToast("业主请前往物业中心移除");
                } else {
                    showDelete(assets.getAssetId());
                }
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return mAssestList != null ? mAssestList.size() : 0;
        }
    }

    /**
     * Only the confirming button starts the DELETE request. Cancelling just dismisses the dialog.
     */
    public void showDelete(String assestId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否移除该资产？");
        builder.setPositiveButton("移除", (dialogInterface, i) -> {
            deleteAssest(assestId);
            dialogInterface.dismiss();
        });
        builder.setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.show();
    }

    /**
     * Sends an HTTP DELETE to delAuthAsset, with assetKind fixed to Room and the chosen id passed
     * through requstToString. The reply is handled by the DELETE_ASSEST_CODE branch.
     */
    private void deleteAssest(String assestId) {
        showProgressDialog("");
        Map<String, String> parmsMap = new HashMap<>();
        parmsMap.put("assetKind", "Room");
        parmsMap.put("assetId", assestId);
        RequestParams params = HttpUtils.getBaseRequestParams(this,
                Constants.BASE_URL + "/asset/v1/delAuthAsset" + requstToString(parmsMap));
        x.http().request(HttpMethod.DELETE, params, new PublicCallback(DELETE_ASSEST_CODE, this));
    }

}
