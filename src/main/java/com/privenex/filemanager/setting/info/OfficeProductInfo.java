/*
 * Shows the app's information screen: a title, a version line, about text and a logo that opens
 * the homepage URL from resources. onCreate binds the views and then calls updateLayoutMargins,
 * which sets the title bar height and the view margins for the current orientation.
 * onOrientationChanged runs it again, and onLocaleChanged reloads the localized texts and the
 * logo. Key handling uses lastKeyCode so that a key-up reaches default handling only when its
 * key-down was seen here.
 */
package com.privenex.filemanager.setting.info;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.base.BaseActivity;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

public class OfficeProductInfo extends BaseActivity
{
	public TextView titleText;
	public ImageView logoImage;
	public LinearLayout titleBar;
	public TextView infoText;
	public TextView versionText;
	public ScrollView scrollView;
	/**
	 * Key code of the last key-down seen, or -1 when none is pending; onKeyUp compares against it
	 * and then clears it.
	 */
	public int lastKeyCode = -1;
	
	private void updateLayoutMargins()
	{
		LinearLayout.LayoutParams params = null;
		// The title indent is 13 dip in both orientations; the sizes below differ, for example a
		// 48 dip title bar in portrait against 40 in landscape.
		params = (LinearLayout.LayoutParams)titleText.getLayoutParams();
		params.leftMargin = (int)Utils.dipToPx( OfficeProductInfo.this, 13 );
		titleText.setLayoutParams( params );

		LinearLayout.LayoutParams titleBarParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
		LinearLayout.LayoutParams versionParams = (LinearLayout.LayoutParams) versionText.getLayoutParams();
		LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) logoImage.getLayoutParams();
		LinearLayout.LayoutParams scrollViewParam = (LinearLayout.LayoutParams) scrollView.getLayoutParams();

		if ( getOrientation() == Configuration.ORIENTATION_PORTRAIT )
		{
			titleBarParams.height = Utils.dipToPixel(this, 48);
			titleBar.setLayoutParams( titleBarParams );

			versionParams.topMargin = Utils.dipToPixel(this, 29.67f);
			versionText.setLayoutParams( versionParams );

			logoParams.topMargin = Utils.dipToPixel(this, 13);
			logoParams.bottomMargin = Utils.dipToPixel(this, 17.33f);
			logoImage.setLayoutParams( logoParams );

			scrollViewParam.topMargin = Utils.dipToPixel(this, 22);
			scrollView.setLayoutParams(scrollViewParam);
		}
		else
		{
			titleBarParams.height = Utils.dipToPixel(this, 40);
			titleBar.setLayoutParams( titleBarParams );

			versionParams.topMargin = Utils.dipToPixel(this, 28.67f);
			versionText.setLayoutParams( versionParams );

			logoParams.topMargin = Utils.dipToPixel(this, 18.33f);
			logoParams.bottomMargin = Utils.dipToPixel(this, 24.33f);
			logoImage.setLayoutParams( logoParams );

			scrollViewParam.topMargin = Utils.dipToPixel(this, 18.5f);
			scrollView.setLayoutParams(scrollViewParam);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.po_product_info);
		
		scrollView = (ScrollView) findViewById(R.id.scroll_about_info);

		versionText = (TextView)findViewById( R.id.tv_about_version );
		logoImage = (ImageView) findViewById(R.id.iv_about_privenex_logo);

		logoImage.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.fm_privenex_homepage)) );
				startActivity( i );
			}
		});

		// The logo, and with it the homepage link, is hidden for the JISU B2B build.
		if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU)
		{
			logoImage.setVisibility(View.GONE);
		}

		titleBar = (LinearLayout) findViewById( R.id.cm_title_bar );
		titleText = (TextView)findViewById( R.id.cm_title_text );
		titleText.setText( R.string.cm_information );

		infoText = (TextView)findViewById( R.id.tv_about_info );
		infoText.setText( R.string.cm_msg_about_info );

		// tv_about_version is looked up again here, so versionText and tvVersion are the same
		// view.
		String strVersion = this.getString(R.string.app_string_ver) + Utils.getVersionName(this);
		TextView tvVersion = (TextView) this.findViewById(R.id.tv_about_version);
		tvVersion.setText(strVersion);

		updateLayoutMargins();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		lastKeyCode = keyCode;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event )
	{
        // Escape finishes the activity but does not return, so the checks below still run for the
        // same key-up.
        switch ( keyCode )
        {
            case KeyEvent.KEYCODE_ESCAPE :
            	finish();
        }

        // A key-up without a matching recorded key-down is consumed and dropped.
        if ( lastKeyCode != keyCode )
		{
			lastKeyCode = -1;
			return true;
		}

        switch (keyCode)
        {
        	// Menu and search key-ups are consumed without default handling.
        	case KeyEvent.KEYCODE_MENU:
        	case KeyEvent.KEYCODE_SEARCH:
        		lastKeyCode = -1;
        		return true;
        }

        // The pending key code is reset before any other key is passed on.
        lastKeyCode = -1;
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onLocaleChanged(int locale)
	{
		titleText.setText( R.string.cm_information );
		infoText.setText( R.string.cm_msg_about_info );
		// The logo image is reloaded as well as the texts.
		logoImage.setImageResource( R.drawable.privenex_ci );
	}

	@Override
	public void onOrientationChanged(int orientation)
	{
		updateLayoutMargins();
	}
}
