package com.jalrevan.navdrawer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.jalrevan.R;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.PreferenceConnector;

import java.util.ArrayList;

/**
 * Navigation drawer of ActHome (declared in act_home as fragment_navigation_drawer). Each row
 * carries the string id of its entry, or -1 for the store's menu category; a tap closes the
 * drawer and hands the row position and that id to the listener (ActHome.displayView).
 */
public class FragmentDrawer extends Fragment {

    private View rootView;
    private Context mContext;
    private LinearLayout linearDrawerList;
    private DrawerLayout mDrawerLayout;
    private FragmentDrawerListener drawerListener;
    /**
     * Title ids of the rows in order. -1 stands for the menu category row.
     */
    private ArrayList<Integer> mTitleList = new ArrayList<>();

    public FragmentDrawer() {
        // Required empty public constructor
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
            mContext = getActivity();
            linearDrawerList = rootView.findViewById(R.id.linearDrawerList);
            updateList();
        }
        return rootView;
    }

    /**
     * Keeps the drawer layout so a row tap can close it. The activity builds its own toggle and
     * the drawer sits at START, so neither the fragment id nor the toolbar is needed here.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        mDrawerLayout = drawerLayout;
    }

    /**
     * Rebuilds the rows: the menu category row appears only while KEY_MANAGER_MENU_CATEGORY_NAME
     * holds a name, and the notification row shows USER_NOTIFICATION_COUNT unless it is empty or
     * "0". Safe to call before the view exists; the rows are then built in onCreateView.
     */
    public void updateList() {
        if (linearDrawerList == null || mContext == null) {
            return;
        }
        String menuCategoryName = PreferenceConnector.readString(mContext, "KEY_MANAGER_MENU_CATEGORY_NAME", "");
        String notificationCount = PreferenceConnector.readString(mContext, "USER_NOTIFICATION_COUNT", "");

        mTitleList.clear();
        mTitleList.add(R.string.nav_menu_1);
        mTitleList.add(R.string.nav_menu_2);
        mTitleList.add(R.string.nav_menu_3);
        mTitleList.add(R.string.nav_menu_4);
        mTitleList.add(R.string.nav_menu_5);
        if (menuCategoryName != null && !menuCategoryName.trim().equals("")) {
            mTitleList.add(-1);
        }
        mTitleList.add(R.string.nav_menu_7);
        mTitleList.add(R.string.nav_menu_8);
        mTitleList.add(R.string.book_a_table);
        mTitleList.add(R.string.select_restaurant);

        linearDrawerList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < mTitleList.size(); i++) {
            final int position = i;
            final int title = mTitleList.get(i);
            View row = inflater.inflate(R.layout.row_drawer, linearDrawerList, false);
            TextView txtDrawerTitle = row.findViewById(R.id.txtDrawerTitle);
            TextView txtDrawerCount = row.findViewById(R.id.txtDrawerCount);
            txtDrawerTitle.setTypeface(MyAndroidApp.getInstance().getMediumFont());

            if (title == -1) {
                txtDrawerTitle.setText(menuCategoryName);
            } else {
                txtDrawerTitle.setText(getResources().getString(title));
            }

            txtDrawerCount.setVisibility(View.GONE);
            if (title == R.string.nav_menu_7 && notificationCount != null
                    && !notificationCount.equals("") && !notificationCount.equals("0")) {
                txtDrawerCount.setVisibility(View.VISIBLE);
                txtDrawerCount.setText(notificationCount);
            }

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDrawerLayout != null) {
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                    }
                    if (drawerListener != null) {
                        drawerListener.onDrawerItemSelected(view, position, title);
                    }
                }
            });
            linearDrawerList.addView(row);
        }
    }

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position, int title);
    }
}
