/*
 * A buttonless dialog showing the bookclip layout, which hosts a BookmarkFragment. onCreateDialog
 * sets the title id and delegates to the base class. inflate looks up the fragment by id and
 * builds the AlertDialog, with a custom title when the custom-dialog flag is on. onStart passes
 * the dialog's intent to the fragment and initializes it, and onDestroyView removes the fragment
 * again.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.document.word.BookmarkFragment;
import com.privenex.polarisoffice6.R;


public class BookmarkDialog extends PhBaseDialog {
	
	public BookmarkFragment bookmarkFragment;
	
	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... params) {

	}
	
	@Override
	public AlertDialog inflate() {
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dlgView = layoutInflater.inflate(R.layout.bookclip, null);
		
		// The lookup runs after inflation. If it finds nothing, onStart throws when it uses the
		// field.
		bookmarkFragment = (BookmarkFragment) getFragmentManager().findFragmentById(R.id.bookmark_fragment);
		
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getActivity(),getAlertDialogTheme()).setView(dlgView);
		
		// When this flag is off, the builder gets no title here.
		if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()) {
		    
            final View customTitleView = layoutInflater.inflate(R.layout.dialog_custom_title, null);
            mCustomTitle = (TextView) customTitleView.findViewById(R.id.myTitle);
            mCustomTitle.setText( mTitleId );
            
    		dlgBuilder.setCustomTitle(customTitleView);
		}
		
	    
		return dlgBuilder.create();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mTitleId = R.string.dm_bookmark;
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public void onStart() {
	    super.onStart();
        // The intent is set before initFragment so initialization can use it.
        bookmarkFragment.setIntent(getIntent());
        bookmarkFragment.initFragment();
	}
	
	@Override
    public void onDestroyView() {
	    super.onDestroyView();
	    // commitAllowingStateLoss lets the removal go through even after state has been saved. The
	    // null check covers the case where inflate never ran or found nothing.
	    if (bookmarkFragment != null)
	        getFragmentManager().beginTransaction().remove(bookmarkFragment).commitAllowingStateLoss();
	}
}
