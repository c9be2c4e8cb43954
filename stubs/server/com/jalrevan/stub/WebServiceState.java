/*
 * Stand-in for the app's web service (https://backend.example/index.php/web_service_user/): the
 * state of one running stand-in and the work of each call. Loaded from /webservice.json on every
 * WebServiceStub.start(); changes live only as long as that stand-in.
 */
package com.jalrevan.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class WebServiceState {

    // status codes sent in Message
    static final String GENERIC_ERROR = "100";
    static final String INVALID_LOGIN = "101";
    static final String EMAIL_TAKEN = "102";
    static final String EMAIL_NOT_FOUND = "103";
    static final String NO_RECORD_FOUND = "no_record_found";
    static final String WRONG_PIN = "105";
    static final String REWARD_USED = "106";
    static final String CART_EMPTY = "107";
    static final String SUCCESS = "0";

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
    private static final DateTimeFormatter DAY_ITALIAN = DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", Locale.ITALIAN);

    private final JsonObject data;
    private final String androidVersion;
    private final int pageSize;
    private boolean maintenance = false;

    /** carts by "device_id|user_id", each holding one store's items */
    private final Map<String, JsonArray> carts = new HashMap<>();
    private final JsonArray favourites = new JsonArray();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<>();
    private final Map<String, Integer> requestCounts = new HashMap<>();
    private int nextCartId = 1;
    private int nextFavouriteId = 1;

    private WebServiceState(JsonObject data) {
        this.data = data;
        this.androidVersion = data.get("_android_version").getAsString();
        this.pageSize = data.get("_page_size").getAsInt();
    }

    static WebServiceState load() {
        InputStream in = WebServiceState.class.getResourceAsStream("/webservice.json");
        if (in == null) {
            throw new IllegalStateException("/webservice.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // JsonParser reads leniently, so the file's comment is allowed.
            return new WebServiceState(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /webservice.json", e);
        }
    }

    synchronized void setMaintenance(boolean maintenance) {
        this.maintenance = maintenance;
    }

    synchronized void removeProduct(String productId) {
        JsonArray products = data.getAsJsonArray("products");
        for (int i = products.size() - 1; i >= 0; i--) {
            if (str(products.get(i).getAsJsonObject(), "product_id").equals(productId)) {
                products.remove(i);
            }
        }
    }

    synchronized Map<String, String> lastRequest(String method) {
        Map<String, String> form = lastRequests.get(method);
        return form == null ? Collections.emptyMap() : Collections.unmodifiableMap(new LinkedHashMap<>(form));
    }

    synchronized int requestCount(String method) {
        Integer count = requestCounts.get(method);
        return count == null ? 0 : count;
    }

    /**
     * Counts the call and keeps its form fields.
     */
    synchronized void record(String method, Map<String, String> form) {
        lastRequests.put(method, new LinkedHashMap<>(form));
        requestCounts.merge(method, 1, Integer::sum);
    }

    /**
     * The answer of the named call, or null for a name that is no call.
     */
    synchronized JsonObject dispatch(String method, Map<String, String> form) {
        record(method, form);
        if (maintenance) {
            return error(GENERIC_ERROR);
        }
        switch (method) {
            case "getManagerDetail": return getManagerDetail(form);
            case "selectStoreAndLogin": return selectStoreAndLogin(form);
            case "callUpdateUserTokenApi": return callUpdateUserTokenApi(form);
            case "loginApi": return loginApi(form);
            case "signupApi": return signupApi(form);
            case "forgotPasswordApi": return forgotPasswordApi(form);
            case "getUserDetail": return getUserDetail(form);
            case "getProductListApi": return getProductListApi(form);
            case "getSearchProduct": return getSearchProduct(form);
            case "getProductDetailApi": return getProductDetailApi(form);
            case "postItemInCart": return postItemInCart(form);
            case "postFavoriteProduct": return postFavoriteProduct(form);
            case "getFavouriteList": return getFavouriteList(form);
            case "placeOrder": return placeOrder(form);
            case "getMyOrders": return getMyOrders(form);
            case "getCouponList": return getCouponList(form);
            case "redeemCoupon": return redeemCoupon(form);
            case "getScratchWinList": return getScratchWinList(form);
            case "postScratchHistoryStatus": return postScratchHistoryStatus(form);
            case "getLoyaltyDetail": return getLoyaltyDetail(form);
            case "getNotificationList": return getNotificationList(form);
            case "deleteNotification": return deleteNotification(form);
            case "getBookingSlots": return getBookingSlots(form);
            case "bookTable": return bookTable(form);
            default: return null;
        }
    }

    /* ------------------------------------------------------------------ answers */

    private JsonObject answer(boolean yes, String message, JsonArray dataArray) {
        JsonObject o = new JsonObject();
        o.addProperty("RESULT", yes ? "YES" : "NO");
        o.addProperty("Message", message);
        o.addProperty("System_Update", maintenance ? "2" : "0");
        o.addProperty("android_version", androidVersion);
        o.add("Data", dataArray == null ? new JsonArray() : dataArray);
        return o;
    }

    private JsonObject ok(JsonArray dataArray) {
        return answer(true, SUCCESS, dataArray);
    }

    synchronized JsonObject error(String code) {
        return answer(false, code, new JsonArray());
    }

    /* ------------------------------------------------------------------ calls */

    private JsonObject getManagerDetail(Map<String, String> form) {
        JsonObject parent = data.getAsJsonObject("parent_manager");
        if (!str(parent, "manager_id").equals(arg(form, "parent_manager_id"))) {
            return error(NO_RECORD_FOUND);
        }
        JsonObject o = ok(parent.getAsJsonArray("content").deepCopy());
        o.add("Manager_detail", parent.getAsJsonArray("detail").deepCopy());
        return o;
    }

    private JsonObject selectStoreAndLogin(Map<String, String> form) {
        JsonObject store = store(arg(form, "manager_id"));
        if (store == null) {
            return error(NO_RECORD_FOUND);
        }
        String managerId = str(store, "manager_id");
        JsonObject parent = data.getAsJsonObject("parent_manager");

        JsonObject o = ok(store.getAsJsonArray("categories").deepCopy());
        o.addProperty("categoryImageFeatureAvailable", store.get("_category_image_feature").getAsInt());
        o.addProperty("freeShippingFeatureAvailable", store.get("_free_shipping_feature").getAsInt());
        JsonArray managerDetail = new JsonArray();
        managerDetail.add(store.getAsJsonObject("detail").deepCopy());
        o.add("Manager_detail", managerDetail);

        JsonObject user = userById(arg(form, "user_id"));
        JsonArray userDetail = new JsonArray();
        if (user != null) {
            user.addProperty("manager_id", managerId);
            updateToken(user, form);
            userDetail.add(publicCopy(user));
        }
        o.addProperty("Notification_count", String.valueOf(user == null ? 0 : notificationsOf(str(user, "user_id")).size()));
        o.add("Manager_Menu_detail", store.getAsJsonArray("menu").deepCopy());
        o.add("product_units", store.getAsJsonObject("product_units").deepCopy());
        o.add("user_detail", userDetail);
        o.add("contentData", parent.getAsJsonArray("content").deepCopy());
        o.add("mainManagerDetail", parent.getAsJsonArray("detail").deepCopy());
        return o;
    }

    private JsonObject callUpdateUserTokenApi(Map<String, String> form) {
        JsonObject user = userById(arg(form, "user_id"));
        if (user == null) {
            return error(NO_RECORD_FOUND);
        }
        updateToken(user, form);
        return ok(one(publicCopy(user)));
    }

    private JsonObject loginApi(Map<String, String> form) {
        JsonObject user = userByEmail(arg(form, "email"));
        if (user == null || !str(user, "_password").equals(arg(form, "password"))) {
            return error(INVALID_LOGIN);
        }
        if (store(arg(form, "manager_id")) != null) {
            user.addProperty("manager_id", arg(form, "manager_id"));
        }
        user.addProperty("device_id", arg(form, "device_id"));
        JsonArray guestCart = carts.remove(arg(form, "device_id") + "|");   // the guest's cart in this store joins the user's
        if (guestCart != null && ofStore(guestCart, arg(form, "manager_id"))) {
            cart(arg(form, "device_id"), str(user, "user_id"), arg(form, "manager_id")).addAll(guestCart);
        }
        updateToken(user, form);
        JsonObject o = ok(one(publicCopy(user)));
        o.add("User_detail", one(publicCopy(user)));
        return o;
    }

    private JsonObject signupApi(Map<String, String> form) {
        String email = arg(form, "email").trim();
        if (email.isEmpty() || !email.contains("@") || arg(form, "password").isEmpty()
                || arg(form, "first_name").trim().isEmpty()) {
            return error(GENERIC_ERROR);
        }
        if (userByEmail(email) != null) {
            return error(EMAIL_TAKEN);
        }
        int max = 0;
        for (JsonElement e : data.getAsJsonArray("users")) {
            max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "user_id")));
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", String.valueOf(max + 1));
        user.addProperty("manager_id", arg(form, "manager_id"));
        user.addProperty("first_name", arg(form, "first_name").trim());
        user.addProperty("last_name", arg(form, "last_name").trim());
        user.addProperty("email", email);
        user.addProperty("phone", arg(form, "phone").trim());
        user.addProperty("device_id", arg(form, "device_id"));
        user.addProperty("location", arg(form, "location"));
        user.addProperty("latitude", arg(form, "latitude"));
        user.addProperty("longitude", arg(form, "longitude"));
        user.addProperty("_password", arg(form, "password"));
        user.addProperty("_device_type", arg(form, "device_type"));
        user.addProperty("_device_token", arg(form, "device_token"));
        data.getAsJsonArray("users").add(user);
        JsonObject o = ok(one(publicCopy(user)));
        o.add("User_detail", one(publicCopy(user)));
        return o;
    }

    private JsonObject forgotPasswordApi(Map<String, String> form) {
        JsonObject user = userByEmail(arg(form, "email"));
        if (user == null) {
            return error(EMAIL_NOT_FOUND);
        }
        user.addProperty("_password_reset_requested", "1");
        return ok(new JsonArray());
    }

    private JsonObject getUserDetail(Map<String, String> form) {
        JsonObject user = userById(arg(form, "user_id"));
        if (user == null) {
            return error(NO_RECORD_FOUND);
        }
        JsonObject o = ok(one(publicCopy(user)));
        o.add("User_detail", one(publicCopy(user)));
        return o;
    }

    private JsonObject getProductListApi(Map<String, String> form) {
        String managerId = arg(form, "manager_id");
        String categoryId = arg(form, "category_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products()) {
            if (str(p, "manager_id").equals(managerId) && str(p, "category_id").equals(categoryId)) {
                found.add(productRow(p));
            }
        }
        return page(found, arg(form, "offset"));
    }

    private JsonObject getSearchProduct(Map<String, String> form) {
        String managerId = arg(form, "manager_id");
        String keyword = arg(form, "keyword").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products()) {
            if (str(p, "manager_id").equals(managerId)
                    && str(p, "name").toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(productRow(p));
            }
        }
        return page(found, arg(form, "offset"));
    }

    private JsonObject getProductDetailApi(Map<String, String> form) {
        JsonObject p = product(arg(form, "manager_id"), arg(form, "product_id"));
        if (p == null) {
            return error(NO_RECORD_FOUND);
        }
        JsonObject d = productRow(p);
        JsonObject fav = favourite(arg(form, "user_id"), str(p, "product_id"));
        d.addProperty("is_favourite", fav == null ? "0" : "1");
        d.addProperty("favourite_id", fav == null ? "" : str(fav, "favourite_id"));
        d.add("product_ingredient_list", options(p, "_ingredients"));
        d.add("product_crust_list", options(p, "_crusts"));
        d.add("product_format_list", options(p, "_formats"));
        return ok(one(d));
    }

    private JsonObject postItemInCart(Map<String, String> form) {
        String postType = arg(form, "post_type");
        if (!postType.equals("insert") && !postType.equals("edit")) {
            return error(GENERIC_ERROR);
        }
        JsonObject p = product(arg(form, "manager_id"), arg(form, "product_id"));
        if (p == null) {
            return error(NO_RECORD_FOUND);
        }
        int quantity;
        try {
            quantity = Integer.parseInt(arg(form, "quantity").trim());
        } catch (NumberFormatException e) {
            return error(GENERIC_ERROR);
        }
        if (quantity < 1) {
            return error(GENERIC_ERROR);
        }

        double unit = price(p);
        JsonArray crustArray = new JsonArray();
        JsonArray formatArray = new JsonArray();
        JsonArray ingredientArray = new JsonArray();
        String crustId = arg(form, "crust_id").trim();
        if (!crustId.isEmpty()) {
            JsonObject crust = option(p, "_crusts", "product_crust_id", crustId);
            if (crust == null) {
                return error(GENERIC_ERROR);
            }
            crustArray.add(chosen(crust, "product_crust_id"));
            unit += price(crust);
        }
        String formatId = arg(form, "product_format_id").trim();
        if (!formatId.isEmpty()) {
            JsonObject format = option(p, "_formats", "product_format_id", formatId);
            if (format == null) {
                return error(GENERIC_ERROR);
            }
            formatArray.add(chosen(format, "product_format_id"));
            unit += price(format);
        }
        List<String> ingredientIds = new ArrayList<>();
        for (String id : arg(form, "ingredient_id").split(",")) {
            id = id.trim();
            if (id.isEmpty()) {
                continue;
            }
            JsonObject ingredient = option(p, "_ingredients", "product_ingredients_id", id);
            if (ingredient == null) {
                return error(GENERIC_ERROR);
            }
            ingredientArray.add(chosen(ingredient, "product_ingredients_id"));
            ingredientIds.add(id);
            unit += price(ingredient);
        }

        JsonArray cart = cart(arg(form, "device_id"), arg(form, "user_id"), str(p, "manager_id"));
        int index = -1;
        String cartId;
        if (postType.equals("edit")) {
            cartId = arg(form, "cart_id");
            for (int i = 0; i < cart.size(); i++) {
                if (str(cart.get(i).getAsJsonObject(), "cart_id").equals(cartId)) {
                    index = i;
                }
            }
            if (index < 0) {
                return error(NO_RECORD_FOUND);
            }
        } else {
            cartId = String.valueOf(nextCartId++);
        }

        JsonObject item = new JsonObject();
        item.addProperty("category_id", str(p, "category_id"));
        item.addProperty("product_id", str(p, "product_id"));
        item.addProperty("crust_id", crustId);
        item.addProperty("product_format_id", formatId);
        item.addProperty("ingredient_id", String.join(",", ingredientIds));
        item.addProperty("quantity", String.valueOf(quantity));
        item.addProperty("text_ingredient", arg(form, "text_ingredient"));
        item.add("crust_array", crustArray);
        item.add("product_format_array", formatArray);
        item.add("ingredient_array", ingredientArray);
        item.addProperty("product_name", str(p, "name"));
        item.addProperty("product_price", money(price(p)));
        item.addProperty("cart_id", cartId);
        item.addProperty("total_price", money(unit * quantity));
        item.addProperty("_manager_id", str(p, "manager_id"));
        if (index >= 0) {
            cart.set(index, item);
        } else {
            cart.add(item);
        }
        JsonObject o = ok(publicCopies(cart));
        o.add("Cart_detail", publicCopies(cart));
        return o;
    }

    private JsonObject postFavoriteProduct(Map<String, String> form) {
        String type = arg(form, "favourite_type");
        JsonObject user = userById(arg(form, "user_id"));
        if (user == null) {
            return error(NO_RECORD_FOUND);
        }
        String userId = str(user, "user_id");
        if (type.equals("insert")) {
            JsonObject p = product(arg(form, "manager_id"), arg(form, "product_id"));
            if (p == null) {
                return error(NO_RECORD_FOUND);
            }
            JsonObject fav = favourite(userId, str(p, "product_id"));
            if (fav == null) {
                fav = new JsonObject();
                fav.addProperty("favourite_id", String.valueOf(nextFavouriteId++));
                fav.addProperty("user_id", userId);
                fav.addProperty("manager_id", str(p, "manager_id"));
                fav.addProperty("category_id", str(p, "category_id"));
                fav.addProperty("product_id", str(p, "product_id"));
                favourites.add(fav);
            }
            JsonObject o = ok(new JsonArray());
            o.addProperty("Favourite_id", str(fav, "favourite_id"));
            return o;
        } else if (type.equals("remove")) {
            String favouriteId = arg(form, "favourite_id");
            for (int i = 0; i < favourites.size(); i++) {
                JsonObject fav = favourites.get(i).getAsJsonObject();
                boolean same = favouriteId.isEmpty()
                        ? str(fav, "product_id").equals(arg(form, "product_id"))
                        : str(fav, "favourite_id").equals(favouriteId);
                if (same && str(fav, "user_id").equals(userId)) {
                    favourites.remove(i);
                    JsonObject o = ok(new JsonArray());
                    o.addProperty("Favourite_id", "");
                    return o;
                }
            }
            return error(NO_RECORD_FOUND);
        }
        return error(GENERIC_ERROR);
    }

    private JsonObject getFavouriteList(Map<String, String> form) {
        String userId = arg(form, "user_id");
        String managerId = arg(form, "manager_id");
        JsonArray list = new JsonArray();
        for (JsonElement e : favourites) {
            JsonObject fav = e.getAsJsonObject();
            if (str(fav, "user_id").equals(userId) && str(fav, "manager_id").equals(managerId)) {
                JsonObject p = product(managerId, str(fav, "product_id"));
                if (p != null) {
                    list.add(productRow(p));
                }
            }
        }
        return list.size() == 0 ? error(NO_RECORD_FOUND) : ok(list);
    }

    private JsonObject placeOrder(Map<String, String> form) {
        String managerId = arg(form, "manager_id");
        if (store(managerId) == null) {
            return error(NO_RECORD_FOUND);
        }
        JsonArray cart = cart(arg(form, "device_id"), arg(form, "user_id"));
        if (cart.size() == 0 || !ofStore(cart, managerId)) {
            return error(CART_EMPTY);
        }
        if (arg(form, "payment_type").trim().isEmpty()) {
            return error(GENERIC_ERROR);
        }
        JsonArray orders = data.getAsJsonArray("orders");
        double total = 0;
        for (JsonElement e : cart) {
            total += Double.parseDouble(str(e.getAsJsonObject(), "total_price"));
        }
        int orderId = orders.size() + 1;
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.valueOf(orderId));
        order.addProperty("order_number", String.format(Locale.US, "JR%s-%04d", managerId, orderId));
        order.addProperty("order_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        order.addProperty("total_price", money(total));
        order.addProperty("status", "Pending");
        order.addProperty("payment_type", arg(form, "payment_type"));
        order.addProperty("_manager_id", managerId);
        order.addProperty("_user_id", arg(form, "user_id"));
        order.addProperty("_device_id", arg(form, "device_id"));
        order.add("_items", publicCopies(cart));
        orders.add(order);
        while (cart.size() > 0) {
            cart.remove(cart.size() - 1);
        }
        addLoyaltyPoint(managerId, arg(form, "user_id"));
        return ok(one(publicCopy(order)));
    }

    private JsonObject getMyOrders(Map<String, String> form) {
        String managerId = arg(form, "manager_id");
        String userId = arg(form, "user_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (!userId.isEmpty() && str(order, "_user_id").equals(userId)
                    && str(order, "_manager_id").equals(managerId)) {
                found.add(publicCopy(order));
            }
        }
        Collections.reverse(found);   // newest first
        return page(found, arg(form, "offset"));
    }

    private JsonObject getCouponList(Map<String, String> form) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "user_id").equals(arg(form, "user_id")) && str(c, "manager_id").equals(arg(form, "manager_id"))
                    && str(c, "is_used").equals("0")) {
                list.add(publicCopy(c));
            }
        }
        return list.size() == 0 ? error(NO_RECORD_FOUND) : ok(list);
    }

    private JsonObject redeemCoupon(Map<String, String> form) {
        JsonObject coupon = null;
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "id").equals(arg(form, "reward_id")) && str(c, "user_id").equals(arg(form, "user_id"))
                    && str(c, "manager_id").equals(arg(form, "manager_id"))) {
                coupon = c;
            }
        }
        if (coupon == null) {
            return error(NO_RECORD_FOUND);
        }
        if (str(coupon, "is_used").equals("1")) {
            return error(REWARD_USED);
        }
        if (!pinOk(arg(form, "manager_id"), arg(form, "password"))) {
            return error(WRONG_PIN);
        }
        coupon.addProperty("is_used", "1");
        return ok(one(publicCopy(coupon)));
    }

    private JsonObject getScratchWinList(Map<String, String> form) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("scratch_wins")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "_user_id").equals(arg(form, "user_id")) && str(s, "manager_id").equals(arg(form, "manager_id"))
                    && str(s, "_is_used").equals("0")) {
                list.add(publicCopy(s));
            }
        }
        if (list.size() == 0) {
            return error(NO_RECORD_FOUND);
        }
        JsonObject o = ok(list);
        o.addProperty("Count_Scratch_Win", String.valueOf(list.size()));
        return o;
    }

    private JsonObject postScratchHistoryStatus(Map<String, String> form) {
        JsonObject win = null;
        for (JsonElement e : data.getAsJsonArray("scratch_wins")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "id").equals(arg(form, "reward_id")) && str(s, "_user_id").equals(arg(form, "user_id"))
                    && str(s, "manager_id").equals(arg(form, "manager_id"))) {
                win = s;
            }
        }
        if (win == null) {
            return error(NO_RECORD_FOUND);
        }
        if (str(win, "_is_used").equals("1")) {
            return error(REWARD_USED);
        }
        if (!pinOk(arg(form, "manager_id"), arg(form, "password"))) {
            return error(WRONG_PIN);
        }
        win.addProperty("_is_used", "1");
        JsonObject prize = new JsonObject();
        prize.addProperty("id", str(win, "id"));
        prize.addProperty("manager_id", str(win, "manager_id"));
        prize.addProperty("user_id", str(win, "_user_id"));
        prize.addProperty("title", str(win, "reward_title"));
        prize.addProperty("description", str(win, "reward_description"));
        prize.addProperty("discount", "");
        prize.addProperty("is_used", "1");
        prize.addProperty("end_date", str(win, "end_date"));
        return ok(one(prize));
    }

    private JsonObject getLoyaltyDetail(Map<String, String> form) {
        JsonObject store = store(arg(form, "manager_id"));
        JsonObject user = userById(arg(form, "user_id"));
        if (store == null || user == null) {
            return error(NO_RECORD_FOUND);
        }
        JsonObject card = loyaltyCard(str(store, "manager_id"), str(user, "user_id"));
        JsonObject o = ok(one(card.deepCopy()));
        o.add("Loyalty_detail", one(card.deepCopy()));
        o.addProperty("LoyaltyRewardPrice", str(card, "reward_price"));
        return o;
    }

    private JsonObject getNotificationList(Map<String, String> form) {
        List<JsonObject> list = notificationsOf(arg(form, "user_id"));
        if (list.isEmpty()) {
            return error(NO_RECORD_FOUND);
        }
        JsonObject o = ok(publicCopies(list));
        o.addProperty("Notification_count", String.valueOf(list.size()));
        return o;
    }

    private JsonObject deleteNotification(Map<String, String> form) {
        JsonArray all = data.getAsJsonArray("notifications");
        for (int i = 0; i < all.size(); i++) {
            JsonObject n = all.get(i).getAsJsonObject();
            if (str(n, "notification_id").equals(arg(form, "notification_id"))
                    && str(n, "_user_id").equals(arg(form, "user_id")) && !arg(form, "user_id").isEmpty()) {
                all.remove(i);
                List<JsonObject> left = notificationsOf(arg(form, "user_id"));
                JsonObject o = ok(publicCopies(left));
                o.addProperty("Notification_count", String.valueOf(left.size()));
                return o;
            }
        }
        return error(NO_RECORD_FOUND);
    }

    private JsonObject getBookingSlots(Map<String, String> form) {
        JsonObject store = store(arg(form, "manager_id"));
        if (store == null) {
            return error(NO_RECORD_FOUND);
        }
        JsonArray result = new JsonArray();
        JsonArray calendar = new JsonArray();
        for (Map.Entry<String, List<String>> slotsByTypeAndDate : freeSlots(store).entrySet()) {
            // key "type|date"
            String[] parts = slotsByTypeAndDate.getKey().split("\\|");
            JsonObject typeObj = null;
            for (JsonElement e : result) {
                if (str(e.getAsJsonObject(), "type").equals(parts[0])) {
                    typeObj = e.getAsJsonObject();
                }
            }
            if (typeObj == null) {
                typeObj = new JsonObject();
                typeObj.addProperty("type", parts[0]);
                typeObj.add("date_and_slot", new JsonArray());
                result.add(typeObj);
            }
            JsonObject dateAndSlot = new JsonObject();
            dateAndSlot.addProperty("date", parts[1]);
            JsonArray slots = new JsonArray();
            for (String s : slotsByTypeAndDate.getValue()) {
                slots.add(s);
            }
            dateAndSlot.add("slots", slots);
            typeObj.getAsJsonArray("date_and_slot").add(dateAndSlot);
            boolean listed = false;
            for (JsonElement c : calendar) {
                listed |= str(c.getAsJsonObject(), "date").equals(parts[1]);
            }
            if (!listed) {
                JsonObject c = new JsonObject();
                c.addProperty("date", parts[1]);
                c.addProperty("date_itilian", LocalDate.parse(parts[1], DAY).format(DAY_ITALIAN));
                calendar.add(c);
            }
        }
        if (result.size() == 0) {
            return error(NO_RECORD_FOUND);
        }
        JsonObject o = ok(result);
        o.add("calendar_dates", calendar);
        return o;
    }

    private JsonObject bookTable(Map<String, String> form) {
        JsonObject store = store(arg(form, "manager_id"));
        JsonObject user = userById(arg(form, "user_id"));
        if (store == null || user == null) {
            return error(NO_RECORD_FOUND);
        }
        int people;
        try {
            people = Integer.parseInt(arg(form, "number_of_people").trim());
        } catch (NumberFormatException e) {
            return error(GENERIC_ERROR);
        }
        if (people < 1) {
            return error(GENERIC_ERROR);
        }
        String date = arg(form, "book_date").trim();
        String time = arg(form, "book_time").trim();
        boolean free = false;
        for (Map.Entry<String, List<String>> e : freeSlots(store).entrySet()) {
            free |= e.getKey().endsWith("|" + date) && e.getValue().contains(time);
        }
        if (!free) {
            return error(GENERIC_ERROR);
        }
        JsonArray bookings = data.getAsJsonArray("bookings");
        JsonObject booking = new JsonObject();
        booking.addProperty("booking_id", String.valueOf(bookings.size() + 1));
        booking.addProperty("manager_id", str(store, "manager_id"));
        booking.addProperty("user_id", str(user, "user_id"));
        booking.addProperty("book_date", date);
        booking.addProperty("book_time", time);
        booking.addProperty("number_of_people", String.valueOf(people));
        bookings.add(booking);
        return ok(one(booking.deepCopy()));
    }

    /* ------------------------------------------------------------------ helpers */

    private static String arg(Map<String, String> form, String name) {
        String v = form.get(name);
        return v == null ? "" : v;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** A copy without the stand-in's own "_" keys. */
    private static JsonObject publicCopy(JsonObject o) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                copy.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return copy;
    }

    private static JsonArray publicCopies(Iterable<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) {
            a.add(publicCopy(e.getAsJsonObject()));
        }
        return a;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static double price(JsonObject o) {
        String p = str(o, "price");
        return p.isEmpty() ? 0 : Double.parseDouble(p);
    }

    private JsonObject page(List<JsonObject> all, String offsetText) {
        int offset;
        try {
            offset = offsetText.trim().isEmpty() ? 0 : Integer.parseInt(offsetText.trim());
        } catch (NumberFormatException e) {
            return error(GENERIC_ERROR);
        }
        if (offset < 0 || offset >= all.size()) {
            return error(NO_RECORD_FOUND);
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : all.subList(offset, Math.min(all.size(), offset + pageSize))) {
            a.add(o);
        }
        return ok(a);
    }

    private JsonObject store(String managerId) {
        for (JsonElement e : data.getAsJsonArray("stores")) {
            if (str(e.getAsJsonObject(), "manager_id").equals(managerId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean pinOk(String managerId, String pin) {
        JsonObject store = store(managerId);
        return store != null && str(store, "_reward_pin").equals(pin);
    }

    private JsonObject userById(String userId) {
        if (userId == null || userId.isEmpty()) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "user_id").equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userByEmail(String email) {
        String wanted = email.trim();
        if (wanted.isEmpty()) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "email").equalsIgnoreCase(wanted)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void updateToken(JsonObject user, Map<String, String> form) {
        if (!arg(form, "device_type").isEmpty()) {
            user.addProperty("_device_type", arg(form, "device_type"));
        }
        if (!arg(form, "device_token").isEmpty()) {
            user.addProperty("_device_token", arg(form, "device_token"));
        }
    }

    private List<JsonObject> products() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject product(String managerId, String productId) {
        for (JsonObject p : products()) {
            if (str(p, "manager_id").equals(managerId) && str(p, "product_id").equals(productId)) {
                return p;
            }
        }
        return null;
    }

    /** ProductListModel keys. */
    private static JsonObject productRow(JsonObject p) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"product_id", "category_id", "name", "description", "price", "image"}) {
            row.addProperty(key, str(p, key));
        }
        return row;
    }

    /** The product's options of one kind, none chosen. */
    private JsonArray options(JsonObject p, String kind) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonObject("option_sets").getAsJsonArray(str(p, kind))) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("is_set", "0");
            o.addProperty("is_assign", "0");
            list.add(o);
        }
        return list;
    }

    private JsonObject option(JsonObject p, String kind, String idKey, String id) {
        for (JsonElement e : data.getAsJsonObject("option_sets").getAsJsonArray(str(p, kind))) {
            if (str(e.getAsJsonObject(), idKey).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** ItemArrayModel keys. */
    private static JsonObject chosen(JsonObject option, String idKey) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(option, idKey));
        o.addProperty("name", str(option, "name"));
        o.addProperty("price", str(option, "price"));
        return o;
    }

    private JsonArray cart(String deviceId, String userId) {
        return carts.computeIfAbsent(deviceId + "|" + userId, k -> new JsonArray());
    }

    /** The cart of a device and user to add to in a store: one holding another store's items starts afresh. */
    private JsonArray cart(String deviceId, String userId, String managerId) {
        if (!ofStore(cart(deviceId, userId), managerId)) {
            carts.put(deviceId + "|" + userId, new JsonArray());
        }
        return cart(deviceId, userId);
    }

    private static boolean ofStore(JsonArray cart, String managerId) {
        return cart.size() == 0 || str(cart.get(0).getAsJsonObject(), "_manager_id").equals(managerId);
    }

    private JsonObject favourite(String userId, String productId) {
        if (userId == null || userId.isEmpty()) {
            return null;
        }
        for (JsonElement e : favourites) {
            JsonObject fav = e.getAsJsonObject();
            if (str(fav, "user_id").equals(userId) && str(fav, "product_id").equals(productId)) {
                return fav;
            }
        }
        return null;
    }

    /** The user's notifications, newest first. */
    private List<JsonObject> notificationsOf(String userId) {
        List<JsonObject> list = new ArrayList<>();
        if (userId == null || userId.isEmpty()) {
            return list;
        }
        for (JsonElement e : data.getAsJsonArray("notifications")) {
            if (str(e.getAsJsonObject(), "_user_id").equals(userId)) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> str(b, "created_at").compareTo(str(a, "created_at")));
        return list;
    }

    /** The user's loyalty card at the store; a new empty card when there is none yet. */
    private JsonObject loyaltyCard(String managerId, String userId) {
        JsonArray cards = data.getAsJsonArray("loyalty");
        for (JsonElement e : cards) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "manager_id").equals(managerId) && str(c, "user_id").equals(userId)) {
                return c;
            }
        }
        JsonObject detail = store(managerId).getAsJsonObject("detail");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        JsonObject c = new JsonObject();
        c.addProperty("loyalty_card_history_id", String.valueOf(cards.size() + 1));
        c.addProperty("manager_id", managerId);
        c.addProperty("loyalty_setting_id", managerId);
        c.addProperty("user_id", userId);
        c.addProperty("loyalty_point", "0");
        c.addProperty("number_of_point", str(detail, "loyalty_number_of_point"));
        c.addProperty("reward_price", "0.00");
        c.addProperty("remaining_earn_value", str(detail, "loyalty_number_of_point"));
        c.addProperty("status", "1");
        c.addProperty("user_reward_price", "0.00");
        c.addProperty("created_at", now);
        c.addProperty("modified_at", now);
        cards.add(c);
        return c;
    }

    /** One point per order, toward the store's number of points. */
    private void addLoyaltyPoint(String managerId, String userId) {
        if (userById(userId) == null) {
            return;
        }
        JsonObject c = loyaltyCard(managerId, userId);
        int points = Integer.parseInt(str(c, "loyalty_point")) + 1;
        int needed = Integer.parseInt(str(c, "number_of_point"));
        c.addProperty("loyalty_point", String.valueOf(points));
        c.addProperty("remaining_earn_value", String.valueOf(Math.max(0, needed - points)));
        c.addProperty("modified_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
    }

    /**
     * Free slots by "type|date", for the store's next days (tomorrow on), leaving out slots already
     * booked as often as the store has tables per slot; dates with no free slot are left out.
     */
    private Map<String, List<String>> freeSlots(JsonObject store) {
        Map<String, List<String>> free = new LinkedHashMap<>();
        JsonObject bookingSettings = store.getAsJsonObject("_booking");
        int days = bookingSettings.get("days_ahead").getAsInt();
        int capacity = bookingSettings.get("capacity_per_slot").getAsInt();
        LocalDate today = LocalDate.now();
        for (JsonElement t : bookingSettings.getAsJsonArray("types")) {
            JsonObject type = t.getAsJsonObject();
            for (int d = 1; d <= days; d++) {
                String date = today.plusDays(d).format(DAY);
                List<String> slots = new ArrayList<>();
                for (JsonElement s : type.getAsJsonArray("slots")) {
                    String time = s.getAsString();
                    int taken = 0;
                    for (JsonElement b : data.getAsJsonArray("bookings")) {
                        JsonObject booking = b.getAsJsonObject();
                        if (str(booking, "manager_id").equals(str(store, "manager_id"))
                                && str(booking, "book_date").equals(date) && str(booking, "book_time").equals(time)) {
                            taken++;
                        }
                    }
                    if (taken < capacity) {
                        slots.add(time);
                    }
                }
                if (!slots.isEmpty()) {
                    free.put(str(type, "type") + "|" + date, slots);
                }
            }
        }
        return free;
    }
}
