/*
 * Activity whose only work is to set the bookclip layout as its content view once the base class
 * has run its own onCreate.
 */
package com.privenex.document.word;

import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.polarisoffice6.R;

public class BookmarkActivity extends CommonActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookclip);
	}
}
