package com.pellarix.teacher.appconst;

public class Const {

    /**
     * Local asset pages loaded by URL, not fetched over the network.
     */
    public static final String API_USER_PROTOCOL = "file:///android_asset/htmls/user/user_proc.html";
    public static final String API_USER_PRIVATE = "file:///android_asset/htmls/user/cy_private.html";
    public static final String API_CHILD_PROTOCOL = "file:///android_asset/htmls/child/child.html";
}
