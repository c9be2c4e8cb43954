package com.jalrevan.app;

import android.app.Application;
import android.graphics.Typeface;

import com.jalrevan.helpers.ConnectivityReceiver;
import com.jalrevan.helpers.PreferenceConnector;

/**
 * The application object. Holds the chosen store (managerId/managerName) and the fonts, and
 * passes the connectivity listener on to ConnectivityReceiver.
 */
public class MyAndroidApp extends Application {

    private static MyAndroidApp mInstance;

    /**
     * The store in use. Starts as the last stored store (KEY_LAST_MANAGER_ID), so ActSplash and
     * ActHome can write it back after a store call; FragRestaurantList changes it on a tap.
     */
    public String managerId = "";
    public String managerName = "";

    // No font files are shipped: the system families stand in, created once.
    private Typeface boldFont, lightFont, mediumFont, robotoRegularFont;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        managerId = PreferenceConnector.readString(this, "KEY_LAST_MANAGER_ID", "");
    }

    public static synchronized MyAndroidApp getInstance() {
        return mInstance;
    }

    public Typeface getBoldFont() {
        if (boldFont == null) {
            boldFont = Typeface.DEFAULT_BOLD;
        }
        return boldFont;
    }

    public Typeface getLightFont() {
        if (lightFont == null) {
            lightFont = Typeface.create("sans-serif-light", Typeface.NORMAL);
        }
        return lightFont;
    }

    public Typeface getMediumFont() {
        if (mediumFont == null) {
            mediumFont = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        }
        return mediumFont;
    }

    public Typeface getRobotoRegularFont() {
        if (robotoRegularFont == null) {
            robotoRegularFont = Typeface.create("sans-serif", Typeface.NORMAL);
        }
        return robotoRegularFont;
    }

    /**
     * The listener (ActHome) is told by ConnectivityReceiver.onReceive whenever the connection
     * changes. A later call replaces the earlier listener.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
