/*
 * Holds one loyalty record as Gson reads it: ids linking manager, setting, user and history entry,
 * point counts, reward prices, a status, and created_at and modified_at values, every one kept as
 * a String. Accessors only get or set fields, with no parsing or validation.
 */
package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String, so Java serialization of this object needs no further serializable
 * types.
 */
public class LoyaltyModel implements Serializable {


    @SerializedName("loyalty_card_history_id")
    @Expose
    private String loyaltyCardHistoryId;
    @SerializedName("manager_id")
    @Expose
    private String managerId;
    @SerializedName("loyalty_setting_id")
    @Expose
    private String loyaltySettingId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * Point and price fields arrive as Strings; parse them before comparing or adding, since
     * string order differs from numeric order, e.g. "9" sorts after "10".
     */
    @SerializedName("loyalty_point")
    @Expose
    private String loyaltyPoint;
    @SerializedName("number_of_point")
    @Expose
    private String numberOfPoint;
    /**
     * rewardPrice and userRewardPrice come from separate keys; neither is derived from the other
     * here.
     */
    @SerializedName("reward_price")
    @Expose
    private String rewardPrice;
    /**
     * Stored as received; no code here recomputes it from the point fields.
     */
    @SerializedName("remaining_earn_value")
    @Expose
    private String remainingEarnValue;
    /**
     * Status is a free String; no allowed values are enforced in this class.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("user_reward_price")
    @Expose
    private String userRewardPrice;
    /**
     * created_at and modified_at are kept as raw Strings; any date parsing must happen in callers.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("modified_at")
    @Expose
    private String modifiedAt;

    public String getLoyaltyCardHistoryId() {
        return loyaltyCardHistoryId;
    }

    public void setLoyaltyCardHistoryId(String loyaltyCardHistoryId) {
        this.loyaltyCardHistoryId = loyaltyCardHistoryId;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getLoyaltySettingId() {
        return loyaltySettingId;
    }

    public void setLoyaltySettingId(String loyaltySettingId) {
        this.loyaltySettingId = loyaltySettingId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoyaltyPoint() {
        return loyaltyPoint;
    }

    public void setLoyaltyPoint(String loyaltyPoint) {
        this.loyaltyPoint = loyaltyPoint;
    }

    public String getNumberOfPoint() {
        return numberOfPoint;
    }

    public void setNumberOfPoint(String numberOfPoint) {
        this.numberOfPoint = numberOfPoint;
    }

    public String getRewardPrice() {
        return rewardPrice;
    }

    public void setRewardPrice(String rewardPrice) {
        this.rewardPrice = rewardPrice;
    }

    public String getRemainingEarnValue() {
        return remainingEarnValue;
    }

    public void setRemainingEarnValue(String remainingEarnValue) {
        this.remainingEarnValue = remainingEarnValue;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public String getUserRewardPrice() {
        return userRewardPrice;
    }

    public void setUserRewardPrice(String userRewardPrice) {
        this.userRewardPrice = userRewardPrice;
    }
}
