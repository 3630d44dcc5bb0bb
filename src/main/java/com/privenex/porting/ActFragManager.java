/*
 * Keeps static registries of the app's open screens, plus single-object slots for the current
 * viewer, text editor, slide show and office home. Activities and PLFragments register through
 * setCurrentActivity and unregister through removeCurrentActivity. The office lists grow in
 * resumeActivity and shrink in pauseActivity, and every add method skips an object whose class
 * name is already listed. finishAllActivity and removeAllActivity call finish on each registered
 * screen, while finishCurrentViewer ends whichever slots are filled. The lists are static, so
 * every instance sees the same contents, including the one getInstance creates lazily.
 */
package com.privenex.porting;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

public class ActFragManager
{
	/**
	 * Every constructor call overwrites this, so a direct new ActFragManager() replaces what
	 * getInstance returns.
	 */
	public static ActFragManager mActFragManager;
	
	public static ArrayList<Activity> activityList = new ArrayList<Activity>();
	public static ArrayList<PLFragment> fragmentActivityList = new ArrayList<PLFragment>();
	public static ArrayList<Activity> officeActivityList = new ArrayList<Activity>();
	public static ArrayList<FragmentActivity> officeFragmentActivityList = new ArrayList<FragmentActivity>();
	
	/**
	 * These slots are typed Object, but finishCurrentViewer and the getters cast the viewer and
	 * text editor slots to PLFragment and the slide show and office home slots to Activity, so
	 * storing anything else throws ClassCastException there.
	 */
	protected Object m_oOfficeHomeActivity = null;
	protected Object m_oCurrentActivity= null;
	protected Object m_oCurrentTextEditor= null;
	protected Object m_oSlideShow = null;
	
	public ActFragManager()
	{
		mActFragManager = this;
		// Replaces the two registration lists and drops earlier entries; the office lists are
		// kept.
		activityList = new ArrayList<Activity>();
		fragmentActivityList = new ArrayList<PLFragment>();	
	}
	
	public static ActFragManager getInstance() 
	{
		if (mActFragManager == null)
			mActFragManager = new ActFragManager();
		return mActFragManager;
	}
	
	public void finishAllActivity()
	{
		for (Activity activity : activityList) 
		{
			activity.finish();
		}
		for ( PLFragment fragment : fragmentActivityList ) 
		{
			fragment.finish();
		}
		// Emptied after finishing so getActivityCount reads 0 afterwards.
		activityList.clear();
		fragmentActivityList.clear();
	}
	
	public void finishCurrentViewer()
	{
		if ( m_oCurrentActivity != null )
		{
			((PLFragment) m_oCurrentActivity).finish();
		}
		
		if ( m_oCurrentTextEditor != null )
		{

			((PLFragment) m_oCurrentTextEditor).finish();
		}
		
		if ( m_oSlideShow != null )
		{
			((Activity) m_oSlideShow).finish();
		}
	}
	
	public void finishOfficeHomeActivity()
	{
		if ( m_oOfficeHomeActivity != null )
			((Activity) m_oOfficeHomeActivity).finish();
	}
	
	public int getActivityCount()
	{
		return activityList.size() + fragmentActivityList.size();
	}
	
	public Object getCurrentViewer()
	{
		return (PLFragment) m_oCurrentActivity;
	}
	
	public int getOfficeActivityCount()
	{
		return officeActivityList.size() + officeFragmentActivityList.size();
	}
	
	public Object getOfficeHome()
	{
		return (Activity)m_oOfficeHomeActivity;
	}
	
	public Object getSlideShow()
	{
		return (Activity)m_oSlideShow;
	}
	
	public Object getTextEditor()
	{
		return (PLFragment)m_oCurrentTextEditor;
	}
	
	public boolean isCurrentViewer()
	{
		if ( ( m_oCurrentActivity != null ) ||
			 ( m_oCurrentTextEditor != null ) ||
			 ( m_oSlideShow != null ) ) 
			return true;
		else 
			return false;
	}
	
	public void pauseActivity(Activity activity_param)
	{
		boolean isExist = false;
		
		// The class-name scan only decides whether to try; remove then looks for this same object,
		// so pausing instance B while instance A of the same class is listed leaves A in place.
		for (Activity activity : officeActivityList) 
			if ( TextUtils.equals(activity.getClass().getName(), activity_param.getClass().getName()) )
				isExist = true;
		
		if ( isExist )
			officeActivityList.remove( activity_param );
	}

	/**
	 * Unlike finishAllActivity, this does not clear the lists, so entries stay until each screen
	 * calls removeCurrentActivity.
	 */
	public void removeAllActivity()
	{
		for(PLFragment fragment : fragmentActivityList)
			fragment.finish();
		
		for(Activity activity : activityList)
			activity.finish();
	}
	
	public void removeCurrentActivity(Activity currentActivity)
	{
		activityList.remove(currentActivity);	
	}
	
	public void resumeActivity(Activity activity_param)
	{
		boolean isExist = false;
		
		for (Activity activity : officeActivityList) 
			if ( TextUtils.equals(activity.getClass().getName(), activity_param.getClass().getName()) )
				isExist = true;
		
		// Adds only when no listed object shares the class name, so resuming a second instance of
		// an already listed class is ignored.
		if ( !isExist )
			officeActivityList.add( activity_param );
	}
	
	public void setCurrentActivity(Activity currentActivity)
	{		
		// Stops at the first entry whose class name matches, so a second instance of that class is
		// never registered and a later removeCurrentActivity for it finds nothing.
		for (Activity activity : activityList) 
			if ( TextUtils.equals(activity.getClass().getName(), currentActivity.getClass().getName()) )
				return;
			else
				continue;
		
		activityList.add(currentActivity);	
	}
	
	public void setCurrentSlideShow (Object object)
	 {
		m_oSlideShow = object;
	}

	public void setCurrentTextEditor (Object object)
	{
		m_oCurrentTextEditor = object;		
	}

	public void setCurrentViewer (Object object)
	{
		m_oCurrentActivity = object;		
	}
	
	public void setOfficeHomeActivity (Object object)
	{
		m_oOfficeHomeActivity = object;
	}

	public void stopActivity(Activity activity)
	{
		
	}

	
	
	
	
	
	public void removeCurrentActivity(PLFragment currentActivity)
	{
		fragmentActivityList.remove(currentActivity);	
	}
	
	public void stopActivity(FragmentActivity activity)
	{
	}
	
	public void pauseActivity( FragmentActivity activity_param )
	{
		boolean isExist = false;
		
		for ( FragmentActivity activity : officeFragmentActivityList ) 
			if ( TextUtils.equals( activity.getClass().getName(), activity_param.getClass().getName() ) )
				isExist = true;
		
		if ( isExist )
			officeFragmentActivityList.remove( activity_param );
	}
	
	public void resumeActivity( FragmentActivity activity_param )
	{
		boolean isExist = false;
		
		for ( FragmentActivity activity : officeFragmentActivityList ) 
			if ( TextUtils.equals( activity.getClass().getName(), activity_param.getClass().getName() ) )
				isExist = true;
		
		if ( !isExist )
			officeFragmentActivityList.add( activity_param );
	}
	
	public void setCurrentActivity( PLFragment currentActivity )
	{
		boolean activityFlag = false;
		for( PLFragment m : fragmentActivityList )
			if( TextUtils.equals( m.getClass().getName(), currentActivity.getClass().getName() ) )
				activityFlag = true;
			else
				continue; 
			
			// Runs once after the loop and adds the fragment only if no listed fragment has the
			// same class name.
			if( !activityFlag ) 
				fragmentActivityList.add( currentActivity );
	}
}
