/*
 * Drives the Word document editor screen and routes its UI events and engine callbacks to ruler,
 * memo, track-change, text-to-speech and dialog handling. Numeric action-bar, inline-menu,
 * activity-message and activity-result codes are handled here in switch statements, and anything
 * unmatched goes to the base editor fragment. The engine calls back into this fragment once
 * setEngineListener registers it. Dialogs report back through dialogHandler into
 * wordEditorDlgHandleMessage. Ruler visibility depends on three pieces of shared state: the
 * ruler's own mode flag, noMarginView, and the "RULER" preference. onActivityCreated must run
 * before most handlers, because they use rulerView and the memo manager without null checks.
 */
package com.privenex.document.word;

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
import android.text.TextUtils;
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
import com.privenex.document.word.functions.WordMemoManager;
import com.privenex.document.word.functions.WordTTSManager;
import com.privenex.document.word.functions.WordTraceManager;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.pagelayout.PageLayoutAPI;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.engine.api.trace.TraceAPI.TRACE_MODE;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.PhBaseDefine.CmdType;
import com.privenex.office.PhBaseDefine.PhActionMode;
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
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.common.InlineMenu.WordEditorMainInlineMenu;
import com.privenex.polarisoffice6.common.RulerView;
import com.privenex.polarisoffice6.common.SpellCheckManager;
import com.privenex.polarisoffice6.common.ViewSettEventDlg;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Word 전용 Editor Fragment
 */
public class WordEditorFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener, EvListener.EngineWordListener,EvEditConstants.EV_BOOKMARK_EDITOR_MODE,EvBaseE.EV_ETC_TYPE,EvEditConstants.EV_CORENOTIFY2
{
    /**
     * Name of the SharedPreferences file that holds the "RULER" boolean. onChangeEditMode and
     * onSyncEngineBitmap read it, and the view settings handler writes it.
     */
    public final String viewModeKey = "WORD_VIEW_MODE";
    /**
     * Found in onActivityCreated and set to null in onDestroy. The view tracks two separate
     * states: whether it is shown, and ruler mode. Ruler mode records the user's choice and
     * survives temporary hides, so it can be restored later.
     */
    public RulerView rulerView = null;
    /**
     * Mirrors the engine's no-margin option. It is reloaded from IGetViewOption() == 4 when the
     * view settings dialog opens and flipped by toggleNoMarginView. While it is true, toggleRuler
     * and the restore paths keep the ruler hidden.
     */
    public boolean noMarginView = false;
    
    /**
     * One-shot guard so activity message 5 changes the window's soft input mode at most once for
     * this fragment.
     */
    public boolean softInputModeSet = false;
    
    /**
     * Created in onTotalLoadComplete only when the engine reports a last-opened page above 0;
     * dismissed and cleared in onDestroy.
     */
    public CommonNotificationPopupWindow notificationPopup;

    /**
     * Memo text view. It is handed to the main layout as the memo view and is the IME target when
     * showMemo opens a memo in edit mode.
     */
    public TextContentPanel textContentPanel = null;
    /**
     * Created on first use by startTextToSpeech, so every other path checks it for null before
     * calling it.
     */
    public WordTTSManager ttsManager;
    public WordMemoManager mMemoManager = null;
    public WordTraceManager mTraceManager = null;

    /**
     * Fetched from the engine on the first OnHeaderFooterOption call and edited in place
     * afterwards; it is not fetched again while non-null.
     */
    public EV.HEADER_FOOTER_OPTION headerFooterOption = null;

    /**
     * Recomputed on every onDrawBitmap as option == 26 and read by onDrawBlockBitmap to decide
     * whether the quick scroll bar may appear.
     */
    public boolean quickScrollReady = false;

    /**
     * Returning false refuses the mode change in three cases: a password document with bEvent
     * true, a document opened to keep its original, or the main edit panel on screen. After an
     * accepted change, crop mode is left and the memo or trace panel is closed.
     */
    @Override
    public boolean onChangeEditMode( boolean bEvent )
    {
        if(mDocInfo.isPassword() && bEvent)
            return false;
        if(((PhDocEditInfo)mDocInfo).isOriginalKeep())
            return false;

        if ( mPanelEditMain != null && mPanelEditMain.isShown() ){
            return false;
        }

        if (bEvent == false) {
            SharedPreferences prefs = getSharedPreferences(viewModeKey, Context.MODE_PRIVATE);

            final boolean rulerMode = prefs.getBoolean("RULER", false);

            // Posted so that isViewMode() is checked after this call returns and the mode switch
            // has taken effect. Event 98 is toggleRuler, which shows the ruler here only if it is
            // currently hidden and no-margin view is off.
            mDocHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rulerMode && isViewMode() == false)
                        onActionBarEvent(98);
                }
            });
        } else {
        	// Clearing ruler mode, unlike a plain hide, stops ON_SHOW_RULER_RESTORE and
        	// onOrientationChanged from bringing the ruler back.
        	if ( rulerView.isRulerMode() ) {
	        	rulerView.hide();
	        	rulerView.setRulerMode(false);        	            
	        }
        }

        // Leaving crop mode means resetting the action mode and sending setImgCropMode(0, 1) to
        // the engine. onClickActionBarMenu uses the same pair.
        if ( getActionMode() == PhActionMode.CROP )
        {
            setActionMode(PhActionMode.NORMAL);
            ImageAPI.getInstance().setImgCropMode(0, 1);
        }

        closeSubPanels();

        return true;
    }

    @Override
    public void onActivityEvent(ActivityMsg msg, int nParam1, int nParam2, int nParam3, int nParam4, Object... objects) {
    	// Panel messages are turned into mDocFunction commands that pass nParam1 and, for font
    	// style, nParam2 through unchanged. Unmatched messages go to super.
    	switch(msg)
    	{
	        // Consumed without any action, so the base class never receives this message.
	        case eOnTemplateDocument:
	            break;

	        case eOnHideEditPanel:
	            mDocFunction.onCommand(CmdFunction.DOC_PANEL_HIDE, nParam1);
	            break;

	        case eOnHideComponentEditPanel:
	            mDocFunction.onCommand(CmdFunction.DOC_PANEL_HIDE_COMPONENT, nParam1);
	            break;

	        case eOnShowEditPanel:
	            mDocFunction.onCommand(CmdFunction.DOC_PANEL_SHOW, nParam1);
	            break;

	        case eOnLocaleChangedEditPanel:
	            mDocFunction.onCommand( CmdFunction.DOC_PANEL_ONOCALECHANGED );
	            break;

	        case eOnSetFontStyleEditPanel:
	            mDocFunction.onCommand( CmdFunction.DOC_PANEL_SETFONTSTYLE, nParam1, nParam2);
	            break;

	        case eOnSetFontSizeEditPanel:
	            mDocFunction.onCommand( CmdFunction.DOC_PANEL_SETFONTSIZE, nParam1);
	            break;

	        case eOnSetPAlignEditPanel:
	            mDocFunction.onCommand( CmdFunction.DOC_PANEL_SETPALIGN, nParam1);
	            break;

	        case eOnHidePPTCheckEditPanel:
	            mDocFunction.onCommand( CmdFunction.DOC_PANEL_HIDE_PPT_CHECK);
	            break;

	        // Repaint only while the surface view has focus; otherwise the request is dropped.
	        case eOnNeedToCursorDraw:
	            if(mSurfaceView.isFocused())
	            	mSurfaceView.drawAllContents();
	            break;

	        // Both cases act only in ruler mode. Hiding does not clear the flag, so
	        // ON_SHOW_RULER_RESTORE can bring the ruler back, but not under no-margin view.
	        case ON_HIDE_RULER:
	        	if ( rulerView.isRulerMode() )
	        		rulerView.hide();
	        	break;

	        case ON_SHOW_RULER_RESTORE:
	        	if ( rulerView.isRulerMode() && !noMarginView )
	        		rulerView.show();
	            break;

	        case ON_LOAD_COMPLETE:
	            // The handler ignores nParam1.
	            handleLoadComplete( nParam1 );
	        	break;

	        default :
	        	super.onActivityEvent(msg, nParam1, nParam2, nParam3, nParam4, objects);
	        	break;
	        }
    }

    @Override
    public int onActivityMsgProc(int wParam, int lParam, int offsetX, int offsetY, int actionMode, Object eventObject)
    {
        switch ( wParam ){
            case 5:
                // Applies only to open type 1. Example: with a 1920-pixel-tall display and a
                // visible frame ending at 1200, the bottoms differ. The mode is then set once to
                // always-hidden plus adjust-resize, and softInputModeSet blocks any repeat.
                if(((PhDocEditInfo)mDocInfo).getOpenType() == 1 && softInputModeSet == false) {
                    Rect visible = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
                    Point p = new Point();
                    WindowManager manager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
                    manager.getDefaultDisplay().getSize(p);

                    // the visible frame does not reach the bottom of the display
                    if(visible.bottom != p.y) {
                        softInputModeSet = true;
                        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                                                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                }

                // In text-to-speech mode without reflowed text, the engine view mode is set to 1
                // before the base class handles the message.
                if(getActionMode() == PhActionMode.TTS)
                {
                    if(isReflowText() == false)
            		{
            			EvInterface.getInterface().ISetViewMode(1);
            		}
                }
                super.onActivityMsgProc(wParam, lParam, offsetX, offsetY, actionMode, eventObject);
                break;

            case 9:
                // Only mActionBar is checked, so mPanelEditMain is assumed present whenever the
                // action bar exists; onCreateExtension sets both.
                if (mActionBar != null)
                {
                    mPanelEditMain.hidePanel();
                    getScreenView().setChangekeyboradtoPanel(true);
                    if(getInlineMenu().isShowing())
                    	getInlineMenu().dismissAll();
                }
                super.onActivityMsgProc(wParam, lParam, offsetX, offsetY, actionMode, eventObject);
                break;

            case 12:
                // leave text-to-speech when the orientation of the reflowed view changes
                if (getActionMode() == PhActionMode.TTS && isReflowText()
                        && (lParam > offsetX) != (offsetY > actionMode))
                {
                    if (ttsManager != null)
                        ttsManager.endTextToSpeech();
                }
                super.onActivityMsgProc(wParam, lParam, offsetX, offsetY, actionMode, eventObject);
                break;

            case 15:
                // eventObject must be an Integer. For type 22 the simple memo is refreshed from
                // getMemoId() before being shown; other types use the active memo id. showMemo
                // ignores an id of -1.
                Integer memoType = (Integer)eventObject;
                int memoId;

                if (memoType.intValue() == 22)
                {
                    memoId = MemoAPI.getInstance().getMemoId();
                    mMemoManager.updateSimpleMemo(memoId);
                }
                else
                {
                    memoId = MemoAPI.getInstance().getActiveMemoId();
                }

                showMemo(memoType, memoId);
                break;

            case 49:
                // Does nothing when getOrientation() is 2. Otherwise the view is re-laid out and
                // loses focus: always in the three pen modes, and in other modes only outside FIND
                // and when an action bar exists.
                if (getOrientation() != 2)
                {
                    if (getActionMode() != PhActionMode.PEN_DRAW
                            && getActionMode() != PhActionMode.PEN_HIGHLIGHT
                            && getActionMode() != PhActionMode.PEN_RULER)
                    {
                        if (getActionMode() != PhActionMode.FIND && mActionBar != null)
                        {
                            mView.requestLayout();
                            mView.clearFocus();
                        }
                    }
                    else
                    {
                        mView.requestLayout();
                        mView.clearFocus();
                    }
                }
                break;

            case 54:
                hideMemo();
                break;

            case 41:
                // Forwarded only when lParam is 0; any other value is swallowed.
                if (lParam == 0)
                    super.onActivityMsgProc(wParam, lParam, offsetX, offsetY, actionMode, eventObject);
                break;

            case 42:
                // text-to-speech of the selected text
                if (isViewMode() == false)
                    getScreenView().onShowIme(false);
                if (mMemoManager != null && mMemoManager.isShown())
                    closeSubPanels();
                // Speech is not started while TalkBack is running, the same guard as action-bar
                // event 7.
                if (!Utils.isUsingTalkBackService(getApplicationContext()))
                    startTextToSpeech(true);
                break;

            default:
                return super.onActivityMsgProc(wParam, lParam, offsetX, offsetY, actionMode, eventObject);
        }

        return 1;
    }

    @Override
    public void onInlineMenuEvent(int eventMenu)
    {
        // Item 95 opens the trace panel. Items 4 and 33 are forwarded with only the event code.
        // Item 24 also passes the current object-control type, a constant 1 and the document
        // extension type.
        switch (eventMenu)
        {
            case 95:
                showTrace();
                break;
            case 4:
            case 33:
                mDocFunction.onCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, eventMenu);
                    break;
            case 24:
                mDocFunction.onCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, eventMenu, getScreenView().GetObjCtrlType(), 1, mDocInfo.getDocExtType());
                break;

            default:
                super.onInlineMenuEvent(eventMenu);
        }
    }

    /**
     * The || stops at the first panel it closes, so when the memo panel is shown the trace panel
     * is left as it is. The result tells onBackPressed whether the key press was used up.
     */
    private boolean closeSubPanels()
    {
        if (hideMemo() || hideTrace())
            return true;
        else
            return false;
    }

    /**
     * True only when a visible memo panel was actually hidden; a missing manager or hidden panel
     * gives false.
     */
    private boolean hideMemo()
    {
        if (mMemoManager != null && mMemoManager.isShown()) {
            mMemoManager.hide();
            return true;
        }
        return false;
    }

    private boolean hideTrace()
    {
        if ( mTraceManager != null && mTraceManager.isShown() ) {
            mTraceManager.hide();
            return true;
        }
        return false;
    }

    /**
     * bookmarkState is true only in edit mode with the caret or selection inside the visible area.
     * The result returns as request code 8 to onBookmarkResult.
     */
    private void openBookmark()
    {
        boolean hasRange = false;
        if (mEvInterface != null && isViewMode() == false) {
            hasRange = isCaretInVisibleArea();
        }

        int intCmd = ((PhDocEditInfo)mDocInfo).getOpenType();
        Intent intent = new Intent(getActivity(), BookmarkActivity.class);
        intent.putExtra("bookmarkState", hasRange);
        intent.putExtra("INTCMD", intCmd);
        startActivityForResult(intent, 8);
    }

    /**
     * When the author-change config is on, the author from the SDK user config is stored first, so
     * the engine gets that name. Otherwise it gets whatever UserName already holds. The timing
     * trace started at mStartTime ends here.
     */
    private void handleLoadComplete(int value)
    {
        if (B2BConfig.USE_ChangeDocAuthor()) {
            String strDocAuthor = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strDocAuthor;
            UserName.setDocAuthor(getActivity(), strDocAuthor);
        }
        EvInterface.getInterface().ISetDocAuthor(UserName.getDocAuthor(getActivity()));
        CMLog.endTimeTrace("onLoadComplete", mStartTime);
    }

    @Override
    public void onTrackReviewModeInfo(int reviewMode) {
        TraceAPI.getInstance().onTrackReviewModeInfo(reviewMode);
    }

    @Override
    public void onCreateBase()
    {
        // The same view object is stored as both mSurfaceView and mView. It is looked up before
        // the function, gesture and print helpers are built from this fragment.
        mSurfaceView = (EvBaseView) findViewById( R.id.EvBaseView );
        mView =  (EvBaseView) mSurfaceView;

        onCreateBaseExt();

        mDocFunction = new PhDocEditFunction( this );
        mGestureCtrl = new PhGestureEditCtrl( this );
        mPrintHelper = new PrintHelper( this );
    }

    @Override
    public void onCreateExtension()
    {
        mActionBar = new PhEditActionBar(this, mDocInfo.getOpenPath());
        mPanelEditMain = ((PhDocEditFunction)mDocFunction).getPanelMain();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // If base initialisation fails the fragment finishes and returns early, leaving rulerView
        // and both managers null.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (DocumentFragment.InitException e) {
            finish();
            return;
        }

        rulerView = (RulerView)findViewById(R.id.ruler_view);
        rulerView.Init(getActivity(), getScreenView());

        textContentPanel = (TextContentPanel)findViewById(R.id.text_content_view);

        mMemoManager = new WordMemoManager(this);
        mTraceManager = new WordTraceManager(this);

        if (mMainLinearLayout != null) {
            mMainLinearLayout.setMemoView(getActivity(), textContentPanel);
            if (Utils.isBelowHdpiDensity(this)) {
                mMainLinearLayout.setSmallPanel();
            }
        }

        // Gives the memo manager the starting orientation, as onConfigurationChanged does later
        // for each change.
        mMemoManager.onConfigurationChanged(getResources().getConfiguration().orientation);

        mView.requestFocus();
        mView.requestFocusFromTouch();

        // Open type 1 counts as fully loaded at once, which lets showViewSettingsDialog enable the
        // reflow option.
        if(((PhDocEditInfo)mDocInfo).getOpenType() == 1) {
            mIsTotalLoadComplete = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	// The inflated root must be an OfficeRootFrameLayout, otherwise an
    	// IllegalArgumentException is thrown. The fragment then becomes its touch-dispatch
    	// listener.
    	View view = FragmentInflatorFactory.inflatorFor( inflater, this ).inflate( R.layout.main_word, container, false );
    	if( view instanceof OfficeRootFrameLayout == false ){
    		throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
    	}

        ((OfficeRootFrameLayout) view).setOnDispatchTouchEvent( this );

    	return view;
    }

    @Override
    public void onDestroy()
    {
        if (textContentPanel != null) {
            textContentPanel.finallizeView();
            textContentPanel = null;
        }
        if (rulerView != null) {
            rulerView.RulerViewFinalize();
            rulerView = null;
        }
        if (notificationPopup != null) {
            notificationPopup.dismiss();
            notificationPopup = null;
        }
        if (ttsManager != null) {
            ttsManager.exitTTS();
        }
        super.onDestroy();
    }

    private void onHeaderFooterResult( Intent data )
    {
    	// Missing extras default to 0. DOC_REFLOW is sent when reflow is active, before the
    	// template is applied.
    	int option = data.getIntExtra("HF_TYPE", 0);
    	int flag   = data.getIntExtra("HF_ACTION",0);
    	int template = data.getIntExtra("HF_TEMPLATE_NUM",0);
        if(mDocFunction.isReflowText())
            mDocFunction.onCommand(CmdFunction.DOC_REFLOW);
    	EvInterface.getInterface().ISetHeaderFooterTemplate(option, flag, template);

    	int caretType = mEvInterface.IGetCaretInfo_Editor().bCaret;
    	// Caret types 1 and 2 are the ones isCaretInVisibleArea also tests. The IME comes back
    	// after 100 ms, and mView is checked because the fragment may be torn down before the
    	// delay ends.
    	if ( ( caretType == 1 ||
						caretType == 2) && isViewMode() == false ){
    		mDocHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mView != null)
                        EvUtil.showIme(mView);
                }
            }, 100);
    	}
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // super always sees the result first; anything other than RESULT_OK stops here. Request
        // code 33, used by openPageLayout, has no case and is left to super.
        super.onActivityResult( requestCode, resultCode, data );
		if ( resultCode != Activity.RESULT_OK )
            return;

        switch ( requestCode ){
            case 8:
                onBookmarkResult( data );
                return;
            case 5:
            case 17:
            case 18:
            case 21:
            case 23:
            case 26:
            case 63:
            case 67:
                mDocFunction.onCommand( CmdType.ACTIVITY_RESULT, requestCode, resultCode, data );
                return;

            case 39:
                onHeaderFooterResult(data);
                return;

            case 64:
                onReviewResult( data );
                return;
        }
    }

    private void onBookmarkResult( Intent data )
    {
        // Only mode 1 reaches the engine; a missing mode (-1) or any other value is ignored.
        int nMode = data.getIntExtra("BOOKMARKMODE", -1);
        String strBookmark = data.getStringExtra("BOOKMAKRNAME");
        if(nMode == 1)
            mEvInterface.IBookmarkEditor(nMode, strBookmark);
    }

    private void onReviewResult( Intent data )
    {
        // REVIEW_MODE is used as an ordinal index into TRACE_MODE.values(), so a value outside
        // that range throws. The mode is only set when it differs from the current one. Both
        // display flags default to false when absent.
        int nViewMode = data.getIntExtra("REVIEW_MODE", 0);
        if(TraceAPI.getInstance().getTraceMode().ordinal() != nViewMode)
            TraceAPI.getInstance().setViewMode(TRACE_MODE.values()[nViewMode]);

        boolean bViewType = data.getBooleanExtra("MEMO_SHOW", false);
        boolean bDisplayType = data.getBooleanExtra("INSERT_AND_DELETE", false);
        TraceAPI.getInstance().setViewType(bViewType, bDisplayType);
    }

    private void applyMemoSetting()
    {
        // Reached from action-bar event 8, which the view settings handler also fires when the
        // MEMO option changes.
        MemoAPI.getInstance().setMemoSetting();
    }

    // type is the item index of the layout menu dialog
    private boolean isMenuEnabled(int type)
    {
        // Index 3 (bookmark) needs an existing bookmark or a visible caret. Indices 0, 4 and 5
        // need edit-status bit 0x10000000 and caret type 1 or 2. Index 2 (hyperlink) needs a caret
        // and the hyperlink flag, and must not be turned off by config. Index 1 and unknown
        // indices give false. Example: no bookmarks and a caret scrolled off screen makes index 3
        // false.
        boolean enabled = false;
        int nCaret = mEvInterface.IGetCaretInfo_Editor().bCaret;

        switch (type) {
            case 3:
                if (mEvInterface.IGetBookmarkCount_Editor() != 0 ||
                        (nCaret == 1 || nCaret == 2) && isCaretInVisibleArea())
                    enabled = true;
                break;

            case 0:
            case 4:
            case 5:
                if ((mEvInterface.IGetEditStauts_Editor() & 0x10000000L) != 0L
                        && (nCaret == 1 || nCaret == 2))
                    enabled = true;
                break;

            case 2:
                if (nCaret == 0 ||
                        CMModelDefine.CustomDialogFlags.USE_HYPERLINK() == false || B2BConfig.USE_DisableHyperLinkMenu())
                    break;
                else
                    enabled = true;
                break;

            default:
                break;
        }

        return enabled;
    }

    @Override
    public void onBackPressed()
    {
        if ( getActionMode() == null ) {
            super.onBackPressed();
        }
        else if ( getActionMode() == PhActionMode.TTS && ttsManager != null ) {
            ttsManager.endTextToSpeech();
        }
        else if (getScreenView() != null && getScreenView().getGestureProc() != null
        && getScreenView().getGestureProc().getPopupMenuWindow().isShowing()) {
            getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
        }
        else {
            if (closeSubPanels() == false)
                super.onBackPressed();
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (rulerView != null && rulerView.isRulerMode() && !noMarginView) {
            // In ruler mode, portrait always shows the ruler. Landscape shows it only while the
            // main edit panel is hidden. Under no-margin view it stays hidden, as toggleRuler
            // keeps it.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                rulerView.show();
            } else {
                if (mPanelEditMain.isShown()) {
                    rulerView.hide();
                } else {
                    rulerView.show();
                }
            }
        }
        super.onOrientationChanged(orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // While the memo text panel is visible, the main action bar is shown in portrait and
        // hidden in landscape.
        if (getMainActionBar() != null) {
            boolean orientation = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;

            if (textContentPanel != null && textContentPanel.isShown()) {
                if (orientation) {
                    getMainActionBar().show();
                } else {
                    getMainActionBar().hide(false);
                }
            }

        }
        // Reads the orientation from the current resources rather than newConfig, and runs before
        // super.
        mMemoManager.onConfigurationChanged(getResources().getConfiguration().orientation);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClickActionBarMenu(boolean bEvent)
    {
        // The main edit panel is hidden only when bEvent is true, but sub panels and crop mode are
        // cleared in either case.
        super.onClickActionBarMenu(bEvent);
        closeSubPanels();
        hideMemo();

        if (bEvent && ((PhDocEditFunction) mDocFunction).getPanelMain().isShown())
            ((PhDocEditFunction) mDocFunction).getPanelMain().hidePanel();

        if (getActionMode() == PhActionMode.CROP) {
            setActionMode(PhActionMode.NORMAL);
            ImageAPI.getInstance().setImgCropMode(0, 1);
        }
    }

    @Override
    public void onClickActionBarUndoRedo()
    {
        // Unlike the menu click, undo and redo always hide the main edit panel if it is shown.
        super.onClickActionBarUndoRedo();
        closeSubPanels();

        if (((PhDocEditFunction) mDocFunction).getPanelMain().isShown())
            ((PhDocEditFunction) mDocFunction).getPanelMain().hidePanel();
    }

    @Override
    public void onActionBarEvent(int eventType)
    {
        // Event 98 is the single ruler toggle, also fired by onChangeEditMode, onSyncEngineBitmap
        // and the view settings handler. Event 132 turns engine crop mode off without resetting
        // the action mode, then blocks text input until event 292 allows it again. Events 18, 19
        // and 329 are forwarded with false.
        switch ( eventType ) {
            case 352:
                showPageBreakDialog();
                break;
            case 16:
                // The hyperlink screen opens only when the hyperlink dialog flag is on; otherwise
                // the event is consumed silently.
                if(CMModelDefine.CustomDialogFlags.USE_HYPERLINK()) {
                    OnInsertHyperlinkActivity();
                }
                    break;
            case 53:
                openBookmark();
                break;
            case 98:
            	toggleRuler();
                break;
            case 7:
            	if(!Utils.isUsingTalkBackService(getApplicationContext())) {
            		startTextToSpeech(false);
            	}
            	break;
            case 8:
                applyMemoSetting();
                break;
            case 132:
                if (getActionMode() == PhActionMode.CROP) {
                    ImageAPI.getInstance().setImgCropMode(0, 1);
                }
                mInputProc.setDisableTextInput(true);
                break;

            case 133:
                showLayoutDialog();
                break;

            case 18:
            case 19:
            case 329:
                mDocFunction.onCommand( CmdType.ACTIONBAR_EVENT, eventType, false );
                break;

            case 121:
                showViewSettingsDialog();
                break;

            case 9:
                openPageLayout();
                break;

            case 66:
            	if(ttsManager != null) {
            		ttsManager.endTextToSpeech();
            	}
                break;

        	case 6:
        		mEvInterface.ISetViewMode( 1 );
        		break;

            case 320:
                startTrace();				// 수정 기록 보기
                break;

            case 321:
                stopTrace();				// 수정 기록 중지
                break;

            case 322:
                openTraceSettings();		// 수정 기록 설정
                break;

            case 292:
            	mInputProc.setDisableTextInput( false );
            	break;

            default:
                super.onActionBarEvent(eventType);
                break;
        }
    }

    @Override
    public void onSpellCheck(String strWord, int startCP, int chunkBoundaryStartCP, int endCP,int chunkBoundaryEndCP, int startPoint, int endPoint, int baseLine, int nMispellLengthInChunk)
    {
        // Runs only while spell check is on. The manager gets 0 as its last argument.
        if ( mbSpellCheck == true ){
            mSpellCheckMgr = SpellCheckManager.getInstance();
            mSpellCheckMgr.setActivity(getActivity());
            mSpellCheckMgr.setWord( strWord, startCP, chunkBoundaryStartCP, endCP, chunkBoundaryEndCP, startPoint, endPoint, baseLine, 0);
        }
    }

    @Override
    public void onRefNote( int type )
    {
        // Types 0 and 3 are the values setRefNote sends for layout menu items 4 and 5. The IME is
        // shown 200 ms later so it opens after the note has been inserted.
        if ( type == 0 || type == 3 ){
            mDocHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.onShowIme(true);
                }
            }, 200);
        }
    }

    @Override
    public void onCoreNotify2(int param, int value) {
	    // Param 0 only refreshes the simple memo with the given id. Param 4 also opens it as memo
	    // type 0 using the manager's last memo id. Other params are ignored.
	    switch(param)
	    {
	    case 0:
            mMemoManager.updateSimpleMemo(value);
            break;

        case 4:
            mMemoManager.updateSimpleMemo(value);
            showMemo(0, mMemoManager.getLastMemoId());
            break;
	    }
    }

    @Override
    public void onDrawBitmap(int option, int bufID, int docWidth, int docHeight, int[] bufData)
    {
        // Records the first draw time once, on an option-2 draw while the FPS tracker is still
        // waiting for its first draw.
        if(option == 2 &&
           mSurfaceView.getFPS().m_bIsFirstOnDraw)
        {
        	mSurfaceView.getFPS().setFirstOnDrawTime(System.currentTimeMillis());
        }

        // The ruler is refreshed from the engine only for buffer 0 and only while it is visible.
        if ( bufID == 0 )
        {
            if ( rulerView != null && rulerView.isShown() ){
            	rulerView.updateFromEngine();
            }
        }

        quickScrollReady = option == 26;
        super.onDrawBitmap(option, bufID, docWidth, docHeight, bufData);

        // Runs after super. Status bits 1, 2 or 0x10 refresh undo and redo; bits 0x4000000 or
        // 0x8000000 refresh the whole action bar. Example: status 0x4000001 triggers both
        // refreshes.
        long hasEditAbility = EditAPI.getInstance().getEditStauts();

        if ( (hasEditAbility & 2L) == 2L ||
             (hasEditAbility & 1L) == 1L ||
             (hasEditAbility & 0x10L) != 0L ){
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO);
        }

        if ( (hasEditAbility & 0x4000000L) == 0x4000000L ||
             (hasEditAbility & 0x8000000L) == 0x8000000L ){
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
        }
    }

    @Override
    public void onDrawBlockBitmap( int block )
    {
        // The quick scroll bar appears for blocks 27 and 61 only if the last bitmap option was 26
        // and the action bar is showing.
        if ( (block == 27 || block == 61) &&
             quickScrollReady ){
        	if ( mActionBar.isShowing() )
        		mQuickScrollView.show( mSurfaceView.getHeight() );
        }
        super.onDrawBlockBitmap( block );
    }

    @Override
    public MainInlineMenu getInlineMenu() {
        // Created on first call and reused afterwards.
        if (mEditorInlineMenu == null)
            mEditorInlineMenu = new WordEditorMainInlineMenu(this, mView);
        return mEditorInlineMenu;
    }

	public boolean hasClipboardData() {
		return ((PhDocEditFunction)mDocFunction).hasClipboardData();
	}

	@Override
    public void onSyncEngineBitmap()
    {
    	// After the base sync, four steps run in order: open type 1 forces engine view mode 1, a
    	// page thumbnail is requested, and screen navigation is enabled unless the document keeps
    	// its original or has a password. The two posted tasks then run in posting order,
    	// switching to the first screen and then restoring the saved ruler.
    	super.onSyncEngineBitmap();

    	if(((PhDocEditInfo)mDocInfo).getOpenType() == 1)
    		EvInterface.getInterface().ISetViewMode(1);

        mDocFunction.onCommand( CmdFunction.GET_PAGE_THUMBNAIL );
        if ( ((PhDocEditInfo)mDocInfo).isOriginalKeep() == false  && mDocInfo.isPassword() == false  )
            mActionBar.onCommand( ActionBarDefine.ActionBarCmd.NAVI_SCREEN );

        mDocHandler.post(new Runnable() {
            @Override
            public void run() {
                mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_SCREEN_FIRST);
            }
        });

        SharedPreferences prefs = getSharedPreferences(viewModeKey, Context.MODE_PRIVATE);

        final boolean rulerMode = prefs.getBoolean("RULER", false);
        mDocHandler.post(new Runnable() {
            @Override
            public void run() {
                if (rulerMode && isViewMode() == false)
                    onActionBarEvent(98);
            }
        });
    }

    /**
     * Works in view-local coordinates by moving the global visible rect to the origin. Example: a
     * 1080 by 1500 view with a selection band from y 1400 to 1800 intersects, so the result is
     * true. Rect.intersect also shrinks visibleArea, which is not used afterwards.
     */
    private boolean isCaretInVisibleArea()
    {
        Rect visibleArea = new Rect();
        mView.getGlobalVisibleRect( visibleArea );
        visibleArea.offsetTo(0, 0);

        EV.CARET_INFO info = mEvInterface.IGetCaretInfo_Editor();

        if (info.bCaret == 1)
            return visibleArea.contains( info.nX, info.nY );
        else if (info.bCaret == 2 && mView.GetObjCtrlType() == 3)
        {
            PhObjectDefine.OBJECT_INFO objInfo = mView.GetObjectInfo();
            Rect objectArea = new Rect(0, objInfo.startRangePoint.y, visibleArea.right, objInfo.endRangePoint.y);
            return visibleArea.intersect(objectArea);
        }
        return false;
    }

    private void showLayoutDialog()
    {
        final int INDEX_PAGE_BREAK_ENABLED = 0;
        final int INDEX_HEADER_FOOTER_ENABLED = 1;
        final int INDEX_HYPERLINK_ENABLED = 2;
        final int INDEX_BOOKMARK_ENABLED = 3;
        final int INDEX_FOOTNOTE_ENABLED = 4;
        final int INDEX_ENDNOTE_ENABLED = 5;

        // add(index, value) with indices in ascending order from 0 simply appends, so the list
        // order must follow the constants. Header and footer is always enabled. The chosen index
        // returns to dialogHandler as message 49 in arg1.
        ArrayList<Boolean> menuFlags = new ArrayList<Boolean>(6);
        menuFlags.add(INDEX_PAGE_BREAK_ENABLED, isMenuEnabled(0));
        menuFlags.add(INDEX_HEADER_FOOTER_ENABLED, Boolean.TRUE);
        menuFlags.add(INDEX_HYPERLINK_ENABLED, isMenuEnabled(2));
        menuFlags.add(INDEX_BOOKMARK_ENABLED, isMenuEnabled(3));
        menuFlags.add(INDEX_FOOTNOTE_ENABLED, isMenuEnabled(4));
        menuFlags.add(INDEX_ENDNOTE_ENABLED, isMenuEnabled(5));
        DlgFactory.getInstance().createLayoutDlg(this, 49, menuFlags).setEventHandler(dialogHandler).show();
    }

    private void showPageBreakDialog()
    {
        // The result returns to dialogHandler as message 70 carrying PAGE_DIVDING.
        DlgFactory.getInstance().createPageBreakDlg(this, 70).setEventHandler(dialogHandler).show();
    }

    /**
     * Kept after showing so that onTotalLoadComplete can enable the reflow item in a dialog that
     * is already open.
     */
    public ViewSettEventDlg viewSettDlg = null;

    private void showViewSettingsDialog()
    {
        // noMarginView is reloaded from the engine before the checkboxes are set. The ruler box
        // shows whether the ruler is visible, not ruler mode. Reflow stays disabled until loading
        // is complete.
        viewSettDlg = DlgFactory.getInstance().createViewSettDlg(this, 47);

        viewSettDlg.setDefaultChecked("MEMO", MemoAPI.getInstance().isShowMemo());
        viewSettDlg.setDefaultEnable("REFLOW_TEXT", mIsTotalLoadComplete);
        noMarginView = (mEvInterface.IGetViewOption() == 4) ? true : false;
        viewSettDlg.setDefaultChecked("NO_MARGIN_VIEW", noMarginView);

        viewSettDlg.setDefaultChecked("REFLOW_TEXT", isReflowText());
        viewSettDlg.setDefaultChecked("SPELL_CHECK", mbSpellCheck);
        viewSettDlg.setDefaultChecked("RULER", rulerView.isShown());
        viewSettDlg.setEventHandler(dialogHandler);
        viewSettDlg.show();
    }

    @Override
    public Bitmap onGetRulerBarBitmap(int width, int height)
    {
        // Returns null once onDestroy has released the ruler.
        if (rulerView != null)
            return rulerView.OnGetRulerbarBitmap(width, height);
        else
            return null;
    }

    @Override
    public String onGetResId(int id)
    {
        // Maps engine resource ids to localized strings; unknown ids fall through to super.
        switch(id)
        {
            case 353:
                return getResources().getString(R.string.dm_etc);
            case 4:
                return getResources().getString(R.string.dm_text_input);
            case 352:
                return getResources().getString(R.string.string_chart_data_ver_column);
            case 350:
                return getResources().getString(R.string.dm_chart_layout_title);
            case 351:
                return getResources().getString(R.string.dm_chart_layout_axis_title);

            case 521:
            	return getResources().getString(R.string.str_word_pagebreak);
            case 522:
            	return getResources().getString(R.string.str_word_columbreak);
            case 523:
            	return getResources().getString(R.string.str_word_sectionbreak_nextpage);
            case 524:
            	return getResources().getString(R.string.str_word_sectionbreak_continuous);
            case 525:
            	return getResources().getString(R.string.str_word_sectionbreak_evenpage);
            case 526:
            	return getResources().getString(R.string.str_word_sectionbreak_oddpage);
            case 527:
            	return getResources().getString(R.string.str_word_end_of_section);
            default:
                return super.onGetResId(id);
        }
    }

    private void setRefNote( int value )
    {
    	mEvInterface.ISetRefNote( value, -1 );
    }

    /**
     * Other sub panels close first so only one is open; the trace text is shown read-only.
     */
    private void showTrace()
    {
        closeSubPanels();
        mTraceManager.show();
        mTraceManager.setTextEnabled(false);
    }

    private void stopTrace()
    {
    	TraceAPI.getInstance().setTraceOnOff(false);			//Trace OFF
    }

    private void openTraceSettings()
    {
    	startActivityForResult(new Intent(getActivity(),
                TraceSettingsActivity.class), 64);
    }

    /**
     * Recording is switched on, and the view mode is forced to ALL_MARKUP when it was SOURCE or
     * NO_MARKUP; any other mode is kept.
     */
    private void startTrace()
    {
        TRACE_MODE mode = TraceAPI.getInstance().getTraceMode();
        if(mode == TRACE_MODE.SOURCE || mode == TRACE_MODE.NO_MARKUP)
            mode = TRACE_MODE.ALL_MARKUP;
        TraceAPI.getInstance().setTraceOnOff(true);
        TraceAPI.getInstance().setViewMode(mode);
    }

    /**
     * Decides by visibility, not by ruler mode. When the ruler is hidden and no-margin view is on,
     * the call does nothing and ruler mode stays as it was.
     */
    private void toggleRuler()
    {
        if(rulerView == null)
            return;

        if ( rulerView.isShown() ){
            rulerView.hide();
            rulerView.setRulerMode(false);
        }
        else{
            if(noMarginView)
                return;
            rulerView.show();
            rulerView.setRulerMode(true);
        }

    }

    @Override
    public boolean shouldQuickScrollShow()
    {
        // The quick scroll bar stays hidden while the memo panel is open.
        if (mMemoManager != null && mMemoManager.isShown())
        {
            return false;
        }
        return super.shouldQuickScrollShow();
    }

    private void toggleNoMarginView()
    {
        // INoMarginView is sent without a value, so the engine toggles its own state and this flag
        // must stay in step with it. The ruler is moved only when ruler mode is on.
        noMarginView = (noMarginView)? false: true;
        if(rulerView != null && rulerView.isRulerMode()) {
            if(noMarginView)
                rulerView.hide();
            else
                rulerView.show();
        }
        EvInterface.getInterface().INoMarginView();
    }

    @Override
    public void onTotalLoadComplete()
    {
        // Once loading is complete, reflow becomes available in an already-open settings dialog.
        // The notification popup appears only when the engine reports a last-opened page above 0.
        super.onTotalLoadComplete();
        enableReflowItem();

        mLastOpenPageNuminfo = EvInterface.getInterface().IBookmarkInfo().nPage;
        if (mLastOpenPageNuminfo > 0)
        {
            String fileName = getIntent().getStringExtra("key_filename");

            // Example: a 24-pixel status bar, a 56-pixel action bar and an 8-pixel dimension give
            // a popup 88 pixels from the top.
            int topMargin = Utils.getStatusBarHeight(getWindow())
                    + mActionBar.getHeight()
                    + getResources().getDimensionPixelSize(R.dimen.common_notification_top_margin);

            notificationPopup = new CommonNotificationPopupWindow(getActivity(), fileName, topMargin, getDocInfo().getDocType());
            notificationPopup.show();
        }
    }

    private void enableReflowItem() {
        if ( viewSettDlg != null )
            viewSettDlg.setEnableItem("REFLOW_TEXT");
	}

    @Override
    public void onStop()
    {
        // Reading ends on stop only while the screen is on, so a stop caused by the screen turning
        // off lets it continue.
        if (getActionMode() == PhActionMode.TTS)
        {
            PowerManager powermgr = (PowerManager)getSystemService(Context.POWER_SERVICE);
            if (powermgr.isScreenOn() && ttsManager != null)
            {
                ttsManager.endTextToSpeech();
            }
        }
        super.onStop();
    }

    @Override
    public void onLocaleChanged(int locale)
    {
        super.onLocaleChanged(locale);

        // Only panels currently shown refresh their text for the new locale.
        if (mMemoManager != null && mMemoManager.isShown())
        {
            mMemoManager.onLocaleChanged();
        }

        if ( mTraceManager != null && mTraceManager.isShown() )
        {
            mTraceManager.onLocaleChanged();
        }
    }

    private void startTextToSpeech(boolean isSelectedText)
    {
        // The manager is built once, with a listener that restores the action bar for event 66 and
        // the NORMAL mode when reading ends. Each later call reuses it.
        if (ttsManager == null) {
            ttsManager = new WordTTSManager(WordEditorFragment.this.getApplicationContext(), findViewById(R.id.tts_bar), new WordTTSManager.OnTTSListener() {
                @Override
                public void onEndTextToSpeech() {
                    mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 66);
                    mView.setActionModeDeprecated(PhActionMode.NORMAL);
                }

                @Override
                public void onHideTTSToolbar() {
                    // Empty
                }

                @Override
                public void onActionBarFocus() {
                    getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                }

                @Override
                public PhActionMode onGetMode() {
                    return getActionMode();
                }
            });
        }

        // The title and action bar layout depend on whether only the selection is read (343) or
        // the whole document (7). The TTS action mode is set last, after the bar has been
        // switched.
        ttsManager.initTextToSpeech(isSelectedText);
        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, (isSelectedText) ? R.string.te_tts_title_selected : R.string.dm_tts_speech);

        if (mActionBar.isChildShowing()) {
            mActionBar.hideChild();
        }

        mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, (isSelectedText) ? 343 : 7);
        mView.setActionModeDeprecated(PhActionMode.TTS);
    }

    @Override
    public void onTextToSpeechString(final String text)
    {
        // Engine text is dropped when no manager exists. Otherwise speech is posted to the
        // document handler, so it starts from that handler's thread.
        if ( ttsManager != null) {
            mDocHandler.post(new Runnable() {
                @Override
                public void run() {
                    ttsManager.speakTextToSpeech(text);
                }
            });
        }
        
    }

    public final void showMemo(final int memoType, final int memoId)
    {
        // Sub panels close even when memoId is -1, so an invalid id still closes any open memo or
        // trace panel.
        closeSubPanels();

        if (memoId == -1){
            return;
        }

        // Runs 300 ms later. If the engine has marked text, the caret is moved with (2, 0) before
        // the memo opens. Editing and the IME are enabled only in edit mode.
        mDocHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getInlineMenu().dismissAll();
                if(TextUtils.isEmpty(mEvInterface.IGetMarkString()) == false)
                    mEvInterface.ICaretMove(2, 0);
                mMemoManager.show();
                mMemoManager.setActiveMemoId(memoId, memoType);
                mMemoManager.setTextEnabled(isViewMode() == false, memoType);
                if(isViewMode() == false)
                    EvUtil.showIme(textContentPanel, getScreenView());
            }
        }, 300);
    }

    private void openPageLayout()
    {
        // The result uses request code 33.
        int intCmd = ((PhDocEditInfo)mDocInfo).getOpenType();

        Intent intent = new Intent(getActivity(), PageLayoutActivity.class);
        intent.putExtra("INTCMD", intCmd);
        intent.putExtra("docexttype", ((PhDocEditInfo)mDocInfo).getDocExtType());
        startActivityForResult(intent, 33);
    }

    public void onHeaderFooter()
    {
        // Request code 39 sends the result to onHeaderFooterResult.
        int intCmd = ((PhDocEditInfo) mDocInfo).getOpenType();

        Intent intent = new Intent(getActivity(), HeaderFooterActivity.class);
        intent.putExtra("INTCMD", intCmd);
        startActivityForResult(intent, 39);
    }

    @Override
    public void onPaperLayoutMode(){
    	// Progress dialog 44 is dismissed 700 ms after the engine reports paper layout mode.
    	mDocHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DlgFactory.getInstance().dismisProgress( WordEditorFragment.this, 44 );
			}
		}, 700);
    }

    public void OnHeaderFooterOption( final int option, final boolean flag)
    {
    	// Options 288 to 291 each set one flag, and other options are ignored after the fetch.
    	// Changes stay local until OnHeaderFooterOptionApply sends them.
    	if ( headerFooterOption == null ){
    		headerFooterOption = mEvInterface.IGetHeaderFooterOption(0);
    	}

    	switch ( option ){
    	case 288: headerFooterOption.bOptionDifferentFirstPage = flag; return;
    	case 289: headerFooterOption.bOptionDifferentOddEvenPage = flag; return;
    	case 290: headerFooterOption.bHeaderLinkedToPreviousSection = flag; return;
    	case 291: headerFooterOption.bFooterLinkedToPreviousSection = flag; return;
    	}
    }

    public void OnHeaderFooterOptionApply()
    {
    	// Does nothing when no option was ever edited.
    	if ( headerFooterOption == null )
    		return;

    	mEvInterface.ISetHeaderFooterOption(headerFooterOption);
    }

    @Override
    public void setEngineClearListener()
    {
        // Unregisters all three word listeners, the counterpart of setEngineListener.
        EvInterface.getInterface().ISetWordListener(null, null, null);
    }

    @Override
    public void setEngineListener()
    {
        // This fragment fills the first two listener roles and the document function the third.
        EvInterface.getInterface().ISetWordListener(this, this, mDocFunction);
    }

    @Override
    public void setViewMode(boolean bViewMode)
    {
        int docExtType = mDocInfo.getDocExtType();
        // Extension types 7, 8 and 32 always open in view mode, whatever bViewMode says.
        super.setViewMode(docExtType == 7 || docExtType == 8 || docExtType == 32 ? true : bViewMode);
    }

    @Override
    public void OnReadEmbedChart(int nTotalPageCount, int nCurrentPage, int ChartIndex, boolean bStart)
    {

    }

    /**
     * Shared by every dialog this fragment opens, so each dialog's message code must be unique
     * within wordEditorDlgHandleMessage.
     */
    public WordEditorHandler dialogHandler = new WordEditorHandler(this);
    public static class WordEditorHandler extends Handler {
        /**
         * A weak reference keeps queued dialog messages from holding the fragment alive; messages
         * that arrive after it has been collected are dropped.
         */
        public final WeakReference<WordEditorFragment> fragmentRef;

        public WordEditorHandler(WordEditorFragment fragment) {
            fragmentRef = new WeakReference<WordEditorFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            WordEditorFragment fragment = fragmentRef.get();
            if (fragment != null)
                fragment.wordEditorDlgHandleMessage(msg);
        }
    }

    public void wordEditorDlgHandleMessage(Message msg)
    {
        // Message 47 carries the view settings. Each Boolean is null when its key is absent, and
        // each setting acts only when it differs from the current state. No-margin is handled
        // before the ruler, so a request to turn both on leaves the ruler hidden.
        switch (msg.what)
        {
            case 47:
                Bundle bundle = msg.getData();
                Boolean useMemo = (Boolean)bundle.get("MEMO");
                Boolean useRuler = (Boolean)bundle.get("RULER");
                Boolean useSpellCheck = (Boolean)bundle.get("SPELL_CHECK");
                Boolean useNoMarginView = (Boolean)bundle.get("NO_MARGIN_VIEW");
                Boolean useReflowText = (Boolean)bundle.get("REFLOW_TEXT");

                if(useMemo != null && MemoAPI.getInstance().isShowMemo() != useMemo)
                {
                    onActionBarEvent(8);
                }
                if(useNoMarginView != null && noMarginView != useNoMarginView)
                {
                    // When no-margin view is switched on while text is reflowed, reflow is sent
                    // first.
                    if(useNoMarginView && isReflowText())
                        mDocFunction.onCommand(CmdFunction.DOC_REFLOW);
                    toggleNoMarginView();
                }
                if ( useRuler != null && rulerView.isShown() != useRuler )
                {
                    onActionBarEvent(98);
                }
                if(useReflowText != null && isReflowText() != useReflowText)
                {
                    // Turning reflow on first turns no-margin view off. Reflow waits 500 ms when
                    // the ruler is visible.
                    if(useReflowText && noMarginView)
                        toggleNoMarginView();
                    if(rulerView.isShown())
                    {
                        mDocHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mDocFunction.onCommand(CmdFunction.DOC_REFLOW);
                            }
                        }, 500);
                    }
                    else
                    {
                        mDocFunction.onCommand(CmdFunction.DOC_REFLOW);
                    }
                }
                if ( useSpellCheck != null && mbSpellCheck != useSpellCheck )
                {
                    onSpellCheck();
                }

                // The requested ruler value is saved only in edit mode, even if toggleRuler
                // refused it because no-margin view was on.
                if ( isViewMode() == false && useRuler != null )
                {
                    SharedPreferences prefs = getSharedPreferences(viewModeKey, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("RULER", useRuler);
                    editor.apply();
                }
                break;
            case 70:
                int value = msg.getData().getInt("PAGE_DIVDING", 0);
                // 0 means no break was chosen.
                if(value != 0)
                    PageLayoutAPI.getInstance().setPageBreakEvent(value);
                break;

            case 49:
                // arg1 is the index order built in showLayoutDialog. After the item switch,
                // PAGE_DIVDING is also checked, so one message can carry both.
                int layoutMenuIndex = msg.arg1;
                switch ( layoutMenuIndex )
                {
                    case 0:
                        PageLayoutAPI.getInstance().setPageBreakEvent( 8 );
                        break;
                    case 1:
                        onHeaderFooter();
                        break;
                    case 2:
                        if(CMModelDefine.CustomDialogFlags.USE_HYPERLINK()) {
                            onActionBarEvent(16);
                        }
                        break;
                    case 3:
                        openBookmark(); // BOOKMARK
                        break;
                    case 4:// 각주/미주 삽입
                            // The note is inserted and the IME caret position synced. After 350 ms
                            // the caret is moved with (5, 0), and onRefNote shows the IME for this
                            // type.
                            setRefNote( 0 );
                            getScreenView().getIMEProc().updateCaretPos();
                            mDocHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int pos = mEvInterface.IGetCaretInfo_Editor().nY;
                                    mEvInterface.ICaretMove(5, 0);
                                }
                            }, 350);
                        break;
                    case 5:// 각주/미주 삽입
                            // Same as item 4 but with note type 3.
                            setRefNote( 3 );
                            getScreenView().getIMEProc().updateCaretPos();

                            mDocHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int pos = mEvInterface.IGetCaretInfo_Editor().nY;
                                    mEvInterface.ICaretMove(5, 0);
                                }
                            }, 350);
                        break;
                }
                int pageBreak = msg.getData().getInt("PAGE_DIVDING", 0);
                if(pageBreak != 0)
                    PageLayoutAPI.getInstance().setPageBreakEvent( pageBreak );
                break;
        }
    }
}
