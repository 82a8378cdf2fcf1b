/*
 * Holds one service or facility entry as four strings that are only read through getters; nothing
 * in the class sets them, so they stay null until set from outside.
 */
package com.solvonix.kvc.publicfragments;

/**
 * A service or facility (JSON: title, description, image, imagePath).
 */
public class Service {

    private String title;
    private String description;
    private String image;
    private String imagePath;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getImagePath() {
        return imagePath;
    }
}
