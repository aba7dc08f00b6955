/*
 * Shows the interaction-message list in a pull-to-refresh RecyclerView. requestData resets mPage
 * to 1 and replaces the adapter's data, while loadMore appends the page at mPage. Both fetch
 * through getInteractList, and after each successful page they move mPage on only when meta.pages
 * reports more pages, turning load-more on or off to match. LoadingView covers the list when it is
 * empty or the first load fails, and its retry calls requestData again.
 */
package com.pellarix.teacher.homepages.message;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.dynamic.view.LoadingView;
import com.pellarix.teacher.homepages.message.adapter.MessageListAdapter;
import com.pellarix.teacher.homepages.message.beans.MessageSystemListPOJO;
import com.pellarix.teacher.net.api.ApiRequest;
import com.pellarix.teacher.net.domain.GetApiUseCase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 互动消息(点赞、评论)列表, 消息主页 type 1 打开. 点一条进入对应动态.
 */
public class MessageListActivity extends BaseActivity {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LoadingView mLoadingView;
    MessageListAdapter adapter;
    /**
     * Next page to fetch, starting at 1. After a successful fetch it already points at the
     * following page, so loadMore uses it as is.
     */
    private int mPage = 1;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        refreshLayout = findViewById(R.id.message_list_refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);

        recyclerView = findViewById(R.id.message_list_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MessageListAdapter(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        findViewById(R.id.message_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mLoadingView = findViewById(R.id.message_list_loading);
        mLoadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {
            @Override
            public void onFailure() {
                requestData();
            }
        });
        // Initial load. The same method also handles pull-to-refresh and the retry from the
        // loading view.
        requestData();
    }

    /**
     * 互动消息一页, 与系统消息同样的列表结构
     */
    private io.reactivex.Observable<MessageSystemListPOJO> getInteractList(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Only the page number is sent, as a string parameter, and the reply is parsed into
        // MessageSystemListPOJO.
        return GetApiUseCase.get(ApiRequest.BASE_API + "edu/message/interact/list/v1", params, MessageSystemListPOJO.class);
    }

    private void requestData() {
        mPage = 1;
        getInteractList(mPage).subscribe(new Observer<MessageSystemListPOJO>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MessageSystemListPOJO data) {
                // A null list leaves the old items in place, so the empty check below looks at
                // whatever the adapter already held.
                if (data.list != null) {
                    adapter.setData(data.list);
                }
                if (adapter.getItemCount() == 0) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.showNoData();
                } else {
                    mLoadingView.setVisibility(View.GONE);
                }
                // Example: with meta.pages 3 after fetching page 1, hasMore is true and mPage
                // becomes 2; on page 3, 3 > 3 is false, so load-more is switched off. A missing
                // meta is treated as the last page.
                boolean hasMore = data.meta != null && data.meta.pages > mPage;
                if (hasMore) {
                    mPage++;
                }
                refreshLayout.setEnableLoadMore(hasMore);
                refreshLayout.finishRefresh(true);
            }

            @Override
            public void onError(Throwable e) {
                // A failed refresh shows the error text over the list, whatever the list holds,
                // and mPage stays at the 1 set above.
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showNoDataText(e.getMessage());
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void loadMore() {
        getInteractList(mPage).subscribe(new Observer<MessageSystemListPOJO>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MessageSystemListPOJO data) {
                if (data.list != null) {
                    adapter.addData(data.list);
                }
                // Same paging rule as in requestData: mPage still holds the page just fetched and
                // only moves on when the server reports more pages.
                boolean hasMore = data.meta != null && data.meta.pages > mPage;
                if (hasMore) {
                    mPage++;
                }
                refreshLayout.finishLoadMore(true);
                refreshLayout.setEnableLoadMore(hasMore);
            }

            @Override
            public void onError(Throwable e) {
                // On failure mPage is left unchanged, so the next load-more asks for the same page
                // again.
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
