/*
 * Pairs a date and a time string as Gson reads them from the date and time keys, null when a key
 * is missing. Only time can be replaced after parsing.
 */
package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A date and a time, both unparsed text.
 */
public class DateTimeModel implements Serializable {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("time")
    @Expose
    private String time;

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
