/*
 * Image viewer fragment that sets up view-ext document info and function objects, an edit-style
 * gesture control and action bar, and a print helper. If base setup throws InitException in
 * onActivityCreated, the fragment finishes instead. After each engine bitmap sync it also asks for
 * the page thumbnail. Action bar id 81 goes to printing, and activity message 48 is handled as a
 * keyboard shortcut.
 */
package com.privenex.document.viewer;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.gesture.PhGestureEditCtrl;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.function.PhDocViewExtFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.office.DocumentOpenInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewExtInfo;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.FragmentInflatorFactory;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.InlineMenu.CommonViewerMainInlineMenu;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;

public class ImageViewerFragment extends EvBaseViewerFragment {
    @Override
    public void setEngineListener() {
        EvInterface.getInterface().ISetEngineListener(this, this, mDocFunction);
        EvInterface.getInterface().ISetListener(null, null, null);
    }

    @Override
    public void setEngineClearListener() {
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

    @Override
    public boolean shouldSave() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            // If base initialisation throws InitException, the fragment finishes instead of
            // passing the exception on.
            super.onActivityCreated(savedInstanceState);
        } catch(DocumentFragment.InitException e) {
            finish();
            return;
        }
    }

    @Override
    public void onCreateBase() {
        // Both view fields point at the same view, found by id, and are set before onCreateBaseExt
        // and the objects built below.
        mSurfaceView = (EvBaseView)findViewById(R.id.EvBaseView);
        mView = (EvBaseView)mSurfaceView;
        // the gesture's messages (screen changes, mouse wheel) come to this fragment
        onCreateBaseExt();
        mDocInfo = new PhDocViewExtInfo(getActivity(), new DocumentOpenInfo.Builder(getActivity()).getIntentInformation(getActivity()));
        mDocFunction = new PhDocViewExtFunction(this);
        mGestureCtrl = new PhGestureEditCtrl(this);
        mPrintHelper = new PrintHelper(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inf = FragmentInflatorFactory.inflatorFor(inflater, this);

        // Touch dispatch is routed to this fragment; any other root type throws and stops the view
        // from being created.
        View view = inf.inflate(R.layout.main_viewer, container, false);
        if( view instanceof OfficeRootFrameLayout ) {
            ((OfficeRootFrameLayout)view).setOnDispatchTouchEvent(this);
        } else {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }

        return view;
    }

    @Override
    public void onCreateExtension() {
        // Reads the open path from mDocInfo, so onCreateBase must have run first.
        mActionBar = new PhEditActionBar(this, mDocInfo.getOpenPath());
    }

    @Override
    public void OnReadEmbedChart(int nDocID, int nChartID, int nChartType, boolean bResult) {
    }

    @Override
    public boolean isViewMode() {
        return true;
    }

    @Override
    public void onSyncEngineBitmap()
    {
        // Runs the base sync first, then requests the page thumbnail, so each engine bitmap sync
        // also refreshes it.
        super.onSyncEngineBitmap();
        mDocFunction.onCommand( PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL );
    }

    @Override
    public MainInlineMenu getInlineMenu() {
        // Created on first call; later calls return the same menu.
        if(mViewerInlineMenu == null) {
            // 뷰어에서는 뷰어 모드에 맞게 관리될 수 있도록 초기화
            mViewerInlineMenu = new CommonViewerMainInlineMenu(this, mView);
        }
        return mViewerInlineMenu;
    }

    @Override
    public void onActionBarEvent(int id) {
        // Id 81 prints and returns without calling the base class; every other id goes to super.
        if(id == 81) {
            mPrintHelper.print();
            return;
        }

        super.onActionBarEvent(id);
    }

    @Override
    public int onActivityMsgProc(int msg, int nSubParam1, int nSubParam2, int nSubParam3, int nSubParam4, Object object)
    {
        switch(msg)
        {
            // Message 48 carries a KeyEvent in object and returns 1 without calling the base
            // class; every other message goes to super.
            case 48:
                processShortCut((KeyEvent)object);
                return 1;

            default:
                return super.onActivityMsgProc(msg, nSubParam1, nSubParam2, nSubParam3, nSubParam4, object);
        }
    }

    public void processShortCut( KeyEvent event )
    {
        // Ctrl comes from the event's meta state: C sends a fixed edit call to the engine only
        // while Ctrl is held, F1 opens help with or without modifiers, and other keys do nothing.
        boolean bIsCtrl = (event.getMetaState() & KeyEvent.META_CTRL_ON) != 0;
        switch( event.getKeyCode() )
        {
            case KeyEvent.KEYCODE_C:
                if( bIsCtrl ) mEvInterface.IEditDocument(1, 0, null, 0);
                break;
            case KeyEvent.KEYCODE_F1:
                mDocFunction.onCommand( PhBaseDefine.CmdFunction.DOC_HELP );
                break;
        }
    }
}
