package com.sellelin.somved.api.api_responses;

/**
 * Reply of view-cart: the lines, the total, the budget left after buying them and a warning, which
 * is empty when there is none.
 */
public class ViewCartResponse {
    private Cart[] cart;
    private String total;
    private String budgetRemainingAfterPurchase;
    private String warning;

    public Cart[] getCart() {
        return cart;
    }

    public String getTotal() {
        return total;
    }

    public String getBudgetRemainingAfterPurchase() {
        return budgetRemainingAfterPurchase;
    }

    public String getWarning() {
        return warning;
    }
}
