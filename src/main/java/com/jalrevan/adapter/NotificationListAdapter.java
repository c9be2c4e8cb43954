/*
 * Fills the shared reward row from a NotificationModel: title, message and creation time, with the
 * delete label on the button. The adapter does not remove the row itself; it only hands the tapped
 * model to the owning FragMyNotification.
 */
package com.jalrevan.adapter;

import android.content.Context;
import android.view.View;

import com.jalrevan.R;
import com.jalrevan.fragment.FragMyNotification;
import com.jalrevan.model.NotificationModel;

import java.util.ArrayList;

/**
 * Notification rows of FragMyNotification; the row's button deletes that notification.
 */
public class NotificationListAdapter extends RewardListAdapter<NotificationModel> {

    private FragMyNotification fragMyNotification;

    public NotificationListAdapter(Context context, ArrayList<NotificationModel> notificationArrayList, FragMyNotification fragMyNotification) {
        super(context, notificationArrayList);
        this.fragMyNotification = fragMyNotification;
    }

    @Override
    void bind(RewardViewHolder holder, final NotificationModel notificationModel) {
        holder.setTexts(notificationModel.getTitle(), notificationModel.getMessage(), notificationModel.getCreatedAt(), R.string.delete_notification);
        // Set again on each bind, so a recycled row deletes the notification it now shows.
        holder.btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragMyNotification.deleteNotification(notificationModel);
            }
        });
    }
}
