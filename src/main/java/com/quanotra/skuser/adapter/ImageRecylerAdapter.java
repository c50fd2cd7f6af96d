/*
 * Binds a list of image URLs to RecyclerView cells that are bare ImageViews, each loaded through
 * Glide with a placeholder drawable. onCreateViewHolder builds the view and hands its sizing to
 * the overridable layoutCell, so a subclass can change the cell shape and keep the binding and
 * loading.
 */
package com.quanotra.skuser.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quanotra.skuser.R;

import java.util.List;

/**
 * The images of a service (their URLs) as square cells of a grid RecyclerView, loaded with Glide.
 */
public class ImageRecylerAdapter extends RecyclerView.Adapter<ImageRecylerAdapter.ViewHolder> {
    /**
     * Protected so that a subclass's layoutCell can read display metrics through it.
     */
    protected Context mContext;
    private List<String> mList;

    public ImageRecylerAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        layoutCell(imageView);
        return new ViewHolder(imageView);
    }

    /** A square cell of the grid. */
    protected void layoutCell(ImageView imageView) {
        // Converts 80dp to pixels. At density 2 the height is 160px and the margin is 160 / 20 =
        // 8px on each side. The width fills the cell instead of being fixed.
        int side = (int) (80 * mContext.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side);
        int margin = side / 20;
        lp.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The placeholder also covers a recycled cell until its new image arrives. The list is
        // only indexed when getItemCount is above zero, so a null list is never read here.
        Glide.with(mContext).load(mList.get(position)).placeholder(R.drawable.icon_default_img).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty grid.
        return mList != null ? mList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        ViewHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
