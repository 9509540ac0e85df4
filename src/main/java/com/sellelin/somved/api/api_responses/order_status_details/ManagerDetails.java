package com.sellelin.somved.api.api_responses.order_status_details;

/**
 * Part of a view-order-details reply; only the name is read.
 */
public class ManagerDetails {
    private String name;

    public String getName() {
        return name;
    }
}
