package com.jalrevan.helpers;

import android.content.Context;

import com.google.android.material.snackbar.Snackbar;
import com.jalrevan.R;

/**
 * Turns the web service's Message (a status code when RESULT is not "YES") into a text for the
 * user, shown in a snackbar.
 * <p>
 * Codes (the stand-in web service answers the same ones):
 * <pre>
 *   "100"  generic error                 generic_error
 *   "101"  invalid email or password     invalid_login_error
 *   "102"  email already registered      email_already_exist_error
 *   "103"  email not found               email_not_found_error
 *   "no_record_found"  no record found   no_record_found
 *   "105"  wrong PIN                     wrong_pin_error
 *   "106"  reward already used           reward_already_used_error
 *   "107"  cart empty                    cart_empty_error
 * </pre>
 * Any other message is shown as it is; an empty one as generic_error.
 */
public class MessageStatusCode {

    public static void showErrorMessageByStatusCode(String message, Context context) {
        String text;
        String code = message == null ? "" : message.trim();
        switch (code) {
            case "":
            case "100":
                text = context.getString(R.string.generic_error);
                break;
            case "101":
                text = context.getString(R.string.invalid_login_error);
                break;
            case "102":
                text = context.getString(R.string.email_already_exist_error);
                break;
            case "103":
                text = context.getString(R.string.email_not_found_error);
                break;
            case "no_record_found":
                text = context.getString(R.string.no_record_found);
                break;
            case "105":
                text = context.getString(R.string.wrong_pin_error);
                break;
            case "106":
                text = context.getString(R.string.reward_already_used_error);
                break;
            case "107":
                text = context.getString(R.string.cart_empty_error);
                break;
            default:
                text = message;
                break;
        }
        CommonUtils.showSnackbarWithoutView(text, context, Snackbar.LENGTH_LONG);
    }
}
