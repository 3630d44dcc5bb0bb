/*
 * Lets the user pick a slide layout template for a new or existing presentation and passes the
 * choice on. onCreate reads INTCMD and the empty-document flag from the launching intent, inflates
 * a layout sized to the screen, and may skip the picker entirely. onClick maps a template view to
 * its number and either starts PPTActivity for a new document or returns TEMPLATE_TYPE to the
 * caller, then finishes. When the office-resume option is on, a background timer reports pause and
 * resume to the SDK listener until onDestroy cancels it.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.api.OfficeView;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class SlideLayoutActivity extends CommonActivity implements EvEditConstants.EV_SLIDE_TEMPLATE_TYPE
{
	/**
	 * True when the intent carried INTCMD 1. It decides whether a choice starts PPTActivity or is
	 * returned as a result.
	 */
	protected boolean mbNewDocument = false;
	
	/**
	 * Templates 01, 02, 04, 06, 07, 10 and 11 are bound in every layout. Templates 03, 05, 08 and
	 * 09 are bound only when docExtensionType is 6 and stay null otherwise, so any code touching
	 * them must check that type first.
	 */
	public SlideLayoutImageView template01 = null;
	public SlideLayoutImageView template02 = null;
	public SlideLayoutImageView template03 = null;
	public SlideLayoutImageView template04 = null;
	public SlideLayoutImageView template05 = null;
	public SlideLayoutImageView template06 = null;
	public SlideLayoutImageView template07 = null;
	public SlideLayoutImageView template08 = null;
	public SlideLayoutImageView template09 = null;
	public SlideLayoutImageView template10 = null;
	public SlideLayoutImageView template11 = null;
	protected boolean mbFragment = false;	
	/**
	 * Read from EV_DOCEXTENSION_TYPE, defaulting to 6 when absent. A value of 5 selects the _ppt
	 * layouts and limits the picker to seven templates.
	 */
	public int docExtensionType;

	// 0 Byte의 Document Open 때문에 Layout Fragment 진입 인지 체크한다.
	public boolean zeroBytePpt;
	/**
	 * Created during field initialisation on the thread that builds the activity, so runnables
	 * posted from the timer thread run there.
	 */
	public Handler handler = new Handler();
	public TimerTask pollTask = null;
	private Timer pollTimer = null;
	/**
	 * Holds the last state reported to the SDK and is written from the timer thread. It starts
	 * false, so the first tick with no office activity open reports a pause.
	 */
	public boolean officePaused = false;

	// Reports office pause/resume to the SDK listener depending on whether an office activity is open
	private void startOfficeResumePolling() {
		// The pollTask check stops a second call from starting another timer. Ticks begin after
		// 500 ms and repeat every 1000 ms on the Timer's own thread.
		if (pollTask == null) {
			pollTask = new TimerTask() {
				@Override
				public void run() {
					// Only transitions are reported. With one or more office activities open, a
					// resume is sent only if the last report was a pause; with none open, a pause
					// is sent only if the last report was a resume. The listener is null-checked
					// inside the posted runnable, but the flag flips even when no listener is set.
					if (ActFragManager.getInstance().getOfficeActivityCount() >= 1) {
						if (SlideLayoutActivity.this.officePaused) {
							SlideLayoutActivity.this.handler.post(new Runnable() {
								@Override
								public void run() {
									if (InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null) {
										InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficeResume();
									}
								}
							});
							SlideLayoutActivity.this.officePaused = false;
						}
					} else if (!SlideLayoutActivity.this.officePaused) {
						SlideLayoutActivity.this.handler.post(new Runnable() {
							@Override
							public void run() {
								if (InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null) {
									InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficePause();
								}
							}
						});
						SlideLayoutActivity.this.officePaused = true;
					}
				}
			};
			
			pollTimer = new Timer();
			pollTimer.schedule(pollTask, 500, 1000);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (B2BConfig.USE_OfficeResume())
			startOfficeResumePolling();

    	// INTCMD 1 marks a new document. Any other value, including the -1 default when the extra
    	// is absent, leaves mbNewDocument false.
    	Intent intent = getIntent();
    	int nIntCmd = intent.getIntExtra("INTCMD", -1);
    	if( nIntCmd == 1 )
    	{
    		mbNewDocument = true;
    	}
		// setupLayout runs before the empty-document check, so the content view and action bar
		// exist even when the activity finishes at once.
		setupLayout();

		zeroBytePpt = intent.getBooleanExtra("zero_byte_ppt_document", false);
		// An empty document takes template 1 at once. finish() does not return, so onCreate
		// returns here.
		if (zeroBytePpt)
		{
			returnTemplateResult();
			return;
		}
			
		// With template documents and fragment dialogs both turned off, the picker is never shown.
		// A new document goes straight to PPTActivity with template 1, or 7 for one COMPANY_LIST
		// value, and the activity finishes either way.
		if (B2BConfig.USE_TemplateDocument() == false)
		{
			if (!CMModelDefine.CustomDialogFlags.USE_FRAGMENT())
			{
				int docTemplateId = 1;
				if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.SYNCPLICITY)
					docTemplateId = 7;

				if (mbNewDocument == true)
				{
					Intent i = new Intent( this, PPTActivity.class );
			    	i.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
			    	i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
					i.putExtra("INTCMD", 1);
		    		i.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
		    		i.putExtra("key_ppt_template", docTemplateId);
			    	startActivity( i );
			    	overridePendingTransition(0,0);
				}				
				finish();
			}
		}	
	}
	
	private void setupLayout()
	{
		Intent it = getIntent();
		docExtensionType = it.getIntExtra("EV_DOCEXTENSION_TYPE", 6 );
		
		// For example, a 800 x 600 dp screen gives 800 < 900, so the portrait layout is used even
		// though the screen is wider than tall; 1000 x 600 dp fails the test and gets landscape.
		// Below API level 24 the configuration orientation decides instead.
		int width = this.getResources().getConfiguration().screenWidthDp;
		int height = this.getResources().getConfiguration().screenHeightDp;
		boolean portraitSize = (width < height * 1.5);
	
		if ( docExtensionType == 5 )
		{	
			if (Build.VERSION.SDK_INT >= 24)
			{
				if (portraitSize)
					setContentView(R.layout.slide_layout_portrait_ppt);
				else
					setContentView(R.layout.slide_layout_landscape_ppt);
			}
			else
			{
				if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
				{		
					setContentView(R.layout.slide_layout_landscape_ppt);		
				}
				else
				{
					setContentView(R.layout.slide_layout_portrait_ppt);	
				}
			}
		}
		else
		{
			if (Build.VERSION.SDK_INT >= 24)
			{
				if (portraitSize)
					setContentView(R.layout.slide_layout_portrait);
				else
					setContentView(R.layout.slide_layout_landscape);
			}
			else
			{
				if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
					setContentView(R.layout.slide_layout_landscape);
				else
					setContentView(R.layout.slide_layout_portrait);
			}
		}

		// A new action bar is created on each call, including after orientation changes.
		mActionBar = new PhEditActionBar(this, null, ActionBarDefine.ActionBarType.SLIDE_LAYOUT, GUIStyleInfo.StyleType.eSlide);
		mActionBar.show();

		template01 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template01);
		template02 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template02); 
		template04 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template04); 				
		template06 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template06); 
		template07 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template07); 				
		template10 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template10); 				
		template11 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template11); 				
		template01.setOnTouchListener(touchListener);
		template02.setOnTouchListener(touchListener);
		template04.setOnTouchListener(touchListener);
		template06.setOnTouchListener(touchListener);
		template07.setOnTouchListener(touchListener);
		template10.setOnTouchListener(touchListener);
		template11.setOnTouchListener(touchListener);

		if( docExtensionType == 6 )
		{				
			template03 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template03);
			template05 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template05); 			
			template08 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template08); 				
			template09 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template09);				
			template03.setOnTouchListener(touchListener);
			template05.setOnTouchListener(touchListener);
			template08.setOnTouchListener(touchListener);
			template09.setOnTouchListener(touchListener);
		}
		
		template01.requestFocus();
	}
	
	/**
	 * Static entry point that lets the anonymous touch listener reach the private
	 * setTemplatesEnabled.
	 */
	public static void applyTouchEnable(SlideLayoutActivity context, boolean bEnable)
	{
		context.setTemplatesEnabled(bEnable);
	}
	
	/**
	 * Keeps one template pressable at a time. ACTION_DOWN disables all templates and re-enables
	 * the pressed view. ACTION_UP outside the view, or ACTION_CANCEL, re-enables all, while an
	 * ACTION_UP inside leaves the others disabled. Returning false in every case lets the view's
	 * own click handling still run.
	 */
	public View.OnTouchListener touchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent ev)
		{
			if( ev.getAction() == MotionEvent.ACTION_DOWN )
			{
				SlideLayoutActivity.applyTouchEnable(SlideLayoutActivity.this, false);
				v.setEnabled(true);
				return false;
			}
			else if( ev.getAction() == MotionEvent.ACTION_UP )
			{
				Rect rect = new Rect();
				// getDrawingRect gives view-local bounds, which match the event's getX and getY.
				v.getDrawingRect(rect);
				if( !rect.contains((int)ev.getX(), (int)ev.getY()))
				{
					SlideLayoutActivity.applyTouchEnable(SlideLayoutActivity.this, true);
				}				
			}
			else if( ev.getAction() == MotionEvent.ACTION_CANCEL )
			{
				SlideLayoutActivity.applyTouchEnable(SlideLayoutActivity.this, true);
			}
			return false;
		}
	};
	
	private void setTemplatesEnabled(boolean bEnable)
	{
		template01.setEnable(bEnable);
		template02.setEnable(bEnable);
		template04.setEnable(bEnable);
		template06.setEnable(bEnable);
		template07.setEnable(bEnable);
		template10.setEnable(bEnable);
		template11.setEnable(bEnable);
		
		if( docExtensionType == 6 )
		{
			template03.setEnable(bEnable);
			template05.setEnable(bEnable);
			template08.setEnable(bEnable);
			template09.setEnable(bEnable);
		}
	}
		
	/**
	 * In fragment mode the caller receives RESULT_OK with TEMPLATE_TYPE 1 on its own intent.
	 * Otherwise a new document starts PPTActivity with template 1, or 7 for one COMPANY_LIST
	 * value, and no result is set. The activity finishes in every case.
	 */
	public final void returnTemplateResult()
	{
		if (CMModelDefine.CustomDialogFlags.USE_FRAGMENT())
		{
			Intent i = getIntent();
			i.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
			i.putExtra("TEMPLATE_TYPE", 1);
			setResult(Activity.RESULT_OK, i);					
		}
		else
		{
			int docTemplateId = 1;
			if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.SYNCPLICITY)
				docTemplateId = 7;

			if (mbNewDocument == true)
			{
				Intent i = new Intent(this, PPTActivity.class);				
				i.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
				i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				i.putExtra("INTCMD", 1);
				i.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
				i.putExtra("key_ppt_template", docTemplateId);
				startActivity(i);
				overridePendingTransition(0,0);
			}
		}
		finish();
	}

	@Override
	public void onBackPressed()
	{
	    super.onBackPressed();
	    
	    // The finish listener is notified only in fragment mode, and only when both the static
	    // OfficeView and its listener are non-null.
	    if (CMModelDefine.CustomDialogFlags.USE_FRAGMENT())
	    {
	    	if(OfficeView.mOfficeView!=null && OfficeView.mOfficeView.getOnFinishOfficeListener()!=null)
				OfficeView.mOfficeView.getOnFinishOfficeListener().onOfficeFinished();
	    }

	}
	
	
	/**
	 * Maps the clicked view's id to template number 1 to 11, and an unmatched id leaves 0. A new
	 * document opens PPTActivity with that number as key_ppt_template, using CLEAR_TOP and no
	 * animation. Otherwise the number goes back to the caller as TEMPLATE_TYPE with RESULT_OK on
	 * the launching intent.
	 */
	public void onClick(View v)
	{
		int templateType = 0;
		
		if (v.getId() == R.id.slide_layout_template01)
		{
			templateType = 1;
		}
		else if (v.getId() == R.id.slide_layout_template02)
		{
			templateType = 2;   			
		}
		else if (v.getId() == R.id.slide_layout_template03)
		{
			templateType = 3;				
		}
		else if (v.getId() == R.id.slide_layout_template04)
		{
			templateType = 4;
		}
		else if (v.getId() == R.id.slide_layout_template05)
		{
			templateType = 5;				
		}
		else if (v.getId() == R.id.slide_layout_template06)
		{
			templateType = 6;					
		}  		
		else if (v.getId() == R.id.slide_layout_template07)
		{
			templateType = 7;				
		}
		else if (v.getId() == R.id.slide_layout_template08)
		{
			templateType = 8;
		}
		else if (v.getId() == R.id.slide_layout_template09)
		{
			templateType = 9;
		}
		else if (v.getId() == R.id.slide_layout_template10)
		{
			templateType = 10;
		}
		else if (v.getId() == R.id.slide_layout_template11)
		{
			templateType = 11;
		}

		if (mbNewDocument == true)
		{
			Intent i = new Intent(this, PPTActivity.class);				
			i.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
			i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			i.putExtra("INTCMD", 1);
			i.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
			i.putExtra("key_ppt_template", templateType);
			startActivity(i);
			overridePendingTransition(0,0);
		}
		else
		{
			Intent i = getIntent();
			i.putExtra("TEMPLATE_TYPE", templateType);
			setResult(Activity.RESULT_OK, i);					
		}

		finish();
	}
	
	@Override
	public void onDestroy()
	{		
		// template01 is bound in every layout, so its root view is used to release the drawables
		// of the whole hierarchy.
		View rootView = findViewById(R.id.slide_layout_template01);
		if (rootView != null)
			Utils.unbindDrawables(rootView.getRootView());

		// Both the task and the timer are cancelled so the timer thread stops and no further
		// runnables are posted to the handler.
		if (B2BConfig.USE_OfficeResume())
			if (pollTask != null)
			{
				pollTask.cancel();
				pollTimer.cancel();
			}

		super.onDestroy();
	}
	
	@Override
	public void onOrientationChanged(int changeOrientation)
	{
		// Re-inflates the layout for the new screen size and rebinds the template fields and
		// listeners before the base class handles the change.
		setupLayout();
		super.onOrientationChanged(changeOrientation);
	}
}
