/*
 * Holds one absent student's name, icon, id, absence type code and extra info, and carries them
 * through Android Parcels. getReasonType turns a stored type code into its Chinese display label,
 * using the static ERT_ constants as the codes it compares against.
 */
package com.pellarix.teacher.entity.grade;

import android.os.Parcel;
import android.os.Parcelable;

public class StuAbsBean implements Parcelable {
    public static String ERT_LEAVE_TYPE = "ERT_LEAVE_TYPE";//请假
    public static String ERT_LATE_TYPE = "ERT_LATE_TYPE";//迟到
    public static String ERT_ABSENTEEISM_TYPE = "ERT_ABSENTEEISM_TYPE";//旷课
    public static String ERT_OTHER_TYPE = "ERT_OTHER_TYPE";//其他
    public static String ERT_BLANK_TYPE = "ERT_BLANK_TYPE";//空白

    public String stuName;
    public String stuIcon;
    public String stuId;
    /**
     * Labelled by getReasonType. Values other than the four matched codes display as an empty
     * string.
     */
    public String reasonType;//缺勤类型
    public String infos;

    /**
     * Calls equals on each constant rather than on type, so a null type does not throw. Null,
     * ERT_BLANK_TYPE and any unknown code all fall through to an empty string. For example,
     * "ERT_LATE_TYPE" gives 迟到, while "ERT_BLANK_TYPE" gives "".
     */
    public static String getReasonType(String type) {
        if (ERT_LEAVE_TYPE.equals(type)) {
            return "请假";
        } else if (ERT_LATE_TYPE.equals(type)) {
            return "迟到";
        } else if (ERT_ABSENTEEISM_TYPE.equals(type)) {
            return "旷课";
        } else if (ERT_OTHER_TYPE.equals(type)) {
            return "其他";
        }
        return "";
    }

    /**
     * infos is read before reasonType, matching writeToParcel, even though the fields are declared
     * the other way round.
     */
    protected StuAbsBean(Parcel in) {
        stuName = in.readString();
        stuIcon = in.readString();
        stuId = in.readString();
        infos = in.readString();
        reasonType = in.readString();
    }

    public StuAbsBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stuName);
        dest.writeString(stuIcon);
        dest.writeString(stuId);
        dest.writeString(infos);
        dest.writeString(reasonType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StuAbsBean> CREATOR = new Creator<StuAbsBean>() {
        @Override
        public StuAbsBean createFromParcel(Parcel in) {
            return new StuAbsBean(in);
        }

        @Override
        public StuAbsBean[] newArray(int size) {
            return new StuAbsBean[size];
        }
    };
}
