/*
 * Holds an organisation's name and id together with a teacher id and an identity id, all strings,
 * and moves them through a Parcel.
 */
package com.pellarix.teacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 组织信息
 */

public class OrganInfoBean implements Parcelable {

    public String orgName;
    public String orgId;
    public String teacherId;
    public String identityId;

    public OrganInfoBean() {
    }


    /**
     * Declared before the Parcel constructor but must keep the order that constructor reads:
     * orgName, orgId, teacherId, identityId.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orgName);
        dest.writeString(orgId);
        dest.writeString(teacherId);
        dest.writeString(identityId);
    }

    /**
     * Reads the four strings back in write order; a field added later needs the same slot in both
     * methods.
     */
    protected OrganInfoBean(Parcel in) {
        orgName = in.readString();
        orgId = in.readString();
        teacherId = in.readString();
        identityId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrganInfoBean> CREATOR = new Creator<OrganInfoBean>() {
        @Override
        public OrganInfoBean createFromParcel(Parcel in) {
            return new OrganInfoBean(in);
        }

        @Override
        public OrganInfoBean[] newArray(int size) {
            return new OrganInfoBean[size];
        }
    };
}
