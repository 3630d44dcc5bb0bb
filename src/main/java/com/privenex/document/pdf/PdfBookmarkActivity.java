/*
 * Hosts the PDF bookmark fragment on the table-of-contents layout, and lets the Back key leave the
 * fragment's delete mode before it closes the screen.
 */
package com.privenex.document.pdf;

import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.polarisoffice6.R;

public class PdfBookmarkActivity extends CommonActivity {
	public PdfBookmarkFragment fragment;
	
	@Override
	public void onBackPressed() {
		if( this.fragment != null && this.fragment.isDeleteMode() ) {
			this.fragment.changeMode();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
	    super.onCreate( savedInstanceState );
	    setContentView( R.layout.pdf_tableofcontent_listview );
	    // Looked up after setContentView, because the fragment exists only once the layout is
	    // inflated; if it is null, onBackPressed falls back to the default behaviour.
	    this.fragment = (PdfBookmarkFragment)getFragmentManager().findFragmentById( R.id.pdf_bookmark_fragment );
	}
}
