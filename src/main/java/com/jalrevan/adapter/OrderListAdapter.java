/*
 * Turns a list of PostOrderModel into order rows, using a null entry as the marker for a loading
 * row. getItemViewType checks each entry for null, onCreateViewHolder inflates the layout for that
 * type, and onBindViewHolder dispatches on the holder class, so the three must agree. Rows have no
 * click handling. The list reference is shared, so the caller adds or removes the null entry in
 * its own list and must notify the adapter.
 */
package com.jalrevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.R;
import com.jalrevan.helpers.CommonUtils;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.model.PostOrderModel;

import java.util.ArrayList;

/**
 * Order rows of FragMyOrders: order number, date, total and status. A null entry is the loading
 * row shown while the next page is fetched.
 */
public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two type values only need to differ; getItemViewType and onCreateViewHolder must use the
     * same pair.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    private Context mContext;
    private ArrayList<PostOrderModel> mOrderArrayList;

    public OrderListAdapter(Context context, ArrayList<PostOrderModel> orderArrayList) {
        this.mContext = context;
        this.mOrderArrayList = orderArrayList;
    }

    @Override
    public int getItemViewType(int position) {
        // Only reached for positions below getItemCount, so the list is non-null here even though
        // getItemCount tolerates null.
        return mOrderArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.row_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_order_list, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, not by view type, so each holder is filled only in the
        // shape it was created with.
        if (holder instanceof OrderViewHolder) {
            OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
            // A loading holder never reaches this branch, so the model here is non-null.
            PostOrderModel postOrderModel = mOrderArrayList.get(position);
            orderViewHolder.txtOrderNumber.setText(postOrderModel.getOrderNumber());
            orderViewHolder.txtOrderDate.setText(postOrderModel.getOrderDate());
            // Only the total passes through CommonUtils.formatPrice; number, date and status are
            // shown as the model gives them.
            orderViewHolder.txtOrderTotal.setText(CommonUtils.formatPrice(mContext, postOrderModel.getTotalPrice()));
            orderViewHolder.txtOrderStatus.setText(postOrderModel.getStatus());
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBarLoading.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list.
        return mOrderArrayList == null ? 0 : mOrderArrayList.size();
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView txtOrderNumber, txtOrderDate, txtOrderTotal, txtOrderStatus;

        OrderViewHolder(View itemView) {
            super(itemView);
            txtOrderNumber = itemView.findViewById(R.id.txtOrderNumber);
            txtOrderDate = itemView.findViewById(R.id.txtOrderDate);
            txtOrderTotal = itemView.findViewById(R.id.txtOrderTotal);
            txtOrderStatus = itemView.findViewById(R.id.txtOrderStatus);
            // Fonts come from the app singleton and are set once per holder, not on each bind.
            txtOrderNumber.setTypeface(MyAndroidApp.getInstance().getBoldFont());
            txtOrderDate.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
            txtOrderTotal.setTypeface(MyAndroidApp.getInstance().getBoldFont());
            txtOrderStatus.setTypeface(MyAndroidApp.getInstance().getMediumFont());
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
