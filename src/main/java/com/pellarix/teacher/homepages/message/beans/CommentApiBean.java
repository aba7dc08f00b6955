/*
 * Plain holder for comment text, an author uid and two long timestamps.
 */
package com.pellarix.teacher.homepages.message.beans;

public class CommentApiBean {
    public String content;
    public long ctime;
    public int uid;
    public long utime;
}
