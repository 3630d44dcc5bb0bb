/*
 * Sets up a view-only document fragment: it inflates the main_viewer layout, uses one EvBaseView
 * as both surface and view, hides the action bar, attaches gesture and object handling, and
 * registers itself as the engine listener. Editing paths are switched off: the inline menu reports
 * it cannot be shown, isViewMode returns true and shouldSave returns false. The load-complete
 * event is routed to the onLoadComplete hook, which does nothing here and which subclasses
 * override.
 */
package com.privenex.office.ole;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.gesture.PhGestureViewCtrl;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.function.PhDocViewExtFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.DocumentGesture;
import com.privenex.office.docview.gesture.EvBaseGestureProc;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.FragmentInflatorFactory;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;

public class OleViewerFragment extends EvBaseViewerFragment implements
        PhTitleViewActionBar.ActionItemListener
{
    @Override
    public MainInlineMenu getInlineMenu()
    {
        // Built once and cached; its overrides add no items, report no selection rectangle and
        // refuse to be shown.
        if ( null == mViewerInlineMenu )
        {
            mViewerInlineMenu =  new MainInlineMenu(this, mView )
            {
                @Override
                public void setMainInlineMenuItem() {}

                @Override
                public boolean updateSelectRect()
                {
                    return false;
                }

                @Override
                public void disableMultiSelectionMode() {}

                @Override
                public boolean isShowEnabled()
                {
                    return false;
                }
            };
        }

        return mViewerInlineMenu;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // If base setup throws InitException, the fragment finishes and returns, so the gesture
        // wiring below is skipped.
        try
        {
            super.onActivityCreated(savedInstanceState);
            mActionBar.hide();
        }
        catch(DocumentFragment.InitException e)
        {
            finish();
            return;
        }

        DocumentGesture oBaseGesture = new EvBaseGestureProc(mSurfaceView);
        BaseObjectProc oObjectProc = new BaseObjectProc(getActivity(), this, mSurfaceView);
        // The gesture handler gets the inline menu and the object processor as extensions before
        // it is attached to the view.
        oBaseGesture.setExtention(getInlineMenu());
        oBaseGesture.setExtension(oObjectProc);
        mView.setGesture(oBaseGesture);
    }

    @Override
    public void onActivityEvent(PhBaseDefine.ActivityMsg msg, int nIsLand, int nScreenWidth, int nScreenHeight, int nMode, Object ... objects)
    {
        switch( msg ) {
        // Load completion goes only to the hook and is not passed to the base class; every other
        // message falls through to it.
        case ON_LOAD_COMPLETE:
            onLoadComplete();
            return;
        default:
            break;
        }
        super.onActivityEvent(msg, nIsLand, nScreenWidth, nScreenHeight, nMode, objects);
    }

    @Override
    public void onActionBarEvent(int actionId) {
    }

    @Override
    public void onBackPressed() {
       finish();
    }

    @Override
    public void onCreateBase()
    {
        EvBaseView evView = (EvBaseView)findViewById(R.id.EvBaseView);
        // One EvBaseView serves as both drawing surface and document view, and onCreateBaseExt
        // runs before the function, gesture and print helpers are created.
        mSurfaceView = evView;
        mView = evView;
        onCreateBaseExt();

        mDocFunction = new PhDocViewExtFunction(this);
        mGestureCtrl = new PhGestureViewCtrl(this);
        mPrintHelper = new PrintHelper(this);
    }

    @Override
    public void onCreateExtension()
    {
        mActionBar = new PhEditActionBar(this, mDocInfo.getOpenPath());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The engine interface is fetched with the application context before the layout is
        // inflated.
        EvInterface.getInterface(getApplicationContext());

        LayoutInflater designatedInflater = FragmentInflatorFactory.inflatorFor(inflater, this );
        View rootView = designatedInflater.inflate(R.layout.main_viewer, container, false);
        // The root must be an OfficeRootFrameLayout, which forwards touch dispatch to this
        // fragment; any other root aborts creation with IllegalArgumentException.
        if ( rootView instanceof OfficeRootFrameLayout )
        {
            OfficeRootFrameLayout frameLayout = (OfficeRootFrameLayout)rootView;
            frameLayout.setOnDispatchTouchEvent(this);
        }
        else
        {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    public void onLoadComplete() {}

    @Override
    public void OnReadEmbedChart(int sheetIndex, int chartIndex, int nLeft, boolean isIndex) {}

    @Override
    public boolean shouldSave()
    {
    	return false;
    }

    @Override
    public void setEngineClearListener()
    {
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

    @Override
    public void setEngineListener()
    {
        // Registers this fragment and mDocFunction with the engine and clears the separate
        // listeners set through ISetListener.
        EvInterface.getInterface().ISetEngineListener(this, this, mDocFunction);
        EvInterface.getInterface().ISetListener(null, null, null);
    }

    @Override
    public boolean isViewMode()
    {
        return true;
    }
}
