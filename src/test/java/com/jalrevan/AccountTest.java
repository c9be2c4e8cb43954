/*
 * Drives the account screens end to end through AppTestBase. Each test starts as a guest in store
 * 1 and reaches ActLoginSignup from ActHome. It then types into forms, taps buttons and waits for
 * the snackbar or fragment the app should show. Sent requests are read back from the stub by
 * method name, and stored results are read from PreferenceConnector.
 */
package com.jalrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.jalrevan.activity.ActHome;
import com.jalrevan.activity.ActLoginSignup;
import com.jalrevan.helpers.PreferenceConnector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Login, register, forgot password, guests sent to login, and the account tab. */
public class AccountTest extends AppTestBase {

    @Test
    public void loginChecksFieldsOpensOtherScreensAndLogsIn() {
        ActLoginSignup signup = openLoginAsGuest();
        assertEquals(View.GONE, signup.findViewById(R.id.layoutActBack).getVisibility());
        submit(signup, "", "", R.string.require_email_error);
        submit(signup, "mario@", "secret1", R.string.valid_email_error);
        submit(signup, "mario@example.com", " ", R.string.require_password_error);
        submit(signup, "mario@example.com", "wrong", R.string.invalid_login_error);

        // Register returns to login by system back, and forgot password by the header back row,
        // which is shown only off the login screen.
        click(signup, R.id.txtRegisterLogin);
        assertScreen(signup, "FragRegister");
        signup.onBackPressed();
        assertScreen(signup, "FragLogin");
        click(signup, R.id.txtForgotPasswordLogin);
        assertScreen(signup, "FragForgotPassword");
        assertEquals(View.VISIBLE, signup.findViewById(R.id.layoutActBack).getVisibility());
        click(signup, R.id.layoutActBack);
        assertScreen(signup, "FragLogin");
        signup.onBackPressed();
        // Back on the login screen closes it and starts ActHome; follow takes that start so the
        // later login's follow finds its own.
        assertTrue(signup.isFinishing());
        follow(ActHome.class);

        // The push token is stored before login, so both the login request and the later token
        // update can be checked for it.
        PreferenceConnector.writeString(signup, "DEVICE_TOKEN", "tok-1");
        ActHome home = login("mario@example.com", "secret1");
        awaitScreen(home, "FragHome");
        assertTrue(PreferenceConnector.readBoolean(home, "KEY_IS_LOGIN", false));
        assertEquals("1", pref(home, "KEY_USER_ID"));
        // Store 1 is manager id 3, which login sends along with the device id kept in preferences.
        assertEquals("3", pref(home, "KEY_LAST_MANAGER_ID"));
        assertEquals("3", stub.lastRequest("loginApi").get("manager_id"));
        assertEquals(pref(home, "KEY_DEVICE_ID"), stub.lastRequest("loginApi").get("device_id"));
        assertEquals("tok-1", stub.lastRequest("loginApi").get("device_token"));
        // The token update is sent after login returns, so it is polled for rather than asserted
        // at once.
        idleUntil("token update", () -> "1".equals(stub.lastRequest("callUpdateUserTokenApi").get("user_id"))
                && "tok-1".equals(stub.lastRequest("callUpdateUserTokenApi").get("device_token")));
    }

    @Test
    public void registerChecksFieldsSendsLocationAndLogsIn() {
        ActLoginSignup signup = openLoginAsGuest();
        PreferenceConnector.writeString(signup, "DEVICE_TOKEN", "tok-2");
        click(signup, R.id.txtRegisterLogin);
        click(signup, R.id.txtLoginRegister);
        assertScreen(signup, "FragLogin");
        click(signup, R.id.txtRegisterLogin);
        // Each step adds one more valid value, so errors[s] is the first rule still broken. A
        // space-only phone counts as empty and seven digits are too short. Eight digits pass until
        // the server refuses the existing user's email.
        int[] ids = {R.id.edtName, R.id.edtLastName, R.id.edtEmailRegister, R.id.edtPasswordRegister,
                R.id.edtConfirmPasswordRegister, R.id.edtPhone};
        String[][] steps = {{"", "", "", "", "", ""}, {"Anna", "", "", "", "", ""}, {"Anna", "Bianchi", "", "", "", ""},
                {"Anna", "Bianchi", "anna@", "", "", ""}, {"Anna", "Bianchi", "anna@example.com", "", "", ""},
                {"Anna", "Bianchi", "anna@example.com", "pw1", "pw2", ""},
                {"Anna", "Bianchi", "anna@example.com", "pw1", "pw1", " "},
                {"Anna", "Bianchi", "anna@example.com", "pw1", "pw1", "1234567"},
                {"Anna", "Bianchi", "mario@example.com", "pw1", "pw1", "12345678"}};
        int[] errors = {R.string.require_name_error, R.string.require_last_name_error, R.string.require_email_error,
                R.string.valid_email_error, R.string.require_password_error, R.string.password_and_confirm_password_error,
                R.string.require_phone_error, R.string.require_phone_length_error, R.string.email_already_exist_error};
        for (int s = 0; s < steps.length; s++) {
            for (int i = 0; i < ids.length; i++) {
                type(signup, ids[i], steps[s][i]);
            }
            click(signup, R.id.btnRegister);
            awaitSnackbar(signup, errors[s]);
        }
        // That last, refused signup carried an empty location, since no permission had been
        // granted.
        assertEquals("", stub.lastRequest("signupApi").get("location"));

        click(signup, R.id.txtReadPrivacyPolicy);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://backend.example/privacy/3.html", page.getDataString());
        // Without the location permission the form asked for it (and sent no location).
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(asked.getAction().endsWith("REQUEST_PERMISSIONS"));
        // Remaining started intents are drained so follow later meets the ActHome start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            idle();
        }

        // A new form finds the place once location is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A GPS fix at 45.5, 9.25, timestamped now, becomes the last known location of an enabled
        // GPS provider.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.5);
        here.setLongitude(9.25);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) signup.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        click(signup, R.id.txtLoginRegister);
        click(signup, R.id.txtRegisterLogin);
        String[] ok = {"Anna", "Bianchi", "anna@example.com", "pw1", "pw1", "12345678"};
        for (int i = 0; i < ids.length; i++) {
            type(signup, ids[i], ok[i]);
        }
        click(signup, R.id.btnRegister);
        ActHome home = follow(ActHome.class);
        assertEquals("2", pref(home, "KEY_USER_ID"));
        assertEquals("Anna", pref(home, "KEY_USER_FIRST_NAME"));
        // The coordinates arrive as the decimal text of the fix, and the location field is no
        // longer empty.
        assertEquals("45.5", stub.lastRequest("signupApi").get("latitude"));
        assertEquals("9.25", stub.lastRequest("signupApi").get("longitude"));
        assertTrue(!stub.lastRequest("signupApi").get("location").isEmpty());
        assertEquals("tok-2", stub.lastRequest("signupApi").get("device_token"));
        assertEquals(pref(home, "KEY_DEVICE_ID"), stub.lastRequest("signupApi").get("device_id"));
        // The new user gets id 2, and its token update is awaited like the login one.
        idleUntil("token update", () -> "2".equals(stub.lastRequest("callUpdateUserTokenApi").get("user_id")));
    }

    @Test
    public void forgotPasswordChecksEmailAndAsksForReset() {
        ActLoginSignup signup = openLoginAsGuest();
        click(signup, R.id.txtForgotPasswordLogin);
        String[] emails = {" ", "mario", "nobody@example.com", "mario@example.com"};
        int[] answers = {R.string.require_email_error, R.string.valid_email_error, R.string.email_not_found_error,
                R.string.success_reset_password_message};
        for (int i = 0; i < emails.length; i++) {
            type(signup, R.id.edtEmailResetPassword, emails[i]);
            click(signup, R.id.btnResetPassword);
            awaitSnackbar(signup, answers[i]);
        }
        assertEquals("mario@example.com", stub.lastRequest("forgotPasswordApi").get("email"));
    }

    @Test
    public void loginScreensOutliveRecreationAndServerErrors() {
        launchInStore(R.id.rl_store_1);
        ActivityController<ActLoginSignup> screen = Robolectric.buildActivity(ActLoginSignup.class).setup();
        idle();
        click(screen.get(), R.id.txtRegisterLogin);
        assertScreen(screen.get(), "FragRegister");
        screen.recreate();
        ActLoginSignup signup = screen.get();
        assertScreen(signup, "FragRegister");
        int[] ids = {R.id.edtName, R.id.edtLastName, R.id.edtEmailRegister, R.id.edtPasswordRegister,
                R.id.edtConfirmPasswordRegister, R.id.edtPhone};
        String[] ok = {"Anna", "Bianchi", "anna@example.com", "pw1", "pw1", "12345678"};
        for (int i = 0; i < ids.length; i++) {
            type(signup, ids[i], ok[i]);
        }
        // An HTTP 500 on signup leaves the user on the filled register form.
        withServerError("signupApi", () -> click(signup, R.id.btnRegister));
        assertScreen(signup, "FragRegister");
        signup.onBackPressed();
        assertScreen(signup, "FragLogin");

        click(signup, R.id.txtForgotPasswordLogin);
        type(signup, R.id.edtEmailResetPassword, "mario@example.com");
        withServerError("forgotPasswordApi", () -> click(signup, R.id.btnResetPassword));
        assertScreen(signup, "FragForgotPassword");
        // A failure that comes after a recreation still reaches the user.
        serverDown(true);
        type(signup, R.id.edtEmailResetPassword, "mario@example.com");
        click(signup, R.id.btnResetPassword);
        // The request hangs on the silent port while the activity is recreated; closing the port
        // afterwards makes it fail only then.
        screen.recreate();
        serverDown(false);
        awaitSnackbar(signup, R.string.default_error);
    }

    @Test
    public void guestTabsAndDrawerOpenLogin() {
        ActHome home = launchInStore(R.id.rl_store_1);
        click(home, R.id.layoutLoyaltyCardTab);
        assertTrue(home.isFinishing());
        follow(ActLoginSignup.class);
        home = Robolectric.buildActivity(ActHome.class).setup().get();
        clickDrawer(home, R.string.nav_menu_4);
        assertTrue(home.isFinishing());
        follow(ActLoginSignup.class);
    }

    @Test
    public void myAccountShowsStoredUser() {
        ActHome home = loggedInHome();
        click(home, R.id.layoutMyAccountTab);
        awaitScreen(home, "FragMyAccount");
        assertEquals("Mario Rossi", text(home, R.id.txtAccountName));
        assertEquals("mario@example.com", text(home, R.id.txtAccountEmail));
        assertEquals("3331234567", text(home, R.id.txtAccountPhone));
    }

    /** A guest in store 1 taps the account tab, which opens login. */
    private ActLoginSignup openLoginAsGuest() {
        ActHome home = launchInStore(R.id.rl_store_1);
        click(home, R.id.layoutMyAccountTab);
        ActLoginSignup signup = follow(ActLoginSignup.class);
        assertScreen(signup, "FragLogin");
        return signup;
    }

    /**
     * Fills both login fields, taps login and waits for the given message, so each call checks one
     * case.
     */
    private static void submit(ActLoginSignup signup, String email, String password, int message) {
        type(signup, R.id.edtEmailLogin, email);
        type(signup, R.id.edtPasswordLogin, password);
        click(signup, R.id.btnLogin);
        awaitSnackbar(signup, message);
    }

    /**
     * Package-visible so BookingTest can reuse it. It compares the resolved string with the
     * snackbar text until they match or time runs out.
     */
    static void awaitSnackbar(Activity activity, int message) {
        idleUntil(activity.getString(message), () -> activity.getString(message).equals(snackbar(activity)));
    }

    /**
     * Matches the visible fragment by simple class name, waiting because fragment transactions run
     * on the looper.
     */
    private static void assertScreen(ActLoginSignup signup, String name) {
        idleUntil(name, () -> signup.getVisibleFragment() != null
                && signup.getVisibleFragment().getClass().getSimpleName().equals(name));
    }

    private static String pref(Context context, String key) {
        return PreferenceConnector.readString(context, key, "");
    }
}
