/*
 * Android fragment that runs the editing screen for a document engine. It builds the edit
 * function, gesture and print helpers, registers itself as the engine's word listener, and reacts
 * to engine callbacks for drawing, memos, the ruler, spell check and text-to-speech. Action bar
 * events, inline menu events, dialog results (through eventHandler) and activity results arrive as
 * integer codes; each switch either handles a code here or forwards it to mDocFunction or the
 * superclass. The view settings dialog, orientation changes and edit mode changes all work on the
 * same shared state: noMarginView, the ruler's mode and the RULER flag stored under
 * WORD_VIEW_MODE. Several UI steps are posted to mDocHandler so they run after the current
 * callback has returned.
 */
package com.privenex.document.hwp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.privenex.base.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.UserName;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.widget.CommonNotificationPopupWindow;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.gesture.PhGestureEditCtrl;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.document.word.BookmarkActivity;
import com.privenex.document.word.PageLayoutActivity;
import com.privenex.document.word.TraceSettingsActivity;
import com.privenex.document.word.functions.WordMemoManager;
import com.privenex.document.word.functions.WordTTSManager;
import com.privenex.document.word.functions.WordTraceManager;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.pagelayout.PageLayoutAPI;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.EvUtil;
import com.privenex.office.util.FragmentInflatorFactory;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.DlgFactory;
import com.privenex.polarisoffice6.common.InlineMenu.HwpEditorMainInlineMenu;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.common.RulerView;
import com.privenex.polarisoffice6.common.SpellCheckManager;
import com.privenex.polarisoffice6.common.ViewSettEventDlg;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import java.util.ArrayList;

/**
 * Takes engine word callbacks through EvListener.EngineWordListener and edit mode changes from the
 * action bar; the other implemented interfaces supply constants only.
 */
public class HwpEditorFragment extends EvBaseEditorFragment
        implements PhCommonEditActionBar.onChangeEditListener,
                    EvListener.EngineWordListener,
                    EvEditConstants.EV_BOOKMARK_EDITOR_MODE,
                    EvBaseE.EV_ETC_TYPE,
                    EvEditConstants.EV_CORENOTIFY2 {
    /**
     * Created in onTotalLoadComplete only when the engine reports a bookmarked page above zero;
     * onDestroy dismisses it and clears it.
     */
    public CommonNotificationPopupWindow notificationPopup;
    /**
     * Stays null until the first startTts call and is reused after that, so every other user
     * checks it for null first.
     */
    public WordTTSManager ttsManager;
    //
    public RulerView ruler;
    /**
     * Name of the preferences file that holds the RULER flag; eventHandler writes the same file
     * using the literal name.
     */
    public final String viewModePrefsKey = "WORD_VIEW_MODE";
    /**
     * Local copy of the engine's no-margin state. showViewSettDlg refreshes it from
     * IGetViewOption() == 4 and toggleNoMarginView flips it. While it is true, toggleRuler and the
     * restore paths keep the ruler hidden.
     */
    public boolean noMarginView = false;
	/**
	 * Makes sure the soft input mode switch in onActivityMsgProc case 5 happens at most once for
	 * this fragment.
	 */
	public boolean softInputModeSet = false;
    //
    public TextContentPanel contentPanel = null;
    public WordMemoManager mMemoManager = null;
    public WordTraceManager mTraceManager = null;

    /**
     * Fetched from the engine on the first OnHeaderFooterOption call and then edited in place
     * until OnHeaderFooterOptionApply sends it back. Nothing here resets it to null, so later
     * edits build on the same object.
     */
    public EV.HEADER_FOOTER_OPTION headerFooterOption = null;
    
    /** page view drawing flag */
    public boolean pageViewDrawing = false;

    /**
     * Kept after the dialog is shown so enableReflowItem can still enable the REFLOW_TEXT item if
     * a full load finishes while the dialog is open.
     */
    public ViewSettEventDlg viewSettDlg = null;
    //////////////////////////////////////////////////////////////////////////////////////////
	// Life Cycle
	//////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreateExtension() {
        // The cast needs mDocFunction to already hold the PhDocEditFunction that onCreateBase
        // creates, so the base class must call onCreateBase before this.
        mActionBar = new PhEditActionBar(this, mDocInfo.getOpenPath());
        mPanelEditMain = ((PhDocEditFunction)mDocFunction).getPanelMain();
    }

    @Override
    public void onCreateBase() {
        // mSurfaceView and mView refer to the same EvBaseView from the layout; later code uses
        // either one.
        mSurfaceView = (EvBaseView) findViewById(R.id.EvBaseView);
        mView = (EvBaseView) mSurfaceView;

        onCreateBaseExt();

        // Each helper is given this fragment. They are created after onCreateBaseExt, so that hook
        // cannot use them.
        mDocFunction = new PhDocEditFunction(this);
        mGestureCtrl = new PhGestureEditCtrl(this);
        mPrintHelper = new PrintHelper(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root must be an OfficeRootFrameLayout; anything else aborts view creation
        // with IllegalArgumentException.
        View root = FragmentInflatorFactory.inflatorFor(inflater, this).inflate(R.layout.main_viewer, container, false);
        if (!(root instanceof OfficeRootFrameLayout)) {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }

        OfficeRootFrameLayout officeRoot = ((OfficeRootFrameLayout) root);
        // The root layout passes its touch dispatch to this fragment, so gestures reach the editor
        // before any child view gets them.
        officeRoot.setOnDispatchTouchEvent(this);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // If base initialization fails the fragment finishes and returns early. The ruler, content
        // panel and both managers then stay null, which is why later code null-checks them.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (DocumentFragment.InitException e) {
            finish();
            return;
        }
        // ruler
        ruler = (RulerView)findViewById(R.id.ruler_view);
        // The ruler is bound to the engine screen view so it can draw from engine data later.
        ruler.Init(getActivity(), getScreenView());

        // content panel
        contentPanel = (TextContentPanel)findViewById(R.id.text_content_view);

        // Both managers exist only from this point. Before it, hideMemo, hideTrace and
        // dismissOverlays simply return false.
        mMemoManager = new WordMemoManager(this);
        mTraceManager = new WordTraceManager(this);

        if (null != mMainLinearLayout) {
            mMainLinearLayout.setMemoView(getActivity(), contentPanel);
        	// Low-density screens get the smaller memo panel layout.
        	if (Utils.isBelowHdpiDensity(this)) {
        		mMainLinearLayout.setSmallPanel();
        	}
        }

        // Gives the memo manager the starting orientation, which onConfigurationChanged later
        // keeps current.
        mMemoManager.onConfigurationChanged(this.getResources().getConfiguration().orientation);
        mView.requestFocus();
        mView.requestFocusFromTouch();
        
    	// Open type 1 counts as fully loaded at once. showViewSettDlg uses mIsTotalLoadComplete to
    	// decide whether the reflow option is enabled.
    	if(((PhDocEditInfo)mDocInfo).getOpenType() == 1)
    	{
        	mIsTotalLoadComplete = true;
    	}        
    }

    @Override
    public void onDestroy() {
        // Releases the panel, ruler and popup and nulls each one so late callbacks skip them. TTS
        // is stopped but ttsManager is kept. super.onDestroy runs last.
        if (contentPanel != null) {
            contentPanel.finallizeView();
            contentPanel = null;
        }
        if (ruler != null) {
            ruler.RulerViewFinalize();
            ruler = null;
        }
        if (this.notificationPopup != null) {
            this.notificationPopup.dismiss();
            this.notificationPopup = null;
        }
        if (ttsManager != null) {
            ttsManager.exitTTS();
        }

        super.onDestroy();
    }

    @Override
    public void onOrientationChanged( int orientation ) {
        // In ruler mode, portrait always shows the ruler. Landscape hides it only while the edit
        // panel is open. Under no-margin view it stays hidden, as toggleRuler keeps it.
        if (ruler != null && ruler.isRulerMode() && !noMarginView) {
            if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                ruler.show();
            } else if(mPanelEditMain.isShown()) {
                ruler.hide();
            } else {
                ruler.show();
            }
        }

        // The ruler is adjusted before the base class handles the orientation change.
        super.onOrientationChanged(orientation);
    }

    @Override
    public void setEngineListener() {
        // Registers this fragment and mDocFunction with the engine; setEngineClearListener below
        // passes nulls in the same slots to unregister.
        EvInterface.getInterface().ISetWordListener(this, this, mDocFunction);
    }

    @Override
    public void setEngineClearListener() {
        EvInterface.getInterface().ISetWordListener(null, null, null);
    }
    //////////////////////////////////////////////////////////////////////////////////////////
	// Implement Function
	//////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onDrawBitmap(int bitmap, int left, int top, int bottom, int[] partAllBuffer) {
        // Records the first-draw time once, on a code 2 bitmap while the FPS tracker still marks
        // the first draw.
        if ( (bitmap == 2) && (mSurfaceView.getFPS().m_bIsFirstOnDraw == true) ) {
            mSurfaceView.getFPS().setFirstOnDrawTime( System.currentTimeMillis() );
        }

        // The ruler reloads engine data only on draws that start at left 0 and only while it is
        // visible.
        if( left == 0 && ruler != null && ruler.isShown())
            ruler.updateFromEngine();

        if (bitmap == 26) {
            pageViewDrawing = true;
        } else {
            pageViewDrawing = false;
        }

        super.onDrawBitmap(bitmap, left, top, bottom, partAllBuffer);


        // The edit status is read after the base draw. Bits 0x1, 0x2 or 0x10 refresh undo/redo,
        // and bits 0x4000000 or 0x8000000 refresh the whole action bar. Both can fire on one draw:
        // status 0x4000002 sends both commands.
        long status = EditAPI.getInstance().getEditStauts();

        if (((status & 2L) == 2L)
        ||  ((status & 1L) == 1L)
        ||  ((status & 0x10L) != 0L)) {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO);
        }

        if (((status & 0x4000000L) == 0x4000000L)
        ||  ((status & 0x8000000L) == 0x8000000L)) {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
        }
    }

    @Override
    public void onDrawBlockBitmap(int bitmap) {
        // Shows the quick scroll bar at surface height for block codes 27 or 61, but only when the
        // last full draw was code 26 and the action bar is showing.
        if ((bitmap == 27 || bitmap == 61) && pageViewDrawing) {
            if (mActionBar.isShowing()) {
                mQuickScrollView.show(mSurfaceView.getHeight());
            }
        }

        super.onDrawBlockBitmap(bitmap);
    }

    @Override
    public Bitmap onGetRulerBarBitmap( int width, int height ) {
        // Returns null when there is no ruler, so the engine gets no ruler bitmap.
        if( ruler != null )
            return ruler.OnGetRulerbarBitmap( width, height );

        return null;
    }

    @Override
    public String onGetResId(int defresId) {
        // Maps engine string codes to localized text. For example, 521 gives the page break label;
        // codes not listed here go to the superclass.
        String resId;

        switch (defresId) {
            case 350:
                resId = getResources().getString(R.string.dm_chart_layout_title);
                break;
            case 351:
                resId = getResources().getString(R.string.dm_chart_layout_axis_title);
                break;
            case 352:
                resId = getResources().getString(R.string.string_chart_data_ver_column);
                break;
            case 353:
                resId = getResources().getString(R.string.dm_etc);
                break;
            case 4:
                resId = getResources().getString(R.string.dm_text_input);
                break;

            case 521:
                resId = getResources().getString(R.string.str_word_pagebreak);
                break;
            case 522:
                resId = getResources().getString(R.string.str_word_columbreak);
                break;
            case 523:
                resId = getResources().getString(R.string.str_word_sectionbreak_nextpage);
                break;
            case 524:
                resId = getResources().getString(R.string.str_word_sectionbreak_continuous);
                break;
            case 525:
                resId = getResources().getString(R.string.str_word_sectionbreak_evenpage);
                break;
            case 526:
                resId = getResources().getString(R.string.str_word_sectionbreak_oddpage);
                break;
            case 527:
                resId = getResources().getString(R.string.str_word_end_of_section);
                break;

            default:
                resId = super.onGetResId(defresId);
                break;
        }

        return resId;
    }

    /**
     * Delegates to the edit function; the cast assumes mDocFunction is a PhDocEditFunction.
     */
    public boolean hasClipboardData() {
        return ((PhDocEditFunction)mDocFunction).hasClipboardData();
    }

    @Override
    public void onClickActionBarMenu( boolean bIsForceAction ) {
        // Runs the base handling first, then closes overlays; only a forced action also hides an
        // open edit panel.
        super.onClickActionBarMenu(bIsForceAction);

        // word dedicated
        dismissOverlays();
        hideMemo();
        if(bIsForceAction && ((PhDocEditFunction)mDocFunction).getPanelMain().isShown())
            ((PhDocEditFunction)mDocFunction).getPanelMain().hidePanel();

        // Leaving crop mode resets both the fragment's action mode and the engine crop mode with
        // (0, 1), the same pair used in onChangeEditMode.
        if (getActionMode() == PhBaseDefine.PhActionMode.CROP) {
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            ImageAPI.getInstance().setImgCropMode(0, 1);
        }
    }

    @Override
    public void onActionBarEvent( int result ) {
        switch( result ) {
        case 6:
            mEvInterface.ISetViewMode(1);
            break;
        case 7:
            if (Utils.isUsingTalkBackService(getApplicationContext())) {
                return;
            }
            startTts(false);
            break;
        case 8:
            openMemoSettings();
            break;
        case 9:
            openPageLayout();
            break;
        case 16:
            if (CMModelDefine.CustomDialogFlags.USE_HYPERLINK()) {
                OnInsertHyperlinkActivity();
            }
            break;
        case 18:
        case 19:
        	mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIONBAR_EVENT, result, false);
            break;
        case 53:
            openBookmark();
            break;
        case 66:
            if (ttsManager != null) {
                ttsManager.endTextToSpeech();
            }
            break;
        case 98:
            toggleRuler();
            break;
        case 121:
            // memo, no margin view, reflow text, spell check, ruler
            showViewSettDlg();
            break;
        case 132:
            if(getActionMode() == PhBaseDefine.PhActionMode.CROP) {
                ImageAPI.getInstance().setImgCropMode(0, 1);
            }
            mInputProc.setDisableTextInput(true);
            break;
        case 133:
            showLayoutDlg();
            break;
        case 292:
            mInputProc.setDisableTextInput(false);
            break;
        case 320:
            enableTrace();
            break;
        case 321:
            disableTrace();
            break;
        case 322:
            openTraceSettings();
            break;
        case 329:
            mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIONBAR_EVENT, result);
            break;
        case 352:
            showPageBreakDlg();
            break;
        default:
            super.onActionBarEvent(result);
            break;
        }
    }

	/**
	 * Uses dialog id 70; eventHandler handles that id only through the PAGE_DIVDING step at its
	 * end.
	 */
	public final void showPageBreakDlg() {
		DlgFactory.getInstance().createPageBreakDlg(this, 70).setEventHandler(eventHandler).show();
	}

    @Override
    public void onInlineMenuEvent(int result) {
        switch( result ) {
        case 24:
            // Code 24 carries the current object control type, a fixed 1 and the document
            // extension type; codes 4 and 33 are forwarded with no extra data.
            mDocFunction.onCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, 24, getScreenView().GetObjCtrlType(), 1, mDocInfo.getDocExtType());
            break;
        case 4:
        case 33:
            mDocFunction.onCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, result);
            break;
        case 95:
            showTraceManager();
            break;

        default:
        	super.onInlineMenuEvent(result);
            break;
        }
    }

    // handles the results of the view settings, layout and page break dialogs
    public Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // view setting dialog
            case 47:
                Bundle data = msg.getData();

                // Any missing key gives null, and that setting is left unchanged. A setting is
                // toggled only when the dialog value differs from the current state.
                Boolean memoFlag = (Boolean)data.get("MEMO");
                Boolean rulerFlag = (Boolean)data.get("RULER");
                Boolean spellCheckFlag = (Boolean)data.get("SPELL_CHECK");
                Boolean noMarginViewFlag = (Boolean)data.get("NO_MARGIN_VIEW");
                Boolean reflowFlag = (Boolean)data.get("REFLOW_TEXT");

                // memo
                if (memoFlag != null && MemoAPI.getInstance().isShowMemo() != memoFlag) {
                    // Event 8 goes through onActionBarEvent, which calls openMemoSettings.
                    onActionBarEvent(8);
                }
                // no margin view
                if (noMarginViewFlag != null && noMarginView != noMarginViewFlag) {
                    // No-margin view and reflow are kept exclusive. If both are requested while
                    // both are off, this block turns no-margin on, then the reflow block sees
                    // noMarginView true, turns it off again and sends DOC_REFLOW, so reflow wins.
                    if (noMarginViewFlag == true && isReflowText() == true) {
                        mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_REFLOW);
                    }
                    toggleNoMarginView();
                }
                // reflow text
                if (reflowFlag != null && isReflowText() != reflowFlag) {
                    if (reflowFlag == true && noMarginView == true) {
                        toggleNoMarginView();
                    }
                    mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_REFLOW);
                }
                // spell check
                if (spellCheckFlag != null && mbSpellCheck != spellCheckFlag) {
                    // Called only when the dialog's choice differs from mbSpellCheck.
                    onSpellCheck();
                }
                // ruler
                if (rulerFlag != null && ruler.isShown() != rulerFlag) {
                    // Compares against the current visibility, not the ruler mode, and toggles
                    // through event 98, which runs toggleRuler.
                    onActionBarEvent(98);
                }

                // save the ruler setting when not in view mode
                if (isViewMode() == false && rulerFlag != null) {
                    // The same preferences file named by viewModePrefsKey; onSyncEngineBitmap and
                    // onChangeEditMode read this RULER flag back. Nothing is saved in view mode,
                    // so view-mode changes do not replace the stored edit preference.
                    SharedPreferences prefs = HwpEditorFragment.this.getSharedPreferences("WORD_VIEW_MODE",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("RULER", rulerFlag);
                    editor.apply();
                }
                // Returning here skips the page break step, which only the layout and page break
                // dialogs use.
                return;
            // layout dialog
            case 49:
            	// arg1 selects the layout dialog item. 0 sends page break event 8, 2 opens the
            	// hyperlink dialog, 3 opens bookmarks, and 4 and 5 set reference note states 0 and
            	// 3, which onRefNote answers by showing the keyboard.
            	switch( msg.arg1 ) {
                case 0:
                    PageLayoutAPI.getInstance().setPageBreakEvent(8);
                    break;
                case 2:
                    if (CMModelDefine.CustomDialogFlags.USE_HYPERLINK()) {
                        onActionBarEvent(16);
                    }
                    break;
                case 3:
                    openBookmark();
                	break;
                case 4:
                    setRefNote(0);
                    getScreenView().getIMEProc().updateCaretPos();
                    break;
                case 5:
                    setRefNote(3);
                    getScreenView().getIMEProc().updateCaretPos();
                    break;
                }
            	break;
            // page break dialog
            case 70:
                break;
            default:
                return;
            }

            // page break, section break
            int nPageDivided = msg.getData().getInt("PAGE_DIVDING", 0);
            if (nPageDivided != 0) {
                PageLayoutAPI.getInstance().setPageBreakEvent(nPageDivided);
            }
        }
    };

	@Override
	public MainInlineMenu getInlineMenu() {
		// Created once on first use and reused for the fragment's lifetime.
		if (mEditorInlineMenu == null) {
			mEditorInlineMenu = new HwpEditorMainInlineMenu(this, mView);
		}
		return mEditorInlineMenu;
	}

    /**
     * Opens the dialog with the current states so eventHandler can compare the returned flags with
     * them. The reflow option stays disabled until the total load completes. noMarginView is
     * re-read from the engine first so the dialog and the handler match the engine.
     */
    private void showViewSettDlg() {
        viewSettDlg = DlgFactory.getInstance().createViewSettDlg(this, 47);
        viewSettDlg.setDefaultChecked("MEMO", MemoAPI.getInstance().isShowMemo());
        viewSettDlg.setDefaultEnable("REFLOW_TEXT", mIsTotalLoadComplete);

        noMarginView = mEvInterface.IGetViewOption() == 4;
        viewSettDlg.setDefaultChecked("NO_MARGIN_VIEW", noMarginView);
        viewSettDlg.setDefaultChecked("REFLOW_TEXT", isReflowText());

        viewSettDlg.setDefaultChecked("SPELL_CHECK", mbSpellCheck);
        viewSettDlg.setDefaultChecked("RULER", ruler.isShown());
        viewSettDlg.setEventHandler(eventHandler);
        viewSettDlg.show();
    }

    /**
     * INoMarginView takes no argument and flips the engine's state, so the local flag and the
     * engine must start in step. The ruler is moved only in ruler mode, and its mode is kept, so
     * leaving no-margin view brings it back.
     */
    private void toggleNoMarginView() {
        noMarginView = !noMarginView;

        if(ruler != null && ruler.isRulerMode()) {
            if(noMarginView)
                ruler.hide();
            else
                ruler.show();
        }

        EvInterface.getInterface().INoMarginView();
    }

    @Override
    public void onSyncEngineBitmap() {
        // Base sync runs first. Open type 1 then switches the engine to view mode 1, thumbnails
        // are requested, and the navigation screen is shown unless the document is original-keep
        // or password-protected.
        super.onSyncEngineBitmap();

        // mode change for editing bitmap
        if(((PhDocEditInfo)mDocInfo).getOpenType() == 1)
            EvInterface.getInterface().ISetViewMode( 1 );

        mDocFunction.onCommand(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);
        if( !((PhDocEditInfo)mDocInfo).isOriginalKeep() && !mDocInfo.isPassword())
        	mActionBar.onCommand(ActionBarDefine.ActionBarCmd.NAVI_SCREEN);
        // Both runnables go to the same handler and run in the order posted, so the first-screen
        // action bar change happens before the ruler is restored.
        mDocHandler.post(new Runnable() {
            @Override
            public void run() {
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_SCREEN_FIRST);
            }
        });

        final SharedPreferences prefs = this.getSharedPreferences(viewModePrefsKey,
                Context.MODE_PRIVATE);
        final boolean rulerOn = prefs.getBoolean("RULER",
                false);

        // restore the saved ruler
        mDocHandler.post(new Runnable() {
            @Override
            public void run() {
                // The saved flag is applied only in edit mode. It uses event 98, the same toggle
                // the dialog uses.
                if (rulerOn == true && isViewMode() == false) {
                    onActionBarEvent(98);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        // The action bar follows orientation only while the memo panel is visible: it is shown in
        // portrait and hidden in landscape.
        if (getMainActionBar() != null) {
            boolean newOption = (orientation == Configuration.ORIENTATION_PORTRAIT);
            // memo pane visible state.
            if (contentPanel != null && contentPanel.isShown() == true) {
                if (newOption == true) {
                    // show the action bar in portrait mode.
                    getMainActionBar().show();
                } else {
                    // hide the action bar in landscape mode.
                    getMainActionBar().hide(false);
                }
            }
        }
        // The memo manager is updated before the base class handles the new configuration.
        mMemoManager.onConfigurationChanged(getResources().getConfiguration().orientation);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCoreNotify2(int workType, int updateMode) {
        // Both work types refresh the memo with the index in updateMode; type 12 also opens the
        // memo popup as memo type 0.
        switch (workType) {
        case 1:
            // updateMode : comment index
            mMemoManager.updateSimpleMemo(updateMode);
            break;
        case 12:
            // updateMode : comment index
            mMemoManager.updateSimpleMemo(updateMode);
            // to show the memo view.
            showMemoPopup(0);
            break;
        default:
            break;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // Action Bar Event Handler
    //////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean onChangeEditMode( boolean bIsChagedEditMode ) {
        // Refuses the switch (returns false) when entering edit on a password document, for any
        // original-keep document, and while the edit panel is open. Leaving edit mode restores the
        // saved ruler. Entering edit hides the ruler and clears its mode, so orientation handling
        // does not bring it back.
        if( mDocInfo.isPassword() && bIsChagedEditMode == true )
            return false;
        if(((PhDocEditInfo)mDocInfo).isOriginalKeep() )
            return false;
        if (null != mPanelEditMain && mPanelEditMain.isShown()) {
            return false;
        }

        // restore the saved ruler setting when leaving edit mode
        if( bIsChagedEditMode == false ) {
            final SharedPreferences prefs = this.getSharedPreferences(viewModePrefsKey,
                    Context.MODE_PRIVATE);
            final boolean rulerOn = prefs.getBoolean("RULER",
                    false);
            mDocHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rulerOn == true && isViewMode() == false) {
                        onActionBarEvent(98);
                    }
                }
            });
        } else {
            if(ruler.isRulerMode()){
                ruler.hide();
                ruler.setRulerMode(false);
            }
        }

        // Every accepted mode change also ends crop mode and closes memo or trace overlays before
        // reporting success.
        if (getActionMode() == PhBaseDefine.PhActionMode.CROP) {
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            ImageAPI.getInstance().setImgCropMode(0, 1);
        }

        dismissOverlays();

        return true;
    }

    @Override
    public void onClickActionBarUndoRedo() {
        // After base undo/redo, overlays and an open edit panel are closed so they do not show
        // stale content.
        super.onClickActionBarUndoRedo();

        dismissOverlays();
        if( ((PhDocEditFunction)mDocFunction).getPanelMain().isShown()) {
            ((PhDocEditFunction)mDocFunction).getPanelMain().hidePanel();
        }
    }

    /**
     * The listener lets the TTS manager read the action mode, return focus to the document, focus
     * the action bar, and reset the bar and action mode when speech ends. Speaking a selection
     * uses bar code 343 and the selected-text title; whole-document reading uses code 7.
     */
    public final void startTts(boolean isSpeakSelectedString) {
        if (ttsManager == null) {
            ttsManager = new WordTTSManager(getApplicationContext(), findViewById(R.id.tts_bar), new WordTTSManager.OnTTSListener() {
                @Override
                public PhBaseDefine.PhActionMode onGetMode() {
                    return getActionMode();
                }

                @Override
                public void onHideTTSToolbar() {
                    getScreenView().requestFocus();
                    getScreenView().requestFocusFromTouch();
                }

                @Override
                public void onActionBarFocus() {
                    getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                }

                @Override
                public void onEndTextToSpeech() {
                    mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 66);
                    mView.setActionModeDeprecated(PhBaseDefine.PhActionMode.NORMAL);
                }
            });
        }

        ttsManager.initTextToSpeech(isSpeakSelectedString);
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE,
                isSpeakSelectedString == true ? R.string.te_tts_title_selected : R.string.dm_tts_speech);

        // An open child of the action bar is closed before the bar switches to TTS mode.
        if (mActionBar.isChildShowing())
            mActionBar.hideChild();

        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, isSpeakSelectedString == true ?
                343 : 7);
        mView.setActionModeDeprecated(PhBaseDefine.PhActionMode.TTS);
    }

    @Override
	public void onBackPressed() {
		if (getActionMode() == PhBaseDefine.PhActionMode.TTS && ttsManager != null) {
            ttsManager.endTextToSpeech();
        } else if (getScreenView() != null
                && getScreenView().getGestureProc() != null
                && getScreenView().getGestureProc().getPopupMenuWindow().isShowing()) {
			getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
		} else if (!dismissOverlays()) {
			super.onBackPressed();
		}
	}

    /**
     * Codes 288 to 291 set four separate flags. Any other code still fetches the option object but
     * changes nothing.
     */
    public void OnHeaderFooterOption(int nType, boolean bFlagON) {
        if (headerFooterOption == null) {
            headerFooterOption = mEvInterface.IGetHeaderFooterOption(0);
        }
        switch (nType) {
            case 288:
                headerFooterOption.bOptionDifferentFirstPage   = bFlagON;
                break;
            case 289:
                headerFooterOption.bOptionDifferentOddEvenPage = bFlagON;
                break;
            case 290:
                headerFooterOption.bHeaderLinkedToPreviousSection = bFlagON;
                break;
            case 291:
                headerFooterOption.bFooterLinkedToPreviousSection = bFlagON;
                break;
        }
    }

    public void OnHeaderFooterOptionApply() {
        // Does nothing if OnHeaderFooterOption was never called, because no option object exists
        // to send.
        if (headerFooterOption == null) {
            return;
        }
        mEvInterface.ISetHeaderFooterOption(headerFooterOption);
    }

    public final void showLayoutDlg() {
        // The layout dialog gets one flag per item index, 0 to 5. Item 1 is always false; the rest
        // come from isHideAbleBtn.
        ArrayList<Boolean> chkArray = new ArrayList<>(6);
        chkArray.add(0, isHideAbleBtn(0));
        chkArray.add(1, false);
        chkArray.add(2, isHideAbleBtn(2));
        chkArray.add(3, isHideAbleBtn(3));
        chkArray.add(4, isHideAbleBtn(4));
        chkArray.add(5, isHideAbleBtn(5));
        DlgFactory.getInstance().createLayoutDlg(this, 49, chkArray).setEventHandler(eventHandler).show();
    }

    private boolean isHideAbleBtn(int nIndex) {
        // The caret mode is read once and shared by all branches. Modes 1 and 2 are the cursor and
        // text-selection cases that the comments in this code describe.
        int nCaretMode = mEvInterface.IGetCaretInfo_Editor().bCaret;
        switch (nIndex) {
            case 0:
            case 4:
            case 5:
                // needs the edit status flag and a cursor or text selection caret
                return (mEvInterface.IGetEditStauts_Editor() & 0x10000000L) != 0L
                        && (nCaretMode == 1 || nCaretMode == 2);
            case 2:
                return nCaretMode != 0
                        && CMModelDefine.CustomDialogFlags.USE_HYPERLINK() && !B2BConfig.USE_DisableHyperLinkMenu();
            case 3:
                // && binds tighter than ||, so this is true when any bookmark exists, or when the
                // caret mode is 1 or 2 and the caret lies inside the view.
                return mEvInterface.IGetBookmarkCount_Editor() != 0
                        || (nCaretMode == 1 || nCaretMode == 2) && isCaretInView();
            default:
                return false;
        }
    }

    public final void openPageLayout() {
		// Result code 33 is not routed by onActivityResult here, so only the superclass sees that
		// result.
		int openType = ((PhDocEditInfo)mDocInfo).getOpenType();
		
        Intent layout = new Intent(getActivity(), PageLayoutActivity.class);
        layout.putExtra("INTCMD", openType);
        layout.putExtra("key_filename", ((PhDocEditInfo)mDocInfo).getDocType());
        startActivityForResult(layout, 33);
        
    }

    public final void openBookmark() {
        // The caret state is checked only when the engine interface exists and the document is in
        // edit mode; otherwise the activity receives false.
        boolean caretPos = false;
        if (mEvInterface != null && isViewMode() == false) {
            caretPos = isCaretInView();
        }
		int openType = ((PhDocEditInfo)mDocInfo).getOpenType();
		
        Intent bookmark = new Intent(getActivity(), BookmarkActivity.class);
        bookmark.putExtra("bookmarkState", caretPos);
        bookmark.putExtra("INTCMD", openType);

        startActivityForResult( bookmark, 8 );
    }

    /**
     * Missing extras default to 0. Reflow is switched off before the template is applied. When the
     * caret is a cursor or selection in edit mode, the keyboard is reopened after 100 ms if the
     * view still exists.
     */
    public final void onHeaderFooterResult( Intent headFootBody ) {
        int nType = headFootBody.getIntExtra("HF_TYPE", 0);
        int nAction = headFootBody.getIntExtra("HF_ACTION", 0);
        int templateNum = headFootBody.getIntExtra("HF_TEMPLATE_NUM", 0);
        if ( mDocFunction.isReflowText() == true) {
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_REFLOW);
        }
        EvInterface.getInterface().ISetHeaderFooterTemplate( nType, nAction, templateNum );
        int curCaretInfo = (int)mEvInterface.IGetCaretInfo_Editor().bCaret;
        if ((curCaretInfo == 1 || curCaretInfo == 2)
                && isViewMode() == false) {
            mDocHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mView != null) {
                        EvUtil.showIme(mView);
                    }
                }
            }, 100);
        }
    }

    public final void onBookmarkResult( Intent bookmark ) {
    	// Only mode 1 is sent to the engine; a missing mode defaults to -1 and is ignored.
    	int editMode = bookmark.getIntExtra("BOOKMARKMODE", -1);
    	String bookmarkName = bookmark.getStringExtra("BOOKMAKRNAME");
    	if(editMode == 1) {
    		mEvInterface.IBookmarkEditor(editMode, bookmarkName );
    	}
    }

    public final void onTraceResult( Intent trace ) {
    	// REVIEW_MODE is an ordinal into TRACE_MODE.values(). The view mode is set only when it
    	// differs: current ordinal 2 with extra 2 makes no call. The memo and insert/delete
    	// visibility is applied every time.
    	int newTrobMode = trace.getIntExtra("REVIEW_MODE", 0);
    	if(TraceAPI.getInstance().getTraceMode().ordinal() != newTrobMode) {
			TraceAPI.getInstance().setViewMode(TraceAPI.TRACE_MODE.values()[newTrobMode]);
    	}
    	boolean isShowMemo = trace.getBooleanExtra("MEMO_SHOW", false);
    	boolean isShowInsertAndDelete = trace.getBooleanExtra("INSERT_AND_DELETE", false);
    	TraceAPI.getInstance().setViewType(isShowMemo, isShowInsertAndDelete);
    }

    public final void setRefNote(int state) {
        // The second argument is always -1 from this fragment.
        mEvInterface.ISetRefNote(state, -1);
    }

    @Override
    public void onTextToSpeechString(String text) {
        if (ttsManager != null) {
            ttsManager.speakTextToSpeech(text);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees every result, including cancelled ones. Non-OK results stop here.
        // Codes 39, 8 and 64 are handled locally, the listed codes go to mDocFunction, and any
        // other code gets no further handling.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 39:
                this.onHeaderFooterResult(data);
                break;
            case 8:
                this.onBookmarkResult(data);
                break;
            case 64:
                this.onTraceResult(data);
                break;
            case 5:
            case 17:
            case 18:
            case 21:
            case 23:
            case 26:
            case 63:
            case 67:
                mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
                break;
        }
    }

    /**
     * ActivityMessage Event Receiver Interface
     *
     */
    @Override
    public void onActivityEvent(PhBaseDefine.ActivityMsg msg, int lParam, int wParam, int result, int pageCount, Object... obj) {
        // Mostly relays edit panel events to mDocFunction as commands with lParam or wParam. The
        // cursor is redrawn only when the surface has focus. Load completion applies the document
        // author.
        switch( msg ) {
            case eOnTemplateDocument: {
                break;
            }
            case eOnHideEditPanel: {
                mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE, lParam);
                break;
            }
            case eOnHideComponentEditPanel: {
                mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_COMPONENT, lParam);
                break;
            }
            case eOnShowEditPanel: {
                mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SHOW, lParam);
                break;
            }
            case eOnLocaleChangedEditPanel: {
                mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_ONOCALECHANGED);
                break;
            }
            case eOnSetFontStyleEditPanel: {
                mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSTYLE, lParam, wParam);
                break;
            }
            case eOnSetFontSizeEditPanel: {
                mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSIZE, lParam);
                break;
            }
            case eOnSetPAlignEditPanel: {
                mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETPALIGN, lParam);
                break;
            }
            case eOnHidePPTCheckEditPanel: {
                mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_PPT_CHECK);
                break;
            }
            case eOnNeedToCursorDraw:
                if (this.mSurfaceView.isFocused()) {
                    this.mSurfaceView.drawAllContents();
                }
                break;
            // Hide and restore act only in ruler mode, so a ruler the user turned off stays off.
            // Restore leaves it hidden under no-margin view.
            case ON_HIDE_RULER: {
                if (ruler.isRulerMode()) {
                    ruler.hide();
                }
                break;
            }
            case ON_SHOW_RULER_RESTORE: {
                if (ruler.isRulerMode() && !noMarginView) {
                    ruler.show();
                }
                break;
            }
            case ON_LOAD_COMPLETE:
                applyDocAuthor(lParam);
                break;
            default: {
                super.onActivityEvent(msg, lParam, wParam, result, pageCount, obj);
            }
        }
    }

    public final void enableReflowItem() {
        // Safe to call before any dialog was opened, since the item is enabled only when a dialog
        // exists.
        if(viewSettDlg != null)
            viewSettDlg.setEnableItem("REFLOW_TEXT");
    }

	@Override
	public void onTotalLoadComplete() {
		// After the base handling the reflow option is enabled. A notification popup opens only
		// when the engine's bookmark page is above zero. Its top offset is status bar plus action
		// bar plus a margin dimension: for 24, 56 and 8 pixels it sits 88 pixels down.
		super.onTotalLoadComplete();

        enableReflowItem();

        mLastOpenPageNuminfo = EvInterface.getInterface().IBookmarkInfo().nPage;
        if ( mLastOpenPageNuminfo <= 0 )
            return;

        String filename = getIntent().getStringExtra("key_filename");
        int topMargin = Utils.getStatusBarHeight(getWindow()) + mActionBar.getHeight()
                        + getResources().getDimensionPixelSize(R.dimen.common_notification_top_margin);
        notificationPopup = new CommonNotificationPopupWindow(getActivity(),
                filename,
                topMargin,
                getDocInfo().getDocType());
        notificationPopup.show();
    }

    /**
     * When configured, the SDK's author name first replaces the stored one. The stored author is
     * then sent to the engine either way, and the load timing trace ends.
     */
    private void applyDocAuthor(int pageNum) {
        // if configured, take the document author from the SDK user config.
        if (B2BConfig.USE_ChangeDocAuthor()) {
            String userName = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strDocAuthor;
            UserName.setDocAuthor(getActivity(), userName);
        }
        EvInterface.getInterface().ISetDocAuthor(UserName.getDocAuthor(getActivity()));

        CMLog.endTimeTrace("onLoadComplete", mStartTime);
    }

    @Override
    public int onActivityMsgProc(int wType, int wParam, int lParam, int result, int pageCount, Object obj) {
        switch(wType) {
            case 5:
                // a new document: switch the soft input mode once when the visible frame is not the full display
                if (((PhDocEditInfo)mDocInfo).getOpenType() == 1 && !softInputModeSet) {
                    // Compares the visible window frame's bottom with the display height. For open
                    // type 1 documents, the first time they differ the soft input mode is switched
                    // and softInputModeSet blocks any later switch.
                    Rect rect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    Point point = new Point();
                    ((WindowManager) getSystemService("window")).getDefaultDisplay().getSize(point);
                    if (rect.bottom != point.y) {
                        softInputModeSet = true;
                        getWindow().setSoftInputMode(531);
                    }
                }
                // While reading aloud without reflow, the engine is returned to view mode 1.
                if (getActionMode() == PhBaseDefine.PhActionMode.TTS && !isReflowText()) {
                    EvInterface.getInterface().ISetViewMode(1);
                }
                super.onActivityMsgProc(wType, wParam, lParam, result, pageCount, obj);
                break;
            case 9:
                // Closes the edit panel and gesture popup, and marks the keyboard-to-panel switch,
                // only once the action bar exists.
                if (mActionBar != null) {
                    mPanelEditMain.hidePanel();
                    getScreenView().setChangekeyboradtoPanel(true);
                    if (getScreenView().getGestureProc().getPopupMenuWindow().isShowing()) {
                        getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
                    }
                }
                super.onActivityMsgProc(wType, wParam, lParam, result, pageCount, obj);
                break;
            case 12:
                if (getActionMode() == PhBaseDefine.PhActionMode.TTS) {
                    if( isReflowText() )
                    {
                        // In TTS with reflow, speech ends when the two comparisons disagree. For
                        // example, wParam 3 and lParam 2 give true while result 1 and pageCount 4
                        // give false, so TTS ends.
                        if( (wParam > lParam) != (result > pageCount) ) {
                            if(ttsManager != null )
                            {
                                ttsManager.endTextToSpeech();
                            }
                        }
                    }
                }
                super.onActivityMsgProc(wType, wParam, lParam, result, pageCount, obj);
                break;
            case 15:
                // obj carries the memo type as an Integer and is unboxed here.
                showMemoPopup((Integer) obj);
                break;
            case 41:
                if (wParam == 0) {
                    super.onActivityMsgProc(wType, wParam, lParam, result, pageCount, obj);
                }
                break;
            case 42:
            {
                // Reading a selection: the keyboard is hidden in edit mode and an open memo is
                // closed. TTS starts for the selection unless TalkBack is on.
                if (!isViewMode()) {
                    getScreenView().onShowIme(false);
                }
                if (this.mMemoManager != null && this.mMemoManager.isShown()) {
                    dismissOverlays();
                }
                // tts mode
                if (!Utils.isUsingTalkBackService(getApplicationContext())) {
                    startTts(true);
                }
            }
            break;
            case 49:
                // Only outside landscape: pen modes always re-layout and drop focus, and other
                // modes do so only when not in FIND and once the action bar exists.
                if(this.getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
                    if (getActionMode() != PhBaseDefine.PhActionMode.PEN_DRAW
                        && getActionMode() != PhBaseDefine.PhActionMode.PEN_HIGHLIGHT
                        && getActionMode() != PhBaseDefine.PhActionMode.PEN_RULER) {
                        if (getActionMode() != PhBaseDefine.PhActionMode.FIND && mActionBar != null) {
                            mView.requestLayout();
                            mView.clearFocus();
                        }
                    } else {
                        mView.requestLayout();
                        mView.clearFocus();
                    }
                }
                break;
            case 54:
                hideMemo();
                break;
            default:
            	return super.onActivityMsgProc(wType, wParam, lParam, result, pageCount, obj);
        }
        return 1;
    }

    @Override
    public void onSpellCheck(String word, int left, int top, int right, int bottom, int index, int page, int nTotalPage, int nFocusBuffer) {
        // Words are passed to the spell check manager only while spell check is on, with the
        // activity refreshed each time.
        if ( mbSpellCheck == true ) {
            mSpellCheckMgr = SpellCheckManager.getInstance();
            mSpellCheckMgr.setActivity(getActivity());
            mSpellCheckMgr.setWord( word, left, top, right, bottom, index, page, nTotalPage, 0 );
        }
    }

    @Override
    public boolean shouldQuickScrollShow() {
        // The quick scroll bar stays hidden while the memo view is open.
        if (this.mMemoManager != null && this.mMemoManager.isShown()) {
            return false;
        }

        return super.shouldQuickScrollShow();
    }

    @Override
    public void onLocaleChanged(int locale) {
        // Only managers that are currently visible reload their text for the new locale.
        super.onLocaleChanged(locale);
        // word Memo, Track win update
        if (this.mMemoManager != null && this.mMemoManager.isShown()) {
            this.mMemoManager.onLocaleChanged();
        }

        if (this.mTraceManager != null && this.mTraceManager.isShown()) {
            this.mTraceManager.onLocaleChanged();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // Word Dedicated
    //////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Hide the memo view, or else the track view.
     *
     * @return true : if some view is closed.
     */
    public final boolean dismissOverlays() {
        // || short-circuits, so at most one overlay closes per call: with both memo and trace
        // open, only the memo hides and true is returned.
        return hideMemo() || hideTrace();
    }

    /**
     * 화면에 존재하는 memo 를 제거한다.
     * @return memo가 출력되고 있을때 dismiss 가 호출될 경우 true 를 return 한다.
     */
    public final boolean hideMemo() {
        if (this.mMemoManager != null && this.mMemoManager.isShown()) {
            this.mMemoManager.hide();
            return true;
        }
        return false;
    }

    /**
     * 화면에 존재하는 track 을 제거한다.
     * @return track 이 출력되고 있을때 dismiss 가 호출될 경우 true 를 return 한다.
     */
    public final boolean hideTrace() {
        if (this.mTraceManager != null && this.mTraceManager.isShown()) {
            this.mTraceManager.hide();
            return true;
        }
        return false;
    }

    public final boolean isCaretInView() {
        // offsetTo(0, 0) puts the visible rectangle in view-local coordinates, the same
        // coordinates this method compares caret points against.
        Rect rcWindow = new Rect();
        mView.getGlobalVisibleRect(rcWindow);
        rcWindow.offsetTo(0, 0);

        EV.CARET_INFO caretPos = mEvInterface.IGetCaretInfo_Editor();
        int curCaretInfo = (int) caretPos.bCaret;

        if (curCaretInfo == 1) {
            return rcWindow.contains((int) caretPos.nX, (int) caretPos.nY);
        } else if (curCaretInfo == 2) {
            // For a selection with object control type 3, only the vertical span counts, across
            // the full width. A 1600-pixel-high view and a selection from y 1500 to 1900 overlap,
            // so the result is true.
            if (mView.GetObjCtrlType() == 3) {
                PhObjectDefine.OBJECT_INFO pObjectInfo = mView.GetObjectInfo();
                return rcWindow.intersect(new Rect(0, pObjectInfo.startRangePoint.y, rcWindow.right, pObjectInfo.endRangePoint.y));
            }
        }

        return false;
    }

    /**
     * Shows the active memo in the memo panel after a short delay.
     */
    public final void showMemoPopup(final int memoType) {
        // -1 means no active memo, and nothing is shown. The id is captured now, before the shown
        // memo's hide clears it (edit, 22, takes the memo at the caret), so a change during the
        // 300 ms delay does not affect which memo opens.
        final int activeMemoId = memoType == 22 ? MemoAPI.getInstance().getMemoId() : MemoAPI.getInstance().getActiveMemoId();
        dismissOverlays();
        if (activeMemoId == -1) {
            return;
        }
        mDocHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms later: inline menus close, the memo opens with the captured id, and
                // its text is editable, with the keyboard shown, only in edit mode.
                getInlineMenu().dismissAll();

                mMemoManager.show();
                mMemoManager.setActiveMemoId(activeMemoId, memoType);
                mMemoManager.setTextEnabled(!isViewMode(), memoType);
                if (isViewMode() == false) {
                    EvUtil.showIme(contentPanel, getScreenView());
                }
            }
        }, 300);   // post delay 300ms
    }

    public final void openMemoSettings() {
        MemoAPI.getInstance().setMemoSetting();
    }

    /**
     * Hiding also clears ruler mode. Showing sets ruler mode, but only when no-margin view is off;
     * otherwise nothing changes and the ruler stays hidden.
     */
    public final void toggleRuler() {
        if (ruler == null) {
            return;
        }
        if (ruler.isShown()) {
            ruler.hide();
            ruler.setRulerMode(false);
        } else if (noMarginView == false) {
            ruler.show();
            ruler.setRulerMode(true);
        }
    }

    public final void openTraceSettings() {
        // Request code 64 sends the result to onTraceResult.
        startActivityForResult(new Intent(getActivity(), TraceSettingsActivity.class), 64);
    }

    public final void showTraceManager() {
        // Any open memo is closed first, and trace text is shown read-only.
        dismissOverlays();
        mTraceManager.show();
        mTraceManager.setTextEnabled(false);
    }

    public final void enableTrace() {
        TraceAPI.TRACE_MODE currentMode = TraceAPI.getInstance().getTraceMode();
        // SOURCE and NO_MARKUP would hide tracked changes, so they become ALL_MARKUP; other modes
        // are kept. Tracking is turned on before the view mode is applied.
        if(currentMode == TraceAPI.TRACE_MODE.SOURCE || currentMode == TraceAPI.TRACE_MODE.NO_MARKUP) {
            currentMode = TraceAPI.TRACE_MODE.ALL_MARKUP;
        }
        TraceAPI.getInstance().setTraceOnOff(true);
        TraceAPI.getInstance().setViewMode(currentMode);
    }

    public final void disableTrace() {
        TraceAPI.getInstance().setTraceOnOff(false);
    }

    @Override
    public void onTrackReviewModeInfo( int mode ){
        // Passes the engine's review mode straight to the trace API.
        TraceAPI.getInstance().onTrackReviewModeInfo(mode);
    }

    @Override
    public void OnReadEmbedChart(int objtype, int CharType, int dwIndex, boolean bSelect) {
    }

    @Override
    public void onPaperLayoutMode() {
        // Progress dialog 44 is dismissed 700 ms after the engine reports paper layout mode.
        mDocHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DlgFactory.getInstance().dismisProgress(HwpEditorFragment.this, 44);
            }
        }, 700);
    }

    @Override
    public void onRefNote( int nState ) {
        // States 0 and 3 are the ones setRefNote sends from the layout dialog; for them the
        // keyboard reopens after 200 ms.
        if( nState == 0 || nState == 3 )
            mDocHandler.postDelayed(new Runnable() {
                @Override
                public void run() { mView.onShowIme(true); }
            }, 200);
    }

    @Override
    public void onStop() {
        // TTS ends on stop only while the screen is on; when it is off, speech keeps going.
        // super.onStop runs last either way.
        if (getActionMode() == PhBaseDefine.PhActionMode.TTS) {
            PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
            if (powerManager.isScreenOn() == true) {
                if (ttsManager != null)
                    ttsManager.endTextToSpeech();
            }
        }
        super.onStop();
    }
}
