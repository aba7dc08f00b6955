/*
 * Describes one student with profile strings, timestamps and a nested Others block of counts, and
 * copies them across an Android Parcel. writeToParcel and the Parcel constructor walk the same
 * eleven fields in the same order, with count stored as a nested Parcelable. equals identifies a
 * student by uid alone.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentBean implements Parcelable {

    public String avatar;
    public String birthday;
    public String nickname;
    public Others count;
    public int uid;
    public long ctime;
    public int resid;
    public int age;
    public long utime;
    public long timestamp;
    public int gender;

    protected StudentBean(Parcel in) {
        avatar = in.readString();
        birthday = in.readString();
        nickname = in.readString();
        // Uses the class loader of Others so the nested class can be resolved, and a null count
        // written by writeParcelable comes back as null.
        count = in.readParcelable(Others.class.getClassLoader());
        uid = in.readInt();
        // ctime, utime and timestamp are longs, so each must be read with readLong to match
        // writeLong; reading an int instead would shift every later field.
        ctime = in.readLong();
        resid = in.readInt();
        age = in.readInt();
        utime = in.readLong();
        timestamp = in.readLong();
        gender = in.readInt();
    }

    public static final Creator<StudentBean> CREATOR = new Creator<StudentBean>() {
        @Override
        public StudentBean createFromParcel(Parcel in) {
            return new StudentBean(in);
        }

        @Override
        public StudentBean[] newArray(int size) {
            return new StudentBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeString(birthday);
        dest.writeString(nickname);
        // Writes the class name ahead of the Others fields, which readParcelable needs in order to
        // find the Others creator.
        dest.writeParcelable(count, flags);
        dest.writeInt(uid);
        dest.writeLong(ctime);
        dest.writeInt(resid);
        dest.writeInt(age);
        dest.writeLong(utime);
        dest.writeLong(timestamp);
        dest.writeInt(gender);
    }

    public static class Others implements Parcelable {

        /**
         * albums : 1
         * feeds : 2
         * grades : 2
         * images : 4
         * relatives : 0
         * schools : 0
         */

        public int albums = 1;
        public int feeds = 2;
        public int grades = 2;
        public int images = 4;
        public int relatives;
        public int schools;

        /**
         * Field initializers run before this body, so the starting values 1, 2, 2 and 4 are
         * replaced by whatever the Parcel holds.
         */
        protected Others(Parcel in) {
            albums = in.readInt();
            feeds = in.readInt();
            grades = in.readInt();
            images = in.readInt();
            relatives = in.readInt();
            schools = in.readInt();
        }

        public static final Creator<Others> CREATOR = new Creator<Others>() {
            @Override
            public Others createFromParcel(Parcel in) {
                return new Others(in);
            }

            @Override
            public Others[] newArray(int size) {
                return new Others[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(albums);
            dest.writeInt(feeds);
            dest.writeInt(grades);
            dest.writeInt(images);
            dest.writeInt(relatives);
            dest.writeInt(schools);
        }
    }

    /**
     * Two beans match when their uid values are equal, whatever their other fields hold; for
     * example, two instances with uid 7 and different nicknames are equal, and subclass instances
     * also pass the instanceof test.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof StudentBean)) {
            return false;
        }
        StudentBean bean = (StudentBean) obj;
        return uid == bean.uid;
    }
}
