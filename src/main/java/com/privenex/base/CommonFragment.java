/*
 * Gives its fragment subclasses a shared lifecycle for a close broadcast receiver, a key event
 * listener and eight color-swatch bitmaps. In onActivityCreated it reads the host intent's INTCMD
 * extra, registers a CloseInstanceReceiver for the CLOSE action, creates the BTKeyEventListener
 * and decodes the eight drawables. onDestroy unregisters the receiver and recycles and clears the
 * bitmaps before calling super. The bitmap getters and getBTKeyEventListener therefore return null
 * before onActivityCreated, and the bitmap getters return null again after onDestroy. Locale and
 * orientation changes are passed on to mActionBar when it is set.
 */
package com.privenex.base;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.privenex.common.broadcast.CloseInstanceReceiver;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.polarisoffice6.R;

public abstract class CommonFragment extends BaseFragment implements CommonInterface{

	/**
	 * This class only reads this field and never assigns it, so until other code sets it, locale
	 * and orientation changes are not forwarded to any action bar.
	 */
	protected PhViewActionBar mActionBar;

	private BTKeyEventListener m_kHWKeyEvent;
	private CloseInstanceReceiver mCloseReceiver;

	/**
	 * These are decoded once in onActivityCreated and owned by this fragment. onDestroy recycles
	 * them, so callers must not keep drawing a bitmap obtained from a getter after the fragment is
	 * destroyed.
	 */
	private Bitmap m_colorNonePort		= null;
	private Bitmap m_colorNoneLand		= null;
	private Bitmap m_colorLineNonePort	= null;
	private Bitmap m_colorLineNoneLand	= null;
	private Bitmap m_colorPressedOption	= null;
	private Bitmap m_colorPressedPanel	= null;
	private Bitmap m_colorOutlineOption	= null;
	private Bitmap m_colorOutlinePanel	= null;

	public BTKeyEventListener getBTKeyEventListener(){
		return m_kHWKeyEvent;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// -1 is the fallback when the host intent has no INTCMD extra. The value is handed to the
		// receiver before registration, so it is in place for any broadcast the receiver gets.
		int nInternalIntCmdType = getIntent().getIntExtra("INTCMD", -1);
		mCloseReceiver = new CloseInstanceReceiver();
		mCloseReceiver.setInternalCmdType(nInternalIntCmdType);
		IntentFilter itFilter = new IntentFilter();
		itFilter.addAction("com.privenex.polarisoffice7.CLOSE");
		registerReceiver(mCloseReceiver, itFilter);

		m_kHWKeyEvent = new BTKeyEventListener();
		m_colorNonePort=BitmapFactory.decodeResource(getResources(), R.drawable.color_none);
		m_colorNoneLand=BitmapFactory.decodeResource(getResources(), R.drawable.color_none_land);
		m_colorLineNonePort=BitmapFactory.decodeResource(getResources(), R.drawable.color_line_none);
		m_colorLineNoneLand=BitmapFactory.decodeResource(getResources(), R.drawable.color_line_none_land);
		m_colorPressedOption=BitmapFactory.decodeResource(getResources(), R.drawable.color_p_option);
		m_colorPressedPanel=BitmapFactory.decodeResource(getResources(), R.drawable.color_p);
		m_colorOutlineOption=BitmapFactory.decodeResource(getResources(), R.drawable.color_outline_option);
		m_colorOutlinePanel=BitmapFactory.decodeResource(getResources(), R.drawable.color_outline);

	}

	@Override
    public void onDestroy() {
		// The null check and the reset make a second onDestroy, or one without a prior
		// onActivityCreated, skip unregisterReceiver.
		if(mCloseReceiver != null) {
			unregisterReceiver(mCloseReceiver);
			mCloseReceiver = null;
		}

        // Recycle the bitmaps
        if (m_colorNonePort != null)
        {
        	m_colorNonePort.recycle();
        }
        m_colorNonePort = null;
        if (m_colorNoneLand != null)
        {
        	m_colorNoneLand.recycle();
        }
        m_colorNoneLand = null;
        if (m_colorLineNonePort != null)
        {
        	m_colorLineNonePort.recycle();
        }
        m_colorLineNonePort = null;
        if (m_colorLineNoneLand != null)
        {
        	m_colorLineNoneLand.recycle();
        }
        m_colorLineNoneLand = null;
        if (m_colorPressedOption != null)
        {
        	m_colorPressedOption.recycle();
        }
        m_colorPressedOption = null;
        if (m_colorPressedPanel != null)
        {
        	m_colorPressedPanel.recycle();
        }
        m_colorPressedPanel = null;
        if (m_colorOutlineOption != null)
        {
        	m_colorOutlineOption.recycle();
        }
        m_colorOutlineOption = null;
        if (m_colorOutlinePanel != null)
        {
        	m_colorOutlinePanel.recycle();
        }
        m_colorOutlinePanel = null;

        super.onDestroy();
	}

	/*
	 * 언어 변경시 조건별 처리.
	 */
	@Override
	public void onLocaleChanged(int toLocale) {
		if(mActionBar != null)
			mActionBar.onLocaleChanged(toLocale);
	}

	/*
	 * 화면 Orientation 변경시 조건별 처리.
	 */
	@Override
	public void onOrientationChanged(int mode) {
		if(mActionBar != null)
			mActionBar.onOrientationChanged(mode);

		// The action bar is updated before the base class handles the orientation change.
		super.onOrientationChanged(mode);
	}

	@Override
	public Bitmap getColorBitmapNone_port() {
		return m_colorNonePort;
	}

	@Override
	public Bitmap getColorBitmapNone_land() {
		return m_colorNoneLand;
	}

	@Override
	public Bitmap getColorBitmapLineNone_port() {
		return m_colorLineNonePort;
	}

	@Override
	public Bitmap getColorBitmapLineNone_land() {
		return m_colorLineNoneLand;
	}

	@Override
	public Bitmap getColorBitmapPressedOption() {
		return m_colorPressedOption;
	}

	@Override
	public Bitmap getColorBitmapPressedPanel() {
		return m_colorPressedPanel;
	}

	@Override
	public Bitmap getColorBitmapOutlineOption() {
		return m_colorOutlineOption;
	}

	@Override
	public Bitmap getColorBitmapOutlinePanel() {
		return m_colorOutlinePanel;
	}

}
