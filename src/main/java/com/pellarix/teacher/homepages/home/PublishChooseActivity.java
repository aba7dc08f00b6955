/*
 * Lets the user pick students from one grade and returns the picked ones to the activity that
 * started it. onCreate needs a gradeId extra, binds the views and calls getData, which fetches the
 * grade's roster through UserUseCase. On success the roster goes into StudentAdapter and every
 * student is preselected. The adapter keeps the full roster and the checked subset, and after each
 * change it calls back into the activity so the select-all icon stays in step. The confirm button
 * sends the checked list back as a parcelable extra with the result code
 * PublishActivity.RESULT_VISITY.
 */
package com.pellarix.teacher.homepages.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.home.beans.StudentBean;
import com.pellarix.teacher.homepages.home.beans.StudentForGradeAPiBean;
import com.pellarix.teacher.homepages.home.views.StatusLayout;
import com.pellarix.teacher.homepages.views.LoadingLayout;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.util.NetworkUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PublishChooseActivity extends BaseActivity {
    AppCompatImageView iv_icon;
    AppCompatTextView tv_title;
    AppCompatImageView iv_fanhui;
    LoadingLayout m_loadingLayout;
    StatusLayout m_statusLayout;

    RecyclerView mRecyclerView;
    StudentAdapter studentAdapter;
    LinearLayout ll_checkAll;
    AppCompatImageView iv_check;
    AppCompatTextView tv_check;
    AppCompatTextView tv_cancel;
    /**
     * Required, and filled from the intent before any request is made; the title and logo default
     * to empty strings, so a missing extra gives a blank title and no logo load.
     */
    String gradeId;
    String gradeLogo="";
    String gradeTitle="";

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so a missing grade ends the screen before the layout or
        // the network call is built; the return keeps the rest of onCreate from running.
        if (!getIntent().hasExtra("gradeId")) {
            Toast.makeText(this, "缺少班级ID", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if(getIntent().hasExtra("gradeTitle"))
            gradeTitle=getIntent().getStringExtra("gradeTitle");
        if(getIntent().hasExtra("gradeLogo"))
            gradeLogo=getIntent().getStringExtra("gradeLogo");

        gradeId = getIntent().getStringExtra("gradeId");
        setContentView(R.layout.activity_publish_choose);
        iv_icon = findViewById(R.id.iv_icon);
        tv_title = findViewById(R.id.tv_title);
        m_loadingLayout = findViewById(R.id.m_loadingLayout);
        m_statusLayout = findViewById(R.id.m_statusLayout);


        // The status layout only shows after an empty or failed load, so tapping it retries the
        // same request.
        m_statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        iv_fanhui = findViewById(R.id.iv_fanhui);
        ll_checkAll = findViewById(R.id.ll_checkAll);
        tv_check = findViewById(R.id.tv_check);
        tv_cancel = findViewById(R.id.tv_cancel);
        iv_check = findViewById(R.id.iv_check);

        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the adapter's own list, not a copy, and it goes straight into the result
                // intent.
                ArrayList<StudentBean> checks = studentAdapter.getChecks();
                // With nothing checked the screen stays open and no result is set.
                if (checks.size() <= 0) {
                    Toast.makeText(PublishChooseActivity.this, "请至少选择一个学生", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("StudentBean", checks);
                setResult(PublishActivity.RESULT_VISITY, intent);
                finish();
            }
        });
        ll_checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state mirrors isCheckAll, so it picks the direction: with 3
                // of 5 checked the icon is off and a tap checks all 5; with 5 of 5 a tap clears
                // them.
                if (!iv_check.isSelected()) {
                    studentAdapter.checkAll();
                } else {
                    studentAdapter.unCheckall();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);

        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter calls this with a null view after every change to its checks, and it only
        // re-syncs the select-all icon.
        studentAdapter = new StudentAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_check.setSelected(studentAdapter.isCheckAll());
            }
        });
        mRecyclerView.setAdapter(studentAdapter);

        // With no logo URL the icon keeps whatever the layout gives it.
        if(!TextUtils.isEmpty(gradeLogo))
            Glide.with(MineApplication.getInstance()).load(gradeLogo).apply(new RequestOptions().circleCrop()).into(iv_icon);
        tv_title.setText(gradeTitle);
        getData();
    }


    /**
     * Shows the loader and hides any earlier empty or error state before each request, so retries
     * start from a clean screen.
     */
    private void getData() {
        m_loadingLayout.show("加载中...");
        m_statusLayout.hide();
        UserUseCase.getStudentInGrades(gradeId)
                .subscribe(new Observer<StudentForGradeAPiBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(StudentForGradeAPiBean data) {
                        // A null or empty roster shows the empty message instead; a non-empty one
                        // replaces the adapter data and then checks every student, so all are
                        // chosen by default.
                        if (data.babys != null && data.babys.size() > 0) {
                            studentAdapter.setData(data.babys);
                            studentAdapter.checkAll();
                        } else {
                            m_statusLayout.setNoData("这里空空如也!");
                        }
                        if (m_loadingLayout != null) {
                            m_loadingLayout.hide();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure with no network shows the no-network state; any other failure
                        // shows the exception's message as the empty text.
                        if (!NetworkUtil.getInstance().isNetworkAvailable()) {
                            m_statusLayout.setNoNet("网络连接错误!");
                        } else {
                            m_statusLayout.setNoData(e.getMessage());
                        }
                        if (m_loadingLayout != null) {
                            m_loadingLayout.hide();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    public static class StudentViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iv_icon;
        AppCompatTextView tv_title;
        AppCompatImageView iv_check;

        public StudentViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_check = itemView.findViewById(R.id.iv_check);
        }

        /**
         * A checked student shows the selected mark; an unchecked one hides the mark entirely
         * (GONE) rather than showing it unselected.
         */
        public void refresh(ArrayList<StudentBean> checks, StudentBean studentBean) {
            Glide.with(MineApplication.getInstance()).load(studentBean.avatar).apply(new RequestOptions().circleCrop()).into(iv_icon);
            tv_title.setText(studentBean.nickname);
            // Membership goes through StudentBean.equals, like the contains and remove calls in
            // the adapter.
            if (checks.contains(studentBean)) {
                iv_check.setVisibility(View.VISIBLE);
                iv_check.setSelected(true);
            } else {
                iv_check.setVisibility(View.GONE);
                iv_check.setSelected(false);
            }
        }
    }

    /**
     * data holds the whole roster in server order, and checks holds the chosen subset. Toggling
     * appends to checks in tap order, while checkAll copies roster order, so the returned order
     * depends on how the selection was made.
     */
    public static class StudentAdapter extends RecyclerView.Adapter<StudentViewHolder> {
        ArrayList<StudentBean> data = new ArrayList<>();
        ArrayList<StudentBean> checks = new ArrayList<>();
        View.OnClickListener onClickListener;

        public StudentAdapter(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        /**
         * Copies the given students into the adapter's own list. The checks are left as they are,
         * and getData calls checkAll right after to rebuild them.
         */
        public void setData(List<StudentBean> data) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }


        @NonNull
        @Override
        public StudentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_publish_student_item, parent, false);
            return new StudentViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull StudentViewHolder holder, int position) {
            StudentBean studentBean = data.get(position);
            holder.refresh(checks, studentBean);
            // A new listener is set on every bind, and it captures the student for this position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling stops duplicates: a student already in checks is removed, not added
                    // again. This keeps the size comparison in isCheckAll valid.
                    if (checks.contains(studentBean)) {
                        checks.remove(studentBean);
                    } else {
                        checks.add(studentBean);
                    }
                    // The whole list is rebound so the tapped item's mark updates, and then the
                    // activity recomputes the select-all icon.
                    notifyDataSetChanged();
                    onClickListener.onClick(null);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public ArrayList<StudentBean> getChecks() {
            return checks;
        }

        public void checkAll() {
            checks.clear();
            checks.addAll(data);
            notifyDataSetChanged();
            onClickListener.onClick(null);
        }

        public boolean isCheckAll() {
            // Compares sizes only, which works because checks never holds duplicates or students
            // outside data. For example, 5 students with 5 checks gives true, and 0 students with
            // 0 checks also gives true.
            return checks.size() == data.size();
        }

        /**
         * Clears every selection and notifies the activity, so isCheckAll turns false (unless the
         * roster is empty) and the select-all icon deselects.
         */
        public void unCheckall() {
            checks.clear();
            notifyDataSetChanged();
            onClickListener.onClick(null);
        }
    }
}
