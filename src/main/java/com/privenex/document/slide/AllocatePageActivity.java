/*
 * Hosts the slide page allocation fragment and passes it a GUI style built from the "style_type"
 * intent extra.
 */
package com.privenex.document.slide;

import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.R;

public class AllocatePageActivity extends CommonActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView( R.layout.slideshow_page );
		
		AllocatePageFragment frag = (AllocatePageFragment)getFragmentManager().findFragmentById(R.id.allocate_page_fragment);
		// Without the extra, the slide style's integer value is used, so the fragment falls back
		// to the slide style.
		GUIStyleInfo.StyleType styleType = GUIStyleInfo.convertDocTypeToStyleType( getIntent().getIntExtra("style_type", GUIStyleInfo.StyleType.eSlide.getInt()) );
		frag.setStyleType( styleType );
	}
}
