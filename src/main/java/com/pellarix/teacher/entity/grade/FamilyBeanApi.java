/*
 * Wraps a list of StudentRoleBean entries on top of the fields inherited from MetaBean and moves
 * it through Android Parcels. CREATOR calls the Parcel constructor for each instance.
 */
package com.pellarix.teacher.entity.grade;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellarix.teacher.entity.MetaBean;

import java.util.List;

public class FamilyBeanApi extends MetaBean implements Parcelable {


    public List<StudentRoleBean> contents;

    /**
     * super(in) consumes MetaBean's part of the parcel first, so the student list is read from
     * wherever MetaBean's constructor leaves the position.
     */
    protected FamilyBeanApi(Parcel in) {
        super(in);
        contents = in.createTypedArrayList(StudentRoleBean.CREATOR);
    }

    public FamilyBeanApi(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the list size, or -1 for null, and then calls
        // StudentRoleBean.writeToParcel for each entry.
        dest.writeTypedList(contents);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FamilyBeanApi> CREATOR = new Creator<FamilyBeanApi>() {
        @Override
        public FamilyBeanApi createFromParcel(Parcel in) {
            return new FamilyBeanApi(in);
        }

        @Override
        public FamilyBeanApi[] newArray(int size) {
            return new FamilyBeanApi[size];
        }
    };
}
