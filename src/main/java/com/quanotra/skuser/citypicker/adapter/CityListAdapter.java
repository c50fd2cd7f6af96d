/*
 * Backs a ListView with a locate row at position 0 followed by the entries, so each entry's row is
 * its list index plus one. The constructor precomputes the first row of each letter for the side
 * bar's jumps. getView decides whether to show a letter header by comparing an entry's letter with
 * the one before it, which relies on entries of a letter being contiguous. Clicks go to an
 * optional listener: the locate row reports either the located city or a retry, depending on the
 * stored locate state.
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
import com.quanotra.skuser.citypicker.model.LocateState;
import com.quanotra.skuser.citypicker.utils.PinyinUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The picker list: the locate row first, then the entries in the order given (already sorted by
 * letter), each letter's first entry under a letter header. getLetterPosition gives the row where
 * a letter's entries start, for the side letter bar.
 */
public class CityListAdapter extends BaseAdapter {
    /**
     * Two view types stop ListView from handing a recycled entry row to the locate row, or the
     * reverse.
     */
    private static final int VIEW_TYPE_LOCATE = 0;
    private static final int VIEW_TYPE_CITY = 1;

    private final Context context;
    private final List<City> cities;
    private final Map<String, Integer> letterIndexes = new HashMap<>();
    private OnCityClickListener onCityClickListener;
    /**
     * Starts as LOCATING, so the locate row shows its in-progress text until updateLocateState is
     * called.
     */
    private int locateState = LocateState.LOCATING;
    private String locatedCity;

    public interface OnCityClickListener {
        void onCityClick(City city);

        void onLocateClick();
    }

    public CityListAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
        // Walking backwards lets the lowest index of each letter overwrite later ones. The +1
        // skips the locate row. For entries A1, A2, B1: B maps to 3, then A to 2, then A to 1.
        for (int i = cities.size() - 1; i >= 0; i--) {
            letterIndexes.put(letterOf(i), i + 1);
        }
    }

    private String letterOf(int index) {
        return PinyinUtils.getFirstLetter(cities.get(index).getPinyin());
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.onCityClickListener = listener;
    }

    /** Row of the first entry under the letter, or -1 when no entry has it. */
    public int getLetterPosition(String letter) {
        Integer position = letterIndexes.get(letter);
        return position == null ? -1 : position;
    }

    /**
     * notifyDataSetChanged redraws the locate row with the new text and click behaviour.
     */
    public void updateLocateState(int state, String city) {
        this.locateState = state;
        this.locatedCity = city;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_LOCATE : VIEW_TYPE_CITY;
    }

    @Override
    public int getCount() {
        return cities.size() + 1;
    }

    @Override
    public City getItem(int position) {
        // Row 0 has no entry, so it returns null.
        return position == 0 ? null : cities.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (position == 0) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.cp_view_locate_city, parent, false);
            }
            TextView state = view.findViewById(R.id.tv_located_city);
            if (locateState == LocateState.SUCCESS) {
                state.setText(locatedCity);
            } else if (locateState == LocateState.FAILED) {
                state.setText("定位失败，点击重试");
            } else {
                state.setText("正在定位…");
            }
            // The lambda reads locateState when clicked, so a later state update changes what the
            // click does without rebinding.
            view.setOnClickListener(v -> {
                if (onCityClickListener != null) {
                    if (locateState == LocateState.SUCCESS) {
                        // Only the located name is filled in; the id and pinyin are empty.
                        onCityClickListener.onCityClick(new City("", locatedCity, ""));
                    } else {
                        onCityClickListener.onLocateClick();
                    }
                }
            });
            return view;
        }
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cp_item_city_listview, parent, false);
        }
        final City city = cities.get(position - 1);
        TextView letter = view.findViewById(R.id.tv_item_city_listview_letter);
        TextView name = view.findViewById(R.id.tv_item_city_listview_name);
        String current = letterOf(position - 1);
        // Row 1 always gets a header. For A1, A2, B1, rows 1 and 3 show headers and row 2 hides
        // its header.
        boolean first = position == 1 || !current.equals(letterOf(position - 2));
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        letter.setText(current);
        name.setText(city.getName());
        // Only the name text is clickable, not the header above it.
        name.setOnClickListener(v -> {
            if (onCityClickListener != null) {
                onCityClickListener.onCityClick(city);
            }
        });
        return view;
    }
}
