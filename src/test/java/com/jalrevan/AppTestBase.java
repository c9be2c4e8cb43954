package com.jalrevan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.activity.ActHome;
import com.jalrevan.activity.ActLoginSignup;
import com.jalrevan.activity.ActSplash;
import com.jalrevan.stub.WebServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;

/**
 * Runs the app as its host would: the web-service stand-in on this machine, ActSplash first, and
 * every activity the app starts built from the intent it started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected WebServiceStub stub;

    @Before
    public void startStandIn() throws Exception {
        stub = WebServiceStub.start();
        System.setProperty("jalrevan.api.base", stub.baseUrl());
        // Retrofit posts its callbacks to the main looper only on "Dalvik": play the device's part.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Retrofit.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @After
    public void stopStandIn() {
        // Snackbars time out and leave while their activity is still there; the next test's first
        // snackbar would otherwise wait behind one of this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        stub.stop();
    }

    /**
     * Runs the main looper until cond holds or 10 s pass, then asserts it. The looper's clock
     * moves with the wait, so animations (a snackbar giving way to the next) can finish.
     */
    protected static void idleUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, cond.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while, so that answers already on their way arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        idleUntil("answers", () -> System.currentTimeMillis() >= end);
    }

    /**
     * Runs the action while the stand-in answers the method with an HTTP 500, waits until that
     * answer has arrived, then lets the method work again.
     */
    protected void withServerError(String method, Runnable action) {
        int asked = stub.requestCount(method);
        stub.failWith(method, 500);
        action.run();
        idleUntil(method + " answered", () -> stub.requestCount(method) == asked + 1);
        settle();
        stub.failWith(method, 0);
    }

    private ServerSocket silent;

    /**
     * While down, calls go to a port of this machine that takes them and never answers; back up,
     * that port closes, so they fail then, and the app points at the stand-in again.
     */
    protected void serverDown(boolean down) {
        try {
            if (down) {
                silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                System.setProperty("jalrevan.api.base", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            } else {
                silent.close();
                System.setProperty("jalrevan.api.base", stub.baseUrl());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Builds the activity of the given class that the app started next (implicit intents passed over). */
    protected static <T extends Activity> T follow(Class<T> type) {
        Intent[] next = new Intent[1];
        idleUntil("start of " + type.getSimpleName(), () -> {
            while (next[0] == null || next[0].getComponent() == null) {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next[0] == null) {
                    return false;
                }
            }
            return true;
        });
        assertTrue("started " + next[0].getComponent(), next[0].getComponent().getClassName().equals(type.getName()));
        T activity = Robolectric.buildActivity(type, next[0]).setup().get();
        idle();
        return activity;
    }

    /** Starts the app from ActSplash and follows it into ActHome. */
    protected ActHome launch() {
        Robolectric.buildActivity(ActSplash.class).setup();
        return follow(ActHome.class);
    }

    /** Launches the app and chooses store 1 ("3") or 2 ("16") on the restaurant list. */
    protected ActHome launchInStore(int storeView) {
        ActHome home = launch();
        awaitScreen(home, "FragRestaurantList");
        click(home, storeView);
        awaitScreen(home, "FragHome");
        return home;
    }

    /** Logs in through ActLoginSignup's FragLogin and follows it into ActHome. */
    protected ActHome login(String email, String password) {
        ActLoginSignup signup = Robolectric.buildActivity(ActLoginSignup.class).setup().get();
        idle();
        type(signup, R.id.edtEmailLogin, email);
        type(signup, R.id.edtPasswordLogin, password);
        click(signup, R.id.btnLogin);
        return follow(ActHome.class);
    }

    /** Chooses store 1 as a guest, then logs the registered user in there. */
    protected ActHome loggedInHome() {
        launchInStore(R.id.rl_store_1);
        ActHome home = login("mario@example.com", "secret1");
        awaitScreen(home, "FragHome");
        return home;
    }

    /** From FragHome: the first category, product row i, add to cart; ends on the cart. */
    protected static void addToCart(ActHome home, int productRow, String name) {
        awaitScreen(home, "FragHome");
        row(home.findViewById(R.id.recycler_view_menu), 0).performClick();
        awaitScreen(home, "FragProductList");
        RecyclerView list = home.findViewById(R.id.recyclerViewProduct);
        idleUntil("products", () -> list.getAdapter().getItemCount() > productRow);
        row(list, productRow).performClick();
        awaitScreen(home, "FragProductDetail");
        idleUntil(name, () -> text(home, R.id.txtProductName).equals(name));
        click(home, R.id.relativeAddCart);
        idleUntil("cart", () -> home.getVisibleFragment().getClass().getSimpleName().equals("FragOrderSummary")
                && ((LinearLayout) home.findViewById(R.id.linearCartItems)).getChildCount() > 0);
    }

    /** Taps the drawer row with the given title (a string resource). */
    protected static void clickDrawer(ActHome home, int title) {
        ViewGroup list = home.findViewById(R.id.linearDrawerList);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView txt = list.getChildAt(i).findViewById(R.id.txtDrawerTitle);
            if (txt.getText().toString().equals(home.getString(title))) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + home.getString(title));
    }

    protected static Fragment awaitScreen(ActHome home, String simpleName) {
        idleUntil(simpleName, () -> home.getVisibleFragment() != null
                && home.getVisibleFragment().getClass().getSimpleName().equals(simpleName));
        return home.getVisibleFragment();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays out a list so that its rows exist, and returns row i. */
    protected static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        assertNotNull("no row " + i, holder);
        return holder.itemView;
    }

    /** The list holds count items and the last is no loading row. */
    protected static boolean loaded(RecyclerView list, int count) {
        return list.getAdapter().getItemCount() == count
                && list.getAdapter().getItemViewType(count - 1) == list.getAdapter().getItemViewType(0);
    }

    /** The text of the snackbar shown over the activity, or null. */
    protected static String snackbar(Activity activity) {
        View bar = findById(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
        return bar == null ? null : ((TextView) bar).getText().toString();
    }

    private static View findById(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // the last match: a newer snackbar stands after one that is still leaving
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = findById(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
