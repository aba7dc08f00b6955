/*
 * Gson target for the update response: a status code, a message and a data payload.
 */
package com.pellarix.teacher.update;

public class UpdateResultPoJo {




    public int code;
    public String message;
    public UpdateDataPoJo data;
}
