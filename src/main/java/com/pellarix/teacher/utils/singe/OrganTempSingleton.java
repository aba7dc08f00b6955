/*
 * Keeps one OrganApplyListBean in a lazily created, process-wide instance, so every caller of
 * getInstance reads and replaces the same bean.
 */
package com.pellarix.teacher.utils.singe;

import com.pellarix.teacher.entity.OrganApplyListBean;

public class OrganTempSingleton {
    private OrganTempSingleton() {
    }

    private static OrganTempSingleton singleton = null;

    public static OrganTempSingleton getInstance() {
        if (singleton == null) {
            synchronized (OrganTempSingleton.class) {
                if (singleton == null) {
                    singleton = new OrganTempSingleton();
                }
            }
        }
        return singleton;
    }

    /**
     * Starts as an empty bean, so reads are non-null until a caller stores null through the setter
     * or this public field.
     */
    public OrganApplyListBean mOrganApplyListBean = new OrganApplyListBean();

    public OrganApplyListBean getmOrganApplyListBean() {
        return mOrganApplyListBean;
    }

    public void setmOrganApplyListBean(OrganApplyListBean mOrganApplyListBean) {
        this.mOrganApplyListBean = mOrganApplyListBean;
    }
}
