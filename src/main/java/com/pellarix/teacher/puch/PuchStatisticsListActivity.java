/*
 * Shows a punch statistics screen: a pull-to-refresh list filled with two fixed school names, a
 * title, a back button and a month-range label. onCreate sets the layout and then runs initView,
 * initData and initListener in that order. initListener attaches a click handler to time_slider,
 * so initView must already have bound it. Tapping the label opens a month picker, and the picked
 * range is written back into the label.
 */
package com.pellarix.teacher.puch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.PuchStatisticsListAdapter;
import com.pellarix.teacher.base.BaseGainImageActivity;
import com.pellarix.teacher.teacher.AddOrganTeacherActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yang.picker.MonthPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PuchStatisticsListActivity extends BaseGainImageActivity {


    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PuchStatisticsListAdapter adapter;
    private TextView time_slider;


    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so it is already in place when the base class
        // runs its own onCreate.
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puch_statistics_list);
        initView();
        initData();
        initListener();
    }



    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);//是否开启越界拖动（仿苹果效果）
        refreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
        // Load-more is switched off, so the empty onLoadMore listener below is never reached by a
        // pull-up.
        refreshLayout.setEnableLoadMore(false);

        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

        adapter = new PuchStatisticsListAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The list content is fixed here and is not fetched from anywhere.
        List<String> data = new ArrayList<>();
        data.add("信阳市第二实验小学");
        data.add("护航路小学");
        adapter.setData(data);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh finishes at once with success; nothing is reloaded, so the list stays as
                // set above.
                refreshLayout.finishRefresh(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

        });

        // Bound here because initListener, which runs later, sets a click listener on it.
        time_slider=findViewById(R.id.time_slider);
    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        time_slider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate();
            }
        });

    }

    private void selectDate() {

        //返回当前的Calendar
        final Calendar cal = Calendar.getInstance();
     final  int curYear = cal.get(Calendar.YEAR);

        // The picker spans five years: the previous year, the current year and the three years
        // after it, with the current year passed as the starting selection.
        int minYear = curYear - 1;
        int maxYear = curYear + 3;

        MonthPickerDialog pickerDialog = new MonthPickerDialog(this, new MonthPickerDialog.onTimePickedListener() {
            @Override
            public void onPicked(String selectBeginYear, String selectEndYear) {
               // Each picked string loses its last character before the two are joined, so each
               // must be non-empty or substring throws.
               String beginTime=selectBeginYear.substring(0,selectBeginYear.length()-1);
               String endTime=selectEndYear.substring(0,selectEndYear.length()-1);

               // The label ends up as "begin-end", built from the two trimmed strings.
               time_slider.setText(beginTime+"-"+endTime);
            }
        }, minYear, maxYear,curYear);
        pickerDialog.show();

    }

    private void initData() {
        TextView title_center = findViewById(R.id.title_center);
        title_center.setText("打卡统计");
    }

    /**
     * Opens AddOrganTeacherActivity; CLEAR_TOP removes any activities above an existing instance
     * of it in the task instead of stacking a new copy.
     */
    private void addTeacher() {
        Intent intent = new Intent(this, AddOrganTeacherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


}
