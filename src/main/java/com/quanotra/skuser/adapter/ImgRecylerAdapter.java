/*
 * Keeps the parent's binding and Glide loading and changes only the cell layout, stacking
 * full-width images with a gap below each.
 */
package com.quanotra.skuser.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The pictures of an item (their URLs) one under another at full width, loaded with Glide.
 */
public class ImgRecylerAdapter extends ImageRecylerAdapter {

    public ImgRecylerAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected void layoutCell(ImageView imageView) {
        // A WRAP_CONTENT height together with adjustViewBounds lets each image's height follow its
        // aspect ratio at full width.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 5dp of gap below each image, which is 15px at density 3.
        lp.bottomMargin = (int) (5 * mContext.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(lp);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
