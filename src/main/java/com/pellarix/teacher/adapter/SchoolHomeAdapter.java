/*
 * Drives a home screen built from mixed sections held in one List<Object>: a week-calendar banner,
 * class news, notices and a punch-in list. getItemViewType picks the section from each element's
 * runtime class, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the
 * element back to that class for its holder. The three list sections each host a nested
 * RecyclerView whose child adapter is rebuilt on every bind. The calendar section wraps a
 * BannerViewPager and forwards day taps and page-orientation events to the OnItemChangedListener
 * given through setListener. The calendar's current week is written back into its
 * HomeDateMenuBanner, so a rebind reopens the same page.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pellarix.teacher.R;
import com.pellarix.teacher.entity.HomeDateBannerBean;
import com.pellarix.teacher.entity.HomeDateMenuBanner;
import com.pellarix.teacher.entity.HomeOrganInforBean;
import com.pellarix.teacher.entity.HomeSchoolInforBean;
import com.pellarix.teacher.entity.HomeSchoolToPunchBean;
import com.pellarix.teacher.utils.date.CustomBannerPageViewHolder;
import com.pellarix.teacher.widget.CustomBannerViewPager;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.adapter.OnPageChangeListenerAdapter;
import com.zhpan.bannerview.holder.HolderCreator;

import java.util.ArrayList;
import java.util.List;

public class SchoolHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are view-type ids. The switch labels below can use them because final int fields
     * initialised with literals are compile-time constants.
     */
    public final int TYPE_SCHOOL_INFOR_LIST = 1;//班级动态
    public final int TYPE_ORGAN_INFOR_LIST = 2;//通知公告
    public final int TYPE_DATE_BANNER_MENU = 3;//日历
    public final int TYPE_NO_DATA = 4;//暂无数据
    public final int TYPE_SCHOOL_TO_PUNCH_LIST = 5;//打卡列表

    /**
     * Holds the sections in display order. getData returns this same list, so edits made through
     * it show on screen only after a notify call.
     */
    List<Object> data = new ArrayList<>();

    public SchoolHomeAdapter(Context context) {

    }

    /**
     * Copies the given sections in place of all earlier ones. A null list throws from addAll after
     * the clear has already emptied the adapter.
     */
    public void setData(List<Object> datas) {
        this.data.clear();
        this.data.addAll(datas);
        notifyDataSetChanged();
    }

    public List<Object> getData() {
        return data;
    }

    /**
     * Appends after the existing sections but reports a full data change, so every section
     * rebinds.
     */
    public void addData(List<Object> datas) {
        this.data.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null for a viewType that no case matches. getItemViewType only yields
        // the four handled ids, so this adapter's own data never reaches that case.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_DATE_BANNER_MENU:
                holder = new HomeViewBannerMenuHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_home_date_banner_menu_item, parent, false));
                break;
            case TYPE_SCHOOL_INFOR_LIST:
                holder = new HomeSchoolInforListHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_home_school_infor, parent, false));
                break;
            case TYPE_ORGAN_INFOR_LIST:
                holder = new HomeOrganInforListHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_home_organ_infor, parent, false));
                break;
            case TYPE_SCHOOL_TO_PUNCH_LIST:
                holder = new HomeSchoolToPunchListHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_comm_recyclerview, parent, false));
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Each cast matches the class that getItemViewType tested, so the element type and the
        // holder type agree.
        switch (viewType) {
            // Only this section receives mListener; the list sections get no outer callback.
            case TYPE_DATE_BANNER_MENU:
                ((HomeViewBannerMenuHolder) holder).refresh(position, (HomeDateMenuBanner) data.get(position), mListener);
                break;
            case TYPE_SCHOOL_INFOR_LIST:
                ((HomeSchoolInforListHolder) holder).refresh(position, (HomeSchoolInforBean) data.get(position));
                break;
            case TYPE_ORGAN_INFOR_LIST:
                ((HomeOrganInforListHolder) holder).refresh(position, (HomeOrganInforBean) data.get(position));
                break;
            case TYPE_SCHOOL_TO_PUNCH_LIST:
                ((HomeSchoolToPunchListHolder) holder).refresh(position, (HomeSchoolToPunchBean) data.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = data.get(position);
        if (object instanceof HomeDateMenuBanner) {
            return TYPE_DATE_BANNER_MENU;
        } else if (object instanceof HomeSchoolInforBean) {
            return TYPE_SCHOOL_INFOR_LIST;
        } else if (object instanceof HomeOrganInforBean) {
            return TYPE_ORGAN_INFOR_LIST;
        } else if (object instanceof HomeSchoolToPunchBean) {
            return TYPE_SCHOOL_TO_PUNCH_LIST;
        }

        // Elements of any other class fall through to the calendar type and are then cast to
        // HomeDateMenuBanner when bound. data must therefore hold only the four section classes.
        return TYPE_DATE_BANNER_MENU;
    }


    /**
     * Null until setListener is called. Every use in the banner holder checks for null first.
     */
    OnItemChangedListener mListener;

    public void setListener(OnItemChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * onItemClick carries a day tap from a calendar page. onPagePre and onPageNext relay
     * CustomBannerViewPager's page-orientation callbacks.
     */
    public interface OnItemChangedListener {
        void onItemClick(int position, String value, int row, int column);

        void onPageNext();

        void onPagePre();
    }

    public static class HomeSchoolInforListHolder extends RecyclerView.ViewHolder {
        RecyclerView recycler;
        HomeSchoolInforAdapter adapter;

        public HomeSchoolInforListHolder(View itemView) {
            super(itemView);
            recycler = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }

        /**
         * Builds a fresh child adapter and layout manager on every bind, so a recycled holder
         * never shows the previous section's rows. Its item click handler is empty.
         */
        public void refresh(int position, HomeSchoolInforBean data) {
            adapter = new HomeSchoolInforAdapter(itemView.getContext());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler.setLayoutManager(linearLayoutManager);
            recycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new HomeSchoolInforAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String value) {

                }
            });
            adapter.setData(data.list);
        }
    }

    public static class HomeSchoolToPunchListHolder extends RecyclerView.ViewHolder {
        RecyclerView recycler;
        HomeSchoolToPunchAdapter adapter;

        public HomeSchoolToPunchListHolder(View itemView) {
            super(itemView);
            recycler = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }

        /**
         * Uses the same rebuild-on-bind pattern as the class-news holder, fed from
         * HomeSchoolToPunchBean.list, whose strings become the row titles.
         */
        public void refresh(int position, HomeSchoolToPunchBean data) {
            adapter = new HomeSchoolToPunchAdapter(itemView.getContext());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler.setLayoutManager(linearLayoutManager);
            recycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new HomeSchoolToPunchAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String value) {

                }
            });
            adapter.setData(data.list);
        }
    }

    public static class HomeOrganInforListHolder extends RecyclerView.ViewHolder {
        RecyclerView recycler;
        HomeOrganInforAdapter adapter;

        public HomeOrganInforListHolder(View itemView) {
            super(itemView);
            recycler = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }

        /**
         * Uses the same rebuild-on-bind pattern again, for the notices section.
         */
        public void refresh(int position, HomeOrganInforBean data) {
            adapter = new HomeOrganInforAdapter(itemView.getContext());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler.setLayoutManager(linearLayoutManager);
            recycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new HomeOrganInforAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String value) {

                }
            });
            adapter.setData(data.list);
        }
    }

    public static class HomeViewBannerMenuHolder extends RecyclerView.ViewHolder {
        /**
         * The view in the layout must be a CustomBannerViewPager, because refresh casts it to call
         * reset and setOnPageOrientation.
         */
        private BannerViewPager<HomeDateBannerBean, CustomBannerPageViewHolder> mBannerViewPager;
        AppCompatTextView date;//月份

        public HomeViewBannerMenuHolder(View itemView) {
            super(itemView);
            mBannerViewPager = itemView.findViewById(R.id.iv_banner);
            date = (AppCompatTextView) itemView.findViewById(R.id.edit_date);
        }

        public void refresh(final int position, final HomeDateMenuBanner data, final OnItemChangedListener listener) {

            // Reconfigures the pager on every bind with no indicator, no looping and no autoplay.
            // Pages then change only by swiping or through setCurrentItem.
            mBannerViewPager.setIndicatorVisibility(View.GONE);
            mBannerViewPager.setCanLoop(false);
            mBannerViewPager.setAutoPlay(false);

            mBannerViewPager.setHolderCreator(new HolderCreator<CustomBannerPageViewHolder>() {
                @Override
                public CustomBannerPageViewHolder createViewHolder() {

                    // Each page holder gets its own click listener. On a day tap it rebinds itself
                    // with data.banner.get(row) and the tapped row and column, then forwards the
                    // tap to the outer listener if one is set.
                    CustomBannerPageViewHolder cph = new CustomBannerPageViewHolder();
                    cph.setListener(new CustomBannerPageViewHolder.OnItemChangedListener() {
                        @Override
                        public void onItemClick(final int position, final String value, final int row, final int column) {
                            cph.onBind(mBannerViewPager.getContext(), data.banner.get(row), row, column);
                            if (listener != null) {
                                listener.onItemClick(position, value, row, column);
                            }
                        }
                    });
                    return cph;
                }
            });
            // While data.isInit is true, the next selection only clears the flag and leaves
            // data.week unchanged. Later selections store the page index in week, which the next
            // refresh reopens through setCurrentItem. For example, with isInit true and week 2,
            // the first event leaves week at 2, and a swipe to page 3 then sets week to 3.
            mBannerViewPager.setOnPageChangeListener(new OnPageChangeListenerAdapter() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    if (!data.isInit) {
                        data.week = position;
                    } else {
                        data.isInit = false;
                    }
                }

            });

            // Applies the same isInit and week rule through ViewPager's full listener interface,
            // with the scroll callbacks left empty.
            mBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (!data.isInit) {
                        data.week = position;
                    } else {
                        data.isInit = false;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Pages are built from data.banner, so week must be a valid index into it for
            // setCurrentItem and reset.
            mBannerViewPager.create(data.banner);


            date.setText(data.date);
            // Restores the stored week after create, so a rebind keeps the page the user last
            // left.
            mBannerViewPager.setCurrentItem(data.week);
            ((CustomBannerViewPager) mBannerViewPager).reset(data.week, data.banner.size());
            ((CustomBannerViewPager) mBannerViewPager).setOnPageOrientation(new CustomBannerViewPager.OnPageOrientation() {
                // Both orientation callbacks forward to the outer listener only when one is set,
                // and otherwise do nothing.
                @Override
                public void onPagePre() {
                    if (listener != null) {
                        listener.onPagePre();
                    }
                }

                @Override
                public void onPageNext() {
                    if (listener != null) {
                        listener.onPageNext();
                    }
                }

            });
        }

    }


}
