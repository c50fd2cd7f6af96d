/*
 * Publishes a text-and-images share. The text comes from edt_content and the images are shown in a
 * grid through ImageAdapter over the base-class imgList. Tapping publish checks that the text is
 * non-empty and then starts the base-class image step with imgList. The uploadImgEnd override then
 * calls submit, which posts the text with netPaths converted to a JSON list. Every return from
 * another activity refreshes the grid, and a response that passes httpResponse closes the screen
 * with RESULT_OK.
 */
package com.quanotra.skuser.activity.main.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.adapter.ImageAdapter;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.DensityUtils;
import com.quanotra.skuser.utils.JsonList;
import com.quanotra.skuser.utils.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * 发布图文
 */
public class AddImageContextActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code shared by the PublicCallback in submit and the check in onSuccess.
     */
    private static final int ADD_IMG_CONTENT_CODE = 0X01;

    private EditText edt_content;
    private ImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_image_context);
        visibleBar();

        initView();

        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        AppUtils.setAndroidNativeLightStatusBar(this,true);
    }

    private void initView() {
        $LinearLayout(R.id.ll_back).setVisibility(View.GONE);
        $LinearLayout(R.id.ll_tv_back).setVisibility(View.VISIBLE);
        $LinearLayout(R.id.ll_tv_back).setOnClickListener(this);
        $TextView(R.id.tv_title).setText("发布图文");
        TextView tv_title_right = $TextView(R.id.tv_title_right);
        tv_title_right.setText("发布");
        tv_title_right.setOnClickListener(this);
        edt_content = $EditText(R.id.edt_content);
        GridView grid_view_img = $GridView(R.id.grid_view_img);
        // imgList gets one entry before the adapter is built, so the grid starts with one item.
        imgList.add("000000");

        // The item width is the screen width minus 34 dp and 57 px, split four ways with integer
        // division. For example, a 1080 px screen at density 3 gives (1080 − 102 − 57) / 4 = 230
        // px.
        imageAdapter = new ImageAdapter(imgList,this,(DensityUtils.getWidth(this) - DensityUtils.dip2px(this,34) - 57) / 4);
        grid_view_img.setAdapter(imageAdapter);
        // This class implements only View.OnClickListener, so passing `this` here relies on the
        // base class being an item-click listener for the grid.
        grid_view_img.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_tv_back:
            finish();
                break;
            case R.id.tv_title_right:
                if(TextUtils.isEmpty(edt_content.getText().toString().trim())){
                    showShortToast("请输入文字描述");
                    return;
                }
                // Images are not required here; only the text is checked before the image step
                // starts.
                uploadImgStart(imgList);

                break;
            default:
                break;
        }
    }


    @Override
    public void uploadImgEnd() {
        super.uploadImgEnd();
        // submit runs only after the base class ends the image step, so netPaths is read after
        // that step.
        submit();
    }


    private void submit(){
        JSONObject obj = new JSONObject();
        try {
            // The trimmed description is sent under the key postTitle, because there is no
            // separate title field.
            obj.put("postTitle",edt_content.getText().toString().trim());
            obj.put("imgList", JsonList.toJsonList(netPaths));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = HttpUtils.getBaseJsonRequestParams(this,Constants.BASE_URL + "/bbs/v1/share",obj);
        x.http().post(params, new PublicCallback(ADD_IMG_CONTENT_CODE,this));
        ;}

    @Override
    public void onSuccess(int requestCode, String result) {
        super.onSuccess(requestCode, result);
        Gson gson = new Gson();
        if (!httpResponse(gson, result)) {
            return;
        }

        if(requestCode == ADD_IMG_CONTENT_CODE){
            showShortToast("发布成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The grid is refreshed on every return, whatever the request or result code, so changes
        // the base class made to imgList become visible.
        imageAdapter.notifyDataSetChanged();
    }
}
