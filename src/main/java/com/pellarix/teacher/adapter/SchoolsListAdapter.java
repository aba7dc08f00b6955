/*
 * Adds no behaviour of its own; the constructor just passes the context up to
 * HomeOrganInforAdapter.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;

/**
 * 全部学校列表
 * The same one-line-per-entry list as HomeOrganInforAdapter.
 */
public class SchoolsListAdapter extends HomeOrganInforAdapter {

    public SchoolsListAdapter(Context context) {
        super(context);
    }
}
