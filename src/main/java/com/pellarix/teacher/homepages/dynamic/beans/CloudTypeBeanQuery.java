/*
 * Holds a grade id and a type string and moves them through a Parcel, with the int written first
 * and the string second.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudTypeBeanQuery implements Parcelable {
    public int gradeId;
    public String type;

    /**
     * Reads the int before the string to match writeToParcel; reading the string first would take
     * the int's bytes as string data.
     */
    protected CloudTypeBeanQuery(Parcel in) {
        gradeId = in.readInt();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gradeId);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CloudTypeBeanQuery> CREATOR = new Creator<CloudTypeBeanQuery>() {
        @Override
        public CloudTypeBeanQuery createFromParcel(Parcel in) {
            return new CloudTypeBeanQuery(in);
        }

        @Override
        public CloudTypeBeanQuery[] newArray(int size) {
            return new CloudTypeBeanQuery[size];
        }
    };
}
