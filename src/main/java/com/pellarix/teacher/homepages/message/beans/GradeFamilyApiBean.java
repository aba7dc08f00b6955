/*
 * Data holder pairing a HomeSchoolApiBean relation with a StudentBean; it contains no logic.
 */
package com.pellarix.teacher.homepages.message.beans;

import com.pellarix.teacher.homepages.dynamic.beans.StudentBean;
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;

/**
 * 班级宝贝关系
 * 需要关联的班级baby和宝贝的详情信息baby
 */
public class GradeFamilyApiBean {
    public HomeSchoolApiBean.RelationBean relation;
    public StudentBean baby;
}
