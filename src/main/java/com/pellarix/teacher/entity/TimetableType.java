/*
 * Pairs an int display type, fixed by the constructor, with a DynamicComittBean info that starts
 * null.
 */
package com.pellarix.teacher.entity;

import com.pellarix.teacher.entity.dynamic.DynamicComittBean;

/**
 * 显示类型
 */

public class TimetableType {

    /**
     * 类型
     */
    public int type;

    public DynamicComittBean info;

    public TimetableType(int type) {
        this.type = type;
    }
}
