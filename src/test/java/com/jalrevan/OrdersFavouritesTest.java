/*
 * Tests cover the orders list, loaded two at a time, and the favourites list. Both first show
 * their no-record view, then create data by calling ApiClient directly, and reopen the drawer
 * entry to reload. The orders test shapes the RecyclerView by hand so that a one-row scroll
 * reaches the end, then checks how the loading footer behaves when offline, on a failed page,
 * after pulls to refresh and at the next offset.
 */
package com.jalrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrevan.activity.ActHome;
import com.jalrevan.api.ApiClient;
import com.jalrevan.api.ApiInterface;
import com.jalrevan.helpers.PreferenceConnector;

import org.junit.Test;

import java.lang.reflect.Field;

/**
 * The user's orders (paged by 2) and favourites.
 */
public class OrdersFavouritesTest extends AppTestBase {

    @Test
    public void myOrdersShowNoRecordThenPageThroughThreeOrders() throws Exception {
        ActHome home = loggedInHome();
        clickDrawer(home, R.string.nav_menu_5);
        awaitScreen(home, "FragMyOrders");
        idleUntil("no orders", () -> home.findViewById(R.id.linearNoRecordMyOrders).getVisibility() == View.VISIBLE);

        ApiInterface api = ApiClient.getClient();
        String device = PreferenceConnector.readString(home, "KEY_DEVICE_ID", "");
        // Each pass puts product 101 with quantity "2" in the cart and orders it, creating three
        // orders.
        for (int i = 0; i < 3; i++) {
            api.postItemInCart("3", "1", device, "insert", "1", "101", "", "", "2", "", "", "").execute();
            api.placeOrder("3", "1", device, "delivery").execute();
        }
        clickDrawer(home, R.string.nav_menu_5);
        // The first page holds two orders, newest first: JR3-0003 at 2 × 6.50 = 13.00 €, status
        // Pending. The date text has its first space at index 10, after the date part.
        idleUntil("first page", () -> orders(home).getAdapter().getItemCount() == 2);
        View first = row(orders(home), 0);
        assertEquals("JR3-0003", text(first, R.id.txtOrderNumber));
        assertEquals("13.00 €", text(first, R.id.txtOrderTotal));
        assertEquals("Pending", text(first, R.id.txtOrderStatus));
        assertEquals(10, text(first, R.id.txtOrderDate).indexOf(' '));

        RecyclerView list = orders(home);
        // Making the list one and a half rows tall means that scrolling by one row reaches the end
        // and asks for the next page.
        int rowHeight = first.getHeight();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rowHeight * 3 / 2, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, rowHeight * 3 / 2);
        // A page that can't be had (offline, or failed) takes its footer away: paging goes on.
        ConnectivityManager cm = home.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // While offline, scrolling to the end leaves the two loaded rows without a footer.
        shadowOf(cm).setActiveNetworkInfo(null);
        list.scrollBy(0, rowHeight);
        assertTrue(loaded(list, 2));
        shadowOf(cm).setActiveNetworkInfo(online);
        // With the server down, scrolling back and forth adds the footer as a third item. Once the
        // request fails, the footer is removed and two rows remain.
        serverDown(true);
        list.scrollBy(0, -rowHeight);
        list.scrollBy(0, rowHeight);
        assertEquals(3, list.getAdapter().getItemCount());
        serverDown(false);
        idleUntil("footer gone", () -> loaded(list, 2));
        // A pull empties the list on screen at once.
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshOrderList);
        // SwipeRefreshLayout keeps its listener in the private field mListener. It is read by
        // reflection so that onRefresh can be called without a gesture.
        Field listenerField = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listenerField.setAccessible(true);
        // An offline pull empties the list on screen at once.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((SwipeRefreshLayout.OnRefreshListener) listenerField.get(swipe)).onRefresh();
        idle();
        assertEquals(0, list.getChildCount());
        shadowOf(cm).setActiveNetworkInfo(online);
        ((SwipeRefreshLayout.OnRefreshListener) listenerField.get(swipe)).onRefresh();
        idleUntil("first page again", () -> loaded(list, 2));
        // The list is laid out again after the reload so the one-row scroll reaches the end once
        // more.
        list.layout(0, 0, 1080, rowHeight * 3 / 2);
        list.scrollBy(0, rowHeight);
        // The next page is requested at offset "2" and adds the oldest order, JR3-0001, as the
        // third row.
        idleUntil("second page", () -> loaded(list, 3) && stub.requestCount("getMyOrders") == 4);
        assertEquals("2", stub.lastRequest("getMyOrders").get("offset"));
        assertEquals("JR3-0001", text(row(list, 2), R.id.txtOrderNumber));
    }

    @Test
    public void favouritesListOpensDetailAndReloadsAfterHeartChange() throws Exception {
        ActHome home = loggedInHome();
        clickDrawer(home, R.string.nav_menu_8);
        awaitScreen(home, "FragFavouriteList");
        idleUntil("no favourites", () -> home.findViewById(R.id.txtFavouriteNoRecord).getVisibility() == View.VISIBLE);

        ApiInterface api = ApiClient.getClient();
        // Favourites for products 101 and 103 appear as Margherita and Diavola.
        api.postFavoriteProduct("insert", "3", "1", "1", "101", "").execute();
        api.postFavoriteProduct("insert", "3", "1", "1", "103", "").execute();
        clickDrawer(home, R.string.nav_menu_8);
        idleUntil("favourites", () -> favourites(home).getAdapter().getItemCount() == 2);
        assertEquals("Margherita", text(row(favourites(home), 0), R.id.txtProductRowName));
        assertEquals("Diavola", text(row(favourites(home), 1), R.id.txtProductRowName));

        row(favourites(home), 0).performClick();
        awaitScreen(home, "FragProductDetail");
        idleUntil("detail", () -> text(home, R.id.txtProductName).equals("Margherita"));
        // The heart turns the favourite off and sets KEY_UPDATE_PRODUCT_WISH_LIST to "1". Going
        // back then reloads the list with only Diavola.
        click(home, R.id.imgFavourite);
        idleUntil("heart off", () -> PreferenceConnector.readString(home, "KEY_UPDATE_PRODUCT_WISH_LIST", "").equals("1"));
        home.onBackPressed();
        awaitScreen(home, "FragFavouriteList");
        idleUntil("reloaded", () -> favourites(home).getAdapter().getItemCount() == 1);
        assertEquals("Diavola", text(row(favourites(home), 0), R.id.txtProductRowName));
        assertEquals(View.GONE, home.findViewById(R.id.txtFavouriteNoRecord).getVisibility());
    }

    /**
     * The orders RecyclerView on the current screen.
     */
    private static RecyclerView orders(ActHome home) {
        return home.findViewById(R.id.recyclerViewOrder);
    }

    /**
     * The favourites RecyclerView on the current screen.
     */
    private static RecyclerView favourites(ActHome home) {
        return home.findViewById(R.id.recyclerViewFavourite);
    }

    /**
     * Reads the text of the TextView with the given id inside a row view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
