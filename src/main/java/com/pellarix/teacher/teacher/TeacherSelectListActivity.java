/*
 * Teacher picker screen built like the organisation teacher list. It uses a pull-to-refresh
 * vertical list with a classic header, and load-more is off. initView loads three fixed names into
 * a TeacherSelectListAdapter. initListener binds the back icon to finish and the add button to
 * selectTeacher. The row click callback receives the position and name string.
 */
package com.pellarix.teacher.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.TeacherSelectListAdapter;
import com.pellarix.teacher.base.BaseGainImageActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/*
选择老师
 */
public class TeacherSelectListActivity extends BaseGainImageActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TeacherSelectListAdapter adapter;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_teacher_list);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        // Load-more is off, so the load-more listener registered below is not triggered by the
        // user while this stays false.
        refreshLayout.setEnableLoadMore(false);
        // The header colours use the same two colour resources as the organisation teacher list.
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setPrimaryColor(getResources().getColor(R.color.colors_f7f8fa));
        classicsHeader.setAccentColor(getResources().getColor(R.color.colors_64728d));
        refreshLayout.setRefreshHeader(classicsHeader);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

        adapter = new TeacherSelectListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Receives the tapped row's position and its name string.
        adapter.setOnItemClickListener(new TeacherSelectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String data) {

            }
        });
        // Three fixed names are loaded after the adapter is attached to the list.
        List<String> testData = new ArrayList<>();
        testData.add("李老师");
        testData.add("王老师");
        testData.add("张老师");
        adapter.setData(testData);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {


            }
        });
    }

    /**
     * Uses only findViewById, so it does not depend on fields set in initView.
     */
    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Here add_btn calls selectTeacher and does not open the add-teacher screen.
        findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTeacher();
            }
        });
    }

    private void initData() {
        TextView title_center = findViewById(R.id.title_center);
        title_center.setText("选择老师");
    }


    private void selectTeacher() {

    }
}
