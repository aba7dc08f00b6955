/*
 * Holds a simpler system-notice row that is built locally: a numeric type, a status and display
 * text, made Parcelable with a fixed field order. test fills a sample list using types 11 to 15
 * and status values -1, 0, 1 and 2. Types 11, 12, 13 and 15 are the same codes that
 * MessageSystemListBean.getVIewType gives for bindSchool, bindGrade, bindFamily and newUser; 14 is
 * not produced there.
 */
package com.pellarix.teacher.homepages.message.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MessageSystemListBean2 implements Parcelable {
    public int type;
    public String avater;
    public String title;
    public String nickname;
    public String ctime;
    public String desc;
    public int status;



    /**
     * Leaves avater null. The arguments come in the order title, nickname, desc, ctime, which
     * differs from the field order, so callers must pass desc before ctime.
     */
    public MessageSystemListBean2(String title, String nickname, String desc, String ctime,int type,int status) {
        this.title = title;
        this.desc = desc;
        this.ctime = ctime;
        this.nickname = nickname;
        this.type = type;
        this.status = status;
    }


    /**
     * Reads in the order writeToParcel writes: type, avater, title, nickname, ctime, desc, status.
     */
    protected MessageSystemListBean2(Parcel in) {
        this.type = in.readInt();
        this.avater = in.readString();
        this.title = in.readString();
        this.nickname = in.readString();
        this.ctime = in.readString();
        this.desc = in.readString();
        this.status = in.readInt();
    }

    public static final Creator<MessageSystemListBean2> CREATOR = new Creator<MessageSystemListBean2>() {
        @Override
        public MessageSystemListBean2 createFromParcel(Parcel in) {
            return new MessageSystemListBean2(in);
        }

        @Override
        public MessageSystemListBean2[] newArray(int size) {
            return new MessageSystemListBean2[size];
        }
    };

    /**
     * Builds a fresh list of eleven items on each call. Types 11, 12 and 13 each appear once with
     * status -1, once with 1 and once with 2, so every pairing of those types and statuses can be
     * shown; types 14 and 15 get status 0.
     */
    public static List<MessageSystemListBean2> test() {
        List<MessageSystemListBean2> list = new ArrayList<>();
        list.add(new MessageSystemListBean2("老师请求加入学校", "xxx", "我要加入学校", "1小时前", 11, -1));
        list.add(new MessageSystemListBean2("老师请求加入班级", "xxx", "我要加入学校", "1小时前", 12, 1));
        list.add(new MessageSystemListBean2("学生请求加入班级", "xxx", "我要加入学校", "1小时前", 13, 2));
        list.add(new MessageSystemListBean2("老师请求加入学校", "xxx", "我要加入学校", "1小时前", 11, 1));
        list.add(new MessageSystemListBean2("老师请求加入班级", "xxx", "我要加入学校", "1小时前", 12, -1));
        list.add(new MessageSystemListBean2("学生请求加入班级", "xxx", "我要加入学校", "1小时前", 13, -1));
        list.add(new MessageSystemListBean2("老师请求加入学校", "xxx", "我要加入学校", "1小时前", 11, 2));
        list.add(new MessageSystemListBean2("老师请求加入班级", "xxx", "我要加入学校", "1小时前", 12, 2));
        list.add(new MessageSystemListBean2("学生请求加入班级", "xxx", "我要加入学校", "1小时前", 13, 1));
        list.add(new MessageSystemListBean2("系统消息冲呀", "xxx", "你已被移出改版机", "1小时前", 14, 0));
        list.add(new MessageSystemListBean2("你可以先创建机构，在邀请老师加入", "xxx",
                "    像发朋友圈一样发布大家水电费富士达家里的发布大家水电费富士达家里的发布大家水电费富士达家里的发布大家水电费富士达家里的",
                "1小时前", 15, 0));
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.type);
        parcel.writeString(this.avater);
        parcel.writeString(this.title);
        parcel.writeString(this.nickname);
        parcel.writeString(this.ctime);
        parcel.writeString(this.desc);
        parcel.writeInt(this.status);
    }
}
