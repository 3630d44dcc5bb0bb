/*
 * Connects the engine's drawing to an EvBaseView. When the engine asks for a bitmap, getBitmap
 * takes it from the view and records whether one came back. Each onDrawBitmap then makes the view
 * redraw everything and tells the optional draw listener.
 */
package com.privenex.office.docview;

import android.content.Context;
import android.graphics.Bitmap;

import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

/**
 * Gives the engine the bitmap of an embedded DocView and shows what the engine drew into it.
 */
public class DocViewDrawFunction implements EvListener.EngineDrawListener {

    private final Context mContext;
    private final EvBaseView mView;
    private final EvInterface mInterface;
    private DocViewBaseInterface.DocViewDrawInterface mDrawListener = null;
    /**
     * Reflects only the latest getBitmap call, so it can go back to false.
     */
    private boolean mIsBitmapReady = false;

    public DocViewDrawFunction(Context context, EvBaseView view, EvInterface evInterface) {
        mContext = context;
        mView = view;
        mInterface = evInterface;
    }

    public void setDocViewDrawListener(DocViewBaseInterface.DocViewDrawInterface listener) {
        mDrawListener = listener;
    }

    /**
     * True once the engine has a bitmap to draw into.
     */
    public boolean isBitmapReady() {
        return mIsBitmapReady;
    }

    @Override
    public Bitmap getBitmap(int nWidth, int nHeight, Bitmap.Config config, boolean bReqDecreaseCB) {
        Bitmap bitmap = mView.getBitmap(nWidth, nHeight, config, bReqDecreaseCB);
        // A null bitmap from the view, for example at a zero size, clears the ready flag again.
        mIsBitmapReady = (bitmap != null);
        return bitmap;
    }

    @Override
    public void onDrawBitmap(int callBackID, int drawMode, int updateActionType, int isIntersect, int[] rect) {
        // Set before drawAllContents so the redraw uses the engine's update type; the callback id,
        // draw mode, intersect flag and rectangle are not used.
        mView.setUpdateActionType(updateActionType);
        mView.drawAllContents();
        // When no listener has been set, the redraw still happens and nobody is told.
        if (mDrawListener != null)
            mDrawListener.onDrawDocument();
    }
}
