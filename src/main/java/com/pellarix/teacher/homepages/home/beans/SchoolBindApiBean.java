/*
 * Plain record linking a uid to a targetId, with role, relation, status, name and timestamps all
 * as strings.
 */
package com.pellarix.teacher.homepages.home.beans;

public class SchoolBindApiBean {
    
    public String id;
    
    public String uid;
    public String relationName;
    public String relation;
    public String role;
    public String targetId;
    public String ctime;
    public String utime;
    public String status;
    public String name;
}
