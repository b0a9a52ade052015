package com.cyvatix.androidupnpdemo.entity;

/** The outcome of a control action sent to a device: a message, and the error text when it failed. */
public class ControlResponse {
    private final String message;

    public ControlResponse(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
