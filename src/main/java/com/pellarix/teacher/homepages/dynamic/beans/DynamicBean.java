/*
 * Models one feed entry with ids, status, times, text, location parts, a share link, counts, the
 * author, the like state, attached files, an int array named babyList, its grade and its comments.
 * Every field goes to a Parcel in one fixed order, with DynamicBeanCount, DynamicBeanUser,
 * DynamicBeanGradle and CommentListPojo nested as Parcelables. Helper methods derive an id string,
 * a joined address, a non-null user and whether the entry is a video.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellarix.teacher.homepages.message.beans.MessageDynamicItem;
import com.pellarix.teacher.homepages.message.listpojo.CommentListPojo;

import java.util.ArrayList;

public class DynamicBean implements Parcelable {

    public int gradeId;
    public int resid;
    public int uid;
    public int status;
    public long ctime;
    public long utime;
    public String type;
    public String text;
    public String province;
    public String city;
    public String area;
    public String address;
    public String shareUrl;
    public DynamicBeanCount count;
    public String avatar;
    public DynamicBeanUser user;
    public boolean isLike;
    public ArrayList<MessageDynamicItem> fileList;
    public int[] babyList;
    public String timestamp;
    public DynamicBeanGradle grade;
    public CommentListPojo cmts;

    /**
     * The read order must mirror writeToParcel line for line; a new field needs a read and a write
     * at the same position, or every later field is misread.
     */
    protected DynamicBean(Parcel in) {
        gradeId = in.readInt();
        resid = in.readInt();
        uid = in.readInt();
        status = in.readInt();
        ctime = in.readLong();
        utime = in.readLong();
        type = in.readString();
        text = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        address = in.readString();
        shareUrl = in.readString();
        count = in.readParcelable(DynamicBeanCount.class.getClassLoader());
        avatar = in.readString();
        user = in.readParcelable(DynamicBeanUser.class.getClassLoader());
        // The boolean travels as a byte, 1 for true and 0 for false, matching how writeToParcel
        // writes it.
        isLike = in.readByte() != 0;
        fileList = in.createTypedArrayList(MessageDynamicItem.CREATOR);
        babyList = in.createIntArray();
        timestamp = in.readString();
        grade = in.readParcelable(DynamicBeanGradle.class.getClassLoader());
        cmts = in.readParcelable(CommentListPojo.class.getClassLoader());
    }

    /**
     * Returns resid as a decimal string, so resid 42 gives "42".
     */
    public String getId() {
        return String.valueOf(resid);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gradeId);
        dest.writeInt(resid);
        dest.writeInt(uid);
        dest.writeInt(status);
        dest.writeLong(ctime);
        dest.writeLong(utime);
        dest.writeString(type);
        dest.writeString(text);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(address);
        dest.writeString(shareUrl);
        dest.writeParcelable(count, flags);
        dest.writeString(avatar);
        dest.writeParcelable(user, flags);
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeTypedList(fileList);
        dest.writeIntArray(babyList);
        dest.writeString(timestamp);
        dest.writeParcelable(grade, flags);
        dest.writeParcelable(cmts, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DynamicBean> CREATOR = new Creator<DynamicBean>() {
        @Override
        public DynamicBean createFromParcel(Parcel in) {
            return new DynamicBean(in);
        }

        @Override
        public DynamicBean[] newArray(int size) {
            return new DynamicBean[size];
        }
    };

    /**
     * Joins the four parts with no separator; Java string concatenation turns a null part into the
     * word null.
     */
    public String getDetailAddress() {
        return province + city + area + address;
    }

    /**
     * When user is missing, each call builds a new placeholder with an empty avatar and nickname.
     * The placeholder is not stored, so edits to it are lost.
     */
    public DynamicBeanUser getUser() {
        return user == null ? new DynamicBeanUser("", "") : user;
    }

    /**
     * Checks only the first file: the result is true when fileList is non-null, non-empty and its
     * first item reports isVideo; later items are never checked.
     */
    public boolean isVideo() {
        return fileList != null && !fileList.isEmpty() && fileList.get(0).isVideo();
    }
}
