/*
 * Adapter that places header views before all rows of another adapter and shifts every position by
 * the header count when it delegates. Each header gets its own view type (100000 plus its index),
 * and onCreateViewHolder maps that type back to the stored view. All other types, and all
 * bindings, go to the inner adapter with the position reduced by the header count. An observer on
 * the inner adapter re-announces its changes at shifted positions, so callers keep notifying the
 * inner adapter only.
 */
package com.quanotra.skuser.view.adapter.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter and shows the added header views above its rows. Changes announced
 * by the wrapped adapter (notifyDataSetChanged, ...) refresh the wrapper too.
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Base for header view types: header i gets 100000 + i.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;

    private final List<View> headerViews = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter innerAdapter;

    @SuppressWarnings("rawtypes")
    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
        // Registered once, in the constructor, so every later change announced by the inner
        // adapter reaches this wrapper.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Inner positions become outer ones by adding the header count: with 2 headers, a
                // change to inner row 0 is announced for outer row 2.
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are announced as a full refresh instead of being mapped one by one.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // Full refresh, because every row below the new header shifts down by one.
        notifyDataSetChanged();
    }

    private int getHeadersCount() {
        return headerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            return BASE_ITEM_TYPE_HEADER + position;
        }
        // Rows after the headers: with 2 headers, outer position 3 asks the inner adapter about
        // its row 1.
        return innerAdapter.getItemViewType(position - getHeadersCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Decodes the type back to a header index; a type outside 0 to header count − 1 belongs to
        // the inner adapter.
        int header = viewType - BASE_ITEM_TYPE_HEADER;
        if (header >= 0 && header < getHeadersCount()) {
            // The header view itself becomes the holder's item view; the anonymous subclass is
            // needed because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(headerViews.get(header)) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < getHeadersCount()) {
            // Headers are shown as given; nothing is bound to them.
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        // Headers plus inner rows; with no headers, the count equals the inner adapter's.
        return getHeadersCount() + innerAdapter.getItemCount();
    }
}
