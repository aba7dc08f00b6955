/*
 * Carries one like entry, a user id and a nickname, through Android Parcels, so that lists of it
 * can be nested in DynamicComittBean with writeTypedList and createTypedArrayList.
 */
package com.pellarix.teacher.entity.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

public class LikeListBean  implements Parcelable {
   public String userId;
   public String nickName;
   public LikeListBean(){

   }

    /**
     * Reads userId before nickName, the order writeToParcel uses. Either may come back null if it
     * was null when written.
     */
    protected LikeListBean(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LikeListBean> CREATOR = new Creator<LikeListBean>() {
        @Override
        public LikeListBean createFromParcel(Parcel in) {
            return new LikeListBean(in);
        }

        @Override
        public LikeListBean[] newArray(int size) {
            return new LikeListBean[size];
        }
    };
}
