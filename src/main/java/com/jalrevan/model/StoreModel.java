/*
 * Holds one store's details as Gson reads them: manager id, names, short description, email,
 * images, minimum order, delivery fee and free-delivery thresholds, a discount value and a
 * pre-order text flag, all as Strings. Accessors only get or set, so any numeric or flag meaning
 * is left to callers. Unlike several sibling models it does not implement Serializable, so Java
 * serialization of it fails as is.
 */
package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreModel {

    @SerializedName("manager_id")
    @Expose
    private String managerId;
    /**
     * name and store_name are distinct keys held in separate fields; neither falls back to the
     * other here.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("store_short_description")
    @Expose
    private String storeShortDescription;
    /**
     * Email is stored without any format check.
     */
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * minimum_order, delivery_fee, price_over_delivery_free and store_discount_per arrive as
     * Strings; parse before comparing, since "9" is greater than "10" as a string.
     */
    @SerializedName("minimum_order")
    @Expose
    private String minimumOrder;
    @SerializedName("store_image")
    @Expose
    private String storeImage;
    @SerializedName("profile_image")
    @Expose
    private String profileImage;
    /**
     * Flag kept as the raw String from is_show_preorder_text; no conversion to boolean happens
     * here.
     */
    @SerializedName("is_show_preorder_text")
    @Expose
    private String isShowPreOrderText;
    @SerializedName("store_name")
    @Expose
    private String storeName;
    @SerializedName("price_over_delivery_free")
    @Expose
    private String priceOverDeliveryFree;
    /**
     * Stored as one String from free_shipping_after_price_and_time; this class does not split or
     * parse it.
     */
    @SerializedName("free_shipping_after_price_and_time")
    @Expose
    private String freeShippingAfterPriceAndTime;
    @SerializedName("delivery_fee")
    @Expose
    private String deliveryFee;
    /**
     * Kept exactly as sent; this class applies no discount to any price.
     */
    @SerializedName("store_discount_per")
    @Expose
    private String storeDiscountPer;

    public String getStoreShortDescription() {
        return storeShortDescription;
    }

    public void setStoreShortDescription(String storeShortDescription) {
        this.storeShortDescription = storeShortDescription;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMinimumOrder() {
        return minimumOrder;
    }

    public void setMinimumOrder(String minimumOrder) {
        this.minimumOrder = minimumOrder;
    }

    public String getStoreImage() {
        return storeImage;
    }

    public void setStoreImage(String storeImage) {
        this.storeImage = storeImage;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getIsShowPreOrderText() {
        return isShowPreOrderText;
    }

    public void setIsShowPreOrderText(String isShowPreOrderText) {
        this.isShowPreOrderText = isShowPreOrderText;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getPriceOverDeliveryFree() {
        return priceOverDeliveryFree;
    }

    public void setPriceOverDeliveryFree(String priceOverDeliveryFree) {
        this.priceOverDeliveryFree = priceOverDeliveryFree;
    }

    public String getFreeShippingAfterPriceAndTime() {
        return freeShippingAfterPriceAndTime;
    }

    public void setFreeShippingAfterPriceAndTime(String freeShippingAfterPriceAndTime) {
        this.freeShippingAfterPriceAndTime = freeShippingAfterPriceAndTime;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public String getStoreDiscountPer() {
        return storeDiscountPer;
    }

    public void setStoreDiscountPer(String storeDiscountPer) {
        this.storeDiscountPer = storeDiscountPer;
    }
}
