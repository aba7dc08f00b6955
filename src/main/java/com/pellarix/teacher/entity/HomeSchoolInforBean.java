package com.pellarix.teacher.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-班级动态
 */
public class HomeSchoolInforBean {
    /**
     * Rows of the nested list; starts empty, never null.
     */
    public List<String> list = new ArrayList<>();
}
