/*
 * Turns a list of ProductListModel into product rows, with a null entry standing for a loading
 * row. getItemViewType picks the type by a null check, onCreateViewHolder inflates the matching
 * layout and onBindViewHolder dispatches on the holder class. A product row's click handler reads
 * its position at tap time, fetches the model from the shared list and hands it to
 * openProductDetail, which builds the FragProductDetail arguments. The list belongs to the caller,
 * who adds or removes the null entry and notifies the adapter.
 */
package com.jalrevan.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.fragment.FragProductDetail;
import com.jalrevan.helpers.CommonUtils;
import com.jalrevan.model.ProductListModel;

import java.util.ArrayList;

/**
 * Product rows (image, name, price) of the product list, the search result and the favourites. A
 * null entry is the loading row shown while the next page is fetched. A tap on a product opens
 * its detail on the back stack.
 */
public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two type values only need to be distinct and used alike by getItemViewType and
     * onCreateViewHolder.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    private Context mContext;
    private ArrayList<ProductListModel> mProductArrayList;

    public ProductListAdapter(Context context, ArrayList<ProductListModel> productArrayList) {
        this.mContext = context;
        this.mProductArrayList = productArrayList;
    }

    @Override
    public int getItemViewType(int position) {
        // Runs only for positions under getItemCount, so the list is not null here.
        return mProductArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.row_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_product_list, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class decides the branch, so a loading holder is never filled with product
        // data.
        if (holder instanceof ProductViewHolder) {
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            ProductListModel productListModel = mProductArrayList.get(position);
            productViewHolder.txtProductRowName.setText(productListModel.getName());
            productViewHolder.txtProductRowPrice.setText(CommonUtils.formatPrice(mContext, productListModel.getPrice()));
            // The image is loaded through CommonUtils with Glide on each bind, so a recycled row
            // gets the image of the product it now shows.
            CommonUtils.loadImageWithGlide(productViewHolder.imgProductRow, productListModel.getImage(), mContext);
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBarLoading.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return mProductArrayList == null ? 0 : mProductArrayList.size();
    }

    /**
     * Opens FragProductDetail for a new cart item: CART_ID "" means insert, not edit.
     */
    private void openProductDetail(ProductListModel productListModel) {
        // Product id and category id come from the tapped model; the detail screen gets both plus
        // the empty cart id.
        Bundle bundle = new Bundle();
        bundle.putString("PRODUCT_ID", productListModel.getProductId());
        bundle.putString("CATEGORY_ID", productListModel.getCategoryId());
        bundle.putString("CART_ID", "");

        FragProductDetail fragProductDetail = new FragProductDetail();
        // The next step casts mContext to ActHome, so this adapter must be built with an ActHome
        // as its context.
        fragProductDetail.setArguments(bundle);
        ((ActHome) mContext).switchContent(fragProductDetail, "FragProductDetail", true);
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout layoutProductRow;
        private ImageView imgProductRow;
        private TextView txtProductRowName, txtProductRowPrice;

        ProductViewHolder(View itemView) {
            super(itemView);
            layoutProductRow = itemView.findViewById(R.id.layoutProductRow);
            imgProductRow = itemView.findViewById(R.id.imgProductRow);
            txtProductRowName = itemView.findViewById(R.id.txtProductRowName);
            txtProductRowPrice = itemView.findViewById(R.id.txtProductRowPrice);
            txtProductRowName.setTypeface(MyAndroidApp.getInstance().getBoldFont());
            txtProductRowPrice.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
            // The whole row is the click target.
            layoutProductRow.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // The entry is checked for null because the position is read at tap time: after the
            // list changes, a product holder's position may now hold the loading marker, and
            // opening it would pass null to openProductDetail.
            if (position != RecyclerView.NO_POSITION && mProductArrayList.get(position) != null) {
                openProductDetail(mProductArrayList.get(position));
            }
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBarLoading;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBarLoading = itemView.findViewById(R.id.progressBarLoading);
        }
    }
}
