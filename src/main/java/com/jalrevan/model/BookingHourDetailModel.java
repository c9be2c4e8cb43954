/*
 * Holds one Gson-mapped entry that pairs a type string with its list of DateAndSlot values, plus a
 * selection flag that carries no JSON annotations.
 */
package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingHourDetailModel {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("date_and_slot")
    @Expose
    private List<DateAndSlot> dateAndSlot = null;

    /**
     * Starts false and changes only through setSelected.
     */
    private boolean isSelected = false;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<DateAndSlot> getDateAndSlot() {
        return dateAndSlot;
    }

    public void setDateAndSlot(List<DateAndSlot> dateAndSlot) {
        this.dateAndSlot = dateAndSlot;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
