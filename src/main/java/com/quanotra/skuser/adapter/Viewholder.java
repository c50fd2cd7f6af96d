/*
 * Row holder for TextAdapter that finds the single TextView tv_view once when the row is created.
 */
package com.quanotra.skuser.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.R;

class Viewholder extends RecyclerView.ViewHolder {
    public TextView tv_view;
    public Viewholder(@NonNull View view) {
        super(view);
        tv_view = view.findViewById(R.id.tv_view);
    }
}
