/*
 * Home tab fragment that lists timetable courses for the day picked in a calendar strip. initView
 * seeds the list with one empty timetable entry, wires pull-to-refresh and the message icon, then
 * initCanlender reads the calendar's current date and makes the first request. getDate fetches
 * courses for selectDay, dropping any earlier subscription. A non-empty result goes through
 * changeDataToAdatper, and an empty or failed one goes through setNoData, which shows the status
 * layout. Refresh strings posted on EventBus also trigger getDate. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy, so it stays subscribed for its whole
 * lifetime, not just while its view exists.
 */
package com.pellarix.teacher.homepages;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.HomeAdapter;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.base.BasePageFragmenet;
import com.pellarix.teacher.entity.HomeAdapterType;
import com.pellarix.teacher.entity.course.SchTimetableCourse;
import com.pellarix.teacher.message.SystermMessageListActivity;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.net.api.ApiException;
import com.pellarix.teacher.util.ClickLimitUtils;
import com.pellarix.teacher.utils.date.LessonDate;
import com.pellarix.teacher.widget.CommCalenderSelectItemLayout;
import com.pellarix.teacher.homepages.home.views.StatusLayout;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 *
 */
public class HomeFragment extends BasePageFragmenet {
    private HomeAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View message_in_rigth_cion;
    private CommCalenderSelectItemLayout calenderSelectItemLayout;
    /**
     * Calendar date string. It is converted with LessonDate.getDayRemoveSplit for the request and
     * passed unchanged to the adapter and to isToday.
     */
    private String selectDay;
    private StatusLayout statusLayout;
    private TextView redDot;
    /**
     * Subscription of the most recent getDate request; it is set in onSubscribe so the next call
     * can dispose it.
     */
    private Disposable dateDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册回调事件
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener(view);
    }

    private void initView(View view) {
        statusLayout = view.findViewById(R.id.status);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        refreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
        // Load-more is disabled, so the empty load-more listener below is not triggered.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        adapter = new HomeAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Starting with a single type-0 entry puts the timetable section on screen before the
        // first response arrives.
        List<Object> list = new ArrayList<>();
        list.add(new HomeAdapterType(0));
        adapter.setData(list);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh spinner is closed at once; it does not wait for the getDate
                // response.
                HomeFragment.this.refreshLayout.finishRefresh(true);
                getDate();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });

        message_in_rigth_cion = view.findViewById(R.id.message_in_rigth_cion);
        redDot = view.findViewById(R.id.redDot);
        // The icon starts hidden, so its click handler only matters once the icon is made visible.
        message_in_rigth_cion.setVisibility(View.GONE);
        message_in_rigth_cion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canClick filters rapid repeat taps before any navigation happens.
                if (!ClickLimitUtils.canClick()) return;
                if (LoginAPI.get().isLogin()) {//登录
                    // The red dot is cleared only when a logged-in user opens the message list; a
                    // logged-out tap just shows a toast and leaves the dot as it is.
                    redDot.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.setClass(getContext(), SystermMessageListActivity.class);
                    startActivity(intent);
                } else {
                    toastInCenter(getContext(), "非登录状态，无法查看消息通知");
                }
            }
        });
        initCanlender(view);
    }

    private void initCanlender(View view) {
        calenderSelectItemLayout = view.findViewById(R.id.calender);
        calenderSelectItemLayout.setUpBanner("");
        calenderSelectItemLayout.setOnItemListener(new CommCalenderSelectItemLayout.OnItemListener() {
            @Override
            public void onItem(int locatino, String dateStr, int date, int week) {
                // Only dateStr is used; the position, numeric date and week day passed by the
                // calendar are ignored.
                selectDay = dateStr;
                getDate();
            }
        });
        // The initial day comes from the calendar itself, and this getDate call is the first fetch
        // once the view is created.
        selectDay = calenderSelectItemLayout.getCurDate();
        getDate();
    }

    /**
     * Linear scan over the map keys, giving the same answer as containsKey. An empty map returns
     * false, and a null map throws a NullPointerException on entrySet.
     */
    public boolean isInDay(String key, LinkedHashMap<String, List<SchTimetableCourse>> groupTask) {
        for (Map.Entry<String, List<SchTimetableCourse>> entry : groupTask.entrySet()) {
            if (entry.getKey().equals(key)) return true;
        }
        return false;
    }

    private void initListener(View view) {
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // 注销注册事件
        EventBus.getDefault().unregister(this);
    }


    /**
     * 接收EventBus发送过来的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedBack(String messageEvent) {
        // Only these three strings reload the list; every other String event is ignored.
        // ThreadMode.MAIN keeps the adapter updates on the UI thread.
        if ("refleshe_home".equals(messageEvent) || "reflesh_kq".equals(messageEvent)
                || "reflesh_fk".equals(messageEvent)) {
            getDate();
        }
    }

    /**
     * Each call starts a new request and disposes the previous one, so only the latest result is
     * applied.
     */
    private void getDate() {
        if (dateDisposable != null) dateDisposable.dispose();
        UserUseCase.getTimetableCourseList(LessonDate.getDayRemoveSplit(selectDay)).subscribe(new Observer<List<SchTimetableCourse>>() {
            @Override
            public void onSubscribe(Disposable d) {
                dateDisposable = d;
            }

            @Override
            public void onNext(List<SchTimetableCourse> contentDatas) {
                // A null or zero-length list is treated as no lessons; for example, an empty day
                // shows the status layout instead of the list.
                if (contentDatas != null && contentDatas.size() > 0) {
                    changeDataToAdatper(contentDatas);
                } else {
                    setNoData();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The Throwable is wrapped in ApiException to get a readable message. The toast
                // uses the application instance, and the list is then cleared as for an empty day.
                ApiException exception = new ApiException(e, getContext());
                Toast.makeText(MineApplication.getInstance(), exception.getMessage(), Toast.LENGTH_LONG).show();
                setNoData();
            }

            @Override
            public void onComplete() {
            }
        });
    }


    public void changeDataToAdatper(List<SchTimetableCourse> listTimetableCourse) {
        // The check is repeated because this public method can be called directly, not only from
        // onNext.
        if (listTimetableCourse != null && listTimetableCourse.size() > 0) {
            List<Object> list = new ArrayList<>();
            // All courses go into one type-0 item rather than one row per course, so the adapter
            // gets a single-element list.
            HomeAdapterType timetable = new HomeAdapterType(0);
            timetable.listTimetableCourse = listTimetableCourse;
            list.add(timetable);
            adapter.setData(list);
            adapter.setSelectDay(selectDay);
            System.out.println("calenderSelectItemLayout.getCurDate()======" + calenderSelectItemLayout.getCurDate());
            // isToday is computed from selectDay, so the flag follows the picked day, not the
            // calendar's current date.
            adapter.setIsToday(calenderSelectItemLayout.isToday(selectDay));

            statusLayout.setVisibility(View.GONE);
        } else {
            setNoData();
        }

    }

    private void setNoData() {
        // Passing null clears the adapter; the status layout then takes the place of the list.
        adapter.setData(null);
        statusLayout.setVisibility(View.VISIBLE);
    }
}
