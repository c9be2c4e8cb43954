/*
 * Holds two strings read by Gson from the JSON keys date and date_itilian, exposed through plain
 * getters and setters.
 */
package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CalendarDate {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("date_itilian")
    @Expose
    private String dateItilian;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateItilian() {
        return dateItilian;
    }

    public void setDateItilian(String dateItilian) {
        this.dateItilian = dateItilian;
    }

}
