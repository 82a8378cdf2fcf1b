package com.solvonix.kvc.publicfragments;

/**
 * A dashboard banner slide (JSON: shortDesc, imagePath, url).
 */
public class BannerHelper {

    private String shortDesc;
    private String imagePath;
    private String url;

    public String getShortDesc() {
        return shortDesc;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getUrl() {
        return url;
    }
}
