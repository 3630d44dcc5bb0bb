/*
 * Holds one MouseHandler and one KeyboardHandler for an Activity and offers them each key event in
 * that order.
 */
package com.privenex.common.event;

import android.app.Activity;
import android.view.KeyEvent;

import com.privenex.accessory.KeyboardHandler;
import com.privenex.accessory.MouseHandler;

/**
 * 포인팅(Mouse)과 Keyboard의 Event dispatching을 위한 Class.
 * 
 */
public class AccessoryManager
{
	/**
	 * Public, and the same objects the getters return, so changes made through either path are
	 * shared.
	 */
	public MouseHandler mouseHandler;
	public KeyboardHandler keyboardHandler;

	public AccessoryManager(Activity activity)
	{
		mouseHandler = new MouseHandler(activity);
		keyboardHandler = new KeyboardHandler(activity);
	}

	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Short-circuit or: a key the mouse handler consumes never reaches the keyboard handler.
		return mouseHandler.dispatchKeyEvent(event) || keyboardHandler.dispatchKeyEvent(event);
	}

	public KeyboardHandler getKeyboardHandler()
	{
		return keyboardHandler;
	}

	public MouseHandler getMouseHandler()
	{
		return mouseHandler;
	}
}
