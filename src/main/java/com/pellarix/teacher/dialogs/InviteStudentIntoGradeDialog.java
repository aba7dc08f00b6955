/*
 * Full-screen dialog that loads the user's grades through UserUseCase.getGrades and lists them in
 * a vertical RecyclerView. Tapping a grade hides the dialog and routes to the invite-student page
 * for that grade's resid. getData moves between a loading view and a status view: the status view
 * shows an empty, error or no-network message, and tapping it retries. All views are bound in
 * onCreate, so getData and goCreate depend on onCreate having run first.
 */
package com.pellarix.teacher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.home.beans.GradeListApiBean;
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;
import com.pellarix.teacher.homepages.home.views.StatusLayout;
import com.pellarix.teacher.homepages.views.LoadingLayout;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.util.NetworkUtil;
import com.pellarix.teacher.util.RouteUtils;
import com.pellarix.teacher.base.listener.OnRecyclerViewClickListem;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class InviteStudentIntoGradeDialog extends Dialog {

    StatusLayout m_statusLayout;
    LoadingLayout m_loadingLayout;
    RecyclerView mRecyclerView;
    AppCompatImageView iv_close;
    AppCompatTextView tv_title;
    /**
     * Created in onCreate; the getData callback fills it once grades arrive.
     */
    BanjiAdapter adapter;

    public InviteStudentIntoGradeDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogBase2);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jigou_choose);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The window animation style applies when the dialog is shown and hidden.
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        iv_close = (AppCompatImageView) findViewById(R.id.iv_close);
        tv_title = (AppCompatTextView) findViewById(R.id.tv_title);
        tv_title.setText("请选择班级");
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the window. Because a hidden dialog is still created, showing
                // it again makes it visible without rerunning onCreate or reloading the list.
                onDestroy();
            }
        });
        m_loadingLayout = (LoadingLayout) findViewById(R.id.m_loadingLayout);
        m_statusLayout = (StatusLayout) findViewById(R.id.m_statusLayout);
        // Tapping the status view (empty or error state) retries the request.
        m_statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new BanjiAdapter(new OnRecyclerViewClickListem<HomeSchoolApiBean.GradeBean>() {
            @Override
            public void onClick(HomeSchoolApiBean.GradeBean bean) {
                // The grade's resid is passed on as the id that goCreate puts into the route.
                goCreate(bean.resid);
            }
        });
        mRecyclerView.setAdapter(adapter);
        getData();

    }

    private void getData() {
        // Loading is shown and the status view is cleared before each request, so a retry starts
        // from the loading state.
        m_loadingLayout.show("加载中...");
        m_statusLayout.hide();

        UserUseCase.getGrades().subscribe(new Observer<GradeListApiBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GradeListApiBean apiUtil) {
                // A null or empty list shows the "nothing here" message instead and leaves the
                // adapter as it is.
                if (apiUtil.grades == null || apiUtil.grades.size() <= 0) {
                    m_statusLayout.setNoData("这里空空如也!");
                } else {
                    adapter.setData(apiUtil.grades);
                }
                // The loading view is hidden on both the success path and the error path.
                if (m_loadingLayout != null) {
                    m_loadingLayout.hide();
                }
            }

            @Override
            public void onError(Throwable error) {
                // With a network present, the error's own message is shown as the empty-state
                // text; without one, a network-error prompt is shown, and tapping either retries.
                if (NetworkUtil.getInstance().isNetworkAvailable()) {
                    m_statusLayout.setNoData(error.getMessage());
                } else {
                    m_statusLayout.setNoNet("网络连接错误!");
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

    public void goCreate(String schoolId) {
        onDestroy();
        RouteUtils.startActivity(getContext(),"pellarix://teacher/invitestudent/grade?gradeId=" + schoolId);
    }


    /**
     * Uses hide rather than dismiss, so the window and its loaded list are kept.
     */
    public void onDestroy() {
        if (isShowing()) {
            hide();
        }
    }


    /**
     * Owns its own list: setData clears it, copies in the given elements and redraws every row.
     * The argument must be non-null, because addAll rejects null; getData passes only a non-empty
     * list.
     */
    public static class BanjiAdapter extends RecyclerView.Adapter<BanjiViewHolder> {
        List<HomeSchoolApiBean.GradeBean> data = new ArrayList<>();
        OnRecyclerViewClickListem<HomeSchoolApiBean.GradeBean> onRecyclerViewClickListem;

        public BanjiAdapter(OnRecyclerViewClickListem<HomeSchoolApiBean.GradeBean> onRecyclerViewClickListem) {
            this.onRecyclerViewClickListem = onRecyclerViewClickListem;
        }

        public void setData(List<HomeSchoolApiBean.GradeBean> school) {
            data.clear();
            data.addAll(school);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public BanjiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_layout_jigou_choose_item, parent, false);
            return new BanjiViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BanjiViewHolder holder, int position) {
            HomeSchoolApiBean.GradeBean bean = data.get(position);
            holder.refresh(bean, position);
            // The listener is set again on each bind, so a recycled row always reports the grade
            // it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerViewClickListem.onClick(bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }


    }

    public static class BanjiViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iv_icon;
        AppCompatTextView tv_title;
        AppCompatTextView tv_subTitle;

        public BanjiViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = (AppCompatImageView) itemView.findViewById(R.id.iv_icon);
            tv_title = (AppCompatTextView) itemView.findViewById(R.id.tv_title);
            tv_subTitle = (AppCompatTextView) itemView.findViewById(R.id.tv_subTitle);
        }

        /**
         * Glide loads the avatar circle-cropped and shows the placeholder while loading and on
         * failure. The request is tied to the application context rather than the dialog. The
         * title shows the grade name and the subtitle its school name.
         */
        public void refresh(HomeSchoolApiBean.GradeBean jiGouBean, int position) {
            Glide.with(MineApplication.getInstance()).load(jiGouBean.avatar)
                    .placeholder(R.mipmap.icon_placeholder)
                    .error(R.mipmap.icon_placeholder)
                    .apply(new RequestOptions().circleCrop())
                    .into(iv_icon);
            tv_title.setText(jiGouBean.name);
            tv_subTitle.setText(jiGouBean.schoolName);
        }
    }

}
