/*
 * A vertical wheel picker: up and down image buttons around a WheelScrollVertical list, used to
 * pick an integer or a float stored as integer tenths. initLayout must run first, because it
 * inflates the layout, binds the child views and sets item size and visible count. addIntData or
 * addFloatData then builds the value list, stores min and max and selects a starting entry.
 * Clicks, long clicks and key events move the list, and each scroll callback posts a Message to
 * the handler from addHandler, carrying the selected value in arg1. The shared sendMessage flag
 * lets a selection made in code skip the next report. Selecting an item opens a number input
 * popup, and the confirmed value is applied and reported.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class WheelButtonVertical extends LinearLayout implements View.OnClickListener,
		View.OnLongClickListener, WheelScrollVertical.OnItemSelectListener, WheelScrollVertical.OnItemScrollListener,
		EvBaseE.BaseActivityEventType, LocaleChangeListener, BTKeypadEventController.onBTKeyListener {

	/**
	 * Values for initLayout's type argument. Any other value leaves itemWidth, itemHeight and
	 * visibleCount unchanged, which is zero on a fresh instance.
	 */
	public static final int TYPE_03_SMALL = 2;
	public static final int TYPE_03_WIDE = 3;
	public static final int TYPE_03_PANEL = 4;
	public static final int TYPE_05 = 5;
	
	/**
	 * Static accessors used by the anonymous popup listener and the delayed runnable.
	 */
	public static WheelScrollVertical getGallery(WheelButtonVertical o)
	{
		return o.gallery;
	}
	/**
	 * Goes through sendValueMessage, so the sendMessage gate applies here as well.
	 */
	public static void notifyValue(WheelButtonVertical o, int value)
	{
		o.sendValueMessage(value);
	}
	public ImageButton prevButton;
	public ImageButton nextButton;
	public WheelScrollVertical gallery;
	public WheelViewVertical wheelView;

	/**
	 * Position in the built list of the entry equal to the requested value. If no entry matches,
	 * it keeps its earlier value.
	 */
	public int selectedIndex;

	public Context context;
	public Handler handler;
	/**
	 * Used as Message.what for every value report.
	 */
	public int messageWhat;
	public int type;
	public int wheelType;
	public int titleRes;
	/**
	 * One-shot gate. When false, the next sendValueMessage call sends nothing and sets it back to
	 * true.
	 */
	public boolean sendMessage;
	/*
	 * setUseKeypad(boolean) key (to disable keypad or enable keypad)
	 */
	public boolean useKeypad = true;

	public BTKeypadEventController keypadController = null;
	public View.OnKeyListener keyListener = null;
	
	/*
	 * Wheel
	 */
	protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
	/**
	 * Pixel size and row count set by initLayout. The shorter addIntData and addFloatData
	 * overloads pass them on.
	 */
	public int itemWidth;
	public int itemHeight;
	public int visibleCount;

	/*
	 * Wheel
	 */
	public boolean loop = false;
	/**
	 * Number of list entries that one button click moves. Defaults to 1.
	 */
	public int step;
	/**
	 * Raw bounds for integer data. For float data they are in tenths, so 2.5 is stored as 25.
	 */
	public int min;
	public int max;
	public CommonNumberInputPopupWindow.INPUT_TYPE inputType;

	static final int DATA_INT = 0;
	static final int DATA_FLOAT =  1;
	static final int DATA_FLOAT2 = 2;
	
	public WheelButtonVertical(Context context) 
	{
		super(context);
		this.context = context;
		step = 1;
		titleRes = -1;
		sendMessage = true;
		useKeypad = true;
		// This view is the controller's listener. Its key listener is attached to the gallery and
		// the next button in initLayout.
		keypadController = new BTKeypadEventController(this);
		keyListener = keypadController.getBTKeyOnKeyListener();
	}
	
	public WheelButtonVertical(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		step = 1;
		titleRes = -1;
		sendMessage = true;
		useKeypad = true;
		keypadController = new BTKeypadEventController(this);
		keyListener = keypadController.getBTKeyOnKeyListener();
	}
	
	public static CommonNumberInputPopupWindow.INPUT_TYPE getInputType(WheelButtonVertical o)
	{
		return o.inputType;
	}
	
	public void initLayout(Context context, int type, int wheelType) {
		this.context = context;
		this.wheelType = wheelType;
		this.type = type;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the inflated layout to this view. The findViewById calls below depend on it.
		inflater.inflate(R.layout.wheel_button_vertical, this, true);
		prevButton = (ImageButton) findViewById(R.id.sb_prev);
		nextButton = (ImageButton) findViewById(R.id.sb_next);
		gallery = (WheelScrollVertical) findViewById(R.id.sb_gallery);
		wheelView = (WheelViewVertical)findViewById(R.id.wheel_view);
		gallery.setOnKeyListener(keyListener);
				
		
		ViewGroup.LayoutParams layoutParam = gallery.getLayoutParams();
		
		// TYPE_03_PANEL also replaces the button and gallery backgrounds. The other types only set
		// sizes.
		if(type == TYPE_03_PANEL)
		{
			//wheel panel
			itemWidth = Utils.dipToPixel(this.context, 18);
			itemHeight = Utils.dipToPixel(this.context, 14);
			visibleCount= 3;
			prevButton.setBackgroundResource(R.drawable.wheel_up_selector);
			nextButton.setBackgroundResource(R.drawable.wheel_down_selector);
			gallery.setBackgroundResource(R.drawable.wheel_btn_center_height);
		}
		else if(type == TYPE_03_SMALL){
			//wheel 03 small
			itemWidth = Utils.dipToPixel(this.context, 18);
			itemHeight = Utils.dipToPixel(this.context, 14);
			visibleCount= 3;
		}
		else if(type == TYPE_03_WIDE){
			//wheel 03 wide
			itemWidth = Utils.dipToPixel(this.context, 19);
			itemHeight = Utils.dipToPixel(this.context, 15);
			visibleCount= 3;
		} else if(type == TYPE_05) {
			//wheel 05 wide
			itemWidth = Utils.dipToPixel(this.context, 19);
			itemHeight = Utils.dipToPixel(this.context, 15);
			visibleCount= 5;
		}

		gallery.setLayoutParams(layoutParam);
		
		// Clears any handler, so addHandler must be called after initLayout or no value messages
		// are sent.
		handler = null;
		gallery.setVerticalScrollBarEnabled(false);
		gallery.setHorizontalScrollBarEnabled(false);

		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		nextButton.setOnLongClickListener(this);
		prevButton.setOnLongClickListener(this);
		nextButton.setOnKeyListener(keyListener);
		
	}

	public void applyStyleType()
	{
		// A wheelType of 30 keeps the current button backgrounds.
		if( wheelType == 30 ){
			return;
		}
		
		int leftBG = GUIStyleInfo.getWheelLeftBGRes(mStyleType);
		int rightBG = GUIStyleInfo.getWheelRightBGRes(mStyleType);
		
		prevButton.setBackgroundResource(leftBG);
		nextButton.setBackgroundResource(rightBG);

	}
	@Override
	public void onClick(View v) {
		sendMessage = true;

		int id = v.getId();
		if (id == R.id.sb_prev) {
			gallery.goLeft(step);
		} else if (id == R.id.sb_next) {
			gallery.goRight(step);
		}
		refreshArrows();
	}

	@Override
	public boolean onLongClick(View v) {

		sendMessage = true;
		
		int id = v.getId();
		if (id == R.id.sb_prev) {
			gallery.goStart();
		} else if (id == R.id.sb_next) {
			gallery.goEnd();
		}
		refreshArrows();
		return true;
	}

	/**
	 * Re-enables both arrows except at the ends. With a one-entry list, index 0 is also the last
	 * index; the first branch wins, so next stays enabled.
	 */
	private void refreshArrows() {
		prevButton.setPressed(false);
		nextButton.setPressed(false);
		
		int index = gallery.getSelectedItemPosition();

		if (index == 0) {
			prevButton.setEnabled(false);
			nextButton.setEnabled(true);
		} else if (index == gallery.getMaxDataIndex()) {
			prevButton.setEnabled(true);
			nextButton.setEnabled(false);
		} else {
			prevButton.setEnabled(true);
			nextButton.setEnabled(true);
		}
	}

	public void addHandler(Handler handler, int what) {
		this.handler = handler;
		this.messageWhat = what;
	}

	public void addIntData(int min, int max, int interval, int def, int selectedIndex, int text, boolean infinity) {
		loop = infinity;
		addIntData(min, max, interval, def, selectedIndex, text, itemWidth, itemHeight, visibleCount);
		
	}
	
	public void addIntData(int min, int max, int interval, int def, int selectedIndex, int text) {
		loop = false;
		addIntData(min, max, interval, def, selectedIndex, text, itemWidth, itemHeight, visibleCount);
		 
	}
	
	/**
	 * The selectedIndex argument is compared with the generated values, not with positions.
	 * Entries are min + i*def for i below interval, and building stops at the first value above
	 * max. Example: min 0, max 10, interval 20, def 2 gives 0,2,4,6,8,10; a selectedIndex of 4
	 * selects position 2.
	 */
	public void addIntData(int min, int max, int interval, int def, int selectedIndex, int text, int w, int h, int panelType) {
 
		int i;
 
		inputType = CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER;
		titleRes = text;
		this.min = min;
		this.max = max;
 
		ArrayList<Integer> datas = new ArrayList<Integer>();
 
		for (i = 0; i < interval; i++) {
			int data;
 
			data = i * def + min;
 
			if (data == selectedIndex) {
				this.selectedIndex = i;
			}
 
			if (data > max) {
				break;
			}

			datas.add(data);
			 
		}
		 
		gallery.initView(getContext(), datas, true, w, h, panelType, inputType);
		gallery.setOnItemSelectListener(this);
		gallery.setOnItemScrollListener(this);
 
		gallery.getView().setCurrentPosition(this.selectedIndex);

		// Clears the gate so that the programmatic selection below does not send a value message.
		sendMessage = false;

		gallery.getView().setCurrentPosition(this.selectedIndex);
		
		gallery.setSelectionDirect(this.selectedIndex);
		updateArrows(this.selectedIndex);
		afterDataAdded(); 
	}

	public void addFloatData(float min, float max, int interval, float def, float selectedIndex, int text, boolean infinite)
	{	
		loop = infinite;
		addFloatData(min, max, interval, def, selectedIndex, text, itemWidth, itemHeight, visibleCount);
		
	}
	public void addFloatData(float min, float max, int interval, float def, float selectedIndex, int text){
		
		loop = false;
		addFloatData(min, max, interval, def, selectedIndex, text, itemWidth, itemHeight, visibleCount);
		 
	}
	
	/**
	 * All bounds and values are multiplied by 10 and truncated to integer tenths, so the list
	 * holds integers. Example: min 0.5, max 2.0, def 0.5 gives 5,10,15,20; a selectedIndex of 1.5
	 * gives 15, which is position 2. Unlike the integer builder, this one shows the title at once.
	 */
	public void addFloatData(float min, float max, int interval, float def,	float selectedIndex, int text, int w, int h, int panelWheel)
	{
		int i;
		int data;
	
	 	inputType = CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT;
	 	titleRes = text;
	 	setTitle(text);
	 	this.min = (int)(min*10.0f);
	 	this.max = (int)(max*10.0f);
	
		int sel	= (int)(selectedIndex*10.0f);
		int dat = (int)(def*10.0f);
		
	 	ArrayList<Integer> datas = new ArrayList<Integer>();
	
		for (i = 0; i < interval; i++) { 
			data = this.min + i * dat;
			if (data == sel ) {
				this.selectedIndex = i;
			}
	
			if (data > this.max) {break;}
	
			datas.add(data);		 
		}
	
		gallery.initView(getContext(), datas, false, w, h, panelWheel, inputType);
		gallery.setOnItemSelectListener(this);
		gallery.setOnItemScrollListener(this);
	
		sendMessage = false;
	
		gallery.getView().setCurrentPosition(this.selectedIndex);
		gallery.setSelectionDirect(this.selectedIndex);
		updateArrows(this.selectedIndex);
		afterDataAdded(); 
	}

	/**
	 * Same as the shorter overloads, but also sets how many entries one arrow click moves.
	 */
	public void addIntData(int min, int max, int interval, int def, int selectedIndex, int step, int text, boolean infinity) {
		loop = infinity;
		this.step = step;
		addIntData(min, max, interval, def, selectedIndex, text, itemWidth, itemHeight, visibleCount);
		
	}

	public void addIntData(int min, int max, int interval, int def, int selectedIndex, int step, int text) {
		loop = false;
		this.step = step;
		addIntData(min, max, interval, def, selectedIndex, text, itemWidth, itemHeight, visibleCount);
		 
	}

	/**
	 * Does nothing while this view is disabled. At an end it only disables one arrow and does not
	 * re-enable the other; in between it re-enables both.
	 */
	public final void updateArrows(int index) {
		
		if (!this.isEnabled()) {
			return;
		}
		if (index == 0) {
			prevButton.setEnabled(false);
		} else if (index == gallery.getMaxDataIndex()) {
			nextButton.setEnabled(false);
		} else {
			if (!prevButton.isEnabled()) {
				prevButton.setEnabled(true);
			}
			if (!nextButton.isEnabled()) {
				nextButton.setEnabled(true);
			}
		}
	}

	/**
	 * Passes the state on to the child views, so it needs initLayout to have run.
	 */
	public void setEnabled(boolean isEnabled) {
		super.setEnabled(isEnabled);
		prevButton.setEnabled(isEnabled);
		nextButton.setEnabled(isEnabled);
		gallery.setEnabled(isEnabled);
	}

	/**
	 * -1 means no title. A title hidden with GONE is made visible before the text is set.
	 */
	public void setTitle(int id) {
		if( -1 == id){
			return;
		}
		TextView titleView = (TextView) findViewById(R.id.title);
		if( titleView.getVisibility() == View.GONE ){
			titleView.setVisibility(View.VISIBLE);
		}
		titleView.setText(id);

	}

	/**
	 * Only records the resource for onItemSelect and onLocaleChanged; flag is not read.
	 */
	public void setTitle(int id, int flag) {
		if( -1 == id){
			return;
		}
		
		titleRes = id;

	}

	/**
	 * Clamps to min and max before mapping the value to a list position. Example: with min 0 and
	 * max 10, 15 becomes 10. The gate is cleared so that no message is sent.
	 */
	public void setSelection(int value) {
		if (value < min) {
			value = min;
		}
		if (value > max) {
			value = max;
		}

		int idx = gallery.getIndex(value);
		CMLog.d("#####", "m_bSendMsg ..false....... ");
		sendMessage = false;
		gallery.setSelectionDirect(idx);
		updateArrows(idx);
	}

	/**
	 * Same as setSelection(int) but leaves the arrow states unchanged.
	 */
	public void setSelectionDirect(int value) {
		if (value < min) {
			value = min;
		}
		if (value > max) {
			value = max;
		}

		int idx = gallery.getIndex(value);
		CMLog.d("#####", "m_bSendMsg ..false....... ");
		sendMessage = false;
		gallery.setSelectionDirect(idx);
	}

	/**
	 * Converts to tenths before clamping, so that the value matches the scale of min and max.
	 * Example: 1.5 becomes 15.
	 */
	public void setSelection(float value) {
		int tenths = (int) (value*10.0f);
		if (tenths < min) {
			tenths = min;
		}
		if (tenths > max) {
			tenths = max;
		}

		int idx = gallery.getIndex(tenths);
		CMLog.d("#####", "m_bSendMsg ..false....... ");
		sendMessage = false;
		gallery.setSelectionDirect(idx);
		updateArrows(idx);
	}

	public void setSelectionDirect(float value) {
		int tenths = (int)(value*10.f);
		if (tenths < min) {
			tenths = min;
		}
		if (tenths > max) {
			tenths = max;
		}

		int idx = gallery.getIndex(tenths);
		CMLog.d("#####", "m_bSendMsg ..false....... ");
		sendMessage = false;
		gallery.setSelectionDirect(idx);
	}

	/**
	 * Returns 0 when no entry is selected, which shows as a negative position.
	 */
	public int getIntData() {
		int pos = gallery.getSelectedItemPosition();
		if (pos < 0) {
			return 0;
		}
		return gallery.getData(pos);
	}

	/**
	 * Turns stored tenths back into a float. Example: 15 gives 1.5.
	 */
	public Float getFloatData() {
		int pos = gallery.getSelectedItemPosition();
		if (pos < 0) {
			return 0.0f;
		}
		return gallery.getData(pos) / 10.0f;
	}

	@Override
	public void onItemSelect(int v) {

		CMLog.d("#####", "Wheel Button onClick ");
		CMLog.d("#####", "WheelType: " + wheelType + ", Type: " + inputType + "Max: " + max + ", Min: " + min + "Title: " + titleRes);

		if (this.isEnabled() == false) {
			return;
		}
		
		if (!useKeypad) {
			return;
		}
		
		int value;
		if (inputType == CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER) {
			value = getIntData();
		} else {
			value = (int) (getFloatData() * 10.0f);
		}
		
		CommonNumberInputPopupWindow.createInputNumberPopupWindow((Activity) this.getContext()).setDefaultValue(value)
		.setMin(min).setMax(max).setTitle(titleRes)
		.setFieldType(inputType).setStyleType(mStyleType)
		.setPopupType(1)
		.setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener() {
			@Override
			public void onConfirmed(float value) {
				CMLog.d("#####", "Wheel Button input number value is : " + value);

				// setSelection clears the gate, then the current position is reported through
				// notifyValue.
				setSelection((int) value);
				notifyValue(WheelButtonVertical.this, getGallery(WheelButtonVertical.this).getSelectedItemPosition());
			}
		}).show();
	}

	@Override
	public void onItemScroll(int index) {
		sendValueMessage(index);
	}

	/**
	 * A false flag is consumed: it is set back to true and nothing is sent, so one report is
	 * skipped per programmatic selection. arg1 is the data value at index, in tenths for float
	 * data. Arrows are refreshed only when a message is sent.
	 */
	public final void sendValueMessage(int index) 
	{
		CMLog.d("#####", "sendMessage called....... " + sendMessage);
		
		if( !sendMessage )
		{
			sendMessage = true;
			return;
		}
		
		if (handler != null && sendMessage) 
		{
			Message msg = Message.obtain();
			msg.what = messageWhat;
			int iData = gallery.getData(index);
			msg.arg1 = iData;
			handler.sendMessage(msg);
			refreshArrows();
		}
	}
	
	
	


	@Override 
	public void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if(gallery != null && gallery.getView() != null) 
		{
			prevButton.setPressed(false);
			nextButton.setPressed(false);
			
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					switch( WheelButtonVertical.getInputType(WheelButtonVertical.this) ) 
					{
						case INTEGER:
							int iSel = WheelButtonVertical.this.getIntData();
							WheelButtonVertical.this.setSelection(iSel);
							break;
							
						case FLOAT:
						// FLOAT2 uses the same tenths-based path as FLOAT.
						case FLOAT2:
							float fSel = getFloatData();
							WheelButtonVertical.this.setSelection(fSel);
							break;
							
						default: break;
					}
				}
			}, 200);

		}
	}
	
	
	/**
	 * Only the wheel view is restyled here. The arrow backgrounds change when applyStyleType is
	 * called.
	 */
	public void setStyleType(GUIStyleInfo.StyleType type) 
	{
		mStyleType = type;
		wheelView.setStyleType(mStyleType);
	}
	
	/**
	 * Reloads the title from its resource id so that it uses the new locale.
	 */
	public void onLocaleChanged() 
	{
		if(-1 != titleRes) 
		{
			TextView titleView = (TextView) findViewById(R.id.title);
			titleView.setText(titleRes);
		}
		
		CommonNumberInputPopupWindow.configurationChanged();
	}
	 
	public void setUseKeypad(boolean on) 
	{
		this.useKeypad = on;
	}

	/**
	 * Acts only when the memory-leak check flag is on. Listeners are detached and context and
	 * handler are dropped, so later scrolls send no messages.
	 */
	public void finalizeWheelButtonVertical()
	{
		if( CMModelDefine.CustomDialogFlags.USE_CHECK_MEMORYLEAK() ) 
		{
			
			if (gallery != null) 
			{
				gallery.setOnItemSelectListener(null);
				gallery.setOnItemScrollListener(null);
				gallery.setOnKeyListener(null);
				
			}	
	
			if (nextButton != null) 
			{
				nextButton.setOnKeyListener(null);    
				nextButton.setOnClickListener(null);
				nextButton.setOnLongClickListener(null);
			}

				
			if (prevButton != null) 
			{
				prevButton.setOnClickListener(null);
				prevButton.setOnLongClickListener(null);
			}
				
			if( context != null )
				context = null;
			
			if( handler != null )
				handler = null;
		}
	}
	

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) 
	{
		if (gallery != null && gallery == view) 
		{
			if (event.getAction() == KeyEvent.ACTION_UP) 
					return false;
		
			switch (keyCode) 
			{
				case KeyEvent.KEYCODE_ENTER: 
				{
					onItemSelect(gallery.getSelectedItemPosition());
					return false;
				}
			}
			
			return false;
		
		} 
		else if (nextButton != null && nextButton == view) 
		{
			if (event.getAction() == KeyEvent.ACTION_UP) 
					return false;
			
			switch (keyCode) 
			{
				case KeyEvent.KEYCODE_DPAD_RIGHT: 
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Empty hook that both list builders call last.
	 */
	public final void afterDataAdded() {}
}
