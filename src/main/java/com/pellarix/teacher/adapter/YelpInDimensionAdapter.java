package com.pellarix.teacher.adapter;

import android.content.Context;

/**
 * 点评全班-点评维度
 * The same list as EvaluationDimensionAdapter.
 */
public class YelpInDimensionAdapter extends EvaluationDimensionAdapter {

    public YelpInDimensionAdapter(Context context) {
        super(context);
    }
}
