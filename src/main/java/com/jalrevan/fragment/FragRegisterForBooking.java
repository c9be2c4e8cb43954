/*
 * Shows a prompt for users who must register before booking a table, and sends its register link
 * to the home activity's login page. The view is inflated once and reused, and initViews runs only
 * on the first onActivityCreated.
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

public class FragRegisterForBooking extends Fragment implements View.OnClickListener {

    private View rootView;
    private boolean mAlreadyLoaded;
    private Context mContext;
    private TextView txtRegister;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_register_for_booking, container, false);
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

        // Each time the activity is created, the toolbar is set to the book-a-table title. The
        // cast requires ActHome to host this fragment.
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(this,getResources().getString(R.string.book_a_table));
        }
    }

    private void initViews() {
        txtRegister = rootView.findViewById(R.id.txt_register_for_booking);
        txtRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_register_for_booking: {
                ((ActHome) mContext).openLoginPage();
                break;
            }
        }
    }
}
