/*
 * Shows the teachers of one school, identified by the required "schoolId" extra, in a vertical
 * list loaded through UserUseCase.getSchoolTeachers. onCreate wires the views and then calls
 * getData, which covers the screen with the loading layout and then fills either the adapter or
 * the status layout. Pull-to-refresh goes through refreshData, which reloads quietly when rows
 * already exist. A MessageBean event with the refresh-teacher-list key scrolls to the top and
 * starts an automatic refresh, held back through runOnResume until the activity is resumed.
 * Tapping a row opens TeacherInfoActivity with that row's TeacherBean.
 */
package com.pellarix.teacher.homepages.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.home.beans.MessageBean;
import com.pellarix.teacher.homepages.home.beans.TeacherApiBean;
import com.pellarix.teacher.homepages.home.beans.TeacherBean;
import com.pellarix.teacher.homepages.home.views.StatusLayout;
import com.pellarix.teacher.homepages.views.LoadingLayout;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.util.NetworkUtil;
import com.pellarix.teacher.util.RouteUtils;
import com.pellarix.teacher.base.listener.OnRecyclerViewClickListem;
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

public class TeacherListActivity extends BaseActivity {

    AppCompatImageView iv_fanhui;

    SmartRefreshLayout refreshLayout;
    RecyclerView mRecyclerView;

    /**
     * Read once from the intent in onCreate, then used for every fetch, every retry and the invite
     * route.
     */
    String schoolId;

    LoadingLayout m_loadingLayout;
    StatusLayout m_statusLayout;

    AppCompatTextView tv_add_office;

    TeacherAdapter adapter = null;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the extra the activity finishes before setContentView, so no view field is ever
        // assigned; the return keeps the rest of onCreate from touching them.
        if (!getIntent().hasExtra("schoolId")){
            Toast.makeText(this, "获取不到ID", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        this.schoolId = getIntent().getStringExtra("schoolId");

        setContentView(R.layout.activity_teacher_lsit);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        ClassicsHeader refreshHeader = new ClassicsHeader(this);
        refreshHeader.setPrimaryColor(getResources().getColor(R.color.white));
        refreshHeader.setAccentColor(getResources().getColor(R.color.mine_grey_color));
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        // Only pull-down refresh is enabled, because each fetch returns the whole teacher list at
        // once.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        m_loadingLayout = (LoadingLayout) findViewById(R.id.m_loadingLayout);
        m_statusLayout = (StatusLayout) findViewById(R.id.m_statusLayout);
        // The status layout is shown only after an empty result or an error, so tapping it retries
        // the full load with the loading overlay.
        m_statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData(schoolId);
            }
        });

        iv_fanhui = (AppCompatImageView) findViewById(R.id.iv_fanhui);
        tv_add_office = (AppCompatTextView) findViewById(R.id.tv_add_office);
        tv_add_office.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.pushEventMap(MineApplication.getInstance(), "nsq_inviteJGteacher", "from", "JGteacher");
                // The invite screen receives the school through the schoolId query parameter of
                // the route.
                RouteUtils.startActivity(view.getContext(), "pellarix://teacher/inviteteacher/school?schoolId=" + schoolId);
            }
        });

        mRecyclerView = findViewById(R.id.mRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new TeacherAdapter(new OnRecyclerViewClickListem<TeacherBean>() {
            @Override
            public void onClick(TeacherBean item) {
                Intent intent = new Intent(TeacherListActivity.this, TeacherInfoActivity.class);
                intent.putExtra("teacherInfo", item);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(adapter);

        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Registration is needed for onMessageEvent to receive events, and it is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);

        getData(schoolId);
    }

    /**
     * When rows are shown, the list is refetched without the loading overlay. A non-empty result
     * replaces the rows, while an empty or null result keeps the old rows. finishRefresh(true or
     * false) closes the header as success or failure. When the list is empty, it falls back to
     * getData for the overlay and status handling, and closes the header at once rather than
     * waiting for that response.
     */
    private void refreshData() {

        if (adapter.getItemCount() > 0) {
            UserUseCase.getSchoolTeachers(schoolId).subscribe(new Observer<TeacherApiBean>() {

                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull TeacherApiBean response) {

                    if (response.teachers != null && response.teachers.size() > 0) {
                        adapter.setData(response.teachers);
                    }

                    refreshLayout.finishRefresh(true);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    refreshLayout.finishRefresh(false);
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            getData(schoolId);
            refreshLayout.finishRefresh();
        }

    }

    /**
     * Hides any earlier status, shows the loading overlay, then handles one response. A non-empty
     * teacher list replaces the adapter rows. A null or empty list shows the "no data" status but
     * leaves any existing rows in place. On error, the status shows a no-network message when the
     * network is unavailable, and otherwise the exception message. Both paths hide the overlay.
     */
    private void getData(String schoolId) {
        m_loadingLayout.show("加载中...");
        m_statusLayout.hide();

        UserUseCase.getSchoolTeachers(schoolId).subscribe(new Observer<TeacherApiBean>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull TeacherApiBean response) {

                if (response.teachers != null && response.teachers.size() > 0) {
                    adapter.setData(response.teachers);
                } else {
                    m_statusLayout.setNoData("这里空空如也!");
                }
                if (m_loadingLayout != null) m_loadingLayout.hide();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (!NetworkUtil.getInstance().isNetworkAvailable()) {
                    m_statusLayout.setNoNet("网络连接错误!");
                } else {
                    m_statusLayout.setNoData(e.getMessage());
                }
                if (m_loadingLayout != null) m_loadingLayout.hide();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Delivered on the main thread. Only the refresh key causes any action, and autoRefresh makes
     * the header call onRefresh, which in turn runs refreshData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBean event) {
        if (event.key == MessageBean.KEY_REFRESH_SCHOOL_TEACHER_LIST) {
            runOnResume(new Runnable() {
                @Override
                public void run() {
                    // refreshLayout is null when onCreate finished early for a missing schoolId.
                    if (refreshLayout != null) {
                        mRecyclerView.scrollToPosition(0);
                        refreshLayout.autoRefresh();
                    }
                }
            });
        }
    }


    /**
     * Holds at most one pending action. A second call while paused replaces the first, so several
     * refresh events received while paused cause a single refresh on resume.
     */
    Runnable runnableOnResume = null;

    boolean isResume = false;

    /**
     * Runs the action immediately when the activity is resumed; otherwise it stores the action for
     * onResume to run.
     */
    public void runOnResume(Runnable runnableOnResume) {
        if (isResume) {
            runnableOnResume.run();
        } else {
            this.runnableOnResume = runnableOnResume;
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
        // The pending action runs once and is then cleared, so a later resume does not repeat it.
        if (this.runnableOnResume != null) this.runnableOnResume.run();
        this.runnableOnResume = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds one TeacherBean to the avatar, the nickname and a "relation | role" subtitle.
     */
    public static class TeacherViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView iv_icon;
        AppCompatTextView tv_title;
        AppCompatTextView tv_subtitle;

        public TeacherViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_icon = (AppCompatImageView) itemView.findViewById(R.id.iv_icon);
            tv_title = (AppCompatTextView) itemView.findViewById(R.id.tv_title);
            tv_subtitle = (AppCompatTextView) itemView.findViewById(R.id.tv_subtitle);
        }

        public void refresh(int position, TeacherBean item) {

            // Glide is given the application context, and the same placeholder covers both loading
            // and failed loads, with the image cropped to a circle.
            Glide.with(iv_icon.getContext().getApplicationContext())
                    .load(item.avatar)
                    .placeholder(R.mipmap.icon_placeholder)
                    .error(R.mipmap.icon_placeholder)
                    .apply(new RequestOptions().circleCrop())
                    .into(iv_icon);

            tv_title.setText(item.nickname);

            String roleName = "";
            // item.relation and its role are dereferenced directly, so both must be non-null. The
            // role is upper-cased before matching, so "admin" shows 管理员. Any role outside the four
            // cases leaves roleName empty, and the subtitle then reads "relationName | ".
            switch (item.relation.role.toUpperCase()) {
                case "ADMIN"://管理权限
                    roleName = "管理员";
                    break;
                case "PUBLISH"://发布
                    roleName = "可发布";
                    break;
                case "VIEW": //非管理权限
                    roleName = "仅查看";
                    break;
                case "ROOT"://超管
                    roleName = "超级管理员";
                    break;
            }
            tv_subtitle.setText(item.relation.relationName + " | " + roleName);

        }
    }

    public static class TeacherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<TeacherBean> data = new ArrayList<>();

        OnRecyclerViewClickListem<TeacherBean> onRecyclerViewClickListem;

        public TeacherAdapter(OnRecyclerViewClickListem<TeacherBean> onRecyclerViewClickListem) {
            this.onRecyclerViewClickListem = onRecyclerViewClickListem;
        }

        /**
         * Copies the given list into the adapter's own list, so later changes to the caller's list
         * do not change the rows. Every row is then rebound.
         */
        public void setData(List<TeacherBean> list) {
            data.clear();
            data.addAll(list);
            this.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_teacher_list_item,
                            parent, false);

            return new TeacherViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            ((TeacherViewHolder) holder).refresh(position, data.get(position));

            // The listener is replaced on every bind and captures the position at bind time.
            // Because setData rebinds all rows, the captured position stays in step with data.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRecyclerViewClickListem.onClick(data.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

}
