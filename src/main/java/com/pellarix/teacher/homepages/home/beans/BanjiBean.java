/*
 * Carries a class entry's icon, title and two integer counts, and can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor are a matched pair that
 * write and read the four fields in the same order, so CREATOR can rebuild an equal bean. The two
 * static builders return filled lists of different sizes.
 */
package com.pellarix.teacher.homepages.home.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BanjiBean implements Parcelable {
    public String icon;
    public String title;
    public int stuNumber;
    public int stuParent;



    /**
     * Returns ten beans that share one icon URL and the counts 20 and 30; only the title differs,
     * because it embeds the loop index, so the fourth bean's title carries 3.
     */
    public static ArrayList<BanjiBean> test(){
        ArrayList<BanjiBean> beanArrayList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            BanjiBean bean = new BanjiBean();
            bean.icon = "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=3471073857,3637387621&fm=26&gp=0.jpg";
            bean.title = "彩虹"+i+"班";
            bean.stuNumber = 20;
            bean.stuParent = 30;
            beanArrayList.add(bean);
        }
        return beanArrayList;

    }

    /**
     * Works like test() but builds thirty beans with indices 0 to 29; HomeListBean.test() attaches
     * this list to each of its entries.
     */
    public static ArrayList<BanjiBean> test3(){
        ArrayList<BanjiBean> beanArrayList = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            BanjiBean bean = new BanjiBean();
            bean.icon = "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=3471073857,3637387621&fm=26&gp=0.jpg";
            bean.title = "彩虹"+i+"班";
            bean.stuNumber = 20;
            bean.stuParent = 30;
            beanArrayList.add(bean);
        }
        return beanArrayList;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor must read the fields in this exact order: icon and title as strings,
     * then stuNumber and stuParent as ints. Swapping two writes would put values into the wrong
     * fields on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.title);
        dest.writeInt(this.stuNumber);
        dest.writeInt(this.stuParent);
    }

    public BanjiBean() {
    }

    protected BanjiBean(Parcel in) {
        this.icon = in.readString();
        this.title = in.readString();
        this.stuNumber = in.readInt();
        this.stuParent = in.readInt();
    }

    public static final Parcelable.Creator<BanjiBean> CREATOR = new Parcelable.Creator<BanjiBean>() {
        @Override
        public BanjiBean createFromParcel(Parcel source) {
            return new BanjiBean(source);
        }

        @Override
        public BanjiBean[] newArray(int size) {
            return new BanjiBean[size];
        }
    };
}
