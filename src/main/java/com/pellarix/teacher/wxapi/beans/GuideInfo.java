/*
 * Holds what one guide page shows: an int resource value, a title, a subtitle and an optional
 * description. As a Parcelable it can travel inside an Intent or Bundle. writeToParcel and the
 * Parcel constructor must keep the same field order, and CREATOR rebuilds instances from that
 * stream.
 */
package com.pellarix.teacher.wxapi.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 引导页面的数据实体
 */
public class GuideInfo implements Parcelable {

    public int resoutce;
    public String title;
    public String subTitle;
    public String desc;

    public GuideInfo(int resoutce, String title, String subTitle, String desc) {
        this.resoutce = resoutce;
        this.title = title;
        this.subTitle = subTitle;
        this.desc = desc;
    }

    /**
     * Leaves desc null. Parcel string calls accept and return null, so a bean built this way still
     * round-trips.
     */
    public GuideInfo(int resoutce, String title, String subTitle) {
        this.resoutce = resoutce;
        this.title = title;
        this.subTitle = subTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resoutce);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.desc);
    }

    /**
     * Reads in exactly the order writeToParcel writes: the int first, then title, subTitle and
     * desc.
     */
    protected GuideInfo(Parcel in) {
        this.resoutce = in.readInt();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.desc = in.readString();
    }

    public static final Parcelable.Creator<GuideInfo> CREATOR = new Parcelable.Creator<GuideInfo>() {
        @Override
        public GuideInfo createFromParcel(Parcel source) {
            return new GuideInfo(source);
        }

        @Override
        public GuideInfo[] newArray(int size) {
            return new GuideInfo[size];
        }
    };
}
