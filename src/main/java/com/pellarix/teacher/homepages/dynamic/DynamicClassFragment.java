/*
 * Shows one school class's home page: a header with the class avatar, name, school and counts,
 * plus a paged feed of class posts with pull-to-refresh and load-more. onViewCreated wires the
 * views and calls request(), which either loads the class named by the "gradle_id" argument or
 * loads every class and picks one, then fills the header and fetches page 1. Most work happens in
 * asynchronous callbacks that share mCurrentGradle, mGradles, mGradleId, mDynamicData and mPage.
 * EventBus delivers delete, praise, comment and refresh events between onCreate and onDestroy. A
 * scroll listener tells DynamicAutoPlayObservable which video item to play or when to stop.
 */
package com.pellarix.teacher.homepages.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.dialogs.DynamicInviteDialog;
import com.pellarix.teacher.dialogs.SwitchClassDialog;
import com.pellarix.teacher.homepages.BasePageFragmenet;
import com.pellarix.teacher.homepages.dynamic.adapter.ClassSwitchAdapter;
import com.pellarix.teacher.homepages.dynamic.adapter.DynamicAdapter;
import com.pellarix.teacher.homepages.dynamic.beans.DynamicBean;
import com.pellarix.teacher.homepages.dynamic.beans.DynamicListPojo;
import com.pellarix.teacher.homepages.dynamic.beans.GradleBean;
import com.pellarix.teacher.homepages.dynamic.beans.GradleDetailPojo;
import com.pellarix.teacher.homepages.dynamic.beans.GradleListPojo;
import com.pellarix.teacher.homepages.dynamic.dyobser.DynamicAutoPlayObservable;
import com.pellarix.teacher.homepages.dynamic.dyobser.ObserverEvent;
import com.pellarix.teacher.homepages.dynamic.listener.DynamicEventListener;
import com.pellarix.teacher.homepages.dynamic.listener.DynamicISwitcherListener;
import com.pellarix.teacher.homepages.dynamic.view.LoadingView;
import com.pellarix.teacher.homepages.home.PublishActivity;
import com.pellarix.teacher.homepages.home.beans.MessageBean;
import com.pellarix.teacher.homepages.message.DynamicPreviewActivity;
import com.pellarix.teacher.homepages.message.beans.EventDynamicDeleBean;
import com.pellarix.teacher.homepages.message.beans.EventPraiseBean;
import com.pellarix.teacher.homepages.message.beans.MessageCommentBean;
import com.pellarix.teacher.homepages.message.utils.LayoutUtils;
import com.pellarix.teacher.net.UserUseCase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles header clicks itself, and is passed to DynamicAdapter as its DynamicISwitcherListener,
 * so the adapter can reach onInviteClick.
 */
public class DynamicClassFragment extends BasePageFragmenet implements View.OnClickListener, DynamicISwitcherListener {

    private View mHeader;

    private View mTabs;
    private View mTeacherLayout;
    private View mStudentLayout;
    private View mGalleryLayout;
    private View mDynamicLayout;

    private ImageView mAvatar;
    private TextView mGradeName;
    private TextView mSchooleName;

    private TextView mDymicNum;
    private TextView mGalleryNum;
    private TextView mStuNum;
    private TextView mTeacherNum;

    private View mDynamicDot;
    private View mGalleryDot;
    private View mStudentDot;
    private View mTeacherDot;
    /**
     * Null until requestGradles succeeds, and stays null on the detail path; the switch-class
     * button uses that null to decide whether to fetch the list first. sortGrades orders it newest
     * ctime first.
     */
    List<GradleBean> mGradles;
    /**
     * Class whose header and feed are shown; null until a request succeeds, and onClick ignores
     * every click while it is null. switchClass moves the selected flag so only this entry is
     * marked in the dialog.
     */
    private GradleBean mCurrentGradle;

    /**
     * Replaced by each page-1 response and extended by load-more; autoPlay uses layout positions
     * as direct indexes into it.
     */
    private List<DynamicBean> mDynamicData;
    DynamicAdapter adapter;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * mScrollY is the vertical offset recorded when scrolling last went idle; mScrollStopY is the
     * distance past it that stops playback, set to a third of the screen width (1080 px wide gives
     * 360 px).
     */
    int mScrollY;
    int mScrollStopY;
    LinearLayoutManager linearLayoutManager;
    private LoadingView mLoadingView;
    /**
     * Request code for DynamicEditClassActivity, matched in onActivityResult.
     */
    public static final int GRADE_EDITOR = 103;
    /**
     * Position of the item opened in the preview, or -1; the adapter uses it to place returned
     * comments, deleted comments and praise changes.
     */
    private int mItemPosition = -1;
    /**
     * 0 means no explicit class is chosen; it is set from the arguments in request() or by picking
     * in the switch dialog.
     */
    private int mGradleId = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, so each subscriber checks that adapter is not null
        // before using it.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dynamic_class_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mHeader = view.findViewById(R.id.header_layout);
        mTabs = view.findViewById(R.id.tabs);
        mDynamicLayout = view.findViewById(R.id.dynamic_layout);
        mGalleryLayout = view.findViewById(R.id.gallery_layout);
        mStudentLayout = view.findViewById(R.id.student_layout);
        mTeacherLayout = view.findViewById(R.id.teacher_layout);
        // findViewById returns the view itself when its own id matches, so these three lines put
        // the listener on the layouts themselves.
        mGalleryLayout.findViewById(R.id.gallery_layout).setOnClickListener(this);
        mStudentLayout.findViewById(R.id.student_layout).setOnClickListener(this);
        mTeacherLayout.findViewById(R.id.teacher_layout).setOnClickListener(this);

        view.findViewById(R.id.dynamic_send).setOnClickListener(this);
        view.findViewById(R.id.invite).setOnClickListener(this);

        view.findViewById(R.id.edit_class_layout).setOnClickListener(this);
        view.findViewById(R.id.switch_class).setOnClickListener(this);
        mAvatar = view.findViewById(R.id.class_avater);
        mGradeName = view.findViewById(R.id.class_name);
        mSchooleName = view.findViewById(R.id.school_name);

        mDymicNum = view.findViewById(R.id.dynamic_num);
        mGalleryNum = view.findViewById(R.id.gallery_num);
        mStuNum = view.findViewById(R.id.student_num);
        mTeacherNum = view.findViewById(R.id.teacher_num);

        mDynamicDot = view.findViewById(R.id.dynamic_dot);
        mGalleryDot = view.findViewById(R.id.gallery_dot);
        mStudentDot = view.findViewById(R.id.student_dot);
        mTeacherDot = view.findViewById(R.id.teacher_dot);

        mLoadingView = view.findViewById(R.id.loading_layout);
        // Sized before the first request so the loading, empty and error states have their full
        // height.
        setupLoadingView();
        // The retry action on the error state runs the whole request() chain again.
        mLoadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {
            @Override
            public void onFailure() {
                request();
            }
        });
        request();


        refreshLayout = view.findViewById(R.id.dynamic_base_refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        recyclerView = view.findViewById(R.id.dynamic_base_recycler);
        // The "tag_class" tag identifies this list: autoPlay sends it with video ids, and
        // OnDynbamicDeleted only handles delete events that carry it.
        adapter = new DynamicAdapter(getActivity(), this, "tag_class");

        adapter.setEventListener(new DynamicEventListener() {
            @Override
            public void onDeleteClick(int resid, int size) {
                deleteDynamic(resid, size);
            }

            @Override
            public void onVideoViewClick(DynamicBean bean) {
                // indexOf yields -1 when the bean is not in the current list, which
                // onActivityResult then passes to the adapter.
                mItemPosition = mDynamicData != null ? mDynamicData.indexOf(bean) : -1;
                Intent intent = new Intent(getActivity(),
                        DynamicPreviewActivity.class);
                intent.putExtra("media_dynamic_bean", bean);
                // The result comes back to onActivityResult, where mItemPosition picks which item
                // gets the new comment.
                startActivityForResult(intent, DynamicFollowFragment.ITEM_REQUEST);
            }

            @Override
            public void onMediaItemClick(DynamicBean bean, int position, int currentPosition) {
                Intent intent = new Intent(getActivity(),
                        DynamicPreviewActivity.class);
                intent.putExtra("media_current_position", currentPosition);
                intent.putExtra("media_dynamic_bean", bean);
                mItemPosition = position;
                startActivityForResult(intent, DynamicFollowFragment.ITEM_REQUEST);
            }
        });
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With no class loaded there is nothing to fetch, so the spinner just closes after
                // 500 ms.
                if (null == mCurrentGradle) {
                    refreshLayout.finishRefresh(500);
                } else {
                    requestDynamics();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (null == mCurrentGradle) {
                    refreshLayout.finishLoadMore(500);
                } else {
                    requestMoreDynamics();
                }
            }
        });

        // Starts as an empty list so autoPlay and the adapter have a non-null list before the
        // first page arrives.
        mDynamicData = new ArrayList<>();
        adapter.setData(mDynamicData);
        mScrollStopY = LayoutUtils.getWidthPixels() / 3;
        autoPlay();
    }

    /**
     * Sets the loading view to the screen height minus 280 dp; for example, 2000 px tall at
     * density 3 gives 2000 - 840 = 1160 px.
     */
    private void setupLoadingView() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLoadingView.getLayoutParams();
        params.height = LayoutUtils.getHeightPixels() - LayoutUtils.dp2Px(280);
        mLoadingView.setLayoutParams(params);
    }

    /**
     * When arguments exist, mGradleId is re-read from them on every call, retries included, so a
     * class picked in the switch dialog is replaced by the argument value (0 if the key is
     * missing).
     */
    private void request() {
        if (null != getArguments()) {
            mGradleId = getArguments().getInt("gradle_id", 0);
        }

        if (0 != mGradleId) {
            requestDetail();
        } else {
            requestGradles(false);
        }
    }

    private void requestDetail() {
        // The detail path loads only the one class and leaves mGradles null, so pressing switch
        // later runs requestGradles(true).
        UserUseCase.getGradleInfo(mGradleId).subscribe(new Observer<GradleDetailPojo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(GradleDetailPojo gradleDetailPojo) {
                // Order matters: the header needs mCurrentGradle, and requestDynamics reads its id
                // through getGradeId.
                mCurrentGradle = gradleDetailPojo.grade;
                updateFradleInfo();
                requestDynamics();
            }

            @Override
            public void onError(Throwable e) {
                Log.v("lucanss", "error =  " + e.toString());
                // A failed detail load shows the network-error state, whose retry calls request()
                // again.
                mLoadingView.showNetError();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * switchGrade is true only when the switch button found no list; the class is still chosen and
     * shown, but the dialog opens instead of the feed reloading.
     */
    private void requestGradles(boolean switchGrade) {
        UserUseCase.getGradles().subscribe(new Observer<GradleListPojo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(GradleListPojo gradleListPojo) {
                mGradles = gradleListPojo.grades;
                // With no classes, the header and tabs are hidden and the empty state is shown;
                // mCurrentGradle keeps its previous value, which is null on a first load.
                if (null == mGradles || mGradles.isEmpty()) {
                    mHeader.setVisibility(View.GONE);
                    mTabs.setVisibility(View.GONE);
                    mLoadingView.showNoData();
                    return;
                } else {
                    mHeader.setVisibility(View.VISIBLE);
                    mTabs.setVisibility(View.VISIBLE);
                }
                // Sorting comes first because getCurrentGrad breaks ties by list order.
                sortGrades();
                mCurrentGradle = getCurrentGrad();
                mCurrentGradle.selected = true;
                updateFradleInfo();
                if (switchGrade) {
                    switchClass();
                } else {
                    requestDynamics();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors here show the exception message in the empty state rather than the
                // network-error view.
                mLoadingView.showNoDataText(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Sorts by ctime, largest first; Collections.sort is stable, so equal times keep their order.
     * Example: ctimes 5, 9, 7 become 9, 7, 5.
     */
    private void sortGrades() {
        Collections.sort(mGradles, new Comparator<GradleBean>() {
            @Override
            public int compare(GradleBean g1, GradleBean g2) {
                if (g1.ctime == g2.ctime) {
                    return 0;
                }
                return g1.ctime > g2.ctime ? -1 : 1;
            }
        });
    }

    /**
     * Returns the explicit id if one is set, otherwise the current class's resid, otherwise -1;
     * onClick ignores clicks when it gets -1.
     */
    private int getGradeId(){
        if (0 != mGradleId) {
            return mGradleId;
        }
        if (null == mCurrentGradle) {
            return -1;
        }
        return mCurrentGradle.resid;
    }
    /**
     * Returns the entry whose resid matches mGradleId (the last match if several do); otherwise
     * the class with the most babys, where a null count counts as 0. Because the test is >=, ties
     * go to the later entry: counts 3, 5, 5 pick the third.
     */
    private GradleBean getCurrentGrad() {
        GradleBean gradeBean = null;
        if (0 != mGradleId) {
            for (GradleBean gradle: mGradles) {
                if (gradle.resid == mGradleId) {
                    gradeBean = gradle;
                }
            }
        }
        if (null != gradeBean) {
            return gradeBean;
        }
        int select = 0;
        for (GradleBean gradle: mGradles) {
            int babys = null == gradle.count ? 0 : gradle.count.babys;
            if (babys >= select) {
                select = babys;
                gradeBean = gradle;
            }
        }
        return gradeBean;
    }

    /**
     * Number of the next page to request; it only advances while the server reports more pages.
     */
    private int mPage = 1;
    private void requestDynamics() {
        // A refresh always restarts from page 1, so load-more continues from page 2 after it.
        mPage = 1;
        UserUseCase.getDynamicsByGrade(getGradeId(), mPage).subscribe(new Observer<DynamicListPojo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(DynamicListPojo dynamicListPojo) {
                mDynamicData = dynamicListPojo.list;
                adapter.setData(mDynamicData);
                // An empty first page shows the empty state with a prompt to publish; otherwise
                // the loading view is hidden.
                if (adapter.getItemCount() == 0) {
                    mLoadingView.showNoData("这里空空如也，请发布班级动态");
                    mLoadingView.setVisibility(View.VISIBLE);
                } else {
                    mLoadingView.setVisibility(View.GONE);
                }
                // Example: with meta.pages = 3, page 1 sets mPage to 2 and enables load-more; page
                // 2 sets it to 3; page 3 fails 3 > 3 and disables load-more.
                if (dynamicListPojo.meta.pages > mPage) {
                    mPage ++;
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
                refreshLayout.finishRefresh(true);
            }

            @Override
            public void onError(Throwable e) {
                // The refresh is closed as failed before the error view is shown, so the spinner
                // does not stay open.
                refreshLayout.finishRefresh(false);
                Log.v("lucanss", "error =  " + e.toString());
                mLoadingView.showNetError();
            }

            @Override
            public void onComplete() {
            }
        });
    }
    /**
     * Requests mPage as advanced by the previous successful load; on failure mPage is unchanged,
     * so the next load-more asks for the same page again.
     */
    private void requestMoreDynamics() {
        UserUseCase.getDynamicsByGrade(getGradeId(), mPage).subscribe(new Observer<DynamicListPojo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(DynamicListPojo dynamicListPojo) {
                // The local list is extended as well because autoPlay indexes it by adapter
                // position.
                mDynamicData.addAll(dynamicListPojo.list);
                adapter.addData(dynamicListPojo.list);
                if (dynamicListPojo.meta.pages > mPage) {
                    mPage ++;
                    // finishLoadMore is called on both branches so the footer always closes; only
                    // the enabled state differs.
                    refreshLayout.finishLoadMore(true);
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.finishLoadMore(true);
                    refreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.v("lucanss", "error =  " + e.toString());
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Needs a non-null mCurrentGradle. When counts are missing, every number shows 0 and three
     * dots are hidden; otherwise only the student dot changes, showing when the class has no
     * students.
     */
    private void updateFradleInfo() {
        if (null == mCurrentGradle.count) {
            mDynamicDot.setVisibility(View.GONE);
            mGalleryDot.setVisibility(View.GONE);
            mStudentDot.setVisibility(View.GONE);
            mDymicNum.setText(String.valueOf(0));
            mGalleryNum.setText(String.valueOf(0));
            mStuNum.setText(String.valueOf(0));
            mTeacherNum.setText(String.valueOf(0));
        } else {
            mStudentDot.setVisibility(mCurrentGradle.count.babys == 0 ? View.VISIBLE : View.GONE);
            mDymicNum.setText(String.valueOf(mCurrentGradle.count.feeds));
            mGalleryNum.setText(String.valueOf(mCurrentGradle.count.albums));
            mStuNum.setText(String.valueOf(mCurrentGradle.count.babys));
            mTeacherNum.setText(String.valueOf(mCurrentGradle.count.teachers));
        }
        mGradeName.setText(mCurrentGradle.name);
        mSchooleName.setText(mCurrentGradle.schoolName);
        Context context = getContext();
        if (null != context) {
            // Uses the application context so the image load is not tied to this fragment; it is
            // skipped while the fragment has no context.
            Glide.with(context.getApplicationContext())
                    .load(mCurrentGradle.avatar)
                    .apply(new RequestOptions().circleCrop())
                    .into(mAvatar);
        }
    }
    /**
     * Runs after a post is deleted, with albumCount being the size reported for that post; nothing
     * changes when the class has no counts.
     */
    private void setNum(int albumCount) {
        if (null == mCurrentGradle.count) {
            return;
        }
        setDynamicNum();
        setAlbumNum(albumCount);
    }
    private void setDynamicNum() {
        // The stored count can go below 0; only the displayed value is clamped to 0.
        mCurrentGradle.count.feeds -= 1;
        mDymicNum.setText(String.valueOf(mCurrentGradle.count.feeds >= 0 ? mCurrentGradle.count.feeds : 0));
    }
    private void setAlbumNum(int albumCount) {
        // When the post count reaches 0 the album count shows 0 whatever remains. Example: feeds 1
        // and albums 4, deleting a post of size 3 leaves feeds 0 and albums 1, but 0 is shown.
        mCurrentGradle.count.albums -= albumCount;
        if (0 == mCurrentGradle.count.feeds) {
            mGalleryNum.setText(String.valueOf(0));
        } else {
            mGalleryNum.setText(String.valueOf(mCurrentGradle.count.albums > 0 ? mCurrentGradle.count.albums : 0));
        }
    }
    @Override
    public void onClick(View v) {
        // Two guards: no class yet, or getGradeId yields -1; in both cases the click is ignored
        // and no stop event is sent.
        if (null == mCurrentGradle) {
            return;
        }
        if (getGradeId() == -1) {
            return;
        }
        switch (v.getId()) {
            case R.id.dynamic_send:
                AnalyticsUtils.pushEventMap(MineApplication.getInstance(), "nsq_DTpublish", "from", "Bjhome");
                Intent intent = new Intent(getActivity(),
                        PublishActivity.class);
                // The publish screen receives the class id as a String, unlike the int extras sent
                // to the other screens.
                intent.putExtra("gradeId", "" + getGradeId());
                if (null != mCurrentGradle) {
                    intent.putExtra("gradeLogo", mCurrentGradle.avatar);
                    intent.putExtra("gradeTitle", mCurrentGradle.name);
                }
                getActivity().startActivity(intent);
                break;
            case R.id.invite:
                onInviteClick();
                break;
            case R.id.edit_class_layout:
                Intent editIntent = new Intent(getActivity(), DynamicEditClassActivity.class);
                editIntent.putExtra("edit_gradle", mCurrentGradle);
                // The edit result only updates the name and avatar views; mCurrentGradle keeps its
                // old values.
                startActivityForResult(editIntent, GRADE_EDITOR);
                break;
            case R.id.switch_class:
                // On the detail path the class list has not been loaded yet, so it is fetched
                // first and the dialog opens from that callback.
                if (null == mGradles) {
                    requestGradles(true);
                } else {
                    switchClass();
                }
                break;
            case R.id.gallery_layout:
                AnalyticsUtils.pushEvent(MineApplication.getInstance(), "nsq_photoclouds_click");
                Intent cloudIntent = new Intent(getActivity(), CloudActivity.class);
                cloudIntent.putExtra("gradle_cloud_id", getGradeId());
                cloudIntent.putExtra("gradle_cloud_name", mCurrentGradle.name);
                getActivity().startActivity(cloudIntent);
                break;
            case R.id.student_layout:
                Intent stuIntent = new Intent(getActivity(), StudentsActivity.class);
                stuIntent.putExtra("gradle_name", mCurrentGradle.name);
                stuIntent.putExtra("gradle_id", getGradeId());
                getActivity().startActivity(stuIntent);
                break;
            case R.id.teacher_layout:
                Intent teacherIntent = new Intent(getActivity(), TeachersActivity.class);
                teacherIntent.putExtra("school_id", mCurrentGradle.schoolId);
                teacherIntent.putExtra("gradle_name", mCurrentGradle.name);
                teacherIntent.putExtra("gradle_id", getGradeId());
                getActivity().startActivity(teacherIntent);
                break;
            default:
                break;
        }
        // After any click that passes the guards, the same id "-1" event used on pause and on long
        // scrolls is sent instead of a post id.
        DynamicAutoPlayObservable.getInstance().change(new ObserverEvent("-1", ""));
    }

    /**
     * Removes the post on the server, then locally; size is the count passed on to setNum and to
     * the broadcast event.
     */
    private void deleteDynamic(int resid, int size) {
        UserUseCase.deleteDynamic(resid).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean result) {
                adapter.removeItem(resid);
                Toast.makeText(MineApplication.getInstance(), "已删除", Toast.LENGTH_SHORT).show();
                setNum(size);
                // Posted with "tag_follow", so OnDynbamicDeleted here ignores it and the counts
                // are not decremented twice.
                EventBus.getDefault().post(new EventDynamicDeleBean(resid, "tag_follow", size));
            }

            @Override
            public void onError(Throwable e) {
                // A failed delete is only logged; the item stays in the list.
                Log.v("lucanss", "删除失败 ex = " + e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that runOnResume stores refresh work until onResume instead of running it.
        isResume = false;
        DynamicAutoPlayObservable.getInstance().change(new ObserverEvent("-1", ""));
    }

    @Override
    public void onInviteClick() {
        // Reached through the adapter's switcher listener or the invite button; it reads
        // mCurrentGradle, which onClick checks for null before calling.
        new DynamicInviteDialog(getContext(), mCurrentGradle.schoolId, mCurrentGradle.resid).show();
    }

    /**
     * When a class is picked, the old entry's selected flag is cleared, and mGradleId is set so
     * getGradeId returns the new class. Page 1 is then reloaded and the header refilled.
     */
    private void switchClass() {
        new SwitchClassDialog(getContext(), mGradles,
                new ClassSwitchAdapter.GradleSwitchListener() {
            @Override
            public void onGradleSwitcher(int position) {
                mCurrentGradle.selected = false;
                mCurrentGradle = mGradles.get(position);
                mCurrentGradle.selected = true;
                mGradleId = mCurrentGradle.resid;
                requestDynamics();
                updateFradleInfo();
            }
        }).show();
    }


    /**
     * When scrolling stops, the item after the first visible one is checked; if it is a video with
     * a bound view, its id is sent with "tag_class". While scrolling, moving more than
     * mScrollStopY from the last idle offset sends "-1". Example: last idle at 1200 px with a 360
     * px limit, 1500 sends nothing and 1600 sends "-1".
     */
    private void autoPlay() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    if (mDynamicData == null || mDynamicData.isEmpty()) {
                        return;
                    }

                    mScrollY = recyclerView.computeVerticalScrollOffset();

                    DynamicBean curBean = null;
                    View curView = null;

                    DynamicBean nextBean = null;
                    View nextView = null;

                    // findFirstVisibleItemPosition returns -1 when nothing is laid out, which the
                    // next check skips.
                    int currentPos = linearLayoutManager.findFirstVisibleItemPosition();

                    if (currentPos >= 0) {
                        curBean = mDynamicData.get(currentPos);
                        curView = linearLayoutManager.findViewByPosition(currentPos);
                    }

                    int nextPos = currentPos + 1;

                    int dataSize = mDynamicData.size();
                    // The bounds check keeps the last item from looking past the end of the list.
                    if (nextPos < dataSize) {
                        nextBean = mDynamicData.get(nextPos);
                        nextView = linearLayoutManager.findViewByPosition(nextPos);
                    }

                    // nextView is null when that position is not laid out, and then no play event
                    // is sent.
                    if (nextBean != null && nextBean.isVideo() && nextView != null) {
                        DynamicAutoPlayObservable.getInstance().change(new ObserverEvent(nextBean.getId(), "tag_class"));
                    }

                } else {
                    int scrollStopY = recyclerView.computeVerticalScrollOffset();
                    if (Math.abs(mScrollY - scrollStopY) > mScrollStopY) {
                        DynamicAutoPlayObservable.getInstance().change(new ObserverEvent("-1", ""));
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.v("lucanss", "result = " + resultCode + ",requestCode = " + requestCode);

        // A comment returned from the comment screen is added at mItemPosition, which is not reset
        // on this path.
        if (requestCode == DynamicFollowFragment.COMMENT_REQUEST && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                String comment = data.getStringExtra("comment_content");
                if (!TextUtils.isEmpty(comment)) {
                    adapter.onCommentBack(comment, mItemPosition);
                }
            }
        }
        // A comment returned from the media preview is added at mItemPosition, which is then reset
        // to -1 so later events do not target it.
        if (requestCode == DynamicFollowFragment.ITEM_REQUEST && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                String comment = data.getStringExtra("media_comment");
                if (!TextUtils.isEmpty(comment)) {
                    adapter.onCommentBack(comment, mItemPosition);
                    mItemPosition = -1;
                }
            }
        }
        // Only non-empty new values are applied, so an edit that returns just one field leaves the
        // other view as it was.
        if (GRADE_EDITOR == requestCode && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                String newGradle = data.getStringExtra("new_grade");
                String newAvatar = data.getStringExtra("new_avatar");
                if (!TextUtils.isEmpty(newGradle)) {
                    mGradeName.setText(newGradle);
                }
                if (!TextUtils.isEmpty(newAvatar)) {
                    Glide.with(getContext().getApplicationContext())
                            .load(newAvatar)
                            .apply(new RequestOptions().circleCrop())
                            .into(mAvatar);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so events stop reaching this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageDeleted(MessageCommentBean bean) {
        if (null != adapter) {
            adapter.onCommentDelete(bean, mItemPosition);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnDynbamicDeleted(EventDynamicDeleBean bean) {
        // Only "tag_class" events are handled, and the counts change only when removeItem found
        // the post, so a post already gone is not counted twice.
        if (null != adapter && "tag_class".equals(bean.tag)) {
            boolean isSuccess = adapter.removeItem(bean.feedId);
            if (isSuccess) {
                setNum(bean.size);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPraiseHanle(EventPraiseBean bean) {
        if (null != adapter) {
            String tag = bean.tag;
            // Praise events with an empty tag or "tag_follow" are applied here, using
            // mItemPosition as the target item.
            if (TextUtils.isEmpty(tag) || "tag_follow".equals(tag)) {
                adapter.handlePraise(bean, mItemPosition);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBean event) {
        // A home-feed refresh request scrolls to the top and starts a pull-to-refresh, which
        // reaches requestDynamics through onRefresh; if the fragment is paused, this waits for
        // onResume.
        if (event.key == MessageBean.KEY_REFRESH_HOME_DYNAMIC) {
            runOnResume(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                    if (refreshLayout != null){
                        refreshLayout.autoRefresh();
                    }
                }
            });
        }
    }

    /**
     * Holds at most one pending action; a second call while paused replaces the first.
     */
    Runnable runnableOnResume = null;
    boolean isResume = false;
    /**
     * Runs the action now when resumed; otherwise keeps it for onResume.
     */
    public void runOnResume(Runnable ro) {
        if (isResume) {
            ro.run();
        } else {
            runnableOnResume = ro;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // The pending action runs once and is then cleared, so it does not repeat on a later
        // resume.
        if(runnableOnResume != null) {
            runnableOnResume.run();
        }
        runnableOnResume = null;
    }
}
