/*
 * Feeds a ViewPager from two parallel lists that the caller builds: page fragments and their tab
 * titles. The adapter keeps the lists it is given by reference instead of copying them.
 */
package com.pellarix.teacher.homepages.dynamic.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pellarix.teacher.homepages.BasePageFragmenet;

import java.util.List;

/**
 * 动态页的分页: titles.get(i) 是 fragments.get(i) 的标题, TabLayout 通过 getPageTitle 显示
 */
public class DynamicPagerAdapter extends FragmentPagerAdapter {

    private List<BasePageFragmenet> fragments;
    private List<String> titles;

    public DynamicPagerAdapter(FragmentManager fm, List<BasePageFragmenet> fragments, List<String> titles) {
        super(fm);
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
        // A null fragment list yields zero pages. titles is never checked, so it needs at least as
        // many entries as fragments, or getPageTitle throws.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
