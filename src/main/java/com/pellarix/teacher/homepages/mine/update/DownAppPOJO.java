/*
 * Holds one update or download description, including URL, version, install mode and a per-store
 * flag string, and serialises itself to JSON with Gson in toString.
 */
package com.pellarix.teacher.homepages.mine.update;

import com.google.gson.Gson;

public class DownAppPOJO {
	/**
	 * 强制更新
	 */
	public static final String TYPE_FORCE = "force";
	/**
	 * 后台下载，强行更新
	 */
	public static final String TYPE_FORCE2 = "force2";
	/**
	 * 手动升级
	 */
	public static final String TYPE_MANUAL = "manual";

	public String AppName="额外app";//下载内容
	public String url;//下载地址
	public String notification;//通知栏描述
	public String type;// 下载方式
	public String version_name;
	public int version_code;
	public long ctime;
	public boolean third;
	public String markets;// 方式：第三方商城组成的字符串（1111，1110，0000）
	public String md5;
	public String file;
	/**
	 * isForce is true for both force and force2 because it tests the prefix. All three checks
	 * require type to be non-null.
	 */
	public boolean isForce() {
		return type.startsWith("force");
	}

	public boolean isForce2() {
		return type.equals(TYPE_FORCE2);
	}

	public boolean isManual() {
		return type.equals(TYPE_MANUAL);
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
