/*
 * Extends the slide transition screen with a flag and helpers that hide or show the page number
 * and slide image; hiding also hides the GL image, which showing does not restore.
 */
package com.privenex.document.slide;

import android.view.View;

public class SecSlideTransitionActivity extends SlideTransitionActivity
{
    public boolean slideImageHidden = false;
    
    private void showSlideImage()
    {
        slideImageHidden = false;
        mPageNum.setVisibility(View.VISIBLE);
        mSlideImage.setVisibility(View.VISIBLE);
    }
    
    private void hideSlideImages()
    {
        slideImageHidden = true;
        mSlideImage.setVisibility(View.GONE);
        mSlideGLImage.setVisibility(View.GONE);
        mPageNum.setVisibility(View.GONE);
    }

    @Override
    public void InitLayer()
    {
        super.InitLayer();
    }
}
