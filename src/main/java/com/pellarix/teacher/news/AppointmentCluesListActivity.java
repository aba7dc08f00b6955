/*
 * Screen for appointment lead notices, opened from the messages home tab. onCreate raises the
 * white status bar flag and lets BaseActivity set up, then inflates the layout, builds the list,
 * sets the title and wires the back button. Rows come from a fixed in-memory list rather than a
 * request, and the pull-to-refresh header is styled but load-more is switched off.
 */
package com.pellarix.teacher.news;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.AppointmentCluesAdapter;
import com.pellarix.teacher.base.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AppointmentCluesListActivity extends BaseActivity {
    private AppointmentCluesAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    @Override
    public void initAfterConfig() {
        // Hook from BaseActivity; it stores the theme's primary colours in its colorPrimary and
        // colorPrimaryDark fields.
        colorPrimary=getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark=getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while BaseActivity's own
        // onCreate runs.
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_clues_list);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        refreshLayout =  findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);


        refreshLayout.setEnableLoadMore(false);
        // Custom classic header: the primary colour is its background, and the accent colour is
        // used for its text and arrow.
        ClassicsHeader classicsHeader=new ClassicsHeader(this);
        classicsHeader.setPrimaryColor(getResources().getColor(R.color.colors_f7f8fa));
        classicsHeader.setAccentColor(getResources().getColor(R.color.colors_64728d));
        refreshLayout.setRefreshHeader(classicsHeader);




        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        adapter = new AppointmentCluesAdapter(this);
        // A vertical LinearLayoutManager gives a single scrolling column with one label per row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AppointmentCluesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {

             }
        });

        // Six rows alternating two labels, three of each; the duplicates are kept as separate
        // rows.
        final List<String> list = new ArrayList<>();
        list.add("舞蹈培训");
        list.add("美术培训");
        list.add("舞蹈培训");
        list.add("美术培训");
        list.add("舞蹈培训");
        list.add("美术培训");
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
        textView.setText("预约线索通知");
    }

    private void initListener() {
        // The back icon just finishes this activity, returning to whatever screen launched it.
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }
}
