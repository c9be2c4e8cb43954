/*
 * Collects a new account's name, last name, email, password and phone, validates them, signs the
 * user up through the REST client and then opens the home screen. When the views are first set up,
 * it either asks for fine-location permission or, if that is already granted, asks the Places
 * service for the current place. The callback from that lookup fills the location, latitude and
 * longitude fields, and callRegisterApi later sends them with the form. The lookup runs in the
 * background, so if it has not finished or finds nothing, those three fields are sent as empty
 * strings. The register button runs validation, then a network check, then the API call, whose
 * callback chooses between the maintenance, success and error paths.
 */
package com.jalrevan.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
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

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragRegister extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and kept for the life of this fragment instance, so onCreateView returns the
     * same view, with its typed text, whenever the fragment's view is recreated.
     */
    private View rootView;
    /**
     * Guards initViews so the location request, view lookups, listeners, fonts and spannable text
     * are set up only on the first onActivityCreated of this instance.
     */
    private boolean mAlreadyLoaded;
    private Context mContext;
    private TextView txtRegister;
    private EditText edtName, edtLastName, edtEmail, edtPassword, edtConfirmPasswordRegister, edtPhone;
    private Button btnRegister;
    private TextView txtLoginRegister, txtReadPrivacyPolicy;
    /**
     * These three strings are filled asynchronously by the success callback in getCurrentLocation.
     * They start empty, so the sign-up request has defined values even when no location was found.
     */
    private String location = "";
    private String latitute = "";
    private String longitute = "";
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, which tells the
     * fragment that an answer belongs to the location request.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check makes a later call reuse the existing view instead of inflating a blank
        // one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_register, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mContext is captured before initViews runs, because getLocation and initViews use it for
        // permission checks and resources.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        }

        // This runs on every onActivityCreated, not only the first, so the toolbar is set up again
        // each time. The cast requires ActLoginSignup to host this fragment.
        if (mContext != null) {
            ((ActLoginSignup) mContext).setUpToolBar(new FragRegister());
        }
    }

    private void initViews() {
        // getLocation needs only mContext, not the views, and its result arrives later through
        // callbacks.
        getLocation();
        txtRegister = rootView.findViewById(R.id.txtRegisterRegister);
        edtName = rootView.findViewById(R.id.edtName);
        edtLastName = rootView.findViewById(R.id.edtLastName);
        edtEmail = rootView.findViewById(R.id.edtEmailRegister);
        edtPassword = rootView.findViewById(R.id.edtPasswordRegister);
        edtConfirmPasswordRegister = rootView.findViewById(R.id.edtConfirmPasswordRegister);
        edtPhone = rootView.findViewById(R.id.edtPhone);
        btnRegister = rootView.findViewById(R.id.btnRegister);
        txtLoginRegister = rootView.findViewById(R.id.txtLoginRegister);
        txtReadPrivacyPolicy = rootView.findViewById(R.id.txtReadPrivacyPolicy);
        btnRegister.setOnClickListener(this);
        txtLoginRegister.setOnClickListener(this);
        txtReadPrivacyPolicy.setOnClickListener(this);
        // Fonts are applied only after every view has been found, because setFonts dereferences
        // each one.
        setFonts();
        CommonUtils.setSpannableText(mContext, txtReadPrivacyPolicy, mContext.getResources().getString(R.string.read_privacy_policy), mContext.getResources().getString(R.string.the_privacy_policy));

    }

    private void setFonts() {
        txtRegister.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        edtName.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        edtLastName.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        edtEmail.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        edtPassword.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        edtConfirmPasswordRegister.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        edtPhone.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        btnRegister.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRegister:
                checkValidation();
                break;
            // The login link goes back through the activity's back handling, which needs
            // ActLoginSignup as host.
            case R.id.txtLoginRegister:
                ((ActLoginSignup) mContext).onBackPressed();
                break;
            case R.id.txtReadPrivacyPolicy:
                // The store's privacy page, as FragHome stored it.
                String strPrivacyPath = PreferenceConnector.readString(mContext, "KET_PRIVACY_PATH", "");
                // An empty stored path means nothing was saved, so the link does nothing rather
                // than open an empty URI.
                if (!strPrivacyPath.isEmpty()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strPrivacyPath)));
                }
                break;
        }
    }

    private void checkValidation() {

        String strName = edtName.getText().toString();
        String strLastName = edtLastName.getText().toString();
        String strEmail = edtEmail.getText().toString();
        String strPassword = edtPassword.getText().toString();
        String strConfirmPassword = edtConfirmPasswordRegister.getText().toString();
        String strPhone = edtPhone.getText().toString();

        // The checks run in this order and stop at the first failure, showing a single snackbar.
        // For example, an empty name together with a bad email reports only the name. Name, last
        // name, email and phone are checked after trimming, but the untrimmed values are what get
        // sent.
        if (strName.trim().isEmpty()) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_name_error), mContext, Snackbar.LENGTH_LONG);
        } else if (strLastName.trim().isEmpty()) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_last_name_error), mContext, Snackbar.LENGTH_LONG);
        } else if (strEmail.trim().isEmpty()) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_email_error), mContext, Snackbar.LENGTH_LONG);
        } else if (!CommonUtils.isEmailValid(strEmail.trim())) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.valid_email_error), mContext, Snackbar.LENGTH_LONG);
        } else if (strPassword.trim().isEmpty()) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_password_error), mContext, Snackbar.LENGTH_LONG);
        } else if (!strConfirmPassword.equals(strPassword)) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.password_and_confirm_password_error), mContext, Snackbar.LENGTH_LONG);
        } else if (strPhone.trim().isEmpty()) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_phone_error), mContext, Snackbar.LENGTH_LONG);
        } else if (strPhone.length() < 8) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_phone_length_error), mContext, Snackbar.LENGTH_LONG);
        } else {
            // The request is made only with a connection; otherwise the no-network snackbar is
            // shown and nothing is sent.
            if (CommonUtils.isConnectingToInternet(mContext)) {
                // The stored push token defaults to an empty string, which is still passed to the
                // API. The log records only whether a token exists, not its value.
                String strFCMToken = PreferenceConnector.readString(mContext, "DEVICE_TOKEN", "");
                Log.e("FragLogin", "strFCMToken present :: " + !strFCMToken.isEmpty());
                // The platform is fixed to "Android", and the store id is the app-wide managerId.
                callRegisterApi(strName, strLastName, strEmail, strPassword, strPhone, "Android", strFCMToken, MyAndroidApp.getInstance().managerId);
            } else {
                CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Snackbar.LENGTH_LONG);
            }
        }
    }


    private void getCurrentLocation() {
        // Places is initialised with the maps key from resources on every call, before a client is
        // created.
        Places.initialize(mContext, getResources().getString(R.string.google_maps_key));

        // Use fields to define the data types to return.
        List<Place.Field> placeFields = Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

        // Use the builder to create a FindCurrentPlaceRequest.
        FindCurrentPlaceRequest request =
                FindCurrentPlaceRequest.builder(placeFields).build();

        // Call findCurrentPlace and handle the response (first check that the user has granted permission).
        PlacesClient placesClient = Places.createClient(mContext);
        // Permission is checked again because onRequestPermissionsResult also reaches this method.
        // Without permission the method does nothing, and the location fields keep their values.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Task<FindCurrentPlaceResponse> placeResponse = placesClient.findCurrentPlace(request);
            placeResponse.addOnSuccessListener(new OnSuccessListener<FindCurrentPlaceResponse>() {
                @Override
                public void onSuccess(FindCurrentPlaceResponse response) {
                    // With no candidates, the three fields stay as they were.
                    if (response.getPlaceLikelihoods().isEmpty()) {
                        return;
                    }
                    // Only the first entry of the likelihood list is used, and its address and
                    // coordinates become the values sent at sign-up. A latitude of 25.2 becomes
                    // the string "25.2" through String.valueOf.
                    PlaceLikelihood firstPlace = response.getPlaceLikelihoods().get(0);

                    Place place = firstPlace.getPlace();


                    Log.i("FragRegister", "Place found: " + place.getName() + ", " + place.getAddress());

                    LatLng latLng = place.getLatLng();
                    location = place.getAddress();
                    latitute = String.valueOf(latLng.latitude);
                    longitute = String.valueOf(latLng.longitude);
                    Log.i("FragRegister", "latitude: " + latitute);
                    Log.i("FragRegister", "longitute: " + longitute);

                }
            });

        }


    }


    private void getLocation() {
        // With permission already granted, the lookup starts at once. Otherwise the system dialog
        // is shown, and the lookup waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getCurrentLocation();
        } else {
            Log.i("FragRegister", "Place not found: ");
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (permissions.length == 1 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getCurrentLocation();
                }
                return;
            }
        }
    }


    private void callRegisterApi(String firstName, String lastName, String strEmail, String strPassword, String strPhone, String platform, String strFCMToken, String managerId) {
        // The loader shown here is dismissed in both onResponse and onFailure.
        CommonUtils.showLoader(mContext);
        System.out.println("location: " + location
                +"===========latitute============" + latitute
                +" longitute=========" + longitute);
        // The device id is read from preferences and defaults to an empty string.
        String strDeviceId = PreferenceConnector.readString(mContext, "KEY_DEVICE_ID", "");
        Call<JsonArrayResponse<UserModel>> call = ApiClient.getClient().signupApi(managerId, strDeviceId, firstName, lastName, strEmail, strPassword, strPhone, platform, strFCMToken, location, latitute, longitute);
        call.enqueue(new Callback<JsonArrayResponse<UserModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<UserModel>> call, Response<JsonArrayResponse<UserModel>> response) {
                CommonUtils.dismissLoader();
                // Non-2xx responses carry no body
                if (response.body() == null) {
                    return;
                }
                Log.e("response ===== ", response.body().getRESULT());
                // The maintenance flag is checked before the HTTP code and the result. A value of
                // "2" clears the stored user details, shows the maintenance dialog and ends
                // handling.
                if (response.body().getSystemUpdate().equals("2")) {
                    CommonUtils.clearUserDetail(mContext);
                    ((ActLoginSignup) mContext).showMaintanenceDialog();
                    return;
                }
                if (response.code() == 200) {
                    // RESULT is compared ignoring case, so "yes" also counts as success.
                    if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                        Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                        // On success the login flag is saved and the first element of data goes to
                        // setUserDetail. The user id read below comes from preferences after that
                        // call.
                        PreferenceConnector.writeBoolean(mContext, "KEY_IS_LOGIN", true);
                        CommonUtils.setUserDetail(mContext, response.body().getData().get(0));
                        String strFCMToken = PreferenceConnector.readString(mContext, "DEVICE_TOKEN", "");
                        String strUserId = PreferenceConnector.readString(mContext, "KEY_USER_ID", "");
                        // The token update runs only when a token, a user id and a connection all
                        // exist; otherwise sign-up still completes without it.
                        if (!strFCMToken.equals("") && !strUserId.equals("") && CommonUtils.isConnectingToInternet(mContext)) {
                            ((ActLoginSignup) mContext).callUpdateUserTokenApi(strFCMToken, PreferenceConnector.readString(mContext, "KEY_USER_ID", ""));
                        }

                        Intent intent = new Intent(mContext, ActHome.class);
                        startActivity(intent);
                        // Finishing the host activity after starting ActHome closes the sign-up
                        // screen, so Back does not return to it.
                        getActivity().finish();

                    } else {
                        // Any other RESULT shows a message that MessageStatusCode chooses from the
                        // body's message.
                        MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<UserModel>> call, Throwable t) {
                CommonUtils.dismissLoader();
                // A failed call closes the loader and shows a generic error snackbar.
                CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
            }
        });
    }
}
