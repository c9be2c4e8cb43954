/*
 * Shows one product's detail screen, where the user picks a format chip, crust, extra ingredients,
 * quantity and notes, then adds the item to the cart or toggles it as a favourite. The first time
 * the activity is created, the views are bound, the product is fetched by id, and setData fills
 * the views and seeds the selection lists from the first returned product. When a cart id was
 * passed in, the stored cart JSON restores the earlier choices through updateData. Each change of
 * selection or quantity runs setTotalPrice, which re-reads the isSet flags on the product's lists,
 * rebuilds the id strings and JSON arrays and recomputes price. The add-to-cart click sends those
 * ids, so setTotalPrice runs just before addItemInCart.
 */
package com.jalrevan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.adapter.ChipsFormatAdapter;
import com.jalrevan.api.ApiClient;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.AppDialogHelper;
import com.jalrevan.helpers.CommonUtils;
import com.jalrevan.helpers.ItemOffsetDecoration;
import com.jalrevan.helpers.MessageStatusCode;
import com.jalrevan.helpers.PreferenceConnector;
import com.jalrevan.listners.OnChipsFormatItemClickListener;
import com.jalrevan.model.CartItemModel;
import com.jalrevan.model.ProductCrustList;
import com.jalrevan.model.ProductDetailModel;
import com.jalrevan.model.ProductFormatList;
import com.jalrevan.model.ProductIngredientList;
import com.jalrevan.view.TrackingScrollView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <h2>FragProductDetail</h2>
 * <p>
 * Fragment to show the Product Detail Page
 * </p>
 *
 */
public class FragProductDetail extends Fragment implements View.OnClickListener {
    /**
     * Inflated once and kept, so a re-created view reuses the same view tree and the values
     * already filled into it.
     */
    private View rootView; //Global view object
    private ImageView imgProduct, imgProductDetail, imgMinus, imgPlus, imgFavourite;
    /**
     * Full height of the header image as set in the layout; initViews reads it once and
     * handleScroll shrinks the image relative to it.
     */
    private int mImageHeight;
    /**
     * Set on the first onActivityCreated so that views are bound and the product is fetched only
     * once per fragment instance, even when the view is attached again.
     */
    private boolean mAlreadyLoaded;
    private Context mContext;
    private String strManagerId;
    private String strProductId;
    private String strCategoryId;

    private TextView txtProductName, txtProductPrice, txtDescription, txtCrustString, txtIngredientString, txtDonNotLikeIngredientString, txtSelectIngredient, txtQuantity, txtAddCart, txtTotalPrice, txtIngredientTotalPrice, txtCrustTotalPrice, txtSelectCrust, txtSelectCrustData, txtSelectIngredientData;
    private RelativeLayout relativeAddCart;
    /**
     * Becomes "1" when the passed cart id matches an entry in the stored cart JSON.
     */
    private String isSetInCart = "0";
    /**
     * Notes of the cart entry being edited; updateData copies them into the notes field when they
     * are not empty.
     */
    private String notes = "";
    private ShimmerFrameLayout mShimmerViewContainer; //Shimmer loader view
    /**
     * Id of the last crust flagged as set, rebuilt by setTotalPrice and sent with the cart
     * request.
     */
    private String strCrustId;
    /**
     * Comma-joined ids of the set ingredients with no spaces, such as "12,15", rebuilt by
     * setTotalPrice.
     */
    private String strIngrdientId;
    private RecyclerView mRecyclerViewChips;
    private ChipsFormatAdapter mChipsAdapter;
    /**
     * Rebuilt by setTotalPrice; empty when no format has isSet "1".
     */
    private String strProductFormatId; //Saves selected product format id

    /**
     * Cart entry id from the arguments; a non-empty value turns this screen into an editor for
     * that entry.
     */
    private String strCartId = "";
    private String deviceId = "";
    /**
     * Sent as the cart request type: "insert" for a new item, switched to "edit" in setData when a
     * cart id was passed.
     */
    private String postType = "insert";
    /**
     * Units to order, seeded from the quantity text in setData and kept between 1 and
     * maxOrderQuantity by the minus and plus buttons; setTotalPrice multiplies the unit price by
     * it.
     */
    private int quantity;
    /**
     * Upper bound for quantity: 10 unless KEY_ORDER_QUANTITY holds a value, which initViews parses
     * in its place.
     */
    private int maxOrderQuantity = 10;

    /**
     * Filled from the detail response; setData reads only index 0.
     */
    private ArrayList<ProductDetailModel> mProductDetailModelArrayList = new ArrayList<>();
    /**
     * The product on screen. setTotalPrice and updateData read and change the flags on its lists,
     * so setData must have set it before any click reaches them.
     */
    private ProductDetailModel data;
    /**
     * Running total. setData gives a first per-unit value, then setTotalPrice recomputes it as the
     * unit price times quantity.
     */
    private float price;
    /**
     * ingredientobject is created anew for each set ingredient, while crustobject and formatobject
     * are reset once per setTotalPrice call.
     */
    private JSONObject ingredientobject = new JSONObject();
    private JSONObject crustobject = new JSONObject();
    private JSONObject formatobject = new JSONObject();
    private EditText edtNotes;
    /**
     * Selections as JSON. setData fills them from the stored cart entry to restore a choice, and
     * setTotalPrice rebuilds them from the isSet flags.
     */
    private JSONArray ingredientArray = new JSONArray();
    private JSONArray crustArray = new JSONArray();
    private JSONArray formatArray = new JSONArray();
    /**
     * Index of the matching entry in the stored cart JSON array; -1 when none matched.
     */
    int cartItemPosition = -1;
    public String fragment = "";
    public int fragment_item_position = -1;
    private LinearLayout linearCrust, linearIngrdient, linearTextIngredient;
    /**
     * Lists handed to the crust and ingredient dialogs and to the chips adapter. addAll copies
     * references, so they hold the same model objects as data, and flag changes made through
     * either side are seen by setTotalPrice.
     */
    private ArrayList<ProductIngredientList> productIngredientList = new ArrayList<>();
    private ArrayList<ProductCrustList> productCrustList = new ArrayList<>();
    private ArrayList<ProductFormatList> productFormatList = new ArrayList<>();
    /**
     * isFavourite mirrors the product's flag. favouriteType is the request type for the next heart
     * click: "insert" when not a favourite, "remove" when it is.
     */
    private String isFavourite = "0";
    private String favouriteType = "insert";
    private String favouriteId = "0";
    /**
     * Set to false when a format is preselected; setData then zeroes the product's base price, so
     * the format price replaces it in every later total.
     */
    private Boolean useBasePrice = true;

    /**
     * Method to inflate the view of this fragment.
     *
     * @param inflater           : Incoming LayoutInflater
     * @param container          : Container view group
     * @param savedInstanceState : Incoming Bundle with data
     * @return : inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        if (rootView == null) {
            // Inflating only when rootView is null keeps the earlier view, so the filled-in
            // product survives the fragment's view being created again.
            rootView = inflater.inflate(R.layout.frag_product_detail, container, false);
        }

        return rootView;
    }

    /**
     * Called when the activity is created.
     *
     * @param savedInstanceState : Saved data if any
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first call binds views, reads the device id and order limit and starts the product
        // request. Later calls skip this because the fields still hold the loaded state.
        if (!mAlreadyLoaded) {
            // mContext is the host activity; it is cast to ActHome for the toolbar, the dialogs,
            // login, the cart and navigation.
            mContext = getActivity();
            mAlreadyLoaded = true;
            // initViews must run before getValuesFromBundle, because that leads to the API call
            // whose callback writes into the bound views.
            initViews();
            getValuesFromBundle();
        }
        // The toolbar is set up on every call, not only the first one.
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(new FragProductList(), getResources().getString(R.string.product_detail));
        }
    }

    /**
     * Method called to initialize views with their IDs
     *
     */
    private void initViews() {
        // The device id is sent with every cart request made from this screen.
        deviceId = PreferenceConnector.readString(mContext, "KEY_DEVICE_ID", "");
        imgProduct = rootView.findViewById(R.id.img_product);
        // Captured before any scroll changes the layout params, so it holds the full, unscrolled
        // height.
        mImageHeight = imgProduct.getLayoutParams().height;
        TrackingScrollView mScrollView = rootView.findViewById(R.id.scroller);
        // Only the vertical offset t is passed on; the header image follows it.
        mScrollView.setOnScrollChangedListener(new TrackingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(TrackingScrollView who, int l, int t, int oldl, int oldt) {
                handleScroll(who, t);
            }
        });
        imgProductDetail = rootView.findViewById(R.id.img_product_detail);
        imgMinus = rootView.findViewById(R.id.imgMinus);
        imgPlus = rootView.findViewById(R.id.imgPlus);
        imgFavourite = rootView.findViewById(R.id.imgFavourite);
        txtProductName = rootView.findViewById(R.id.txtProductName);
        txtProductPrice = rootView.findViewById(R.id.txtProductPrice);
        txtDescription = rootView.findViewById(R.id.txtDescription);
        txtCrustString = rootView.findViewById(R.id.txtCrustString);
        txtIngredientString = rootView.findViewById(R.id.txtIngredientString);
        txtDonNotLikeIngredientString = rootView.findViewById(R.id.txtDonNotLikeIngredientString);
        txtSelectIngredient = rootView.findViewById(R.id.txtSelectIngredient);
        txtQuantity = rootView.findViewById(R.id.txtQuantity);
        txtAddCart = rootView.findViewById(R.id.txtAddCart);
        txtTotalPrice = rootView.findViewById(R.id.txtTotalPrice);
        txtIngredientTotalPrice = rootView.findViewById(R.id.txtIngredientTotalPrice);
        txtCrustTotalPrice = rootView.findViewById(R.id.txtCrustTotalPrice);
        txtSelectCrust = rootView.findViewById(R.id.txtSelectCrust);
        txtSelectCrustData = rootView.findViewById(R.id.txtSelectCrustData);
        txtSelectIngredientData = rootView.findViewById(R.id.txtSelectIngredientData);
        edtNotes = rootView.findViewById(R.id.edtPomocode);
        relativeAddCart = rootView.findViewById(R.id.relativeAddCart);
        linearTextIngredient = rootView.findViewById(R.id.linearTextIngredient);
        mShimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container_product_detail);
        mRecyclerViewChips = rootView.findViewById(R.id.recyclerViewChipsFormat);
        linearCrust = rootView.findViewById(R.id.linearCrust);
        linearIngrdient = rootView.findViewById(R.id.linearIngrdient);

        // This fragment handles all six clicks in onClick, dispatched by view id.
        imgMinus.setOnClickListener(this);
        imgPlus.setOnClickListener(this);
        relativeAddCart.setOnClickListener(this);
        txtSelectIngredient.setOnClickListener(this);
        txtSelectCrust.setOnClickListener(this);
        imgFavourite.setOnClickListener(this);

        setFonts();
        //store the order quantity in local variable
        if (!PreferenceConnector.readString(mContext, "KEY_ORDER_QUANTITY", "").equals("")) {
            maxOrderQuantity = Integer.parseInt(PreferenceConnector.readString(mContext, "KEY_ORDER_QUANTITY", ""));
        }
    }

    /**
     * Method to set fonts for UI elements
     */
    private void setFonts() {
        // Typefaces come from the app singleton; initViews binds every view before calling this.
        txtProductName.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtProductPrice.setTypeface(MyAndroidApp.getInstance().getLightFont());
        txtDescription.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtCrustString.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtIngredientString.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtDonNotLikeIngredientString.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtQuantity.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtAddCart.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtTotalPrice.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtIngredientTotalPrice.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtCrustTotalPrice.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtSelectCrust.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        edtNotes.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtSelectCrustData.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtSelectIngredientData.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
    }


    /**
     * Method to set the chips for product format list
     */
    private void setUpChipsList() {
        // The adapter receives the index of the first format flagged as set, or -1 when no format
        // is set.
        mChipsAdapter = new ChipsFormatAdapter(mContext, productFormatList, getSelectedFormatIndex(productFormatList));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);

        // Scrolls the chip row so that the preselected chip is in view when the list opens.
        linearLayoutManager.scrollToPosition(getSelectedFormatIndex(productFormatList));
        mRecyclerViewChips.setLayoutManager(linearLayoutManager);
        mRecyclerViewChips.setAdapter(mChipsAdapter);
        // Adds a spacing decoration between chips, sized by the chips_items_space dimension.
        mRecyclerViewChips.addItemDecoration(new ItemOffsetDecoration(mContext, R.dimen.chips_items_space));
        // Lays the chips out as a single horizontal row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //Listener to notifier chips click
        mChipsAdapter.setOnChipsItemClickListener(new OnChipsFormatItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                //Reset all values to make all false
                for (int i = 0; i < productFormatList.size(); i++) {
                    // Clearing every flag first leaves exactly one format set after the click, so
                    // setTotalPrice adds a single format price.
                    productFormatList.get(i).setIsAssign("0");
                    productFormatList.get(i).setIsSet("0");
                }
                //Set the selected one to be true
                productFormatList.get(position).setIsAssign("1");
                productFormatList.get(position).setIsSet("1");
                // Recomputes and shows the total with the new format. For example, switching from
                // an 8.00 format to a 10.00 one at quantity 2 raises the total by 4.00.
                updateTotalPrice();
            }
        });
    }

    /**
     * Method to find the index of selected product format item
     *
     * @param formatList : Incoming arraylist
     * @return : index of selected item
     */
    private int getSelectedFormatIndex(ArrayList<ProductFormatList> formatList) {
        // Returns the first match only. For example, flags "0","1","1" give 1, and -1 means no
        // format has isSet "1".
        int index = -1;
        for (int i = 0; i < formatList.size(); i++) {
            if (formatList.get(i).getIsSet().equals("1")) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * This method get values from bundle and store them in local instances
     */
    private void getValuesFromBundle() {
        // Without arguments nothing is fetched and the views stay as inflated.
        if (getArguments() != null) {
            // The manager id comes from the app singleton, not from the arguments.
            strManagerId = MyAndroidApp.getInstance().managerId;
            strProductId = getArguments().getString("PRODUCT_ID");
            strCategoryId = getArguments().getString("CATEGORY_ID");
            // In setData, CART_ID decides whether this screen edits an existing cart entry.
            strCartId = getArguments().getString("CART_ID");
            callGetProductDetailApi();
        }
    }

    /**
     * Method to get the product detail by passing id through API
     */
    private void callGetProductDetailApi() {
        // Without a connection only a snackbar is shown and no request is made.
        if (CommonUtils.isConnectingToInternet(mContext)) {
            mShimmerViewContainer.setVisibility(View.VISIBLE);
            // Sends the manager id, the product id and the stored user id, which is empty when no
            // user is logged in.
            ApiClient.getClient().getProductDetailApi(strManagerId, strProductId, PreferenceConnector.readString(mContext, "KEY_USER_ID", "")).enqueue(new Callback<JsonArrayResponse<ProductDetailModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<ProductDetailModel>> call, Response<JsonArrayResponse<ProductDetailModel>> response) {
                    // The shimmer is hidden on every response before the branches, so it does not
                    // stay visible after a reply.
                    mShimmerViewContainer.setVisibility(View.GONE);
                    // A systemUpdate of "2" takes priority: user details are cleared, the
                    // maintenance dialog is shown and the product is not loaded.
                    if (response.body() != null && response.body().getSystemUpdate().equals("2")) {
                        CommonUtils.clearUserDetail(mContext);
                        ((ActHome) mContext).showMaintanenceDialog();
                    } else if (response.code() == 200) {
                        Log.e("FragProductDetail", "url       ===== " + call.request().url());
                        Log.e("FragProductDetail", "response  ===== " + new Gson().toJson(response.body()));
                        // Only a RESULT of YES, compared ignoring case, fills the list; any other
                        // result passes the message to the status-code error display.
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            // The list is appended to, and setData then reads only its first
                            // element.
                            mProductDetailModelArrayList.addAll(response.body().getData());
                            setData();
                        } else {
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<ProductDetailModel>> call, Throwable t) {
                    // A transport failure hides the shimmer and shows the generic error text.
                    mShimmerViewContainer.setVisibility(View.GONE);
                    CommonUtils.showSnackbarWithoutView(getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
                }
            });
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Method called when the screen is scrolled
     */
    private void handleScroll(TrackingScrollView who, int y) {
        // compute new height, keep >= 0
        int newHeight = Math.min(mImageHeight, Math.max(0, y));
        // Example with mImageHeight 600: scroll y 250 gives newHeight 250, an image height of 350
        // and a top margin of 250. A y of 900 is capped at 600, leaving height 0, and a negative y
        // becomes 0, which restores the full height.
        ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) imgProduct.getLayoutParams();

        // hasn't changed
        if (mParams.height == (mImageHeight - newHeight)) {
            // Returning early on an unchanged height avoids a new layout pass on scroll events
            // that do not alter the image, such as those after it has fully collapsed.
            return;
        }

        mParams.height = mImageHeight - newHeight;
        // The top margin grows as the height shrinks, so height plus margin always equals
        // mImageHeight.
        mParams.topMargin = newHeight;
        imgProduct.setLayoutParams(mParams);
    }

    /**
     * <p>
     * Method to set the data in views
     * </p>
     */

    private void setData() {
        Boolean formatSet = false;
        // Only the first product of the response is shown; get(0) throws if the data list is
        // empty.
        data = mProductDetailModelArrayList.get(0);
        // Center crop is applied only when an image URL is present; otherwise the scale type from
        // the layout stays.
        if (!data.getImage().equals("")) {
            imgProduct.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        CommonUtils.loadImageWithGlide(imgProduct, data.getImage(), mContext);
        txtProductName.setText(data.getName());
        txtDescription.setText(data.getDescription());
        // Base price with two decimals followed by the euro string; a preselected format
        // overwrites this text below.
        txtProductPrice.setText(String.format("%.2f", Float.parseFloat(data.getPrice())) + " " + getResources().getString(R.string.euro));
        // Quantity starts from whatever the quantity text shows, so that layout text must be an
        // integer.
        quantity = Integer.parseInt(txtQuantity.getText().toString());
        imgFavourite.setImageResource(R.mipmap.img_heart);
        favouriteType = "insert";
        // A favourite product shows the filled heart and makes the next click a removal.
        if (data.getIsFavourite().equals("1")) {
            imgFavourite.setImageResource(R.mipmap.img_heart_selected);
            favouriteType = "remove";
        }
        favouriteId = data.getFavouriteId();
        isFavourite = data.getIsFavourite();

        linearIngrdient.setVisibility(View.GONE);
        linearTextIngredient.setVisibility(View.GONE);
        //Show the ingredient section only if the product has ingredients
        if (data.getProductIngredientList().size() > 0) {
            linearIngrdient.setVisibility(View.VISIBLE);
            linearTextIngredient.setVisibility(View.VISIBLE);
            CommonUtils.setProductText(mContext, txtIngredientString, getResources().getString(R.string.extra_ingredient), getResources().getString(R.string.optional));
            productIngredientList = new ArrayList<>();
            // A fresh list each load, so the ingredient dialog holds exactly this product's
            // ingredients.
            productIngredientList.addAll(data.getProductIngredientList());
        }
        linearCrust.setVisibility(View.GONE);

        //Show the crust section only if the product has crusts
        if (data.getProductCrustList().size() > 0) {
            linearCrust.setVisibility(View.VISIBLE);
            CommonUtils.setProductText(mContext, txtCrustString, getResources().getString(R.string.change_the_dough), getResources().getString(R.string.optional));
            for (int i = 0; i < data.getProductCrustList().size(); i++) {
                // Each preselected crust is marked as assigned, and its price is assigned to price
                // rather than added, so the last set crust decides the starting value.
                if (data.getProductCrustList().get(i).getIsSet().equals("1")) {
                    data.getProductCrustList().get(i).setIsAssign("1");
                    price = Float.parseFloat(data.getProductCrustList().get(i).getPrice());
                    txtCrustTotalPrice.setText(String.format("%.02f", Float.parseFloat(data.getProductCrustList().get(i).getPrice())) + " " + getResources().getString(R.string.euro));
                    txtSelectCrustData.setVisibility(View.VISIBLE);
                    txtSelectCrustData.setText(data.getProductCrustList().get(i).getName());
                }
            }
            productCrustList = new ArrayList<>();
            productCrustList.addAll(data.getProductCrustList());
        }
        //Check and set Product format
        productFormatList = new ArrayList<>();
        mRecyclerViewChips.setVisibility(View.GONE);
        if (data.getProductFormatList().size() > 0) {
            for (int i = 0; i < data.getProductFormatList().size(); i++) {
                if (data.getProductFormatList().get(i).getIsSet().equals("1")) {
                    data.getProductFormatList().get(i).setIsAssign("1");
                    // A preselected format's price is added on top of the crust price and replaces
                    // the displayed product price.
                    price = price + (Float.parseFloat(data.getProductFormatList().get(i).getPrice()));
                    useBasePrice = false;
                    txtProductPrice.setText(String.format("%.2f", (Float.parseFloat(data.getProductFormatList().get(i).getPrice()))) + " " + getResources().getString(R.string.euro));
                }
            }
            mRecyclerViewChips.setVisibility(View.VISIBLE);
            productFormatList.addAll(data.getProductFormatList());
            // formatSet makes the chips row get built at the end of this method.
            formatSet = true;
        }

        // With a preselected format, the base price is zeroed on the model itself, so this total
        // and every later setTotalPrice use the format price as the unit price. Example: base
        // 6.00, format 8.00 and crust 1.50 give 1.50 + 8.00 + 0 = 9.50; with no format the same
        // product gives 1.50 + 6.00 = 7.50.
        if (useBasePrice == false)
            data.setPrice("0");

        price = price + Float.parseFloat(data.getPrice());
        // This first total is per unit; quantity is applied only once setTotalPrice runs.
        txtTotalPrice.setText(String.format("%.02f", price) + " " + getResources().getString(R.string.euro));
        //Check if we are updating some product
        if (!strCartId.equals("")) {
            // In edit mode the button shows the update text.
            txtAddCart.setText(getResources().getString(R.string.update_cart));
            //Change the post type for update
            postType = "edit";
            try {

                // Stored cart entries are read from preferences as a JSON string. Each entry needs
                // cart_id, quantity, the three selection arrays and text_ingredient, or a
                // JSONException ends the restore.
                String strCartItemArray = PreferenceConnector.readString(mContext, "KEY_CART_JSON_ARRAY", "");
                if (strCartItemArray != "") {
                    JSONArray arrCartItem = new JSONArray(strCartItemArray);
                    System.out.println("cart array is:" + arrCartItem);
                    for (int i = 0; i < arrCartItem.length(); i++) {
                        JSONObject objCartItem = arrCartItem.getJSONObject(i);
                        System.out.println(objCartItem.getString("cart_id") + "================" + strCartId);
                        // On a match, the stored choices replace the defaults and updateData
                        // applies them to the model flags and views; the remaining entries are
                        // still scanned.
                        if (objCartItem.getString("cart_id").equals(strCartId)) {
                            // Forced true here, so in edit mode the chips row is built even for a
                            // product without formats.
                            formatSet = true;
                            isSetInCart = "1";
                            cartItemPosition = i;
                            quantity = Integer.parseInt(arrCartItem.getJSONObject(i).getString("quantity")); //Get selected quantity by store
                            ingredientArray = arrCartItem.getJSONObject(i).getJSONArray("ingredient_array"); //Get selected ingredient
                            crustArray = arrCartItem.getJSONObject(i).getJSONArray("crust_array"); //Get selected crust
                            formatArray = arrCartItem.getJSONObject(i).getJSONArray("product_format_array"); //Get selected format
                            notes = arrCartItem.getJSONObject(i).getString("text_ingredient");
                            updateData(); //Update the data in views
                        }

                    }
                }
            } catch (JSONException e) {
                // A malformed stored cart leaves the values set above in place, plus any choices
                // already applied before the exception.
                e.printStackTrace();
            }
        }

        // Built last, after any restore, so the adapter receives the restored format flags.
        if (formatSet)
            setUpChipsList();
    }

    /**
     * Method to update the views according to incoming arraylist
     */
    private void updateData() {
        // Shows the stored quantity, which replaces the value setData read from the layout.
        txtQuantity.setText(String.valueOf(quantity));

        // Empty notes leave the field unchanged.
        if (!notes.equals(""))
            edtNotes.setText(notes);


        try {
            // Only the first stored crust is matched: all crust flags are cleared, then the crust
            // whose id equals the id in crustArray[0] is set and its name shown. If no id matches,
            // every crust stays unset.
            if (crustArray.length() > 0) {
                for (int j = 0; j < data.getProductCrustList().size(); j++) {
                    data.getProductCrustList().get(j).setIsSet("0");
                    data.getProductCrustList().get(j).setIsAssign("0");
                }
                for (int i = 0; i < data.getProductCrustList().size(); i++) {
                    String crustId = crustArray.getJSONObject(0).getString("id");
                    if (data.getProductCrustList().get(i).getProductCrustId().equals(crustId)) {
                        data.getProductCrustList().get(i).setIsSet("1");
                        data.getProductCrustList().get(i).setIsAssign("1");
                        txtSelectCrustData.setText(data.getProductCrustList().get(i).getName());

                    }
                }
            }

            //Check if product format size is greater than 0
            if (formatArray.length() > 0) {

                //If greater than 0 reinitialize its values to 0
                for (int j = 0; j < data.getProductFormatList().size(); j++) {
                    data.getProductFormatList().get(j).setIsSet("0");
                    data.getProductFormatList().get(j).setIsAssign("0");
                }


                //If greater than 0 reinitialize its values to 1 if they are selected
                for (int i = 0; i < data.getProductFormatList().size(); i++) {
                    // As with crust, only the first stored format id is used; if no catalog format
                    // matches, every format stays unset.
                    String formatId = formatArray.getJSONObject(0).getString("id");
                    if (data.getProductFormatList().get(i).getProductFormatId().equals(formatId)) {
                        data.getProductFormatList().get(i).setIsSet("1");
                        data.getProductFormatList().get(i).setIsAssign("1");
                    }
                }
            }

            // Ingredient flags are not cleared first; matched ingredients are set on top of the
            // flags the product came with.
            String strIngrdient = "";
            if (ingredientArray.length() > 0) {
                for (int i = 0; i < data.getProductIngredientList().size(); i++) {

                    // Each catalog ingredient is compared with every stored id, and the names of
                    // matches are joined with " ,". For example, Olives and Ham give "Olives
                    // ,Ham".
                    for (int j = 0; j < ingredientArray.length(); j++) {
                        String ingrdientId = ingredientArray.getJSONObject(j).getString("id");
                        if (data.getProductIngredientList().get(i).getProductIngredientsId().equals(ingrdientId)) {
                            data.getProductIngredientList().get(i).setIsSet("1");
                            data.getProductIngredientList().get(i).setIsAssign("1");
                            // The separator is added only before the second and later names.
                            if (strIngrdient.equals(""))
                                ;
                            else
                                strIngrdient = strIngrdient + " ,";
                            strIngrdient = strIngrdient + data.getProductIngredientList().get(i).getName();
                        }
                    }
                }
            }
            // The summary line stays hidden unless at least one ingredient matched.
            txtSelectIngredientData.setVisibility(View.GONE);
            if (!strIngrdient.equals("")) {
                txtSelectIngredientData.setVisibility(View.VISIBLE);
                txtSelectIngredientData.setText(strIngrdient);
            }

            // The lists are rebuilt from the model so that the dialogs and chips see the restored
            // flags.
            productIngredientList = new ArrayList<>();
            productIngredientList.addAll(data.getProductIngredientList());
            productCrustList = new ArrayList<>();
            productCrustList.addAll(data.getProductCrustList());
            productFormatList = new ArrayList<>();
            productFormatList.addAll(data.getProductFormatList());
        } catch (
                JSONException e) {
            e.printStackTrace();
        }


        // Runs even if parsing failed, so the total reflects whatever flags are set at that point.
        updateTotalPrice();
    }

    /**
     * <p>
     * Click listener of button click and handle them to perform respective operations
     * </p>
     *
     * @param view : Incoming view object
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgFavourite:
                // A logged-out user, whose stored user id is empty, is sent to the login page
                // instead of posting the favourite.
                if (PreferenceConnector.readString(mContext, "KEY_USER_ID", "").equals("")) {
                    ((ActHome) mContext).openLoginPage();
                } else {
                    postFavouriteProduct();
                }
                break;

            case R.id.imgMinus:
                // The lower bound is 1; at 1 the minus click does nothing.
                if (quantity > 1) {
                    // The order is change, show, then recompute, so the total uses the new
                    // quantity.
                    removeQuantity();
                    setQuantity();
                    updateTotalPrice();
                }

                break;

            case R.id.imgPlus:
                // Keeps the quantity at or below maxOrderQuantity, so the range is 1..maxOrderQuantity.
                if (quantity < maxOrderQuantity) {
                    addQuantity();
                    setQuantity();
                    updateTotalPrice();
                }

                break;

            case R.id.relativeAddCart:
                // setTotalPrice must run first because it rebuilds the crust, ingredient and
                // format ids that addItemInCart sends.
                setTotalPrice();
                addItemInCart();
                break;

            case R.id.txtSelectCrust:
                // The dialog receives the crust list, which shares its model objects with data,
                // together with this fragment.
                AppDialogHelper.showAlertDialogForCrust(mContext, productCrustList, getResources().getString(R.string.change_the_dough), this);
                break;

            case R.id.txtSelectIngredient:
                // Same pattern for extra ingredients, using productIngredientList.
                AppDialogHelper.showAlertDialogForIngredient(mContext, productIngredientList, getResources().getString(R.string.extra_ingredient), this);
                break;
        }
    }

    /**
     * Method to add another unit(s) of quantity
     */
    private void addQuantity() {
        quantity++;
    }

    /**
     * Method to remove one unit quantity
     */
    private void removeQuantity() {
        // Callers check the bounds before calling; these helpers only change the counter.
        quantity--;
    }

    /**
     * Method to set text to the quantity textview
     */
    private void setQuantity() {
        txtQuantity.setText(String.valueOf(quantity));
    }

    /**
     * Recalculates the price from the selected ingredients, crust and format and
     * rebuilds the selection arrays and ids
     */
    public void setTotalPrice() {

        // Boxed Float accumulators: ingredientPrice and crustPrice feed their own labels, and
        // productPrice is the base price plus the format price.
        Float ingredientPrice = 0.0f;
        Float crustPrice = 0.0f;
        Float productPrice = 0.0f;
        // Starts from the model's base price, which setData set to "0" when a format was
        // preselected.
        price = Float.parseFloat(data.getPrice());
        // Every output is rebuilt from scratch on each call, so a deselected item drops out of the
        // ids and arrays.
        ingredientArray = new JSONArray();
        crustobject = new JSONObject();
        crustArray = new JSONArray();
        formatobject = new JSONObject();
        formatArray = new JSONArray();

        strIngrdientId = "";
        strCrustId = "";
        strProductFormatId = "";

        String strCrust = "";
        String strIngrdient = "";
        productPrice = Float.parseFloat(data.getPrice());

        // Each set ingredient adds its price to both totals, its id to the comma list, its name to
        // the label, and a JSON object with id, name and price to ingredientArray.
        for (int i = 0; i < data.getProductIngredientList().size(); i++) {
            if (data.getProductIngredientList().get(i).getIsSet().equals("1")) {
                price = price + (Float.parseFloat(data.getProductIngredientList().get(i).getPrice()));
                ingredientPrice = ingredientPrice + (Float.parseFloat(data.getProductIngredientList().get(i).getPrice()));
                if (strIngrdientId.equals(""))
                    strIngrdientId = data.getProductIngredientList().get(i).getProductIngredientsId();
                else
                    strIngrdientId = strIngrdientId + "," + data.getProductIngredientList().get(i).getProductIngredientsId();

                if (strIngrdient.equals("")) {
                    strIngrdient = data.getProductIngredientList().get(i).getName();

                } else
                    strIngrdient = strIngrdient + "," + data.getProductIngredientList().get(i).getName();
                try {
                    // A new object per ingredient keeps each array entry distinct.
                    ingredientobject = new JSONObject();
                    ingredientobject.put("id", data.getProductIngredientList().get(i).getProductIngredientsId());
                    ingredientobject.put("name", data.getProductIngredientList().get(i).getName());
                    ingredientobject.put("price", data.getProductIngredientList().get(i).getPrice());
                    ingredientArray.put(ingredientobject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        txtSelectIngredientData.setVisibility(View.GONE);
        if (!strIngrdient.equals("")) {
            txtSelectIngredientData.setVisibility(View.VISIBLE);
            txtSelectIngredientData.setText(strIngrdient);
        }
        // Each set crust adds its price, while strCrustId and the label keep the last one found.
        for (int i = 0; i < data.getProductCrustList().size(); i++) {
            if (data.getProductCrustList().get(i).getIsSet().equals("1")) {
                price = price + (Float.parseFloat(data.getProductCrustList().get(i).getPrice()));
                crustPrice = crustPrice + (Float.parseFloat(data.getProductCrustList().get(i).getPrice()));
                strCrustId = data.getProductCrustList().get(i).getProductCrustId();
                strCrust = data.getProductCrustList().get(i).getName();

                try {
                    // crustobject is created once per call, so put overwrites its keys and
                    // crustArray receives that one object.
                    crustobject.put("id", data.getProductCrustList().get(i).getProductCrustId());
                    crustobject.put("name", data.getProductCrustList().get(i).getName());
                    crustobject.put("price", data.getProductCrustList().get(i).getPrice());
                    crustArray.put(crustobject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        txtSelectCrustData.setVisibility(View.GONE);
        if (!strCrust.equals("")) {
            txtSelectCrustData.setVisibility(View.VISIBLE);
            txtSelectCrustData.setText(strCrust);
        }
        // The format price goes into both price and productPrice, so the product label shows base
        // plus format.
        for (int i = 0; i < data.getProductFormatList().size(); i++) {
            if (data.getProductFormatList().get(i).getIsSet().equals("1")) {
                price = price + (Float.parseFloat(data.getProductFormatList().get(i).getPrice()));
                productPrice = productPrice + (Float.parseFloat(data.getProductFormatList().get(i).getPrice()));
                strProductFormatId = data.getProductFormatList().get(i).getProductFormatId();

                try {
                    formatobject.put("id", data.getProductFormatList().get(i).getProductFormatId());
                    formatobject.put("name", data.getProductFormatList().get(i).getName());
                    formatobject.put("price", data.getProductFormatList().get(i).getPrice());
                    formatArray.put(formatobject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        // Worked example: base 0 after a preselected format, format 8.00, crust 1.50, ingredients
        // 0.50 and 0.75, quantity 2 gives (0 + 1.25 + 1.50 + 8.00) × 2 = 21.50.
        price = price * quantity;

        // The part labels show unit amounts that are not multiplied by quantity; updateTotalPrice
        // sets the total label.
        txtIngredientTotalPrice.setText(String.format("%.02f", ingredientPrice) + " " + mContext.getResources().getString(R.string.euro));
        txtCrustTotalPrice.setText(String.format("%.02f", crustPrice) + " " + mContext.getResources().getString(R.string.euro));
        txtProductPrice.setText(String.format("%.02f", productPrice) + " " + mContext.getResources().getString(R.string.euro));
    }


    /**
     * <p>
     * Method to add item in cart
     * </p>
     */
    private void addItemInCart() {
        // Without a connection only a snackbar appears and no cart request is made.
        if (CommonUtils.isConnectingToInternet(mContext)) {
            // The loader is dismissed in both callbacks.
            CommonUtils.showLoader(mContext);
            System.out.println(MyAndroidApp.getInstance().managerId + " =========== " + PreferenceConnector.readString(mContext, "KEY_USER_ID", "") + " =========== " + deviceId + " =========== " + postType + " =========== " + strCategoryId + " =========== " + strProductId + " =========== " + strCrustId + " =========== " + strIngrdientId + " =========== " + String.valueOf(quantity) + " =========== " + edtNotes.getText().toString() + " =========== " + strCartId + "=======strProductFormatId=========" + strProductFormatId);
            // Sends the user, device, postType (insert or edit), category, product, crust id,
            // comma-joined ingredient ids, quantity, notes text, cart id and format id.
            ApiClient.getClient().postItemInCart(MyAndroidApp.getInstance().managerId, PreferenceConnector.readString(mContext, "KEY_USER_ID", ""), deviceId, postType, strCategoryId, strProductId, strCrustId, strIngrdientId, String.valueOf(quantity), edtNotes.getText().toString(), strCartId, strProductFormatId).enqueue(new Callback<JsonArrayResponse<CartItemModel>>() {
                @Override
                public void onResponse(Call<JsonArrayResponse<CartItemModel>> call, Response<JsonArrayResponse<CartItemModel>> response) {
                    CommonUtils.dismissLoader();
                    // As with the detail request, a systemUpdate of "2" clears the user and shows
                    // the maintenance dialog instead of touching the cart.
                    if (response.body() != null && response.body().getSystemUpdate().equals("2")) {
                        CommonUtils.clearUserDetail(mContext);
                        ((ActHome) mContext).showMaintanenceDialog();
                    } else if (response.code() == 200) {
                        Log.e("FragProductDetail", "url       ===== " + call.request().url());
                        Log.e("FragProductDetail", "response  ===== " + new Gson().toJson(response.body()));
                        // On success the returned cart items are handed to the activity first,
                        // then the badges are refreshed and the order summary is opened.
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            //Store the response in local variable
                            ArrayList<CartItemModel> arrCartItems = new ArrayList<>();
                            arrCartItems.addAll(response.body().getData());
                            ((ActHome) mContext).setCartItem(arrCartItems);

                            ((ActHome) mContext).updateBadges();

                            ((ActHome) mContext).switchContent(new FragOrderSummary(), "FragOrderSummary", true);
                        } else {
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse<CartItemModel>> call, Throwable t) {
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
                }
            });
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Recalculates the price and shows the total
     */

    public void updateTotalPrice() {
        // Shows price after setTotalPrice has applied quantity; for example, 10.75 per unit at
        // quantity 2 shows 21.50.
        setTotalPrice();
        txtTotalPrice.setText(String.format("%.02f", price) + " " + getResources().getString(R.string.euro));
    }

    /**
     * Method to add or remove the product from the favourites through the webservice
     */
    private void postFavouriteProduct() {
        if (CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showLoader(mContext);
            // The wish-list flag is cleared before the request and set to "1" only after a
            // successful change, so it stays "0" when the call fails.
            PreferenceConnector.writeString(mContext, "KEY_UPDATE_PRODUCT_WISH_LIST", "0");

            System.out.println("========= favourite type" + favouriteType);
            System.out.println("========= category id" + strCategoryId);
            System.out.println("========= product id" + strProductId);
            System.out.println("========= favourite id" + favouriteId);
            System.out.println("========= manager id" + MyAndroidApp.getInstance().managerId);
            System.out.println("========= user id" + PreferenceConnector.readString(mContext, "KEY_USER_ID", ""));
            // favouriteType chooses insert or remove, and it is sent together with the favouriteId
            // taken from the product or from the last response.
            ApiClient.getClient().postFavoriteProduct(favouriteType, MyAndroidApp.getInstance().managerId, PreferenceConnector.readString(mContext, "KEY_USER_ID", ""), strCategoryId, strProductId, favouriteId).enqueue(new Callback<JsonArrayResponse>() {
                @Override
                public void onResponse(Call<JsonArrayResponse> call, Response<JsonArrayResponse> response) {
                    CommonUtils.dismissLoader();
                    if (response.body() != null && response.body().getSystemUpdate().equals("2")) {
                        CommonUtils.clearUserDetail(mContext);
                        ((ActHome) mContext).showMaintanenceDialog();
                    } else if (response.code() == 200) {
                        Log.e("FragProductDetail", "url       ===== " + call.request().url());
                        Log.e("FragProductDetail", "response  ===== " + new Gson().toJson(response.body()));
                        if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                            // The type and heart icon flip only after the server confirms, so a
                            // failed request leaves both as they were.
                            if (favouriteType.equals("remove")) {
                                favouriteType = "insert";
                                imgFavourite.setImageResource(R.mipmap.img_heart);
                            } else {
                                favouriteType = "remove";
                                imgFavourite.setImageResource(R.mipmap.img_heart_selected);
                            }
                            // The returned id replaces the stored one and is sent with the next
                            // toggle.
                            favouriteId = response.body().getFavouriteId();
                            PreferenceConnector.writeString(mContext, "KEY_UPDATE_PRODUCT_WISH_LIST", "1");
                        } else {
                            MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), mContext);
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonArrayResponse> call, Throwable t) {
                    CommonUtils.dismissLoader();
                    CommonUtils.showSnackbarWithoutView(getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
                }
            });
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Snackbar.LENGTH_LONG);
        }
    }

}
