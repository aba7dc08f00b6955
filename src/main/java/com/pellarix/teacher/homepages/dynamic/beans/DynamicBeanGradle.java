/*
 * Holds the record referenced by DynamicBean.grade, with avatar, name, times, a uid, resid, school
 * fields and a nested DynamicBeanGradleCount. All ten fields move through a Parcel in one fixed
 * order.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicBeanGradle implements Parcelable {
    public String avatar;
    public String name;
    public long timestamp;
    public int uid;
    public long ctime;
    public long utime;
    public int resid;
    public String schoolId;
    public String schoolName;
    public DynamicBeanGradleCount count;

    /**
     * Long and int reads are mixed, so each read must match the width of the write at the same
     * position: timestamp, ctime and utime are longs, and uid and resid are ints.
     */
    protected DynamicBeanGradle(Parcel in) {
        avatar = in.readString();
        name = in.readString();
        timestamp = in.readLong();
        uid = in.readInt();
        ctime = in.readLong();
        utime = in.readLong();
        resid = in.readInt();
        schoolId = in.readString();
        schoolName = in.readString();
        // The nested count may be null, because writeParcelable records a null and readParcelable
        // returns it as null.
        count = in.readParcelable(DynamicBeanGradleCount.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeString(name);
        dest.writeLong(timestamp);
        dest.writeInt(uid);
        dest.writeLong(ctime);
        dest.writeLong(utime);
        dest.writeInt(resid);
        dest.writeString(schoolId);
        dest.writeString(schoolName);
        dest.writeParcelable(count, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DynamicBeanGradle> CREATOR = new Creator<DynamicBeanGradle>() {
        @Override
        public DynamicBeanGradle createFromParcel(Parcel in) {
            return new DynamicBeanGradle(in);
        }

        @Override
        public DynamicBeanGradle[] newArray(int size) {
            return new DynamicBeanGradle[size];
        }
    };
}
