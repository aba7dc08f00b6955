/*
 * Describes a feed author with avatar, time fields, gender, mobile, nickname and uid. It can be
 * rebuilt from a Parcel or made as a two-field placeholder.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicBeanUser implements Parcelable {
    public String avatar;
    public long ctime;
    public int gender;
    public String gmtTime;
    /**
     * This default survives only in the two-argument constructor, because the Parcel constructor
     * overwrites it with the stored value.
     */
    public String mobile = "示例用户";
    public String nickname;
    public int uid;

    protected DynamicBeanUser(Parcel in) {
        avatar = in.readString();
        ctime = in.readLong();
        gender = in.readInt();
        gmtTime = in.readString();
        mobile = in.readString();
        nickname = in.readString();
        uid = in.readInt();
    }

    /**
     * Sets only avatar and nickname, so the numbers stay 0, gmtTime stays null and mobile keeps
     * its field default. DynamicBean.getUser calls this with two empty strings.
     */
    public DynamicBeanUser(String avatar, String nickname) {
        this.avatar = avatar;
        this.nickname = nickname;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeLong(ctime);
        dest.writeInt(gender);
        dest.writeString(gmtTime);
        dest.writeString(mobile);
        dest.writeString(nickname);
        dest.writeInt(uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DynamicBeanUser> CREATOR = new Creator<DynamicBeanUser>() {
        @Override
        public DynamicBeanUser createFromParcel(Parcel in) {
            return new DynamicBeanUser(in);
        }

        @Override
        public DynamicBeanUser[] newArray(int size) {
            return new DynamicBeanUser[size];
        }
    };
}
