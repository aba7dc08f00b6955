/*
 * Holds one row of the message list, made of a title, a short description and a relative time
 * text; test returns two fixed sample rows.
 */
package com.pellarix.teacher.homepages.message.beans;

import java.util.ArrayList;
import java.util.List;

public class MessageListBean {
    public String title;
    public String desc;
    public String time;
    private int count;

    public MessageListBean(String title, String desc, String time) {
        this.title = title;
        this.desc = desc;
        this.time = time;
    }

    /**
     * Builds a new list on each call.
     */
    public static List<MessageListBean> test(){
        List<MessageListBean> list = new ArrayList<>();
        list.add(new MessageListBean("互动消息", "暂无评论", "1小时前"));
        list.add(new MessageListBean("通知消息", "欢迎使用", "1小时前"));
        return list;
    }
}
