/*
 * Holds relatives as BabyInfo entries, each with identity strings and a nested BabyRelation
 * record.
 */
package com.pellarix.teacher.homepages.dynamic.beans;

import java.util.List;

public class StudentInfoPOJO {


    public List<BabyInfo> relatives;

    public static class BabyInfo {
        public String uid;
        public String mobile;
        public String nickname;
        public String avatar;
        public String ctime;
        public String gmtTime;
        public int gender;
        public BabyRelation relation;
    }

    public static class BabyRelation {
        public String id;
        public String uid;
        public String name;
        public String targetId;
        /**
         * babyId is the only numeric field here; every other BabyRelation field, including both
         * time fields, is a string.
         */
        public int babyId;
        public String role;
        public String status;
        public String ctime;
        public String utime;
        public String relation;
        public String relationName;
    }
}
