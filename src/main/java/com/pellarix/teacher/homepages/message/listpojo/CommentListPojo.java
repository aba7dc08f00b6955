/*
 * Holds one page of message comments with its meta data, and passes them between Android
 * components as a Parcelable. writeToParcel flattens the list and then the meta object, and
 * CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.pellarix.teacher.homepages.message.listpojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellarix.teacher.homepages.dynamic.beans.MetaBean;
import com.pellarix.teacher.homepages.message.beans.MessageCommentBean;

import java.util.List;

public class CommentListPojo implements Parcelable {

    public List<MessageCommentBean> list;

    public MetaBean meta;

    public CommentListPojo() {
    }

    protected CommentListPojo(Parcel in) {
        // Fields must be read in the order writeToParcel writes them, list before meta, or the
        // parcel data is misread.
        list = in.createTypedArrayList(MessageCommentBean.CREATOR);
        meta = in.readParcelable(MetaBean.class.getClassLoader());
    }

    public static final Creator<CommentListPojo> CREATOR = new Creator<CommentListPojo>() {
        @Override
        public CommentListPojo createFromParcel(Parcel in) {
            return new CommentListPojo(in);
        }

        @Override
        public CommentListPojo[] newArray(int size) {
            return new CommentListPojo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeParcelable(meta, flags);
    }
}
