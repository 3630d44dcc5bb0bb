/*
 * Extends the viewer fragment for spreadsheets: once loading completes it creates and shows the
 * sheet tab bar, and it holds screen-size changes from activity messages until the next drawn
 * bitmap, where it forwards them to the engine.
 */
package com.privenex.office.ole;

import com.privenex.office.evengine.EvInterface;

public class OleSheetViewerFragment extends OleViewerFragment
{
    private OleSheetTab mSheetTabBar = null;
    private boolean m_bSkipSurfaceChanged;
    private int m_nScreenWidth;
    private int m_nScreenHeight;
    private int m_nIsLand;


    public OleSheetViewerFragment()
    {
        m_bSkipSurfaceChanged = false;

        m_nScreenWidth = 0;
        m_nScreenHeight = 0;
        m_nIsLand = 0;
    }

    public void initSheetBar()
    {
        // Created once; later load-complete calls only show the existing bar.
        if(mSheetTabBar == null)
            mSheetTabBar = new OleSheetTab(this);
        mSheetTabBar.show(true);
    }

    @Override
    public int onActivityMsgProc(int msg, int nIsLand, int nScreenWidth, int nScreenHeight, int nMode, Object obj)
    {
        switch (msg)
        {
            // screen change: applied on the next draw
            case 70:
                m_bSkipSurfaceChanged = true;
                m_nIsLand = nIsLand;
                m_nScreenWidth = nScreenWidth;
                m_nScreenHeight = nScreenHeight;
                return 1;

            default:
                // Every other message goes to the base handler unchanged.
                return super.onActivityMsgProc(msg, nIsLand, nScreenWidth, nScreenHeight, nMode, obj);
        }
    }

    @Override
    public void onDestroy()
    {
        // The tab bar is released before the base class destroy runs.
        if(mSheetTabBar != null)
            mSheetTabBar.destroy();
        super.onDestroy();
    }

    @Override
    public void onDrawBitmap(int eRetMsg, int nStartX, int nStartY, int surfaceWidth, int[] dstPixels)
    {
        if(eRetMsg == 2 || eRetMsg == 3 || getDocInfo().getOpenType() == 1)
            mSurfaceView.setFirstDocDrawForSheet();

        // The flag is cleared before the call, so a stored change reaches the engine only once,
        // ahead of the base class drawing.
        if (m_bSkipSurfaceChanged)
        {
            m_bSkipSurfaceChanged = false;
            EvInterface.getInterface().IChangeScreen(m_nIsLand, m_nScreenWidth, m_nScreenHeight, 0);
        }

        super.onDrawBitmap(eRetMsg, nStartX, nStartY, surfaceWidth, dstPixels);
    }

    @Override
    public void onLoadComplete()
    {
        initSheetBar();
    }
}
