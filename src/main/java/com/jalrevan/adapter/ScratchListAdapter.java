/*
 * Fills the shared reward row from a ScratchModel: reward title, card name and end date, with the
 * collect label on the button. The button reuses CouponListAdapter.openPassword with the type
 * "Scratch", so coupons and prizes share one PIN screen told apart by that string.
 */
package com.jalrevan.adapter;

import android.content.Context;
import android.view.View;

import com.jalrevan.R;
import com.jalrevan.model.ScratchModel;

import java.util.ArrayList;

/**
 * Won scratch prizes of FragScratchWin; "collect the prize" opens FragPassword for that prize.
 */
public class ScratchListAdapter extends RewardListAdapter<ScratchModel> {

    public ScratchListAdapter(Context context, ArrayList<ScratchModel> scratchArrayList) {
        super(context, scratchArrayList);
    }

    @Override
    void bind(RewardViewHolder holder, final ScratchModel scratchModel) {
        holder.setTexts(scratchModel.getRewardTitle(), scratchModel.getCardName(), scratchModel.getEndDate(), R.string.collect_prize);
        // Set on each bind, so a recycled row collects the prize it now shows.
        holder.btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponListAdapter.openPassword(mContext, scratchModel.getId(), "Scratch");
            }
        });
    }
}
