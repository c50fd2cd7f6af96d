/*
 * Pages through a list of image URLs, one full-size ImageView per page filled by Glide. Tapping a
 * page opens ImageShowActivity with the whole URL list and that page's position.
 */
package com.quanotra.skuser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.quanotra.skuser.activity.main.ImageShowActivity;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private List<String> mList;
	private Context mContext;

	public ViewPagerAdapter(Context context, List<String> mList) {
		this.mContext = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList != null? mList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the ImageView itself as the page key, so identity is enough to
		// match a view to its page.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(mContext);
		// -1 is MATCH_PARENT, so the image fills the pager in both directions.
		imageView.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 设置图片
		Glide.with(mContext).load(mList.get(position)).into(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(mContext, ImageShowActivity.class);
				// The cast needs the constructor's list to be an ArrayList; any other List type
				// throws ClassCastException on tap.
				mIntent.putStringArrayListExtra("imgUrl", (ArrayList<String>) mList);
				mIntent.putExtra("position",position);
				mContext.startActivity(mIntent);
			}
		});
		container.addView(imageView);
		return imageView;
	}
}
