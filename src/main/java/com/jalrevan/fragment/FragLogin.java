/*
 * Handles the login form inside ActLoginSignup. The login button runs local checks on email and
 * password, then sends them to the login endpoint with the manager id, device id, the platform
 * name and the stored push token. A successful reply marks the user as logged in, stores the first
 * returned user and its manager id, passes the token to the host activity when one exists, starts
 * ActHome and finishes the login activity. The two text links swap in the forgot-password or
 * register fragment through the host's switchFragment.
 */
package com.jalrevan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.activity.ActLoginSignup;
import com.jalrevan.api.ApiClient;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.CommonUtils;
import com.jalrevan.helpers.MessageStatusCode;
import com.jalrevan.helpers.PreferenceConnector;
import com.jalrevan.model.UserModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Root screen of ActLoginSignup: email and password login, with links to register and to reset
 * the password. On success the user is stored and ActHome opens.
 */
public class FragLogin extends Fragment implements View.OnClickListener {

    private View rootView;
    /**
     * Keeps initViews to one run per instance, because the root view and its listeners are reused.
     */
    private boolean mAlreadyLoaded;
    private Context mContext;
    private TextView txtLogin, txtForgotPasswordLogin, txtRegisterLogin;
    private EditText edtEmail, edtPassword;
    private Button btnLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_login, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        }
        // The toolbar is set on every run, including when the views were already wired.
        if (mContext != null) {
            ((ActLoginSignup) mContext).setUpToolBar(this);
        }
    }

    private void initViews() {
        txtLogin = rootView.findViewById(R.id.txtLogin);
        edtEmail = rootView.findViewById(R.id.edtEmailLogin);
        edtPassword = rootView.findViewById(R.id.edtPasswordLogin);
        btnLogin = rootView.findViewById(R.id.btnLogin);
        txtForgotPasswordLogin = rootView.findViewById(R.id.txtForgotPasswordLogin);
        txtRegisterLogin = rootView.findViewById(R.id.txtRegisterLogin);
        btnLogin.setOnClickListener(this);
        txtForgotPasswordLogin.setOnClickListener(this);
        txtRegisterLogin.setOnClickListener(this);
        txtLogin.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        edtEmail.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        edtPassword.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        btnLogin.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener in initViews has a case here.
        switch (v.getId()) {
            case R.id.btnLogin:
                checkValidation();
                break;
            case R.id.txtForgotPasswordLogin:
                ((ActLoginSignup) mContext).switchFragment(new FragForgotPassword(), "FragForgotPassword");
                break;
            case R.id.txtRegisterLogin:
                ((ActLoginSignup) mContext).switchFragment(new FragRegister(), "FragRegister");
                break;
        }
    }

    private void checkValidation() {
        // The email is trimmed, but the password is sent exactly as typed. Only its blank check
        // below trims it, so a password made only of spaces is rejected.
        String strEmail = edtEmail.getText().toString().trim();
        String strPassword = edtPassword.getText().toString();
        // Checks run in order and stop at the first failure, so only one snackbar shows. The
        // network check comes last, after all field checks pass.
        if (strEmail.isEmpty()) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_email_error), mContext, Snackbar.LENGTH_LONG);
        } else if (!CommonUtils.isEmailValid(strEmail)) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.valid_email_error), mContext, Snackbar.LENGTH_LONG);
        } else if (strPassword.trim().isEmpty()) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_password_error), mContext, Snackbar.LENGTH_LONG);
        } else if (CommonUtils.isConnectingToInternet(mContext)) {
            callLoginApi(strEmail, strPassword);
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Snackbar.LENGTH_LONG);
        }
    }

    private void callLoginApi(String strEmail, String strPassword) {
        CommonUtils.showLoader(mContext);
        // Read once into a final local, so the callback passes on the same token that was sent
        // with the login.
        final String strToken = PreferenceConnector.readString(mContext, "DEVICE_TOKEN", "");
        ApiClient.getClient().loginApi(MyAndroidApp.getInstance().managerId, strEmail, strPassword,
                PreferenceConnector.readString(mContext, "KEY_DEVICE_ID", ""), "Android", strToken)
                .enqueue(new Callback<JsonArrayResponse<UserModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<UserModel>> call, Response<JsonArrayResponse<UserModel>> response) {
                CommonUtils.dismissLoader();
                // Retrofit gives a null body for a non-2xx reply. That case shows the generic
                // error instead of reaching the checks below.
                if (response.body() == null) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
                    return;
                }
                // Putting the constant first avoids a NullPointerException when systemUpdate is
                // absent from the reply.
                if ("2".equals(response.body().getSystemUpdate())) {
                    CommonUtils.clearUserDetail(mContext);
                    ((ActLoginSignup) mContext).showMaintanenceDialog();
                } else if (response.body().getRESULT().equalsIgnoreCase("YES") && !response.body().getData().isEmpty()) {
                    // Only the first user in data is used. The isEmpty check above keeps get(0) in
                    // range.
                    UserModel user = response.body().getData().get(0);
                    // The login flag is written first, then setUserDetail stores the user's fields
                    // for the other screens to read.
                    PreferenceConnector.writeBoolean(mContext, "KEY_IS_LOGIN", true);
                    CommonUtils.setUserDetail(mContext, user);
                    // As ActSplash and ActHome do for a user entry: the user's store is the last one.
                    PreferenceConnector.writeString(mContext, "KEY_LAST_MANAGER_ID", user.getManagerId());
                    // An empty string means no token was stored, so the token update is skipped.
                    if (!strToken.equals("")) {
                        ((ActLoginSignup) mContext).callUpdateUserTokenApi(strToken, user.getUserId());
                    }
                    startActivity(new Intent(mContext, ActHome.class));
                    // Finishing the login activity keeps Back in ActHome from returning to this
                    // form.
                    getActivity().finish();
                } else {
                    // Both a non-YES result and a YES with an empty data list end here, with the
                    // server's message mapped by MessageStatusCode.
                    MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<UserModel>> call, Throwable t) {
                CommonUtils.dismissLoader();
                // On a transport failure the loader is dismissed and the generic error is shown.
                // The form keeps what was typed.
                CommonUtils.showSnackbarWithoutView(getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
            }
        });
    }
}
