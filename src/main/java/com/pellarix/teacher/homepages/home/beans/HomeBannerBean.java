/*
 * Holds a list of banner items, each an image, a uri and a title, and makes both the holder and
 * its items Parcelable. The outer bean parcels its list with writeTypedList and rebuilds it
 * through BannerItemBean.CREATOR, so the item's own write and read order decides the layout.
 * test() returns a holder with a single item.
 */
package com.pellarix.teacher.homepages.home.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerBean implements Parcelable {

    public List<BannerItemBean> items;

    /**
     * Builds one item whose uri is an empty string and whose image is a fixed URL split over three
     * string literals.
     */
    public static HomeBannerBean test() {
        HomeBannerBean homeBannerBean = new HomeBannerBean();
        homeBannerBean.items = new ArrayList<>();
        homeBannerBean.items.add(new BannerItemBean("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_" +
                "10000&sec=1575525565166&di=165aa0c136f352393402afc7b1261300&imgtype=0&" +
                "src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F019ec8578f03a20000012e7e6e27c1.jpg", "", "标题"));


        return homeBannerBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the count and then each item without its class name. The reader
        // must therefore be createTypedArrayList with the item CREATOR, and a null list comes back
        // as null.
        dest.writeTypedList(this.items);
    }

    public HomeBannerBean() {
    }

    protected HomeBannerBean(Parcel in) {
        this.items = in.createTypedArrayList(BannerItemBean.CREATOR);
    }

    public static final Parcelable.Creator<HomeBannerBean> CREATOR = new Parcelable.Creator<HomeBannerBean>() {
        @Override
        public HomeBannerBean createFromParcel(Parcel source) {
            return new HomeBannerBean(source);
        }

        @Override
        public HomeBannerBean[] newArray(int size) {
            return new HomeBannerBean[size];
        }
    };

    public static class BannerItemBean implements Parcelable {
        public String img;
        public String uri;

        public String title;
        public BannerItemBean(String img, String uri, String title) {
            this.img = img;
            this.uri = uri;
            this.title = title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes img, uri and title in that order, and the Parcel constructor below reads them
            // back in the same order.
            dest.writeString(this.img);
            dest.writeString(this.uri);
            dest.writeString(this.title);
        }

        protected BannerItemBean(Parcel in) {
            this.img = in.readString();
            this.uri = in.readString();
            this.title = in.readString();
        }

        public static final Parcelable.Creator<BannerItemBean> CREATOR = new Parcelable.Creator<BannerItemBean>() {
            @Override
            public BannerItemBean createFromParcel(Parcel source) {
                return new BannerItemBean(source);
            }

            @Override
            public BannerItemBean[] newArray(int size) {
                return new BannerItemBean[size];
            }
        };
    }
}
