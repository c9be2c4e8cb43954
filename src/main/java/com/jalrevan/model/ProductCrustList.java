/*
 * Represents one crust choice parsed by Gson from the product_crust_id, name, price, is_set and
 * is_assign keys. The values are strings, null when absent. Price and is_set can be read and
 * overwritten on the instance held in a product's crust list, so every holder of that list sees
 * the change. is_assign can only be written.
 */
package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One crust of a product. is_set / is_assign are "0" or "1".
 */
public class ProductCrustList implements Serializable {

    @SerializedName("product_crust_id")
    @Expose
    private String productCrustId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("is_set")
    @Expose
    private String isSet;
    @SerializedName("is_assign")
    @Expose
    private String isAssign;

    public String getProductCrustId() {
        return productCrustId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIsSet() {
        return isSet;
    }

    public void setIsSet(String isSet) {
        this.isSet = isSet;
    }

    public void setIsAssign(String isAssign) {
        this.isAssign = isAssign;
    }
}
