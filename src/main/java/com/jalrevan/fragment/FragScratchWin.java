/*
 * Fills FragRewardList for scratch wins: the scratch-menu title, its own empty message, a
 * ScratchListAdapter and the getScratchWinList call.
 */
package com.jalrevan.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.R;
import com.jalrevan.adapter.ScratchListAdapter;
import com.jalrevan.api.ApiClient;
import com.jalrevan.model.ScratchModel;

import retrofit2.Call;

/**
 * The user's won scratch prizes not yet collected; each row opens FragPassword to collect it.
 */
public class FragScratchWin extends FragRewardList<ScratchModel> {

    public FragScratchWin() {
        super(R.string.nav_menu_3, R.string.no_scratch_prize_found);
    }

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        // Built over mList itself, so rows appended by loadList appear after notifyDataSetChanged.
        return new ScratchListAdapter(mContext, mList);
    }

    @Override
    Call<JsonArrayResponse<ScratchModel>> listCall(String managerId, String userId) {
        return ApiClient.getClient().getScratchWinList(managerId, userId);
    }
}
