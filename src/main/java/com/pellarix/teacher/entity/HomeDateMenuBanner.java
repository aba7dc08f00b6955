/*
 * Holds an init flag, an int week, a date string and a list of HomeDateBannerBean headers.
 */
package com.pellarix.teacher.entity;

import java.util.List;

/**
 * 主页 上一个下一个
 */

public class HomeDateMenuBanner {

    public boolean isInit;

    public int week;

    public String date;

    /**
     * 表头信息
     */
    public List<HomeDateBannerBean> banner;
}
