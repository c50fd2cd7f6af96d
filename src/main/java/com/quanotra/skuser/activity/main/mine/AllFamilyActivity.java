/*
 * Lists the people authorised on one room, taken from the Assets passed as the "assest" extra, and
 * lets the user add members and remove non-owners. The list is fetched with a GET to authCusts and
 * drawn by the inner FamilyAdapter over familyList. Deleting sends a DELETE to authCust and, on
 * success, fetches the whole list again rather than removing the row locally. Adding opens
 * AddFamilyActivity for a result, and any RESULT_OK reply also triggers a refetch. Both requests
 * go through PublicCallback and are told apart in onSuccess by their type codes.
 */
package com.quanotra.skuser.activity.main.mine;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.entity.Assets;
import com.quanotra.skuser.entity.Family;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * 家庭成员管理
 */
public class AllFamilyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request type codes passed to PublicCallback and handed back to onSuccess to tell the two
     * responses apart.
     */
    private static final int GET_FAMILY_CODE = 1;
    private static final int DELETE_CUST_CODE = 2;
    private FamilyAdapter adapter;
    private Assets assets;
    /**
     * Created in initView and afterwards only cleared and refilled, so the adapter, which reads
     * this field directly, always sees the current rows.
     */
    private List<Family> familyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_family);
        visibleBar();
        // Must be read before initView and initData, which both take the room from it.
        assets = (Assets) getIntent().getExtras().getSerializable("assest");
        initView();
        initData();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initData() {
        // The room id is the only query parameter, e.g. room 42 requests .../authCusts?roomId=42.
        RequestParams params= HttpUtils.getBaseRequestParams(this,Constants.BASE_URL + "/asset/v1/authCusts"+"?roomId="+assets.getAssetId());
        x.http().get(params, new PublicCallback(GET_FAMILY_CODE, this));
    }
    //删除家庭成员
    private void deletFamily(int position) {
        // The member is identified by the room id together with the realId of the row at this
        // position in familyList, the index it had when its row was last bound.
        Map<String,Object> param=new HashMap<>();
        param.put("roomId",assets.getAssetId());
        param.put("realId",familyList.get(position).getRealId());
        RequestParams params= HttpUtils.getBaseRequestParams(this,Constants.BASE_URL + "/asset/v1/authCust"+requstToString(param));
        x.http().request(HttpMethod.DELETE, params, new PublicCallback(DELETE_CUST_CODE, this));
    }

    @Override
    public void onSuccess(int type, String result) {
        super.onSuccess(type, result);
        Gson gson = new Gson();
        if (!httpResponse(gson, result)) {
            return;
        }
        switch (type) {
            case GET_FAMILY_CODE:
                // Here the result field holds a plain array of members, so it is parsed straight
                // into a List<Family>.
                ResultEntity<List<Family>> familyResultEntity = gson.fromJson(result, new TypeToken<ResultEntity<List<Family>>>() {
                }.getType());
                // Clear and refill in place so the adapter keeps its reference to the same list.
                familyList.clear();
                familyList.addAll(familyResultEntity.getResult());
                adapter.notifyDataSetChanged();
                if (familyList == null || familyList.size() == 0) {
                    no_content_view.setVisibility(View.VISIBLE);
                } else {
                    no_content_view.setVisibility(View.GONE);
                }
                break;
            case DELETE_CUST_CODE:
                showShortToast("删除成功");
                // Reload from the server so the rows and their positions match what the server now
                // holds.
                initData();
                break;
        }
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("家庭成员");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $ImageView(R.id.iv_to_choose).setVisibility(View.GONE);
        $TextView(R.id.tv_xq_name).setText(assets.getXqName());
        $TextView(R.id.tv_room_name).setText(assets.getAssetName());
        // The "资产编号:" prefix is what the copy handler later splits on to recover the bare id.
        $TextView(R.id.tv_room_id).setText("资产编号:" + assets.getAssetId());
        $TextView(R.id.tv_copy).setOnClickListener(this);
        ImageView ivAdd = $ImageView(R.id.iv_title_right_img1);
        // The add button is shown and wired only when the room's own realType is "Owner";
        // otherwise it stays hidden.
        if ("Owner".equals(assets.getRealType())) {
            ivAdd.setImageResource(R.drawable.icon_set_family);
            ivAdd.setVisibility(View.VISIBLE);
            ivAdd.setOnClickListener(this);
        } else {
            ivAdd.setVisibility(View.GONE);
        }
        RecyclerView rlAssest = $RecyclerView(R.id.rl_list);
        rlAssest.setLayoutManager(new LinearLayoutManager(this));
        familyList = new ArrayList<>();
        rlAssest.setAdapter(adapter = new FamilyAdapter());
        setNoContentView("暂无家庭成员");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_title_right_img1:
                Intent aa_intent = new Intent();
                aa_intent.setClass(this, AddFamilyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("assest", assets);
                aa_intent.putExtras(bundle);
                // Passes the same Assets on so the add screen shows this room and posts its id.
                startActivityForResult(aa_intent, 22);
                break;
            case R.id.tv_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Splits the shown text on the colon and copies the part after it, e.g.
                // "资产编号:A101" copies "A101".
                cmb.setPrimaryClip(ClipData.newPlainText(null, $TextView(R.id.tv_room_id).getText().toString().trim().split(":")[1]));
                ToastUtils.showToast(AllFamilyActivity.this, "已复制");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that reports RESULT_OK causes a refetch, whatever its request code.
        if (resultCode == RESULT_OK) {
            initData();
        }
    }

    /**
     * Adapter that reads familyList from the enclosing activity; its item count is 0 when the list
     * is null.
     */
    class FamilyAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(AllFamilyActivity.this).inflate(R.layout.item_family, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Family family = familyList.get(position);
            // Picks the head icon from the member's relation code; a code outside these five sets
            // no image here.
            switch (family.getRealType()){
                case "Owner":
                    holder.iv_family_head.setImageResource(R.drawable.icon_host_family);
                    break;
                case "Renter":
                    holder.iv_family_head.setImageResource(R.drawable.icon_tenants_family);
                    break;
                case "household":
                    holder.iv_family_head.setImageResource(R.drawable.icon_household_family);
                    break;
                case "Relative":
                    holder.iv_family_head.setImageResource(R.drawable.icon_friends_family);
                    break;
                case "Other":
                    holder.iv_family_head.setImageResource(R.drawable.icon_another_family);
                    break;
            }
            holder.tv_family_name.setText(family.getCustName());
            holder.tv_family_phone.setText(family.getMobile());
            // A long press offers to delete any member except an owner, who gets a message
            // instead; returning true consumes the press.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (!"Owner".equals(family.getRealType())) {
                        showDelete(position);
                    } else {
                        showShortToast("业主请前往物业中心移除");
                    }
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return familyList != null ? familyList.size() : 0;
        }
    }


    /**
     * Holds the three views of item_family so binding does not look them up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_family_head;
        private TextView tv_family_name, tv_family_phone;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_family_head = itemView.findViewById(R.id.iv_family_head);
            tv_family_name = itemView.findViewById(R.id.tv_family_name);
            tv_family_phone = itemView.findViewById(R.id.tv_family_phone);
        }
    }

    /**
     * Confirmation dialog; only the positive button sends the delete, and the negative one just
     * lets the dialog close.
     */
    private void showDelete(final int position) {
        new AlertDialog.Builder(AllFamilyActivity.this)
                .setMessage("是否删除该成员")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletFamily(position);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }
}
