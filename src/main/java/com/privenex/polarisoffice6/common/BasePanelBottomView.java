/*
 * A memo panel shown at the bottom of an editor. init ties it to an EvBaseEditorFragment, inflates
 * memo_layout into this LinearLayout and caches the previous, next, content and title views. init
 * must run before getText, setText, setTitleResource, show or hide, because those methods use the
 * cached fields and the fragment. Outside portrait orientation, show hides the fragment's main
 * action bar and hide brings it back. finallizeMemoView drops the child views and the cached
 * references.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.LocaleChangeListener;
import com.privenex.document.extension.actionbar.PhBaseActionBar;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class BasePanelBottomView extends LinearLayout implements LocaleChangeListener {
	
	protected ImageButton mPrevBtn = null;
	protected ImageButton mNextBtn = null;
	protected EditText mContentText = null;
	public TextView titleView = null;
	protected EvBaseEditorFragment mFragment = null;
	protected Activity mActivity = null;
	protected int mDocType;
	
	public BasePanelBottomView(Context context) {
		super(context);
	}
	
	public BasePanelBottomView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}	 
	
	public BasePanelBottomView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}

	/**
	 * Clears the cached buttons, text and activity and removes the children, but mFragment and
	 * titleView stay set, so init must run again before the panel is reused.
	 */
	public void finallizeMemoView()
	{
		mPrevBtn = null;
		mNextBtn = null;
		mContentText = null;
		removeAllViews();
		mActivity = null;
	}
	
	public String getText()
	{
		return mContentText.getText().toString();
	}
	
	public void hide()
	{
		setVisibility(View.GONE);
		// 가로보기 일때만 나온다.
		PhBaseActionBar mainActionBar = mFragment.getMainActionBar();
		if (mainActionBar != null ) {
			// The bar is restored only in non-portrait orientations, the same ones in which show
			// hides it; the isShowing check skips calling show on a bar that is already visible.
			if (mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
				if(!mainActionBar.isShowing())
					mainActionBar.show();
			}				
		}
		
	}
	
	public void init(EvBaseEditorFragment fragment)
	{
		mFragment = fragment;
		mActivity = mFragment.getActivity();
		mDocType = mFragment.getDocInfo().getDocType();
		mActivity.getLayoutInflater().inflate(R.layout.memo_layout, this);
		mPrevBtn = (ImageButton)findViewById(R.id.prev_btn);
		mNextBtn = (ImageButton)findViewById(R.id.next_btn);
		mContentText = (EditText)findViewById(R.id.content_text);
		
		// When Utils.isRtolLocaleType is true for the current locale, memo text is anchored to the
		// top right instead of the layout's own gravity.
		if( Utils.isRtolLocaleType(getResources().getConfiguration().locale) )
			mContentText.setGravity(Gravity.TOP | Gravity.RIGHT);
		
		titleView = (TextView)findViewById(R.id.title);
	}
	
	@Override
	public boolean isShown()
	{
		// Checks only this view's own visibility, unlike View.isShown, which also requires every
		// ancestor to be visible.
		return this.getVisibility() == View.VISIBLE;
	}

	/**
	 * Title resource id kept so that onLocaleChanged can reload the text; it stays 0 until
	 * setTitleResource is called.
	 */
	public int	titleResId;
	
	public void setTitleResource(int resid) {
		titleResId = resid;
		titleView.setText(titleResId);
	}
	
	@Override
	public void onLocaleChanged() { 
		// Sets the title from the stored id again so that the string resolves for the new locale.
		titleView.setText(titleResId);
	}
	public void setText(String text)
	{
		mContentText.setText(text);
	}
	
	public void show()
	{	
		setVisibility(View.VISIBLE);
		// 가로보기 일때만 사라진다.
		PhBaseActionBar mainActionBar = mFragment.getMainActionBar();
		if (mainActionBar != null ) {
			if (mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
				mainActionBar.hide(true);
			}				
		}
				
	}
}
