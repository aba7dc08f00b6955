/*
 * Wraps one src string so it can pass between components as a Parcelable, built either empty or
 * with src set.
 */
package com.pellarix.teacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片列表
 */

public class ImageListBean implements Parcelable {

    public String src;

    public ImageListBean(String src) {
        this.src = src;
    }

    public ImageListBean() {
    }

    /**
     * Reads back the single string writeToParcel writes; a src written as null is read back as
     * null.
     */
    protected ImageListBean(Parcel in) {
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

    public static final Creator<ImageListBean> CREATOR = new Creator<ImageListBean>() {
        @Override
        public ImageListBean createFromParcel(Parcel in) {
            return new ImageListBean(in);
        }

        @Override
        public ImageListBean[] newArray(int size) {
            return new ImageListBean[size];
        }
    };
}
