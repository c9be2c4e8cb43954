/*
 * Builds the app's dialogs. The custom ones go through createDialog, which makes them
 * non-cancellable, and through setTexts, which fills the title and message with the app fonts, so
 * their buttons are the only way out. Only the no-internet dialog is kept in a static field, so
 * showNoInternetDialog and dismissNoInternetDialog work as a pair. The two instance methods share
 * mDialog, which their button handlers close. The choice dialogs edit the caller's model lists in
 * place and then call FragProductDetail.updateTotalPrice.
 */
package com.jalrevan.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.fragment.FragHome;
import com.jalrevan.fragment.FragProductDetail;
import com.jalrevan.listners.AppMaintenanceDialogListener;
import com.jalrevan.listners.NoInternetDialogListener;
import com.jalrevan.listners.TwoButtonAlertDialogListener;
import com.jalrevan.model.ProductCrustList;
import com.jalrevan.model.ProductIngredientList;

import java.util.ArrayList;

/**
 * The app's dialogs. The static ones are shown from activities and fragments; the two instance
 * ones belong to the payment page (FragPaypal).
 */
public class AppDialogHelper {

    /**
     * Kept so Retry can close it through dismissNoInternetDialog, and so repeated connectivity
     * broadcasts do not stack copies of it.
     */
    private static Dialog mNoInternetDialog;

    /**
     * Set by each instance show method and read by that dialog's button handlers when they are
     * clicked.
     */
    private Dialog mDialog;

    public AppDialogHelper() {
    }

    /**
     * Warns that the build points at the demo web service. OK only closes.
     */
    public static void showUrlDialog(Context context) {
        // Uses the platform AlertDialog with its default settings, so unlike the custom dialogs it
        // can also be closed with back or an outside touch.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.url_dialog_title))
                .setMessage(context.getString(R.string.url_dialog_message))
                .setPositiveButton(context.getString(R.string.dlg_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Maintenance message with a single Close button. The dialog can't be cancelled; Close
     * dismisses it and calls the listener.
     */
    public static void showAppInMaintenanceDialog(Context context, final AppMaintenanceDialogListener listener) {
        // A finishing activity gets nothing shown, and the listener is never called.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Non-cancellable through createDialog, so Close is the only way the listener hears back.
        final Dialog dialog = createDialog(context, R.layout.dialog_one_button);
        setTexts(dialog, R.id.dialogOneBtnTitle, context.getString(R.string.maintenance_title),
                R.id.dialogOneBtnMessage, context.getString(R.string.maintenance_message));
        Button btnClose = dialog.findViewById(R.id.btnDialogOneBtn);
        btnClose.setText(context.getString(R.string.dlg_close));
        btnClose.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so a listener that navigates away does not
                // leave the dialog on screen.
                dialog.dismiss();
                listener.onCloseBtnClick();
            }
        });
        dialog.show();
    }

    /**
     * No-connection message with Close and Retry. Retry leaves the dialog open: the listener
     * closes it with dismissNoInternetDialog once a connection is back.
     */
    public static void showNoInternetDialog(Context context, final NoInternetDialogListener listener) {
        // While one copy is up, further calls return here and their listeners are dropped; the
        // shown dialog keeps the first listener.
        if (mNoInternetDialog != null && mNoInternetDialog.isShowing()) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final Dialog dialog = createDialog(context, R.layout.dialog_two_button);
        setTexts(dialog, R.id.dialogTwoBtnTitle, context.getString(R.string.no_internet_title),
                R.id.dialogTwoBtnMessage, context.getString(R.string.no_internet_message));
        Button btnClose = dialog.findViewById(R.id.btnDialogTwoBtnNo);
        Button btnRetry = dialog.findViewById(R.id.btnDialogTwoBtnYes);
        btnClose.setText(context.getString(R.string.dlg_close));
        btnRetry.setText(context.getString(R.string.dlg_retry));
        btnClose.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        btnRetry.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the static field rather than the local dialog, so the field is
                // cleared too and a later call can show a new copy.
                dismissNoInternetDialog();
                listener.onCloseBtnClick();
            }
        });
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up; until the listener calls dismissNoInternetDialog, the field
                // keeps it and further show calls return early.
                listener.onRetryBtnClick();
            }
        });
        // Stored before show so that the guard above covers this copy as soon as it exists.
        mNoInternetDialog = dialog;
        dialog.show();
    }

    public static void dismissNoInternetDialog() {
        if (mNoInternetDialog != null) {
            // Dismissing a dialog whose window went with its activity can throw
            // IllegalArgumentException; it is logged, and the field is still cleared below.
            try {
                if (mNoInternetDialog.isShowing()) {
                    mNoInternetDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The window is already gone with its activity.
                e.printStackTrace();
            }
            // Cleared in every case, so a stale dialog never blocks the next showNoInternetDialog.
            mNoInternetDialog = null;
        }
    }

    /**
     * Title, message and two buttons. Either button dismisses the dialog before calling the
     * listener.
     */
    public static void showDialogWithTwoButton(Context context, String title, String message, String strNo,
                                               String strYes, final TwoButtonAlertDialogListener listener) {
        final Dialog dialog = createDialog(context, R.layout.dialog_two_button);
        setTexts(dialog, R.id.dialogTwoBtnTitle, title, R.id.dialogTwoBtnMessage, message);
        Button btnNo = dialog.findViewById(R.id.btnDialogTwoBtnNo);
        Button btnYes = dialog.findViewById(R.id.btnDialogTwoBtnYes);
        btnNo.setText(strNo);
        btnYes.setText(strYes);
        btnNo.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        btnYes.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        // strNo labels the button whose click calls onNoBtnClick, and strYes the one that calls
        // onYesBtnClick; each dismisses the dialog first.
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onNoBtnClick();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onYesBtnClick();
            }
        });
        dialog.show();
    }

    /**
     * One crust out of the list. OK marks the chosen one set/assigned ("1") and all others "0"
     * on the fragment's own models, then lets the fragment recompute its price. Cancel changes
     * nothing.
     */
    public static void showAlertDialogForCrust(Context context, final ArrayList<ProductCrustList> crustList,
                                               String title, final FragProductDetail fragment) {
        // Labels come from getItemLabel; for example, "Thin" with price "1.5" becomes "Thin
        // +1.50" followed by the euro string.
        String[] items = new String[crustList.size()];
        // -1 means no crust starts checked; if several have isSet "1", the last of them wins.
        int checkedItem = -1;
        for (int i = 0; i < crustList.size(); i++) {
            items[i] = getItemLabel(context, crustList.get(i).getName(), crustList.get(i).getPrice());
            if ("1".equals(crustList.get(i).getIsSet())) {
                checkedItem = i;
            }
        }
        // A one-element array, because the anonymous click listener can change its content but not
        // a captured local int.
        final int[] selected = {checkedItem};

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only records the tap; nothing is written to the models until OK.
                        selected[0] = which;
                    }
                })
                .setPositiveButton(context.getString(R.string.dlg_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If no crust was ever chosen, selected stays -1, and OK writes nothing
                        // but still recomputes the price.
                        if (selected[0] >= 0) {
                            for (int i = 0; i < crustList.size(); i++) {
                                // For example, three crusts with selected 1 get flags "0", "1",
                                // "0"; isSet and isAssign always receive the same value.
                                String value = i == selected[0] ? "1" : "0";
                                crustList.get(i).setIsSet(value);
                                crustList.get(i).setIsAssign(value);
                            }
                        }
                        dialog.dismiss();
                        fragment.updateTotalPrice();
                    }
                })
                .setNegativeButton(context.getString(R.string.dlg_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Any number of extra ingredients. OK writes each one's set/assigned flag ("1"/"0") on the
     * fragment's own models, then lets the fragment recompute its price. Cancel changes nothing.
     */
    public static void showAlertDialogForIngredient(Context context, final ArrayList<ProductIngredientList> ingredientList,
                                                    String title, final FragProductDetail fragment) {
        String[] items = new String[ingredientList.size()];
        // Starts from each ingredient's isSet "1" and is updated by the listener below.
        final boolean[] checkedItems = new boolean[ingredientList.size()];
        for (int i = 0; i < ingredientList.size(); i++) {
            items[i] = getItemLabel(context, ingredientList.get(i).getName(), ingredientList.get(i).getPrice());
            checkedItems[i] = "1".equals(ingredientList.get(i).getIsSet());
        }

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // A tap changes only the local array, so the models keep their old flags
                        // if Cancel is pressed.
                        checkedItems[which] = isChecked;
                    }
                })
                .setPositiveButton(context.getString(R.string.dlg_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every ingredient is rewritten, checked ones to "1" and the rest to "0";
                        // for example, a check on only the first of two gives "1", "0".
                        for (int i = 0; i < ingredientList.size(); i++) {
                            String value = checkedItems[i] ? "1" : "0";
                            ingredientList.get(i).setIsSet(value);
                            ingredientList.get(i).setIsAssign(value);
                        }
                        dialog.dismiss();
                        fragment.updateTotalPrice();
                    }
                })
                .setNegativeButton(context.getString(R.string.dlg_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Back on the payment page: Yes leaves it for a fresh home screen, No stays.
     */
    public void showDialogWithDoubleButton(final Context context) {
        // Replaces mDialog; the handlers below read the field when clicked, so they close
        // whichever dialog this helper showed last.
        mDialog = createDialog(context, R.layout.dialog_two_button);
        setTexts(mDialog, R.id.dialogTwoBtnTitle, context.getString(R.string.paypal),
                R.id.dialogTwoBtnMessage, context.getString(R.string.leave_payment_message));
        Button btnNo = mDialog.findViewById(R.id.btnDialogTwoBtnNo);
        Button btnYes = mDialog.findViewById(R.id.btnDialogTwoBtnYes);
        btnNo.setText(context.getString(R.string.dlg_no));
        btnYes.setText(context.getString(R.string.dlg_yes));
        btnNo.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        btnYes.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before switching, so the dialog does not stay over the new FragHome;
                // the context must be ActHome for the cast.
                mDialog.dismiss();
                ((ActHome) context).switchContent(new FragHome(), "FragHome", false);
            }
        });
        mDialog.show();
    }

    /**
     * The payment failed; OK only closes the message.
     */
    public void showDialogWithSingleButton(Context context) {
        // Same one-button layout as the maintenance dialog, but OK calls no listener and the page
        // behind stays as it was.
        mDialog = createDialog(context, R.layout.dialog_one_button);
        setTexts(mDialog, R.id.dialogOneBtnTitle, context.getString(R.string.payment_failed_title),
                R.id.dialogOneBtnMessage, context.getString(R.string.payment_failed_message));
        Button btnOk = mDialog.findViewById(R.id.btnDialogOneBtn);
        btnOk.setText(context.getString(R.string.dlg_ok));
        btnOk.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * A dialog in CustomDialogTheme with the given layout, closed only by its buttons.
     */
    private static Dialog createDialog(Context context, int layoutId) {
        // FEATURE_NO_TITLE has to be requested before setContentView, otherwise the platform
        // throws.
        Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        // Neither back nor an outside touch closes these dialogs, so every way out goes through a
        // button handler.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private static void setTexts(Dialog dialog, int titleId, String title, int messageId, String message) {
        // Both ids must exist in the layout given to createDialog; the title gets the bold font
        // and the message the regular one.
        TextView txtTitle = dialog.findViewById(titleId);
        TextView txtMessage = dialog.findViewById(messageId);
        txtTitle.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        txtMessage.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
        txtTitle.setText(title);
        txtMessage.setText(message);
    }

    /**
     * "Name  +1.50 €"; a price that is not a number is shown as it came.
     */
    private static String getItemLabel(Context context, String name, String price) {
        String strPrice;
        try {
            // Two decimals in the default locale; for example, "2" gives "2.00".
            strPrice = String.format("%.02f", Float.parseFloat(price));
        } catch (NumberFormatException | NullPointerException e) {
            // Float.parseFloat throws NullPointerException on null and NumberFormatException on
            // other text; null gives an empty price, as in "Name  +" followed by the euro string,
            // while text such as "free" is kept as it is.
            strPrice = price == null ? "" : price;
        }
        return name + "  +" + strPrice + " " + context.getString(R.string.euro);
    }
}
