/*
 * Only forwards the context to the parent constructor; binding and data handling are inherited
 * unchanged.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;

/**
 * 点名列表
 * The same list as HomeOrganInforAdapter.
 */
public class RollCallListAdapter extends HomeOrganInforAdapter {

    public RollCallListAdapter(Context context) {
        super(context);
    }
}
