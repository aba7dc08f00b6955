/*
 * Shows a pull-to-refresh list of courses, fetched page by page from UserUseCase.getAllCourseList,
 * and opens OfflineCourseDetailsActivity for a tapped course. onViewCreated reads the "type"
 * argument, builds the refresh layout and RecyclerView, wires refresh to getData and load-more to
 * getMoreData, then calls getData once. getData goes back to the first page and replaces the
 * adapter's rows, while getMoreData fetches the page held in mPage and appends its rows. Both
 * share mPage, which after each successful response points at the next page to fetch, and
 * load-more is on only while the response's totalPages shows pages left. The fragment registers
 * with EventBus in onCreate and unregisters in onDestroy.
 */
package com.pellarix.teacher.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.OrganCourseListAdapter;
import com.pellarix.teacher.base.BasePageFragmenet;
import com.pellarix.teacher.course.publish.OfflineCourseDetailsActivity;
import com.pellarix.teacher.entity.course.CourseListBean;
import com.pellarix.teacher.entity.course.CourseListInfo;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.homepages.home.views.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseListFragment extends BasePageFragmenet {

    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    private OrganCourseListAdapter adapter;

    /**
     * Index of the next page to request; getData resets it to 0 before its request, and
     * getMoreData only runs once load-more has been enabled after getData.
     */
    private int mPage = 1;

    private StatusLayout statusLayout;

    public int mType;

    public final static int DRAFT = 4;

    public final static int PUT_ON = 2;

    public final static int TO_BE_PUT_ON = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; EventBus throws if the same object is
        // registered twice without unregistering between.
        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_organ_course_list_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // Bundle; a missing "type" key gives 0 from getInt.
        mType = getArguments().getInt("type");

        statusLayout = view.findViewById(R.id.status);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        // Load-more stays off until a getData response reports more than one page.
        refreshLayout.setEnableLoadMore(false);
        ClassicsHeader classicsHeader = new ClassicsHeader(getContext());
        classicsHeader.setPrimaryColor(getResources().getColor(R.color.colors_f7f8fa));
        classicsHeader.setAccentColor(getResources().getColor(R.color.colors_64728d));
        refreshLayout.setRefreshHeader(classicsHeader);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        adapter = new OrganCourseListAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OrganCourseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, CourseListBean courseListBean) {
                // The course id goes under the "id" extra, the key OfflineCourseDetailsActivity
                // reads in its initData.
                String id = courseListBean.id;
                Intent intent = new Intent(getContext(), OfflineCourseDetailsActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down while an earlier getData request is still pending is ignored by the
                // mIsInit check.
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getMoreData();
            }
        });
        getData();
    }


    /**
     * True while a getData request is in flight, so overlapping refreshes are dropped; cleared in
     * both onNext and onError.
     */
    private boolean mIsInit;

    public void getData() {
        if (mIsInit) return;
        mIsInit = true;
        mPage = 0;
        // Always asks for page 0; getMoreData sends the same arguments except for the page index.
        UserUseCase.getAllCourseList("bc82f641f0b2e2598ecb933f82621aa9", mPage, 100).subscribe(new Observer<CourseListInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CourseListInfo courseListInfo) {
                // setData replaces the rows, so a refresh drops pages appended by getMoreData;
                // empty contents shows the "no data" status instead of the list.
                adapter.setData(courseListInfo.contents);
                if (adapter.getItemCount() == 0) {
                    statusLayout.setNoData("暂无数据");
                } else {
                    statusLayout.hide();
                }
                // Example: totalPages 3 with mPage 0 gives 3 > 1, so mPage becomes 1 and load-more
                // turns on; totalPages 1 fails the test and load-more stays off.
                if (courseListInfo.totalPages > mPage + 1) {
                    mPage++;
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
                refreshLayout.finishRefresh(true);
                mIsInit = false;
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.finishRefresh(false);
                mIsInit = false;
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void getMoreData() {
        // Requests the page in mPage, which the previous successful response already advanced.
        UserUseCase.getAllCourseList("bc82f641f0b2e2598ecb933f82621aa9", mPage, 100).subscribe(new Observer<CourseListInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CourseListInfo courseListInfo) {
                // addData appends below existing rows. Continuing totalPages 3: fetching page 1
                // gives 3 > 2, mPage becomes 2 and load-more stays on; fetching page 2 gives 3 >
                // 3, false, so load-more turns off.
                adapter.addData(courseListInfo.contents);
                if (courseListInfo.totalPages > mPage + 1) {
                    mPage++;
                    refreshLayout.finishLoadMore(true);
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.finishLoadMore(true);
                    refreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                // mPage is left unchanged on failure, so the next load-more asks for the same page
                // again.
                refreshLayout.finishLoadMore(false);
                mIsInit = false;
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String description) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
