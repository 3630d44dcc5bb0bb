/*
 * Fronts a title action bar and the child bars that can sit beside it: a free-writing toolbar, a
 * find bar and a page-move bar. The constructors that take a listener build the title bar through
 * setCommonInstance, while the fragment constructors keep the fragment whose search listener and
 * surface events these bars drive. Commands, configuration, locale and orientation changes fan out
 * from here to whichever bars exist. Menu callbacks from onActionBarListener switch between the
 * bars. onFinalize drops every reference.
 */
package com.privenex.document.extension.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;

import com.privenex.base.BaseListActivity;
import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.BaseMoveActionBar;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.view.DefaultViewFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.polarisoffice6.R;

public class PhViewActionBar implements ActionBarDefine.onActionBarListener
{
	protected Activity mBaseActivity;
	protected ActionBarDefine.PhActionBarable mBaseActionBar;

	/**
	 * Protected and never assigned in this class apart from being cleared, so every use first
	 * checks for null.
	 */
	protected PhFreeWriteToolBar mFreeWriteToolBar;
	protected PhFindActionBar mFindActionBar;

	protected BaseMoveActionBar mMoveActionBar;
	/**
	 * Set only by the fragment constructors; onToolbar, START_CONTENT_SEARCH and onChangeActionBar
	 * read it without a check, so those paths need a fragment-built instance.
	 */
	protected DocumentFragment mBaseFragment;

	/**
	 * The fileName constructors leave mBaseActionBar null, so only isShowing, show and the
	 * commands onCommand hands on to it (such as a screen change) tolerate them.
	 */
	public PhViewActionBar(CommonActivity activity, String fileName)
	{
		mBaseActivity = activity;
	}
	
	public PhViewActionBar(DocumentFragment fragment, String fileName)
	{
		mBaseFragment = fragment;
		mBaseActivity = fragment.getActivity();
	}
	
	public PhViewActionBar(DefaultViewFragment fragment, String fileName)
	{
		mBaseFragment = fragment;
		mBaseActivity = fragment.getActivity();
	}
	
	public PhViewActionBar(BaseListActivity activity, PhTitleViewActionBar.ActionItemListener itemListener, ActionBarDefine.ActionBarType type)
	{
		setCommonInstance(activity, itemListener, type);
	}

	//Context 수신
	public PhViewActionBar(CommonActivity activity, PhTitleViewActionBar.ActionItemListener itemListener, ActionBarDefine.ActionBarType type)
	{
		setCommonInstance(activity, itemListener, type);
	}
	
	public PhViewActionBar(CommonActivity activity, PhTitleViewActionBar.ActionItemListener itemListener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType type2)
	{
		setCommonInstance(activity, itemListener, type, type2);
	}
	
	public PhViewActionBar(Activity activity, PhTitleViewActionBar.ActionItemListener itemListener, ActionBarDefine.ActionBarType normal)
	{
		setCommonInstance(activity, itemListener, normal);
	}
	
	public PhViewActionBar(Activity activity, PhTitleViewActionBar.ActionItemListener itemListener, ActionBarDefine.ActionBarType normal, GUIStyleInfo.StyleType type)
	{
		setCommonInstance(activity, itemListener, normal, type);
	}
	
	/**
	 * Each overload builds a new title bar and replaces any earlier one. The four differ only in
	 * the activity type and in whether a style type is passed.
	 */
	public void setCommonInstance(CommonActivity activity, PhTitleViewActionBar.ActionItemListener itemListener, ActionBarDefine.ActionBarType type)
	{
		PhTitleViewActionBar bar = new PhTitleViewActionBar(activity, type);
		mBaseActionBar = bar;
		bar.setActionItemListener(itemListener);
	}
	
	public void setCommonInstance(CommonActivity activity, PhTitleViewActionBar.ActionItemListener itemListener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType type2)
	{
		PhTitleViewActionBar bar = new PhTitleViewActionBar(activity, type, type2);
		mBaseActionBar = bar;
		bar.setActionItemListener(itemListener);
	}
	
	public void setCommonInstance(Activity activity, PhTitleViewActionBar.ActionItemListener itemListener, ActionBarDefine.ActionBarType type)
	{
		PhTitleViewActionBar bar = new PhTitleViewActionBar(activity, type);
		mBaseActionBar = bar;
		bar.setActionItemListener(itemListener);
	}
	
	public void setCommonInstance(Activity activity, PhTitleViewActionBar.ActionItemListener itemListener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType type2)
	{
		PhTitleViewActionBar bar = new PhTitleViewActionBar(activity, type, type2);
		mBaseActionBar = bar;
		bar.setActionItemListener(itemListener);
	}
	
	public boolean isShowing()
	{
		// With no title bar, as after the fileName constructors or onFinalize, this reports not
		// showing.
		return mBaseActionBar != null ? mBaseActionBar.isShowing() : false;
	}

	public void show()
	{
		if ( mBaseActionBar != null )
			mBaseActionBar.show();
	}

	public void hide()
	{
		// Animates by default.
		hide( true );
	}

	public void hide( boolean animate )
	{
		mBaseActionBar.hide( animate );
	}

	public int getHeight()
	{
		return mBaseActionBar.getHeight();
	}

	public boolean isBtnSelected() {
		return mBaseActionBar.isBtnSelected();
	}
	
	public boolean isBtnEnabled() {
		return mBaseActionBar.isBtnEnabled();
	}

	public void onCommand( ActionBarDefine.ActionBarCmd command, Object... params )
	{
		switch( command )
		{
		case SET_SHEET_PROTECT_STATUS:
			// A protected sheet hides the free-writing toolbar.
			if ( mFreeWriteToolBar != null  && (Boolean) params[0] )
			{
				mFreeWriteToolBar.hide();
			}
			// The status reaches the title bar whether or not the toolbar was hidden. A false
			// status leaves the free-writing toolbar as it was.
			mBaseActionBar.onCommand(command, params);
			break;
		case START_CONTENT_SEARCH:
			if ( mFindActionBar != null ) {
				// As with the find button, the find bar gets the engine's search answers.
				mBaseFragment.setSearchListener(mFindActionBar);
				mFindActionBar.showContentSearch();
			}
			break;
		case REQUEST_FOCUS_FIND:
			if ( mFindActionBar != null )
				mFindActionBar.requestFocusEtFind();
			break;
		case UPDATE_IME:
			if ( mFindActionBar != null )
				mFindActionBar.updateIme();
			break;
		default:
			// Any other command goes to the title bar only when one exists.
			if ( mBaseActionBar != null )
				mBaseActionBar.onCommand( command, params );
			break;
		}
	}

	@SuppressLint("NewApi")
	public void onConfigurationChanged( Configuration newConfig )
	{
		if ( mFindActionBar != null )
			mFindActionBar.onConfigurationChanged( newConfig );
		
		// isInMultiWindowMode exists only from API level 24 (N), hence this check and the NewApi
		// suppression.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) 
		{
	       if ( mBaseActivity!= null && mBaseActivity.isInMultiWindowMode()  )  
	       {
	    	   // The file menu popup is closed only when the title bar is a PhBaseActionBar.
	    	   if ( mBaseActionBar instanceof PhBaseActionBar ) 
	    		   ((PhBaseActionBar)mBaseActionBar).closeFileMenuPopup();
	       }
	    }
	}

	/**
	 * Only the find bar is asked to finalize itself; the others are just released. After this,
	 * methods without null checks, such as hide and getHeight, can't be used.
	 */
	public void onFinalize()
	{
		mBaseActivity = null;
		mBaseActionBar = null;

		mFreeWriteToolBar = null;

		if ( mFindActionBar != null )
		{
			mFindActionBar.onFinalize();
			mFindActionBar = null;
		}

		mMoveActionBar = null;
	}

	public void onLocaleChanged( int locale )
	{
		mBaseActionBar.onLocaleChanged(locale);
		// The move bar is relabelled only while it is showing.
		if ( mMoveActionBar != null && mMoveActionBar.isShowing() )
			mMoveActionBar.onLocaleChanged(locale);
		if ( mFindActionBar != null )
			mFindActionBar.onLocaleChanged( locale );
	}
	
	public void onOrientationChanged(int orientation)
	{
		if ( mBaseActionBar != null )
			mBaseActionBar.onScreenChanged(orientation);
		
		// For example, ORIENTATION_LANDSCAPE gives true and ORIENTATION_PORTRAIT gives false,
		// which picks the toolbar height below.
		boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
		
		// A hidden free-writing toolbar is left as it is here.
		if ( mFreeWriteToolBar != null && mFreeWriteToolBar.isShowing() )
		{
			mFreeWriteToolBar.changeToolbarHeight(isLandscape);
			mFreeWriteToolBar.onScreenChanged();
		}
	}
	
	public boolean isChildShowing()
	{
		// The move bar is not counted as a child.
		return (mFindActionBar != null && mFindActionBar.isShowing()) || (mFreeWriteToolBar != null && mFreeWriteToolBar.isShowing());
	}
	
	public void hideChild()
	{
		// Only the free-writing toolbar is hidden; the find bar stays as it is.
		if ( mFreeWriteToolBar != null )
			mFreeWriteToolBar.hide();
	}

	@Override
	public void onToolbar(int iMenuId, boolean bShow)
	{
		// The fragment is told of a background change on every call, for any menu id, before the
		// toolbar is toggled.
		mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
		if(iMenuId == R.id.actionbar_draw1)
		{
			if ( mFreeWriteToolBar != null )
			{
				if ( bShow )
					mFreeWriteToolBar.show();
				else
					mFreeWriteToolBar.hide();
			}
		}
	}
	
	@Override
	public void onChangeActionBar(int iMenuId)
	{
		// The find id is handled only when a find bar exists. Otherwise the id falls through to
		// the literal ids below.
		if ( mFindActionBar != null && iMenuId == R.id.actionbar_find )
		{
			if(mFreeWriteToolBar != null && mFreeWriteToolBar.isShowing())
			{
				// Shortens the hide delay to 20 for this one hide, then sets it to 200 for later
				// hides.
				mFreeWriteToolBar.setDelayTime(20);
				mFreeWriteToolBar.hide();
				mFreeWriteToolBar.setDelayTime(200);
			}
			// The search listener is set before the bar is shown, so the find bar receives the
			// search results.
			mBaseFragment.setSearchListener(mFindActionBar);
			mFindActionBar.show( true, false );
		}
		else if(iMenuId == 297 || iMenuId == 324)
		{
			// Shows the move bar as a dialog under the fragment's manager, titled with the
			// page-move string.
			if(mMoveActionBar != null)
				mMoveActionBar.show(mBaseFragment.getFragmentManager(),mBaseFragment.getString(R.string.dm_page_move));
		}
	}
}
