/*
 * Shows the teacher's home list: a banner/menu row followed by the schools fetched from the
 * server, or by a single status row when there are none or the request fails. A pull-to-refresh
 * header reloads the list through getData. Refresh requests can also arrive as EventBus
 * MessageBeans. These are run at once when the fragment is resumed, or held until the next
 * onResume. A plus button opens a popup menu anchored to itself.
 */
package com.pellarix.teacher.homepages.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BasePageFragmenet;
import com.pellarix.teacher.homepages.home.adapters.HomeAdapter;
import com.pellarix.teacher.homepages.home.beans.HomeBannerMenuBean;
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;
import com.pellarix.teacher.homepages.home.beans.MessageBean;
import com.pellarix.teacher.homepages.home.beans.StatusBean;
import com.pellarix.teacher.homepages.views.HomePopMenuLayout;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.util.NetworkUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BasePageFragmenet {

    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    /**
     * The adapter is built when the fragment is constructed, so it already exists before any view.
     * It is reattached each time onViewCreated runs.
     */
    HomeAdapter adapter = new HomeAdapter();
    SmartRefreshLayout refreshLayout;
    FrameLayout fl_menu_add;

    /**
     * A pending action is kept here until the next onResume. isResume tracks the state between
     * onResume and onPause.
     */
    Runnable runnableOnResume = null;
    boolean isResume = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the fragment's whole lifetime and is undone in onDestroy, so
        // events are received even while no view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_home_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // The list allows only pull-down refresh and overscroll bounce. Load-more is switched off
        // because getData always fetches the same single request.
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableLoadMore(false);
        ClassicsHeader classicsHeader = new ClassicsHeader(getContext());
        classicsHeader.setPrimaryColor(getContext().getResources().getColor(R.color.colorPrimary));
        classicsHeader.setAccentColor(getContext().getResources().getColor(android.R.color.white));

        refreshLayout.setRefreshHeader(classicsHeader);

        recyclerView = view.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        fl_menu_add = view.findViewById(R.id.fl_menu_add);
        fl_menu_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new HomePopMenuLayout(fl_menu_add.getContext()).show(fl_menu_add);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });

        // The banner row is shown at once so the page is not blank while the first request is in
        // flight.
        List<Object> data = new ArrayList<>();
        HomeBannerMenuBean menuBean = new HomeBannerMenuBean();
        data.add(menuBean);
        adapter.setData(data);

        // The first load calls getData directly rather than autoRefresh, so no refresh header
        // animation is shown for it.
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBean messageBean) {
        // Only the refresh key is acted on. The action scrolls to the top and calls autoRefresh,
        // which fires the refresh listener and so getData. The null checks cover events that
        // arrive before the views exist.
        if (messageBean.key == MessageBean.KEY_REFRESH_HOME_LIST) {
            runOnResume(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                }
            });
        }
    }

    /**
     * Runs the action now if resumed, otherwise stores it. Only the last stored action survives:
     * two refresh events while paused give a single refresh on return.
     */
    public void runOnResume(Runnable runnable) {
        if (isResume) {
            runnable.run();
        } else {
            runnableOnResume = runnable;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        if (runnableOnResume != null) {
            // The action is run before the slot is cleared, and it is cleared in every case, so a
            // deferred action runs at most once.
            runnableOnResume.run();
        }
        runnableOnResume = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    void getData() {
        // Every outcome rebuilds the whole list with the banner row first. Then come either the
        // schools, or one StatusBean row whose type tells the adapter which state to show.
        UserUseCase.getHomeSchools(1).subscribe(new Observer<HomeSchoolApiBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HomeSchoolApiBean arrayListBaseApiBean) {
                // A null or empty school list takes the same path as an empty result and shows the
                // type-0 status row instead of schools.
                if (arrayListBaseApiBean.schools != null && arrayListBaseApiBean.schools.size() > 0) {
                    List<Object> data = new ArrayList<>();
                    HomeBannerMenuBean menuBean = new HomeBannerMenuBean();
                    data.add(menuBean);
                    if (arrayListBaseApiBean.schools != null) {
                        data.addAll(arrayListBaseApiBean.schools);
                    }

                    adapter.setData(data);
                    refreshLayout.finishRefresh(true);
                } else {
                    List<Object> data = new ArrayList<>();
                    HomeBannerMenuBean menuBean = new HomeBannerMenuBean();
                    data.add(menuBean);
                    StatusBean statusBean = new StatusBean();
                    statusBean.type = 0;
                    statusBean.msg = "这里空空如也，请先创建或加入机构!";
                    data.add(statusBean);
                    adapter.setData(data);
                    refreshLayout.finishRefresh(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                List<Object> data = new ArrayList<>();
                HomeBannerMenuBean menuBean = new HomeBannerMenuBean();
                data.add(menuBean);
                StatusBean statusBean = new StatusBean();
                // A failure is split by the device's network state. With no network the row gets
                // type 1 and a no-network message. Otherwise it gets type 0 and the same message
                // as an empty result.
                if (!NetworkUtil.getInstance().isNetworkAvailable()) {
                    statusBean.type = 1;
                    statusBean.msg = "没有网络啦!";
                } else {
                    statusBean.type = 0;
                    statusBean.msg = "这里空空如也，请先创建或加入机构!";
                }
                data.add(statusBean);
                adapter.setData(data);
                // false marks the refresh as failed, unlike the success branches, which pass true
                // even when the list is empty.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onComplete() {

            }
        });

    }

}
