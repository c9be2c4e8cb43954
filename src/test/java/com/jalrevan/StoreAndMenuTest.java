/*
 * Robolectric tests of picking a store and of the menu it loads on FragHome. A switch to a
 * different store shows a two-button dialog: No keeps the current store and its cart, while Yes
 * logs into the new store, empties the cart and loads that store's menu. The tests count
 * `selectStoreAndLogin` requests on `stub` to show which choices reach the server, and `signIn`
 * completes the login screen that a guest's tap opens.
 */
package com.jalrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.activity.ActHome;
import com.jalrevan.activity.ActLoginSignup;
import com.jalrevan.adapter.MenuListAdapter;
import com.jalrevan.adapter.MenuListAdapter2;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.PreferenceConnector;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Choosing a store (asked before a switch) and its menu. */
public class StoreAndMenuTest extends AppTestBase {

    @Test
    public void switchingStoreAsksFirstNoStaysYesEmptiesCart() {
        ActHome home = launchInStore(R.id.rl_store_1);
        // One item in store 1's cart gives the switch something to keep or discard.
        addToCart(home, 0, "Margherita");
        clickDrawer(home, R.string.select_restaurant);
        awaitScreen(home, "FragRestaurantList");
        click(home, R.id.rl_store_2);
        dialogButton(R.id.btnDialogTwoBtnNo);
        // No keeps store 1's manager id and name, sends no second login, and leaves the cart at 1.
        assertEquals("3", MyAndroidApp.getInstance().managerId);
        assertEquals(home.getString(R.string.store_1_name), MyAndroidApp.getInstance().managerName);
        assertEquals(1, stub.requestCount("selectStoreAndLogin"));
        assertEquals("1", text(home, R.id.txtCartCount));

        click(home, R.id.rl_store_2);
        dialogButton(R.id.btnDialogTwoBtnYes);
        awaitScreen(home, "FragHome");
        // Yes sends the new store's manager id, "16".
        assertEquals("16", stub.lastRequest("selectStoreAndLogin").get("manager_id"));
        // The default "x" tells a stored empty string apart from a missing key, and the cart is
        // written as "".
        assertEquals("", PreferenceConnector.readString(home, "KEY_CART_JSON_ARRAY", "x"));
        assertEquals(View.GONE, home.findViewById(R.id.txtCartCount).getVisibility());
        // Store 16: image rows, no "select" line, no preorder line.
        RecyclerView menu = home.findViewById(R.id.recycler_view_menu);
        assertTrue(menu.getAdapter() instanceof MenuListAdapter2);
        assertEquals(2, menu.getAdapter().getItemCount());
        assertEquals("Fritti", rowText(menu, 1, R.id.txtMenuName));
        assertTrue(row(menu, 1).findViewById(R.id.imgMenuCategory).isShown());
        assertEquals(View.GONE, home.findViewById(R.id.home_txtSelectString).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_txtOpenAt).getVisibility());
        assertEquals("Minimum order: 15.00", text(home, R.id.home_txtMinimumOrderString));
        // The new store's cart holds only what is added there.
        addToCart(home, 0, "Pizza Mare");
        // Only the new item is listed, so nothing from store 1 carried over.
        assertEquals(1, ((LinearLayout) home.findViewById(R.id.linearCartItems)).getChildCount());
        assertEquals("1", text(home, R.id.txtCartCount));

        // The same store again loads without asking.
        clickDrawer(home, R.string.select_restaurant);
        awaitScreen(home, "FragRestaurantList");
        click(home, R.id.rl_store_2);
        awaitScreen(home, "FragHome");
        // Three logins in total: the first store, the switch to 16, and reselecting 16, which
        // skips the dialog but still logs in.
        assertEquals(3, stub.requestCount("selectStoreAndLogin"));
    }

    @Test
    public void menuListsCategoriesOpensProductsAndRepeatOrder() {
        ActHome home = launchInStore(R.id.rl_store_1);
        RecyclerView menu = home.findViewById(R.id.recycler_view_menu);
        // Store 1 uses the other adapter, with three categories, a select line and an
        // opening-hours line.
        assertTrue(menu.getAdapter() instanceof MenuListAdapter);
        assertEquals(3, menu.getAdapter().getItemCount());
        assertEquals("Pizze", rowText(menu, 0, R.id.txtMenuName));
        assertEquals("Minimum order: 10.00", text(home, R.id.home_txtMinimumOrderString));
        // The opening hours are shown as a pre-order notice.
        assertEquals("We open at 18:00 - 23:00 - make a pre-order now", text(home, R.id.home_txtOpenAt));
        assertTrue(home.findViewById(R.id.home_txtSelectString).isShown());

        row(menu, 1).performClick();
        awaitScreen(home, "FragProductList");
        // Row 1 is the second category, whose id "2" is sent with the product list request.
        assertEquals("2", stub.lastRequest("getProductListApi").get("category_id"));
        home.onBackPressed();
        awaitScreen(home, "FragHome");

        // A guest has no repeat-order row; its tap opens login.
        assertEquals(View.GONE, home.findViewById(R.id.linearRepeatOrderRoot).getVisibility());
        // For a guest, tapping the hidden repeat-order area starts the login screen that signIn
        // follows.
        click(home, R.id.relativeRepeatOrder);
        home = signIn();
        // After login, the repeat-order row shows and opens the user's orders.
        assertTrue(home.findViewById(R.id.linearRepeatOrderRoot).isShown());
        click(home, R.id.relativeRepeatOrder);
        awaitScreen(home, "FragMyOrders");
    }

    /** Logs in on the login screen the app opened. */
    static ActHome signIn() {
        // Takes the login activity the app started, fills in the email and password, and follows
        // the ActHome that login starts, waiting for its home screen.
        ActLoginSignup signup = follow(ActLoginSignup.class);
        type(signup, R.id.edtEmailLogin, "mario@example.com");
        type(signup, R.id.edtPasswordLogin, "secret1");
        click(signup, R.id.btnLogin);
        ActHome home = follow(ActHome.class);
        awaitScreen(home, "FragHome");
        return home;
    }

    /**
     * Reads a TextView with the given id from row `i` of a list.
     */
    static String rowText(RecyclerView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /**
     * Clicks a button in the most recently shown dialog and idles so its effect runs.
     */
    private static void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }
}
