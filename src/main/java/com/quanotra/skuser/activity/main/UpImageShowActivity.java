/*
 * Lets the user page through the pictures chosen for an upload and remove some before returning
 * the shortened list. The list is copied from the intent and shown in a ViewPager whose adapter
 * reads it live. Delete changes the list in place and rebuilds the pages. finish is overridden so
 * that every exit going through it, including deleting the last picture, returns the list with
 * RESULT_OK.
 */
package com.quanotra.skuser.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quanotra.skuser.R;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Preview of the pictures picked for an upload, paged from the tapped one ("imgUrl", "position").
 * "删除" drops the picture shown; leaving the screen returns the pictures that remain in
 * "imgUrl" (without the add-slot marker "000000").
 */
public class UpImageShowActivity extends BaseActivity implements View.OnClickListener {
    private ArrayList<String> imgUrls;
    private ViewPager vp_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_image_show);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        imgUrls = getIntent().getStringArrayListExtra("imgUrl");
        if (imgUrls == null) {
            imgUrls = new ArrayList<>();
        }
        // Copied so that removals never touch the list held in the incoming intent.
        imgUrls = new ArrayList<>(imgUrls);
        // remove(Object) drops only the first marker, so [a, 000000] becomes [a].
        imgUrls.remove("000000");
        vp_img = $ViewPager(R.id.vp_img);
        vp_img.setAdapter(new ImagePagerAdapter());
        vp_img.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNum();
            }
        });
        // The start page is clamped to the last picture. Position 5 with three pictures opens the
        // third page, and an empty list uses 0.
        vp_img.setCurrentItem(Math.min(getIntent().getIntExtra("position", 0), Math.max(imgUrls.size() - 1, 0)));
        showNum();
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $TextView(R.id.tv_delete).setOnClickListener(this);
    }

    private void showNum() {
        // With no pictures left the counter is blank rather than "1/0".
        $TextView(R.id.tv_num).setText(imgUrls.isEmpty() ? "" : (vp_img.getCurrentItem() + 1) + "/" + imgUrls.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_delete:
                if (!imgUrls.isEmpty()) {
                    // The int overload removes by index, the page now shown. notifyDataSetChanged
                    // then rebuilds every page, because getItemPosition answers POSITION_NONE.
                    imgUrls.remove(vp_img.getCurrentItem());
                    vp_img.getAdapter().notifyDataSetChanged();
                }
                if (imgUrls.isEmpty()) {
                    // Deleting the last picture closes the screen, and finish returns an empty
                    // list.
                    finish();
                } else {
                    showNum();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // The result is RESULT_OK with the current list even when nothing was deleted, so the
        // caller can always take the list as final.
        Intent data = new Intent();
        data.putStringArrayListExtra("imgUrl", imgUrls);
        setResult(RESULT_OK, data);
        super.finish();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // pages are rebuilt after a delete
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(UpImageShowActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String url = imgUrls.get(position);
            // Addresses starting with "http" load from the network; anything else is read as a
            // local file path.
            if (url.startsWith("http")) {
                Glide.with(UpImageShowActivity.this).load(url).placeholder(R.drawable.icon_default_img).into(imageView);
            } else {
                Glide.with(UpImageShowActivity.this).load(new File(url)).placeholder(R.drawable.icon_default_img).into(imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
