/*
 * Receives Firebase Cloud Messaging tokens and messages. onNewToken keeps the latest token in
 * preferences. onMessageReceived reads title and message from the data payload, falling back to
 * the notification payload, and stores both. It then raises a stored counter, broadcasts
 * APP_NOTIFICATION_COMES inside this app's package, and posts a notification that opens ActSplash
 * with the title and message as extras.
 */
package com.jalrevan.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalrevan.Constant;
import com.jalrevan.R;
import com.jalrevan.activity.ActSplash;
import com.jalrevan.helpers.PreferenceConnector;

/**
 * Push messages: title and message stored, count raised, ActHome told, a notification posted.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Firebase calls this when a registration token is issued or replaced; each write overwrites
     * DEVICE_TOKEN, so only the newest token is kept.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        PreferenceConnector.writeString(this, "DEVICE_TOKEN", token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");
        // The notification payload is read only when the data payload has no title, so a data
        // message with a title keeps its own message, even a null one.
        if (title == null && remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();
        }
        PreferenceConnector.writeString(this, "USER_NOTIFICATION_TITLE", title);
        PreferenceConnector.writeString(this, "USER_NOTIFICATION_MESSAGE", message);
        String count = PreferenceConnector.readString(this, "USER_NOTIFICATION_COUNT", "").trim();
        // The count is stored as text, and an empty value counts as 0: the first message gives 1,
        // and a stored "4" gives 5.
        int notificationCount = (count.isEmpty() ? 0 : Integer.parseInt(count)) + 1;
        PreferenceConnector.writeString(this, "USER_NOTIFICATION_COUNT", String.valueOf(notificationCount));
        // setPackage limits delivery to receivers in this app.
        sendBroadcast(new Intent("APP_NOTIFICATION_COMES").setPackage(getPackageName()));

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; creating the same channel again on every message
        // has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(Constant.FCM_CHANNEL_ID,
                    Constant.FCM_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
        }
        // NEW_TASK with CLEAR_TASK starts ActSplash in a fresh task, so any activities already in
        // that task are cleared.
        Intent intent = new Intent(this, ActSplash.class).putExtra("title", title).putExtra("message", message)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The count is both the notification ID and the PendingIntent request code, so each
        // message gets its own notification and intent instead of replacing the last one.
        manager.notify(notificationCount, new NotificationCompat.Builder(this, Constant.FCM_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title).setContentText(message).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, notificationCount, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build());
    }
}
