/*
 * Groups one page of system notices with a count bean and paging meta; createDefault returns a new
 * instance whose fields are all null.
 */
package com.pellarix.teacher.homepages.message.beans;

import com.pellarix.teacher.homepages.dynamic.beans.MetaBean;

import java.util.List;

/**
 * des : 系统消息，一级页面通知消息
 */
public class MessageSystemListPOJO {
    public List<MessageSystemListBean> list;
    public MessageCountBean countBean;
    public MetaBean meta;

    public MessageSystemListPOJO createDefault(){
        return new MessageSystemListPOJO();
    }
}
