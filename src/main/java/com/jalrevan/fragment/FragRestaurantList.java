/*
 * Lets the user choose between two restaurants, switches the app-wide managerId and managerName to
 * the chosen one, and asks ActHome to load that store's categories. If preferences record a
 * different last store, a yes/no dialog decides the outcome. Yes clears the cart and switches; No
 * puts the previous store back. The view is inflated once and reused, and the latitude and
 * longitude strings are carried through saved instance state.
 */
package com.jalrevan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.AppDialogHelper;
import com.jalrevan.helpers.PreferenceConnector;
import com.jalrevan.listners.TwoButtonAlertDialogListener;

public class FragRestaurantList extends Fragment {
    private View rootView;
    private boolean mAlreadyLoaded;
    private Context mContext;
    private RelativeLayout rlStore1, rlStore2;
    /**
     * Written to, and read back from, the instance-state bundle under their own names.
     */
    public String strLatitude, strLongitude;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_restaurant_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("strLatitude", strLatitude);
        outState.putString("strLongitude", strLongitude);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A saved bundle overwrites both strings before the views are set up; without one, they
        // keep whatever they already hold.
        if (savedInstanceState != null) {
            strLatitude = savedInstanceState.getString("strLatitude");
            strLongitude = savedInstanceState.getString("strLongitude");
        }
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initView();
        }

        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(this, getResources().getString(R.string.restaurants));
        }
    }

    private void initView() {
        rlStore1 = rootView.findViewById(R.id.rl_store_1);
        rlStore2 = rootView.findViewById(R.id.rl_store_2);
        rlStore1.setOnClickListener(onClickListener);
        rlStore2.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves both rows and tells them apart by comparing identity with the stored
     * views.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rlStore1) {
                // Each row passes its fixed store id and its name string to selectStore.
                selectStore("3", mContext.getResources().getString(R.string.store_1_name));
            } else if (v == rlStore2) {
                selectStore("16", mContext.getResources().getString(R.string.store_2_name));
            }
        }
    };

    private void selectStore(String id,  String name) {
        // The previous name is captured before it is overwritten, so the No branch can restore it.
        final String lastManagerName = MyAndroidApp.getInstance().managerName;
        MyAndroidApp.getInstance().managerId = id;
        MyAndroidApp.getInstance().managerName = name;
        // The comparison uses the last manager id stored in preferences, not the in-memory value
        // just replaced.
        final String lastManagerId=PreferenceConnector.readString(mContext, "KEY_LAST_MANAGER_ID", "");
        // With no recorded store, or the same one compared ignoring case, categories load at once
        // without a dialog. For example, a recorded "3" and a tap on the "16" row shows the
        // dialog, while a tap on the "3" row does not.
        if(!lastManagerId.trim().isEmpty()){
            if(!lastManagerId.equalsIgnoreCase(MyAndroidApp.getInstance().managerId)){
                AppDialogHelper.showDialogWithTwoButton(mContext, mContext.getResources().getString(R.string.info),
                        mContext.getResources().getString(R.string.do_u_want_to_clear_cart),
                        mContext.getResources().getString(R.string.str_no),
                        mContext.getResources().getString(R.string.str_yes),
                        new TwoButtonAlertDialogListener() {
                            @Override
                            public void onYesBtnClick() {
                              // The new store starts with an empty cart.
                              PreferenceConnector.writeString(mContext, "KEY_CART_JSON_ARRAY", "");
                              ((ActHome) mContext).updateBadges();
                              ((ActHome) mContext).callGetCategoryListApi(MyAndroidApp.getInstance().managerId);
                            }

                            @Override
                            public void onNoBtnClick() {
                                // The app stays on the store it was on.
                                MyAndroidApp.getInstance().managerId = lastManagerId;
                                MyAndroidApp.getInstance().managerName = lastManagerName;
                            }
                        });
            }else{
                ((ActHome) mContext).callGetCategoryListApi(id);
            }
        }else{
            ((ActHome) mContext).callGetCategoryListApi(id);
        }


    }
}
