/*
 * Lets the host supply a watermark drawable sized to the given width and height.
 */
package com.privenex.sdk;

import android.graphics.drawable.Drawable;

public interface IUserWaterMark 
{
	public enum SCREEN_MODE
	{
		LAND,	// 가로 모드
		PORT	// 세로 모드
	}
	
	public Drawable getWaterMarkDrawable( int nWidthSize, int nHeightSize );
}
