/*
 * Plain holder for an organisation entry's icon URL, title and subtitle, with a static builder
 * that returns a filled list.
 */
package com.pellarix.teacher.homepages.home.beans;

import java.util.ArrayList;

public class JiGouBean {
    public String icon;
    public String title;
    public String subTitle;

    /**
     * Returns twenty beans that share the same icon and subtitle, and each title appends the index
     * 0 to 19 to a fixed prefix.
     */
    public static ArrayList<JiGouBean> test(){
        ArrayList<JiGouBean> beanArrayList = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            JiGouBean bean = new JiGouBean();
            bean.icon = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&" +
                    "sec=1576476608039&di=66551bbb4f081fc018599f7847a52f34&imgtype=0&" +
                    "src=http%3A%2F%2Fpic.51yuansu.com%2Fpic3%2Fcover%2F02%2F43%2F83%2F59e513d481251_610.jpg";
            bean.title = "机构"+i;
            bean.subTitle = "七彩晨艺术培训中心";
            beanArrayList.add(bean);
        }
        return beanArrayList;

    }

}
