/*
 * Gives one lazily created shared object that reads action bar colors, the pressed button color
 * and the icon theme from the current SDK interface's customizing settings, and builds button
 * background selectors. The settings reference is taken once in the constructor, so replacing the
 * SDK interface later does not change what this instance returns.
 */
package com.privenex.sdk;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class CustomizingAPI
{
	public static CustomizingAPI instance;
	public IUserCustomizingAPI userCustomizingApi;
	
	public static synchronized CustomizingAPI getInstance()
	{
		if(null == instance)
			instance = new CustomizingAPI();
		return instance;
	}
	
	public CustomizingAPI()
	{
		userCustomizingApi = InterfaceManager.getInstance().getSdkInterface().mIUserCustomizingAPI;
	}
	
	public String getActionbarBackgroundColor()
	{
		return userCustomizingApi.mActionbarBackgroundColor;
	}
	
	public String getActionbarFontColor()
	{
		return userCustomizingApi.mActionbarTitleFontColor;
	}
	
	public StateListDrawable getCustomButtonBackgroundColorSelector(boolean bToolBarMode)
	{
		ColorDrawable pressedColor = new ColorDrawable(Color.parseColor(userCustomizingApi.mPressedButtonBackgroundColor));
		
		ColorDrawable selectedColor;
		// In toolbar mode the selected state uses a fixed light gray, not the pressed color.
		if(bToolBarMode)
			selectedColor = new ColorDrawable(Color.parseColor("#E6E8EC"));	
		else
			selectedColor = new ColorDrawable(Color.parseColor(userCustomizingApi.mPressedButtonBackgroundColor));
			
		return makeBackgroundColorSelector(pressedColor, selectedColor);
	}
	
	public IUserCustomizingAPI.ICON_THEME getIconTheme()
	{
		return userCustomizingApi.mIconTheme;
	}
	
	public String getPressedButtonBackgroundColor()
	{
		return userCustomizingApi.mPressedButtonBackgroundColor;
	}
	
	public StateListDrawable makeBackgroundColorSelector(Drawable pressed, Drawable selected) 
	{
	    StateListDrawable d = new StateListDrawable();
	    // Pressed is added before selected, and StateListDrawable uses the first matching state,
	    // so a view both pressed and selected shows the pressed drawable.
	    d.addState(new int[] {android.R.attr.state_pressed}, pressed);
	    d.addState(new int[] {android.R.attr.state_selected}, selected);

	    return d;
	}
}
