/*
 * Roll-call screen with a header area (icon, name, description), a pull-to-refresh vertical list
 * backed by RollCallListAdapter, an add button, and a back arrow. initView wires the refresh
 * layout, its header and the list, and fills the list with six fixed strings. initData then sets
 * the title, and initListener attaches the back handler. Only the back arrow's listener is
 * attached outside initView, and it looks its view up by id, so it does not depend on fields set
 * earlier.
 */
package com.pellarix.teacher.yelp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.RollCallListAdapter;
import com.pellarix.teacher.base.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RollCallActivity extends BaseActivity {

    private ImageView head_icon;
    private TextView head_name;
    private TextView head_desc;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RollCallListAdapter adapter;
    private AppCompatTextView addBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it is already in place when the base onCreate runs.
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roll_call);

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
        addBtn = findViewById(R.id.add_btn);


        refreshLayout = findViewById(R.id.refreshLayout);
        // Over-scroll drag and bounce stay on, while load-more is switched off. Only the pull-down
        // refresh gesture is offered, so the load-more listener below is not triggered while this
        // setting holds.
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableLoadMore(false);

        // A ClassicsHeader is built in code and installed as the refresh header. Its primary and
        // accent colors come from two fixed color resources.
        ClassicsHeader header = new ClassicsHeader(this);
        header.setPrimaryColor(getResources().getColor(R.color.colors_f7f8fa));
        header.setAccentColor(getResources().getColor(R.color.colors_64728d));
        refreshLayout.setRefreshHeader(header);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

        // The adapter is created and attached before setData, so the rows appear as soon as the
        // data is handed over.
        adapter = new RollCallListAdapter(RollCallActivity.this);
        LinearLayoutManager manager = new LinearLayoutManager(RollCallActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RollCallListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, String data) {

            }
        });

        // Six fixed strings, two labels alternating three times each. The list keeps the
        // duplicates, so six rows are shown.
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
        // finish closes only this activity, and the previous screen in the back stack becomes
        // visible again.
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RollCallActivity.this.finish();
            }
        });
    }

    /**
     * The view is cast to TextView, so title_center must be a TextView, or a subclass of one, in
     * this layout.
     */
    private void initData() {
        ((TextView) findViewById(R.id.title_center)).setText("点名");
    }
}
