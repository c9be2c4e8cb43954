/*
 * Plugs the notification list into FragRewardList with its title, empty message, adapter and list
 * call, and adds refresh and delete actions. A static field holds the fragment that last reached
 * onActivityCreated, which is read through getInstance(). A delete removes the row only after the
 * web service answers, then stores the notification count from that reply.
 */
package com.jalrevan.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.adapter.NotificationListAdapter;
import com.jalrevan.api.ApiClient;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.ApiAnswer;
import com.jalrevan.helpers.PreferenceConnector;
import com.jalrevan.model.NotificationModel;

import retrofit2.Call;

/**
 * The user's notifications; ActHome reaches the shown one through getInstance().
 */
public class FragMyNotification extends FragRewardList<NotificationModel> {
    /**
     * Set in onActivityCreated and never cleared in this class.
     */
    private static FragMyNotification instance;

    public static FragMyNotification getInstance() {
        return instance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Assigned before the base setup runs, so getInstance() already returns this fragment
        // while that setup executes.
        instance = this;
        super.onActivityCreated(savedInstanceState);
    }

    public FragMyNotification() {
        super(R.string.nav_menu_7, R.string.no_notification_found);
    }

    @Override
    RecyclerView.Adapter<?> createAdapter() {
        return new NotificationListAdapter(mContext, mList, this);
    }

    @Override
    Call<JsonArrayResponse<NotificationModel>> listCall(String managerId, String userId) {
        return ApiClient.getClient().getNotificationList(managerId, userId);
    }

    public void refreshNotificationList() {
        // Old rows are removed and the adapter is notified before the new load starts, so stale
        // entries are not shown meanwhile.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        loadList();
    }

    public void noItemInList() {
        // Calls the base showList only once mList is empty, such as after the last notification is
        // deleted.
        if (mList.isEmpty()) {
            showList();
        }
    }

    public void noItemInListFromDelete() {
        noItemInList();
    }

    /** Deletes it on the web service, stores the count answered and refreshes the badges. */
    public void deleteNotification(final NotificationModel notificationModel) {
        // Sends the manager id, the user id and the notification id. Only the successful data case
        // is handled below.
        ApiAnswer.send(mContext, ApiClient.getClient().deleteNotification(MyAndroidApp.getInstance().managerId, userId(),
                notificationModel.getNotificationId()), new ApiAnswer<NotificationModel>(mContext) {
            @Override
            public void onData(JsonArrayResponse<NotificationModel> body) {
                // Removal happens only in onData, so the row stays in place when the delete is not
                // confirmed.
                mList.remove(notificationModel);
                mAdapter.notifyDataSetChanged();
                // The count comes from the delete reply and is stored before ActHome updates its
                // badges.
                PreferenceConnector.writeString(mContext, "USER_NOTIFICATION_COUNT", body.getNotificationCount());
                ((ActHome) mContext).setNotificationbagesFromDelete();
            }
        });
    }
}
