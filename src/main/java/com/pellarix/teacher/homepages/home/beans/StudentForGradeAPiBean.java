/*
 * Wraps the babys list of StudentBean records, with no logic of its own.
 */
package com.pellarix.teacher.homepages.home.beans;

import java.util.List;

public class StudentForGradeAPiBean {
    
    public List<StudentBean> babys;
}
