/*
 * Carries one message-center notice that can be passed through a Parcel. writeToParcel writes the
 * five string fields, and CREATOR rebuilds the bean through the Parcel constructor, which reads
 * them back. Both sides must keep the same field order.
 */
package com.pellarix.teacher.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息中心-消息
 */
public class MessageCenterItemBean implements Parcelable {

    public String id;
    public String icon;//头像
    public String title;//标题
    public String content;//内容
    public String createTime;//时间

    /**
     * Every field stays null until it is assigned.
     */
    public MessageCenterItemBean() {
    }

    /**
     * Reads in the order writeToParcel writes: id, icon, title, content, createTime.
     */
    protected MessageCenterItemBean(Parcel in) {
        id = in.readString();
        icon = in.readString();
        title = in.readString();
        content = in.readString();
        createTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field has to be written here and read in the Parcel constructor at the same place;
        // otherwise every later field is read from the wrong slot.
        dest.writeString(id);
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(createTime);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<MessageCenterItemBean> CREATOR = new Creator<MessageCenterItemBean>() {
        @Override
        public MessageCenterItemBean createFromParcel(Parcel in) {
            return new MessageCenterItemBean(in);
        }

        @Override
        public MessageCenterItemBean[] newArray(int size) {
            // Gives the platform a typed array when it unparcels arrays of this bean; the entries
            // start null.
            return new MessageCenterItemBean[size];
        }
    };
}
