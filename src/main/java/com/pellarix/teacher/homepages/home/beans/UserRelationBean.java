/*
 * Plain string fields for a uid, role, relation and relationName.
 */
package com.pellarix.teacher.homepages.home.beans;

public class UserRelationBean {

    public String uid;
    public String role;
    public String relation;
    public String relationName;
}
