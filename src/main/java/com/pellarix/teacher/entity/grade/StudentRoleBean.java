/*
 * Holds one student entry with name, ids, avatar, birthday and a selection flag, and carries it
 * through Android Parcels. Lists of it travel inside FamilyBeanApi, which rebuilds them through
 * StudentRoleBean.CREATOR.
 */
package com.pellarix.teacher.entity.grade;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取班级学生返回
 */
public class StudentRoleBean implements Parcelable {

    public String childId;
    public String studentId;//学生id
    public String avatar;
    public String birthday;
    public String studentName;
    public boolean isSelect;

    /**
     * Sets only studentName. The ids, avatar and birthday stay null, and isSelect stays false
     * until assigned.
     */
    public StudentRoleBean(String name){
        this.studentName = name;
    }

    /**
     * studentName comes first on both sides. Keep this read order identical to writeToParcel: all
     * five leading fields are strings, so a swap would exchange values silently, for example
     * avatar and birthday, rather than fail.
     */
    protected StudentRoleBean(Parcel in) {
        studentName = in.readString();
        childId = in.readString();
        studentId = in.readString();
        avatar = in.readString();
        birthday = in.readString();
        isSelect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(studentName);
        dest.writeString(childId);
        dest.writeString(studentId);
        dest.writeString(avatar);
        dest.writeString(birthday);
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StudentRoleBean> CREATOR = new Creator<StudentRoleBean>() {
        @Override
        public StudentRoleBean createFromParcel(Parcel in) {
            return new StudentRoleBean(in);
        }

        @Override
        public StudentRoleBean[] newArray(int size) {
            return new StudentRoleBean[size];
        }
    };
}
