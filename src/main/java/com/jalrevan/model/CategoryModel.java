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

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsShowInMenu() {
        return isShowInMenu;
    }

    public void setIsShowInMenu(String isShowInMenu) {
        this.isShowInMenu = isShowInMenu;
    }
}
