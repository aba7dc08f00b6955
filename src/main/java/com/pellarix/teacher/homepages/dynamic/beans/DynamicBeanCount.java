/*
 * Holds the comment and like counts of a feed entry and passes them through a Parcel as two ints,
 * cmts first.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicBeanCount implements Parcelable {
    public int cmts;
    public int likes;

    /**
     * Reads cmts and then likes, the same order writeToParcel uses; swapping one side would
     * exchange the counts.
     */
    protected DynamicBeanCount(Parcel in) {
        cmts = in.readInt();
        likes = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cmts);
        dest.writeInt(likes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DynamicBeanCount> CREATOR = new Creator<DynamicBeanCount>() {
        @Override
        public DynamicBeanCount createFromParcel(Parcel in) {
            return new DynamicBeanCount(in);
        }

        @Override
        public DynamicBeanCount[] newArray(int size) {
            return new DynamicBeanCount[size];
        }
    };
}
