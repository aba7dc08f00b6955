/*
 * Carries a student total and the list of absent students through Android Parcels. The int total
 * is written first, then the typed list, which StuAbsBean.CREATOR rebuilds element by element.
 */
package com.pellarix.teacher.entity.grade;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AttendanceBeanApi implements Parcelable {
    public int totals;//学生总数
    public List<StuAbsBean> absent;//缺勤的学生

    protected AttendanceBeanApi(Parcel in) {
        totals = in.readInt();
        // Yields null if absent was null when written, while an empty list stays empty. Both cases
        // are therefore possible here; for example, totals can be 30 while absent is null.
        absent = in.createTypedArrayList(StuAbsBean.CREATOR);
    }

    public AttendanceBeanApi(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totals);
        dest.writeTypedList(absent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AttendanceBeanApi> CREATOR = new Creator<AttendanceBeanApi>() {
        @Override
        public AttendanceBeanApi createFromParcel(Parcel in) {
            return new AttendanceBeanApi(in);
        }

        @Override
        public AttendanceBeanApi[] newArray(int size) {
            return new AttendanceBeanApi[size];
        }
    };
}
