/*
 * Holds one product row as Gson parses it from the product_id, category_id, name, description,
 * price and image keys; missing keys give null. Everything is text, so price needs parsing before
 * arithmetic. setPrice replaces the price on this instance, while the other fields stay read-only.
 */
package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One product row of a product list. price is numeric text.
 */
public class ProductListModel implements Serializable {

    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * The image value is kept as the raw string from the service; no URL handling happens here.
     */
    @SerializedName("image")
    @Expose
    private String image;

    public String getProductId() {
        return productId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }
}
