/*
 * Supplies ImageViews for an adapter view of image URLs, loading each one with Glide over a
 * default drawable. A single image gets a fixed 150 by 200 cell passed through
 * DensityUtils.dip2px. Two or more images get square cells whose side is the width given to the
 * constructor.
 */
package com.quanotra.skuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanotra.skuser.R;
import com.quanotra.skuser.utils.DensityUtils;

import java.util.List;

public class AssociaImageAdapter extends BaseAdapter {

    private List<String> mImgList;
    private Context mContext;
    private int width;

    /**
     * The width is the side, in pixels, of the square cells used when there are two or more
     * images; a single image ignores it.
     */
    public AssociaImageAdapter(List<String> imgList, Context context, int width) {
        mImgList = imgList;
        mContext = context;
        this.width = width;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because its size is read directly.
        return mImgList.size();
    }

    @Override
    public String getItem(int i) {
        return mImgList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflating with a null root drops the layout's own layout params, which is why explicit
        // params are set below. The layout's root must be an ImageView for the cast to succeed.
        ImageView imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.image_layout, null, false);
        ViewGroup.LayoutParams lp;
        // The cell size depends on the total count, not on the index, so every cell in one list
        // shares one shape.
        if (mImgList.size() == 1) {
            lp = new AbsListView.LayoutParams(DensityUtils.dip2px(mContext, 150), DensityUtils.dip2px(mContext, 200));
        } else {
            lp = new AbsListView.LayoutParams(width, width);
        }
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The default drawable shows until Glide's load completes, and the request is tied to
        // mContext.
        imageView.setImageResource(R.drawable.icon_default_img);
        String imgUrl = mImgList.get(i);
        Glide.with(mContext).load(imgUrl).into(imageView);
        return imageView;
    }
}
