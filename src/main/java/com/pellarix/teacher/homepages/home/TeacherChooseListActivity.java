/*
 * Shows the teachers of one school and lets the user build a set of chosen teachers, which is
 * returned to the caller as a parcelable list. onCreate requires the "schoolId" extra, optionally
 * takes the current teacher, and loads the list through getData. getData blanks each teacher's
 * relation fields, so rows start without a subtitle. Tapping an unchosen row opens
 * TeacherInfoChooseActivity, and its result comes back through onActivityResult into the adapter's
 * chosen set with the relation copied onto the row; tapping a chosen row just drops it.
 * TeacherAdapter holds both the row list and the chosen list, and the confirm button returns the
 * chosen list.
 */
package com.pellarix.teacher.homepages.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.home.beans.TeacherApiBean;
import com.pellarix.teacher.homepages.home.beans.TeacherBean;
import com.pellarix.teacher.homepages.home.views.StatusLayout;
import com.pellarix.teacher.homepages.views.LoadingLayout;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.util.NetworkUtil;
import com.pellarix.teacher.base.listener.OnRecyclerViewClickListem;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择老师列表
 */
public class TeacherChooseListActivity extends BaseActivity {
    RecyclerView mRecyclerView;
    AppCompatTextView tv_add_office;
    AppCompatImageView iv_fanhui;
    TeacherBean current;
    TeacherAdapter adapter = null;
    String schoolId;
    LoadingLayout m_loadingLayout;
    StatusLayout m_statusLayout;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a school id nothing can be loaded, so the screen closes at once; the return
        // skips setContentView and all view setup.
        if (!getIntent().hasExtra("schoolId")) {
            Toast.makeText(this, "缺少机构ID", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The optional current teacher is moved first and pre-chosen once the data arrives.
        if (getIntent().hasExtra("teacher")) {
            current = getIntent().getParcelableExtra("teacher");
        }
        schoolId = getIntent().getStringExtra("schoolId");
        setContentView(R.layout.activity_teacher_choose_lsit);
        m_loadingLayout = findViewById(R.id.m_loadingLayout);
        m_statusLayout = findViewById(R.id.m_statusLayout);
        // Tapping the status view retries the load with the same school id.
        m_statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData(schoolId);
            }
        });
        iv_fanhui = findViewById(R.id.iv_fanhui);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        tv_add_office = findViewById(R.id.tv_add_office);
        tv_add_office.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's own chosen list goes under the "tearchers" key, with
                // REQUEST_CODE_CHOOSE_LIST (103) as the result code rather than RESULT_OK.
                ArrayList<TeacherBean> checks = adapter.getChecks();
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("tearchers", checks);
                setResult(REQUEST_CODE_CHOOSE_LIST, intent);
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Only rows that are not yet chosen reach this listener. The detail screen is started with
        // its RESULT_SCHOOL_TEACHER_CHOOSE constant as the request code.
        adapter = new TeacherAdapter(new OnRecyclerViewClickListem<TeacherBean>() {
            @Override
            public void onClick(TeacherBean teacher) {
                Intent intent = new Intent(TeacherChooseListActivity.this, TeacherInfoChooseActivity.class);
                intent.putExtra("teacherInfo", teacher);
                startActivityForResult(intent, TeacherInfoChooseActivity.RESULT_SCHOOL_TEACHER_CHOOSE);
            }
        });
        mRecyclerView.setAdapter(adapter);

        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getData(schoolId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matching is on the result code, not the request code. A result without the "teacher"
        // extra changes nothing.
        if (resultCode == TeacherInfoChooseActivity.RESULT_SCHOOL_TEACHER_CHOOSE) {//选择老师返回
            if (data != null && data.hasExtra("teacher")) {
                TeacherBean teacher = data.getParcelableExtra("teacher");
                adapter.checkTeacher(teacher);
            }
        }
    }

    private void getData(String schoolId){
        // Each request first shows the loading view and hides any earlier status, so a retry
        // starts from a clean screen.
        m_loadingLayout.show("加载中...");
        m_statusLayout.hide();
        UserUseCase.getSchoolTeachers(schoolId)
                .map(new Function<TeacherApiBean, TeacherApiBean>() {
                    @Override
                    public TeacherApiBean apply(TeacherApiBean teacherApiBean) throws Exception {
                        // With role, relationName and relation blanked, refresh hides every
                        // subtitle. A row only shows a relation after checkTeacher copies one back
                        // from the detail screen.
                        if (teacherApiBean.teachers != null) {
                            for (TeacherBean teacher : teacherApiBean.teachers) {
                                teacher.relation.relation = "";
                                teacher.relation.relationName = "";
                                teacher.relation.role = "";
                            }
                        }
                        return teacherApiBean;
                    }
                })
                .subscribe(new Observer<TeacherApiBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TeacherApiBean teacherApiBean) {
                        //填充老师数据
                        if (teacherApiBean.teachers == null || teacherApiBean.teachers.size() <= 0) {
                            // A missing or empty list shows the empty state and leaves any rows
                            // the adapter already holds.
                            m_statusLayout.setNoData("这里空空如也!");
                        } else {
                            adapter.setData(current, teacherApiBean.teachers);
                        }
                        if (m_loadingLayout != null) m_loadingLayout.hide();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With no network the no-network state is shown; any other error shows its
                        // message in the empty state.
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
     * Used as this screen's result code when it returns its selection, not as a request code
     * inside it.
     */
    public static final int REQUEST_CODE_CHOOSE_LIST = 103;

    public static class TeacherViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iv_check, iv_icon;
        AppCompatTextView tv_title, tv_subtitle;

        public TeacherViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_subtitle = itemView.findViewById(R.id.tv_subtitle);
            iv_check = itemView.findViewById(R.id.iv_check);
        }

        public void refresh(int position, List<TeacherBean> checks, TeacherBean teacher) {
            // The chosen mark comes from checks.contains, so it depends on TeacherBean's equals;
            // the position argument is not used.
            if (checks.contains(teacher)) {
                iv_check.setSelected(true);
            } else {
                iv_check.setSelected(false);
            }
            //默认头像
            Glide.with(iv_icon.getContext().getApplicationContext())
                    .load(teacher.avatar)
                    .placeholder(R.mipmap.icon_placeholder)
                    .error(R.mipmap.icon_placeholder)
                    .apply(new RequestOptions().circleCrop())
                    .into(iv_icon);
            tv_title.setText(teacher.nickname);
            // The subtitle shows only when all three relation fields are non-empty. The role is
            // upper-cased, mapped to a number and then to a label: for example "admin" becomes
            // "ADMIN", then 0, then the administrator label, giving "relationName | label". An
            // unrecognised role stays -1 and leaves the label empty.
            if (!TextUtils.isEmpty(teacher.relation.role) && !TextUtils.isEmpty(teacher.relation.relationName) && !TextUtils.isEmpty(teacher.relation.relation)) {
                int role = -1;
                switch (teacher.relation.role.toUpperCase()) {
                    case "VIEW":
                        role = 2;
                        break;
                    case "ROOT":
                        role = 3;
                        break;
                    case "ADMIN":
                        role = 0;
                        break;
                    case "PUBLISH":
                        role = 1;
                        break;
                }
                String roleStr = "";
                switch (role) {
                    case 0:
                        roleStr = "管理员";
                        break;
                    case 1:
                        roleStr = "可发布";
                        break;
                    case 2:
                        roleStr = "仅查看";
                        break;
                    case 3:
                        roleStr = "超级管理员";
                        break;
                }
                tv_subtitle.setText(teacher.relation.relationName + " | " + roleStr);
                tv_subtitle.setVisibility(View.VISIBLE);
            } else {
                tv_subtitle.setVisibility(View.GONE);
            }
        }
    }

    public static class TeacherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<TeacherBean> data = new ArrayList<>();
        ArrayList<TeacherBean> checks = new ArrayList<>();

        OnRecyclerViewClickListem<TeacherBean> onRecyclerViewClickListem;

        public TeacherAdapter(OnRecyclerViewClickListem<TeacherBean> onRecyclerViewClickListem) {
            this.onRecyclerViewClickListem = onRecyclerViewClickListem;
        }

        public void setData(TeacherBean current, List<TeacherBean> data) {
            //自己放到第一位
            if (current != null && data.contains(current)) {
                data.remove(current);
                data.add(0, current);
            }
            this.data.clear();
            this.data.addAll(data);

            checks.clear();
            if (current != null) {
                checks.add(current);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_teacher_choose_list_item, parent, false);
            return new TeacherViewHolder(view);
        }

        public void checkTeacher(TeacherBean teacher) {
            // Adds the teacher to the chosen set only once; if an equal entry is already there,
            // that stored entry is kept. The returned relation fields are copied onto the row
            // found by indexOf, so its subtitle appears on the next bind.
            if (!checks.contains(teacher)) {
                checks.add(teacher);
            }
            int index = data.indexOf(teacher);
            if (index != -1) {
                data.get(index).relation.role = teacher.relation.role;
                data.get(index).relation.relationName = teacher.relation.relationName;
                data.get(index).relation.relation = teacher.relation.relation;
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TeacherBean teacher = data.get(position);
            ((TeacherViewHolder) holder).refresh(position, checks, teacher);
            // Clicking a chosen row unchecks it in place. Clicking an unchosen row only forwards
            // the teacher, and the row becomes chosen when the detail screen's result reaches
            // checkTeacher.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checks.contains(teacher)) {
                        checks.remove(teacher);
                        notifyDataSetChanged();
                    } else {
                        if (onRecyclerViewClickListem != null) {
                            onRecyclerViewClickListem.onClick(teacher);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public ArrayList<TeacherBean> getChecks() {
            // Returns the live list, not a copy, so the result intent carries the adapter's
            // current selection.
            return checks;
        }
    }
}
