/*
 * Builds a titleless dialog from one layout holding three button rows, showing a title, a message
 * and one, two or three buttons. Each constructor stores its listeners, flags and text first and
 * calls initViews last, because initViews reads them to pick the button row and views and to wire
 * the clicks. A listener supplied by the caller replaces the dialog's own onClick for that button.
 * onClick only dismisses, and it installs the dismiss listener when OK is pressed. A Handler, when
 * given, is told about back presses.
 */
package com.lantatro.dsmobile.activities.modules;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantatro.dsmobile.R;

public class DSMCustomDialog extends Dialog implements android.view.View.OnClickListener {

	public TextView	titleText;
	public TextView	contentText;
	public Button		okButton;
	public Button		cancelButton;
	public Button		neutralButton;
	public String		title;
	public String		content;
	public Context	mContext;
	public Handler 	handler;
	
	/**
	 * Installed by onClick on OK only; the constructors never register it directly.
	 */
	public DialogInterface.OnDismissListener	dismissListener		= null;
	public View.OnClickListener		okListener			= null;
	public View.OnClickListener		neutralListener		= null;
	public View.OnClickListener		cancelListener		= null;
	/**
	 * singleButton hides cancel and uses the single-button view for OK. threeButtons is set only
	 * by the three-listener constructor and is checked first in initViews.
	 */
	public boolean singleButton						= false;
	public boolean threeButtons						= false;
	
	public LinearLayout	oneButtonLayout;
	public LinearLayout	twoButtonLayout;
	public LinearLayout	threeButtonLayout;
	
	public DSMCustomDialog(Context context) {
		super(context);
		mContext = context;
		// This must come before setContentView, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_customdialog_content);
		initViews();
	}

	public DSMCustomDialog(Context context, String title, String content, DialogInterface.OnDismissListener dismissListener) {
		super(context);
		mContext = context;
		this.dismissListener = dismissListener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_customdialog_content);
		setDlgInfo(title, content);
		initViews();
	}
	
	public DSMCustomDialog(Context context, String title, String content, View.OnClickListener okListener, View.OnClickListener cancelListener, boolean singleButton) {
		super(context);
		mContext = context;
		this.okListener = okListener;
		this.cancelListener = cancelListener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_customdialog_content);
		this.singleButton = singleButton;
		setDlgInfo(title, content);
		initViews();
		
	}
	
	public DSMCustomDialog(Context context, String title, String content, View.OnClickListener okListener, View.OnClickListener neutralListener, View.OnClickListener cancelListener) {
		super(context);
		mContext = context;
		this.okListener = okListener;
		this.cancelListener = cancelListener;
		this.neutralListener = neutralListener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_customdialog_content);
		// Set before initViews so that the three-button row is chosen; singleButton stays false in
		// this case.
		threeButtons = true;
		setDlgInfo(title, content);
		initViews();
	}
	
	public DSMCustomDialog(Context context, String title, String content, View.OnClickListener okListener, View.OnClickListener cancelListener, Handler handler, boolean singleButton) {
		super(context);
		mContext = context;
		this.okListener = okListener;
		this.cancelListener = cancelListener;
		this.handler = handler;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_customdialog_content);
		this.singleButton = singleButton;
		setDlgInfo(title, content);
		initViews();
	}
	
	public DSMCustomDialog(Context context, String title, String content, DialogInterface.OnDismissListener dismissListener, boolean singleButton) {
		super(context);
		mContext = context;
		this.dismissListener = dismissListener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_customdialog_content);
		this.singleButton = singleButton;
		setDlgInfo(title, content);
		initViews();
	}
	
	/*********************************************************************************
	 * Function		: initViews()
	 * Purpose		: View on Custom Dialog containing basic Button and function 
	 *********************************************************************************/ 	
	public final void initViews() {
		oneButtonLayout = (LinearLayout)findViewById(R.id.one_button_layout);
		twoButtonLayout = (LinearLayout)findViewById(R.id.two_button_layout);
		threeButtonLayout = (LinearLayout)findViewById(R.id.three_button_layout);
		
		// With the three-listener constructor, only the three-button row is visible. With
		// singleButton true, two_button_layout is shown, btn_single becomes OK and cancel is
		// hidden later. Otherwise OK is btn_two, and row visibility is left as the layout defines
		// it.
		if(threeButtons) { 
			oneButtonLayout.setVisibility(View.GONE);
			twoButtonLayout.setVisibility(View.GONE);
			threeButtonLayout.setVisibility(View.VISIBLE);
			
			okButton = (Button)findViewById(R.id.btn1_three);
			cancelButton = (Button)findViewById(R.id.btn2_three);
			neutralButton = (Button)findViewById(R.id.btn3_three);
		} else {
			if(singleButton) {
				oneButtonLayout.setVisibility(View.GONE);
				twoButtonLayout.setVisibility(View.VISIBLE);
				okButton = (Button)findViewById(R.id.btn_single);
			} else {
				okButton = (Button)findViewById(R.id.btn_two);					
			}
			
			// Cancel comes from the two-button row in both the one- and two-button cases.
			cancelButton = (Button)findViewById(R.id.btn1_two);
		}
		
		// A supplied listener takes over the click completely, so that listener must dismiss the
		// dialog itself if it should close. This class's onClick runs only when no listener is
		// supplied.
		if(okListener != null)
			okButton.setOnClickListener(okListener);
		else
			okButton.setOnClickListener(this);
		
		if(cancelListener != null)
			cancelButton.setOnClickListener(cancelListener);
		else
			cancelButton.setOnClickListener(this);
		
		// neutralButton is bound only in the three-button case and stays null otherwise.
		if(threeButtons) {
			if(neutralListener != null)
				neutralButton.setOnClickListener(neutralListener);
			else
				neutralButton.setOnClickListener(this);
		}
		
		if(singleButton) 
			cancelButton.setVisibility(View.GONE);
		
		contentText = (TextView)findViewById(R.id.text_content);
		titleText = (TextView)findViewById(R.id.text_title);
		
		// A null title or content leaves whatever text the layout supplies.
		if(title != null) 
			titleText.setText(title);
		if(content != null)
			contentText.setText(content);
	}

	/*********************************************************************************
	 * Function		: onBackPressed()
	 * Purpose		: Press the back button
	 *********************************************************************************/ 
	@Override
	public void onBackPressed() {
		// super cancels the dialog when it is cancelable, and only then is the handler sent what
		// code 4444. No dismiss listener is installed on this path unless OK was pressed earlier.
		super.onBackPressed();
		if(handler != null)
			handler.sendEmptyMessage(4444);
	}

	
	/*********************************************************************************
	 * Function		: onClick()
	 * Parameters	: v
	 * Purpose		: button click 
	 *********************************************************************************/ 
	@Override
	public void onClick(View v) {
		// Reached only for buttons without a supplied listener. The dismiss listener is attached
		// just here, so a dialog closed by cancel, neutral or back before any OK press doesn't
		// call it.
		if(v == okButton) {
			if(dismissListener != null) {
				setOnDismissListener(dismissListener);
				dismiss();
			}
			dismiss();
		} else if(v == cancelButton) {
			dismiss();
		} else if(v == neutralButton) {
			dismiss();
		}
	}

	/*********************************************************************************
	 * Function		: setDlgInfo()
	 * Parameters	: title - screen title in a Custom Dialog
	 * 		content
	 * Purpose		: Set the content in the custom dialog
	 *********************************************************************************/ 
	public void setDlgInfo(String title, String content) {
		this.title = title;
		this.content = content;
	}
	
	/*********************************************************************************
	 * Function		: setTitle()
	 * Parameters	: title - screen title in a custom dialog
	 * Purpose		: Set the title in the custom dialog
	 *********************************************************************************/ 	
	public void setTitle(String title) {
		// Only updates the field. initViews already ran in the constructor, so the shown title
		// changes only if initViews runs again. For String arguments this overload is chosen over
		// Dialog.setTitle(CharSequence), so the window title is untouched.
		this.title = title;
	}
	
	/*********************************************************************************
	 * Function		: setContent()
	 * Parameters	: content 
	 * Purpose		: Set the content in the custom dialog
	 *********************************************************************************/ 	
	public void setContent(String content) {
		// Like setTitle, this only stores the text, and the content view was already filled during
		// construction.
		this.content = content;
	}
}
