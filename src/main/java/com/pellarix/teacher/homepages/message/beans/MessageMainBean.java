/*
 * Holds one entry of the main message screen, with type set to TYPE_PRAISE or TYPE_SYSTEM; the
 * constructor leaves avatar null and count at zero.
 */
package com.pellarix.teacher.homepages.message.beans;

public class MessageMainBean {
    public static final int TYPE_PRAISE = 0x01;
    public static final int TYPE_SYSTEM = 0x02;
    public String desc;
    public String time;
    public String title;
    public String avatar;
    public int count;
    public int type;

    public MessageMainBean(String title, String desc, String time,int type) {
        this.title = title;
        this.desc = desc;
        this.time = time;
        this.type = type;
    }
}
