/*
 * Shows a pull-to-refresh list of system notices (系统通知) in a vertical RecyclerView backed by
 * MessageSysmsgListAdapter. Setup runs in onCreate as views, then the back-button listener, then
 * the title and first load. Each load, on start or on pull-down, checks the stored login session.
 * If the session is missing, it reveals the status layout and a toast. Otherwise it hands three
 * default items to the adapter, and in both cases it finishes the refresh.
 */
package com.pellarix.teacher.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.MessageSysmsgListAdapter;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.entity.message.MessageCenterItemBean;
import com.pellarix.teacher.homepages.home.views.StatusLayout;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.pellarix.teacher.wxapi.beans.UserInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

// 消息中心-系统通知
public class SystermMessageListActivity extends BaseActivity {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MessageSysmsgListAdapter adapter;
    private int cpageSize = 10;
    private int cpageIndex = 0;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 设置状态栏 状态 白色
        setOpenWhiteStatusBar(true);

        // setOpenWhiteStatusBar is called first, so the flag is set before BaseActivity's onCreate
        // runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_sysmsg__list);
        // The order matters: initData's load touches fields that initView assigns, and calling it
        // first would fail with a NullPointerException.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        statusLayout = findViewById(R.id.status);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        // Load-more is disabled, so a pull-down refresh is the only way to reload, and the empty
        // load-more callback is never reached.
        refreshLayout.setEnableLoadMore(false);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

        adapter = new MessageSysmsgListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The item-click callback is registered but left empty, so a tap on a notice does nothing.
        adapter.setOnItemClickListener(new MessageSysmsgListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, MessageCenterItemBean item) {

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Each pull-down performs the same whole-list load as the first one.
                getParentChildCourseInforMatio();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });
    }

    private void initData() {

        ((TextView)findViewById(R.id.title_center)).setText("系统通知");
        getParentChildCourseInforMatio();
    }

    public void getParentChildCourseInforMatio() {

        UserInfo userInfo = LoginAPI.get().getUserInfo();
        // Treats both a missing UserInfo and one with an empty token as not logged in. The refresh
        // is finished here too, so the spinner stops on this early return.
        if (userInfo == null || TextUtils.isEmpty(userInfo.token)) {
            statusLayout.setVisibility(View.VISIBLE);
            toastInCenter("请确保登录状态，才可以看到消息信息");
            refreshLayout.finishRefresh(true);
            return;
        }
        // The list holds three freshly constructed beans with no fields set by this code.
        List<MessageCenterItemBean> datas = new ArrayList<>();

        MessageCenterItemBean dat1 = new MessageCenterItemBean();
        MessageCenterItemBean dat2 = new MessageCenterItemBean();
        MessageCenterItemBean dat3 = new MessageCenterItemBean();

        datas.add(dat1);
        datas.add(dat2);
        datas.add(dat3);

        adapter.setData(datas);
        // Marks the refresh as successful so the pull-down header closes.
        refreshLayout.finishRefresh(true);
    }

    public void getParentChildCourseRecordList() {
        // Sets the page counter back to the first page and does nothing more.
        cpageIndex = 0;
    }

    public void getMoreDataParentChildCourseRecordList() {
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
