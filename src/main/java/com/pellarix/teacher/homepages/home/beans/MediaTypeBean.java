/*
 * Plain holder of two strings, type and origin, with getters and setters; any value can be stored
 * without checks.
 */
package com.pellarix.teacher.homepages.home.beans;

/**
 * 发布时选中的一个媒体：type 为 "image" 或 "video"（"add" 只用于九宫格的添加格），origin 为本地文件路径
 */
public class MediaTypeBean {

    private String type;
    private String origin;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }
}
