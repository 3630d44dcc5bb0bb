/*
 * Page and section break dialog: four checkboxes behave as one choice, and Done sends the chosen
 * break kind to a handler. The layout is built on the first show(), not in the constructor, so the
 * checkbox fields stay null until then. Each box click unchecks the other three and enables Done.
 * With the custom dialog style, show() disables Done until a box is clicked. Done sends a message
 * whose what is the constructor's type and whose bundle holds the checked code under
 * "PAGE_DIVDING". The dialog registers as a configuration observer when constructed and
 * unregisters in dismiss().
 */
package com.privenex.polarisoffice6.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.dialog.ConfigurationChangeObserver;
import com.privenex.define.CMModelDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.R;

public class PageBreakDlg extends AlertDialog implements View.OnClickListener, EvEditConstants.EV_PAGEBREAK_TYPE, ConfigurationChangeObserver {

    private EvBaseViewerFragment fragment;

	private CheckBox page1Check = null;
	private CheckBox page2Check = null;
	private CheckBox section1Check = null;
	private CheckBox section2Check = null;
	private Handler handler;
	/**
	 * Echoed back as msg.what so the handler can tell which request this dialog answers.
	 */
	private int type;
	
	public PageBreakDlg(EvBaseViewerFragment fragment, int theme, int type){
		super(fragment.getActivity(), theme);
        this.fragment = fragment;
		this.type = type;
        if(null != fragment.mConfigurationChangeNotifier) {
            fragment.mConfigurationChangeNotifier.registerObserver(this);
        }
	}
		
	public PageBreakDlg(EvBaseViewerFragment fragment, int type){
		super(fragment.getActivity());
        this.fragment = fragment;
		this.type = type;
        if(null != fragment.mConfigurationChangeNotifier) {
            fragment.mConfigurationChangeNotifier.registerObserver(this);
        }
	}
	
	public void setDefaultEnable(String word, boolean enable){
		
	}
	
	public void setDefaultChecked(String word, boolean check){
		
	}
	
	public void setEnableItem(String word){
		
	}
	
	private int checkedType(){
		// Picks the first checked box in the order page1, page2, section1, section2 and returns
		// its code 1, 2, 3 or 5, or 0 when none is checked. For example, with only section2
		// checked the result is 5.
		int retType = 0;
		if(page1Check.isChecked())
		{
			retType = 1;
		}
		else if(page2Check.isChecked())
		{
			retType = 2;
		}
		else if(section1Check.isChecked())
		{
			retType = 3;
		}
		else if(section2Check.isChecked())
		{
			retType = 5;
		}
		
		return retType;
	}
	
	private void buildView(){
		
		LinearLayout layout = null;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		layout = (LinearLayout)inflater.inflate(R.layout.word_pagelayout_dividing, null);
		this.setView(layout);
		this.setTitle(R.string.dm_word_pagelayout_dividing);
		
		if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()) {
			LinearLayout titleBar = (LinearLayout) layout.findViewById(R.id.word_pagebreak_dividing);
			titleBar.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
			View customTitleView = inflater.inflate(R.layout.dialog_custom_title, null);
			TextView customTitle = (TextView) customTitleView.findViewById(R.id.myTitle);
			customTitle.setText(R.string.dm_word_pagelayout_dividing);
			this.setCustomTitle(customTitleView);
		}
		
		page1Check = (CheckBox)layout.findViewById(R.id.pagelayout_page_dividing_1);
		page2Check = (CheckBox)layout.findViewById(R.id.pagelayout_page_dividing_2);
		section1Check = (CheckBox)layout.findViewById(R.id.pagelayout_section_dividing_1);
		section2Check = (CheckBox)layout.findViewById(R.id.pagelayout_section_dividing_2);
		setCheckListeners();
		
		TextView pageLayoutText = (TextView) layout.findViewById(R.id.word_pagelayout_page_dividing);
		TextView sectionLayoutText = (TextView) layout.findViewById(R.id.word_pagelayout_section_dividing);
		pageLayoutText.setText(R.string.dm_word_pagelayout_page_dividing);
		sectionLayoutText.setText(R.string.dm_word_pagelayout_section_dividing);
		
		// Doc type 6 and extension type 29 offer only the first section option
		if( (this.fragment.getDocInfo().getDocType() == 6) || (this.fragment.getDocInfo().getDocExtType() == 29) ) {
            LinearLayout contLayout = (LinearLayout)section1Check.getParent();
            LinearLayout newPageLayout = (LinearLayout)section2Check.getParent();
            newPageLayout.setVisibility(View.GONE);
            section2Check.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)contLayout.getLayoutParams();
            lp.weight = 5;
            contLayout.setLayoutParams(lp);
        }

		// Buttons are set here, before super.show() first runs, so getButton() can return them
		// from show() onward.
		this.setButton(BUTTON_POSITIVE, getContext().getString(R.string.cm_btn_done), doneListener);
		this.setButton(BUTTON_NEGATIVE, getContext().getString(R.string.cm_btn_cancel), cancelListener);

		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}
	
	private void setCheckListeners(){
		page1Check.setOnClickListener(this);
		page2Check.setOnClickListener(this);
		section1Check.setOnClickListener(this);
		section2Check.setOnClickListener(this);
	}
	
    @Override
    public void dismiss() {
        // Unregisters before closing so the notifier stops calling this dialog.
        if(null != this.fragment) {
            if(null != this.fragment.mConfigurationChangeNotifier) {
                this.fragment.mConfigurationChangeNotifier.removeObserver(this);
            }
        }
        super.dismiss();
    }

    @Override
	public void onClick(View v) {
		
		// A CheckBox toggles itself before this listener runs, so the clicked box keeps its new
		// state and only the others are cleared. Tapping the box already checked therefore leaves
		// none checked, and checkedType() returns 0.
		if(v != page1Check)
			page1Check.setChecked(false);
		
		if(v != page2Check)
			page2Check.setChecked(false);
		
		if(v != section1Check)
			section1Check.setChecked(false);
		
		if(v != section2Check)
			section2Check.setChecked(false);
		
		// Any box click enables Done, including one that leaves all boxes unchecked.
		if (this.getButton(AlertDialog.BUTTON_POSITIVE) != null && !this.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled())
			this.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
	}	

	public void uncheckOtherItems () {
		if (this.getButton(AlertDialog.BUTTON_POSITIVE) != null && !this.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled())
			this.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
		
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the title and button labels so they use strings for the new configuration;
        // getButton() returns the buttons only once the dialog has been shown.
        this.setTitle(R.string.dm_word_pagelayout_dividing);
        this.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.cm_btn_done);
        this.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
    }

	public AlertDialog setEventHandler(Handler handler){
		this.handler = handler;
		return this;
	}
	
	@Override
	public void show() {
		// buildView() runs on the first show() only; showing the dialog again reuses the layout
		// and its boxes.
		if (page1Check == null)
			buildView();
		super.show();
		if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG()) {
			float buttonTextSize = getContext().getResources().getDimension(R.dimen.dialog_common_button_text_size);
			this.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
			this.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);

			// With the custom style, Done starts disabled on each show() until a box is clicked.
			this.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

			int resourceId = this.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			View titleDivider = findViewById(resourceId);
			if (titleDivider != null)
				titleDivider.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
		}
	}

	private DialogInterface.OnClickListener doneListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Without a handler, Done only closes the dialog.
			if(handler != null){
				Message msg = handler.obtainMessage();
				msg.what = type;
				Bundle bundle = new Bundle();
				bundle.putInt("PAGE_DIVDING", checkedType());				
				msg.setData(bundle);	
				handler.sendMessage(msg);
			}
			dismiss();
		}
	};
	
	private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dismiss();
		}
	};
}
