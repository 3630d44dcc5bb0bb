/*
 * Drives document opening for an embedded view. The constructor registers this object as the
 * view's surface listener. When the surface is ready, onSurfaceReady initializes the engine at
 * that size and opens the view's document. Engine load results go on to the draw interface, object
 * points go to the view, and a closed document finalizes the view. The edit function is built on
 * request and kept. The other engine view callbacks have no effect.
 */
package com.privenex.office.docview;

import android.content.Context;
import android.content.res.Configuration;

import com.privenex.office.PhDocViewInfo;
import com.privenex.office.docview.view.PhViewListener;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.util.Utils;

/**
 * Opens the document of an embedded DocView once its surface has a size, and passes the engine's
 * load results on.
 */
public class DocViewFileFunction implements DocViewBaseInterface.DocumentFileFunction, EvListener.EngineViewListener, PhViewListener.onSurfaceListener {

    private final Context mContext;
    private final EvBaseView mView;
    private final EvInterface mInterface;
    private DocViewBaseInterface.DocViewDrawInterface mDrawInterface = null;
    private EditFunction mEditFunction = null;

    public DocViewFileFunction(Context context, EvBaseView view, EvInterface evInterface) {
        mContext = context;
        mView = view;
        mInterface = evInterface;
        // Registering here means surface events reach this object from construction on, so
        // onSurfaceReady can open the document.
        mView.setSurfaceListener(this);
    }

    public void setDocViewDrawInterface(DocViewBaseInterface.DocViewDrawInterface drawInterface) {
        mDrawInterface = drawInterface;
    }

    public EditFunction CreateEditFunction(Context context, DocViewBaseInterface.onEditCallback ec) {
        // Each call replaces the kept edit function; getEditFunction returns null until the first
        // call.
        mEditFunction = new EditFunction(context, ec);
        return mEditFunction;
    }

    public EditFunction getEditFunction() {
        return mEditFunction;
    }

    /**
     * Starts the engine at the surface size and opens the document DocView was given.
     */
    @Override
    public void onSurfaceReady(int width, int height) {
        // The engine is initialized even when there is no document to open.
        mInterface.IInitialize(width, height, 200);
        PhDocViewInfo docInfo = mView.getDocInfo();
        // Without document info or an open path, the engine stays initialized but nothing is
        // opened.
        if (docInfo == null || docInfo.getOpenPath() == null)
            return;
        // Orientation flag for the open: 1 in landscape, 0 otherwise.
        int landscape = (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0;
        // Opens at the surface size with the locale type and the document's temp and bookmark
        // paths.
        mInterface.IOpen(docInfo.getOpenPath(), width, height, 0, Utils.getCurrentLocaleType(mContext.getResources()),
                landscape, docInfo.getEngineTempPath(), docInfo.getBookmarkPath());
    }

    @Override
    public void onLoadComplete(int result) {
        // Load results are dropped when no draw interface has been set.
        if (mDrawInterface != null)
            mDrawInterface.onLoadComplete(result);
    }

    @Override
    public void onLoadFail(int result) {
        if (mDrawInterface != null)
            mDrawInterface.onLoadFail(result);
    }

    @Override
    public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY editorObjectPointArray) {
        mView.OnObjectPoints(editorObjectPointArray);
    }

    @Override
    public void onCloseDoc() {
        // A document closed by the engine finalizes the view.
        mView.onFinalize();
    }

    /**
     * Empty handlers: open and total load completion, page moves, termination, notifications,
     * warnings, search, save and copy/cut do nothing here.
     */
    @Override
    public void onOpenComplete() {
    }

    @Override
    public void onTotalLoadComplete() {
    }

    @Override
    public void onPageMove(int totalPage, int pageNum, int moveType) {
    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onCoreNotify(int msg) {
    }

    @Override
    public void GiveWarning(int warningId) {
    }

    @Override
    public void onSearchMode(int record, int ptNum, int drawPgNum, int reContinueSearch) {
    }

    @Override
    public void onSaveDoc(int result, String strConvertPath) {
    }

    @Override
    public void onEditCopyCut(int tag, int viewPage, int drawPage, String strUriText, String strHtmlText, int copycutType) {
    }
}
