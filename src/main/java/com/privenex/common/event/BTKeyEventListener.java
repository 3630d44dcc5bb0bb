/*
 * Wraps an onBTKeyListener in a View.OnKeyListener that forwards each key and returns the
 * listener's result.
 */
package com.privenex.common.event;

import android.view.KeyEvent;
import android.view.View;

public class BTKeyEventListener {

	public interface onBTKeyListener
	{
		boolean onBTKey( View v, int nKeyCode, KeyEvent kEvent );
	}
	
	public BTKeyEventListener(){
		
	}
	
	/**
	 * Each call makes a new wrapper around the given listener.
	 */
	public View.OnKeyListener getBTKeyOnKeyListener(final onBTKeyListener listener)
	{
		return new View.OnKeyListener() { 
			public boolean onKey(View v, int keyCode, KeyEvent event) 
			{
				return listener.onBTKey(v, keyCode, event);
			}
		};
	}
}
