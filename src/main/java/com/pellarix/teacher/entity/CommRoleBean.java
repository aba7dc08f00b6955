/*
 * Bundles child, student, grade, organisation, course, teacher, date-range and paging values as
 * public fields that callers set in any combination. It passes between components as a Parcelable.
 * writeToParcel and the Parcel constructor walk the fields in one fixed sequence, and CREATOR
 * relies on that sequence to rebuild an instance.
 */
package com.pellarix.teacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公共bean
 */
public class CommRoleBean implements Parcelable {

    public String childId;//孩子id
    public String childName;//孩子名字
    public String studentId;
    public String gradeId;//年级Id
    public String gradeName;//年级名称
    public String orgId;
    public String orgName;
    public String schId;
    public String courseShipId;
    public String courseTimeId;
    public String parent;
    /**
     * 开始时间
     */
    public String s_day;
    /**
     * 结束时间
     */
    public String e_day;
    /**
     * 开始时间
     */
    public String startDate;
    /**
     * 结束时间
     */
    public String endDate;
    /**
     * 级别
     */
    public int level;
    public String teacherId;
    public String target;

    public String gradeLevel;

    public int page;
    public int pageSize;

    public String type;
    public int pageIndex;

    public String content;

    public CommRoleBean() {
    }

    /**
     * The read order is not the declaration order: after gradeLevel come page, type, parent,
     * content, level and pageSize, exactly as writeToParcel writes them. A change must be made in
     * both places, or every later field reads the wrong bytes. For example, swapping page and type
     * here would read an int where a string was written.
     */
    protected CommRoleBean(Parcel in) {
        childId = in.readString();
        childName = in.readString();
        studentId = in.readString();
        gradeId = in.readString();
        gradeName = in.readString();
        orgId = in.readString();
        orgName = in.readString();
        schId = in.readString();
        courseShipId = in.readString();
        courseTimeId = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        teacherId = in.readString();
        target = in.readString();
        gradeLevel = in.readString();
        page = in.readInt();
        type = in.readString();
        parent = in.readString();
        content = in.readString();
        level = in.readInt();
        pageSize = in.readInt();
    }

    /**
     * Writes eighteen strings and three ints. page sits between gradeLevel and type, and level and
     * pageSize come last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(childId);
        dest.writeString(childName);
        dest.writeString(studentId);
        dest.writeString(gradeId);
        dest.writeString(gradeName);
        dest.writeString(orgId);
        dest.writeString(orgName);
        dest.writeString(schId);
        dest.writeString(courseShipId);
        dest.writeString(courseTimeId);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(teacherId);
        dest.writeString(target);
        dest.writeString(gradeLevel);
        dest.writeInt(page);
        dest.writeString(type);
        dest.writeString(parent);
        dest.writeString(content);
        dest.writeInt(level);
        dest.writeInt(pageSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommRoleBean> CREATOR = new Creator<CommRoleBean>() {
        @Override
        public CommRoleBean createFromParcel(Parcel in) {
            return new CommRoleBean(in);
        }

        @Override
        public CommRoleBean[] newArray(int size) {
            return new CommRoleBean[size];
        }
    };
}
