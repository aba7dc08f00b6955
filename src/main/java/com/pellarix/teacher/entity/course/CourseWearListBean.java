/*
 * One video entry of a course, rebuilt from a Parcel by CREATOR and used as an element of
 * CourseDetailsInfo's wareList. Fields go out and come back in declaration order: three strings,
 * chapterNum, isFree, then courseId.
 */
package com.pellarix.teacher.entity.course;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseWearListBean implements Parcelable {
    public String name;//视频名称
    public String videoPath;//url
    public String thumb;//封面
    public int chapterNum;
    public int isFree;//是否免费
    public String courseId;

    protected CourseWearListBean(Parcel in) {
        name = in.readString();
        videoPath = in.readString();
        thumb = in.readString();
        // The two ints sit between strings, so reading either one with the wrong type would
        // misalign every later field, including courseId.
        chapterNum = in.readInt();
        isFree = in.readInt();
        courseId = in.readString();
    }

    public static final Creator<CourseWearListBean> CREATOR = new Creator<CourseWearListBean>() {
        @Override
        public CourseWearListBean createFromParcel(Parcel in) {
            return new CourseWearListBean(in);
        }

        @Override
        public CourseWearListBean[] newArray(int size) {
            return new CourseWearListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(videoPath);
        dest.writeString(thumb);
        dest.writeInt(chapterNum);
        dest.writeInt(isFree);
        dest.writeString(courseId);
    }
}
