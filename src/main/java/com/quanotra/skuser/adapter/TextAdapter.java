/*
 * Lists plain strings in a RecyclerView using the shared Viewholder, and reports a tap on a row to
 * an OnRecyclerItemClick along with that row's position.
 */
package com.quanotra.skuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.interf.OnRecyclerItemClick;

import java.util.List;

public class TextAdapter extends RecyclerView.Adapter<Viewholder> {
    private Context context;
    private List<String> mList;
    private OnRecyclerItemClick onRecyclerItemClick;


    public TextAdapter(Context context, List<String> mList) {
        this.context = context;
        this.mList = mList;
    }
    /**
     * With this constructor the list stays null, so getItemCount returns 0 and no rows appear.
     */
    public TextAdapter(Context context) {
        this.context = context;
    }

    public OnRecyclerItemClick getOnRecyclerItemClick() {
        return onRecyclerItemClick;
    }

    public void setOnRecyclerItemClick(OnRecyclerItemClick onRecyclerItemClick) {
        this.onRecyclerItemClick = onRecyclerItemClick;
    }

    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(context).inflate(R.layout.item_text_view, viewGroup, false);
        // One listener is attached per inflated view and reads the position from the tag that
        // onBindViewHolder writes, so a reused view reports its latest position. A listener must
        // be set through setOnRecyclerItemClick before any row is tapped, because it is called
        // without a null check.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecyclerItemClick.onItemClick(mView,(int)mView.getTag());
            }
        });
        return new Viewholder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int i) {
        // The position is stored as a boxed Integer, which the int cast in the click handler
        // unboxes.
        viewholder.itemView.setTag(viewholder.getLayoutPosition());
        if (mList != null){
            viewholder.tv_view.setText(mList.get(viewholder.getLayoutPosition()));
        }

    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }
}
