/*
 * Small stand-in for the com.yang.picker picker dialogs, written for this project because no
 * registry serves them. Only the members the app calls.
 */
package com.yang.picker.address;

/**
 * 区/县.
 */
public class County {

    private String areaName;

    public String getAreaName() {
        return areaName;
    }
}
