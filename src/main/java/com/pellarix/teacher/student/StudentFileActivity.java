/*
 * Shows a student record screen made of a ring chart and a vertical list. onCreate sets the white
 * status bar flag, inflates the layout, then runs initView, initListener and initData in that
 * order. initView builds the ring from three fixed values and attaches an empty
 * StudentFilesAdapter to the list. initData then sets the title and hands the adapter one bean of
 * each of three types. initData depends on the adapter that initView creates.
 */
package com.pellarix.teacher.student;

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

/*
学生档案
 */
public class StudentFileActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private StudentFilesAdapter adapter;

    @Override
    public void initAfterConfig() {
        // Overrides the base class colours with the app's primary colours read from resources.
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place if the base onCreate reads it.
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_file);
        initView();
        initListener();
        // Must run after initView: it calls adapter.setData, and adapter is null until initView
        // assigns it.
        initData();
    }

    private void initView() {
        initRoundRate();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

        adapter = new StudentFilesAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);


    }

    //圆环
    private void initRoundRate() {
        // The ring's only input is this list of three fixed values, kept in this order; nothing
        // else in this class changes it.
        RoundRateView rrv_view = findViewById(R.id.rrv_view);
        List<Double> valueList = new ArrayList<>();
        valueList.add(70.0d);
        valueList.add(12.0d);
        valueList.add(10.0d);
        rrv_view.setList(valueList);
    }

    private void initData() {
        TextView title_center = findViewById(R.id.title_center);
        title_center.setText("学生档案");

        // The list is typed as Object so it can hold different bean types. The adapter receives
        // them in the order honor menu, image, then word. Each bean is built with its no-argument
        // constructor and nothing set on it.
        List<Object> data = new ArrayList<>();
        StudentHonorMenuBean honorMenuBean = new StudentHonorMenuBean();
        data.add(honorMenuBean);

        StudentImageYelpBean studentImageYelpBean = new StudentImageYelpBean();
        data.add(studentImageYelpBean);

        StudentWordYelpBean studentWordYelpBean = new StudentWordYelpBean();
        data.add(studentWordYelpBean);

        adapter.setData(data);
    }

    private void initListener() {
        // The back icon only closes this screen.
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
