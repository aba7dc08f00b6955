/*
 * Carries the result of a phone-code request: a token, a new-user flag, a nested ResultBean (id,
 * sign, agent), and message, status and code. Both classes are Parcelable, and each writeToParcel
 * is matched field for field by its Parcel constructor. The outer bean writes the nested one
 * through writeParcelable, so ResultBean's CREATOR is used on the way back.
 */
package com.pellarix.teacher.wxapi.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneCodeInfo implements Parcelable {

    public String token;
    public boolean isNew;
    public ResultBean result;
    public String message;
    public int status;
    public int code;

    public static class ResultBean implements Parcelable {

        public String id;
        public String sign;
        public String agent;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.sign);
            dest.writeString(this.agent);
        }

        public ResultBean() {
        }

        /**
         * Same order as writeToParcel above: id, sign, agent. A field added to one must go into
         * the other at the same position.
         */
        protected ResultBean(Parcel in) {
            this.id = in.readString();
            this.sign = in.readString();
            this.agent = in.readString();
        }

        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes token, then isNew as one byte (1 or 0), then result. message, status and code are not
     * written, so after a round trip they hold null, 0 and 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.result, flags);
    }

    public PhoneCodeInfo() {
    }

    protected PhoneCodeInfo(Parcel in) {
        this.token = in.readString();
        this.isNew = in.readByte() != 0;
        // ResultBean's class loader is needed to find its CREATOR. A null result written earlier
        // reads back as null.
        this.result = in.readParcelable(ResultBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<PhoneCodeInfo> CREATOR = new Parcelable.Creator<PhoneCodeInfo>() {
        @Override
        public PhoneCodeInfo createFromParcel(Parcel source) {
            return new PhoneCodeInfo(source);
        }

        @Override
        public PhoneCodeInfo[] newArray(int size) {
            return new PhoneCodeInfo[size];
        }
    };
}
