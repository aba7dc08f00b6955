package com.pellarix.teacher.adapter;

import android.content.Context;

/**
 * 班级点评-学生
 * The same one-grid-cell-per-entry list as EvaluationDimensionAdapter.
 */
public class YelpInSchoolClassAdapter extends EvaluationDimensionAdapter {

    public YelpInSchoolClassAdapter(Context context) {
        super(context);
    }
}
