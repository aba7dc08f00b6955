/*
 * Describes a home list entry with a title, a subtitle, an image, a uri, a remind flag and an
 * optional list of BanjiBean, and can be parceled. writeToParcel and the Parcel constructor handle
 * the fields in matching order and hand the nested list to BanjiBean.CREATOR. test() returns
 * twenty entries, and each holds thirty classes.
 */
package com.pellarix.teacher.homepages.home.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomeListBean implements Parcelable {
    public String title;
    public String subTitle;
    public String img;
    public String uri;
    public boolean remind;

    /**
     * The public constructor does not set this list, so it stays null until it is assigned, as
     * test() does.
     */
    public ArrayList<BanjiBean> banjiBeans;
    public HomeListBean(String title, String subTitle, String img, String uri,boolean remind) {
        this.title = title;
        this.subTitle = subTitle;
        this.img = img;
        this.uri = uri;
        this.remind = remind;
    }

    /**
     * Each entry's title ends with its index 0 to 19, its remind flag is true and its uri is
     * empty. Every entry gets a fresh list from BanjiBean.test3(), so no two entries share a list.
     */
    public static List<HomeListBean> test(){
        List<HomeListBean> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            HomeListBean bean  = new HomeListBean("菠萝学校"+i,
                    "地址","https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&" +
                    "sec=1575526861130&di=be3e1b9c84d82f507eb1160b2b74f316&imgtype=jpg&" +
                    "src=http%3A%2F%2Fimg0.imgtn.bdimg.com%2Fit%2Fu%3D3288682175%2C3731096030%2" +
                    "6fm%3D214%26gp%3D0.jpg", "",true);

            bean.banjiBeans = BanjiBean.test3();
            list.add(bean);
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.img);
        dest.writeString(this.uri);
        // Parcel has no boolean write here, so the flag is stored as a byte, 1 or 0, and the
        // reader turns any nonzero byte back into true.
        dest.writeByte(this.remind ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.banjiBeans);
    }

    protected HomeListBean(Parcel in) {
        this.title = in.readString();
        this.subTitle = in.readString();
        this.img = in.readString();
        this.uri = in.readString();
        this.remind = in.readByte() != 0;
        this.banjiBeans = in.createTypedArrayList(BanjiBean.CREATOR);
    }

    public static final Creator<HomeListBean> CREATOR = new Creator<HomeListBean>() {
        @Override
        public HomeListBean createFromParcel(Parcel source) {
            return new HomeListBean(source);
        }

        @Override
        public HomeListBean[] newArray(int size) {
            return new HomeListBean[size];
        }
    };
}
