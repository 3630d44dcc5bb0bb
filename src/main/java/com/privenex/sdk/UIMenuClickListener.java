package com.privenex.sdk;

public interface UIMenuClickListener 
{
	/**
	 * Returns true when the host handled the menu, so the default action is skipped.
	 */
	public boolean onMenuClick( UIMenu menu );
}
