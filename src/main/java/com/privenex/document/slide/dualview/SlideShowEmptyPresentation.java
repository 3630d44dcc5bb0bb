/*
 * A Presentation for a secondary display that inflates slide_show_presentation_empty_layout when
 * created and exposes that layout's LinearLayout.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.widget.LinearLayout;

import com.privenex.polarisoffice6.R;

@SuppressLint("NewApi")
public class SlideShowEmptyPresentation extends Presentation {
	public LinearLayout emptyLayout;
	
	public SlideShowEmptyPresentation(Context outerContext, Display display) {
		super(outerContext, display);
	}
	
	/**
	 * Returns null until onCreate has run, which for a Presentation happens when it is first
	 * shown.
	 */
	public LinearLayout getEmptyView()
	{
		return emptyLayout;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slide_show_presentation_empty_layout);
		emptyLayout = (LinearLayout)findViewById(R.id.slide_show_external_image);
		
	}
}
