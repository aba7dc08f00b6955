/*
 * Shows a class-details screen: a round rate chart filled with three fixed values and a vertical
 * list fed with one new instance of each of three bean types. onCreate runs initView, initListener
 * and initData in that order, and the back icon finishes the activity.
 */
package com.pellarix.teacher.grades;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.StudentFilesAdapter;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.entity.StudentHonorMenuBean;
import com.pellarix.teacher.entity.StudentImageYelpBean;
import com.pellarix.teacher.entity.StudentWordYelpBean;
import com.pellarix.teacher.widget.views.RoundRateView;

import java.util.ArrayList;
import java.util.List;

/**
 *班级详情
 *
 */
public class ClassGradeDetailsActivity extends BaseActivity {
    private StudentFilesAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_file);
        // initView must run before initData, because initData hands its list to the adapter that
        // initView creates.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        initRoundRate();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        adapter = new StudentFilesAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initRoundRate() {
        // The chart values are hard-coded here and do not come from any request or intent extra.
        RoundRateView rrv = (RoundRateView) findViewById(R.id.rrv_view);
        List<Double> list = new ArrayList<>();
        list.add(70.0);
        list.add(12.0);
        list.add(10.0);
        rrv.setList(list);

    }

    private void initData() {
        ((TextView) findViewById(R.id.title_center)).setText("班级详情");
        // The adapter receives rows in this order: honor menu, image, then word bean, each
        // default-constructed.
        List<Object> list = new ArrayList<>();
        list.add(new StudentHonorMenuBean());
        list.add(new StudentImageYelpBean());
        list.add(new StudentWordYelpBean());
        adapter.setData(list);
    }


    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
