/*
 * Carries a student id, an info string and a reason type between Android components by writing the
 * three strings into a Parcel and reading them back through CREATOR.
 */
package com.pellarix.teacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 考勤
 */

public class AttendanceBean implements Parcelable {


    public String stuId;
    public String infos;
    public String reasonType;

    public AttendanceBean() {
    }


    /**
     * Reads the strings in the exact order writeToParcel writes them, so a new field must take the
     * same position in both methods.
     */
    protected AttendanceBean(Parcel in) {
        stuId = in.readString();
        infos = in.readString();
        reasonType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stuId);
        dest.writeString(infos);
        dest.writeString(reasonType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AttendanceBean> CREATOR = new Creator<AttendanceBean>() {
        @Override
        public AttendanceBean createFromParcel(Parcel in) {
            return new AttendanceBean(in);
        }

        @Override
        public AttendanceBean[] newArray(int size) {
            return new AttendanceBean[size];
        }
    };
}
