/*
 * Publishing form for a second-hand home. It sets up the title bar, an image grid backed by
 * imgList with a trailing "000000" marker entry, a two-way radio choice and three pickers.
 * Orientation and the two-option field use an OptionsPickerView whose selected index maps back
 * into a local list, while room layout uses a three-column popup. Chosen values are written
 * straight into the TextViews that opened the pickers. Tapping the marker cell opens the picture
 * chooser, and any other cell opens a full-screen viewer at that position.
 */
package com.quanotra.skuser.activity.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.activity.main.UpImageShowActivity;
import com.quanotra.skuser.adapter.ImageAdapter;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.DensityUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.pickerview.OptionsPickerView;
import com.quanotra.skuser.view.popupselect.PopupSelectRoomTypeWindow;
import com.quanotra.skuser.view.popupselect.SelectorInfo;

import java.util.ArrayList;
import java.util.List;

public class SecondHandHomeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private RadioButton rb_men,rb_famel;
    private ImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_hand_home);
        visibleBar();
        initView();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initView() {


        $TextView(R.id.tv_title).setText("发布房源");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        TextView tv_title_right = $TextView(R.id.tv_title_right);
        tv_title_right.setText("发布");
        tv_title_right.setOnClickListener(this);
        //添加图片数据
        GridView grid_selected_img = $GridView(R.id.grid_view_img);
        // Marker entry appended after any images; onItemClick matches this literal to open the
        // picture chooser.
        imgList.add("000000");
        // Cell size: four-fifths of the screen width divided by 4 in integer math, minus 21 dp via
        // dip2px; a 1080 px width gives 216 px before the subtraction.
        imageAdapter = new ImageAdapter(imgList, this, DensityUtils.getWidth(this) * 4 / 5 / 4 - DensityUtils.dip2px(this, 21));
        grid_selected_img.setAdapter(imageAdapter);
        grid_selected_img.setOnItemClickListener(this);

        rb_men = $RadioButton(R.id.rb_men);
        rb_famel = $RadioButton(R.id.rb_famel);
        $ImageView(R.id.iv_men).setOnClickListener(this);
        $ImageView(R.id.iv_famel).setOnClickListener(this);
        $TextView(R.id.tv_orientation).setOnClickListener(this);
        $TextView(R.id.tv_room_nums).setOnClickListener(this);
        $TextView(R.id.tv_if_can_read).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids with no case here are ignored.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_men:
                // Both buttons are set together so exactly one is checked after either icon is
                // tapped.
                rb_men.setChecked(true);
                rb_famel.setChecked(false);
                break;
            case R.id.iv_famel:
                rb_men.setChecked(false);
                rb_famel.setChecked(true);
                break;
            case R.id.tv_orientation:
                showChooseOrientation();
                break;
            case R.id.tv_room_nums:
                showChooseRoomNum();
                break;
            case R.id.tv_if_can_read:
                showChooseIfCanReadNum();
                break;

        }

    }

    private void showChooseIfCanReadNum() {
        OptionsPickerView pvCustomOptions = new OptionsPickerView(this);
        pvCustomOptions.show();
        // iLists is final so the listener can read it; options1 is the chosen row's index in it.
        final ArrayList<String> iLists = new ArrayList<>();
        iLists.add("公平");
        iLists.add("不公平");
        pvCustomOptions.setPicker(iLists);
        pvCustomOptions.setCyclic(false);

        // option2 and options3 are not used, since only one list is passed to setPicker.
        pvCustomOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // e.g. options1 = 0 writes "公平", and 1 writes "不公平".
                $TextView(R.id.tv_if_can_read).setText(iLists.get(options1));
            }
        });

    }

    /**
     * 房间数量
     */
    private void showChooseRoomNum() {
        // Three separate lists feed the room, hall and bath columns of the popup, tagged "1", "2"
        // and "3".
        List<SelectorInfo> roomInfos = new ArrayList<>();
        roomInfos.add(new SelectorInfo("1", "1室"));
        roomInfos.add(new SelectorInfo("1", "2室"));
        roomInfos.add(new SelectorInfo("1", "3室"));
        roomInfos.add(new SelectorInfo("1", "4室"));

        List<SelectorInfo> hallInfos = new ArrayList<>();
        hallInfos.add(new SelectorInfo("2", "1厅"));
        hallInfos.add(new SelectorInfo("2", "2厅"));
        hallInfos.add(new SelectorInfo("2", "3厅"));

        List<SelectorInfo> bathInfos = new ArrayList<>();
        bathInfos.add(new SelectorInfo("3", "1卫"));
        bathInfos.add(new SelectorInfo("3", "2卫"));

        PopupSelectRoomTypeWindow.showItem(this, roomInfos, hallInfos, bathInfos, new PopupSelectRoomTypeWindow.OnSelectItemListener() {
            @Override
            public void selectedData(String roomId, String roomName, int roomIndex, String hallId, String hallName, int hallIndex,
                                     String bathId, String bathName, int bathIndex) {
                // Labels are joined without separators, e.g. "3室", "2厅" and "2卫" give "3室2厅2卫".
                $TextView(R.id.tv_room_nums).setText(roomName + hallName + bathName);

            }
        });


    }
    /**
     * 朝向选择
     */
    private void showChooseOrientation() {
        OptionsPickerView pvCustomOptions = new OptionsPickerView(this);
        pvCustomOptions.show();
        // Ten directions; the picker's index options1 maps straight into this list.
        final ArrayList<String> iLists = new ArrayList<>();
        iLists.add("东");
        iLists.add("南");
        iLists.add("西");
        iLists.add("北");
        iLists.add("南北");
        iLists.add("东西");
        iLists.add("东南");
        iLists.add("西南");
        iLists.add("东北");
        iLists.add("西北");
        pvCustomOptions.setPicker(iLists);
        pvCustomOptions.setCyclic(false);

        pvCustomOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // e.g. options1 = 4 selects "南北", the fifth entry.
                $TextView(R.id.tv_orientation).setText(iLists.get(options1));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with request code 188 reaches the refresh; other results leave
        // the grid untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择
                case 188:
                    // 图片选择结果回调
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes imgList directly, as the adapter was built on that list.
        String imgUrl = imgList.get(position);
        if ("000000".equals(imgUrl)) {//点击事件发生的位置是加号
            showPictureDialog();
        } else {
            //图片的点击事件
            Intent intent = new Intent(this, UpImageShowActivity.class);
            // The whole list, marker included, is passed with the tapped position so the viewer
            // opens at that image.
            intent.putStringArrayListExtra("imgUrl", (ArrayList<String>) imgList);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }
}
