/*
 * Root FrameLayout that lets one FragmentRootEventInterface see key and touch events before the
 * child views, and be told about window focus changes after them.
 */
package com.privenex.common.event;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class OfficeRootFrameLayout extends FrameLayout
{
	public static interface FragmentRootEventInterface
	{
		public boolean dispatchKeyEvent(KeyEvent event);

		public boolean dispatchTouchEvent(MotionEvent ev);

		public void onWindowFocusChanged(boolean hasFocus);
	}

	public FragmentRootEventInterface eventListener;

	public OfficeRootFrameLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public OfficeRootFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public OfficeRootFrameLayout(Context context)
	{
		super(context);
	}

	/**
	 * Despite its name, this sets the listener for keys, touches and focus changes alike; passing
	 * null turns off all three.
	 */
	public final void setOnDispatchTouchEvent(FragmentRootEventInterface l)
	{
		eventListener = l;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// The listener gets the key first; if it returns true, super is never called, so the child
		// views do not see the key.
		if ((eventListener != null && eventListener.dispatchKeyEvent(event)) || super.dispatchKeyEvent(event))
			return true;
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Touches follow the same rule: when the listener consumes an event, it is not dispatched
		// to the children.
		if ((eventListener != null && eventListener.dispatchTouchEvent(ev)) || super.dispatchTouchEvent(ev))
			return true;
		return false;
	}

	@Override
	public void dispatchWindowFocusChanged(boolean hasFocus)
	{
		// Children are notified first, and the listener cannot block focus changes because nothing
		// is returned.
		super.dispatchWindowFocusChanged(hasFocus);
		if(eventListener != null)
			eventListener.onWindowFocusChanged(hasFocus);
	}

}
