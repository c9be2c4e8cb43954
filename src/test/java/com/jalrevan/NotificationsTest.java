/*
 * Tests cover the notification list, reached from the drawer, and push messages handled by
 * MyFirebaseMessagingService, which Robolectric builds directly. Deleting rows lowers both the
 * stored count and the badge until the no-record text shows. A data message and a
 * notification-style message each raise the count, show a dialog and post a system notification.
 * Tapping that notification reopens ActSplash with the message. Row waiting and title reading come
 * from RewardsTest.
 */
package com.jalrevan;

import static com.jalrevan.RewardsTest.awaitRows;
import static com.jalrevan.RewardsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.jalrevan.activity.ActHome;
import com.jalrevan.activity.ActSplash;
import com.jalrevan.fcm.MyFirebaseMessagingService;
import com.jalrevan.fragment.FragMyNotification;
import com.jalrevan.helpers.PreferenceConnector;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * The notification list (with delete and the badge) and push messages through the messaging service.
 */
public class NotificationsTest extends AppTestBase {

    @Test
    public void notificationsAreListedAndDeleted() {
        ActHome home = loggedInHome();
        clickDrawer(home, R.string.nav_menu_7);
        // The fragment's static getInstance returns the very instance on screen.
        assertSame(awaitScreen(home, "FragMyNotification"), FragMyNotification.getInstance());
        RecyclerView list = awaitRows(home, 3);
        assertEquals("Gratta e vinci", title(list, 0));
        assertEquals("Benvenuto", title(list, 2));

        // The first row is deleted three times, leaving 2, 1 and then 0 rows. After each delete
        // the list, and the stored count with it, must match.
        for (int left = 2; left >= 0; left--) {
            row(list, 0).findViewById(R.id.btnReward).performClick();
            awaitRows(home, left);
            assertEquals(String.valueOf(left), pref(home, "USER_NOTIFICATION_COUNT"));
            if (left == 2) {
                // The first delete sends the top row's id "3", and the badge drops to "2".
                assertEquals("3", stub.lastRequest("deleteNotification").get("notification_id"));
                assertEquals("2", text(home, R.id.txtNotificationCount));
            }
        }
        // At zero rows the badge is hidden and the no-record text is shown.
        assertEquals(View.GONE, home.findViewById(R.id.txtNotificationCount).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtNoRecordReward).getVisibility());
    }

    @Test
    public void pushMessageShowsDialogBadgeAndNotificationThatOpensSplash() {
        ActHome home = loggedInHome();
        // The system destroys the ActHome that login finished; Robolectric keeps its receiver: drop it.
        List<ShadowApplication.Wrapper> receivers = new ArrayList<>();
        // Collects every receiver registered for the APP_NOTIFICATION_COMES action, in
        // registration order.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction("APP_NOTIFICATION_COMES")) {
                receivers.add(w);
            }
        }
        // Unregisters all but the last receiver, leaving only the one registered by the live
        // ActHome to handle broadcasts.
        for (int i = 0; i < receivers.size() - 1; i++) {
            RuntimeEnvironment.getApplication().unregisterReceiver(receivers.get(i).broadcastReceiver);
        }
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A new token is stored under DEVICE_TOKEN.
        service.onNewToken("token-1");
        assertEquals("token-1", pref(home, "DEVICE_TOKEN"));

        // The count is blanked, and one message then makes it "1", so an empty count counts as
        // zero.
        PreferenceConnector.writeString(home, "USER_NOTIFICATION_COUNT", "");
        Bundle data = new Bundle();
        data.putString("title", "Offerta");
        data.putString("message", "Due pizze al prezzo di una");
        // A data-only message with title and message keys updates the count and the badge, and
        // shows a dialog with that title.
        service.onMessageReceived(new RemoteMessage(data));
        idle();
        assertEquals("1", pref(home, "USER_NOTIFICATION_COUNT"));
        assertEquals("1", text(home, R.id.txtNotificationCount));
        Dialog dialog = notificationDialog();
        assertEquals("Offerta", ((TextView) dialog.findViewById(R.id.dialogLblTitle)).getText().toString());

        NotificationManager manager = home.getSystemService(NotificationManager.class);
        // The notification is posted on the FCM channel, whose name matches the constant.
        assertEquals(Constant.FCM_CHANNEL_NAME, manager.getNotificationChannel(Constant.FCM_CHANNEL_ID).getName());
        ShadowNotificationManager notifications = shadowOf(manager);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(Constant.FCM_CHANNEL_ID, notification.getChannelId());
        ShadowPendingIntent tap = shadowOf(notification.contentIntent);
        // The tap intent is immutable and targets ActSplash.
        assertTrue((tap.getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        Intent intent = tap.getSavedIntent();
        assertEquals(ActSplash.class.getName(), intent.getComponent().getClassName());

        // The dialog's OK button opens the notification list, which holds three rows.
        dialog.findViewById(R.id.btnDialogOk).performClick();
        awaitScreen(home, "FragMyNotification");
        awaitRows(home, 3);

        Bundle part = new Bundle();
        // The gcm.n.* keys make this a notification-style message. Its body becomes the dialog
        // text, and the count goes from 1 to 2.
        part.putString("gcm.n.e", "1");
        part.putString("gcm.n.title", "Promo");
        part.putString("gcm.n.body", "Dolce omaggio");
        service.onMessageReceived(new RemoteMessage(part));
        idle();
        assertEquals("2", pref(home, "USER_NOTIFICATION_COUNT"));
        dialog = notificationDialog();
        assertEquals("Dolce omaggio", ((TextView) dialog.findViewById(R.id.dialogLblMessage)).getText().toString());
        // OK while the list is already shown reloads it, which makes a second getNotificationList
        // request.
        dialog.findViewById(R.id.btnDialogOk).performClick();
        idleUntil("list reloaded", () -> stub.requestCount("getNotificationList") == 2);
        awaitRows(home, 3);

        // Starting ActSplash with the saved tap intent shows a dialog with the first message's
        // title and text, so the intent carries both.
        Robolectric.buildActivity(ActSplash.class, intent).setup();
        dialog = notificationDialog();
        assertEquals("Offerta", ((TextView) dialog.findViewById(R.id.dialogLblTitle)).getText().toString());
        assertEquals("Due pizze al prezzo di una", ((TextView) dialog.findViewById(R.id.dialogLblMessage)).getText().toString());
    }

    /** The latest notification dialog shown (a loader may have come after it). */
    private static Dialog notificationDialog() {
        // Keeps the last shown dialog that has a dialogLblTitle, skipping any later loader;
        // returns null when there is none.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.dialogLblTitle) != null) {
                found = d;
            }
        }
        return found;
    }

    /**
     * Reads a string preference, or "" when the key is missing.
     */
    private static String pref(ActHome home, String key) {
        return PreferenceConnector.readString(home, key, "");
    }
}
