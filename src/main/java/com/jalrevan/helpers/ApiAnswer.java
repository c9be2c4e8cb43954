/*
 * Retrofit callback base for calls answering a JsonArrayResponse. send checks connectivity, shows
 * the shared loader and queues the call; onResponse or onFailure then dismisses that loader before
 * anything else. Subclasses implement onData and may override onRefused, calling super for the
 * status-code message.
 */
package com.jalrevan.helpers;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.R;
import com.jalrevan.activity.ActHome;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of an ActHome screen's call: System_Update "2" → maintenance, RESULT "YES" → onData,
 * else onRefused (status code message); failure → default_error.
 */
public abstract class ApiAnswer<T> implements Callback<JsonArrayResponse<T>> {

    /**
     * Must be an ActHome, since onResponse casts it to show the maintenance dialog.
     */
    private final Context mContext;

    public ApiAnswer(Context context) {
        this.mContext = context;
    }

    /** Sends the call behind the loader; offline only no_network_error. */
    public static <T> void send(Context context, Call<JsonArrayResponse<T>> call, ApiAnswer<T> answer) {
        // When offline the call is never queued, so no callback runs and the caller's views stay
        // as they were.
        if (CommonUtils.isConnectingToInternet(context)) {
            CommonUtils.showLoader(context);
            call.enqueue(answer);
        } else {
            CommonUtils.showSnackbarWithoutView(context.getString(R.string.no_network_error), context, Snackbar.LENGTH_LONG);
        }
    }

    public abstract void onData(JsonArrayResponse<T> body);

    public void onRefused(String message) {
        MessageStatusCode.showErrorMessageByStatusCode(message, mContext);
    }

    @Override
    public void onResponse(@NonNull Call<JsonArrayResponse<T>> call, @NonNull Response<JsonArrayResponse<T>> response) {
        CommonUtils.dismissLoader();
        // System_Update is checked before the HTTP code: "2" clears the stored user and shows
        // maintenance, whatever RESULT says.
        if (response.body() != null && response.body().getSystemUpdate().equals("2")) {
            CommonUtils.clearUserDetail(mContext);
            ((ActHome) mContext).showMaintanenceDialog();
        } else if (response.code() == 200) {
            // Compared ignoring case, so "yes" also counts; any other value hands the server's
            // message to onRefused.
            if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                onData(response.body());
            } else {
                onRefused(response.body().getMessage());
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<JsonArrayResponse<T>> call, @NonNull Throwable t) {
        CommonUtils.dismissLoader();
        CommonUtils.showSnackbarWithoutView(mContext.getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
    }
}
