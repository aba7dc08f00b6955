/*
 * Small stand-in for the BannerViewPager library (com.zhpan.bannerview, 2.x API), written for this
 * project because no registry serves it. Only the members the app calls.
 */
package com.zhpan.bannerview.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One banner page: createView builds the page view, onBind fills it with the item at position.
 */
public interface ViewHolder<T> {

    View createView(ViewGroup parent, Context context, int position);

    void onBind(Context context, T data, int position, int size);
}
