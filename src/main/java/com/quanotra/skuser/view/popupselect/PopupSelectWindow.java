/*
 * Builds a focusable, full-width PopupWindow from popup_select_window and shows it at the bottom
 * of the activity, listing the names of the given SelectorInfo items. A row tap closes the popup
 * and passes that item's id, name and position to the listener; the cancel text only closes it.
 * The window is returned so the caller can dismiss it.
 */
package com.quanotra.skuser.view.popupselect;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quanotra.skuser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices popped up at the bottom of the activity; a tap hands the choice's id, name and
 * position to the listener and closes the list.
 */
public class PopupSelectWindow {

    public interface OnSelectItemListener {
        /**
         * position is the index in the list given to showItem.
         */
        void selectedData(String id, String name, int position);
    }

    public static PopupWindow showItem(Activity activity, List<SelectorInfo> items, OnSelectItemListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_select_window, null);
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        window.setOutsideTouchable(true);
        List<String> names = new ArrayList<>();
        // The names are copied once, in list order, so adapter row n is items entry n.
        for (SelectorInfo item : items) {
            names.add(item.getName());
        }
        ListView list = view.findViewById(R.id.lv_popup_select);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, v, position, id) -> {
            window.dismiss();
            // The item is found again in items by the tapped row's position, so that list must
            // keep its order while the popup is open.
            SelectorInfo item = items.get(position);
            listener.selectedData(item.getId(), item.getName(), position);
        });
        // Cancel closes the popup without calling the listener.
        view.findViewById(R.id.tv_popup_cancel).setOnClickListener(v -> window.dismiss());
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return window;
    }
}
