/*
 * Adds engine-ownership checks to slide edit gestures. Surface-change engine work runs only while
 * the fragment holds the engine, and each touch down first lets the fragment check and switch
 * engines. The other overrides only delegate to the base.
 */
package com.privenex.document.slide;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.PhSurfaceView;

public class SecSlideEditGesture extends SlideEditGesture
{
    public final String gestureTag = "SecSlideEditGesture";
    public SecSlideEditFragment editFragment = null;

    public SecSlideEditGesture(DocumentFragment baseFragment, PhSurfaceView baseView)
    {
        super(baseFragment, baseView);
        
        // editFragment stays null when the fragment is of any other type.
        if( baseFragment instanceof SecSlideEditFragment )
            editFragment = (SecSlideEditFragment)baseFragment;
    }
    
    @Override
    public void OnSurfaceChanged( int eChangeType, int nScreenWidth, int nScreenHeight, int nReRenderingSize )
    {
        super.OnSurfaceChanged( eChangeType, nScreenWidth, nScreenHeight, nReRenderingSize );
    }
    
    @Override
    public void doEngineProcessOnSurfaceChanged( int eChangeType, int nScreenWidth, int nScreenHeight )
    {
        // Skipped entirely when the engine is not occupied by this fragment; the cast assumes
        // mDocumentFragment is an EvBaseViewerFragment.
        if( ((EvBaseViewerFragment)mDocumentFragment).isEngineOccupied() == true ) 
            super.doEngineProcessOnSurfaceChanged(eChangeType, nScreenWidth, nScreenHeight);
    }
    
    /**
     * Calls checkAndSwitchEngine before the base touch handling, so that handling runs against the
     * engine the fragment selected.
     */
    @Override
    public boolean onTouchDown(final MotionEvent e)
    {
        ((EvBaseViewerFragment)mDocumentFragment).checkAndSwitchEngine();
        return super.onTouchDown(e);
    }
    
    @Override
    public void onLongPress(MotionEvent event)
    {
        super.onLongPress(event);
    }
    
    @Override
    public void onShowImeOnSingleTapConfirmed(boolean isShow )
    {
        super.onShowImeOnSingleTapConfirmed(isShow);
    }
    
}
