/*
 * Lists a class's cloud album media page by page in a RecyclerView inside a SmartRefreshLayout.
 * The intent picks the source: with a type extra it fetches all media of that type, and without
 * one it fetches a given year and month. Pull-to-refresh reloads page 1 and replaces the list,
 * while load-more appends the page held in mPage. Tapping a media item opens CloudPreviewActivity
 * with the items and position the adapter reports.
 */
package com.pellarix.teacher.homepages.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.dynamic.adapter.DynamicCloudAdapter;
import com.pellarix.teacher.homepages.dynamic.listener.DynamicCloudListener;
import com.pellarix.teacher.homepages.message.beans.CloudGalleryListPOJO;
import com.pellarix.teacher.homepages.message.beans.MessageDynamicItem;
import com.pellarix.teacher.net.UserUseCase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * 云相册相片、视频列表
 */
public class CloudGalleryActivity extends BaseActivity {

    /**
     * Class id from the intent, or -1 when missing, which closes the screen.
     */
    private int mGradeId;
    private String mType;
    /**
     * Year and month extras, used only when no type extra is given.
     */
    private String mYear;
    private String mMonth;
    /**
     * Next page to request. requestClouds resets it to 1, and it advances only after a successful
     * response reports more pages.
     */
    private int mPage = 1;
    private DynamicCloudAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public void initAfterConfig() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_cloud_gallery);

        mGradeId = getIntent().getIntExtra("gradle_detail_id", -1);
        if (mGradeId == -1) {
            finish();
        }

        mType = getIntent().getStringExtra("gradle_detail_type");
        mYear = getIntent().getStringExtra("gradle_detail_year");
        mMonth = getIntent().getStringExtra("gradle_detail_month");

        mRefreshLayout = findViewById(R.id.refreshLayout);

        TextView title = findViewById(R.id.title_center);
        // An empty type means month mode, titled with the month, e.g. "5" gives "5月". "image"
        // gives the all-images title, and any other type gives the all-videos title.
        if (TextUtils.isEmpty(mType)) {
            title.setText(mMonth + "月");
        } else if ("image".equals(mType)) {
            title.setText("所有图片");
        } else {
            title.setText("所有视频");
        }

        RecyclerView mRecyclerView = findViewById(R.id.clouds_gallery);
        mAdapter = new DynamicCloudAdapter(this);
        // The extra keys match CloudPreviewActivity's CUTTENT_POSITION and CUTTENT_DATA constants.
        mAdapter.setDynamicEventListener(new DynamicCloudListener() {
            @Override
            public void onMediaItemClick(ArrayList<MessageDynamicItem> pojos, int position) {
                Intent intent = new Intent(CloudGalleryActivity.this, CloudPreviewActivity.class);
                intent.putExtra("cloud_current_position", position);
                intent.putParcelableArrayListExtra("cloud_current_data", pojos);
                startActivity(intent);
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(mAdapter);

        requestClouds();
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both callbacks go through the two request methods, which share mPage and mRefreshLayout.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestMoreClouds();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestClouds();
            }
        });
    }

    /**
     * The source branches here must match those in requestMoreClouds so that refresh and load-more
     * read the same data. Page 1 replaces the adapter data. On error the refresh ends as failed
     * and mPage stays 1.
     */
    private void requestClouds() {
        mPage = 1;
        Observable<CloudGalleryListPOJO> observable;
        if (TextUtils.isEmpty(mType)) {
            observable = UserUseCase.getCloudByMonth(mGradeId, String.valueOf(mYear), String.valueOf(mMonth), mPage);
        } else {
            observable = UserUseCase.getCloudByMonth(mType, mGradeId, mPage);
        }
        observable.subscribe(new Observer<CloudGalleryListPOJO>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CloudGalleryListPOJO data) {
                mAdapter.setData(data.list);
                // Load-more stays enabled only while pages remain. With meta.pages 3, page 1
                // leaves mPage at 2 with load-more on, page 2 leaves mPage at 3, and page 3 turns
                // load-more off.
                if(data.meta.pages>mPage){
                    mPage++;
                    mRefreshLayout.setEnableLoadMore(true);
                }else {
                    mRefreshLayout.setEnableLoadMore(false);
                }
                mRefreshLayout.finishRefresh(true);
            }

            @Override
            public void onError(Throwable e) {
                mRefreshLayout.finishRefresh(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches the page in mPage without resetting it and appends the result. On error mPage is
     * unchanged, so the next load-more asks for the same page again.
     */
    private void requestMoreClouds() {
        Observable<CloudGalleryListPOJO> observable;
        if (TextUtils.isEmpty(mType)) {
            observable = UserUseCase.getCloudByMonth(mGradeId, String.valueOf(mYear), String.valueOf(mMonth), mPage);
        } else {
            observable = UserUseCase.getCloudByMonth(mType, mGradeId, mPage);
        }
        observable.subscribe(new Observer<CloudGalleryListPOJO>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CloudGalleryListPOJO data) {
                mAdapter.addData(data.list);
                if(data.meta.pages>mPage){
                    mPage++;
                    // Both branches end the load-more animation as successful; only the enabled
                    // state differs.
                    mRefreshLayout.finishLoadMore(true);
                    mRefreshLayout.setEnableLoadMore(true);
                }else {
                    mRefreshLayout.setEnableLoadMore(false);
                    mRefreshLayout.finishLoadMore(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                mRefreshLayout.finishLoadMore(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
