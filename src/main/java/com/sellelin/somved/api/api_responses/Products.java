package com.sellelin.somved.api.api_responses;

/**
 * One product of list-products-for-sale. images is a JSON array of image names, or null.
 */
public class Products {
    private String id;
    private String name;
    private String description;
    private String usage;
    private String images;
    private String rate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUsage() {
        return usage;
    }

    public String getImages() {
        return images;
    }

    public String getRate() {
        return rate;
    }
}
