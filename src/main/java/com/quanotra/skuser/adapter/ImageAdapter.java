/*
 * Supplies square image cells for an AdapterView, one per string in the list. Each string is
 * either the upload marker, a remote URL or a local file path, and getView picks how to load it
 * from that.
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

import java.io.File;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private List<String> mImgList;
    private Context mContext;
    private int width;

    public ImageAdapter(List<String> mImgList, Context mContext, int width) {
        this.mImgList = mImgList;
        this.mContext = mContext;
        this.width = width;
    }

    @Override
    public int getCount() {
        return mImgList.size();
    }

    @Override
    public String getItem(int position) {
        return mImgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A fresh view is inflated on every call rather than reusing the passed view. Each one is
        // sized width by width pixels and center-cropped, so the cells stay square.
        final ImageView imageView =
                (ImageView) LayoutInflater.from(mContext).inflate(R.layout.image_layout, null, false);
        imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The default image is set first so the cell is never blank while Glide loads.
        imageView.setImageResource(R.drawable.icon_default_img);
        // "000000" marks the upload placeholder slot
        if ("000000".equals(mImgList.get(position))) {
            imageView.setImageResource(R.drawable.icon_upload_img);
        } else {
            // Any string starting with "http", including "https" URLs, is loaded remotely. Every
            // other string is read as a local file path.
            if (mImgList.get(position).startsWith("http")) {
                Glide.with(mContext).load(mImgList.get(position))
                        .placeholder(R.drawable.icon_default_img)
                        .into(imageView);
            } else {
                Glide.with(mContext).load(new File(mImgList.get(position)))
                        .into(imageView);
            }
        }
        return imageView;
    }
}
