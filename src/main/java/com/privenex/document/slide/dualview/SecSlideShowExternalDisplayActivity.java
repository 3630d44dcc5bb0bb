/*
 * Extends the external-display slide-show activity with an alternate on-device controller;
 * onCreate shows the sec_slide_show_controller strip and hides the default controller. A tap on
 * one of its buttons either toggles output to the external image or sends a playSlideShow request
 * and adjusts mPageMoveCount. Every controller click, like opening the note panel, then refreshes
 * the note text through getSlideNoteString.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.polarisoffice6.R;

public class SecSlideShowExternalDisplayActivity extends SlideShowExternalDisplayActivity
{
	public LinearLayout secControllerLayout = null;
	public RelativeLayout slideShowController = null;
	public ImageView firstButton = null;
	public ImageView lastButton = null;
	public ImageView previousButton = null;
	public ImageView nextButton = null;
	public ImageView tvOutButton = null;
	public ImageView noteCloseButton = null;
	
	@Override
	public void onClickController(View v)
	{
		if(v == tvOutButton)
		{
			// Resuming reconnects the external image and repaints all of its contents right away;
			// pausing only disconnects it and swaps the icon.
			if(mbPauseTVOut == true)
			{
				mbPauseTVOut = false;
				tvOutButton.setImageResource(R.drawable.slideshow_divice_control_tvpause);
				mSlideExternalImage.setConnected(true);
				mSlideExternalImage.drawAllContents();
			}
			else
			{
				mbPauseTVOut = true;
				tvOutButton.setImageResource(R.drawable.slideshow_divice_control_tvresume);
				mSlideExternalImage.setConnected(false);
			}		
		}
		else if(v == previousButton)
		{
			SlideAPI.getInstance().playSlideShow(1, 1, -1, false);
			
			// The counter moves only when mPageNum is above 1, and in the next branch only when
			// mPageNum is below nTotalPages, so presses at either end leave it unchanged.
			if(mPageNum > 1)
				mPageMoveCount--;
		}
		else if(v == nextButton)
		{
			SlideAPI.getInstance().playSlideShow(2, 1, -1, false);
			
			if (mPageNum < mEvInterface.IGetConfig().nTotalPages)
				mPageMoveCount++;
		}
		else if(v == firstButton)
		{
			SlideAPI.getInstance().playSlideShow(3, 1, -1, false);
		
			// The first and last buttons set the counter to an absolute offset from the current
			// page: nStartPage 1 with nCurPage 5 gives -4, and nEndpage 10 with nCurPage 5 gives
			// 5.
			if(mPageNum > 1)
				mPageMoveCount = mEvInterface.IGetSlideShowSetting().nStartPage - mEvInterface.IGetConfig().nCurPage;
		}
		else if(v == lastButton)
		{
			SlideAPI.getInstance().playSlideShow(4, 1, -1, false);
			
			if (mPageNum < mEvInterface.IGetConfig().nTotalPages)
				mPageMoveCount = mEvInterface.IGetSlideShowSetting().nEndpage - mEvInterface.IGetConfig().nCurPage;
		}
		
		getSlideNoteString();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClickNote(View v)
	{
		// The note text is fetched again only when the panel opens; closing just hides it and
		// swaps the button background.
		if(mNote.getVisibility() == View.VISIBLE)
		{
			mNote.setVisibility(View.GONE);
			noteCloseButton.setBackground(getResources().getDrawable(R.drawable.slideshow_controller_open_selector));
		}
		else
		{
			mNote.setVisibility(View.VISIBLE);
			noteCloseButton.setBackground(getResources().getDrawable(R.drawable.slideshow_controller_close_selector));
			
			getSlideNoteString();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		slideShowController = (RelativeLayout)findViewById(R.id.slide_show_controller);
		secControllerLayout = (LinearLayout)findViewById(R.id.sec_slide_show_controller);
		
		firstButton = (ImageView)findViewById(R.id.sec_slide_show_controller_first);
		lastButton = (ImageView)findViewById(R.id.sec_slide_show_controller_last);
		previousButton = (ImageView)findViewById(R.id.sec_slide_show_controller_previous);
		nextButton = (ImageView)findViewById(R.id.sec_slide_show_controller_next);
		tvOutButton = (ImageView)findViewById(R.id.sec_slide_show_controller_tvout);
		
		noteCloseButton = (ImageView)findViewById(R.id.sec_slide_show_note_close);
		
		// The two controllers are exclusive: the alternate strip is shown and the default
		// controller is hidden.
		secControllerLayout.setVisibility(View.VISIBLE);
		slideShowController.setVisibility(View.GONE);
		
	}
}
