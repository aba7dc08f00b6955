package com.pellarix.teacher.entity;

/**
 * Pairs a name with an int imageId, set together by the two-argument constructor or left unset.
 */
public class GalleryTextBean {
    public String name;
    public int imageId;

    public GalleryTextBean() {
    }

    public GalleryTextBean(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }
}
