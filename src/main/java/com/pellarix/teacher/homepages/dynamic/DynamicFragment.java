/*
 * Hosts the two feed tabs, follow and class, in a ViewPager linked to a TabLayout, plus an
 * add-menu button. Each tab change sends an autoplay event with id "-1" tagged for the newly
 * selected page, and pushes an analytics event for that tab. The add button opens a
 * HomePopMenuLayout anchored on itself.
 */
package com.pellarix.teacher.homepages.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.BasePageFragmenet;
import com.pellarix.teacher.homepages.dynamic.adapter.DynamicPagerAdapter;
import com.pellarix.teacher.homepages.dynamic.dyobser.DynamicAutoPlayObservable;
import com.pellarix.teacher.homepages.dynamic.dyobser.ObserverEvent;
import com.pellarix.teacher.homepages.dynamic.tablayout.TabLayout;
import com.pellarix.teacher.homepages.views.HomePopMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragment extends BasePageFragmenet {

    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dynamic_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TabLayout tabLayout = view.findViewById(R.id.dynamic_tablayout);
        mViewPager = view.findViewById(R.id.dynamic_pager);

        // Titles and fragments are matched by index, so both lists must stay in the same order.
        List<String> titles = new ArrayList<>();
        titles.add("动态");
        titles.add("班级");

        List<BasePageFragmenet> fragments = new ArrayList<>();
        fragments.clear();
        fragments.add(new DynamicFollowFragment());
        fragments.add(new DynamicClassFragment());

        // Child fragment manager, so the tab fragments belong to this fragment.
        DynamicPagerAdapter pagerAdapter = new DynamicPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 maps to TAG_FOLLOW and any other page to TAG_CLASS, matching the fragment
                // order above.
                DynamicAutoPlayObservable.getInstance().change(new ObserverEvent("-1",
                        position == 0 ? DynamicFollowFragment.TAG_FOLLOW : DynamicFollowFragment.TAG_CLASS));
                analyticsUtils(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        View addView = view.findViewById(R.id.iv_menu_add);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new menu is built on every tap.
                HomePopMenuLayout popMenuLayout = new HomePopMenuLayout(addView.getContext());
                popMenuLayout.show(addView);
            }
        });
    }

    private void analyticsUtils(int position) {
        // Only positions 0 and 1 send an event. Any other position sends nothing.
        switch (position) {
            case 0: //全部
                AnalyticsUtils.pushEvent(MineApplication.getInstance(), "nsq_QBcontents_click");
                break;
            case 1: //班级
                AnalyticsUtils.pushEvent(MineApplication.getInstance(), "nsq_BJcontents_click");
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
