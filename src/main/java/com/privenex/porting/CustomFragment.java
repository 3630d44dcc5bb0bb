package com.privenex.porting;

import android.app.Fragment;

/**
 * The platform fragment type PLFragment builds on.
 */
public class CustomFragment extends Fragment {
}
