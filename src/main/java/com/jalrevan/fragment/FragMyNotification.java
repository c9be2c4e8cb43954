package com.jalrevan.fragment;

import androidx.fragment.app.Fragment;

// PLACEHOLDER: to be written by its job's owner
public class FragMyNotification extends Fragment {
    private static FragMyNotification instance;

    public static FragMyNotification getInstance() {
        return instance;
    }

    public void refreshNotificationList() {
    }

    public void noItemInList() {
    }

    public void noItemInListFromDelete() {
    }
}
