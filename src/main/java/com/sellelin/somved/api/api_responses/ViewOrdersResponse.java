/*
 * Maps the "success" array of a view-orders reply into Sales rows; getSales reads it and
 * setSuccess replaces it.
 */
package com.sellelin.somved.api.api_responses;

import com.google.gson.annotations.SerializedName;

public class ViewOrdersResponse {
    @SerializedName("success")
    private Sales[] sales;

    public Sales[] getSales() {
        return sales;
    }

    public void setSuccess(Sales[] sales) {
        this.sales = sales;
    }
}
