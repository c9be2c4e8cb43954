/*
 * Fills the shared reward row from a CouponModel and wires its button to the PIN screen through
 * openPassword, which ScratchListAdapter also calls with its own reward type. The coupon id and
 * the type string "Coupon" travel to FragPassword as fragment arguments.
 */
package com.jalrevan.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.fragment.FragPassword;
import com.jalrevan.model.CouponModel;

import java.util.ArrayList;

/**
 * Coupon rows of FragCoupon; "use this coupon" opens FragPassword for that coupon.
 */
public class CouponListAdapter extends RewardListAdapter<CouponModel> {

    public CouponListAdapter(Context context, ArrayList<CouponModel> couponArrayList) {
        super(context, couponArrayList);
    }

    @Override
    void bind(RewardViewHolder holder, final CouponModel couponModel) {
        holder.setTexts(couponModel.getTitle(), couponModel.getDescription(), couponModel.getEndDate(), R.string.use_this_coupon);
        // A new listener is set on every bind, so a recycled row's button acts on the coupon it
        // now shows, not an earlier one.
        holder.btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPassword(mContext, couponModel.getId(), "Coupon");
            }
        });
    }

    /**
     * Opens the PIN screen for the reward, on the back stack.
     */
    static void openPassword(Context context, String rewardId, String rewardType) {
        Bundle args = new Bundle();
        args.putString("REWARD_ID", rewardId);
        args.putString("REWARD_TYPE", rewardType);
        FragPassword fragPassword = new FragPassword();
        // The next step casts the context to ActHome, so callers must pass an ActHome or the cast
        // throws ClassCastException.
        fragPassword.setArguments(args);
        ((ActHome) context).switchContent(fragPassword, "FragPassword", true);
    }
}
