/*
 * Shows the 作品 tab of the teacher detail page as a fixed empty page, reusing the shared tab layout
 * and setting 暂无作品 on its StatusLayout after the view is built, with no works loaded.
 */
package com.pellarix.teacher.teacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BasePageFragmenet;
import com.pellarix.teacher.homepages.home.views.StatusLayout;

/**
 * 机构老师详情-作品
 * OrganTeacherDetailsActivity hands its tabs no teacher and no API serves them, so the page shows
 * its empty state.
 */
public class TeacherWorksFragment extends BasePageFragmenet {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false since the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_teacher_tab_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires R.id.status in the inflated layout; without it the lookup is null and the next
        // line throws.
        StatusLayout statusLayout = view.findViewById(R.id.status);
        statusLayout.setNoData("暂无作品");
    }
}
