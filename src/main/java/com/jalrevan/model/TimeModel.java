/*
 * Holds two Strings, book_time and delivery_time, mapped by Gson and exposed through plain getters
 * and setters; it is Serializable.
 */
package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeModel implements Serializable {

    /**
     * Both times stay unparsed Strings; any conversion to a time type belongs to callers.
     */
    @SerializedName("book_time")
    @Expose
    private String bookTime;
    @SerializedName("delivery_time")
    @Expose
    private String deliveryTime;

    public String getBookTime() {
        return bookTime;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

}
