// Stand-in for Firebase's RemoteMessage: a push message's sender, data payload and optional notification part.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    /**
     * Holds only a body; Firebase's Notification also carries a title and other fields, and its
     * callers cannot construct one.
     */
    public static final class Notification {
        private final String body;

        public Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * Builds a message from sender, data and notification directly, unlike Firebase's class, whose
     * constructor takes a Bundle.
     */
    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }
}
