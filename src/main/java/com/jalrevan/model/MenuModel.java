package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of a store's menu.
 */
public class MenuModel implements Serializable {

    @SerializedName("menu_id")
    @Expose
    private String menuId;
    @SerializedName("name")
    @Expose
    private String name;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
