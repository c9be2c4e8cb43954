/*
 * Renders one chip per CategoryModel and keeps a single-choice selection in selectedIndex, which
 * is the adapter's only changing state besides the list. onBindViewHolder reads selectedIndex for
 * every row, and the holder's click handler writes it, rebinds every row, then tells the listener.
 * The adapter keeps the caller's list reference, so the caller must notify it after changing that
 * list.
 */
package com.jalrevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.R;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.listners.OnChipsItemClickListener;
import com.jalrevan.model.CategoryModel;

import java.util.ArrayList;

/**
 * Horizontal category chips above the product list. The chip at selectedIndex is shown selected
 * (-1 = none); a tap moves the selection there and passes the position and the category id on.
 */
public class ChipsAdapter extends RecyclerView.Adapter<ChipsAdapter.ChipsViewHolder> {

    private Context mContext;
    private ArrayList<CategoryModel> mCategoryArrayList;
    /**
     * Index of the selected chip; any value outside 0..size-1, such as -1, matches no position and
     * leaves every chip unselected.
     */
    private int selectedIndex;
    /**
     * Optional; while null, a tap still moves the selection but reports nothing.
     */
    private OnChipsItemClickListener onChipsItemClickListener;

    public ChipsAdapter(Context context, ArrayList<CategoryModel> categoryArrayList, int selectedIndex) {
        this.mContext = context;
        this.mCategoryArrayList = categoryArrayList;
        this.selectedIndex = selectedIndex;
    }

    public void setOnChipsItemClickListener(OnChipsItemClickListener onChipsItemClickListener) {
        this.onChipsItemClickListener = onChipsItemClickListener;
    }

    @NonNull
    @Override
    public ChipsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_chips, parent, false);
        return new ChipsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChipsViewHolder holder, int position) {
        holder.txtChipName.setText(mCategoryArrayList.get(position).getName());
        // Background and text colour follow the selected state (chip_bg, chip_text_color).
        holder.txtChipName.setSelected(position == selectedIndex);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing, so the adapter may be attached before
        // the categories arrive.
        return mCategoryArrayList == null ? 0 : mCategoryArrayList.size();
    }

    public class ChipsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtChipName;

        ChipsViewHolder(View itemView) {
            super(itemView);
            txtChipName = itemView.findViewById(R.id.txtChipName);
            txtChipName.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtChipName.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION comes back while the row is being removed or after a data change not yet
            // laid out; going on would index the list at -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            selectedIndex = position;
            // The whole list is rebound because two rows change: with selectedIndex 2, a tap on
            // row 4 sets it to 4, and rebinding clears row 2 and marks row 4.
            notifyDataSetChanged();
            if (onChipsItemClickListener != null) {
                // The listener runs after the selection has moved, so it sees the new chip already
                // selected; the category id is read from the list at the tap-time position.
                onChipsItemClickListener.onItemClicked(position, mCategoryArrayList.get(position).getCategoryId());
            }
        }
    }
}
