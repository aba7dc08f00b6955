package com.pellarix.teacher.net.entity;

/**
 *
 * <p>
 * Description:  net repository层 entity model 基类
 * <p>
 */

public class ApiResultEntity<T> {


    public int code;

    public String message;

    public T data;
    public String msg;


    /**
     * ApiDefaultMapFunc reads this flag. False turns the whole response into an ApiException.
     */
    public boolean success;


 }
