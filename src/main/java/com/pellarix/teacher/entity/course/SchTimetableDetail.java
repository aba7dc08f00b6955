/*
 * Full details behind one timetable entry: school, grade, delayed grade, classroom, course and
 * time data, plus three boolean flags. The Parcel constructor and writeToParcel walk the fields in
 * one shared order that differs from the declaration order. A field added to one of them must be
 * added at the same position in the other. Booleans are stored as single bytes.
 */
package com.pellarix.teacher.entity.course;

import android.os.Parcel;
import android.os.Parcelable;

public class SchTimetableDetail implements Parcelable {
    public String id;
    public String schId;
    public String tecName;
    public String gradeId;
    public String gradeName;
    public String delayedGradeId;
    public String delayedGradeName;
    public String type;
    public String classRoomAddress;
    public String courseShipId;
    public String startTime;
    public String stopsTime;
    public String schoolName;
    public String studentCounts;
    public String eduId;

    public String courseTimeId;
    public String courseId;
    public String courseName;
    public boolean hasChecker;
    public boolean hasDynamic;
    public boolean hasAttends;

    /**
     * Three type codes held as static strings; this class only declares them and never compares
     * them against type itself.
     */
    public static String ST_COURSE_TYPE = "EDT001001";

    public static String ST_MIDDAY_TYPE = "EDT002001";
    public static String ST_RECIPE_TYPE = "EDT003001";



    protected SchTimetableDetail(Parcel in) {
        id = in.readString();
        // A boolean is read as a byte, and any nonzero value counts as true, matching the 1 or 0
        // written by writeToParcel.
        hasChecker = in.readByte() != 0;
        hasDynamic = in.readByte() != 0;
        schId = in.readString();
        courseShipId = in.readString();
        delayedGradeId = in.readString();
        courseTimeId = in.readString();
        courseId = in.readString();
        eduId = in.readString();
        courseName = in.readString();
        startTime = in.readString();
        delayedGradeName = in.readString();
        studentCounts = in.readString();
        tecName = in.readString();
        classRoomAddress = in.readString();
        // hasAttends sits between classRoomAddress and gradeName in the stream, not beside the
        // other two flags.
        hasAttends = in.readByte() != 0;
        gradeName = in.readString();
        gradeId = in.readString();
        stopsTime = in.readString();
        type = in.readString();
        schoolName = in.readString();
    }

    public static final Creator<SchTimetableDetail> CREATOR = new Creator<SchTimetableDetail>() {
        @Override
        public SchTimetableDetail createFromParcel(Parcel in) {
            return new SchTimetableDetail(in);
        }

        @Override
        public SchTimetableDetail[] newArray(int size) {
            return new SchTimetableDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: id, hasChecker, hasDynamic, twelve strings from schId to classRoomAddress,
        // hasAttends, then five strings ending with schoolName.
        dest.writeString(id);
        dest.writeByte((byte)(hasChecker?1:0));
        dest.writeByte((byte)(hasDynamic?1:0));
        dest.writeString(schId);
        dest.writeString(courseShipId);
        dest.writeString(delayedGradeId);
        dest.writeString(courseTimeId);
        dest.writeString(courseId);
        dest.writeString(eduId);
        dest.writeString(courseName);
        dest.writeString(startTime);
        dest.writeString(delayedGradeName);
        dest.writeString(studentCounts);
        dest.writeString(tecName);
        dest.writeString(classRoomAddress);
        dest.writeByte((byte)(hasAttends?1:0));
        dest.writeString(gradeName);
        dest.writeString(gradeId);
        dest.writeString(stopsTime);
        dest.writeString(type);
        dest.writeString(schoolName);
    }
}
