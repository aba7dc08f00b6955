/*
 * Screen for delay service notices, opened from the notice row of the messages home tab. It
 * follows the same setup order as the appointment screen: status bar flag before BaseActivity's
 * onCreate, then layout, list, title and back button. Its four course rows come from a fixed list,
 * and tapping any row opens TeacherSelectListActivity.
 */
package com.pellarix.teacher.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.DelayServiceNewsListAdapter;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.teacher.TeacherSelectListActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DelayServiceListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private DelayServiceNewsListAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    public void initAfterConfig() {
        // Stores the theme's primary colours in BaseActivity's colour fields.
        colorPrimary=getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark=getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Placed ahead of super.onCreate so the flag is already set while BaseActivity's onCreate
        // runs.
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_delay_service_list);

        initView();
        initData();
        initListener();

    }

    private void initView() {
        refreshLayout =  findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);


        refreshLayout.setEnableLoadMore(false);
        ClassicsHeader classicsHeader=new ClassicsHeader(this);
        // Header colours match the appointment screen: a light background and a darker accent for
        // text and arrow.
        classicsHeader.setPrimaryColor(getResources().getColor(R.color.colors_f7f8fa));
        classicsHeader.setAccentColor(getResources().getColor(R.color.colors_64728d));
        refreshLayout.setRefreshHeader(classicsHeader);




        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        adapter = new DelayServiceNewsListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DelayServiceNewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {

                // Every row leads to the same screen, and the position and label are not passed
                // on. With CLEAR_TOP, if TeacherSelectListActivity is already in the task, the
                // activities above it are closed and that instance is reused instead of a new one
                // being stacked.
                Intent intent=new Intent(DelayServiceListActivity.this,TeacherSelectListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Four fixed course labels, one row each, shown in this order.
        final List<String> list = new ArrayList<>();
        list.add("舞蹈培训课");
        list.add("美术培训课");
        list.add("音乐培训课");
        list.add("篮球培训课");
        adapter.setData(list);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });

    }



    private void initData() {
        TextView textView=findViewById(R.id.title_center);
        textView.setText("延时服务");
    }

    private void initListener() {


        // Back finishes this activity, returning to the launching screen.
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

    }



    private void register() {
    }
}
