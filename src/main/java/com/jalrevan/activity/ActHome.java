/*
 * Runs the app's main screen: a toolbar, a bottom tab bar and a navigation drawer framing one
 * fragment container, whose content is swapped through switchContent either as a new root or
 * pushed on the back stack. onCreate wires the views in a fixed order, opens the restaurant list
 * or the home screen depending on whether a store id was saved, and then applies deep-link and
 * notification extras from the launching intent. Fragments and receivers call the public methods
 * to restyle the toolbar for the shown fragment, refresh the cart and notification badges, persist
 * the cart, and read category, store, loyalty and menu JSON cached in preferences.
 * callGetCategoryListApi fills most of that cache. The notification and connectivity receivers are
 * registered in onResume and unregistered in onPause.
 */
package com.jalrevan.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.R;
import com.jalrevan.api.ApiClient;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.fragment.FragAddressMap;
import com.jalrevan.fragment.FragApp;
import com.jalrevan.fragment.FragBookTable;
import com.jalrevan.fragment.FragChangePassword;
import com.jalrevan.fragment.FragConfirmOrder;
import com.jalrevan.fragment.FragContactUs;
import com.jalrevan.fragment.FragCoupon;
import com.jalrevan.fragment.FragCredits;
import com.jalrevan.fragment.FragFavouriteList;
import com.jalrevan.fragment.FragHome;
import com.jalrevan.fragment.FragLoyaltyCard;
import com.jalrevan.fragment.FragMyAccount;
import com.jalrevan.fragment.FragMyNotification;
import com.jalrevan.fragment.FragMyOrders;
import com.jalrevan.fragment.FragOrderSummary;
import com.jalrevan.fragment.FragPassword;
import com.jalrevan.fragment.FragPaymentSuccess;
import com.jalrevan.fragment.FragPaypal;
import com.jalrevan.fragment.FragProductDetail;
import com.jalrevan.fragment.FragProductList;
import com.jalrevan.fragment.FragRegisterForBooking;
import com.jalrevan.fragment.FragRestaurantList;
import com.jalrevan.fragment.FragScratch;
import com.jalrevan.fragment.FragScratchPrize;
import com.jalrevan.fragment.FragScratchWin;
import com.jalrevan.fragment.FragTermCondition;
import com.jalrevan.helpers.AppDialogHelper;
import com.jalrevan.helpers.CommonUtils;
import com.jalrevan.helpers.ConnectivityReceiver;
import com.jalrevan.helpers.MessageStatusCode;
import com.jalrevan.helpers.PreferenceConnector;
import com.jalrevan.listners.AppMaintenanceDialogListener;
import com.jalrevan.listners.NoInternetDialogListener;
import com.jalrevan.model.CartItemModel;
import com.jalrevan.model.CategoryModel;
import com.jalrevan.model.ItemArrayModel;
import com.jalrevan.model.LoyaltyModel;
import com.jalrevan.model.ManagerDetail;
import com.jalrevan.model.MenuModel;
import com.jalrevan.model.UserModel;
import com.jalrevan.navdrawer.FragmentDrawer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements three listener interfaces. Connectivity changes arrive in onNetworkConnectionChanged,
 * drawer picks arrive in onDrawerItemSelected, and taps on the toolbar and bottom-tab views arrive
 * in onClick, which tells them apart by view id.
 */
public class ActHome extends AppCompatActivity
        implements ConnectivityReceiver.ConnectivityReceiverListener,
        FragmentDrawer.FragmentDrawerListener, View.OnClickListener {

    /**
     * Set to this activity in onCreate before any preference, dialog or view helper runs, so every
     * method below assumes onCreate has already run.
     */
    private Context mContext;

    private Toolbar toolbar;
    /**
     * These views are shown or hidden per screen by setUpToolBar; the three tab layouts are also
     * click targets handled in onClick.
     */
    private LinearLayout layoutBack,layoutMenuTab, layoutLoyaltyCardTab, layoutMyAccountTab, layoutBottomTab;
    private RelativeLayout layoutHamburger, layoutCart;
    private LinearLayout mBodyContainer;
    private ImageView imgIconBack, imgMenuTab, imgLoyaltyCardTab, imgMyAccountTab;
    private TextView lblHeaderTitle;
    /**
     * The cart badge text doubles as the stored cart size: updateBadges writes it and
     * getCartBadgesCount parses it back.
     */
    private TextView txtCartCount, txtNotificationCount, txtMenuTab, txtLoyaltyCardTab, txtMyAccountTab;

    private FragmentDrawer drawerFragment;
    /**
     * When false, onBackPressed still closes an open drawer but otherwise ignores the back key;
     * setBackpressedIcon changes it.
     */
    private Boolean isBackEnabled = true;
    private ActionBarDrawerToggle toggle;

    private DrawerLayout mDrawerLayout;
    private View viewBottomTab;

    /**
     * Read once in onCreate; the login checks below read KEY_USER_ID from preferences again each
     * time rather than using this field.
     */
    private String loginUserId;
    /**
     * A new receiver instance is created on each onResume and the same instance is unregistered in
     * the following onPause.
     */
    private ConnectivityReceiver mConnectivityReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
        mContext = this;
        // A blank user id is how every gate in this class detects a guest.
        loginUserId = PreferenceConnector.readString(mContext, "KEY_USER_ID", "");
        // Runs before any view lookup and uses the version saved by an earlier
        // callGetCategoryListApi response.
        showDialogVersion();
        // Must run before setUpNavigationDrawer, because the drawer toggle and
        // drawerFragment.setUp receive the toolbar field, which is null until this assigns it.
        initToolbar();
        setUpNavigationDrawer();
        // initViews ends with updateBadges, which depends on txtCartCount having already been
        // found by initToolbar.
        initViews();
        setFonts();
        // A blank or whitespace-only saved store id sends the user to pick a restaurant first.
        // Either first screen is a root with no back-stack entry, so pressing back on it leaves
        // the activity.
        if (PreferenceConnector.readString(mContext, "KEY_LAST_MANAGER_ID", "").trim().isEmpty()) {
            switchContent(new FragRestaurantList(), FragRestaurantList.class.getSimpleName(), false);
        } else {
            switchContent(new FragHome(), FragHome.class.getSimpleName(), false);
        }
        Log.e(ActHome.class.getSimpleName(), "TOKEN === " + PreferenceConnector.readString(mContext, "DEVICE_TOKEN", ""));
        // The device id is stored so it can be read back from preferences by other code later.
        String android_id = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        PreferenceConnector.writeString(mContext, "KEY_DEVICE_ID", android_id);
        updateBadges();
        // Runs after the first screen has been placed, so the product detail is pushed on top of
        // it and back returns to that screen.
        openDeepLinkProduct();
        // Runs last so that a notification dialog appears above whatever screen the earlier steps
        // chose.
        handleNotification();
    }

    /**
     * Copies the title and message extras into preferences. When a title is present, it shows them
     * at once and then blanks both keys, so mMessageBroadcastReceiver, which shows any non-empty
     * stored title, does not show the same notification again. Extras without a title show no
     * dialog.
     */
    private void handleNotification() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String NotificationTitle = extras.getString("title");
            String NotificationMessage = extras.getString("message");
            PreferenceConnector.writeString(mContext, "USER_NOTIFICATION_TITLE", NotificationTitle);
            PreferenceConnector.writeString(mContext, "USER_NOTIFICATION_MESSAGE", NotificationMessage);
            if (NotificationTitle != null) {
                showNotificationDialog(NotificationTitle, NotificationMessage);
                PreferenceConnector.writeString(mContext, "USER_NOTIFICATION_TITLE", "");
                PreferenceConnector.writeString(mContext, "USER_NOTIFICATION_MESSAGE", "");
            }
        }
    }

    /**
     * A deep link passed on by ActSplash opens that product's detail over the first screen. The
     * link names no store, so on a first run (no store yet) the restaurant list stays.
     */
    private void openDeepLinkProduct() {
        String productId = getIntent().getStringExtra("PRODUCT_ID");
        // Both a product id extra and a non-blank current store id are required; otherwise nothing
        // is pushed.
        if (productId != null && !MyAndroidApp.getInstance().managerId.trim().isEmpty()) {
            Bundle args = new Bundle();
            args.putString("PRODUCT_ID", productId);
            args.putString("CATEGORY_ID", getIntent().getStringExtra("CATEGORY_ID"));
            // An empty cart id is passed along with the product and category ids taken from the
            // intent.
            args.putString("CART_ID", "");
            FragProductDetail fragProductDetail = new FragProductDetail();
            fragProductDetail.setArguments(args);
            switchContent(fragProductDetail, "FragProductDetail", true);
        }
    }

    /**
     * Looks up the header views inside the toolbar and routes taps on back, hamburger and cart to
     * onClick.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        layoutBack = toolbar.findViewById(R.id.layoutBack);
        layoutHamburger = toolbar.findViewById(R.id.layoutHamburger);
        imgIconBack = toolbar.findViewById(R.id.img_icon_back);
        lblHeaderTitle = toolbar.findViewById(R.id.lblHeaderTitle);
        layoutCart = toolbar.findViewById(R.id.layoutCart);
        txtCartCount = toolbar.findViewById(R.id.txtCartCount);
        txtNotificationCount = toolbar.findViewById(R.id.txtNotificationCount);
        // Each of the three toolbar targets goes through the same onClick switch, keyed by view
        // id.
        layoutBack.setOnClickListener(this);
        layoutHamburger.setOnClickListener(this);
        layoutCart.setOnClickListener(this);
    }

    /**
     * Finds the bottom-tab views and sends their taps to onClick. The calls to updateBadges here
     * and later in onCreate both read the stored cart.
     */
    private void initViews() {
        viewBottomTab = findViewById(R.id.viewBottomTab);
        layoutMenuTab = findViewById(R.id.layoutMenuTab);
        layoutLoyaltyCardTab = findViewById(R.id.layoutLoyaltyCardTab);
        layoutMyAccountTab = findViewById(R.id.layoutMyAccountTab);
        txtMenuTab = findViewById(R.id.txtMenuTab);
        txtLoyaltyCardTab = findViewById(R.id.txtLoyaltyCardTab);
        txtMyAccountTab = findViewById(R.id.txtMyAccountTab);
        imgMenuTab = findViewById(R.id.imgMenuTab);
        imgLoyaltyCardTab = findViewById(R.id.imgLoyaltyCardTab);
        imgMyAccountTab = findViewById(R.id.imgMyAccountTab);
        layoutBottomTab = findViewById(R.id.layoutBottomTab);

        layoutMenuTab.setOnClickListener(this);
        layoutLoyaltyCardTab.setOnClickListener(this);
        layoutMyAccountTab.setOnClickListener(this);
        updateBadges();
    }

    /**
     * Back and hamburger only act on navigation. The cart is pushed so back can return from it.
     * Each tab becomes a new root, which clears the back stack.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutBack:
                onBackPressed();
                break;
            case R.id.layoutHamburger:
                mDrawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.layoutCart:
                switchContent(new FragOrderSummary(), "FragOrderSummary", true);
                break;
            case R.id.layoutMenuTab:
                // The tab is highlighted here before the switch; setUpToolBar highlights it again
                // once the fragment reports itself.
                selectMenuTab();
                switchContent(new FragHome(), "FragHome", false);
                break;
            case R.id.layoutLoyaltyCardTab:
                // Guests who tap the loyalty or account tab are sent to login, which finishes this
                // activity instead of switching tabs.
                if (PreferenceConnector.readString(mContext, "KEY_USER_ID", "").equals("")) {
                    openLoginPage();
                } else {
                    selectLoyaltyCardTab();
                    switchContent(new FragLoyaltyCard(), "FragLoyaltyCard", false);
                }
                break;
            case R.id.layoutMyAccountTab:
                if (PreferenceConnector.readString(mContext, "KEY_USER_ID", "").equals("")) {
                    openLoginPage();
                } else {
                    selectMyAccountTab();
                    switchContent(new FragMyAccount(), "FragMyAccount", false);
                }
                break;
        }
    }

    /**
     * Wires the drawer. The drawer fragment comes from the layout rather than from a transaction,
     * so it can be looked up by container id right away.
     */
    private void setUpNavigationDrawer() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mBodyContainer = findViewById(R.id.main_content);

        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        // The anonymous toggle overrides onDrawerSlide so the main content shifts by the same
        // distance the drawer has opened.
        toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {
            /**
             * Called when a drawer has settled in a completely closed state.
             */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @SuppressLint("NewApi")
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // the following line of code animates the main content
                mBodyContainer.setTranslationX(slideOffset * drawerView.getWidth());
                // keep the drawer above the main content
                mDrawerLayout.bringChildToFront(drawerView);
                // Re-lays out the drawer layout so the new child order from bringChildToFront
                // takes effect during the slide.
                mDrawerLayout.requestLayout();
            }

        };
        // Sync the toggle state with the drawer layout
        toggle.syncState();
        // Hide the drawer toggle icon
        toggle.setDrawerIndicatorEnabled(false);
        // populate the navigation drawer
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), toolbar);
        // Drawer item taps come back to this activity through onDrawerItemSelected, which hands
        // them to displayView.
        drawerFragment.setDrawerListener(this);
        mDrawerLayout.addDrawerListener(toggle);
        // A transparent scrim leaves the main content undimmed while it slides beside the drawer.
        mDrawerLayout.setScrimColor(ContextCompat.getColor(mContext, android.R.color.transparent));

    }

    /**
     * Displays the fragment for the selected nav drawer list item
     */
    public void displayView(int position, int title) {
        if (title != -1) {
            if (title == R.string.nav_menu_1) {
                switchContent(new FragApp(), "FragApp", false);
            } else if (title == R.string.nav_menu_2) {
                switchContent(new FragContactUs(), "FragContactUs", false);
            } else if (title == R.string.nav_menu_3) {
                // The scratch, coupon, order, notification and favourite items all send guests to
                // openLoginPage instead of opening the screen.
                if (PreferenceConnector.readString(mContext, "KEY_USER_ID", "").equals("")) {
                    openLoginPage();
                } else {
                    switchContent(new FragScratchWin(), "FragScratchWin", false);
                }
            } else if (title == R.string.nav_menu_4) {
                if (PreferenceConnector.readString(mContext, "KEY_USER_ID", "").equals("")) {
                    openLoginPage();
                } else {
                    switchContent(new FragCoupon(), "FragCoupon", false);
                }
            } else if (title == R.string.nav_menu_5) {
                if (PreferenceConnector.readString(mContext, "KEY_USER_ID", "").equals("")) {
                    openLoginPage();
                } else {
                    switchContent(new FragMyOrders(), "FragMyOrders", false);
                }
            }else if (title == R.string.select_restaurant) {
                // The back stack is cleared explicitly and no tab stays highlighted, because the
                // restaurant list is not a tab screen.
                clearBackStack();
                deselectAllTab();
                switchContent(new FragRestaurantList(), FragRestaurantList.class.getSimpleName(), false);
            } else if (title == R.string.nav_menu_7) {
                if (PreferenceConnector.readString(mContext, "KEY_USER_ID", "").equals("")) {
                    openLoginPage();
                } else {
                    switchContent(new FragMyNotification(), "FragMyNotification", false);
                }
            } else if (title == R.string.nav_menu_8) {
                if (PreferenceConnector.readString(mContext, "KEY_USER_ID", "").equals("")) {
                    openLoginPage();
                } else {
                    switchContent(new FragFavouriteList(), "FragFavouriteList", false);
                }
            }else if (title == R.string.book_a_table) {
                // Guests get the booking registration form; logged-in users go straight to table
                // booking.
                if (PreferenceConnector.readString(mContext, "KEY_USER_ID", "").equals("")) {
                    switchContent(new FragRegisterForBooking(), FragRegisterForBooking.class.getSimpleName(), false);
                } else {
                    switchContent(new FragBookTable(), FragBookTable.class.getSimpleName(), false);
                }
            }
        } else {
            // KEY_MANAGER_MENU_CATEGORY_ID is written by callGetCategoryListApi as the last
            // category flagged to show in the menu, or blank if none is flagged. The product list
            // is pushed, so back returns to the previous screen.
            Bundle args = new Bundle();
            args.putString("MANAGER_ID", MyAndroidApp.getInstance().managerId);
            args.putString("MANAGER_ID", MyAndroidApp.getInstance().managerId);
            args.putString("CATEGORY_ID", PreferenceConnector.readString(mContext, "KEY_MANAGER_MENU_CATEGORY_ID", ""));
            FragProductList fragProductList = new FragProductList();
            fragProductList.setArguments(args);
            switchContent(fragProductList, "FragProductList", true);
        }

    }

    /**
     * Restyles the shared chrome for the given fragment and title. It first restores defaults:
     * toolbar, cart and tab divider visible, drawer unlocked, window not fullscreen. The first
     * branch whose instanceof test matches then hides what that screen does not use. A null
     * fragment changes nothing, and fragment types not listed fall to the final branch.
     */
    public void setUpToolBar(Fragment fragment, String strTitle) {
        if (fragment != null) {
            toolbar.setVisibility(View.VISIBLE);
            layoutCart.setVisibility(View.VISIBLE);
            viewBottomTab.setVisibility(View.VISIBLE);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            // Restoring the window flags on every call undoes the fullscreen mode set for
            // FragScratch as soon as another screen calls this.
            ActHome.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ActHome.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            lblHeaderTitle.setText(strTitle);
            if (fragment instanceof FragHome) {
                layoutBack.setVisibility(View.GONE);
                layoutHamburger.setVisibility(View.VISIBLE);
                layoutBottomTab.setVisibility(View.VISIBLE);
                selectMenuTab();
            } else if (fragment instanceof FragApp) {
                layoutBack.setVisibility(View.GONE);
                layoutHamburger.setVisibility(View.VISIBLE);
                layoutBottomTab.setVisibility(View.VISIBLE);
                deselectAllTab();
            } else if (fragment instanceof FragOrderSummary || fragment instanceof FragChangePassword ||
                    fragment instanceof FragConfirmOrder || fragment instanceof FragPassword || fragment instanceof FragScratchPrize) {
                layoutBack.setVisibility(View.VISIBLE);
                layoutHamburger.setVisibility(View.GONE);
                layoutBottomTab.setVisibility(View.GONE);
                viewBottomTab.setVisibility(View.GONE);
            } else if (fragment instanceof FragLoyaltyCard) {
                layoutBack.setVisibility(View.GONE);
                layoutHamburger.setVisibility(View.VISIBLE);
                layoutBottomTab.setVisibility(View.VISIBLE);
                selectLoyaltyCardTab();
            } else if (fragment instanceof FragMyAccount) {
                layoutBack.setVisibility(View.GONE);
                layoutHamburger.setVisibility(View.VISIBLE);
                layoutBottomTab.setVisibility(View.GONE);
                viewBottomTab.setVisibility(View.GONE);
                selectMyAccountTab();
            } else if (fragment instanceof FragScratch) {
                ActHome.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                ActHome.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                lblHeaderTitle.setText("");
                toolbar.setVisibility(View.GONE);
                layoutBottomTab.setVisibility(View.GONE);
                viewBottomTab.setVisibility(View.GONE);
            } else if (fragment instanceof FragScratchWin || fragment instanceof FragContactUs ||
                    fragment instanceof FragMyOrders || fragment instanceof FragCoupon
                    || fragment instanceof FragMyNotification) {
                layoutBack.setVisibility(View.GONE);
                layoutHamburger.setVisibility(View.VISIBLE);
                layoutBottomTab.setVisibility(View.VISIBLE);

            } else if (fragment instanceof FragTermCondition ||
                    fragment instanceof FragPaypal || fragment instanceof FragPaymentSuccess || fragment instanceof FragAddressMap) {
                layoutBack.setVisibility(View.VISIBLE);
                layoutHamburger.setVisibility(View.GONE);
                layoutBottomTab.setVisibility(View.GONE);
                viewBottomTab.setVisibility(View.GONE);
                layoutCart.setVisibility(View.GONE);
            } else if (fragment instanceof FragRestaurantList) {
                lblHeaderTitle.setText("");
                toolbar.setVisibility(View.GONE);
                layoutBottomTab.setVisibility(View.GONE);
                viewBottomTab.setVisibility(View.GONE);
            } else if (fragment instanceof FragBookTable) {
                layoutBack.setVisibility(View.GONE);
                layoutHamburger.setVisibility(View.VISIBLE);
                layoutBottomTab.setVisibility(View.GONE);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }else  if((fragment instanceof FragRegisterForBooking)){
                layoutBack.setVisibility(View.GONE);
                layoutHamburger.setVisibility(View.VISIBLE);
                layoutBottomTab.setVisibility(View.GONE);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            else {
                layoutBack.setVisibility(View.VISIBLE);
                layoutHamburger.setVisibility(View.GONE);
                layoutBottomTab.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Applies the app-wide medium and bold typefaces held by the application instance to the
     * header and cart badge.
     */
    private void setFonts() {
        lblHeaderTitle.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        txtCartCount.setTypeface(MyAndroidApp.getInstance().getBoldFont());
    }

    /**
     * Replaces the content of container_body. With needBackStack true, the old fragment goes onto
     * a back-stack entry named tag, and the new fragment gets no fragment tag of its own. With
     * false, all entries are popped first and the new fragment is added under tag as the only
     * screen. For example, with the home screen, then a product list, then a product detail pushed
     * (two entries), a tab tap pops both and leaves just the tab screen.
     */
    public void switchContent(Fragment fragment, String tag, boolean needBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (needBackStack) {
            ft.replace(R.id.container_body, fragment).addToBackStack(tag).commit();
        } else {
            clearBackStack();
            // The pops queued by clearBackStack run before this replace, because the fragment
            // manager executes pending operations in order.
            ft.replace(R.id.container_body, fragment, tag).commit();
        }
    }

    /**
     * Handles back in this order: close an open drawer; do nothing if back is disabled; otherwise
     * apply the per-screen rules below, then fall back to the default handling, which pops the
     * back stack or finishes the activity when the stack is empty.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else if (isBackEnabled) {
            // The keyboard is hidden before any screen change so it does not stay open over the
            // next screen.
            CommonUtils.hideKeyboard(mContext);
            Fragment fragment = getVisibleFragment();
            FragmentManager fm = getSupportFragmentManager();
            // Order summary and payment success return to the home screen as a new root rather
            // than popping, which discards any entries beneath them.
            if ((fragment != null && fragment instanceof FragOrderSummary) || (fragment instanceof FragPaymentSuccess)) {
                switchContent(new FragHome(), "FragHome", false);
            } else if (fragment != null && fragment instanceof FragScratch) {
                switchContent(new FragScratchWin(), "FragScratchWin", false);
            } else if (fm.getBackStackEntryCount() == 0 && fragment instanceof FragScratchPrize) {
                super.onBackPressed();
            } else if (fragment != null && fragment instanceof FragScratchPrize) {
                switchContent(new FragScratchWin(), "FragScratchWin", false);
            } else if (fragment != null && fragment instanceof FragPaypal) {
                ((FragPaypal) fragment).backDialog();
            }else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Throttles token uploads using KEY_TIME. On the first run (0), it stores the current time and
     * still sends. Later, it sends only when more than 86,400 seconds have passed. For example, a
     * stamp 90,000 s old triggers a send and a new stamp, while one 3,600 s old sends nothing. The
     * stamp is written before the network check, so an offline resume still restarts the 24-hour
     * wait.
     */
    private void updateTokenTimer() {
        Log.e("", "==== updateTokenTimer ======");
        long lastTokenSentMillis = PreferenceConnector.readLong(mContext, "KEY_TIME", 0L);

        boolean isSendRequest = true;

        if (lastTokenSentMillis == 0) {
            System.out.println("=====Dealparse==========" + lastTokenSentMillis + "======difference====");
            PreferenceConnector.writeLong(mContext, "KEY_TIME", System.currentTimeMillis());
        } else {


            long nowMillis = System.currentTimeMillis();
            long elapsedMillis = nowMillis - lastTokenSentMillis;
            long elapsedSeconds = elapsedMillis / 1000;
            System.out.println(nowMillis + "=====Dealparse==========" + lastTokenSentMillis + "======difference====" + elapsedMillis + "========" + elapsedSeconds);

            // send the token again at most once a day
            if (elapsedSeconds > (24 * 60 * 60)) {
                isSendRequest = true;
                PreferenceConnector.writeLong(mContext, "KEY_TIME", nowMillis);
            } else {
                isSendRequest = false;
            }

        }
        if (isSendRequest) {
            System.out.println("===== isSendRequest ======");
            try {
                String strDeviceToken = PreferenceConnector.readString(mContext, "DEVICE_TOKEN", "");
                String strUserId = PreferenceConnector.readString(mContext, "KEY_USER_ID", "");

                Log.e("strDeviceToken", "====" + strDeviceToken);
                Log.e("DEVICE_TYPE_ANDROID", "====Android");

                // The upload runs only when the device reports a connection, and any exception in
                // this block is printed and swallowed.
                if (CommonUtils.isConnectingToInternet(mContext)) {
                    System.out.println("======= body api call =========");
                    callUpdateUserTokenApi(strDeviceToken, strUserId);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Sends the current store id, the user id (blank for guests), the platform "Android" and the
     * device token. Both the response and a failure are only logged; this activity's state does
     * not change.
     */
    private void callUpdateUserTokenApi(String strDeviceToken, String strUserId) {

        ApiClient.getClient().callUpdateUserTokenApi(MyAndroidApp.getInstance().managerId, strUserId, "Android", strDeviceToken).enqueue(new Callback<JsonArrayResponse<UserModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<UserModel>> call, Response<JsonArrayResponse<UserModel>> response) {
                // Non-2xx responses carry no body
                if (response.body() == null) {
                    return;
                }
                Log.e("response ===== ", response.body().getRESULT());

                // The body is read only for HTTP 200 responses, and only a RESULT of YES gets the
                // data logged.
                if (response.code() == 200) {
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                        int count = response.body().Data.size();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<UserModel>> call, Throwable t) {
                Log.e("ActHome", "Error : " + t.getMessage());

            }
        });
    }

    /**
     * On every resume, the token timer is checked, the notification badge refreshed and both
     * receivers registered; onPause unregisters them again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateTokenTimer();
        setNotificationbages();

        // Listens for the "APP_NOTIFICATION_COMES" broadcast; unregistered again in onPause.
        registerReceiver(mMessageBroadcastReceiver, new IntentFilter("APP_NOTIFICATION_COMES"));
        registerConnectivityReciever();

    }

    /**
     * Creates a fresh receiver for the platform connectivity action and registers this activity
     * with the application instance so changes reach onNetworkConnectionChanged.
     */
    private void registerConnectivityReciever() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        mConnectivityReceiver = new ConnectivityReceiver();
        registerReceiver(mConnectivityReceiver, intentFilter);
        // register connection status listener
        MyAndroidApp.getInstance().setConnectivityListener(ActHome.this);
    }

    /**
     * Refreshes the notification badge and shows a pending notification when one arrives
     */
    BroadcastReceiver mMessageBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The badge refresh comes first, so the count updates even when there is no stored
            // title to show.
            setNotificationbages();

            Log.e("Receiver", "Broadcast received: " + intent.getAction());
            String NotificationTitle = PreferenceConnector.readString(context, "USER_NOTIFICATION_TITLE", "");
            String NotificationMessage = PreferenceConnector.readString(context, "USER_NOTIFICATION_MESSAGE", "");

            // A dialog appears only for a non-empty stored title; blanking both keys afterwards
            // stops a later broadcast or handleNotification from repeating it.
            if (!NotificationTitle.equals("")) {
                showNotificationDialog(NotificationTitle, NotificationMessage);
                PreferenceConnector.writeString(context, "USER_NOTIFICATION_TITLE", "");
                PreferenceConnector.writeString(context, "USER_NOTIFICATION_MESSAGE", "");

            }

        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registrations in onResume, since unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(mMessageBroadcastReceiver);
        unregisterReceiver(mConnectivityReceiver);

    }

    /**
     * Returns the first fragment, in FragmentManager list order, that is added and visible, or
     * null when none is.
     */
    public Fragment getVisibleFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }

    /**
     * Empties the back stack. popBackStack only queues the pops, so the entry count read in the
     * loop still includes entries not yet removed. The queued pops run before any transaction
     * committed afterwards.
     */
    public void clearBackStack() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int idx = 0; idx < fragmentManager.getBackStackEntryCount(); ++idx) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Acts only on loss of connection. The no-internet dialog's close button ends the process, and
     * retry dismisses the dialog only once ConnectivityReceiver reports a connection; otherwise
     * the dialog stays up.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Log.e("network_status ", "============" + isConnected);
        if (!isConnected) {
            AppDialogHelper.showNoInternetDialog(mContext, new NoInternetDialogListener() {
                @Override
                public void onCloseBtnClick() {
                    System.exit(0);
                }

                @Override
                public void onRetryBtnClick() {
                    boolean isNetworkAvailable = ConnectivityReceiver.isConnected();
                    Log.e("ActHome", "connected ===================" + isNetworkAvailable);
                    if (isNetworkAvailable) {
                        AppDialogHelper.dismissNoInternetDialog();
                    }
                }
            });
        }
    }

    @Override
    public void onDrawerItemSelected(View view, int position, int title) {
        // The position is passed through, but displayView chooses the screen by title.
        displayView(position, title);
    }

    /**
     * Parses the category array cached under KEY_CATEGORY_LIST_JSON into models, one Gson
     * conversion per element. The cast expects the stored string to be a JSON array, as
     * callGetCategoryListApi writes it.
     */
    public ArrayList<CategoryModel> getCategoryListData() {

        String jsonString = PreferenceConnector.readString(this, "KEY_CATEGORY_LIST_JSON", "");

        ArrayList<CategoryModel> categoryList = new ArrayList<>();

        JsonParser parser = new JsonParser();
        JsonArray array = (JsonArray) parser.parse(jsonString);

        for (int i = 0; i < array.size(); i++) {
            JsonElement categoryJson = array.get(i);

            CategoryModel item = new Gson().fromJson(categoryJson.toString(), CategoryModel.class);
            categoryList.add(item);
        }
        return categoryList;

    }

    /**
     * Same parsing as for categories, applied to the store details cached under
     * KEY_MANAGER_DATA_JSON.
     */
    public ArrayList<ManagerDetail> getManagerDetail() {

        String jsonString = PreferenceConnector.readString(this, "KEY_MANAGER_DATA_JSON", "");

        ArrayList<ManagerDetail> managerDetail = new ArrayList<>();

        JsonParser parser = new JsonParser();
        JsonArray array = (JsonArray) parser.parse(jsonString);

        for (int i = 0; i < array.size(); i++) {
            JsonElement managerJson = array.get(i);

            ManagerDetail item = new Gson().fromJson(managerJson.toString(), ManagerDetail.class);
            managerDetail.add(item);
        }
        return managerDetail;

    }


    /**
     * Same parsing again, for loyalty entries cached under KEY_LOYALTY_DATA_JSON.
     */
    public ArrayList<LoyaltyModel> getLoyaltyPointData() {

        String jsonString = PreferenceConnector.readString(this, "KEY_LOYALTY_DATA_JSON", "");

        ArrayList<LoyaltyModel> loyaltyList = new ArrayList<>();

        JsonParser parser = new JsonParser();
        JsonArray array = (JsonArray) parser.parse(jsonString);

        for (int i = 0; i < array.size(); i++) {
            JsonElement loyaltyJson = array.get(i);

            LoyaltyModel item = new Gson().fromJson(loyaltyJson.toString(), LoyaltyModel.class);
            loyaltyList.add(item);
        }
        return loyaltyList;

    }

    public ArrayList<MenuModel> getMenuListData() {

        String jsonString = PreferenceConnector.readString(this, "KEY_MENU_LIST_JSON", "");

        // A blank or whitespace-only cache yields an empty list without calling the parser.
        if (jsonString.trim().isEmpty()) {
            return new ArrayList<MenuModel>();
        }

        ArrayList<MenuModel> menuList = new ArrayList<>();

        JsonParser parser = new JsonParser();
        JsonArray array = (JsonArray) parser.parse(jsonString);

        for (int i = 0; i < array.size(); i++) {
            JsonElement menuJson = array.get(i);

            MenuModel item = new Gson().fromJson(menuJson.toString(), MenuModel.class);
            menuList.add(item);
        }
        return menuList;

    }

    /**
     * Each select method highlights one tab and greys the other two, leaving exactly one tab
     * highlighted; deselectAllTab greys all three.
     */
    public void selectMenuTab() {
        setTabIconBackground(imgMenuTab, R.drawable.tab_icon_sel_bg);
        setTabTextColor(txtMenuTab, R.color.colorPrimary);
        deSelectLoyaltyCardTab();
        deSelectMyAccountTab();
    }

    public void deselectAllTab() {
        deSelectMenuTab();
        deSelectLoyaltyCardTab();
        deSelectMyAccountTab();
    }

    public void selectLoyaltyCardTab() {
        setTabIconBackground(imgLoyaltyCardTab, R.drawable.tab_icon_sel_bg);
        setTabTextColor(txtLoyaltyCardTab, R.color.colorPrimary);
        deSelectMenuTab();
        deSelectMyAccountTab();
    }

    public void selectMyAccountTab() {
        setTabIconBackground(imgMyAccountTab, R.drawable.tab_icon_sel_bg);
        setTabTextColor(txtMyAccountTab, R.color.colorPrimary);
        deSelectMenuTab();
        deSelectLoyaltyCardTab();
    }

    public void deSelectMenuTab() {
        setTabIconBackground(imgMenuTab, R.drawable.tab_icon_desel_bg);
        setTabTextColor(txtMenuTab, R.color.colorGrey);
    }

    public void deSelectLoyaltyCardTab() {
        setTabIconBackground(imgLoyaltyCardTab, R.drawable.tab_icon_desel_bg);
        setTabTextColor(txtLoyaltyCardTab, R.color.colorGrey);
    }

    public void deSelectMyAccountTab() {
        setTabIconBackground(imgMyAccountTab, R.drawable.tab_icon_desel_bg);
        setTabTextColor(txtMyAccountTab, R.color.colorGrey);
    }

    /**
     * Uses ContextCompat so the drawable lookup works across API levels; the same applies to the
     * colour lookup below.
     */
    private void setTabIconBackground(ImageView imageView, int drawable) {
        imageView.setBackground(ContextCompat.getDrawable(mContext, drawable));
    }

    private void setTabTextColor(TextView textView, int color) {
        textView.setTextColor(ContextCompat.getColor(mContext, color));
    }

    /**
     * Hides the badge, then shows the stored cart's item count only when it is above zero. For
     * example, a two-item stored array sets "2" and makes the badge visible. An empty preference
     * sets "0" and keeps it hidden. A string that fails to parse leaves it hidden with its
     * previous text.
     */
    public void updateBadges() {
        txtCartCount.setVisibility(View.GONE);
        try {
            String strCartItemArray = PreferenceConnector.readString(mContext, "KEY_CART_JSON_ARRAY", "");

            if (!strCartItemArray.equals("")) {

                JSONArray cartItemArray = new JSONArray(strCartItemArray);
                txtCartCount.setText(String.valueOf(cartItemArray.length()));
                if (cartItemArray.length() > 0) {
                    txtCartCount.setVisibility(View.VISIBLE);
                }

            } else {
                txtCartCount.setText("0");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Parses the badge text, so it reflects the last count written by updateBadges rather than
     * reading the stored cart again.
     */
    public int getCartBadgesCount() {
        return Integer.parseInt(txtCartCount.getText().toString());
    }

    public void lockDrawer() {
        // Locks only the start-edge drawer; unlockDrawer unlocks every edge.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
    }

    public void unlockDrawer() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Sets the flag that onBackPressed checks before applying any back navigation other than
     * closing the drawer.
     */
    public void setBackpressedIcon(Boolean enabled) {
        isBackEnabled = enabled;
    }

    public void openLoginPage() {
        // This activity finishes before login starts, so leaving the login screen does not return
        // here.
        finish();
        startActivity(new Intent(mContext, ActLoginSignup.class));
    }


    /**
     * Serializes the whole cart to JSON and replaces KEY_CART_JSON_ARRAY with it. Each item
     * becomes an object with its ids, quantity, text ingredient, name, prices and nested
     * ingredient, crust and format arrays of id, name and price. An item whose serialization
     * throws JSONException is left out, while the rest are kept. The badge is refreshed last, so
     * three items show "3".
     */
    public void setCartItem(ArrayList<CartItemModel> mCartItemArray) {
        JSONArray cartItemArray = new JSONArray();

        for (int i = 0; i < mCartItemArray.size(); i++) {
            try {
                ArrayList<ItemArrayModel> mIngrediantArray = new ArrayList<>();
                ArrayList<ItemArrayModel> mCrustArray = new ArrayList<>();
                ArrayList<ItemArrayModel> mFormatArray = new ArrayList<>();
                // The ingredient, crust and format lists are copied into local lists before their
                // entries are written out.
                mIngrediantArray.addAll(mCartItemArray.get(i).getIngredientArray());

                JSONArray ingrediantArray = new JSONArray();
                for (int k = 0; k < mIngrediantArray.size(); k++) {
                    JSONObject ingredientJson = new JSONObject();
                    ingredientJson.put("id", mIngrediantArray.get(k).getId());
                    ingredientJson.put("name", mIngrediantArray.get(k).getName());
                    ingredientJson.put("price", mIngrediantArray.get(k).getPrice());
                    ingrediantArray.put(ingredientJson);
                }

                mCrustArray.addAll(mCartItemArray.get(i).getCrustArray());

                JSONArray crustArray = new JSONArray();
                for (int k = 0; k < mCrustArray.size(); k++) {
                    JSONObject crustJson = new JSONObject();
                    crustJson.put("id", mCrustArray.get(k).getId());
                    crustJson.put("name", mCrustArray.get(k).getName());
                    crustJson.put("price", mCrustArray.get(k).getPrice());
                    crustArray.put(crustJson);
                }

                mFormatArray.addAll(mCartItemArray.get(i).getFormatArray());

                JSONArray formatArray = new JSONArray();
                for (int k = 0; k < mFormatArray.size(); k++) {
                    JSONObject formatJson = new JSONObject();
                    formatJson.put("id", mFormatArray.get(k).getId());
                    formatJson.put("name", mFormatArray.get(k).getName());
                    formatJson.put("price", mFormatArray.get(k).getPrice());
                    formatArray.put(formatJson);
                }

                // These keys are the stored cart format that updateBadges counts and that other
                // readers of KEY_CART_JSON_ARRAY get back.
                JSONObject cartItemJson = new JSONObject();
                cartItemJson.put("category_id", mCartItemArray.get(i).getCategoryId());
                cartItemJson.put("product_id", mCartItemArray.get(i).getProductId());
                cartItemJson.put("crust_id", mCartItemArray.get(i).getCrustId());
                cartItemJson.put("product_format_id", mCartItemArray.get(i).getFormatId());
                cartItemJson.put("ingredient_id", mCartItemArray.get(i).getIngredientId());
                cartItemJson.put("quantity", mCartItemArray.get(i).getQuantity());
                cartItemJson.put("text_ingredient", mCartItemArray.get(i).getTextIngredient());
                cartItemJson.put("ingredient_array", ingrediantArray);
                cartItemJson.put("crust_array", crustArray);
                cartItemJson.put("product_format_array", formatArray);
                cartItemJson.put("product_name", mCartItemArray.get(i).getProductName());
                cartItemJson.put("product_price", mCartItemArray.get(i).getProductPrice());
                cartItemJson.put("cart_id", (mCartItemArray.get(i).getCartId()));
                cartItemJson.put("total_price", (mCartItemArray.get(i).getTotalPrice()));

                cartItemArray.put(cartItemJson);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        System.out.println("cartItemArray is:" + cartItemArray.toString());
        PreferenceConnector.writeString(mContext, "KEY_CART_JSON_ARRAY", "");
        // The new string overwrites any previously stored cart, so callers must pass the complete
        // cart, not just changes.
        PreferenceConnector.writeString(mContext, "KEY_CART_JSON_ARRAY", cartItemArray.toString());
        updateBadges();
    }


    /**
     * Shows a non-cancelable notification dialog whose OK button is the only way to close it. The
     * visible fragment is captured when the dialog is built, not when OK is tapped. If it was the
     * notification list, that list is refreshed; otherwise the notification list is pushed onto
     * the back stack.
     */
    public void showNotificationDialog(String title, String message) {
        final Dialog dialogSingleBtn = new Dialog(mContext, R.style.CustomDialogTheme);
        dialogSingleBtn.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSingleBtn.setCanceledOnTouchOutside(false);
        dialogSingleBtn.setContentView(R.layout.dialog_notification);
        dialogSingleBtn.setCancelable(false);
        final Fragment fragment = getVisibleFragment();
        TextView lblDialogTitle = dialogSingleBtn.findViewById(R.id.dialogLblTitle);
        TextView lblDialogMessage = dialogSingleBtn.findViewById(R.id.dialogLblMessage);
        Button btnDialogOk = dialogSingleBtn.findViewById(R.id.btnDialogOk);
        lblDialogTitle.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        lblDialogMessage.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        btnDialogOk.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        lblDialogTitle.setText(title);
        lblDialogMessage.setText(message);

        btnDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSingleBtn.dismiss();
                if (fragment != null && fragment instanceof FragMyNotification) {
                    FragMyNotification.getInstance().refreshNotificationList();
                } else {
                    switchContent(new FragMyNotification(), "FragMyNotification", true);
                }
            }
        });

        // Lets the message scroll inside the height limit set below.
        lblDialogMessage.setMovementMethod(new ScrollingMovementMethod());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowmanager.getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int maxHeight;
        // Caps the message height at the display height minus 500 pixels when the display is
        // taller than 500. For example, 1920 px gives 1420, while a 480 px display keeps 480.
        if (height > 500) {
            maxHeight = height - 500;
        } else {
            maxHeight = height;
        }

        lblDialogMessage.setMaxHeight(maxHeight);
        dialogSingleBtn.show();


    }

    /**
     * The maintenance dialog offers only a close button, which ends the process.
     */
    public void showMaintanenceDialog() {
        AppDialogHelper.showAppInMaintenanceDialog(mContext, new AppMaintenanceDialogListener() {
            @Override
            public void onCloseBtnClick() {
                System.exit(0);
            }
        });
    }

    /**
     * Shows the notification badge with the stored count and hides it only when the count is
     * exactly "0"; a blank count leaves an empty badge visible. A visible notification list is
     * told to update its empty state, and the drawer list is refreshed.
     */
    public void setNotificationbages() {
        System.out.println("==notification badges" + PreferenceConnector.readString(mContext, "USER_NOTIFICATION_COUNT", ""));
        txtNotificationCount.setVisibility(View.VISIBLE);
        if (PreferenceConnector.readString(mContext, "USER_NOTIFICATION_COUNT", "").equals("0")) {
            txtNotificationCount.setVisibility(View.GONE);
        }
        Fragment fragment = getVisibleFragment();
        if (fragment != null && fragment instanceof FragMyNotification) {
            FragMyNotification.getInstance().noItemInList();
        }
        txtNotificationCount.setText(PreferenceConnector.readString(mContext, "USER_NOTIFICATION_COUNT", ""));
        drawerFragment.updateList();
    }



    /**
     * Same badge logic as setNotificationbages, except that a visible notification list gets its
     * delete-specific update.
     */
    public void setNotificationbagesFromDelete() {
        System.out.println("==notification badges delete" + PreferenceConnector.readString(mContext, "USER_NOTIFICATION_COUNT", ""));
        txtNotificationCount.setVisibility(View.VISIBLE);
        if (PreferenceConnector.readString(mContext, "USER_NOTIFICATION_COUNT", "").equals("0")) {
            txtNotificationCount.setVisibility(View.GONE);
        }
        Fragment fragment = getVisibleFragment();
        if (fragment != null && fragment instanceof FragMyNotification) {
            FragMyNotification.getInstance().noItemInListFromDelete();
        }
        txtNotificationCount.setText(PreferenceConnector.readString(mContext, "USER_NOTIFICATION_COUNT", ""));
        drawerFragment.updateList();
    }

    public void openCredits(){
        // Opens the credits screen as a new root, with no back-stack entry.
        switchContent(new FragCredits(), "FragCredits", false);
    }

    /**
     * Passes the force-update version saved by callGetCategoryListApi to CommonUtils.forceUpdate.
     * The value is blank if no response has stored one yet.
     */
    private void showDialogVersion() {
        String android_version = PreferenceConnector.readString(mContext, "KEY_FORCE_UPDATE_VERSION", "");
        if (android_version != null) {
            CommonUtils.forceUpdate(android_version, mContext);
        }
    }

    /**
     * Selects a store and logs in for it. It sends the new store id, the user id, the previously
     * saved store id, the platform and the device token. On a YES result, it replaces the cached
     * store data in preferences and pushes the home screen. Offline, it only shows a snackbar; a
     * network failure dismisses the loader and shows the default error.
     */
    public void callGetCategoryListApi(String strManagerId) {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            String strDeviceToken = PreferenceConnector.readString(mContext, "DEVICE_TOKEN", "");
            ApiClient.getClient().selectStoreAndLogin(strManagerId,
                    PreferenceConnector.readString(mContext, "KEY_USER_ID", ""),
                    PreferenceConnector.readString(mContext, "KEY_LAST_MANAGER_ID", ""),
                    "Android",
                    strDeviceToken
            ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    CommonUtils.dismissLoader();
                    // Only HTTP 200 with a body is handled; any other response just dismisses the
                    // loader.
                    if (response.code() == 200 && response.body() != null) {
                        JsonObject data = response.body();
                        String strResult = data.get("RESULT").getAsString();
                        String strMessage = data.get("Message").getAsString();


                        String systemUpdate = data.get("System_Update").getAsString();
                        // A System_Update of "2" takes priority over RESULT: it clears the stored
                        // user detail and shows the maintenance dialog, and nothing is cached.
                        if (systemUpdate.equals("2")) {
                            CommonUtils.clearUserDetail(mContext);
                            showMaintanenceDialog();
                        } else if (strResult.equalsIgnoreCase("YES")) {
                            String android_version = data.get("android_version").getAsString();
                            if (android_version != null) {
                                PreferenceConnector.writeString(mContext, "KEY_FORCE_UPDATE_VERSION", android_version);
                            }

                            // The menu category is blanked before the loop below, so a store with
                            // no category flagged for the menu does not keep the previous store's
                            // category.
                            PreferenceConnector.writeString(mContext, "KEY_MANAGER_MENU_CATEGORY_ID", "");
                            PreferenceConnector.writeString(mContext, "KEY_MANAGER_MENU_CATEGORY_NAME", "");
                            // Blanked here and then overwritten with the server's
                            // Notification_count further down.
                            PreferenceConnector.writeString(mContext, "USER_NOTIFICATION_COUNT", "");
                            
                            PreferenceConnector.writeInteger(mContext, "KEY_IS_CATEGORY_FEATURE_AVAILABLE", data.get("categoryImageFeatureAvailable").getAsInt());
                            PreferenceConnector.writeInteger(mContext, "KEY_IS_FREESHIPPING_FEATURE_AVAILABLE", data.get("freeShippingFeatureAvailable").getAsInt());
                            
                            JsonArray categoryList = data.get("Data").getAsJsonArray();
                            PreferenceConnector.writeString(mContext, "KEY_CATEGORY_LIST_JSON", categoryList.toString());

                            JsonArray managerDetail = data.get("Manager_detail").getAsJsonArray();
                            PreferenceConnector.writeString(mContext, "KEY_MANAGER_DATA_JSON", managerDetail.toString());


                            PreferenceConnector.writeString(mContext, "USER_NOTIFICATION_COUNT", data.get("Notification_count").getAsString());

                            JsonArray menuList = data.get("Manager_Menu_detail").getAsJsonArray();
                            PreferenceConnector.writeString(mContext, "KEY_MENU_LIST_JSON", menuList.toString());

                            JsonObject productUnitsJsonObj = data.getAsJsonObject("product_units");
                            PreferenceConnector.writeString(mContext, "KEY_PRODUCT_UNITS", productUnitsJsonObj.toString());

                            // Each user record overwrites the saved store id and marks the user
                            // logged in, so with several records the last one wins.
                            JsonArray user_array = data.get("user_detail").getAsJsonArray();
                            for (int i = 0; i < user_array.size(); i++) {
                                JsonElement userJson = user_array.get(i);
                                UserModel userModel = new Gson().fromJson(userJson.toString(), UserModel.class);
                                PreferenceConnector.writeString(mContext, "KEY_LAST_MANAGER_ID", userModel.getManagerId());
                                PreferenceConnector.writeBoolean(mContext, "KEY_IS_LOGIN", true);
                                CommonUtils.setUserDetail(mContext, userModel);


                            }
                            // With no user records, the current store id is saved, so the next
                            // onCreate opens the home screen instead of the restaurant list.
                            if (user_array.size() == 0) {
                                PreferenceConnector.writeString(mContext, "KEY_LAST_MANAGER_ID", MyAndroidApp.getInstance().managerId);
                            }

                            ArrayList<CategoryModel> categoryModelArrayList = new ArrayList<>();

                            for (int i = 0; i < categoryList.size(); i++) {
                                JsonElement categoryJson = categoryList.get(i);

                                CategoryModel item = new Gson().fromJson(categoryJson.toString(), CategoryModel.class);
                                categoryModelArrayList.add(item);
                            }

                            // Each category whose IsShowInMenu is "1" overwrites the stored id and
                            // name, so the last flagged one wins. For example, A("0"), B("1"),
                            // C("1") stores C.
                            for (int i = 0; i < categoryModelArrayList.size(); i++) {
                                if (categoryModelArrayList.get(i).getIsShowInMenu().equals("1")) {
                                    PreferenceConnector.writeString(mContext, "KEY_MANAGER_MENU_CATEGORY_ID", categoryModelArrayList.get(i).getCategoryId());
                                    PreferenceConnector.writeString(mContext, "KEY_MANAGER_MENU_CATEGORY_NAME", categoryModelArrayList.get(i).getName());
                                }
                            }

                            JsonArray contentData = data.get("contentData").getAsJsonArray();
                            // Only the first content entry is stored, and an empty array leaves
                            // the previous value in place.
                            if (contentData.size() > 0) {
                                PreferenceConnector.writeString(mContext, "KEY_PARENT_MANAGER_CONTENT_DATA", new Gson().toJson(contentData.get(0)));
                            }

                            //set parent manager data
                            JsonArray parentManagerData = data.get("mainManagerDetail").getAsJsonArray();
                            PreferenceConnector.writeString(mContext, "KEY_PARENT_MANAGER_DATA_JSON", parentManagerData.toString());

                            // The badge is refreshed after the new count has been stored. Home is
                            // pushed onto the back stack, so back returns to the screen that
                            // started the call.
                            setNotificationbages();
                            switchContent(new FragHome(), FragHome.class.getSimpleName(), true);

                        } else {
                            MessageStatusCode.showErrorMessageByStatusCode(strMessage, mContext);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    System.out.println("error is:" + t.getMessage());
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
                }
            });

        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Snackbar.LENGTH_LONG);
        }
    }

    public void updateDrawer() {

        // Refreshes the drawer list without changing the screen, the same drawer refresh that both
        // badge methods perform.
        drawerFragment.updateList();
    }


}
