/*
 * Inherits HomeOrganInforAdapter's rows, layout, divider and click listener unchanged; only the
 * constructor is declared.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;

/**
 * 首页-班级动态
 * The same one-line-per-entry list as HomeOrganInforAdapter.
 */
public class HomeSchoolInforAdapter extends HomeOrganInforAdapter {

    public HomeSchoolInforAdapter(Context context) {
        super(context);
    }
}
