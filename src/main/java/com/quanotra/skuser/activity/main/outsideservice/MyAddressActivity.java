/*
 * Shows the user's saved addresses fetched from the server. A tap on a row returns that address to
 * the caller as the activity result. A long press opens a bottom popup to edit or delete the row.
 * Every server reply arrives in onSuccess, keyed by the request code given to PublicCallback:
 * LIST_ADDRESS_CODE refills the list, and a successful DELETE_ADDRESS_CODE triggers a reload. The
 * field address is shared by the adapter, the popup actions and addressDelete. Adding and editing
 * happen in NewAddressActivity, and any RESULT_OK coming back from it reloads the list.
 */
package com.quanotra.skuser.activity.main.outsideservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.entity.Address;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class MyAddressActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rl_list;
    /**
     * LIST_ADDRESS_CODE and DELETE_ADDRESS_CODE route replies in onSuccess. ADD_ADDRESS is the
     * startActivityForResult code for both the add and the edit form, and onActivityResult does
     * not look at it.
     */
    private static final int LIST_ADDRESS_CODE = 1,ADD_ADDRESS = 2,DELETE_ADDRESS_CODE = 3, EDIT_ADDRESS_CODE = 4;
    /**
     * Backing list for the adapter. It is created once in initView and refilled in place on each
     * list reply, so the adapter always reads the same reference.
     */
    private List<Address> addressList;
    private MyAddressAdapter adapter;
    private PopupWindow popupWindow;
    private LinearLayout noContent;
    private TextView tv_no_content;
    private static int temp = -1;
    /**
     * Address that the popup's edit and delete entries act on. Both the adapter's bind and its
     * long press write it.
     */
    private Address address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        visibleBar();
        // initView creates addressList, adapter, noContent and rl_list, all of which the list
        // reply in onSuccess writes to.
        initView();
        initData();
        //处理状态栏
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initData() {
        //获取地址列表
        RequestParams requestParams = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/service/v1/listAddress");
        x.http().get(requestParams,new PublicCallback(LIST_ADDRESS_CODE,MyAddressActivity.this));
    }

    private void addressDelete(){
        JSONObject jsonObject = new JSONObject();
        // When address is null the body is posted as an empty JSON object with no id.
        try {
            if(address!=null){
                jsonObject.put("id",address.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/service/v1/deleteAddress",jsonObject);
        // The reply returns as DELETE_ADDRESS_CODE, and onSuccess reloads the list when the delete
        // succeeded.
        x.http().post(requestParams,new PublicCallback(DELETE_ADDRESS_CODE,MyAddressActivity.this));
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("我的地址");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        // Empty-state view, shown in place of the list when there are no addresses.
        noContent = $LinearLayout(R.id.no_content);
        tv_no_content = $TextView(R.id.tv_no_content);
        tv_no_content.setText("暂无地址");
        rl_list = $RecyclerView(R.id.rv_my_address);
        addressList = new ArrayList<>();
        adapter = new MyAddressAdapter();
        // The adapter is attached before any data arrives; getItemCount gives 0 until the first
        // list reply fills addressList.
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        rl_list.setAdapter(adapter);
        $Button(R.id.but_new_address).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the back button, the add button and the three popup entries, which
        // showPopWindow wires to this activity.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.but_new_address:
                Intent intent = new Intent(MyAddressActivity.this,NewAddressActivity.class);
                intent.putExtra("type","newAddress");
                // The form returns RESULT_OK only after a successful save, and onActivityResult
                // turns that into a reload.
                startActivityForResult(intent,ADD_ADDRESS);
                break;
            case R.id.tv_cancle:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_editor:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Intent intent1 = new Intent(MyAddressActivity.this,NewAddressActivity.class);
                // Edit mode needs this Serializable address; the form prefills its fields from it
                // and posts its id back.
                intent1.putExtra("address",address);
                intent1.putExtra("type","editAddress");
                startActivityForResult(intent1,ADD_ADDRESS);
                break;
            case R.id.tv_delete:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Deletes at once, with no confirmation step, using the address stored by the long
                // press.
                addressDelete();
                break;
        }
    }

    @Override
    public void onSuccess(int reqCode, String resp) {
        super.onSuccess(reqCode, resp);
        Gson gson = new Gson();
        // When httpResponse returns false, none of the handling below runs.
        if (!httpResponse(gson, resp))
            return;
        switch (reqCode){
            case LIST_ADDRESS_CODE:
                // A parse with a wildcard type only checks for a null result so the empty state
                // can be shown; the typed parse below fills the list.
                ResultEntity<?> resultEntity = gson.fromJson(resp, new TypeToken<ResultEntity<?>>(){}.getType());
                if(resultEntity.getResult() == null){
                    if(noContent!=null){
                        noContent.setVisibility(View.VISIBLE);
                        rl_list.setVisibility(View.GONE);
                    }
                }
                // Clearing first makes a reload replace the old rows instead of appending; if the
                // result is null the list simply stays empty.
                addressList.clear();
                ResultEntity<List<Address>> type = gson.fromJson(resp, new TypeToken<ResultEntity<List<Address>>>(){}.getType());
                if(type.getResult() != null){
                    addressList.addAll(type.getResult());
                }
                adapter.notifyDataSetChanged();
                // Visibility follows the final size and overrides the earlier check. For example,
                // a reply whose result is an empty array passes the null check but gives size 0,
                // so the empty state is shown here.
                if(addressList.size()==0){
                    noContent.setVisibility(View.VISIBLE);
                    rl_list.setVisibility(View.GONE);
                }else{
                    noContent.setVisibility(View.GONE);
                    rl_list.setVisibility(View.VISIBLE);
                }
                break;
            case DELETE_ADDRESS_CODE:
                ResultEntity<?> resultEntity1 = gson.fromJson(resp, new TypeToken<ResultEntity<?>>(){}.getType());
                // Only resultCode 1 counts as deleted; any other code leaves the list unchanged
                // and shows no message.
                if(resultEntity1.getResultCode()==1){
                    showShortToast("删除地址成功");
                    initData();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads, whatever the request code. Leaving the form through back or
        // finish without setResult yields RESULT_CANCELED, which keeps the current list.
        if(resultCode == Activity.RESULT_OK){
            initData();
        }
    }

    //我的地址列表
    class MyAddressAdapter extends RecyclerView.Adapter<ViewHolder>{
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MyAddressActivity.this).inflate(R.layout.item_my_address, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Every bind overwrites the shared address, so after scrolling it holds whichever row
            // was bound last.
            address = addressList.get(position);
            holder.tv_address_name.setText(address.getName());
            holder.tv_address_phone.setText(address.getMobile());
            holder.tv_address_address.setText(address.getAddress());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap sends this row back under the key address as a Serializable extra with
                    // RESULT_OK and closes the screen. The position used is the one captured when
                    // the row was bound.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("address", addressList.get(position));
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Reassigns address to the pressed row, because later binds may have
                    // overwritten it; the popup's edit and delete entries read it.
                    address = addressList.get(position);
                    showPopWindow();
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return addressList!=null?addressList.size():0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_address_name,tv_address_phone,tv_address_address;
        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_address_name = itemView.findViewById(R.id.tv_address_name);
            this.tv_address_phone = itemView.findViewById(R.id.tv_address_phone);
            this.tv_address_address = itemView.findViewById(R.id.tv_address_address);
        }
    }

    private void showPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_address, null);
        // A new popup is built on each long press and replaces the stored reference, which the
        // cancel, edit and delete cases dismiss.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        $TextView(contentView, R.id.tv_delete).setOnClickListener(this);
        $TextView(contentView, R.id.tv_editor).setOnClickListener(this);
        $TextView(contentView, R.id.tv_cancle).setOnClickListener(this);
        //点击空白处消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //设置透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAtLocation($RelativeLayout(R.id.rl_main), Gravity.BOTTOM, 0, 0);

        //设置进入时背景变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole activity window to 0.7 alpha while the popup shows. The dismiss listener
        // below restores it to 1, so every way of closing the popup, including an outside touch,
        // undoes the dimming.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        //设置消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

}
