/*
 * Presentation dialog that shows the slide-show layout on a given Display and exposes the surface
 * view it inflates.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;

import com.privenex.polarisoffice6.R;

@SuppressLint("NewApi")
public class SlideShowPresentation extends Presentation {

	public SlideShowExternalSurfaceView 		surfaceView = null;
	
	public SlideShowPresentation(Context context, Display display) {
		super(context, display);
	}
	
	/**
	 * Returns null until onCreate has run, which happens when the presentation is first shown.
	 */
	public SlideShowExternalSurfaceView getSurfaceView() {
		return surfaceView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slide_show_presentation_layout);
		surfaceView = (SlideShowExternalSurfaceView)findViewById(R.id.slide_show_external_image);
	}
}
