/*
 * Runs one home-service order from start to finish. The service grid starts the order form with
 * the chosen item's code, and the form loads times, parts and the room. Its address field opens
 * the address list, which opens the address form for adding and for editing. Each result goes back
 * through receiveResult with the Intent that launched it, and the chosen address returns in the
 * list's result Intent. The order is checked in the store and on the history and details screens.
 * The address is then deleted, leaving the addresses table empty.
 */
package com.quanotra.skuser.service;

import static com.quanotra.skuser.service.Screens.open;
import static com.quanotra.skuser.service.Screens.row;
import static com.quanotra.skuser.service.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.outsideservice.AddOutSideServiceActivity;
import com.quanotra.skuser.activity.main.outsideservice.MyAddressActivity;
import com.quanotra.skuser.activity.main.outsideservice.NewAddressActivity;
import com.quanotra.skuser.activity.main.outsideservice.OutSideServiceActivity;
import com.quanotra.skuser.activity.main.outsideservice.OutSideServiceDetailsActivity;
import com.quanotra.skuser.activity.main.outsideservice.OutSideServiceHistroyActivity;
import com.quanotra.skuser.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Home services: pick an item, add and edit an address, order with a part, see it in the history, remove the address. */
public class HomeServiceTest extends AppTestBase {

    @Test
    public void orderAHomeServiceWithANewAddress() {
        signIn();
        OutSideServiceActivity items = open(OutSideServiceActivity.class, new Intent(RuntimeEnvironment.getApplication(), OutSideServiceActivity.class));
        RecyclerView grid = items.findViewById(R.id.rl_list);
        // The grid must show both seeded items before anything is tapped. Air-con repair is row 0.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("空调维修", text(row(grid, 0), R.id.tv_name));
        // No item is tapped before confirming, and the started Intent still carries O_AIRCON, the
        // code of row 0.
        items.findViewById(R.id.but_ok).performClick();
        Intent orderIntent = shadowOf(items).getNextStartedActivity();
        assertEquals("O_AIRCON", orderIntent.getStringExtra("subItemCode"));

        AddOutSideServiceActivity order = open(AddOutSideServiceActivity.class, orderIntent);
        RecyclerView parts = order.findViewById(R.id.rv_accessories);
        // The form loads parts, booking time, time period and room separately. The wait ends only
        // when all four are filled.
        waitFor(() -> parts.getAdapter() != null && text(order, R.id.tv_time).length() > 0
                && text(order, R.id.tv_period_time).length() > 0 && text(order, R.id.tv_room_name).length() > 0);
        assertEquals("预约时间段：08:00-18:00", text(order, R.id.tv_period_time));
        assertEquals(2, parts.getAdapter().getItemCount());

        // no address yet: add one, then edit it
        order.findViewById(R.id.ll_address).performClick();
        Intent addressesIntent = shadowOf(order).getNextStartedActivity();
        MyAddressActivity addresses = open(MyAddressActivity.class, addressesIntent);
        // no_content becoming visible shows that the list loaded and holds no address.
        waitFor(() -> addresses.findViewById(R.id.no_content).getVisibility() == View.VISIBLE);
        addresses.findViewById(R.id.but_new_address).performClick();
        saveAddress(addresses, "王五", "13900000009", "科技园一路1号", "新增地址成功");
        RecyclerView rows = addresses.findViewById(R.id.rv_my_address);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // A long press on the address row opens a popup with edit and delete choices, read from
        // the application's latest popup.
        row(rows, 0).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_editor).performClick();
        // Editing opens the same form activity, so saveAddress is reused with a different street
        // and the edit toast.
        saveAddress(addresses, "王五", "13900000009", "科技园二路2号", "编辑地址成功");
        waitFor(() -> "科技园二路2号".equals(text(row(rows, 0), R.id.tv_address_address)));

        // choose it for the order
        row(rows, 0).performClick();
        // The address list's result Intent carries the chosen address back to the order form,
        // where it fills the address field.
        shadowOf(order).receiveResult(addressesIntent, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("科技园二路2号", text(order, R.id.tv_address_address));

        // the picker opens on the earliest time the server offers; confirming keeps it
        String earliest = text(order, R.id.tv_time);
        order.findViewById(R.id.tv_time).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(earliest, text(order, R.id.tv_time));
        // closing the picker without a choice keeps that time for the order
        order.findViewById(R.id.tv_time).performClick();
        // Cancelling the picker must leave the time unchanged too, and the order below is checked
        // against that same earliest time.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        ((CheckBox) row(parts, 0).findViewById(R.id.cb_accessory_selected)).setChecked(true);
        ((EditText) order.findViewById(R.id.edt_problem_details)).setText("空调不制冷");
        order.findViewById(R.id.btn_submit).performClick();
        waitFor(order::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject placed = server.store.first("services", "orderReqMsg", "空调不制冷");
        assertEquals("SrOutRegion", Store.str(placed, "orderSubtype"));
        // The form shows the date with year, month and day markers, and the store keeps it with
        // hyphens. Replacing the markers turns a shown Y年M月D日 into Y-M-D before comparing.
        assertEquals(earliest.replace("年", "-").replace("月", "-").replace("日", ""), Store.str(placed, "orderBookingTime"));

        // The title icon opens the order history, and the first row is expected to be the order
        // just placed.
        items.findViewById(R.id.iv_title_right_img1).performClick();
        OutSideServiceHistroyActivity history = open(OutSideServiceHistroyActivity.class, shadowOf(items).getNextStartedActivity());
        RecyclerView historyRows = history.findViewById(R.id.rl_list);
        waitFor(() -> historyRows.getAdapter().getItemCount() > 0);
        View first = row(historyRows, 0);
        assertEquals("区外服务 | 空调维修", text(first, R.id.tv_reqair_type));
        first.performClick();
        OutSideServiceDetailsActivity details = open(OutSideServiceDetailsActivity.class, shadowOf(history).getNextStartedActivity());
        waitFor(() -> text(details, R.id.tv_address).length() > 0);
        // The details show the edited street, name and phone, so the order keeps the address as it
        // was when chosen.
        assertEquals("联系地址：科技园二路2号 王五 13900000009", text(details, R.id.tv_address));
        assertEquals("服务项：空调维修", text(details, R.id.tv_type));
        assertEquals("空调遥控器", text(row(details.findViewById(R.id.rl_list_accessories), 0), R.id.tv_accessory_name));

        // the address can be removed afterwards; the order keeps the address it was placed with
        MyAddressActivity again = open(MyAddressActivity.class, addressesIntent);
        RecyclerView againRows = again.findViewById(R.id.rv_my_address);
        waitFor(() -> againRows.getAdapter().getItemCount() == 1);
        row(againRows, 0).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        waitFor(() -> again.findViewById(R.id.no_content).getVisibility() == View.VISIBLE);
        assertEquals("删除地址成功", ShadowToast.getTextOfLatestToast());
        // The store's addresses table is empty, while the order details checked earlier keep their
        // own copy of the address.
        assertTrue(server.store.table("addresses").isEmpty());
    }

    /** Fills the address form that the list opened, saves it and hands the result back to the list. */
    private void saveAddress(MyAddressActivity addresses, String name, String mobile, String address, String toast) {
        // The list started the form. That Intent is taken here and handed back at the end, so the
        // list can match the result and reload.
        Intent formIntent = shadowOf(addresses).getNextStartedActivity();
        NewAddressActivity form = open(NewAddressActivity.class, formIntent);
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone_num)).setText(mobile);
        ((EditText) form.findViewById(R.id.et_address)).setText(address);
        form.findViewById(R.id.but_ok).performClick();
        // The form finishes only after the server accepts the address, and the given toast text
        // must then be the latest one.
        waitFor(form::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        shadowOf(addresses).receiveResult(formIntent, Activity.RESULT_OK, null);
    }
}
