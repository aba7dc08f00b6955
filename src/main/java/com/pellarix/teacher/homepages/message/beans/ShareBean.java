/*
 * Describes one share option as a label plus a drawable resource id; test builds the option list
 * from two flags.
 */
package com.pellarix.teacher.homepages.message.beans;

import com.pellarix.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class ShareBean {
    public String title;
    public int resId ;

    public ShareBean(String title, int resId) {
        this.title = title;
        this.resId = resId;
    }

    /**
     * The first two options always appear. When isNatural is false a download option follows, and
     * a multi-download option is added only if isImageNone is also false. The result therefore has
     * 2, 3 or 4 items.
     */
    public static List<ShareBean> test(boolean isNatural,boolean isImageNone){
        List<ShareBean> list = new ArrayList<>();
        list.add(new ShareBean("微信", R.drawable.dynamic_share_wrchat));
        list.add(new ShareBean("朋友圈", R.drawable.dynamic_share_circle));
        if (!isNatural){
            list.add(new ShareBean("下载", R.drawable.dynamic_share_download));
            if (!isImageNone){
                list.add(new ShareBean("多张下载", R.drawable.dynamic_share_download));
            }
        }
        return list;
    }
}
