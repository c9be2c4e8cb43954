/*
 * Gathers fixed app-wide values: manager and package identifiers, image file names, and the
 * notification channel's ID and name.
 */
package com.jalrevan;

public class Constant {

    public static final String MANAGER_ID = "4";

    public static final String PACKAGE_NAME = "com.jalrevan";
    public static final String FILE_NAME = "pizza.jpg";
    public static final String FILE_NAME_PREFIX = "pizza";

    public static final String FCM_CHANNEL_ID = "new_order_com.jalrevan";
    public static final String FCM_CHANNEL_NAME = "New Order Reminder";

}
