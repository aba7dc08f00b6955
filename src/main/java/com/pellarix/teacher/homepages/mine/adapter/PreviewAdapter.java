/*
 * Feeds a ViewPager one page per string in the list, each an image scaled to fit and loaded by
 * Glide from whatever path or address the string holds. When the pager needs a page,
 * instantiateItem builds a fresh ImageView, adds it to the container and returns that same view as
 * the page key. isViewFromObject therefore compares by identity, and destroyItem removes the view
 * again.
 */
package com.pellarix.teacher.homepages.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 反馈图片预览: 每页一张图片(本地路径或网络地址)
 */
public class PreviewAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<String> mFiles;

    public PreviewAdapter(Context context, List<String> files) {
        this.mContext = context;
        this.mFiles = files;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages instead of failing.
        return mFiles == null ? 0 : mFiles.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(mContext.getApplicationContext()).load(mFiles.get(position)).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
