/*
 * Groups HomeMenuItemBean entries into one parcelable page. The list is written with
 * writeTypedList and rebuilt through HomeMenuItemBean.CREATOR, so the items keep their order and
 * content across a round trip.
 */
package com.pellarix.teacher.homepages.home.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuPageItem implements Parcelable {
    /**
     * Starts as an empty list so that callers can add items at once; unparceling replaces it with
     * the list that createTypedArrayList returns.
     */
    public List<HomeMenuBean.HomeMenuItemBean> items = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.items);
    }

    public HomeMenuPageItem() {
    }

    protected HomeMenuPageItem(Parcel in) {
        this.items = in.createTypedArrayList(HomeMenuBean.HomeMenuItemBean.CREATOR);
    }

    public static final Parcelable.Creator<HomeMenuPageItem> CREATOR = new Parcelable.Creator<HomeMenuPageItem>() {
        @Override
        public HomeMenuPageItem createFromParcel(Parcel source) {
            return new HomeMenuPageItem(source);
        }

        @Override
        public HomeMenuPageItem[] newArray(int size) {
            return new HomeMenuPageItem[size];
        }
    };
}
