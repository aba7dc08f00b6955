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
    /**
     * The user's own profile as the older (homepages) screens read it. Never null for a bean made
     * here, so those screens can assign into it before any profile has been loaded.
     */
    public Profile profile = new Profile();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written as id, name, icon, gender, alias, teacherId, roleId, orgId, auditStatus, orgName,
     * password, mobile, token, profile. This is not declaration order, and the Parcel constructor follows the same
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
        dest.writeString(this.mobile);
        dest.writeString(this.token);
        dest.writeParcelable(this.profile, flags);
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
        this.mobile = in.readString();
        this.token = in.readString();
        this.profile = in.readParcelable(Profile.class.getClassLoader());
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

    /**
     * 用户资料：uid, nickname, avatar, mobile, gender, gmtTime, all kept as strings.
     */
    public static class Profile implements Parcelable {

        public String uid;
        public String nickname;
        public String avatar;
        public String mobile;
        public String gender;
        public String gmtTime;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Read back in the same order by Profile(Parcel).
            dest.writeString(this.uid);
            dest.writeString(this.nickname);
            dest.writeString(this.avatar);
            dest.writeString(this.mobile);
            dest.writeString(this.gender);
            dest.writeString(this.gmtTime);
        }

        public Profile() {
        }

        protected Profile(Parcel in) {
            this.uid = in.readString();
            this.nickname = in.readString();
            this.avatar = in.readString();
            this.mobile = in.readString();
            this.gender = in.readString();
            this.gmtTime = in.readString();
        }

        public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
            @Override
            public Profile createFromParcel(Parcel source) {
                return new Profile(source);
            }

            @Override
            public Profile[] newArray(int size) {
                return new Profile[size];
            }
        };
    }
}
