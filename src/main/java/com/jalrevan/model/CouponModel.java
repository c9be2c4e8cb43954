/*
 * Holds one coupon as Gson parses it from JSON, matching keys by @SerializedName and leaving a
 * field null when its key is missing. Every value, ids included, is kept as text.
 */
package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A coupon (or reward) of a user. is_used is "0" or "1".
 */
public class CouponModel implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("manager_id")
    @Expose
    private String managerId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * The end date stays unparsed text; nothing here checks or converts it.
     */
    @SerializedName("end_date")
    @Expose
    private String endDate;

    public String getId() {
        return id;
    }

    public String getManagerId() {
        return managerId;
    }

    public String getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * This is the only setter. It replaces the parsed title on this instance, so every holder of
     * the same object sees the new text.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }
}
