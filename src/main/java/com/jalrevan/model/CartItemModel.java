/*
 * Carries one cart line as Gson maps it from JSON: ids for product, category, crust, format,
 * ingredient and cart, three option lists of ItemArrayModel, and quantity and prices, all as
 * strings. Every accessor is a plain get or set with no checks or conversion. It is Serializable,
 * so the whole object can be passed where Java serialization is used.
 */
package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CartItemModel implements Serializable {

    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("text_ingredient")
    @Expose
    private String textIngredient;
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("crust_id")
    @Expose
    private String crustId;
    @SerializedName("product_format_id")
    @Expose
    private String formatId;
    @SerializedName("ingredient_id")
    @Expose
    private String ingredientId;
    /**
     * The three lists below stay null when the JSON lacks their keys, so callers must null-check
     * them before reading.
     */
    @SerializedName("crust_array")
    @Expose
    private List<ItemArrayModel> crustArray = null;
    @SerializedName("product_format_array")
    @Expose
    private List<ItemArrayModel> formatArray = null;
    /**
     * Java serialization of this object also needs ItemArrayModel to be serializable, since these
     * lists are serialized along with it.
     */
    @SerializedName("ingredient_array")
    @Expose
    private List<ItemArrayModel> ingredientArray = null;
    /**
     * Quantity and the prices below are Strings as received; callers must parse them before
     * arithmetic, and parsing a blank or non-numeric value throws NumberFormatException.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("product_price")
    @Expose
    private String productPrice;
    @SerializedName("cart_id")
    @Expose
    private String cartId;
    /**
     * Stored independently of quantity and productPrice; nothing here recomputes it when either
     * setter changes.
     */
    @SerializedName("total_price")
    @Expose
    private String totalPrice;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCrustId() {
        return crustId;
    }

    public void setCrustId(String crustId) {
        this.crustId = crustId;
    }

    public List<ItemArrayModel> getCrustArray() {
        return crustArray;
    }

    /**
     * Setters store the given list reference itself, so later edits to that list show through this
     * object.
     */
    public void setCrustArray(List<ItemArrayModel> crustArray) {
        this.crustArray = crustArray;
    }

    public String getIngredientId() {
        return ingredientId;
    }

    public void setIngredientId(String ingredientId) {
        this.ingredientId = ingredientId;
    }

    public List<ItemArrayModel> getIngredientArray() {
        return ingredientArray;
    }

    public void setIngredientArray(List<ItemArrayModel> ingredientArray) {
        this.ingredientArray = ingredientArray;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTextIngredient() {
        return textIngredient;
    }

    public void setTextIngredient(String textIngredient) {
        this.textIngredient = textIngredient;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getFormatId() {
        return formatId;
    }

    public void setFormatId(String formatId) {
        this.formatId = formatId;
    }

    public List<ItemArrayModel> getFormatArray() {
        return formatArray;
    }

    public void setFormatArray(List<ItemArrayModel> formatArray) {
        this.formatArray = formatArray;
    }
}
