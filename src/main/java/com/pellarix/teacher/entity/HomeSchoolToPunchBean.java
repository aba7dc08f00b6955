package com.pellarix.teacher.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-晨点情况
 */
public class HomeSchoolToPunchBean {
    /**
     * Rows of the nested list; starts empty, never null.
     */
    public List<String> list = new ArrayList<>();
}
