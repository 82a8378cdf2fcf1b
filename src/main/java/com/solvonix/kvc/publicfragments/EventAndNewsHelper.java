/*
 * Read-only holder for one news or event item. Being Serializable, it can be put into a Bundle
 * whole, and all its fields are Strings or ints, which serialize without extra work.
 */
package com.solvonix.kvc.publicfragments;

import java.io.Serializable;

/**
 * A news or event item (JSON: title, description, publishedDate "yyyy-MM-dd...", image,
 * imagePath, width, height).
 */
public class EventAndNewsHelper implements Serializable {

    private String title;
    private String description;
    private String publishedDate;
    private String image;
    private String imagePath;
    /**
     * Width and height are ints, so they read 0 when never set, never null.
     */
    private int width;
    private int height;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public String getImage() {
        return image;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
