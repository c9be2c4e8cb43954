package com.jalrevan.adapter;

import android.content.Context;

import com.jalrevan.R;
import com.jalrevan.model.CategoryModel;

import java.util.ArrayList;

/**
 * Category list of FragHome when the category image feature is on (KEY_IS_CATEGORY_FEATURE_AVAILABLE
 * is 1): each row shows the category image and name. A tap works as in MenuListAdapter.
 */
public class MenuListAdapter2 extends MenuListAdapter {

    public MenuListAdapter2(Context context, ArrayList<CategoryModel> categoryArrayList) {
        super(context, categoryArrayList, R.layout.row_menu_list2);
    }
}
