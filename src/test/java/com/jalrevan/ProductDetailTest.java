/*
 * One long test follows Margherita's detail screen from guest to signed-in user. Tapping the heart
 * as a guest leads to login; signed in, it sends insert and then remove. Server errors leave the
 * screen in place. The total is recomputed after each choice: 6.50 € base, crust 9.00, two
 * ingredients 11.50, Maxi format 14.50, and quantity 2 makes 29.00 €. Adding to the cart sends
 * every choice and stores one cart entry.
 */
package com.jalrevan;

import static com.jalrevan.ProductListTest.products;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.activity.ActHome;
import com.jalrevan.helpers.PreferenceConnector;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** Product detail: crust, ingredients, format, quantity, notes, cart and favourite. */
public class ProductDetailTest extends AppTestBase {

    @Test
    public void customisedPizzaGoesToCartAndHeartTogglesFavourite() throws Exception {
        ActHome guest = launchInStore(R.id.rl_store_1);
        openMargherita(guest);
        click(guest, R.id.imgFavourite); // a guest goes to login
        // signIn returns the new ActHome that follows login.
        ActHome home = StoreAndMenuTest.signIn();
        openMargherita(home);
        assertEquals("6.50 €", text(home, R.id.txtTotalPrice));

        click(home, R.id.imgFavourite);
        idleUntil("favourite", () -> PreferenceConnector.readString(home, "KEY_UPDATE_PRODUCT_WISH_LIST", "").equals("1"));
        assertEquals("insert", stub.lastRequest("postFavoriteProduct").get("favourite_type"));
        click(home, R.id.imgFavourite);
        idleUntil("unfavourite", () -> stub.requestCount("postFavoriteProduct") == 2);
        Map<String, String> fav = stub.lastRequest("postFavoriteProduct");
        assertEquals("remove", fav.get("favourite_type"));
        // A removal names the favourite to drop, so favourite_id is not empty.
        assertFalse(fav.get("favourite_id").isEmpty());
        // Server errors on the favourite and the cart end quietly on this screen.
        withServerError("postFavoriteProduct", () -> click(home, R.id.imgFavourite));
        withServerError("postItemInCart", () -> click(home, R.id.relativeAddCart));
        assertEquals("FragProductDetail", home.getVisibleFragment().getClass().getSimpleName());

        click(home, R.id.txtSelectCrust);
        // The third crust, "Senza glutine", adds 2.50: 6.50 → 9.00 €.
        choose(2);
        assertEquals("Senza glutine", text(home, R.id.txtSelectCrustData));
        assertEquals("9.00 €", text(home, R.id.txtTotalPrice));
        click(home, R.id.txtSelectIngredient);
        // The first two ingredients are joined by a comma and add 2.50: 9.00 → 11.50 €.
        choose(0, 1);
        assertEquals("Mozzarella di bufala,Funghi", text(home, R.id.txtSelectIngredientData));
        assertEquals("11.50 €", text(home, R.id.txtTotalPrice));
        RecyclerView formats = home.findViewById(R.id.recyclerViewChipsFormat);
        // The second format chip is selected and adds 3.00: 11.50 → 14.50 €.
        row(formats, 1).performClick();
        assertTrue(row(formats, 1).isSelected());
        assertEquals("14.50 €", text(home, R.id.txtTotalPrice));

        // 1 <= quantity <= KEY_ORDER_QUANTITY (10)
        for (int i = 0; i < 12; i++) {
            click(home, R.id.imgPlus);
        }
        // Twelve presses stop at 10, the upper bound.
        assertEquals("10", text(home, R.id.txtQuantity));
        for (int i = 0; i < 12; i++) {
            click(home, R.id.imgMinus);
        }
        // Twelve presses stop at 1, the lower bound.
        assertEquals("1", text(home, R.id.txtQuantity));
        click(home, R.id.imgPlus);
        // At quantity 2 the total is 2 × 14.50 = 29.00 €.
        assertEquals("29.00 €", text(home, R.id.txtTotalPrice));

        type(home, R.id.edtPomocode, "Ben cotta");
        click(home, R.id.relativeAddCart);
        awaitScreen(home, "FragOrderSummary");
        Map<String, String> req = stub.lastRequest("postItemInCart");
        // The third crust sends crust_id 3, ingredients 0 and 1 send "1,2", and the second format
        // sends id 2. The quantity is 2 and the note goes as text_ingredient.
        assertEquals("insert 3 1,2 2 2 Ben cotta", req.get("post_type") + " " + req.get("crust_id") + " "
                + req.get("ingredient_id") + " " + req.get("product_format_id") + " " + req.get("quantity")
                + " " + req.get("text_ingredient"));
        JSONArray cart = new JSONArray(PreferenceConnector.readString(home, "KEY_CART_JSON_ARRAY", ""));
        assertEquals(1, cart.length());
        // The stored cart holds one entry for product 101, and the badge reads "1".
        assertEquals("101", cart.getJSONObject(0).getString("product_id"));
        assertEquals("1", text(home, R.id.txtCartCount));
        // A server error on the detail ends quietly.
        withServerError("getProductDetailApi", () -> {
            click(home, R.id.layoutMenuTab);
            row(home.findViewById(R.id.recycler_view_menu), 0).performClick();
            row(products(home, "FragProductList", 2), 0).performClick();
        });
        // A detail request that fails leaves the detail screen showing.
        assertEquals("FragProductDetail", home.getVisibleFragment().getClass().getSimpleName());
    }

    private static void openMargherita(ActHome home) {
        // Opens the first menu category, waits for its two products, opens the first one and waits
        // until its name has loaded.
        row(home.findViewById(R.id.recycler_view_menu), 0).performClick();
        row(products(home, "FragProductList", 2), 0).performClick();
        awaitScreen(home, "FragProductDetail");
        idleUntil("detail", () -> text(home, R.id.txtProductName).equals("Margherita"));
    }

    /** Checks the given items of the latest choice dialog and presses OK. */
    private static void choose(int... items) {
        // Clicks each given index on the latest AlertDialog, each click toggling that item in a
        // multi-choice list, then presses OK. It idles afterwards so the screen shows the choice
        // before the caller reads it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i : items) {
            shadowOf(dialog).clickOnItem(i);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
