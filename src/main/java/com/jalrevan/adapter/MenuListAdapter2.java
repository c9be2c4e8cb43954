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
 * Category list of FragHome when the category image feature is on (KEY_IS_CATEGORY_FEATURE_AVAILABLE
 * is 1): each row shows the category image and name. A tap works as in MenuListAdapter.
 */
public class MenuListAdapter2 extends RecyclerView.Adapter<MenuListAdapter2.MenuViewHolder> {

    private Context mContext;
    private ArrayList<CategoryModel> mCategoryArrayList;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public MenuListAdapter2(Context context, ArrayList<CategoryModel> categoryArrayList) {
        this.mContext = context;
        this.mCategoryArrayList = categoryArrayList;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_menu_list2, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        CategoryModel categoryModel = mCategoryArrayList.get(position);
        holder.txtMenuName.setText(categoryModel.getName());
        CommonUtils.loadImageWithGlide(holder.imgMenuCategory, categoryModel.getImage(), mContext);
    }

    @Override
    public int getItemCount() {
        return mCategoryArrayList == null ? 0 : mCategoryArrayList.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout layoutMenuRow;
        private ImageView imgMenuCategory;
        private TextView txtMenuName;

        MenuViewHolder(View itemView) {
            super(itemView);
            layoutMenuRow = (LinearLayout) itemView.findViewById(R.id.layoutMenuRow);
            imgMenuCategory = (ImageView) itemView.findViewById(R.id.imgMenuCategory);
            txtMenuName = (TextView) itemView.findViewById(R.id.txtMenuName);
            txtMenuName.setTypeface(MyAndroidApp.getInstance().getBoldFont());
            layoutMenuRow.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && onRecyclerViewItemClickListener != null) {
                CategoryModel categoryModel = mCategoryArrayList.get(position);
                onRecyclerViewItemClickListener.onItemClicked(position, categoryModel.getManagerId(), categoryModel.getCategoryId());
            }
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClicked(int position, String manageer_id, String category_id);
    }
}
