/*
 * Books a table at the store in MyAndroidApp.managerId for the user ID kept in preferences. The
 * booking-slot call fills two lists: booking entries with per-date slots, and calendar dates.
 * showDates turns them into a row of date chips and a row of slot chips for the chosen date.
 * strDate and strTime hold the current choice. A date tap redraws both rows, and a slot tap opens
 * a dialog asking for the number of people. The booking call sends the date and time held when it
 * starts, then reloads the slots on success. Every server answer goes through isAnswerOk.
 */
package com.jalrevan.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.api.ApiClient;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.CommonUtils;
import com.jalrevan.helpers.MessageStatusCode;
import com.jalrevan.helpers.PreferenceConnector;
import com.jalrevan.listners.BookTableDialogListner;
import com.jalrevan.model.BookingHourDetailModel;
import com.jalrevan.model.CalendarDate;
import com.jalrevan.model.DateAndSlot;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Table booking for a logged-in user: the store's booking days and free time slots; a slot asks
 * the number of people and books it.
 */
public class FragBookTable extends Fragment implements BookTableDialogListner {

    /**
     * Inflated once and reused, so chips built earlier are still there when the fragment returns
     * from the back stack.
     */
    private View rootView;
    private boolean mAlreadyLoaded;
    private Context mContext;
    private LinearLayout layoutBookingDates, layoutBookingSlots;
    /**
     * Each entry has a type and per-date slot lists; a reload replaces the whole list.
     */
    private List<BookingHourDetailModel> mBookingList = new ArrayList<>();
    /**
     * Becomes an empty list when the response carries no calendar dates, so showDates can always
     * loop over it.
     */
    private List<CalendarDate> mDateList = new ArrayList<>();
    /**
     * strDate is the chosen day's key, matched against both CalendarDate.getDate and
     * DateAndSlot.getDate. strTime is the slot picked for the dialog, and declining clears it.
     */
    private String strDate = "", strTime = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_book_table, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            layoutBookingDates = rootView.findViewById(R.id.layoutBookingDates);
            layoutBookingSlots = rootView.findViewById(R.id.layoutBookingSlots);
            // Slots are loaded only on first attach; after that, the lists and chips from the last
            // load stay.
            callGetBookingSlotsApi();
        }
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(this, getResources().getString(R.string.book_a_table));
        }
    }

    /**
     * One chip per booking day; the chosen day's slots below it.
     */
    private void showDates() {
        // Both rows are cleared and rebuilt on every call, so a date tap only needs to change
        // strDate and call this again, with no server call.
        layoutBookingDates.removeAllViews();
        for (final CalendarDate calendarDate : mDateList) {
            TextView chip = addChip(layoutBookingDates, calendarDate.getDateItilian());
            // Each chip whose date equals strDate is marked selected; if strDate matches no date,
            // no chip is.
            chip.setSelected(calendarDate.getDate().equals(strDate));
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    strDate = calendarDate.getDate();
                    showDates();
                }
            });
        }
        layoutBookingSlots.removeAllViews();
        for (BookingHourDetailModel model : mBookingList) {
            for (DateAndSlot dateAndSlot : model.getDateAndSlot()) {
                // Slots are gathered from every booking entry that has the chosen date. For
                // example, slot "19:00" in an entry of type "X" becomes the chip "19:00 (X)".
                if (!dateAndSlot.getDate().equals(strDate)) {
                    continue;
                }
                for (final String slot : dateAndSlot.getSlots()) {
                    addChip(layoutBookingSlots, slot + " (" + model.getType() + ")").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Set before the dialog opens, so the dialog title and a later booking
                            // both use this slot.
                            strTime = slot;
                            showBookTableDialog();
                        }
                    });
                }
            }
        }
    }

    /**
     * Inflates one row_chips TextView into parent with an 8-pixel margin on each side (setMargins
     * takes pixels). It returns the chip so callers can set its selected state and click handler.
     */
    private TextView addChip(LinearLayout parent, String text) {
        TextView chip = (TextView) LayoutInflater.from(mContext).inflate(R.layout.row_chips, parent, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(8, 8, 8, 8);
        chip.setText(text);
        chip.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        parent.addView(chip, params);
        return chip;
    }

    private void showBookTableDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialogTheme);
        // The platform requires requestWindowFeature to be called before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_book_table);
        ((TextView) dialog.findViewById(R.id.txtBookTableTitle)).setText(getString(R.string.book_table_dialog_title, strDate, strTime));
        final EditText edtNumberOfPeople = dialog.findViewById(R.id.edtNumberOfPeople);
        dialog.findViewById(R.id.btnBookTableNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onNoBtnClick();
            }
        });
        dialog.findViewById(R.id.btnBookTableYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the input is checked, so after a blank count the user
                // must tap the slot again.
                dialog.dismiss();
                onYesBtnClick(edtNumberOfPeople.getText().toString());
            }
        });
        dialog.show();
    }

    @Override
    public void onYesBtnClick(String numberOfPeople) {
        // The only check is that the count is not blank; it is sent trimmed as text, so " 4 " goes
        // as "4".
        if (numberOfPeople.trim().isEmpty()) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.require_number_of_people_error), mContext, Snackbar.LENGTH_LONG);
        } else if (CommonUtils.isConnectingToInternet(mContext)) {
            callBookTableApi(numberOfPeople.trim());
        } else {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public void onNoBtnClick() {
        // Only the slot is cleared; the chosen date stays selected.
        strTime = "";
    }

    private void callGetBookingSlotsApi() {
        // With no network nothing is requested, and the rows keep their old content, which is
        // empty on first open.
        if (!CommonUtils.isConnectingToInternet(mContext)) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.no_network_error), mContext, Snackbar.LENGTH_LONG);
            return;
        }
        // The loader is dismissed in both callbacks, whatever the outcome.
        CommonUtils.showLoader(mContext);
        ApiClient.getClient().getBookingSlots(MyAndroidApp.getInstance().managerId,
                PreferenceConnector.readString(mContext, "KEY_USER_ID", ""))
                .enqueue(new Callback<JsonArrayResponse<BookingHourDetailModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<BookingHourDetailModel>> call, Response<JsonArrayResponse<BookingHourDetailModel>> response) {
                CommonUtils.dismissLoader();
                if (!isAnswerOk(response.body())) {
                    return;
                }
                mBookingList = response.body().getData();
                mDateList = response.body().getCalendarDates() == null ? new ArrayList<CalendarDate>() : response.body().getCalendarDates();
                // Keeps the chosen day if the reloaded dates still include it, otherwise picks the
                // first date. On first load strDate is "", so the first date is chosen. With no
                // dates, strDate is unchanged and both rows end up empty.
                boolean listed = false;
                for (CalendarDate calendarDate : mDateList) {
                    listed |= calendarDate.getDate().equals(strDate);
                }
                if (!listed && !mDateList.isEmpty()) {
                    strDate = mDateList.get(0).getDate();
                }
                showDates();
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<BookingHourDetailModel>> call, Throwable t) {
                CommonUtils.dismissLoader();
                CommonUtils.showSnackbarWithoutView(getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
            }
        });
    }

    private void callBookTableApi(String numberOfPeople) {
        CommonUtils.showLoader(mContext);
        // Copies the date and time at send time, so the success message names the slot that was
        // booked even if the fields change while the call runs.
        final String date = strDate, time = strTime;
        ApiClient.getClient().bookTable(MyAndroidApp.getInstance().managerId,
                PreferenceConnector.readString(mContext, "KEY_USER_ID", ""), date, time, numberOfPeople)
                .enqueue(new Callback<JsonArrayResponse>() {
            @Override
            public void onResponse(Call<JsonArrayResponse> call, Response<JsonArrayResponse> response) {
                CommonUtils.dismissLoader();
                if (isAnswerOk(response.body())) {
                    CommonUtils.showSnackbarWithoutView(getString(R.string.booking_success_message, date, time), mContext, Snackbar.LENGTH_LONG);
                    // A successful booking reloads the slots, which redraws both rows from the
                    // server's new answer.
                    callGetBookingSlotsApi();
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse> call, Throwable t) {
                CommonUtils.dismissLoader();
                CommonUtils.showSnackbarWithoutView(getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
            }
        });
    }

    /**
     * RESULT "YES"; otherwise shows maintenance (System_Update "2") or the status message.
     */
    private boolean isAnswerOk(JsonArrayResponse body) {
        // Retrofit gives a null body for non-2xx responses and for empty bodies; both get the
        // generic error.
        if (body == null) {
            CommonUtils.showSnackbarWithoutView(getString(R.string.default_error), mContext, Snackbar.LENGTH_LONG);
        } else if ("2".equals(body.getSystemUpdate())) {
            CommonUtils.clearUserDetail(mContext);
            ((ActHome) mContext).showMaintanenceDialog();
        } else if (body.getRESULT().equalsIgnoreCase("YES")) {
            return true;
        } else {
            MessageStatusCode.showErrorMessageByStatusCode(body.getMessage(), mContext);
        }
        // Every branch except success ends here, so callers act only on true and leave messages to
        // this method.
        return false;
    }
}
