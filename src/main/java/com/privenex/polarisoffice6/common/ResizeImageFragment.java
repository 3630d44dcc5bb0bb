/*
 * Runs the resize dialog for a document object, where the user enters width and height in
 * centimetres or inches, optionally keeping the aspect ratio. onStart reads the unit flag.
 * initView then loads the object's type and size from an Intent, and bindViews wires the fields,
 * the optional on-screen keypad and the keep-ratio box. Every edit passes through sizeTextWatcher,
 * which recomputes the limits, clamps out-of-range input, mirrors the other side when the ratio is
 * kept, and enables or disables OK. onActionBarEvent converts both fields back to integer tenths
 * of a centimetre and returns them through setResult on a phone, or through onActivityResult on a
 * tablet.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PLFragment;
import com.privenex.util.Utils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Implements the action-bar listener so the phone bar's confirm reaches onActionBarEvent. The
 * fragment's own onClick does nothing; the keypad and the checkbox each have a separate listener.
 */
public class ResizeImageFragment extends PLFragment implements View.OnClickListener,
		PhTitleViewActionBar.ActionItemListener {
	
	//WIDTH_HEIGHT_KEEP_RATIO
	public EditText widthEditText;
	public EditText heightEditText;
	/**
	 * Holds the object's original size in the current unit, which is also the base of the aspect
	 * ratio. The value -1 means nothing has been loaded yet; initView reads the intent only while
	 * both sides are still -1, so values restored from a bundle win.
	 */
	public float widthValue = -1;
	public float heightValue = -1;
	/**
	 * The limits are in the current unit and are rebuilt by updateSizeLimits before every
	 * validation, so they follow the keep-ratio box, the unit and the table size.
	 */
	public float minWidth;
	public float maxWidth;
	public float minHeight;
	public float maxHeight;
	/**
	 * These bounds are in centimetres; in inch mode they are divided by 2.54 and rounded to two
	 * places, so 55.8 becomes 21.97 and 0.2 becomes 0.08.
	 */
	private static final float MAX_OBJECTSIZE = (float) 55.8;
	private static final float MIN_OBJECTSIZE = (float) 0.2;
	/**
	 * Minimum centimetres per table column or row; for example a table with 4 columns and 3 rows
	 * gets a minimum of 1.6 wide by 1.2 high.
	 */
	public final float tableWidthFactor = (float) (0.4);
	public final float tableHeightFactor = (float) (0.4);
	/**
	 * All twelve keypad buttons share keypadClickListener; their layout is hidden unless
	 * useCustomKeypad is set.
	 */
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
	public Button emptyButton;
	public Button deleteButton;
	/**
	 * Set by the delete key so that the insert step at the end of the keypad handler is skipped
	 * for that press, then cleared there.
	 */
	public boolean keyPressPending = false;
	public CheckBox keepRatioCheckBox;	
	public LinearLayout keepRatioLayout;
	
	/**
	 * Comes from the intent's "type" extra. matches() tests the whole string, so only the exact
	 * values "multi" or "table" hit those branches, while contains() lets any type holding
	 * "image", "etc" or "line" set the checkbox.
	 */
	public String type = null;
	public int requestCode;

	/**
	 * Set when the watcher clamps the width to its maximum, so that the keypad handler, which
	 * checks it right after its insert, moves the cursor to the end once.
	 */
	public boolean widthCursorAtEnd = false;
	public boolean heightCursorAtEnd = false;
	
	/**
	 * Used only on tablets, where the host passes it in through setIntent; phones read the
	 * activity's own intent.
	 */
	public Intent intent = null;

	/**
	 * On tablets the OK control is this dialog's positive button; while the dialog is null,
	 * enabling and disabling do nothing.
	 */
	public AlertDialog baseDialog = null;

	
	public int docType = -1;
	public GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
	/**
	 * Becomes true only on a phone whose keypad flag is off; it must be set before bindViews,
	 * which hides the keypad and skips the touch handlers when it is false.
	 */
	public boolean useCustomKeypad = false;
	/**
	 * Reread in every onStart; it decides the formatting ("%.2f" plus an inch mark, or "%.1f"),
	 * the limits and the conversion factor 2.54.
	 */
	public boolean useInchUnit = false;
	/**
	 * Restored from the "checked" bundle key: 1 means checked, any other value except -1 means
	 * unchecked, and -1 leaves the intent's value in place.
	 */
	public int checkedState = -1;
	/**
	 * When the box becomes checked, this handler rewrites the focused field with its own text. The
	 * setText fires sizeTextWatcher, which recomputes the other side under the ratio at once. In
	 * inch mode it also makes sure a trailing inch mark exists and puts the cursor just before it.
	 */
	public android.view.View.OnClickListener keepRatioClickListener = new View.OnClickListener() {
		String strWidth = null;
		String strHeight = null;
		int selectionEnd=0;

		@Override
		public void onClick(View v) {
			int nId = v.getId();
			if (nId == R.id.keep_ratio) {
				if (keepRatioCheckBox.isChecked()) {
					// Only the field that currently has input focus is rewritten; if neither has
					// it, checking the box changes no text.
					if (widthEditText.isInputMethodTarget()) {
						strWidth = widthEditText.getText().toString();
						if (useInchUnit && !strWidth.endsWith("\"")) {
							strWidth += "\"";
						}
						widthEditText.setText(strWidth);
						widthEditText.setSelection(widthEditText.getText().length());
						if (useInchUnit) {
							// For example, "2.50\"" has length 5, so the cursor goes to 4, before
							// the mark; a field holding only the mark gets cursor 0.
							if(!TextUtils.isEmpty(strWidth) && !TextUtils.equals(strWidth, "\"")) {
								selectionEnd = widthEditText.getSelectionEnd() - 1;
							}else {
								selectionEnd = 0;
							}
						}else {
							selectionEnd = widthEditText.getSelectionEnd();
						}
						widthEditText.setSelection(selectionEnd);

					} else if (heightEditText.isInputMethodTarget()) {
						strHeight = heightEditText.getText().toString();
						if (useInchUnit && !strHeight.endsWith("\"")) {
							strHeight += "\"";
						}
						heightEditText.setText(strHeight);
						heightEditText.setSelection(heightEditText.getText().length());
						if (useInchUnit) {
							if(!TextUtils.isEmpty(strHeight) && !TextUtils.equals(strHeight, "\"")) {
								selectionEnd = heightEditText.getSelectionEnd() - 1;
							}else {
								selectionEnd = 0;
							}
						}else {
							selectionEnd = heightEditText.getSelectionEnd();
						}
						heightEditText.setSelection(selectionEnd);
					}
				}
			}
		}
	};
	
	/**
	 * Android recreates fragments through a public no-argument constructor, so the state lives in
	 * fields and the bundle, not in constructor arguments.
	 */
	public ResizeImageFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This runs before any view exists, so the restored sizes only take effect because
		// initView later skips the intent when they are not -1.
		if(savedInstanceState != null) {
			// Restore values from bundle.
			widthValue = savedInstanceState.getFloat("width", -1);
			heightValue = savedInstanceState.getFloat("height", -1);
			checkedState  = savedInstanceState.getInt("checked", -1);
		}
		return inflater.inflate(R.layout.resize_image_fragment, container, false);		
	}


	@Override
	public void onClick(View v) {}


	@Override
	public void onPause() {
		// Both fields are checked for null because onPause can run before bindViews has assigned
		// them.
		if (widthEditText != null){
		    EvUtil.hideIme(getActivity(), widthEditText.getWindowToken());
		}
		
		if(heightEditText != null){
		    EvUtil.hideIme(getActivity(), heightEditText.getWindowToken());
		}

		super.onPause();
	}
	
	/**
	 * The order of steps matters here. Labels are set first. The initial text is written before
	 * the watcher is attached, so the first formatting is not validated. The checkbox state comes
	 * from the type before updateSizeLimits reads it. The length filters are built from the maxima
	 * that call produces.
	 */
	private void bindViews() {
		LinearLayout keyPadLayout = (LinearLayout) getView().findViewById(R.id.keypadlayout);
		if(!useCustomKeypad) {
			keyPadLayout.setVisibility(View.GONE);
		}
		updateUnitLabels();
		widthEditText = (EditText) getView().findViewById(R.id.resize_width_edittext);
		heightEditText = (EditText) getView().findViewById(R.id.resize_height_edittext);
		
		if(useCustomKeypad) {
			// Consuming the touch keeps the EditText's default touch handling from running; the
			// handler only focuses the field and puts the cursor at the touched character index.
			widthEditText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.requestFocus();
					EditText view = (EditText) v;
					view.setSelection(EvUtil.getTextIndex( view, event, getActivity() ));
					return true;
				}
			});
		}
		
		// A multi-object selection leaves both fields empty, which later disables OK.
		if(!type.matches("multi")){
			if(useInchUnit) {
				// For example, 1.5 inches is shown as "1.50\"" with the cursor before the mark.
				// Locale.getDefault() may produce a comma as the decimal separator, which is why
				// every parser below replaces "," with ".".
				widthEditText.setText(String.format(Locale.getDefault(), "%.2f%s", widthValue, "\""));
				widthEditText.setSelection(widthEditText.getText().toString().length() - 1);
			}else {
				widthEditText.setText(String.format(Locale.getDefault(), "%.1f", widthValue));
				widthEditText.setSelection(widthEditText.getText().toString().length());
			}		
		}
		// The watcher is attached only after the initial setText, so that text does not trigger
		// range checks or ratio mirroring.
		widthEditText.addTextChangedListener(sizeTextWatcher);
		
		if(useCustomKeypad) {
			heightEditText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.requestFocus();
					EditText view = (EditText) v;
					view.setSelection(EvUtil.getTextIndex( view, event, getActivity() ));
					return true;
				}
			});
		}
		
		if(!type.matches("multi")) {
			if(useInchUnit) {
				heightEditText.setText(String.format(Locale.getDefault(), "%.2f%s", heightValue, "\""));
				heightEditText.setSelection(heightEditText.getText().toString().length() - 1);
			}else {
				heightEditText.setText(String.format(Locale.getDefault(), "%.1f", heightValue));
				heightEditText.setSelection(heightEditText.getText().toString().length());
			}	
		}
		
		heightEditText.addTextChangedListener(sizeTextWatcher);
		key0Button = (Button) getView().findViewById(R.id.key0);
		key1Button = (Button) getView().findViewById(R.id.key1);
		key2Button = (Button) getView().findViewById(R.id.key2);
		key3Button = (Button) getView().findViewById(R.id.key3);
		key4Button = (Button) getView().findViewById(R.id.key4);
		key5Button = (Button) getView().findViewById(R.id.key5);
		key6Button = (Button) getView().findViewById(R.id.key6);
		key7Button = (Button) getView().findViewById(R.id.key7);
		key8Button = (Button) getView().findViewById(R.id.key8);
		key9Button = (Button) getView().findViewById(R.id.key9);
		deleteButton = (Button) getView().findViewById(R.id.button_del);
		emptyButton = (Button) getView().findViewById(R.id.button_empty);
		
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
		emptyButton.setOnClickListener(keypadClickListener);
		
		// OK starts enabled only when both fields hold text, which is false for "multi".
		if((widthEditText.getText().toString().length()==0)||(heightEditText.getText().toString().length()==0)) {
			setOkButtonEnabled(false);
		} else {
			setOkButtonEnabled(true);
		}
		
		keepRatioLayout = (LinearLayout) getView().findViewById(R.id.keep_ratio_layout);
		keepRatioCheckBox = (CheckBox) getView().findViewById(R.id.keep_ratio);
		GUIStyleInfo.applyCheckBox(keepRatioCheckBox, docType);
		keepRatioCheckBox.setOnClickListener(keepRatioClickListener);
		// Tables hide the ratio option entirely; lines show it unchecked and disabled.
		if (type.matches("table")) {
			keepRatioLayout.setVisibility(View.GONE);
		} else if(type.contains("image") || type.contains("etc")) {
			keepRatioCheckBox.setChecked(true);
		} else if(type.contains("line")) {
			keepRatioCheckBox.setChecked(false);
			keepRatioCheckBox.setEnabled(false);
		}
		// Limits are computed here, after the checkbox state is set, because the keep-ratio branch
		// changes them.
		updateSizeLimits();
		InputFilter[] filter = new InputFilter[1];
		// The filter caps the number of characters, not the value. For example, a centimetre
		// maximum of 55.8 formats as "55.80", allowing 5 characters; an inch maximum of 21.97
		// allows 6, because one extra character is reserved for the mark.
		int maxWidthLength = String.format(Locale.getDefault(), "%.2f", maxWidth).length();
		int maxHeightLength = String.format(Locale.getDefault(), "%.2f", maxHeight).length();
		if(useInchUnit) {
			maxWidthLength ++;
			maxHeightLength ++;
		}
		filter[0] = new InputFilter.LengthFilter(maxWidthLength);
		widthEditText.setFilters(filter);
		filter[0] = new InputFilter.LengthFilter(maxHeightLength);
		heightEditText.setFilters(filter);
	}
	
	/**
	 * Each digit key stores its digit in strInput. The delete key rebuilds the text itself and
	 * sets keyPressPending. The empty key yields either a decimal point or nothing. Any remaining
	 * strInput is then inserted at the cursor. strInput is kept between presses, which the
	 * empty-key logic relies on.
	 */
	public android.view.View.OnClickListener keypadClickListener = new View.OnClickListener() {
		String strInput = null;
		@Override
		public void onClick(View v) {
			int nId = v.getId();
			if (nId == R.id.key0) {
				strInput = "0";
			} else if (nId == R.id.key1) {
				strInput = "1";
			} else if (nId == R.id.key2) {
				strInput = "2";
			} else if (nId == R.id.key3) {
				strInput = "3";
			} else if (nId == R.id.key4) {
				strInput = "4";
			} else if (nId == R.id.key5) {
				strInput = "5";
			} else if (nId == R.id.key6) {
				strInput = "6";
			} else if (nId == R.id.key7) {
				strInput = "7";
			} else if (nId == R.id.key8) {
				strInput = "8";
			} else if (nId == R.id.key9) {
				strInput = "9";
			} else if (nId == R.id.button_del) {
				//after del => position setting
				boolean isTextSelected;
				// Delete acts on whichever field has input focus; the other field is left
				// untouched.
				if (widthEditText.isInputMethodTarget()) {
					isTextSelected = widthEditText.getSelectionStart() < widthEditText.getSelectionEnd() ?  true : false;
					strInput = widthEditText.getText().toString();
					// When the whole text is selected, delete clears the field.
					if((widthEditText.getSelectionStart()==0)&&(widthEditText.getSelectionEnd()==widthEditText.getText().toString().length())){
						strInput ="";
					}else if((strInput.length()> 0 )  && (widthEditText.getSelectionStart() > 0)){
						// Otherwise the character before the selection start is removed. For
						// example, "12.5" with the cursor at 2 gives "1" + ".5" = "1.5". A cursor
						// at 0 leaves the text as it was.
						String remainder = strInput.substring(widthEditText.getSelectionStart(), widthEditText.getText().toString().length());
						strInput = strInput.substring(0, widthEditText.getSelectionStart()-1);
						strInput = strInput + remainder;
					}
					// setText fires the watcher and repositions the cursor, so the position is
					// read beforehand and restored afterwards, one step back when nothing was
					// selected.
					if(isTextSelected){
						int selection = widthEditText.getSelectionStart();
						widthEditText.setText(strInput);
						widthEditText.setSelection(selection);
					}else{
						int selectionEnd = widthEditText.getSelectionEnd();
						widthEditText.setText(strInput);
						if(selectionEnd > 0){
							int newSelectionEnd = widthEditText.getSelectionEnd();
							if(newSelectionEnd == 1){
								widthEditText.setSelection(newSelectionEnd);
							}
							else{
								widthEditText.setSelection(selectionEnd - 1);
							}
						}
					}
				} else if (heightEditText.isInputMethodTarget()) {
					strInput = heightEditText.getText().toString();
					isTextSelected = heightEditText.getSelectionStart() < heightEditText.getSelectionEnd() ?  true : false;
					if((heightEditText.getSelectionStart()==0)&&(heightEditText.getSelectionEnd()==heightEditText.getText().toString().length())){
						strInput ="";
					}else if((strInput.length()>=1 ) && (heightEditText.getSelectionStart() > 0) ){
						String remainder = strInput.substring(heightEditText.getSelectionStart(), heightEditText.getText().toString().length());
						strInput = strInput.substring(0, heightEditText.getSelectionStart()-1);
						strInput = strInput + remainder;
					}
					if(isTextSelected){
						int selection = heightEditText.getSelectionStart();
						heightEditText.setText(strInput);
						heightEditText.setSelection(selection);
					}else{
						int selectionEnd = heightEditText.getSelectionEnd();
						heightEditText.setText(strInput);
						if(selectionEnd>0){
							heightEditText.setSelection(selectionEnd - 1);
						}
					}
				}
				// Marks this press as handled so the shared insert step below is skipped and the
				// flag is then cleared.
				keyPressPending = true;
			} else if (nId == R.id.button_empty) {
				// A decimal point is offered only if the field has none yet and strInput still
				// holds a non-empty value from an earlier press; on the very first press strInput
				// is null, so nothing is inserted.
				if (widthEditText.isInputMethodTarget()) {
					String widthInputString = widthEditText.getText().toString();
					if (widthInputString.contains(".")) strInput = "";
					else if (!TextUtils.isEmpty(strInput)) strInput = ".";
					else strInput = "";
				} else if (heightEditText.isInputMethodTarget()) {
					String heightInputString = heightEditText.getText().toString();
					if (heightInputString.contains(".")) strInput = "";
					else if (!TextUtils.isEmpty(strInput)) strInput = ".";
					else strInput = "";
				}
			}
			// Inserts at the cursor unless the fraction already has its full precision. Two
			// decimals are allowed; the limit is 3 when an inch mark is present, because the mark
			// is counted in the fraction.
			if(!keyPressPending) {
				if(widthEditText.isInputMethodTarget()) {
					int precision = 2;
					if(useInchUnit && widthEditText.getText().toString().contains("\"")) {
						precision = 3;
					}
					// For example, "1.25\"" leaves "25\"" after the point, which is 3 characters,
					// so the insert is refused; "1.5\"" leaves 2, so it is allowed.
					if(widthEditText.getText().toString().contains(".") 
							&& widthEditText.getText().toString().substring(widthEditText.getText().toString().indexOf(".") + 1).length() >= precision) {
						// no more decimal places allowed
					} else {
						// The insert fires sizeTextWatcher synchronously, and that call may clamp
						// the text and set widthCursorAtEnd, which is why the flag is checked only
						// after the insert.
						widthEditText.getText().insert(widthEditText.getSelectionStart(), strInput);
						int selectionStart = widthEditText.getSelectionStart();
						if(widthCursorAtEnd) {
							widthCursorAtEnd = false;
							widthEditText.setSelection(widthEditText.getText().toString().length());
						}else {
							widthEditText.setSelection(selectionStart);
						}
					}
				} else if (heightEditText.isInputMethodTarget()) {
					int precision = 2;
					if(useInchUnit && heightEditText.getText().toString().contains("\"")) {
						precision = 3;
					}
					if(heightEditText.getText().toString().contains(".") 
							&& heightEditText.getText().toString().substring(heightEditText.getText().toString().indexOf(".") + 1).length() >= precision) {
						// no more decimal places allowed
					} else {
						heightEditText.getText().insert(heightEditText.getSelectionStart(), strInput);
						int selectionStart = heightEditText.getSelectionStart();
						if(heightCursorAtEnd) {
							heightCursorAtEnd = false;
							heightEditText.setSelection(heightEditText.getText().toString().length());
						}else {
							heightEditText.setSelection(selectionStart);
						}
					}
				}
			} else {
				keyPressPending = false;
			}
		}
	};
	
	public int getRequestCode() {
		return requestCode;
	}
	
	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}


	/**
	 * Created only on phones. onStart uses null to mean initView has not run yet, and
	 * setOkButtonEnabled uses the bar on phones.
	 */
	protected PhViewActionBar mActionBar;

	/**
	 * Needs the inflated view, because bindViews calls getView(), and needs useInchUnit, which
	 * onStart reads first.
	 */
	public void initView() {
		Intent intent;
		// Phones take the host activity's intent; tablets use the one handed over through
		// setIntent.
		if (Utils.isPhone(getActivity())) {
			intent = getActivity().getIntent();
		} else {
			intent = this.intent;
		}
		type = intent.getStringExtra("type");
		// Skipped when a restored bundle has already supplied either size.
		if((widthValue == -1) && (heightValue == -1)) {
			// The extras hold millimetres; show centimetres or inches
			widthValue = intent.getIntExtra("width", 0) / 10f;
			heightValue = intent.getIntExtra("height", 0) / 10f;
			if(useInchUnit) {
				widthValue /= 2.54f;
				heightValue = heightValue / 2.54f;
			}
		}
		// When the extra is missing, doc_type falls back to 4 before it is mapped to a style.
		docType = intent.getIntExtra("doc_type", 4);
		styleType = GUIStyleInfo.convertDocTypeToStyleType(docType);
	
		if (Utils.isPhone(getActivity())) {
			mActionBar = new PhEditActionBar(getActivity(), this, ActionBarDefine.ActionBarType.RESIZE_IMAGE, styleType);
			mActionBar.show();
			// The custom keypad is decided here, before bindViews, and only for phones.
			if(!CMModelDefine.CustomDialogFlags.USE_ANDROID_KEYPAD()) {
				useCustomKeypad = true;
			}
		}

		bindViews();
		
		// The intent's "isNoChangeAspect" overrides the type-based checkbox state from bindViews,
		// and a restored checkedState overrides both.
		boolean checked = intent.getBooleanExtra("isNoChangeAspect", false);
		keepRatioCheckBox.setChecked(checked);
		if(checkedState != -1) {
			checked = (checkedState == 1) ? true : false;
			keepRatioCheckBox.setChecked(checked);
		}
		applyStyleType();
	}

	public void applyStyleType() {
		
		// Both fields get the same text-field background for the document's style.
		int textfield = GUIStyleInfo.getTextfieldBGRes(styleType);
		widthEditText.setBackgroundResource(textfield);
		heightEditText.setBackgroundResource(textfield);
	}
	
	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public void setBaseDialog(AlertDialog dialog) {
		baseDialog = dialog;
	}

	/**
	 * Any action-bar event, whatever nEventType is, sends RESULT_OK with the current fields
	 * converted to integer tenths of a centimetre, the keep-ratio state and the type.
	 */
	@Override
	public void onActionBarEvent(int nEventType) {
		Intent intent = new Intent();
		String strWidth = null;
		String strHeight = null;
		int nWidth = 0;
		int nHeight = 0;
		boolean checked = keepRatioCheckBox.isChecked();
		try {
			if(useInchUnit) {
				strWidth = widthEditText.getText().toString();
				strHeight = heightEditText.getText().toString();
				if(!TextUtils.isEmpty(strWidth)) {
					// The comma is swapped for a dot and the trailing inch mark is dropped so that
					// Float.valueOf can parse the text.
					strWidth = strWidth.replace(",", ".");
					if(strWidth.endsWith("\"")) {
						strWidth = strWidth.substring(0, strWidth.length() - 1);
					}
				}
				if(!TextUtils.isEmpty(strHeight)) {
					strHeight = strHeight.replace(",", ".");
					if(strHeight.endsWith("\"")) {
						strHeight = strHeight.substring(0, strHeight.length() - 1);
					}
				}
				
				// For example, 1.50 inches gives 1.5 × 2.54 × 10 = 38.1, which rounds to 38.
				nWidth = Math.round((float) (Float.valueOf(strWidth) * 2.54 * 10));
				nHeight = Math.round((float) (Float.valueOf(strHeight) * 2.54 * 10));
			}else {
				strWidth = widthEditText.getText().toString();
				strHeight = heightEditText.getText().toString();
				if(!TextUtils.isEmpty(strWidth)) {
					strWidth = strWidth.replace(",", ".");
				}
				if(!TextUtils.isEmpty(strHeight)) {
					strHeight = strHeight.replace(",", "."); 
				}
				// For example, 12.3 cm gives 123; an empty field throws NumberFormatException.
				nWidth = Math.round(Float.valueOf(strWidth) * 10);
				nHeight = Math.round(Float.valueOf(strHeight) * 10);
			}
			
			intent.putExtra("width", nWidth);
			intent.putExtra("height", nHeight);
			intent.putExtra("isNoChangeAspect", checked);
			
		} catch (NumberFormatException e) {
			// On a parse failure a width range toast is shown and the result is still sent, using
			// whatever sizes were computed before the failure and 0 for the rest.
			showSizeRangeError(true);
			intent.putExtra("width", nWidth);
			intent.putExtra("height", nHeight);
			intent.putExtra("isNoChangeAspect", checked);
		}

		intent.putExtra("type", type);
		// On a phone the host activity is given the result and closed; on a tablet the result goes
		// to a listener and the dialog is not closed by this method.
		if (Utils.isPhone(getActivity())) {

			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else {
			// The document fragment at R.id.fragment receives the result when it exists; otherwise
			// the host is treated as a CommonActivity. Both paths pass the stored requestCode.
			DocumentFragment fragment = (DocumentFragment) getActivity().getFragmentManager().findFragmentById(R.id.fragment);

			if (fragment != null) {
				fragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, intent);
			} else {
				((CommonActivity) getActivity()).onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, intent);
			}

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Read on every start, before initView, because all formatting and limits depend on the
		// unit. On a phone the view is built once (initView sets the bar), so coming back keeps the
		// sizes typed.
		useInchUnit = CMModelDefine.CustomDialogFlags.USE_INCH_UNIT(getActivity());
		
		// On tablets this method never calls initView.
		if (Utils.isPhone(getActivity()) && mActionBar == null) {
			initView();
		}
	}
	
	/**
	 * Rewrites only the locale-dependent strings; the field values are left as they are.
	 */
	public void onLocaleChanged() {
		updateUnitLabels();
		TextView ratioCheckTextField = (TextView)getView().findViewById(R.id.keep_ratio_text);
		ratioCheckTextField.setText(R.string.dm_keep_ratio);
	}
	
	public final void updateUnitLabels() {
		
		// The width and height label strings are formats that take the unit name; the inch name is
		// lowercased, while the centimetre abbreviation is used as it is.
		String widthUnit = getResources().getString(R.string.dm_width_unit);
		String heightUnit = getResources().getString(R.string.dm_height_unit);
		if(useInchUnit) {
			((TextView)getView().findViewById(R.id.resize_width_text)).setText(String.format(widthUnit, getResources().getString(R.string.str_unit_inch).toLowerCase()));
			((TextView)getView().findViewById(R.id.resize_height_text)).setText(String.format(heightUnit, getResources().getString(R.string.str_unit_inch).toLowerCase()));
		}else {
			((TextView)getView().findViewById(R.id.resize_width_text)).setText(String.format(widthUnit, getResources().getString(R.string.str_unit_cm_ab)));
			((TextView)getView().findViewById(R.id.resize_height_text)).setText(String.format(heightUnit, getResources().getString(R.string.str_unit_cm_ab)));
		}
	}
	
	/**
	 * With the ratio kept, the longer original side takes the absolute maximum and the shorter
	 * side takes the absolute minimum. The other two limits are scaled by the ratio, so that
	 * neither side can leave the absolute range while the other follows. Without the ratio, both
	 * sides get the plain bounds.
	 */
	public final void updateSizeLimits() {
		if(keepRatioCheckBox.isChecked()) {
			// A centimetre example with an original size of 10 × 20: minWidth is 0.2 and maxHeight
			// is 55.8. maxWidth is (int)(55.8 × 10 / 20) = 27, and minHeight is (int)(0.2 × 20 /
			// 10) = 0. The int casts truncate only in centimetre mode.
			if(widthValue < heightValue) {
				if(useInchUnit) {
					minWidth = (float) (0.2 / 2.54);
					maxHeight = (float) (MAX_OBJECTSIZE / 2.54);
					maxWidth = (float) (MAX_OBJECTSIZE * widthValue / heightValue / 2.54);
					minHeight = (float) (MIN_OBJECTSIZE * heightValue / widthValue / 2.54);
				}else {
					minWidth = MIN_OBJECTSIZE;
					maxHeight = MAX_OBJECTSIZE;
					maxWidth = (int) (MAX_OBJECTSIZE * widthValue / heightValue);
					minHeight = (int) (MIN_OBJECTSIZE * heightValue / widthValue);
				}
			}else {
				if(useInchUnit) {
					minHeight = (float) (0.2 / 2.54);
					maxWidth = (float) (MAX_OBJECTSIZE / 2.54);
					maxHeight = (float) (MAX_OBJECTSIZE * heightValue / widthValue / 2.54);
					minWidth = (float) (MIN_OBJECTSIZE * widthValue / heightValue / 2.54);
				}else {
					minHeight = MIN_OBJECTSIZE;
					maxWidth = MAX_OBJECTSIZE;
					maxHeight = (int) (MAX_OBJECTSIZE * heightValue / widthValue);
					minWidth = (int) (MIN_OBJECTSIZE * widthValue / heightValue);
				}
			}
		}else {
			if(useInchUnit) {
				maxHeight = (float) (MAX_OBJECTSIZE / 2.54);
				minWidth = (float) (0.2 / 2.54);
				maxWidth = (float) (MAX_OBJECTSIZE / 2.54);
				minHeight = (float) (0.2 / 2.54);
			}else {
				maxHeight = MAX_OBJECTSIZE;
				minWidth = MIN_OBJECTSIZE;
				maxWidth = MAX_OBJECTSIZE;
				minHeight = MIN_OBJECTSIZE;
			}
		}
		
		// For tables only the minima are replaced, using the engine's row and column counts at 0.4
		// cm each; the maxima stay.
		if(type.matches("table")) {
			int curObjectCount[] = new int[2];
			EvInterface.getInterface().IGetCurrentTableMaxRowColInfo_Editor(curObjectCount);
			if(useInchUnit) {
				minWidth = (float) (curObjectCount[1] * tableWidthFactor / 2.54);
				minHeight = (float) (curObjectCount[0] * tableHeightFactor / 2.54);
			}else {
				minWidth = curObjectCount[1] * tableWidthFactor; //[1] - col
				minHeight = curObjectCount[0] * tableHeightFactor; //[0] - row
			}
		}
		
		// The inch limits are rounded to two places to match the "%.2f" display, so values the
		// user sees can pass the comparisons.
		if(useInchUnit) {
			minWidth = new BigDecimal(minWidth).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			minHeight = new BigDecimal(minHeight).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			maxWidth = new BigDecimal(maxWidth).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			maxHeight = new BigDecimal(maxHeight).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		}
	}
	
	/**
	 * A phone sends an enable or disable command to the action bar; a tablet toggles the dialog's
	 * positive button if it exists.
	 */
	public final void setOkButtonEnabled(boolean enabled) {
		if (Utils.isPhone(getActivity())) {
			mActionBar.onCommand(enabled ? ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE : ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
		} else {
			if (baseDialog != null && baseDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
				baseDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enabled);
			}
		}
	}
	
	/**
	 * One watcher serves both fields. On tablets, beforeTextChanged and onTextChanged decide
	 * whether an edit must be undone, and afterTextChanged either restores textBefore or
	 * validates, clamps and mirrors the sizes.
	 */
	public TextWatcher sizeTextWatcher = new TextWatcher() {
		boolean blocked = false;
		String textBefore = "";
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// The blocking checks run only on tablets; on phones the keypad handler enforces
			// precision before it inserts.
			if (Utils.isTablet(getActivity())) {
				blocked = false;
				textBefore = s.toString();

				// Only edits at the end of the number, just before an inch mark if there is one,
				// are checked. For example, "12.34" with start 5 is checked, while an edit at
				// start 2 returns without blocking.
				if (useInchUnit && textBefore.contains("\"")) {
					if ((textBefore.length() - 1) > start)
						return;
				} else {
					if (textBefore.length() > start)
						return;
				}

				int precision = 2;

				if (useInchUnit && widthEditText.getText().toString().contains("\"")) {
					precision = 3;
				}

				// The fraction is measured in the field that has input focus; blocked is set once
				// that field already has the full number of decimals.
				if (widthEditText.isInputMethodTarget()) {
					if (widthEditText.getText().toString().contains(".")
						    && widthEditText.getText().toString() .substring(widthEditText.getText().toString().indexOf(".") + 1).length() >= precision) {
						blocked = true;
					}
				} else {
					if (heightEditText.getText().toString().contains(".")
						    && heightEditText.getText().toString() .substring(heightEditText.getText().toString().indexOf(".") + 1).length() >= precision) {
						blocked = true;
					}
				}
			}
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// .. . 과 같은 입력은 Exception 발생하므로 추가 방어 로직 
			if(Utils.isTablet(getActivity())) {
				if(s.toString().contains(".")) {
					String xx = s.toString().substring(s.toString().indexOf(".") + 1);
					// For example, "1.2.3" still has a point after the first one, so the edit is
					// marked for undoing.
					if(xx.contains(".")) {
						blocked = true;
					}
				}
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Because both fields share this watcher, the field being handled is the one with
			// input focus, and the call returns unless s matches that field's text, so
			// programmatic changes to the other field are mostly ignored.
			float width = 0;
			// Fallback for an unparsable other field while the ratio is kept
			float height = MIN_OBJECTSIZE;
			
			boolean isEditingWidth = widthEditText.isInputMethodTarget();
			if (isEditingWidth) {
				if (!widthEditText.getEditableText().toString().equals(s.toString()))
					return;
				if (Utils.isTablet(getActivity())) {
					// A blocked edit is undone by writing textBefore back with the watcher
					// detached, so the rewrite does not come back here, and the cursor is put
					// before the inch mark or at the end.
					if (blocked) {
						widthEditText.removeTextChangedListener(sizeTextWatcher);
						widthEditText.setText(textBefore);
						if (useInchUnit && textBefore.contains("\"")) {
							widthEditText.setSelection(textBefore.length() - 1);
						} else {
							widthEditText.setSelection(textBefore.length());
						}
						widthEditText.addTextChangedListener(sizeTextWatcher);
						return;
					}
				}
			} else {
				if (!heightEditText.getEditableText().toString().equals(s.toString()))
					return;
				if (Utils.isTablet(getActivity())) {
					if (blocked) {
						heightEditText.removeTextChangedListener(sizeTextWatcher);
						heightEditText.setText(textBefore);
						if (useInchUnit && textBefore.contains("\"")) {
							heightEditText.setSelection(textBefore.length() - 1);
						} else {
							heightEditText.setSelection(textBefore.length());
						}
						heightEditText.addTextChangedListener(sizeTextWatcher);
						return;
					}
				}
			}
		
			// Limits are recomputed before any check, since the keep-ratio box may have changed
			// since the last edit.
			updateSizeLimits();
			if(isEditingWidth) {
				// The edited field must parse. Empty or malformed text shows the range toast,
				// disables OK and stops here.
				try {
					if(useInchUnit) {
						String tempVlaue = widthEditText.getText().toString();
						if(!TextUtils.isEmpty(tempVlaue)) {
							tempVlaue = tempVlaue.replace(",", ".");
							if(tempVlaue.endsWith("\"")) {
								tempVlaue = tempVlaue.substring(0, tempVlaue.length() - 1);
							}
						}
						width = Float.valueOf(tempVlaue);
					}else {
						String tempVlaue = widthEditText.getText().toString();
						if(!TextUtils.isEmpty(tempVlaue)) {
							tempVlaue = tempVlaue.replace(",", ".");
						}
						width = Float.valueOf(tempVlaue);
					}
				} catch (NumberFormatException e) {
					if(isEditingWidth) {
						showSizeRangeError(isEditingWidth);
					}
					setOkButtonEnabled(false);
					return;
				}
				try {
					if(useInchUnit) {
						String tempVlaue = heightEditText.getText().toString();
						if(!TextUtils.isEmpty(tempVlaue)) {
							tempVlaue = tempVlaue.replace(",", ".");
							if(tempVlaue.endsWith("\"")) {
								tempVlaue = tempVlaue.substring(0, tempVlaue.length() - 1);
							}
						}
						height = Float.valueOf(tempVlaue);
					}else {
						String tempVlaue = heightEditText.getText().toString();
						if(!TextUtils.isEmpty(tempVlaue)) {
							tempVlaue = tempVlaue.replace(",", ".");
						}
						height = Float.valueOf(tempVlaue);
					}
				} catch (NumberFormatException e) {
					// If the other field fails to parse while the ratio is kept, processing
					// continues with the fallback, because that field is about to be overwritten
					// anyway.
					if(!keepRatioCheckBox.isChecked()) {
						setOkButtonEnabled(false);
						return;
					}
				}
			}else {
				try {
					if(useInchUnit) {
						String tempVlaue = heightEditText.getText().toString();
						if(!TextUtils.isEmpty(tempVlaue)) {
							tempVlaue = tempVlaue.replace(",", ".");
							if(tempVlaue.endsWith("\"")) {
								tempVlaue = tempVlaue.substring(0, tempVlaue.length() - 1);
							}
						}
						height = Float.valueOf(tempVlaue);
					}else {
						String tempVlaue = heightEditText.getText().toString();
						if(!TextUtils.isEmpty(tempVlaue)) {
							tempVlaue = tempVlaue.replace(",", ".");
						}
						height = Float.valueOf(tempVlaue);
					}
				} catch (NumberFormatException e) {
					if(!isEditingWidth) {
						showSizeRangeError(isEditingWidth);
					}
					setOkButtonEnabled(false);
					return;
				}
				try {
					if(useInchUnit) {
						String tempVlaue = widthEditText.getText().toString();
						if(!TextUtils.isEmpty(tempVlaue)) {
							tempVlaue = tempVlaue.replace(",", ".");
							if(tempVlaue.endsWith("\"")) {
								tempVlaue = tempVlaue.substring(0, tempVlaue.length() - 1);
							}
						}
						width = Float.valueOf(tempVlaue);
					}else {
						String tempVlaue = widthEditText.getText().toString();
						if(!TextUtils.isEmpty(tempVlaue)) {
							tempVlaue = tempVlaue.replace(",", ".");
						}
						width = Float.valueOf(tempVlaue);
					}
				} catch (NumberFormatException e) {
					if(!keepRatioCheckBox.isChecked()) {
						setOkButtonEnabled(false);
						return;
					}
					// The height branch sets its fallback explicitly, since width starts at 0
					// rather than at the minimum.
					width = MIN_OBJECTSIZE;
				}
			}

			// A value of 0 is exempt from the range toast and the clamping, so a user can type "0"
			// on the way to "0.5".
			if (isEditingWidth) {
				if (width < minWidth || width > maxWidth) {
					if (width != 0) {
						showSizeRangeError(true);
						setOkButtonEnabled(false);
						
						// Values above the maximum are replaced with the maximum, written with the
						// watcher detached, and the keypad is told to move the cursor to the end.
						if (width > maxWidth) {
							width = maxWidth;
							widthEditText.removeTextChangedListener(sizeTextWatcher);
							if(useInchUnit) {
								widthEditText.setText(String.format(Locale.getDefault(), "%.2f%s", width, "\""));
								widthEditText.setSelection(widthEditText.getText().toString().length() - 1);
							}else {
								widthEditText.setText(String.format(Locale.getDefault(), "%.1f", width));
								widthEditText.setSelection(widthEditText.getText().toString().length());
							}
							widthEditText.addTextChangedListener(sizeTextWatcher);
							widthCursorAtEnd = true;
						}
						// Tables get only the toast below the minimum and are never clamped up.
						if (width < minWidth && !type.matches("table")) {
							widthEditText.removeTextChangedListener(sizeTextWatcher);
							if(useInchUnit) {
								// In inch mode this branch always rewrites the text to the
								// minimum, because width < minWidth already holds here.
								if(minWidth > (10.0 / 2.54) || width < minWidth) {
									width = minWidth;
									widthEditText.setText(String.format(Locale.getDefault(), "%.2f%s", width, "\""));
								}
								
								int length = widthEditText.getText().toString().length();
								if(widthEditText.getText().toString().endsWith("\"")) {
									length--;
								}
								widthEditText.setSelection(length);
							}else {
								// In centimetres the text is replaced only when the minimum is
								// above 10 or the text begins with "0". For example, "0.1" against
								// a minimum of 0.2 becomes "0.2", while "1" is kept so a larger
								// number can still be typed.
								if(minWidth > 10.0f || widthEditText.getText().toString().startsWith("0")) {
									width = minWidth;
									widthEditText.setText(String.format(Locale.getDefault(), "%.1f", width));
								}
								widthEditText.setSelection(widthEditText.getText().toString().length());
							}				
							widthEditText.addTextChangedListener(sizeTextWatcher);
						}
					}
				}
				// For example, with an original size of 10 × 20 cm and a width of 7.3, the height
				// becomes (int)14.6 = 14, shown as "14.0", then clamped to the height limits. The
				// write is done with the watcher detached so it does not start a second
				// validation.
				if (keepRatioCheckBox.isChecked()) {
					if(useInchUnit) {
						height = (float) (width * heightValue / widthValue);
					}else {
						height = (int) (width * heightValue / widthValue);
					}
					if (height < minHeight) {
						height = minHeight;
					}
					if (height > maxHeight) {
						height = maxHeight;
					}
					heightEditText.removeTextChangedListener(sizeTextWatcher);
					if(useInchUnit) {
						heightEditText.setText(String.format(Locale.getDefault(), "%.2f%s", height, "\""));
					}else {
						heightEditText.setText(String.format(Locale.getDefault(), "%.1f", height));
					}
					heightEditText.addTextChangedListener(sizeTextWatcher);
				}
			} else {// height
				// Mirrors the width path with the axes swapped: range toast, clamping to the
				// maximum or minimum, then recomputing the width from the ratio.
				if (height < minHeight || height > maxHeight) {
					if (height != 0) {
						showSizeRangeError(false);
						setOkButtonEnabled(false);
						
						if (height > maxHeight) {
							height = maxHeight;
							heightEditText.removeTextChangedListener(sizeTextWatcher);
							if(useInchUnit) {
								heightEditText.setText(String.format(Locale.getDefault(), "%.2f%s", height, "\""));
								heightEditText.setSelection(heightEditText.getText().toString().length() - 1);
							}else {
								heightEditText.setText(String.format(Locale.getDefault(), "%.1f", height));
								heightEditText.setSelection(heightEditText.getText().toString().length());
							}
							heightEditText.addTextChangedListener(sizeTextWatcher);
							heightCursorAtEnd = true;
						}
						if (height < minHeight && !type.matches("table")) {
							heightEditText.removeTextChangedListener(sizeTextWatcher);
							if(useInchUnit) {
								if(minHeight > (10.0 / 2.54) || height < minHeight) {
									height = minHeight;
									heightEditText.setText(String.format(Locale.getDefault(), "%.2f%s", height, "\""));
								}
								
								int length = heightEditText.getText().toString().length();
								if(heightEditText.getText().toString().endsWith("\"")) {
									length--;
								}
								heightEditText.setSelection(length);
							}else {
								if(minHeight > 10.0f || heightEditText.getText().toString().startsWith("0")) {
									height = minHeight;
									heightEditText.setText(String.format(Locale.getDefault(), "%.1f", height));
								}		
								heightEditText.setSelection(heightEditText.getText().toString().length());
							}
							heightEditText.addTextChangedListener(sizeTextWatcher);
						}
					}
				}
				if (keepRatioCheckBox.isChecked()) {
					if(useInchUnit) {
						width = (float) (height * widthValue / heightValue);
					}else {
						width = (int) (height * widthValue / heightValue);
					}
					
					if (width < minWidth) {
						width = minWidth;
					}
					if (width > maxWidth) {
						width = maxWidth;
					}
					widthEditText.removeTextChangedListener(sizeTextWatcher);
					if(useInchUnit) {
						widthEditText.setText(String.format(Locale.getDefault(), "%.2f%s", width, "\""));
					}else {
						widthEditText.setText(String.format(Locale.getDefault(), "%.1f", width));
					}
					widthEditText.addTextChangedListener(sizeTextWatcher);
				}
			}

			// The last step decides OK from both fields after any clamping or mirroring above.
			updateOkButtonState();
		}
	};
	
	/**
	 * Parses both fields and enables OK only when each lies within its current limits.
	 */
	public final void updateOkButtonState() {
			float width = 0;
			float height = 0;
			try {
				if(useInchUnit) {
					String tempWidth = widthEditText.getText().toString();
					String tempHeight = heightEditText.getText().toString();
					if(!TextUtils.isEmpty(tempWidth)) {
						tempWidth = tempWidth.replace(",", ".");
						if(tempWidth.endsWith("\"")) {
							tempWidth = tempWidth.substring(0, tempWidth.length() - 1);
						}
					}
					if(!TextUtils.isEmpty(tempHeight)) {
						tempHeight = tempHeight.replace(",", ".");
						if(tempHeight.endsWith("\"")) {
							tempHeight = tempHeight.substring(0, tempHeight.length() - 1);
						}
					}
					width = Float.valueOf(tempWidth);
					height = Float.valueOf(tempHeight);
				}else {
					String tempWidth = widthEditText.getText().toString();
					String tempHeight = heightEditText.getText().toString();
					if(!TextUtils.isEmpty(tempWidth)) {
						tempWidth = tempWidth.replace(",", ".");
					}
					if(!TextUtils.isEmpty(tempHeight)) {
						tempHeight = tempHeight.replace(",", ".");
					}
					width = Float.valueOf(tempWidth);
					height = Float.valueOf(tempHeight);
				}
			} catch (NumberFormatException e) {
				// After a failure the unparsed sizes stay 0 and the range check below still runs;
				// its result is what finally sets the button.
				setOkButtonEnabled(false);
			}

			// The limits are inclusive, so a value equal to a rounded minimum or maximum is
			// accepted.
			boolean widthOK = (width >= minWidth)&&(width <= maxWidth);
			boolean heightOK = (height >= minHeight)&&(height <= maxHeight);
			if (widthOK && heightOK) {
				setOkButtonEnabled(true);
			} else {
				setOkButtonEnabled(false);
			}
	}
	
	/**
	 * Fills the message with the current minimum and maximum of one side, so the limits must
	 * already be current; afterTextChanged recomputes them first.
	 */
	public final void showSizeRangeError(boolean width) {
		String message = getResources().getString(R.string.dm_value_field_err_float2);

		if (message != null) {
			if (width) {
				ToastManager.INSTANCE.onMessageCenter(getActivity(), String.format(message, minWidth, maxWidth));

			} else {
				ToastManager.INSTANCE.onMessageCenter(getActivity(), String.format(message, minHeight, maxHeight));
			}
		}

		// Re-evaluates OK after every toast, so the button reflects both fields rather than only
		// the side that failed.
		updateOkButtonState();
	}
}
