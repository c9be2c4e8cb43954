/*
 * Supplies AdapterView cells for the PIN pad from a list of key labels. getView reuses convertView
 * when given, then resets typeface, text, background and click listener on every call, because a
 * recycled cell may last have been a different kind of key. Each key's listener captures its own
 * label and calls back into FragPassword, which keeps the entered digits.
 */
package com.jalrevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrevan.R;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.fragment.FragPassword;

import java.util.ArrayList;

/**
 * Keypad of FragPassword: one cell per label ("0".."9", "x" = delete, "" = the blank gap). A tap
 * hands the label to FragPassword.setPassword; the blank cell does nothing.
 */
public class PasswordAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> mLabelArrayList;
    private FragPassword fragPassword;

    public PasswordAdapter(Context context, ArrayList<String> labelArrayList, FragPassword fragPassword) {
        this.mContext = context;
        this.mLabelArrayList = labelArrayList;
        this.fragPassword = fragPassword;
    }

    @Override
    public int getCount() {
        // A null label list shows an empty keypad.
        return mLabelArrayList == null ? 0 : mLabelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mLabelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since labels carry no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when the AdapterView offers no view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_password, parent, false);
        }
        TextView txtPasswordKey = convertView.findViewById(R.id.txtPasswordKey);
        txtPasswordKey.setTypeface(MyAndroidApp.getInstance().getMediumFont());
        final String label = mLabelArrayList.get(position);
        txtPasswordKey.setText(label);

        if (label.equals("")) {
            // The gap cell is neither drawn as a key nor clickable.
            txtPasswordKey.setBackground(null);
            txtPasswordKey.setOnClickListener(null);
            txtPasswordKey.setClickable(false);
        } else {
            // A recycled cell may come from the gap, so the key background and listener must be
            // set again here.
            txtPasswordKey.setBackgroundResource(R.drawable.password_key_bg);
            txtPasswordKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is final and captured per call, so each cell sends its own label
                    // at tap time.
                    fragPassword.setPassword(label);
                }
            });
        }
        return convertView;
    }
}
