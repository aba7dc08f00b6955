/*
 * Parcelable container for a page of cloud-gallery items plus a MetaBean. It nests
 * CloudGalleryItem, which holds a grade, a feed, a file URL, two time values and a type, and
 * CloudGalleryFeed, which holds a single text. Each class reads its fields in the same order that
 * its writeToParcel writes them, and each CREATOR rebuilds instances through the protected Parcel
 * constructor. Any field added to one side must be added at the same position on the other, or
 * every later field reads the wrong bytes.
 */
package com.pellarix.teacher.homepages.message.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellarix.teacher.homepages.dynamic.beans.DynamicBeanGradle;
import com.pellarix.teacher.homepages.dynamic.beans.MetaBean;

import java.util.List;

public class CloudGalleryListPOJO implements Parcelable {
    public MetaBean meta;
    public List<CloudGalleryItem> list;


    protected CloudGalleryListPOJO(Parcel in) {
        // The list comes first, matching writeToParcel. writeTypedList and createTypedArrayList
        // are paired, and a null list round-trips as null.
        this.list = in.createTypedArrayList(CloudGalleryItem.CREATOR);
        // MetaBean's class loader is passed so the stored Parcelable class can be resolved when
        // unparcelling.
        this.meta = in.readParcelable(MetaBean.class.getClassLoader());
    }

    public static final Creator<CloudGalleryListPOJO> CREATOR = new Creator<CloudGalleryListPOJO>() {
        @Override
        public CloudGalleryListPOJO createFromParcel(Parcel in) {
            return new CloudGalleryListPOJO(in);
        }

        @Override
        public CloudGalleryListPOJO[] newArray(int size) {
            return new CloudGalleryListPOJO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order here must match the constructor above: list, then meta.
        parcel.writeTypedList(list);
        parcel.writeParcelable(meta, i);
    }

    public static class CloudGalleryItem implements Parcelable {
        public DynamicBeanGradle grade;
        public CloudGalleryFeed feed;
        public String fileUrl;
        public String timsStamp;
        public long ctime;
        public String type;

        /**
         * Reads grade, feed, fileUrl, timsStamp, ctime and type, the same order writeToParcel
         * uses.
         */
        protected CloudGalleryItem(Parcel in) {
            // Nested Parcelables are written with writeParcelable, which stores the class name, so
            // null values survive the round trip.
            this.grade = in.readParcelable(DynamicBeanGradle.class.getClassLoader());
            this.feed = in.readParcelable(CloudGalleryFeed.class.getClassLoader());
            this.fileUrl = in.readString();
            this.timsStamp = in.readString();
            this.ctime = in.readLong();
            this.type = in.readString();
        }

        public static final Creator<CloudGalleryItem> CREATOR = new Creator<CloudGalleryItem>() {
            @Override
            public CloudGalleryItem createFromParcel(Parcel in) {
                return new CloudGalleryItem(in);
            }

            @Override
            public CloudGalleryItem[] newArray(int size) {
                return new CloudGalleryItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Any change to this order must be mirrored in the Parcel constructor.
            parcel.writeParcelable(grade, i);
            parcel.writeParcelable(feed, i);
            parcel.writeString(fileUrl);
            parcel.writeString(timsStamp);
            parcel.writeLong(ctime);
            parcel.writeString(type);
        }
    }

    public static class CloudGalleryFeed implements Parcelable {

        public String text;

        /**
         * The only field, so the read and write sides stay aligned trivially.
         */
        protected CloudGalleryFeed(Parcel in) {
            this.text = in.readString();
        }

        public static final Creator<CloudGalleryFeed> CREATOR = new Creator<CloudGalleryFeed>() {
            @Override
            public CloudGalleryFeed createFromParcel(Parcel in) {
                return new CloudGalleryFeed(in);
            }

            @Override
            public CloudGalleryFeed[] newArray(int size) {
                return new CloudGalleryFeed[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(text);
        }
    }
}
