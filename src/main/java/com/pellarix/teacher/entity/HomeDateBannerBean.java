/*
 * Holds day and time string lists, a name and a selection index that starts at -1.
 */
package com.pellarix.teacher.entity;

import java.util.ArrayList;

public class HomeDateBannerBean {

    public ArrayList<String> mDays = new ArrayList<>();
    public ArrayList<String> times = new ArrayList<>();

    public int selectid = -1;

    public String name;
}
