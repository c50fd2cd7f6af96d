/*
 * Lets a user publish an idle-goods listing or edit an existing one. onCreate builds the form.
 * When a "details" extra is present, initData fills the form from that JSON and keeps the parsed
 * item in resultUnused. On submit the fields are validated, and imgList is split into entries
 * already starting with "http", kept in netImagPath, and the rest, handed to uploadImgStart.
 * uploadImgEnd then calls putUnuser, which builds the JSON body and sends a PUT to modifyGoods
 * when editing or a POST to increaseGoods otherwise. A successful reply under request code 1
 * closes the screen with RESULT_OK.
 */
package com.quanotra.skuser.activity.main.unused;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.activity.main.UpImageShowActivity;
import com.quanotra.skuser.adapter.ImageAdapter;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.UnusedDatils;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.DensityUtils;
import com.quanotra.skuser.utils.JsonList;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class PutUnusedActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

    /**
     * Request code given to PublicCallback for the save call. onSuccess compares against the
     * literal 1, so the two must change together.
     */
    private static final int PUT_UNUSER_CODE = 1;
    private EditText edt_phone;
    private EditText edt_price;
    private EditText edt_details;
    private EditText edt_title;
    private ImageAdapter imageAdapter;

    /**
     * Entries of imgList that already start with "http". It is rebuilt on every submit so these
     * pictures are sent again without being uploaded.
     */
    private List<String> netImagPath = new ArrayList<>();
    /**
     * Null when creating a new item and set by initData in edit mode. A non-null value makes
     * putUnuser add goodsId and choose the modify endpoint.
     */
    private UnusedDatils resultUnused;
    private CheckBox check_if_change;//是否可换

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_unused);
        visibleBar();
        initView();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);
        AppUtils.setAndroidNativeLightStatusBar(this,true);
        // Edit mode applies only when the caller passes a non-empty "details" JSON string;
        // otherwise the form starts blank with just the marker cell in the grid.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("details"))){
            initData();
        }
    }

    /**
     * Builds the body from the trimmed form fields, and the price goes out as the typed text
     * without parsing. A JSONException is only printed, so the request is still sent with whatever
     * fields were put before it.
     */
    public void putUnuser(){
        JSONObject jsonObject = new JSONObject();
        try {
            if(resultUnused!=null){
                jsonObject.put("goodsId",resultUnused.getGoodsId());
            }
            jsonObject.put("goodsName",edt_title.getText().toString().trim());
            jsonObject.put("goodsDec",edt_details.getText().toString().trim());
            jsonObject.put("price",edt_price.getText().toString().trim());
            jsonObject.put("mobile",edt_phone.getText().toString().trim());
            // Stored as the strings "1" and "0"; initData reads the same "1" back to tick the box.
            if(check_if_change.isChecked()){
                jsonObject.put("isChange","1");
            }else{
                jsonObject.put("isChange","0");
            }

            // Joins netPaths and the pictures that were already remote URLs in a new list, so one
            // list carries every picture URL.
            List<String> allPaths = netPaths;
            // When no picture was already remote, allPaths stays the netPaths list itself rather
            // than a copy. Otherwise netPaths come first: netPaths [a] and netImagPath [b, c] give
            // [a, b, c].
            if(netImagPath!=null&&netImagPath.size()>0){
                allPaths = new ArrayList<>();
                if(netPaths!=null){
                    allPaths.addAll(netPaths);
                }
                allPaths.addAll(netImagPath);
            }

            if(allPaths!=null&&allPaths.size()>0){
                // The first URL doubles as the cover image, so in the example above goodsImgUrl is
                // a.
                jsonObject.put("goodsImgUrl",allPaths.get(0));
            }
            jsonObject.put("picUrlList",  JsonList.toJsonList(allPaths));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both branches use the same callback code, so onSuccess handles create and edit
        // identically.
        if(resultUnused!=null){
            RequestParams params = HttpUtils.getBaseJsonRequestParams(this,Constants.BASE_URL + "/good/v1/modifyGoods",jsonObject);
            x.http().request(HttpMethod.PUT,params,new PublicCallback(PUT_UNUSER_CODE, this));
        }else{
            RequestParams params = HttpUtils.getBaseJsonRequestParams(this,Constants.BASE_URL + "/good/v1/increaseGoods",jsonObject);
            x.http().post(params,new PublicCallback(PUT_UNUSER_CODE, this));
        }

    }

    @Override
    public void onSuccess(int requstCode, String json) {
        super.onSuccess(requstCode, json);
        // Puts the marker entry back if it is gone, before the response is checked, so the
        // add-picture cell reappears even when the save fails.
        if(!imgList.contains("000000")){
            imgList.add("000000");
        }
        Gson gson = new Gson();
        if (!httpResponse(gson,json)){
            return;
        }
        // 1 is PUT_UNUSER_CODE. The RESULT_OK set here is what makes the list screen reload.
        if(requstCode ==1){
            showShortToast("上传成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("发布闲置物品");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $Button(R.id.btn_submit).setOnClickListener(this);
        GridView recyImg = $GridView(R.id.grid_view_img);
        // The marker entry is added before the adapter is built; onItemClick treats it as the
        // add-picture cell.
        imgList.add("000000");
        // Cell width is a quarter of four fifths of the screen width, minus 21dp. On a 1080-pixel
        // screen 1080*4/5/4 = 216, and if dip2px gives 63 each cell is 153 pixels.
        recyImg.setAdapter(imageAdapter = new ImageAdapter(imgList,this,DensityUtils.getWidth(this) * 4/5/4 - DensityUtils.dip2px(this,21)));
        recyImg.setOnItemClickListener(this);
        edt_title = $EditText(R.id.edt_title);
        edt_details = $EditText(R.id.edt_details);
        edt_price = $EditText(R.id.edt_price);
        edt_phone = $EditText(R.id.edt_phone);
        check_if_change = $CheckBox(R.id.check_if_change);
    }

    //初始化数据
    private void initData() {
        Gson gson = new Gson();
        imgList.clear();
        // The extra holds a whole ResultEntity response, so the item is taken from getResult().
        resultUnused = ((ResultEntity<UnusedDatils>) gson.fromJson(getIntent().getStringExtra("details"),new TypeToken<ResultEntity<UnusedDatils>>(){}.getType())).getResult();
        edt_title.setText(resultUnused.getGoodsName());
        edt_details.setText(resultUnused.getGoodsDec());
        edt_price.setText(resultUnused.getPrice());
        edt_phone.setText(resultUnused.getMobile());
        if("1".equals(resultUnused.getIsChange())){
            check_if_change.setChecked(true);
        }else{
            check_if_change.setChecked(false);
        }
        if(imgList.contains("000000")){
            imgList.remove("000000");
        }
        // The set drops duplicate URLs and keeps the server order of the pictures.
        LinkedHashSet picUrlSet = new LinkedHashSet<>(resultUnused.getPicUrlList());
        ArrayList list = new ArrayList<>(picUrlSet);
        imgList.addAll(list);
        // Appending the marker last keeps the add-picture cell after the existing pictures.
        imgList.add("000000");
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back :
                finish();
                break;
            case R.id.btn_submit:
                // Checks run in order and stop at the first failure. They require a trimmed title
                // of 1 to 30 characters, details of 1 to 180, a non-empty price, a phone of
                // exactly 11 characters, and at least one picture.
                if(TextUtils.isEmpty(edt_title.getText().toString().trim())){
                    showShortToast("请输入标题");
                    return;
                }else if(edt_title.getText().toString().trim().length()>30){
                    showShortToast("标题不得大于30字");
                    return;
                }if(TextUtils.isEmpty(edt_details.getText().toString().trim())){
                    showShortToast("请描述物品详情");
                    return;
                }else if(edt_details.getText().toString().trim().length()>180){
                    showShortToast("描述物品详情不得大于160字");
                    return;
                }else if(TextUtils.isEmpty(edt_price.getText().toString().trim())){
                    showShortToast("请输入价格");
                    return;
                }else if(TextUtils.isEmpty(edt_phone.getText().toString().trim())){
                    showShortToast("请输入手机号");
                    return;
                }else  if(edt_phone.getText().toString().trim().length()!=11){
                    showShortToast("请输入正确手机号");
                    return;
                }else if((imgList.contains("000000")&&imgList.size()==1)
                        ||(!imgList.contains("000000")&&imgList.size()==0)){
                    showShortToast("图片不能为空");
                    return;
                }
                List<String> stringList = new ArrayList<>();
                // Cleared first so tapping submit twice does not list the same remote URL twice.
                netImagPath.clear();
                for (String imgPath : imgList) {
                    // The prefix test separates pictures already on the server from entries still
                    // to upload.
                    if (imgPath.startsWith("http")) {
                        netImagPath.add(imgPath);
                    } else {
                        stringList.add(imgPath);
                    }
                }
                // The save request is not sent here; it follows in uploadImgEnd.
                uploadImgStart(stringList);
                break;
        }
    }

    @Override
    public void uploadImgEnd() {
        super.uploadImgEnd();
        // Ties the save to the end of the picture upload step, so the body is built then rather
        // than at tap time.
        putUnuser();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The marker cell opens the picture chooser. Any other cell opens the image viewer at that
        // position with request code 1000.
        if("000000".equals(imgList.get(position))){
            showPictureDialog();
        }else{
            Intent intent = new Intent(this,UpImageShowActivity.class);
            // The cast requires imgList to be an ArrayList at run time.
            intent.putStringArrayListExtra("imgUrl", (ArrayList<String>) imgList);
            intent.putExtra("position",position);
            startActivityForResult(intent,1000);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws the grid for every returning screen, whatever the request and result codes, so
        // changes made to imgList meanwhile are shown.
        imageAdapter.notifyDataSetChanged();
    }
}
