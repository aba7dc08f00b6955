/*
 * Carries a year and month string with their query, counts and file list, and writes them to a
 * Parcel and reads them back in the same field order.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellarix.teacher.homepages.message.beans.MessageDynamicItem;

import java.util.ArrayList;

public class CloudHistoryBean implements Parcelable {

    public String year;
    public String month;
    public CloudTypeBeanQuery query;
    public CloudTypeBeanCount count;
    public ArrayList<MessageDynamicItem> fileList;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * method and not the other shifts every later read.
     */
    protected CloudHistoryBean(Parcel in) {
        year = in.readString();
        month = in.readString();
        query = in.readParcelable(CloudTypeBeanQuery.class.getClassLoader());
        count = in.readParcelable(CloudTypeBeanCount.class.getClassLoader());
        // A null list written by writeTypedList comes back as null, not as an empty list.
        fileList = in.createTypedArrayList(MessageDynamicItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(year);
        dest.writeString(month);
        dest.writeParcelable(query, flags);
        dest.writeParcelable(count, flags);
        dest.writeTypedList(fileList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CloudHistoryBean> CREATOR = new Creator<CloudHistoryBean>() {
        @Override
        public CloudHistoryBean createFromParcel(Parcel in) {
            return new CloudHistoryBean(in);
        }

        @Override
        public CloudHistoryBean[] newArray(int size) {
            return new CloudHistoryBean[size];
        }
    };
}
