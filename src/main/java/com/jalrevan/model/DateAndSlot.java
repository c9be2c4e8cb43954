package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A booking date and its free time slots. slots stays null when the key is absent.
 */
public class DateAndSlot implements Serializable {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("slots")
    @Expose
    private List<String> slots = null;

    public String getDate() {
        return date;
    }

    public List<String> getSlots() {
        return slots;
    }
}
