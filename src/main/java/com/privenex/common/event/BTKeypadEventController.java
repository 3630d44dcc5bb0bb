/*
 * Holds one onBTKeyListener and exposes a single reusable View.OnKeyListener that forwards each
 * key to it.
 */
package com.privenex.common.event;

import android.view.KeyEvent;
import android.view.View;

public class BTKeypadEventController
{
	public onBTKeyListener listener = null;
	public View.OnKeyListener keyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// The listener field is read on every key, so replacing it redirects an already
			// attached keyListener; if it is null, this throws NullPointerException.
			return getListener(BTKeypadEventController.this).onKey(v, keyCode, event);
		}
	};

	public interface onBTKeyListener
	{
		boolean onKey(View v, int nKeyCode, KeyEvent kEvent);
	}

	public BTKeypadEventController(onBTKeyListener listener)
	{
		this.listener = listener;
	}

	public static onBTKeyListener getListener(BTKeypadEventController controller)
	{
		return controller.listener;
	}

	public View.OnKeyListener getBTKeyOnKeyListener()
	{
		// Returns the same instance on every call.
		return keyListener;
	}
}
