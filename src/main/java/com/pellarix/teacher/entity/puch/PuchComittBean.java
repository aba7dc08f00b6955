/*
 * Plain data holder with only public fields and a no-argument constructor, so callers fill or read
 * it field by field.
 */
package com.pellarix.teacher.entity.puch;

import com.pellarix.teacher.entity.ImageListBean;

/**
 * 教师打卡记录：提交时填写，列表接口按同样的字段返回
 */
public class PuchComittBean {

    /**
     * true for the morning check-in, false for the afternoon one.
     */
    public boolean begin;
    public ImageListBean imageInfo;
    public String address;
    public String delayGradeId;
    public String schId;
    public String orgId;
    public String orgType;
    public String day;
    public String courseTimeId;
    public long createTime;
    public Details details;

    public PuchComittBean() {
    }

    /**
     * Nested object with its own begin flag, kept separately from the top-level begin field.
     */
    public static class Details {
        public boolean begin;
    }
}
