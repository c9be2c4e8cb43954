/*
 * Declares one no-argument callback, onClickAddItem, for implementers to supply.
 */
package com.jalrevan.listners;

public interface MinimumOrderListner {

    public void onClickAddItem();
}
