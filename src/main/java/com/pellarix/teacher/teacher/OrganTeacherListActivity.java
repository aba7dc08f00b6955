/*
 * Lists an organisation's teachers in a pull-to-refresh vertical list. The refresh header takes
 * its colours from resources, and load-more is switched off. initView fills the adapter with two
 * fixed strings. Tapping a row opens OrganTeacherDetailsActivity, and the add button opens
 * AddOrganTeacherActivity. Both screens are started with FLAG_ACTIVITY_NEW_TASK |
 * FLAG_ACTIVITY_CLEAR_TOP and no extras.
 */
package com.pellarix.teacher.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.OrganTeacherListAdapter;
import com.pellarix.teacher.base.BaseGainImageActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/*
机构老师列表
 */
public class OrganTeacherListActivity extends BaseGainImageActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OrganTeacherListAdapter adapter;
    private AppCompatTextView addBtn;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_teacher_list);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Over-scroll drag and bounce are enabled. Load-more is disabled, so the user cannot
        // trigger the load-more listener set below while this stays false.
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableLoadMore(false);
        // The header's primary and accent colours come from two colour resources, so restyling
        // only needs those resources changed.
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setPrimaryColor(getResources().getColor(R.color.colors_f7f8fa));
        classicsHeader.setAccentColor(getResources().getColor(R.color.colors_64728d));
        refreshLayout.setRefreshHeader(classicsHeader);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

        adapter = new OrganTeacherListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The callback receives the row's position and string, but neither is placed in the
        // intent, so every row opens the same details screen.
        adapter.setOnItemClickListener(new OrganTeacherListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String data) {
                Intent intent = new Intent(OrganTeacherListActivity.this, OrganTeacherDetailsActivity.class);
                // With CLEAR_TOP, if a details screen is already in the task, the activities above
                // it are closed instead of stacking another copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // Two fixed entries are loaded into the adapter after it is attached to the list and given
        // its click listener.
        List<String> testData = new ArrayList<>();
        testData.add("舞蹈培训");
        testData.add("美术培训");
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

        // Only stored here; the click handler is attached in initListener by looking up add_btn
        // again.
        addBtn = (AppCompatTextView) findViewById(R.id.add_btn);
    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTeacher();
            }
        });
    }

    private void initData() {
        TextView title_center = findViewById(R.id.title_center);
        title_center.setText("老师列表");
    }


    /**
     * Uses the same flags as the row click, so an existing add screen in the task is brought
     * forward with the activities above it cleared.
     */
    private void addTeacher() {
        Intent intent = new Intent(this, AddOrganTeacherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
