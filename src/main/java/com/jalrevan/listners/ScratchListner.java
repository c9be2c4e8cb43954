/*
 * Declares one no-argument callback, onClickScratchHistoryApi, for implementers to supply.
 */
package com.jalrevan.listners;

public interface ScratchListner {

    public void onClickScratchHistoryApi();
}
