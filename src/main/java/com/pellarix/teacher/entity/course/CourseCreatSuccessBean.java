/*
 * Carries a courseId and orgId through an Android Parcel. The constructor reads courseId then
 * orgId, which is the same order writeToParcel writes them, and CREATOR is the hook Android calls
 * to rebuild an instance.
 */
package com.pellarix.teacher.entity.course;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseCreatSuccessBean implements Parcelable {
    public String courseId;
    public String orgId;

    /**
     * Protected, so outside code gets instances through CREATOR. Both fields are strings, so
     * swapping the two reads would not fail; it would silently swap the ids.
     */
    protected CourseCreatSuccessBean(Parcel in) {
        courseId = in.readString();
        orgId = in.readString();
    }

    public static final Creator<CourseCreatSuccessBean> CREATOR = new Creator<CourseCreatSuccessBean>() {
        @Override
        public CourseCreatSuccessBean createFromParcel(Parcel in) {
            return new CourseCreatSuccessBean(in);
        }

        @Override
        public CourseCreatSuccessBean[] newArray(int size) {
            return new CourseCreatSuccessBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseId);
        dest.writeString(orgId);
    }
}
