/*
 * Shows the signed-in user's orders in a paged list fetched from the order API, with a shimmer
 * placeholder, pull-to-refresh and loading of further pages on scroll. initViews wires the views
 * and asks for the first page at offset 0; after that the scroll listener and the refresh listener
 * call getMyOrders, whose callback appends each page to mPostOrderListModelArrayList and notifies
 * mAdapter. The flag loading, a null footer row and the latest call in mOrdersCall are shared
 * state: only the latest call's answer is applied, and scrolling asks for one page at a time. When
 * the very first answer has no records, the list is swapped for an empty-state panel.
 */
package com.jalrevan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.adapter.OrderListAdapter;
import com.jalrevan.api.ApiClient;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.CommonUtils;
import com.jalrevan.helpers.MessageStatusCode;
import com.jalrevan.helpers.NpaLinearLayoutManager;
import com.jalrevan.helpers.PreferenceConnector;
import com.jalrevan.helpers.SimpleDividerItemDecorationWithoutMargin;
import com.jalrevan.model.PostOrderModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragMyOrders extends Fragment {

    /**
     * Inflated once and reused, so the same view tree and its wired listeners survive when the
     * fragment's view is created again.
     */
    private View rootView;
    private NpaLinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mPullToRefresh;
    private ShimmerFrameLayout mShimmerViewContainer;
    private RecyclerView recyclerViewOrder;
    private OrderListAdapter mAdapter;
    private LinearLayout linearNoRecordMyOrders;
    private TextView txtNoOrderFound, txtMyOrders;
    private ArrayList<PostOrderModel> mPostOrderListModelArrayList = new ArrayList<>();
    /**
     * Scratch values that the scroll listener fills on each downward scroll.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItems;
    /**
     * Starts true so scrolling cannot ask for more before the first page arrives. It is set false
     * after each page of results or when a footer is dropped. After a no_record_found answer on a
     * later page it stays true, which stops further load-more until a refresh brings back results.
     */
    private boolean loading = true;
    /**
     * The latest page request; answers to earlier ones are dropped.
     */
    private Call<JsonArrayResponse<PostOrderModel>> mOrdersCall;
    private Context mContext;
    /**
     * Guards initViews so that a repeated onActivityCreated does not add a second scroll listener
     * and divider or ask for the first page again.
     */
    private boolean mAlreadyLoaded;


    /**
     * Starts over from offset 0, emptying the list first so the next answer fills it afresh.
     * Because getMyOrders replaces mOrdersCall, a load-more still in flight is ignored when it
     * answers.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mPostOrderListModelArrayList.clear();
            mAdapter.notifyDataSetChanged();
            getMyOrders("0");
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null)
            rootView = inflater.inflate(R.layout.frag_my_orders, container, false);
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
        // Runs on every activity creation, not just the first, so the host toolbar gets this
        // screen's title each time; mContext must be an ActHome.
        if (mContext != null)
            ((ActHome) mContext).setUpToolBar(new FragMyOrders(), getResources().getString(R.string.my_orders));
    }

    private void initViews() {

        linearNoRecordMyOrders = rootView.findViewById(R.id.linearNoRecordMyOrders);
        txtNoOrderFound = rootView.findViewById(R.id.txtNoOrderFound);
        txtMyOrders = rootView.findViewById(R.id.txtMyOrders);
        mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container_orders);
        recyclerViewOrder = rootView.findViewById(R.id.recyclerViewOrder);
        mPullToRefresh = rootView.findViewById(R.id.swipeRefreshOrderList);

        setFonts();

        mPullToRefresh.setOnRefreshListener(onRefreshListener);
        setUpRecycleView();
        setUpLoadMoreListener();
        getMyOrders("0");
    }

    private void setUpRecycleView() {
        mLayoutManager = new NpaLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mAdapter = new OrderListAdapter(mContext, mPostOrderListModelArrayList);
        recyclerViewOrder.setAdapter(mAdapter);
        recyclerViewOrder.addItemDecoration(new SimpleDividerItemDecorationWithoutMargin(mContext));
        recyclerViewOrder.setLayoutManager(mLayoutManager);
    }

    private void setUpLoadMoreListener() {
        recyclerViewOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                //check for scroll down
                if (dy > 0) {
                    firstVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();

                    // Fires when the last adapter row is on screen. For example, with 10 orders,
                    // first visible 4 and 6 children, 4 + 6 = 10 equals the item count, so a page
                    // is asked for if none is pending.
                    if (firstVisibleItems + visibleItemCount == totalItemCount && totalItemCount != 0 && !loading) {
                        loading = true;

                        // null placeholder for the loading row at the bottom, removed again when the response arrives
                        mPostOrderListModelArrayList.add(null);
                        // The insert notification is posted to run after this callback, because
                        // RecyclerView rejects adapter changes made while it is handling a scroll.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyItemInserted(mPostOrderListModelArrayList.size() - 1);
                            }
                        });
                        // The offset is the count of real orders, leaving out the footer: 10
                        // orders plus the null give size 11, so "10" is sent.
                        getMyOrders(String.valueOf(mPostOrderListModelArrayList.size() - 1));
                    }
                }
            }
        });
    }

    private void setFonts() {
        txtNoOrderFound.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtMyOrders.setTypeface(MyAndroidApp.getInstance().getBoldFont());
    }

    private void getMyOrders(String offset) {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            mShimmerViewContainer.startShimmerAnimation();

            // Brings the list back if an earlier empty answer hid it behind the no-record panel.
            if (recyclerViewOrder.getVisibility() == View.GONE) {
                recyclerViewOrder.setVisibility(View.VISIBLE);
                linearNoRecordMyOrders.setVisibility(View.GONE);
            }

            // The manager id, the stored user id (an empty string if none) and the offset go to
            // the API. The call is kept in mOrdersCall before enqueueing so the callbacks can tell
            // whether they belong to the latest request.
            mOrdersCall = ApiClient.getClient().getMyOrders(MyAndroidApp.getInstance().managerId, PreferenceConnector.readString(mContext, "KEY_USER_ID", ""), offset);
            mOrdersCall.enqueue(new Callback<JsonArrayResponse<PostOrderModel>>() {
                @Override
                public void onResponse(@NonNull Call<JsonArrayResponse<PostOrderModel>> call, @NonNull Response<JsonArrayResponse<PostOrderModel>> response) {
                    // The answer to a request that a newer one replaced is dropped.
                    if (call != mOrdersCall) {
                        return;
                    }
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);
                    // Takes off the last row, which on a load-more is the null footer; the first
                    // page and a refresh start from an empty list, so nothing is removed then. The
                    // position reported is the old last index: 11 rows become 10 and position 10
                    // is reported.
                    if (mPostOrderListModelArrayList != null && mPostOrderListModelArrayList.size() > 0) {
                        mPostOrderListModelArrayList.remove(mPostOrderListModelArrayList.size() - 1);
                        mAdapter.notifyItemRemoved(mPostOrderListModelArrayList.size());
                    }
                    // A system update value of "2" clears the stored user details and shows the
                    // host's maintenance dialog instead of changing the list.
                    if (response.body() != null && response.body().getSystemUpdate().equals("2")) {
                        CommonUtils.clearUserDetail(mContext);
                        ((ActHome) mContext).showMaintanenceDialog();
                    } else {
                        if (response.code() == 200) {
                            Log.e("FragMyOrders", "url       ===== " + call.request().url());
                            Log.e("FragMyOrders", "response  ===== " + new Gson().toJson(response.body()));
                            // RESULT is matched ignoring case. New orders go after the existing
                            // rows, and clearing loading lets the next scroll to the bottom ask
                            // for the following page.
                            if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                                mPostOrderListModelArrayList.addAll(response.body().getData());
                                loading = false;
                                mAdapter.notifyDataSetChanged();
                            } else {
                                String statusCode = response.body().getMessage();
                                // On a later page, no_record_found only means there are no more
                                // orders, so no message is shown and loading stays true.
                                if (mPostOrderListModelArrayList.size() > 0) {     // FOR PAGINATION
                                    if (!statusCode.equals("no_record_found")) {
                                        MessageStatusCode.showErrorMessageByStatusCode(statusCode, mContext);
                                    }
                                } else if (statusCode.equals("no_record_found")) {
                                    recyclerViewOrder.setVisibility(View.GONE);
                                    txtMyOrders.setVisibility(View.GONE);
                                    linearNoRecordMyOrders.setVisibility(View.VISIBLE);
                                } else {
                                    MessageStatusCode.showErrorMessageByStatusCode(statusCode, mContext);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonArrayResponse<PostOrderModel>> call, @NonNull Throwable t) {
                    // The same stale-call check as in onResponse.
                    if (call != mOrdersCall) {
                        return;
                    }
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);
                    dropFooter();
                }
            });
        } else {
            // Without a connection no request is made; the shimmer, the spinner and a load-more
            // footer go.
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
        // List.remove(Object) takes out the first null, which is the footer. Only when one was
        // there does the adapter refresh and loading reset, so a failed first page leaves loading
        // as it was.
        if (mPostOrderListModelArrayList.remove(null)) {
            mAdapter.notifyDataSetChanged();
            loading = false;
        }
    }
}
