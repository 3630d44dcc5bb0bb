/*
 * Fragment base that builds an AccessoryManager from its host Activity and answers key events from
 * an OfficeRootFrameLayout through FragmentRootEventInterface.
 */
package com.privenex.common.event;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.privenex.accessory.KeyboardHandler;
import com.privenex.accessory.MouseHandler;
import com.privenex.base.ActivityFragment;

public abstract class AccessoryFragment extends ActivityFragment implements MouseHandler.OnMouseRightButtonClickListener, OfficeRootFrameLayout.FragmentRootEventInterface
{
	protected AccessoryManager m_oAcceManager;
	protected KeyboardHandler m_oKeyboardHandler;
	protected MouseHandler m_oMouseHandler;

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event)
	{
		// Returns only the manager's verdict; keys it does not consume are reported as unhandled
		// so the root layout passes them on to its children.
		return m_oAcceManager.dispatchKeyEvent(event);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The handlers exist only after this point, so the key dispatch and
		// setOnMouseRightButtonClickListener must not run before onActivityCreated.
		m_oAcceManager = new AccessoryManager(getActivity());
		m_oKeyboardHandler = m_oAcceManager.getKeyboardHandler();
		m_oMouseHandler = m_oAcceManager.getMouseHandler();
	}

	/**
	 * Registers a right-click listener for a single view through the mouse handler created in
	 * onActivityCreated.
	 */
	public void setOnMouseRightButtonClickListener(View v, MouseHandler.OnMouseRightButtonClickListener l)
	{
		m_oMouseHandler.setOnMouseRightButtonClickListener(v, l);
	}

	@Override
	public boolean onMouseRightButtonClick(View v, float x, float y)
	{
		// Default does not consume right clicks.
		return false;
	}
}
