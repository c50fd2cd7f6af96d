/*
 * Inflates a three-column layout into a focusable, full-width PopupWindow shown at the bottom of
 * the activity's decor view. column fills each ListView, in single-choice mode, with the names
 * from one SelectorInfo list and checks row 0. The confirm click reads the three checked positions
 * and passes each column's id, name and index to the listener. The window is returned so the
 * caller can also dismiss it.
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
 * A layout picker popped up at the bottom of the activity: three lists side by side (rooms, halls,
 * bathrooms), one choice in each (the first is preselected); 确定 hands the three choices to the
 * listener and closes the picker.
 */
public class PopupSelectRoomTypeWindow {

    /**
     * Receives each column's choice as its id, its display name and its index in the list passed
     * to showItem.
     */
    public interface OnSelectItemListener {
        void selectedData(String roomId, String roomName, int roomIndex, String hallId, String hallName, int hallIndex,
                          String bathId, String bathName, int bathIndex);
    }

    public static PopupWindow showItem(Activity activity, final List<SelectorInfo> rooms, final List<SelectorInfo> halls,
                                       final List<SelectorInfo> baths, final OnSelectItemListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_select_room_type_window, null);
        // The last argument makes the popup focusable, so it takes key input such as back while it
        // is shown.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        window.setOutsideTouchable(true);
        final ListView lvRoom = column(activity, view, R.id.lv_room, rooms);
        final ListView lvHall = column(activity, view, R.id.lv_hall, halls);
        final ListView lvBath = column(activity, view, R.id.lv_bath, baths);
        view.findViewById(R.id.tv_popup_cancel).setOnClickListener(v -> window.dismiss());
        view.findViewById(R.id.tv_popup_confirm).setOnClickListener(v -> {
            window.dismiss();
            // The positions come from each list's single-choice state, so a confirm without any
            // tap reports 0, 0, 0 from the preselection.
            int r = lvRoom.getCheckedItemPosition(), h = lvHall.getCheckedItemPosition(), b = lvBath.getCheckedItemPosition();
            // The indexes are looked up again in the lists given to showItem, so those lists must
            // keep their order while the popup is open.
            listener.selectedData(rooms.get(r).getId(), rooms.get(r).getName(), r, halls.get(h).getId(), halls.get(h).getName(), h,
                    baths.get(b).getId(), baths.get(b).getName(), b);
        });
        // Anchored to the decor view, so the popup sits at the bottom of the whole window,
        // whichever view the caller is in.
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return window;
    }

    private static ListView column(Activity activity, View root, int id, List<SelectorInfo> items) {
        List<String> names = new ArrayList<>();
        // A column shows only the names; the ids stay in the list and are found by position on
        // confirm.
        for (SelectorInfo item : items) {
            names.add(item.getName());
        }
        ListView list = root.findViewById(id);
        // Single choice keeps one checked row per column; tapping another row moves the check.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, names));
        // Preselects the first row so each column has a value before any tap.
        list.setItemChecked(0, true);
        return list;
    }
}
