/*
 * Runs a payment for one order in a WebView and watches the pages it loads to tell success from
 * failure. initViews builds the payment URL from the user, manager and order ids and loads it
 * hidden behind a loader until the payment page starts. On the success page a success text
 * replaces the web view; after a delay posted on mHandler, the user record is fetched again, and a
 * 200 answer leads to showDialog, which clears the stored cart, shows a thank-you dialog and moves
 * to the home screen two seconds later. On the failure page a single-button dialog is shown, and
 * backDialog picks the back action from whether the success text is visible.
 */
package com.jalrevan.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.api.ApiClient;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.AppDialogHelper;
import com.jalrevan.helpers.CommonUtils;
import com.jalrevan.helpers.PreferenceConnector;
import com.jalrevan.model.UserModel;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragPaypal extends Fragment {

    private View rootView;
    private Context mContext;
    private boolean mAlreadyLoaded;
    private TextView txtSuccessPayment;
    private WebView webviewPaypal;
    /**
     * urlPaypal is the full payment URL with its query, used both to load and to recognise the
     * first payment page.
     */
    private String orderId, urlPaypal, userId;
    private AppDialogHelper appDialogHelper;
    /**
     * In milliseconds, as postDelayed expects.
     */
    private static final int USER_REFRESH_DELAY = 10000;
    /**
     * Runs the delayed refresh; what is still waiting when the screen is destroyed is dropped.
     */
    private final Handler mHandler = new Handler();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_paypal, container, false);

        }
        return rootView;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Setup only on a fresh start and only once per instance, as in the other screens.
        if (savedInstanceState == null) {
            if (!mAlreadyLoaded) {
                mContext = getActivity();
                mAlreadyLoaded = true;
                initViews();
            }
        }

        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(new FragPaypal(), getResources().getString(R.string.paypal));
        }
    }

    public void initViews() {
        urlPaypal = "https://backend.example/FoodManagerAdmin/index.php" + "/" + "web_service_user" + "/" + "paypalPayment";
        // Arguments are required here, since getArguments() is used without a null check.
        orderId = getArguments().getString("ORDER_ID_PAYPAL");
        userId = PreferenceConnector.readString(mContext, "KEY_USER_ID", "");
        // For user "5", manager "2" and order "9" the query is ?user_id=5&manager_id=2&order_id=9.
        urlPaypal = urlPaypal + "?user_id=" + userId + "&manager_id=" + MyAndroidApp.getInstance().managerId + "&order_id=" + orderId;

        txtSuccessPayment = rootView.findViewById(R.id.txt_success_payment);
        webviewPaypal = rootView.findViewById(R.id.webview_paypal);
        // The loader stays until a page matching the payment URL starts or any page finishes.
        CommonUtils.showLoader(mContext);
        // INVISIBLE keeps the web view's layout space while the first page loads.
        webviewPaypal.setVisibility(View.INVISIBLE);
        webviewPaypal.setWebViewClient(new PaypalWebViewClient(mContext, webviewPaypal));
        webviewPaypal.getSettings().setDomStorageEnabled(true);
        webviewPaypal.getSettings().setJavaScriptEnabled(true);
        webviewPaypal.loadUrl(urlPaypal);

        webviewPaypal.clearCache(true);

        txtSuccessPayment.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
    }

    /**
     * Fetches the current user again after payment; no connectivity check or loader is used here.
     */
    private void callUpdateUserDataApi() {
        System.out.println("============================== call user detail =========================");
        ApiClient.getClient().getUserDetail(
                MyAndroidApp.getInstance().managerId,
                userId).enqueue(new Callback<JsonArrayResponse<UserModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<UserModel>> call, Response<JsonArrayResponse<UserModel>> response) {
                // Non-2xx responses carry no body
                if (response.body() == null) {
                    return;
                }
                Log.e("response ===== ", response.body().getRESULT());

                // The maintenance flag is checked before the status code, as in the other screens.
                if (response.body().getSystemUpdate().equals("2")) {
                    CommonUtils.clearUserDetail(mContext);
                    ((ActHome) mContext).showMaintanenceDialog();
                } else {
                    if (response.code() == 200) {
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            Log.e("response ===== ", new Gson().toJson(response.body().getData()));

                            // The first record becomes the stored user and the login flag is set;
                            // an empty list leaves stored data unchanged.
                            if (response.body().Data.size() > 0) {
                                PreferenceConnector.writeBoolean(mContext, "KEY_IS_LOGIN", true);
                                CommonUtils.setUserDetail(mContext, response.body().getData().get(0));
                                ((ActHome) mContext).updateBadges();
                            }
                        }
                        // Runs for any 200 answer, whether or not RESULT is YES.
                        showDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<UserModel>> call, Throwable t) {
                // On failure only a snackbar appears; the success text stays on screen.
                CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext);
            }
        });
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * With the success text visible, back goes to the home screen; otherwise a two-button dialog
     * from AppDialogHelper is shown.
     */
    public void backDialog() {
        if (txtSuccessPayment.getVisibility() == View.VISIBLE) {
            ((ActHome) mContext).switchContent(new FragHome(), "FragHome", true);
        } else {
            appDialogHelper = new AppDialogHelper();
            appDialogHelper.showDialogWithDoubleButton(mContext);
        }
    }

    private void showDialog() {
        // The stored cart is set to empty and badges are refreshed before the dialog appears.
        PreferenceConnector.writeString(mContext, "KEY_CART_JSON_ARRAY", "");
        ((ActHome) mContext).updateBadges();

        final Dialog mDialog = new Dialog(mContext, R.style.CustomDialogTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside cannot close the dialog; only the timer below does.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(R.layout.dialog_thankyou);
        mDialog.show();

        // The Timer runs its task on its own thread after 2000 ms; cancel inside the task stops
        // the timer after that single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // The dialog and the screen change belong on the main thread.
                ((ActHome) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        ((ActHome) mContext).switchContent(new FragHome(), "FragHome", false);
                    }
                });
            }
        }, 2000);
    }

    /**
     * An inner class, so it reads and changes the fragment's urlPaypal, orderId, txtSuccessPayment
     * and dialog helper.
     */
    public class PaypalWebViewClient extends WebViewClient {
        private Context context;
        private WebView mWebView;

        public PaypalWebViewClient(Context context, WebView webView) {
            this.context = context;
            mWebView = webView;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            System.out.println("ON Page Start " + url);

            // The payment result is detected from the URL the server redirects to
            if (url.startsWith(urlPaypal)) {
                // The first payment page shows the web view and drops the loader.
                mWebView.setVisibility(View.VISIBLE);
                CommonUtils.dismissLoader();
            } else if (url.startsWith("https://backend.example/FoodManagerAdmin/index.php/web_service_user/paypalPaymentSuccess")) {
                mWebView.setVisibility(View.INVISIBLE);
                // mWebView and webviewPaypal are the same view, so it ends GONE and the success
                // text takes its place.
                webviewPaypal.setVisibility(View.GONE);
                txtSuccessPayment.setVisibility(View.VISIBLE);
                CommonUtils.dismissLoader();
                // The refresh is delayed by USER_REFRESH_DELAY, so the success text shows for 10
                // seconds.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callUpdateUserDataApi();
                    }
                }, USER_REFRESH_DELAY);
            } else if (url.startsWith("https://backend.example/FoodManagerAdmin/index.php/web_service_user/paypalPaymentFailed?order_id=" + orderId)) {
                System.out.println("failed url is:" + "https://backend.example/FoodManagerAdmin/index.php/web_service_user/paypalPaymentFailed?order_id=" + orderId);
                mWebView.setVisibility(View.INVISIBLE);
                webviewPaypal.setVisibility(View.GONE);
                CommonUtils.dismissLoader();
                appDialogHelper = new AppDialogHelper();
                appDialogHelper.showDialogWithSingleButton(mContext);

            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println(url + "........url..............");
            CommonUtils.dismissLoader();
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Invalid certificates are never accepted; the load is cancelled and the user is told why
            handler.cancel();
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            String message = "SSL Certificate error.";
            // Error codes not listed keep the generic message.
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
            builder.setTitle("SSL Certificate Error");
            builder.setMessage(message);
            final AlertDialog dialog = builder.create();

            // OK only closes the dialog; the cancelled load is not retried.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        }
    }
}
