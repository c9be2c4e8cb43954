/*
 * Holds one category as Gson parses it from the service's JSON, each field matched by its
 * @SerializedName key and left null when that key is missing. Only getters exist, so the object
 * stays as parsed, and Serializable lets it travel in an Intent or Bundle.
 */
package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One menu category of a store.
 */
public class CategoryModel implements Serializable {

    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("manager_id")
    @Expose
    private String managerId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("is_show_in_menu")
    @Expose
    private String isShowInMenu;

    public String getCategoryId() {
        return categoryId;
    }

    public String getManagerId() {
        return managerId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getIsShowInMenu() {
        return isShowInMenu;
    }
}
