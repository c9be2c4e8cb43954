/*
 * Runs the launch screen: it goes full screen, saves the old language code in a field, then forces
 * the stored code to "en" and sets the layout and fonts. A deep link instead forwards straight to
 * ActHome. Otherwise it shows any notification passed in the launch extras, then makes one of two
 * network calls, chosen by whether a last manager id is stored. Each call writes parts of the
 * server reply into PreferenceConnector under string keys, then opens ActHome and finishes on
 * success. A failure, a non-YES result or no network shows a message and leaves the screen in
 * place.
 */
package com.jalrevan.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.R;
import com.jalrevan.api.ApiClient;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.AppDialogHelper;
import com.jalrevan.helpers.CommonUtils;
import com.jalrevan.helpers.MessageStatusCode;
import com.jalrevan.helpers.PreferenceConnector;
import com.jalrevan.listners.AppMaintenanceDialogListener;
import com.jalrevan.model.CategoryModel;
import com.jalrevan.model.ParentManagerContentDataModel;
import com.jalrevan.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActSplash extends AppCompatActivity {

    /*****************************************
     * GLOBAL VARIABLES
     **************************************************/
    private static final int SPLASH_TIME_OUT = 2000;
    /**
     * Set to this activity in onCreate and used by every preference, loader, dialog and snackbar
     * call, including those made inside the Retrofit callbacks.
     */
    private Context mContext;
    private TextView txtStartOrderString, txtOrderNowString;
    private LinearLayout layoutStartOrder;
    /**
     * Holds LANG_CODE as it was stored before onCreate overwrites it with "en".
     */
    private String langCode;

    /***************************************************
     * ACTIVITY LIFE CYCLE METHODS
     ***********************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, so the first layout is drawn without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_splash);
        mContext = this;
        // Read before the write on the next line, because that write replaces the stored code with
        // "en" on every launch.
        langCode = PreferenceConnector.readString(mContext,"LANG_CODE","");
        PreferenceConnector.writeString(mContext, "LANG_CODE", "en");

        // initView binds the views before the deep link check inside it, so the fonts are set even
        // on a launch that is forwarded at once.
        initView();
        // A deep link has already opened ActHome and finished this screen.
        if (isFinishing()) {
            return;
        }

        // The notification dialog opens before the network call starts, so it shows on top while
        // the request runs.
        handleNotification();

        // The choice depends on the trimmed id: an empty or all-space value such as "  " leads to
        // the manager detail call, and any other value leads to the store and login call with that
        // id.
        if (PreferenceConnector.readString(mContext,"KEY_LAST_MANAGER_ID","").trim().isEmpty()){
            callGetManagerDetailApi();
        } else {
            // The same stored id is read again inside callGetCategoryListApi, so the request gets
            // it both as the manager id argument and as the last manager id argument.
            callGetCategoryListApi(PreferenceConnector.readString(mContext,"KEY_LAST_MANAGER_ID",""));
        }

        // Warn when the app is built against the demo web service
        if ("https://backend.example/index.php/web_service_user/".trim().endsWith("web_service_user_demo/")) {
            AppDialogHelper.showUrlDialog(mContext);
        }

    }

    /**
     * Copies the "title" and "message" launch extras into preferences, and shows them in a dialog
     * when a title is present.
     */
    private void handleNotification() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String title = extras.getString("title");
            String message = extras.getString("message");

            // Both values are stored before the title check, so a launch with a message but no
            // title keeps the message under USER_NOTIFICATION_MESSAGE and sets the title to null.
            PreferenceConnector.writeString(mContext,"USER_NOTIFICATION_TITLE", title);
            PreferenceConnector.writeString(mContext,"USER_NOTIFICATION_MESSAGE", message);

            // Only the title decides whether the dialog opens; a null message shows as empty text,
            // since TextView shows nothing for null.
            if (title!=null){
                showNotificationDialog(title, message);
                // Once the dialog is shown, both keys are set back to "" so the same notification
                // is not kept.
                PreferenceConnector.writeString(mContext,"USER_NOTIFICATION_TITLE", "");
                PreferenceConnector.writeString(mContext,"USER_NOTIFICATION_MESSAGE","");
            }
        }
    }

    /*****************************************
     * INITIALIZE FUNCTIONS
     *****************************************************/

    private void initView() {
        txtStartOrderString = findViewById(R.id.txtStartOrder);
        txtOrderNowString = findViewById(R.id.txtOrderNowString);
        layoutStartOrder = findViewById(R.id.layoutStartOrder);
        // Fonts come from the MyAndroidApp singleton, so it must exist before this activity is
        // created.
        txtOrderNowString.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtStartOrderString.setTypeface(MyAndroidApp.getInstance().getLightFont());

        // A deep link opens ActHome with the product and category ids, each null when its query
        // parameter is absent. finish() does not end onCreate, so onCreate returns after
        // initView.
        final Uri data = getIntent().getData();
        // A normal launcher start has no data Uri and skips this branch.
        if (data != null) {
            String categoryId = data.getQueryParameter("category_id");
            String productId = data.getQueryParameter("product_id");

            Intent intent = new Intent(mContext, ActHome.class);
            intent.putExtra("PRODUCT_ID",productId);
            intent.putExtra("CATEGORY_ID",categoryId);

            // ActHome is started before finish, so the user never sees an empty task between the
            // two screens.
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The close button calls System.exit(0), which ends the whole process rather than just this
     * activity.
     */
    public void showMaintanenceDialog() {
        AppDialogHelper.showAppInMaintenanceDialog(mContext, new AppMaintenanceDialogListener() {
            @Override
            public void onCloseBtnClick() {
                System.exit(0);
            }
        });
    }

    public void showNotificationDialog(String title, String message) {
        // The dialog is not cancelable, by back or by a touch outside, so the OK button is the
        // only way to close it.
        final Dialog dialogSingleBtn = new Dialog(mContext, R.style.CustomDialogTheme);
        // requestWindowFeature must come before setContentView, or Android throws when the content
        // is already set.
        dialogSingleBtn.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSingleBtn.setCanceledOnTouchOutside(false);
        dialogSingleBtn.setContentView(R.layout.dialog_notification);
        dialogSingleBtn.setCancelable(false);

        TextView dialogLblTitle = dialogSingleBtn.findViewById(R.id.dialogLblTitle);
        TextView dialogLblMessage = dialogSingleBtn.findViewById(R.id.dialogLblMessage);
        Button btnDialogOk = dialogSingleBtn.findViewById(R.id.btnDialogOk);

        dialogLblTitle.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        dialogLblMessage.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        btnDialogOk.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());

        dialogLblTitle.setText(title);
        dialogLblMessage.setText(message);

        btnDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSingleBtn.dismiss();
            }
        });

        // A ScrollingMovementMethod lets a long message scroll inside the height limit set below.
        dialogLblMessage.setMovementMethod(new ScrollingMovementMethod());
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // The message height is capped at the screen height minus 500 pixels when the screen is
        // taller than that. A 1920 pixel screen gives 1420, and a 480 pixel screen keeps the full
        // 480.
        int height = dm.heightPixels;
        int maxHeight = height;
        int dialogWindowHeight = 500;
        if (height > dialogWindowHeight)
            maxHeight = height - dialogWindowHeight;
        dialogLblMessage.setMaxHeight(maxHeight);

        dialogSingleBtn.show();
    }


    /*****************************************
     * API CALLING METHODS
     *****************************************************/

    private void callGetManagerDetailApi() {

        // Without a connection only a snackbar shows, and nothing navigates, so the splash stays
        // until the app is restarted.
        if (CommonUtils.isConnectingToInternet(mContext)) {

            // The loader is dismissed first thing in both onResponse and onFailure.
            CommonUtils.showLoader(mContext);

            Call<JsonArrayResponse<ParentManagerContentDataModel>> call = ApiClient.getClient().getManagerDetail(
                    "52");
            call.enqueue(new Callback<JsonArrayResponse<ParentManagerContentDataModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<ParentManagerContentDataModel>> call,
                                       Response<JsonArrayResponse<ParentManagerContentDataModel>> response) {
                    CommonUtils.dismissLoader();
                    // Non-200 codes and a null body fall through silently: the loader closes but
                    // nothing is shown and there is no navigation.
                    if (response.code() == 200) {

                        if (response.body() != null) {
                            // RESULT is compared ignoring case, so "yes" and "Yes" both count as
                            // success.
                            if (response.body().getRESULT().equalsIgnoreCase("YES")) {

                                // Only the first data entry is kept, serialized back to JSON with
                                // Gson; an empty list leaves the earlier stored value in place.
                                if (response.body().getData().size() > 0) {
                                    PreferenceConnector.writeString(mContext, "KEY_PARENT_MANAGER_CONTENT_DATA",
                                            new Gson().toJson(response.body().getData().get(0)));
                                }

                                // Written whether or not data was empty. This is the same key the
                                // store and login call fills from mainManagerDetail.
                                PreferenceConnector.writeString(mContext, "KEY_PARENT_MANAGER_DATA_JSON",
                                        new Gson().toJson(response.body().getManagerDetail()));

                                // Navigation comes after both writes, so the preferences are
                                // filled before ActHome starts.
                                goToHome();

                            } else {
                                MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage()
                                        , mContext);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<ParentManagerContentDataModel>> call, Throwable t) {
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
                }
            });

        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Calls selectStoreAndLogin with the manager id, stored user id, last manager id, the platform
     * string "Android" and the device token. On success it caches categories, manager, menu, unit,
     * user and content data.
     */
    public void callGetCategoryListApi(String managerIDStr) {
        if (CommonUtils.isConnectingToInternet(mContext)) {

            CommonUtils.showLoader(mContext);
            // Falls back to "" when no DEVICE_TOKEN has been stored.
            String tokenStr = PreferenceConnector.readString(mContext, "DEVICE_TOKEN", "");

            Call<JsonObject> call = ApiClient.getClient().selectStoreAndLogin(
                    managerIDStr,                    // manager id
                    PreferenceConnector.readString(mContext, "KEY_USER_ID", ""),
                    PreferenceConnector.readString(mContext, "KEY_LAST_MANAGER_ID", ""),
                    "Android",
                    tokenStr
                    );

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    CommonUtils.dismissLoader();
                    if (response.code() == 200) {

                        if (response.body() != null) {

                            JsonObject respObj = response.body();
                            // RESULT, Message and System_Update are read for every 200 reply, so
                            // each must be present; JsonObject.get returns null for a missing
                            // member.
                            String responseStr = respObj.get("RESULT").getAsString();
                            String messageStr = respObj.get("Message").getAsString();

                            String systemUpdate = respObj.get("System_Update").getAsString();
                            // The maintenance check runs before RESULT, so a "2" wins even on a
                            // YES reply. It clears the user details, shows the exiting dialog and
                            // returns before any caching or navigation.
                            if (systemUpdate.equals("2")) {
                                CommonUtils.clearUserDetail(mContext);
                                showMaintanenceDialog();
                                return;
                            }

                            if (responseStr.equalsIgnoreCase("YES")) {


                                String appVersionCode = respObj.get("android_version").getAsString();
                                if (appVersionCode != null) {
                                    PreferenceConnector.writeString(mContext, "KEY_FORCE_UPDATE_VERSION", appVersionCode);
                                }

                                // The menu category keys and notification count are reset first. A
                                // reply with no category marked for the menu then leaves them
                                // empty instead of holding a past run's values.
                                PreferenceConnector.writeString(mContext, "KEY_MANAGER_MENU_CATEGORY_ID", "");
                                PreferenceConnector.writeString(mContext, "KEY_MANAGER_MENU_CATEGORY_NAME", "");
                                PreferenceConnector.writeString(mContext, "USER_NOTIFICATION_COUNT", "");
                                // Both feature flags are read as ints, so these members must hold
                                // numbers.
                                PreferenceConnector.writeInteger(mContext, "KEY_IS_CATEGORY_FEATURE_AVAILABLE", respObj.get("categoryImageFeatureAvailable").getAsInt());
                                PreferenceConnector.writeInteger(mContext,"KEY_IS_FREESHIPPING_FEATURE_AVAILABLE",respObj.get("freeShippingFeatureAvailable").getAsInt());
                                JsonArray categoryListJsonArray = respObj.get("Data").getAsJsonArray();
                                // The Data array is stored as raw JSON here and also parsed into
                                // CategoryModel objects below.
                                PreferenceConnector.writeString(mContext, "KEY_CATEGORY_LIST_JSON", categoryListJsonArray.toString());

                                JsonArray managerDataJsonArray = respObj.get("Manager_detail").getAsJsonArray();
                                PreferenceConnector.writeString(mContext, "KEY_MANAGER_DATA_JSON",
                                        managerDataJsonArray.toString());
                                PreferenceConnector.writeString(mContext, "USER_NOTIFICATION_COUNT", respObj.get("Notification_count").getAsString());

                                JsonArray menuListJsonArray = respObj.get("Manager_Menu_detail").getAsJsonArray();
                                PreferenceConnector.writeString(mContext, "KEY_MENU_LIST_JSON",
                                        menuListJsonArray.toString());

                                JsonObject productUnitsJsonObj = respObj.getAsJsonObject("product_units");
                                PreferenceConnector.writeString(mContext,"KEY_PRODUCT_UNITS", productUnitsJsonObj.toString());

                                JsonArray userDetail = respObj.get("user_detail").getAsJsonArray();
                                // Each user_detail entry writes the last manager id, the login
                                // flag and the user details. With several entries, the last one's
                                // values remain.
                                for (int i = 0; i < userDetail.size(); i++) {
                                    JsonElement userJson = userDetail.get(i);
                                    UserModel userModel = new Gson().fromJson(userJson.toString(),
                                            UserModel.class);

                                    PreferenceConnector.writeString(mContext, "KEY_LAST_MANAGER_ID", userModel.getManagerId());

                                    PreferenceConnector.writeBoolean(mContext, "KEY_IS_LOGIN", true);
                                    CommonUtils.setUserDetail(mContext, userModel);
                                }

                                // An empty user_detail falls back to the managerId field of
                                // MyAndroidApp, so the next launch still takes the store and login
                                // branch.
                                if (userDetail.size() == 0) {
                                    PreferenceConnector.writeString(mContext, "KEY_LAST_MANAGER_ID", MyAndroidApp.getInstance().managerId);
                                }

                                List<CategoryModel> list = new ArrayList<>();
                                for (int i = 0; i < categoryListJsonArray.size(); i++) {
                                    JsonElement categoryJson = categoryListJsonArray.get(i);
                                    CategoryModel categoryData = new Gson().fromJson(categoryJson.toString(),
                                            CategoryModel.class);
                                    list.add(categoryData);
                                }
                                // Each category marked "1" overwrites the previous one, so the
                                // last match wins. With A "1", B "0" and C "1", C's id and name
                                // are stored. Every category must carry that field, since equals
                                // is called on it.
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getIsShowInMenu().equals("1")) {
                                        PreferenceConnector.writeString(mContext, "KEY_MANAGER_MENU_CATEGORY_ID", list.get(i).getCategoryId());
                                        PreferenceConnector.writeString(mContext, "KEY_MANAGER_MENU_CATEGORY_NAME", list.get(i).getName());
                                    }
                                }

                                JsonArray contentData = respObj.get("contentData").getAsJsonArray();
                                // Only the first contentData entry is stored, under the same key
                                // the manager detail call uses.
                                if (contentData.size()>0){
                                    PreferenceConnector.writeString(mContext, "KEY_PARENT_MANAGER_CONTENT_DATA",
                                            new Gson().toJson(contentData.get(0)));
                                }

                                JsonArray parentManagerData = respObj.get("mainManagerDetail").getAsJsonArray();
                                // Unlike the manager detail call, this stores the
                                // mainManagerDetail array as its raw JSON text.
                                PreferenceConnector.writeString(mContext, "KEY_PARENT_MANAGER_DATA_JSON",
                                        parentManagerData.toString());

                                // Runs only after every cache write above, so an exception from a
                                // missing member stops it before navigation.
                                goToHome();


                            } else {
                                // A non-YES result passes the server Message to MessageStatusCode
                                // for display and does not navigate.
                                MessageStatusCode.showErrorMessageByStatusCode(messageStr, mContext);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // As in the manager detail call, a failure tells the user with the default
                    // error.
                    System.out.println("error is:"+t.getMessage());
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
                }
            });

        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Opens ActHome with no extras and finishes this activity, so Back from ActHome does not
     * return to the splash.
     */
    private void goToHome() {
        Log.e("Splash", "<< goToHome >>");
        Intent i = new Intent(mContext, ActHome.class);
        startActivity(i);
        finish();
    }

}
