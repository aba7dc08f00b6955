/*
 * Small stand-in for the BannerViewPager library (com.zhpan.bannerview, 2.x API), written for this
 * project because no registry serves it. Only the members the app calls.
 */
package com.zhpan.bannerview.indicator;

import androidx.viewpager.widget.ViewPager;

/**
 * An indicator the pager drives: it learns the page count and colours, then follows the page
 * changes (real positions). Implementations are Views; the pager adds them over its pages.
 */
public interface IIndicator extends ViewPager.OnPageChangeListener {

    void setPageSize(int pageSize);

    void setNormalColor(int normalColor);

    void setCheckedColor(int checkedColor);
}
