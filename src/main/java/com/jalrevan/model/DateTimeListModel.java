/*
 * Wraps the datetime_list JSON array as a list of DateTimeModel for Gson, with one getter and one
 * setter.
 */
package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DateTimeListModel implements Serializable {

    @SerializedName("datetime_list")
    @Expose
    private List<DateTimeModel> datetimeList = null;

    public List<DateTimeModel> getDatetimeList() {
        return datetimeList;
    }

    public void setDatetimeList(List<DateTimeModel> datetimeList) {
        this.datetimeList = datetimeList;
    }

}
