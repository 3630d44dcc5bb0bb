/*
 * Every method is a no-op or returns null or false, so any bar can be held through this type and a
 * subclass overrides only what it supports. Unsupported calls do nothing, and callers of getButton
 * and getImageButton must handle null. ActionTitleBar overrides every method except setEvent.
 */
package com.privenex.document.extension.actionbar;

import android.widget.Button;
import android.widget.ImageButton;

public abstract class BaseActionbar
{
    public void            setEvent(int event)
    {
    }
    
    public void            changeActionTitleBarHeight()
    {
    }
    
    public void    changeType(int type)
    {
    }

    public void     finalizeActionTitleBar()
    {
    }

    /**
     * Null here means the bar has no such button, not that it is hidden.
     */
    public Button   getButton()
    {
        return null; 
    }

    
    public ImageButton  getImageButton()
    {
        return null; 
    }

    public void hide()
    {
    }

    public boolean  isShow()
    {
        return false;
    }
    
    
    public void onLocaleChanged()
    {
    }
    
    public void setButtonEnabled(boolean enabled)
    {
    }
    
    public void setTitle( int resId )
    {
    }
    
    public void show()
    {
    }
    
    public void setTitle(String title)
    {
    }
    
    public void setButtonImage(int resId)
    {
    }
    
    public void setButtonImage_ex(int resId, int mode)
    {
    }
    
    public void setButtonImage(int defImage, int pressedImage)
    {
    }
    
    public void setButtonImage2(int defImage, int pressedImage, int disableImage)
    {
    }

    public void setButtonText( int resId )
    {
    }
    
    public void setFocus()
    {
    }
}
