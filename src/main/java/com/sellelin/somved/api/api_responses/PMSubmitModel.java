package com.sellelin.somved.api.api_responses;

/**
 * Reply of the approve, reject, fulfil and activate calls: a success or an error message.
 */
public class PMSubmitModel {
    private String success;
    private String error;

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
