/*
 * Pairs a title string with a drawable resource id. Two static builders return fixed lists of
 * titles (five and seven entries), with several titles sharing the same drawable.
 */
package com.pellarix.teacher.homepages.message.beans;

import com.pellarix.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class DutyBean {
    public String title;
    public int resId;

    public DutyBean(String title, int resId) {
        this.title = title;
        this.resId = resId;
    }

    /**
     * Builds a new list on every call, so callers may modify it without affecting later calls.
     */
    public static List<DutyBean> test() {
        List<DutyBean> list = new ArrayList<>();
        list.add(new DutyBean("班主任", R.drawable.dynamic_share_wrchat));
        list.add(new DutyBean("主教", R.drawable.dynamic_share_circle));
        list.add(new DutyBean("助教", R.drawable.dynamic_share_download));
        list.add(new DutyBean("老师", R.drawable.dynamic_share_download));
        list.add(new DutyBean("外教", R.drawable.dynamic_share_download));
        return list;
    }
    /**
     * Like test, seven entries; from the third entry on, every title shares one drawable.
     */
    public static List<DutyBean> test2() {
        List<DutyBean> list = new ArrayList<>();
        list.add(new DutyBean("校长", R.drawable.dynamic_share_wrchat));
        list.add(new DutyBean("副校长", R.drawable.dynamic_share_circle));
        list.add(new DutyBean("园长", R.drawable.dynamic_share_download));
        list.add(new DutyBean("副园长", R.drawable.dynamic_share_download));
        list.add(new DutyBean("教务主任", R.drawable.dynamic_share_download));
        list.add(new DutyBean("授课老师", R.drawable.dynamic_share_download));
        list.add(new DutyBean("助教老师", R.drawable.dynamic_share_download));
        return list;
    }
}
