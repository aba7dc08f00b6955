/*
 * Holds one page of message-center results, with the paging data handled by MetaBean plus a list
 * of MessageCenterItemBean, and makes the whole page Parcelable. CREATOR rebuilds it through the
 * protected Parcel constructor.
 */
package com.pellarix.teacher.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellarix.teacher.entity.MetaBean;

import java.util.List;

/**
 * 消息中心-分页列表返回
 */
public class MessageCenterListBean extends MetaBean implements Parcelable {

    public List<MessageCenterItemBean> contents;

    public MessageCenterListBean() {
    }

    protected MessageCenterListBean(Parcel in) {
        // The MetaBean part comes first in the parcel, so super must run before contents is read.
        super(in);
        // createTypedArrayList reads back what writeTypedList wrote, rebuilding each element
        // through MessageCenterItemBean.CREATOR; a list written as null comes back as null.
        contents = in.createTypedArrayList(MessageCenterItemBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Matches the constructor: superclass data first, then contents.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(contents);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageCenterListBean> CREATOR = new Creator<MessageCenterListBean>() {
        @Override
        public MessageCenterListBean createFromParcel(Parcel in) {
            return new MessageCenterListBean(in);
        }

        @Override
        public MessageCenterListBean[] newArray(int size) {
            return new MessageCenterListBean[size];
        }
    };
}
