package com.sellelin.somved.api.api_responses;

/**
 * One status of list-statuses: its id and its name.
 */
public class Statuses {
    private String id;
    private String status;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
