/*
 * Holds a named location parsed by Gson from the location, latitude and longitude keys. The
 * coordinates are strings, so they must be parsed before any arithmetic. The setters replace
 * either coordinate on this instance, while the name stays as received.
 */
package com.jalrevan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A location with its coordinates as text.
 */
public class LocationModel implements Serializable {

    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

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
