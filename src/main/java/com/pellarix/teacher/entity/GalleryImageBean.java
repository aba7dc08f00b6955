package com.pellarix.teacher.entity;

/**
 * Holds an image's src and filePath as public fields, both starting null.
 */
public class GalleryImageBean {
    public String src;
    public String filePath;

    public GalleryImageBean() {
    }
}
