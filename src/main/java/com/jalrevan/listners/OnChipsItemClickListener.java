/*
 * Declares one callback receiving an int index plus an ingredientTextItalian String.
 */
package com.jalrevan.listners;

public interface OnChipsItemClickListener {
    public void onItemClicked(int index,String ingredientTextItalian);
}
