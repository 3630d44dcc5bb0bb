/*
 * A progress dialog fragment that builds a ProgressDialog in onCreateDialog from fields filled in
 * earlier. A subclass's setProgress picks a Progressable, whose constructor and setParam write
 * title, message and cancel ids or strings into these fields. inflate runs the Progressable's own
 * inflate, then applies those fields to the dialog. When a configuration change alters the locale
 * type, the fields are resolved again and the Progressable is notified.
 */
package com.privenex.common.progress;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public abstract class PhBaseProgress extends DialogFragment {

    /**
     * Set from the current locale in onCreateDialog and updated in onConfigurationChanged.
     */
    public int localeType;

	protected DialogInterface.OnClickListener	mCancelClickListener	= null;
	protected int				mCancelId		= 0;
	protected DialogInterface.OnCancelListener	mCancelListener			= null;
    protected TextView mCustomTitle = null;
	protected int				mMessageId		= 0;
	protected ProgressDialog 	mProgress	= null;
	protected PhProgressFactory.ProgressType 		mProgressType	= null;
	protected PhBaseProgress.Progressable mProgressable = null;
	protected String 			mStrMsg			= null;
	protected String 			mStrTitle		= null;
	protected int				mTitleId		= 0;

	/**
	 * Empty defaults, so each variant overrides only what it needs; as an inner class it can write
	 * the enclosing fragment's fields.
	 */
	public abstract class abstractProgress implements Progressable {

		public void inflate(){
		}
		public void onCancel( DialogInterface dialog )			{}
		public void setParam(Object... param)	{}
		public void onLocaleChanged() {}
	}
	
	public interface Progressable {
		void inflate();
		void onCancel( DialogInterface dialog );
		void setParam(Object... param);
		void onLocaleChanged();
	}
	
	
	public abstract void setProgress(PhProgressFactory.ProgressType type, Object... param);

	/**
	 * The Progressable runs first, so strings it sets, such as mStrMsg, are applied below. A
	 * positive mTitleId replaces any mStrTitle. When both mMessageId and mStrMsg are set, mStrMsg
	 * wins because it is applied last.
	 */
	public void inflate() { 
		mProgressable.inflate();
		
		if(mTitleId > 0) {
			mStrTitle = getResources().getString( mTitleId );
			mProgress.setTitle(mTitleId);
		}

		if(null != mStrTitle) {
			// With the custom dialog flag, the title goes into an inflated view kept in
			// mCustomTitle, which onLocaleChanged later updates.
			if( CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG() ) {
				View customTitle = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_title, null);
				mCustomTitle = (TextView) customTitle.findViewById(R.id.myTitle);
				mCustomTitle.setText(mStrTitle);
				mProgress.setCustomTitle(customTitle);
			} else {
				mProgress.setTitle(mStrTitle);
			}
		}
		
		if(mMessageId > 0)
			mProgress.setMessage(getActivity().getString(mMessageId));
		if(null != mStrMsg)
			mProgress.setMessage(mStrMsg);
		if(null != mCancelListener)
			mProgress.setOnCancelListener(mCancelListener);
		// A negative button appears only when a cancel string id is set; its clicks go to
		// mCancelClickListener.
		if(mCancelId > 0)
			mProgress.setButton(DialogInterface.BUTTON_NEGATIVE, this.getResources().getString(mCancelId), mCancelClickListener);
		
		// The dialog can be cancelled with the back key but not by touching outside it.
		mProgress.setCancelable(true);
		mProgress.setCanceledOnTouchOutside( false );
	}

	public static int getAlertDialogTheme() {
	    if(CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()) {
	        return R.style.CustomAlertDialogStyle;
	    } else {
	        return CMModelDefine.IntDefines.DIALOG_THEME();
	    }
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    
		if( CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG() )
		    mProgress = new ProgressDialog(getActivity(), getAlertDialogTheme());
		else
            mProgress = new ProgressDialog(getActivity());
        
		// Recorded before inflate so onConfigurationChanged can tell whether the locale type later
		// changes.
		localeType = Utils.getLocaleType(getResources().getConfiguration().locale);
		inflate();
		
		return mProgress;
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        int newLocaleType = Utils.getLocaleType(newConfig.locale);
        // Strings are refreshed only when Utils.getLocaleType returns a different value, not on
        // every configuration change.
        if(localeType != newLocaleType) {
            localeType = newLocaleType;

            onLocaleChanged();
        }

        super.onConfigurationChanged(newConfig);
    }
    
    /**
     * Repeats the title and message steps of inflate with the new resources, then lets the
     * Progressable rebuild its own text. The cancel button label is not resolved again.
     */
    public void onLocaleChanged() {
        if(mTitleId > 0)
            mStrTitle = getResources().getString( mTitleId );

        if(null != mStrTitle) {
            if( CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG() ) {
                mCustomTitle.setText(mStrTitle);
            } else {
                mProgress.setTitle(mStrTitle);
            }
        }
        

        if( mMessageId > 0 )
            mProgress.setMessage(getActivity().getString(mMessageId));
        if( null != mStrMsg)
            mProgress.setMessage(mStrMsg);
        
        mProgressable.onLocaleChanged();
    }
	
	@SuppressLint("NewApi")
	@Override
	public void onStart() {
		super.onStart();

        if( CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG() ) {
            // The size is read in pixels and applied in px units, so it is not scaled a second
            // time.
            float textSize = mProgress.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_common_button_text_size);
            mProgress.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mProgress.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mProgress.getButton(DialogInterface.BUTTON_NEGATIVE).setClickable(true);
            mProgress.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // Framework views are looked up by name at runtime. getIdentifier returns 0 for an
            // unknown name, so each view found this way is null-checked before use.
            int dividerId = mProgress.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = mProgress.findViewById(dividerId);
            if (divider != null)
                divider.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));

            int contentTopPanelId = mProgress.getContext().getResources().getIdentifier("android:id/contentPanel", null, null);
            View contentPanel = mProgress.findViewById(contentTopPanelId);

            int scrollViewId = mProgress.getContext().getResources().getIdentifier("android:id/scrollView", null, null);
            View scrollView = mProgress.findViewById(scrollViewId);
            if (scrollView != null) {
                scrollView.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));

                if(contentPanel != null) {
                    scrollView.setMinimumHeight(contentPanel.getMinimumHeight());
                }
            }

            int customTopPanelId = mProgress.getContext().getResources().getIdentifier("android:id/customPanel", null, null);
            View customTopPanel = mProgress.findViewById(customTopPanelId);

            int customId = mProgress.getContext().getResources().getIdentifier("android:id/custom", null, null);
            View custom = mProgress.findViewById(customId);
            if (custom != null) {
                custom.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));

                if(customTopPanel != null) {
                    custom.setMinimumHeight(customTopPanel.getMinimumHeight());
                }
            }
        }
	}

	@Override
	public void show(FragmentManager manager, String tag) {
	    // Uses commitAllowingStateLoss so adding the fragment after the activity has saved its
	    // state does not throw.
	    FragmentTransaction ft = manager.beginTransaction();
	    ft.add(this, tag);
	    ft.commitAllowingStateLoss();
	}
}
