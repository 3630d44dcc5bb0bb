/*
 * An OK/Cancel dialog around a CommonBookmarkSelectListFragment from the
 * hyperlink_select_bookmark_empty layout. onCreateDialog sets the button ids and takes the title
 * id from an intent extra before delegating to the base class. inflate looks up the fragment by id
 * and builds the AlertDialog, with a custom title when the custom-dialog flag is on. OK is
 * forwarded to the fragment as action-bar event 0 and Cancel dismisses. onStart gives the fragment
 * the intent and request code before initializing its view, and onDestroyView removes it.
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
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.hyperlink.CommonBookmarkSelectListFragment;

public class CommonBookmarkSelectListDialog extends PhBaseDialog {
	public CommonBookmarkSelectListFragment selectListFragment;
	
	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... params) {
		
	}
	
	@Override
	public AlertDialog inflate() {
		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dlgView = layoutInflater.inflate(R.layout.hyperlink_select_bookmark_empty, null);
		
		// If no fragment with this id exists, the field is null and both onStart and the OK
		// handler would throw.
		selectListFragment = (CommonBookmarkSelectListFragment) getFragmentManager().findFragmentById(R.id.common_bookmark_select_fragment);
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getActivity(),getAlertDialogTheme())
			.setPositiveButton( mPositiveId, clickListener )
			.setNegativeButton( mNegativeId, clickListener )
			.setView(dlgView);
		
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
		mPositiveId = R.string.cm_btn_ok;
		mNegativeId = R.string.cm_btn_cancel;
		
		// With no intent, mTitleId keeps whatever value it already had. With an intent that lacks
		// the extra, the title id becomes 0.
		if(mIntent!=null) {
		    mTitleId = mIntent.getIntExtra("bookmark_tab_content_int_actionbar_title_id", 0);
		}
		
		return super.onCreateDialog(savedInstanceState);
	}
	
	public DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
    		// The positive button runs the fragment's action 0 and leaves dismissal to it. Any
    		// other button dismisses directly.
    		if(which == AlertDialog.BUTTON_POSITIVE) {
    			selectListFragment.onActionBarEvent(0);
		   }else {
		       dialog.dismiss();
		    }
		}
	};	

    
    protected PhViewActionBar mActionBar;
    
    
    @Override
    public void onStart() {
        super.onStart();
        // Both intent and request code must be set before initView, which runs after the base
        // onStart.
        selectListFragment.setIntent(getIntent());
        selectListFragment.setRequestCode(getRequestCode());
        selectListFragment.initView();
    }
	
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        
        // The removal is committed allowing state loss so it cannot fail after state has been
        // saved. The null check covers a lookup that never succeeded.
        if (selectListFragment != null)
            getFragmentManager().beginTransaction().remove(selectListFragment).commitAllowingStateLoss();
    }
}
