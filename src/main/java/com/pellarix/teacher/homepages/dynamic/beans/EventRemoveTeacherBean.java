/*
 * Carries one TeacherBean in a public field, set once through the constructor.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

import com.pellarix.teacher.homepages.home.beans.TeacherBean;

public class EventRemoveTeacherBean {
    public TeacherBean teacher;

    public EventRemoveTeacherBean(TeacherBean teacher) {
        this.teacher = teacher;
    }
}
