/*
 * Adds edit-mode progress types on top of the view-mode ones. ProgressViewType values go to the
 * parent class, ProgressEditType values pick an edit Progressable, and both cancel paths end the
 * engine task through EvInterface.
 */
package com.privenex.common.progress;

import android.content.DialogInterface;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

public class PhDefaultEditProgress extends PhDefaultViewProgress {
	@Override
	public void setProgress(PhProgressFactory.ProgressType type, Object... param) {

		// Checked first because casting a ProgressViewType to ProgressEditType would throw
		// ClassCastException, which the catch below does not handle.
		if( type instanceof ProgressViewType ) {
			super.setProgress(type, param);
			return;
		}

		try{
			switch ( (ProgressEditType)type ) {
	        case AUTO_SAVE :
	        	mProgressable = new AutoSaveProgress();
	            break;
	        case PAGE_LAYOUT :
	            mProgressable = new PageLayoutProgress();
	            break;
			}
			mProgressable.setParam(param);
		} catch( NullPointerException e ) {
			// a null type leaves the progress unset
		}
	}

	public class PageLayoutProgress extends abstractProgress {
		public PageLayoutProgress()	{
			mTitleId = R.string.dm_page_layout;
			mMessageId = R.string.dm_change_page_layout;
		}

		@Override
		public void onCancel( DialogInterface dialog ) {
			EvInterface.getInterface().ICancel();
		}
	}

	public class AutoSaveProgress extends abstractProgress {
		public AutoSaveProgress()	{
			mTitleId = R.string.cm_setting_auto_recovery_popup_title;
			mMessageId = R.string.cm_setting_auto_recovery_popup_wait;
			mCancelId = R.string.cm_btn_cancel;
			mCancelClickListener = cancelClickListener;
		}

		/**
		 * Field initialisers run before the constructor body, so this listener already exists when
		 * the constructor assigns it to mCancelClickListener.
		 */
		public final DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The button dismisses the dialog itself, then cancels the engine task.
				dismiss();
				EvInterface.getInterface().ICancel();
			}
		};
		@Override
		public void onCancel( DialogInterface dialog ) {
			EvInterface.getInterface().ICancel();
		}
	}
}
