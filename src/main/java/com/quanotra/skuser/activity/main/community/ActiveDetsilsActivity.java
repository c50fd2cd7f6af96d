/*
 * Shows one community activity, named by the "postId" extra, and lets the user collect it, sign
 * up, open its messages and call its contact. onCreate starts two GET requests, one for the
 * details and one for the first page of participants. Both answers arrive in onSuccess and are
 * told apart by request code. The details fill the views, choose whether the live sign-up button
 * or its disabled twin is visible, and set the collect checkbox without posting a request.
 * Participant pages are appended to joinList, which the adapter shares. Scrolling to the bottom
 * fetches the next page, and a successful return from sign-up reloads both requests from page one.
 */
package com.quanotra.skuser.activity.main.community;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.adapter.ActiveDetailsJoinAdapter;
import com.quanotra.skuser.entity.Active;
import com.quanotra.skuser.entity.JoinPerson;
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

/**
 * 活动详情
 */

public class ActiveDetsilsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for SignUpActiveActivity, although onActivityResult checks only the result
     * code.
     */
    private static final int TO_JOIN_REQUESTCODE = 101;
    /**
     * Passed to PublicCallback so onSuccess can tell which request a response belongs to. A
     * collect response only goes through httpResponse and changes no view.
     */
    private static final int ACTIVE_DETAILS_CODE = 1;
    private static final int ACTIVE_COLLECT_CODE = 2;
    private static final int ACTIVE_JOIN_LIST_CODE = 3;

    private RecyclerView rl_list;
    /**
     * The same list object the adapter was built with, so it is cleared and filled in place rather
     * than replaced.
     */
    private List<JoinPerson.ListBean> joinList;
    private ActiveDetailsJoinAdapter adapter;
    private TextView tv_send;
    private EditText edt_input_msg;
    /**
     * Participant page requested next. Setting it back to 1 refreshes the list, because a page-1
     * response clears joinList first.
     */
    private int page = 1 ;
    private CheckBox checkBox;
    /**
     * Stays null until the details response arrives. The sign-up click listeners that read it are
     * attached only in that response.
     */
    private Active active;
    private LinearLayout ll_sign_up;
    private LinearLayout ll_sign_up_gone;
    private TextView tv_sign;
    /**
     * Contact number taken from the details and dialed when tv_phone is tapped.
     */
    private String tel;
    /**
     * True while the last page held at least 10 rows. It is cleared as soon as a page is
     * requested, so repeated scroll events at the bottom send a single request.
     */
    private boolean canLoadMore = true;
    private boolean updatingCollect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_details);
        visibleBar();
        initView();
        // initView must run first, because both responses write into views and into joinList,
        // which it creates.
        initData();
        getJoinList();
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        AppUtils.setAndroidNativeLightStatusBar(this,true);
    }

    private void initData() {
        // The post id goes straight into the query string of the details URL.
        RequestParams requestParams = HttpUtils.getBaseRequestParams(this,Constants.BASE_URL + "/bbs/v1/activityXq?postId="+getIntent().getStringExtra("postId"));
        x.http().get(requestParams,new PublicCallback(ACTIVE_DETAILS_CODE,this));
    }

    /**
     * Posts whether the user collects or uncollects this post. In this class it is called only
     * from the checkbox listener, with "collect" or "unCollect".
     */
    public void collect(String collectType){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("postId",getIntent().getStringExtra("postId"));
            jsonObject.put("postType","activity");
            jsonObject.put("collectType",collectType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = HttpUtils.getBaseJsonRequestParams(this,Constants.BASE_URL + "/bbs/v1/collect",jsonObject);
        x.http().post(requestParams,new PublicCallback(ACTIVE_COLLECT_CODE,this));
    }

    private void getJoinList(){
        // The page number and post id are added to the participant URL through requstToString.
        Map map = new HashMap();
        map.put("page",page);
        map.put("postId",getIntent().getStringExtra("postId"));
        RequestParams requestParams = HttpUtils.getBaseRequestParams(this,Constants.BASE_URL + "/bbs/v1/participant"+requstToString(map));
        x.http().get(requestParams,new PublicCallback(ACTIVE_JOIN_LIST_CODE,this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK return, which here can come only from the sign-up screen, reloads the
        // details so the enrolled state and count update. It also reloads participants from page
        // 1.
        if(resultCode == RESULT_OK) {
            // 刷新列表
            page = 1;
            initData();
            getJoinList();
        }
    }

    @Override
    public void onSuccess(int requestCode, String json) {
        super.onSuccess(requestCode, json);
        Gson gson = new Gson();
        // Responses that httpResponse rejects are dropped before any parsing.
        if(!httpResponse(gson,json)){
            return;
        }
        if(requestCode == ACTIVE_DETAILS_CODE){
            ResultEntity<Active> resultEntity = gson.fromJson(json,new TypeToken<ResultEntity<Active>>(){}.getType());
            active = resultEntity.getResult();
            Glide.with(this).load(active.getPostImgUrl()).into($ImageView(R.id.iv_head));
            $TextView(R.id.tv_active_title).setText(active.getPostTitle());
            // The sign-up listeners are attached only here, so active is set whenever they run.
            ll_sign_up.setOnClickListener(this);
            ll_sign_up_gone.setOnClickListener(this);

            // A joinMaxNum of 0 means no limit. For example, 20 enrolled of 20 counts as full,
            // while 20 enrolled with a limit of 0 does not.
            if(active.getEnrollNum() >= active.getJoinMaxNum() && active.getJoinMaxNum()!=0){
                ll_sign_up_gone.setVisibility(View.VISIBLE);
                ll_sign_up.setVisibility(View.GONE);
                tv_sign.setText("人数已满");
            }

            // These checks run in order and each overwrites tv_sign. An enrolled user therefore
            // sees 已报名 even when the activity is full, and an activityType of 2 or 3 below
            // overrides both.
            if(active.isEnroll()){
                ll_sign_up_gone.setVisibility(View.VISIBLE);
                ll_sign_up.setVisibility(View.GONE);
                tv_sign.setText("已报名");
            }
            // Type "1" keeps the sign-up state chosen above and shows the deadline. Type "2" means
            // sign-up has closed and "3" means the activity is over. Any other value leaves
            // tv_end_time unchanged.
            switch (active.getActivityType()){
                case "1":
                    $TextView(R.id.tv_end_time).setText("报名截止："+active.getEndTime());
                    break;
                case "2":
                    $TextView(R.id.tv_end_time).setText("报名已截止");
                    ll_sign_up_gone.setVisibility(View.VISIBLE);
                    ll_sign_up.setVisibility(View.GONE);
                    tv_sign.setText("报名截止");
                    break;
                case "3":
                    $TextView(R.id.tv_end_time).setText("活动已结束");
                    tv_sign.setText("活动结束");
                    ll_sign_up_gone.setVisibility(View.VISIBLE);
                    ll_sign_up.setVisibility(View.GONE);
                    break;

            }


            String sex = "";
            // Any sexLimit value other than these three leaves the limit text empty.
            switch (active.getSexLimit()){
                case "NoLimit":
                    sex = "男女不限";
                    break;
                case "male":
                    sex = "男";
                    break;
                case "female":
                    sex = "女";
                    break;
            }
            // The listener set in initView ignores this change, so loading the details posts no
            // collect or unCollect request.
            updatingCollect = true;
            checkBox.setChecked(active.getCollect());
            updatingCollect = false;
            // For example, 5 enrolled with a limit of 0 shows 5人已报名/不限, and with a limit of 30
            // shows 5人已报名/30.
            $TextView(R.id.tv_sign_person_num).setText(active.getEnrollNum()+"人已报名/"+(active.getJoinMaxNum()==0?"不限":(active.getJoinMaxNum()+"")));
            $TextView(R.id.tv_loca).setText(active.getActivityPlace());
            $TextView(R.id.tv_start_time).setText("开始时间："+active.getActivityTime());
            $TextView(R.id.tv_limit).setText("限制："+sex);
            $TextView(R.id.tv_active_details).setText(active.getPostContent());
            $TextView(R.id.tv_put_person).setText("联系人："+active.getContactUserName());
            $TextView(R.id.tv_phone).setText(active.getContactUserMobile());
            tel = active.getContactUserMobile();
            $TextView(R.id.tv_phone).setOnClickListener(this);
        }else if(requestCode == ACTIVE_JOIN_LIST_CODE){
            ResultEntity<JoinPerson > resultEntity = gson.fromJson(json,new TypeToken<ResultEntity<JoinPerson>>(){}.getType());
            // Page 1 replaces the list, and later pages are appended to it.
            if (page == 1) {
                joinList.clear();
            }
            // A page of 10 or more rows suggests more may follow. A shorter page or a missing list
            // stops further loads until a later response sets the flag again.
            if (resultEntity.getResult() != null && resultEntity.getResult().getList() != null && resultEntity.getResult().getList().size() >= 10){
                canLoadMore = true;
            }else {
                canLoadMore = false;
            }
            if (resultEntity.getResult() != null) {
                $TextView(R.id.tv_join_total_num).setText("活动参与人("+resultEntity.getResult().getEnrollSum()+")");
                if (resultEntity.getResult().getList() != null) {
                    joinList.addAll(resultEntity.getResult().getList());
                }
            }
            adapter.notifyDataSetChanged();
            // The empty view shows only when no participants have loaded at all.
            if (joinList.size() == 0) {
                no_content_view.setVisibility(View.VISIBLE);
            } else {
                no_content_view.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {

        String status = getIntent().getStringExtra("status");
        // A status of "2" or "5", passed by the caller, hides the whole footer.
        if("2".equals(status)||"5".equals(status)){
            $LinearLayout(R.id.ll_foot).setVisibility(View.GONE);
        }
        $TextView(R.id.tv_title).setText("详情");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $LinearLayout(R.id.ll_leave_msg).setOnClickListener(this);
        ll_sign_up = $LinearLayout(R.id.ll_sign_up);
        ll_sign_up_gone = $LinearLayout(R.id.ll_sign_up_gone);
        tv_sign = $TextView(R.id.tv_sign);
        setNoContentView("暂无活动参与人");
        ((NestedScrollView)findViewById(R.id.nest_scro))
                .setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        //获取内容的实际高度
                        //v.getChildAt(0)获取唯一的一个子控件，为了获取该控件的高度
                        if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                            //滑动到底部，触发网络请求
                            //判断是否还有下一页，如果有，则请求下一页
                            if (canLoadMore) {
                                page++;
                                getJoinList();
                                // Stays false until the page's response decides again, which
                                // blocks a second request for the same page.
                                canLoadMore = false;
                            }

                        }
                    }
                });
        checkBox = $CheckBox(R.id.check_collect);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips the change that onSuccess makes itself.
                if(updatingCollect){
                    return;
                }
                if(isChecked){
                    collect("collect");
                }else {
                    collect("unCollect");
                }
            }
        });

        rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        // Created before any request goes out, because the list response appends to it.
        joinList = new ArrayList<>();
        adapter = new ActiveDetailsJoinAdapter(this,joinList);
        rl_list.setAdapter(adapter);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_leave_msg:
                Intent intent1 = new Intent(this,AssociationContentActivity.class);
               intent1.putExtra("postId",getIntent().getStringExtra("postId"));
                startActivity(intent1);
                break;
            case R.id.ll_sign_up:
                Intent intent = new Intent(this,SignUpActiveActivity.class);
                intent.putExtra("postId",getIntent().getStringExtra("postId"));
                startActivityForResult(intent,TO_JOIN_REQUESTCODE);
                break;
            case R.id.ll_sign_up_gone:
                // The disabled button explains why sign-up is closed, checking the same conditions
                // the details response used to hide the live button. If none of them applies, the
                // tap does nothing.
                if(active.getEnrollNum() >= active.getJoinMaxNum() && active.getJoinMaxNum()!=0){
                    showShortToast("报名人数已满");
                    return;
                }
                if(active.isEnroll()){
                    showShortToast("您已参与该活动");
                    return;
                }
                if("2".equals(active.getActivityType())){
                    showShortToast("报名已截止");
                    return;
                }
                if("3".equals(active.getActivityType())){
                    showShortToast("活动已结束");
                    return;
                }
                break;
            case R.id.tv_phone:
                // ACTION_DIAL opens the dialer with the number filled in, and the user still has
                // to place the call.
                Intent intent2 = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + tel);
                intent2.setData(data);
                startActivity(intent2);
                break;
        }
    }

}
