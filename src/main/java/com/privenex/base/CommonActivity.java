/*
 * Gives the office's activities a shared lifecycle. onCreate registers a receiver that finishes
 * this screen when a close broadcast carries the same launch command, creates the key event
 * listener and decodes eight colour bitmaps from resources. onDestroy unregisters the receiver,
 * then recycles and clears each bitmap before the base class tears down. Locale and orientation
 * changes reach the view action bar only when a subclass has set one, and results of screens shown
 * as dialogs are routed to the hosted fragment or to this activity.
 */
package com.privenex.base;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import com.privenex.common.broadcast.CloseInstanceReceiver;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.polarisoffice6.R;

/**
 * Activity twin of CommonFragment: owns a close-broadcast receiver and the eight shared colour
 * bitmaps, which exist only between onCreate and onDestroy. The getters return null outside that
 * window.
 */
public abstract class CommonActivity extends BaseActivity implements CommonInterface {

	/**
	 * Null unless a subclass assigns it; each use below checks for null first.
	 */
	protected PhViewActionBar mActionBar;

	private BTKeyEventListener m_kHWKeyEvent;
	private CloseInstanceReceiver mCloseReceiver;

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
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// -1 when the intent has no "INTCMD" extra.
		int nInternalIntCmdType = getIntent().getIntExtra("INTCMD", -1);
		// The receiver finishes this activity only for broadcasts whose "INTCMD" equals this
		// value. For example, a screen opened with command 3 ignores a broadcast carrying 5, and a
		// screen opened without a command closes on a broadcast that also has none.
		mCloseReceiver = new CloseInstanceReceiver();
		mCloseReceiver.setInternalCmdType(nInternalIntCmdType);
		IntentFilter itFilter = new IntentFilter();
		itFilter.addAction(CloseInstanceReceiver.ACTION_CLOSE);
		// Only this app's own instances send the close action.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(mCloseReceiver, itFilter, Context.RECEIVER_NOT_EXPORTED);
		else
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
		// Cleared after unregistering, so a later onDestroy does not unregister the same receiver
		// twice.
		if(mCloseReceiver != null) {
			unregisterReceiver(mCloseReceiver);
			mCloseReceiver = null;
		}

		// recycle always returns null, so each line frees a bitmap and clears its field in one
		// step; the getters then return null rather than a recycled bitmap.
		m_colorNonePort = recycle(m_colorNonePort);
		m_colorNoneLand = recycle(m_colorNoneLand);
		m_colorLineNonePort = recycle(m_colorLineNonePort);
		m_colorLineNoneLand = recycle(m_colorLineNoneLand);
		m_colorPressedOption = recycle(m_colorPressedOption);
		m_colorPressedPanel = recycle(m_colorPressedPanel);
		m_colorOutlineOption = recycle(m_colorOutlineOption);
		m_colorOutlinePanel = recycle(m_colorOutlinePanel);

		// Runs last, after this class has released what it created in onCreate.
		super.onDestroy();
	}

	private static Bitmap recycle(Bitmap bitmap) {
		if (bitmap != null)
			bitmap.recycle();
		return null;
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

		// The action bar is updated before the base class handles the change.
		super.onOrientationChanged(mode);
	}

	/**
	 * Result of a screen shown as a dialog (tablets) rather than as an activity. It goes to the
	 * document fragment when the activity hosts one, else to this activity's onActivityResult.
	 */
	public void onActivityResultByDialog(int requestCode, int resultCode, Intent intent) {
		// The lookup uses the framework FragmentManager, so only an android.app.Fragment in the
		// R.id.fragment container is found.
		Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment);
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, intent);
		} else {
			onActivityResult(requestCode, resultCode, intent);
		}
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
