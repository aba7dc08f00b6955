/*
 * Plain holder of a title, detail text and a list that starts empty rather than null.
 */
package com.pellarix.teacher.entity.account;

import com.pellarix.teacher.entity.AppNoDataBean;

import java.util.ArrayList;

public class AccountCancelBean {

    public ArrayList<AppNoDataBean> list= new ArrayList<>();
    public String title;
    public String detail;
}
