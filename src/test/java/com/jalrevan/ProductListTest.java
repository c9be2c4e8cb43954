/*
 * Tests cover the first category's product list and product search. The list comes in pages of
 * two, fetched by offset, with a footer row while a page loads. Category chips switch the list.
 * Offline use, failed pages, the end of the data, repeated pulls and an empty category are all
 * checked. Search runs from the menu and from a product list, and later searches stay in the same
 * fragment. products waits for a screen and an exact row count; scrollToEnd forces a short layout
 * so the list can scroll.
 */
package com.jalrevan;

import static com.jalrevan.StoreAndMenuTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrevan.activity.ActHome;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.lang.reflect.Field;

/** A category's products (chips, paging, refresh) and product search. */
public class ProductListTest extends AppTestBase {

    @Test
    public void productListPagesSwitchesCategoryAndRefreshes() throws Exception {
        ActHome home = launchInStore(R.id.rl_store_1);
        row(home.findViewById(R.id.recycler_view_menu), 0).performClick();
        // The first category's first page: Margherita, then a row priced 5.50 € with an image.
        RecyclerView list = products(home, "FragProductList", 2);
        assertEquals("Margherita", rowText(list, 0, R.id.txtProductRowName));
        assertEquals("5.50 €", rowText(list, 1, R.id.txtProductRowPrice));
        assertNotNull(row(list, 1).findViewById(R.id.imgProductRow));
        RecyclerView chips = home.findViewById(R.id.recyclerViewChips);
        // There are three category chips, and only the first starts selected.
        assertEquals(3, chips.getAdapter().getItemCount());
        assertTrue(row(chips, 0).isSelected());
        assertFalse(row(chips, 2).isSelected());

        // Offline the footer goes; paging goes on once online.
        ConnectivityManager cm = home.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(cm);
        // Offline, scrolling to the end shows the no-network snackbar and leaves two items.
        net.setActiveNetworkInfo(null);
        scrollToEnd(list);
        idle();
        assertEquals(home.getString(R.string.no_network_error), snackbar(home));
        assertEquals(2, list.getAdapter().getItemCount());
        net.setActiveNetworkInfo(online);
        // Online, the same scroll adds a footer as a third item, whose view holds the progress
        // bar. Page 2, at offset 2, then replaces it with two rows, for four items.
        scrollToEnd(list);
        assertEquals(3, list.getAdapter().getItemCount());
        int footer = list.getAdapter().getItemViewType(2);
        assertNotNull(list.getAdapter().createViewHolder(list, footer).itemView.findViewById(R.id.progressBarLoading));
        idleUntil("page 2", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("2", stub.lastRequest("getProductListApi").get("offset"));
        assertEquals("Quattro Formaggi", rowText(list, 3, R.id.txtProductRowName));
        // Past the last page the list stays and paging stops.
        scrollToEnd(list);
        idleUntil("end", () -> stub.requestCount("getProductListApi") == 3 && list.getAdapter().getItemCount() == 4);
        scrollToEnd(list);
        idle();
        assertEquals(3, stub.requestCount("getProductListApi"));
        // Two quick pulls show the first page once; a server error ends quietly.
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshProductList);
        Field listenerField = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listenerField.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listenerField.get(swipe);
        // Two quick pulls make requests four and five, but the list ends up holding the first page
        // once.
        pull.onRefresh();
        pull.onRefresh();
        idleUntil("pulled twice", () -> stub.requestCount("getProductListApi") == 5);
        settle();
        assertTrue(loaded(list, 2));
        withServerError("getProductListApi", pull::onRefresh);

        // The third chip, Dolci, lists only Tiramisu and becomes the selected chip.
        row(chips, 2).performClick();
        idleUntil("Dolci", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Tiramisu", rowText(list, 0, R.id.txtProductRowName));
        assertTrue(row(chips, 2).isSelected());
        assertFalse(row(chips, 0).isSelected());

        // Product 107 is removed from stub's data, so the next load of this category comes back
        // empty.
        stub.removeProduct("107");
        // Offline a pull stops its shimmer and spinner, so that a pull once online loads again.
        net.setActiveNetworkInfo(null);
        // An offline pull stops the spinner and hides the shimmer.
        swipe.setRefreshing(true);
        pull.onRefresh();
        assertFalse(swipe.isRefreshing());
        assertEquals(View.GONE, home.findViewById(R.id.shimmer_view_container_product).getVisibility());
        net.setActiveNetworkInfo(online);
        pull.onRefresh();
        // Online, the empty category shows the no-record text and hides the list.
        idleUntil("no record", () -> home.findViewById(R.id.txtProductListNoRecord).isShown());
        assertFalse(list.isShown());
    }

    @Test
    public void searchFromMenuAndListPagesAndSearchesAgainInPlace() {
        ActHome home = launchInStore(R.id.rl_store_1);
        // The search icon with an empty field stays on FragHome.
        click(home, R.id.imgSeacrhProduct);
        assertEquals("FragHome", home.getVisibleFragment().getClass().getSimpleName());
        RecyclerView list = search(home, "ma", 2);
        assertEquals("Marinara", rowText(list, 1, R.id.txtProductRowName));
        // A page that can't be had (offline, or failed) takes its footer away and says so.
        ConnectivityManager cm = home.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Offline, scrolling to the end adds no footer, leaving two items.
        shadowOf(cm).setActiveNetworkInfo(null);
        scrollToEnd(list);
        assertTrue(loaded(list, 2));
        shadowOf(cm).setActiveNetworkInfo(online);
        // With the server down, the footer appears as a third item. When the request fails, it
        // goes away and the default error snackbar shows.
        serverDown(true);
        list.scrollBy(0, -10000);
        scrollToEnd(list);
        assertEquals(3, list.getAdapter().getItemCount());
        serverDown(false);
        idleUntil("failure told", () -> loaded(list, 2) && home.getString(R.string.default_error).equals(snackbar(home)));
        list.scrollBy(0, -10000);
        scrollToEnd(list);
        // The retried page 2 adds Quattro Formaggi as the third row.
        idleUntil("page 2", () -> loaded(list, 3));
        assertEquals("Quattro Formaggi", rowText(list, 2, R.id.txtProductRowName));

        // Later searches must reuse this same fragment, which the final assertSame checks.
        Object screen = home.getVisibleFragment();
        // A server error on a new search ends quietly.
        type(home, R.id.edtSeacrhProduct, "pizza");
        // A failed search, then one with no match ("sushi"), then "tiramisu" with one hit, all run
        // in the same fragment.
        withServerError("getSearchProduct", () -> click(home, R.id.imgSeacrhProduct));
        type(home, R.id.edtSeacrhProduct, "sushi");
        click(home, R.id.imgSeacrhProduct);
        idleUntil("no record", () -> home.findViewById(R.id.txtProductListNoRecord).isShown());
        assertEquals("Tiramisu", rowText(search(home, "tiramisu", 1), 0, R.id.txtProductRowName));
        assertSame(screen, home.getVisibleFragment());

        // From a product list the search keeps that list's store.
        home.onBackPressed();
        awaitScreen(home, "FragHome");
        // Opening the second menu category and searching from its list sends manager_id "3".
        row(home.findViewById(R.id.recycler_view_menu), 1).performClick();
        products(home, "FragProductList", 2);
        assertEquals("Coca Cola", rowText(search(home, "cola", 1), 0, R.id.txtProductRowName));
        assertEquals("3", stub.lastRequest("getSearchProduct").get("manager_id"));
    }

    private static RecyclerView search(ActHome home, String keyword, int count) {
        // Types the keyword and taps the search icon, then waits for FragProductSearchList to show
        // exactly count rows.
        type(home, R.id.edtSeacrhProduct, keyword);
        click(home, R.id.imgSeacrhProduct);
        return products(home, "FragProductSearchList", count);
    }

    static RecyclerView products(ActHome home, String screen, int count) {
        // Waits for the named screen, then until the product list is shown with exactly count
        // items. Other test classes use it too.
        awaitScreen(home, screen);
        RecyclerView list = home.findViewById(R.id.recyclerViewProduct);
        idleUntil(count + " products", () -> list.isShown() && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Lays the list out short enough to scroll, and scrolls to the end. */
    private static void scrollToEnd(RecyclerView list) {
        // A list 150 px tall cannot fit its rows, so scrolling by 10000 px goes past the end and
        // asks for the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 150);
        list.scrollBy(0, 10000);
    }
}
