/*
 * Adds nothing to HomeOrganInforAdapter; it only forwards the context, so this screen gets its own
 * adapter type.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;

/**
 * 机构-老师列表
 * The same one-line-per-entry list as HomeOrganInforAdapter.
 */
public class OrganTeacherListAdapter extends HomeOrganInforAdapter {

    public OrganTeacherListAdapter(Context context) {
        super(context);
    }
}
