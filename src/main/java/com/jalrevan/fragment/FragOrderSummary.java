/*
 * Builds the order summary from the cart kept as JSON under KEY_CART_JSON_ARRAY. Each item becomes
 * an inflated row with its name, price, quantity and option names, and the item prices add up to
 * totalPrice. A tap on a row opens FragProductDetail with the item's ids for editing. Checkout
 * sends a user with no stored id to login, shows a one-button dialog when totalPrice is below
 * KEY_MINIMUM_ORDER, and otherwise opens FragConfirmOrder with the formatted total; the dialog's
 * button calls onClickAddItem, which returns to FragHome.
 */
package com.jalrevan.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.PreferenceConnector;
import com.jalrevan.listners.MinimumOrderListner;
import com.jalrevan.model.CartItemModel;
import com.jalrevan.model.ItemArrayModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored cart (KEY_CART_JSON_ARRAY): one row per item with its options and price, and the
 * sum. A tap on a row edits the item; checkout sends a guest to login and checks the minimum order.
 */
public class FragOrderSummary extends Fragment implements View.OnClickListener, MinimumOrderListner {

    private View rootView;
    private Context mContext;
    private boolean mAlreadyLoaded;
    private LinearLayout linearCartItems, linearCartTotal;
    private TextView txtCartEmpty, txtCartTotal, txtCheckout;
    /**
     * Sum of all item prices, built up in setCartItems. It starts at 0 and is never reset, so it
     * relies on setCartItems running only once per instance.
     */
    private float totalPrice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null)
            rootView = inflater.inflate(R.layout.frag_order_summary, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rows are added only on the first run. Running setCartItems again would add duplicate
        // rows and count every price twice.
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        }
        if (mContext != null)
            ((ActHome) mContext).setUpToolBar(this, getResources().getString(R.string.order_summary));
    }

    private void initViews() {
        linearCartItems = rootView.findViewById(R.id.linearCartItems);
        linearCartTotal = rootView.findViewById(R.id.linearCartTotal);
        txtCartEmpty = rootView.findViewById(R.id.txtCartEmpty);
        txtCartTotal = rootView.findViewById(R.id.txtCartTotal);
        txtCheckout = rootView.findViewById(R.id.txtCheckout);
        txtCartEmpty.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtCartTotal.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtCheckout.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        txtCheckout.setOnClickListener(this);
        setCartItems();
    }

    private void setCartItems() {
        ArrayList<CartItemModel> cartItems = new ArrayList<>();
        // An empty string means no cart is stored yet. cartItems then stays empty and the empty
        // label is shown.
        String strCartItemArray = PreferenceConnector.readString(mContext, "KEY_CART_JSON_ARRAY", "");
        if (!strCartItemArray.equals(""))
            cartItems = new Gson().fromJson(strCartItemArray, new TypeToken<ArrayList<CartItemModel>>() {
            }.getType());

        for (final CartItemModel item : cartItems) {
            // Inflated against linearCartItems for its layout params but not attached; addView
            // below attaches it.
            View row = LayoutInflater.from(mContext).inflate(R.layout.row_cart_item, linearCartItems, false);
            TextView txtName = row.findViewById(R.id.txtCartItemName);
            TextView txtPrice = row.findViewById(R.id.txtCartItemPrice);
            txtName.setText(item.getProductName());
            txtName.setTypeface(MyAndroidApp.getInstance().getBoldFont());
            // The price is stored as text and parsed, so "7.5" is shown as 7.50 followed by the
            // euro label.
            txtPrice.setText(formatPrice(Float.parseFloat(item.getTotalPrice())));
            ((TextView) row.findViewById(R.id.txtCartItemQuantity)).setText("x " + item.getQuantity());
            ((TextView) row.findViewById(R.id.txtCartItemOptions)).setText(getOptions(item));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProductDetail(item);
                }
            });
            // Each item's total price is added as stored. For example, items of 7.50 and 4.00 give
            // a totalPrice of 11.50.
            totalPrice += Float.parseFloat(item.getTotalPrice());
            linearCartItems.addView(row);
        }
        // The total text is set even for an empty cart, where it reads 0.00, but that section is
        // hidden just below.
        txtCartTotal.setText(getResources().getString(R.string.cart_total) + " " + formatPrice(totalPrice));
        // An empty cart shows the empty label and hides the total section.
        if (cartItems.isEmpty()) {
            txtCartEmpty.setVisibility(View.VISIBLE);
            linearCartTotal.setVisibility(View.GONE);
        }
    }

    /**
     * Format, crust and ingredient names, e.g. "Maxi, Integrale, Funghi".
     */
    private String getOptions(CartItemModel item) {
        StringBuilder options = new StringBuilder();
        List<List<ItemArrayModel>> lists = new ArrayList<>();
        lists.add(item.getFormatArray());
        lists.add(item.getCrustArray());
        lists.add(item.getIngredientArray());
        for (List<ItemArrayModel> list : lists) {
            // A missing option array is skipped instead of making the loop throw.
            if (list == null)
                continue;
            for (ItemArrayModel option : list) {
                // A separator goes before every name except the first. Names come out as formats,
                // then crusts, then ingredients.
                options.append(options.length() > 0 ? ", " : "").append(option.getName());
            }
        }
        return options.toString();
    }

    private String formatPrice(float price) {
        // String.format uses the default locale, so 11.5 becomes "11.50" or "11,50" depending on
        // the device, followed by the euro label.
        return String.format("%.02f", price) + " " + getResources().getString(R.string.euro);
    }

    /**
     * A non-empty CART_ID opens the detail in edit mode ("Update cart").
     */
    private void openProductDetail(CartItemModel item) {
        Bundle bundle = new Bundle();
        bundle.putString("PRODUCT_ID", item.getProductId());
        bundle.putString("CATEGORY_ID", item.getCategoryId());
        // The cart id is passed along with the product and category ids, so the detail screen
        // knows which cart entry it is editing.
        bundle.putString("CART_ID", item.getCartId());
        FragProductDetail fragProductDetail = new FragProductDetail();
        fragProductDetail.setArguments(bundle);
        ((ActHome) mContext).switchContent(fragProductDetail, "FragProductDetail", true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtCheckout) {
            String strMinimumOrder = PreferenceConnector.readString(mContext, "KEY_MINIMUM_ORDER", "");
            // Login is checked before the minimum order, so a guest is sent to login even when the
            // cart meets the minimum.
            if (PreferenceConnector.readString(mContext, "KEY_USER_ID", "").equals("")) {
                ((ActHome) mContext).openLoginPage();
            } else if (!strMinimumOrder.equals("") && totalPrice < Float.parseFloat(strMinimumOrder)) {
                // Reached only when a minimum is stored and the total is below it. For example, a
                // total of 8.00 against a stored "10" shows the dialog with 10.00 and the euro
                // label.
                showMinimumOrderDialog(formatPrice(Float.parseFloat(strMinimumOrder)), this);
            } else {
                // The total is passed as already formatted text with the currency, not as a
                // number.
                Bundle bundle = new Bundle();
                bundle.putString("TOTAL_PRICE", formatPrice(totalPrice));
                FragConfirmOrder fragConfirmOrder = new FragConfirmOrder();
                fragConfirmOrder.setArguments(bundle);
                ((ActHome) mContext).switchContent(fragConfirmOrder, "FragConfirmOrder", true);
            }
        }
    }

    private void showMinimumOrderDialog(String minimumOrder, final MinimumOrderListner listener) {
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_one_button);
        ((TextView) dialog.findViewById(R.id.dialogOneBtnTitle)).setText(getResources().getString(R.string.minimum_order));
        ((TextView) dialog.findViewById(R.id.dialogOneBtnMessage)).setText(getResources().getString(R.string.minimum_order_message, minimumOrder));
        Button btnAddItem = dialog.findViewById(R.id.btnDialogOneBtn);
        btnAddItem.setText(getResources().getString(R.string.add_item));
        btnAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener switches away to FragHome.
                dialog.dismiss();
                listener.onClickAddItem();
            }
        });
        dialog.show();
    }

    /**
     * Called from the minimum-order dialog's button. It replaces this screen with a new FragHome
     * so more items can be added.
     */
    @Override
    public void onClickAddItem() {
        ((ActHome) mContext).switchContent(new FragHome(), "FragHome", false);
    }
}
