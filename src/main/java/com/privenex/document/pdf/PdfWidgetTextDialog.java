/*
 * Edits the text of a PDF form text field in a dialog and sends the result to the engine.
 * onCreateDialog sets the buttons, the title and a click listener. inflate builds the ExEditText,
 * whose keyboard type, line mode and length limit depend on nEditTextType and nEditTextType_ex,
 * and fills it with the current contents fully selected. On Done, the text goes to
 * IModifyPDFAnnotation.
 */
package com.privenex.document.pdf;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.util.Utils;

/**
 * PDF Form 텍스트 편집 Dialog.
 *
 */
@SuppressLint("ValidFragment")
public class PdfWidgetTextDialog extends PhBaseDialog {
	
	public ExEditText editText = null;
	public EvInterface evInterface = null;
	public EV.PDF_ANNOT_ITEM annotItem = null;
	public int maxLength;
	
	public PdfWidgetTextDialog(EvInterface IEvInterface, EV.PDF_ANNOT_ITEM item) {
		super();
		evInterface = IEvInterface;
		annotItem = item;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mPositiveId = R.string.cm_btn_done;
		mNegativeId = R.string.cm_btn_cancel;
		mTitleId = R.string.dm_text_input;
		mClickListener = new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button commits. Cancel does nothing, and if inflate has not
				// yet created editText, no update is sent.
				if(which == DialogInterface.BUTTON_POSITIVE && editText!=null) {
					String text = editText.getText().toString();
					// For type 2, an empty entry is sent as "0" rather than as an empty string.
					if(annotItem.nEditTextType == 2) {
						if(TextUtils.isEmpty(text) == true) {
							text = "0";
						}
					}
					evInterface.IModifyPDFAnnotation(annotItem.pAnnot, text, 0L, 0L);
				}
			}
		};
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public AlertDialog inflate() {
		final AlertDialog alertDialog = super.inflate();

		editText = new ExEditText(getActivity());
		final String szContents = annotItem.szContents;
		// This default applies to types 1 and 2: a numeric keyboard that allows a sign and a
		// decimal point. Type 5 allows digits only, and any other type gets a plain text keyboard.
		int inputType = InputType.TYPE_CLASS_NUMBER |
						InputType.TYPE_NUMBER_FLAG_SIGNED |
						InputType.TYPE_NUMBER_FLAG_DECIMAL |
						InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		
		switch(annotItem.nEditTextType) {
		case 1:
		case 2:
		break;
		case 5:
		{
			inputType = InputType.TYPE_CLASS_NUMBER |
						InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		}
		break;
		default:
		{
			inputType = InputType.TYPE_CLASS_TEXT |
						InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		}
		break;
		}
		
		// Multi-line fields add the multi-line flag. All other fields are forced to a single line.
		if(annotItem.formTextMultiLine){
			inputType = inputType|InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		}else{
			editText.setSingleLine();
		}
		editText.setInputType(inputType);
		editText.setImeOptions(editText.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		editText.setBackgroundResource(R.drawable.textfield_selector_pdf);
		editText.setTextColor(this.getActivity().getResources().getColor(R.color.cm_edit_text_normal));
		
		int marginH = Utils.dipToPixel(this.getActivity(), 10);	
		int marginV = Utils.dipToPixel(this.getActivity(), 20);	
		
		// marginH is 10dp and marginV is 20dp around the field. The padding indents only the text,
		// and only on the left.
		alertDialog.setView(editText, marginH, marginV, marginH, marginV);
		editText.setPadding(marginH, 0, 0, 0);
		
		if(mCustomTitle != null){
        	GUIStyleInfo.applyActionBarBackground(mCustomTitle, GUIStyleInfo.StyleType.ePDF);
        	mCustomTitle.setTextColor(Color.WHITE);
        }
		
		editText.setText(szContents);
		
		// Selecting all the existing text lets the first keystroke replace it. The selection is
		// skipped when the contents are null or empty.
		if(!TextUtils.isEmpty(annotItem.szContents))
			editText.setSelection(0, annotItem.szContents.length());
		
		if(annotItem.nEditTextType == 5) {
			String formatter;
			
			// nEditTextType_ex sets the hint pattern and the digit count: 0 gives 5, 1 gives 9, 2
			// gives 10, 3 gives 9. The filter counts typed characters only, so for case 2 the user
			// types ten digits and the brackets, space and dash never appear in the text.
			switch(annotItem.nEditTextType_ex) {
			case 0:
				formatter = "#####";
				maxLength = 5;
				break;
			case 1:
				formatter = "#####-####";
				maxLength = 9;
				break;
			case 2:
				formatter = "(###) ###-####";
				maxLength = 10;
				break;
			case 3:
				formatter = "###-##-####";
				maxLength = 9;
				break;
			default:
				formatter = "";
				maxLength = 0;
				break;
			}
			
			// 서식 길이만큼 입력되었을 때만 완료 버튼을 활성화한다.
			if(maxLength != 0) {
				editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
				editText.setHint(formatter);
				editText.setHintTextColor(getResources().getColor(R.color.cm_edit_text_hint));
				editText.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {				
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if(alertDialog != null) {
							// For example, with maxLength 5, "1234" disables Done and "12345"
							// enables it, and the length filter blocks a sixth character. The
							// listener is added after setText, so the prefilled text does not
							// change the button until the user edits.
							if(maxLength == s.length()) {
								alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
							} else {
								alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
							}
						}
					}
				});
			}
		}
		
		// Asks for the soft keyboard to be visible when the dialog window appears.
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		return alertDialog;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		evInterface = null;
	}

	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object ... param) {

	}
}
