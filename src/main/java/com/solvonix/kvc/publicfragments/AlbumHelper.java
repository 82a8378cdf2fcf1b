package com.solvonix.kvc.publicfragments;

import java.io.Serializable;

/**
 * A gallery album (JSON: id, title, description, imagePath, width, height, createdAt
 * "yyyy-MM-dd hh:mm:ss", img_count as text); expanded is the row's state, not JSON.
 */
public class AlbumHelper implements Serializable {

    private int id;
    private String title;
    private String description;
    private String imagePath;
    private int width;
    private int height;
    private String createdAt;
    private String img_count;
    private transient boolean expanded;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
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

    public String getCreatedAt() {
        return createdAt;
    }

    public String getImg_count() {
        return img_count;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
