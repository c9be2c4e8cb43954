/*
 * Displays the app name and the build's version name in a view that is inflated once. The text is
 * filled only on the first onActivityCreated, and the ActHome toolbar title is set on every call.
 */
package com.jalrevan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalrevan.BuildConfig;
import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.app.MyAndroidApp;

/**
 * The app's name and version, opened from FragApp.
 */
public class FragCredits extends Fragment {

    private View rootView;
    /**
     * Guards initViews so the fonts and text are set once per instance. The reused rootView keeps
     * that text when onActivityCreated runs again.
     */
    private boolean mAlreadyLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_credits, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {
            mAlreadyLoaded = true;
            initViews();
        }
        ((ActHome) getActivity()).setUpToolBar(this, getString(R.string.credits));
    }

    private void initViews() {
        TextView txtCreditsName = rootView.findViewById(R.id.txtCreditsName);
        TextView txtCreditsVersion = rootView.findViewById(R.id.txtCreditsVersion);
        txtCreditsName.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtCreditsVersion.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtCreditsName.setText(getString(R.string.app_name));
        // VERSION_NAME is the build's versionName, placed into the lbl_version format string.
        txtCreditsVersion.setText(getString(R.string.lbl_version, BuildConfig.VERSION_NAME));
    }
}
