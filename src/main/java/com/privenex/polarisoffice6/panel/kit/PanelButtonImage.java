/*
 * Builds a horizontal strip of two to eight image buttons from a shared layout and turns clicks
 * into selection changes and handler messages. A caller first picks an initImage or initImageTitle
 * overload. That call inflates the layout, collects the visible buttons into the buttons list in
 * id order, and fills in images, backgrounds and content descriptions from typed-array resources.
 * Clicks go through onClick, which updates the selection by single or multi mode and then posts a
 * Message with the layer id, the 1-based button number and whether that button is now selected.
 * preSelection is shared by clicks, setSelection and setUIEnable to remember a selection while the
 * strip is disabled.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;

/**
 * Most methods read buttons and buttonCount, which only an initImage or initImageTitle call sets;
 * until then buttons is null, and only setSelection and setButtonEnable check for that.
 */
public class PanelButtonImage extends LinearLayout implements LocaleChangeListener, View.OnClickListener {
	
	//single selection 에서는 선택자체가 없음 -1. multi selection에서는 선택된 button이 없을 수 있다.
	public final int noSelection = -1;
	
	public Context context;
	public ArrayList<ImageButton> buttons;
	public int titleResId = 0;
	
	//single selection(선택된 button이 반드시 1개일 때)
	//multi selection(여러게 중 선택될 수 있으며, 선택하는 것이 없을 수도 있다)
	public boolean singleSelect;
	/**
	 * Number of buttons in use, set by init; the loops run to this value rather than to
	 * buttons.size().
	 */
	public int buttonCount;
	/**
	 * Index kept across setUIEnable(false) and setUIEnable(true); clicks and setSelection
	 * overwrite it with the lowest selected index at that moment.
	 */
	public int preSelection;
	
	/**
	 * Receives one Message per reported click; when it is null, onSendMessage returns at once and
	 * clicks only change the selection.
	 */
	public Handler handler;
	/**
	 * Copied into Message.what so the receiver can tell which strip sent the click.
	 */
	public int mLayerId;
		
	/**
	 * Selector drawables used by applyBackgroundResources: a lone button gets the single shape,
	 * and a row gets left, center and right shapes by position.
	 */
	public final int singleBackgroundRes = R.drawable.btn_default_selector_common;
	public final int leftBackgroundRes = R.drawable.btn_multi_left_selector_common;
	public final int centerBackgroundRes = R.drawable.btn_multi_center_selector_common;
	public final int rightBackgroundRes = R.drawable.btn_multi_right_selector_common;
	
	


	/**
	 * Passed to every GUIStyleInfo background call; setStyleType only stores it, so it must be set
	 * before the images are applied to affect them.
	 */
	protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;


	public PanelButtonImage(Context c, AttributeSet attrs) {
		super(c, attrs);
		context = c;
		preSelection = noSelection;
	}
	
	/**
	 * Same effect as addHandler; either one sets the message target and the value put in
	 * Message.what.
	 */
	public void addFun(Handler handler, int layerId){
		this.handler = handler;
		this.mLayerId = layerId;
	}
	
	public void addHandler(Handler handler, int layerId){
		this.handler = handler;
		this.mLayerId = layerId;
	}
	
	/**
	 * Example for three buttons: index 0 gets left, 1 center and 2 right. With a count of one,
	 * iLast is 0 and the single background wins before the position checks. The count must not
	 * exceed the size of buttons.
	 */
	public final void applyBackgroundResources(int buttonCount) {
		int iLast = buttonCount - 1;
		for (int i = 0; i < buttonCount; i++) {
			if (iLast == 0) {
				buttons.get(i).setBackgroundResource(singleBackgroundRes);
			} else if (i == 0) {
				buttons.get(i).setBackgroundResource(leftBackgroundRes);
			} else if (i == iLast) {
				buttons.get(i).setBackgroundResource(rightBackgroundRes);
			} else {
				buttons.get(i).setBackgroundResource(centerBackgroundRes);
			}
		}
	}

	/**
	 * Walks every button in the list, numbering from 1, so with buttonCount 4 the buttons get
	 * left, center, center, right; a lone button takes the left style because the first check
	 * wins.
	 */
	private void applyStyleBackgrounds() {
		int buttonNo = 1;
		for (ImageButton btn : buttons) {
			if (buttonNo == 1) {
				GUIStyleInfo.applyMultiLeftButtonBackground(btn, mStyleType);
			} else if (buttonNo == buttonCount) {
				GUIStyleInfo.applyMultiRightButtonBackground(btn, mStyleType);
			} else {
				GUIStyleInfo.applyMultiCenterButtonBackground(btn, mStyleType);
			}
			buttonNo++;
		}
	}

	/**
	 * Styles only the first activeCount buttons, so the last button that has an image gets the
	 * right edge. Example: activeCount 2 of 4 styles button 0 left and button 1 right and leaves
	 * buttons 2 and 3 untouched.
	 */
	public final void applyBackgroundsForCount(int activeCount) {
		int maxIndex = activeCount - 1;
		for (int i = 0; i < activeCount; i++) {
			if (i == 0) {
				GUIStyleInfo.applyMultiLeftButtonBackground(buttons.get(i), mStyleType);
			} else if (i == maxIndex) {
				GUIStyleInfo.applyMultiRightButtonBackground(buttons.get(i), mStyleType);
			} else {
				GUIStyleInfo.applyMultiCenterButtonBackground(buttons.get(i), mStyleType);
			}
		}
	}

	public void clearSelection() {
		for(int i=0; i<buttonCount; i++)
			buttons.get(i).setSelected(false);
	}
	
	/**
	 * No range check; index must be below buttons.size().
	 */
	public void clearSelection(int index) {
		buttons.get(index).setSelected(false);
	}
	
	public int getButtonCount() {
		return buttonCount;
	}
	
	public boolean getButtonEnable(int index){
		return buttons.get(index).isEnabled();
	}

	public int getPreSelection() {
		return preSelection;
	}

	/**
	 * Returns the lowest selected index, so in multi mode with buttons 1 and 3 selected it gives
	 * 1; it returns noSelection when none is selected.
	 */
	public int getSelection() {
		for (int i = 0; i < buttonCount; i++) {
			if (buttons.get(i).isSelected()) {
				return i;
			}
		}
		return noSelection;
	}

	/**
	 * Only counts 2 to 8 have a case, and any other count leaves the list empty. Buttons are added
	 * in id order, so list index i holds the i+1th button id, and onClick's 1-based number equals
	 * index plus one.
	 */
	private void initButtons() {

		int i;

		buttons = new ArrayList<ImageButton>(buttonCount);

		switch (buttonCount) {
		case 2:
			ImageButton btnButton01 = (ImageButton) findViewById(R.id.button_01);
			btnButton01.setVisibility(View.VISIBLE);
			buttons.add(btnButton01);
			ImageButton btnButton02 = (ImageButton) findViewById(R.id.button_02);
			btnButton02.setVisibility(View.VISIBLE);
			buttons.add(btnButton02);

			break;
		case 3:
			ImageButton btnB01 = (ImageButton) findViewById(R.id.button_01);
			btnB01.setVisibility(View.VISIBLE);
			buttons.add(btnB01);
			ImageButton btnB02 = (ImageButton) findViewById(R.id.button_02);
			btnB02.setVisibility(View.VISIBLE);
			buttons.add(btnB02);
			ImageButton btnB03 = (ImageButton) findViewById(R.id.button_03);
			btnB03.setVisibility(View.VISIBLE);
			buttons.add(btnB03);

			break;
		case 4:
			ImageButton btnButton041 = (ImageButton) findViewById(R.id.button_01);
			btnButton041.setVisibility(View.VISIBLE);
			buttons.add(btnButton041);
			ImageButton btnButton042 = (ImageButton) findViewById(R.id.button_02);
			btnButton042.setVisibility(View.VISIBLE);
			buttons.add(btnButton042);
			ImageButton btnButton043 = (ImageButton) findViewById(R.id.button_03);
			btnButton043.setVisibility(View.VISIBLE);
			buttons.add(btnButton043);
			ImageButton btnButton044 = (ImageButton) findViewById(R.id.button_04);
			btnButton044.setVisibility(View.VISIBLE);
			buttons.add(btnButton044);
			break;
		case 5:
			ImageButton btnButton051 = (ImageButton) findViewById(R.id.button_01);
			btnButton051.setVisibility(View.VISIBLE);
			buttons.add(btnButton051);
			ImageButton btnButton052 = (ImageButton) findViewById(R.id.button_02);
			btnButton052.setVisibility(View.VISIBLE);
			buttons.add(btnButton052);
			ImageButton btnButton053 = (ImageButton) findViewById(R.id.button_03);
			btnButton053.setVisibility(View.VISIBLE);
			buttons.add(btnButton053);
			ImageButton btnButton054 = (ImageButton) findViewById(R.id.button_04);
			btnButton054.setVisibility(View.VISIBLE);
			buttons.add(btnButton054);
			ImageButton btnButton055 = (ImageButton) findViewById(R.id.button_05);
			btnButton055.setVisibility(View.VISIBLE);
			buttons.add(btnButton055);
			break;
		case 6:
			ImageButton btnButton061 = (ImageButton) findViewById(R.id.button_01);
			btnButton061.setVisibility(View.VISIBLE);
			buttons.add(btnButton061);
			ImageButton btnButton062 = (ImageButton) findViewById(R.id.button_02);
			btnButton062.setVisibility(View.VISIBLE);
			buttons.add(btnButton062);
			ImageButton btnButton063 = (ImageButton) findViewById(R.id.button_03);
			btnButton063.setVisibility(View.VISIBLE);
			buttons.add(btnButton063);
			ImageButton btnButton064 = (ImageButton) findViewById(R.id.button_04);
			btnButton064.setVisibility(View.VISIBLE);
			buttons.add(btnButton064);
			ImageButton btnButton065 = (ImageButton) findViewById(R.id.button_05);
			btnButton065.setVisibility(View.VISIBLE);
			buttons.add(btnButton065);
			ImageButton btnButton066 = (ImageButton) findViewById(R.id.button_06);
			btnButton066.setVisibility(View.VISIBLE);
			buttons.add(btnButton066);
			break;
		case 7:
			ImageButton btnButton071 = (ImageButton) findViewById(R.id.button_01);
			btnButton071.setVisibility(View.VISIBLE);
			buttons.add(btnButton071);
			ImageButton btnButton072 = (ImageButton) findViewById(R.id.button_02);
			btnButton072.setVisibility(View.VISIBLE);
			buttons.add(btnButton072);
			ImageButton btnButton073 = (ImageButton) findViewById(R.id.button_03);
			btnButton073.setVisibility(View.VISIBLE);
			buttons.add(btnButton073);
			ImageButton btnButton074 = (ImageButton) findViewById(R.id.button_04);
			btnButton074.setVisibility(View.VISIBLE);
			buttons.add(btnButton074);
			ImageButton btnButton075 = (ImageButton) findViewById(R.id.button_05);
			btnButton075.setVisibility(View.VISIBLE);
			buttons.add(btnButton075);
			ImageButton btnButton076 = (ImageButton) findViewById(R.id.button_06);
			btnButton076.setVisibility(View.VISIBLE);
			buttons.add(btnButton076);
			ImageButton btnButton077 = (ImageButton) findViewById(R.id.button_07);
			btnButton077.setVisibility(View.VISIBLE);
			buttons.add(btnButton077);
			break;
		case 8:
			ImageButton btnButton081 = (ImageButton) findViewById(R.id.button_01);
			btnButton081.setVisibility(View.VISIBLE);
			buttons.add(btnButton081);
			ImageButton btnButton082 = (ImageButton) findViewById(R.id.button_02);
			btnButton082.setVisibility(View.VISIBLE);
			buttons.add(btnButton082);
			ImageButton btnButton083 = (ImageButton) findViewById(R.id.button_03);
			btnButton083.setVisibility(View.VISIBLE);
			buttons.add(btnButton083);
			ImageButton btnButton084 = (ImageButton) findViewById(R.id.button_04);
			btnButton084.setVisibility(View.VISIBLE);
			buttons.add(btnButton084);
			ImageButton btnButton085 = (ImageButton) findViewById(R.id.button_05);
			btnButton085.setVisibility(View.VISIBLE);
			buttons.add(btnButton085);
			ImageButton btnButton086 = (ImageButton) findViewById(R.id.button_06);
			btnButton086.setVisibility(View.VISIBLE);
			buttons.add(btnButton086);
			ImageButton btnButton087 = (ImageButton) findViewById(R.id.button_07);
			btnButton087.setVisibility(View.VISIBLE);
			buttons.add(btnButton087);
			ImageButton btnButton088 = (ImageButton) findViewById(R.id.button_08);
			btnButton088.setVisibility(View.VISIBLE);
			buttons.add(btnButton088);
			break;
		}

		// Every collected button reports its clicks to onClick, where selection and messages are
		// handled.
		for (i = 0; i < buttonCount; i++) {
			buttons.get(i).setOnClickListener(this);
		}
		
		// Single mode starts with the first button selected, so right after init a
		// single-selection strip has exactly one selection.
		if(singleSelect){
			buttons.get(0).setSelected(true);
			preSelection = 0;
		}
	}

	/**
	 * Makes the title visible; onLocaleChanged uses that visibility to know a title is in use.
	 */
	private void initTitle() {

		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(titleResId);
	}

	/**
	 * Shorthand for images with selector backgrounds and no background array: it reaches the
	 * five-argument overload with bcRes set to noSelection and bcDescription true.
	 */
	public void initImage(int cnt, boolean singleSelection, int imgRes) {
		initImage(cnt, singleSelection, imgRes, noSelection, true);
	}

	/**
	 * Inflates with attachToRoot true so the layout's views become children of this strip, then
	 * collects the buttons before setting images, because setImageResources indexes into buttons.
	 * The boolean is not read, and selector backgrounds are always applied.
	 */
	public void initImage(int cnt, boolean singleSelection, int imgRes, boolean bcDescription) {
		this.singleSelect = singleSelection;
		this.buttonCount = cnt;
		
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		vi.inflate(R.layout.panel_button_image, this, true);

		initButtons();

		// set background image.
		setImageResources(imgRes, true);
	}
	
	// the fourth argument is used as the image array; the third is ignored
	public void initImage(int cnt, boolean singleSelection, int imgRes, int bcRes) {
		// The target overload never reads the boolean passed here, so selector backgrounds are
		// still applied for the bcRes entries.
		initImage(cnt, singleSelection, bcRes, false);
	}

	
	/**
	 * Selector backgrounds are applied only when there is no background array and bcDescription is
	 * true. A background array is applied last, so its drawables replace the ones
	 * setImageResources chose; for example, a real bcRes leads to setImageResources(imgRes, false)
	 * followed by setBackgroundsFromArray(bcRes).
	 */
	public void initImage(int cnt, boolean singleSelection, int imgRes, int bcRes, boolean bcDescription) {
		this.singleSelect = singleSelection;
		this.buttonCount = cnt;
		
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		vi.inflate(R.layout.panel_button_image, this, true);

		initButtons();

		// set background image.
		setImageResources(imgRes, bcRes == noSelection && bcDescription );

		if(bcRes != noSelection)
			setBackgroundsFromArray(bcRes);
	}
	
	/**
	 * Takes an image array and a string array for content descriptions, with the selection flag
	 * last; it passes noSelection for bcRes, so no background array is used.
	 */
	public void initImage(int cnt, int imgRes, int descRes, boolean singleSelection) {
		initImage(cnt, singleSelection, imgRes, noSelection, true, descRes);
	}
	
	/**
	 * Same steps as the five-argument overload, with content descriptions set from descRes between
	 * the images and the optional background array.
	 */
	public void initImage(int cnt, boolean singleSelection, int imgRes, int bcRes, boolean bcDescription, int descRes) {
		this.singleSelect = singleSelection;
		this.buttonCount = cnt;
		
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		vi.inflate(R.layout.panel_button_image, this, true);

		initButtons();

		// set background image.
		setImageResources(imgRes, bcRes == noSelection && bcDescription);
		setContentDescriptions(descRes);
		if(bcRes != noSelection)
			setBackgroundsFromArray(bcRes);
	}
	
	
	

	/**
	 * rAlign is not read. With bcDescription true, imgRes is treated as a background array and no
	 * images are set; with false, images are set without selector backgrounds.
	 */
	public void initImage(int cnt, boolean singleSelection, int imgRes, boolean rAlign, boolean bcDescription) {

		this.singleSelect = singleSelection;
		this.buttonCount = cnt;
		
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		vi.inflate(R.layout.panel_button_image, this, true);

		initButtons();
		// set background image.
		if (bcDescription) {
			setBackgroundsFromArray(imgRes);
		} else {
			setImagesFromResource(imgRes);
		}
	}


	public void initImageTitle(int cnt, boolean singleSelection, int imgRes, int tRes) {
		initImageTitle(cnt, singleSelection, imgRes, tRes, true);

	}

	/**
	 * titleResId is stored before initTitle because initTitle reads it, and the title is filled
	 * before the buttons are collected. bcDescription is not read.
	 */
	public void initImageTitle(int cnt, boolean singleSelection, int imgRes, int tRes, boolean bcDescription) {
		this.singleSelect = singleSelection;
		this.buttonCount = cnt;
		this.titleResId = tRes;
		
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		vi.inflate(R.layout.panel_button_image, this, true);

		initTitle();
		initButtons();
		setImageResources(imgRes, true);
	}

	/**
	 * Indices at or past buttonCount report false instead of throwing.
	 */
	public boolean isSelected(int index) {
		if (index < buttonCount)
			return buttons.get(index).isSelected();
		else
			return false;
	}

	/**
	 * Maps the view id to a 1-based number, or 0 for an id not listed. In single mode a click on
	 * the selected button changes nothing and sends no message, and any other click moves the
	 * selection there and reports it. In multi mode every click toggles the button and reports its
	 * new state.
	 */
	@Override
	public void onClick(View v) {
		int btnIdx = 0;
		if (v.getId() == R.id.button_01) {
			btnIdx = 1;
		} else if (v.getId() == R.id.button_02) {
			btnIdx = 2;
		} else if (v.getId() == R.id.button_03) {
			btnIdx = 3;
		} else if (v.getId() == R.id.button_04) {
			btnIdx = 4;
		} else if (v.getId() == R.id.button_05) {
			btnIdx = 5;
		} else if (v.getId() == R.id.button_06) {
			btnIdx = 6;
		} else if (v.getId() == R.id.button_07) {
			btnIdx = 7;
		} else if (v.getId() == R.id.button_08) {
			btnIdx = 8;
		}

		if (singleSelect) {
			if (v.isSelected()) { // already selected: keep it
				preSelection = getSelection();
			} else { // select
				clearSelection();
				v.setSelected(true);
				preSelection = getSelection();
				
				onSendMessage(btnIdx);
			}
		} else {
			if (v.isSelected()) {
				v.setSelected(false);
			} else {
				v.setSelected(true);
			}
			// Stores the lowest selected index after the toggle, not necessarily the clicked
			// button; with button_01 already selected, a click on button_03 stores 0.
			preSelection = getSelection();
			
			onSendMessage(btnIdx);
		}
	}

	/**
	 * The title is visible only after initImageTitle, so strips without a title skip the reload; a
	 * strip with a title re-reads its text from titleResId in the new locale.
	 */
	@Override
	public void onLocaleChanged() {
		TextView title = (TextView) findViewById(R.id.title);
		if (title != null && title.getVisibility() == View.VISIBLE) {
			title.setText(titleResId);
		}
	}

	/**
	 * Example: a click on button_03 gives arg1 3 and checks isSelected(2), so arg2 is 1 when that
	 * button ended up selected and 0 when it was just toggled off.
	 */
	public void onSendMessage(int btnIdx){
		if(handler == null)	return;
		
		Message msg = Message.obtain();
		msg.what = mLayerId;
		msg.arg1 = btnIdx;
		
		if(isSelected(btnIdx-1))
			msg.arg2 = 1;
		else
			msg.arg2 = 0;
		
		handler.sendMessage(msg);
	}
	
	/**
	 * Enabling all buttons also enables any that setImageResources disabled for lack of an image.
	 */
	public void setAllEnable(boolean enable){
		for(int i=0; i<buttonCount; i++){
			buttons.get(i).setEnabled(enable);
		}
	}
	
	/**
	 * The null check covers calls made before init; index is not range-checked.
	 */
	public void setButtonEnable(int index, boolean enable){
		if(buttons != null){
			buttons.get(index).setEnabled(enable);
		}
	}

	/**
	 * The cases have no break, so execution falls through and hides every id from buttonCount+1 up
	 * to button_06; counts of 6 or more hide nothing. Example: with 3 buttons and leftCnt 5,
	 * button_04 to button_06 are hidden and the empty space gets weight 2, written into its
	 * existing layout params.
	 */
	public void setButtonLeft(int leftCnt) {

		switch (buttonCount) {
		case 2:
			findViewById(R.id.button_03).setVisibility(View.GONE);
		case 3:
			findViewById(R.id.button_04).setVisibility(View.GONE);
		case 4:
			findViewById(R.id.button_05).setVisibility(View.GONE);
		case 5:
			findViewById(R.id.button_06).setVisibility(View.GONE);
		default:
			
			break;
		}
		
		View emptyView = findViewById(R.id.empty_space);
		emptyView.setVisibility(View.VISIBLE);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
		
		params.weight = leftCnt - buttonCount;
	}

	public void setPreSelection(int preSelection) {
		this.preSelection = preSelection;
	}

	/**
	 * preSelection is read before the change, so it holds the old selection. An index outside 0 to
	 * buttonCount-1 selects nothing: single mode is left with no selection, and multi mode keeps
	 * its selection. In multi mode a valid index adds to the selection rather than replacing it.
	 */
	public void setSelection(int index) {
		if (buttons == null)
			return;

		preSelection = getSelection();

		if (singleSelect) {
			clearSelection();
		}

		if (index >= 0 && index < buttonCount) // index안의 버튼을 찾아야 한다.
			buttons.get(index).setSelected(true);
	}
	
	public void setStyleType(GUIStyleInfo.StyleType type) {
		mStyleType = type;
	}

	/**
	 * Disabling saves the lowest selected index and clears everything, and enabling restores it.
	 * Example: with button 2 selected, setUIEnable(false) stores 2 and clears. setUIEnable(true)
	 * then calls setSelection(2), which first stores getSelection(), which is -1, and then selects
	 * button 2, so preSelection ends as noSelection. Only one selection survives in multi mode.
	 */
	public void setUIEnable(boolean bEnable){
		if(bEnable){
			if(preSelection != noSelection)
				setSelection(preSelection);
			else
				clearSelection();
			
		}else{
			preSelection = getSelection();
			clearSelection();
		}
	}
	
	/**
	 * Adds a button index to View.setVisibility and changes only that button.
	 */
	public void setVisibility(int index, int visibility) {
		buttons.get(index).setVisibility(visibility);
	}
	
	/**
	 * Returns the current lowest selected index and writes nothing to preSelection.
	 */
	public int storePrevSelection() {
		return getSelection();
	}
	
	/**
	 * Entry i goes to button i, so the array must not be longer than buttons. An entry that is not
	 * a resource reads as 0, which removes that button's background.
	 */
	public final void setBackgroundsFromArray(int imgRes) {
		final TypedArray array = getResources().obtainTypedArray(imgRes);
		
		for(int i=0; i<array.length(); i++){
			final int resId = array.getResourceId(i, 0);
			buttons.get(i).setBackgroundResource(resId);
		}
		array.recycle();
	}
	
	/**
	 * Each entry must reference a string resource; descriptions go to the buttons in array order,
	 * and the array must not be longer than buttons.
	 */
	public final void setContentDescriptions(int contentId){
		
		final TypedArray array = getResources().obtainTypedArray(contentId);
		
		for(int i=0; i<array.length(); i++){
			final int resId = array.getResourceId(i, 0);
			buttons.get(i).setContentDescription(getResources().getString(resId));
		}
		array.recycle();
	}
	
	/**
	 * Images are set in array order and those buttons are enabled, while buttons past the end of
	 * the array are disabled. Backgrounds come in two steps: selector drawables when bcApply is
	 * true, then GUIStyleInfo styles, so the style call runs last. Example: 3 images on a 4-button
	 * strip disable button 3 and style buttons 0 to 2 as left, center, right.
	 */
	public final void setImageResources(int imgRes, boolean bcApply){
		final TypedArray array = getResources().obtainTypedArray(imgRes);
		
		final boolean bUnEnableAdded;
		try {
			for (int i = 0; i < array.length(); i++) {
				// set image.
				final int resId = array.getResourceId(i, 0);
				buttons.get(i).setImageResource(resId);
				buttons.get(i).setEnabled(true);
			}
			
			// With fewer images than buttons, the extra buttons are disabled and styling covers
			// only the enabled ones, so the right edge lands on the last image.
			if (array.length() < buttonCount) {
				for (int i = array.length(); i < buttonCount; i++) {
					buttons.get(i).setEnabled(false);
				}
				bUnEnableAdded = true;
			} else {
				bUnEnableAdded = false;
			}

			if (bcApply) {
				applyBackgroundResources(array.length());
			}

			if (bUnEnableAdded) {
				applyBackgroundsForCount(array.length());
			} else {
				applyStyleBackgrounds();
			}
			
		} finally {
			// Recycled in finally, so an index past the end of buttons from a long array still
			// releases the TypedArray.
			array.recycle();
		}
	}
	
	/**
	 * Sets images only, with no selector backgrounds; GUIStyleInfo styling still runs.
	 */
	public final void setImagesFromResource(int imgRes){
		setImageResources(imgRes, false);
	}
}
