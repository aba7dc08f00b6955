package com.pellarix.teacher.adapter;

import android.content.Context;

/**
 * 选择老师列表
 * The same one-line-per-entry list as HomeOrganInforAdapter.
 */
public class TeacherSelectListAdapter extends HomeOrganInforAdapter {

    public TeacherSelectListAdapter(Context context) {
        super(context);
    }
}
