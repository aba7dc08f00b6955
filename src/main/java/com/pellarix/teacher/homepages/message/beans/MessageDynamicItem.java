/*
 * Describes one media item of a feed post, an image or video URL plus uploader and timing data,
 * and lets it pass between Android components as a Parcel. The type string decides how the item is
 * treated: isImage and isVideo compare it with fixed tags. writeToParcel and the Parcel
 * constructor must list the fields in the same order, or the values shift into the wrong fields
 * when read back.
 */
package com.pellarix.teacher.homepages.message.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageDynamicItem implements Parcelable {
    public String fileUrl; //图片 or 视频url
    public String type; // image or video
    public int resid;
    public int gradeId;
    public int uid;
    public long ctime;
    public long utime;
    public String avatar;
    public String nickname;
    public String desc;
    /**
     * Not written to or read from the Parcel, so it is null on any copy rebuilt through CREATOR.
     */
    public String timsStamp;


    public MessageDynamicItem() {
    }

    public MessageDynamicItem(String fileUrl, String type) {
        this.fileUrl = fileUrl;
        this.type = type;
    }

    public boolean isImage() {
        return "image".equals(type);
    }

    public boolean isVideo() {
        // Accepts two spellings, so items tagged either way count as video; any other type,
        // including null, makes both isVideo and isImage false.
        return "vedio".equals(type) || "video".equals(type);
    }

    /**
     * Mirrors writeToParcel field by field; a new field must be added at the same position in both
     * methods.
     */
    protected MessageDynamicItem(Parcel in) {
        this.fileUrl = in.readString();
        this.type = in.readString();
        this.resid = in.readInt();
        this.gradeId = in.readInt();
        this.uid = in.readInt();
        this.ctime = in.readLong();
        this.utime = in.readLong();
        this.avatar = in.readString();
        this.nickname = in.readString();
        this.desc = in.readString();
    }

    public static final Creator<MessageDynamicItem> CREATOR = new Creator<MessageDynamicItem>() {
        @Override
        public MessageDynamicItem createFromParcel(Parcel in) {
            return new MessageDynamicItem(in);
        }

        @Override
        public MessageDynamicItem[] newArray(int size) {
            return new MessageDynamicItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.fileUrl);
        parcel.writeString(this.type);
        parcel.writeInt(this.resid);
        parcel.writeInt(this.gradeId);
        parcel.writeInt(this.uid);
        parcel.writeLong(this.ctime);
        parcel.writeLong(this.utime);
        parcel.writeString(this.avatar);
        parcel.writeString(this.nickname);
        parcel.writeString(this.desc);
    }
}
