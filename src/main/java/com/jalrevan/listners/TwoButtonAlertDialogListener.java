/*
 * Declares paired no-argument callbacks, onYesBtnClick and onNoBtnClick, for implementers.
 */
package com.jalrevan.listners;

public interface TwoButtonAlertDialogListener {

    public void onYesBtnClick();
    public void onNoBtnClick();
}
