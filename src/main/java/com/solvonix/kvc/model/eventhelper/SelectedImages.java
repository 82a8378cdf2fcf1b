package com.solvonix.kvc.model.eventhelper;

/**
 * One image as Base64 text (JSON: img).
 */
public class SelectedImages {

    private String img;

    public void setImg(String img) {
        this.img = img;
    }
}
