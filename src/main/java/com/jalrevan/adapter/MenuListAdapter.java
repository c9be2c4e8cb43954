/*
 * Binds CategoryModel rows into a layout chosen at construction, so one adapter and one holder
 * serve both the text-only row and the image row. Binding sets the name and, only if the inflated
 * row has an image view, loads the category image with Glide through CommonUtils. A tap reads the
 * holder's current position, looks the category up in the shared list and passes its manager id
 * and category id to the listener set by setOnRecyclerViewItemClickListener.
 */
package com.jalrevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.R;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.CommonUtils;
import com.jalrevan.model.CategoryModel;

import java.util.ArrayList;

/**
 * Category list of FragHome: one text row per category (MenuListAdapter2: image and name). A tap
 * hands the category's manager id and category id to the listener.
 */
public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.MenuViewHolder> {

    private Context mContext;
    private ArrayList<CategoryModel> mCategoryArrayList;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    /**
     * Layout inflated for every row; it must contain layoutMenuRow and txtMenuName, since the
     * holder calls methods on both without a null check.
     */
    private int mRowLayout;

    public MenuListAdapter(Context context, ArrayList<CategoryModel> categoryArrayList) {
        this(context, categoryArrayList, R.layout.row_menu_list);
    }

    /**
     * Protected so a subclass can supply its own row layout while reusing binding and click
     * handling.
     */
    protected MenuListAdapter(Context context, ArrayList<CategoryModel> categoryArrayList, int rowLayout) {
        this.mContext = context;
        this.mCategoryArrayList = categoryArrayList;
        this.mRowLayout = rowLayout;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mRowLayout, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        CategoryModel categoryModel = mCategoryArrayList.get(position);
        holder.txtMenuName.setText(categoryModel.getName());
        // findViewById gives null when the layout has no imgMenuCategory, which is how a text-only
        // layout skips image loading.
        if (holder.imgMenuCategory != null) {
            CommonUtils.loadImageWithGlide(holder.imgMenuCategory, categoryModel.getImage(), mContext);
        }
    }

    @Override
    public int getItemCount() {
        // A null list means no rows, so the adapter can be attached before the categories load.
        return mCategoryArrayList == null ? 0 : mCategoryArrayList.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout layoutMenuRow;
        private TextView txtMenuName;
        private ImageView imgMenuCategory;

        MenuViewHolder(View itemView) {
            super(itemView);
            layoutMenuRow = itemView.findViewById(R.id.layoutMenuRow);
            txtMenuName = itemView.findViewById(R.id.txtMenuName);
            imgMenuCategory = itemView.findViewById(R.id.imgMenuCategory);
            txtMenuName.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            layoutMenuRow.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so rows bound before a change still report the
            // category they show now.
            int position = getAdapterPosition();
            // Taps are dropped when no listener is set or the row has no position, as while it is
            // being removed.
            if (position != RecyclerView.NO_POSITION && onRecyclerViewItemClickListener != null) {
                CategoryModel categoryModel = mCategoryArrayList.get(position);
                onRecyclerViewItemClickListener.onItemClicked(position, categoryModel.getManagerId(), categoryModel.getCategoryId());
            }
        }
    }

    /**
     * Callback for category taps: adapter position, then the category's manager id and category id
     * as strings.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClicked(int position, String manageer_id, String category_id);
    }
}
