/*
 * Holds one user as Gson maps it from the web service's JSON. Each field is bound to its
 * snake_case key by @SerializedName and included by @Expose. Every value is kept as a String, the
 * coordinates included. Only latitude and longitude have setters, so they are the only values that
 * can change after parsing. The class is Serializable, so an instance can be put in a Bundle or an
 * Intent extra.
 */
package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A registered user as the web service returns it.
 */
public class UserModel implements Serializable {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("manager_id")
    @Expose
    private String managerId;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getUserId() {
        return userId;
    }

    public String getManagerId() {
        return managerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getLocation() {
        return location;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
