/*
 * Parcelable comment on a feed, holding the feed id, content, author uid, create and update times,
 * an id and a DynamicBeanUser. Comments are built from content alone, from content plus a feed id,
 * or from a Parcel. The Parcel reads follow the writeToParcel order field by field. Equality
 * depends only on id.
 */
package com.pellarix.teacher.homepages.message.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellarix.teacher.homepages.dynamic.beans.DynamicBeanUser;

public class MessageCommentBean implements Parcelable {
    public int feedId;
    public String content;
    public int uid;         //用户ID
    public long ctime;       //创建时间created of timestamp
    public long utime; //更新时间update timestamp
    public String id;
    public DynamicBeanUser user;

    /**
     * Sets only content; feedId, uid and the times stay 0, and id and user stay null.
     */
    public MessageCommentBean(String content) {
        this.content = content;
    }

    /**
     * Builds a comment on the device: ctime is the current wall-clock time in milliseconds, and
     * user is a fixed preview avatar with a fixed nickname. id stays null, so under equals this
     * comment matches only itself.
     */
    public MessageCommentBean(String content, int feedId) {
        this.feedId = feedId;
        this.content = content;
        ctime = System.currentTimeMillis();
        user = new DynamicBeanUser("http://cache.example/preview/99ba2e23c2c6cad2b90716a4287d4f2dbd251f6f", "我就是我");
    }

    protected MessageCommentBean(Parcel in) {
        this.feedId = in.readInt();
        this.content = in.readString();
        this.uid = in.readInt();
        this.ctime = in.readLong();
        this.utime = in.readLong();
        this.id = in.readString();
        // user is read last, after id, to mirror writeToParcel.
        this.user = in.readParcelable(DynamicBeanUser.class.getClassLoader());
    }

    public static final Creator<MessageCommentBean> CREATOR = new Creator<MessageCommentBean>() {
        @Override
        public MessageCommentBean createFromParcel(Parcel in) {
            return new MessageCommentBean(in);
        }

        @Override
        public MessageCommentBean[] newArray(int size) {
            return new MessageCommentBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(feedId);
        parcel.writeString(content);
        parcel.writeInt(uid);
        parcel.writeLong(ctime);
        parcel.writeLong(utime);
        parcel.writeString(id);
        parcel.writeParcelable(user, i);
    }

    /**
     * Equality uses id alone; a bean with a null id equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MessageCommentBean) {
            MessageCommentBean bean = (MessageCommentBean) obj;
            // Example: two beans with id "7" but different content compare equal, so List.indexOf
            // and contains match on id alone.
            return bean == this || (id != null && id.equals(bean.id));
        }
        return false;
    }
}
