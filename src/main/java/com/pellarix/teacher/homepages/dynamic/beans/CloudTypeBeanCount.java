/*
 * Holds image and video counts as strings and moves them through a Parcel as two strings in a
 * fixed order.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudTypeBeanCount implements Parcelable {

    public String images;
    public String vedios;

    /**
     * The order must match writeToParcel, images first and then vedios; swapping one side would
     * exchange the two values.
     */
    protected CloudTypeBeanCount(Parcel in) {
        images = in.readString();
        vedios = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(images);
        dest.writeString(vedios);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CloudTypeBeanCount> CREATOR = new Creator<CloudTypeBeanCount>() {
        @Override
        public CloudTypeBeanCount createFromParcel(Parcel in) {
            return new CloudTypeBeanCount(in);
        }

        @Override
        public CloudTypeBeanCount[] newArray(int size) {
            return new CloudTypeBeanCount[size];
        }
    };
}
