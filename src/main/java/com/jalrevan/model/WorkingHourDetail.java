/*
 * Holds two Strings read by Gson from opening_hour and is_show_preorder_text, exposed through
 * plain accessors.
 */
package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkingHourDetail {

    @SerializedName("opening_hour")
    @Expose
    private String openingHour;
    /**
     * The flag stays a String; callers compare its text, as no boolean conversion happens here.
     * StoreModel maps the same key in its own field.
     */
    @SerializedName("is_show_preorder_text")
    @Expose
    private String isShowPreorderText;

    public String getOpeningHour() {
        return openingHour;
    }

    public void setOpeningHour(String openingHour) {
        this.openingHour = openingHour;
    }

    public String getIsShowPreorderText() {
        return isShowPreorderText;
    }

    public void setIsShowPreorderText(String isShowPreorderText) {
        this.isShowPreorderText = isShowPreorderText;
    }
}
