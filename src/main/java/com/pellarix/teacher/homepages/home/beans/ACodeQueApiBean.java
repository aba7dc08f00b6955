/*
 * Plain holder of four string fields: ctime, uid, id and schoolId.
 */
package com.pellarix.teacher.homepages.home.beans;

public class ACodeQueApiBean {

    public String ctime;
    public String uid;
    public String id;
    public String schoolId;
}
