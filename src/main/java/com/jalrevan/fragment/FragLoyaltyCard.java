/*
 * Shows the user's loyalty points and reward after asking the web service for the loyalty detail
 * of the current manager and user. The reply's loyalty detail is saved as JSON under
 * KEY_LOYALTY_DATA_JSON, and the points are then read back through ActHome.getLoyaltyPointData, so
 * the save must happen before that read. The store's point target and reward price come from
 * preferences.
 */
package com.jalrevan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.api.ApiClient;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.ApiAnswer;
import com.jalrevan.helpers.PreferenceConnector;
import com.jalrevan.model.LoyaltyModel;

import java.util.ArrayList;

/**
 * The user's loyalty card: points collected out of the store's points, and the reward (stored
 * under KEY_LOYALTY_DATA_JSON, read through ActHome.getLoyaltyPointData).
 */
public class FragLoyaltyCard extends Fragment {

    private View rootView;
    private Context mContext;
    /**
     * Guards the request so it is sent only on the first onActivityCreated of this instance.
     */
    private boolean mAlreadyLoaded;
    private TextView txtLoyaltyPoints, txtLoyaltyReward;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null)
            rootView = inflater.inflate(R.layout.frag_loyalty_card, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        }
        if (mContext != null)
            ((ActHome) mContext).setUpToolBar(this, getResources().getString(R.string.lbl_loyalty_card));
    }

    private void initViews() {
        txtLoyaltyPoints = rootView.findViewById(R.id.txtLoyaltyPoints);
        txtLoyaltyReward = rootView.findViewById(R.id.txtLoyaltyReward);
        txtLoyaltyPoints.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtLoyaltyReward.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        getLoyaltyDetail();
    }

    private void getLoyaltyDetail() {
        // Only the data case is handled here, in onData. This fragment adds no failure handling of
        // its own around the call.
        ApiAnswer.send(mContext, ApiClient.getClient().getLoyaltyDetail(MyAndroidApp.getInstance().managerId,
                PreferenceConnector.readString(mContext, "KEY_USER_ID", "")), new ApiAnswer<LoyaltyModel>(mContext) {
            @Override
            public void onData(JsonArrayResponse<LoyaltyModel> body) {
                // Gson turns the loyalty detail into JSON text so it can be kept as a string
                // preference and read back by ActHome.
                PreferenceConnector.writeString(mContext, "KEY_LOYALTY_DATA_JSON", new Gson().toJson(body.getLoyaltyDetail()));
                ArrayList<LoyaltyModel> loyaltyList = ((ActHome) mContext).getLoyaltyPointData();
                // With no loyalty entry, both texts keep whatever the layout gave them.
                if (loyaltyList.size() > 0) {
                    // The first entry's points and the stored KEY_MANAGER_LOYALTY_POINT fill the
                    // two placeholders of loyalty_points_of. For example, 12 and 20 give the
                    // collected and the target points in that string's wording.
                    txtLoyaltyPoints.setText(mContext.getString(R.string.loyalty_points_of, loyaltyList.get(0).getLoyaltyPoint(),
                            PreferenceConnector.readString(mContext, "KEY_MANAGER_LOYALTY_POINT", "")));
                    txtLoyaltyReward.setText(mContext.getString(R.string.loyalty_reward,
                            PreferenceConnector.readString(mContext, "KEY_MANAGER_LOYALTY_REWARD_PRICE", "")));
                }
            }
        });
    }
}
