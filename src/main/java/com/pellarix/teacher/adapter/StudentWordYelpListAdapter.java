package com.pellarix.teacher.adapter;

import android.content.Context;

/**
 * 学生档案-文字评价列表
 * The same one-line-per-entry list as HomeOrganInforAdapter.
 */
public class StudentWordYelpListAdapter extends HomeOrganInforAdapter {

    public StudentWordYelpListAdapter(Context context) {
        super(context);
    }
}
