package com.jalrevan.fragment;

import androidx.fragment.app.Fragment;

// PLACEHOLDER: to be written by its job's owner
public class FragApp extends Fragment {
}
