/*
 * Shows a RotateObjFragment inside an alert dialog with OK, Cancel and a rotate title. inflate
 * inflates the layout and finds the fragment by id. It then sets the fragment's style type from
 * the intent's "doc_type" extra. onStart passes the dialog and intent to the fragment and runs
 * initView on every start. OK calls the fragment's setIntentInfo, and onDestroyView removes the
 * fragment from the manager.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.RotateObjFragment;

public class RotateObjDialog extends PhBaseDialog {

	public RotateObjFragment fragment;
	public AlertDialog alertDialog;

	public DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON1) {
				// OK only asks the fragment to record its values and does not dismiss the dialog
				// itself.
				fragment.setIntentInfo();
			} else {
				dialog.dismiss();
			}

		}
	};

	public RotateObjDialog() {

	}
	
	@Override
	public AlertDialog inflate() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.rotate, null);
		FragmentManager fm = getFragmentManager();
		fragment = (RotateObjFragment) fm.findFragmentById(R.id.rotate_fragment);
		
		// A missing "doc_type" extra falls back to 4, which is converted as is.
		int doc_type = getIntent().getIntExtra("doc_type", 4);
		GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.convertDocTypeToStyleType(doc_type);
		// The style type is set during inflate, so it is in place before onStart calls initView.
		fragment.setStyleType(mStyleType);
    	
		AlertDialog.Builder _builder = new AlertDialog.Builder(getActivity(), getAlertDialogTheme())
			.setPositiveButton(mPositiveId, clickListener)
			.setNegativeButton(mNegativeId, clickListener)
			.setView(dialogView);

		if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()) {
			View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
			mCustomTitle = (TextView) titleView.findViewById(R.id.myTitle);
			mCustomTitle.setText(mTitleId);
			_builder.setCustomTitle(titleView);
		}

		alertDialog = _builder.create();
		return alertDialog;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		mPositiveId = R.string.cm_btn_ok;
		mNegativeId = R.string.cm_btn_cancel;
		mTitleId = R.string.dm_rotate;

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		fragment.setBaseDialog(mDialog);
    	fragment.setIntent(getIntent());
    	// Makes the fragment's root view able to take focus in touch mode.
    	fragment.getView().setFocusableInTouchMode(true);
		// No run-once guard here, so initView runs again each time the dialog restarts.
		fragment.initView();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if( fragment != null)
			getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
	}

	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... param) {
		
	}

}
