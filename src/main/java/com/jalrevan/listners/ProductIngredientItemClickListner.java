/*
 * Declares one callback that receives a clicked item's int index.
 */
package com.jalrevan.listners;

public interface ProductIngredientItemClickListner {
    public void onItemClicked(int index);
}
