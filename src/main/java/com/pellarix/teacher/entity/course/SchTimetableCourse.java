/*
 * One slot in a school timetable, holding the day, type, ids, start and stop times and a nested
 * SchTimetableDetail, all carried through a Parcel. Read and write follow the same order, with the
 * nested detail in the second-to-last position.
 */
package com.pellarix.teacher.entity.course;

import android.os.Parcel;
import android.os.Parcelable;

public class SchTimetableCourse implements Parcelable {
    public String day;
    public String type;
    public String schId;
    public String tchId;
    public String startTime;
    public String stopsTime;
    public SchTimetableDetail details;
    public String gradeId;

    /**
     * Each of these three constants holds the same text as its own name.
     */
    public static String ST_RECIPE = "ST_RECIPE";
    public static String ST_MIDDAY = "ST_MIDDAY";
    public static String ST_COURSE = "ST_COURSE";

    protected SchTimetableCourse(Parcel in) {
        day = in.readString();
        type = in.readString();
        schId = in.readString();
        tchId = in.readString();
        startTime = in.readString();
        stopsTime = in.readString();
        // readParcelable needs the detail class's class loader to find its CREATOR.
        // writeParcelable records the class name first, so a null details value is restored as
        // null.
        details = in.readParcelable(SchTimetableDetail.class.getClassLoader());
        gradeId = in.readString();
    }

    public static final Creator<SchTimetableCourse> CREATOR = new Creator<SchTimetableCourse>() {
        @Override
        public SchTimetableCourse createFromParcel(Parcel in) {
            return new SchTimetableCourse(in);
        }

        @Override
        public SchTimetableCourse[] newArray(int size) {
            return new SchTimetableCourse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(day);
        dest.writeString(type);
        dest.writeString(schId);
        dest.writeString(tchId);
        dest.writeString(startTime);
        dest.writeString(stopsTime);
        dest.writeParcelable(details, flags);
        dest.writeString(gradeId);
    }
}
