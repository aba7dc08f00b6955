/*
 * Wraps an AMap Tip search suggestion together with an isDefault flag so the pair can travel
 * through a Parcel. getLocation turns a batch of Tip results into beans appended after an existing
 * list. The Parcelable methods write and read the tip first and the flag second.
 */
package com.pellarix.teacher.homepages.home.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

public class LocationBean implements Parcelable {
    public Tip suggestionInfo;
    public boolean isDefault;

    public Tip getSuggestionInfo() {
        return suggestionInfo;
    }

    public void setSuggestionInfo(Tip suggestionInfo) {
        this.suggestionInfo = suggestionInfo;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public static ArrayList<LocationBean> getLocation(List<Tip> tips, ArrayList<LocationBean> old) {
        ArrayList<LocationBean> data = new ArrayList<>();
        // Builds a new list and leaves old untouched: old's entries come first, then one bean per
        // tip with isDefault false. For example, 2 old entries plus 3 tips give 5.
        data.addAll(old);
        for (int i = 0; i < tips.size(); i++) {
            LocationBean bean = new LocationBean();
            bean.setSuggestionInfo(tips.get(i));
            data.add(bean);
        }
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.suggestionInfo, flags);
        // The boolean travels as a byte, 1 or 0, and the Parcel constructor reads it back in the
        // same slot after the tip.
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
    }

    public LocationBean() {
    }

    protected LocationBean(Parcel in) {
        this.suggestionInfo = in.readParcelable(Tip.class.getClassLoader());
        this.isDefault = in.readByte() != 0;
    }

    public static final Parcelable.Creator<LocationBean> CREATOR = new Parcelable.Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel source) {
            return new LocationBean(source);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };
}
