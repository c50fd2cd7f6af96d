/*
 * Lets the user confirm who they are by typing the last four digits of one of the phone numbers
 * attached to a room. The room's numbers arrive as a JSON server response in the "roomTel" extra.
 * getPhone parses them and shows the first seven characters of the first number and the room name.
 * showChange and changePhone pick which number is checked by writing the shared position field.
 * Both the code input's callback and the next button compare the typed digits with characters 7 to
 * 10 of that number, and on a match they start AssestContactActivity with the incoming roomId and
 * useName extras.
 */
package com.quanotra.skuser.activity.main.assest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.UserPhone;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.CacheActivity;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.PswInputView;
import com.quanotra.skuser.view.pickerview.OptionsPickerView;
import com.quanotra.skuser.view.popupselect.SelectorInfo;

import java.util.ArrayList;
import java.util.List;

public class PhoneCodeActivity extends BaseActivity implements View.OnClickListener {

    private static final int GET_USER_PHONE_CODE = 1;
    /**
     * Numbers parsed from the "roomTel" extra. It stays null when that extra is empty, and each
     * handler below returns early in that case.
     */
    private List<String> ownMobiles;

    private PswInputView psw_input;
    private TextView tv_phone_head;
    private TextView tv_xq;
    /**
     * Index into ownMobiles of the number being verified. It starts at the first number and is
     * changed by the picker or by changePhone.
     */
    private int position = 0;
    /**
     * Last finished entry from the code input. Until the input has finished once, it is empty and
     * the next button shows the "enter last four digits" toast.
     */
    private String inputResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_code);
        visibleBar();
        initView();
        // Runs after initView because it writes to tv_phone_head and tv_xq, which initView looks
        // up.
        getPhone();
        CacheActivity.addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    /**
     * 获取手机号码
     */
    public void getPhone() {
        Gson gson = new Gson();
        String roomTel = getIntent().getStringExtra("roomTel");
        // Without the extra, no number or room is shown and ownMobiles stays null, so the later
        // checks all bail out.
        if (TextUtils.isEmpty(roomTel)) {
            return;
        }
        // The extra holds a whole response, and the room's numbers and name sit in its result.
        ResultEntity<UserPhone> resutEntity = gson.fromJson(roomTel,new TypeToken<ResultEntity<UserPhone>>(){}.getType());
        UserPhone userPhone = resutEntity.getResult();
        ownMobiles = userPhone.getOwnMobiles();
        String mphone = ownMobiles.get(0);
        // Only the first seven characters are shown. For an 11-digit number such as 13812345678
        // the header reads 1381234, and the user must type 5678.
        tv_phone_head.setText(mphone.substring(0, 7));
        tv_xq.setText(userPhone.getRoomName());
    }

    /**
     * Opens a picker that lists the seven-character prefix of each number. Choosing row n sets
     * position to n and shows that prefix, so the digits expected from the user follow the pick.
     */
    public void showChange() {
        if (ownMobiles == null) {
            return;
        }
        final OptionsPickerView optionsPickerView = new OptionsPickerView(this);
        optionsPickerView.show();
        ArrayList<String> arrayList = new ArrayList<>();
        final List<SelectorInfo>  selectorItems = new ArrayList<>();
        for (String ownMobile : ownMobiles) {
            // selectorItems and arrayList are filled in the same order, so the picker's row index
            // also indexes selectorItems and ownMobiles.
            selectorItems.add(new SelectorInfo(ownMobile.substring(0, 7), ownMobile.substring(0, 7)));
            arrayList.add(ownMobile.substring(0, 7));
        }
        optionsPickerView.setPicker(arrayList);
        optionsPickerView.setCyclic(false);
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                position = options1;
                tv_phone_head.setText(selectorItems.get(options1).getName());
            }
        });

    }

    /**
     * Toggles between the first two numbers without a picker: position 0 becomes 1 and shows the
     * second prefix, and 1 goes back to 0. It refuses when fewer than two numbers exist or the
     * first two are equal, since a switch would change nothing. A position above 1 set by the
     * picker is left as it is.
     */
    public void changePhone() {
        if (ownMobiles == null || ownMobiles.size() < 2 || ownMobiles.get(0).equals(ownMobiles.get(1))) {
            showShortToast("无可切换号码");
            return;
        }

        if (position == 0) {
            if (ownMobiles.size() > 1) {
                String mphone = ownMobiles.get(1);
                tv_phone_head.setText(mphone.substring(0, 7));
                position = 1;
            }

        } else if (position == 1) {
            String mphone = ownMobiles.get(0);
            tv_phone_head.setText(mphone.substring(0, 7));
            position = 0;
        }
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("身份认证");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $Button(R.id.btn_next).setOnClickListener(this);
        $TextView(R.id.tv_change_phone).setOnClickListener(this);
        tv_phone_head = $TextView(R.id.tv_phone_head);
        tv_xq = $TextView(R.id.tv_xq);

        psw_input = findViewById(R.id.psw_input);
        // Runs when the code input reports a finished entry, and moves on at once when it matches.
        psw_input.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                if (ownMobiles == null || ownMobiles.size() <= position) {
                    return;
                }
                String tel = ownMobiles.get(position);
                // Indexes 7 to 10 are the last four digits of an 11-character number, so each
                // number must have at least 11 characters.
                String mTel = tel.substring(7, 11);
                // Stored before the comparison, so the next button later checks the same entry,
                // including a wrong one.
                inputResult = result;
                if (!mTel.equals(result)) {
                    showShortToast("输入号码错误");
                    return;
                }
                Intent intent = new Intent(PhoneCodeActivity.this, AssestContactActivity.class);
                intent.putExtra("roomId", getIntent().getStringExtra("roomId"));
                intent.putExtra("useName", getIntent().getStringExtra("useName"));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_change_phone:
                showChange();
                break;
            case R.id.btn_next:
                // Repeats the callback's check, but against the stored inputResult instead of a
                // fresh entry.
                if (ownMobiles == null || ownMobiles.size() <= position) {
                    return;
                }
                String tel = ownMobiles.get(position);
                String mTel = tel.substring(7, 11);
                if (TextUtils.isEmpty(inputResult)) {
                    showShortToast("请输入号码后四位");
                    return;
                }
                if (!mTel.equals(inputResult)) {
                    showShortToast("输入号码错误");
                    return;
                }
                Intent intent = new Intent(this, AssestContactActivity.class);
                intent.putExtra("roomId", getIntent().getStringExtra("roomId"));
                intent.putExtra("useName", getIntent().getStringExtra("useName"));
                startActivity(intent);
                break;
        }
    }
}
