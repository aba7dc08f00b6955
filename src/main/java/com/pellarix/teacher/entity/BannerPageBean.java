/*
 * Holds a banner entry built either from a src string or from an int imageid, and can pass between
 * components as a Parcelable.
 */
package com.pellarix.teacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 轮播图
 */

public class BannerPageBean implements Parcelable {

    public String title;
    public int imageid;
    public String src;

    /**
     * Each constructor sets one source and leaves the other at its default: src stays null or
     * imageid stays 0.
     */
    public BannerPageBean(String src) {
        this.src = src;
    }

    public BannerPageBean(int imageid) {
        this.imageid = imageid;
    }


    /**
     * Reads back src, the one value writeToParcel writes, so the parcel holds exactly one string.
     */
    protected BannerPageBean(Parcel in) {
        src = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(src);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BannerPageBean> CREATOR = new Creator<BannerPageBean>() {
        @Override
        public BannerPageBean createFromParcel(Parcel in) {
            return new BannerPageBean(in);
        }

        @Override
        public BannerPageBean[] newArray(int size) {
            return new BannerPageBean[size];
        }
    };
}
