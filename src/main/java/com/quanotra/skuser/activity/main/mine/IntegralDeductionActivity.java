/*
 * Shows the user's available, frozen and used points passed in by the caller, a switch for
 * automatic points deduction, and the server-held list of rooms used for deduction, which the user
 * can add to, reorder and delete from. Every network call goes through xUtils with a
 * PublicCallback carrying one of the request codes below, and onSuccess switches on that code.
 * Toggling the switch opens IntegralDeductionDialog, which writes the requested state into
 * isAutoFlgStr; confirming sends it through setAutoState, and the response either commits it to
 * the switch or restores the old state. Add, sort and delete responses carry the full list, which
 * replaces integralDeductionList in place so the adapter bound to that list redraws.
 */
package com.quanotra.skuser.activity.main.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.activity.main.assest.MyIntegralAssestActivity;
import com.quanotra.skuser.adapter.IntegralDeductionAdapter;
import com.quanotra.skuser.entity.Assets;
import com.quanotra.skuser.entity.IntegralDeduction;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class IntegralDeductionActivity extends BaseActivity implements View.OnClickListener, IntegralDeductionAdapter.OnClickUpListener, IntegralDeductionAdapter.OnClickDownListener, IntegralDeductionAdapter.OnClickLongListener {

    /**
     * Request codes handed to PublicCallback; onSuccess uses them to tell the responses apart, so
     * each value must stay distinct.
     */
    private static final int INTEGRAL_ROOM_LIST_CODE = 1;
    private static final int SET_AUTO_STATE_CODE = 2;
    private static final int ADD_INTEGRAL_ROOM_CODE = 3;
    private static final int SORT_INTEGRAL_ROOM_CODE = 4;
    private static final int DELETE_INTEGRAL_ROOM_CODE = 5;

    /**
     * Replaced by a new instance each time a dialog is opened; only the latest one is referenced.
     */
    private IntegralDeductionDialog integralDeductionDialog;
    /**
     * Backs the adapter and is changed in place, never reassigned, so the adapter keeps seeing it;
     * adapter positions index straight into it.
     */
    private List<IntegralDeduction> integralDeductionList = new ArrayList<>();

    private CheckBox check_if_change;//智能抵扣开关
    private IntegralDeductionAdapter integralDeductionAdapter;
    /**
     * "1" means on and "0" means off. It starts as the caller's value, is overwritten with the
     * requested state when an on/off dialog opens, and after the setAutoState response is either
     * kept or flipped back.
     */
    private String isAutoFlgStr;
    private TextView tvOpenClose;//弹框中开启/关闭的文字
    /**
     * Defaults to "1". It is sent only when enabling, and each dialog resets it from its own
     * checkbox.
     */
    private String isAutoDelNow = "1";//立即开启智能抵扣

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_deduction);
        visibleBar();
        // initView must run before initData, which reads isAutoFlgStr and check_if_change as
        // initView sets them.
        initView();
        initData();
        initEvent();

        //沉浸式状态栏
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_color), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initEvent() {
        $ImageView(R.id.iv_integral_explain).setOnClickListener(this);

        // A CheckBox has already flipped its checked state when its click listener runs, so
        // isChecked() here is the state the user is asking for: checked opens the enable dialog
        // (type 1), unchecked the disable dialog (type 0).
        check_if_change.setOnClickListener((v) -> {
            if (check_if_change.isChecked()) {
                //打开智能抵扣
                integralDeductionDialog = new IntegralDeductionDialog(1);
            } else {
                //关闭智能抵扣
                integralDeductionDialog = new IntegralDeductionDialog(0);
            }
            integralDeductionDialog.showRightDialog(this);
        });

        $LinearLayout(R.id.ll_integral_thaw).setOnClickListener(this);
        $LinearLayout(R.id.ll_integral_use).setOnClickListener(this);
        $LinearLayout(R.id.ll_add).setOnClickListener(this);
    }


    /**
     * One dialog per instance: type 1 asks to enable automatic deduction, type 0 to disable it,
     * and type 2 only shows the explanation with the confirm text hidden. Back and outside touches
     * do not cancel it, so it is closed through its buttons.
     */
    class IntegralDeductionDialog {

        private Dialog dialog;
        private View inflate;
        private int type;

        public IntegralDeductionDialog(int type) {
            this.type = type;
        }

        // 弹出居中对话框
        public void showRightDialog(Context context) {
            inflate = LayoutInflater.from(context).inflate(R.layout.pop_integral_deduction, null);
            dialog = new Dialog(context, R.style.DialogRight); // 创建Dialog并设置样式主题
            dialog.setCanceledOnTouchOutside(false);

            dialog.setContentView(inflate);
            dialog.setCancelable(false);
            final Window window = dialog.getWindow();
            final WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            TextView tvIntegeralDeductionKnow = inflate.findViewById(R.id.tv_integral_deduction_know);//我知道了
            tvOpenClose = inflate.findViewById(R.id.tv_open_close);//我要开启/我要关闭
            CheckBox checkNowIntegralDeduction = inflate.findViewById(R.id.cb_now_integral_deduction);//立即开启智能抵扣
            LinearLayout llNowIntegralDeduction = inflate.findViewById(R.id.ll_now_integral_deduction);//立即开启智能抵扣

            // Opening an on/off dialog writes the target state to isAutoFlgStr before the user
            // confirms anything.
            if (type == 2) {//说明
                tvOpenClose.setVisibility(View.GONE);
            } else if (type == 1) {
                //打开说明
                tvOpenClose.setText("我要开启");
                isAutoFlgStr = "1";
                // The immediate-start option is offered only when enabling, matching setAutoState,
                // which sends isAutoDelNow only for "1".
                llNowIntegralDeduction.setVisibility(View.VISIBLE);
            } else if (type == 0) {
                //关闭说明
                tvOpenClose.setText("我要关闭");
                isAutoFlgStr = "0";
                llNowIntegralDeduction.setVisibility(View.GONE);
            }

            //我知道了
            tvIntegeralDeductionKnow.setOnClickListener((v) -> {
                if (type != 2) {
                    // Leaving an on/off dialog without confirming flips the switch back, undoing
                    // the toggle the CheckBox applied on click; the explanation dialog never moved
                    // the switch, so it is left alone.
                    check_if_change.setChecked(!check_if_change.isChecked());
                }
                close();
            });

            //我要开启/我要关闭
            tvOpenClose.setOnClickListener((v) -> {
                // setAutoState reads isAutoFlgStr and isAutoDelNow as they are at tap time; the
                // switch itself is settled only when the response arrives.
                setAutoState();
                close();
            });

            // Syncs isAutoDelNow with the checkbox's initial state from the layout, so a value
            // left by an earlier dialog does not carry over; the listener then tracks later
            // changes.
            isAutoDelNow = checkNowIntegralDeduction.isChecked() ? "1" : "0";
            checkNowIntegralDeduction.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    isAutoDelNow = "1";
                } else {
                    isAutoDelNow = "0";
                }
            });

            // The centered wrap-content attributes are applied to the window just before showing.
            window.setAttributes(attributes);
            dialog.show();
        }

        public void close() {
            // Clearing the reference makes a second close() do nothing.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }


    private void initView() {
        $TextView(R.id.tv_title).setText("我的积分");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        // The three counts are shown as the caller's string extras and are not fetched here.
        $TextView(R.id.tv_integral).setText(getIntent().getStringExtra("IntegralNum"));//可用
        $TextView(R.id.tv_freeze_integral).setText(getIntent().getStringExtra("FrozenIntegralNum"));//冻结
        $TextView(R.id.tv_use_integral).setText(getIntent().getStringExtra("UsedIntegralNum"));//使用
        // Seeds the switch state that initData applies.
        isAutoFlgStr = getIntent().getStringExtra("isAutoFlg");
        check_if_change = $CheckBox(R.id.check_if_change);
    }

    /**
     * Syncs the switch to isAutoFlgStr, binds a new adapter to integralDeductionList and fetches
     * the room list. It runs again after enabling succeeds, so each call replaces the adapter and
     * its listeners.
     */
    private void initData() {

        //0没有开通智能抵扣，1已开通智能抵扣
        if (isAutoFlgStr.equals("1")) {
            check_if_change.setChecked(true);
            check_if_change.setBackground(getResources().getDrawable(R.drawable.icon_check_choose_true));
        } else {
            check_if_change.setChecked(false);
            check_if_change.setBackground(getResources().getDrawable(R.drawable.icon_check_choose_false));
        }
        setNoContentView("暂无抵扣记录");
        RecyclerView rlList = $RecyclerView(R.id.rl_list);
        integralDeductionAdapter = new IntegralDeductionAdapter(this, integralDeductionList);
        integralDeductionAdapter.setOnClickUpListener(this);
        integralDeductionAdapter.setOnClickDownListener(this);
        integralDeductionAdapter.setOnClickLongListener(this);
        rlList.setLayoutManager(new LinearLayoutManager(this));
        rlList.setAdapter(integralDeductionAdapter);

        // The progress dialog shown here is dismissed at the top of onSuccess for every response.
        showProgressDialog("");
        RequestParams entity = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/arIntegral/getIntegralRoomList");
        x.http().get(entity, new PublicCallback(INTEGRAL_ROOM_LIST_CODE, this));
    }

    @Override
    public void onSuccess(int whichRequest, String result) {
        super.onSuccess(whichRequest, result);
        // Runs before any parsing, so the spinner closes even when httpResponse rejects the
        // response and the method returns early.
        dismissProgressDialog();
        Gson gson = new Gson();
        ResultEntity resultEntity;
        switch (whichRequest) {
            case INTEGRAL_ROOM_LIST_CODE:
                if (!httpResponse(gson, result)) {
                    return;
                }

                resultEntity = gson.fromJson(result, new TypeToken<ResultEntity<List<IntegralDeduction>>>() {
                }.getType());

                if (resultEntity.getResultCode() == 1) {
                    // A null result shows the empty view and also sets isAutoFlgStr to "0"; the
                    // size check below then decides the final visibility.
                    if (resultEntity.getResult() == null) {
                        if (no_content_view != null) {
                            isAutoFlgStr = "0";
                            no_content_view.setVisibility(View.VISIBLE);
                        }
                    }

                    if (resultEntity.getResult() != null) {
                        // Appends rather than replaces; the reload after enabling works because
                        // the list is cleared just before initData is called.
                        integralDeductionList.addAll((List<IntegralDeduction>) resultEntity.getResult());
                    }

                    integralDeductionAdapter.notifyDataSetChanged();
                    // Example: a null result with an empty list leaves the empty view showing; any
                    // rows present hide it.
                    if (integralDeductionList.size() == 0) {
                        no_content_view.setVisibility(View.VISIBLE);
                    } else {
                        no_content_view.setVisibility(View.GONE);
                    }
                }
                break;
            case SET_AUTO_STATE_CODE:
                // This response is not passed through httpResponse; resultCode 1 is the only
                // success test.
                resultEntity = gson.fromJson(result, new TypeToken<ResultEntity<?>>() {
                }.getType());
                if (resultEntity.getResultCode() == 1) {
                    //0没有开通智能抵扣，1已开通智能抵扣
                    if (isAutoFlgStr.equals("1")) {
                        //开通权限成功
                        isAutoFlgStr = "1";
                        showShortToast("开启成功");
                        check_if_change.setChecked(true);
                        check_if_change.setBackground(getResources().getDrawable(R.drawable.icon_check_choose_true));
                        // Enabling reloads the deduction list from the server; the list is cleared
                        // first because the list response appends.
                        integralDeductionList.clear();
                        initData();
                    } else {
                        showShortToast("关闭成功");
                        isAutoFlgStr = "0";
                        check_if_change.setChecked(false);//关闭
                        check_if_change.setBackground(getResources().getDrawable(R.drawable.icon_check_choose_false));
                    }
                } else {
                    // Any non-success result restores the state held before the request.
                    boolean wasOn = isAutoFlgStr.equals("0");
                    // Example: a failed disable request left isAutoFlgStr at "0", so wasOn is true
                    // and the switch returns to checked with the flag back at "1".
                    isAutoFlgStr = wasOn ? "1" : "0";
                    check_if_change.setChecked(wasOn);
                    check_if_change.setBackground(getResources().getDrawable(wasOn ? R.drawable.icon_check_choose_true : R.drawable.icon_check_choose_false));
                    showShortToast(resultEntity.getResultMsg());
                }
                break;
            case ADD_INTEGRAL_ROOM_CODE:
            case SORT_INTEGRAL_ROOM_CODE:
            case DELETE_INTEGRAL_ROOM_CODE:
                if (!httpResponse(gson, result)) {
                    return;
                }

                // Add, sort and delete all answer with the full current list, so one branch
                // handles all three.
                resultEntity = gson.fromJson(result, new TypeToken<ResultEntity<List<IntegralDeduction>>>() {
                }.getType());

                if (resultEntity.getResultCode() == 1) {

                    if (resultEntity.getResult() == null) {
                        if (no_content_view != null) {
                            isAutoFlgStr = "0";
                            no_content_view.setVisibility(View.VISIBLE);
                        }
                    }

                    if (resultEntity.getResult() != null) {
                        // Cleared only when a list arrives; a null result keeps the old rows, and
                        // the size check below hides the empty view again if any remain.
                        integralDeductionList.clear();
                        integralDeductionList.addAll((List<IntegralDeduction>) resultEntity.getResult());
                    }

                    integralDeductionAdapter.notifyDataSetChanged();
                    if (integralDeductionList.size() == 0) {
                        no_content_view.setVisibility(View.VISIBLE);
                    } else {
                        no_content_view.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // RESULT_OK is returned whether the screen is left through this button or the
                // system back key.
                setResult(Activity.RESULT_OK);
                finish();
                break;


            case R.id.iv_integral_explain:
                //积分管理说明
                integralDeductionDialog = new IntegralDeductionDialog(2);
                integralDeductionDialog.showRightDialog(this);
                break;

            case R.id.ll_integral_thaw:
                //积分冻结
                startActivity(new Intent(this, IntegralThawActivity.class));
                break;

            case R.id.ll_integral_use:
                //用户使用记录
                startActivity(new Intent(this, IntegralActivity.class));
                break;

            case R.id.ll_add:
                //添加
                Intent intent = new Intent(this, MyIntegralAssestActivity.class);
                // Request code 99 is matched in onActivityResult to add the chosen asset.
                startActivityForResult(intent, 99);
                break;


        }
    }

    @Override
    public void OnClickUp(int position) {
        // position indexes integralDeductionList; the server does the reordering, and its returned
        // list replaces the local one in onSuccess.
        sortIntegralRoom(integralDeductionList.get(position).getId(), "up");
    }

    @Override
    public void OnClickDown(int position) {
        sortIntegralRoom(integralDeductionList.get(position).getId(), "down");
    }

    /**
     * Asks for confirmation before deleting; the room id is read from the list when the delete
     * button is tapped, and the server's returned list replaces the local one.
     */
    @Override
    public void OnClickLong(int position) {
        //系统弹出对话框删除信息
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否删除该抵扣的资产列表？");

        builder.setPositiveButton("删除", (dialogInterface, i) -> {
            showProgressDialog("");
            Map<String, Object> treeMap = new HashMap<>();
            treeMap.put("id", integralDeductionList.get(position).getId());
            RequestParams entity = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/arIntegral/deleteIntegralRoom" + requstToString(treeMap));
            x.http().get(entity, new PublicCallback(DELETE_INTEGRAL_ROOM_CODE, this));
            dialogInterface.dismiss();
        });

        builder.setNegativeButton("取消", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        builder.show();
    }

    /**
     * Sends isAutoFlgStr as a GET query built by requstToString, adding isAutoDelNow only when
     * enabling. Example: enabling with the box unticked sends isAutoFlg "1" and isAutoDelNow "0";
     * disabling sends isAutoFlg "0" alone.
     */
    private void setAutoState() {
        showProgressDialog("");
        Map<String, Object> treeMap = new HashMap<>();
        treeMap.put("isAutoFlg", isAutoFlgStr);
        if (isAutoFlgStr.equals("1")) {
            treeMap.put("isAutoDelNow", isAutoDelNow);
        }
        RequestParams entity = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/arIntegral/setAutoState" + requstToString(treeMap));
        x.http().get(entity, new PublicCallback(SET_AUTO_STATE_CODE, this));
    }

    /**
     * 上移、下移
     */
    private void sortIntegralRoom(String id, String sortType) {
        showProgressDialog("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("sortType", sortType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams entity = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/arIntegral/sortIntegralRoom", jsonObject);
        x.http().post(entity, new PublicCallback(SORT_INTEGRAL_ROOM_CODE, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the asset picker started with code 99, with data attached, adds a
        // room; the asset arrives serialized under "assets" and its asset id is posted as roomId.
        if (resultCode == RESULT_OK && requestCode == 99 && data != null) {
            Bundle bundle = data.getExtras();
            Assets assets = (Assets) bundle.getSerializable("assets");

            showProgressDialog("");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("roomId", assets.getAssetId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestParams entity = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/arIntegral/addIntegralRoom", jsonObject);
            x.http().post(entity, new PublicCallback(ADD_INTEGRAL_ROOM_CODE, this));
        }
    }

    //监听手机系统的返回键点击事件
    @Override
    public void onBackPressed() {
        // Sets RESULT_OK before finishing, matching the back button in the title bar.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
