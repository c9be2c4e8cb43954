/*
 * Lets a user ask for a password reset by email. The layout is inflated once and cached, and views
 * and fonts are bound only on the first onActivityCreated. A tap on the reset button runs
 * checkValidation, which checks that the email is present, well formed and that there is a
 * connection. It then calls callResetPasswordApi, which shows a loader and sends the app's manager
 * id with the email through Retrofit. The callback dismisses the loader, then shows a maintenance
 * dialog, a success snackbar or a status-coded error.
 */
package com.jalrevan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.R;
import com.jalrevan.activity.ActLoginSignup;
import com.jalrevan.api.ApiClient;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.CommonUtils;
import com.jalrevan.helpers.MessageStatusCode;
import com.jalrevan.model.UserModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragForgotPassword extends Fragment implements View.OnClickListener {


    /**
     * Set once the views are bound, so that a later onActivityCreated on the same instance does
     * not bind them again or replace mContext.
     */
    private boolean mAlreadyLoaded;


    private Context mContext;
    private View rootView;
    private TextView txtForgotPassword;
    private EditText edtEmailResetPassword;
    private Button btnResetPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view hierarchy is kept across onCreateView calls, so the views bound in initViews
        // stay valid when the fragment returns from the back stack.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_forgot_password, container, false);
        }
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews reads rootView, so it must run after onCreateView has set it.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        }

        // This runs on every onActivityCreated, outside the one-time guard, and it needs the host
        // to be an ActLoginSignup for the cast to succeed.
        if (mContext != null) {
            ((ActLoginSignup) mContext).setUpToolBar(new FragForgotPassword());
        }
    }


    /**
     * It is used to initialize views
     */
    private void initViews() {
        txtForgotPassword = rootView.findViewById(R.id.txtForgotPassword);
        edtEmailResetPassword = rootView.findViewById(R.id.edtEmailResetPassword);
        btnResetPassword = rootView.findViewById(R.id.btnResetPassword);
        btnResetPassword.setOnClickListener(this);


        setFonts();
    }


    /**
     * It is used to set fonts of views
     */
    private void setFonts() {
        txtForgotPassword.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        edtEmailResetPassword.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        btnResetPassword.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btnResetPassword:
                checkValidation();
                break;
            default:
                break;
        }
    }


    /**
     * It is used to check validations
     */
    private void checkValidation() {
        String strEmail = edtEmailResetPassword.getText().toString();

        if (strEmail.trim().isEmpty()) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_email_error), mContext, Snackbar.LENGTH_LONG);
        } else if (!CommonUtils.isEmailValid(strEmail.trim())) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.valid_email_error), mContext, Snackbar.LENGTH_LONG);
        } else {

            if (CommonUtils.isConnectingToInternet(mContext)) {

                /*Call api*/
                callResetPasswordApi(strEmail.trim());
                // The request already holds the email, so clearing the field here does not change
                // what is sent.
                edtEmailResetPassword.setText("");

            } else {
                CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Snackbar.LENGTH_LONG);
            }
        }
    }


    /**
     * It is used to call api
     */
    private void callResetPasswordApi(String strEmail) {
        // Every callback path calls dismissLoader before it does anything else, which keeps this
        // loader from being left on screen.
        CommonUtils.showLoader(mContext);

        ApiClient.getClient().forgotPasswordApi(MyAndroidApp.getInstance().managerId, strEmail).enqueue(new Callback<JsonArrayResponse<UserModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<UserModel>> call, Response<JsonArrayResponse<UserModel>> response) {
                CommonUtils.dismissLoader();
                // Non-2xx responses carry no body
                if (response.body() == null) {
                    return;
                }
                Log.e("response ===== ", response.body().getRESULT());
                // A SystemUpdate value of "2" clears the stored user and shows the maintenance
                // dialog, and the RESULT check is skipped.
                if(response.body().getSystemUpdate().equals("2")){
                    CommonUtils.clearUserDetail(mContext);
                    ((ActLoginSignup) mContext).showMaintanenceDialog();
                }else {

                    if (response.code() == 200) {
                        // The match ignores case, so "yes" and "Yes" also count as success; any
                        // other value sends the body's message to the status-code lookup.
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                            CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.success_reset_password_message), mContext, Toast.LENGTH_LONG);
                        } else {
                            /*show error*/
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<UserModel>> call, Throwable t) {
                // onFailure covers transport or conversion errors, and it shows only the generic
                // default_error text.
                CommonUtils.dismissLoader();
                CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
            }
        });
    }
}
