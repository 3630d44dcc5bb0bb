package com.privenex.base;

import android.app.Fragment;

/**
 * A custom view that needs the office fragment it is shown in.
 */
public interface CustomViewOfficeFragment {
	void setFragment(Fragment fragment);
}
