/*
 * Student record that can be passed between components as a Parcelable. writeToParcel and the
 * Parcel constructor share one fixed field order, starting with avatar and ending with age. The
 * nested count is written as its own Parcelable.
 */
package com.pellarix.teacher.homepages.home.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentBean implements Parcelable {

    public String uid;
    public String ctime;
    
    public String utime;
    public String resid;
    public String nickname;
    public String avatar;
    public String birthday;
    public String age;
    public String gender;
    public HomeSchoolApiBean.CountBean count;
    
    public String status;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in exactly this order. If a field is added or moved on
        // only one side, every later value lands in the wrong field.
        dest.writeString(this.avatar);
        dest.writeString(this.birthday);
        dest.writeParcelable(this.count, flags);
        dest.writeString(this.ctime);
        dest.writeString(this.gender);
        dest.writeString(this.nickname);
        dest.writeString(this.resid);
        dest.writeString(this.status);
        dest.writeString(this.uid);
        dest.writeString(this.utime);
        dest.writeString(this.age);
    }

    public StudentBean() {
    }

    protected StudentBean(Parcel in) {
        this.avatar = in.readString();
        this.birthday = in.readString();
        // CountBean's class loader is passed so the nested Parcelable's class can be resolved when
        // the record is rebuilt.
        this.count = in.readParcelable(HomeSchoolApiBean.CountBean.class.getClassLoader());
        this.ctime = in.readString();
        this.gender = in.readString();
        this.nickname = in.readString();
        this.resid = in.readString();
        this.status = in.readString();
        this.uid = in.readString();
        this.utime = in.readString();
        this.age = in.readString();
    }

    public static final Parcelable.Creator<StudentBean> CREATOR = new Parcelable.Creator<StudentBean>() {
        @Override
        public StudentBean createFromParcel(Parcel source) {
            return new StudentBean(source);
        }

        @Override
        public StudentBean[] newArray(int size) {
            return new StudentBean[size];
        }
    };
}
