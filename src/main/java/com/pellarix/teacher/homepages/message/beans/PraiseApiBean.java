/*
 * Holds a single string field named oid and nothing else.
 */
package com.pellarix.teacher.homepages.message.beans;

public class PraiseApiBean {
    public String oid;
}
