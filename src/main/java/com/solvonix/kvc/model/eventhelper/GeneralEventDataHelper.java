package com.solvonix.kvc.model.eventhelper;

/**
 * An event's details as sent in "other_details" (JSON: date, title, description, token).
 */
public class GeneralEventDataHelper {

    private String date;
    private String title;
    private String description;
    private String token;

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
