package com.privenex.sdk;

public interface IPageInfo 
{
	/**
	 * Called when the current page changes.
	 */
	public void onPageMove( int nCurPage, int nTotalPage );
}
