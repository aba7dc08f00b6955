/*
 * Shows a server-fetched list of organisation categories and records the user's choice before
 * moving on to the base-information step. onCreate builds the views, wires the listeners, then
 * initData reads the shared application record from OrganTempSingleton and calls getOrganTypes,
 * which hands the result and the next button to the adapter. When next is tapped, readyMaterial
 * copies the adapter's selection into that shared record, creating and registering one if none
 * exists. It then opens OrganSettledBaseInformationActivity only if at least one category is
 * selected.
 */
package com.pellarix.teacher.organ.settled;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.OrganSettledCategoryAdapter;
import com.pellarix.teacher.base.BaseGainImageActivity;
import com.pellarix.teacher.entity.OrganApplyListBean;
import com.pellarix.teacher.entity.OrganTypeBean;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.utils.LogUtil;
import com.pellarix.teacher.utils.singe.OrganTempSingleton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class OrganSettledCategoryActivity extends BaseGainImageActivity{

    private OrganSettledCategoryAdapter adapter;
    private AppCompatTextView nextBtn;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Application record shared through OrganTempSingleton; its orgType field receives the
     * selected categories, and it may still be null after initData.
     */
    private OrganApplyListBean currentOrganApplyBean;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_settled_category);
        // Order matters: initListener attaches to nextBtn and refreshLayout, which initView
        // assigns, and initData comes last because the request callback writes into the adapter
        // created in initView.
        initView();
        initListener();
        initData();
    }

    private void initView(){
        nextBtn = findViewById(R.id.next_btn);
        // The next button starts disabled and nothing in this class enables it; it is handed to
        // the adapter in onNext instead.
        nextBtn.setSelected(false);
        nextBtn.setEnabled(false);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        // Only pull-to-refresh is allowed, and both refresh listeners below have empty bodies, so
        // pulling shows the header but sends no request.
        refreshLayout.setEnableLoadMore(false);
        ClassicsHeader header = new ClassicsHeader(this);
        header.setPrimaryColor(getResources().getColor(R.color.white));
        header.setAccentColor(getResources().getColor(R.color.colors_64728d));
        refreshLayout.setRefreshHeader(header);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

        adapter = new OrganSettledCategoryAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initListener(){
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });

        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               readyMaterial();
            }
        });
    }

    private void initData(){
        TextView titleCenter = findViewById(R.id.title_center);
        titleCenter.setText("选择品类");
        // Null here only means no earlier step stored a record; readyMaterial handles that case
        // instead of failing.
        currentOrganApplyBean = OrganTempSingleton.getInstance().getmOrganApplyListBean();
        if(currentOrganApplyBean != null){
            LogUtil.i("double", "pww=====m===readyMaterial=====currentOrganApplyBean.masterName======" + currentOrganApplyBean.masterName );
           }else{
            LogUtil.i("double", "pww=====m===readyMaterial=====currentOrganApplyBean.masterName====null==");
        }
        getOrganTypes();
    }

    private void readyMaterial(){
        LogUtil.i("double", "pww=====m===readyMaterial===");
        Intent intent = new Intent(this, OrganSettledBaseInformationActivity.class);
        List<OrganTypeBean> list = adapter.getSelectdata();
        LogUtil.i("double", "pww=====m===readyMaterial=====size======" + list.size());
        // With a record from initData, the selection simply replaces its orgType. Otherwise the
        // singleton is read again, and a new record is created and registered only if it is still
        // empty. Either way, the selection ends up in the singleton.
        if(currentOrganApplyBean != null){
            currentOrganApplyBean.orgType = list;
            LogUtil.i("double", "pww=====m===readyMaterial=====size======" + currentOrganApplyBean.orgType.toString());
        }else{
            LogUtil.i("double", "pww=====m===readyMaterial=====size==null====");
            currentOrganApplyBean = OrganTempSingleton.getInstance().getmOrganApplyListBean();
            if(currentOrganApplyBean == null){
                currentOrganApplyBean = new OrganApplyListBean();
                OrganTempSingleton.getInstance().setmOrganApplyListBean(currentOrganApplyBean);
            }
            currentOrganApplyBean.orgType = list;
        }
        // The selection is saved even when empty, but navigation needs at least one item; with
        // zero selected, orgType becomes an empty list and the screen stays.
        if(list.size() > 0){
            startActivity(intent);
        }
    }

    public void getOrganTypes(){
        // The "ORG_TYPE" argument selects which list UserUseCase fetches; each call subscribes
        // anew and keeps no Disposable.
        UserUseCase.getOrganApplyList("ORG_TYPE").subscribe(new Observer<List<OrganTypeBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<OrganTypeBean> result) {
                LogUtil.i("double", "=========getOrganTypes====success===");
                // A null result or an error, which is only logged, leaves the list empty and the
                // next button disabled.
                if(null != result){
                    adapter.setData(result, nextBtn);
                }

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i("double", "=========getOrganTypes====fail===");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void jumpToPolicy(String title, String url){
    }


}
