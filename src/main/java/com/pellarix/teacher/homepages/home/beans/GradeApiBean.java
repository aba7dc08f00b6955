/*
 * Wraps a single GradeBean and reuses the type defined in HomeSchoolApiBean.
 */
package com.pellarix.teacher.homepages.home.beans;

public class GradeApiBean {
    public HomeSchoolApiBean.GradeBean grade;
}
