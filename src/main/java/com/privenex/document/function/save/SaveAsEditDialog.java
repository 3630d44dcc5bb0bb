/*
 * Shows the save-as edit screen inside an alert dialog built around the fm_saveas_edit layout.
 * inflate finds the hosted SaveAsViewFragment and hands it the result listener passed through
 * setDialog. onCreateDialog sets the button and title texts, and onActivityCreated then configures
 * and initialises the fragment. OK forwards to the fragment's action handler before the dialog
 * closes.
 */
package com.privenex.document.function.save;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;

public class SaveAsEditDialog extends PhBaseDialog {	
	
	public SaveAsViewFragment saveAsFragment;
	@Override
	public void setDialog(PhDialogFactory.DialogType toUICommand, Object... aoParamObj) {
		// The listener is the second parameter; with fewer than two parameters,
		// mDialogResultIntentListener is left as it was and the fragment later receives that
		// value.
		if(aoParamObj == null || aoParamObj.length < 2) {
			return;
		}
		this.mDialogResultIntentListener = (DialogResultIntentListener) aoParamObj[1];
	}

	@Override
	public AlertDialog inflate() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.fm_saveas_edit, null);
		
		// Relies on a fragment being registered under save_as_edit_fragment by the time inflate
		// runs, and onActivityCreated and the button listener use the same reference.
		saveAsFragment = (SaveAsViewFragment)getFragmentManager().findFragmentById(R.id.save_as_edit_fragment);
		saveAsFragment.setResultIntentListener(mDialogResultIntentListener);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), PhBaseDialog.getAlertDialogTheme())
		.setPositiveButton(mPositiveId, buttonClickListener)
		.setNegativeButton(mNegativeId, buttonClickListener)
		.setView(layout);

		//커스텀 타이틀
		if(CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()) {
			View customTitle = inflater.inflate(R.layout.dialog_custom_title, null);
			mCustomTitle = (TextView) customTitle.findViewById(R.id.myTitle);
			mCustomTitle.setText(mTitleId);
			builder.setCustomTitle(customTitle);
		}
		
	    return builder.show();
	}
	
	/**
	 * OK passes command 0 to the fragment, which decides how to save; both buttons close the
	 * dialog.
	 */
	public DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which == DialogInterface.BUTTON_POSITIVE) {
				saveAsFragment.onActionBarEvent(0);
			}
			dismiss();
		}
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Uses the fragment found in inflate; the dialog, host intent and request code must be in
		// place before initView.
		saveAsFragment.setBaseDialog(mDialog);
		saveAsFragment.setIntent(getIntent());
		saveAsFragment.setRequestCode(getRequestCode());
		saveAsFragment.initView();
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    // inflate reads these three ids for the buttons and title, so they are set before the base
	    // dialog creation.
	    mPositiveId = R.string.cm_btn_ok;
	    mNegativeId = R.string.cm_btn_cancel;
	    mTitleId = R.string.dm_save_as;
		return super.onCreateDialog(savedInstanceState);
	}
	
	/**
	 *  View 및 Restore된 Fragment들을 완전히 제거하기 위해 
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// commitAllowingStateLoss lets the removal go through even when the host state has already
		// been saved.
		if(saveAsFragment != null)
			getFragmentManager().beginTransaction().remove(saveAsFragment).commitAllowingStateLoss();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	
	
}
