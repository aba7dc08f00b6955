package com.pellarix.teacher.homepages.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.dynamic.view.LoadingView;
import com.pellarix.teacher.homepages.message.adapter.MessageSystemListAdapter;
import com.pellarix.teacher.homepages.message.beans.MessageSystemListBean;
import com.pellarix.teacher.homepages.message.beans.MessageSystemListPOJO;
import com.pellarix.teacher.homepages.message.getui.MessageUpdate;
import com.pellarix.teacher.net.UserUseCase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SystemMessageListActivity extends BaseActivity implements MessageSystemListAdapter.InviteActionListgener {

    public static final int INVITE_REQUEST = 1;
    public static final String INVITE_RESULT = "invite_result";
    public static final String NEW_REGISTER = "newUser";
    public static final String BIND_SCHOOL = "bindSchool";
    public static final String SCHOOL_ADMIN = "schoolAdmin";
    public static final String ADD_SUCCESS = "success";
    public static final String BIND_GRADE = "bindGrade";
    public static final String GRADE_ADMIN = "gradeAdmin";
    public static final String FAMILY_GRADE = "bindFamily";

    public static final String INFO = "text";
    public static final String READY_TO_REFUSE = "ready_to_refuse";


    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LoadingView mLoadingView;

    LinearLayoutManager linearLayoutManager;
    MessageSystemListAdapter adapter;

    MessageSystemListBean mCurrentData;
    private int mPage = 1;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_list);
        AnalyticsUtils.pushEvent(MineApplication.getInstance(),"nsq_XTnews_click");
        refreshLayout = findViewById(R.id.message_system_list_refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);

        recyclerView = findViewById(R.id.message_system_list_recyclerView);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MessageSystemListAdapter(this);
        adapter.setInviteActionListgener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestSystemData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        findViewById(R.id.message_back_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLoadingView = findViewById(R.id.loading_layout);
        mLoadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {
            @Override
            public void onFailure() {
                requestSystemData();
            }
        });
        requestSystemData();


        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    private void requestSystemData() {

        mPage = 1;
        UserUseCase.getSystemListInfo(mPage).subscribe(new Observer<MessageSystemListPOJO>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MessageSystemListPOJO data) {
                adapter.setData(data.list);
                if(adapter.getItemCount()==0) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.showNoData();
                } else {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (data.meta.pages > mPage) {
                    mPage++;
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
                refreshLayout.finishRefresh(true);
            }

            @Override
            public void onError(Throwable e) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showNoDataText(e.getMessage());
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    private  void loadMore() {
        UserUseCase.getSystemListInfo(mPage).subscribe(new Observer<MessageSystemListPOJO>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MessageSystemListPOJO data) {

                adapter.addData(data.list);
                if (data.meta.pages > mPage) {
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
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void refuseApplyRequest(final MessageSystemListBean data) {
        int type = data.getVIewType();

        // 12: teacher applying to a grade, 11: teacher applying to a school, otherwise a family applying to a grade
        Observable<Boolean> booleanObservable = null;
        if(type==12) {
            Log.v("msglist", "接收到消息 refuseApplyRequest 111");
            booleanObservable =  UserUseCase.refuseTeacherIntoGrade(""+data.msgConent.targetData.gradeId,
                    ""+data.msgConent.targetData.teacherId);
        } else if(type==11) {
            Log.v("msglist", "接收到消息 refuseApplyRequest 222");
            booleanObservable = UserUseCase.refuseTeacherIntoSchool(""+data.msgConent.targetData.schoolId,""+data.msgConent.targetData.teacherId);

        } else {
            Log.v("msglist", "接收到消息 refuseApplyRequest 333");
            booleanObservable = UserUseCase.refuseFamilyIntoGrade(""+data.msgConent.targetData.gradeId,
                    ""+data.msgConent.targetData.familyId,""+data.msgConent.targetData.babyId);
        }

        booleanObservable.subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    data.status = 3;
                    adapter.changeStatus(data);

                    reportRead(data.id);

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
    }

    private void reportRead(String id) {
        UserUseCase.reportMessageStatus(id,"REFUSE").subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                MessageUpdate.getInstance().decreaseMessageCount("system_message",1);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inviteResult(String str){
        if(mCurrentData ==null)
            return;
        Log.v("msglist","接收到消息 string = "+str);
        if(ADD_SUCCESS.equals(str)) {
            mCurrentData.status = 2;
            adapter.changeStatus(mCurrentData);
        } else if(READY_TO_REFUSE.equals(str)) {
            refuseApplyRequest(mCurrentData);
        }

    }

    @Override
    public void handleInvite(final MessageSystemListBean data) {

        if(data.status==3) {
           refuseApplyRequest(data);
        }

    }

    @Override
    public void onConfirmClick(MessageSystemListBean data) {
        mCurrentData = data;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==INVITE_REQUEST&&resultCode==RESULT_OK) {
            if(data!=null) {
                int result = data.getIntExtra(INVITE_RESULT,0);
                if(result!=0) {
                    if(mCurrentData!=null) {
                        adapter.changeStatus(mCurrentData);
                    }
                }
                Log.v("msglist","result = "+result+",current data = "+mCurrentData);
            }

        }
    }

    private void reportRead() {
        if(adapter==null||adapter.getItemCount()==0)
            return;
        String ids = adapter.getMessageIds();
        Log.v("msglist","ids = "+ids);
        if(TextUtils.isEmpty(ids))
            return;

        int count = adapter.getItemCount();
        UserUseCase.reportMessageStatus(ids,"READ").subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                MessageUpdate.getInstance().decreaseMessageCount("relation_message",count);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        reportRead();
    }
}
