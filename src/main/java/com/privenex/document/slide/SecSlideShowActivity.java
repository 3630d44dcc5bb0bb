/*
 * Ties the slide show to the engine interface handle it was created with. The handle is saved in
 * onCreate and reinstalled whenever the window regains focus, and evChangeScreen is ignored while
 * a different handle is active. A surface listener starts slide building and effect processing
 * through handler messages, and resizes the engine only when this activity owns it.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privenex.base.CMLog;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.engine.api.slide.SlideAPI;

public class SecSlideShowActivity extends SlideShowActivity
{
    /**
     * Stays 0 until onCreate stores the handle.
     */
    public long savedInterfaceHandle = 0;
    
    public boolean slideImageHidden = false;
    
    protected SlideShowSurfaceView.SlideShowSurfaceViewListener mSlideShowSurfaceViewListener = new SlideShowSurfaceView.SlideShowSurfaceViewListener()
    {

        @Override
        public void onSurfaceChanged(int width, int height)
        {
            CMLog.d("SlideShowActivity", "SlideShowSurfaceViewListener::onSurfaceChanged() width = " + width + "height = " + height);
            
            // Once the show is finishing, surface events do nothing.
            if( mbFinish )
                return;
            
            // 다음 이펙트가 있다면 쓰레드를 시작 시킨다.
            if( SlideAPI.getInstance().isNextEffect() )
                mHandler.sendEmptyMessage(6);

            // The resize is requested only when this activity owns the engine; evChangeScreen then
            // checks the saved handle as well.
            if( isEngineOccupied() == true )
                evChangeScreen(1, width, height);
            
            // Set even when the engine is not owned and no resize was requested.
            m_bChangeScreenForSlideShow = true;
        }

        @Override
        public void onSurfaceCreated(int width, int height)
        {
            CMLog.d("SlideShowActivity", "SlideShowSurfaceViewListener::onSurfaceCreated() width = " + width + "height = " + height);

            if( mbFinish )
                return;

            // 슬라이드 빌드를 실행시킨다.
            mHandler.sendEmptyMessage(3);

            // 다음 이펙트가 있다면 쓰레드를 시작 시킨다.
            if( SlideAPI.getInstance().isNextEffect() )
                mHandler.sendEmptyMessage(6);
        }

        @Override
        public void onWindowFocusChanged(){}
    };
    
    private void showSlideImage()
    {
        slideImageHidden = false;
        mSlideImage.setVisibility(View.VISIBLE);
    }
    
    private void hideSlideImages()
    {
        slideImageHidden = true;
        mSlideImage.setVisibility(View.GONE);
        mSlideGLImage.setVisibility(View.GONE);
    }
    
    @Override
    public void evChangeScreen(int nWmType, int nScreenWidth, int nScreenHeight)
    {
        // Drops the call when the active handle differs from the one saved in onCreate.
        if( mEvInterface.getJNIInterfaceHandleValue() != savedInterfaceHandle )
            return;
        
        super.evChangeScreen(nWmType, nScreenWidth, nScreenHeight);
    }
    
    @Override
    public Intent getSaveAsIntent()
    {
        return new Intent(this, SaveAsEditActivity.class);
    }
    
    public boolean isEngineOccupied()
    {
        // Compares against the current getInterfaceHandle() value, not the saved copy.
        return mEvInterface.getJNIInterfaceHandleValue() == getInterfaceHandle();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Saved after super.onCreate, so the handle set up by the base creation is the one kept.
        savedInterfaceHandle = this.getInterfaceHandle();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        
        
    }
    
    @Override
    public void onWindowFocusChanged( boolean hasFocus )
    {
        if( hasFocus )
        {
            // Reinstalls the saved handle and this listener before the base focus handling runs,
            // then resizes the engine to the slide image's current size.
            mEvInterface.SetInterfaceHandleAddress(savedInterfaceHandle);
            mEvInterface.ISetListener(null, this, null);
            mEvInterface.IChangeScreen(1, mSlideImage.getWidth(), mSlideImage.getHeight(), 0);
        }
        
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }
}
