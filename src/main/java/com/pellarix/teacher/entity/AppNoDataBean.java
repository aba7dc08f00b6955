/*
 * Holds one public title string, set directly or through the constructor.
 */
package com.pellarix.teacher.entity;

/**
 * 空数据提示
 */
public class AppNoDataBean {

    public String title;

    public AppNoDataBean() {
    }

    public AppNoDataBean(String title) {
        this.title = title;
    }
}
