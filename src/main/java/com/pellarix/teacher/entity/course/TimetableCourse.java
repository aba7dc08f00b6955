/*
 * One course entry in a weekly timetable, carrying ids for the course, recipe and midday items,
 * the sheet label and its description, dayOfWeek, a time range and a school-course flag, all
 * Parcelable. The read and write methods share an order that starts with courseName and ends with
 * courseId, recipeId and middayId, not the declaration order.
 */
package com.pellarix.teacher.entity.course;

import android.os.Parcel;
import android.os.Parcelable;

public class TimetableCourse implements Parcelable {
    public String courseId;
    public String recipeId;
    public String middayId;
    public String courseName;
    public String courseSheetLabel;
    public String courseSheetLabelDesc;
    public String courseShipId;
    public int dayOfWeek;
    public String endTime;
    public String eduId;
    public String gradeId;
    public boolean schCourseFlag;
    public String startTime;

    /**
     * Each of these three constants holds text equal to its own name.
     */
    public static String C_S_NOON_TUTOR = "C_S_NOON_TUTOR";
    public static String C_S_DELAY_TUTOR = "C_S_DELAY_TUTOR";
    public static String C_S_NOON_LUNCH = "C_S_NOON_LUNCH";

    protected TimetableCourse(Parcel in) {
        courseName = in.readString();
        courseSheetLabel = in.readString();
        courseSheetLabelDesc = in.readString();
        courseShipId = in.readString();
        // dayOfWeek is the only int and schCourseFlag the only byte in the stream. Each must be
        // read with the matching type at its position, or the remaining strings shift.
        dayOfWeek = in.readInt();
        eduId = in.readString();
        endTime = in.readString();
        gradeId = in.readString();
        schCourseFlag = in.readByte() != 0;
        startTime = in.readString();
        courseId = in.readString();
        recipeId = in.readString();
        middayId = in.readString();
    }

    public static final Creator<TimetableCourse> CREATOR = new Creator<TimetableCourse>() {
        @Override
        public TimetableCourse createFromParcel(Parcel in) {
            return new TimetableCourse(in);
        }

        @Override
        public TimetableCourse[] newArray(int size) {
            return new TimetableCourse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseName);
        dest.writeString(courseSheetLabel);
        dest.writeString(courseSheetLabelDesc);
        dest.writeString(courseShipId);
        dest.writeInt(dayOfWeek);
        dest.writeString(eduId);
        dest.writeString(endTime);
        dest.writeString(gradeId);
        // true becomes 1 and false becomes 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (schCourseFlag ? 1 : 0));
        dest.writeString(startTime);
        dest.writeString(courseId);
        dest.writeString(recipeId);
        dest.writeString(middayId);
    }
}
