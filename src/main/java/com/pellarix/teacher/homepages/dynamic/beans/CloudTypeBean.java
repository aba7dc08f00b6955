/*
 * Holds a titled, typed list of MessageDynamicItem files together with its CloudTypeBeanQuery. It
 * flattens all four fields to a Parcel in a fixed order so they can pass between Android
 * components.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellarix.teacher.homepages.message.beans.MessageDynamicItem;

import java.util.ArrayList;

public class CloudTypeBean implements Parcelable {

    public String title;
    public String type;
    public ArrayList<MessageDynamicItem> fileList;
    public CloudTypeBeanQuery query;

    /**
     * Reads title, type, the typed file list and the query in the same order writeToParcel writes
     * them; a mismatch would shift each later read.
     */
    protected CloudTypeBean(Parcel in) {
        title = in.readString();
        type = in.readString();
        fileList = in.createTypedArrayList(MessageDynamicItem.CREATOR);
        query = in.readParcelable(CloudTypeBeanQuery.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(type);
        dest.writeTypedList(fileList);
        dest.writeParcelable(query, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CloudTypeBean> CREATOR = new Creator<CloudTypeBean>() {
        @Override
        public CloudTypeBean createFromParcel(Parcel in) {
            return new CloudTypeBean(in);
        }

        @Override
        public CloudTypeBean[] newArray(int size) {
            return new CloudTypeBean[size];
        }
    };
}
