/*
 * Shows the products of one manager that match a search keyword, as a vertical list that loads
 * more pages as the user scrolls to its end. It also offers pull-to-refresh and a search box to
 * search again in place. strManagerId and searchKeyword are public fields that must be set before
 * the fragment is shown, since initViews puts the keyword in the box and sends the first request.
 * All requests go through callSearchProductApi, whose callback appends each page to
 * mProductListModelArrayList and clears loading; a null entry stands for the load-more footer.
 * Only the answer to the request held in mProductListCall changes the screen.
 */
package com.jalrevan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.adapter.ProductListAdapter;
import com.jalrevan.api.ApiClient;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.CommonUtils;
import com.jalrevan.helpers.MessageStatusCode;
import com.jalrevan.helpers.NpaLinearLayoutManager;
import com.jalrevan.model.ProductListModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragProductSearchList extends Fragment implements View.OnClickListener {

    private View rootView;
    private Context mContext;
    private ProductListAdapter mAdapter;
    private RecyclerView mRecyclerViewProduct;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Handed to the adapter; each change is followed by a notify call, and a null entry is the
     * load-more footer.
     */
    private ArrayList<ProductListModel> mProductListModelArrayList = new ArrayList<>();
    private NpaLinearLayoutManager mLayoutManager;
    /**
     * Starts true so scrolling cannot request a page before the first answer; a "YES" answer or a
     * dropped footer sets it to false.
     */
    private boolean loading = true;
    /**
     * The latest page request; answers to earlier ones are dropped.
     */
    private Call<JsonArrayResponse<ProductListModel>> mProductListCall;
    private int visibleItemCount, totalItemCount, firstVisibleItems;
    /**
     * Guards the one-time setup in onActivityCreated, since the inflated view is kept across view
     * recreation.
     */
    private boolean mAlreadyLoaded;
    private SwipeRefreshLayout mPullToRefresh;
    /**
     * Set by the caller before display; searchKeyword is replaced by each in-place search and is
     * used by refresh and load-more.
     */
    public String strManagerId, searchKeyword;
    private TextView txtProductListNoRecord;
    private ImageView imgSeacrhProduct;
    private EditText edtSeacrhProduct;

    public FragProductSearchList() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(rootView == null)
            rootView =  inflater.inflate(R.layout.frag_product_search_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
            setUpRecycleView();
            setUpLoadMoreListener();

        }
        // Runs on each onActivityCreated and sets the toolbar with a new FragProductList and the
        // product title.
        if (mContext != null)
            ((ActHome) mContext).setUpToolBar(new FragProductList(),getResources().getString(R.string.product));

    }


    private void initViews(){

        mRecyclerViewProduct = rootView.findViewById(R.id.recyclerViewProduct);
        mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container_product);
        txtProductListNoRecord = rootView.findViewById(R.id.txtProductListNoRecord);
        imgSeacrhProduct = rootView.findViewById(R.id.imgSeacrhProduct);
        edtSeacrhProduct = rootView.findViewById(R.id.edtSeacrhProduct);
        mPullToRefresh = rootView.findViewById(R.id.swipeRefreshProductList);
        // The caller's keyword is shown in the box before the first search runs.
        edtSeacrhProduct.setText(searchKeyword);

        edtSeacrhProduct.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        // Set Font Family
        txtProductListNoRecord.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        edtSeacrhProduct.setTypeface(MyAndroidApp.getInstance().getMediumFont());

        mPullToRefresh.setOnRefreshListener(onRefreshListener);
        imgSeacrhProduct.setOnClickListener(this);
        // The first page is requested here, so strManagerId and searchKeyword must already be set.
        callSearchProductApi("0");
    }

    private void performSearch() {
        CommonUtils.hideKeyboard(mContext);
        String strSeacrhKeyword = edtSeacrhProduct.getText().toString();

        // An empty box leaves the current results in place.
        if (!strSeacrhKeyword.equals("")){
            // Stored in the field so later pages and refreshes use the new keyword.
            searchKeyword = edtSeacrhProduct.getText().toString();

            // And call product list API
            mRecyclerViewProduct.setVisibility(View.GONE);
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mProductListModelArrayList.clear();
            mAdapter.notifyDataSetChanged();
            callSearchProductApi("0");
        }
    }


    private void setUpRecycleView() {
        mLayoutManager = new NpaLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mAdapter = new ProductListAdapter(mContext, mProductListModelArrayList);
        mRecyclerViewProduct.setAdapter(mAdapter);
        mRecyclerViewProduct.setLayoutManager(mLayoutManager);
    }

    private void setUpLoadMoreListener() {
        mRecyclerViewProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked.
                if (dy > 0) {

                    firstVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();

                    // Fires when the last item is on screen and no request is pending. Example:
                    // first visible 34 with 6 children gives 40, equal to 40 items.
                    if ((firstVisibleItems + visibleItemCount == totalItemCount)
                            && totalItemCount != 0 && !loading) {

                        // Set first so further scroll events start no second request.
                        loading = true;
                        // The null footer's insert is notified after the current scroll pass by
                        // posting it.
                        mProductListModelArrayList.add(null);
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyItemInserted(mProductListModelArrayList.size() - 1);
                            }
                        });
                        // The offset is the number of real items: 40 products plus the footer make
                        // 41 entries, so "40" is sent.
                        callSearchProductApi(String.valueOf(mProductListModelArrayList.size() - 1));

                    }
                }
            }
        });
    }


    private void getProductListBySearchKeyword(String strSeacrhKeyword) {

    }


    private void callSearchProductApi(String offset) {
        if (CommonUtils.isConnectingToInternet(mContext)) {

            mShimmerViewContainer.startShimmerAnimation();
            if (mRecyclerViewProduct.getVisibility() == View.GONE) {
                mRecyclerViewProduct.setVisibility(View.VISIBLE);
                txtProductListNoRecord.setVisibility(View.GONE);
            }
            // The call is stored before it is enqueued so its callbacks can tell whether a newer
            // search replaced it.
            mProductListCall = ApiClient.getClient().getSearchProduct(strManagerId, searchKeyword, offset);
            mProductListCall.enqueue(new Callback<JsonArrayResponse<ProductListModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<ProductListModel>> call, Response<JsonArrayResponse<ProductListModel>> response) {
                    // The answer to a request that a newer one replaced is dropped.
                    if (call != mProductListCall) {
                        return;
                    }
                    CommonUtils.dismissLoader();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);

                    if (mProductListModelArrayList != null && mProductListModelArrayList.size() > 0) {
                        // Drops the last entry, where a load-more footer sits; with 41 entries
                        // index 40 is removed and notifyItemRemoved(40) names that slot.
                        mProductListModelArrayList.remove(mProductListModelArrayList.size() - 1);
                        mAdapter.notifyItemRemoved(mProductListModelArrayList.size());
                    }
                    // A systemUpdate of "2" clears user details and shows the maintenance dialog.
                    if (response.body() != null && response.body().getSystemUpdate().equals("2")) {
                        CommonUtils.clearUserDetail(mContext);
                        ((ActHome) mContext).showMaintanenceDialog();
                    } else {
                        if (response.code() == 200) {

                            Log.e("FragProductList", "url       ===== " + call.request().url());
                            Log.e("FragProductList", "response  ===== " + new Gson().toJson(response.body()));

                            // A "YES" result appends the page and reopens scroll loading.
                            if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                                mProductListModelArrayList.addAll(response.body().getData());
                                loading = false;
                                mAdapter.notifyDataSetChanged();
                            } else {

                                String message = response.body().getMessage();

                                // With results shown, "no_record_found" marks the end of the
                                // results and stays silent.
                                if (mProductListModelArrayList.size() > 0) {
                                    if (!message.equals("no_record_found"))
                                        MessageStatusCode.showErrorMessageByStatusCode(message, mContext);
                                } else {
                                    // With no results, it swaps the list for the no-record text.
                                    if (message.equals("no_record_found")) {
                                        mRecyclerViewProduct.setVisibility(View.GONE);
                                        txtProductListNoRecord.setVisibility(View.VISIBLE);
                                    } else {
                                        MessageStatusCode.showErrorMessageByStatusCode(message, mContext);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<ProductListModel>> call, Throwable t) {
                    if (call != mProductListCall) {
                        return;
                    }
                    // The spinners stop and a pending footer is dropped so scrolling can retry the
                    // page.
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);
                    dropFooter();
                    CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
                }
            });
        } else {
            // Without a connection nothing is sent, and the screen is reset as on failure.
            mShimmerViewContainer.setVisibility(View.GONE);
            mPullToRefresh.setRefreshing(false);
            dropFooter();
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Takes a load-more footer away again when its page cannot be had, so scrolling can ask again.
     */
    private void dropFooter() {
        // Only a footer that is actually present resets loading.
        if (mProductListModelArrayList.remove(null)) {
            mAdapter.notifyDataSetChanged();
            loading = false;
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgSeacrhProduct) {
            performSearch();
        }

    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A pull clears the list and reloads page 0 for the current searchKeyword.
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mProductListModelArrayList.clear();
            mAdapter.notifyDataSetChanged();
            callSearchProductApi("0");
        }

    };
}
