/*
 * Robolectric tests drive ActHome through the cart and checkout by clicking views, waiting until a
 * named fragment is visible, and then checking on-screen texts, stored preferences and the
 * parameters stub recorded for each request. Each step relies on the screen the previous step
 * reached, so the order of calls matters. orderOfTwoItems supplies the shared starting point: a
 * logged-in user with Margherita and Marinara in the cart, on the confirm screen. The PayPal tests
 * load no real page; they call the WebView's client callbacks by hand with payment, failure and
 * success URLs.
 */
package com.jalrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrevan.activity.ActHome;
import com.jalrevan.activity.ActLoginSignup;
import com.jalrevan.api.ApiClient;
import com.jalrevan.helpers.PreferenceConnector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The cart, confirming the order, paying with PayPal or on delivery.
 */
public class CartCheckoutTest extends AppTestBase {

    @Test
    public void cartListsItemsEditsOneAndChecksOut() throws Exception {
        // A guest in the first store starts with an empty cart, so the empty-cart text is visible.
        ActHome guest = launchInStore(R.id.rl_store_1);
        click(guest, R.id.layoutCart);
        awaitScreen(guest, "FragOrderSummary");
        assertEquals(View.VISIBLE, guest.findViewById(R.id.txtCartEmpty).getVisibility());

        click(guest, R.id.layoutMenuTab);
        addToCart(guest, 0, "Margherita");
        // Checking out as a guest finishes ActHome and starts ActLoginSignup instead of opening
        // the confirm screen. The Margherita added here is still in the cart after login.
        click(guest, R.id.txtCheckout);
        assertTrue(guest.isFinishing());
        assertEquals(ActLoginSignup.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        ActHome home = login("mario@example.com", "secret1");
        awaitScreen(home, "FragHome");

        click(home, R.id.layoutCart);
        awaitScreen(home, "FragOrderSummary");
        click(home, R.id.txtCheckout);
        // Margherita alone costs 6.50 €, below the 10.00 € minimum, so checkout shows a one-button
        // dialog instead of moving on. Its button leads back to FragHome.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("The minimum order is 10.00 €. Add an item to continue.",
                ((TextView) dialog.findViewById(R.id.dialogOneBtnMessage)).getText().toString());
        dialog.findViewById(R.id.btnDialogOneBtn).performClick();
        awaitScreen(home, "FragHome");

        // Marinara at 5.50 € brings the total to 6.50 + 5.50 = 12.00 €, which clears the minimum.
        addToCart(home, 1, "Marinara");
        LinearLayout items = home.findViewById(R.id.linearCartItems);
        assertEquals(2, items.getChildCount());
        assertEquals("Marinara", text(items.getChildAt(1), R.id.txtCartItemName));
        assertEquals("Total: 12.00 €", text(home, R.id.txtCartTotal));

        // Tapping a cart row reopens that product in edit mode, where the add button reads "Update
        // cart".
        items.getChildAt(0).performClick();
        awaitScreen(home, "FragProductDetail");
        idleUntil("edit mode", () -> text(home, R.id.txtAddCart).equals("Update cart"));
        // Quantity goes from 1 to 2 and the second format chip (Maxi, +3.00 €) is chosen. The row
        // becomes 2 × 9.50 = 19.00 €, and the total becomes 19.00 + 5.50 = 24.50 €.
        click(home, R.id.imgPlus);
        row(home.findViewById(R.id.recyclerViewChipsFormat), 1).performClick();
        click(home, R.id.relativeAddCart);
        // The null check is needed because txtCartTotal is absent while the detail screen is still
        // shown.
        idleUntil("edited cart", () -> home.findViewById(R.id.txtCartTotal) != null
                && text(home, R.id.txtCartTotal).equals("Total: 24.50 €"));
        // An edit reaches the server as postItemInCart with post_type "edit", not "insert".
        assertEquals("edit", stub.lastRequest("postItemInCart").get("post_type"));
        View first = ((LinearLayout) home.findViewById(R.id.linearCartItems)).getChildAt(0);
        assertEquals("Margherita", text(first, R.id.txtCartItemName));
        assertEquals("x 2", text(first, R.id.txtCartItemQuantity));
        assertEquals("19.00 €", text(first, R.id.txtCartItemPrice));
        assertEquals("Maxi", text(first, R.id.txtCartItemOptions));

        click(home, R.id.txtCheckout);
        awaitScreen(home, "FragConfirmOrder");
        assertEquals("Total: 24.50 €", text(home, R.id.txtConfirmTotal));

        // the same cart already ordered elsewhere: the stand-in refuses ("107")
        ApiClient.getClient().placeOrder("3", "1", PreferenceConnector.readString(home, "KEY_DEVICE_ID", ""), "delivery").execute();
        // The direct placeOrder call above has already ordered this cart. The app's own order is
        // therefore refused: it shows the "Your cart is empty." snackbar and stays on the confirm
        // screen.
        click(home, R.id.rbDelivery);
        click(home, R.id.txtPlaceOrder);
        idleUntil("refusal", () -> "Your cart is empty.".equals(snackbar(home)));
        assertEquals("FragConfirmOrder", home.getVisibleFragment().getClass().getSimpleName());
    }

    @Test
    public void orderPaidOnDeliveryThanksTheUser() {
        ActHome home = orderOfTwoItems();
        // Placing the order with no payment choice only shows a snackbar; choosing delivery is
        // what lets the order go through.
        click(home, R.id.txtPlaceOrder);
        assertEquals("Please choose how to pay.", snackbar(home));
        click(home, R.id.rbDelivery);
        click(home, R.id.txtPlaceOrder);
        awaitScreen(home, "FragPaymentSuccess");
        // A delivery order sends payment_type "delivery" for user 1, clears the stored cart JSON
        // and hides the cart badge.
        assertEquals("Thank you Mario Rossi - your payment was successful.", text(home, R.id.txtPaymentSuccess));
        assertEquals("delivery", stub.lastRequest("placeOrder").get("payment_type"));
        assertEquals("1", stub.lastRequest("placeOrder").get("user_id"));
        assertEquals("", PreferenceConnector.readString(home, "KEY_CART_JSON_ARRAY", ""));
        assertEquals(View.GONE, home.findViewById(R.id.txtCartCount).getVisibility());
    }

    @Test
    public void paypalPaymentFailsThenSucceeds() {
        ActHome home = orderOfTwoItems();
        WebView web = payWithPaypal(home);
        String page = shadowOf(web).getLastLoadedUrl();
        // The PayPal page URL carries the user id 1, manager id 3 and order id 1.
        assertTrue(page, page.endsWith("/paypalPayment?user_id=1&manager_id=3&order_id=1"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Robolectric's WebView loads nothing, so the page events are fired by hand. After the
        // page finishes, the WebView is shown.
        client.onPageStarted(web, page, null);
        client.onPageFinished(web, page);
        assertEquals(View.VISIBLE, web.getVisibility());

        // Back during payment asks whether to leave. Answering "No" keeps FragPaypal on screen.
        home.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to leave the payment?", ((TextView) leave.findViewById(R.id.dialogTwoBtnMessage)).getText().toString());
        leave.findViewById(R.id.btnDialogTwoBtnNo).performClick();
        assertEquals("FragPaypal", home.getVisibleFragment().getClass().getSimpleName());

        // base is the part of the page URL before "/paypalPayment", so the failure and success
        // URLs share the payment page's host.
        String base = page.substring(0, page.indexOf("/paypalPayment"));
        // The start of a load of the failure URL is enough to show the "Payment failed" one-button
        // dialog.
        client.onPageStarted(web, base + "/paypalPaymentFailed?order_id=1", null);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("Payment failed", ((TextView) failed.findViewById(R.id.dialogOneBtnTitle)).getText().toString());
        failed.findViewById(R.id.btnDialogOneBtn).performClick();

        client.onPageStarted(web, base + "/paypalPaymentSuccess?order_id=1", null);
        client.onPageFinished(web, base + "/paypalPaymentSuccess?order_id=1");
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_success_payment).getVisibility());
        // Back from the success text goes to FragHome without a new dialog, since the latest
        // dialog is still the failure one.
        home.onBackPressed();
        awaitScreen(home, "FragHome");
        assertSame(failed, ShadowDialog.getLatestDialog());
        // Advancing the clock by ten seconds lets the delayed work run. The user details are
        // fetched once, a new thank-you dialog appears, and the cart JSON is left empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        idleUntil("user refreshed", () -> stub.requestCount("getUserDetail") == 1);
        idleUntil("thank-you dialog", () -> ShadowDialog.getLatestDialog() != failed && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", PreferenceConnector.readString(home, "KEY_CART_JSON_ARRAY", ""));
        awaitScreen(home, "FragHome");
    }

    @Test
    public void paypalSuccessOutlivesAServerErrorAndLeavingTheScreen() {
        ActHome home = orderOfTwoItems();
        WebView web = payWithPaypal(home);
        String page = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        String success = page.substring(0, page.indexOf("/paypalPayment")) + "/paypalPaymentSuccess?order_id=1";
        // A server error on the user refresh ends quietly on the success text.
        withServerError("getUserDetail", () -> {
            // Only the start of the success load is fired here; the ten idle seconds run the
            // delayed user refresh, which meets the server error.
            client.onPageStarted(web, success, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        });
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_success_payment).getVisibility());
        // Once the user has gone to another screen, the page neither asks nor moves them.
        client.onPageStarted(web, success, null);
        // The drawer's fifth entry moves to FragMyOrders before the delayed work from the second
        // success page can run.
        clickDrawer(home, R.string.nav_menu_5);
        awaitScreen(home, "FragMyOrders");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        // A single getUserDetail request in the whole test shows that the second success page
        // fetched nothing after the screen was left. FragMyOrders also stays visible.
        assertEquals(1, stub.requestCount("getUserDetail"));
        assertEquals("FragMyOrders", home.getVisibleFragment().getClass().getSimpleName());
    }

    /** From the confirm screen, places the order with PayPal and returns its page's WebView. */
    private static WebView payWithPaypal(ActHome home) {
        // Choosing PayPal and placing the order opens FragPaypal instead of the success screen.
        click(home, R.id.rbPaypal);
        click(home, R.id.txtPlaceOrder);
        awaitScreen(home, "FragPaypal");
        return home.findViewById(R.id.webview_paypal);
    }

    /** Logged in, Margherita and Marinara in the cart, on the confirm screen. */
    private ActHome orderOfTwoItems() {
        ActHome home = loggedInHome();
        // Adding to cart ends on the order summary, so the menu tab is clicked to get back to the
        // menu for the second item.
        addToCart(home, 0, "Margherita");
        click(home, R.id.layoutMenuTab);
        addToCart(home, 1, "Marinara");
        click(home, R.id.txtCheckout);
        awaitScreen(home, "FragConfirmOrder");
        assertEquals("Total: 12.00 €", text(home, R.id.txtConfirmTotal));
        return home;
    }

    /**
     * Reads the text of the TextView with the given id inside a view such as a cart row. It throws
     * if the id is missing or is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
