/*
 * Plain holder for a single resid string, with no logic.
 */
package com.pellarix.teacher.homepages.home.beans;

public class ResidApiBean {
    
    public String resid;
}
