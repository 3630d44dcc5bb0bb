/*
 * Builds a small popup that shows a document file's last-modified time and the page number from
 * the engine's bookmark info, and moves to that page when tapped. The constructor reads both
 * values once and wires the content view's touch listener. show places the popup at the top right
 * of the activity content, offsetY pixels down, and onTouch dismisses it on every touch.
 */
package com.privenex.common.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommonNotificationPopupWindow extends PopupWindow implements View.OnTouchListener{
	
	public int pageNumber;
	public int offsetY;
	public Activity activity;
	
	public CommonNotificationPopupWindow(Activity activity, String filePath, int offsetY, int docType){
		super(activity);
		
		this.activity = activity;
		this.offsetY = offsetY;
		
		View contentView = activity.getLayoutInflater().inflate(R.layout.common_notification_popup, null);
		
		TextView date = (TextView)contentView.findViewById(R.id.modified_date_text);
		TextView page = (TextView)contentView.findViewById(R.id.page_text);
		TextView pageTitle = (TextView)contentView.findViewById(R.id.page_title);
		
		PLFile file = new PLFile(filePath);
		long lastModifiedTime = file.lastModified();
		
		// Read once here, so a later bookmark change is reflected neither in the popup nor in the
		// page that onTouch moves to.
		this.pageNumber = EvInterface.getInterface().IBookmarkInfo().nPage;
		
		// Formats a 12-hour time with the locale's AM/PM marker; a file changed at 14:05 shows 02
		// for hh.
		SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy.MM.dd a hh:mm", Locale.getDefault());
		date.setText(simpleDataFormat.format(lastModifiedTime));
		page.setText(" "+pageNumber);
		
		// docType 3 selects the slide label; every other value uses the word-view label.
		if(docType == 3)
			pageTitle.setText(this.activity.getString(R.string.dm_slide));
		else
			pageTitle.setText(this.activity.getString(R.string.dm_view_word_move_hint));
		
		contentView.setOnTouchListener(this);
		
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(null);
		this.setContentView(contentView);
		this.setAnimationStyle(R.style.AnimationPopup);
		this.setOutsideTouchable(true);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// An ACTION_OUTSIDE event only dismisses; any other action first moves the editor to the
		// saved page.
		if(event.getAction() != MotionEvent.ACTION_OUTSIDE)
			EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, pageNumber);
		
		this.dismiss();
		
		return false;
	}
	
	public void show(){
		// For one COMPANY_LIST entry, show does nothing.
		if(B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.JISU)
			showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.TOP | Gravity.RIGHT, 0, offsetY);
	}
}
