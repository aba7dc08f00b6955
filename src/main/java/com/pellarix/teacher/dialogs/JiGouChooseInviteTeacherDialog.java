/*
 * Presents a full-screen list of schools from UserUseCase.getSchools() and opens
 * InviteTeacherIntoSchoolActivity for the tapped school. onCreate builds the list and its adapter,
 * looks up the loading and status layouts, then calls getData. getData drives the screen between
 * loading, filled, empty and error states. A row tap flows from the adapter's listener to
 * goCreate, which hides the dialog and passes the school's resid to the activity as the "schoolId"
 * extra.
 */
package com.pellarix.teacher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.pellarix.teacher.homepages.home.InviteTeacherIntoSchoolActivity;
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;
import com.pellarix.teacher.homepages.home.views.StatusLayout;
import com.pellarix.teacher.homepages.views.LoadingLayout;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.util.NetworkUtil;
import com.pellarix.teacher.base.listener.OnRecyclerViewClickListem;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class JiGouChooseInviteTeacherDialog extends Dialog {

    RecyclerView mRecyclerView;
    JiGouChooseAdapter adapter;
    AppCompatImageView iv_close;

    LoadingLayout m_loadingLayout;
    StatusLayout m_statusLayout;

    public JiGouChooseInviteTeacherDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogBase2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_jigou_choose);
        // Makes the window fill the screen in both directions, instead of sizing to the layout's
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only hides the dialog, so the loaded rows stay in the adapter and reappear on
                // the next show() without a new request.
                onDestroy();
            }
        });

        mRecyclerView = findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Rows report their bean through this listener, and only resid is used from it.
        adapter = new JiGouChooseAdapter(new OnRecyclerViewClickListem<HomeSchoolApiBean.SchoolBean>() {
            @Override
            public void onClick(HomeSchoolApiBean.SchoolBean jiGouBean) {
                goCreate(jiGouBean.resid);
            }
        });
        mRecyclerView.setAdapter(adapter);

        // These lookups must come before the getData call below, which immediately shows the
        // loading layout and hides the status layout.
        m_loadingLayout = findViewById(R.id.m_loadingLayout);
        m_statusLayout = findViewById(R.id.m_statusLayout);

        // Tapping the status layout retries the request, starting again from the loading state.
        m_statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        getData();
    }

    /**
     * Every outcome hides the loading layout. Success with schools fills the list, success with
     * none shows the empty-state text, and failure shows an offline or error message.
     */
    private void getData() {
        m_loadingLayout.show("加载中...");
        m_statusLayout.hide();
        UserUseCase.getSchools().subscribe(new Observer<HomeSchoolApiBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HomeSchoolApiBean homeSchoolApiBean) {
                // When the response has no schools, the adapter is left untouched, so rows from an
                // earlier load stay beneath the empty-state message.
                if (homeSchoolApiBean.schools != null && homeSchoolApiBean.schools.size() > 0) {
                    adapter.setData(homeSchoolApiBean.schools);
                } else {
                    m_statusLayout.setNoData("这里空空如也!");
                }
                if (m_loadingLayout != null) {
                    m_loadingLayout.hide();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Connectivity is re-checked when the error arrives: no network gives the
                // no-network state, otherwise the exception's message is shown as the status text.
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

    /**
     * Hides the dialog first and then starts the activity from the dialog's context. The school's
     * resid is passed under the "schoolId" key, so a null resid arrives as a null extra.
     */
    public void goCreate(String schoolId){
        onDestroy();
        Intent intent = new Intent(getContext(), InviteTeacherIntoSchoolActivity.class);
        intent.putExtra("schoolId",schoolId);
        getContext().startActivity(intent);
    }

    /**
     * Uses hide() instead of dismiss(). The isShowing check turns calls on a hidden dialog into
     * no-ops.
     */
    public void onDestroy() {
        if (isShowing()) {
            hide();
        }
    }

    public static class JiGouChooseAdapter extends RecyclerView.Adapter<JiGouChooseViewHolder> {

        ArrayList<HomeSchoolApiBean.SchoolBean> data = new ArrayList<>();
        OnRecyclerViewClickListem<HomeSchoolApiBean.SchoolBean> onRecyclerViewClickListem;

        public JiGouChooseAdapter(OnRecyclerViewClickListem<HomeSchoolApiBean.SchoolBean> onRecyclerViewClickListem) {
            this.onRecyclerViewClickListem = onRecyclerViewClickListem;
        }

        /**
         * Clears and refills the adapter's own list, then redraws all rows. Because the elements
         * are copied in, the caller's list can change afterwards without affecting what is shown.
         */
        public void setData(List<HomeSchoolApiBean.SchoolBean> jiGouBeanList) {
            data.clear();
            data.addAll(jiGouBeanList);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public JiGouChooseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_layout_jigou_choose_item, parent, false);
            return new JiGouChooseViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull JiGouChooseViewHolder holder, int position) {
            // The listener is rebound on each bind because recycled holders would otherwise report
            // the bean from their previous position.
            HomeSchoolApiBean.SchoolBean jiGouBean = data.get(position);
            holder.refresh(jiGouBean, position);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRecyclerViewClickListem.onClick(jiGouBean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    public static class JiGouChooseViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iv_icon;
        AppCompatTextView tv_title;
        AppCompatTextView tv_subTitle;

        public JiGouChooseViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_subTitle = itemView.findViewById(R.id.tv_subTitle);
        }

        /**
         * Glide is bound to the application instance, so image loads are not cancelled with the
         * dialog. Missing or failed avatars show the placeholder, and every image is cropped to a
         * circle.
         */
        public void refresh(HomeSchoolApiBean.SchoolBean jiGouBean, int position) {
            Glide.with(MineApplication.getInstance())
                    .load(jiGouBean.avatar)
                    .placeholder(R.mipmap.icon_placeholder)
                    .error(R.mipmap.icon_placeholder)
                    .apply(new RequestOptions().circleCrop())
                    .into(iv_icon);

            tv_title.setText(jiGouBean.name);
            // Null parts of the address are printed as the text "null" by string concatenation.
            // For example, a null area between city "X" and address "Y" gives "XnullY".
            tv_subTitle.setText(jiGouBean.province + jiGouBean.city + jiGouBean.area + jiGouBean.address);
        }
    }
}
