/*
 * Shows header and footer choices and returns the user's pick to the caller. onClick maps the
 * pressed button to a template number and a header or footer type. It writes both, together with
 * HF_ACTION 0, into the activity's launching intent, sets RESULT_OK and finishes. onLocaleChanged
 * re-applies the labels from resources, and onOrientationChanged reinflates the layout and creates
 * the action bar again.
 */
package com.privenex.document.word;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.R;

public class HeaderFooterActivity extends CommonActivity implements EvEditConstants, EvEditConstants.EV_HEADER_FOOTER_TEMPLATE,
		EvBaseE.EV_ACTIONBAR_EVENT, EvEditConstants.EV_HEADER_FOOTER_NAVIGATION,	EvEditConstants.EV_HEADER_FOOTER_TYPE, EvEditConstants.EV_HEADER_FOOTER_ACTION
{
	/**
	 * Kept as a field, so a click on an id that matches no button reuses the type from the
	 * previous click, or 0 before any click.
	 */
	public int headerFooterType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_footer_header);
		
		// mActionBar is inherited from CommonActivity.
		mActionBar = new PhEditActionBar(this, null, ActionBarDefine.ActionBarType.HEADER_FOOTER);
		mActionBar.show();
	}
	
	// type: 1 = header, 2 = footer
	public void onClick(View view) {
		// Stays -1 if the id matches none of the buttons below, and that -1 is still returned to
		// the caller.
		int headerFooterTemplate = -1;
		int id = view.getId();
		
		// header_add and footer_add give template 1 and the *_add3 buttons give 2; the Left,
		// Center and Right page buttons give 3, 4 and 5. For example, bottomPageCenter yields
		// template 4 with type 2.
		if( id == R.id.header_add ) {
			headerFooterTemplate = 1;
			headerFooterType = 1;
		
		} else if( id == R.id.header_add3 ) {
			headerFooterTemplate = 2;
			headerFooterType = 1;
		
		} else if( id == R.id.footer_add ) {
			headerFooterTemplate = 1;
			headerFooterType = 2;
		
		} else if( id == R.id.footer_add3 ) {
			headerFooterTemplate = 2;
			headerFooterType = 2;
		
		} else if( id == R.id.topPageLeft ) {
			headerFooterTemplate = 3;
			headerFooterType = 1;
		
		} else if( id == R.id.topPageCenter ) {
			headerFooterTemplate = 4;
			headerFooterType = 1;
		
		} else if( id == R.id.topPageRight ) {
			headerFooterTemplate = 5;
			headerFooterType = 1;
		
		} else if( id == R.id.bottomPageLeft ) {
			headerFooterTemplate = 3;
			headerFooterType = 2;
		
		} else if( id == R.id.bottomPageCenter ) {
			headerFooterTemplate = 4;
			headerFooterType = 2;
		
		} else if( id == R.id.bottomPageRight ) {
			headerFooterTemplate = 5;
			headerFooterType = 2;
		}
		
		// The launching intent is reused, so any extras it already carries are returned alongside
		// these three.
		Intent intent = getIntent();
		intent.putExtra( "HF_TYPE", headerFooterType );
		intent.putExtra( "HF_ACTION", 0 );
		intent.putExtra( "HF_TEMPLATE_NUM", headerFooterTemplate );
		
		setResult( RESULT_OK, intent );
		finish();
	}
	@Override
	public void onLocaleChanged(int nLanguage)
	{
		// Each view is looked up and null-checked so that ids missing from the current layout are
		// skipped; a Button is a TextView, so the same variable holds both.
		TextView tv;
		
		tv = (TextView) findViewById(R.id.header_tv);
		if( tv != null )
			tv.setText(R.string.dm_page_header);
		
		tv = (TextView) findViewById(R.id.header_empty_tv);
		if( tv != null )
			tv.setText(R.string.dm_empty);
		
		tv = (Button) findViewById(R.id.header_add);
		if( tv != null )
			tv.setText(R.string.dm_text_input);
		
		tv = (TextView) findViewById(R.id.header_empty3_tv);
		if( tv != null )
			tv.setText(R.string.dm_empty_3);
		
		tv = (TextView) findViewById(R.id.header_add3_tv_1);
		if( tv != null )
			tv.setText(R.string.dm_text_input);
		
		tv = (TextView) findViewById(R.id.header_add3_tv_2);
		if( tv != null )
			tv.setText(R.string.dm_text_input);
		
		tv = (TextView) findViewById(R.id.header_add3_tv_3);
		if( tv != null )
			tv.setText(R.string.dm_text_input);
		
		tv = (TextView) findViewById(R.id.footer_tv);
		if( tv != null )
			tv.setText(R.string.dm_page_footer);
		
		tv = (TextView) findViewById(R.id.footer_empty_tv);
		if( tv != null )
			tv.setText(R.string.dm_empty);
		
		tv = (Button) findViewById(R.id.footer_add);
		if( tv != null )
			tv.setText(R.string.dm_text_input);
		
		tv = (TextView) findViewById(R.id.footer_empty3_tv);
		if( tv != null )
			tv.setText(R.string.dm_empty_3);
		
		tv = (TextView) findViewById(R.id.footer_add3_tv_1);
		if( tv != null )
			tv.setText(R.string.dm_text_input);
		
		tv = (TextView) findViewById(R.id.footer_add3_tv_2);
		if( tv != null )
			tv.setText(R.string.dm_text_input);
		
		tv = (TextView) findViewById(R.id.footer_add3_tv_3);
		if( tv != null )
			tv.setText(R.string.dm_text_input);
		
		tv = (TextView) findViewById(R.id.pageNumber_tv);
		if( tv != null )
			tv.setText(R.string.dm_page_page);
	}

	@Override
	public void onOrientationChanged( int orientation )
	{
		super.onOrientationChanged( orientation );
		// Reinflating replaces the whole view tree, so the action bar is created again just as in
		// onCreate.
		setContentView(R.layout.word_footer_header);
		
		mActionBar = new PhEditActionBar(this, null, ActionBarDefine.ActionBarType.HEADER_FOOTER);
		mActionBar.show();
	}
}
