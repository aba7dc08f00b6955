/*
 * Carries five int counters and copies them through an Android Parcel. The Parcel constructor and
 * writeToParcel must handle the fields in the same order (total, pages, page, start, limit), or
 * each later value lands in the wrong field.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class MetaBean implements Parcelable {
    /**
     * total : 0
     * pages : 0
     * page : 0
     * start : 0
     * limit : 0
     */

    public int total;
    public int pages;
    public int page;
    public int start;
    public int limit;

    protected MetaBean(Parcel in) {
        total = in.readInt();
        pages = in.readInt();
        page = in.readInt();
        start = in.readInt();
        limit = in.readInt();
    }

    /**
     * Lets Android rebuild a MetaBean from a Parcel by passing it to the protected constructor.
     */
    public static final Creator<MetaBean> CREATOR = new Creator<MetaBean>() {
        @Override
        public MetaBean createFromParcel(Parcel in) {
            return new MetaBean(in);
        }

        @Override
        public MetaBean[] newArray(int size) {
            return new MetaBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeInt(pages);
        dest.writeInt(page);
        dest.writeInt(start);
        dest.writeInt(limit);
    }
}
