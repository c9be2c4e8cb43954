/*
 * Declares one callback, onCloseBtnClick, taking no arguments and returning nothing.
 */
package com.jalrevan.listners;

public interface AppMaintenanceDialogListener {
    public void onCloseBtnClick();
}
