package com.solvonix.kvc.model.eventhelper;

import java.util.List;

/**
 * The images sent with an event (JSON: imagesList).
 */
public class ImageHelper {

    private List<SelectedImages> imagesList;

    public void setImagesList(List<SelectedImages> imagesList) {
        this.imagesList = imagesList;
    }
}
