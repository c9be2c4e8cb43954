/*
 * Builds the home menu screen from the category list and manager details held by the hosting
 * ActHome. When the manager list is not empty, the first entry fills the minimum-order and
 * preorder text, and many of its fields are written to PreferenceConnector. A stored integer flag
 * chooses which of the two category adapters is used. Taps are routed to other screens through
 * ActHome.switchContent: a category opens FragProductList, the repeat-order row opens FragMyOrders
 * or the login page, and a search opens FragProductSearchList. All setup runs once per instance,
 * guarded by mAlreadyLoaded, while the toolbar is set on every onActivityCreated.
 */
package com.jalrevan.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.adapter.ChipsAdapter;
import com.jalrevan.adapter.MenuListAdapter;
import com.jalrevan.adapter.MenuListAdapter2;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.CommonUtils;
import com.jalrevan.helpers.PreferenceConnector;
import com.jalrevan.helpers.SimpleDividerItemDecoration;
import com.jalrevan.model.CategoryModel;
import com.jalrevan.model.ManagerDetail;

import java.util.ArrayList;

public class FragHome extends Fragment implements View.OnClickListener {


    /**
     * Guards the one-time setup, so adapters, listeners and item decorations are not added twice
     * to the cached view hierarchy.
     */
    private boolean mAlreadyLoaded;
    private Context mContext;
    private View rootView;
    private LinearLayoutManager mLayoutManager;
    private MenuListAdapter mAdapter;
    private MenuListAdapter2 mAdapterMetro;
    private ChipsAdapter mChipsAdapter;
    private RecyclerView mRecyclerViewMenu;
    private TextView txtMinimumOrderString, txtOpenAtString, txtSelectString,txtRepeatYourOrder;
    /**
     * This starts as an empty list and is replaced in onActivityCreated by the list the host
     * returns.
     */
    private ArrayList<CategoryModel> mCategoryListArrayList = new ArrayList<>();
    private ArrayList<ManagerDetail> mManagerArrayList = new ArrayList<>();
    private ImageView imgSeacrhProduct;
    private EditText edtSeacrhProduct;
    private LinearLayout linearRepeatOrderRoot;
    private RelativeLayout relativeRepeatOrder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is cached, so the bound views and the adapters set on mRecyclerViewMenu
        // survive a return from the back stack.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_home, container, false);
        }
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            // The host must be an ActHome. Both lists are read before initViews, because initViews
            // reads mManagerArrayList and the adapters read mCategoryListArrayList.
            mCategoryListArrayList = ((ActHome) mContext).getCategoryListData();
            mManagerArrayList = ((ActHome) mContext).getManagerDetail();
            initViews();

            /*set up recycler view adapter*/
            int is_category_feture_is_availble_or_not =  PreferenceConnector.readInteger(mContext, "KEY_IS_CATEGORY_FEATURE_AVAILABLE",0);

            // The read defaults to 0, so a missing key selects MenuListAdapter with the select
            // text shown. Only the stored value 1 selects MenuListAdapter2 and hides that text.
            if(is_category_feture_is_availble_or_not == 1){
                setUpRecyclerViewMetroApp();
                txtSelectString.setVisibility(View.GONE);
            }else {
                setUpRecyclerView();
                txtSelectString.setVisibility(View.VISIBLE);
            }
        }
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(FragHome.this, CommonUtils.gettingString(R.string.menu));
        }
    }


    /**
     * It is used to initialize views
     */
    private void initViews() {
        txtMinimumOrderString = rootView.findViewById(R.id.home_txtMinimumOrderString);
        txtOpenAtString = rootView.findViewById(R.id.home_txtOpenAt);
        txtSelectString = rootView.findViewById(R.id.home_txtSelectString);
        txtRepeatYourOrder = rootView.findViewById(R.id.txtRepeatYourOrder);

        mRecyclerViewMenu = rootView.findViewById(R.id.recycler_view_menu);
        imgSeacrhProduct = rootView.findViewById(R.id.imgSeacrhProduct);
        edtSeacrhProduct = rootView.findViewById(R.id.edtSeacrhProduct);
        linearRepeatOrderRoot = rootView.findViewById(R.id.linearRepeatOrderRoot);
        relativeRepeatOrder = rootView.findViewById(R.id.relativeRepeatOrder);
        // Only the first ManagerDetail is used. An empty list skips the text setup and every
        // preference write, so any values stored earlier stay as they were.
        if (mManagerArrayList.size() > 0) {
            String openAt = mManagerArrayList.get(0).getOpeningHour();
            txtMinimumOrderString.setText(getResources().getString(R.string.minimum_order) + " "+mManagerArrayList.get(0).getMinimumOrder());
            // The preorder text is hidden first and shown only when IsShowPreorderText is exactly
            // "1". Example: with openAt "10:00" it reads we_open + " 10:00 " + make_a_preorder.
            txtOpenAtString.setVisibility(View.GONE);
            if (mManagerArrayList.get(0).getIsShowPreorderText().equals("1")) {
                txtOpenAtString.setVisibility(View.VISIBLE);
                txtOpenAtString.setText(getResources().getString(R.string.we_open) + " " + openAt + " " + getResources().getString(R.string.make_a_preorder));
            }
            // Each write overwrites its key with the current manager's value. The keys are used as
            // spelled, including the two that begin with KET_.
            PreferenceConnector.writeString(mContext, "KEY_MINIMUM_ORDER", mManagerArrayList.get(0).getMinimumOrder());
            PreferenceConnector.writeString(mContext, "KEY_ORDER_QUANTITY", mManagerArrayList.get(0).getNumberOfItems());
            PreferenceConnector.writeString(mContext, "KEY_APP_ADDRESS", mManagerArrayList.get(0).getAddress());
            PreferenceConnector.writeString(mContext, "KEY_APP_CONTACT", mManagerArrayList.get(0).getPhone());
            PreferenceConnector.writeString(mContext, "KET_PRIVACY_PATH", mManagerArrayList.get(0).getprivacyPath());
            PreferenceConnector.writeString(mContext, "KET_IS_CHECKOUT", mManagerArrayList.get(0).getIsCheckoutStore());
            PreferenceConnector.writeString(mContext, "KEY_MANAGER_LOYALTY_POINT", mManagerArrayList.get(0).getLoyaltyNumberOfPoint());
            PreferenceConnector.writeString(mContext, "KEY_MANAGER_LOYALTY_REWARD_PRICE", mManagerArrayList.get(0).getLoyaltyRewardName());
            PreferenceConnector.writeString(mContext, "KEY_PASSWORD_STRING_TITLE", mManagerArrayList.get(0).getPasswordStringTitle());
            PreferenceConnector.writeString(mContext, "KEY_IS_FREESHIPPING_TIME", mManagerArrayList.get(0).getDeliveryFreeTime());
            // Float.parseFloat throws NumberFormatException if PriceOverDeliveryFree is not
            // numeric text, and it throws NullPointerException if the value is null.
            PreferenceConnector.writeFloat(mContext, "KEY_IS_FREESHIPPING_PRICE_AMOUNT", Float.parseFloat(mManagerArrayList.get(0).getPriceOverDeliveryFree()));
        }

        // This is called after the views are bound, because setRepeatOrder reads
        // linearRepeatOrderRoot.
        setRepeatOrder();


        relativeRepeatOrder.setOnClickListener(this);
        imgSeacrhProduct.setOnClickListener(this);

        // setLetterSpacing exists only from API 21. Older devices get setTextScaleX with the same
        // value, which stretches the glyphs sideways instead of spacing them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            txtRepeatYourOrder.setLetterSpacing(CommonUtils.LetterSpacing);
        } else {
            txtRepeatYourOrder.setTextScaleX(CommonUtils.LetterSpacing);
        }
        edtSeacrhProduct.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same performSearch as the search icon.
                // Returning true consumes the action, and any other action returns false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    FragHome.this.performSearch();

                    return true;
                }
                return false;
            }
        });

        setFonts();
    }


    /**
     * The row is hidden, then shown only when KEY_USER_ID holds a non-empty value. An empty or
     * missing id (default "") leaves it GONE. It is public so it can be run again after the stored
     * id changes.
     */
    public void setRepeatOrder() {
        linearRepeatOrderRoot.setVisibility(View.GONE);
        if (!PreferenceConnector.readString(mContext,"KEY_USER_ID","").equals("")) {
            linearRepeatOrderRoot.setVisibility(View.VISIBLE);
        }
    }



    /**
     * It is used to set fonts of views
     */
    private void setFonts() {
        txtMinimumOrderString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        txtOpenAtString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        txtSelectString.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        txtRepeatYourOrder.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        edtSeacrhProduct.setTypeface(MyAndroidApp.getInstance().getMediumFont());
    }


    /**
     * It is used to set adapter on recycler view
     */
    private void setUpRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        mAdapter = new MenuListAdapter(mContext, mCategoryListArrayList);
        mRecyclerViewMenu.setLayoutManager(mLayoutManager);
        // A divider is added only in this standard layout, and the setup guard keeps it from being
        // stacked more than once. The metro variant adds no decoration.
        mRecyclerViewMenu.addItemDecoration(new SimpleDividerItemDecoration(mContext));
        mRecyclerViewMenu.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickListener(new MenuListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position, String manageer_id, String category_id) {

                Log.e("FragHome", "manager_id     === " + manageer_id);
                Log.e("FragHome", "category_id    === " + category_id);
                /*Send data to next screen*/
                Bundle bundle = new Bundle();
                bundle.putString("MANAGER_ID", manageer_id);
                bundle.putString("CATEGORY_ID", category_id);

                FragProductList mFragProduct = new FragProductList();
                mFragProduct.setArguments(bundle);

                ((ActHome) mContext).switchContent(mFragProduct, "FragProductList", true);


            }
        });
    }

    /**
     * It is used to set adapter on recycler view METRO APP
     */
    private void setUpRecyclerViewMetroApp() {
        mLayoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        // This mirrors setUpRecyclerView but uses MenuListAdapter2 and adds no divider. Its click
        // path sends the same arguments to FragProductList.
        mAdapterMetro = new MenuListAdapter2(mContext, mCategoryListArrayList);
        mRecyclerViewMenu.setLayoutManager(mLayoutManager);
        mRecyclerViewMenu.setAdapter(mAdapterMetro);

        mAdapterMetro.setOnRecyclerViewItemClickListener(new MenuListAdapter2.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position, String manageer_id, String category_id) {

                Log.e("FragHome", "manager_id     === " + manageer_id);
                Log.e("FragHome", "category_id    === " + category_id);
                /*Send data to next screen*/
                Bundle bundle = new Bundle();
                bundle.putString("MANAGER_ID", manageer_id);
                bundle.putString("CATEGORY_ID", category_id);

                FragProductList mFragProduct = new FragProductList();
                mFragProduct.setArguments(bundle);

                ((ActHome) mContext).switchContent(mFragProduct, "FragProductList", true);


            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.relativeRepeatOrder:
              // With no stored user id the host opens the login page. Otherwise the order history
              // is shown through FragMyOrders.
              if(PreferenceConnector.readString(mContext,"KEY_USER_ID","").equals("")){
                  ((ActHome) mContext).openLoginPage();
              }else {
                  ((ActHome) mContext).switchContent(new FragMyOrders(), "FragMyOrders", false);
              }
                break;

            case R.id.imgSeacrhProduct:
                performSearch();
                break;
        }
    }


    /**
     * The keyboard is hidden before the check, so it closes even when nothing is searched.
     */
    private void performSearch() {
        CommonUtils.hideKeyboard(mContext);
        String searchKeyword = edtSeacrhProduct.getText().toString();
        // Only the exact empty string is skipped. The keyword is not trimmed, so "  " still opens
        // a search, with the spaces as the keyword.
        if (!searchKeyword.equals("")) {
        /*Send data to next screen*/
            FragProductSearchList fragProductSearchList = new FragProductSearchList();
            // The manager id comes from the app instance, not from mManagerArrayList, and is set
            // on the public fields before the fragment is shown.
            fragProductSearchList.strManagerId = MyAndroidApp.getInstance().managerId;
            fragProductSearchList.searchKeyword = searchKeyword;
            edtSeacrhProduct.setText("");
            ((ActHome) mContext).switchContent(fragProductSearchList, "FragProductSearchList", true);
        }
    }

}
