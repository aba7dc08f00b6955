/*
 * Wraps a single DynamicBean in a field named feed.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

public class DynamicDetailBean {
    public DynamicBean feed;
}
