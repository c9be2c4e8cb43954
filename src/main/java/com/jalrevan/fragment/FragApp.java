/*
 * Shows stored content inside ActHome. The view is inflated once and kept. The first
 * onActivityCreated sets the fonts, fills the title and description from JSON in preferences, and
 * wires the credits link. Later calls, for example on return from the back stack, only reset
 * ActHome's toolbar title.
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

import com.google.gson.Gson;
import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.PreferenceConnector;
import com.jalrevan.model.ParentManagerContentDataModel;

/**
 * The parent manager's content (KEY_PARENT_MANAGER_CONTENT_DATA) and a link to the credits.
 */
public class FragApp extends Fragment implements View.OnClickListener {

    /**
     * Kept across onCreateView calls, so a fragment shown again from the back stack reuses the
     * same views and the text already set on them.
     */
    private View rootView;
    /**
     * Set on the first onActivityCreated so initViews runs once per fragment instance.
     */
    private boolean mAlreadyLoaded;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_app, container, false);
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
        ((ActHome) mContext).setUpToolBar(this, getString(R.string.nav_menu_1));
    }

    private void initViews() {
        TextView txtAppTitle = rootView.findViewById(R.id.txtAppTitle);
        TextView txtAppDescription = rootView.findViewById(R.id.txtAppDescription);
        TextView txtAppCredits = rootView.findViewById(R.id.txtAppCredits);
        txtAppTitle.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtAppDescription.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtAppCredits.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        // Stored by ActSplash/ActHome from the first contentData entry; absent until a call succeeds.
        ParentManagerContentDataModel content = new Gson().fromJson(PreferenceConnector.readString(mContext,
                "KEY_PARENT_MANAGER_CONTENT_DATA", ""), ParentManagerContentDataModel.class);
        // Gson returns null for an empty string, so with nothing stored the layout's own title and
        // description stay.
        if (content != null) {
            txtAppTitle.setText(content.getTitle());
            txtAppDescription.setText(content.getDescription());
        }
        // The fragment itself handles the click, and its only clickable view is the credits text.
        txtAppCredits.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ((ActHome) mContext).openCredits();
    }
}
