/*
 * Holds five optional share strings with getters and setters, and flattens them into a Parcel so
 * they can be passed between components. writeToParcel and the Parcel constructor use the same
 * fixed order: title, description, URL, preview, file. Changing the order in only one of them
 * would put values into the wrong fields when they are read back.
 */
package com.pellarix.teacher.homepages.message.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容: 标题、描述、链接、预览图(网络地址)、本地图片路径, 通过 Intent 传给 ShareActivity
 */
public class SharePOJO implements Parcelable {
    private String shareTitle;
    private String shareDes;
    private String shareUrl;
    private String sharePre;
    private String shareFile;

    public SharePOJO() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. readString gives null for a
     * string written as null, so fields that were never set stay null.
     */
    protected SharePOJO(Parcel in) {
        this.shareTitle = in.readString();
        this.shareDes = in.readString();
        this.shareUrl = in.readString();
        this.sharePre = in.readString();
        this.shareFile = in.readString();
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDes() {
        return shareDes;
    }

    public void setShareDes(String shareDes) {
        this.shareDes = shareDes;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSharePre() {
        return sharePre;
    }

    public void setSharePre(String sharePre) {
        this.sharePre = sharePre;
    }

    public String getShareFile() {
        return shareFile;
    }

    public void setShareFile(String shareFile) {
        this.shareFile = shareFile;
    }

    public static final Creator<SharePOJO> CREATOR = new Creator<SharePOJO>() {
        @Override
        public SharePOJO createFromParcel(Parcel in) {
            return new SharePOJO(in);
        }

        @Override
        public SharePOJO[] newArray(int size) {
            return new SharePOJO[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.shareTitle);
        parcel.writeString(this.shareDes);
        parcel.writeString(this.shareUrl);
        parcel.writeString(this.sharePre);
        parcel.writeString(this.shareFile);
    }
}
