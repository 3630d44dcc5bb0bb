/*
 * Holds one slide thumbnail's display state for the list. It stores the bitmap together with a
 * flag saying whether an image exists, plus hidden, transition and animation markers and
 * master-slide data. The constructor takes only the image fields, and every other value starts at
 * its default until a setter changes it.
 */
package com.privenex.document.slide;

import android.graphics.Bitmap;

public class SlideDragNDropListItem
{
	private boolean existImage;
	private Bitmap image;
	private boolean hideSlide = false;
	private boolean slideTransition = false;
	private boolean slideAnimation = false;
	/**
	 * Starts as true, so an item counts as a master slide until `setSlideMaster(false)` is called.
	 */
	private boolean masterSlide = true;
	/**
	 * Stored and returned unchanged; nothing here checks its range.
	 */
	private int masterIndex = 0;
	
	public SlideDragNDropListItem(boolean existImage, Bitmap image)
	{
		this.existImage = existImage;
		this.image = image;
	}
	
	public boolean getExistImage()
	{
		return existImage;
	}
	
	public void setExistImage(boolean existImage)
	{
		this.existImage = existImage;
	}
	
	public Bitmap getImage()
	{
		return image;
	}
	
	public void setImage(Bitmap image)
	{
		this.image = image;
	}
	
	public boolean isHideSlide(){
		return hideSlide;
	}
	public void setSlideHideInfo(boolean hide){
		hideSlide = hide;
	}
	
	public boolean isSetSlideTransition(){
		return slideTransition;
	}
	public void setSlideTransition(boolean set){
		slideTransition = set;
	}
	
	public boolean isSetSlideAnimation(){
		return slideAnimation;
	}
	public void setSlideAnimation(boolean set){
		slideAnimation = set;
	}
	
	public boolean isMasterSlide(){
		return masterSlide;
	}
	
	public void setSlideMaster(boolean set){
		masterSlide = set;
	}
	
	public void setMasterIndex(int index){
		masterIndex = index;
	}
	
	public int getMasterIndex(){
		return masterIndex;
	}
}
