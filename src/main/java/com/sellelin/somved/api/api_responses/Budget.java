package com.sellelin.somved.api.api_responses;

/**
 * The branch's budget in a get-branch-info reply, as text.
 */
public class Budget {
    private String budget;

    public String getBudget() {
        return budget;
    }
}
