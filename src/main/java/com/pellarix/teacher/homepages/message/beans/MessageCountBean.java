/*
 * Holds one public int, rows, and no logic.
 */
package com.pellarix.teacher.homepages.message.beans;

public class MessageCountBean {
    /**
     * 未读消息个数
     */
    public int rows;
}
