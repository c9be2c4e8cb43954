/*
 * Shows the store's address and phone number, read from preferences, in a view that is inflated
 * once and then reused. onActivityCreated fills the text only on its first run, and it sets the
 * ActHome toolbar title on every run.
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

/**
 * The chosen store's address and phone, as FragHome stored them (KEY_APP_ADDRESS, KEY_APP_CONTACT).
 */
public class FragContactUs extends Fragment {

    private View rootView;
    /**
     * Set on the first onActivityCreated, so initViews runs once per instance. The reused rootView
     * keeps the text it filled.
     */
    private boolean mAlreadyLoaded;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the same root on later calls keeps the filled text, so it need not be filled
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_contact_us, container, false);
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
        ((ActHome) mContext).setUpToolBar(this, getString(R.string.nav_menu_2));
    }

    private void initViews() {
        TextView txtContactAddress = rootView.findViewById(R.id.txtContactAddress);
        TextView txtContactPhone = rootView.findViewById(R.id.txtContactPhone);
        txtContactAddress.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtContactPhone.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        // A missing key shows as empty text rather than failing.
        txtContactAddress.setText(PreferenceConnector.readString(mContext, "KEY_APP_ADDRESS", ""));
        txtContactPhone.setText(PreferenceConnector.readString(mContext, "KEY_APP_CONTACT", ""));
    }
}
