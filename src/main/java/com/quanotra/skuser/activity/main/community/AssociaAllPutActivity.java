/*
 * Shows a scroll view that holds a header view and a list, with a back button that closes the
 * page. onCreate sets the layout and calls initView. initView wires the list, the back button and
 * the scroll listener, and measures the header once it has been laid out. As the NestedScrollView
 * scrolls, onScrollChange uses the measured header height and the computed title-bar height to
 * fade the title bar's background from fully transparent to fully opaque.
 */
package com.quanotra.skuser.activity.main.community;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.adapter.AssociationAdapte;
import com.quanotra.skuser.entity.Association;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.util.ArrayList;

public class AssociaAllPutActivity extends BaseActivity implements View.OnClickListener, NestedScrollView.OnScrollChangeListener {

    /**
     * 头部高度
     */
    private int headHeight;
    /**
     * 标题栏高度
     */
    private float titleHeight;
    /**
     * 标题需要渐变的区域
     */
    private LinearLayout ll_title,ll_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_put);
        visibleBar();
        initView();
//        初始化沉浸式
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_blue), 0);
//        设置状态栏黑色字体
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }



    private void initView(){


        RecyclerView rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));

        $LinearLayout(R.id.ll_back).setOnClickListener(this);

        ArrayList<Association> datas = new ArrayList<>();

        AssociationAdapte adapte = new AssociationAdapte(0,datas,this);
//        禁止自身滚动
        rl_list.setNestedScrollingEnabled(false);
        NestedScrollView nest_scroll = findViewById(R.id.nest_scroll);
        nest_scroll.setOnScrollChangeListener(this);
        ll_title = $LinearLayout(R.id.ll_title);
//        初始化顶部透明度
        ll_title.setBackgroundColor(Color.argb(0, 39, 194, 65));
//        获取头部对象
        ll_head = $LinearLayout(R.id.ll_head);
//        设置顶部头部最大高
        titleHeight = getResources().getDimension(R.dimen.abc_action_bar_default_height_material) + getStatusBarHeight(this);
        // The header height is known only after layout, so it is read in the first global-layout
        // callback. The listener then removes itself, so headHeight is set once; until then it
        // stays 0.
        ll_head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                headHeight = ll_head.getHeight();
            }
        });

        rl_list.setAdapter(adapte);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // There are three ranges. At or above the top the bar is transparent. Across the fade
        // distance (headHeight minus titleHeight) alpha grows linearly. Past it the bar is opaque.
        // If headHeight is still 0, or is no taller than titleHeight, the middle range is empty
        // and any scroll down jumps straight to opaque.
        if (scrollY<=0){
            ll_title.setBackgroundColor(Color.argb(0, 39, 194, 65));
        }else if (scrollY>0 && scrollY<=headHeight-titleHeight){
            // titleHeight is a float, so this divides in floating point. Example: headHeight 600
            // and titleHeight 200 give a 400 px fade distance; scrollY 100 gives percent 0.25, and
            // alpha is (int) 63.75 = 63.
            float percent = scrollY / (headHeight-titleHeight);
            int alpha = (int) (percent * 255);
            ll_title.setBackgroundColor(Color.argb(alpha, 39, 194, 65));
        }else {
            ll_title.setBackgroundColor(Color.argb(255, 39, 194, 65));
        }
    }

}
