/*
 * Pairs a list of DynamicBean entries with a MetaBean.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

import java.util.List;

public class DynamicListPojo {

    public List<DynamicBean> list;

    public MetaBean meta;
}
