/*
 * Plain holder for an organization's id, name, master name, mobile, address and list of types. The
 * fields are public, and the few accessors just read or assign them.
 */
package com.pellarix.teacher.entity;

import java.util.List;

/**
 * 机构信息（入驻申请与机构详情）
 */
public class OrganApplyListBean {

    public String orgId;
    public String name;
    public String masterName;
    public String mobile;
    public String address;
    /**
     * Null until assigned; the constructor sets no field.
     */
    public List<OrganTypeBean> orgType;

    public OrganApplyListBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
