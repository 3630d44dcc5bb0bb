/*
 * Text editor variant with its own layout; it returns SecEditOptionMenu for the edit menu and a
 * plain EditFindOptionMenu for find, and turns off marked-area detection once the base onCreate
 * has run.
 */
package com.privenex.document.text.main;

import android.os.Bundle;

import com.privenex.document.text.control.EditFindOptionMenu;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.control.SecEditOptionMenu;
import com.privenex.polarisoffice6.R;

public class SecTextEditorActivity extends TextEditorActivity {



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		m_EditText.setDetectingMarkedArea(false);
	}
	
	
	@Override
	public void onSetContentView() {	
		setContentView(R.layout.sec_te_textmain);
	}
	
	@Override
	public EditOptionMenu getEditOptionMenu(int value) {
		return new SecEditOptionMenu(this, this, value);
	}

	@Override
	public EditFindOptionMenu getEditFindOptionMenu(int parentID) {
		return new EditFindOptionMenu(this, this, parentID);
	}
}
