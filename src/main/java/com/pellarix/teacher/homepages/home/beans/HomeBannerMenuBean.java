/*
 * Declares an empty type with no fields or methods.
 */
package com.pellarix.teacher.homepages.home.beans;

public class HomeBannerMenuBean {

}
