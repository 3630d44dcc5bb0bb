/*
 * Activity that hosts the text editor fragment declared in its layout and gives it a controller
 * whose finish request closes this activity; key presses reach the fragment first.
 */
package com.privenex.document.text.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.privenex.polarisoffice6.R;
import com.privenex.porting.PLActivity;

public class TextActivity extends PLActivity {

	public TextEditorFragment editorFragment = null;	
	/**
	 * Text Fragment Controller PO에서 사용될 콜백 인터페이스
	 */
	public TextFragmentController fragmentController = new TextFragmentController() {
		@Override
		public void requestFinish() {
			TextActivity.this.finish();
		}
	};
	
	/**
	 * @brief Framework Callback methods
	 */	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call precedes
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_activity_layout);
		editorFragment = (TextEditorFragment)getFragmentManager().findFragmentById(R.id.text_fragment);
		editorFragment.setTextFragmentController(fragmentController);
	}
	
	/**
	 * @brief PO의 키 이벤트 처리를 위해 fragment에 먼저 전달
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment's onKeyDown runs first; the activity's default handling runs only if the
		// fragment is missing or returns false.
		return ( null != editorFragment && editorFragment.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
	}
}
