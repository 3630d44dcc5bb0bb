package com.privenex.document.slide;

/**
 * Animation list opened from the SDK slide editor (SecSlideEditFragment). It is registered apart
 * from SlideAnimationListActivity so an embedding app can declare its own theme for it; the list
 * itself is the same.
 */
public class SecSlideAnimationListActivity extends SlideAnimationListActivity
{
}
