/*
 * Holds six counts for a DynamicBeanGradle record and passes them through a Parcel, five as ints
 * and images as a long.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicBeanGradleCount implements Parcelable {
    public int albums;
    public int babys;
    public int feeds;
    public long images;
    public int teachers;
    public int vedios;

    /**
     * Order and width must match writeToParcel. images is read with readLong because it is written
     * as a long, and reading it as an int would shift teachers and vedios.
     */
    protected DynamicBeanGradleCount(Parcel in) {
        albums = in.readInt();
        babys = in.readInt();
        feeds = in.readInt();
        images = in.readLong();
        teachers = in.readInt();
        vedios = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(albums);
        dest.writeInt(babys);
        dest.writeInt(feeds);
        dest.writeLong(images);
        dest.writeInt(teachers);
        dest.writeInt(vedios);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DynamicBeanGradleCount> CREATOR = new Creator<DynamicBeanGradleCount>() {
        @Override
        public DynamicBeanGradleCount createFromParcel(Parcel in) {
            return new DynamicBeanGradleCount(in);
        }

        @Override
        public DynamicBeanGradleCount[] newArray(int size) {
            return new DynamicBeanGradleCount[size];
        }
    };
}
