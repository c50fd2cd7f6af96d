/*
 * Lists the rooms of the Building passed in the "building" extra and lets the user filter them by
 * typed text. initData requests the rooms and onSuccess fills the main list. A tap in either the
 * main list or the filtered list stores the room id in chooseId and calls getRoomTel, which asks
 * for that room's status. The "flag" in that answer decides the next step: "0" and "4" open
 * AssestAuthActivity for a result ("4" also sends busiId), "1" opens PhoneCodeActivity, and "2"
 * and "3" only show a toast. Both requests return through PublicCallback to onSuccess, with tags
 * 0x01 and 0x02 telling them apart.
 */
package com.quanotra.skuser.activity.main.assest;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.adapter.TextAdapter;
import com.quanotra.skuser.entity.Building;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.Room;
import com.quanotra.skuser.entity.UserPhone;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.interf.OnRecyclerItemClick;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.CacheActivity;
import com.quanotra.skuser.utils.L;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

//选择房间
public class ChooseRoomActivity extends BaseActivity implements View.OnClickListener {
    private static final int GET_ROOM_LIST_CODE = 0X01;
    private static final int GET_USER_PHONE_CODE = 0X02;
    /**
     * Request code checked in onActivityResult; PhoneCodeActivity is started without a result, so
     * its outcome never closes this screen.
     */
    private static final int AUTH_OWER_CODE = 102;


    /**
     * roomList keeps server order; resultRoomList holds the current filter matches in the same
     * order as resultStrList, so a position in the result list indexes it.
     */
    private List<Room> roomList, resultRoomList;
    private Building building;

    private RecyclerView rl_list;
    private ImageView clearBtn;
    private EditText searchBox;
    private List<String> resultStrList;
    private RecyclerView rl_result_list;
    private TextAdapter resultAdapter;
    private View noContent;
    /**
     * Written just before getRoomTel and read when the status answer arrives, so it names the room
     * tapped most recently.
     */
    private String chooseId;
    /**
     * Backs the main list adapter; it is cleared and refilled on each room-list response.
     */
    private List<String> mNowList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_room);
        visibleBar();
        building = (Building) getIntent().getExtras().getSerializable("building");
        initView();
        // Both lists must exist before initData and initEvent, because onSuccess clears mNowList
        // and getResultList clears resultRoomList.
        mNowList = new ArrayList<>();
        resultRoomList = new ArrayList<>();
        initData();
        initEvent();
        CacheActivity.addActivity(this);
        StatusBarUtil.setColor(ChooseRoomActivity.this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(ChooseRoomActivity.this, true);
    }

    private void initData() {

        RequestParams requestParams = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/login/v1/rooms/" + building.getUnitId());
        x.http().get(requestParams, new PublicCallback(GET_ROOM_LIST_CODE, this));
        L.d("SKX", Constants.BASE_URL + "/login/v1/rooms/" + building.getBdId());
    }

    @Override
    public void onSuccess(int tag, String result) {
        super.onSuccess(tag, result);
        Gson gson = new Gson();
        // When httpResponse reports false, neither the room list nor the status flag is handled.
        if (!httpResponse(gson, result)) return;
        UserPhone userPhone;
        switch (tag) {
            case GET_ROOM_LIST_CODE:
                ResultEntity<List<Room>> roomListResult = gson.fromJson(result, new TypeToken<ResultEntity<List<Room>>>() {
                }.getType());
                roomList = roomListResult.getResult();
                mNowList.clear();
                // Codes are added in server order, so a tap position in the main list indexes
                // roomList directly.
                for (int i = 0; i < roomList.size(); i++) {
                    Room room = roomList.get(i);
                    mNowList.add(room.getRoomCode());
                }
                TextAdapter adapter = new TextAdapter(this, mNowList);
                adapter.setOnRecyclerItemClick(new OnRecyclerItemClick() {
                    @Override
                    public void onItemClick(View view, int position) {
                        chooseId = roomList.get(position).getRoomId();
                        getRoomTel(roomList.get(position).getRoomId());
                    }
                });
                rl_list.setAdapter(adapter);
                break;
            case GET_USER_PHONE_CODE:
                ResultEntity<UserPhone> posterEntityResult = gson.fromJson(result, new TypeToken<ResultEntity<UserPhone>>() {
                }.getType());
                userPhone = posterEntityResult.getResult();
                // Any flag value other than "0" to "4" does nothing.
                switch (userPhone.getFlag()) {
                    case "0":
                        Intent intent = new Intent(ChooseRoomActivity.this, AssestAuthActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("building", building);
                        intent.putExtra("xqId", getIntent().getStringExtra("xqId"));
                        intent.putExtra("roomId", chooseId);
                        intent.putExtra("useName", getIntent().getStringExtra("useName"));
                        intent.putExtras(bundle);
                        startActivityForResult(intent, AUTH_OWER_CODE);
                        break;
                    case "1":
                        Intent i = new Intent(ChooseRoomActivity.this, PhoneCodeActivity.class);
                        // The whole raw JSON response string is passed on, not the parsed
                        // UserPhone.
                        i.putExtra("roomTel", result);
                        i.putExtra("roomId", chooseId);
                        i.putExtra("useName", getIntent().getStringExtra("useName"));
                        startActivity(i);
                        break;
                    case "2":
                        showShortToast("已被其他业主认证");
                        break;
                    case "3":
                        showShortToast("正在审核中");
                        break;
                    case "4":
                        Intent intent1 = new Intent(ChooseRoomActivity.this, AssestAuthActivity.class);
                        // Same as case "0" except that busiId is also sent.
                        intent1.putExtra("busiId", userPhone.getBusiId());
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("building", building);
                        intent1.putExtra("xqId", getIntent().getStringExtra("xqId"));
                        intent1.putExtra("roomId", chooseId);
                        intent1.putExtra("useName", getIntent().getStringExtra("useName"));
                        intent1.putExtras(bundle1);
                        startActivityForResult(intent1, AUTH_OWER_CODE);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks must hold; a RESULT_OK under any other request code is ignored.
        if (resultCode == RESULT_OK && requestCode == AUTH_OWER_CODE) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void getRoomTel(String roomId) {
        RequestParams requestParams = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/login/v1/room/" + roomId);
        x.http().get(requestParams, new PublicCallback(GET_USER_PHONE_CODE, this));
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("选择房号");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $RelativeLayout(R.id.rl_main);
        // This message is shown when a search matches no room.
        setNoContentView("无该房间号");

        rl_result_list = $RecyclerView(R.id.rl_result_list);
        rl_result_list.setLayoutManager(new LinearLayoutManager(this));
        resultStrList = new ArrayList<>();
        // The adapter is bound to this exact list object; afterTextChanged changes it in place and
        // calls notifyDataSetChanged, so the field must never be reassigned.
        resultAdapter = new TextAdapter(this, resultStrList);
        rl_result_list.setAdapter(resultAdapter);

        rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));

        clearBtn = findViewById(R.id.iv_search_clear);
        clearBtn.setOnClickListener(this);
        searchBox = findViewById(R.id.et_search);
        searchBox.setHint("请输入房间号");
    }

    private void initEvent() {
        //编辑框的房间号输入监听
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString();
                // Empty text hides the clear button and the result list, shows the full list again
                // and hides the no-content message.
                if (TextUtils.isEmpty(inputStr)) {
                    clearBtn.setVisibility(View.GONE);

                    rl_result_list.setVisibility(View.GONE);
                    rl_list.setVisibility(View.VISIBLE);
                    no_content_view.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    rl_result_list.setVisibility(View.VISIBLE);
                    rl_list.setVisibility(View.GONE);
                    resultStrList.clear();
                    // For example, with codes "1A01" and "2B03" and input "b", only "2B03"
                    // matches, through the upper-cased test in getResultList.
                    resultStrList.addAll(getResultList(inputStr));
                    if (resultStrList.size() == 0) {
                        no_content_view.setVisibility(View.VISIBLE);
                    } else {
                        no_content_view.setVisibility(View.GONE);
                    }
                    resultAdapter.notifyDataSetChanged();
                }
            }
        });

        resultAdapter.setOnRecyclerItemClick(new OnRecyclerItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions here come from the filtered list, so they index resultRoomList, not
                // roomList.
                chooseId = resultRoomList.get(position).getRoomId();
                getRoomTel(resultRoomList.get(position).getRoomId());
            }
        });
    }

    public List<String> getResultList(String content) {

        // Refilled on every call so it stays in step with the returned strings; before the room
        // list has loaded, the result is empty and the no-content view appears.
        resultRoomList.clear();
        if (roomList != null) {
            for (Room room : roomList) {
                // Matching is a substring test on the input as typed or upper-cased, and is
                // otherwise case-sensitive.
                if (room.getRoomCode().contains(content) || room.getRoomCode().contains(content.toUpperCase())) {
                    resultRoomList.add(room);
                }
            }
        }

        List<String> resultList = new ArrayList<>();

        for (Room room : resultRoomList) {
            resultList.add(room.getRoomCode());
        }
        return resultList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_search_clear:
                // Clearing the text fires afterTextChanged, which restores the full list and hides
                // this button.
                searchBox.setText("");
                break;
        }
    }
}
