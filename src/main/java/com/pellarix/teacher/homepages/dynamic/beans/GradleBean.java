/*
 * Describes a record with school, name, creator, a Relations object, times, ids, status, nested
 * Others counts and a selected flag, and moves all of them through a Parcel. Others and Relations
 * each parcel their own fields in a fixed order, and writeParcelable writes them inside the outer
 * parcel.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class GradleBean implements Parcelable {

    /**
     * These field defaults are set before the constructor body runs. The only constructor reads a
     * Parcel and overwrites each of them, so an instance built from a Parcel carries the stored
     * values.
     */
    public String schoolName = "示例学校";
    public int schoolId = 100005;

    public String name = "示例班级";
    public String createName = "演示用户";

    public Relations relation;
    public String relationName = "老师";
    public long timestamp = 1576550317000L;
    public String avatar;
    public int resid = 1000010;

    public int uid = 19840328;
    public int status = 1;
    public long ctime = 1577244985L;
    public long utime = 1577244985L;

    public Others count;

    /**
     * Written as a byte, 1 for true and 0 for false, and read back by comparing with 0.
     */
    public boolean selected;

    /**
     * Reads fields in the order writeToParcel writes them, with matching widths: schoolId, resid,
     * uid and status as ints, and timestamp, ctime and utime as longs.
     */
    protected GradleBean(Parcel in) {
        schoolName = in.readString();
        schoolId = in.readInt();
        name = in.readString();
        createName = in.readString();
        // A null relation or count survives the round trip as null, because writeParcelable
        // records the null and readParcelable returns it.
        relation = in.readParcelable(Relations.class.getClassLoader());
        relationName = in.readString();
        timestamp = in.readLong();
        avatar = in.readString();
        resid = in.readInt();
        uid = in.readInt();
        status = in.readInt();
        ctime = in.readLong();
        utime = in.readLong();
        count = in.readParcelable(Others.class.getClassLoader());
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(schoolName);
        dest.writeInt(schoolId);
        dest.writeString(name);
        dest.writeString(createName);
        dest.writeParcelable(relation, flags);
        dest.writeString(relationName);
        dest.writeLong(timestamp);
        dest.writeString(avatar);
        dest.writeInt(resid);
        dest.writeInt(uid);
        dest.writeInt(status);
        dest.writeLong(ctime);
        dest.writeLong(utime);
        dest.writeParcelable(count, flags);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GradleBean> CREATOR = new Creator<GradleBean>() {
        @Override
        public GradleBean createFromParcel(Parcel in) {
            return new GradleBean(in);
        }

        @Override
        public GradleBean[] newArray(int size) {
            return new GradleBean[size];
        }
    };

    /**
     * Parcels four int counts in the order teachers, babys, feeds, albums; the field defaults are
     * replaced when an instance is read from a Parcel.
     */
    public static class Others implements Parcelable {
        public int teachers = 1;
        public int babys = 2;
        public int feeds = 2;
        public int albums = 4;

        protected Others(Parcel in) {
            teachers = in.readInt();
            babys = in.readInt();
            feeds = in.readInt();
            albums = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(teachers);
            dest.writeInt(babys);
            dest.writeInt(feeds);
            dest.writeInt(albums);
        }

        @Override
        public int describeContents() {
            return 0;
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
    }

    /**
     * Parcels seven fields in a fixed order; ctime is an int here, so its read and its write must
     * both stay int.
     */
    public static class Relations implements Parcelable {
        public int uid;
        public int targetId;
        public String relation;
        public String relationName;
        public String role;
        public int ctime;
        public String id;

        /**
         * Mirrors writeToParcel: two ints, three strings, an int, then a string.
         */
        protected Relations(Parcel in) {
            uid = in.readInt();
            targetId = in.readInt();
            relation = in.readString();
            relationName = in.readString();
            role = in.readString();
            ctime = in.readInt();
            id = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(uid);
            dest.writeInt(targetId);
            dest.writeString(relation);
            dest.writeString(relationName);
            dest.writeString(role);
            dest.writeInt(ctime);
            dest.writeString(id);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Relations> CREATOR = new Creator<Relations>() {
            @Override
            public Relations createFromParcel(Parcel in) {
                return new Relations(in);
            }

            @Override
            public Relations[] newArray(int size) {
                return new Relations[size];
            }
        };
    }
}
