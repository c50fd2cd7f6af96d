/*
 * Shows the details of one item passed in through the intent extra "unused". It fetches the item's
 * details and a page of its comments, lets the user toggle a collect flag, dial the seller's
 * number and post a comment from a bottom dialog. Each request goes through xUtils with a
 * PublicCallback that carries one of four request codes, and onSuccess switches on that code to
 * fill the views. The comment list is paged: the scroll listener and onSuccess share page and
 * canLoadMore, and a successful post resets page to 1 and reloads the list.
 */
package com.quanotra.skuser.activity.main.unused;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.adapter.ImgRecylerAdapter;
import com.quanotra.skuser.adapter.MsgAdapter;
import com.quanotra.skuser.entity.LeaveMsg;
import com.quanotra.skuser.entity.LeaveMsgList;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.UnusedDatils;
import com.quanotra.skuser.entity.Unuseds;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.adapter.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * 物品详情的activity
 */
public class UnusedDetailsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    //获取物品详情的请求码
    private static final int GET_UNSER_DETILS_CODE = 1;
    //请求收藏接口的id
    private static final int COLLOCT_UNSER_CODE = 2;
    //请求添加留言接口
    private static final int CEESEA_MSG_COSE = 3;
    //获取留言列表的接口
    private static final int GET_LEAVE_MSG_CODE = 4;

    /**
     * Adapter for the pictures; initView wraps it in HeaderAndFooterWrapper so the item's text
     * header scrolls above the pictures in one RecyclerView.
     */
    private ImgRecylerAdapter imgAdapter;

    /**
     * This and the text views below belong to the inflated header view, not the activity layout,
     * so initView looks them up from that view.
     */
    private ImageView iv_head;

    private TextView tv_use_name;

    private TextView tv_unuser_price;

    private TextView tv_send_time;

    private TextView tv_read_nums;

    private TextView tv_if_change;

    private TextView tv_details_content;

    /**
     * Its listener sends a collect or unCollect request on each change, so code that sets the
     * state must detach the listener first.
     */
    private CheckBox check_collect;

    /**
     * Seller number from the details response; until it arrives it stays empty and the call button
     * does nothing.
     */
    private String mobile = "";

    /**
     * Only its goods id is used, as the item key in every request.
     */
    private Unuseds unused;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unused_details);
        //初始化设置状态栏
        visibleBar();
        // The item comes from the serialized extra "unused"; every request below reads
        // unused.getGoodsId(), so the extra has to be present.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            unused = (Unuseds) bundle.getSerializable("unused");
        }
        // initView has to run first because it creates msgList, the adapters and the checkbox that
        // the two responses write into.
        initView();
        initData();
        // Details and comments are requested at the same time; either response may arrive first,
        // and onSuccess handles each one on its own.
        initLeaveMsg();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    /**
     * 获取留言接口
     */
    private void initLeaveMsg() {
        // This is a GET, so the parameters are appended to the URL through requstToString; page is
        // 1-based.
        Map params = new HashMap();
        params.put("page", page);
        params.put("itemId", unused.getGoodsId());
        // leaveMsg sends the same itemType, so posting and listing refer to the same kind of item.
        params.put("itemType", "idlegoods");
        RequestParams requestParams = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/comment/v1/commtens" + requstToString(params));
        x.http().get(requestParams, new PublicCallback(GET_LEAVE_MSG_CODE, this));

    }

    private void initData() {
        // onSuccess dismisses this dialog when a successful response arrives.
        showProgressDialog("");
        Map params = new HashMap();
        params.put("goodsId", unused.getGoodsId());
        params.put("actionType", "query");
        RequestParams requestParams = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/good/v1/goodListXq" + requstToString(params));
        x.http().get(requestParams, new PublicCallback(GET_UNSER_DETILS_CODE, this));
    }

    /**
     * 添加收藏或者取消收藏
     */
    private void colloct(Boolean isChecked) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodsId", unused.getGoodsId());
            // Checked sends collect and unchecked sends unCollect, as a JSON body in a POST.
            if (isChecked){
                jsonObject.put("collectType","collect");
            }else {
                jsonObject.put("collectType","unCollect");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/good/v1/collect", jsonObject);
        x.http().post(requestParams, new PublicCallback(COLLOCT_UNSER_CODE, this));
    }

    /**
     * 用户留言接口
     */
    private void leaveMsg(String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("itemId", unused.getGoodsId());
            jsonObject.put("itemType", "idlegoods");
            jsonObject.put("commnetText", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On success, onSuccess clears the draft, closes the dialog and reloads the comments from
        // page 1.
        RequestParams len = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/comment/v1/increaseCommten", jsonObject);
        x.http().post(len, new PublicCallback(CEESEA_MSG_COSE, this));
    }


    @Override
    public void onSuccess(int requestCode, String result) {
        super.onSuccess(requestCode, result);
        dismissProgressDialog();
        Gson gson = new Gson();
        // When httpResponse returns false, the method returns before any request code touches a
        // view.
        boolean isTrue = httpResponse(gson, result);
        if (!isTrue) return;

        switch (requestCode) {
            case GET_UNSER_DETILS_CODE:
                ResultEntity<UnusedDatils> resultEntity = gson.fromJson(result, new TypeToken<ResultEntity<UnusedDatils>>() {
                }.getType());
                unusedDatils = resultEntity.getResult();
                // A TreeSet drops duplicate picture URLs and sorts them as strings, e.g. [b, a, b]
                // becomes [a, b], before they are appended to imgList.
                Set set = new TreeSet(unusedDatils.getPicUrlList());
                ArrayList list = new ArrayList(set);
                imgList.addAll(list);
                imgAdapter.notifyDataSetChanged();
                // The avatar is loaded only for a non-empty URL; otherwise the layout's own image
                // stays.
                if (!TextUtils.isEmpty(unusedDatils.getCustUrl())){
                    Picasso.with(this).load(unusedDatils.getCustUrl()).placeholder(R.drawable.icon_mine_default_person).into(iv_head);
                }
                tv_use_name.setText(unusedDatils.getUserName());
                // The price string is parsed as a double and formatted with
                // AppUtils.decimalFormatPub; an empty price shows "0.00".
                if (!TextUtils.isEmpty(unusedDatils.getPrice())) {
                    tv_unuser_price.setText(AppUtils.decimalFormatPub.format(Double.parseDouble(unusedDatils.getPrice())));
                } else {
                    tv_unuser_price.setText("0.00");
                }
                tv_send_time.setText(unusedDatils.getPublishTime());
                // The label is followed by the click count, e.g. a clickNum of 12 shows 浏览数12.
                tv_read_nums.setText("浏览数" + unusedDatils.getClickNum());
                // Only the string "1" marks the item as exchangeable; any other value, null
                // included, shows a blank.
                if ("1".equals(unusedDatils.getIsChange())) {
                    tv_if_change.setText("可置换");
                } else {
                    tv_if_change.setText(" ");
                }
                tv_details_content.setText(unusedDatils.getGoodsDec());
                mobile = unusedDatils.getMobile();
                collect = unusedDatils.getCollect();
                // Removing the listener around setChecked stops the loaded state from calling
                // onCheckedChanged and sending a collect request.
                check_collect.setOnCheckedChangeListener(null);
                check_collect.setChecked(collect);
                check_collect.setOnCheckedChangeListener(this);
                break;
            case CEESEA_MSG_COSE:
                // Clearing msg empties the draft that the dialog would otherwise restore the next
                // time it opens.
                msg = "";
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Back to page 1, so the GET_LEAVE_MSG_CODE branch clears the list and the new
                // comment appears in a fresh load.
                page = 1;
                initLeaveMsg();
                break;
            case GET_LEAVE_MSG_CODE:
                ResultEntity<LeaveMsgList> resultEntity2 = gson.fromJson(result, new TypeToken<ResultEntity<LeaveMsgList>>() {
                }.getType());
                // Page 1 replaces the list; later pages are appended to it.
                if (page == 1) {
                    msgList.clear();
                }
                TextView tv_leave_nums = $TextView(R.id.tv_leave_nums);
                // The total comes from the server's count, not from the size of the loaded list.
                tv_leave_nums.setText("留言(" + resultEntity2.getResult().getCount() + ")");
                if (resultEntity2.getResult().getList() != null) {
                    msgList.addAll(resultEntity2.getResult().getList());
                }
                msgAdapter.notifyDataSetChanged();
                // With no comments, the list is hidden and the empty-state view is shown instead.
                if (msgList.size() == 0) {
                    rl_list_msg.setVisibility(View.GONE);
                    no_content_view.setVisibility(View.VISIBLE);
                } else {
                    rl_list_msg.setVisibility(View.VISIBLE);
                    no_content_view.setVisibility(View.GONE);
                }
                // A page with fewer than 10 comments, or none, counts as the last page, e.g. 7
                // stops paging; exactly 10 keeps it on, so the next page may come back empty.
                if (resultEntity2.getResult().getList() == null || resultEntity2.getResult().getList().size() < 10) {
                    canLoadMore = false;
                }else {
                    canLoadMore = true;
                }
                break;
        }
    }


    private RecyclerView rl_list_msg;

    private MsgAdapter msgAdapter;

    /**
     * The same instance is handed to msgAdapter, so onSuccess changes it in place before
     * notifyDataSetChanged.
     */
    private List<LeaveMsg> msgList;

    private NestedScrollView scroller;

    /**
     * Collect state from the details response, used only to set the checkbox.
     */
    private boolean collect;


    private void initView() {
        // A status of "5" or "2" from the intent hides the ll_foot layout.
        String request = getIntent().getStringExtra("status");
        if ("5".equals(request) || "2".equals(request)) {
            $LinearLayout(R.id.ll_foot).setVisibility(View.GONE);
        }
        $TextView(R.id.tv_title).setText("物品详情");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $LinearLayout(R.id.ll_call).setOnClickListener(this);
        check_collect = $CheckBox(R.id.check_collect);
        check_collect.setOnCheckedChangeListener(this);
        RecyclerView rl_list_img = $RecyclerView(R.id.rl_list_img);
        rl_list_img.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the outer NestedScrollView scrolls both lists, which is why
        // paging listens to that scroll view and not to a RecyclerView.
        rl_list_img.setNestedScrollingEnabled(false);
        imgAdapter = new ImgRecylerAdapter(this, imgList);
        // The header is inflated with no parent, so it gets explicit LayoutParams: full width,
        // height wrapping its content.
        View view = LayoutInflater.from(this).inflate(R.layout.head_unuse_details_layout, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        HeaderAndFooterWrapper footerView = new HeaderAndFooterWrapper(imgAdapter);
        footerView.addHeaderView(view);
        rl_list_img.setAdapter(footerView);
        iv_head = $ImageView(view, R.id.iv_head);
        tv_use_name = $TextView(view, R.id.tv_use_name);
        tv_unuser_price = $TextView(view, R.id.tv_unuser_price);
        tv_send_time = $TextView(view, R.id.tv_send_time);
        tv_read_nums = $TextView(view, R.id.tv_read_nums);
        tv_if_change = $TextView(view, R.id.tv_if_change);
        tv_details_content = $TextView(view, R.id.tv_details_content);
        rl_list_msg = $RecyclerView(R.id.rl_list_msg);
        rl_list_msg.setLayoutManager(new LinearLayoutManager(this));
        rl_list_msg.setNestedScrollingEnabled(false);
        msgList = new ArrayList<>();
        msgAdapter = new MsgAdapter(this, msgList);
        rl_list_msg.setAdapter(msgAdapter);
        scroller = findViewById(R.id.myScroll);
        scroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // This fires at the very bottom, where scrollY equals content height minus view
                // height, e.g. 2400 px of content in an 1800 px view triggers at scrollY 600.
                if (scrollY == ((v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()))) {
                    if (canLoadMore) {
                        page = page + 1;
                        initLeaveMsg();
                        // canLoadMore is cleared at once so further bottom events do nothing until
                        // the next comment response sets it again.
                        canLoadMore = false;
                    }
                }
            }
        });
        $LinearLayout(R.id.ll_leave_msg).setOnClickListener(this);
        setNoContentView("暂无留言");
    }

    /**
     * Returns true when the visible extent plus the offset reaches the total range, e.g. 800 +
     * 1200 >= 2000; a null view gives false.
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_call://点击拨打咨询电话
                if (!TextUtils.isEmpty(mobile)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the number filled in; the user still has
                    // to place the call.
                    intent.setData(Uri.parse("tel:" + mobile));
                    startActivity(intent);
                }
                break;

            case R.id.ll_leave_msg://底部留言
                // A new dialog and new views are built on each tap; the field is refilled from
                // msg, which the watcher keeps current, so a draft survives closing and reopening.
                dialog = new Dialog(this, R.style.style_dialog);
                View view = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
                edt_input_msg = view.findViewById(R.id.edt_input_msg);
                tv_input_send = view.findViewById(R.id.tv_send);
                edt_input_msg.setText(msg);
                if (!TextUtils.isEmpty(msg)) {
                    // The send button shows the main color when the restored draft has text,
                    // matching what the watcher does while typing.
                    tv_input_send.setTextColor(getResources().getColor(R.color.mainColor));
                }
                edt_input_msg.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        msg = s.toString();
                        if (TextUtils.isEmpty(s.toString())) {
                            tv_input_send.setTextColor(getResources().getColor(R.color.text_7));
                        } else {
                            tv_input_send.setTextColor(getResources().getColor(R.color.mainColor));
                        }
                    }
                });
                // The send button goes back through onClick to the tv_send case.
                tv_input_send.setOnClickListener(this);
                dialog.setContentView(view);
                // Focus and the soft keyboard are requested once the dialog is showing, so the
                // user can type straight away.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        edt_input_msg.setFocusableInTouchMode(true);
                        edt_input_msg.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) edt_input_msg
                                .getContext().getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(edt_input_msg, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
                dialog.show();
                // Window attributes are changed after show(): the dialog takes the full screen
                // width and sits at the bottom.
                Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                p.width = d.getWidth(); // 宽度设置为屏幕的总宽度
                p.gravity = Gravity.BOTTOM;
                dialog.getWindow().setAttributes(p);
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_send://提交信息
                // edt_input_msg exists only after the dialog has been opened once; blank or
                // whitespace-only text is never sent.
                if (edt_input_msg != null) {
                    String content = edt_input_msg.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        leaveMsg(content);
                    }
                }
                break;
        }
    }

    /**
     * 收藏状态改变时请求收藏或取消收藏
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This runs on state changes made by the user. The listener is detached while the
        // details load set the initial state.
        colloct(isChecked);
    }

    private TextView tv_input_send;

    private EditText edt_input_msg;

    /**
     * Draft comment text, kept between openings of the dialog and cleared after a successful post.
     */
    private String msg = "";

    private Dialog dialog;

    /**
     * Current comment page, starting at 1; the scroll listener raises it and a successful post
     * resets it.
     */
    private int page = 1;

    /**
     * Set from the size of each comment page and cleared while a page request is pending.
     */
    private boolean canLoadMore = true;

    /**
     * Details from the last successful details response.
     */
    private UnusedDatils unusedDatils;
}
