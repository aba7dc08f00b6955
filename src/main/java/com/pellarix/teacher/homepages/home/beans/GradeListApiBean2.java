/*
 * Holds the same GradeBean list as GradeListApiBean, but under the field name list.
 */
package com.pellarix.teacher.homepages.home.beans;

import java.util.List;

public class GradeListApiBean2 {

    public List<HomeSchoolApiBean.GradeBean> list;

}
