package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

/**
 * Dialog fragment twin of PhBaseProgress. setDialog picks a Dialogable whose constructor and
 * setParam fill the m* fields; inflate builds an AlertDialog from them, and the Dialogable's
 * inflate then adjusts the built dialog.
 */
public abstract class PhBaseDialog extends DialogFragment {

	/**
	 * Starts at 0 and changes only in onConfigurationChanged.
	 */
	public int localeType;

	protected int				mTitleId		= 0;
	protected int				mMessageId		= 0;
	protected int				mPositiveId		= 0;
	protected int				mNegativeId		= 0;
	protected int				mNeutralId		= 0;
	protected String			mStrMsg			= null;
	protected TextView			mCustomTitle	= null;
	protected AlertDialog		mDialog			= null;
	protected DialogInterface.OnClickListener	mClickListener	= null;
	protected DialogInterface.OnKeyListener		mKeyListener	= null;
	protected DialogCancelListener				mCancelListener	= null;
	protected DialogResultIntentListener		mDialogResultIntentListener = null;
	protected PhBaseDialog.Dialogable mDialogable = null;

	protected Intent			mIntent			= null;
	protected int				mRequestCode	= 0;

	/**
	 * Told when the dialog is cancelled (back key).
	 */
	public interface DialogCancelListener {
		void onCancel(DialogInterface dialog);
	}

	/**
	 * Gets a dialog's result the way onActivityResult gets an activity's.
	 */
	public interface DialogResultIntentListener {
		void onDialogResult(int requestCode, int resultCode, Intent data);
	}

	public interface Dialogable {
		void inflate();
		void onCancel( DialogInterface dialog );
		void setParam(Object... param);
		void onLocaleChanged();
	}

	/**
	 * No-op defaults, so each dialog kind overrides only what it needs. Cancel reaches the
	 * cancel listener when one was given.
	 */
	public abstract class abstractDialog implements Dialogable {

		public void inflate() {
		}
		public void onCancel( DialogInterface dialog ) {
			if(null != mCancelListener)
				mCancelListener.onCancel(dialog);
		}
		public void setParam(Object... param)	{}
		public void onLocaleChanged() {}
	}

	public abstract void setDialog(PhDialogFactory.DialogType type, Object... param);

	public static int getAlertDialogTheme() {
	    if(CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()) {
	        return R.style.CustomAlertDialogStyle;
	    } else {
	        return CMModelDefine.IntDefines.DIALOG_THEME();
	    }
	}

	public void setIntent(Intent intent) {
		mIntent = intent;
	}

	public Intent getIntent() {
		return mIntent;
	}

	public void setRequestCode(int requestCode) {
		mRequestCode = requestCode;
	}

	public int getRequestCode() {
		return mRequestCode;
	}

	/**
	 * Whether back and a touch outside close the dialog.
	 */
	public void setDialogCancelable(boolean cancelable) {
		setCancelable(cancelable);
		if(mDialog != null) {
			mDialog.setCancelable(cancelable);
			mDialog.setCanceledOnTouchOutside(cancelable);
		}
	}

	/**
	 * Builds the dialog from the fields: title (custom title view when custom dialogs are on),
	 * message (mStrMsg wins over mMessageId), the buttons whose ids are set, all on
	 * mClickListener, and the key listener.
	 */
	public AlertDialog inflate() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getAlertDialogTheme());

		if(mTitleId > 0) {
			if( CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG() ) {
				View customTitle = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_title, null);
				mCustomTitle = (TextView) customTitle.findViewById(R.id.myTitle);
				mCustomTitle.setText(mTitleId);
				builder.setCustomTitle(customTitle);
			} else {
				builder.setTitle(mTitleId);
			}
		}

		if(null != mStrMsg)
			builder.setMessage(mStrMsg);
		else if(mMessageId > 0)
			builder.setMessage(mMessageId);

		if(mPositiveId > 0)
			builder.setPositiveButton(mPositiveId, mClickListener);
		if(mNegativeId > 0)
			builder.setNegativeButton(mNegativeId, mClickListener);
		if(mNeutralId > 0)
			builder.setNeutralButton(mNeutralId, mClickListener);
		if(null != mKeyListener)
			builder.setOnKeyListener(mKeyListener);

		return builder.create();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		localeType = Utils.getCurrentLocaleType(getResources());

		mDialog = inflate();
		if(mDialogable != null)
			mDialogable.inflate();

		return mDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(null != mCancelListener)
			mCancelListener.onCancel(dialog);
		super.onCancel(dialog);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int newLocaleType = Utils.getLocaleType(newConfig.locale);
		// Only a change of locale type refreshes the texts.
		if(localeType != newLocaleType) {
			localeType = newLocaleType;

			onLocaleChanged();
		}

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Reloads the title, message and button texts from the new locale's resources.
	 */
	public void onLocaleChanged() {
		if(mDialog == null)
			return;

		if(mTitleId > 0) {
			if(mCustomTitle != null)
				mCustomTitle.setText(mTitleId);
			else
				mDialog.setTitle(mTitleId);
		}
		if(null != mStrMsg)
			mDialog.setMessage(mStrMsg);
		else if(mMessageId > 0)
			mDialog.setMessage(getActivity().getString(mMessageId));

		if(mPositiveId > 0 && mDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
			mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(mPositiveId);
		if(mNegativeId > 0 && mDialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null)
			mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(mNegativeId);
		if(mNeutralId > 0 && mDialog.getButton(DialogInterface.BUTTON_NEUTRAL) != null)
			mDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setText(mNeutralId);

		if(mDialogable != null)
			mDialogable.onLocaleChanged();
	}

	@Override
	public void show(FragmentManager manager, String tag) {
	    FragmentTransaction ft = manager.beginTransaction();
	    ft.add(this, tag);
	    // Committing with state loss allowed avoids IllegalStateException when shown after the
	    // activity saved its state.
	    ft.commitAllowingStateLoss();
	}
}
