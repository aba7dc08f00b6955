/*
 * Small stand-in for the com.yang.picker picker dialogs, written for this project because no
 * registry serves them. Only the members the app calls.
 */
package com.yang.picker.address;

import java.util.ArrayList;
import java.util.List;

/**
 * 省: read with Gson from the app's assets/address.txt, e.g.
 * {"areaName":"河南省","cities":[{"areaName":"信阳市","counties":[{"areaName":"浉河区"}]}]}
 */
public class Province {

    private String areaName;
    private List<City> cities = new ArrayList<>();

    public String getAreaName() {
        return areaName;
    }

    public List<City> getCities() {
        return cities == null ? new ArrayList<City>() : cities;
    }
}
