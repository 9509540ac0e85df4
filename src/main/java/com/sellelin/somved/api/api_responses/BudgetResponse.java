package com.sellelin.somved.api.api_responses;

import com.google.gson.annotations.SerializedName;

/**
 * Gson wrapper for get-branch-info. The budget stays null when the key is missing.
 */
public class BudgetResponse {
    // The budget arrives under the "success" key
    @SerializedName("success")
    private Budget budget;

    public Budget getBudget() {
        return budget;
    }
}
