package com.jalrevan.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.jalrevan.BuildConfig;
import com.jalrevan.R;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.model.UserModel;

/**
 * Static helpers shared by the screens: network check, loader, snackbar, stored user, keyboard,
 * force update, image loading and styled texts. Every Context passed in is an Activity.
 */
public class CommonUtils {

    /**
     * Letter spacing (in ems) for the "repeat your order" text on the home screen.
     */
    public static float LetterSpacing = 0.1f;

    /**
     * One loader at a time: dismissLoader takes no argument, so the shown loader is kept here.
     */
    private static ProgressDialog mProgressDialog;
    private static Snackbar mLastSnackbar;

    /**
     * The force update dialog, kept so repeated checks do not stack copies of it.
     */
    private static AlertDialog mUpdateDialog;

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows a modal loader. A loader still showing from an earlier call is replaced.
     */
    public static void showLoader(Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dismissLoader();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(context.getString(R.string.dlg_loading));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * Hides the loader if one is showing. Safe to call when none is.
     */
    public static void dismissLoader() {
        if (mProgressDialog != null) {
            try {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The window is already gone with its activity.
                e.printStackTrace();
            }
            mProgressDialog = null;
        }
    }

    /**
     * Shows the message in a Snackbar at the bottom of the activity's content.
     *
     * @param duration a Snackbar duration: LENGTH_LONG (0), LENGTH_SHORT (-1) or LENGTH_INDEFINITE
     *                 (-2). Callers also pass 1 (Toast.LENGTH_LONG); a positive value would be
     *                 read by Snackbar as milliseconds, so it is shown as LENGTH_LONG.
     */
    public static void showSnackbarWithoutView(String message, Context context, int duration) {
        if (duration > 0) {
            duration = Snackbar.LENGTH_LONG;
        }
        View view = null;
        if (context instanceof Activity) {
            view = ((Activity) context).findViewById(android.R.id.content);
        }
        if (view == null) {
            Toast.makeText(context, message, duration == Snackbar.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            return;
        }
        Snackbar snackbar = Snackbar.make(view, message, duration);
        // Held here: Snackbar's manager keeps only a weak reference, so a snackbar waiting behind
        // the one on screen could be collected before it shows.
        mLastSnackbar = snackbar;
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (textView != null) {
            textView.setMaxLines(4);
        }
        snackbar.show();
    }

    /**
     * "12.5" gives "12.50 €"; text that is not a number is shown as it is, null as "".
     */
    public static String formatPrice(Context context, String price) {
        if (price == null) {
            return "";
        }
        try {
            return String.format("%.2f", Float.parseFloat(price)) + " " + context.getString(R.string.euro);
        } catch (NumberFormatException e) {
            return price;
        }
    }

    public static void showSnackbarWithoutView(String message, Context context) {
        showSnackbarWithoutView(message, context, Snackbar.LENGTH_LONG);
    }

    /**
     * Removes the stored user (System_Update "2"); the caller shows the maintenance dialog.
     */
    public static void clearUserDetail(Context context) {
        PreferenceConnector.writeString(context, "KEY_USER_ID", "");
        PreferenceConnector.writeString(context, "KEY_USER_FIRST_NAME", "");
        PreferenceConnector.writeString(context, "KEY_USER_LAST_NAME", "");
        PreferenceConnector.writeString(context, "KEY_USER_EMAIL", "");
        PreferenceConnector.writeString(context, "KEY_USER_PHONE", "");
        PreferenceConnector.writeBoolean(context, "KEY_IS_LOGIN", false);
    }

    /**
     * Stores the user as the logged-in one. KEY_IS_LOGIN is left to the caller.
     */
    public static void setUserDetail(Context context, UserModel userModel) {
        PreferenceConnector.writeString(context, "KEY_USER_ID", userModel.getUserId());
        PreferenceConnector.writeString(context, "KEY_USER_FIRST_NAME", userModel.getFirstName());
        PreferenceConnector.writeString(context, "KEY_USER_LAST_NAME", userModel.getLastName());
        PreferenceConnector.writeString(context, "KEY_USER_EMAIL", userModel.getEmail());
        PreferenceConnector.writeString(context, "KEY_USER_PHONE", userModel.getPhone());
    }

    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Shows a dialog that sends the user to the store when the server's version is newer than
     * this build (e.g. "2.4" against "2.3"). An empty or non-numeric version shows nothing.
     */
    public static void forceUpdate(String version, Context context) {
        if (version == null || compareVersions(version.trim(), BuildConfig.VERSION_NAME) <= 0) {
            return;
        }
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.update_dialog_title));
        builder.setMessage(context.getString(R.string.update_dialog_message));
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.update_dialog_button), null);
        mUpdateDialog = builder.create();
        mUpdateDialog.show();
        // Set after show so the button does not close the dialog: the update is required.
        mUpdateDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID)));
                }
            }
        });
    }

    /**
     * Compares dotted numeric versions part by part ("2.10" is newer than "2.9"; "3" equals
     * "3.0"). Returns 0 when either is empty or not numeric, so no update is asked for.
     */
    private static int compareVersions(String first, String second) {
        if (first.isEmpty() || second == null || second.isEmpty()) {
            return 0;
        }
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.trim().split("\\.");
        try {
            for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
                int firstPart = i < firstParts.length ? Integer.parseInt(firstParts[i].trim()) : 0;
                int secondPart = i < secondParts.length ? Integer.parseInt(secondParts[i].trim()) : 0;
                if (firstPart != secondPart) {
                    return firstPart < secondPart ? -1 : 1;
                }
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return 0;
    }

    public static String gettingString(int resId) {
        return MyAndroidApp.getInstance().getString(resId);
    }

    public static void loadImageWithGlide(ImageView imageView, String url, Context context) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.img_placeholder)
                .error(R.drawable.img_placeholder)
                .into(imageView);
    }

    /**
     * Sets "title hint", with the hint smaller and grey, e.g. "Extra ingredients (optional)".
     */
    public static void setProductText(Context context, TextView textView, String title, String hint) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(title);
        builder.append(" ");
        int start = builder.length();
        builder.append(hint);
        builder.setSpan(new RelativeSizeSpan(0.8f), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.GRAY), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Sets "text link", with the link part bold, underlined and in the link colour. The click is
     * handled on the whole TextView by the caller.
     */
    public static void setSpannableText(Context context, TextView textView, String text, String link) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        builder.append(" ");
        int start = builder.length();
        builder.append(link);
        builder.setSpan(new UnderlineSpan(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int linkColor = textView.getLinkTextColors() != null
                ? textView.getLinkTextColors().getDefaultColor()
                : ContextCompat.getColor(context, R.color.colorPrimary);
        builder.setSpan(new ForegroundColorSpan(linkColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }
}
