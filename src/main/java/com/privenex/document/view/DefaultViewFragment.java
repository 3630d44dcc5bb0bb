/*
 * Builds a document viewer fragment that always reports view mode. onCreateView inflates the
 * layout, requires its root to be an OfficeRootFrameLayout and keeps the surface view.
 * onCreateBase creates the document info, function, gesture control and print helper.
 * onCreateExtension builds the action bar from the document's open path, which needs mDocInfo to
 * exist already. onActivityCreated then installs a gesture carrying the inline menu and an object
 * processor. setEngineListener routes engine callbacks to this fragment, and
 * setEngineClearListener removes them.
 */
package com.privenex.document.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.document.baseframe.gesture.PhGestureViewCtrl;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.document.function.PhDocViewFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.office.DocumentOpenInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gestureproc.DefaultViewGesture;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.DocumentGesture;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.FragmentInflatorFactory;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.util.Utils;

public class DefaultViewFragment extends EvBaseViewerFragment {
    @Override
    public void initDocFunction() {
        // Passes the action bar from onCreateExtension and the print helper from onCreateBase to
        // the doc function; if either has not been built yet, null is passed.
        mDocFunction.setExtActionBar(mActionBar);
        mDocFunction.setPrintListener(mPrintHelper);
    }

    @Override
    public void setEngineListener() {
        EvInterface.getInterface().ISetEngineListener(this, this, mDocFunction);
        // The second engine listener slot is cleared, so callbacks reach this fragment only
        // through the engine listener set above.
        EvInterface.getInterface().ISetListener(null, null, null);
    }

    @Override
    public void setEngineClearListener() {
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

    @Override
    public void onBackPressed() {
        // While Utils reports buttons disabled the press is ignored; buttons are disabled before
        // finish, so a repeated press in the meantime returns early here.
        if(!Utils.isButtonEnable())
            return;

        Utils.setButtonDisable();

        finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Long presses on the surface view raise context menu requests that this fragment handles.
        mSurfaceView.setOnCreateContextMenuListener(this);

        // Needs mSurfaceView from onCreateView; the gesture gets the inline menu, created lazily
        // by getInlineMenu, and an object processor, and is then installed on the view.
        DocumentGesture gesture = new DefaultViewGesture(this, mSurfaceView);
        BaseObjectProc extension = new BaseObjectProc(getActivity(), this, mSurfaceView);
        gesture.setExtention(getInlineMenu());
        gesture.setExtension(extension);
        ((EvBaseView)mSurfaceView).setGesture(gesture);
    }

    @Override
    public void onCreateBase() {
        // the gesture's messages (screen changes, mouse wheel) come to this fragment
        onCreateBaseExt();
        // Document info is read from the hosting activity's intent, and onCreateExtension later
        // reads its open path.
        mDocInfo = new PhDocViewInfo(getActivity(), new DocumentOpenInfo.Builder(getActivity()).getIntentInformation(getActivity()));
        mDocFunction = new PhDocViewFunction(this);
        mGestureCtrl = new PhGestureViewCtrl(this);
        mPrintHelper = new PrintHelper(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inf = FragmentInflatorFactory.inflatorFor(inflater, this);

        View view = inf.inflate(R.layout.main_view, container, false);
        // Touch dispatch from the root layout is routed to this fragment; any other root type
        // throws and stops the view from being created.
        if( view instanceof OfficeRootFrameLayout ) {
            ((OfficeRootFrameLayout)view).setOnDispatchTouchEvent(this);
        } else {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }

        // mSurfaceView and mView hold the same object under two types.
        mSurfaceView = (PhSurfaceView)view.findViewById( R.id.EvBaseView );
        mView = (EvBaseView)mSurfaceView;

        return view;
    }

    @Override
    public void onCreateExtension() {
        mActionBar = new PhViewActionBar(this, mDocInfo.getOpenPath());
    }


    @Override
    public void OnReadEmbedChart(int nDocID, int nChartID, int nChartType, boolean bResult) {
    }

    @Override
    public boolean isViewMode() {
        return true;
    }

    @Override
    public MainInlineMenu getInlineMenu() {
        // Built once and reused; the anonymous subclass stubs out item setup and multi-selection,
        // and updateSelectRect and isShowEnabled always return false.
        if(mViewerInlineMenu == null) {
            // 뷰어에서는 뷰어 모드에 맞게 관리될 수 있도록 초기화
            mViewerInlineMenu = new MainInlineMenu(this, mView) {
                @Override
                public void setMainInlineMenuItem() {

                }

                @Override
                public void disableMultiSelectionMode() {

                }

                @Override
                public boolean updateSelectRect() {
                    return false;
                }

                @Override
                public boolean isShowEnabled() {
                    return false;
                }
            };
        }
        return mViewerInlineMenu;
    }

    @Override
    public void onActivityEvent(PhBaseDefine.ActivityMsg eMsg, int nSubParam1, int nSubParam2, int nSubParam3, int nSubParam4, Object... objects) {
        switch(eMsg)
        {
            case ON_LOAD_COMPLETE:
                break;
        }
    }
}
