/*
 * Shows each product format as a chip with name and formatted price, and keeps one selected chip
 * in selectedIndex. Binding reads selectedIndex for each row; the holder's click handler writes
 * it, rebinds every row and then reports only the position, so the caller looks the format up in
 * its own list. The adapter holds the caller's list reference, so that list and its indexes must
 * stay in step with what is shown.
 */
package com.jalrevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.R;
import com.jalrevan.helpers.CommonUtils;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.listners.OnChipsFormatItemClickListener;
import com.jalrevan.model.ProductFormatList;

import java.util.ArrayList;

/**
 * Horizontal format chips of the product detail (name and price). The chip at selectedIndex is
 * shown selected (-1 = none); a tap moves the selection there and passes the position on. The
 * caller updates the formats' isSet/isAssign itself.
 */
public class ChipsFormatAdapter extends RecyclerView.Adapter<ChipsFormatAdapter.ChipsViewHolder> {

    private Context mContext;
    private ArrayList<ProductFormatList> mFormatArrayList;
    /**
     * Position of the selected format; -1 or any index past the end selects no chip.
     */
    private int selectedIndex;
    /**
     * May stay null; a tap then only moves the selection.
     */
    private OnChipsFormatItemClickListener onChipsItemClickListener;

    public ChipsFormatAdapter(Context context, ArrayList<ProductFormatList> formatArrayList, int selectedIndex) {
        this.mContext = context;
        this.mFormatArrayList = formatArrayList;
        this.selectedIndex = selectedIndex;
    }

    public void setOnChipsItemClickListener(OnChipsFormatItemClickListener onChipsItemClickListener) {
        this.onChipsItemClickListener = onChipsItemClickListener;
    }

    @NonNull
    @Override
    public ChipsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_chips_format, parent, false);
        return new ChipsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChipsViewHolder holder, int position) {
        ProductFormatList format = mFormatArrayList.get(position);
        holder.txtChipFormatName.setText(format.getName());
        // The price goes through CommonUtils.formatPrice with the context, so the shown text
        // follows that helper rather than the raw value.
        holder.txtChipFormatPrice.setText(CommonUtils.formatPrice(mContext, format.getPrice()));
        // Setting the state on the row also selects its two texts (duplicateParentState).
        holder.layoutChipFormat.setSelected(position == selectedIndex);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding before the formats are loaded shows nothing
        // rather than throwing.
        return mFormatArrayList == null ? 0 : mFormatArrayList.size();
    }

    public class ChipsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout layoutChipFormat;
        private TextView txtChipFormatName, txtChipFormatPrice;

        ChipsViewHolder(View itemView) {
            super(itemView);
            layoutChipFormat = itemView.findViewById(R.id.layoutChipFormat);
            txtChipFormatName = itemView.findViewById(R.id.txtChipFormatName);
            txtChipFormatPrice = itemView.findViewById(R.id.txtChipFormatPrice);
            txtChipFormatName.setTypeface(MyAndroidApp.getInstance().getMediumFont());
            txtChipFormatPrice.setTypeface(MyAndroidApp.getInstance().getRobotoRegularFont());
            // The listener sits on the whole row layout, not on the two texts, so a tap anywhere
            // on the chip selects it.
            layoutChipFormat.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A row being removed or awaiting layout reports NO_POSITION; returning avoids get(-1)
            // and a false callback.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            selectedIndex = position;
            // Rebinding all rows clears the old chip: from selectedIndex 0, a tap on row 1 sets 1,
            // so row 0 turns plain and row 1 selected.
            notifyDataSetChanged();
            if (onChipsItemClickListener != null) {
                // Only the position is passed, so the caller must index the same list it gave the
                // constructor to find the format.
                onChipsItemClickListener.onItemClicked(position);
            }
        }
    }
}
