/*
 * Wraps one HomeSchoolApiBean.SchoolBean in the school field, no logic.
 */
package com.pellarix.teacher.homepages.home.beans;

public class SchoolAPiBean {
    
    public HomeSchoolApiBean.SchoolBean school;
}
