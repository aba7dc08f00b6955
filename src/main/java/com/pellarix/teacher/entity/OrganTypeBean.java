/*
 * Holds type, key and content strings plus a selection flag that defaults to false, and carries
 * all four through a Parcel.
 */
package com.pellarix.teacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 园所
 */

public class OrganTypeBean implements Parcelable {
    public boolean isSelect = false;
    public String type;
    public String key;
    public String content;

    public OrganTypeBean() {
    }

    protected OrganTypeBean(Parcel in) {
        type = in.readString();
        key = in.readString();
        content = in.readString();
        // Any non-zero byte counts as selected, so 1 becomes true and 0 becomes false. The byte
        // comes last, after the three strings.
        isSelect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(key);
        dest.writeString(content);
        // The boolean is stored as a byte, 1 for true and 0 for false, because the constructor
        // reads it back with readByte.
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrganTypeBean> CREATOR = new Creator<OrganTypeBean>() {
        @Override
        public OrganTypeBean createFromParcel(Parcel in) {
            return new OrganTypeBean(in);
        }

        @Override
        public OrganTypeBean[] newArray(int size) {
            return new OrganTypeBean[size];
        }
    };
}
