/*
 * Carries seven public fields through an Android Parcel: five strings, then the longs modifyTime
 * and createTime. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, and CREATOR is the hook Android calls to rebuild single instances or arrays.
 */
package com.pellarix.teacher.entity.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

public class CmtBean  implements Parcelable {
    public String id;
    public String icon;
    public String target;
    public String userId;
    public String nickName;
    public long modifyTime;
    public long createTime;

    /**
     * Reads must follow writeToParcel's sequence of five strings and then two longs. If either
     * side is reordered, every later value shifts; for example, modifyTime would receive
     * createTime's value, and any string read back as null stays null.
     */
    protected CmtBean(Parcel in) {
        id = in.readString();
        icon = in.readString();
        target = in.readString();
        userId = in.readString();
        nickName = in.readString();
        modifyTime = in.readLong();
        createTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(icon);
        dest.writeString(target);
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeLong(modifyTime);
        dest.writeLong(createTime);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CmtBean> CREATOR = new Creator<CmtBean>() {
        @Override
        public CmtBean createFromParcel(Parcel in) {
            return new CmtBean(in);
        }

        @Override
        public CmtBean[] newArray(int size) {
            return new CmtBean[size];
        }
    };
}
