/*
 * Pairs MetaBean's inherited fields with a list of GradeRoleBean entries and moves them through
 * Android Parcels. It has the same shape as GradeBeanApi but is a separate type with its own
 * CREATOR.
 */
package com.pellarix.teacher.entity.grade;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellarix.teacher.entity.MetaBean;

import java.util.List;

/**
 * 获取班級列表返回
 */
public class TeacherBeanApi extends MetaBean implements Parcelable {

    public List<GradeRoleBean> contents;

    public TeacherBeanApi() {

    }

    /**
     * MetaBean reads its share of the parcel before the list, so GradeRoleBean.CREATOR rebuilds
     * entries from where that read ends.
     */
    protected TeacherBeanApi(Parcel in) {
        super(in);
        contents = in.createTypedArrayList(GradeRoleBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null contents is written as -1 and read back as null; an empty list comes back empty.
        dest.writeTypedList(contents);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TeacherBeanApi> CREATOR = new Creator<TeacherBeanApi>() {
        @Override
        public TeacherBeanApi createFromParcel(Parcel in) {
            return new TeacherBeanApi(in);
        }

        @Override
        public TeacherBeanApi[] newArray(int size) {
            return new TeacherBeanApi[size];
        }
    };
}
