/*
 * Pairs a list of GradleBean entries with their MetaBean record.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

import java.util.List;

public class GradleListPojo {

    public List<GradleBean> grades;
    public MetaBean meta;

}
