/*
 * Models a list of schools and the records nested in each school: counters, a relation record and
 * a list of classes, all as Parcelable types. SchoolBean and GradeBean each embed a CountBean and
 * a RelationBean, and SchoolBean also embeds a GradeBean list. Parceling a school therefore walks
 * the whole tree through each nested writeToParcel and CREATOR. In every type, the write method
 * and the Parcel constructor must list the fields in the same order. GradeApiBean and the two
 * grade list beans reuse GradeBean.
 */
package com.pellarix.teacher.homepages.home.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomeSchoolApiBean implements Parcelable {

    /**
     * Stays null until it is assigned; the Parcel constructor always replaces it with a new list.
     */
    public List<SchoolBean> schools;

    /**
     * Returning 0 means the parcel holds no special objects such as file descriptors; every type
     * in this file does the same.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each school together with its type, and the reader uses readList with
        // SchoolBean's class loader to resolve those types. Each school is written by its own
        // writeToParcel.
        dest.writeList(this.schools);
    }

    public HomeSchoolApiBean() {
    }

    protected HomeSchoolApiBean(Parcel in) {
        // Allocating the list first means that schools is never null after this constructor runs.
        this.schools = new ArrayList<SchoolBean>();
        in.readList(this.schools, SchoolBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<HomeSchoolApiBean> CREATOR = new Parcelable.Creator<HomeSchoolApiBean>() {
        @Override
        public HomeSchoolApiBean createFromParcel(Parcel source) {
            return new HomeSchoolApiBean(source);
        }

        @Override
        public HomeSchoolApiBean[] newArray(int size) {
            return new HomeSchoolApiBean[size];
        }
    };

    /**
     * One school record: location and naming strings, a CountBean, a RelationBean and its
     * GradeBean list, which make twenty strings, two nested parcelables and one list.
     */
    public static class SchoolBean implements Parcelable {

        public String address;
        public String area;
        public String avatar;
        public String city;
        public CountBean count;
        public String ctime;
        /**
         * Latitude and longitude are kept as strings, so callers must parse them before any
         * numeric use.
         */
        public String latitude;
        public String longitude;
        public String name;
        public String province;
        public RelationBean relation;
        public String relationName;
        public String resid;
        public String subType;
        public String status;
        public String subTypeName;
        public String timestamp;
        public String type;
        public String typeName;
        public String uid;
        public String utime;
        public String id;
        public List<GradeBean> grades;

        public SchoolBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is four strings, count, five strings, relation, eleven strings and then
         * grades. The Parcel constructor below mirrors it step for step, and adding a field to
         * only one of the two shifts every later read.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.address);
            dest.writeString(this.area);
            dest.writeString(this.avatar);
            dest.writeString(this.city);
            // writeParcelable records the class name before the object, and a null count is
            // written as a null marker that readParcelable returns as null.
            dest.writeParcelable(this.count, flags);
            dest.writeString(this.ctime);
            dest.writeString(this.latitude);
            dest.writeString(this.longitude);
            dest.writeString(this.name);
            dest.writeString(this.province);
            dest.writeParcelable(this.relation, flags);
            dest.writeString(this.relationName);
            dest.writeString(this.resid);
            dest.writeString(this.subType);
            dest.writeString(this.status);
            dest.writeString(this.subTypeName);
            dest.writeString(this.timestamp);
            dest.writeString(this.type);
            dest.writeString(this.typeName);
            dest.writeString(this.uid);
            dest.writeString(this.utime);
            dest.writeString(this.id);
            // Each GradeBean is written without a class tag, so the reader must use
            // GradeBean.CREATOR. A null list comes back as null, whereas the outer bean's
            // constructor always makes a new list of schools.
            dest.writeTypedList(this.grades);
        }

        protected SchoolBean(Parcel in) {
            this.address = in.readString();
            this.area = in.readString();
            this.avatar = in.readString();
            this.city = in.readString();
            // The class loader lets readParcelable find CountBean's CREATOR from the class name
            // that writeParcelable stored.
            this.count = in.readParcelable(CountBean.class.getClassLoader());
            this.ctime = in.readString();
            this.latitude = in.readString();
            this.longitude = in.readString();
            this.name = in.readString();
            this.province = in.readString();
            this.relation = in.readParcelable(RelationBean.class.getClassLoader());
            this.relationName = in.readString();
            this.resid = in.readString();
            this.subType = in.readString();
            this.status = in.readString();
            this.subTypeName = in.readString();
            this.timestamp = in.readString();
            this.type = in.readString();
            this.typeName = in.readString();
            this.uid = in.readString();
            this.utime = in.readString();
            this.id = in.readString();
            // Grades come last, matching the final write, and each grade is read with its own
            // nested count and relation.
            this.grades = in.createTypedArrayList(GradeBean.CREATOR);
        }

        /**
         * readList finds this CREATOR to rebuild each school, and newArray serves Parcel's array
         * reads.
         */
        public static final Parcelable.Creator<SchoolBean> CREATOR = new Parcelable.Creator<SchoolBean>() {
            @Override
            public SchoolBean createFromParcel(Parcel source) {
                return new SchoolBean(source);
            }

            @Override
            public SchoolBean[] newArray(int size) {
                return new SchoolBean[size];
            }
        };
    }

    /**
     * Holds nine integer counters shared by school and grade records; counters never set stay 0
     * and come through parceling as 0.
     */
    public static class CountBean implements Parcelable {

        public int teachers;
        public int grades;
        public int feeds;
        public int babys;
        public int albums;
        public int images;
        public int relatives;
        public int cmts;
        public int likes;

        public CountBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the nine ints in declaration order, and the Parcel constructor reads the same
         * nine in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.teachers);
            dest.writeInt(this.grades);
            dest.writeInt(this.feeds);
            dest.writeInt(this.babys);
            dest.writeInt(this.albums);
            dest.writeInt(this.images);
            dest.writeInt(this.relatives);
            dest.writeInt(this.cmts);
            dest.writeInt(this.likes);
        }

        protected CountBean(Parcel in) {
            this.teachers = in.readInt();
            this.grades = in.readInt();
            this.feeds = in.readInt();
            this.babys = in.readInt();
            this.albums = in.readInt();
            this.images = in.readInt();
            this.relatives = in.readInt();
            this.cmts = in.readInt();
            this.likes = in.readInt();
        }

        public static final Parcelable.Creator<CountBean> CREATOR = new Parcelable.Creator<CountBean>() {
            @Override
            public CountBean createFromParcel(Parcel source) {
                return new CountBean(source);
            }

            @Override
            public CountBean[] newArray(int size) {
                return new CountBean[size];
            }
        };
    }

    /**
     * Holds nine strings describing a relation record and is shared by schools and grades; because
     * every field is a String, a parcel round trip keeps null fields null.
     */
    public static class RelationBean implements Parcelable {

        public String uid;
        public String targetId;
        public String relation;
        public String relationName;
        public String role;
        public String ctime;
        public String id;
        public String status;
        public String roleName;

        public RelationBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order uid, targetId, relation, relationName, role, ctime, id, status, roleName must
         * match the constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uid);
            dest.writeString(this.targetId);
            dest.writeString(this.relation);
            dest.writeString(this.relationName);
            dest.writeString(this.role);
            dest.writeString(this.ctime);
            dest.writeString(this.id);
            dest.writeString(this.status);
            dest.writeString(this.roleName);
        }

        protected RelationBean(Parcel in) {
            this.uid = in.readString();
            this.targetId = in.readString();
            this.relation = in.readString();
            this.relationName = in.readString();
            this.role = in.readString();
            this.ctime = in.readString();
            this.id = in.readString();
            this.status = in.readString();
            this.roleName = in.readString();
        }

        public static final Parcelable.Creator<RelationBean> CREATOR = new Parcelable.Creator<RelationBean>() {
            @Override
            public RelationBean createFromParcel(Parcel source) {
                return new RelationBean(source);
            }

            @Override
            public RelationBean[] newArray(int size) {
                return new RelationBean[size];
            }
        };
    }

    /**
     * One class record within a school; GradeApiBean also uses it alone, and GradeListApiBean and
     * GradeListApiBean2 hold it in lists. It carries school strings and a name, and nests a
     * CountBean and a RelationBean.
     */
    public static class GradeBean implements Parcelable {

        public String school;
        public String schoolId;
        public String name;
        public String relationName;
        public String timestamp;
        public String avatar;
        public String resid;
        public String uid;
        public String schoolName;
        /**
         * status is an int here, while SchoolBean keeps status as a String, so the two are
         * parceled with writeInt and writeString respectively.
         */
        public int status;
        public String ctime;
        public String utime;
        public CountBean count;
        public RelationBean relation;

        public GradeBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nine strings, then the int status, then two more strings, and finally count and
         * relation; the Parcel constructor reads in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.school);
            dest.writeString(this.schoolId);
            dest.writeString(this.name);
            dest.writeString(this.relationName);
            dest.writeString(this.timestamp);
            dest.writeString(this.avatar);
            dest.writeString(this.resid);
            dest.writeString(this.uid);
            dest.writeString(this.schoolName);
            dest.writeInt(this.status);
            dest.writeString(this.ctime);
            dest.writeString(this.utime);
            dest.writeParcelable(this.count, flags);
            dest.writeParcelable(this.relation, flags);
        }

        protected GradeBean(Parcel in) {
            this.school = in.readString();
            this.schoolId = in.readString();
            this.name = in.readString();
            this.relationName = in.readString();
            this.timestamp = in.readString();
            this.avatar = in.readString();
            this.resid = in.readString();
            this.uid = in.readString();
            this.schoolName = in.readString();
            this.status = in.readInt();
            this.ctime = in.readString();
            this.utime = in.readString();
            // Each nested parcelable is read with its own class loader to match the
            // writeParcelable calls, and either one may come back null.
            this.count = in.readParcelable(CountBean.class.getClassLoader());
            this.relation = in.readParcelable(RelationBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<GradeBean> CREATOR = new Parcelable.Creator<GradeBean>() {
            @Override
            public GradeBean createFromParcel(Parcel source) {
                return new GradeBean(source);
            }

            @Override
            public GradeBean[] newArray(int size) {
                return new GradeBean[size];
            }
        };
    }
}
