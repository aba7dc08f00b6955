/*
 * Shared constants for the mine screens: integer request and type codes, the asset URLs of two
 * local HTML pages, and strings naming media types.
 */
package com.pellarix.teacher.homepages.mine;

public class Const {
    /**
     * TAKE_PIC, SELECT_PIC, FULLSCREEN_PIC, NICKNAME_MODIFY and LOGOUT hold the distinct values 1
     * to 5; the TYPE codes take 11 to 17.
     */
    public static final int TAKE_PIC = 1;
    public static final int SELECT_PIC = 2;
    public static final int NICKNAME_MODIFY = 4;
    public static final int LOGOUT = 5;

    public static final String API_USER_PROTOCOL = "file:///android_asset/htmls/user/user.html";
    public static final String API_CHILD_PROTOCOL = "file:///android_asset/htmls/child/child.html";

    public static final int TYPE_SCHOOL_ADMIN = 17;
    public static final int TYPE_GRADE_ADMIN = 16;
    public static final int TYPE_CREATE = 15;
    public static final int TYPE_INFO = 14;
    public static final int TYPE_INVITE_TO_CLASS = 12; // 邀请到班级主
    public static final int TYPE_INVITE_TO_SCHOOL = 11; // 邀请到全校主
    public static final int TYPE_STUDENT_INVITE_TO_CLASS = 13; // 学生邀请到班级
    public static final int FULLSCREEN_PIC = 3; //全屏显示图片

    public static final String IMAGE = "image";
    /**
     * VIDEO and VIDEO2 are different strings, so an equality check against one never matches the
     * other.
     */
    public static final String VIDEO = "vedio";
    public static final String VIDEO2 = "video";
}
