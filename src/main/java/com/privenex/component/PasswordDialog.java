/*
 * Hosts the PasswordFragment declared in the password layout inside an AlertDialog and connects
 * the dialog's buttons and Back key to that fragment. onCreateDialog reads key_write_encrypted_doc
 * from the intent and uses it to pick the button labels. inflate() looks up the fragment and
 * registers doneListener, so the fragment's typing turns the OK button on and off. The fragment is
 * assigned only in inflate(), so onActivityCreated, both listeners and onDestroyView rely on
 * inflate() having run first.
 */
package com.privenex.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;

public class PasswordDialog extends PhBaseDialog
{
	/**
	 * Null until inflate() looks it up in the fragment manager.
	 */
	private PasswordFragment fragment = null;
	/**
	 * When true, the negative button means "open read-only" instead of cancel, and it still
	 * submits through the fragment.
	 */
	private boolean writeEncryptedDoc = false;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Intent intent=getIntent();
		writeEncryptedDoc = intent.getBooleanExtra("key_write_encrypted_doc", false);
		mPositiveId = R.string.cm_btn_ok;
		// For example, with the extra set to true the negative button is labelled
		// bt_write_password_readonly, and clickListener submits with read-only mode on.
		mNegativeId = writeEncryptedDoc ? R.string.bt_write_password_readonly : R.string.cm_btn_cancel;
		mTitleId = R.string.str_password_title;
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated (Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The intent must be handed over before initView(), because initView() reads the auth-fail
		// and write-encrypted extras from it.
		fragment.setIntent(getIntent());
		fragment.initView();

		if (CMModelDefine.CustomDialogFlags.USE_FRAGMENT())
		{
			// Back dismisses the dialog and is treated like cancel; returning false for other keys
			// leaves their default handling in place.
			getDialog().setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					switch(keyCode)
					{
						case KeyEvent.KEYCODE_BACK:
							dialog.dismiss();
							fragment.onBackPressed();
							break;
						default :
							return false;
					}
					return true;
				}
			});
		}
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		
		// Takes the embedded fragment out of the fragment manager when the dialog view goes away,
		// except while the activity is finishing; commitAllowingStateLoss lets the removal go
		// through even after state has been saved.
		if(fragment != null)
			if(getActivity().isFinishing() == false)
				getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
	}

	private PasswordFragment.DoneButtonListener doneListener = new PasswordFragment.DoneButtonListener()
	{
		public void onDoneButtonEnabled(boolean bEnable)
		{
			// Called from the fragment's text watcher and from onShow below.
			mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(bEnable);
		}
	};

	private DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int whichButton)
		{
			// OK always submits with read-only off, so the typed text is used as the password.
			if (whichButton == AlertDialog.BUTTON_POSITIVE) 
			{
				fragment.bIsReadOnlyMode = false;
				fragment.onActionForDialogEvent();
			}
			else if (writeEncryptedDoc)
			{
				// Read-only submit: the fragment sends the stored open password with no write
				// password.
				fragment.bIsReadOnlyMode = true;
				fragment.onActionForDialogEvent();
			}
			else
			{
				dismiss();
				fragment.onBackPressed();
			}
		}
	};
	
	/**
	 * Nothing is read from the factory parameters; setup comes from the intent in onCreateDialog.
	 */
	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... params)
	{
		
	}
	
	@Override
	public AlertDialog inflate()
	{
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.password, null);

		// The fragment is declared in R.layout.password, so the lookup depends on the layout being
		// inflated on the line above.
		fragment = (PasswordFragment) getFragmentManager().findFragmentById(R.id.password_fragment);
		fragment.setOnDoneButtonEnabled(doneListener);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getAlertDialogTheme())
											.setPositiveButton(mPositiveId, clickListener)
											.setNegativeButton(mNegativeId, clickListener)
											.setView(layout);

		
		// The custom title view replaces the builder's default title and uses the same mTitleId
		// set in onCreateDialog.
		if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG())
		{
			View dialogCustomTitle = inflater.inflate(R.layout.dialog_custom_title, null);
			mCustomTitle = (TextView) dialogCustomTitle.findViewById(R.id.myTitle);
			mCustomTitle.setText(mTitleId);
		
			builder.setCustomTitle(dialogCustomTitle);
		}
		
		AlertDialog dialog = builder.create();
				
		// the positive button stays disabled until a password is typed
		dialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
			public void onShow(DialogInterface dialog)
			{
				doneListener.onDoneButtonEnabled(false);
			}
		});
		
		return dialog;
	}
}
