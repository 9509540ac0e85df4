package com.sellelin.somved.api.api_responses;

/**
 * One cart line in a view-cart reply. images is a JSON array of image names; price is null for a
 * product without a price.
 */
public class Cart {
    private String cartItemId;
    private String product_id;
    private String name;
    private String description;
    private String images;
    private String quantity;
    private String basePrice;
    private String price;

    public String getCartItemId() {
        return cartItemId;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImages() {
        return images;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public String getPrice() {
        return price;
    }
}
