/*
 * Base for the coupon, prize and notification lists: it owns the list, inflates row_reward for
 * every position and leaves filling the row to the subclass's bind. onBindViewHolder passes the
 * holder and the item at that position to bind, where the subclass calls setTexts and sets the
 * button's listener. RewardViewHolder is static with package-visible fields, so subclasses in this
 * package reach btnReward directly.
 */
package com.jalrevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.R;
import com.jalrevan.app.MyAndroidApp;

import java.util.ArrayList;

/**
 * Rows of title, text, date and a button (row_reward) of the coupon, prize and notification lists.
 */
public abstract class RewardListAdapter<T> extends RecyclerView.Adapter<RewardListAdapter.RewardViewHolder> {

    /**
     * Protected so subclass button listeners can use it, for example to open a screen.
     */
    protected Context mContext;
    private ArrayList<T> mList;

    RewardListAdapter(Context context, ArrayList<T> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Called on every bind; since rows are recycled, an implementation should set every view it
     * touches each time, the button listener included.
     */
    abstract void bind(RewardViewHolder holder, T item);

    @NonNull
    @Override
    public RewardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RewardViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_reward, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RewardViewHolder holder, int position) {
        bind(holder, mList.get(position));
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list, which the constructor stores as given.
        return mList.size();
    }

    public static class RewardViewHolder extends RecyclerView.ViewHolder {
        TextView txtRewardTitle, txtRewardDescription, txtRewardDate;
        Button btnReward;

        RewardViewHolder(View itemView) {
            super(itemView);
            txtRewardTitle = itemView.findViewById(R.id.txtRewardTitle);
            txtRewardDescription = itemView.findViewById(R.id.txtRewardDescription);
            txtRewardDate = itemView.findViewById(R.id.txtRewardDate);
            btnReward = itemView.findViewById(R.id.btnReward);
            // Fonts are set once when the holder is created, not on each bind.
            txtRewardTitle.setTypeface(MyAndroidApp.getInstance().getBoldFont());
            txtRewardDescription.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
            txtRewardDate.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
            btnReward.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        }

        /**
         * buttonText is a string resource id, so TextView.setText(int) looks up the text rather
         * than showing the number.
         */
        void setTexts(String title, String description, String date, int buttonText) {
            txtRewardTitle.setText(title);
            txtRewardDescription.setText(description);
            txtRewardDate.setText(date);
            btnReward.setText(buttonText);
        }
    }
}
