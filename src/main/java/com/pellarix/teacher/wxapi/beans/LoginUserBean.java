package com.pellarix.teacher.wxapi.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Login response envelope. success travels as a single byte, 1 for true and 0 for false; data
 * (the user) follows it.
 */
public class LoginUserBean implements Parcelable {

    public String code;
    public String msg;
    public UserInfo data;
    public boolean success;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.msg);
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.data, flags);
    }

    public LoginUserBean() {
    }

    /**
     * Reads code, msg, success and data in the order writeToParcel writes them. A new field must go
     * into both at the same position.
     */
    protected LoginUserBean(Parcel in) {
        this.code = in.readString();
        this.msg = in.readString();
        this.success = in.readByte() != 0;
        this.data = in.readParcelable(UserInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<LoginUserBean> CREATOR = new Parcelable.Creator<LoginUserBean>() {
        @Override
        public LoginUserBean createFromParcel(Parcel source) {
            return new LoginUserBean(source);
        }

        @Override
        public LoginUserBean[] newArray(int size) {
            return new LoginUserBean[size];
        }
    };
}
