/*
 * Small stand-in for the BannerViewPager library (com.zhpan.bannerview, 2.x API), written for this
 * project because no registry serves it. Only the members the app calls.
 */
package com.zhpan.bannerview.holder;

/**
 * Called once per page the pager instantiates, so every page gets its own holder.
 */
public interface HolderCreator<VH extends ViewHolder> {

    VH createViewHolder();
}
