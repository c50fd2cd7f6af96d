/*
 * Lists the service sub-items for one service code and the user's estate, and returns the one
 * tapped to the caller. onCreate wires the list, then getServiceItem sends a GET. onSuccess turns
 * the answer into a fully expanded two-level list of SrItem groups and their sub-items. Tapping a
 * child returns that SubitemListBean under the "item" key with RESULT_OK and closes the screen; an
 * adapter callback shows a sub-item's remark in a dialog.
 */
package com.quanotra.skuser.activity.main.service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.adapter.ServiceItemExpandListAdapter;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.SrItem;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * 自选服务项界面
 */
public class ChooseServiceItemActivity extends BaseActivity implements View.OnClickListener {

    private final static int GET_SERVICE_ITEM_CODE = 1;

    /**
     * Groups from the last successful response, null until then. The child-click and details
     * handlers index into it by group and child position.
     */
    private List<SrItem> mList;

    private ExpandableListView ex_list;

    private View no_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_service_item);
        visibleBar();
        initView();
        getServiceItem();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }


    private void initView() {
        $TextView(R.id.tv_title).setText("服务项选择");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        no_content = findViewById(R.id.no_content);

        $TextView(R.id.tv_no_content).setText("暂无服务项");
        // The empty-state view stays hidden unless the server returns a null result.
        no_content.setVisibility(View.GONE);
        ex_list = findViewById(R.id.ex_list);
        ex_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes group clicks, so the groups expanded in onSuccess cannot
                // be collapsed.
                return true;
            }
        });

        ex_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {//选择一项回上一级
                    Intent intent=new Intent ();
                Bundle bundle=new Bundle();
                    // The chosen bean travels as a Serializable; AddServiceActivity reads it back
                    // under the same "item" key.
                    bundle.putSerializable("item",mList.get(groupPosition).getSubitemList().get(childPosition));
                    intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                    finish();
                return true;
            }
        });
    }


    private void getServiceItem() {
        showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        // serviceType comes from the caller. The inherited requstToString turns these parameters
        // into a query string that is appended to the URL.
        map.put("srItemCode", getIntent().getStringExtra("serviceType"));
        map.put("xqId", APPCache.user.getXqId());

        String url = Constants.BASE_URL + "/service/v1/serviceItemList";
        RequestParams params = HttpUtils.getBaseRequestParams(this, url + requstToString(map));
        x.http().get(params, new PublicCallback(GET_SERVICE_ITEM_CODE, this));


    }


    @Override
    public void onSuccess(int requstCode, String result) {
        super.onSuccess(requstCode, result);
        // Dismissed before the response check, so the dialog closes whether or not httpResponse
        // accepts the body.
        dismissProgressDialog();
        Gson gson = new Gson();
        if (!httpResponse(gson, result)) return;
        switch (requstCode) {
            case GET_SERVICE_ITEM_CODE:
                //先判断结果是否为空
                ResultEntity<Object> check = gson.fromJson(result, new TypeToken<ResultEntity<Object>>() {
                }.getType());

                // Parsing as Object first catches a null result before the typed parse. An empty
                // list is not null, so it yields zero groups and the empty view stays hidden.
                if (check.getResult() == null) {
                    no_content.setVisibility(View.VISIBLE);
                } else {
                    ResultEntity<List<SrItem>> resultEntity = gson.fromJson(result, new TypeToken<ResultEntity<List<SrItem>>>() {
                    }.getType());
                    mList = new ArrayList<>();
                    mList.addAll(resultEntity.getResult());
                    final ServiceItemExpandListAdapter serviceItemExpandListAdapter = new ServiceItemExpandListAdapter(mList, this);
                    ex_list.setAdapter(serviceItemExpandListAdapter);
                    // Each group is expanded once, right after the adapter is set.
                    for (int i = 0; i < serviceItemExpandListAdapter.getGroupCount(); i++) {
                        ex_list.expandGroup(i);
                    }
                    serviceItemExpandListAdapter.setOnClickDispalyDetails(new ServiceItemExpandListAdapter.OnClickDispalyDetails() {
                        @Override
                        public void OnClickDispaly(int groupPosition, int childPosition) {
                            showDilog(mList.get(groupPosition).getSubitemList().get(childPosition).getRemark());
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onError(int requstCode, Throwable ex, boolean isOnCallback) {
        super.onError(requstCode, ex, isOnCallback);
    }

    /**
     * 显示具体描述
     */

    public void showDilog(String content) {
        AlertDialog.Builder mybuilder = new AlertDialog.Builder(this);
        // The remark is shown as it is, and the single button only dismisses the dialog.
        mybuilder.setMessage(content);
        //监听下方button点击事件
        mybuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mybuilder.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back: {
                finish();
                break;
            }
        }
    }
}
