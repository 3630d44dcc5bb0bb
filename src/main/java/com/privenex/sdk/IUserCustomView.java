package com.privenex.sdk;

import android.view.View;

public interface IUserCustomView 
{
	public enum CUSTOM_VIEW_TYPE
	{
		LAYOUT,	// root 또는 xml 의 idx가 0인 모든 Layout (가장 위에위치한 Layout)
		ETC;
	}
	
	/**
	 * Returns the view supplied for eType.
	 */
	public View getCustomView( CUSTOM_VIEW_TYPE eType );
}
