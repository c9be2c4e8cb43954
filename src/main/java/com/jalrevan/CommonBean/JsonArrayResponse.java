/*
 * Holds one decoded JSON reply from the server API. Gson maps each key named in @SerializedName
 * onto the matching field, and callers read the parts they need through the getters. The element
 * type of Data comes from the type argument given when the reply is decoded, such as
 * JsonArrayResponse<UserModel> in a Retrofit call, while every other list has a fixed model type.
 * Keys missing from a reply leave their fields null, so any getter can return null.
 */
package com.jalrevan.CommonBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrevan.model.CalendarDate;
import com.jalrevan.model.CartItemModel;
import com.jalrevan.model.LocationModel;
import com.jalrevan.model.LoyaltyModel;
import com.jalrevan.model.ManagerDetail;
import com.jalrevan.model.UserModel;

import java.util.List;

/**
 * Only Data depends on T; every other field keeps the same type whatever T is.
 */
public class JsonArrayResponse<T> {


    @SerializedName("android_version")
    @Expose
    private String androidVersion;
    /**
     * Status text of the reply. Callers compare it with YES, ignoring case, to decide whether Data
     * holds a result.
     */
    @SerializedName("RESULT")
    @Expose
    private String result;

    @SerializedName("System_Update")
    @Expose
    private String SystemUpdate;

    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Public as well as reachable through getData and setData, so code may read it directly, as
     * ActLoginSignup does.
     */
    @SerializedName("Data")
    @Expose
    public List<T> Data;

    /**
     * The explicit null matches Java's default. A reply without this key leaves the list null, not
     * empty, so check it before iterating.
     */
    @SerializedName("Manager_detail")
    @Expose
    private List<ManagerDetail> managerDetail = null;

    @SerializedName("Loyalty_detail")
    @Expose
    private List<LoyaltyModel> loyaltyDetail = null;

    @SerializedName("Location_Detail")
    @Expose
    private List<LocationModel> LocationDetail = null;

    @SerializedName("User_detail")
    @Expose
    private List<UserModel> userDetail = null;

    @SerializedName("Cart_detail")
    @Expose
    private List<CartItemModel> CartDetail = null;

    @SerializedName("Term_Condition_Path")
    @Expose
    private String TermConditionPath;

    /**
     * Prices and counts arrive as text. Callers must parse them and handle null or non-numeric
     * values themselves.
     */
    @SerializedName("Delivery_price")
    @Expose
    private String Delivery_price;



    @SerializedName("LoyaltyRewardPrice")
    @Expose
    private String LoyaltyRewardPrice;

    @SerializedName("Notification_count")
    @Expose
    private String NotificationCount;

    @SerializedName("Count_Scratch_Win")
    @Expose
    private String CountScratchWin;

    @SerializedName("Favourite_id")
    @Expose
    private String FavouriteId;

    @SerializedName("calendar_dates")
    @Expose
    private List<CalendarDate> calendarDates = null;

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    /**
     * getrESULT and getRESULT, with their setters, read and write the same result field, so either
     * pair gives the same value.
     */
    public String getrESULT() {
        return result;
    }

    public void setrESULT(String result) {
        this.result = result;
    }

    public String getSystemUpdate() {
        return SystemUpdate;
    }

    public void setSystemUpdate(String systemUpdate) {
        SystemUpdate = systemUpdate;
    }

    public String getRESULT() {
        return result;
    }

    public void setRESULT(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the list object held in the field, not a copy, so changes made through it alter this
     * response.
     */
    public List<T> getData() {
        return Data;
    }

    public void setData(List<T> data) {
        Data = data;
    }

    public List<ManagerDetail> getManagerDetail() {
        return managerDetail;
    }

    public void setManagerDetail(List<ManagerDetail> managerDetail) {
        this.managerDetail = managerDetail;
    }

    public List<LoyaltyModel> getLoyaltyDetail() {
        return loyaltyDetail;
    }

    public void setLoyaltyDetail(List<LoyaltyModel> loyaltyDetail) {
        this.loyaltyDetail = loyaltyDetail;
    }

    public List<UserModel> getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(List<UserModel> userDetail) {
        this.userDetail = userDetail;
    }

    public List<CartItemModel> getCartDetail() {
        return CartDetail;
    }

    public void setCartDetail(List<CartItemModel> cartDetail) {
        CartDetail = cartDetail;
    }

    public String getTermConditionPath() {
        return TermConditionPath;
    }

    public void setTermConditionPath(String termConditionPath) {
        TermConditionPath = termConditionPath;
    }

    public String getDelivery_price() {
        return Delivery_price;
    }

    public void setDelivery_price(String delivery_price) {
        Delivery_price = delivery_price;
    }

    public String getLoyaltyRewardPrice() {
        return LoyaltyRewardPrice;
    }

    public void setLoyaltyRewardPrice(String loyaltyRewardPrice) {
        LoyaltyRewardPrice = loyaltyRewardPrice;
    }

    public List<LocationModel> getLocationDetail() {
        return LocationDetail;
    }

    public void setLocationDetail(List<LocationModel> locationDetail) {
        LocationDetail = locationDetail;
    }

    public String getNotificationCount() {
        return NotificationCount;
    }

    public void setNotificationCount(String notificationCount) {
        NotificationCount = notificationCount;
    }

    public String getCountScratchWin() {
        return CountScratchWin;
    }

    public void setCountScratchWin(String countScratchWin) {
        CountScratchWin = countScratchWin;
    }

    public String getFavouriteId() {
        return FavouriteId;
    }

    public void setFavouriteId(String favouriteId) {
        FavouriteId = favouriteId;
    }

    public List<CalendarDate> getCalendarDates() {
        return calendarDates;
    }

    public void setCalendarDates(List<CalendarDate> calendarDates) {
        this.calendarDates = calendarDates;
    }
}
