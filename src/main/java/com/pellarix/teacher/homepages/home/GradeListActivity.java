package com.pellarix.teacher.homepages.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.home.beans.GradeListApiBean2;
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;
import com.pellarix.teacher.homepages.home.views.StatusLayout;
import com.pellarix.teacher.homepages.views.LoadingLayout;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.util.NetworkUtil;
import com.pellarix.teacher.util.RouteUtils;
import com.pellarix.teacher.base.listener.OnRecyclerViewClickListem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class GradeListActivity extends BaseActivity {


    SmartRefreshLayout refreshLayout;
    LoadingLayout m_loadingLayout;
    StatusLayout m_statusLayout;

    AppCompatImageView iv_fanhui;
    RecyclerView mRecyclerView;
    AppCompatTextView tv_craete_banji;

    String schoolId;

    /**
     * Created in onCreate before the first load. refreshData reads its item count to choose
     * between a quiet reload and a full load.
     */
    BanjiAdapter adapter = null;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The id is checked before setContentView, so a screen without one finishes without
        // inflating its layout.
        if (!getIntent().hasExtra("schoolId")) {
            Toast.makeText(this, "获取不到ID", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        schoolId = getIntent().getStringExtra("schoolId");

        setContentView(R.layout.activity_banji_lsit);


        refreshLayout = findViewById(R.id.refreshLayout);
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setPrimaryColor(getResources().getColor(R.color.white));
        classicsHeader.setAccentColor(getResources().getColor(R.color.mine_grey_color));
        // 下拉刷新的样式
        refreshLayout.setRefreshHeader(classicsHeader);
        //下拉拉伸距离
        refreshLayout.setEnableOverScrollDrag(true);
        //回弹动画
        refreshLayout.setEnableOverScrollBounce(true); //是否启用回弹效果
        // Only pull-down refresh is used. The whole list arrives in one response, so there is no
        // paging.
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                refreshData();

            }
        });


        m_loadingLayout = findViewById(R.id.m_loadingLayout);
        m_statusLayout = findViewById(R.id.m_statusLayout);
        iv_fanhui = findViewById(R.id.iv_fanhui);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        tv_craete_banji = findViewById(R.id.tv_craete_banji);


        tv_craete_banji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The school id goes to the create screen as a query parameter of the route.
                RouteUtils.startActivity(GradeListActivity.this, "pellarix://teacher/create/grade?schoolId=" + schoolId);
            }
        });



        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new BanjiAdapter(new OnRecyclerViewClickListem<HomeSchoolApiBean.GradeBean>() {
            @Override
            public void onClick(HomeSchoolApiBean.GradeBean model) {

                // Opens the class home screen for the tapped row, keyed by its resid.
                RouteUtils.startActivity(GradeListActivity.this, "pellarix://teacher/grade/home?gradeId="+model.resid);
            }
        });
        mRecyclerView.setAdapter(adapter);





        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        getdata(schoolId);

    }


    /**
     * With rows on screen, the reload runs without the overlay, and the result decides whether the
     * pull indicator closes as success or failure. With an empty list, it runs the full getdata
     * load and closes the indicator at once, so the overlay takes over.
     */
    private void refreshData() {

        if (adapter.getItemCount() > 0) {
            UserUseCase.getSchoolGrade(schoolId).subscribe(new Observer<GradeListApiBean2>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(GradeListApiBean2 dataApiBean) {
                    // An empty or missing list keeps the rows already shown instead of clearing
                    // them.
                    if (dataApiBean.list != null && dataApiBean.list.size() > 0) {

                        adapter.setData(dataApiBean.list);
                    }

                    refreshLayout.finishRefresh(true);

                }

                @Override
                public void onError(Throwable e) {
                    refreshLayout.finishRefresh(false);
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            getdata(schoolId);
            refreshLayout.finishRefresh();
        }
    }



    /**
     * The overlay goes up and any earlier status message is hidden before the request. Both
     * outcomes then hide the overlay again.
     */
    private void getdata(@Nullable String schoolId) {

        m_loadingLayout.show("加载中...");
        m_statusLayout.hide();
        UserUseCase.getSchoolGrade(schoolId).subscribe(new Observer<GradeListApiBean2>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GradeListApiBean2 dataApiBean) {
                if (dataApiBean.list != null && dataApiBean.list.size() > 0) {

                    adapter.setData(dataApiBean.list);

                } else {
                    // For example, a school with zero classes shows "这里空空如也!" over an empty list.
                    m_statusLayout.setNoData("这里空空如也!");
                }

                if (m_loadingLayout != null) {
                    m_loadingLayout.hide();
                }

            }

            @Override
            public void onError(Throwable e) {


                // Connectivity is checked only after a failure. So a failure while offline shows
                // the network message, and any other failure shows the exception message as an
                // empty state.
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
     * Caches the three row views so binding only sets content.
     */
    public static class BanjiViewHolder extends RecyclerView.ViewHolder {
        // 中间的文字显示
        AppCompatTextView tv_title;
        AppCompatTextView tv_subtitle;
        AppCompatImageView iv_icon;


        public BanjiViewHolder(@NonNull View itemView) {
            super(itemView);



            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_subtitle = itemView.findViewById(R.id.tv_subtitle);

        }


        public void refresh(int position, HomeSchoolApiBean.GradeBean resid) {


            // Loading uses the application context, so the request is not tied to this activity's
            // lifecycle. The placeholder shows while loading and when the avatar fails to load.
            Glide.with(iv_icon.getContext().getApplicationContext())
                    .load(resid.avatar)
                    .placeholder(R.mipmap.icon_placeholder)
                    .error(R.mipmap.icon_placeholder).apply(new RequestOptions().circleCrop())
                    .into(iv_icon);

            tv_title.setText(resid.name);
            // For example, babys 12 and feeds 20 give "12位同学 | 20位家长". A class without counts
            // shows no subtitle.
            String sub = resid.count == null ? "" : resid.count.babys + "位同学 | " + resid.count.feeds + "位家长";
            tv_subtitle.setText(sub);

        }

    }


    /**
     * Keeps its own list, so later changes to a passed-in list do not affect the rows shown.
     */
    public static class BanjiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<HomeSchoolApiBean.GradeBean> data = new ArrayList<>();
        OnRecyclerViewClickListem<HomeSchoolApiBean.GradeBean> onRecyclerViewClickListem;

        public BanjiAdapter(OnRecyclerViewClickListem<HomeSchoolApiBean.GradeBean> onRecyclerViewClickListem) {
            this.onRecyclerViewClickListem = onRecyclerViewClickListem;
        }

        /**
         * Clears then copies the incoming rows, and redraws the whole list.
         */
        public void setData(List<HomeSchoolApiBean.GradeBean> data) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_banji_list_item, parent, false);
            return new BanjiViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            ((BanjiViewHolder) holder).refresh(position, data.get(position));

            // A new listener is set on every bind. It looks up the row at the bound position when
            // clicked and hands it to the listener given to the constructor.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerViewClickListem.onClick(data.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

    }
}
