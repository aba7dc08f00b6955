/*
 * Single-field response whose mobile field carries the phone number sent back by the server.
 */
package com.pellarix.teacher.entity.phone;

/**
 * 手机号验证、修改的返回
 */
public class CheckPhoneBean {

    public String mobile;
}
