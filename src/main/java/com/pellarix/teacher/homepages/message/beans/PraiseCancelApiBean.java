/*
 * Holds a single boolean named oid, unlike the string oid in PraiseApiBean.
 */
package com.pellarix.teacher.homepages.message.beans;

public class PraiseCancelApiBean {
    public boolean oid;
}
