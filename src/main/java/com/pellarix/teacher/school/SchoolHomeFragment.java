/*
 * Builds the school home tab: a vertical RecyclerView whose rows are a month calendar banner, a
 * school info item and a to-punch item, in that order. LessonDate holds the displayed month and
 * its day grid, and setBanner copies that grid into the banner item week by week. The adapter's
 * onPagePre and onPageNext callbacks move LessonDate a month back or forward. They then rebuild
 * the same banner object in place and refresh the list. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy; its refresh, load-more, item-click and event handlers
 * have empty bodies.
 */
package com.pellarix.teacher.school;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.SchoolHomeAdapter;
import com.pellarix.teacher.base.BasePageFragmenet;
import com.pellarix.teacher.entity.HomeDateBannerBean;
import com.pellarix.teacher.entity.HomeDateMenuBanner;
import com.pellarix.teacher.entity.HomeSchoolInforBean;
import com.pellarix.teacher.entity.HomeSchoolToPunchBean;
import com.pellarix.teacher.utils.date.LessonDate;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoolHomeFragment extends BasePageFragmenet {


    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SchoolHomeAdapter adapter;
    /**
     * Shared month state read by setBanner; it is created in onCreate so it exists before
     * onViewCreated builds the list.
     */
    private LessonDate lessonDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the bus drops its reference to this fragment
        // when it is destroyed.
        EventBus.getDefault().register(this);
        lessonDate = new LessonDate();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_school_home_layout, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        // Pull-to-refresh stays enabled, but load more is switched off here.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        adapter = new SchoolHomeAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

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
        initAdapter();

    }

    private void initAdapter() {
        // initDay is called ahead of initDate, because setBanner reads lessonDate's year, month,
        // week and day fields.
        lessonDate.initDay();
        initDate();

    }


    private void initDate() {
        // Row order in this list is the display order; the banner is filled before it is added.
        List<Object> list=new ArrayList<>();
        HomeDateMenuBanner homeDateMenuBanner=new HomeDateMenuBanner();
        setBanner(homeDateMenuBanner);
        list.add(homeDateMenuBanner);
        list.add(new HomeSchoolInforBean());
        list.add(new HomeSchoolToPunchBean());
        adapter.setData(list);
        adapter.setListener(new SchoolHomeAdapter.OnItemChangedListener() {
            @Override
            public void onItemClick(int position, String other, int allcount, int cpure) {

            }

            @Override
            public void onPagePre() {
                if (lessonDate != null) {
                    lessonDate.preMonth();
                    // Finds the first HomeDateMenuBanner in the adapter's data and refills that
                    // same object for the new month. It then refreshes the whole list; the loop
                    // stops at the first match.
                    List<Object> list = adapter.getData();
                    for (int i = 0; i < list.size(); i++) {
                        Object object = list.get(i);
                        if (object instanceof HomeDateMenuBanner) {
                            HomeDateMenuBanner banner = (HomeDateMenuBanner) object;
                            setBanner(banner);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onPageNext() {
                // Mirrors onPagePre, moving one month forward and rebuilding the same banner
                // object.
                lessonDate.nextMonth();
                List<Object> list = adapter.getData();
                for (int i = 0; i < list.size(); i++) {
                    Object object = list.get(i);
                    if (object instanceof HomeDateMenuBanner) {
                        HomeDateMenuBanner banner = (HomeDateMenuBanner) object;
                        setBanner(banner);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
    }

    private void setBanner(HomeDateMenuBanner banner) {
        // A fresh list on each call, so weeks from the previously shown month never linger in the
        // banner.
        banner.banner = new ArrayList<>();
        // The label is curYear and curMonth joined by a dot, and week copies weekPageItem.
        banner.date = lessonDate.curYear + "." + lessonDate.curMonth;
        banner.week = lessonDate.weekPageItem;
        banner.isInit = true;
        // one banner page per week, seven days each
        for (int j = 0; j < lessonDate.allWeeks; j++) {
            HomeDateBannerBean bannerBean = new HomeDateBannerBean();
            // Page j copies entries j*7 through j*7+6. With allWeeks 5, page 2 takes indices 14 to
            // 20, so mDays and times must each hold at least allWeeks*7 entries or subList throws
            // IndexOutOfBoundsException.
            bannerBean.mDays.addAll(lessonDate.mDays.subList(j * 7, j * 7 + 7));
            bannerBean.times.addAll(lessonDate.times.subList(j * 7, j * 7 + 7));
            // The selected day is set on one page only, the one at weekPageItem, and only when
            // isCurenMoth is true; other pages keep HomeDateBannerBean's default selectid.
            if (lessonDate.isCurenMoth && j == lessonDate.weekPageItem) {
                bannerBean.selectid = lessonDate.posDayItem;
            }
            banner.banner.add(bannerBean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckSuccess(String checkSuccess) {

    }
}
