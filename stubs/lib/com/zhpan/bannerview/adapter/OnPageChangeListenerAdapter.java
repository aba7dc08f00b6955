/*
 * Small stand-in for the BannerViewPager library (com.zhpan.bannerview, 2.x API), written for this
 * project because no registry serves it. Only the members the app calls.
 */
package com.zhpan.bannerview.adapter;

import androidx.viewpager.widget.ViewPager;

/**
 * Empty ViewPager.OnPageChangeListener, so callers override only what they need. Positions are
 * the real item positions of the banner list.
 */
public class OnPageChangeListenerAdapter implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
