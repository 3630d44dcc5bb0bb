/*
 * Activity base that builds an AccessoryManager in onCreate and offers each key event to its mouse
 * and keyboard handlers before the default Activity dispatch.
 */
package com.privenex.common.event;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.privenex.accessory.KeyboardHandler;
import com.privenex.accessory.MouseHandler;
import com.privenex.porting.PLActivity;

public class AccessoryActivity extends PLActivity implements MouseHandler.OnMouseRightButtonClickListener
{
	protected AccessoryManager m_oAcceManager;
	protected KeyboardHandler m_oKeyboardHandler;
	protected MouseHandler m_oMouseHandler;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Depends on onCreate having built the manager; when it reports the key as consumed, the
		// default Activity handling is skipped.
		if (m_oAcceManager.dispatchKeyEvent(event))
			return true;
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_oAcceManager = new AccessoryManager(this);
		m_oKeyboardHandler = m_oAcceManager.getKeyboardHandler();
		m_oMouseHandler = m_oAcceManager.getMouseHandler();
	}

	@Override
	public boolean onMouseRightButtonClick(View v, float x, float y)
	{
		// Default does not consume right clicks; subclasses override it to react.
		return false;
	}
}
