/*
 * Edits a rotation angle from 0 to 359 degrees, or picks one of five preset rotations, and reports
 * the choice back as "angle" and "preset" extras. On phones, onStart runs initView once. It builds
 * the action bar, seeds the field from the intent, and wires the text watcher, the preset buttons
 * and, when the built-in keypad is used, the digit keys. The watcher clamps and normalises the
 * text and toggles the confirm button. Confirming goes through onActionBarEvent, while a preset
 * click returns at once. Phones answer through setResult and finish; otherwise a dialog supplied
 * by setBaseDialog is used, and the result goes straight to the document fragment's
 * onActivityResult with code 28.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PLFragment;
import com.privenex.util.PhImmUtil;
import com.privenex.util.Utils;

import java.util.Locale;

public class RotateObjFragment extends PLFragment implements EvBaseE.EV_ACTIONBAR_EVENT, PhTitleViewActionBar.ActionItemListener
{
	/* CommonNumberInputPopupWindow 기능 구현*/
	public CommonNumberInputPopupWindow numberInputPopup;

	/**
	 * Degree field. Its text is the only source for the returned angle, which is parsed as 0 when
	 * the text is empty or not a number.
	 */
	public EditText		editDegree;
	public ImageButton	rotateType1Button;
	public ImageButton	rotateType2Button;
	public ImageButton	rotateType3Button;
	public ImageButton	rotateType4Button;
	public ImageButton	rotateType5Button;

	protected PhViewActionBar mActionBar;
	public Intent intent = null;
	/**
	 * Upper bound kept by the text watcher: any parsed value above it is replaced by this value,
	 * with a toast.
	 */
	private final static int MAX_VALUE = 359;
	private final static int MIN_VALUE = 0;

	public LinearLayout rotateLayout = null;
	/**
	 * Angle from the launching intent. With multi set, -1 leaves the field empty.
	 */
	public int angle = 0;
	public boolean multi = false;
	public AlertDialog baseDialog = null;
	/**
	 * Preset sent back with the result: 0 when none, otherwise 1 to 5 as mapped in
	 * rotateTypeClickListener, where the second and third buttons send 3 and 2.
	 */
	public int preset = 0;
	public GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
	
	/**
	 * True only on phones whose dialogs do not use the Android keypad. In that case the in-layout
	 * digit keys feed the field instead of the soft keyboard.
	 */
	public  boolean keypadMode = false;
	/**
	 * Set by the delete key so that the shared insertion step at the end of the same click is
	 * skipped; it is cleared there again.
	 */
	public  boolean keypadDeletePending = false;
	
	public Button key0Button;
	public Button key1Button;
	public Button key2Button;
	public Button key3Button;
	public Button key4Button;
	public Button key5Button;
	public Button key6Button;
	public Button key7Button;
	public Button key8Button;
	public Button key9Button;
	public Button deleteButton;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		return inflater.inflate(R.layout.rotate_fragment, container,false);
	}

	@Override
	public void onDestroy()
	{
		// Releases the drawables of the whole view tree this field belongs to, not just the field.
		if(editDegree != null)
			Utils.unbindDrawables(editDegree.getRootView());

		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		// Only phones tear down the shared number input popup and this fragment's instance of it.
		if( Utils.isPhone(getActivity()))
		{
			/* CommonNumberInputPopupWindow 기능 구현*/
			CommonNumberInputPopupWindow.finalizeCommonNumberInputPopupWindow();
			
			PopupWindow popup = numberInputPopup;
			if( popup != null )
				popup.dismiss();			
		}
		
		super.onDestroyView();
	}



	@Override
	public void onPause()
	{
		if(editDegree != null)
			EvUtil.hideIme(getActivity(), editDegree.getWindowToken());

		super.onPause();
	}

	@Override
	public void onStart()
	{	
		super.onStart();

		// Views are looked up on every start, but the listeners and initial text are set up here
		// only on phones, on the first start (initView sets the bar), so coming back keeps what was
		// typed and adds no second watcher.
		editDegree		= (EditText) getView().findViewById(R.id.edit_degree);
		rotateType1Button	= (ImageButton) getView().findViewById(R.id.rotate_type_01);
		rotateType2Button	= (ImageButton) getView().findViewById(R.id.rotate_type_02);
		rotateType3Button	= (ImageButton) getView().findViewById(R.id.rotate_type_03);
		rotateType4Button	= (ImageButton) getView().findViewById(R.id.rotate_type_04);
		rotateType5Button	= (ImageButton) getView().findViewById(R.id.rotate_type_05);
		rotateLayout = (LinearLayout)getView().findViewById(R.id.rotateLinearlayout);

		/* FunctionButton 기능 구현-Tablet & Phone 분리 */
		if( Utils.isPhone(getActivity()) && mActionBar == null )
		{
			initView();
		}
	}

	public void initView()
	{
		// ActionBar
		LinearLayout view = (LinearLayout)getView().findViewById(R.id.keypadlayout);
		
		// On phones, the edit action bar is created and the activity's intent is read here.
		// Elsewhere, intent stays whatever setIntent supplied, possibly null.
		if( Utils.isPhone(getActivity()))
		{
			mActionBar = new PhEditActionBar( getActivity(), this, ActionBarDefine.ActionBarType.ROTATE_OBJ, styleType);
			mActionBar.show();
         
			intent = getActivity().getIntent();
        
			if(!CMModelDefine.CustomDialogFlags.USE_ANDROID_KEYPAD())
				keypadMode = true;        
		}
                
        // The keypad row is hidden whenever keypadMode is off, which includes every non-phone
        // device.
        if(!keypadMode)
        {
        	view.setVisibility(View.GONE);
        }
        
		// Without an intent the defaults stay: angle 0, single object.
		if(intent != null){

			angle = intent.getIntExtra("angle", 0);
			multi = intent.getBooleanExtra("bMulti", false);
		}
		// Only a multi-selection shows an empty field, when angle is -1. Otherwise, for example
		// with angle 45, the field shows "45" with the caret after it at index 2.
		if( multi ){
			if(angle == -1)
				editDegree.setText("");
			else{
				editDegree.setText(String.format(Locale.getDefault(), "%d", angle));
				editDegree.setSelection(editDegree.getText().toString().length());
			}
		}
		else{
			editDegree.setText(String.format( Locale.getDefault(), "%d", angle));
			editDegree.setSelection(editDegree.getText().toString().length());
		}



		// The watcher is added after the initial text is set, so seeding the field neither clamps
		// it nor clears a preset highlight.
		editDegree.addTextChangedListener(degreeTextWatcher);

		rotateType1Button.setOnClickListener(rotateTypeClickListener);
		rotateType2Button.setOnClickListener(rotateTypeClickListener);
		rotateType3Button.setOnClickListener(rotateTypeClickListener);
		rotateType4Button.setOnClickListener(rotateTypeClickListener);
		rotateType5Button.setOnClickListener(rotateTypeClickListener);

		// doc type 6 hides the last two presets
		if(intent != null && intent.getIntExtra("doc_type", 4) == 6) {
			rotateType4Button.setVisibility(View.GONE);
			rotateType5Button.setVisibility(View.GONE);
		}

		// The watcher has not run yet, so the confirm state for the seeded text is set here by
		// hand.
		if(editDegree.getText().toString().length() == 0)
			setConfirmEnabled(false);
		else
			setConfirmEnabled(true);



		/* CommonNumberInputPopupWindow 기능 구현 */

		if(keypadMode)
		{		
			// Returning true consumes the touch, so EditText's own touch handling, including
			// raising the soft keyboard, does not run. The caret goes to the index
			// EvUtil.getTextIndex computes from the touch.
			editDegree.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					view.requestFocus();
					EditText edittext = (EditText)view;
					edittext.setSelection(EvUtil.getTextIndex(edittext, event, getActivity()));
					return true;
				}
			});

           key0Button = (Button)getView().findViewById(R.id.key0);
           key1Button = (Button)getView().findViewById(R.id.key1);
           key2Button = (Button)getView().findViewById(R.id.key2);
           key3Button = (Button)getView().findViewById(R.id.key3);
           key4Button = (Button)getView().findViewById(R.id.key4);
           key5Button = (Button)getView().findViewById(R.id.key5);
           key6Button = (Button)getView().findViewById(R.id.key6);
           key7Button = (Button)getView().findViewById(R.id.key7);
           key8Button = (Button)getView().findViewById(R.id.key8);
           key9Button = (Button)getView().findViewById(R.id.key9);
           deleteButton = (Button)getView().findViewById(R.id.button_del);
           
           // All eleven keys share one listener, which tells them apart by view id.
           key0Button.setOnClickListener(keypadClickListener);
           key1Button.setOnClickListener(keypadClickListener);
           key2Button.setOnClickListener(keypadClickListener);
           key3Button.setOnClickListener(keypadClickListener);
           key4Button.setOnClickListener(keypadClickListener);
           key5Button.setOnClickListener(keypadClickListener);
           key6Button.setOnClickListener(keypadClickListener);
           key7Button.setOnClickListener(keypadClickListener);
           key8Button.setOnClickListener(keypadClickListener);
           key9Button.setOnClickListener(keypadClickListener);
           deleteButton.setOnClickListener(keypadClickListener);
           

			
		}
		else
		{
			if (rotateLayout != null)
			{
				// Outside keypad mode, touches on the layout hide the soft keyboard, and the
				// listener always consumes them.
				rotateLayout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if( view.getId() == R.id.edit_degree)
						{
							view.requestFocus();
							PhImmUtil.showIme(view);
						}
						else
						{
							PhImmUtil.hideIme(getActivity(), view.getWindowToken());
						}

						return true;
					}
				});
			}
		}
		// Runs last and only reads styleType, so setStyleType must have been called before.
		applyStyleType();
	}
	

	// KeyPad Click Listener 
	public View.OnClickListener keypadClickListener = new View.OnClickListener() {

		// Kept across clicks. Each click overwrites it, except the "." branch, which reads the
		// value left by the previous click to decide whether to insert a dot.
		String keyValue = null;

		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.key0)  {
				keyValue ="0";
			}
			else if(v.getId()==R.id.key1) {
				keyValue ="1";
			}
			else if(v.getId()==R.id.key2) {
				keyValue ="2";
			}
			else if(v.getId()==R.id.key3) {
				keyValue ="3";
			}
			else if(v.getId()==R.id.key4) {
				keyValue ="4";
			}
			else if(v.getId()==R.id.key5) {
				keyValue ="5";
			}
			else if(v.getId()==R.id.key6) {
				keyValue ="6";
			}
			else if(v.getId()==R.id.key7) {
				keyValue ="7";
			}
			else if(v.getId()==R.id.key8) {
				keyValue ="8";
			}
			else if(v.getId()==R.id.key9) {
				keyValue ="9";
			}
			else if(v.getId()==R.id.button_del) {
				//Delete
				if (editDegree.isInputMethodTarget())
				{
					boolean isReverse = false;
					if (editDegree.getSelectionStart() < editDegree.getSelectionEnd())
						isReverse=true;
					keyValue = editDegree.getText().toString();

					// With everything selected the field is cleared. Otherwise, when the selection
					// start is above 0, the character just before the start is removed and
					// everything from the start on is kept. For example, "123" with the caret at 2
					// gives "1"+"3" = "13", and "1234" with 1 to 3 selected gives ""+"234" =
					// "234". A caret at 0 leaves the text as it was.
					if (editDegree.getSelectionStart() == 0 && editDegree.getSelectionEnd() == editDegree.getText().toString().length())
					{
						keyValue = "";
					}
					else if (keyValue.length() > 0 && editDegree.getSelectionStart() > 0)
					{
						String endValue = keyValue.substring(editDegree.getSelectionStart(), editDegree.getText().toString().length());
						keyValue = keyValue.substring(0, editDegree.getSelectionStart() - 1);
						keyValue = keyValue + endValue;
					}

					// Positions are read before setText replaces the text. A ranged selection puts
					// the caret back at the old start. Otherwise the caret moves one left of the
					// old end, for example from 2 to 1, and stays put when the end read after
					// setText is 1.
					if (isReverse)
					{
						int selStart = editDegree.getSelectionStart();
						editDegree.setText(keyValue);
						editDegree.setSelection(selStart);
					}
					else
					{
						int selEnd = editDegree.getSelectionEnd();
						editDegree.setText(keyValue);
						if (selEnd > 0)
						{

							int length = editDegree.getSelectionEnd();
							if( length == 1)
								editDegree.setSelection(length);
							else
								editDegree.setSelection(selEnd - 1);
						}
					}
				}
				keypadDeletePending = true;
			}
			else if(v.getId()==R.id.button_empty) {
				//.
				if (editDegree.isInputMethodTarget())
				{
					// A dot is inserted only if the text has none and the previous click left a
					// non-empty keyValue; otherwise an empty string is inserted.
					CharSequence tmpValue = editDegree.getText().toString();
					if (tmpValue.toString().contains(("."))) 
					{
						keyValue = "";
					}
					else if (keyValue != null && keyValue.length() > 0)
						keyValue = ".";
					else
						keyValue = "";
				}
			}

			// Digits are inserted at the selection start without replacing a selected range, and
			// the caret then jumps to the end. For example, "12" with the caret at 1 and key 5
			// gives "152" with the caret at 3. Each change fires degreeTextWatcher.
			if(keypadDeletePending == false)
			{
				if (editDegree.isInputMethodTarget())
				{
					Editable fontViewText_e = editDegree.getText();
					fontViewText_e.insert(editDegree.getSelectionStart(), keyValue);
					editDegree.setSelection(editDegree.getText().toString().length());
				}
			}
			else
				keypadDeletePending=false;
		}
	};

	/**
	 * On phones the action bar's confirm button is toggled, which needs mActionBar from initView.
	 * Otherwise the positive button of baseDialog is toggled when both exist.
	 */
	public final void setConfirmEnabled(boolean b)
	{
		if(b) {
			if( Utils.isPhone(getActivity())) {
				/* FunctionButton 기능 구현-Tablet & Phone 분리 */
				mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
			}else if( baseDialog != null && baseDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null ) {
				baseDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
			}
		} else {
			if( Utils.isPhone(getActivity())) {
				/* FunctionButton 기능 구현-Tablet & Phone 분리 */
				mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
			}else if( baseDialog != null && baseDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null ) {
				baseDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
			}
		}
	}

	public TextWatcher degreeTextWatcher = new TextWatcher()
	{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after){}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count){}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Any edit, including the "0" set by a preset click, drops the preset highlight.
			clearButtonSelector();


			String editText = editDegree.getText().toString();
			int noDelnumberText = 0;

			try {

				/* CommonNumberInputPopupWindow 기능 구현 */
				if(editText.length() > 0){
					noDelnumberText = 0;
					try {
						noDelnumberText = Integer.parseInt( editText );
					} catch (Exception ignored) {
						// unparsable input is treated as 0
					}
					if (noDelnumberText > MAX_VALUE) {
						ToastManager.INSTANCE.onMessageCenter( getActivity(), R.string.dm_degree_limit );
						editDegree.requestFocus();
						editDegree.setText(String.valueOf( MAX_VALUE ));
						editDegree.setSelection( 0, editText.length() );
					}
				}
				else
				{
					noDelnumberText = 0;
				}

				// When exactly the second character is selected, that character is deleted.
				if (editDegree.getSelectionStart() == 1 && editDegree.getSelectionEnd()==2)
				{
					editDegree.getText().replace(editDegree.getSelectionStart(), editDegree.getSelectionEnd(),"");
				}
			}
			catch (NumberFormatException e)
			{
				ToastManager.INSTANCE.onMessageCenter( getActivity(), R.string.dm_degree_limit );
			}
			catch(IndexOutOfBoundsException exception)
			{
				// selection outside the current text is ignored
			}

			// A leading zero is stripped by reprinting the parsed value: "05" becomes "5" and "00"
			// becomes "0", with the caret at the end. A lone "0" is kept because the check needs
			// two characters.
			if (editDegree.getText().toString().length() >= 2 && editText.startsWith("0"))
			{
				editDegree.setText(String.format(Locale.getDefault(), "%d", noDelnumberText));
				editDegree.setSelection(editDegree.getText().toString().length());
			}


			// Confirm tracks emptiness only, so any non-empty text, even one that parses to 0,
			// enables it.
			if(editDegree.getText().toString().length() == 0)
				setConfirmEnabled(false);
			else
				setConfirmEnabled(true);
		}
	};

	public View.OnClickListener	rotateTypeClickListener	= new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();

			// Setting "0" fires the watcher, which clears the highlights before the clicked button
			// is highlighted.
			preset = 0;
			editDegree.setText("0");
			clearButtonSelector();
			int btnId =v.getId(); // 0:none , 1~5 : cust1~5
			if( btnId == R.id.rotate_type_01 ){
				rotateType1Button.setSelected(true);
				preset = 1;
			}
			else if( btnId == R.id.rotate_type_02 ){
				rotateType2Button.setSelected(true);
				preset = 3;
			}
			else if( btnId == R.id.rotate_type_03 ){
				rotateType3Button.setSelected(true);
				preset = 2;
			}
			else if( btnId == R.id.rotate_type_04 ){
				rotateType4Button.setSelected(true);
				preset = 4;
			}
			else if( btnId == R.id.rotate_type_05 ){
				rotateType5Button.setSelected(true);
				preset = 5;
			}

			// Phones return only the preset and finish. Otherwise setIntentInfo reports the preset
			// with angle 0 from the text just set, and baseDialog, which must come from
			// setBaseDialog, is dismissed.
			if(Utils.isPhone(getActivity())){
				intent.putExtra("preset", preset);
				getActivity().setResult(Activity.RESULT_OK, intent );
				getActivity().finish();
			} else	{
				setIntentInfo();
				baseDialog.dismiss();
			}
		}
	};
	public void clearButtonSelector() 
	{
		// Does nothing unless all five buttons have been looked up.
		if ((rotateType1Button != null) && (rotateType2Button != null) &&(rotateType3Button != null) &&(rotateType4Button != null) &&(rotateType5Button != null)) {
		rotateType1Button.setSelected(false);
		rotateType2Button.setSelected(false);
		rotateType3Button.setSelected(false);
		rotateType4Button.setSelected(false);
		rotateType5Button.setSelected(false);
		}
	}
	/* FunctionButton 기능 구현 */
	@Override
	public void onActionBarEvent(int aMsgId)
	{
		// aMsgId is not read: every action bar event confirms the current text, parsed as 0 when
		// empty or not a number, together with the current preset.
		Intent intent = new Intent();
		int noDelnumberText = 0;
		
		try {
			noDelnumberText = Integer.parseInt( editDegree.getText().toString() );
		} catch (NumberFormatException exception) {
			noDelnumberText = 0;
		}
		
		intent.putExtra("angle", noDelnumberText);
		intent.putExtra("preset", preset);

		if( Utils.isPhone(getActivity()) )
		{
			getActivity().setResult(Activity.RESULT_OK, intent );
			getActivity().finish();
		} else	{
			// The document fragment with id fragment receives the result directly. Without it, the
			// hosting CommonActivity gets the result through onActivityResultByDialog with the
			// same code.
			DocumentFragment fragment = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment);

			// 28: rotate object request code
			if( fragment != null)
				fragment.onActivityResult(28, Activity.RESULT_OK, intent);
			else
				((CommonActivity)getActivity()).onActivityResultByDialog(28, Activity.RESULT_OK, intent);
		}
	}

	public void setBaseDialog(AlertDialog baseDialog)
	{
		this.baseDialog = baseDialog;
	}

	/**
	 * Supplies the intent initView reads when it does not take the activity's own intent.
	 */
	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	/**
	 * Sends the preset and the parsed angle to the document fragment's onActivityResult with code
	 * 28. Nothing is sent when that fragment or the field is missing, and there is no
	 * CommonActivity fallback here.
	 */
	public void setIntentInfo() {
		Intent intent = new Intent();
		DocumentFragment fragment = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment);
		if (fragment != null && editDegree != null) {
			intent.putExtra("preset", preset);
			int noDelnumberText = 0;
			try {
				noDelnumberText = Integer.parseInt(editDegree.getText().toString());
			} catch (NumberFormatException exception) {
				noDelnumberText = 0;
			}
			intent.putExtra("angle", noDelnumberText);
			fragment.onActivityResult(28, Activity.RESULT_OK, intent);
		}
	}

	public void setStyleType(GUIStyleInfo.StyleType style) {
		styleType = style;
	}

	/**
	 * Gives the five buttons a segmented look: the left background on the first, the center one on
	 * the second to fourth, and the right one on the fifth. It needs the views looked up in
	 * onStart.
	 */
	public void applyStyleType() {
		int resID = GUIStyleInfo.getTextfieldBGRes(styleType);
		editDegree.setBackgroundResource(resID);

		resID = GUIStyleInfo.getMultiLeftButtonBackground(styleType);
		rotateType1Button.setBackgroundResource(resID);

		resID = GUIStyleInfo.getMultiCenterButtonBackground(styleType);
		rotateType2Button.setBackgroundResource(resID);
		rotateType3Button.setBackgroundResource(resID);
		rotateType4Button.setBackgroundResource(resID);

		resID = GUIStyleInfo.getMultiRightButtonBackground(styleType);
		rotateType5Button.setBackgroundResource(resID);
	}
}
