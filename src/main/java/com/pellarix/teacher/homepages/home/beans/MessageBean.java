/*
 * Carries an integer key plus an optional payload; the KEY_REFRESH_* constants are the keys a
 * receiver can switch on, and obj stays null with the one-argument constructor.
 */
package com.pellarix.teacher.homepages.home.beans;

public class MessageBean {
    public static final int KEY_REFRESH_HOME_LIST = 1;
    public static final int KEY_REFRESH_HOME_DYNAMIC = 2;
    public static final int KEY_REFRESH_SCHOOL_TEACHER_LIST = 3;
    public static final int KEY_REFRESH_SWITCH_DYNAMIC = 4;
    public static final int KEY_REFRESH_FINISH = 5;
    
    public int key;
    public Object obj;
    
    public MessageBean(int key){
        this.key = key;
    }
    
    public MessageBean(int key, Object obj){
        this.key = key;
        this.obj = obj;
    }
}
