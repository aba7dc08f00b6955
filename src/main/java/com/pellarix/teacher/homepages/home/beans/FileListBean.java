/*
 * Holds a file record's ids and times, plus a nested FileBean with its data string, its type and
 * an integer width and height.
 */
package com.pellarix.teacher.homepages.home.beans;

public class FileListBean {

    public String gradeId;
    public String ctime;
    public FileBean file;
    public String resid;
    public String type;
    public String uid;
    public String utime;

    public static class FileBean {

        public String data;
        public String type;
        public int width;
        public int height;
    }
}
