/*
 * Robolectric tests that drive ActHome through the coupon list, the scratch-prize list and the
 * loyalty card tab, checking screens, rows and the requests recorded by `stub`. Coupons and
 * scratch prizes share one path: a row's btnReward opens FragPassword, `pin` taps keypad cells by
 * their labels, and the test then checks which screen follows and which fields reached the server.
 * The loyalty test swaps the shadow ConnectivityManager's active network and turns on stub
 * maintenance to check the offline snackbar and the maintenance dialog. `awaitRows` and `title`
 * are package-visible statics; `pin` and `assertDots` are private.
 */
package com.jalrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.activity.ActHome;
import com.jalrevan.helpers.PreferenceConnector;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Coupons, scratch prizes (both redeemed with the store's PIN on FragPassword) and the loyalty card.
 */
public class RewardsTest extends AppTestBase {

    @Test
    public void couponsAreUsedWithThePinAndAWrongPinIsRefused() {
        ActHome home = loggedInHome();
        clickDrawer(home, R.string.nav_menu_4);
        awaitScreen(home, "FragCoupon");
        // Coupons are expected in the order the server lists them, so row 0 is the one redeemed
        // first.
        RecyclerView list = awaitRows(home, 2);
        assertEquals("Sconto 10%", title(list, 0));
        assertEquals("Bibita omaggio", title(list, 1));

        row(list, 0).findViewById(R.id.btnReward).performClick();
        awaitScreen(home, "FragPassword");
        // The PIN screen's header names the coupon kind rather than the coupon title.
        assertEquals(home.getString(R.string.coupon_discount), text(home, R.id.lblHeaderTitle));
        // "x" is a keypad label that removes the last digit: 1, 2 fill two dots and x empties one,
        // which leaves "1".
        pin(home, "12x");
        assertDots(home, 1);
        // After "1" is kept, the digits 2, 9, 9 make four, and the fourth digit sends the PIN
        // without any extra key, so the server receives "1299".
        pin(home, "299");
        idleUntil("wrong PIN", () -> home.getString(R.string.wrong_pin_error).equals(snackbar(home)));
        assertEquals("1299", stub.lastRequest("redeemCoupon").get("password"));
        // A refused PIN clears the dots so the user starts again from an empty entry.
        assertDots(home, 0);
        // A server error ends quietly on the PIN screen.
        withServerError("redeemCoupon", () -> pin(home, "1234"));
        // The failed call leaves no snackbar check here, only the proof that the screen did not
        // change.
        assertEquals("FragPassword", home.getVisibleFragment().getClass().getSimpleName());

        pin(home, "1234");
        awaitScreen(home, "FragCoupon");
        // The redeemed coupon is identified by its reward id together with the type string
        // "Coupon".
        assertEquals("1", stub.lastRequest("redeemCoupon").get("reward_id"));
        assertEquals("Coupon", stub.lastRequest("redeemCoupon").get("reward_type"));
        // The used coupon disappears, so the list drops from 2 rows to 1 and the former second row
        // moves to index 0.
        list = awaitRows(home, 1);
        assertEquals("Bibita omaggio", title(list, 0));

        row(list, 0).findViewById(R.id.btnReward).performClick();
        awaitScreen(home, "FragPassword");
        pin(home, "1234");
        awaitScreen(home, "FragCoupon");
        // Redeeming the last coupon leaves the list empty, and the empty-state text replaces it.
        idleUntil("no coupons", () -> home.findViewById(R.id.txtNoRecordReward).getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.no_coupon_found), text(home, R.id.txtNoRecordReward));
    }

    @Test
    public void scratchPrizesAreCollectedWithThePin() {
        ActHome home = loggedInHome();
        // Each pass redeems the top row, so the prizes must be in server order.
        String[] prizes = {"Pizza omaggio", "Dolce omaggio"};
        for (int i = 0; i < prizes.length; i++) {
            clickDrawer(home, R.string.nav_menu_3);
            awaitScreen(home, "FragScratchWin");
            // The list shrinks by one each pass: i = 0 expects 2 rows and i = 1 expects 1.
            RecyclerView list = awaitRows(home, prizes.length - i);
            assertEquals(prizes[i], title(list, 0));
            row(list, 0).findViewById(R.id.btnReward).performClick();
            awaitScreen(home, "FragPassword");
            // The header reuses the drawer entry's title instead of the prize name.
            assertEquals(home.getString(R.string.nav_menu_3), text(home, R.id.lblHeaderTitle));
            // Only the first pass tests the two failure paths before it collects the prize
            // normally.
            if (i == 0) {
                // A server error ends quietly; a failure that comes after the user left says so.
                withServerError("postScratchHistoryStatus", () -> pin(home, "1234"));
                assertEquals("FragPassword", home.getVisibleFragment().getClass().getSimpleName());
                serverDown(true);
                pin(home, "1234");
                // The user leaves while the call is still failing, so the error arrives on
                // FragScratchWin.
                home.onBackPressed();
                awaitScreen(home, "FragScratchWin");
                serverDown(false);
                idleUntil("failure told", () -> home.getString(R.string.default_error).equals(snackbar(home)));
                // Nothing was collected, so the list still has 2 rows and the same first prize is
                // opened again.
                row(awaitRows(home, 2), 0).findViewById(R.id.btnReward).performClick();
                awaitScreen(home, "FragPassword");
            }
            pin(home, "1234");
            awaitScreen(home, "FragScratchPrize");
            // A collected prize ends on FragScratchPrize, not back on the list.
            assertEquals(home.getString(R.string.prize_collected), text(home, R.id.txtScratchPrize));
            assertEquals("Scratch", stub.lastRequest("postScratchHistoryStatus").get("reward_type"));
        }
        // After both passes the last request carries the second prize's id.
        assertEquals("12", stub.lastRequest("postScratchHistoryStatus").get("reward_id"));
        clickDrawer(home, R.string.nav_menu_3);
        awaitScreen(home, "FragScratchWin");
        // A third visit finds no prizes left.
        idleUntil("no prizes", () -> home.findViewById(R.id.txtNoRecordReward).getVisibility() == View.VISIBLE);
    }

    @Test
    public void loyaltyCardShowsPointsAndReward() {
        ActHome home = loggedInHome();
        click(home, R.id.layoutLoyaltyCardTab);
        awaitScreen(home, "FragLoyaltyCard");
        // Points are shown as "earned / needed".
        idleUntil("points", () -> "4 / 10".equals(text(home, R.id.txtLoyaltyPoints)));
        assertEquals("Reward: Pizza Margherita omaggio", text(home, R.id.txtLoyaltyReward));
        // The loyalty response is also kept in preferences as a JSON array string.
        assertTrue(PreferenceConnector.readString(home, "KEY_LOYALTY_DATA_JSON", "").startsWith("[{"));

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real NetworkInfo is saved so it can be restored after the offline check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network stands for no connection, and reopening the tab then shows only a
        // snackbar.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(home, R.id.layoutLoyaltyCardTab);
        idleUntil("no network", () -> home.getString(R.string.no_network_error).equals(snackbar(home)));

        shadowOf(cm).setActiveNetworkInfo(network);
        stub.setMaintenance(true);
        click(home, R.id.layoutLoyaltyCardTab);
        // Maintenance clears the stored user id, so an empty KEY_USER_ID marks the point where the
        // dialog has been handled.
        idleUntil("maintenance", () -> PreferenceConnector.readString(home, "KEY_USER_ID", "").isEmpty());
        assertEquals(home.getString(R.string.maintenance_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogOneBtnTitle)).getText().toString());
    }

    /**
     * Waits until recyclerViewReward exists and its adapter holds exactly `count` items (not at
     * least), then looks the view up again to return it.
     */
    static RecyclerView awaitRows(ActHome home, int count) {
        idleUntil(count + " rows", () -> {
            RecyclerView list = home.findViewById(R.id.recyclerViewReward);
            return list != null && list.getAdapter().getItemCount() == count;
        });
        return home.findViewById(R.id.recyclerViewReward);
    }

    /**
     * Reads txtRewardTitle from row `i` of the given list.
     */
    static String title(RecyclerView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.txtRewardTitle)).getText().toString();
    }

    /** Taps the keypad keys with these labels, in order. */
    private static void pin(Activity activity, String keys) {
        // GridView creates its cell views only during layout, so measuring it at an exact 1080 px
        // width with free height and laying it out makes getChildCount and getChildAt see the
        // keys.
        GridView grid = activity.findViewById(R.id.gridviewNumber);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        for (char key : keys.toCharArray()) {
            View cell = null;
            // All cells are scanned and the last label equal to the key wins; if no label matches,
            // `cell` stays null and the click throws.
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView label = grid.getChildAt(i).findViewById(R.id.txtPasswordKey);
                if (label.getText().toString().equals(String.valueOf(key))) {
                    cell = label;
                }
            }
            // The click goes to the label view found inside the cell, not to the grid child.
            cell.performClick();
            // Idling after each key lets the screen react, for example by sending the PIN after
            // the fourth digit, before the next key.
            idle();
        }
    }

    /** The first n PIN dots are filled, the others empty. */
    private static void assertDots(Activity activity, int n) {
        // Four dot views, one per PIN digit.
        int[] dots = {R.id.view1, R.id.view2, R.id.view3, R.id.view4};
        for (int i = 0; i < dots.length; i++) {
            // Compares the resource id the background drawable was created from: filled_circle for
            // the first n dots and transparent_border_circle for the rest.
            assertEquals("dot " + (i + 1), i < n ? R.drawable.filled_circle : R.drawable.transparent_border_circle,
                    shadowOf(activity.findViewById(dots[i]).getBackground()).getCreatedFromResId());
        }
    }
}
