/*
 * Holds a single code string field and has no behavior.
 */
package com.pellarix.teacher.homepages.home.beans;

public class UserSmsCodeApiBean {

    public String code;
}
