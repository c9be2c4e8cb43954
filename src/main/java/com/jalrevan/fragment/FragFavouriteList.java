/*
 * Lists the user's favourite products for the current manager in a RecyclerView filled from the
 * web service. The first onActivityCreated wires the views and loads the list. Later calls reload
 * only when the KEY_UPDATE_PRODUCT_WISH_LIST preference is "1", and each load resets that flag to
 * "0" before its request. The adapter holds mFavouriteArrayList itself, so every reply clears and
 * refills that same list and then notifies the adapter.
 */
package com.jalrevan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.adapter.ProductListAdapter;
import com.jalrevan.api.ApiClient;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.CommonUtils;
import com.jalrevan.helpers.MessageStatusCode;
import com.jalrevan.helpers.NpaLinearLayoutManager;
import com.jalrevan.helpers.PreferenceConnector;
import com.jalrevan.model.ProductListModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's favourite products of this store; a tap opens the detail. Coming back from a detail
 * whose heart changed (KEY_UPDATE_PRODUCT_WISH_LIST "1") reloads the list.
 */
public class FragFavouriteList extends Fragment {

    private View rootView;
    private Context mContext;
    private boolean mAlreadyLoaded;
    private RecyclerView recyclerViewFavourite;
    private TextView txtFavouriteNoRecord;
    private ProductListAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so it must be changed in place. Replacing it would
     * leave the adapter showing the old list.
     */
    private ArrayList<ProductListModel> mFavouriteArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null)
            rootView = inflater.inflate(R.layout.frag_favourite_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        } else if (PreferenceConnector.readString(mContext, "KEY_UPDATE_PRODUCT_WISH_LIST", "0").equals("1")) {
            getFavouriteList();
        }
        if (mContext != null)
            ((ActHome) mContext).setUpToolBar(this, getResources().getString(R.string.nav_menu_8));
    }

    private void initViews() {
        recyclerViewFavourite = rootView.findViewById(R.id.recyclerViewFavourite);
        txtFavouriteNoRecord = rootView.findViewById(R.id.txtFavouriteNoRecord);
        txtFavouriteNoRecord.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        mAdapter = new ProductListAdapter(mContext, mFavouriteArrayList);
        // A vertical, non-reversed linear layout shows one product per row, top to bottom.
        recyclerViewFavourite.setLayoutManager(new NpaLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerViewFavourite.setAdapter(mAdapter);
        getFavouriteList();
    }

    private void getFavouriteList() {
        // The flag is cleared before the request, so an offline or failed load will not trigger
        // another reload on the next return either.
        PreferenceConnector.writeString(mContext, "KEY_UPDATE_PRODUCT_WISH_LIST", "0");
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            ApiClient.getClient().getFavouriteList(MyAndroidApp.getInstance().managerId, PreferenceConnector.readString(mContext, "KEY_USER_ID", "")).enqueue(new Callback<JsonArrayResponse<ProductListModel>>() {
                @Override
                public void onResponse(@NonNull Call<JsonArrayResponse<ProductListModel>> call, @NonNull Response<JsonArrayResponse<ProductListModel>> response) {
                    CommonUtils.dismissLoader();
                    // A systemUpdate of "2" is handled before anything else: the stored user is
                    // cleared and ActHome's maintenance dialog is shown instead of the list.
                    if (response.body() != null && response.body().getSystemUpdate().equals("2")) {
                        CommonUtils.clearUserDetail(mContext);
                        ((ActHome) mContext).showMaintanenceDialog();
                    } else if (response.code() == 200) {
                        // Clearing before adding keeps repeated loads from duplicating rows. It
                        // also empties the list when the server answers with no data.
                        mFavouriteArrayList.clear();
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            mFavouriteArrayList.addAll(response.body().getData());
                        } else if (!response.body().getMessage().equals("no_record_found")) {
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                        mAdapter.notifyDataSetChanged();
                        // The empty label shows whenever the list ends up empty, both for
                        // "no_record_found" and for other error messages.
                        txtFavouriteNoRecord.setVisibility(mFavouriteArrayList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonArrayResponse<ProductListModel>> call, @NonNull Throwable t) {
                    CommonUtils.dismissLoader();
                    // On a transport failure the rows already loaded stay shown and only a
                    // snackbar appears.
                    CommonUtils.showSnackbarWithoutView(getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
                }
            });
        } else {
            // Offline, no request is sent, but the flag has already been reset to "0".
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Snackbar.LENGTH_LONG);
        }
    }
}
