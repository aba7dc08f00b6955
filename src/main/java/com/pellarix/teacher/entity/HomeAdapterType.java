/*
 * Tags a home list row with an int type and an optional list of SchTimetableCourse items. Both
 * travel through a Parcel, the list as a typed list rebuilt with SchTimetableCourse.CREATOR.
 */
package com.pellarix.teacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellarix.teacher.entity.course.SchTimetableCourse;

import java.util.List;

/**
 * 主页
 */

public class HomeAdapterType implements Parcelable {

    /**
     * 类型
     */
    public int type;

    /**
     * 列表课程
     */
    public List<SchTimetableCourse> listTimetableCourse;

    /**
     * Leaves listTimetableCourse null; callers assign it afterwards if needed.
     */
    public HomeAdapterType(int type) {
        this.type = type;
    }


    /**
     * The type int must be read before the list to match writeToParcel. A null list written by
     * writeTypedList comes back as null, not as an empty list.
     */
    protected HomeAdapterType(Parcel in) {
        type = in.readInt();
        listTimetableCourse = in.createTypedArrayList(SchTimetableCourse.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeTypedList(listTimetableCourse);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeAdapterType> CREATOR = new Creator<HomeAdapterType>() {
        @Override
        public HomeAdapterType createFromParcel(Parcel in) {
            return new HomeAdapterType(in);
        }

        @Override
        public HomeAdapterType[] newArray(int size) {
            return new HomeAdapterType[size];
        }
    };
}
