/*
 * Shows a titled page whose status layout goes straight into its no-data state, with a back button
 * that finishes the activity; nothing is loaded.
 */
package com.pellarix.teacher.news;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.homepages.home.views.StatusLayout;

/**
 * 消息-待办任务，由 NewsHomeFragment 的"待办任务"一行打开。
 * No API serves to-do tasks, so the list shows its empty state.
 */
public class TodoTaskListActivity extends BaseActivity {

    @Override
    public void initAfterConfig() {
        // Fills the inherited colorPrimary and colorPrimaryDark fields from the app's color
        // resources.
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The white status bar flag is set before super.onCreate, ahead of the base activity's own
        // setup.
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_todo_task_list);
        ((TextView) findViewById(R.id.title_center)).setText("待办任务");
        ((StatusLayout) findViewById(R.id.status)).setNoData("暂无待办任务");
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
