/*
 * Holds one row of three Strings read by Gson from the keys day, day_italy and time, with plain
 * accessors and no checks.
 */
package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkingDetailModel {

    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("day_italy")
    @Expose
    private String dayItaly;
    /**
     * time is a single String; this class does not split it into opening and closing parts.
     */
    @SerializedName("time")
    @Expose
    private String time;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDayItaly() {
        return dayItaly;
    }

    public void setDayItaly(String dayItaly) {
        this.dayItaly = dayItaly;
    }


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
