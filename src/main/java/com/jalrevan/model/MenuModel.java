/*
 * Holds one menu entry's name as Gson parses it; it is null when the key is absent and read-only
 * afterwards.
 */
package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of a store's menu.
 */
public class MenuModel implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
