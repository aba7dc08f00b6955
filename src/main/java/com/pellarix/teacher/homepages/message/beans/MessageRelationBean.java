/*
 * Holds one relation entry as a title only; test returns a one-element sample list that is built
 * fresh on each call.
 */
package com.pellarix.teacher.homepages.message.beans;

import java.util.ArrayList;
import java.util.List;

public class MessageRelationBean {
    public String title;

    public MessageRelationBean(String title) {
        this.title = title;
    }

    public static List<MessageRelationBean> test(){
        List<MessageRelationBean> list = new ArrayList<>();
        list.add(new MessageRelationBean("小明的妈妈"));
        return list;
    }
}
