/*
 * Summary of one course in a list, Parcelable so it can travel inside CourseListInfo's typed list.
 * The constructor reads id, title, orgId, the two ages, stuCounts and teacherIds in the same
 * sequence writeToParcel writes them, so both methods must change together.
 */
package com.pellarix.teacher.entity.course;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CourseListBean implements Parcelable {
    public String id;
    public String title;
    public String orgId;
    public int minAge;
    public int maxAge;
    public int stuCounts;//统计人数
    public List<String> teacherIds;//老师的工号


    /**
     * Protected, so outside code obtains instances through CREATOR.
     */
    protected CourseListBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        orgId = in.readString();
        minAge = in.readInt();
        maxAge = in.readInt();
        stuCounts = in.readInt();
        // A null teacherIds written by writeStringList is read back as null, not as an empty list.
        teacherIds = in.createStringArrayList();
    }

    public static final Creator<CourseListBean> CREATOR = new Creator<CourseListBean>() {
        @Override
        public CourseListBean createFromParcel(Parcel in) {
            return new CourseListBean(in);
        }

        @Override
        public CourseListBean[] newArray(int size) {
            return new CourseListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(orgId);
        dest.writeInt(minAge);
        dest.writeInt(maxAge);
        dest.writeInt(stuCounts);
        dest.writeStringList(teacherIds);
    }
}
