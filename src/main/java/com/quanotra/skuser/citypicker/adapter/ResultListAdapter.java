/*
 * Shows search matches one name per row. changeData swaps in a new list and refreshes, and a null
 * list shows as empty.
 */
package com.quanotra.skuser.citypicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.citypicker.model.City;

import java.util.List;

/**
 * The search results under the search box: one name per row; changeData shows a new result.
 */
public class ResultListAdapter extends BaseAdapter {
    private final Context context;
    private List<City> cities;

    public ResultListAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
    }

    /**
     * Keeps the caller's list reference as is, so the caller's later edits to it show on the next
     * refresh.
     */
    public void changeData(List<City> list) {
        this.cities = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public City getItem(int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // There is a single view type, so any recycled row can be reused directly.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cp_item_search_result_listview, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_item_result_listview_name)).setText(cities.get(position).getName());
        return view;
    }
}
