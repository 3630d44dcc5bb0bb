/*
 * Hosts a SplitCellFragment inside an alert dialog with OK and Cancel buttons. inflate inflates
 * the split_cell layout, finds the fragment by id, and passes it a style type taken from the
 * launching intent along with the base dialog. OK hands control to the fragment through
 * onActionBarEvent(0) instead of dismissing, and Cancel dismisses. onStart links the fragment to
 * the dialog again and builds its views once. onDestroyView removes the fragment.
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

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.SplitCellFragment;

public class SplitCellDialog extends PhBaseDialog {

	public SplitCellFragment mSplitCellFragment;
	
	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... args) {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		mPositiveId = R.string.cm_btn_ok;
		mNegativeId = R.string.cm_btn_cancel;

		mTitleId = R.string.dm_split;
		
		return super.onCreateDialog( savedInstanceState );
	}

	
	@Override
	public AlertDialog inflate() {
		
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View splitView = inflater.inflate(R.layout.split_cell, null);
		
		// The fragment is found through the fragment manager by id, not through splitView.
		mSplitCellFragment = (SplitCellFragment) getFragmentManager().findFragmentById(R.id.split_cell_fragment);
		
		// Reads the intent extra "style_type", falling back to the eCOMMON value when it is
		// absent.
		GUIStyleInfo.StyleType styleType = GUIStyleInfo.convertDocTypeToStyleType( getIntent().getIntExtra("style_type", GUIStyleInfo.StyleType.eCOMMON.getInt()) );
		mSplitCellFragment.setStyleType(styleType);
		
		// This is repeated in onStart, so the fragment is linked to the dialog held at start time.
		mSplitCellFragment.setBaseDialog(mDialog);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getAlertDialogTheme())
			.setPositiveButton(mPositiveId, buttonListener)
	        .setNegativeButton(mNegativeId, buttonListener)
	        .setView(splitView);
			
		
		// The title is set only on the custom-dialog path; otherwise this builder gets no title.
		if(CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()) {
	        
	        View customLayout = inflater.inflate(R.layout.dialog_custom_title, null);

			mCustomTitle = (TextView)customLayout.findViewById(R.id.myTitle);
			mCustomTitle.setText(mTitleId);
			builder.setCustomTitle(customLayout);
	    }
		
		return builder.create();
	}

	
	public DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
		        
		@Override
		public void onClick(DialogInterface dialog, int which) {
				
			// The positive button does not dismiss here; closing is left to the fragment's
			// handling of event 0.
			if( which == DialogInterface.BUTTON_POSITIVE ) {
				mSplitCellFragment.onActionBarEvent(0);
			} else {
				dialog.dismiss();
			}
		}
		
	};
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		
		// commitAllowingStateLoss avoids the exception a normal commit throws after the state has
		// been saved. Removal keeps a fragment with this id from lingering for the next inflate.
		if( mSplitCellFragment != null )
			getFragmentManager().beginTransaction().remove(mSplitCellFragment).commitAllowingStateLoss();
	}
	

	@Override
    public void onStart()
    {
        super.onStart();
        
        // Runs on every start, linking the fragment to the dialog as it is now.
        mSplitCellFragment.setBaseDialog(mDialog);
        // Built once, as on a phone, so coming back keeps the rows and columns typed.
        if( mSplitCellFragment.columnsEdit == null )
            mSplitCellFragment.initView();
    }
	
}
