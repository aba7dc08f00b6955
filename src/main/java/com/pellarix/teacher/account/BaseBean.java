/*
 * Plain data holder with an id string, a status and two int fields, ctime and utime.
 */
package com.pellarix.teacher.account;

public class BaseBean {

    public String id;
    public int status;
    public int ctime;
    public int utime;


}
