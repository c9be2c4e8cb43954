/*
 * Shows a thank-you message made from two string resources and the stored user's first and last
 * names, set up once when the activity is first created, and gives the toolbar the payment
 * screen's title.
 */
package com.jalrevan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.PreferenceConnector;

public class FragPaymentSuccess extends Fragment {

    private View rootView;
    private Context mContext;
    private boolean mAlreadyLoaded;
    private TextView txtPaymentSuccess;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_payment_success, container, false);

        }
        return rootView;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Setup runs only on a fresh start, not on restore, and only once per instance.
        if (savedInstanceState == null) {
            if (!mAlreadyLoaded) {
                mContext = getActivity();
                mAlreadyLoaded = true;
                initViews();
            }
        }

        // The toolbar gets a new FragPaypal instance and the payment title.
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(new FragPaypal(), getResources().getString(R.string.paypal));
        }
    }

    public void initViews() {


        txtPaymentSuccess = rootView.findViewById(R.id.txtPaymentSuccess);
        String thankYouText = rootView.getResources().getString(R.string.str_payment_success_string_1);
        String successText = rootView.getResources().getString(R.string.str_payment_success_string);
        String firstName = PreferenceConnector.readString(mContext, "KEY_USER_FIRST_NAME", "");
        String lastName = PreferenceConnector.readString(mContext, "KEY_USER_LAST_NAME", "");

        // With both names empty this gives the thank-you text, three spaces, then the success
        // text.
        String success = thankYouText + " " + firstName + " " + lastName + " " + successText;

        txtPaymentSuccess.setText(success);
        txtPaymentSuccess.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
    }

}
