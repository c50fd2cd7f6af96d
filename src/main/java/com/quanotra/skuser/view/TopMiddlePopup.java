package com.quanotra.skuser.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quanotra.skuser.R;
import com.quanotra.skuser.adapter.PopupAdapter;

import java.util.ArrayList;

/**
 * A drop-down list of choices shown under a filter bar, over a dimmed rest of the screen: a tap on
 * a choice goes to the given listener, a tap on the dimmed part closes the list. myType and
 * choosePosition go to PopupAdapter (text alignment, the highlighted choice).
 */
public class TopMiddlePopup extends PopupWindow {

    public TopMiddlePopup(Context context, int width, int height, ArrayList<String> items,
                          AdapterView.OnItemClickListener onItemClickListener, int myType, int choosePosition) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(context.getResources().getColor(R.color.white));
        listView.setAdapter(new PopupAdapter(context, items, myType, choosePosition));
        listView.setOnItemClickListener(onItemClickListener);
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View shade = new View(context);
        shade.setOnClickListener(v -> dismiss());
        content.addView(shade, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    /** Drops the list down under the given view. */
    public void show(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }
}
