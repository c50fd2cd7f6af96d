/*
 * Fills a popup list with plain text items and highlights the one at choosePosition. getView
 * reuses views through a PopupHolder stored as the view's tag. As a result, findViewById and
 * gravity setup run only when a new view is inflated.
 */
package com.quanotra.skuser.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotra.skuser.R;

import java.util.ArrayList;

public class PopupAdapter extends BaseAdapter {
    private Context myContext;
    private ArrayList<String> myItems;
    private LayoutInflater inflater;
    private int myType;
    private int choosePosition;

    public PopupAdapter(Context context, ArrayList<String> items, int myType, int choosePosition) {
        myContext = context;
        myItems = items;
        this.myType = myType;
        this.choosePosition = choosePosition;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return myItems.size();
    }

    @Override
    public String getItem(int position) {
        return myItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupHolder holder = null;
        if (convertView == null) {
            holder = new PopupHolder();
            convertView = inflater.inflate(R.layout.top_popup_item, null);
            holder.itemNameTv = convertView.findViewById(R.id.popup_tv);
            // Gravity depends only on myType, which is fixed for the adapter, so setting it once
            // per inflated view is enough. 0 centers, 1 aligns left, 2 aligns right, and any other
            // value keeps the layout's own gravity.
            if (myType == 0) {
                holder.itemNameTv.setGravity(Gravity.CENTER);
            } else if (myType == 1) {
                holder.itemNameTv.setGravity(Gravity.LEFT);
            } else if (myType == 2) {
                holder.itemNameTv.setGravity(Gravity.RIGHT);
            }
            convertView.setTag(holder);
        } else {
            holder = (PopupHolder) convertView.getTag();
        }
        String name = getItem(position);
        holder.itemNameTv.setText(name);
        // Text color is set in both branches on every call, because a reused view may still carry
        // the highlight color from the position it showed before.
        if (position == choosePosition) {
            holder.itemNameTv.setTextColor(myContext.getResources().getColor(R.color.mainColor));
        } else {
            holder.itemNameTv.setTextColor(myContext.getResources().getColor(R.color.text_2));
        }
        return convertView;
    }

    private class PopupHolder {
        TextView itemNameTv;
    }
}
