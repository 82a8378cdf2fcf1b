/*
 * Holds one gallery image's path with its width and height, which stay 0 when never set.
 */
package com.solvonix.kvc.publicfragments;

/**
 * A gallery image (JSON: imagePath, width, height).
 */
public class GalleryHelper {

    private String imagePath;
    private int width;
    private int height;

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
