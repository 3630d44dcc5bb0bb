package com.privenex.document.docinterface;

import android.app.Fragment;

/**
 * Lets a document fragment that is hosted inside another view (OfficeView) hand its own closing and
 * fragment changes back to the host instead of finishing an activity.
 */
public interface FragmentTransactionInterface {

	/**
	 * Called when the hosted document closes.
	 */
	public void finish();

	public void add(Fragment fragment);

	public void replace(Fragment fragment);
}
