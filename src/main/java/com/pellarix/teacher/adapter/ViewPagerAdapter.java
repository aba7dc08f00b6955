/*
 * Feeds a ViewPager from two parallel lists, fragments and titles, both read by position. getCount
 * looks only at fragments, so titles needs at least as many entries or getPageTitle throws. The
 * FragmentManager is kept so that clear can find and remove the pages this adapter added.
 */
package com.pellarix.teacher.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.pellarix.teacher.base.BasePageFragmenet;

import java.util.List;

/**
 * Pages of BasePageFragmenet with a title each; titles.get(i) labels fragments.get(i) and is what
 * TabLayout shows through getPageTitle.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fm;
    /**
     * Stored as given, not copied. A null list gives a count of 0.
     */
    private List<BasePageFragmenet> fragments;
    private List<String> titles;

    public ViewPagerAdapter(FragmentManager fm, List<BasePageFragmenet> fragments, List<String> titles) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list counts as no pages instead of throwing.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Removes the fragments this adapter added to the pager from the FragmentManager. Called before
     * a new adapter is set: FragmentPagerAdapter finds its pages again by container id and
     * position, so without this the new adapter would show the old fragments instead of its own.
     */
    public void clear(ViewPager container) {
        FragmentTransaction transaction = fm.beginTransaction();
        // getItemId returns the position by default in FragmentPagerAdapter, so with 3 pages on a
        // pager of id 42 the tags end in :0, :1 and :2.
        for (int i = 0; i < getCount(); i++) {
            Fragment fragment = fm.findFragmentByTag(makeTag(container.getId(), getItemId(i)));
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        // Committed immediately rather than scheduled, so the removals are done before the caller
        // goes on. Allowing state loss lets this run even after state has been saved.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * The tag FragmentPagerAdapter gives each page it adds.
     */
    private static String makeTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
