/*
 * Two tests start the app from ActSplash and print the ActHome fragment they reach. On a first
 * run, the app asks for the parent manager's details (id 52), stores its content and opens the
 * restaurant list. Once a store has been chosen, a new ActSplash logs into that store (id 16) and
 * opens its menu, storing the store's ids, notification count and data in preferences.
 */
package com.jalrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.activity.ActHome;
import com.jalrevan.activity.ActSplash;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.PreferenceConnector;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start from ActSplash against the web-service stand-in; prints the screen it reaches
 * (README's start command).
 */
public class LaunchTest extends AppTestBase {

    @Test
    public void firstRunStoresParentManagerAndOpensRestaurantList() {
        // launch() starts with no stored store, which is why the restaurant list appears rather
        // than a menu.
        ActHome home = launch();
        awaitScreen(home, "FragRestaurantList");
        System.out.println("Screen reached: ActHome / " + home.getVisibleFragment().getClass().getSimpleName());

        // The parent manager id "52" goes to getManagerDetail, and the answer is kept as text
        // containing "Jalrevan".
        assertEquals("52", stub.lastRequest("getManagerDetail").get("parent_manager_id"));
        assertTrue(pref(home, "KEY_PARENT_MANAGER_CONTENT_DATA").contains("Jalrevan"));
    }

    @Test
    public void storedStoreIsLoadedAgainAndOpensItsMenu() {
        launchInStore(R.id.rl_store_2);
        // Picking the second store sets the app singleton's managerId to "16".
        assertEquals("16", MyAndroidApp.getInstance().managerId);

        // A second ActSplash run follows the ActHome it starts, checking the path taken when a
        // store is already stored.
        Robolectric.buildActivity(ActSplash.class).setup();
        ActHome home = follow(ActHome.class);
        awaitScreen(home, "FragHome");
        System.out.println("Screen reached: ActHome / " + home.getVisibleFragment().getClass().getSimpleName());

        // The stored store id 16 is sent to selectStoreAndLogin and written back as the last
        // manager id, along with the menu category "4" and a notification count of "0".
        assertEquals("16", stub.lastRequest("selectStoreAndLogin").get("manager_id"));
        assertEquals("16", pref(home, "KEY_LAST_MANAGER_ID"));
        assertEquals("4", pref(home, "KEY_MANAGER_MENU_CATEGORY_ID"));
        assertEquals("0", pref(home, "USER_NOTIFICATION_COUNT"));
        assertTrue(pref(home, "KEY_MANAGER_DATA_JSON").contains("Jalrevan Mare"));
        RecyclerView menu = home.findViewById(R.id.recycler_view_menu);
        // The stored store's menu shows two categories.
        assertEquals(2, menu.getAdapter().getItemCount());
    }

    /**
     * Reads a string preference, or "" when the key is missing.
     */
    private static String pref(Context context, String key) {
        return PreferenceConnector.readString(context, key, "");
    }
}
