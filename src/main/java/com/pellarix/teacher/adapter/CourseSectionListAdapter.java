/*
 * Inherits CourseInformationListAdapter's cells, layout and click listener unchanged; only the
 * constructor is declared.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;

/**
 * 线上课程详情-章节
 * The same list as CourseInformationListAdapter.
 */
public class CourseSectionListAdapter extends CourseInformationListAdapter {

    public CourseSectionListAdapter(Context context) {
        super(context);
    }
}
