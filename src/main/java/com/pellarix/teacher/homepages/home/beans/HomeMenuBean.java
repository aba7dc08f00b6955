/*
 * Holds the home menu as a list of HomeMenuItemBean entries, each an image URL, a title and a uri,
 * and makes both levels Parcelable. Unlike the banner holder, this outer bean parcels its list
 * with writeList and reads it back with readList. That pair records each element's type and
 * resolves it through the item class's loader. test() builds a four-entry menu, and
 * HomeMenuPageItem reuses the item type.
 */
package com.pellarix.teacher.homepages.home.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuBean implements Parcelable {
    public List<HomeMenuItemBean> items;

    /**
     * The four entries differ in title; the last three share the same image URL, and all of them
     * use an empty uri.
     */
    public static HomeMenuBean test() {
        HomeMenuBean homeMenuBean = new HomeMenuBean();
        homeMenuBean.items = new ArrayList<>();
        homeMenuBean.items.add(new HomeMenuItemBean("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_" +
                "10000&sec=1575526324427&di=2e9ff1f16614fc97ee65c9168565c159&imgtype=0&" +
                "src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F01071d573d38f532f8757cb9441767.jpg%401280w_1l_2o_100sh.png",
                "创建机构", ""));
        homeMenuBean.items.add(new HomeMenuItemBean("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_" +
                "10000&sec=1575526427840&di=c69b7f8e7381a7cedefe2c25bc73536e&imgtype=0&" +
                "src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F01c1cf59782083a8012193a3dfaaca.jpg%401280w_1l_2o_100sh.png",
                "创建班级", ""));

        homeMenuBean.items.add(new HomeMenuItemBean("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_" +
                "10000&sec=1575526427840&di=c69b7f8e7381a7cedefe2c25bc73536e&imgtype=0&" +
                "src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F01c1cf59782083a8012193a3dfaaca.jpg%401280w_1l_2o_100sh.png",
                "扫一扫", ""));

        homeMenuBean.items.add(new HomeMenuItemBean("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_" +
                "10000&sec=1575526427840&di=c69b7f8e7381a7cedefe2c25bc73536e&imgtype=0&" +
                "src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F01c1cf59782083a8012193a3dfaaca.jpg%401280w_1l_2o_100sh.png",
                "帮助中心", ""));

        return homeMenuBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList tags each element with its type so that readList can rebuild it. Changing this
        // to writeTypedList requires switching the reader to createTypedArrayList as well.
        dest.writeList(this.items);
    }

    public HomeMenuBean() {
    }

    protected HomeMenuBean(Parcel in) {
        // The list is allocated here before readList fills it, so items is non-null once this
        // constructor finishes.
        this.items = new ArrayList<HomeMenuItemBean>();
        in.readList(this.items, HomeMenuItemBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<HomeMenuBean> CREATOR = new Parcelable.Creator<HomeMenuBean>() {
        @Override
        public HomeMenuBean createFromParcel(Parcel source) {
            return new HomeMenuBean(source);
        }

        @Override
        public HomeMenuBean[] newArray(int size) {
            return new HomeMenuBean[size];
        }
    };

    /**
     * The constructor arguments and the parcel layout both follow the order img, title, uri; the
     * banner item puts uri before title instead.
     */
    public static class HomeMenuItemBean implements Parcelable {
        public String img;
        public String title;
        public String uri;


        public HomeMenuItemBean(String img, String title, String uri) {
            this.img = img;
            this.title = title;
            this.uri = uri;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads these three strings in this order, so a new field must
            // be appended in both places.
            dest.writeString(this.img);
            dest.writeString(this.title);
            dest.writeString(this.uri);
        }

        protected HomeMenuItemBean(Parcel in) {
            this.img = in.readString();
            this.title = in.readString();
            this.uri = in.readString();
        }

        /**
         * HomeMenuPageItem's createTypedArrayList calls this CREATOR directly, so this class's
         * layout also defines that class's parcel format.
         */
        public static final Creator<HomeMenuItemBean> CREATOR = new Creator<HomeMenuItemBean>() {
            @Override
            public HomeMenuItemBean createFromParcel(Parcel source) {
                return new HomeMenuItemBean(source);
            }

            @Override
            public HomeMenuItemBean[] newArray(int size) {
                return new HomeMenuItemBean[size];
            }
        };
    }
}
