package com.sellelin.somved.api.api_responses;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of list-products-for-sale. The page of products arrives under success.
 */
public class ListAllProductsResponse {
    @SerializedName("success")
    private Products[] products;

    public Products[] getProducts() {
        return products;
    }
}
