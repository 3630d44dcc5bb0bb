/*
 * A numeric picker made of a horizontal scroll wheel (WheelScroll) between a decrement and an
 * increment button, all inflated from one layout. Callers run initLayout to fix the size and look,
 * then one add*Data method, which builds a list of integers (float ranges scaled by 10 or 100),
 * hands it to the wheel and selects the default. Wheel scrolls come back through onItemScroll into
 * sendScrollMessage, which posts the selected value to a registered Handler unless a programmatic
 * selection has just cleared m_bNeedCallHandler. Selecting the wheel item, or pressing Enter on
 * it, opens a number-input popup, and button enabled states follow the wheel's selected index.
 */
package com.privenex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.common.widget.CommonNumberInputPopupWindow.INPUT_TYPE;
import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

/**
 * Acts as its own click, long-click, wheel, locale and keypad-key listener, so every callback
 * below runs against the same shared fields.
 */
public class WheelButton extends LinearLayout implements View.OnLongClickListener, View.OnClickListener, WheelScroll.OnItemSelectListener, WheelScroll.OnItemScrollListener, EvBaseE.BaseActivityEventType
																			, LocaleChangeListener, BTKeypadEventController.onBTKeyListener
{
	protected LinearLayout mGalleryLayout;

	protected ImageButton mDecButton;
	protected ImageButton mInsButton;

	/**
	 * Copied into Message.what for every value report, so one Handler can tell several wheels
	 * apart.
	 */
	public int handlerWhat;
	public Handler handler;
	protected WheelScroll mGallery;
	public CommonNumberInputPopupWindow popupWindow;
	/**
	 * Chooses the value scale: INTEGER items are the raw value, FLOAT items are tenths and FLOAT2
	 * items are hundredths.
	 */
	protected INPUT_TYPE m_nType;
	/**
	 * Wheel type 30 swaps in page-arrow images, clears the wheel background and keeps
	 * applyStyleType from replacing the button backgrounds.
	 */
	protected int m_nWheelType;
	protected int m_nTitle;
	public Context context;
	protected int mCurrentSelection;	// 현재 보여지는 메인아이의 초기 index
	/**
	 * Index of the last selected item, or -1 when none is known; it is saved while disabled,
	 * restored on enable, and read by getPrevData and onSizeChanged.
	 */
	protected int mPrevSelectionIndex;

	/**
	 * Limits in the same scaled units as the wheel items, used for clamping in the setSelection
	 * helpers and as the popup's min and max.
	 */
	protected int m_nMin;
	protected int m_nMax;

	/**
	 * One-shot suppression flag: when false, the next sendScrollMessage resets it to true and
	 * posts nothing.
	 */
	protected boolean m_bNeedCallHandler;
	protected int mButtonUint; // 버튼 한번 누를시 이동하는 거리.
	public boolean useKeypad = true;

	protected boolean mEnd = false;

	/**
	 * Holds one of the TYPE_ constants; it picks the font sizes and number of visible items in
	 * initLayout.
	 */
	public int wheelSize;

	public static final int TYPE_03_SMALL = 2;
	public static final int TYPE_03_WIDE = 3;
	public static final int TYPE_03_PANEL = 4;
	public static final int TYPE_05 = 5;

	protected final long MAX_CONTINUOUS_CLICK_TIME_GAP = 1500;
	protected long mLastClickTime = 0;
	protected boolean mbChangeButtonUnit = false;

	/**
	 * Notified when the number-input popup is shown and again when it is dismissed.
	 */
	public interface OnkeyPadListener
	{
		public void onShowKeypad();
		public void onHideKeypad();
	}

	public OnkeyPadListener	keypadListener = null;
	/**
	 * Built around this view; the key listener it supplies is attached to the wheel and the
	 * increment button in initLayout.
	 */
	public BTKeypadEventController keypadController = null;
	public View.OnKeyListener keyListener = null;

	/**
	 * Set only by initLayout, so an add*Data call made before initLayout, or with an unknown
	 * wheelSize, passes zeros to the wheel.
	 */
	protected int mFontSizeCenter;
	protected int mFontSizeSide;
	protected int mVisibleViews;

	protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;

	/**
	 * When true, setupIntWheel builds the items but leaves the wheel where it is instead of moving
	 * it to the default.
	 */
	public boolean m_bChange = false;

	/**
	 * When true, sendScrollMessage ignores the suppression flag and reports every call.
	 */
	public boolean alwaysReport = false;

	/**
	 * Starts with a step of one item per button press and no title (-1); the inflated layout is
	 * attached to this view, so the child lookups that follow find its views.
	 */
	public WheelButton(Context context)
	{
		super(context);
		mPrevSelectionIndex = -1;
		this.context = context;

		mButtonUint = 1;
		mSaveOriginalButtonUint = mButtonUint;

		m_nTitle = -1;

		m_bNeedCallHandler = true;
		useKeypad = true;
		alwaysReport = false;

		keypadController = new BTKeypadEventController( this );
		keyListener = keypadController.getBTKeyOnKeyListener();

		LayoutInflater mInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.wheel_button, this, true);

		mDecButton = (ImageButton) findViewById(R.id.sb_prev);
		mInsButton = (ImageButton) findViewById(R.id.sb_next);
		mGallery = (WheelScroll) findViewById(R.id.sb_gallery);
		mGalleryLayout = (LinearLayout) findViewById(R.id.sb_gallery_layout);
		mWheelView = (WheelView) findViewById(R.id.wheel_view);

	}

	/**
	 * Does the same setup as the single-argument constructor for views created from XML.
	 */
	public WheelButton(Context context, AttributeSet attrs){
		super(context, attrs);
		mPrevSelectionIndex = -1;
		this.context = context;

		mButtonUint = 1;
		mSaveOriginalButtonUint = mButtonUint;

		m_nTitle = -1;

		m_bNeedCallHandler = true;
		useKeypad = true;
		alwaysReport = false;

		keypadController = new BTKeypadEventController( this );
		keyListener = keypadController.getBTKeyOnKeyListener();

		LayoutInflater mInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.wheel_button, this, true);
		mDecButton = (ImageButton) findViewById(R.id.sb_prev);
		mInsButton = (ImageButton) findViewById(R.id.sb_next);
		mGallery = (WheelScroll) findViewById(R.id.sb_gallery);
		mGalleryLayout = (LinearLayout) findViewById(R.id.sb_gallery_layout);
		mWheelView = (WheelView) findViewById(R.id.wheel_view);
	}

	/**
	 * Must run before any add*Data call, because it sets the font sizes and visible-item count
	 * those calls pass to the wheel.
	 */
	public void initLayout(Context aContext, int aWheelSize, int aWheelType)
	{
		context = (Context)aContext;
		m_nWheelType = aWheelType;
		wheelSize = aWheelSize;
		mGallery.setOnKeyListener(keyListener);

		// The wheel's own layout parameters are read here and set back unchanged further down.
		ViewGroup.LayoutParams params = mGallery.getLayoutParams();

		switch(wheelSize)
		{
		case TYPE_03_SMALL:
			mFontSizeCenter = Utils.dipToPixel( context, 21 );
			mFontSizeSide = Utils.dipToPixel( context, 16 );
			mVisibleViews = 3;
			break;

		case TYPE_03_WIDE:
			mFontSizeCenter = Utils.dipToPixel( context, 21 );
			mFontSizeSide = Utils.dipToPixel( context, 16 );
			mVisibleViews = 3;
			break;
		case TYPE_03_PANEL:
			mFontSizeCenter = Utils.dipToPixel( context, 21 );
			mFontSizeSide = Utils.dipToPixel( context, 16 );
			mVisibleViews = 3;

			mDecButton.setBackgroundResource( R.drawable.sb_panel_prev_selector );
			mInsButton.setBackgroundResource( R.drawable.sb_panel_next_selector );
			mGalleryLayout.setBackgroundResource( R.drawable.panel_icon_fontsize_wheelscroll );

			break;

		case TYPE_05:
			mFontSizeCenter = Utils.dipToPixel( context, 21 );
			mFontSizeSide = Utils.dipToPixel( context, 16 );
			mVisibleViews = 5;
			break;
		}

		// wheel type 30 uses plain page arrows without the wheel background
		if(m_nWheelType == 30)
		{
			mDecButton.setImageResource(R.drawable.slide_previous_page);
			mInsButton.setImageResource(R.drawable.slide_next_page);

			mDecButton.setBackgroundResource(R.drawable.bg_pressed_selector);
			mInsButton.setBackgroundResource(R.drawable.bg_pressed_selector);

			mGalleryLayout.setBackground(null);
		}

		mGallery.setLayoutParams(params);
		mGallery.setVerticalScrollBarEnabled(false);
		mGallery.setHorizontalScrollBarEnabled(false);

		mDecButton.setOnClickListener( this );
		mInsButton.setOnClickListener( this );
		mInsButton.setOnLongClickListener( this );
		mDecButton.setOnLongClickListener( this );

		// Only the increment button gets the keypad key listener; onKey handles that button and
		// the wheel.
		mInsButton.setOnKeyListener( keyListener );

		// Runs last, so for every wheel type except 30 it replaces the button backgrounds set
		// above, including the panel ones.
		applyStyleType();
	}

	/**
	 * Picks the left and right button backgrounds from GUIStyleInfo for the current style type;
	 * wheel type 30 keeps its own.
	 */
	public void applyStyleType()
	{
		if ( m_nWheelType != 30 )
		{
			int nLeftRes = GUIStyleInfo.getWheelLeftBGRes( mStyleType );
			int nRightRes = GUIStyleInfo.getWheelRightBGRes( mStyleType );
			mDecButton.setBackgroundResource( nLeftRes );
			mInsButton.setBackgroundResource( nRightRes );
		}
	}

	public void setUseKeypad (boolean use)
	{
		useKeypad = use;
	}

	/**
	 * Unlike setEnabled, this fades the whole control and keeps the selection: disabling stores
	 * the wheel's current index, and enabling moves the wheel back to it.
	 */
	public void setUIEnable (boolean bEnable)
	{
		// Runs first so that updateButtonStates, which asks isEnabled, sees the new state.
		super.setEnabled(bEnable);

		if (bEnable) {

			if (mPrevSelectionIndex != -1)
				mGallery.setSelectionDirect(mPrevSelectionIndex);
		}
		else
			mPrevSelectionIndex = mGallery.getSelectedItemPosition();

		setButtonEnabled( mGallery, bEnable );

		if (bEnable) {
			updateButtonStates();
			mInsButton.setOnClickListener(this);
			mInsButton.setOnLongClickListener(this);
			mDecButton.setOnClickListener(this);
			mDecButton.setOnLongClickListener(this);
			setAlpha((float) 1.0);
		}
		else {
			// Listeners are also removed, so a click on a disabled button does nothing even if the
			// button reports a press.
			disableButtons();
			mInsButton.setOnClickListener(null);
			mInsButton.setOnLongClickListener(null);
			mDecButton.setOnClickListener(null);
			mDecButton.setOnLongClickListener(null);
			setButtonEnabled(mInsButton, false);
			setButtonEnabled(mDecButton, false);
			setAlpha((float) 0.3);
		}
	}

	/**
	 * Fades only the wheel to 0.3 and does not save or restore the selected index.
	 */
	@Override
	public void setEnabled(boolean bEnable)
	{
		super.setEnabled(bEnable);
		setButtonEnabled( mGallery, bEnable );
		if(bEnable)
		{
			mGallery.setAlpha((float) 1.0);
			updateButtonStates();
			mInsButton.setOnClickListener(this);
			mInsButton.setOnLongClickListener(this);
			mDecButton.setOnClickListener(this);
			mDecButton.setOnLongClickListener(this);
		}
		else
		{
			disableButtons();
			mGallery.setAlpha((float) 0.3);
			setButtonEnabled( mDecButton, bEnable );
			setButtonEnabled( mInsButton, bEnable );
			mInsButton.setOnClickListener(null);
			mInsButton.setOnLongClickListener(null);
			mDecButton.setOnClickListener(null);
			mDecButton.setOnLongClickListener(null);
		}
	}

	/**
	 * Takes effect only when the memory-leak check flag is on. Call it only once the control is no
	 * longer used, because afterwards the wheel, the buttons, the context and the handler fields
	 * are null.
	 */
	public void finalizeWheelButton()
	{
		if( CMModelDefine.CustomDialogFlags.USE_CHECK_MEMORYLEAK() )
		{
			if (mGallery != null)
			{
				mGallery.setOnItemSelectListener(null);
				mGallery.setOnItemScrollListener(null);
				mGallery.setOnKeyListener(null);
				mGallery = null;
			}
			if (mInsButton != null)
			{
				mInsButton.setOnKeyListener(null);
				mInsButton.setOnClickListener(null);
				mInsButton.setOnLongClickListener(null);
				mInsButton = null;
			}
			if (mDecButton != null)
			{
				mDecButton.setOnClickListener(null);
				mDecButton.setOnLongClickListener(null);
				mDecButton = null;
			}
			if (keyListener != null)
			{
				keyListener = null;
			}
			if (context != null)
			{
				context = null;
			}
			if (handler != null)
			{
				handler = null;
			}
		}
	}

	public boolean isShowingPopupWindow()
	{
		return popupWindow != null && popupWindow.isShowing();
	}

	/**
	 * Forwards the change to the shared popup only while this control's own popup is showing.
	 */
	@Override
	public void onConfigurationChanged (Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		if( popupWindow != null )
		{
			if( popupWindow.isShowing() )
			{
				CommonNumberInputPopupWindow.configurationChanged();
			}
		}
	}

	/**
	 * Reports a wheel position as a value. With alwaysReport set, the message is always posted.
	 * Otherwise a false m_bNeedCallHandler swallows exactly one call, resetting the flag and only
	 * refreshing the buttons. Example: a FLOAT wheel holding 5,10,15,20 at index 2 sends arg1 =
	 * 15, meaning 1.5. With no Handler set, nothing is posted and the buttons are not refreshed.
	 */
	public final void sendScrollMessage(int nStartIndex)
	{
		CMLog.d("#####", "m_bNeedCallHandler called....... " + m_bNeedCallHandler);
		if ( alwaysReport )
		{
			m_bNeedCallHandler = true;
		}
		if( !m_bNeedCallHandler )
		{
			m_bNeedCallHandler = true;
			updateButtonStates();
			return;
		}
		if( handler != null && m_bNeedCallHandler )
		{
			Message msg = Message.obtain();
			msg.what = handlerWhat;
			msg.arg1 = mGallery.getData(nStartIndex);
			mPrevSelectionIndex = nStartIndex;

			handler.sendMessage(msg);
			updateButtonStates();
		}
	}

	/**
	 * A title of -1 is ignored, and the visibility argument only applies when the title is GONE,
	 * so a title made INVISIBLE stays invisible.
	 */
	public void setTitle(int nTitle, int aTitleVisibility)
	{
		if( -1 == nTitle )
			return;
		m_nTitle = nTitle;
		TextView aTitle = ((TextView) findViewById(R.id.title));
		if(aTitle.getVisibility() == View.GONE)
			aTitle.setVisibility(aTitleVisibility);

		aTitle.setText(nTitle);

	}
	public void setTitleVisibility(int nTitleVisibility)
	{
		findViewById(R.id.title).setVisibility(nTitleVisibility);
	}
	/**
	 * Changes the existing layout params in place, so the new width appears only when the layout
	 * is next measured.
	 */
	public void setButtonWidth( int aWidth )
	{
		LayoutParams layout = (LayoutParams)mDecButton.getLayoutParams();
		layout.width = aWidth;
		layout = (LayoutParams)mInsButton.getLayoutParams();
		layout.width = aWidth;
	}

	public WheelScroll getGallery()
	{
		return mGallery;
	}

	/**
	 * Returns the selected value unscaled, or 0 when there is no wheel, no wheel view or no
	 * selection. FLOAT divides by 10 and every other type divides by 100; for example, a stored
	 * FLOAT2 item of 150 gives 1.5.
	 */
	public Float getFloatData()
	{
		if( mGallery == null )
			return 0.0f;
		else if( mGallery.getView() == null )
			return 0.0f;

		int nIndex = mGallery.getSelectedItemPosition();

		if( nIndex < 0)
		{
			return 0.0f;
		}

		if( m_nType == INPUT_TYPE.FLOAT )
		{
			return (float) (mGallery.getData(nIndex)) / 10;
		}
		else
		{
			return (float) (mGallery.getData(nIndex)) / 100;
		}
	}

	/**
	 * Returns the stored item with no scaling, which for float wheels is the scaled integer (15
	 * for 1.5 on a FLOAT wheel).
	 */
	public int getIntData()
	{
		if( mGallery == null )
			return 0;
		else if( mGallery.getView() == null )
			return 0;

		int nIndex = mGallery.getSelectedItemPosition();

		if( nIndex < 0 )
		{
			return 0;
		}
		return mGallery.getData(nIndex);
	}

	/**
	 * The handler and code set here are used by sendScrollMessage for each reported value.
	 */
	public void addHandler( Handler handler, int what )
	{
		this.handler = handler;
		handlerWhat = what;
	}

	/**
	 * Each add*Data method records the end flag, builds the items through the matching setup
	 * method, and sets the buttons from the default value; this one keeps the current step unit.
	 */
	public void addIntData(int nMin, int nMax, int nMaxSize, int nDistance, int nDefault, int nTitle, boolean end){

		mEnd = end;
		setupIntWheel(nMin, nMax, nMaxSize, nDistance, nDefault, nTitle, mFontSizeCenter, mFontSizeSide, mVisibleViews);
		buttonEnable(nMin, nMax, nDefault);
	}

	public void addIntData(int nMin, int nMax, int nMaxSize, int nDistance, int nDefault, int nTitle){

		mEnd = false;
		setupIntWheel(nMin, nMax, nMaxSize, nDistance, nDefault, nTitle, mFontSizeCenter, mFontSizeSide, mVisibleViews);
		buttonEnable(nMin, nMax, nDefault);
	}

	public void addFloatData(float fMin, float fMax, int nMaxSize, float fDistance, float fDefault, int nTitle, boolean end){

		mEnd = end;
		setupFloatWheel(fMin, fMax, nMaxSize, fDistance, fDefault, nTitle, mFontSizeCenter, mFontSizeSide, mVisibleViews);
		buttonEnable(fMin, fMax, fDefault);
	}

	public void addFloatData2(float fMin, float fMax, int nMaxSize, float fDistance, float fDefault, int nTitle, boolean end){

		mEnd = end;
		setupFloat2Wheel(fMin, fMax, nMaxSize, fDistance, fDefault, nTitle, mFontSizeCenter, mFontSizeSide, mVisibleViews);
		buttonEnable(fMin, fMax, fDefault);
	}

	public void addFloatData(float fMin, float fMax, int nMaxSize, float fDistance, float fDefault, int nTitle){

		mEnd = false;
		setupFloatWheel(fMin, fMax, nMaxSize, fDistance, fDefault, nTitle, mFontSizeCenter, mFontSizeSide, mVisibleViews);
		buttonEnable(fMin, fMax, fDefault);
	}

	/* Preset */
	public void addFloatData2(float fMin, float fMax, int nMaxSize, float fDefault, int nTitle, boolean end){

		mEnd = end;
		setupPresetWheel(fMin, fMax, nMaxSize, fDefault, nTitle, mFontSizeCenter, mFontSizeSide, mVisibleViews);
		buttonEnable(fMin, fMax, fDefault);
	}

	/**
	 * The unit here is both the button step and the value passed as the distance argument to the
	 * line-width setup.
	 */
	public void addFloatDataLineWidth(float fMin, float fMax, int nMaxSize, int nUnit, float fDefault, int nTitle, boolean end){

		mEnd = end;
		mButtonUint = nUnit;
		mSaveOriginalButtonUint = mButtonUint;
		setupLinearWidthWheel(fMin, fMax, nMaxSize, nUnit, fDefault, nTitle, mFontSizeCenter, mFontSizeSide, mVisibleViews);
		buttonEnable(fMin, fMax, fDefault);
	}

	public void addFloatDataLineWidthVML(float fMin, float fMax, int nMaxSize, int nUnit, float fDefault, int nTitle, boolean end){

		mEnd = end;
		mButtonUint = nUnit;
		mSaveOriginalButtonUint = mButtonUint;
		setupLinearWidthVmlWheel(fMin, fMax, nMaxSize, nUnit, fDefault, nTitle, mFontSizeCenter, mFontSizeSide, mVisibleViews);
		buttonEnable(fMin, fMax, fDefault);
	}

	/**
	 * Also sets the step, so each button click moves the wheel nUnit items instead of one.
	 */
	public void addIntData(int nMin, int nMax, int nMaxSize, int nDistance, int nDefault, int nUnit, int nTitle){

		mEnd = false;
		mButtonUint = nUnit;
		mSaveOriginalButtonUint = mButtonUint;
		m_nTitle = nTitle;
		setupIntWheel(nMin, nMax, nMaxSize, nDistance, nDefault, nTitle, mFontSizeCenter, mFontSizeSide, mVisibleViews);
		buttonEnable(nMin, nMax, nDefault);
	}

	/**
	 * The default is a double and is compared exactly against each integer item to find the
	 * starting index.
	 */
	public void addIntData(int nMin, int nMax, int nMaxSize, int nDistance, double nDefault, int nUnit, int nTitle, boolean end){

		mEnd = end;
		mButtonUint = nUnit;
		mSaveOriginalButtonUint = mButtonUint;
		setupIntWheel(nMin, nMax, nMaxSize, nDistance, nDefault, nTitle, mFontSizeCenter, mFontSizeSide, mVisibleViews);
		buttonEnable(nMin, nMax, nDefault);
	}

	/**
	 * Sets the buttons from the default value rather than from the wheel. For example, min 1, max
	 * 10 and default 1 gives a disabled left button and an enabled right one, and min equal to max
	 * disables both.
	 */
	public void buttonEnable(int nMin, int nMax, int nDefault){
		mDecButton.setPressed(false);
		mInsButton.setPressed(false);

		if(nMin == nMax) {
			refreshButtonsEnabled(false, false);
		} else {
			if (nMin == nDefault)
				refreshButtonsEnabled(false, true);
			else if (nMax == nDefault)
				refreshButtonsEnabled(true, false);
			else
				refreshButtonsEnabled(true, true);
		}

	}

	/**
	 * Compares the unscaled float limits with the default exactly, so a default that differs from
	 * a limit only by rounding leaves both buttons enabled.
	 */
	public void buttonEnable(float fMin, float fMax, double fDefault){
		mDecButton.setPressed(false);
		mInsButton.setPressed(false);

		if(fMin == fMax) {
			refreshButtonsEnabled(false, false);
		} else {
			if (fMin == fDefault)
				refreshButtonsEnabled(false, true);
			else if (fMax == fDefault)
				refreshButtonsEnabled(true, false);
			else
				refreshButtonsEnabled(true, true);
		}

	}

	/**
	 * Sets both buttons without checking whether the control itself is enabled, unlike
	 * refreshButtonsEnabled.
	 */
	public final void setButtonsEnabled( boolean isLeftButtonEnabled, boolean isRightButtonEnabled )
	{
		setButtonEnabled( mDecButton, isLeftButtonEnabled );
		setButtonEnabled( mInsButton, isRightButtonEnabled );
	}

	// Changes the button states only where they differ; everything stays disabled while the wheel is disabled.
	public final void refreshButtonsEnabled( boolean isLeftButtonEnabled, boolean isRightButtonEnabled )
	{
		if( !isEnabled() )
		{
			if( mDecButton.isEnabled() )
				setButtonEnabled( mDecButton, false );
			if( mInsButton.isEnabled() )
				setButtonEnabled( mInsButton, false );
			return;
		}
		if( mDecButton.isEnabled() != isLeftButtonEnabled )
			setButtonEnabled( mDecButton, isLeftButtonEnabled );
		if( mInsButton.isEnabled() != isRightButtonEnabled )
			setButtonEnabled( mInsButton, isRightButtonEnabled );
	}

	/**
	 * Focusability follows the enabled state, so a disabled button cannot take keypad focus; a
	 * null view is ignored.
	 */
	public final void setButtonEnabled( View button, boolean isButtonEnabled )
	{
		if( button != null ) {
			button.setEnabled( isButtonEnabled );
			button.setFocusable( isButtonEnabled );
		}
	}

	/**
	 * Sets the buttons from the wheel's selected index: both are off when the last index is 0, the
	 * left is off at index 0, and the right is off at the last index. Pressed highlights are
	 * cleared first.
	 */
	public final void updateButtonStates()
	{
		mDecButton.setPressed(false);
		mInsButton.setPressed(false);

		int nCurrent = mGallery.getSelectedItemPosition();

		if( mGallery.getMaxDataIndex() == 0 )
		{
			refreshButtonsEnabled( false, false );
		}
		else if( nCurrent == 0 )
		{
			refreshButtonsEnabled( false, true );
		}
		else if( nCurrent == mGallery.getMaxDataIndex() )
		{
			refreshButtonsEnabled( true, false );
		}
		else
		{
			refreshButtonsEnabled( true, true );
		}
	}

	/**
	 * Sets the flag to true so that the scroll this click causes is reported. Both buttons are
	 * briefly enabled, and updateButtonStates recomputes them once the wheel has moved mButtonUint
	 * items.
	 */
	@Override
	public void onClick(View view)
	{
		m_bNeedCallHandler = true;
		setButtonEnabled( mDecButton, true );
		mDecButton.setPressed(false);
		setButtonEnabled( mInsButton, true );
		mInsButton.setPressed( false );

		int nId = view.getId();
		if( nId == R.id.sb_prev )
			mGallery.goLeft( mButtonUint );
		else if( nId == R.id.sb_next )
			mGallery.goRight( mButtonUint );
		updateButtonStates();
	}

	/**
	 * Jumps to the first or last item. Returning true consumes the event, so the normal click
	 * handler does not also step the wheel.
	 */
	@Override
	public boolean onLongClick(View view)
	{
		m_bNeedCallHandler = true;
		setButtonEnabled( mDecButton, true );
		mDecButton.setPressed(false);
		setButtonEnabled( mInsButton, true );
		mInsButton.setPressed( false );

		int nId = view.getId();
		if( nId == R.id.sb_prev )
			mGallery.goStart();
		else if( nId == R.id.sb_next )
			mGallery.goEnd();
		updateButtonStates();

		return true;
	}

	/**
	 * Opens the number-input popup for the current selection; the index argument is not used. The
	 * value is converted back to the scaled integer the popup works in, for example 1.5 × 10 = 15
	 * on a FLOAT wheel. The context must be an Activity because of the cast below.
	 */
	@Override
	public void onItemSelect(int index)
	{
		CMLog.d("#####", "Wheel Button onClick ");
		CMLog.d("#####", "WheelType: "+m_nWheelType+", Type: "+m_nType+ "Max: "+m_nMax + ", Min: " +m_nMin+ "Title: " + m_nTitle );

		if( isEnabled() == false) {
			return;
		}

		if ( useKeypad == false ) {
			return ;
		}

		updateButtonStates();

		int nValue = 0;
		switch( m_nType )
		{
		case INTEGER:
			nValue = getIntData();

			break;
		case FLOAT:
			float fValue = getFloatData()*10;
			nValue = (int) fValue;
			break;
		case FLOAT2:
			float fValue2 = getFloatData()*100;
			nValue = (int) fValue2;
			break;

		}

		// A new popup is created for each selection and kept in popupWindow after it closes.
		popupWindow = CommonNumberInputPopupWindow.createInputNumberPopupWindow((Activity) getContext());
		popupWindow.setDefaultValue(nValue)
		.setMin(m_nMin)
		.setMax(m_nMax)
		.setTitle(m_nTitle)
		.setFieldType(m_nType)
		.setStyleType(mStyleType)
		.setPopupType(1)
		.setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener() {

			@Override
			public void onConfirmed( float value )
			{
				CMLog.d("#####", "Wheel Button input number value is : " + value );
				// setSelectionFor leaves m_bNeedCallHandler false, so the sendSelectionMessage
				// call that follows posts to the handler only when alwaysReport is set or
				// something has set the flag back to true in between; otherwise it only refreshes
				// the buttons.
				setSelectionFor( WheelButton.this, (int)value );
				sendSelectionMessage(WheelButton.this, mGallery.getSelectedItemPosition());
			}
		}).show();

		if( keypadListener != null  )
			keypadListener.onShowKeypad();
		// The dismiss listener is attached after show, and it looks up the keypad listener again
		// at dismiss time, so a listener changed while the popup is open is the one told.
		popupWindow.setOnDismissListener( new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if( getKeypadListener( WheelButton.this ) != null )
					getKeypadListener( WheelButton.this ).onHideKeypad();
			}
		} );
	}

	protected int mSaveOriginalButtonUint = 0;

	@Override
	public void onItemScroll(int index)
	{
		sendScrollMessage(index);
	}

	/**
	 * Reloads the title text from its resource id so it follows the new locale, and always tells
	 * the shared popup, whether or not it is showing.
	 */
	@Override
	public void onLocaleChanged()
	{
		if( -1 != m_nTitle )
			((TextView) findViewById(R.id.title)).setText(m_nTitle);
		CommonNumberInputPopupWindow.configurationChanged();

	}

	/**
	 * Re-applies the current value 200 ms after a resize, on a Handler bound to the calling
	 * thread's looper. INTEGER wheels prefer the remembered index. Float wheels take the unscaled
	 * value (for example 1.5), and setSelection scales it back to 15 or 150. Either way, the
	 * reselection clears m_bNeedCallHandler.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		if( mGallery != null && mGallery.getView() != null )
		{
			mDecButton.setPressed(false);
			mInsButton.setPressed(false);

			// re-apply the current value once the new size has been laid out
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					switch( m_nType )
					{
					case INTEGER:
						int nValue = mPrevSelectionIndex == -1 ? getIntData() : mGallery.getData(mPrevSelectionIndex);
						setSelectionFor( WheelButton.this, nValue );
						break;
					case FLOAT:
					case FLOAT2:
						float fValue = getFloatData();
						setFloatSelectionFor( WheelButton.this, fValue );
						break;
					default:
						break;
					}
				}
			}, 200);
		}
	}

	public void setOnKeypadListener( OnkeyPadListener listener )
	{
		keypadListener = listener;
	}

	public void setHandler( Handler handler )
	{
		this.handler = handler;
	}



	/**
	 * Returns 0 if no popup was ever created; otherwise it reads the last popup, even after it has
	 * closed.
	 */
	public int getValuePopupWindow()
	{
		if( popupWindow != null )
			return popupWindow.getValue();

		return 0;
	}

	public void setValuePopupWindow( int value )
	{
		if( popupWindow != null )
			popupWindow.setValue( value );
	}

	/**
	 * Takes an unscaled value (1.5) that setSelection scales; setSelectionFor below expects an
	 * already scaled integer. Both let the anonymous listeners reach the private setters.
	 */
	public static void setFloatSelectionFor( WheelButton wheelbutton, double value )
	{
		wheelbutton.setSelection( value );
	}

	public static void setSelectionFor( WheelButton wheelbutton, int value )
	{
		wheelbutton.setSelection( value );
	}

	public static OnkeyPadListener getKeypadListener( WheelButton wheelbutton )
	{
		return wheelbutton.keypadListener;
	}

	public static void sendSelectionMessage( WheelButton wheelbutton, int index )
	{
		wheelbutton.sendScrollMessage( index );
	}


	/**
	 * Receives the style type in setStyleType.
	 */
	protected WheelView mWheelView;


	/**
	 * Item i is nMin + i × nDistance, for at most nMaxSize items, and the loop stops at the first
	 * value above nMax. Example: min 8, max 20, distance 4, size 10 gives 8, 12, 16, 20, and
	 * default 12 selects index 1. If no item equals the default, mCurrentSelection keeps its
	 * previous value.
	 */
	public final void setupIntWheel(int nMin, int nMax, int nMaxSize, int nDistance, double nDefault, int nTitle, int nFontSizeCenter, int nFontSizeSide, int aVisibleViews)
	{
		m_nType = INPUT_TYPE.INTEGER;

		m_nTitle = nTitle;
		m_nMin = (int) nMin;
		m_nMax = (int) nMax;

		int nData = 0;
		ArrayList<Integer> data = new ArrayList<Integer>();
		for (int i = 0; i < nMaxSize; i++)
		{
			nData = (int)(i * nDistance) + nMin;

			if(nData == nDefault)
			{
				mCurrentSelection = i;
				mPrevSelectionIndex = i;
			}

			if( nData > nMax)
			{
				break;
			}

			data.add(nData);
		}

		mGallery.initView(getContext(), data, m_nType, nFontSizeCenter, nFontSizeSide, aVisibleViews, m_nWheelType);
		mGallery.setOnItemSelectListener(this);
		mGallery.setOnItemScrollListener(this);

		// Cleared so that the next sendScrollMessage call is swallowed rather than reported.
		m_bNeedCallHandler = false;

		if( !m_bChange )
		{
			mGallery.getView().setCurrentPosition(mCurrentSelection);
			mGallery.setSelectionDirect(mCurrentSelection);
		}

		// The title is applied after the wheel is built here, while the float setups set it before
		// building.
		if( -1 != m_nTitle )
			setTitle(m_nTitle, View.VISIBLE);
	}


	/**
	 * Works in tenths: min 0.5 with distance 0.5 becomes 5, 10, 15, ..., and default 1.0 becomes
	 * 10 at index 1. The default is truncated to an int before the exact match.
	 */
	private void setupFloatWheel(float fMin, float fMax, int nMaxSize, float fDistance, float fDefault, int nTitle, int nFontSizeCenter, int nFontSizeSide, int aVisibleViews)
	{
		m_nType = INPUT_TYPE.FLOAT;

		if( -1 != nTitle )
		{
			m_nTitle = nTitle;
			setTitle(m_nTitle, View.VISIBLE);
		}
		m_nMin = (int) (fMin * 10);
		m_nMax = (int) (fMax * 10);
		int nDefault = (int) (fDefault * 10);
		int nDistance = (int) (fDistance * 10);

		int nData = 0;
		ArrayList<Integer> data = new ArrayList<Integer>();
		for (int i = 0; i < nMaxSize; i++)
		{
			nData = m_nMin + i * nDistance;

			if(nData == nDefault)
			{
				mCurrentSelection = i;
				mPrevSelectionIndex = i;
			}
			if (nData > m_nMax)
			{
			    break;
			}

			data.add(nData);
		}

		mGallery.initView(getContext(), data, m_nType, nFontSizeCenter, nFontSizeSide, aVisibleViews, m_nWheelType);
		mGallery.setOnItemSelectListener(this);
		mGallery.setOnItemScrollListener(this);

		m_bNeedCallHandler = false;
		mGallery.getView().setCurrentPosition(mCurrentSelection);
		mGallery.setSelectionDirect(mCurrentSelection);
	}

	/**
	 * Works in hundredths, with the distance and default kept as floats and each item truncated to
	 * an int. Example: min 0.25 and distance 0.25 give 25, 50, 75, and default 0.5 (50.0) matches
	 * index 1.
	 */
	public final void setupFloat2Wheel(float fMin, float fMax, int nMaxSize, float fDistance, float fDefault, int nTitle, int nFontSizeCenter, int nFontSizeSide, int aVisibleViews)
	{
		m_nType = INPUT_TYPE.FLOAT2;

		if( -1 != nTitle )
		{
			m_nTitle = nTitle;
			setTitle(m_nTitle, View.VISIBLE);
		}
		m_nMin = (int) (fMin * 100);
		m_nMax = (int) (fMax * 100);
		float nDefault = fDefault * 100;
		float nDistance = fDistance * 100;

		int nData = 0;
		ArrayList<Integer> data = new ArrayList<Integer>();
		for (int i = 0; i < nMaxSize; i++)
		{
			nData = (int) (m_nMin + i * nDistance);

			if(nData == nDefault)
			{
				mCurrentSelection = i;
				mPrevSelectionIndex = i;
			}
			if (nData > m_nMax)
			{
			    break;
			}

			data.add(nData);
		}

		mGallery.initView(getContext(), data, m_nType, nFontSizeCenter, nFontSizeSide, aVisibleViews, m_nWheelType);
		mGallery.setOnItemSelectListener(this);
		mGallery.setOnItemScrollListener(this);

		m_bNeedCallHandler = false;
		mGallery.getView().setCurrentPosition(mCurrentSelection);
		mGallery.setSelectionDirect(mCurrentSelection);
	}

	/**
	 * Always installs the nine fixed values and searches only the first nMaxSize of them for the
	 * default, so nMaxSize must not exceed nine. An unmatched default falls back to index 1 (value
	 * 50), and mPrevSelectionIndex is not updated here.
	 */
	public final void setupPresetWheel(float fMin, float fMax, int nMaxSize, float fDefault, int nTitle, int nFontSizeCenter, int nFontSizeSide, int aVisibleViews)
	{
		m_nType = INPUT_TYPE.FLOAT2;

		if( -1 != nTitle )
		{
			m_nTitle = nTitle;
			setTitle(m_nTitle, View.VISIBLE);
		}
		m_nMin = (int) (fMin * 100);
		m_nMax = (int) (fMax * 100);
		int nDefault = (int) (fDefault * 100);

		int nData = 0;

		ArrayList<Integer> data = new ArrayList<Integer>();
		data.add(25);
		data.add(50);
		data.add(75);
		data.add(100);
		data.add(150);
		data.add(225);
		data.add(300);
		data.add(450);
		data.add(600);

		mCurrentSelection = -1;
		for (int i = 0; i < nMaxSize; i++) {
			nData = data.get(i);
			if(nData == nDefault)
			{
				mCurrentSelection = i;
				break;
			}

		}
		if( -1 == mCurrentSelection )
			mCurrentSelection = 1;

		mGallery.initView(getContext(), data, m_nType, nFontSizeCenter, nFontSizeSide, aVisibleViews, m_nWheelType);
		mGallery.setOnItemSelectListener(this);
		mGallery.setOnItemScrollListener(this);

		m_bNeedCallHandler = false;
		mGallery.getView().setCurrentPosition( mCurrentSelection );
		mGallery.setSelectionDirect( mCurrentSelection );
	}

	/**
	 * Always installs 200 items of 25, 50, ..., 5000 and searches the first nMaxSize for the
	 * default; for example, 1.5 becomes 150 at index 5. An unmatched default falls back to index 3
	 * (value 100).
	 */
	public final void setupLinearWidthWheel(float fMin, float fMax, int nMaxSize, float fDistance, float fDefault, int nTitle, int nFontSizeCenter, int nFontSizeSide, int aVisibleViews)
	{
		m_nType = INPUT_TYPE.FLOAT2;

		if( -1 != nTitle )
		{
			m_nTitle = nTitle;
			setTitle(m_nTitle, View.VISIBLE);
		}
		m_nMin = (int) (fMin * 100);
		m_nMax = (int) (fMax * 100);
		int nDefault = (int) (fDefault * 100);


		ArrayList<Integer> data = new ArrayList<Integer>();
		for (int i = 0; i < 200; i++) {
			data.add(i, 25*(i+1));
		}

		mCurrentSelection = -1;
		for (int i = 0; i < nMaxSize; i++) {
			int nData = data.get(i);
			if(nData == nDefault)
			{
				mCurrentSelection = i;
				break;
			}

		}
		if( -1 == mCurrentSelection )
			mCurrentSelection = 3;

		mGallery.initView(getContext(), data, m_nType, nFontSizeCenter, nFontSizeSide, aVisibleViews, m_nWheelType);
		mGallery.setOnItemSelectListener(this);
		mGallery.setOnItemScrollListener(this);

		m_bNeedCallHandler = false;
		mGallery.getView().setCurrentPosition(mCurrentSelection);
		mGallery.setSelectionDirect(mCurrentSelection);
	}

	/**
	 * Same as the line-width setup, but with only nMaxSize items of 25 × (i + 1), so the fallback
	 * index 3 needs at least four items.
	 */
	public final void setupLinearWidthVmlWheel(float fMin, float fMax, int nMaxSize, float fDistance, float fDefault, int nTitle, int nFontSizeCenter, int nFontSizeSide, int aVisibleViews)
	{
		m_nType = INPUT_TYPE.FLOAT2;

		if( -1 != nTitle )
		{
			m_nTitle = nTitle;
			setTitle(m_nTitle, View.VISIBLE);
		}
		m_nMin = (int) (fMin * 100);
		m_nMax = (int) (fMax * 100);
		int nDefault = (int) (fDefault * 100);


		ArrayList<Integer> data = new ArrayList<Integer>();
		for (int i = 0; i < nMaxSize; i++) {
			data.add(i, 25*(i+1));
		}

		mCurrentSelection = -1;
		for (int i = 0; i < nMaxSize; i++) {
			int nData = data.get(i);
			if(nData == nDefault)
			{
				mCurrentSelection = i;
				break;
			}

		}
		if( -1 == mCurrentSelection )
			mCurrentSelection = 3;

		mGallery.initView(getContext(), data, m_nType, nFontSizeCenter, nFontSizeSide, aVisibleViews, m_nWheelType);
		mGallery.setOnItemSelectListener(this);
		mGallery.setOnItemScrollListener(this);

		m_bNeedCallHandler = false;
		mGallery.getView().setCurrentPosition(mCurrentSelection);
		mGallery.setSelectionDirect(mCurrentSelection);
	}


	public void postInflate()
	{
		mGallery.postInflate();
	}


	/**
	 * Handles key-down events only. Enter on the wheel opens the popup through onItemSelect, which
	 * still checks enabled and useKeypad. On the increment button, DPAD_RIGHT is consumed so its
	 * default handling does not run, and every other key returns false.
	 */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
	{
		if (mGallery != null && mGallery == view) 	// mGallery 포커스가 왔을때
		{
			if (keyEvent.getAction() == KeyEvent.ACTION_UP)
				return false;

			switch (keyCode)
			{
				case KeyEvent.KEYCODE_ENTER:
					onItemSelect(mGallery.getSelectedItemPosition());
					break;
			}
		}
		else if (mInsButton != null && mInsButton == view)		// mInsButton 포커스가 왔을때
		{
			if (keyEvent.getAction() == KeyEvent.ACTION_UP)
				return false;

			switch (keyCode)
			{
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					return true;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					break;
			}
		}

		return false;
	}

	public final void disableButtons()
	{
		setButtonsEnabled(false, false);
	}

	public void setNeedCallHandler(boolean isTrue)
	{
		m_bNeedCallHandler = isTrue;
	}

	/**
	 * Applies only to INTEGER wheels and is ignored otherwise. In either branch the selection ends
	 * with m_bNeedCallHandler false, so the change itself is not reported.
	 */
	public void setData(int data, boolean bHandler ) {
		if( m_nType == INPUT_TYPE.INTEGER)
		{
			if( bHandler )
				setSelection( data );
			else
				setSelectionDirect( data );
		}
	}

	/**
	 * Takes an unscaled value and applies only to FLOAT and FLOAT2 wheels; for example, 1.5 on a
	 * FLOAT wheel selects item 15.
	 */
	public void setData(double data, boolean bHandler )
	{
		if( m_nType == INPUT_TYPE.FLOAT || m_nType == INPUT_TYPE.FLOAT2)
		{
			if( bHandler)
				setSelection( data );
			else
				setSelectionDirect( data );
		}
	}

	/**
	 * Clamps the value to [m_nMin, m_nMax] and maps it to an index with getIndex. At a limit only
	 * that side's button is disabled and the other is left as it was, and neither is re-enabled
	 * while the control is disabled.
	 */
	private void setSelectionDirect( int sel ) {

		CMLog.d("JDOE ", "setSelectionDirect int = " + sel);
		if( sel < m_nMin )
		{
			sel = m_nMin;
		}
		if( sel > m_nMax )
		{
			sel = m_nMax;
		}
		if( sel == m_nMin )
			setButtonEnabled( mDecButton, false );
		else if( sel == m_nMax )
			setButtonEnabled( mInsButton, false );
		else
		{
			if( isEnabled() )
			{
				setButtonEnabled( mDecButton, true );
				setButtonEnabled( mInsButton, true );
			}
		}

		mPrevSelectionIndex = mGallery.getIndex( sel );
		CMLog.d("#####", "m_bSendMsg ..false....... sel" );
		m_bNeedCallHandler = false;
		mGallery.setSelectionDirect( mPrevSelectionIndex );
	}

	/**
	 * Scales by 10 for FLOAT and by 100 otherwise, truncating; for example, 0.755 on FLOAT2
	 * becomes 75 before clamping and lookup.
	 */
	private void setSelectionDirect( double sel ) {

		CMLog.d("JDOE ", "setSelectionDirect float = " + sel);
		int value = 0;
		if( m_nType == INPUT_TYPE.FLOAT )
			value = (int) (sel * 10);
		else
			value = (int) (sel * 100);

		if( value < m_nMin)
		{
			value = m_nMin;
		}
		if( value > m_nMax )
		{
			value = m_nMax;
		}
		if( value == m_nMin )
			setButtonEnabled( mDecButton, false );
		else if( value == m_nMax )
			setButtonEnabled( mInsButton, false );
		else
		{
			if( isEnabled() )
			{
				setButtonEnabled( mDecButton, true );
				setButtonEnabled( mInsButton, true );
			}
		}

		int index = mGallery.getIndex( value );

		mPrevSelectionIndex = index;
		CMLog.d("#####", "m_bSendMsg ..false....... " );
		m_bNeedCallHandler = false;
		mGallery.setSelectionDirect( index );
	}

	/**
	 * Uses the same scaling, clamping and button rules as the double setSelectionDirect, and also
	 * leaves the change unreported.
	 */
	private void setSelection( double sel ) {

		CMLog.d("JDOE ", "setSelection float = " + sel);
		int value = 0;
		if( m_nType == INPUT_TYPE.FLOAT )
			value = (int) (sel * 10);
		else
			value = (int) (sel * 100);
		if( value < m_nMin)
		{
			value = m_nMin;
		}
		if( value > m_nMax )
		{
			value = m_nMax;
		}
		if( value == m_nMin )
			setButtonEnabled( mDecButton, false );
		else if( value == m_nMax )
			setButtonEnabled( mInsButton, false );
		else
		{
			if( isEnabled() )
			{
				setButtonEnabled( mDecButton, true );
				setButtonEnabled( mInsButton, true );
			}
		}
		mPrevSelectionIndex = (int) (mGallery.getIndex( value ));
		CMLog.d("#####", "m_bSendMsg ..false....... " );
		m_bNeedCallHandler = false;
		mGallery.setSelectionDirect( mPrevSelectionIndex );
	}


	/**
	 * The value is already in item units; for example, 25 on a wheel with min 8 and max 20 is
	 * clamped to 20, which disables the increment button.
	 */
	private void setSelection(int sel) {
		CMLog.d("JDOE ", "setSelection int = " + sel);
		if(sel < m_nMin) {
			sel = m_nMin;
		}

		if(sel > m_nMax) {
			sel = m_nMax;
		}

		if(sel == m_nMin )
			setButtonEnabled( mDecButton, false );
		else if( sel == m_nMax )
			setButtonEnabled( mInsButton, false );
		else
		{
			if( isEnabled() ) {
				setButtonEnabled( mDecButton, true );
				setButtonEnabled( mInsButton, true );
			}
		}

		int index = mGallery.getIndex( sel );
		mPrevSelectionIndex = index;

		CMLog.d("#####", "m_bSendMsg ..false....... " );
		m_bNeedCallHandler = false;
		CMLog.d("XYZ", "xyz setSelection() sel = " + index);
		mGallery.setSelectionDirect( index );
	}


	/**
	 * Updates the wheel view and the style later passed to the popup, but does not redraw the
	 * button backgrounds; initLayout or applyStyleType does that.
	 */
	public void setStyleType( GUIStyleInfo.StyleType aStyleType )
	{
		mStyleType = aStyleType;
		mWheelView.setStyleType( aStyleType );
	}

	/**
	 * Returns the value at the remembered index, or 0 when there is no wheel or no index has been
	 * recorded.
	 */
	public int getPrevData() {
		return mGallery != null && mPrevSelectionIndex != -1 ? mGallery.getData(mPrevSelectionIndex) : 0;
	}

	/**
	 * When set, every scroll is reported to the handler.
	 * @param flag
	 */
	public void setAlwaysReport( boolean flag )
	{
		// Also overrides the one-shot suppression that follows programmatic selections and wheel
		// setup.
		alwaysReport = flag;
	}
}
