/*
 * Holds one published post as plain public string fields: ids, timestamps, text, type, status and
 * location, with latitude and longitude kept as text. It also carries attached files, a babyList
 * of strings and counts.
 */
package com.pellarix.teacher.homepages.home.beans;

import java.util.List;

public class PublishGradeApiBean {
    
    public String uid;
    public String resid;
    public String ctime;
    public String utime;
    public String gradeId;
    public String text;
    public String type;
    public String status;
    public String province;
    public String city;
    public String area;
    public String address;
    public String latitude;
    public String longitude;
    
    public List<FileListBean> fileList;
    
    public List<String> babyList;
    
    public HomeSchoolApiBean.CountBean count;
    
    
}
