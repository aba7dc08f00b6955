/*
 * Wraps a list of DelayCourseInfoItenBean items so the whole list can pass through a Parcel as one
 * object.
 */
package com.pellarix.teacher.entity.course;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DelayCourseInfo implements Parcelable {
    public List<DelayCourseInfoItenBean> list;

    protected DelayCourseInfo(Parcel in) {
        // Each element is rebuilt through DelayCourseInfoItenBean.CREATOR, and a null list written
        // by writeTypedList is read back as null.
        list = in.createTypedArrayList(DelayCourseInfoItenBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DelayCourseInfo> CREATOR = new Creator<DelayCourseInfo>() {
        @Override
        public DelayCourseInfo createFromParcel(Parcel in) {
            return new DelayCourseInfo(in);
        }

        @Override
        public DelayCourseInfo[] newArray(int size) {
            return new DelayCourseInfo[size];
        }
    };
}
