/*
 * Pairs a list of TeacherBean entries from the home package with a MetaBean.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

import com.pellarix.teacher.homepages.home.beans.TeacherBean;

import java.util.List;

public class TeacherListPojo {
    public MetaBean meta;
    public List<TeacherBean> teachers;
}
