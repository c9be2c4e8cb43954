/*
 * Shows the order total inside ActHome and lets the user choose how to pay. A tap on place order
 * needs a checked payment option, which becomes "paypal" or "delivery". placeOrder sends only IDs
 * and that type. On a YES answer, PayPal hands the returned order ID to FragPaypal. Delivery
 * empties the stored cart, refreshes ActHome's badges and shows FragPaymentSuccess.
 */
package com.jalrevan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.api.ApiClient;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.CommonUtils;
import com.jalrevan.helpers.MessageStatusCode;
import com.jalrevan.helpers.PreferenceConnector;
import com.jalrevan.model.PostOrderModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cart's sum (argument TOTAL_PRICE) and the payment choice. The order is made on the server
 * from its copy of the cart; PayPal then opens the payment page, on delivery the success screen.
 */
public class FragConfirmOrder extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and reused when the fragment comes back from the back stack.
     */
    private View rootView;
    private Context mContext;
    /**
     * Makes sure initViews runs only once, so the total text set from the arguments is not set
     * again.
     */
    private boolean mAlreadyLoaded;
    private TextView txtConfirmTotal, txtPlaceOrder;
    private RadioGroup radioGroupPayment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null)
            rootView = inflater.inflate(R.layout.frag_confirm_order, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first attach the views are bound; on every attach the toolbar title is set again.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        }
        if (mContext != null)
            ((ActHome) mContext).setUpToolBar(this, getResources().getString(R.string.confirm_order));
    }

    private void initViews() {
        txtConfirmTotal = rootView.findViewById(R.id.txtConfirmTotal);
        txtPlaceOrder = rootView.findViewById(R.id.txtPlaceOrder);
        radioGroupPayment = rootView.findViewById(R.id.radioGroupPayment);
        txtConfirmTotal.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtPlaceOrder.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        // The argument is appended unchanged, so "4.50" shows as the cart_total text, a space,
        // then "4.50". Whoever creates this fragment must supply TOTAL_PRICE.
        txtConfirmTotal.setText(getResources().getString(R.string.cart_total) + " " + getArguments().getString("TOTAL_PRICE"));
        txtPlaceOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtPlaceOrder) {
            // NO_ID means no payment button is checked, so nothing is sent.
            if (radioGroupPayment.getCheckedRadioButtonId() == View.NO_ID) {
                CommonUtils.showSnackbarWithoutView(getString(R.string.select_payment_error), mContext, Snackbar.LENGTH_LONG);
            } else {
                // Only rbPaypal maps to "paypal"; any other checked button is sent as "delivery".
                placeOrder(radioGroupPayment.getCheckedRadioButtonId() == R.id.rbPaypal ? "paypal" : "delivery");
            }
        }
    }

    private void placeOrder(final String paymentType) {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            // The request carries identifiers and the payment type only: managerId from the app
            // object, and the user and device IDs from preferences.
            ApiClient.getClient().placeOrder(MyAndroidApp.getInstance().managerId, PreferenceConnector.readString(mContext, "KEY_USER_ID", ""),
                    PreferenceConnector.readString(mContext, "KEY_DEVICE_ID", ""), paymentType).enqueue(new Callback<JsonArrayResponse<PostOrderModel>>() {
                @Override
                public void onResponse(@NonNull Call<JsonArrayResponse<PostOrderModel>> call, @NonNull Response<JsonArrayResponse<PostOrderModel>> response) {
                    CommonUtils.dismissLoader();
                    // Maintenance is checked before the status code or RESULT, so the dialog shows
                    // whatever the order result was.
                    if (response.body() != null && response.body().getSystemUpdate().equals("2")) {
                        CommonUtils.clearUserDetail(mContext);
                        ((ActHome) mContext).showMaintanenceDialog();
                    } else if (response.code() == 200) {
                        // Within a 200 response, RESULT decides the outcome, compared without
                        // case.
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            if (paymentType.equals("paypal")) {
                                Bundle bundle = new Bundle();
                                // The order ID comes from the first data entry, and FragPaypal
                                // reads it under ORDER_ID_PAYPAL.
                                bundle.putString("ORDER_ID_PAYPAL", response.body().getData().get(0).getOrderId());
                                FragPaypal fragPaypal = new FragPaypal();
                                fragPaypal.setArguments(bundle);
                                ((ActHome) mContext).switchContent(fragPaypal, "FragPaypal", false);
                            } else {
                                // Only the delivery path empties the stored cart here; the badges
                                // are refreshed after that write.
                                PreferenceConnector.writeString(mContext, "KEY_CART_JSON_ARRAY", "");
                                ((ActHome) mContext).updateBadges();
                                ((ActHome) mContext).switchContent(new FragPaymentSuccess(), "FragPaymentSuccess", false);
                            }
                        } else {
                            // A refusal from the server is shown through the shared status-code
                            // message.
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonArrayResponse<PostOrderModel>> call, @NonNull Throwable t) {
                    // A network or parsing failure closes the loader and shows the generic error.
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
                }
            });
        } else {
            // With no connection nothing is sent and the user stays on this screen.
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Snackbar.LENGTH_LONG);
        }
    }
}
