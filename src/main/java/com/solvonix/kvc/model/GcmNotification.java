package com.solvonix.kvc.model;

/**
 * A pushed page to open: its URL (token already added) and its title.
 */
public class GcmNotification {

    private final String url;
    private final String title;

    public GcmNotification(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
