/*
 * Parcelable event carrying a feed id, an action and an optional tag. The javadoc lists PRAISE (1)
 * and PRAISE_CANCEL (2) as the action values. The two-argument constructor leaves tag null. Parcel
 * reads follow the write order feedId, action, tag.
 */
package com.pellarix.teacher.homepages.message.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class EventPraiseBean implements Parcelable {
    public int feedId;
    public int action;
    public String tag;
    /**
     * Constant values that callers pass as action; the constructors do not check the value.
     */
    public static final int PRAISE = 1, PRAISE_CANCEL = 2;

    /**
     * @param action {@value #PRAISE};{@value #PRAISE_CANCEL};
     */
    public EventPraiseBean(int feedId, int action) {
        this.feedId = feedId;
        this.action = action;
    }

    /**
     * Same as the two-argument form but also sets tag.
     */
    public EventPraiseBean(String tag, int feedId, int action) {
        this.feedId = feedId;
        this.action = action;
        this.tag = tag;
    }

    protected EventPraiseBean(Parcel in) {
        this.feedId = in.readInt();
        this.action = in.readInt();
        // tag is read last to match writeToParcel; a null tag round-trips as null through
        // writeString and readString.
        this.tag = in.readString();
    }

    public static final Creator<EventPraiseBean> CREATOR = new Creator<EventPraiseBean>() {
        @Override
        public EventPraiseBean createFromParcel(Parcel in) {
            return new EventPraiseBean(in);
        }

        @Override
        public EventPraiseBean[] newArray(int size) {
            return new EventPraiseBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(feedId);
        parcel.writeInt(action);
        parcel.writeString(tag);
    }
}
