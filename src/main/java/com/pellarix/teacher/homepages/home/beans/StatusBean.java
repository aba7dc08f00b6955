/*
 * Status holder whose type defaults to STATUS_NO_DATA (0), with STATUS_NO_NET as 1 and an optional
 * msg.
 */
package com.pellarix.teacher.homepages.home.beans;

public class StatusBean {
    public static final int STATUS_NO_DATA = 0;
    public static final int STATUS_NO_NET = 1;
    
    public int type = 0;
    public String msg;
    
    
}
