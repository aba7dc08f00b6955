/*
 * Carries a posted item with text, images, like state, comments and likes through Android Parcels.
 * The Parcel constructor reads seven strings, then three typed lists with the like byte between
 * the first two, and then two more strings, in the same order writeToParcel writes them. Each list
 * element is rebuilt by the CREATOR of ImageListBean, CommentListBean or LikeListBean. Nested
 * comment and like items therefore travel inside this parcel rather than separately.
 */
package com.pellarix.teacher.entity.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellarix.teacher.entity.ImageListBean;

import java.util.List;

public class DynamicComittBean implements Parcelable {
    public String csId;
    public String ceId;
    public String gdId;
    public String content;//文字内容
    public String id;
    public String ds_time;//创建时间
    public String ds_name;

    public List<ImageListBean> images;

    /**
     * Boxed Boolean, so it can be null until assigned. writeToParcel turns null into 0.
     */
    public Boolean hasEulogized;//是否点过赞
    public List<CommentListBean> comments;//评论列表
    public List<LikeListBean> eulogize;//点赞列表

    public String authorName;
    public String day;
    public String typeName;

    public DynamicComittBean(){

    }

    protected DynamicComittBean(Parcel in) {
        csId = in.readString();
        ceId = in.readString();
        gdId = in.readString();
        content = in.readString();
        id = in.readString();
        ds_time = in.readString();
        ds_name = in.readString();
        // createTypedArrayList returns null when writeTypedList wrote a null list, so images,
        // comments and eulogize may be null after unparcelling as well as before.
        images = in.createTypedArrayList(ImageListBean.CREATOR);
        // A null hasEulogized was written as 0, so it comes back as false, never null.
        hasEulogized = in.readByte() != 0;
        comments = in.createTypedArrayList(CommentListBean.CREATOR);
        eulogize = in.createTypedArrayList(LikeListBean.CREATOR);
        authorName = in.readString();
        typeName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(csId);
        dest.writeString(ceId);
        dest.writeString(gdId);
        dest.writeString(content);
        dest.writeString(id);
        dest.writeString(ds_time);
        dest.writeString(ds_name);
        dest.writeTypedList(images);
        // Must sit between images and comments to match the read side. If it were moved,
        // createTypedArrayList would read this value as a list length.
        dest.writeByte((byte) (Boolean.TRUE.equals(hasEulogized) ? 1 : 0));
        dest.writeTypedList(comments);
        dest.writeTypedList(eulogize);
        dest.writeString(authorName);
        dest.writeString(typeName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DynamicComittBean> CREATOR = new Creator<DynamicComittBean>() {
        @Override
        public DynamicComittBean createFromParcel(Parcel in) {
            return new DynamicComittBean(in);
        }

        @Override
        public DynamicComittBean[] newArray(int size) {
            return new DynamicComittBean[size];
        }
    };
}
