/*
 * Holds one version record from the update check; UpdateUtils compares code with the installed
 * build's version code.
 */
package com.pellarix.teacher.update;

/**
 * 版本信息：code 为版本号，name 为版本名，content 为更新说明，url 为安装包地址，force 为是否强制更新
 */
public class UpdateDataPoJo {

    public int code;
    public String name;
    public String content;
    public String url;
    public boolean force;
}
