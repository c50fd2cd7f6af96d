/*
 * RecyclerView adapter that shows Recommend entries as cards. Each bind starts an async Glide load
 * that center-crops the ad image and swaps in a rounded-corner drawable when the bitmap arrives.
 * The discount price is split into an integer TextView and a fractional TextView, and the original
 * price is struck through next to it. Item taps are forwarded with their adapter position to the
 * OnRecyclerItemClick set by the host.
 */
package com.quanotra.skuser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.quanotra.skuser.R;
import com.quanotra.skuser.entity.Recommend;
import com.quanotra.skuser.interf.OnRecyclerItemClick;

import java.util.List;

/**
 * A RecommendAdapter
 *
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

    private List<Recommend> recommendList;
    private Context context;

    public RecommendAdapter(Context context, List<Recommend> recommendList) {
        this.context = context;
        this.recommendList = recommendList;
    }

    /**
     * Must be set before any item is tapped: the click handler calls it without a null check, so a
     * tap with no listener throws NullPointerException.
     */
    private OnRecyclerItemClick onRecyclerItemClick;

    public OnRecyclerItemClick getOnRecyclerItemClick() {
        return onRecyclerItemClick;
    }

    public void setOnRecyclerItemClick(OnRecyclerItemClick onRecyclerItemClick) {
        this.onRecyclerItemClick = onRecyclerItemClick;
    }

    @NonNull
    @Override
    public RecommendAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // while leaving RecyclerView to attach the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend, parent, false);
        return new RecommendAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Recommend recommend = recommendList.get(position);

        RequestOptions requestOptions = new RequestOptions();
        // CenterCrop scales the image to fill the view and crops the overflow, so the rounded
        // corners fall on the view's edges.
        requestOptions = requestOptions.transform(new CenterCrop());

        // asBitmap makes Glide deliver a Bitmap to setResource, which is needed to wrap it in a
        // RoundedBitmapDrawable.
        Glide.with(context)
                .asBitmap()
                .load(recommend.getAdImgUrl())
                .apply(requestOptions)
                .into(new BitmapImageViewTarget(holder.ivImg) {
                    // 设置图片圆角
                    @Override
                    protected void setResource(Bitmap resource) {

                        // The superclass shows the plain bitmap first; it is replaced right away
                        // by the rounded drawable.
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // 圆角大小
                        float radius = 16;
                        circularBitmapDrawable.setCornerRadius(radius);
                        holder.ivImg.setImageDrawable(circularBitmapDrawable);
                    }
                });
        
        // 折扣价，按整数部分和小数部分分开显示
        if (!TextUtils.isEmpty(recommend.getDiscountPrice())) {
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvPriceOne.setVisibility(View.VISIBLE);
            // A price with a dot is split into two parts: "12.50" gives "12" in the first view and
            // ".50" in the second. A price with no dot such as "12" fills only the first view and
            // hides the fractional one.
            if (recommend.getDiscountPrice().contains(".")) {
                // The dot is escaped because split takes a regex, and a bare "." would match every
                // character.
                String[] price = recommend.getDiscountPrice().split("\\.");
                holder.tvPriceOne.setText(price[0]);
                holder.tvPriceTwo.setVisibility(View.VISIBLE);
                holder.tvPriceTwo.setText("." + price[1]);
            } else {
                holder.tvPriceOne.setText(recommend.getDiscountPrice());
                holder.tvPriceTwo.setVisibility(View.GONE);
            }
        } else {
            // All three price views are hidden so a recycled card does not show the previous
            // item's price.
            holder.tvPrice.setVisibility(View.GONE);
            holder.tvPriceOne.setVisibility(View.GONE);
            holder.tvPriceTwo.setVisibility(View.GONE);
        }

        // 原价
        if (!TextUtils.isEmpty(recommend.getDiscountPrice())) {
            // The original price is shown only when a discount price exists, so the two always
            // appear or hide together.
            holder.tvOldPrice.setVisibility(View.VISIBLE);
            holder.tvOldPrice.setText("¥" + recommend.getOriginalPrice());
            // The strike-through paint flag draws a line through the old price text.
            holder.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中间线
        } else {
            holder.tvOldPrice.setVisibility(View.GONE);
        }

        // The listener captures the bind-time position, which is passed on unchanged to the host.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRecyclerItemClick.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return recommendList.size();
    }

    /**
     * The holder looks up the five views once, so each bind can skip findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImg ;
        private TextView tvPrice ;
        private TextView tvPriceOne ;
        private TextView tvPriceTwo ;
        private TextView tvOldPrice ;



        public ViewHolder(View view) {
            super(view);
            ivImg = view.findViewById(R.id.iv_img);
            tvPrice = view.findViewById(R.id.tv_price);
            tvPriceOne = view.findViewById(R.id.tv_price_one);
            tvPriceTwo = view.findViewById(R.id.tv_price_two);
            tvOldPrice = view.findViewById(R.id.tv_old_price);
        }
    }

}
