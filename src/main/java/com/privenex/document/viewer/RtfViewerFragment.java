/*
 * Shows an RTF document read-only on the engine-backed EvBaseView, and wires up the document
 * function, gesture, print and action bar helpers when the base frame creates it. Display options
 * flow from showViewSettDlg, which fills a settings dialog with the current no-margin and reflow
 * flags, to the handler, which receives the dialog's choices and applies them through
 * toggleNoMarginView and onReflowText. The two boolean fields mirror engine state and must change
 * only together with the matching engine call. Key shortcuts reach processShortCut through
 * onActivityMsgProc, and printing is refused while the engine is in web mode.
 */
package com.privenex.document.viewer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.toast.ToastManager;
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
import com.privenex.polarisoffice6.common.DlgFactory;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.common.InlineMenu.RtfViewerMainInlineMenu;
import com.privenex.polarisoffice6.common.ViewSettEventDlg;
import com.privenex.porting.B2BConfig;

public class RtfViewerFragment extends EvBaseViewerFragment {

    /**
     * Replaced on each showViewSettDlg call, so it holds the dialog created last.
     */
    public ViewSettEventDlg viewSettDlg;
    /**
     * True while the engine shows pages without margins; flipped only by toggleNoMarginView and
     * read back from the engine's view option whenever the dialog opens.
     */
    public boolean noMarginView;
    /**
     * True while the engine is in web mode; flipped only by onReflowText.
     */
    public boolean reflowText;

    /**
     * Gets the settings dialog's result, because showViewSettDlg gives the dialog this handler and
     * the code 47.
     */
    public Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case 47:
                    Bundle data = msg.getData();
                    // A missing key yields null, which leaves that option unchanged.
                    Boolean newNoMarginView = (Boolean)data.get("NO_MARGIN_VIEW");
                    Boolean newReflowText = (Boolean)data.get("REFLOW_TEXT");

                    // No-margin and reflow are kept apart, and turning one on first turns the
                    // other off. Trace with reflowText true, noMarginView false and both keys
                    // true: this block turns reflow off and no-margin on, then the next block sees
                    // reflow requested, turns no-margin back off and reflow on, so reflow wins.
                    if (newNoMarginView != null && noMarginView != newNoMarginView) {
                        if (newNoMarginView && reflowText) {
                            onReflowText();
                        }

                        toggleNoMarginView();
                    }

                    // Compared against the flag as the block above may just have left it.
                    if (newReflowText != null && reflowText != newReflowText) {
                        if(newReflowText && noMarginView){
                            toggleNoMarginView();
                        }
                        onReflowText();
                    }

                    break;
    		default :
    			break;
    		}
    	}
    };

    @Override
    public void onCreateBase() {
        // One view serves as both the drawing surface and the document view.
        EvBaseView view = (EvBaseView)findViewById(R.id.EvBaseView);
        mSurfaceView = view;
        mView = view;
        // the gesture's messages (screen changes, mouse wheel) come to this fragment
        onCreateBaseExt();

        // Document info comes from the launching intent and must exist before onCreateExtension
        // reads its open path.
        mDocInfo = new PhDocViewExtInfo(getActivity(), new DocumentOpenInfo.Builder(getActivity()).getIntentInformation(getActivity()));
        mDocFunction = new PhDocViewExtFunction(this);
        mGestureCtrl = new PhGestureEditCtrl(this);
        mPrintHelper = new PrintHelper(this);
    }

    @Override
    public void onCreateExtension() {
        // Reads mDocInfo, so it relies on onCreateBase having run first.
        mActionBar = new PhEditActionBar(this, mDocInfo.getOpenPath());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater newInflater = FragmentInflatorFactory.inflatorFor(inflater, this);
        View rootView = newInflater.inflate(R.layout.main_viewer, container, false);
        // Touch dispatch is routed to this fragment through the root layout, and any other root
        // type is rejected with an exception.
        if (rootView instanceof OfficeRootFrameLayout) {
            ((OfficeRootFrameLayout) rootView).setOnDispatchTouchEvent(this);
        } else {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            // If base initialisation throws InitException, the fragment finishes instead of
            // passing the error on.
            super.onActivityCreated(savedInstanceState);
        } catch (DocumentFragment.InitException e) {
            finish();
        }
    }

    @Override
    public int onActivityMsgProc(int nMsg, int nParam1, int nParam2, int nParam3, int nParam4, Object obj) {
        switch(nMsg) {
        // Message 48 carries a KeyEvent in obj, and returning 1 marks it handled. Any other
        // message goes to the base class.
        case 48:
            processShortCut((KeyEvent)obj);
            return 1;
        default:
            break;
        }

        return super.onActivityMsgProc(nMsg, nParam1, nParam2, nParam3, nParam4, obj);
    }

    @Override
    public void onActionBarEvent(int id) {
        switch (id) {
        case 81:
            // B2BConfig is notified before the mode check, so it hears of the selection even when
            // printing is refused.
            B2BConfig.notifyPrintSelected();

            int webMode = EvInterface.getInterface().IsWebMode();

            // A result of 1 means the engine is in web mode, which onReflowText sets for reflowed
            // text, and a toast is shown instead of printing.
            if(webMode == 1) {
            	ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_cannot_print_for_reflow_text);
            } else {
                mPrintHelper.print();
            }

            break;
        case 121:
            showViewSettDlg();

            break;
        default:
            super.onActionBarEvent(id);

            break;
        }
    }

    @Override
    public MainInlineMenu getInlineMenu() {
        // Created on first request and reused afterwards.
        if (mViewerInlineMenu == null) {
            mViewerInlineMenu = new RtfViewerMainInlineMenu(this, mView);
        }

        return mViewerInlineMenu;
    }

    @Override
    public void OnReadEmbedChart(int excelDocHandle, int excelDocSize, int x, boolean saveTempFile) {
        // do nothing
    }

    @Override
    public void setEngineListener() {
        // Registers this fragment and the document function with the engine, then clears the other
        // listener slot by passing nulls.
        EvInterface.getInterface().ISetEngineListener(this, this, mDocFunction);
        EvInterface.getInterface().ISetListener(null, null, null);
    }

    @Override
    public void setEngineClearListener() {
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

    @Override
    public void onSyncEngineBitmap() {
       super.onSyncEngineBitmap();
       // Each bitmap sync is followed by a page thumbnail request.
       mDocFunction.onCommand(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);
    }

    public void processShortCut(KeyEvent event) {
        // Ctrl state comes from the event's meta state, so C and F act only with Ctrl held. F1
        // opens help either way, and other keys are ignored.
        boolean soft_ctrl = ((event.getMetaState() & KeyEvent.META_CTRL_ON) != 0);

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_C:
                if (soft_ctrl == true) {
                    mEvInterface.IEditDocument(1, 0, null, 0);
                }
                break;
            case KeyEvent.KEYCODE_F:
                if (soft_ctrl) {
                    // Action id 4 has no case in onActionBarEvent here and falls through to the
                    // base class.
                    onActionBarEvent(4);
                }
                break;
            case KeyEvent.KEYCODE_F1:
                mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_HELP);
                break;
        }
    }

    public void onReflowText() {
        // Switches between print mode and web mode, and the flag records which one the engine was
        // last told to use.
        if(reflowText) {
            reflowText = false;
            mEvInterface.ISetPrintMode();
        } else {
            reflowText = true;
            mEvInterface.ISetWebMode();
        }
    }

    /**
     * The engine call takes no argument and flips the engine's own setting, so the flag must flip
     * with it or the two drift apart.
     */
    public final void toggleNoMarginView() {
        noMarginView = !noMarginView;

        EvInterface.getInterface().INoMarginView();
    }

    public final void showViewSettDlg() {
        // A new dialog is built on every call and reports back to handler with message 47.
        viewSettDlg = DlgFactory.getInstance().createViewSettDlg(this, 47);

        // Reflow can be chosen only once the whole document has loaded.
        viewSettDlg.setDefaultEnable("REFLOW_TEXT", mIsTotalLoadComplete);

        // view option 4 means the no-margin view is active
        noMarginView = (mEvInterface.IGetViewOption() == 4 );
        viewSettDlg.setDefaultChecked("NO_MARGIN_VIEW", noMarginView);
        viewSettDlg.setDefaultChecked("REFLOW_TEXT", reflowText);
        viewSettDlg.setEventHandler(handler);
        viewSettDlg.show();
    }

    /**
     * Reports view-only mode, and shouldSave below reports that nothing needs saving.
     */
    @Override
    public boolean isViewMode() {
        return true;
    }

    @Override
    public boolean shouldSave() {
        return false;
    }
}
