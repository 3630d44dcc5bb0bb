/*
 * Page for choosing an image watermark: an image from the camera or gallery (picked through the
 * parent class, which fills mImageFilePath), a washout check box and a scale radio group. The
 * first onCreateView inflates the layout, registers its labels for locale refresh and wires the
 * controls. It then hides the controls the feature flags turn off and loads the engine's current
 * watermark into them when it is an image one. onFinishData writes the selector, image path,
 * washout flag and scale into the given intent.
 */
package com.privenex.document.word.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.base.CMLog;
import com.privenex.define.CMModelDefine.CustomDialogFlags;
import com.privenex.document.word.PageUserWatermarkActivity;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

public class PageBackgroundImageWatermark extends PageBackgroundIntentFragment implements PageUserWatermarkActivity.OnFinishDataListener {

	public View rootView;
	public final String logTag = "PageBackgroundImageWatermark";
	
	public Button cameraButton;
	public Button galleryButton;
	public CheckBox faintlyCheckBox;
	public RadioGroup scaleGroup;
	
	public final int defaultScale = 0;
	/**
	 * 0 stands for the auto choice; the group listener maps each radio id to its value, e.g.
	 * scale_200 to 200.
	 */
	public int scale = defaultScale;
	
	
	private void hideUnsupportedButtons() {
 		if (!CustomDialogFlags.USE_Camera()) {
 			cameraButton.setVisibility(View.GONE);
 			rootView.findViewById(R.id.insert_camera_space).setVisibility(View.GONE);
 		}
 		
 		if (!CustomDialogFlags.USE_Gallery())
 			galleryButton.setVisibility(View.GONE);
 	}
 	
 	private void restoreWatermarkSettings() {
 		EV.WATERMARK wm = EvInterface.getInterface().EV().getWatermark();
 		
 		// selector 1: image watermark
 		if(wm.nSelector == 1) {
 			faintlyCheckBox.setChecked(wm.bWashout);
 			
 			// scale takes the engine value first; checking a button can then fire the group
 			// listener, which overwrites scale with that button's value, so initScaleGroup must
 			// run before this.
 			scale = wm.nScale;
 			if (wm.nScale == 500) {
				RadioButton check500 = (RadioButton) scaleGroup.findViewById(R.id.scale_500);
				check500.setChecked(true);
 			} else if (wm.nScale == 200) {
				RadioButton check200 = (RadioButton) scaleGroup.findViewById(R.id.scale_200);
				check200.setChecked(true);				
			} else if (wm.nScale == 100) {
				RadioButton check100 = (RadioButton) scaleGroup.findViewById(R.id.scale_100);
				check100.setChecked(true);
			} else if (wm.nScale == 50) {
				RadioButton check50 = (RadioButton) scaleGroup.findViewById(R.id.scale_50);
				check50.setChecked(true);
			} else {
				// any other scale, including 0
				RadioButton autoCheck = (RadioButton) scaleGroup.findViewById(R.id.scale_auto);
				autoCheck.setChecked(true);
			}
 		}
 	}

 	private void initButton() {
		//	카메라 버튼
 		cameraButton = (Button) rootView.findViewById(R.id.insert_camera);
		
 		//	갤러리 버튼
 		galleryButton = (Button) rootView.findViewById(R.id.insert_gallery);
 		
 		//	카메라 클릭
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startCameraIntent();
			}
		});
		
		//	갤러리 클릭
		galleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGalleryIntent();
			}
		});
	}
	
 	/**
 	 * hideUnsupportedButtons comes last because it uses the buttons found by initButton.
 	 */
 	private void initLayout() {
 		initButton();
 		initCheckBox();
		initScaleGroup();
		
		hideUnsupportedButtons();
	}
	
	private void initResourceLayout() {
		// Change a text by locale
		int[] res = new int[] {R.id.anchor_watermark_insert_image_title, 
				R.id.insert_camera, R.id.insert_gallery, R.id.faintly_checkbox,
				R.id.anchor_watermark_scale_title, R.id.scale_auto
		};
		int[] str = new int[] {R.string.dm_insert_image, 
				R.string.dm_camera, R.string.dm_insert_gallery, R.string.dm_word_page_background_image_faintly,
				R.string.dm_word_page_background_image_scale, R.string.dm_word_auto
		};
		// Registers the six id and string pairs, then applies them at once so the labels start in
		// the current locale.
		setTextResource(rootView, res, str);
		mLanguageManager.onLocaleChanged();
	}
	
	public final void initCheckBox() {
		faintlyCheckBox = (CheckBox) rootView.findViewById(R.id.faintly_checkbox);
	}
	
	public final void initScaleGroup() {
		scaleGroup = (RadioGroup) rootView.findViewById(R.id.scale_group);
		
		scaleGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id not listed here, such as -1 when the group is cleared, leaves scale
				// unchanged.
				if (checkedId == R.id.scale_auto)
					scale = 0;
				else if (checkedId == R.id.scale_500)
					scale = 500;
				else if (checkedId == R.id.scale_200)
					scale = 200;
				else if (checkedId == R.id.scale_100)
					scale = 100;
				else if (checkedId == R.id.scale_50)
					scale = 50;
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// rootView is kept across calls, so inflation, wiring and reading the engine's watermark
		// happen only on the first call; later calls return the same view with the user's choices.
		if (rootView == null) {
	 		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.word_page_background_image_watermark, null);
	 		initResourceLayout();
	 		initLayout();
	 		restoreWatermarkSettings();
		}
		
 		return rootView;
	}

	@Override
	public void onFinishData(Intent intent) {
		// Selector 1 is the image watermark value that restoreWatermarkSettings reads back;
		// mImageFilePath is null until a camera or gallery result succeeds.
		intent.putExtra("watermark_selector", 1);
		intent.putExtra("watermark_image_path", mImageFilePath);
		CMLog.d(logTag, "RESULT_IMAGE_PATH : " + mImageFilePath);
		intent.putExtra("watermark_image_faintly", faintlyCheckBox.isChecked());
		CMLog.d(logTag, "RESULT_IMAGE_FAINTLY : " + faintlyCheckBox.isChecked());
		intent.putExtra("watermark_image_scale", scale);
		CMLog.d(logTag, "RESULT_IMAGE_SCALE : " + scale);
	}
}
