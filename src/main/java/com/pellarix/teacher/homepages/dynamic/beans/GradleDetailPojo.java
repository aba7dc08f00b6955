/*
 * Holds a single GradleBean under the field name grade.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

public class GradleDetailPojo {

    public GradleBean grade;

}
