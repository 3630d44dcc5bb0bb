/*
 * Shows a SlideBookmarkSelectListFragment inside an alert dialog with OK, Cancel and a
 * slide-position title. inflate inflates the layout and finds the fragment by id through the
 * fragment manager. onStart passes the dialog, intent and request code to the fragment, then calls
 * initView on every start. OK forwards to the fragment, Cancel dismisses, and onDestroyView
 * removes the fragment from the manager.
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
import com.privenex.polarisoffice6.common.hyperlink.SlideBookmarkSelectListFragment;

public class SlideBookmarkSelectListDialog extends	PhBaseDialog {
	
	public SlideBookmarkSelectListFragment fragment;
	public AlertDialog alertDialog;
	
	public DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON1) {
				// OK hands the fragment event code 0 and does not dismiss the dialog itself.
				fragment.onActionBarEvent(0);
			} else {
				// Cancel calls this class's dismiss() rather than dismissing the DialogInterface
				// it was given.
				dismiss();
			}
		}
	};

	public SlideBookmarkSelectListDialog() {
	}
	
	@Override
	public AlertDialog inflate() {
		
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.hyperlink_select_bookmark, null);
		FragmentManager fm = getFragmentManager();

		// Found through getFragmentManager() after the layout is inflated, and stored for onStart
		// and the click listener.
		fragment = (SlideBookmarkSelectListFragment) fm.findFragmentById(R.id.slide_bookmark_select_fragment);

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
		// Set before the base call; inflate reads these ids when it builds the buttons and title.
		mTitleId = R.string.dm_slide_position;

		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
        // The dialog, intent and request code go to the fragment before initView so it can use
        // them.
        fragment.setBaseDialog(mDialog);
    	fragment.setIntent(getIntent());
    	fragment.setRequestCode(getRequestCode());
		// Runs on every start with no guard, so a restart initializes the view again.
		fragment.initView();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// commitAllowingStateLoss lets the removal go through after state was saved, where commit
		// would throw IllegalStateException.
		if( fragment != null)
			getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
	}

	/**
	 * Takes no parameters; the fragment reads what it needs from the intent passed in onStart.
	 */
	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... param) {
	}
}
