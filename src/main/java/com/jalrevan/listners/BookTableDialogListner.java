/*
 * Declares yes and no callbacks; the yes callback receives numberOfPeople as a String.
 */
package com.jalrevan.listners;

public interface BookTableDialogListner {

    public void onYesBtnClick(String numberOfPeople);

    public void onNoBtnClick();
}
