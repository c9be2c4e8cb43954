/*
 * Declares an empty fragment with no layout, state or behaviour.
 */
package com.jalrevan.fragment;

import androidx.fragment.app.Fragment;

public class FragAddressMap extends Fragment {
}
