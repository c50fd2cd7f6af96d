/*
 * Pages full screen through the addresses in the "imgUrl" list extra, starting at the "position"
 * extra, and keeps a "current/total" counter in step with the pager. The adapter builds one
 * ImageView per page on demand and removes it when the pager releases it. showIndex runs once at
 * start and again on every page change.
 */
package com.quanotra.skuser.activity.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quanotra.skuser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：全屏左右翻看传入的图片，从点击的那张开始，点击图片关闭
 */
public class ImageShowActivity extends BaseActivity {
    private List<String> imgUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        imgUrls = getIntent().getStringArrayListExtra("imgUrl");
        // A missing extra becomes an empty list, so getCount and showIndex never read null and the
        // pager simply has no pages.
        if (imgUrls == null) {
            imgUrls = new ArrayList<>();
        }
        ViewPager viewPager = $ViewPager(R.id.vp_image);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // On a new pager, setCurrentItem(0) changes nothing and fires no onPageSelected, so the
        // counter is set directly on the next line.
        viewPager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        // Positions are zero-based, so the third of five images reads "3/5".
        $TextView(R.id.tv_index).setText((position + 1) + "/" + imgUrls.size());
    }

    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by the ImageView that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageShowActivity.this);
            // -1 is MATCH_PARENT in both directions, so each image fills the page and FIT_CENTER
            // scales it without cropping.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(ImageShowActivity.this).load(imgUrls.get(position)).into(imageView);
            imageView.setOnClickListener(v -> finish());
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
