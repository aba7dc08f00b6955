/*
 * Small stand-in for the com.yang.picker picker dialogs, written for this project because no
 * registry serves them. Only the members the app calls.
 */
package com.yang.picker;

import android.content.Context;
import android.widget.NumberPicker;

import com.yang.picker.address.City;
import com.yang.picker.address.County;
import com.yang.picker.address.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区 picker: three linked wheels over the given provinces; the city and county wheels follow
 * the province and city picked. Province/city/county passed in (may be null) are preselected by
 * name. On 确定 the listener gets the picked province, city and county (null where a level has
 * no entries).
 */
public class CityPickerDialog extends BasePickerDialog {

    private final List<Province> provinces;
    private final onCityPickedListener listener;
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    private final NumberPicker countyWheel;

    public CityPickerDialog(Context context, List<Province> provinces, Province province, City city,
                            County county, onCityPickedListener listener) {
        super(context);
        this.provinces = provinces == null ? new ArrayList<Province>() : provinces;
        this.listener = listener;
        provinceWheel = addWheel();
        cityWheel = addWheel();
        countyWheel = addWheel();

        String[] names = new String[this.provinces.size()];
        int pIndex = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = this.provinces.get(i).getAreaName();
            if (province != null && names[i] != null && names[i].equals(province.getAreaName())) {
                pIndex = i;
            }
        }
        setValues(provinceWheel, names, pIndex);
        showCities(city == null ? null : city.getAreaName(), county == null ? null : county.getAreaName());

        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities(null, null);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCounties(null);
            }
        });
    }

    private Province pickedProvince() {
        return provinces.isEmpty() ? null : provinces.get(provinceWheel.getValue());
    }

    private City pickedCity() {
        Province p = pickedProvince();
        return p == null || p.getCities().isEmpty() ? null : p.getCities().get(cityWheel.getValue());
    }

    private County pickedCounty() {
        City c = pickedCity();
        return c == null || c.getCounties().isEmpty() ? null : c.getCounties().get(countyWheel.getValue());
    }

    private void showCities(String cityName, String countyName) {
        Province p = pickedProvince();
        List<City> cities = p == null ? new ArrayList<City>() : p.getCities();
        String[] names = new String[cities.size()];
        int index = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getAreaName();
            if (names[i] != null && names[i].equals(cityName)) {
                index = i;
            }
        }
        setValues(cityWheel, names, index);
        showCounties(countyName);
    }

    private void showCounties(String countyName) {
        City c = pickedCity();
        List<County> counties = c == null ? new ArrayList<County>() : c.getCounties();
        String[] names = new String[counties.size()];
        int index = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = counties.get(i).getAreaName();
            if (names[i] != null && names[i].equals(countyName)) {
                index = i;
            }
        }
        setValues(countyWheel, names, index);
    }

    @Override
    boolean onConfirm() {
        if (listener != null) {
            listener.onPicked(pickedProvince(), pickedCity(), pickedCounty());
        }
        return true;
    }

    public interface onCityPickedListener {
        void onPicked(Province province, City city, County county);
    }
}
