/*
 * Wraps one HomeSchoolApiBean.RelationBean in the relation field, no logic.
 */
package com.pellarix.teacher.homepages.home.beans;

public class SchoolRelationApiBean {
    
    public HomeSchoolApiBean.RelationBean relation;
    
    
}
