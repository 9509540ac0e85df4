package com.sellelin.somved.api.api_responses;

/**
 * Reply of create-order: exactly one of success, error or warning is set.
 */
public class PlaceOrderResponse {
    private String success;
    private String error;
    private String warning;

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public String getWarning() {
        return warning;
    }
}
