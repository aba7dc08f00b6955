/*
 * Wraps a list of HomeSchoolApiBean.GradeBean under the field name grades.
 */
package com.pellarix.teacher.homepages.home.beans;

import java.util.List;

public class GradeListApiBean {

    public List<HomeSchoolApiBean.GradeBean> grades;

}
