/*
 * Inherits HomeOrganInforAdapter's rows, layout, divider and click listener unchanged; only the
 * constructor is declared.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;

/**
 * 预约线索通知列表
 * The same one-line-per-entry list as HomeOrganInforAdapter.
 */
public class AppointmentCluesAdapter extends HomeOrganInforAdapter {

    public AppointmentCluesAdapter(Context context) {
        super(context);
    }
}
