/*
 * Shows a paged feed of dynamics in a pull-to-refresh list and drives video autoplay as the list
 * scrolls. requestDynamics loads page 1 and replaces mDynamicData, and requestMoreDynamics appends
 * later pages. mPage always holds the next page to fetch. When scrolling stops, the second visible
 * item is told to play through DynamicAutoPlayObservable. Scrolling far enough from the last
 * resting point sends a "-1" event, marked in the code as hiding the player. Tapped media open
 * DynamicPreviewActivity, and mItemPosition records which item the returning comment belongs to.
 * EventBus events keep comments, praise, deletions and refresh requests in step with other
 * screens.
 */
package com.pellarix.teacher.homepages.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.BasePageFragmenet;
import com.pellarix.teacher.homepages.dynamic.adapter.DynamicAdapter;
import com.pellarix.teacher.homepages.dynamic.beans.DynamicBean;
import com.pellarix.teacher.homepages.dynamic.beans.DynamicListPojo;
import com.pellarix.teacher.homepages.dynamic.dyobser.DynamicAutoPlayObservable;
import com.pellarix.teacher.homepages.dynamic.dyobser.ObserverEvent;
import com.pellarix.teacher.homepages.dynamic.listener.DynamicEventListener;
import com.pellarix.teacher.homepages.dynamic.view.LoadingView;
import com.pellarix.teacher.homepages.home.beans.MessageBean;
import com.pellarix.teacher.homepages.message.DynamicPreviewActivity;
import com.pellarix.teacher.homepages.message.beans.EventDynamicDeleBean;
import com.pellarix.teacher.homepages.message.beans.EventPraiseBean;
import com.pellarix.teacher.homepages.message.beans.MessageCommentBean;
import com.pellarix.teacher.homepages.message.utils.LayoutUtils;
import com.pellarix.teacher.net.UserUseCase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicFollowFragment extends BasePageFragmenet {

    /**
     * Tags this list's adapter and autoplay events. TAG_CLASS is the tag used for the class list.
     */
    public static final String TAG_FOLLOW = "tag_follow";
    public static final String TAG_CLASS = "tag_class";
    /**
     * Only COMMENT_REQUEST and ITEM_REQUEST are checked in onActivityResult, and this fragment
     * itself launches only with ITEM_REQUEST.
     */
    public static final int COMMENT_REQUEST = 100;
    public static final int SHARE_REQUEST = 101;
    public static final int ITEM_REQUEST = 102;
    public static final int GRADE_EDITOR = 103;
    /**
     * Index of the item whose preview or comment screen is open, or -1. Comment results, comment
     * deletions and praise updates are applied to this index.
     */
    private int mItemPosition = -1;
    /**
     * Next page to request. After a refresh it is 2 when more pages exist, and it is advanced
     * after each load-more reply.
     */
    private int mPage = 1;

    RecyclerView recyclerView;
    DynamicAdapter adapter;
    SmartRefreshLayout refreshLayout;
    private List<DynamicBean> mDynamicData;
    LinearLayoutManager linearLayoutManager;
    LoadingView mLoadingView;
    /**
     * Pixel distance the list may move from its last resting offset before the player is hidden.
     */
    int mScrollStopY;
    /**
     * Scroll offset recorded the last time scrolling went idle, used as the baseline for that
     * distance.
     */
    int mScrollY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers run for the
        // whole fragment lifetime, even while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dynamic_base_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = view.findViewById(R.id.dynamic_base_refreshLayout);
        // Allows over-scroll drag and bounce at the list edges.
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        ClassicsHeader header = new ClassicsHeader(getContext());
        header.setPrimaryColor(getContext().getResources().getColor(R.color.white));
        header.setAccentColor(getContext().getResources().getColor(R.color.mine_grey_color));
        refreshLayout.setRefreshHeader(header);

        recyclerView = view.findViewById(R.id.dynamic_base_recycler);
        // The adapter gets TAG_FOLLOW, the same tag used in the autoplay events and the deletion
        // filter below.
        adapter = new DynamicAdapter(getActivity(), this, TAG_FOLLOW);
        adapter.setEventListener(new DynamicEventListener() {
            @Override
            public void onVideoViewClick(DynamicBean bean) {
                Intent intent = new Intent(getActivity(), DynamicPreviewActivity.class);
                intent.putExtra("media_dynamic_bean", bean);
                // indexOf returns -1 when the bean is not in the list, and the list being null
                // also gives -1.
                mItemPosition = mDynamicData != null ? mDynamicData.indexOf(bean) : -1;
                startActivityForResult(intent, ITEM_REQUEST);
            }

            @Override
            public void onMediaItemClick(DynamicBean mDynamicBean, int currentItem, int currentPosition) {
                Intent intent = new Intent(getActivity(), DynamicPreviewActivity.class);
                intent.putExtra("media_current_position", currentPosition);
                intent.putExtra("media_dynamic_bean", mDynamicBean);
                // Here the item index comes straight from the adapter, whereas the video path
                // above looks it up by bean.
                mItemPosition = currentItem;
                startActivityForResult(intent, ITEM_REQUEST);
            }

            @Override
            public void onDeleteClick(int id, int position) {
                deleteDynamic(id, position);
            }
        });

        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestDynamics();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestMoreDynamics();
            }
        });

        mLoadingView = view.findViewById(R.id.loading_layout);
        mLoadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {
            @Override
            public void onFailure() {
                requestDynamics();
            }
        });
        // Starts the first load before the threshold and scroll listener are set. Both steps run
        // synchronously, so the listener is attached before any scroll can happen.
        requestDynamics();
        // For example, a value of 1080 from LayoutUtils.getWidthPixels() gives a 360 px threshold.
        mScrollStopY = LayoutUtils.getWidthPixels() / 3;
        autoPlay();
    }

    private void requestDynamics() {
        // Each refresh restarts from page 1. The loading view shows its start state until the
        // reply arrives.
        mPage = 1;
        mLoadingView.setStart();
        UserUseCase.getAllDynamics(mPage)
                .subscribe(new Observer<DynamicListPojo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DynamicListPojo dynamics) {
                        // The first page replaces the list held here. Later pages are appended by
                        // requestMoreDynamics.
                        mDynamicData = dynamics.list;
                        adapter.setData(mDynamicData);
                        if (adapter.getItemCount() == 0) {
                            mLoadingView.showNoData();
                            mLoadingView.setVisibility(View.VISIBLE);
                        } else {
                            mLoadingView.setVisibility(View.GONE);
                        }
                        // With 3 pages: a refresh sets mPage to 2 and enables load-more, loading
                        // page 2 sets it to 3, and loading page 3 disables load-more because 3 is
                        // not greater than 3.
                        if (dynamics.meta.pages > mPage) {
                            mPage++;
                            refreshLayout.setEnableLoadMore(true);
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        refreshLayout.finishRefresh(true);
                        // Autoplay of the top item is tried only after the adapter holds the new
                        // data.
                        playFirstItemIfNeed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.finishRefresh(false);
                        // The error message is shown as the loading view's text, and the refresh
                        // header reports failure.
                        mLoadingView.showNoDataText(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void requestMoreDynamics() {
        UserUseCase.getAllDynamics(mPage)
                .subscribe(new Observer<DynamicListPojo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DynamicListPojo dynamics) {
                        // Relies on mDynamicData having been set by a previous refresh. Load-more
                        // is enabled only inside onNext, after that assignment.
                        mDynamicData.addAll(dynamics.list);
                        adapter.addData(dynamics.list);
                        // The spinner is closed as a success in both branches. Only whether
                        // another page may be loaded differs.
                        if (dynamics.meta.pages > mPage) {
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
                        Log.v("lucanss", "error =  " + e.toString());
                        // The page number is not advanced on failure, so the next load-more
                        // retries the same page.
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * After a refresh, asks the autoplay observable to start the first item, but only when its
     * first file is a video.
     */
    private void playFirstItemIfNeed() {
        if (mDynamicData != null && !mDynamicData.isEmpty()) {
            DynamicBean firstBean = mDynamicData.get(0);
            if (firstBean.fileList != null && firstBean.fileList.size() > 0) {
                if (firstBean.fileList.get(0).isVideo()) {
                    DynamicAutoPlayObservable.getInstance()
                            .change(new ObserverEvent(firstBean.getId(), TAG_FOLLOW));
                }
            }
        }
    }

    private void autoPlay() {
        // Autoplay reacts only to scroll state changes: going idle picks a video, and any other
        // state compares the moved distance with mScrollStopY.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mDynamicData == null || mDynamicData.isEmpty()) {
                        return;
                    }
                    // Resets the baseline for the hide check on each idle state.
                    mScrollY = recyclerView.computeVerticalScrollOffset();
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    DynamicBean firstBean = null;
                    View firstItemView = null;
                    if (firstItemPosition > 0) {
                        firstBean = mDynamicData.get(firstItemPosition);
                        firstItemView = linearLayoutManager.findViewByPosition(firstItemPosition);
                    }
                    // The item after the first visible one is the autoplay candidate.
                    int secondItemPosition = firstItemPosition + 1;
                    DynamicBean secondBean = null;
                    View secondItemView = null;
                    if (secondItemPosition < mDynamicData.size()) {
                        secondBean = mDynamicData.get(secondItemPosition);
                        secondItemView = linearLayoutManager.findViewByPosition(secondItemPosition);
                    }
                    // Plays only when the second item is a video and its view is currently laid
                    // out. Otherwise no event is sent and the current player state stays.
                    if (secondBean != null && secondBean.isVideo() && secondItemView != null) {
                        DynamicAutoPlayObservable.getInstance()
                                .change(new ObserverEvent(secondBean.getId(), TAG_FOLLOW));
                    }
                } else {
                    // For example, with a 360 px threshold, moving 400 px away from the last idle
                    // offset while dragging or settling sends the "-1" event.
                    int scrollDiff = Math.abs(mScrollY - recyclerView.computeVerticalScrollOffset());
                    if (scrollDiff > mScrollStopY) {
                        //隐藏player
                        DynamicAutoPlayObservable.getInstance()
                                .change(new ObserverEvent("-1", ""));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Deletes on the server. On success it removes the item locally by id and notifies other
     * lists. Failures are only logged.
     */
    private void deleteDynamic(int id, int position) {
        UserUseCase.deleteDynamic(id)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean ret) {
                        Toast.makeText(MineApplication.getInstance(), "已删除", Toast.LENGTH_SHORT).show();
                        // Removal goes by id, not by the passed position.
                        adapter.removeItem(id);
                        // The event carries TAG_CLASS, so this fragment's own deletion handler
                        // ignores it and only the direct removal above applies here.
                        EventBus.getDefault().post(new EventDynamicDeleBean(id, TAG_CLASS, position));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.v("lucanss", "删除失败 ex = " + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("lucanss", "result = " + resultCode + ",requestCode = " + requestCode);
        // The result data must be non-null and the comment non-empty, and the comment is applied
        // at mItemPosition.
        if (requestCode == COMMENT_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            String commentContent = data.getStringExtra("comment_content");
            if (!TextUtils.isEmpty(commentContent)) {
                adapter.onCommentBack(commentContent, mItemPosition);
            }
        }
        if (requestCode == ITEM_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            String commentContent = data.getStringExtra("media_comment");
            if (!TextUtils.isEmpty(commentContent)) {
                adapter.onCommentBack(commentContent, mItemPosition);
                // mItemPosition is cleared only when a comment came back. Otherwise it keeps the
                // last index for later praise or comment-delete events.
                mItemPosition = -1;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMessageDeleted(MessageCommentBean bean) {
        if (adapter != null) {
            // The deletion is applied against mItemPosition, the item last opened from this list.
            adapter.onCommentDelete(bean, mItemPosition);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnDynbamicDeleted(EventDynamicDeleBean bean) {
        // Only deletions tagged for this list remove an item here.
        if (adapter != null && TAG_FOLLOW.equals(bean.tag)) {
            adapter.removeItem(bean.feedId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPraiseHanle(EventPraiseBean bean) {
        if (adapter != null) {
            String tag = bean.tag;
            // Praise events with no tag or with TAG_CLASS are both applied here.
            if (TextUtils.isEmpty(tag) || TAG_CLASS.equals(tag)) {
                adapter.handlePraise(bean, mItemPosition);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBean messageBean) {
        // Scrolls to the top and starts a refresh, deferred until the fragment is resumed.
        if (messageBean.key == MessageBean.KEY_REFRESH_HOME_DYNAMIC) {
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
     * Holds one deferred action. A newer one replaces an older one that has not run yet.
     */
    Runnable runnableOnResume = null;
    boolean isResume = false;

    /**
     * Runs the action at once when resumed, otherwise keeps it for onResume.
     */
    public void runOnResume(Runnable runnable) {
        if (isResume) {
            runnable.run();
        } else {
            runnableOnResume = runnable;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // The pending action runs once and is then cleared.
        if (runnableOnResume != null) runnableOnResume.run();
        runnableOnResume = null;
    }
}
