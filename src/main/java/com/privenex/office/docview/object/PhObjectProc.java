package com.privenex.office.docview.object;

import android.content.Context;

import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.office.docview.view.PhSurfaceView;

/**
 * Holds the selection data of the object shown on a document surface: the object itself, text
 * marks, rectangles and lines, the caret, sheet cells, multi-selections and graphic attributes.
 * BaseObjectProc fills and draws them.
 */
public abstract class PhObjectProc {

    protected Context mContext;
    protected PolarisOfficeOpenInfoInterface.OpenInfoInterface mBaseFragment;
    protected PhSurfaceView mSurfaceView;

    protected PhObjectDefine.OBJECT_INFO          mObjectInfo;
    protected PhObjectDefine.OBJECT_TEXT_INFO     mTextInfo;
    protected PhObjectDefine.OBJECT_RECT_INFO     mRectInfo;
    protected PhObjectDefine.OBJECT_CARET_INFO    mCaretInfo;
    protected PhObjectDefine.OBJECT_CELL_INFO     mCellInfo;
    protected PhObjectDefine.OBJECT_LINE_INFO     mLineInfo;
    protected PhObjectDefine.OBJECT_MULTI_INFO    mMultiInfo;
    protected PhObjectDefine.OBJECT_GRAPATT_INFO  mGrapAttInfo;

    /**
     * The screen and the surface may be null for a processor that only measures (SheetObjectProc
     * with a context alone).
     */
    public PhObjectProc(Context context, PolarisOfficeOpenInfoInterface.OpenInfoInterface oii, PhSurfaceView surfaceView) {
        mContext = context;
        mBaseFragment = oii;
        mSurfaceView = surfaceView;
    }

    /**
     * Lets go of the screen and the surface; the processor draws nothing afterwards.
     */
    public void onFinalize() {
        mBaseFragment = null;
        mSurfaceView = null;
    }
}
