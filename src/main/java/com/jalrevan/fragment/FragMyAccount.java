/*
 * Shows the logged-in user's full name, email and phone, read from preferences into a view that is
 * inflated once. The fields are read only on the first onActivityCreated, and the ActHome toolbar
 * title is set on every call.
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
 * The account tab: the logged-in user's name, email and phone as stored by CommonUtils.setUserDetail.
 */
public class FragMyAccount extends Fragment {

    private View rootView;
    /**
     * Keeps the preference reads to the first run. Details changed later appear only in a new
     * instance of this fragment.
     */
    private boolean mAlreadyLoaded;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and returned again later, so the text filled into it
        // survives the fragment's view being recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_my_account, container, false);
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
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(this, getResources().getString(R.string.lbl_my_account));
        }
    }

    private void initViews() {
        TextView txtName = rootView.findViewById(R.id.txtAccountName);
        TextView txtEmail = rootView.findViewById(R.id.txtAccountEmail);
        TextView txtPhone = rootView.findViewById(R.id.txtAccountPhone);
        // First and last name are joined with one space. With neither stored the text is a single
        // space, and with only one of them it has a leading or trailing space.
        txtName.setText(PreferenceConnector.readString(mContext, "KEY_USER_FIRST_NAME", "") + " "
                + PreferenceConnector.readString(mContext, "KEY_USER_LAST_NAME", ""));
        txtEmail.setText(PreferenceConnector.readString(mContext, "KEY_USER_EMAIL", ""));
        txtPhone.setText(PreferenceConnector.readString(mContext, "KEY_USER_PHONE", ""));
        txtName.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtEmail.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtPhone.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
    }
}
