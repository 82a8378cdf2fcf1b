package com.solvonix.kvc.publicfragments;

/**
 * An executive or programme tab (JSON: designation, image, imagePath, message as HTML).
 */
public class Executive {

    private String designation;
    private String image;
    private String imagePath;
    private String message;

    public String getDesignation() {
        return designation;
    }

    public String getImage() {
        return image;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMessage() {
        return message;
    }
}
