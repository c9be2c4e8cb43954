/*
 * Holds one store's settings as Gson maps them from JSON, one String field per key, null when a
 * key is missing. Nothing here converts or checks values. Amounts such as minimum_order and flags
 * such as is_show_preorder_text arrive as text and must be parsed where they are used. There are
 * no setters, so the record is read-only after parsing, and Serializable lets it be passed in an
 * Intent or Bundle.
 */
package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A store's (manager's) details: minimum order, opening hours, contact and loyalty settings. Prices and counts are numeric text.
 */
public class ManagerDetail implements Serializable {

    @SerializedName("manager_id")
    @Expose
    private String managerId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("opening_hour")
    @Expose
    private String openingHour;
    /**
     * A JSON number under this key or any other numeric key still lands here as text, because
     * Gson's String adapter accepts numbers. Parsing it therefore has to handle null and
     * non-numeric input.
     */
    @SerializedName("minimum_order")
    @Expose
    private String minimumOrder;
    @SerializedName("is_show_preorder_text")
    @Expose
    private String isShowPreorderText;
    @SerializedName("number_of_items")
    @Expose
    private String numberOfItems;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("privacy_path")
    @Expose
    private String privacyPath;
    @SerializedName("is_checkout_store")
    @Expose
    private String isCheckoutStore;
    /**
     * The loyalty point count and reward name are separate raw values; this class does not tie one
     * to the other.
     */
    @SerializedName("loyalty_number_of_point")
    @Expose
    private String loyaltyNumberOfPoint;
    @SerializedName("loyalty_reward_name")
    @Expose
    private String loyaltyRewardName;
    @SerializedName("password_string_title")
    @Expose
    private String passwordStringTitle;
    /**
     * delivery_free_time and price_over_delivery_free are kept as independent strings with no
     * conversion or cross-check here.
     */
    @SerializedName("delivery_free_time")
    @Expose
    private String deliveryFreeTime;
    @SerializedName("price_over_delivery_free")
    @Expose
    private String priceOverDeliveryFree;

    public String getManagerId() {
        return managerId;
    }

    public String getName() {
        return name;
    }

    public String getOpeningHour() {
        return openingHour;
    }

    public String getMinimumOrder() {
        return minimumOrder;
    }

    public String getIsShowPreorderText() {
        return isShowPreorderText;
    }

    public String getNumberOfItems() {
        return numberOfItems;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns the privacy_path value exactly as received.
     */
    public String getprivacyPath() {
        return privacyPath;
    }

    public String getIsCheckoutStore() {
        return isCheckoutStore;
    }

    public String getLoyaltyNumberOfPoint() {
        return loyaltyNumberOfPoint;
    }

    public String getLoyaltyRewardName() {
        return loyaltyRewardName;
    }

    public String getPasswordStringTitle() {
        return passwordStringTitle;
    }

    public String getDeliveryFreeTime() {
        return deliveryFreeTime;
    }

    public String getPriceOverDeliveryFree() {
        return priceOverDeliveryFree;
    }
}
