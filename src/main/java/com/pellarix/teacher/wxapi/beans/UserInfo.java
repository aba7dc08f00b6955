package com.pellarix.teacher.wxapi.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {

    public String id;
    public String name;
    public String icon;
    public String gender;
    public String alias;
    public String mobile;
    public String token;
    public String teacherId;
    public String orgId;
    public String auditStatus;
    public String orgName;
    public String roleId;
    public String password;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written as id, name, icon, gender, alias, teacherId, roleId, orgId, auditStatus, orgName,
     * password. This is not declaration order, and the Parcel constructor follows the same
     * sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.gender);
        dest.writeString(this.alias);
        dest.writeString(this.teacherId);
        dest.writeString(this.roleId);
        dest.writeString(this.orgId);
        dest.writeString(this.auditStatus);
        dest.writeString(this.orgName);
        dest.writeString(this.password);
    }

    public UserInfo() {
    }

    /**
     * Must mirror writeToParcel exactly. Every field is a String, so swapped reads would not fail;
     * they would put one field's value into another.
     */
    protected UserInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.gender = in.readString();
        this.alias = in.readString();
        this.teacherId = in.readString();
        this.roleId = in.readString();
        this.orgId = in.readString();
        this.auditStatus = in.readString();
        this.orgName = in.readString();
        this.password = in.readString();
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
