/*
 * Layout that, whenever its size changes to a positive width and height, asks the host's watermark
 * callback for a drawable of that size and sets it as its background.
 */
package com.privenex.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class UserWaterMarkImageView extends LinearLayout 
{
	public UserWaterMarkImageView(Context context) 
	{
		super(context);
	}
	public UserWaterMarkImageView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	public UserWaterMarkImageView(Context context, AttributeSet attrs,	int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}	
	@Override
    public void onSizeChanged( int w, int h, int oldw, int oldh ) 
    {
        super.onSizeChanged( w, h, oldw, oldh );
        
        if( w > 0 && h > 0 )
        {
    		if ( InterfaceManager.getInstance().getSdkInterface().mIUserWaterMark != null )
    		{
    			Drawable back_icon = InterfaceManager.getInstance().getSdkInterface().mIUserWaterMark.getWaterMarkDrawable( w, h );
    			// A null drawable leaves the current background in place.
    			if ( back_icon != null )
    				setBackground( back_icon );
    		}
        }
    }
}
