/*
 * Models one system notice in a message list: the sender's profile plus a content block whose
 * targetType and targetData name what the notice concerns, such as bindGrade or newUser. The outer
 * bean and its nested Sender, Receiver and TargetData are all Parcelable and nest: the outer bean
 * writes Sender and Receiver, and Receiver writes TargetData, each read back by a Parcel
 * constructor in the same order. getVIewType turns targetType into a numeric view type and stores
 * it in messageType, and filter tells whether two notices point at the same target ids.
 */
package com.pellarix.teacher.homepages.message.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * des :系统消息列表回参
 */
public class MessageSystemListBean implements Parcelable {
    public String sender;
    public int senderId;
    public int targetId;
    public String msgType;
    public String id;
    public long ctime;

    public Sender senderData;
    /**
     * getVIewType reads msgConent without a null check, so it must be set before that method runs
     * while messageType is still 0; filter does check it for null.
     */
    public Receiver msgConent;

    /**
     * request and status are not written to the Parcel, so a copy rebuilt from a Parcel has false
     * and 0 here.
     */
    public boolean request;
    public int status;

    /**
     * Cached view type, where 0 means not yet computed; it is written to the Parcel, so the cached
     * value carries over to the copy.
     */
    public int messageType;

    /**
     * Returns true only when both beans have content with targetData and all five ids match:
     * school, teacher, grade, baby and family; feedId is not compared. For example, two notices
     * with school 3, grade 7 and every other id 0 match even when their senders differ. If content
     * or targetData is missing on either side the result is false, so such a notice does not even
     * match itself.
     */
    public boolean filter(MessageSystemListBean bean) {
        if (this.msgConent == null || this.msgConent.targetData == null) return false;
        if (bean.msgConent == null || bean.msgConent.targetData == null) return false;
        boolean schoolEqual = bean.msgConent.targetData.schoolId == this.msgConent.targetData.schoolId;
        boolean teacherEqual = bean.msgConent.targetData.teacherId == this.msgConent.targetData.teacherId;
        boolean gradeEqual = bean.msgConent.targetData.gradeId == this.msgConent.targetData.gradeId;
        boolean babyEqual = bean.msgConent.targetData.babyId == this.msgConent.targetData.babyId;
        boolean familyEqual = bean.msgConent.targetData.familyId == this.msgConent.targetData.familyId;
        return schoolEqual && teacherEqual && gradeEqual && babyEqual && familyEqual;
    }

    public static final int READ = 0x01;
    public static final int ACCEPT = 0x02;
    public static final int REFUSE = 0x03;


    /**
     * Reads the fields in the order writeToParcel writes them, with messageType last. The nested
     * Parcelables are read with their own class loaders so that their CREATOR fields can be found.
     */
    protected MessageSystemListBean(Parcel in) {
        this.sender = in.readString();
        this.senderId = in.readInt();
        this.targetId = in.readInt();
        this.msgType = in.readString();
        this.id = in.readString();
        this.ctime = in.readLong();
        this.senderData = in.readParcelable(Sender.class.getClassLoader());
        this.msgConent = in.readParcelable(Receiver.class.getClassLoader());
        this.messageType = in.readInt();
    }

    public static final Creator<MessageSystemListBean> CREATOR = new Creator<MessageSystemListBean>() {
        @Override
        public MessageSystemListBean createFromParcel(Parcel in) {
            return new MessageSystemListBean(in);
        }

        @Override
        public MessageSystemListBean[] newArray(int size) {
            return new MessageSystemListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.sender);
        parcel.writeInt(this.senderId);
        parcel.writeInt(this.targetId);
        parcel.writeString(this.msgType);
        parcel.writeString(this.id);
        parcel.writeLong(this.ctime);
        parcel.writeParcelable(this.senderData, i);
        parcel.writeParcelable(this.msgConent, i);
        parcel.writeInt(this.messageType);
    }

    // Maps the message's targetType to a list view type; the result is cached in messageType
    public int getVIewType() {
        // A nonzero cached value is returned at once, so a later change to targetType is never
        // picked up.
        if (messageType != 0) {
            return messageType;
        }
        // The checks run one after another with no else. Each sets a distinct code, except
        // schoolAdmin and text, which both give 17. An unknown or null targetType leaves 0, so for
        // such a notice the lookup runs again on every call. Example: bindGrade sets 12, and the
        // next call returns 12 from the cache.
        if ("bindGrade".equals(msgConent.targetType)) {
            messageType = 12;
        }
        if ("bindSchool".equals(msgConent.targetType)) {
            messageType = 11;
        }
        if ("bindFamily".equals(msgConent.targetType)) {
            messageType = 13;
        }
        if ("newUser".equals(msgConent.targetType)) {
            messageType = 15;
        }
        if ("gradeAdmin".equals(msgConent.targetType)) {
            messageType = 16;
        }
        if ("schoolAdmin".equals(msgConent.targetType)) {
            messageType = 17;
        }
        if ("text".equals(msgConent.targetType)) {
            messageType = 17;
        }
        return messageType;
    }


    /**
     * Ids of the school, teacher, grade, baby and family a notice points to, plus a feed id;
     * filter compares all of them except feedId. Its only constructor reads from a Parcel.
     */
    public static class TargetData implements Parcelable {
        public int schoolId;
        public int teacherId;
        public int gradeId;
        public int babyId;
        public int familyId;
        public int feedId;

        protected TargetData(Parcel in) {
            this.schoolId = in.readInt();
            this.teacherId = in.readInt();
            this.gradeId = in.readInt();
            this.babyId = in.readInt();
            this.familyId = in.readInt();
            this.feedId = in.readInt();
        }

        public static final Creator<TargetData> CREATOR = new Creator<TargetData>() {
            @Override
            public TargetData createFromParcel(Parcel in) {
                return new TargetData(in);
            }

            @Override
            public TargetData[] newArray(int size) {
                return new TargetData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.schoolId);
            parcel.writeInt(this.teacherId);
            parcel.writeInt(this.gradeId);
            parcel.writeInt(this.babyId);
            parcel.writeInt(this.familyId);
            parcel.writeInt(this.feedId);
        }
    }


    /**
     * Body of a notice: display text, avatar and cover, plus the targetType and targetData that
     * getVIewType and filter inspect.
     */
    public static class Receiver implements Parcelable {
        public String message;
        public String avatar;
        public String desc;
        public String title;
        public String targetType;
        public TargetData targetData;
        public String cover;

        protected Receiver(Parcel in) {
            this.message = in.readString();
            this.avatar = in.readString();
            this.desc = in.readString();
            this.title = in.readString();
            this.targetType = in.readString();
            // A targetData written as null by writeParcelable comes back as null here, which
            // filter has to allow for.
            this.targetData = in.readParcelable(TargetData.class.getClassLoader());
            this.cover = in.readString();
        }

        public static final Creator<Receiver> CREATOR = new Creator<Receiver>() {
            @Override
            public Receiver createFromParcel(Parcel in) {
                return new Receiver(in);
            }

            @Override
            public Receiver[] newArray(int size) {
                return new Receiver[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.message);
            parcel.writeString(this.avatar);
            parcel.writeString(this.desc);
            parcel.writeString(this.title);
            parcel.writeString(this.targetType);
            parcel.writeParcelable(this.targetData, i);
            parcel.writeString(this.cover);
        }
    }


    /**
     * Profile of the user who sent the notice; here ctime is a string, unlike the long ctime of
     * the outer bean.
     */
    public static class Sender implements Parcelable {
        public int gender;
        public int uid;
        public String nickname;
        public String avatar;
        public String ctime;
        public String gmtTime;
        public String mobile;

        /**
         * Reads the fields in the same order that Sender.writeToParcel writes them.
         */
        protected Sender(Parcel in) {
            this.gender = in.readInt();
            this.uid = in.readInt();
            this.nickname = in.readString();
            this.avatar = in.readString();
            this.ctime = in.readString();
            this.gmtTime = in.readString();
            this.mobile = in.readString();
        }

        public static final Creator<Sender> CREATOR = new Creator<Sender>() {
            @Override
            public Sender createFromParcel(Parcel in) {
                return new Sender(in);
            }

            @Override
            public Sender[] newArray(int size) {
                return new Sender[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.gender);
            parcel.writeInt(this.uid);
            parcel.writeString(this.nickname);
            parcel.writeString(this.avatar);
            parcel.writeString(this.ctime);
            parcel.writeString(this.gmtTime);
            parcel.writeString(this.mobile);
        }
    }

}
