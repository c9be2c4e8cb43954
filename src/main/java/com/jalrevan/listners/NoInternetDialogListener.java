/*
 * Declares two no-argument callbacks, onRetryBtnClick and onCloseBtnClick, for implementers.
 */
package com.jalrevan.listners;

public interface NoInternetDialogListener {
    public void onRetryBtnClick();

    public void onCloseBtnClick();
}
