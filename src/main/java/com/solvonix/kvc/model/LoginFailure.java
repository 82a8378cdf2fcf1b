package com.solvonix.kvc.model;

/**
 * A refused login: the server's status and its reason for the user.
 */
public class LoginFailure {

    private final String status;
    private final String reason;

    public LoginFailure(String status, String reason) {
        this.status = status;
        this.reason = reason;
    }

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
