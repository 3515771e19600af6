/*
 * Holds the status, title and message Gson decodes from an API error body; each one is null when
 * absent.
 */
package com.belravel.concessions.core.data.model.response;

/**
 * The error body of the concessions API.
 */
public class GenericResponse {

    private String status;
    private String title;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
