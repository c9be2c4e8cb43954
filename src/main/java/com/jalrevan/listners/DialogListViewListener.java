/*
 * Declares one callback that receives the selected item's int position.
 */
package com.jalrevan.listners;

public interface DialogListViewListener {
    public void onSelectItem(int position);
}
