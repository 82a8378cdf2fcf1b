package com.solvonix.kvc.publicfragments;

/**
 * The About Us page (JSON: image, imagePath, description as HTML).
 */
public class AboutUsHelper {

    private String image;
    private String imagePath;
    private String description;

    public String getImage() {
        return image;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getDescription() {
        return description;
    }
}
