/*
 * Declares one callback that receives a clicked item's int index.
 */
package com.jalrevan.listners;

public interface OnChipsFormatItemClickListener {
    public void onItemClicked(int index);
}
