/*
 * Declares every web service call as a Retrofit method returning an unexecuted Call, which the
 * caller runs with execute or enqueue; a Call runs once and is cloned for a retry. All arguments
 * are Strings sent as form fields, so numbers such as offset or quantity must be turned into text
 * first, and swapping two arguments compiles but sends the wrong fields. Most replies are read
 * into JsonArrayResponse of a model type by the Gson converter ApiClient installs;
 * selectStoreAndLogin returns a bare JsonObject and two calls use the raw wrapper. Retrofit leaves
 * out any field whose value is null.
 */
package com.jalrevan.api;

import com.google.gson.JsonObject;
import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.model.BookingHourDetailModel;
import com.jalrevan.model.CartItemModel;
import com.jalrevan.model.CouponModel;
import com.jalrevan.model.LoyaltyModel;
import com.jalrevan.model.NotificationModel;
import com.jalrevan.model.ParentManagerContentDataModel;
import com.jalrevan.model.PostOrderModel;
import com.jalrevan.model.ProductDetailModel;
import com.jalrevan.model.ProductListModel;
import com.jalrevan.model.ScratchModel;
import com.jalrevan.model.UserModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The web service's calls: each is a form POST of its arguments, in call order, to the path of the
 * same name under ApiClient's base URL.
 */
public interface ApiInterface {

    /**
     * Sends parent_manager_id instead of the manager_id the other calls take, and returns
     * ParentManagerContentDataModel data.
     */
    @FormUrlEncoded
    @POST("getManagerDetail")
    Call<JsonArrayResponse<ParentManagerContentDataModel>> getManagerDetail(@Field("parent_manager_id") String parentManagerId);

    /**
     * The one call read as a plain JsonObject, so the caller walks the Gson tree by key instead of
     * getting a model; it sends both manager_id and last_manager_id with the device type and
     * token.
     */
    @FormUrlEncoded
    @POST("selectStoreAndLogin")
    Call<JsonObject> selectStoreAndLogin(@Field("manager_id") String managerId,
                                         @Field("user_id") String userId,
                                         @Field("last_manager_id") String lastManagerId,
                                         @Field("device_type") String deviceType,
                                         @Field("device_token") String deviceToken);

    /**
     * Sends manager and user ids with device type and token and returns UserModel data.
     */
    @FormUrlEncoded
    @POST("callUpdateUserTokenApi")
    Call<JsonArrayResponse<UserModel>> callUpdateUserTokenApi(@Field("manager_id") String managerId,
                                                              @Field("user_id") String userId,
                                                              @Field("device_type") String deviceType,
                                                              @Field("device_token") String deviceToken);

    /**
     * Credentials go with device_id, device_type and device_token; the six Strings must come in
     * this order, as a swapped email and password still compile.
     */
    @FormUrlEncoded
    @POST("loginApi")
    Call<JsonArrayResponse<UserModel>> loginApi(@Field("manager_id") String managerId,
                                                @Field("email") String email,
                                                @Field("password") String password,
                                                @Field("device_id") String deviceId,
                                                @Field("device_type") String deviceType,
                                                @Field("device_token") String deviceToken);

    /**
     * Twelve String fields; location, latitude and longitude go as text, so the caller formats the
     * coordinates.
     */
    @FormUrlEncoded
    @POST("signupApi")
    Call<JsonArrayResponse<UserModel>> signupApi(@Field("manager_id") String managerId,
                                                 @Field("device_id") String deviceId,
                                                 @Field("first_name") String firstName,
                                                 @Field("last_name") String lastName,
                                                 @Field("email") String email,
                                                 @Field("password") String password,
                                                 @Field("phone") String phone,
                                                 @Field("device_type") String deviceType,
                                                 @Field("device_token") String deviceToken,
                                                 @Field("location") String location,
                                                 @Field("latitude") String latitude,
                                                 @Field("longitude") String longitude);

    /**
     * Only manager id and email are sent; the reply is typed as UserModel data.
     */
    @FormUrlEncoded
    @POST("forgotPasswordApi")
    Call<JsonArrayResponse<UserModel>> forgotPasswordApi(@Field("manager_id") String managerId,
                                                         @Field("email") String email);

    /**
     * Looks the user up by manager_id and user_id and returns UserModel data.
     */
    @FormUrlEncoded
    @POST("getUserDetail")
    Call<JsonArrayResponse<UserModel>> getUserDetail(@Field("manager_id") String managerId,
                                                     @Field("user_id") String userId);

    /**
     * Paged by offset, given as a String; is_search is also a String, not a boolean.
     */
    @FormUrlEncoded
    @POST("getProductListApi")
    Call<JsonArrayResponse<ProductListModel>> getProductListApi(@Field("manager_id") String managerId,
                                                                @Field("category_id") String categoryId,
                                                                @Field("is_search") String isSearch,
                                                                @Field("offset") String offset);

    /**
     * Keyword search, paged by offset like the product list and read into the same
     * ProductListModel type.
     */
    @FormUrlEncoded
    @POST("getSearchProduct")
    Call<JsonArrayResponse<ProductListModel>> getSearchProduct(@Field("manager_id") String managerId,
                                                               @Field("keyword") String keyword,
                                                               @Field("offset") String offset);

    /**
     * Sends user_id with the manager and product ids and returns ProductDetailModel data.
     */
    @FormUrlEncoded
    @POST("getProductDetailApi")
    Call<JsonArrayResponse<ProductDetailModel>> getProductDetailApi(@Field("manager_id") String managerId,
                                                                    @Field("product_id") String productId,
                                                                    @Field("user_id") String userId);

    /**
     * Twelve Strings in one flat order, so crust_id, ingredient_id, quantity, cart_id and
     * product_format_id can be swapped without a compile error.
     */
    @FormUrlEncoded
    @POST("postItemInCart")
    Call<JsonArrayResponse<CartItemModel>> postItemInCart(@Field("manager_id") String managerId,
                                                          @Field("user_id") String userId,
                                                          @Field("device_id") String deviceId,
                                                          @Field("post_type") String postType,
                                                          @Field("category_id") String categoryId,
                                                          @Field("product_id") String productId,
                                                          @Field("crust_id") String crustId,
                                                          @Field("ingredient_id") String ingredientId,
                                                          @Field("quantity") String quantity,
                                                          @Field("text_ingredient") String textIngredient,
                                                          @Field("cart_id") String cartId,
                                                          @Field("product_format_id") String productFormatId);

    /**
     * Unlike the other calls, favourite_type comes first, before manager_id; the raw
     * JsonArrayResponse gives the caller no typed payload.
     */
    @FormUrlEncoded
    @POST("postFavoriteProduct")
    Call<JsonArrayResponse> postFavoriteProduct(@Field("favourite_type") String favouriteType,
                                                @Field("manager_id") String managerId,
                                                @Field("user_id") String userId,
                                                @Field("category_id") String categoryId,
                                                @Field("product_id") String productId,
                                                @Field("favourite_id") String favouriteId);

    /**
     * Returns favourites as ProductListModel, the same type as product list pages, but takes no
     * offset.
     */
    @FormUrlEncoded
    @POST("getFavouriteList")
    Call<JsonArrayResponse<ProductListModel>> getFavouriteList(@Field("manager_id") String managerId,
                                                               @Field("user_id") String userId);

    /**
     * Only manager, user and device ids and the payment type are sent; no item list goes with the
     * order.
     */
    @FormUrlEncoded
    @POST("placeOrder")
    Call<JsonArrayResponse<PostOrderModel>> placeOrder(@Field("manager_id") String managerId,
                                                       @Field("user_id") String userId,
                                                       @Field("device_id") String deviceId,
                                                       @Field("payment_type") String paymentType);

    /**
     * Paged by offset like the product list; returns PostOrderModel data.
     */
    @FormUrlEncoded
    @POST("getMyOrders")
    Call<JsonArrayResponse<PostOrderModel>> getMyOrders(@Field("manager_id") String managerId,
                                                        @Field("user_id") String userId,
                                                        @Field("offset") String offset);

    /**
     * Fetches coupons by manager_id and user_id as CouponModel data.
     */
    @FormUrlEncoded
    @POST("getCouponList")
    Call<JsonArrayResponse<CouponModel>> getCouponList(@Field("manager_id") String managerId,
                                                       @Field("user_id") String userId);

    /**
     * Sends the reward id, the entered password and reward_type, and replies with CouponModel
     * data.
     */
    @FormUrlEncoded
    @POST("redeemCoupon")
    Call<JsonArrayResponse<CouponModel>> redeemCoupon(@Field("manager_id") String managerId,
                                                      @Field("user_id") String userId,
                                                      @Field("reward_id") String rewardId,
                                                      @Field("password") String password,
                                                      @Field("reward_type") String rewardType);

    /**
     * Lists scratch prizes as ScratchModel data.
     */
    @FormUrlEncoded
    @POST("getScratchWinList")
    Call<JsonArrayResponse<ScratchModel>> getScratchWinList(@Field("manager_id") String managerId,
                                                            @Field("user_id") String userId);

    /**
     * Takes the same five fields in the same order as redeemCoupon and also replies with
     * CouponModel data.
     */
    @FormUrlEncoded
    @POST("postScratchHistoryStatus")
    Call<JsonArrayResponse<CouponModel>> postScratchHistoryStatus(@Field("manager_id") String managerId,
                                                                  @Field("user_id") String userId,
                                                                  @Field("reward_id") String rewardId,
                                                                  @Field("password") String password,
                                                                  @Field("reward_type") String rewardType);

    /**
     * Returns LoyaltyModel data for the user.
     */
    @FormUrlEncoded
    @POST("getLoyaltyDetail")
    Call<JsonArrayResponse<LoyaltyModel>> getLoyaltyDetail(@Field("manager_id") String managerId,
                                                           @Field("user_id") String userId);

    /**
     * Lists NotificationModel entries for the user.
     */
    @FormUrlEncoded
    @POST("getNotificationList")
    Call<JsonArrayResponse<NotificationModel>> getNotificationList(@Field("manager_id") String managerId,
                                                                   @Field("user_id") String userId);

    /**
     * Names the notification by notification_id; the reply is typed as NotificationModel data.
     */
    @FormUrlEncoded
    @POST("deleteNotification")
    Call<JsonArrayResponse<NotificationModel>> deleteNotification(@Field("manager_id") String managerId,
                                                                  @Field("user_id") String userId,
                                                                  @Field("notification_id") String notificationId);

    /**
     * Returns BookingHourDetailModel data for the user.
     */
    @FormUrlEncoded
    @POST("getBookingSlots")
    Call<JsonArrayResponse<BookingHourDetailModel>> getBookingSlots(@Field("manager_id") String managerId,
                                                                    @Field("user_id") String userId);

    /**
     * Date, time and party size are all Strings, so the caller formats them; the reply uses the
     * raw wrapper.
     */
    @FormUrlEncoded
    @POST("bookTable")
    Call<JsonArrayResponse> bookTable(@Field("manager_id") String managerId,
                                      @Field("user_id") String userId,
                                      @Field("book_date") String bookDate,
                                      @Field("book_time") String bookTime,
                                      @Field("number_of_people") String numberOfPeople);
}
