/*
 * Shows a five-column grid of GradeRoleBean items inside a pull-to-refresh layout, and opens an
 * evaluation dialog from the save button. initData fills the adapter once from a fixed list built
 * in code, and no intent extras are read. Pulling to refresh ends at once without reloading
 * anything, and load-more is switched off. The dialog receives a title and a fixed list of
 * strings, and its retry callback does nothing, so choosing in it has no effect on this screen.
 */
package com.pellarix.teacher.student;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.SelectStudentAdapter;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.dialogs.EvaluationDimensionDialog;
import com.pellarix.teacher.entity.grade.GradeRoleBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SelectStudentActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SelectStudentAdapter adapter;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_student);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        // Over-scroll drag and bounce are enabled while load-more is disabled, so only the
        // pull-down refresh gesture is active.
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableLoadMore(false);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        adapter = new SelectStudentAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh is finished right away as successful; the grid keeps the same items
                // because nothing is fetched again.
                refreshLayout.finishRefresh(true);
            }
        });
        // With load-more disabled above, this empty listener has no work to do.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });

    }

    private void initData() {
        ((TextView) findViewById(R.id.title_center)).setText("选择学生");
        // Eighteen entries are added with repeating labels; duplicates stay as separate grid cells
        // since the list is passed to the adapter unchanged.
        List<GradeRoleBean> datasList = new ArrayList<>();
        datasList.add(new GradeRoleBean("aa"));
        datasList.add(new GradeRoleBean("bb"));
        datasList.add(new GradeRoleBean("cc"));
        datasList.add(new GradeRoleBean("aa"));
        datasList.add(new GradeRoleBean("bb"));
        datasList.add(new GradeRoleBean("cc"));
        datasList.add(new GradeRoleBean("aa"));
        datasList.add(new GradeRoleBean("bb"));
        datasList.add(new GradeRoleBean("add"));
        datasList.add(new GradeRoleBean("aa"));
        datasList.add(new GradeRoleBean("bb"));
        datasList.add(new GradeRoleBean("cc"));
        datasList.add(new GradeRoleBean("aa"));
        datasList.add(new GradeRoleBean("bb"));
        datasList.add(new GradeRoleBean("cc"));
        datasList.add(new GradeRoleBean("aa"));
        datasList.add(new GradeRoleBean("bb"));
        datasList.add(new GradeRoleBean("add"));
        adapter.setData(datasList);

    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEvaluationDimensionDialog();
            }
        });
    }

    /**
     * 显示评价的弹出层
     */
    private void showEvaluationDimensionDialog() {
        // Twelve strings, several repeated, are handed to the dialog as they are, so repeated
        // values appear more than once there.
        List<String> dataList = new ArrayList<>();
        dataList.add("aa");
        dataList.add("aa");
        dataList.add("aa");
        dataList.add("aa");
        dataList.add("BB");
        dataList.add("BB");
        dataList.add("aBBa");
        dataList.add("BB");
        dataList.add("CC");
        dataList.add("CC");
        dataList.add("aaCC");
        dataList.add("aaCC");
        // The callback's onRetry is empty, so whatever the dialog triggers through it changes
        // nothing here.
        EvaluationDimensionDialog dialog = new EvaluationDimensionDialog(this, new EvaluationDimensionDialog.PermissionConfirm() {
            @Override
            public void onRetry() {

            }
        }, "选择评价内容", dataList);
        // A new dialog is built on each save click, so repeated clicks each show a fresh instance.
        dialog.show();
    }
}
