/*
 * Messages home tab with five rows; each shows a label, an icon and fixed values, and each opens
 * its own list screen when tapped. Views are looked up and listeners attached in onViewCreated, so
 * they are rebound whenever the fragment's view is recreated. The fragment also stays on the
 * default EventBus for its whole lifetime, registering in onCreate and unregistering in onDestroy.
 */
package com.pellarix.teacher.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BasePageFragmenet;
import com.pellarix.teacher.widget.CommNewsListItemLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsHomeFragment extends BasePageFragmenet {
    private CommNewsListItemLayout ppointment;
    private CommNewsListItemLayout notice;
    private CommNewsListItemLayout todoTasks;
    private CommNewsListItemLayout sysNews;
    private CommNewsListItemLayout praiseComment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and release in onDestroy form a matching pair, so the bus stops
        // reaching this fragment once it is destroyed. EventBus rejects registration of a class
        // with no @Subscribe method, and onCheckSuccess provides one.
        EventBus.getDefault().register(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_home_layout,container,false);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ppointment = (CommNewsListItemLayout)view.findViewById(R.id.ppointment);
        notice=(CommNewsListItemLayout)view.findViewById( R.id.notice );
        todoTasks=(CommNewsListItemLayout) view.findViewById(R.id.todo_tasks);
        sysNews=(CommNewsListItemLayout)view.findViewById(R.id.sys_news);
        praiseComment=(CommNewsListItemLayout)view.findViewById(R.id.praise_comment);
        // All five rows receive the same values, 10 and true; only the praise and comment row uses
        // a different icon.
        ppointment.setDate("预约线索通知",R.mipmap.ic_news_todotask,10,true);
        notice.setDate("延时服务",R.mipmap.ic_news_todotask,10,true);
        todoTasks.setDate("待办任务",R.mipmap.ic_news_todotask,10,true);
        sysNews.setDate("系统消息",R.mipmap.ic_news_todotask,10,true);
        praiseComment.setDate("赞和评论",R.mipmap.ic_news_praise_cmmt,10,true);

        initlistener();
    }

    private void initlistener() {
        // The notice row is labelled as delay service and opens DelayServiceListActivity; unlike
        // the other rows, it sets no launch flags on its intent.
        notice.setOnItemClikListener(new CommNewsListItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {

                Intent intent=new Intent(getContext(),DelayServiceListActivity.class);
                startActivity(intent);

            }
        });

        todoTasks.setOnItemClikListener(new CommNewsListItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {

                Intent intent=new Intent(getContext(),TodoTaskListActivity.class);
                // With NEW_TASK and CLEAR_TOP, if the target is already in the task, the screens
                // above it are closed and that instance is brought forward rather than a duplicate
                // being pushed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        sysNews.setOnItemClikListener(new CommNewsListItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                Intent intent=new Intent(getContext(),com.pellarix.teacher.message.SystermMessageListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        praiseComment.setOnItemClikListener(new CommNewsListItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                Intent intent=new Intent(getContext(),com.pellarix.teacher.message.ClassroomMessageListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        // The ppointment row opens AppointmentCluesListActivity, using the same flags as every
        // other row except notice.
        ppointment.setOnItemClikListener(new CommNewsListItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                Intent intent=new Intent(getContext(),AppointmentCluesListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives any String posted to the default bus, on the main thread; the body is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckSuccess(String event) {

    }
}
