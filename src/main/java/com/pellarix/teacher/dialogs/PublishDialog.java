/*
 * Shows a full-screen chooser of grades fetched from the server. Tapping one hides the dialog,
 * logs an analytics event and opens the publish screen through a route URI. The views are built in
 * onCreate, which Dialog runs on the first show. getData then runs the request, showing
 * LoadingLayout while it is pending and StatusLayout for an empty list or an error; tapping
 * StatusLayout loads the list again. BanjiAdapter holds its own copy of the grade list and reports
 * taps back through goCreate.
 */
package com.pellarix.teacher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.analytics.AnalyticsUtils;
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

public class PublishDialog extends Dialog {
    AppCompatImageView iv_close;
    AppCompatTextView tv_title;
    LoadingLayout m_loadingLayout;
    StatusLayout m_statusLayout;
    RecyclerView mRecyclerView;
    BanjiAdapter adapter;

    /**
     * Only the theme is set here. The views do not exist until onCreate runs, so no other method
     * may be called before the dialog is first shown.
     */
    public PublishDialog(Context context) {
        super(context, R.style.BaseDialogBase2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jigou_choose);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        iv_close = findViewById(R.id.iv_close);
        tv_title = findViewById(R.id.tv_title);
        m_loadingLayout = findViewById(R.id.m_loadingLayout);
        m_statusLayout = findViewById(R.id.m_statusLayout);
        // The status view is the retry control: tapping the empty or error message repeats the
        // request.
        m_statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        tv_title.setText("请选择发布对象");
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDestroy();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BanjiAdapter(new OnRecyclerViewClickListem<HomeSchoolApiBean.GradeBean>() {
            @Override
            public void onClick(HomeSchoolApiBean.GradeBean gradeBean) {
                goCreate(gradeBean);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // The first load starts as soon as the views are ready.
        getData();
    }

    private void getData() {
        // Each load, including retries, shows the loader and hides the previous status message
        // before the request starts.
        m_loadingLayout.show("加载中...");
        m_statusLayout.hide();
        UserUseCase.getGrades()
                  .subscribe(new Observer<GradeListApiBean>() {
                      @Override
                      public void onSubscribe(Disposable d) {

                      }

                      @Override
                      public void onNext(GradeListApiBean gradeListApiBean) {
                          // A null or empty list shows the empty message and leaves the adapter's
                          // previous rows unchanged.
                          if (gradeListApiBean.grades != null && gradeListApiBean.grades.size() > 0) {
                              adapter.setData(gradeListApiBean.grades);
                          } else {
                              m_statusLayout.setNoData("这里空空如也!");
                          }
                          if (m_loadingLayout != null)
                              m_loadingLayout.hide();
                      }

                      @Override
                      public void onError(Throwable e) {
                          // An unavailable network gets its own message. Any other failure shows
                          // the exception message in the no-data style.
                          if (!NetworkUtil.getInstance().isNetworkAvailable()) {
                              m_statusLayout.setNoNet("网络连接错误!");
                          } else
                              m_statusLayout.setNoData(e.getMessage());
                          if (m_loadingLayout != null)
                              m_loadingLayout.hide();
                      }

                      @Override
                      public void onComplete() {

                      }
                  });
    }


    public static class BanjiAdapter extends RecyclerView.Adapter<BanjiViewHolder> {
        /**
         * The adapter owns this list. setData copies the given items into it instead of keeping
         * the caller's list.
         */
        List<HomeSchoolApiBean.GradeBean> data = new ArrayList<>();

        /**
         * Replaces the whole contents and redraws every row. For example, passing three grades
         * after five leaves exactly three rows.
         */
        public void setData(List<HomeSchoolApiBean.GradeBean> d) {
            data.clear();
            data.addAll(d);
            notifyDataSetChanged();
        }

        public BanjiAdapter(OnRecyclerViewClickListem<HomeSchoolApiBean.GradeBean> onRecyclerViewClickListem) {
            this.onRecyclerViewClickListem = onRecyclerViewClickListem;
        }

        OnRecyclerViewClickListem<HomeSchoolApiBean.GradeBean> onRecyclerViewClickListem;

        @Override
        public BanjiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BanjiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_layout_jigou_choose_item, parent, false));
        }

        @Override
        public void onBindViewHolder(BanjiViewHolder holder, int position) {
            // The click listener is rebound each time a row is bound and captures that row's
            // grade, so a recycled row always reports its current item.
            HomeSchoolApiBean.GradeBean jiGouBean = data.get(position);
            holder.refresh(jiGouBean, position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerViewClickListem.onClick(jiGouBean);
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

        public BanjiViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_subTitle = itemView.findViewById(R.id.tv_subTitle);
        }

        public void refresh(HomeSchoolApiBean.GradeBean data, int position) {
            // Glide is given the application context, so the image load does not depend on the
            // dialog's own context. The placeholder image is used both while loading and on
            // failure, and the avatar is cropped to a circle.
            Glide.with(iv_icon.getContext().getApplicationContext())
                      .load(data.avatar)
                      .placeholder(R.mipmap.icon_placeholder)
                      .error(R.mipmap.icon_placeholder)
                      .apply(new RequestOptions().circleCrop()).into(iv_icon);
            tv_title.setText(data.name);
            tv_subTitle.setText(data.schoolName);
        }
    }

    /**
     * The dialog is hidden before navigating. The route puts the grade's resid, avatar and name
     * into the query, so resid 12 and name "A" produce gradeId=12&gradeLogo=<avatar>&gradeTitle=A.
     */
    public void goCreate(HomeSchoolApiBean.GradeBean schoolBean) {
        onDestroy();
        AnalyticsUtils.pushEventMap(MineApplication.getInstance(), "nsq_DTpublish", "from", "Selectclass");
        RouteUtils.startActivity(getContext(), "pellarix://teacher/publish/grade?gradeId=" + schoolBean.resid + "&gradeLogo=" + schoolBean.avatar + "&gradeTitle=" + schoolBean.name);
    }

    /**
     * hide keeps the dialog and its views, so a later show reuses them without running onCreate or
     * reloading the list again.
     */
    public void onDestroy() {
        if (isShowing())
            hide();
    }
}
