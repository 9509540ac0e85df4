/*
 * Maps the "success" array of a list-statuses reply into Statuses objects, read and replaced
 * through getSuccess and setSuccess.
 */
package com.sellelin.somved.api.api_responses;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    @SerializedName("success")
    private Statuses[] statuses;

    public Statuses[] getSuccess() {
        return statuses;
    }

    public void setSuccess(Statuses[] statuses) {
        this.statuses = statuses;
    }
}
