/*
 * Runtime exception carrying an API error code, built either from a server code and message or
 * from a caught Throwable. getMessage prefers the message field and falls back to the superclass
 * message when that field is empty.
 */
package com.pellarix.teacher.net.api;

import android.content.Context;
import android.text.TextUtils;

import java.net.UnknownHostException;

/**
 * <pre>
 *     desc   : 错误异常捕获
 * </pre>
 */

public class ApiException extends RuntimeException {


    public  boolean  isNeedChangeIP=false;


    /*** 最基础的服务器错误*/
    public static final int UNKNOWN = 0;

    /*** 没有网络的情况  */
    public static final int NOT_NET = -1;

    /*** 连接超时 */
    public static final int TIMEOUT = -2;

    /*** SSL证书验证失败 */
    public static final int SSL_ERROR = -3;

    /*** 网络异常  */
    public static final int NET_ERROR = -4;

    public static final int JSON_ERROR = -5;


    /**
     * 没有使用权限
     */
    public static final int PERMISSION = -6;

    private int code;
    private String codeString;
    private String message;




    public int getCode() {
        return code;
    }

    public String getCodeString() {
        return codeString;
    }
    @Override
    public String getMessage() {
        if (TextUtils.isEmpty(message)) {
            return super.getMessage();
        }
        return message;
    }
    /**
     * Sets only the superclass message, so getMessage returns it through the fallback: new
     * ApiException(500, "err").getMessage() gives "err".
     */
    public ApiException(int resultCode, String message) {
        super(message);
        this.code = resultCode;
    }

    /**
     * Only UnknownHostException gets a code, NET_ERROR. Any other Throwable leaves code at 0
     * (UNKNOWN) and copies its message, while the superclass message stays null.
     */
    public ApiException(Throwable e, Context context) {
        handle(e,context);
    }

    private void handle(Throwable throwable, Context context) {
        if (throwable instanceof UnknownHostException) {
            code = NET_ERROR;
            codeString = UnknownHostException.class.getSimpleName();
            message = "网络异常，重新检查网络试试";
        }  else {
            message = throwable.getMessage();

        }

    }


}
