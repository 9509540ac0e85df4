package com.sellelin.somved.api.api_responses.order_status_details;

import com.google.gson.annotations.SerializedName;

/**
 * The model class for storing data returned after a successful response to "/view-order-details"
 */
public class StatusDetailsResponse {
    /**
     * The single order's details arrive under success. The field is null when the key is absent.
     */
    @SerializedName("success")
    private SalesDetails success;

    public SalesDetails getSuccess() {
        return success;
    }

    public void setSuccess(SalesDetails success) {
        this.success = success;
    }
}
