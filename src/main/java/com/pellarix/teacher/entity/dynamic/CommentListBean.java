/*
 * Carries a comment entry, with poster and replied-to ids and names, text, a type and two
 * timestamps, through Android Parcels. The Parcel constructor mirrors writeToParcel field by
 * field. CREATOR rebuilds single items or arrays, which lets DynamicComittBean nest lists of these
 * with writeTypedList and createTypedArrayList.
 */
package com.pellarix.teacher.entity.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentListBean  implements Parcelable{
    public String id;
    public String circle_id;//动态id
    public String user_id;//评论人id
    public String to_user_id;//被评论人id
    public String type;//状态
    public String content;//评论内容
    public String to_user_name;//回复人名称
    public String authorName;//被回复人名称
    public long createon;

    public String author;
    public String replayToName;
    public int commentposition;
    public long createTime;
    /**
     * Boxed, so it can be null before parcelling. After a trip through a Parcel, a null comes back
     * as false, because only Boolean.TRUE is written as 1.
     */
    public Boolean self;//是否是自己
    /**
     * Leaves every field at its default: null for objects and 0 for numbers.
     */
    public CommentListBean(){

    }
    protected CommentListBean(Parcel in) {
        id = in.readString();
        circle_id = in.readString();
        user_id = in.readString();
        to_user_id = in.readString();
        type = in.readString();
        content = in.readString();
        to_user_name = in.readString();
        authorName = in.readString();
        createon = in.readLong();
        author = in.readString();
        // self sits between author and replayToName on both sides, so the byte must be read here,
        // not after the later string fields.
        self = in.readByte() != 0;
        replayToName = in.readString();
        createTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(circle_id);
        dest.writeString(user_id);
        dest.writeString(to_user_id);
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(to_user_name);
        dest.writeString(authorName);
        dest.writeLong(createon);
        dest.writeString(author);
        // Boolean.TRUE.equals avoids unboxing a null self, which would throw NullPointerException.
        // Null and FALSE both write 0.
        dest.writeByte((byte) (Boolean.TRUE.equals(self) ? 1 : 0));
        dest.writeString(replayToName);
        dest.writeLong(createTime);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommentListBean> CREATOR = new Creator<CommentListBean>() {
        @Override
        public CommentListBean createFromParcel(Parcel in) {
            return new CommentListBean(in);
        }

        @Override
        public CommentListBean[] newArray(int size) {
            return new CommentListBean[size];
        }
    };
}
