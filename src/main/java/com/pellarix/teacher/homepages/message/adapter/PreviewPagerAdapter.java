/*
 * Supplies ViewPager pages built by FragmentFactory, one for each MessageDynamicItem. Each page
 * also receives the list size and whether it sits at the starting position. As a
 * FragmentStatePagerAdapter, pages that leave the screen can be destroyed and rebuilt later
 * through getItem.
 */
package com.pellarix.teacher.homepages.message.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pellarix.teacher.homepages.message.FragmentFactory;
import com.pellarix.teacher.homepages.message.beans.MessageDynamicItem;

import java.util.ArrayList;

public class PreviewPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<MessageDynamicItem> mdata;
    int currentPosition;

    public PreviewPagerAdapter(@NonNull FragmentManager fm, ArrayList<MessageDynamicItem> data, int currentPosition) {
        super(fm);
        this.mdata = data;
        this.currentPosition = currentPosition;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // currentPosition is fixed when the adapter is built, so exactly that index is flagged
        // true whenever its page is rebuilt.
        return FragmentFactory.getFragment(mdata.get(position), mdata.size(),currentPosition == position);
    }

    @Override
    public int getCount() {
        return mdata == null ? 0 : mdata.size();
    }
}
