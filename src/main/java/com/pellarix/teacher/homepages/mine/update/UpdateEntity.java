/*
 * Plain holder for an update's title, message, download URL and version string.
 */
package com.pellarix.teacher.homepages.mine.update;

public class UpdateEntity {
    public String title;
    public String message;
    public String url;
    public String ver;
}
