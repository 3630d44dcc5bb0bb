package com.privenex.document.word;

import com.privenex.base.CommonActivity;
import com.privenex.document.baseframe.DocumentFragment;

/*******************************************************************************
 * @brief Host activity of one document fragment
 *
 * Each document type sets its layout, which declares the fragment under R.id.fragment. Keys,
 * touches and window focus reach the fragment through its OfficeRootFrameLayout; the back key and
 * closing the document are passed on from here.
 ******************************************************************************/
public abstract class PolarisBaseActivity extends CommonActivity {

	/**
	 * The document fragment of the layout, or null before setContentView has run.
	 */
	public abstract DocumentFragment getMainFragment();

	/**
	 * The fragment decides what back does (close a child bar, show the bar again, save or close).
	 * Without a fragment the activity handles it.
	 */
	@Override
	public void onBackPressed() {
		DocumentFragment fragment = getMainFragment();
		if( fragment != null )
			fragment.onBackPressed();
		else
			super.onBackPressed();
	}

	/**
	 * Closes the document. The fragment's finish releases the engine and the recovery file
	 * before the activity goes.
	 */
	public void exit() {
		DocumentFragment fragment = getMainFragment();
		if( fragment != null && !isFinishing() )
			fragment.finish();
		else
			finish();
	}
}
