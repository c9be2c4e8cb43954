/*
 * Robolectric tests of ActHome's frame: the order of the drawer entries and the screen each opens,
 * drawer open and close, tab highlighting, cart and notification badges, back handling, the App
 * and Credits screens, Contact us, and a product deep link routed through ActSplash. The drawer is
 * checked through the child rows of linearDrawerList, and `tap` clicks a row and then idles.
 * Drawer animations depend on the main looper clock, so `settle` advances that clock before the
 * open state is read. `assertTab` reads a selected or unselected tab from its icon background
 * colour and its label text colour.
 */
package com.jalrevan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.jalrevan.activity.ActHome;
import com.jalrevan.activity.ActSplash;
import com.jalrevan.fragment.FragOrderSummary;
import com.jalrevan.helpers.PreferenceConnector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** ActHome's shell: drawer, tabs and badges, back, App/Credits, Contact us, deep link. */
public class ShellTest extends AppTestBase {

    @Test
    public void drawerEntriesOpenTheirScreens() {
        // Launches the app and picks the first store, so the store-specific entries are present.
        ActHome home = launchInStore(R.id.rl_store_1);
        LinearLayout list = home.findViewById(R.id.linearDrawerList);
        // With a store chosen and no user logged in, the drawer has ten entries in this order, and
        // index 5 is the menu category "Pizze".
        assertEquals(Arrays.asList("App", "Contact us", "Scratch & win", "Coupons", "My orders", "Pizze",
                "Notifications", "Favourites", "Book a table", "Select restaurant"), titles(list));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        click(home, R.id.layoutHamburger);
        // The drawer opens with an animation, so it must be settled before isDrawerOpen is
        // reliable.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Tapping an entry both closes the drawer and swaps the screen.
        tap(list, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        awaitScreen(home, "FragApp");
        tap(list, 1);
        awaitScreen(home, "FragContactUs");
        // The category entry opens the product list for category "1" and pushes exactly one
        // back-stack entry.
        tap(list, 5);
        Fragment products = awaitScreen(home, "FragProductList");
        assertEquals("1", products.getArguments().getString("CATEGORY_ID"));
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        // Index 8 is "Book a table", which for a guest opens the booking registration screen.
        tap(list, 8);
        awaitScreen(home, "FragRegisterForBooking");
        tap(list, 9);
        awaitScreen(home, "FragRestaurantList");

        PreferenceConnector.writeString(home, "USER_NOTIFICATION_COUNT", "3");
        // An empty category name removes the category entry on rebuild, so 10 entries become 9.
        PreferenceConnector.writeString(home, "KEY_MANAGER_MENU_CATEGORY_NAME", "");
        home.updateDrawer();
        assertEquals(9, list.getChildCount());
        // Notifications moves from index 6 to index 5 once the category entry is gone, and its
        // counter shows the stored "3".
        TextView count = list.getChildAt(5).findViewById(R.id.txtDrawerCount);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("3", count.getText().toString());
    }

    @Test
    public void tabsBadgesAndBack() {
        Application app = RuntimeEnvironment.getApplication();
        // A single-quoted JSON cart item with empty option arrays; two copies are stored before
        // launch.
        String item = "{'product_name':'Margherita','quantity':'1','total_price':'6.50','ingredient_array':[],"
                + "'crust_array':[],'product_format_array':[]}";
        PreferenceConnector.writeString(app, "KEY_CART_JSON_ARRAY", "[" + item + "," + item + "]");
        ActHome home = launchInStore(R.id.rl_store_1);
        assertTab(home, R.id.imgMenuTab, R.id.txtMenuTab, true);
        assertTab(home, R.id.imgLoyaltyCardTab, R.id.txtLoyaltyCardTab, false);
        assertTab(home, R.id.imgMyAccountTab, R.id.txtMyAccountTab, false);
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtCartCount).getVisibility());
        // The cart badge counts stored items, and two entries give "2".
        assertEquals("2", text(home, R.id.txtCartCount));
        // The store call's count "0" hides the badge.
        assertEquals(View.GONE, home.findViewById(R.id.txtNotificationCount).getVisibility());
        PreferenceConnector.writeString(home, "USER_NOTIFICATION_COUNT", "2");
        // The badge is read again from the preference only when setNotificationbages is called.
        home.setNotificationbages();
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtNotificationCount).getVisibility());
        assertEquals("2", text(home, R.id.txtNotificationCount));

        // Back, menu and cart: each its own solid colour and its word.
        int[] icons = {R.id.img_icon_back, R.id.imgHamburger, R.id.imgCart};
        String[] words = {"Back", "Menu", "Cart"};
        Set<Integer> colours = new HashSet<>();
        // Each icon's drawable is a GradientDrawable; its colours go into a set, so a size of 3
        // means every colour is distinct, and the parent view must contain its word exactly once.
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = home.findViewById(icons[i]);
            colours.add(((GradientDrawable) icon.getDrawable()).getColor().getDefaultColor());
            ArrayList<View> word = new ArrayList<>();
            ((View) icon.getParent()).findViewsWithText(word, words[i], View.FIND_VIEWS_WITH_TEXT);
            assertEquals(words[i], 1, word.size());
        }
        assertEquals(3, colours.size());

        click(home, R.id.layoutCart);
        // The cart opens FragOrderSummary directly in container_body.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof FragOrderSummary);
        home.onBackPressed();
        awaitScreen(home, "FragHome");
        // Back from the cart returns home with nothing left on the back stack.
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        click(home, R.id.layoutHamburger);
        settle(drawer);
        // With the drawer open, back only closes the drawer and leaves the screen alone.
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        awaitScreen(home, "FragHome");
        // With the back-pressed flag set to false, back on the home screen does not finish the
        // activity.
        home.setBackpressedIcon(false);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.setBackpressedIcon(true);
        // An empty cart hides the badge and makes the count 0.
        home.setCartItem(new ArrayList<>());
        assertEquals(View.GONE, home.findViewById(R.id.txtCartCount).getVisibility());
        assertEquals(0, home.getCartBadgesCount());
        // With the flag true, back on home finishes ActHome.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void loggedInEntriesAndTabs() {
        ActHome home = loggedInHome();
        LinearLayout list = home.findViewById(R.id.linearDrawerList);
        // Screens are indexed by drawer position minus 2: position 2 maps to screens[0] and
        // position 8 to screens[6].
        String[] screens = {"FragScratchWin", "FragCoupon", "FragMyOrders", "Pizze", "FragMyNotification",
                "FragFavouriteList", "FragBookTable"};
        for (int i = 2; i < 9; i++) {
            // Position 5, the category entry, is skipped, so screens[3] is never awaited.
            if (i != 5) {
                tap(list, i);
                awaitScreen(home, screens[i - 2]);
            }
        }
        click(home, R.id.layoutLoyaltyCardTab);
        awaitScreen(home, "FragLoyaltyCard");
        // Opening the loyalty card highlights its tab and clears the menu tab.
        assertTab(home, R.id.imgLoyaltyCardTab, R.id.txtLoyaltyCardTab, true);
        assertTab(home, R.id.imgMenuTab, R.id.txtMenuTab, false);
        click(home, R.id.layoutMyAccountTab);
        awaitScreen(home, "FragMyAccount");
        assertTab(home, R.id.imgMyAccountTab, R.id.txtMyAccountTab, true);
        assertTab(home, R.id.imgLoyaltyCardTab, R.id.txtLoyaltyCardTab, false);
        click(home, R.id.layoutMenuTab);
        awaitScreen(home, "FragHome");
        assertTab(home, R.id.imgMenuTab, R.id.txtMenuTab, true);
    }

    @Test
    public void appShowsParentContentAndCredits() {
        // With no store chosen, the app starts on the restaurant list, and the App entry is still
        // reachable from there.
        ActHome home = launch();
        awaitScreen(home, "FragRestaurantList");
        tap(home.findViewById(R.id.linearDrawerList), 0);
        awaitScreen(home, "FragApp");
        assertEquals("App", text(home, R.id.lblHeaderTitle));
        assertEquals("Jalrevan Pizzeria", text(home, R.id.txtAppTitle));
        assertTrue(text(home, R.id.txtAppDescription).startsWith("Pizza cotta nel forno"));
        // The App screen leaves the menu tab unselected.
        assertTab(home, R.id.imgMenuTab, R.id.txtMenuTab, false);
        click(home, R.id.txtAppCredits);
        awaitScreen(home, "FragCredits");
        assertEquals("Jalrevan", text(home, R.id.txtCreditsName));
        // The credits version comes from BuildConfig.VERSION_NAME, so it follows the build.
        assertEquals("Version " + BuildConfig.VERSION_NAME, text(home, R.id.txtCreditsVersion));
        // Credits shows the back control.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutBack).getVisibility());
    }

    @Test
    public void contactUsShowsTheStoresAddressAndPhone() {
        // Store 2's own address and phone appear, not those of the first store.
        ActHome home = launchInStore(R.id.rl_store_2);
        tap(home.findViewById(R.id.linearDrawerList), 1);
        awaitScreen(home, "FragContactUs");
        assertEquals("Contact us", text(home, R.id.lblHeaderTitle));
        assertEquals("Lungomare Colombo 5, 16121 Genova", text(home, R.id.txtContactAddress));
        assertEquals("+39 010 7654321", text(home, R.id.txtContactPhone));
    }

    @Test
    public void deepLinkOpensTheProductOnce() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://backend.example/product?category_id=1&product_id=101"));
        // The link's intent filter resolves to ActSplash.
        assertEquals(ActSplash.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // The splash finishes at once and hands off to ActHome; with no store chosen, the link
        // stops at the restaurant list.
        assertTrue(Robolectric.buildActivity(ActSplash.class, link).setup().get().isFinishing());
        ActHome home = follow(ActHome.class);
        awaitScreen(home, "FragRestaurantList");
        home.finish();

        launchInStore(R.id.rl_store_1).finish();
        // The login count is taken after the store is set up, so the link can be shown to cause no
        // new login.
        int calls = stub.requestCount("selectStoreAndLogin");
        assertTrue(Robolectric.buildActivity(ActSplash.class, link).setup().get().isFinishing());
        ActHome stored = follow(ActHome.class);
        // With a stored store, the same link opens the product detail directly.
        awaitScreen(stored, "FragProductDetail");
        idleUntil("product 101", () -> "Margherita".equals(text(stored, R.id.txtProductName)));
        assertEquals("1", stored.getIntent().getStringExtra("CATEGORY_ID"));
        // No second activity is queued, so the link is followed once.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, stub.requestCount("getProductDetailApi"));
        assertEquals(calls, stub.requestCount("selectStoreAndLogin"));
        // Only one manager-detail request is counted in this test.
        assertEquals(1, stub.requestCount("getManagerDetail"));
        stored.onBackPressed();
        // Back from the linked product goes to the store's home screen.
        awaitScreen(stored, "FragHome");
    }

    /**
     * A selected tab has an accent icon background and primary text colour; an unselected tab uses
     * the divider and grey colours.
     */
    private static void assertTab(ActHome home, int img, int txt, boolean selected) {
        ImageView icon = home.findViewById(img);
        assertEquals(ContextCompat.getColor(home, selected ? R.color.colorAccent : R.color.colorDivider),
                ((GradientDrawable) icon.getBackground()).getColor().getDefaultColor());
        assertEquals(ContextCompat.getColor(home, selected ? R.color.colorPrimary : R.color.colorGrey),
                ((TextView) home.findViewById(txt)).getCurrentTextColor());
    }

    /**
     * Moves the main looper clock forward one second so the drawer's posted animation steps run,
     * then computeScroll lets the drawer finish its settle before idling.
     */
    private static void settle(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
    }

    /**
     * Collects each drawer row's txtDrawerTitle in display order.
     */
    private static List<String> titles(LinearLayout list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txtDrawerTitle)).getText().toString());
        }
        return titles;
    }

    /**
     * Clicks drawer row `i` and idles so the resulting screen change is processed.
     */
    private static void tap(LinearLayout list, int i) {
        list.getChildAt(i).performClick();
        idle();
    }
}
