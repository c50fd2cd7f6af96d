/*
 * Second step of publishing a property listing. It reads an Assets object and a type string from
 * the launching intent and shows the asset's community and room names. It then collects listing
 * details through popup pickers, a two-way radio choice and an image grid. Each picker writes the
 * chosen label straight into the TextView that opened it, so the selections live only in the
 * views. The image grid is backed by imgList, which is kept ending with a "000000" marker entry:
 * tapping that entry opens the picture chooser, and the chooser's result in onActivityResult
 * rebuilds imgList and refreshes the adapter. Tapping any other entry opens a full-screen viewer.
 */
package com.quanotra.skuser.activity.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.activity.main.UpImageShowActivity;
import com.quanotra.skuser.adapter.ImageAdapter;
import com.quanotra.skuser.entity.Assets;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.DensityUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.popupselect.PopupSelectRoomTypeWindow;
import com.quanotra.skuser.view.popupselect.PopupSelectWindow;
import com.quanotra.skuser.view.popupselect.SelectorInfo;

import java.util.ArrayList;
import java.util.List;

public class PutHomeSecondActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private RadioButton rb_men, rb_famel;
    private ImageAdapter imageAdapter;
    private String type;
    /**
     * Listing asset passed in the serializable "assets" extra; initView dereferences it straight
     * away, so the launching intent must supply it.
     */
    private Assets assets;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_home_second);
        type = getIntent().getStringExtra("type");

        // getExtras() and the "assets" value must both be non-null here, because initView calls
        // assets.getXqName() right after.
        assets = (Assets) getIntent().getExtras().getSerializable("assets");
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
        $ImageView(R.id.iv_to_choose).setVisibility(View.GONE);
        $TextView(R.id.tv_xq_name).setText(assets.getXqName());
        $TextView(R.id.tv_room_name).setText(assets.getAssetName());


        //添加图片数据
        GridView grid_selected_img = $GridView(R.id.grid_view_img);
        // Marker entry placed after the images; onItemClick compares against the same literal to
        // tell it apart from real image paths.
        imgList.add("000000");
        $TextView(R.id.tv_price_name).setText("价格");
        // Cell size uses integer arithmetic: four-fifths of the screen width divided by 4, minus
        // 21 dp converted by dip2px. For example, a 1080 px width gives 1080*4/5/4 = 216 px before
        // the subtraction, and 1079 truncates to 215.
        imageAdapter = new ImageAdapter(imgList, this, DensityUtils.getWidth(this) * 4 / 5 / 4 - DensityUtils.dip2px(this, 21));
        grid_selected_img.setAdapter(imageAdapter);
        grid_selected_img.setOnItemClickListener(this);

        $TextView(R.id.tv_orientation).setOnClickListener(this);
        $TextView(R.id.tv_renovation).setOnClickListener(this);
        $TextView(R.id.tv_room_nums).setOnClickListener(this);
        $TextView(R.id.tv_rent_type).setOnClickListener(this);

        rb_men = $RadioButton(R.id.rb_men);
        rb_famel = $RadioButton(R.id.rb_famel);
        $ImageView(R.id.iv_men).setOnClickListener(this);
        $ImageView(R.id.iv_famel).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids with no case here are ignored.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_men:
                // The icons drive the radio buttons in pairs, so after either icon is tapped
                // exactly one of the two is checked.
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
            case R.id.tv_renovation:
                showChooseRenovation();
                break;
            case R.id.tv_room_nums:
                showChooseRoomNum();
                break;

            case R.id.tv_rent_type :
                showChooseRentType();
                break;

        }

    }

    private void showChooseRentType() {
        List<SelectorInfo> iLists = new ArrayList<>();

        // Every entry carries the id "1", so the listener relies on the name and position rather
        // than the id to tell choices apart.
        iLists.add(new SelectorInfo("1", "整租"));
        iLists.add(new SelectorInfo("1", "单间"));
        iLists.add(new SelectorInfo("1", "日租"));
        iLists.add(new SelectorInfo("1", "办公"));
        iLists.add(new SelectorInfo("1", "其他"));
        PopupSelectWindow.showItem(this, iLists, new PopupSelectWindow.OnSelectItemListener() {

            @Override
            public void selectedData(String id, String name, int position) {
                // The chosen label is written into the tapped view; no field records it.
                $TextView(R.id.tv_rent_type).setText(name);
            }


        });

    }

    /**
     * 装修
     */
    private void showChooseRenovation() {
        List<SelectorInfo> iLists = new ArrayList<>();

        iLists.add(new SelectorInfo("1", "豪华装修"));
        iLists.add(new SelectorInfo("1", "精装修"));
        iLists.add(new SelectorInfo("1", "简单装修"));
        iLists.add(new SelectorInfo("1", "毛坯"));
        // Same single-column popup as the rent type picker; the selected label replaces the text
        // of tv_renovation.
        PopupSelectWindow.showItem(this, iLists, new PopupSelectWindow.OnSelectItemListener() {

            @Override
            public void selectedData(String id, String name, int position) {
                $TextView(R.id.tv_renovation).setText(name);

            }


        });
    }

    /**
     * 房间数量
     */
    private void showChooseRoomNum() {
        // Three separate lists feed the three columns of the room-type popup, tagged "1", "2" and
        // "3" for room, hall and bath.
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
                // The three labels are joined without separators, e.g. "2室", "1厅" and "1卫" become
                // "2室1厅1卫".
                $TextView(R.id.tv_room_nums).setText(roomName + hallName + bathName);

            }
        });


    }

    /**
     * 朝向选择
     */
    private void showChooseOrientation() {
        // Ten direction options in a fixed order; the popup reports a position in this list, but
        // only the name is used.
        List<SelectorInfo> iLists = new ArrayList<>();

        iLists.add(new SelectorInfo("1", "东"));
        iLists.add(new SelectorInfo("1", "南"));
        iLists.add(new SelectorInfo("1", "西"));
        iLists.add(new SelectorInfo("1", "北"));
        iLists.add(new SelectorInfo("1", "南北"));
        iLists.add(new SelectorInfo("1", "东西"));
        iLists.add(new SelectorInfo("1", "东南"));
        iLists.add(new SelectorInfo("1", "西南"));
        iLists.add(new SelectorInfo("1", "东北"));
        iLists.add(new SelectorInfo("1", "西北"));
        PopupSelectWindow.showItem(this, iLists, new PopupSelectWindow.OnSelectItemListener() {

            @Override
            public void selectedData(String id, String name, int position) {
                $TextView(R.id.tv_orientation).setText(name);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so imgList stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainSelectorList(data);

                    // imgList is rebuilt from scratch: the real path of each selected item, then
                    // the marker is re-appended so the add cell stays last; without it the grid
                    // would offer no way to add more images.
                    imgList.clear();
                    for (LocalMedia m : selectList) {
                        imgList.add(m.getRealPath());
                    }
                    imgList.add("000000");
                    // Redraws the grid from the rebuilt imgList.
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes imgList directly because the adapter was built on that list, so the
        // marker's position is always the last one.
        String imgUrl = imgList.get(position);
        if ("000000".equals(imgUrl)) {//点击事件发生的位置是加号
            showPictureDialog();
        } else {
            //图片的点击事件
            Intent intent = new Intent(this, UpImageShowActivity.class);
            // The whole list, marker included, is sent with the tapped position so the viewer can
            // open at that image.
            intent.putStringArrayListExtra("imgUrl", (ArrayList<String>) imgList);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }


}
