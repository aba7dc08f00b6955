package com.pellarix.teacher.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-通知公告
 */
public class HomeOrganInforBean {
    /**
     * Rows of the nested list; starts empty, never null.
     */
    public List<String> list = new ArrayList<>();
}
