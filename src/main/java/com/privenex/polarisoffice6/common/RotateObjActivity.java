/*
 * Hosts the rotate screen. It inflates the rotate layout, fetches its RotateObjFragment and passes
 * it a style type converted from the intent's doc_type extra, which defaults to 4.
 */
package com.privenex.polarisoffice6.common;

import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.R;

public class RotateObjActivity extends CommonActivity {

	public RotateObjFragment rotateFragment;
	
	/** 
	 *  회전 등을 하기 위한 팝업 다이얼로그
	 */
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rotate);
		rotateFragment = (RotateObjFragment)getFragmentManager().findFragmentById(R.id.rotate_fragment);

		/** 타입 설정 */
		GUIStyleInfo.StyleType styleType = GUIStyleInfo.convertDocTypeToStyleType(
				getIntent().getIntExtra("doc_type", 4));
		// This is set in onCreate so the style is in place before the fragment's onStart runs
		// initView, which applies it.
		rotateFragment.setStyleType(styleType);
	}
}
