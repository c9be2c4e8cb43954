/*
 * Fragment with no members of its own; it adds nothing to Fragment.
 */
package com.jalrevan.fragment;

import androidx.fragment.app.Fragment;

public class FragTermCondition extends Fragment {
}
