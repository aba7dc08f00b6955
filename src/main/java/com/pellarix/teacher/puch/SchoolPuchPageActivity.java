/*
 * Shows a tabbed pager of school pages under a fixed title, with a back button that finishes the
 * screen. onCreate sets the layout and then runs initView, initData and initListener. initView
 * only calls initPage, which builds three SchoolHomeFragment instances and three fixed tab titles.
 * initPage hands both lists to a ViewPagerAdapter and links the tab strip to the pager.
 * Page-change callbacks are registered but do nothing.
 */
package com.pellarix.teacher.puch;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.ViewPagerAdapter;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.base.BasePageFragmenet;
import com.pellarix.teacher.school.SchoolHomeFragment;
import com.pellarix.teacher.homepages.dynamic.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SchoolPuchPageActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private List<String> titles;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Parallel to titles: the fragment at index i is shown under the title at index i, so both
     * lists must keep the same length and order.
     */
    private List<BasePageFragmenet> pageFragmenets;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_punch_page);
        initView();
        initData();
        initListener();
    }



    private void initView() {
       initPage();
    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        TextView title_center = findViewById(R.id.title_center);
        title_center.setText("打卡");
    }



    private void initPage() {
        tabLayout = findViewById(R.id.home_tablayout);
        mViewPager = findViewById(R.id.home_pager);
        titles = new ArrayList<>();
        pageFragmenets = new ArrayList<BasePageFragmenet>();
        pageFragmenets.clear();
        titles.add("郑州一中");
        titles.add("郑州二中");
        titles.add("郑州师范二中");
        // Each tab gets its own fresh fragment instance, even though all three are of the same
        // class.
        SchoolHomeFragment fr = new SchoolHomeFragment();
        pageFragmenets.add(fr);
        SchoolHomeFragment fr2 = new SchoolHomeFragment();
        pageFragmenets.add(fr2);
        SchoolHomeFragment fr3 = new SchoolHomeFragment();
        pageFragmenets.add(fr3);
        // On a repeat call the previous adapter clears its pages from the pager before it is
        // replaced; on the first call pagerAdapter is still null and this is skipped.
        if (pagerAdapter != null) {
            pagerAdapter.clear(mViewPager);
        }
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), pageFragmenets, titles);
        mViewPager.setCurrentItem(0);
        mViewPager.setAdapter(pagerAdapter);
        // The tab strip is linked only after the adapter is set on the pager.
        tabLayout.setupWithViewPager(mViewPager);
        // All three callbacks are empty, so switching pages triggers nothing beyond the pager and
        // tab behaviour itself.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    
}
