/*
 * Sets up a BannerViewPager as an image carousel in one call. showBanner turns on looping and
 * auto-play, sets the indicator, and installs a creator that gives each page an ImageHolder. It
 * also connects page taps to the caller's OnBannerClick. Each holder makes its own ImageView in
 * createView and fills it in onBind from the page's bean.
 */
package com.pellarix.teacher.widget.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pellarix.teacher.entity.BannerPageBean;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.List;

/**
 * 轮播图: fills a BannerViewPager with one full-size image per BannerPageBean (src loaded by URL,
 * else imageid), looping and playing by itself, and reports page taps by position.
 */
public class BannerWidget {

    public void showBanner(BannerViewPager<BannerPageBean, ImageHolder> bannerViewPager,
                           List<BannerPageBean> list, final OnBannerClick onBannerClick) {
        // The pages change every 3000 ms, and the indicator shows only when there is more than one
        // page. create(list) ends the chain, after every setting it relies on.
        bannerViewPager.setCanLoop(true)
                .setAutoPlay(true)
                .setInterval(3000)
                .setIndicatorVisibility(list.size() > 1 ? View.VISIBLE : View.GONE)
                .setHolderCreator(new HolderCreator<ImageHolder>() {
                    @Override
                    public ImageHolder createViewHolder() {
                        // Each page gets a new holder, because each holder keeps the one ImageView
                        // it created.
                        return new ImageHolder();
                    }
                })
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(int position) {
                        // The position is the one the banner reports for the tapped page. With a
                        // null OnBannerClick, taps are not reported.
                        if (onBannerClick != null) {
                            onBannerClick.onClick(position);
                        }
                    }
                })
                .create(list);
    }

    public static class ImageHolder implements ViewHolder<BannerPageBean> {
        private ImageView imageView;

        @Override
        public View createView(ViewGroup parent, Context context, int position) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // CENTER_CROP fills the whole page and trims whichever sides overflow, so images of
            // any shape cover it without stretching.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void onBind(Context context, BannerPageBean data, int position, int size) {
            // The URL comes first, so a bean with both src and imageid shows the remote image.
            // With neither, the view is left as it was.
            if (!TextUtils.isEmpty(data.src)) {
                Glide.with(context).load(data.src).into(imageView);
            } else if (data.imageid != 0) {
                imageView.setImageResource(data.imageid);
            }
        }
    }

    public interface OnBannerClick {
        void onClick(int postion);
    }
}
