/*
 * Holds UI customization defaults: #AARRGGBB color strings for the action bar and pressed buttons,
 * plus an icon theme.
 */
package com.privenex.sdk;

public class IUserCustomizingAPI
{
	public String mActionbarBackgroundColor = "#FF55606E";				// 액션바 배경색
												
	public String mActionbarTitleFontColor  = "#FFFFFFFF";				// 액션바 타이틀 글자색
	public String mPressedButtonBackgroundColor = "#FF5998CF";
	
	public enum ICON_THEME
	{
		BLACK,
		WHITE
	}
	public ICON_THEME mIconTheme = ICON_THEME.BLACK;
		
}
