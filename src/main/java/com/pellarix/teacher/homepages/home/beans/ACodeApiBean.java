/*
 * Plain holder for a share URL, a QR code string, an id, an expiry time and a nested appid and
 * path query.
 */
package com.pellarix.teacher.homepages.home.beans;

public class ACodeApiBean {

    public String shareUrl;
    public String qrcode;
    public String id;
    public QueryBean query;
    public String expireTime;

    public static class QueryBean {

        public String appid;
        public String path;
    }
}
