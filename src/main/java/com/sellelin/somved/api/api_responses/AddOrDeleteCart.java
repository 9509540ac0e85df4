package com.sellelin.somved.api.api_responses;

/**
 * Reply of add-product-to-cart and delete-product-from-cart: a success message when done.
 */
public class AddOrDeleteCart {
    private String success;

    public String getSuccess() {
        return success;
    }
}
