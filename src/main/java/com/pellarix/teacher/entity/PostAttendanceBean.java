/*
 * Gathers one attendance submission: grade, recipe, midday and delay-grade ids, a course time id,
 * and two StuAbsBean lists held in include and exclude. It is Parcelable, so the four id strings,
 * both typed lists and courseTimeId are written out and rebuilt in one fixed sequence.
 */
package com.pellarix.teacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellarix.teacher.entity.grade.StuAbsBean;

import java.util.List;

/**
 * 考勤-上报
 */

public class PostAttendanceBean implements Parcelable {

    /**
     * 年级id
     */
    public String gradeId;
    /**
     * 食谱id
     */
    public String recipesId;
    /**
     * 午休id
     */
    public String middayId;
    public String delayGradeId;

    /**
     * 请假列表
     */
    public List<StuAbsBean> include;


    /**
     * 考勤
     */
    public List<StuAbsBean> exclude;

    public String courseTimeId;

    /**
     * This constructor is public, unlike the Parcel constructors of the other beans here. It
     * rebuilds both lists with StuAbsBean.CREATOR, so a list written as null comes back null and
     * an empty list comes back empty. courseTimeId is read last because writeToParcel writes it
     * after both lists.
     */
    public PostAttendanceBean(Parcel in) {
        gradeId = in.readString();
        recipesId = in.readString();
        middayId = in.readString();
        delayGradeId = in.readString();
        include = in.createTypedArrayList(StuAbsBean.CREATOR);
        exclude = in.createTypedArrayList(StuAbsBean.CREATOR);
        courseTimeId = in.readString();
    }

    public PostAttendanceBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gradeId);
        dest.writeString(recipesId);
        dest.writeString(middayId);
        dest.writeString(delayGradeId);
        dest.writeTypedList(include);
        dest.writeTypedList(exclude);
        dest.writeString(courseTimeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PostAttendanceBean> CREATOR = new Creator<PostAttendanceBean>() {
        @Override
        public PostAttendanceBean createFromParcel(Parcel in) {
            return new PostAttendanceBean(in);
        }

        @Override
        public PostAttendanceBean[] newArray(int size) {
            return new PostAttendanceBean[size];
        }
    };
}
