/*
 * Pairs MetaBean's inherited fields with a list of GradeRoleBean entries and carries them through
 * Android Parcels. Each entry is rebuilt with GradeRoleBean.CREATOR.
 */
package com.pellarix.teacher.entity.grade;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellarix.teacher.entity.MetaBean;

import java.util.List;

/**
 * 获取班级列表返回
 */
public class GradeBeanApi extends MetaBean implements Parcelable{


    public List<GradeRoleBean> contents;

    public GradeBeanApi(){

    }

    /**
     * MetaBean's constructor reads its part of the parcel before the list, so the list starts
     * wherever that read stops.
     */
    protected GradeBeanApi(Parcel in) {
        super(in);
        contents = in.createTypedArrayList(GradeRoleBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records the size, or -1 for a null list, and then each entry's own
        // fields. A null contents therefore reads back as null.
        dest.writeTypedList(contents);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GradeBeanApi> CREATOR = new Creator<GradeBeanApi>() {
        @Override
        public GradeBeanApi createFromParcel(Parcel in) {
            return new GradeBeanApi(in);
        }

        @Override
        public GradeBeanApi[] newArray(int size) {
            return new GradeBeanApi[size];
        }
    };
}
