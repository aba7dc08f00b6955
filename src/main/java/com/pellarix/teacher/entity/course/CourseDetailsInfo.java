/*
 * Holds the full details of one course and flattens them into an Android Parcel so the object can
 * be rebuilt elsewhere. The Parcel constructor and writeToParcel must visit fields in exactly the
 * same order, and that order differs from the declaration order. The nested video and image lists
 * travel through their own element CREATORs. A public no-argument constructor also allows building
 * an instance by assigning fields one by one.
 */
package com.pellarix.teacher.entity.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellarix.teacher.entity.ImageListBean;

import java.util.List;

public class CourseDetailsInfo implements Parcelable {
    public String id;
    public String orgId;
    public int isIntoSchool;//是否进校园课程
    public int isOnline;//是否是线上
    public String price;
    public String title;
    public List<String> covers;//封面
    public List<ImageListBean> desMats;//大图
    public int minAge;
    public int maxAge;
    public String startTime;
    public String courseTypeId;
    public String endTime;//结束时间
    public int stuCounts;//统计人数
    public List<String> teacherIds;//老师的工号
    public String durations;
    public List<String> highlights;//课程亮点
    public List<CourseWearListBean> wareList;//视频列表
    public List<String> servicePhones;//客服电话

    /**
     * Leaves every list null and every int 0 until fields are assigned.
     */
    public CourseDetailsInfo() {
    }

    /**
     * Reads in the write order: ids and flags, price and title, ages, type id, stuCounts, covers,
     * the times and durations, three string lists, and finally the two typed lists. Adding a field
     * to only one of the two methods shifts every later read.
     */
    protected CourseDetailsInfo(Parcel in) {
        id = in.readString();
        orgId = in.readString();
        isIntoSchool = in.readInt();
        isOnline = in.readInt();
        price = in.readString();
        title = in.readString();
        minAge = in.readInt();
        maxAge = in.readInt();
        courseTypeId = in.readString();
        stuCounts = in.readInt();
        covers = in.createStringArrayList();
        startTime = in.readString();
        endTime = in.readString();
        durations = in.readString();
        highlights = in.createStringArrayList();
        teacherIds = in.createStringArrayList();
        servicePhones = in.createStringArrayList();
        // createTypedArrayList needs the element type's CREATOR to rebuild each item, and a null
        // list written by writeTypedList comes back null.
        wareList = in.createTypedArrayList(CourseWearListBean.CREATOR);
        desMats = in.createTypedArrayList(ImageListBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(orgId);
        dest.writeInt(isIntoSchool);
        dest.writeInt(isOnline);
        dest.writeString(price);
        dest.writeString(title);
        dest.writeInt(minAge);
        dest.writeInt(maxAge);
        dest.writeString(courseTypeId);
        dest.writeInt(stuCounts);
        dest.writeStringList(covers);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(durations);
        dest.writeStringList(highlights);
        dest.writeStringList(teacherIds);
        dest.writeStringList(servicePhones);
        dest.writeTypedList(wareList);
        dest.writeTypedList(desMats);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CourseDetailsInfo> CREATOR = new Creator<CourseDetailsInfo>() {
        @Override
        public CourseDetailsInfo createFromParcel(Parcel in) {
            return new CourseDetailsInfo(in);
        }

        @Override
        public CourseDetailsInfo[] newArray(int size) {
            return new CourseDetailsInfo[size];
        }
    };
}
