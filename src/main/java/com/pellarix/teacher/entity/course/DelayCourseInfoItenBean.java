/*
 * A title and detail pair used as one element of DelayCourseInfo's list, parceled as two strings.
 */
package com.pellarix.teacher.entity.course;

import android.os.Parcel;
import android.os.Parcelable;

public class DelayCourseInfoItenBean implements Parcelable {

    public String title;
    public String detail;

    /**
     * Reads title then detail, the order writeToParcel uses. Because both are strings, a mismatch
     * would not fail; it would swap the values.
     */
    protected DelayCourseInfoItenBean(Parcel in) {
        title = in.readString();
        detail = in.readString();
    }


    public static final Creator<DelayCourseInfoItenBean> CREATOR = new Creator<DelayCourseInfoItenBean>() {
        @Override
        public DelayCourseInfoItenBean createFromParcel(Parcel in) {
            return new DelayCourseInfoItenBean(in);
        }

        @Override
        public DelayCourseInfoItenBean[] newArray(int size) {
            return new DelayCourseInfoItenBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(detail);
    }
}
