/*
 * Collects a four-digit code from an on-screen number pad and sends it to the server to redeem
 * either a scratch-card reward or a coupon, depending on the reward type in the arguments. The
 * fragment passes itself and the key labels to the grid adapter, and setPassword takes one key
 * label at a time. Each key adds or removes a character in password and fills or empties the
 * matching indicator circle. At four characters the matching redeem method starts an asynchronous
 * request and then calls clearPassword at once, so the code and circles reset before the server
 * answers.
 */
package com.jalrevan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.adapter.PasswordAdapter;
import com.jalrevan.api.ApiClient;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.CommonUtils;
import com.jalrevan.helpers.MessageStatusCode;
import com.jalrevan.helpers.PreferenceConnector;
import com.jalrevan.model.CouponModel;
import com.jalrevan.view.ExpandableHeightGridView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragPassword extends Fragment {

    /**
     * Inflated once and kept, so later onCreateView calls return the same view with its current
     * state.
     */
    private View rootView;
    private Context mContext;
    /**
     * Guards initViews so it runs once per instance; a second run would append the twelve key
     * labels to numbers again.
     */
    private boolean mAlreadyLoaded;
    private TextView txtPasswordString;
    private TextView txtPasswordString_second;
    private TextView txtTitle;
    /**
     * Key labels in grid order: "0" to "8", a blank gap, "9" and the delete key "x", twelve
     * entries in all.
     */
    private ArrayList<String> numbers = new ArrayList<>();
    private ExpandableHeightGridView gridviewNumber;
    /**
     * One circle per digit position; a circle is filled while that position holds a digit.
     */
    private View view1, view2, view3, view4;
    /**
     * Digits entered so far, between zero and four characters.
     */
    private String password = "";
    private String rewardId = "";
    /**
     * Used only when no arguments are given; arguments replace both rewardId and rewardType.
     */
    private String rewardType = "Scratch";
    private String title = "";

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating only when rootView is null is what lets the fragment keep its entered code
        // across view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_password, container, false);
        }

        return rootView;
    }

    /**
     * Arguments are read on every call, but the views are set up only on the first call; the
     * toolbar title is then picked from rewardType.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When arguments are given they must carry REWARD_TYPE, because rewardType is compared with
        // equals below and in every redeem.
        if (getArguments() != null) {
            rewardId = getArguments().getString("REWARD_ID");
            rewardType = getArguments().getString("REWARD_TYPE");
        }

        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        }

        if (rewardType.equals("Scratch")) {
            title = getResources().getString(R.string.nav_menu_3);
        } else {
            title = getResources().getString(R.string.coupon_discount);
        }

        // mContext is set only on the first call, so the toolbar is updated only once it exists;
        // setUpToolBar gets a new FragPassword instance with the chosen title.
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(new FragPassword(), title);
        }
    }

    private void initViews() {

        // Stored prompt text shown above the pad; it is empty when nothing was saved.
        String passwordStringTitle = PreferenceConnector.readString(mContext, "KEY_PASSWORD_STRING_TITLE", "");
        txtTitle = rootView.findViewById(R.id.txtTitle);

        txtPasswordString = rootView.findViewById(R.id.txtPasswordString);
        txtPasswordString_second = rootView.findViewById(R.id.txtPasswordStringSecond);
        txtPasswordString.setText(passwordStringTitle);

        view1 = rootView.findViewById(R.id.view1);
        view2 = rootView.findViewById(R.id.view2);
        view3 = rootView.findViewById(R.id.view3);
        view4 = rootView.findViewById(R.id.view4);

        // The loop adds "0" through "8" (nine keys); the blank entry then fills the gap so "9" and
        // "x" land in the last cells.
        for (int i = 0; i <= 8; i++) {   //pin numbers 0 to 8
            numbers.add(String.valueOf(i));
        }
        numbers.add("");  //added blank pin for gap

        numbers.add("9");
         numbers.add("x");

        gridviewNumber = rootView.findViewById(R.id.gridviewNumber);
        gridviewNumber.setExpanded(true);
        // The adapter receives this fragment along with the labels.
        PasswordAdapter passwordAdapter = new PasswordAdapter(mContext, numbers, FragPassword.this);
        gridviewNumber.setAdapter(passwordAdapter);

        // Same type test as the toolbar title, so heading and toolbar stay consistent.
        if (rewardType.equals("Scratch")) {
            txtTitle.setText(rootView.getResources().getString(R.string.collect_the_prize));
        } else {
            txtTitle.setText(rootView.getResources().getString(R.string.use_this_coupon_title));
        }
    }

    private void setFonts() {
        txtTitle.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtPasswordString.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtPasswordString_second.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
    }

    /**
     * "x" deletes the last digit; any other label is appended. An empty label leaves password
     * unchanged and only refills the circle for the current length.
     */
    public void setPassword(String keyLabel) {

        if (keyLabel.equals("x")) {
            // Length is taken before the removal, so it names the circle of the digit being
            // deleted: with "12" entered, length is "2", password becomes "1", and view2 is
            // emptied.
            String length = String.valueOf(password.length());
            // Deleting with nothing entered changes nothing.
            if (password.length() > 0) {
                password = password.substring(0, password.length() - 1);

                String passwordNumber = "view" + length;

                if (passwordNumber.equals("view1")) {
                    view1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.transparent_border_circle));
                } else if (passwordNumber.equals("view2")) {
                    view2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.transparent_border_circle));
                } else if (passwordNumber.equals("view3")) {
                    view3.setBackground(ContextCompat.getDrawable(mContext, R.drawable.transparent_border_circle));
                } else if (passwordNumber.equals("view4")) {
                    view4.setBackground(ContextCompat.getDrawable(mContext, R.drawable.transparent_border_circle));
                }
            }
        } else {
            password += keyLabel;
            // Length is taken after appending, so it names the newly filled circle: "1" then "3"
            // gives length 2 and fills view2.
            String passwordNumber = "view" + String.valueOf(password.length());
            if (passwordNumber.equals("view1")) {
                view1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filled_circle));
            } else if (passwordNumber.equals("view2")) {
                view2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filled_circle));
            } else if (passwordNumber.equals("view3")) {
                view3.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filled_circle));
            } else if (passwordNumber.equals("view4")) {
                view4.setBackground(ContextCompat.getDrawable(mContext, R.drawable.filled_circle));
            }
        }
        System.out.println("password length is:" + password.length());
        // Only an exact length of 4 sends the code. clearPassword then resets it to empty, so
        // through this path it never grows past four.
        if (password.length() == 4) {
            // The same rewardType that chose the title picks the endpoint here.
            if (rewardType.equals("Scratch")) {
                redeemScratchCard();
            } else {
                redeemCoupon();
            }
        }
    }

    /**
     * Sends the manager id, stored user id, reward id, entered code and reward type, and shows the
     * prize screen when the server agrees.
     */
    private void redeemScratchCard() {
        // Offline, only a snackbar is shown and no request is made.
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);

            ApiClient.getClient().postScratchHistoryStatus(
                    MyAndroidApp.getInstance().managerId,
                    PreferenceConnector.readString(mContext, "KEY_USER_ID", ""),
                    rewardId, password, rewardType).enqueue(new Callback<JsonArrayResponse<CouponModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<CouponModel>> call, Response<JsonArrayResponse<CouponModel>> response) {
                    CommonUtils.dismissLoader();

                    // The maintenance flag "2" is checked before the status code; it clears the
                    // stored user and shows the maintenance dialog.
                    if (response.body() != null && response.body().getSystemUpdate().equals("2")) {
                        CommonUtils.clearUserDetail(mContext);
                        ((ActHome) mContext).showMaintanenceDialog();
                    } else {
                        // Any status other than 200 ends with the loader dismissed and nothing
                        // else shown.
                        if (response.code() == 200) {

                            Log.e("FragPassword", "url       ===== " + call.request().url());
                            Log.e("FragPassword", "response  ===== " + new Gson().toJson(response.body()));

                            // RESULT is compared ignoring case, so "yes" also counts as success.
                            if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                                ((ActHome) mContext).switchContent(new FragScratchPrize(), "FragScratchPrize", false);
                            } else {
                                // On refusal the server message goes to MessageStatusCode for
                                // display.
                                MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<CouponModel>> call, Throwable t) {
                    CommonUtils.dismissLoader();
                    // Network or parsing failures show a generic error snackbar.
                    CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
                }
            });
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Snackbar.LENGTH_LONG);
        }
        // Runs right after enqueue, before any answer, and also on the offline path, so the pad is
        // ready for a new code either way; the request already holds the code it was built with.
        clearPassword();
    }

    /**
     * Works like redeemScratchCard, but calls the coupon endpoint and opens the coupon screen on
     * success.
     */
    private void redeemCoupon() {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);

            ApiClient.getClient().redeemCoupon(
                    MyAndroidApp.getInstance().managerId,
                    PreferenceConnector.readString(mContext, "KEY_USER_ID", ""),
                    rewardId, password, rewardType).enqueue(new Callback<JsonArrayResponse<CouponModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<CouponModel>> call, Response<JsonArrayResponse<CouponModel>> response) {
                    CommonUtils.dismissLoader();

                    if (response.body() != null && response.body().getSystemUpdate().equals("2")) {
                        CommonUtils.clearUserDetail(mContext);
                        ((ActHome) mContext).showMaintanenceDialog();
                    } else {
                        if (response.code() == 200) {

                            Log.e("FragPassword", "url       ===== " + call.request().url());
                            Log.e("FragPassword", "response  ===== " + new Gson().toJson(response.body()));

                            if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                                ((ActHome) mContext).switchContent(new FragCoupon(), "FragCoupon", false);
                            } else {
                                MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<CouponModel>> call, Throwable t) {
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
                }
            });
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Snackbar.LENGTH_LONG);
        }
        // As in redeemScratchCard, the pad is reset whether or not a request was sent.
        clearPassword();
    }

    /**
     * Empties all four circles and the code; setPassword relies on this reset to keep the length
     * at four or less.
     */
    private void clearPassword() {
        view1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.transparent_border_circle));
        view2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.transparent_border_circle));
        view3.setBackground(ContextCompat.getDrawable(mContext, R.drawable.transparent_border_circle));
        view4.setBackground(ContextCompat.getDrawable(mContext, R.drawable.transparent_border_circle));
        password = "";
    }
}
