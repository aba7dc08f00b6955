/*
 * Only forwards the context to the parent constructor; all data handling and binding are
 * inherited.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;

/**
 * 点名详情列表
 * The same list as HomeOrganInforAdapter.
 */
public class RollCallDetailsListAdapter extends HomeOrganInforAdapter {

    public RollCallDetailsListAdapter(Context context) {
        super(context);
    }
}
