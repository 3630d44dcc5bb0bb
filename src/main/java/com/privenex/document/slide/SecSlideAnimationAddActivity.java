/*
 * Extends the animation-add screen with a flag that tracks whether the slide preview is hidden and
 * two methods that change it; showing restores only the plain image, not the GL image.
 */
package com.privenex.document.slide;

import android.view.View;

public class SecSlideAnimationAddActivity extends SlideAnimationAddActivity
{
    public boolean slideImageHidden = false;

    @Override
    public void InitLayer()
    {
        super.InitLayer();
    }

    public final void hideSlideImages()
    {
        slideImageHidden = true;
        mSlideImage.setVisibility(View.GONE);
        mSlideGLImage.setVisibility(View.GONE);
    }

    public final void showSlideImage()
    {
        slideImageHidden = false;
        mSlideImage.setVisibility(View.VISIBLE);
    }

}
