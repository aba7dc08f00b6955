/*
 * Holds one entry with name, code, icon, ids, a student count, a level and a selection flag, and
 * carries it through Android Parcels. Reads and writes follow one fixed sequence: five strings
 * starting with name, then the flag byte, then stuCounts and level as ints.
 */
package com.pellarix.teacher.entity.grade;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 根据账号获取班级列表
 */
public class GradeRoleBean implements Parcelable {

    public String code;
    public String icon;
    public String id;
    public String orgId;
    public String name;
    public int stuCounts;
    public int level;
    /**
     * Travels through a parcel as a single byte: 1 for true, 0 for false.
     */
    public boolean isSelect;

    /**
     * Sets only name. The other strings stay null, stuCounts and level start at 0, and isSelect
     * starts false.
     */
    public GradeRoleBean(String name){
        this.name = name;
    }
    /**
     * The read order here differs from the declaration order. It must stay matched to
     * writeToParcel, not to the field list; swapping code and icon, for example, would silently
     * exchange their values.
     */
    protected GradeRoleBean(Parcel in) {
        name = in.readString();
        id = in.readString();
        code = in.readString();
        icon = in.readString();
        orgId = in.readString();
        isSelect = in.readByte() != 0;
        stuCounts = in.readInt();
        level = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(icon);
        dest.writeString(orgId);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeInt(stuCounts);
        dest.writeInt(level);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GradeRoleBean> CREATOR = new Creator<GradeRoleBean>() {
        @Override
        public GradeRoleBean createFromParcel(Parcel in) {
            return new GradeRoleBean(in);
        }

        @Override
        public GradeRoleBean[] newArray(int size) {
            return new GradeRoleBean[size];
        }
    };
}
