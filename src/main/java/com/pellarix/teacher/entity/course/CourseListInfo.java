/*
 * Adds a list of CourseListBean entries to the fields MetaBean carries, and parcels both.
 */
package com.pellarix.teacher.entity.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellarix.teacher.entity.MetaBean;

import java.util.List;

public class CourseListInfo extends MetaBean implements Parcelable{

    public List<CourseListBean> contents;

    protected CourseListInfo(Parcel in) {
        // The parent's fields come first on both the read side and the write side. As a result,
        // contents is read only after MetaBean has consumed its part of the Parcel.
        super(in);
        contents = in.createTypedArrayList(CourseListBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(contents);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CourseListInfo> CREATOR = new Creator<CourseListInfo>() {
        @Override
        public CourseListInfo createFromParcel(Parcel in) {
            return new CourseListInfo(in);
        }

        @Override
        public CourseListInfo[] newArray(int size) {
            return new CourseListInfo[size];
        }
    };
}
