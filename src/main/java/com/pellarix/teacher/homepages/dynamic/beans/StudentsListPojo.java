/*
 * Pairs the babys list of StudentBean entries with a MetaBean.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

import java.util.List;

public class StudentsListPojo {



    public MetaBean meta;

    public List<StudentBean> babys;

}
