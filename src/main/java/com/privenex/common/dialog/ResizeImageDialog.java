/*
 * Shows a ResizeImageFragment inside an alert dialog with OK, Cancel and a size title. inflate
 * inflates the layout, then finds the fragment by id through the fragment manager and keeps it in
 * a field. onStart passes the dialog, intent and request code to the fragment, then runs its
 * initView once. OK forwards to the fragment, and onDestroyView removes the fragment from the
 * manager.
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

import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ResizeImageFragment;

public class ResizeImageDialog extends PhBaseDialog {
	public ResizeImageFragment fragment;
	public AlertDialog alertDialog;

	public DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON1) {
				// OK hands the fragment event code 0 and does not dismiss the dialog itself.
				fragment.onActionBarEvent(0);
			} else {
				dialog.dismiss();
			}
		}
	};

	public ResizeImageDialog() {
	}

	@Override
	public AlertDialog inflate() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.resize_image, null);
		FragmentManager fm = getFragmentManager();
		// Looked up after the layout is inflated, through getFragmentManager() and not a child
		// manager.
		fragment = (ResizeImageFragment) fm.findFragmentById(R.id.resize_image_fragment);
    	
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
	public void onLocaleChanged() {
		super.onLocaleChanged();
		// The fragment gets the locale change after the base has handled it.
		fragment.onLocaleChanged();
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mPositiveId = R.string.cm_btn_ok;
		mNegativeId = R.string.cm_btn_cancel;
		mTitleId = R.string.dm_size;

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
        // The base dialog, intent and request code are handed over first; initView runs last so it
        // sees them, once, as on a phone, so coming back keeps the sizes typed.
        fragment.setBaseDialog(mDialog);
    	fragment.setIntent(getIntent());
    	fragment.setRequestCode(getRequestCode());
		// widthEditText stays null until initView has run, so it serves as the run-once check.
		if( fragment.widthEditText == null )
			fragment.initView();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// commitAllowingStateLoss lets the removal go through even after state was saved, where
		// commit would throw IllegalStateException.
		if( fragment != null)
			getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
	}

	/**
	 * Takes no parameters; all setup happens in onCreateDialog, inflate and onStart.
	 */
	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... param) {
		
	}
}
