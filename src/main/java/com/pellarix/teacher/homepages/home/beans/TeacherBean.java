/*
 * Teacher record plus two static tables that turn relation codes into Chinese display labels, one
 * for school-level relations and one for class-level ones. Each table has a forward lookup by code
 * and a reverse lookup by label. Unknown codes map to the label stored under OTHER, and unknown
 * labels map to the code OTHER. Instances compare equal by uid alone and cross process boundaries
 * through a Parcel in a fixed field order.
 */
package com.pellarix.teacher.homepages.home.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TeacherBean implements Parcelable {
    
    /**
     * DUTY_ROOT holds the string MASTER, not ROOT; the DUTY values are plain codes with no lookup
     * table here.
     */
    public static final String DUTY_ROOT = "MASTER";
    public static final String DUTY_TEACHER = "TEACHER";
    public static final String DUTY_ASSISTANT = "ASSISTANT";
    public static final String DUTY_OTHER = "OTHER";
    
    /**'ROOT','ADMIN',VIEW,'PUBLISH'**/
    public static final String ROLE_ROOT = "ROOT";
    public static final String ROLE_ADMIN = "ADMIN";
    public static final String ROLE_PUBLISH = "PUBLISH";
    public static final String ROLE_VIEW = "VIEW";
    
    /**
     * Filled by an instance initializer on an anonymous HashMap subclass. The map is public,
     * static and mutable, so entries put by other code change every lookup below.
     */
    public static Map<String, String> SCHOOL_RELATION = new HashMap<String, String>() {
        {
            put("SCHOOL_MASTER", "校长");
            put("VICE_CHANCELLOR", "副校长");
            put("PRINCIPAL", "园长");
            put("DEPUTY_PARKMASTER", "副园长");
            put("DEAN", "教务主任");
            put("INSTRUCTOR", "授课老师");
            put("ASSISTANT", "助教老师");
            put("OTHER", "其他");
        }
    };
    
    public static Map<String, String> GRADE_RELATION = new HashMap<String, String>() {
        {
            put("HEAD_TEACHER", "班主任");
            put("BISHOP", "主教");
            put("TEACHING_ASSISTANT", "助教");
            put("TEACHER", "老师");
            put("FOREIGN_TEACHER", "外教");
            put("OTHER", "其他");
        }
    };
    
    /**
     * 根据key 查看value
     **/
    public static String getSchoolRelationByKey(String key) {
        // An unknown or null key returns the same label that OTHER maps to, so callers always get
        // a displayable string.
        if (SCHOOL_RELATION.containsKey(key)) {
            return SCHOOL_RELATION.get(key);
        } else {
            return "其他";
        }
    }
    
    /**
     * 根据value 查看key
     **/
    public static String getSchoolRelationKeyByValue(String value) {
        // Linear scan of the entries. All labels are distinct, so HashMap's unspecified iteration
        // order cannot change the result. A label not in the table, including null, gives OTHER.
        Iterator<Map.Entry<String, String>> iterator = SCHOOL_RELATION.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            if (entry.getValue().equals(value)) {
                return key;
            }
        }
        return "OTHER";
    }
    
    
    /**
     * 根据key 查看value
     **/
    public static String getGradeRelationByKey(String key) {
        // Same fallback as the school table: "DEAN" is not a class code, so here it returns the
        // OTHER label.
        if (GRADE_RELATION.containsKey(key)) {
            return GRADE_RELATION.get(key);
        } else {
            return "其他";
        }
    }
    
    /**
     * 根据value 查看key
     **/
    public static String getGradeRelationKeyByValue(String value) {
        // Round-tripping an unknown code ends at OTHER: getGradeRelationByKey("X") yields the
        // OTHER label, and looking that label up gives OTHER.
        Iterator<Map.Entry<String, String>> iterator = GRADE_RELATION.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            if (entry.getValue().equals(value)) {
                return key;
            }
        }
        return "OTHER";
    }
    
    
    public String uid;
    public String ctime;
    public String gmtTime;
    public String nickname;
    public String mobile;
    public String gender;
    public String avatar;
    /**
     * Written to the Parcel as a nested Parcelable, last after the string fields.
     */
    public HomeSchoolApiBean.RelationBean relation;
    
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof TeacherBean))
            return false;
        TeacherBean other = (TeacherBean) obj;

        // Only uid is compared, so List.contains or remove finds a teacher by id even when other
        // fields differ; uid must be non-null on the receiver.
        return uid.equals(other.uid);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor one for one, with relation last on both
        // sides.
        dest.writeString(this.avatar);
        dest.writeString(this.ctime);
        dest.writeString(this.gender);
        dest.writeString(this.gmtTime);
        dest.writeString(this.mobile);
        dest.writeString(this.nickname);
        dest.writeString(this.uid);
        dest.writeParcelable(this.relation, flags);
    }
    
    public TeacherBean() {
    }
    
    protected TeacherBean(Parcel in) {
        this.avatar = in.readString();
        this.ctime = in.readString();
        this.gender = in.readString();
        this.gmtTime = in.readString();
        this.mobile = in.readString();
        this.nickname = in.readString();
        this.uid = in.readString();
        this.relation = in.readParcelable(HomeSchoolApiBean.RelationBean.class.getClassLoader());
    }
    
    public static final Parcelable.Creator<TeacherBean> CREATOR = new Parcelable.Creator<TeacherBean>() {
        @Override
        public TeacherBean createFromParcel(Parcel source) {
            return new TeacherBean(source);
        }
        
        @Override
        public TeacherBean[] newArray(int size) {
            return new TeacherBean[size];
        }
    };
}
