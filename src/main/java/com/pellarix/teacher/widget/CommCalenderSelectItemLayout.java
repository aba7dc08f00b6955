/*
 * A week-by-week calendar strip. On construction, a LessonDate works out the month's days, and a
 * HomeDateMenuBanner slices them into pages of seven, one page per week, with today marked in the
 * current month. setUpBanner must be called after inflation. It sets up the pager, shows the
 * stored week page and fills in the title. Swiping past either end moves LessonDate one month back
 * or forward and rebuilds the same banner object in place. The banner's week field follows the
 * visible page and feeds getStarDate and getEndDate.
 */
package com.pellarix.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.entity.HomeDateBannerBean;
import com.pellarix.teacher.entity.HomeDateMenuBanner;
import com.pellarix.teacher.utils.date.CustomBannerPageViewHolder;
import com.pellarix.teacher.utils.date.LessonDate;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.adapter.OnPageChangeListenerAdapter;
import com.zhpan.bannerview.holder.HolderCreator;

import java.util.ArrayList;

public class CommCalenderSelectItemLayout extends RelativeLayout {
    private BannerViewPager<HomeDateBannerBean, CustomBannerPageViewHolder> mBannerViewPager;
    AppCompatTextView title;
    AppCompatTextView date;
    OnItemListener clikListener;
    private LessonDate lessonDate;
    private HomeDateMenuBanner banner;

    public CommCalenderSelectItemLayout(Context context) {
        super(context);
        init();
    }

    public CommCalenderSelectItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommCalenderSelectItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    String titlName;

    /**
     * Needs the pager and title views found in onFinishInflate. titlName becomes the prefix of the
     * title text.
     */
    public void setUpBanner(String titlName) {
        this.titlName = titlName;
        setBanner(banner);

    }

    public String getCurDate() {
        if (null == lessonDate) {
            return null;
        }
        return lessonDate.curDate;
    }

    public String getStarDate() {
        if (null != banner && null != banner.banner) {
            // Returns the first of the current week's seven times. The week index is kept up to
            // date by the page listener in setBanner.
            return banner.banner.get(banner.week).times.get(0);
        }
        return null;
    }

    public boolean isToday(String str) {
        if (lessonDate != null) {
            return lessonDate.isToday(str);
        }
        return false;
    }

    public String getEndDate() {
        if (null != banner && null != banner.banner) {
            HomeDateBannerBean homeDateBannerBean = banner.banner.get(banner.week);
            // Returns the last of the current week's seven times.
            return homeDateBannerBean.times.get(homeDateBannerBean.times.size() - 1);
        }
        return null;
    }

    /**
     * Runs in every constructor, before inflation, so the date model exists before the views are
     * found.
     */
    void init() {
        lessonDate = new LessonDate();
        lessonDate.initDay();
        banner = new HomeDateMenuBanner();
        initBanner();
    }

    private void initBanner() {
        // Builds a fresh list each time but keeps the banner object itself, so the listeners in
        // setBanner that captured it see the rebuilt pages.
        banner.banner = new ArrayList<>();
        banner.date = lessonDate.curYear + "." + lessonDate.curMonth;
        banner.week = lessonDate.weekPageItem;
        // isInit makes the page listener ignore the first page-selected event after a rebuild, so
        // week keeps the value set here.
        banner.isInit = true;

        // Week i takes entries i*7 through i*7+6 of both lists. For example, with allWeeks at 5
        // the lists need at least 35 entries, or subList throws.
        for (int i = 0; i < lessonDate.allWeeks; i++) {
            HomeDateBannerBean homeDateBannerBean = new HomeDateBannerBean();
            homeDateBannerBean.mDays.addAll(lessonDate.mDays.subList(i * 7, i * 7 + 7));
            homeDateBannerBean.times.addAll(lessonDate.times.subList(i * 7, i * 7 + 7));

            // Only the current month's today page gets a preselected day, and the other pages keep
            // the bean's default selectid.
            if ((lessonDate.isCurenMoth) && i == lessonDate.weekPageItem) {
                homeDateBannerBean.selectid = lessonDate.posDayItem;
            }
            banner.banner.add(homeDateBannerBean);
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBannerViewPager = findViewById(R.id.iv_banner);
        title = findViewById(R.id.date_title);
        date = findViewById(R.id.edit_date);
    }

    /**
     * The view with id iv_banner must be a CustomBannerViewPager, since both this method and
     * updateBanner cast it. Any other pager throws ClassCastException.
     */
    private void setBanner(final HomeDateMenuBanner data) {
        mBannerViewPager.setIndicatorVisibility(View.GONE);
        mBannerViewPager.setCanLoop(false);
        mBannerViewPager.setAutoPlay(false);

        mBannerViewPager.setHolderCreator(new HolderCreator<CustomBannerPageViewHolder>() {
            @Override
            public CustomBannerPageViewHolder createViewHolder() {
                final CustomBannerPageViewHolder cph = new CustomBannerPageViewHolder();
                cph.setListener(new CustomBannerPageViewHolder.OnItemChangedListener() {
                    @Override
                    public void onItemClick(int pos, String date, int week, int time) {
                        // Rebinds the holder with the tapped week's bean and time before passing
                        // the tap to the outside listener.
                        cph.onBind(getContext(), data.banner.get(week), week, time);
                        if (clikListener != null) {
                            clikListener.onItem(pos, date, week, time);
                        }
                    }
                });
                return cph;
            }
        });

        mBannerViewPager.setOnPageChangeListener(new OnPageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The first event after a build only clears isInit. Later events store the visible
                // page as the current week.
                if (!data.isInit) {
                    data.week = position;
                } else {
                    data.isInit = false;
                }
            }
        });

        updateBanner(data);


        ((CustomBannerViewPager)mBannerViewPager).setOnPageOrientation(new CustomBannerViewPager.OnPageOrientation() {
            @Override
            public void onPagePre() {
                // Moving past the first page steps LessonDate back a month, then rebuilds and
                // redisplays the pages.
                if(lessonDate != null){
                    lessonDate.preMonth();
                    initBanner();
                    updateBanner(banner);
                }
            }

            @Override
            public void onPageNext() {
                // Moving past the last page steps LessonDate forward a month, then rebuilds and
                // redisplays the pages.
                if(lessonDate != null){
                    lessonDate.nextMonth();
                    initBanner();
                    updateBanner(banner);
                }
            }
        });
    }

    /**
     * Recreates the pager from the week list, jumps to data.week, and passes that index and the
     * page count to reset. The title reads titlName, a space, then the year and month joined by a
     * dot.
     */
    public void updateBanner(HomeDateMenuBanner data){
        mBannerViewPager.create(data.banner);
        title.setText(titlName + " " + data.date);
        mBannerViewPager.setCurrentItem(data.week);
        ((CustomBannerViewPager) mBannerViewPager).reset(data.week, data.banner.size());
    }


    public interface OnItemListener {
        public void onItem(int pos, String date, int week, int time);
    }

    public void setOnItemListener(OnItemListener listener) {
        this.clikListener = listener;
    }
}
