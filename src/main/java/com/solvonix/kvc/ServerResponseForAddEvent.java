package com.solvonix.kvc;

/**
 * The portal's answer to a post (JSON: status, message).
 */
public class ServerResponseForAddEvent {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
