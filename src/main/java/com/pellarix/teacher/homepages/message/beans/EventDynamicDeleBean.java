/*
 * Parcelable event carrying a feed id, a tag string and a size value. It is built directly through
 * the public constructor or rebuilt by CREATOR. The Parcel constructor reads feedId, tag, size in
 * the order writeToParcel writes them; changing either side alone misreads the fields.
 */
package com.pellarix.teacher.homepages.message.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class EventDynamicDeleBean implements Parcelable {
    public int feedId;
    public String tag;
    public int size;

    public EventDynamicDeleBean(int feedId, String tag, int size) {
        this.feedId = feedId;
        this.tag = tag;
        this.size = size;
    }

    protected EventDynamicDeleBean(Parcel in) {
        this.feedId = in.readInt();
        this.tag = in.readString();
        // size is read last, after the tag string, to match writeToParcel.
        this.size = in.readInt();
    }

    public static final Creator<EventDynamicDeleBean> CREATOR = new Creator<EventDynamicDeleBean>() {
        @Override
        public EventDynamicDeleBean createFromParcel(Parcel in) {
            return new EventDynamicDeleBean(in);
        }

        @Override
        public EventDynamicDeleBean[] newArray(int size) {
            return new EventDynamicDeleBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(feedId);
        parcel.writeString(tag);
        parcel.writeInt(size);
    }
}
