/*
 * Holds the paging figures returned with a list (current page, page size, total count and total
 * pages) and carries them through a Parcel as four ints.
 */
package com.pellarix.teacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 返回参数
 */

public class MetaBean implements Parcelable {

    public int page;
    public int pageSize;
    public int totalCounts;
    public int totalPages;

    public MetaBean() {
    }

    /**
     * Reads the four ints in write order. Swapping any two would silently exchange values: page 2
     * with pageSize 20 would come back as page 20.
     */
    protected MetaBean(Parcel in) {
        page = in.readInt();
        pageSize = in.readInt();
        totalCounts = in.readInt();
        totalPages = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(page);
        dest.writeInt(pageSize);
        dest.writeInt(totalCounts);
        dest.writeInt(totalPages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
}
