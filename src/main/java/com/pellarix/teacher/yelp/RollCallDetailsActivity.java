/*
 * Roll-call details screen, built like the roll-call list. It has a header area, a pull-to-refresh
 * vertical list backed by RollCallDetailsListAdapter, and a back arrow. onCreate runs initView,
 * then initData, then initListener. initView configures the refresh layout and its header,
 * attaches the list, and loads six fixed strings. initData sets the title text, and initListener
 * makes the back arrow close the screen.
 */
package com.pellarix.teacher.yelp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.RollCallDetailsListAdapter;
import com.pellarix.teacher.base.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RollCallDetailsActivity extends BaseActivity {

    private ImageView head_icon;
    private TextView head_name;
    private TextView head_desc;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RollCallDetailsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Placed before super.onCreate so the base onCreate already sees the flag.
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roll_call_details);

        initView();
        initData();
        initListener();
    }

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    private void initView() {
        head_icon = findViewById(R.id.head_icon);
        head_name = findViewById(R.id.head_name);
        head_desc = findViewById(R.id.head_desc);

        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-down refresh with over-scroll drag and bounce is enabled. Load-more is off, so the
        // pull-up gesture and its listener are not used while this stays false.
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableLoadMore(false);

        // The refresh header is a ClassicsHeader created in code, colored from two color resources
        // before setRefreshHeader installs it.
        ClassicsHeader header = new ClassicsHeader(this);
        header.setPrimaryColor(getResources().getColor(R.color.colors_f7f8fa));
        header.setAccentColor(getResources().getColor(R.color.colors_64728d));
        refreshLayout.setRefreshHeader(header);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

        // A vertical LinearLayoutManager lays the rows out as a single column, one row per string.
        adapter = new RollCallDetailsListAdapter(RollCallDetailsActivity.this);
        LinearLayoutManager manager = new LinearLayoutManager(RollCallDetailsActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RollCallDetailsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String data) {

            }
        });

        // Two labels alternate three times each. The duplicates are not removed, so the list holds
        // six entries.
        List<String> data = new ArrayList<>();
        data.add("舞蹈培训");
        data.add("美术培训");
        data.add("舞蹈培训");
        data.add("美术培训");
        data.add("舞蹈培训");
        data.add("美术培训");
        adapter.setData(data);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }
        });
    }

    private void initListener() {
        // The view is found by id at this point rather than kept in a field. finish closes only
        // this screen and returns to the one below it.
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RollCallDetailsActivity.this.finish();
            }
        });
    }

    /**
     * Casts title_center to TextView, so the layout must declare that id as a TextView or a
     * subclass.
     */
    private void initData() {
        ((TextView) findViewById(R.id.title_center)).setText("点名详情");
    }
}
