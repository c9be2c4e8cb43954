/*
 * Plugs the coupon screen into the generic FragRewardList. It supplies the toolbar title, the
 * empty-list message, a CouponListAdapter over the inherited mList, and the web call that fetches
 * coupons for a manager and a user.
 */
package com.jalrevan.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.R;
import com.jalrevan.adapter.CouponListAdapter;
import com.jalrevan.api.ApiClient;
import com.jalrevan.model.CouponModel;

import retrofit2.Call;

/**
 * The user's unused coupons at the store; each row opens FragPassword to use it.
 */
public class FragCoupon extends FragRewardList<CouponModel> {

    public FragCoupon() {
        super(R.string.nav_menu_4, R.string.no_coupon_found);
    }

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        return new CouponListAdapter(mContext, mList);
    }

    @Override
    Call<JsonArrayResponse<CouponModel>> listCall(String managerId, String userId) {
        return ApiClient.getClient().getCouponList(managerId, userId);
    }
}
