/*
 * Holds the user profile as a parcelable wrapper around one nested User, so the whole profile can
 * travel inside an Intent extra. Parcelling is symmetric: writeToParcel writes the User with
 * writeParcelable, and the Parcel constructor reads it back through User's CREATOR using the User
 * class loader.
 */
package com.pellarix.teacher.homepages.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的资料, 服务器返回 {"user":{...}}; 通过 Intent("mine_user") 传给 MineUserInfoActivity
 */
public class MineUsernfo implements Parcelable {

    public User user;

    public MineUsernfo() {
    }

    protected MineUsernfo(Parcel in) {
        // readParcelable needs a class loader that can see User; a null user written by
        // writeParcelable comes back as null.
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    public static class User implements Parcelable {
        public int uid;
        public String avatar;
        public String nickname;
        public int gender;
        public String mobile;
        public String gmtTime;

        public User() {
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them (uid, avatar, nickname,
         * gender, mobile, gmtTime), so adding or reordering a field must change both methods
         * together.
         */
        protected User(Parcel in) {
            this.uid = in.readInt();
            this.avatar = in.readString();
            this.nickname = in.readString();
            this.gender = in.readInt();
            this.mobile = in.readString();
            this.gmtTime = in.readString();
        }

        /**
         * Android uses CREATOR to rebuild User objects from a parcel, including when MineUsernfo
         * reads its nested user.
         */
        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User(in);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.uid);
            parcel.writeString(this.avatar);
            parcel.writeString(this.nickname);
            parcel.writeInt(this.gender);
            parcel.writeString(this.mobile);
            parcel.writeString(this.gmtTime);
        }
    }

    public static final Creator<MineUsernfo> CREATOR = new Creator<MineUsernfo>() {
        @Override
        public MineUsernfo createFromParcel(Parcel in) {
            return new MineUsernfo(in);
        }

        @Override
        public MineUsernfo[] newArray(int size) {
            return new MineUsernfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.user, i);
    }
}
