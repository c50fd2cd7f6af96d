/*
 * Loads the building units for one id and lists their names so the user can pick one. The id is
 * the "xqId" extra when it is non-empty, otherwise the id of the City passed as the "xq" extra.
 * initData sends a GET for that id, and PublicCallback returns the answer to onSuccess under tag
 * GET_BUILDER_LIST_CODE, which fills the list. Tapping a name opens ChooseRoomActivity with that
 * Building. When that screen ends with RESULT_OK, this one also returns RESULT_OK and finishes, so
 * success passes back along the chain of screens.
 */
package com.quanotra.skuser.activity.main.assest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.adapter.TextAdapter;
import com.quanotra.skuser.citypicker.model.City;
import com.quanotra.skuser.entity.Building;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.interf.OnRecyclerItemClick;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.CacheActivity;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

//选择楼栋
public class ChooseBuildingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag handed to PublicCallback so onSuccess can tell which request answered; this screen sends
     * only this one request.
     */
    private static final int GET_BUILDER_LIST_CODE = 0X01;
    /**
     * onActivityResult never compares against this code, so any child ending with RESULT_OK closes
     * this screen.
     */
    private static final int TO_CHOOSE_ROOM = 1002;

    private City xq;
    private List<Building> buildingList;

    /**
     * Set in initData before the request is built, and forwarded to the room screen on every tap.
     */
    private String xqId = "";
    private RecyclerView rl_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_building);
        visibleBar();
        // Read whether or not the other extras exist; initView and initData fall back to this City
        // when "xqName" or "xqId" is empty.
        xq = (City) getIntent().getExtras().getSerializable("xq");
        // initView must run first: it creates rl_list and its layout manager, which the response
        // handler later fills.
        initView();
        initData();
        CacheActivity.addActivity(this);
        StatusBarUtil.setColor(ChooseBuildingActivity.this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(ChooseBuildingActivity.this, true);
    }

    private void initData() {
        // For example, extra "xqId" = "12" gives a URL ending "/login/v1/units/12"; a missing or
        // empty extra uses xq.getId() instead.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("xqId"))) {
            xqId = getIntent().getStringExtra("xqId");
        } else {
            xqId = xq.getId();
        }

        RequestParams requestParams = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/login/v1/units/" + xqId);
        x.http().get(requestParams, new PublicCallback(GET_BUILDER_LIST_CODE, this));
    }

    @Override
    public void onSuccess(int tag, String result) {
        super.onSuccess(tag, result);

        Gson gson = new Gson();
        httpResponse(gson, result);

        switch (tag) {
            case GET_BUILDER_LIST_CODE:
                ResultEntity<List<Building>> buildingListResult = gson.fromJson(result, new TypeToken<ResultEntity<List<Building>>>() {
                }.getType());
                buildingList = buildingListResult.getResult();
                // An empty or null result shows the no-content view, but an adapter over an empty
                // list is still attached below.
                if (buildingList == null || buildingList.size() == 0) {
                    no_content_view.setVisibility(View.VISIBLE);
                }

                List<String> strings = new ArrayList<>();
                // The null check in the loop condition turns a null result into an empty list
                // instead of an exception.
                for (int i = 0; buildingList != null && i < buildingList.size(); i++) {
                    strings.add(buildingList.get(i).getBdUnitName());
                }
                TextAdapter adapter = new TextAdapter(this, strings);
                // Names were added in buildingList order, so a tapped position indexes
                // buildingList directly.
                adapter.setOnRecyclerItemClick(new OnRecyclerItemClick() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(ChooseBuildingActivity.this, ChooseRoomActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("building", buildingList.get(position));
                        intent.putExtra("xqId", xqId);
                        // "useName" is passed through unchanged from this screen's own intent.
                        intent.putExtra("useName", getIntent().getStringExtra("useName"));
                        intent.putExtras(bundle);
                        startActivityForResult(intent, TO_CHOOSE_ROOM);
                    }
                });
                rl_list.setAdapter(adapter);
                break;
        }
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("选择楼栋");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("xqName"))) {
            $TextView(R.id.tv_xq_name).setText(getIntent().getStringExtra("xqName"));
        } else {
            $TextView(R.id.tv_xq_name).setText(xq.getName());
        }
        $LinearLayout(R.id.ll_back).setOnClickListener(this);

        rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));

        setNoContentView("该小区没有楼栋数据");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed child leaves this screen open; only RESULT_OK closes it.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
