/*
 * Declares one no-argument callback, onClickCancelOrderApi, that implementers must provide.
 */
package com.jalrevan.listners;

public interface CancelOrderListner {

    public void onClickCancelOrderApi();
}
