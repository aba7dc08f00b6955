/*
 * Holds a wxacode string with its expireTime and id, plus a nested WxInfoBean carrying appid and
 * path.
 */
package com.pellarix.teacher.homepages.home.beans;

public class WxACodeApiBean {
    
    public String wxacode;
    public String expireTime;
    public String id;
    public WxInfoBean wxInfo;
    
    public static class WxInfoBean {
        
        public String appid;
        public String path;
    }
}
