/*
 * A dialog with OK and Cancel buttons around the slideshow_page layout, which hosts an
 * AllocatePageFragment. onCreateDialog sets the button and title string ids and then delegates to
 * the base class. inflate inflates the layout, looks up the fragment by id, and builds the
 * AlertDialog, adding a custom title view when the custom-dialog flag is on. onStart hands the
 * built dialog to the fragment and initializes its view. onDestroyView removes the fragment again.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.document.slide.AllocatePageFragment;
import com.privenex.polarisoffice6.R;


public class AllocatePageDialog extends PhBaseDialog {
    
	public AllocatePageFragment allocatePageFragment;
	
	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... params) {
		
	}
	
	@Override
	public AlertDialog inflate() {
		
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dlgView = layoutInflater.inflate(R.layout.slideshow_page, null);
		
        // The lookup comes after the layout is inflated. If nothing is found, the field stays null
        // and onStart and the OK handler would throw.
        allocatePageFragment = (AllocatePageFragment) getFragmentManager().findFragmentById(R.id.allocate_page_fragment);
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getActivity(),getAlertDialogTheme())
			.setPositiveButton( mPositiveId, clickListener )
			.setNegativeButton( mNegativeId, clickListener )
			.setView(dlgView);
		
		// When this flag is off, no title is set on the builder here.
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
		// These ids are set before delegating so they are in place when the dialog is built.
		mPositiveId = R.string.cm_btn_ok;
		mNegativeId = R.string.cm_btn_cancel;
		mTitleId = R.string.dm_print_custom_range;
		
		return super.onCreateDialog(savedInstanceState);
	}
	
	public DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
    		// OK hands control to the fragment without dismissing here. Any other button dismisses
    		// the dialog.
    		if(which == AlertDialog.BUTTON_POSITIVE) {
    			allocatePageFragment.onActionForDialogEvent();
		   }else {
		       dialog.dismiss();
		    }
		}
	};	

	@Override
	public void onStart() {
		super.onStart();
		// The fragment gets the dialog created by the base class before its view is initialized.
		allocatePageFragment.setBaseDialog(mDialog);
		allocatePageFragment.initView();
	}
	
	
	@Override
    public void onDestroyView() {
	    super.onDestroyView();
	    
	    // Removed with commitAllowingStateLoss so this does not throw after state has been saved.
	    // The null check covers the case where inflate never found the fragment.
	    if (allocatePageFragment != null)
	        getFragmentManager().beginTransaction().remove(allocatePageFragment).commitAllowingStateLoss();
	}
}
