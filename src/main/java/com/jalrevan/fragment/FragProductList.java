/*
 * Shows a manager's products for one category as a vertical list that loads more pages as the user
 * scrolls to its end. It also offers a horizontal chip row to switch category, pull-to-refresh,
 * and a search box that hands off to FragProductSearchList. Setup runs once in onActivityCreated:
 * views, the list adapter over mProductListModelArrayList, the scroll listener, then the bundle
 * values, which send the first request and build the chips. Every request goes through
 * callGetProductListApi, whose callback appends the page and clears loading; a null entry appended
 * to the list stands for the load-more footer while a page is pending. Only the answer to the
 * request held in mProductListCall changes the screen.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.adapter.ChipsAdapter;
import com.jalrevan.adapter.ProductListAdapter;
import com.jalrevan.api.ApiClient;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.CommonUtils;
import com.jalrevan.helpers.ItemOffsetDecoration;
import com.jalrevan.helpers.MessageStatusCode;
import com.jalrevan.helpers.NpaLinearLayoutManager;
import com.jalrevan.listners.OnChipsItemClickListener;
import com.jalrevan.model.CategoryModel;
import com.jalrevan.model.ProductListModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragProductList extends Fragment implements View.OnClickListener {

    private View rootView;
    private Context mContext;
    private ProductListAdapter mAdapter;
    private ChipsAdapter mChipsAdapter;
    private RecyclerView mRecyclerViewProduct;
    private RecyclerView mRecyclerViewChips;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Handed to the adapter; every add, remove or clear here is followed by a notify call, and a
     * null entry stands for the load-more footer.
     */
    private ArrayList<ProductListModel> mProductListModelArrayList = new ArrayList<>();
    private NpaLinearLayoutManager mLayoutManager;
    /**
     * Starts true so scrolling cannot request a page before the first one arrives. A "YES"
     * response sets it back to false, as does a load-more request that fails or cannot be sent;
     * after an empty page no further page is requested.
     */
    private boolean loading = true;
    /**
     * The latest page request; answers to earlier ones are dropped.
     */
    private Call<JsonArrayResponse<ProductListModel>> mProductListCall;
    /**
     * Scroll metrics refreshed on each downward scroll and read only inside onScrolled.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItems;
    /**
     * Set on the first onActivityCreated so views, listeners and the first request are set up
     * once, even when the kept rootView is shown again after a back-stack return.
     */
    private boolean mAlreadyLoaded;
    private SwipeRefreshLayout mPullToRefresh;
    /**
     * Filters for the product request; both come from the arguments, and strCategoryId changes
     * when a chip is clicked.
     */
    private String strManagerId, strCategoryId;
    private TextView txtProductListNoRecord;
    private ImageView imgSeacrhProduct;
    private EditText edtSeacrhProduct;

    public FragProductList() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(rootView == null)
            rootView =  inflater.inflate(R.layout.frag_product_list, container, false);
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
            getValuesFromBundle();

        }
        // Runs on every onActivityCreated, not only the first, so the toolbar is set up each time
        // this fragment's activity is created for it.
        if (mContext != null)
            ((ActHome) mContext).setUpToolBar(new FragProductList(),getResources().getString(R.string.product));

    }


    private void initViews(){

        mRecyclerViewProduct = rootView.findViewById(R.id.recyclerViewProduct);
        mRecyclerViewChips = rootView.findViewById(R.id.recyclerViewChips);
        mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container_product);
        txtProductListNoRecord = rootView.findViewById(R.id.txtProductListNoRecord);
        imgSeacrhProduct = rootView.findViewById(R.id.imgSeacrhProduct);
        edtSeacrhProduct = rootView.findViewById(R.id.edtSeacrhProduct);
        mPullToRefresh = rootView.findViewById(R.id.swipeRefreshProductList);

        // Set Font Family
        txtProductListNoRecord.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        edtSeacrhProduct.setTypeface(MyAndroidApp.getInstance().getMediumFont());

        // Pull-to-refresh, the search icon and the keyboard's search action are the three entry
        // points to a reload or a search.
        mPullToRefresh.setOnRefreshListener(onRefreshListener);
        imgSeacrhProduct.setOnClickListener(this);
        edtSeacrhProduct.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions return false so their
                // default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void performSearch() {
        CommonUtils.hideKeyboard(mContext);
        String strSeacrhKeyword = edtSeacrhProduct.getText().toString();

        // An empty keyword does nothing beyond hiding the keyboard.
        if (!strSeacrhKeyword.equals("")){
            FragProductSearchList fragProductSearchList = new FragProductSearchList();
            // The search fragment takes its manager id and keyword through public fields, which it
            // reads while setting up its views, so both are set before it is switched in.
            fragProductSearchList.strManagerId = strManagerId;
            fragProductSearchList.searchKeyword = strSeacrhKeyword;
            // Clearing the box first means it is empty when the user comes back to this list.
            edtSeacrhProduct.setText("");
            ((ActHome) mContext).switchContent(fragProductSearchList, "FragProductSearchList", true);
        }
    }

    private void getValuesFromBundle() {
        // Without arguments no request is sent and no chips are built.
        if (getArguments() != null){
            strManagerId = getArguments().getString("MANAGER_ID");
            strCategoryId = getArguments().getString("CATEGORY_ID");
            callGetProductListApi("0");
            // The chips are built after the first request is sent; getCatSelectedIndex relies on
            // strCategoryId read just above.
            setUpChipsList();
        }
    }

    private void setUpChipsList() {
        // Categories come from the hosting activity, which must be an ActHome.
        ArrayList<CategoryModel> chipsArrayList = ((ActHome) mContext).getCategoryListData();
        Log.e("FragProductList","chipsArrayList :: "+chipsArrayList.size());
        // The index of the current category marks the selected chip and is scrolled to; it is -1
        // when no category id matches.
        mChipsAdapter = new ChipsAdapter(mContext, chipsArrayList,getCatSelectedIndex(chipsArrayList));
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(mContext);
        listLayoutManager.scrollToPosition(getCatSelectedIndex(chipsArrayList));
        mRecyclerViewChips.setLayoutManager(listLayoutManager);
        mRecyclerViewChips.setAdapter(mChipsAdapter);
        mRecyclerViewChips.addItemDecoration(new ItemOffsetDecoration(mContext, R.dimen.chips_items_space));
        // Orientation is set on the manager after it is attached; the chips lay out horizontally.
        listLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mChipsAdapter.setOnChipsItemClickListener(new OnChipsItemClickListener() {
            @Override
            public void onItemClicked(int position, String catID) {
                // Switching category starts again from the first page: the list is emptied, the
                // shimmer shown and offset 0 requested with the new id.
                strCategoryId = catID;

                // And call product list API
                mShimmerViewContainer.setVisibility(View.VISIBLE);
                mProductListModelArrayList.clear();
                mAdapter.notifyDataSetChanged();
                callGetProductListApi("0");
            }
        });

    }

    private int getCatSelectedIndex(ArrayList<CategoryModel> chipsArrayList) {
        // Linear scan returning the first chip whose category id equals strCategoryId, or -1 if
        // none does. Example: ids "4", "7", "9" with strCategoryId "7" give 1.
        int selIndex = -1;
        for (int i = 0;i < chipsArrayList.size();i++){
            if (strCategoryId.equals(chipsArrayList.get(i).getCategoryId())){
                selIndex = i;
                break;
            }
        }
        return selIndex;
    }

    private void setUpRecycleView() {
        // Kept in a field because the scroll listener reads its positions.
        mLayoutManager = new NpaLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mAdapter = new ProductListAdapter(mContext, mProductListModelArrayList);
        mRecyclerViewProduct.setAdapter(mAdapter);
        mRecyclerViewProduct.setLayoutManager(mLayoutManager);
    }

    private void setUpLoadMoreListener() {
        mRecyclerViewProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a load.
                if (dy > 0) {

                    firstVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();

                    // True when the last item is on screen. Example: first visible 14 with 6
                    // children shown gives 20, equal to a total of 20, so the next page is
                    // requested if no request is pending.
                    if ((firstVisibleItems + visibleItemCount == totalItemCount)
                            && totalItemCount != 0 && !loading) {

                        // Set before anything else so further scroll events cannot start a second
                        // request for the same page.
                        loading = true;
                        // A null entry is the footer while the page loads; its insert notification
                        // is posted so it runs after the current scroll pass.
                        mProductListModelArrayList.add(null);
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyItemInserted(mProductListModelArrayList.size() - 1);
                            }
                        });
                        // The offset is the count of real items, since the footer was just added.
                        // Example: 20 products plus the footer make 21 entries, so offset "20" is
                        // sent.
                        callGetProductListApi(String.valueOf(mProductListModelArrayList.size() - 1));

                    }
                }
            }
        });
    }


    private void callGetProductListApi(String offset) {
        // Fetches one page at the given offset and appends it to the list. Without a connection
        // a snackbar is shown, the shimmer and the spinner stop and a load-more footer is taken away.
        if (CommonUtils.isConnectingToInternet(mContext)) {

            mShimmerViewContainer.startShimmerAnimation();
            // If the no-record text replaced the list earlier, the list is shown again before the
            // new request.
            if (mRecyclerViewProduct.getVisibility() == View.GONE) {
                mRecyclerViewProduct.setVisibility(View.VISIBLE);
                txtProductListNoRecord.setVisibility(View.GONE);
            }
            // Storing the call before enqueueing lets the callbacks compare against it, so only
            // the newest request's answer is used.
            mProductListCall = ApiClient.getClient().getProductListApi(strManagerId, strCategoryId, "0", offset);
            mProductListCall.enqueue(new Callback<JsonArrayResponse<ProductListModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<ProductListModel>> call, Response<JsonArrayResponse<ProductListModel>> response) {
                    // The answer to a request that a newer one replaced is dropped.
                    if (call != mProductListCall) {
                        return;
                    }
                    // The loader, shimmer and refresh spinner stop on any answer to the newest
                    // request, whatever its result.
                    CommonUtils.dismissLoader();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);

                    if (mProductListModelArrayList != null && mProductListModelArrayList.size() > 0) {
                        // Removes the last entry whenever the list is not empty, which is where a
                        // load-more footer sits. Example: 21 entries lose index 20, leaving 20, so
                        // notifyItemRemoved(20) names the removed slot.
                        mProductListModelArrayList.remove(mProductListModelArrayList.size() - 1);
                        mAdapter.notifyItemRemoved(mProductListModelArrayList.size());
                    }
                    // A systemUpdate of "2" clears the stored user details and shows the
                    // maintenance dialog instead of the list.
                    if (response.body() != null && response.body().getSystemUpdate().equals("2")) {
                        CommonUtils.clearUserDetail(mContext);
                        ((ActHome) mContext).showMaintanenceDialog();
                    } else {
                        // A non-200 answer changes nothing beyond the spinners and footer handled
                        // above.
                        if (response.code() == 200) {

                            Log.e("FragProductList", "url       ===== " + call.request().url());
                            Log.e("FragProductList", "response  ===== " + new Gson().toJson(response.body()));

                            // A "YES" result appends the page after the existing items and allows
                            // the next scroll load.
                            if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                                mProductListModelArrayList.addAll(response.body().getData());
                                loading = false;
                                mAdapter.notifyDataSetChanged();
                            } else {

                                String message = response.body().getMessage();

                                // With items already shown, "no_record_found" just means there is
                                // no further page and is not reported; other messages are.
                                if (mProductListModelArrayList.size() > 0) {
                                    if (!message.equals("no_record_found"))
                                        MessageStatusCode.showErrorMessageByStatusCode(message, mContext);
                                } else {
                                    // On an empty list, "no_record_found" swaps the list for the
                                    // no-record text.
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
                    // A failure stops the spinners and drops a pending footer so scrolling can
                    // request the same page again.
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mPullToRefresh.setRefreshing(false);
                    dropFooter();
                    CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
                }
            });
        } else {
            // Offline, nothing is sent; the spinners and footer are cleared the same way as on
            // failure.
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
        // remove(null) takes out the first null entry and returns false when there is none, so
        // loading is reset only when a footer was present.
        if (mProductListModelArrayList.remove(null)) {
            mAdapter.notifyDataSetChanged();
            loading = false;
        }
    }


    @Override
    public void onClick(View v) {
        // Only the search icon is registered with this listener.
        if (v.getId() == R.id.imgSeacrhProduct) {
            performSearch();
        }

    }

    /**
     * Created with the fragment and attached in initViews; a pull clears the list and reloads from
     * offset 0 with the current category.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            mProductListModelArrayList.clear();
            mAdapter.notifyDataSetChanged();
            callGetProductListApi("0");
        }

    };
}
