/*
 * Robolectric tests of app-wide states: server maintenance, lost connectivity, a stored
 * forced-update version and the device-token upload. Connectivity is faked by setting the shadow
 * ConnectivityManager's active NetworkInfo and then sending CONNECTIVITY_ACTION, and dialogs are
 * found through ShadowDialog by title text. `relaunch` runs ActSplash and follows it to ActHome's
 * home screen, and `deviceTokenIsSentAtMostOnceADay` uses it to show how KEY_TIME gates the token
 * request.
 */
package com.jalrevan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.jalrevan.activity.ActHome;
import com.jalrevan.activity.ActSplash;
import com.jalrevan.helpers.PreferenceConnector;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Maintenance, lost connection, forced update, offline calls and the daily token. */
public class SystemStatesTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void maintenanceClearsTheUserAndShowsTheDialog() {
        ActHome home = launch();
        awaitScreen(home, "FragRestaurantList");
        // A stored user id is set so the test can show that maintenance clears it.
        PreferenceConnector.writeString(home, "KEY_USER_ID", "1");
        stub.setMaintenance(true);
        click(home, R.id.rl_store_1);
        Dialog dialog = awaitDialog(R.id.dialogOneBtnTitle, R.string.maintenance_title);
        assertEquals("", PreferenceConnector.readString(home, "KEY_USER_ID", "x"));
        // Maintenance leaves the user on the restaurant list.
        awaitScreen(home, "FragRestaurantList");
        dialog.dismiss();

        // A saved user and last store make the splash try to resume, and maintenance is hit there
        // as well.
        PreferenceConnector.writeString(app, "KEY_USER_ID", "1");
        PreferenceConnector.writeString(app, "KEY_LAST_MANAGER_ID", "3");
        Robolectric.buildActivity(ActSplash.class).setup();
        awaitDialog(R.id.dialogOneBtnTitle, R.string.maintenance_title).dismiss();
        assertEquals("", PreferenceConnector.readString(app, "KEY_USER_ID", "x"));
        // While in maintenance, the splash starts no other activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void lostConnectionShowsNoInternetAndOfflineCallsSaySo() {
        ActHome home = launch();
        awaitScreen(home, "FragRestaurantList");
        // Leaving and coming back keeps one receiver of each kind.
        for (int i = 0; i < 2; i++) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        }
        // After two pause/resume cycles there is still exactly one connectivity receiver and one
        // notification receiver.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("APP_NOTIFICATION_COMES")).size());
        setOnline(false);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Dialog dialog = awaitDialog(R.id.dialogTwoBtnTitle, R.string.no_internet_title);
        dialog.findViewById(R.id.btnDialogTwoBtnYes).performClick();
        // While still offline, the dialog's Yes button does not close it.
        assertTrue(dialog.isShowing());
        click(home, R.id.rl_store_1);
        assertEquals(home.getString(R.string.no_network_error), snackbar(home));
        // The offline tap shows a snackbar and sends no login request.
        assertEquals(0, stub.requestCount("selectStoreAndLogin"));

        setOnline(true);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // Coming back online does not close the dialog by itself; the user has to press Yes.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnDialogTwoBtnYes).performClick();
        assertFalse(dialog.isShowing());

        setOnline(false);
        ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
        assertEquals(home.getString(R.string.no_network_error), snackbar(splash));
        // The offline splash sends no second manager-detail request, so the count stays at the
        // first launch's 1.
        assertEquals(1, stub.requestCount("getManagerDetail"));
    }

    @Test
    public void newerStoredVersionAsksForAnUpdate() {
        // A stored version of "2.4" makes launch show the update dialog.
        PreferenceConnector.writeString(app, "KEY_FORCE_UPDATE_VERSION", "2.4");
        ActHome home = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.update_dialog_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button opens the store page but keeps the dialog showing.
        assertTrue(dialog.isShowing());
        assertEquals("market://details?id=com.jalrevan", shadowOf(app).getNextStartedActivity().getDataString());
        dialog.dismiss();

        awaitScreen(home, "FragRestaurantList");
        click(home, R.id.rl_store_1);
        awaitScreen(home, "FragHome");
        // After selecting a store, the stored version becomes "2.3".
        assertEquals("2.3", PreferenceConnector.readString(app, "KEY_FORCE_UPDATE_VERSION", ""));
        Robolectric.buildActivity(ActSplash.class).setup();
        follow(ActHome.class);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // After a relaunch, no new plain AlertDialog appears beyond the first; ProgressDialog
            // is allowed because it extends AlertDialog.
            assertTrue(shown == dialog || !(shown instanceof AlertDialog) || shown instanceof ProgressDialog);
        }
    }

    @Test
    public void deviceTokenIsSentAtMostOnceADay() {
        PreferenceConnector.writeString(app, "DEVICE_TOKEN", "tok-1");
        launchInStore(R.id.rl_store_1);
        idleUntil("token sent", () -> stub.requestCount("callUpdateUserTokenApi") == 1);
        assertEquals("tok-1", stub.lastRequest("callUpdateUserTokenApi").get("device_token"));
        // Sending the token records the send time in KEY_TIME.
        assertTrue(PreferenceConnector.readLong(app, "KEY_TIME", 0L) > 0);

        relaunch();
        // A relaunch within the same day does not send the token again.
        assertEquals(1, stub.requestCount("callUpdateUserTokenApi"));
        // 25 × 3600 × 1000 = 90,000,000 ms, so KEY_TIME is set 25 hours back, more than a day.
        PreferenceConnector.writeLong(app, "KEY_TIME", System.currentTimeMillis() - 25 * 3600 * 1000L);
        withServerError("callUpdateUserTokenApi", this::relaunch);
        // The token is sent again, and the server error does not stop KEY_TIME from being
        // refreshed.
        assertEquals(2, stub.requestCount("callUpdateUserTokenApi"));
        // The manager id is that of the first store, "3".
        assertEquals("3", stub.lastRequest("callUpdateUserTokenApi").get("manager_id"));
        assertTrue(System.currentTimeMillis() - PreferenceConnector.readLong(app, "KEY_TIME", 0L) < 60_000);
    }

    private void relaunch() {
        // Runs the splash with no intent and follows it to ActHome's home screen.
        Robolectric.buildActivity(ActSplash.class).setup();
        awaitScreen(follow(ActHome.class), "FragHome");
    }

    private void setOnline(boolean online) {
        // Builds a Wi-Fi NetworkInfo that is CONNECTED or DISCONNECTED; available is always true
        // and connected follows `online`.
        NetworkInfo info = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, online);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private static Dialog awaitDialog(int titleId, int title) {
        // Waits until the latest dialog is showing and its title view holds the given string; the
        // title view can be missing, while the dialog itself is dereferenced without a check.
        idleUntil("dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null ? null : d.findViewById(titleId);
            return d.isShowing() && t != null && t.getText().toString().equals(t.getContext().getString(title));
        });
        return ShadowDialog.getLatestDialog();
    }
}
