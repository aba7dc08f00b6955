/*
 * Plain event value passed to observers, carrying a public id and tag string.
 */
package com.pellarix.teacher.homepages.dynamic.dyobser;

/**
 * 动态自动播放 观察者事件
 */
public class ObserverEvent {

    public String id;
    public String tag;

    public ObserverEvent(String id, String tag) {
        this.id = id;
        this.tag = tag;
    }
}
