/*
 * Holds one product as Gson parses it, with scalar fields kept as text and three nested lists of
 * ingredient, crust and format entries. The list getters return the lists themselves, not copies.
 * An entry changed through its own setters is therefore changed for every holder of this same
 * product. Java serialization reaches the nested entries because Gson fills List fields with
 * ArrayList and each element class is Serializable.
 */
package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A product with its ingredients, crusts and formats. The three lists stay null when their key is absent.
 */
public class ProductDetailModel implements Serializable {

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
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Both favourite values are read-only text; this class does not link one to the other.
     */
    @SerializedName("is_favourite")
    @Expose
    private String isFavourite;
    @SerializedName("favourite_id")
    @Expose
    private String favouriteId;
    /**
     * Gson overwrites this null only when the key is present, so all three list getters can return
     * null and callers must check before iterating.
     */
    @SerializedName("product_ingredient_list")
    @Expose
    private List<ProductIngredientList> productIngredientList = null;
    @SerializedName("product_crust_list")
    @Expose
    private List<ProductCrustList> productCrustList = null;
    @SerializedName("product_format_list")
    @Expose
    private List<ProductFormatList> productFormatList = null;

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

    /**
     * Price is the only scalar that can be replaced after parsing, and it changes only this
     * instance.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public String getIsFavourite() {
        return isFavourite;
    }

    public String getFavouriteId() {
        return favouriteId;
    }

    public List<ProductIngredientList> getProductIngredientList() {
        return productIngredientList;
    }

    public List<ProductCrustList> getProductCrustList() {
        return productCrustList;
    }

    public List<ProductFormatList> getProductFormatList() {
        return productFormatList;
    }
}
