/*
 * Carries one student's attendance row through Android Parcels: icon, name, ids, grade level,
 * absence type, extra info and a selection flag. Its only declared constructor takes a Parcel, so
 * CREATOR.createFromParcel is the public way to build one.
 */
package com.pellarix.teacher.entity.grade;

import android.os.Parcel;
import android.os.Parcelable;

public class StuAttenBean implements Parcelable {

    public String icon;
    public String userName;
    public String childId;
    public String studentId;//学生id
    public boolean isSelect;
    public String gradeLevel;//学生年级
    public String reasonType;
    public String infos;
    /**
     * Reads childId first, not icon. The order follows writeToParcel rather than the field
     * declarations, so both methods must change together.
     */
    protected StuAttenBean(Parcel in) {
        childId = in.readString();
        userName = in.readString();
        studentId = in.readString();
        gradeLevel = in.readString();
        // isSelect is fifth on both sides. A byte of 1 becomes true and 0 becomes false, which
        // keeps the selection state across the parcel.
        isSelect = in.readByte() != 0;
        icon = in.readString();
        infos = in.readString();
        reasonType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(childId);
        dest.writeString(userName);
        dest.writeString(studentId);
        dest.writeString(gradeLevel);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        // icon is written after the flag, and infos before reasonType. A different order here
        // would shift every later string.
        dest.writeString(icon);
        dest.writeString(infos);
        dest.writeString(reasonType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StuAttenBean> CREATOR = new Creator<StuAttenBean>() {
        @Override
        public StuAttenBean createFromParcel(Parcel in) {
            return new StuAttenBean(in);
        }

        @Override
        public StuAttenBean[] newArray(int size) {
            return new StuAttenBean[size];
        }
    };
}
