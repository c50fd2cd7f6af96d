/*
 * Drives invoices for fee payments: picking a payment with no invoice, filling in and submitting
 * the form, reopening it, then reading the invoice history, one invoice's detail, its PDF link and
 * its payment records. A second test checks that the form refuses an empty title and a company
 * title without a tax code, and that neither refusal adds an invoice row to the store.
 */
package com.quanotra.skuser.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.PdfActivity;
import com.quanotra.skuser.activity.main.wypay.bill.BillDetailActivity;
import com.quanotra.skuser.activity.main.wypay.bill.BillHistoryActivity;
import com.quanotra.skuser.activity.main.wypay.bill.BillMainActivity;
import com.quanotra.skuser.activity.main.wypay.bill.DetailsListActivity;
import com.quanotra.skuser.activity.main.wypay.bill.DrawBillActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** Invoices for payments, their history and detail. */
public class InvoiceTest extends FeeTestBase {

    @Test
    public void anInvoiceForAPaymentIsDrawnListedAndOpened() {
        signIn();
        BillMainActivity bills = Robolectric.buildActivity(BillMainActivity.class).setup().get();
        // The list loads asynchronously; the wait ends once the parking fee row is shown.
        waitFor(() -> screen(bills).contains("tv_fee_name: 停车费"));
        assertTrue(!screen(bills).contains("tv_fee_name: 物业费")); // P1 has its invoice already
        ((RecyclerView) bills.findViewById(R.id.rl_list)).getChildAt(0).performClick();
        // Tapping a row selects it, and the selected total updates at once to that payment's
        // 150.00.
        assertTrue(screen(bills).contains("tv_fee_total: 共150.00元"));
        bills.findViewById(R.id.btn_next).performClick();
        Intent toDraw = shadowOf(bills).getNextStartedActivityForResult().intent;
        // Only the selected payment's record id travels to the form.
        assertEquals(Collections.singletonList("P2"), toDraw.getStringArrayListExtra("recIds"));

        DrawBillActivity draw = Robolectric.buildActivity(DrawBillActivity.class, toDraw).setup().get();
        assertTrue(screen(draw).contains("tv_fee: 150.00元"));
        ((EditText) draw.findViewById(R.id.edt_bill_title)).setText("张三");
        ((EditText) draw.findViewById(R.id.edt_emails)).setText("zhangsan@example.com");
        draw.findViewById(R.id.btn_submit).performClick();
        // A successful submit shows a toast and finishes the form.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(draw.isFinishing());
        // A new form opened with the same intent starts with the title just submitted, so the
        // title is kept between visits.
        DrawBillActivity again = Robolectric.buildActivity(DrawBillActivity.class, toDraw).setup().get();
        assertEquals("张三", ((EditText) again.findViewById(R.id.edt_bill_title)).getText().toString());

        BillHistoryActivity history = Robolectric.buildActivity(BillHistoryActivity.class).setup().get();
        waitFor(() -> screen(history).contains("tv_status: 开票中"));
        assertTrue(screen(history).contains("tv_bill_code: 发票号：04400192"));
        ((RecyclerView) history.findViewById(R.id.rl_list)).getChildAt(1).performClick();
        // Row 1 is the issued invoice whose detail, amount and PDF are checked next.
        BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        waitFor(() -> screen(detail).contains("tv_bill_status: 查看发票"));
        assertTrue(screen(detail).contains("tv_fee: 288.00元"));
        detail.findViewById(R.id.ll_bill_img).performClick();
        // Tapping the invoice picture opens the PDF viewer with the invoice's download address in
        // the url extra.
        Intent toPdf = shadowOf(detail).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), toPdf.getComponent().getClassName());
        assertEquals("https://einvoice.example/pdf/04400192.pdf", toPdf.getStringExtra("url"));
        detail.findViewById(R.id.ll_to_details).performClick();
        // The records link opens the list of payments behind the invoice, the 288.00 checked
        // below.
        DetailsListActivity recs = Robolectric.buildActivity(DetailsListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> screen(recs).contains("tv_fee: ¥288.00"));
    }

    @Test
    public void anEmptyTitleAndACompanyWithoutTaxCodeAreRefused() {
        signIn();
        // The form is opened directly with the extras the bill list would send, skipping that
        // screen.
        Intent toDraw = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DrawBillActivity.class)
                .putStringArrayListExtra("recIds", new ArrayList<>(Collections.singletonList("P2"))).putExtra("totalFee", 150.0);
        DrawBillActivity draw = Robolectric.buildActivity(DrawBillActivity.class, toDraw).setup().get();
        draw.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
        ((RadioButton) draw.findViewById(R.id.rb_company)).setChecked(true);
        ((EditText) draw.findViewById(R.id.edt_bill_title)).setText("阳光科技有限公司");
        draw.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入税号", ShadowToast.getTextOfLatestToast());
        // Settling lets any request set off by the taps complete, so the single row left shows
        // neither refused submit stored an invoice.
        settle();
        assertEquals(1, server.store.table("invoices").size());
    }
}
