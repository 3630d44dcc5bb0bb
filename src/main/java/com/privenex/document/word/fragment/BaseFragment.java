/*
 * Base fragment that records the screen orientation and locale type in onCreate. On each
 * configuration change it calls onScreenChanged or onLocaleChanged only when that value differs
 * from the recorded one. Subclasses register text views with setTextResource so the language
 * manager made in onCreate can refresh their labels on a locale change.
 */
package com.privenex.document.word.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privenex.document.word.functions.LanguageChangeManager;
import com.privenex.document.word.functions.LanguageChangeManager.ATTRIBUTE_TYPE;
import com.privenex.document.word.functions.LanguageChangeManager.LanguageItem;
import com.privenex.porting.PLFragment;
import com.privenex.util.Utils;

public class BaseFragment extends PLFragment implements ATTRIBUTE_TYPE {
	protected LanguageChangeManager mLanguageManager;
	
	protected int	mOrientation;
	public int		currentLocaleType;
	
	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		// Each hook runs after the stored value is updated and before super sees the change.
		if( mOrientation != newConfig.orientation )
		{
			mOrientation = newConfig.orientation;
			onScreenChanged( mOrientation );
		}
		
		int locale = Utils.getLocaleType(newConfig.locale);
		if (currentLocaleType != locale) {
			currentLocaleType = locale;
			onLocaleChanged(locale);
		}
		super.onConfigurationChanged(newConfig);
	}
	
	public void onScreenChanged( int orientation )
	{}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		// Seeded here so the first change is compared with the values from creation time.
		currentLocaleType = Utils.getCurrentLocaleType(getResources());
		mOrientation = getResources().getConfiguration().orientation;
		super.onCreate(savedInstanceState);
		mLanguageManager = new LanguageChangeManager();
	}
	
	public void onLocaleChanged(int locale) {
		// The manager exists only after onCreate, so a call before it does nothing.
		if (mLanguageManager != null) {
			mLanguageManager.onLocaleChanged();
		}
	}
	
	public void setTextResource(View v, int[] res, int[] str) {
		TextView textView;
		// res[i] is a view id in v and str[i] is its string, so str must be at least as long as
		// res; text is only registered here, not set.
		for (int i = 0; i < res.length; i++) {
			textView = (TextView) v.findViewById(res[i]);
			// attribute type 1: text
			LanguageItem item = new LanguageItem(1, textView, str[i]);
			mLanguageManager.add(item);
		}
	}
}
