/*
 * Shows a vertical, pull-to-refresh list of message items on a screen titled 消息中心. onCreate builds
 * the views, wires the back button, sets the title and runs the first load.
 * getParentChildCourseInforMatio is the only loader: a pull-down refresh reruns it, and it either
 * reports a missing login or fills the adapter with three default items, then ends the refresh
 * animation.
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
import com.pellarix.teacher.adapter.MessageCenterListAdapter;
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

/**
 * desc   : 课堂消息
 */

public class ClassroomMessageListActivity extends BaseActivity {

    public static final int fromNewMessage = 1000;
    public static final int fromOldMessage = 1001;

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MessageCenterListAdapter adapter;
    private int cpageSize = 10;
    private int cpageIndex = 0;

    /**
     * Fills the colour fields inherited from BaseActivity from this app's primary colour
     * resources.
     */
    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 设置状态栏 状态 白色
        setOpenWhiteStatusBar(true);

        // The white status-bar flag is set before this call, so it is already in place when the
        // base class runs its onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_message_newold_list);
        // initView must run before initData, because the load in initData uses adapter,
        // refreshLayout and statusLayout, which are still null until initView assigns them.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        statusLayout = findViewById(R.id.status);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        // With load-more switched off, only a pull-down refresh can trigger a reload, so the
        // load-more listener below never fires.
        refreshLayout.setEnableLoadMore(false);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

        adapter = new MessageCenterListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Tapping an item is accepted but has no effect.
        adapter.setOnItemClickListener(new MessageCenterListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, MessageCenterItemBean item) {

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // A refresh repeats the full first load rather than adding items to the list.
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

        ((TextView)findViewById(R.id.title_center)).setText("消息中心");
        getParentChildCourseInforMatio();
    }

    public void getParentChildCourseInforMatio() {

        UserInfo userInfo = LoginAPI.get().getUserInfo();
        // A null session or an empty token both count as logged out. finishRefresh is still called
        // before returning so that a spinner started by a pull-down does not keep running.
        if (userInfo == null || TextUtils.isEmpty(userInfo.token)) {
            statusLayout.setVisibility(View.VISIBLE);
            toastInCenter("请确保登录状态，才可以看到消息信息");
            refreshLayout.finishRefresh(true);
            return;
        }
        // Each of the three items is default-constructed, so the adapter gets three rows with
        // whatever a new MessageCenterItemBean holds.
        List<MessageCenterItemBean> datas = new ArrayList<>();

        MessageCenterItemBean dat1 = new MessageCenterItemBean();
        MessageCenterItemBean dat2 = new MessageCenterItemBean();
        MessageCenterItemBean dat3 = new MessageCenterItemBean();

        datas.add(dat1);
        datas.add(dat2);
        datas.add(dat3);

        adapter.setData(datas);
        // Reports the refresh as successful, which closes the header animation.
        refreshLayout.finishRefresh(true);
    }

    public void getParentChildCourseRecordList() {
        // Only resets the page counter to the first page and sends no request.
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
