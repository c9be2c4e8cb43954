/*
 * Static screen whose whole layout is one TextView; each time the activity is created it sets that
 * text's bold font and the scratch-menu toolbar title.
 */
package com.jalrevan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.app.MyAndroidApp;

/**
 * Shown by FragPassword once a scratch prize has been collected with the PIN.
 */
public class FragScratchPrize extends Fragment {

    /**
     * Inflated once and kept, so recreated views reuse the same root.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null)
            rootView = inflater.inflate(R.layout.frag_scratch_prize, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The casts below need the layout's root to be a TextView and the host activity to be
        // ActHome.
        super.onActivityCreated(savedInstanceState);
        ((TextView) rootView).setTypeface(MyAndroidApp.getInstance().getBoldFont());
        ((ActHome) getActivity()).setUpToolBar(this, getResources().getString(R.string.nav_menu_3));
    }
}
