/*
 * Fetches one invoice by the sequence id from the intent and fills a read-only detail page from
 * the returned invoiceInfo. The status string decides which label text, color, invoice number and
 * image preview are shown. The same status gates whether tapping the image opens the PDF viewer.
 * Another row opens DetailsListActivity for the same sequence id. invoiceInfo stays null until the
 * response arrives, which the image click handler checks before use.
 */
package com.quanotra.skuser.activity.main.wypay.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.activity.main.PdfActivity;
import com.quanotra.skuser.entity.BillDetails;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.text.DecimalFormat;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * 发票详情
 */

public class BillDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code echoed back to onSuccess; the only request this screen sends is the invoice
     * detail GET in initData.
     */
    private static final int COMMIT_BILL_CODE = 1; //提交开票请求

    private LinearLayout ll_bill_img, ll_to_details, ll_tax_no;

    private TextView tv_bill_code,tv_bill_time,tv_fee, tv_bill_title, tv_tax_code, tv_remarks, tv_email,tv_bill_status;

    private ImageView iv_bill_img_to_display;

    private BillDetails billDetails;

    private String seqId;

    private BillDetails.InvoiceInfoBean invoiceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_details);
        // Read before initData builds the URL from it, and reused when opening the details list.
        seqId = getIntent().getStringExtra("seqId");
        visibleBar();
        initView();
        initData();

        // true 浅色主题 上图标
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initData() {
        RequestParams params = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/ar/v1/invoice/invoice/" + seqId);
        x.http().get(params, new PublicCallback(COMMIT_BILL_CODE, this));
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        super.onSuccess(requestCode, result);
        Gson gson = new Gson();
        // On a failed response the method returns, and the page keeps the defaults set in
        // initView, with the tax row and the image hidden.
        boolean isRight = httpResponse(gson, result);
        if (!isRight) {
            return;
        }

        switch (requestCode) {
            case COMMIT_BILL_CODE:
                ResultEntity<BillDetails> billDetailsResultEntity = gson.fromJson(result, new TypeToken<ResultEntity<BillDetails>>() {
                }.getType());
                billDetails = billDetailsResultEntity.getResult();
                invoiceInfo = billDetails.getInvoiceInfo();



                //抬头种类
                String invoiceTitleType = invoiceInfo.getInvoiceTitleType();
                // The tax number row starts hidden in initView and is shown for any title type
                // other than "Person", a null type included.
                if ("Person".equals(invoiceTitleType)) {

                } else {
                    ll_tax_no.setVisibility(View.VISIBLE);
                }


                tv_bill_time.setText(invoiceInfo.getInvoiceDate()); //时间
                // The "0.00" pattern always prints two decimals, so an amount of 12.5 shows as
                // "12.50元".
                DecimalFormat df = new DecimalFormat("0.00");
                tv_fee.setText(df.format(invoiceInfo.getInvoiceAmount())+"元"); //费用
                tv_bill_title.setText(invoiceInfo.getInvoiceTitleName()); //发票抬头
                tv_tax_code.setText(invoiceInfo.getTaxNo());
                tv_remarks.setText(invoiceInfo.getRemark());
                tv_email.setText(invoiceInfo.getEmail());


                // Hidden first so that only the issued and offset states below reveal the invoice
                // number; every other status leaves it hidden.
                tv_bill_code.setVisibility(View.GONE); //先默认隐藏
                String status = invoiceInfo.getStatus();

                // Switching on a String requires status to be non-null. Values not listed reach
                // default and change neither the status label nor the image visibility.
                switch (status) {
                    case "MakeOuted":
                        tv_bill_status.setText("查看发票");
                        tv_bill_code.setVisibility(View.VISIBLE);
                        tv_bill_code.setText("发票号" + invoiceInfo.getInvoiceNo());
                        tv_bill_status.setTextColor(getResources().getColor(R.color.text_9));
                        iv_bill_img_to_display.setVisibility(View.VISIBLE);
                        break;

                    // Offset invoices are shown like issued ones, but onClick opens the PDF only
                    // for "MakeOuted", so tapping this image does nothing.
                    case "Offseted": //冲红冲抵状态
                        tv_bill_status.setText("查看发票");
                        tv_bill_code.setVisibility(View.VISIBLE);
                        tv_bill_code.setText("发票号" + invoiceInfo.getInvoiceNo());
                        tv_bill_status.setTextColor(getResources().getColor(R.color.text_9));
                        iv_bill_img_to_display.setVisibility(View.VISIBLE);
                        break;

                    // The cancelled, failed and in-progress states hide the image preview; only
                    // the in-progress state uses the orange color.
                    case "Canceled":
                        tv_bill_status.setText("已作废");

                        tv_bill_status.setTextColor(getResources().getColor(R.color.text_9));
                        iv_bill_img_to_display.setVisibility(View.GONE);
                        break;
                    case "Failed":
                        tv_bill_status.setText("开票失败");

                        tv_bill_status.setTextColor(getResources().getColor(R.color.text_9));
                        iv_bill_img_to_display.setVisibility(View.GONE);
                        break;
                    case "MakeOuting":
                        tv_bill_status.setText("开票中");

                        tv_bill_status.setTextColor(getResources().getColor(R.color.price_color_orange));
                        iv_bill_img_to_display.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

                break;

        }
    }


    private void initView() {
        $TextView(R.id.tv_title).setText("发票详情");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $LinearLayout(R.id.ll_to_details).setOnClickListener(this);


        //要显示的发票图片
        ll_bill_img = $LinearLayout(R.id.ll_bill_img); //外面的布局, 用于点击操作
        ll_bill_img.setOnClickListener(this);
        iv_bill_img_to_display = $ImageView(R.id.iv_bill_img_to_display); //要展示的图片
        // Stays hidden until the response reports a status that reveals it.
        iv_bill_img_to_display.setVisibility(View.GONE);

        tv_bill_code = $TextView(R.id.tv_bill_code); //发票号
        tv_bill_time = $TextView(R.id.tv_bill_time); //开票时间
        tv_bill_status = $TextView(R.id.tv_bill_status); //开票状态
        tv_bill_title = $TextView(R.id.tv_bill_title); //抬头
        ll_tax_no = $LinearLayout(R.id.ll_tax_no);
        ll_tax_no.setVisibility(View.GONE);
        tv_tax_code = $TextView(R.id.tv_tax_code); //纳税识别号
        tv_fee = $TextView(R.id.tv_fee); //开票金额
        tv_remarks = $TextView(R.id.tv_remarks); //备注
        tv_email = $TextView(R.id.tv_email); //电子邮件

        $LinearLayout(R.id.ll_to_details).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_back) {
            finish();

        }
        else if (i == R.id.ll_bill_img) {

            // The null check covers taps made before the response has arrived and set invoiceInfo.
            if (invoiceInfo != null &&"MakeOuted".equals(invoiceInfo.getStatus())) {
                Intent intent = new Intent(this, PdfActivity.class);
                intent.putExtra("url",invoiceInfo.getInvoiceImgUrl());
                startActivity(intent);

            }
        }

        else if (i == R.id.ll_to_details) {

            // Passes the same seqId that loaded this page, so the opened list refers to this
            // invoice.
            Intent intent = new Intent(this, DetailsListActivity.class);
            intent.putExtra("seqId",seqId);
            startActivity(intent);

        }
    }
}
