/*
 * Base text-editor fragment that inflates the te_textmain layout and logs each lifecycle step
 * through CMLog. In library mode it also forwards finish to a controller, which the host supplies
 * through setTextFragmentController.
 */
package com.privenex.document.text.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.base.ActivityFragment;
import com.privenex.base.CMLog;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

public class TextFragment extends ActivityFragment {
	/**
	 * Null until setTextFragmentController is called; TextActivity sets it right after its layout
	 * creates the fragment.
	 */
	protected TextFragmentController mTextFragmentController = null;
	
	@Override
	public void finish() {
		// The base finish always runs first. The controller is asked only when library mode is on
		// and a controller has been set, so finishing before setTextFragmentController does only
		// the base finish.
		super.finish();
		// 라이브러리 모드에서는 컨트롤러에 종료 요청
		if (B2BConfig.isLibraryMode && null != mTextFragmentController) {
			mTextFragmentController.requestFinish();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		CMLog.d("TextFragment", "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		CMLog.d("TextFragment", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		CMLog.d("TextFragment", "onCreate");
		super.onCreate(savedInstanceState);
		CMLog.d("TextFragment", "onCreate end");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CMLog.d("TextFragment", "onCreateView");
		// Inflated with attachToRoot false because the fragment manager adds the returned view to
		// the container itself.
		View view = inflater.inflate(R.layout.te_textmain, container, false);
		CMLog.d("TextFragment", "onCreateView end");

		return view;
	}

	@Override
	public void onDestroy() {
		CMLog.d("TextFragment", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onPause() {
		CMLog.d("TextFragment", "onPause");
		super.onPause();
	}
	
	@Override
	public void onResume() {
		CMLog.d("TextFragment", "onResume");
		super.onResume();
	}

	@Override
	public void onStart() {
		CMLog.d("TextFragment", "onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		CMLog.d("TextFragment", "onStop");
		super.onStop();
	}
	
	public void setTextFragmentController(TextFragmentController controller) {
		CMLog.d("TextFragment", "setTextFragmentController");
		mTextFragmentController = controller;	
		CMLog.d("TextFragment", "setTextFragmentController end");
	}
}
