/*
 * Declares one no-argument callback, onItemClicked, that an implementing class supplies.
 */
package com.jalrevan.listners;

public interface AlertDialogIngredientClickListener {

    public void onItemClicked();
}
