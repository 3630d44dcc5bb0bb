/*
 * Runs a plain-text editor screen: a file is loaded into an EditCtrl that keeps its text in
 * blocks, an action bar drives find, replace, undo and redo, text-to-speech and file actions, and
 * saves go back through the same control. Slow jobs run on short threads that show a progress
 * dialog and post their view update to m_Handler on the UI thread. Find and replace share fields
 * such as currentBlockIndex, searchStartBlock, mSavedScrollPos, findPosition and isFindOpen, so
 * each search step must be followed by its matching view step. setShowMode swaps the bar layouts,
 * and setViewMode switches between editable and read-only input.
 */
package com.privenex.document.text.main;

import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.ViewSwitcher;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextViewActivity;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.EditFindOptionMenu;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.control.ToastPopup;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.text.manager.TTSManager;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.print.OfficePrintManager;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.privenex.base.CMLog;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.office.util.EvUtil;
import com.privenex.util.TooltipUtil;
import java.util.Timer;
import java.util.TimerTask;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.FileInfoEditDialog;
import com.privenex.component.FileInfoEditActivity;
import com.privenex.define.CMModelDefine;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.privenex.PolarisApplication;
import com.privenex.database.ThumbnailManager;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.util.PhExternalClassUtil;
import java.io.ByteArrayOutputStream;
import java.io.File;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.document.text.TextOpenFileList;
import com.privenex.porting.ActFragManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import com.privenex.polarisoffice6.common.DlgFactory;
import com.privenex.util.ImmManager;
import android.app.Activity;
import android.widget.AdapterView;
import android.widget.Toast;
import com.privenex.polarisoffice6.common.ActionbarFileMenuAdapter;
import java.util.StringTokenizer;

/**
 * Most state is public or protected and is reached through static accessors that take the activity
 * as an argument, which is how the nested task and focus classes read and write it.
 */
@Deprecated
public class TextEditorActivity extends TextViewActivity implements View.OnClickListener, View.OnTouchListener,
        SdCardListener, TEConstant.Size, TEConstant.StringReference, TEConstant.Flag, EvBaseE.PopupDialogEventType,
        PolarisOfficeOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface {

    /**
     * Holds the same value that onCreate passes, as a long literal, to setOpeninfoItem when
     * registering this editor with the application.
     */
    private static final int TEXT_INTERFACEHANDLE = 123456789;
    public int lastSelectStart;
    /**
     * Together with lastWholeWord, lastSearchWrap and lastSearchText, records the options of the
     * previous search; findNextText and findPreText reset the return position, the start block and
     * findPosition whenever any of them differs from the new request.
     */
    public boolean lastMatchCase;
    public boolean lastWholeWord;
    public boolean lastSearchWrap;
    /**
     * Top of the scroll thumb in pixels while it is dragged; onTouch clamps it to the range 0 to
     * editorHeight minus scrollThumbHeight, and scrollByThumb receives it.
     */
    public int mTouchDownY;
    /**
     * Editor height captured on each thumb move and release; scheduleScrollThumbUpdate subtracts
     * the thumb height from it to get the drag range.
     */
    public int editorHeight;
    /**
     * One reusable runnable for scheduleScrollThumbUpdate, so that removeCallbacks can drop a
     * queued copy before the next post.
     */
    public Runnable mPendingRunnable;
    public Handler mUiHandler;
    public EditorComponent mEditorComponent;
    /**
     * List inside the file popup; setActionbarFileListView looks it up again and refills it each
     * time the format icon is tapped.
     */
    public ListView actionbarFileListView;
    public PopupWindow popupWindow;
    public View anchorView;
    public LinearLayout mActionBarParent;
    /**
     * Last dialog fragment shown by onDialogWithIntent or onDialogWithIntentForFileInfo; onDestroy
     * drops the reference.
     */
    protected PhBaseDialog mDialog;
    protected OfficePrintManager mOfficePrintManager;
	
	/** TextCtrl */
	protected EditCtrl m_EditText;
    protected TTSManager m_TTSmanager;
	// Control objects
    protected EditActionBar m_actionBar;
    /**
     * Spacer above the scroll thumb: its height in pixels is the thumb's offset from the top, set
     * by updateScrollIndicator and by the thumb drag in onTouch.
     */
    protected FrameLayout m_flScrollPos;
    protected ImageButton m_ibScrollThumb;
    protected ScrollView m_svEdit;
    /**
     * Eight-pixel-wide view inside m_svEdit; adjustEditScroll sets its height to the editor's
     * scroll height, which gives the ScrollView a range to scroll over.
     */
    protected View m_viewInScroll;

	/** ActionBar 표시 여부 */
	public boolean actionBarShown = true;

    /**
     * With m_ScrollThumbThread, implements the thumb auto-hide: setScrollThumbTimer posts the
     * runnable 2000 ms ahead and cancelScrollThumbTimer removes it while the thumb is touched.
     */
    protected Handler m_ScrollThumbHandler = null;
    protected Runnable m_ScrollThumbThread = null;
    /**
     * Finger Y inside the thumb at touch-down; each move subtracts it so the thumb keeps the grip
     * offset instead of jumping its top to the finger.
     */
    protected int m_nScrollThumbPos = 0;
    /**
     * Handler created on the UI thread in initViews; every worker task posts its view update and
     * dialog dismissal through it.
     */
    protected Handler m_Handler = null;
	/** Popup */
	protected ToastPopup m_menuPopup = null;

    /**
     * The four popups are created once in initViews with modes 0 to 3: general options, the file
     * menu behind the format icon, find options and replace options.
     */
    protected EditOptionMenu m_optionMenu = null;
    protected EditOptionMenu m_formaticonMenu = null;
    protected EditFindOptionMenu m_findopMenu = null;
    protected EditFindOptionMenu m_replaceopMenu = null;
    protected SdCardEvent m_oSDReceiver = null;

    ///////////////////////////////////////////////////////////////////////////
    // Section:- Find/Replace
    ///////////////////////////////////////////////////////////////////////////
    public String findSearchText = "";
	/**
	 * findSearchText and findMode hold the find-bar text and caret end across
	 * onConfigurationChanged; setShowMode(2) puts findSearchText back into the bar and
	 * setShowMode(1) clears it.
	 */
	public int findMode = 0;
    public String replaceSearchText = "";
    public int replaceMode = 0;
    public String selectedText = "";
    /**
     * onConfigurationChanged keeps the caret end of the replace-word field here across the change.
     */
    public int currentBlock = 0;

    
	// flag
	public boolean fileLoaded = false;
    /**
     * saveFileToPath stores the previous fileLoaded value here before setting fileLoaded to true.
     */
    public boolean mIsReplaceActive = false;
	
	// search options
	public boolean matchCase = false;
    /**
     * matchCase and matchWholeWord are shared by the find and replace menus; optionPopupItemEvent
     * toggles them and both menus' check boxes are set from them, so a toggle in one menu shows in
     * the other.
     */
    public boolean matchWholeWord = false;
    /**
     * True while the replace-search field holds text; that field's watcher enables or disables
     * Replace, Replace All and Next from it.
     */
    public boolean mSelectionMode = false;

    // OPTION ITEM STATUS MODE
    public boolean isUndoing = false;
    public boolean isRedoing = false;
    /**
     * True while the find field holds text; gates the previous and next buttons and whether they
     * can take focus.
     */
    public boolean findEnabled = false;
    /**
     * Set by the editor's text watcher when beforeTextChanged has already reported a removal to
     * the editor; onTextChanged then reports only the insertion and clears it.
     */
    public boolean mFormatMenuShown = false;
	
	// Find
	public boolean isFindOpen = false;
    /**
     * findText is the text mFindTextHandler writes into the find bar; onLocaleChange sets it from
     * the saved preference before sending message 0.
     */
    public String lastSearchText = "";
    public String findText = "";
    /**
     * Block that was current when the present search began; the search loops stop when they come
     * back to it, and a failed search reloads it.
     */
    public int searchStartBlock = 0;
    /**
     * Caret offset to go back to when a search fails; replaceAllText reuses it as the whole-file
     * offset where the next replacement search starts.
     */
    public int mSavedScrollPos = 0;
	/**
	 * Thumb height in pixels; 98 until loadScrollThumbHeight reads the height of the thumb bitmap.
	 */
	public int scrollThumbHeight = 98;
    protected GestureDetector.SimpleOnGestureListener mGestureListener = null;

    ///////////////////////////////////////////////////////////////////////////
    // Section:- GesturelListener
    ///////////////////////////////////////////////////////////////////////////
    protected GestureDetector mDetector = null;
    /**
     * mTouchListener and mDetector are built in initGestureListeners; the detector has long-press
     * off and gets the action bar touches first.
     */
    protected View.OnTouchListener mTouchListener = null;
    protected ViewSwitcher mViewSwitcher = null;


    ///////////////////////////////////////////////////////////////////////////
    // Section:- Member
    ///////////////////////////////////////////////////////////////////////////
    public int currentBlockIndex = 0;
    public boolean isReplaceOpen = false;
    public boolean isOrientationPortrait = false;
    /**
     * Caller-supplied handler: SaveTask sends it message 1 after a save, and onDestroy sends it
     * message 2 after 300 ms and then drops it.
     */
    public Handler handler = null;
    public boolean mLoadingFlag = false;

    /**
     * Rows of {icon, label} for the file popup. setActionbarFileListView builds a list of enabled
     * flags with the same seven positions and dispatches a tap by label text; the first row's
     * label comes from an empty-string resource and that row only closes the popup.
     */
    public final int[][] mFileMenuItems = new int[][]{

            {R.drawable.filemenu_ico_close_selector, R.string.no_string_empty},

            {R.drawable.filemenu_ico_save_selector, R.string.dm_save}, // save

            {R.drawable.filemenu_ico_saveas_selector, R.string.dm_save_as}, // save as

            {R.drawable.filemenu_ico_share_selector, R.string.cm_btn_send}, // share

            {R.drawable.filemenu_ico_print_selector, R.string.dm_print}, // print

            {R.drawable.filemenu_ico_info_selector, R.string.cm_information}, // information

            {R.drawable.filemenu_ico_exit_selector, R.string.bc_tooltip_close} // close
    };

    /**
     * Attached to the editor in onCreate. While the option menu is open, each layout change of the
     * editor, such as a resize when the keyboard appears, repositions the menu and hides the soft
     * keyboard.
     */
    public View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Keep the option menu in place after a layout change.
            EditOptionMenu optionMenu = TextEditorActivity.this.m_optionMenu;
            if (null != optionMenu && optionMenu.isShowing()) {
                TextEditorActivity.this.m_optionMenu.update();
                TextEditorActivity.this.getEditCtrl().hideSoftKeyboard();
            }
        }
    };

    // Puts the find keyword into the action bar search field.
    public Handler mFindTextHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            // Only message 0 is handled; the text is written first and the caret then goes to its
            // end, e.g. position 5 for a five-letter keyword.
            if (message.what == 0) {
                int length = getFindKeyword(TextEditorActivity.this).length();
                TextEditorActivity activity = TextEditorActivity.this;
                activity.m_actionBar.m_edtFindModeSearch.setText(getFindKeyword(activity));
                TextEditorActivity.this.m_actionBar.m_edtFindModeSearch.setSelection(length);
            }
        }
    };

    /**
     * Runs saveFileToPath on the given path; SaveTask calls it after a successful save so the
     * activity adopts the saved path and clears its changed flag.
     */
    public static void openFileFromPath(TextEditorActivity textEditorActivity, String filePath) {
        textEditorActivity.saveFileToPath(filePath);
    }

    /**
     * Runs backupFile; SaveTask calls it on the UI thread after each save, so with the backup
     * preference on each SaveTask run also refreshes the backup copy.
     */
    public static void refreshView(TextEditorActivity textEditorActivity) {
        textEditorActivity.backupFile();
    }

    /**
     * Returns the handler set by onSave, setResultSaves or fisnishbyMultipleLauncher; SaveTask
     * messages it when non-null.
     */
    public static Handler getEditHandler(TextEditorActivity textEditorActivity) {
        return textEditorActivity.handler;
    }

    /**
     * getTtsBar, getTtsBarLayout, getTtsControlBar and getTtsPanel all return the same TTS bar;
     * the long-click handler uses them as tooltip anchors.
     */
    public static LinearLayout getTtsBar(TextEditorActivity textEditorActivity) {
        return textEditorActivity.m_llTTSbar;
    }

    public static int getInternalCmdType(TextEditorActivity textEditorActivity) {
        return textEditorActivity.mInternalCmdType;
    }

    /**
     * Assigns and returns the new value; SaveTask uses it to turn command type 1 into 0 once the
     * document is no longer a new file.
     */
    public static int setInternalCmdType(TextEditorActivity textEditorActivity, int internalCmdType) {
        return textEditorActivity.mInternalCmdType = internalCmdType;
    }

    public static String getFilePath(TextEditorActivity textEditorActivity) {
        return textEditorActivity.m_strFilePath;
    }

    public static LinearLayout getTtsBarLayout(TextEditorActivity textEditorActivity) {
        return textEditorActivity.m_llTTSbar;
    }

    public static LinearLayout getTtsControlBar(TextEditorActivity textEditorActivity) {
        return textEditorActivity.m_llTTSbar;
    }

    public static ListView getPopupListView(TextEditorActivity textEditorActivity) {
        return textEditorActivity.actionbarFileListView;
    }

    public static PopupWindow getPopupWindow(TextEditorActivity textEditorActivity) {
        return textEditorActivity.popupWindow;
    }

    /**
     * Runs shareFile; the share row of the file popup calls it.
     */
    public static void runCloseAction(TextEditorActivity textEditorActivity) {
        textEditorActivity.shareFile();
    }

    public static void runOpenFileInfoEdit(TextEditorActivity textEditorActivity) {
        textEditorActivity.openFileInfoEdit();
    }

    public static void callShowSaveDialog(TextEditorActivity textEditorActivity) {
        textEditorActivity.showSaveDialog();
    }

    public static LinearLayout getTtsPanel(TextEditorActivity textEditorActivity) {
        return textEditorActivity.m_llTTSbar;
    }

    public static String getFindKeyword(TextEditorActivity textEditorActivity) {
        return textEditorActivity.findText;
    }

    public static String getCurrentFilePath(TextEditorActivity textEditorActivity) {
        return textEditorActivity.m_strFilePath;
    }

    /**
     * Does nothing before initViews has found the editor view; onDestroy calls it after the editor
     * state has been saved.
     */
    private void clearEditBuffer() {
        if (m_EditText == null)
            return;

        m_EditText.clearBuffer();
    }

    /**
     * Finds and builds every view the rest of the activity uses, so onCreate must call it after
     * setContentView and before initializeListeners, which attaches to these views. It also
     * creates the four menus, the UI handler and the TTS manager.
     */
    private void initViews() {

        mViewSwitcher = (ViewSwitcher) findViewById(R.id.te_actionbar_switcher);

        m_actionBar = new EditActionBar(this, this);
        m_actionBar.initControls();

        mActionBarParent = (LinearLayout) findViewById(R.id.te_actionbar_parent);

        m_EditText = (EditCtrl) findViewById(R.id.edtTextEdit);
        m_EditText.initialize(this, this);

        // newInfo prepares the editor's document state before any file is loaded into it.
        m_EditText.newInfo();

        m_svEdit = (ScrollView) findViewById(R.id.svEdit);

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        final LinearLayout llEdit = new LinearLayout(this);
        llEdit.setLayoutParams(param);
        // A ScrollView takes a single child, so the spacer goes inside this LinearLayout rather
        // than straight into the ScrollView.
        m_svEdit.addView(llEdit);
        // The scroll container stays out of the focus chain, so key focus lands on the editor and
        // the action bar.
        m_svEdit.setFocusable(false);

        m_viewInScroll = new View(this);
        m_viewInScroll.setBackgroundColor(getResources().getColor(R.color.officeview_scroll_background_color));
        LinearLayout.LayoutParams scrollParam = new LinearLayout.LayoutParams(8, LinearLayout.LayoutParams.WRAP_CONTENT);
        m_viewInScroll.setLayoutParams(scrollParam);
        llEdit.addView(m_viewInScroll);

        // initialize option menu
        m_optionMenu = getEditOptionMenu(0);
        m_formaticonMenu = getEditOptionMenu(1);
        m_findopMenu = getEditFindOptionMenu(2);
        m_replaceopMenu = getEditFindOptionMenu(3);

        m_flScrollPos = (FrameLayout) findViewById(R.id.flScrollPos);
        m_ibScrollThumb = (ImageButton) findViewById(R.id.ibScrollThumb);

        // Created here on the UI thread, so every runnable the worker tasks post to it runs there.
        m_Handler = new Handler();
        m_TTSmanager = new TTSManager(this, this);

        // TTS bar views: setActionBarListeners, clearActionBarListeners and the long-click
        // tooltips use them.
        m_llTTSbar = (LinearLayout) findViewById(R.id.tts_bar);
        m_ttsbarBtnPrev = (ImageView) findViewById(R.id.tts_prev);
        m_ttsbarBtnPlay = (ImageButton) findViewById(R.id.tts_play_pause);
        m_ttsbarBtnNext = (ImageView) findViewById(R.id.tts_next);
    }

    public static boolean isFormatMenuShown(TextEditorActivity textEditorActivity) {
        return textEditorActivity.mFormatMenuShown;
    }

    public static boolean setFormatMenuShown(TextEditorActivity textEditorActivity, boolean shown) {
        return textEditorActivity.mFormatMenuShown = shown;
    }

    public static boolean isSelectionMode(TextEditorActivity textEditorActivity) {
        return textEditorActivity.mSelectionMode;
    }

    public static int getTouchDownY(TextEditorActivity textEditorActivity) {
        return textEditorActivity.mTouchDownY;
    }

    public static boolean setSelectionMode(TextEditorActivity textEditorActivity, boolean selectionMode) {
        return textEditorActivity.mSelectionMode = selectionMode;
    }

    public static int getEditorHeight(TextEditorActivity textEditorActivity) {
        return textEditorActivity.editorHeight;
    }

    public static int getScrollThumbHeight(TextEditorActivity textEditorActivity) {
        return textEditorActivity.scrollThumbHeight;
    }

    /**
     * Wraps hasSpecialCharacter; FindTask turns whole-word matching off when the find text
     * contains such a character.
     */
    public static boolean checkSpecialCharacter(TextEditorActivity textEditorActivity, String filename) {
        return textEditorActivity.hasSpecialCharacter(filename);
    }

    /**
     * Built in onCreate after initViews, because its constructor attaches key listeners to the
     * action bar views.
     */
    public ActionBarFocusController actionBarFocusController;

    public int mTouchDownPos;
		
	/**
	 * onConfigurationChanged stashes the replace-bar search text here and that field's caret end
	 * in findIndex, then writes both back after the change.
	 */
	public String isFindForward = "";
    public int findIndex = 0;
	
	/**
	 * onConfigurationChanged stashes the replace-word text here and its caret end in currentBlock.
	 */
	public String isMatchCase = "";
	
	/**
	 * Holds the locale type read in onCreate; onConfigurationChanged runs onLocaleChange only when
	 * the new locale type differs, then stores the new one.
	 */
	public int findCount = 0;
    /**
     * saveFileToPath stores the editor's changed state here just before clearing it.
     */
    public boolean isSelectionMode = false;
    public boolean formatMenuShown = false;
    public int mTempCursorPos = 0;

    /**
     * Set when findNextViewProcess selects a match and cleared after a loop-out failure toast;
     * while set, the plain not-found toast is not shown.
     */
    public boolean changed = false;
    public boolean ttsActive = false;

    /**
     * Attaches every listener to views that initViews created, so it must run after it. Order
     * matters near the end: applyTouchListener puts mTouchListener on the action bar, and the
     * later setOnTouchListener on m_llActionBar replaces it for that one view with the undo-aware
     * listener.
     */
    private void initializeListeners() {


        m_actionBar.setEventListener();

        // Feeds each edit to EditCtrl.changedText as start, removed count and inserted count. The
        // parameter names differ from the TextWatcher contract: in beforeTextChanged, before is
        // the length being replaced and count the new length.
        m_EditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                undoredoStateChange();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                // During IME composition the removal is left for onTextChanged to report.
                if(m_EditText.getComposingFlag()) return ;
                // When the replaced span is at least as long as the new text, the removal is
                // reported now with an insert count of 0, and the flag tells onTextChanged not to
                // report it again. Example: deleting 3 characters at offset 10 sends (10, 3, 0)
                // here.
                if(m_EditText.getEnableInsert() && before >= count)
                {
                    setFormatMenuShown(TextEditorActivity.this, true);
                    m_EditText.changedText(s, start, before, 0);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Continuing the example, onTextChanged arrives with before 3 and count 0; outside
                // composition before is zeroed, so (10, 0, 0) follows and the removal is not
                // counted twice. Typing one character never sets the flag and takes the else
                // branch as (start, 0, 1).
                if(isFormatMenuShown(TextEditorActivity.this))
                {
                    try
                    {
                        before = m_EditText.getComposingFlag() ? before : 0;
                        m_EditText.changedText(s, start, before, count);
                    }
                    catch(StringIndexOutOfBoundsException e)
                    {
                        CMLog.trace(new Throwable().getStackTrace());
                    }
                    finally
                    {
                        // Cleared even when changedText throws, so the next edit is not mistaken
                        // for one whose removal was already reported.
                        setFormatMenuShown(TextEditorActivity.this, false);
                    }
                }
                else
                {
                    try
                    {
                        m_EditText.changedText(s, start, before, count);
                    }
                    catch(StringIndexOutOfBoundsException e)
                    {
                        CMLog.trace(new Throwable().getStackTrace());
                    }
                }
            }
        });

        // onTextChanged records whether the replace-search field holds text, and afterTextChanged,
        // which the TextWatcher contract calls next, enables or disables Replace, Replace All and
        // Next from that flag.
        m_actionBar.m_edtReplaceModeSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if(isSelectionMode(TextEditorActivity.this))
                {
                    m_actionBar.m_btnReplace.setEnabled(true);
                    m_actionBar.m_btnReplaceAll.setEnabled(true);
                    m_actionBar.m_btnReplaceNextFind.setEnabled(true);
                }
                else
                {
                    m_actionBar.m_btnReplace.setEnabled(false);
                    m_actionBar.m_btnReplaceAll.setEnabled(false);
                    m_actionBar.m_btnReplaceNextFind.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                setSelectionMode(TextEditorActivity.this, s.length() != 0);
            }
        });

        // Same scheme for the find field: findEnabled gates the previous and next buttons and
        // their focusability, so an empty search can't be started from them or reached by D-pad.
        m_actionBar.m_edtFindModeSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if(isFindEnabled(TextEditorActivity.this))
                {
                    m_actionBar.m_btnFindPrevFind.setEnabled(true);	m_actionBar.m_btnFindPrevFind.setFocusable(true);
                    m_actionBar.m_btnFindNextFind.setEnabled(true);	m_actionBar.m_btnFindNextFind.setFocusable(true);
                }
                else
                {
                    m_actionBar.m_btnFindPrevFind.setEnabled(false);	m_actionBar.m_btnFindPrevFind.setFocusable(false);
                    m_actionBar.m_btnFindNextFind.setEnabled(false);	m_actionBar.m_btnFindNextFind.setFocusable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setFindEnabled(TextEditorActivity.this, s.length() != 0);
            }
        });

        // Shared by both search fields. The IME search action starts a forward FindTask in mode 0,
        // which reads the find-bar text; the next action moves focus to the replace-word field.
        // Returning true consumes the action, false lets the field handle others.
        TextView.OnEditorActionListener onEditorAction = new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_SEARCH)
                {
                    FindTask findThread = new FindTask(0);
                    findThread.start();
                    return true;
                }
                else if(actionId == EditorInfo.IME_ACTION_NEXT)
                {
                    m_actionBar.m_edtReplaceModeReplaceWord.requestFocus();
                    return true;
                }
                return false;
            }
        };

        m_actionBar.m_edtFindModeSearch.setOnEditorActionListener(onEditorAction);
        m_actionBar.m_edtReplaceModeSearch.setOnEditorActionListener(onEditorAction);

        // The activity's onTouch handles the thumb drag.
        m_ibScrollThumb.setOnTouchListener(this);

        initGestureListeners();

        applyTouchListener();


        // Registered here and unregistered in onDestroy; the activity receives the SD-card
        // callbacks as its SdCardListener.
        m_oSDReceiver = new SdCardEvent();
        m_oSDReceiver.setSdListener(this);
        this.registerReceiver(m_oSDReceiver, getSdcardIntentFilter());

        // Replaces mTouchListener on this view. The gesture detector sees each event first and
        // consumes it when it reports a handled gesture.
        m_actionBar.m_llActionBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mDetector.onTouchEvent(event))
                    return true;


                // When undo or redo history exists, the changed flag is cleared and set again 2000
                // ms later; the Timer runs its task on its own thread, so the reset is posted
                // through m_Handler to reach the editor on the UI thread.
                if(m_EditText.hasAnyUndoRedo())
                {
                    m_EditText.setChanged(false);

                    new Timer().schedule(new TimerTask() {

                        @Override
                        public void run() {
                            m_Handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    m_EditText.setChanged(true);
                                }
                            });
                        }
                    }, 2000);
                }

                // Returning false leaves the touch to the view's own handling.
                return false;
            }
        });

        // Touch-up toggles the TTS mode, and the listener returns true for every event, so touch
        // clicks never reach the click listener set on this button in setActionBarListeners;
        // onClick leaves btnTTS empty.
        m_actionBar.m_btnTTS.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        m_actionBar.m_btnTTS.setBackgroundResource(R.drawable.bg_pressed);
                        break;
                    case MotionEvent.ACTION_UP:
                        m_actionBar.m_btnTTS.setBackgroundColor(getResources().getColor(R.color.officeview_transparent));
                        toggleTtsMode();
                        break;
                }
                return true;
            }
        });

        // Each known id shows its tooltip string anchored on the bar that holds the view: the main
        // bar, the find bar, the replace bar, the Done button or the TTS bar. Unknown ids return
        // false so normal long-click handling continues.
        View.OnLongClickListener longClkListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                int id = v.getId();
                if(id == R.id.tvFormatIcon) {
                    TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llActionBar, v, R.string.dm_file);
                    return true;
                }
                if(id == R.id.btnUndo) {
                    TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llActionBar, v, R.string.dm_undo);
                    return true;
                }
                if(id == R.id.btnRedo) {
                    TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llActionBar, v, R.string.dm_redo);
                    return true;
                }
                if(id == R.id.btnFind) {
                    TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llActionBar, v, R.string.cm_action_bar_find_replace);
                    return true;
                }
                if(id == R.id.btnFull) {
                    TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llActionBar, v, R.string.cm_action_bar_fullview);
                    return true;
                }
                if(id == R.id.btnProperties) {
                    TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llActionBar, v, R.string.te_preferences);
                    return true;
                }
                if(id == R.id.btnMenu) {
                    TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llActionBar, v, R.string.cm_action_bar_menu);
                    return true;
                }
                if(id == R.id.btnFindOption) {
                    TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llFind, v, R.string.find_match_button);
                    return true;
                }
                if(id == R.id.btnReplaceOption) {
                    TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llFind, v, R.string.dm_word_pagebackground_outline_applies_to_options);
                    return true;
                }
                if(id == R.id.btnFindNextFind) {
                    TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llFind, v, R.string.cm_action_bar_next_find);
                    return true;
                }
                if(id == R.id.btnFindPrevFind) {
                    TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llFind, v, R.string.cm_action_bar_prev_find);
                    return true;
                }
                if(id == R.id.btnReplaceNextFind) {
                    TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llReplace, v, R.string.cm_action_bar_next_find);
                    return true;
                }
                if(id == R.id.btnReplace) {
                    TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llReplace, v, R.string.dm_replace);
                    return true;
                }
                if(id == R.id.btnReplaceAll) {
                    TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_llReplace, v, R.string.dm_replaceall);
                    return true;
                }
                if(id == R.id.btnDone) {
                    TooltipUtil.showActionBarToolTip(TextEditorActivity.this, m_actionBar.m_btnDone, v, R.string.cm_btn_done);
                    return true;
                }
                // TTS
                if(id == R.id.tts_prev) {
                    TooltipUtil.showTTSbarToolTip(TextEditorActivity.this, getTtsBar(TextEditorActivity.this), v, R.string.cm_btn_tts_previous);
                    return true;
                }
                if(id == R.id.tts_play_pause) {
                    // The play/pause tooltip follows the TTS manager's current play state.
                    if(m_TTSmanager.isPlay())
                        TooltipUtil.showTTSbarToolTip(TextEditorActivity.this, getTtsBarLayout(TextEditorActivity.this), v, R.string.cm_btn_tts_pause);
                    else
                        TooltipUtil.showTTSbarToolTip(TextEditorActivity.this, getTtsControlBar(TextEditorActivity.this), v, R.string.cm_btn_tts_start);
                    return true;
                }
                if(id == R.id.tts_next) {
                    TooltipUtil.showTTSbarToolTip(TextEditorActivity.this, getTtsPanel(TextEditorActivity.this), v, R.string.cm_btn_tts_next);
                    return true;
                }
                return false;
            }
        };
        m_actionBar.m_btnReplaceOption.setOnLongClickListener(longClkListener);
        m_actionBar.m_btnFindOption.setOnLongClickListener(longClkListener);
        m_actionBar.m_btnFormatIcon.setOnLongClickListener(longClkListener);
        m_actionBar.m_btnUndo.setOnLongClickListener(longClkListener);
        m_actionBar.m_btnRedo.setOnLongClickListener(longClkListener);
        m_actionBar.m_btnFind.setOnLongClickListener(longClkListener);
        m_actionBar.m_btnProperties.setOnLongClickListener(longClkListener);
        m_actionBar.m_btnMenu.setOnLongClickListener(longClkListener);
        m_actionBar.m_btnFindNextFind.setOnLongClickListener(longClkListener);
        m_actionBar.m_btnFindPrevFind.setOnLongClickListener(longClkListener);
        m_actionBar.m_btnReplaceNextFind.setOnLongClickListener(longClkListener);
        m_actionBar.m_btnReplace.setOnLongClickListener(longClkListener);
        m_actionBar.m_btnReplaceAll.setOnLongClickListener(longClkListener);
        m_actionBar.m_btnDone.setOnLongClickListener(longClkListener);
        m_actionBar.m_btnFull.setOnLongClickListener(longClkListener);

        m_ttsbarBtnPrev.setOnLongClickListener(longClkListener);
        m_ttsbarBtnPlay.setOnLongClickListener(longClkListener);
        m_ttsbarBtnNext.setOnLongClickListener(longClkListener);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Section:- Static Accessor
    ///////////////////////////////////////////////////////////////////////////
    public static boolean getMatchWholeWord(TextEditorActivity self)						{ return self.matchWholeWord; }
    /**
     * Setters in this section assign the field and return the new value.
     */
    public static boolean setMatchWholeWord(TextEditorActivity self, boolean bWholeWord) 	{ return self.matchWholeWord = bWholeWord; }

    public static boolean getMatchCase(TextEditorActivity self)			{ return self.matchCase; }
    /**
     * currentBlockIndex is the block holding the latest match; worker tasks write it and the UI
     * step reloads that block when the editor shows another one.
     */
    public static int getCurrentBlockIndex(TextEditorActivity self)  { return self.currentBlockIndex; }
    public static int setCurrentBlockIndex(TextEditorActivity self, int newIdx) { return self.currentBlockIndex = newIdx; }
    public static boolean isFindEnabled(TextEditorActivity self)		{ return self.findEnabled; }
    public static boolean setFindEnabled(TextEditorActivity self, boolean enabled) { return self.findEnabled = enabled; }
    public static int getSavedScrollPos(TextEditorActivity self) { return self.mSavedScrollPos; }
    /**
     * Read by ReplaceAllTask's UI step to choose between the limit message, the count message and
     * the not-found message.
     */
    public static int getReplaceCount(TextEditorActivity self) { return self.replaceCount; }

    ///////////////////////////////////////////////////////////////////////////
    // Section:- Dialog
    ///////////////////////////////////////////////////////////////////////////

    private void showSaveDialog() {
        // Shown on back or close with unsaved edits. Save sets after-save mode 1, so onSave starts
        // SaveTask(1), which finishes the activity once the save succeeds; Discard calls
        // saveProcess with the flags (false, true, false) and finishes at once; Cancel only closes
        // the dialog. Touches outside don't dismiss it.
        PhAlertDialog.Builder builder = new PhAlertDialog.Builder(this, PhAlertDialog.getAlertDialogTheme());
        builder.setTitle(getResources().getString(R.string.dm_save))
                .setMessage(R.string.dm_save_changes_confirm)
                .setPositiveButton(R.string.dm_save, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setAfterSave(1);
                        onSave(null);
                    }
                }).setNeutralButton(R.string.dm_discard, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_EditText.saveProcess(getCurrentFilePath(TextEditorActivity.this), false, true, false);

                finish();
            }
        }).setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show().setCanceledOnTouchOutside(false);
    }

    /**
     * These aliases all return m_strFilePath; SaveTask picks among them by after-save mode.
     */
    public static String filePathOf(TextEditorActivity self)  { return self.m_strFilePath; }
    public static void requestTtsModeToggle(TextEditorActivity self)  { self.toggleTtsMode(); }
    public static void sendMediaDBBroadCast(TextEditorActivity self, String path)  { self.onMediaDBBroadCast(path); }
    public static String getFilePathOf(TextEditorActivity self)  { return self.m_strFilePath; }
    public static String documentPathOf(TextEditorActivity self)  { return self.m_strFilePath; }
    public static String getDocumentPathOf(TextEditorActivity self)  { return self.m_strFilePath; }
    public static String currentPathOf(TextEditorActivity self)  { return self.m_strFilePath; }

    ///////////////////////////////////////////////////////////////////////////
    // Section:- ScrollBar
    ///////////////////////////////////////////////////////////////////////////

    public final void scheduleScrollThumbUpdate()
    {
        // Reuses one runnable and removes any queued copy before posting, so repeated calls keep
        // at most one scroll pending. The runnable scrolls only while the thumb is still pressed,
        // over a range of editorHeight minus the thumb height, e.g. 1000 - 98 gives 902 pixels of
        // travel.
        if(mPendingRunnable == null)
        {
            mPendingRunnable = new Runnable() {
                public void run() {
                    if(m_ibScrollThumb.isPressed())
                        m_EditText.scrollByThumb(getTouchDownY(TextEditorActivity.this), getEditorHeight(TextEditorActivity.this) - getScrollThumbHeight(TextEditorActivity.this));
                }
            };
        }
        if(mUiHandler == null)
        {
            mUiHandler = new Handler();
        }
        else
        {
            mUiHandler.removeCallbacks(mPendingRunnable);
        }

        // Shows the thumb before the scroll; showScrollThumb returns early when the text fits,
        // when a new file has at most one line, or in TTS mode.
        showScrollThumb();
        mUiHandler.post(mPendingRunnable);
    }

    // Switches between TTS mode 1 and 2, updating the action bar icon
    public final void toggleTtsMode() {
        // Mode 1 becomes 2 with the start-point icon and a toast; mode 2 becomes 1 with the TTS
        // icon and no toast; any other mode is left as it is.
        switch ( getTTSMode() ) {
            case 1:
                m_actionBar.m_btnTTS.setImageResource(R.drawable.title_ico_startpoint);
                ToastManager.INSTANCE.onMessage(this, R.string.dm_msg_tts_modechange);
                setTTSMode(2);
                break;
            case 2:
                m_actionBar.m_btnTTS.setImageResource(R.drawable.title_ico_tts);
                setTTSMode(1);
                break;
            default:
                break;
        }
    }

    public void ShowIme(){
        EvUtil.showIme(m_EditText);
    }

	/**
	 * Whole-file position, block offset in file plus in-block offset, of the first match of the
	 * current search, or -1 before any; the view steps compare new hits with it to see that the
	 * search has come round, and isFindOpen tells them whether a match is currently selected.
	 */
	public int findPosition;
	/**
	 * Reset to -1 with each new forward search.
	 */
	public int lastFoundIndex;

	/**
	 * 인코딩 변경 이벤트 처리
	 */
	public final void changeEncoding(Intent data) {
		// The new encoding id comes from the Encoding extra, 0 when absent; nothing happens when
		// it equals the current one.
		int newEncode = data.getIntExtra("Encoding", 0);

		if (m_nEncoding != newEncode) {
			m_nEncoding = newEncode;

			// 현재 편집 중인 모든 데이터 날려버린다.
			m_EditText.setCurBlock(0);
			m_EditText.setSelection(0);
			m_EditText.invalidate();
			// With the caret at block 0, offset 0, this stores "0|0" as the last display position
			// for the path before the reload.
			setLastDisplayPosition();

			// The encoding preference is stored and the buffer manager reset before either reload
			// path runs.
			RuntimeConfig.getInstance().setIntPreference(this, 23, newEncode);
			m_EditText.setBufferManagerReset();

			// Encoding 0 reloads through loadFile, which picks a charset from the file's first
			// bytes; any other id reloads directly in that encoding.
			if (newEncode == 0) {
				this.loadFile(m_strFilePath);
			} else {
				m_EditText.directReload(m_strFilePath, newEncode, null);
			}
		}
	}
	
	/**
	 * Closes the general and file menus when open, then prints through OfficePrintManager only
	 * when the print flag in CMModelDefine is on; otherwise closing the menus is all it does.
	 */
	public void printDocument()
	{
		// 팝업윈도우가 떠있으면 종료시킴
		if( m_optionMenu != null && m_optionMenu.isShowing() ) {
			m_optionMenu.dismissPopupWindow();
		}

		if( m_formaticonMenu != null && m_formaticonMenu.isShowing() ) {
			m_formaticonMenu.dismissPopupWindow();
		}

		if(CMModelDefine.CustomDialogFlags.USE_GOOGLE_PRINT()) {
			mOfficePrintManager.print( this, m_EditText, m_strFilePath );
		}
	}

	/**
	 * Phones get the file-info screen as an activity and other devices as a dialog fragment
	 * through onDialogWithIntentForFileInfo; both receive the path, a doc-open flag and the
	 * internal command type.
	 */
	public final void openFileInfoEdit()
	{
		if( Utils.isPhone( getApplicationContext() ) ) {
			Intent intent = new Intent(this, FileInfoEditActivity.class);			
			intent.putExtra("key_current_file",m_strFilePath);
			intent.putExtra("key_doc_open_info",true);
			intent.putExtra("INTCMD", mInternalCmdType);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, FileInfoEditDialog.class);			
			intent.putExtra("key_current_file",m_strFilePath);
			intent.putExtra("key_doc_open_info",true);
			intent.putExtra("INTCMD", mInternalCmdType);
			onDialogWithIntentForFileInfo(DialogViewType.FILE_INFO_EDIT, intent, "fileinfoedit");
		}		
	}

	/**
	 * 사용자의 설정 정보를 Preferences에서 읽어와서 적용한다.
	 *
	 */
	public final void applyPreferences()
	{
		// Font size defaults to 10 and theme to 0. The font size and encoding also go to the temp
		// fields that openPreferences sends out and that onDestroy writes back when their changed
		// flags are set.
		int nFontSize = RuntimeConfig.getInstance().getIntPreference( this, 21, 10 );
		int nTheme = RuntimeConfig.getInstance().getIntPreference( this, 22, 0 );

		mTempPreferenceFontSize = nFontSize;
		mTempPreferenceTextEncoding = RuntimeConfig.getInstance().getIntPreference( this, 23, 0 );

		m_EditText.setFontSize( nFontSize );
		m_EditText.setFontPoolSync( nFontSize );
		m_EditText.setFontColor( nTheme );

		m_EditText.setBackgroundTheme( nTheme );
	}

	/**
	 * When the backup preference is on, copies the current file beside itself. A 1-to-4 character
	 * extension gets _backup before it, e.g. /a/notes.txt becomes /a/notes_backup.txt; no dot, a
	 * dot at index 0, a trailing dot or an extension of 5 or more characters gets .bak appended,
	 * e.g. /a/data.config becomes /a/data.config.bak.
	 */
	public final void backupFile()
	{
		boolean isBackup = RuntimeConfig.getInstance().getBooleanPreference( this, 12, false );
		if( isBackup == true ) {
			PLFile Tmp = new PLFile( m_strFilePath );
			int ext_index = m_strFilePath.lastIndexOf('.'); // 확장자 표시를 위한 위치...

			String mDestFile;
			if ((ext_index <= 0)
					|| (ext_index <= m_strFilePath.length() - 6)
					|| (ext_index == m_strFilePath.length() - 1)) {
				mDestFile = new String(m_strFilePath + ".bak");
			} else {
				mDestFile = new String(m_strFilePath.substring(0, ext_index)
						+ "_backup" + "."
						+ m_strFilePath.substring(ext_index + 1));
			}

			PLFile Tmp1 = new PLFile(mDestFile);

			copyFile(Tmp, Tmp1);
		}
	}

	/**
	 * Places the thumb in proportion to the scroll: scroll position over scroll height minus view
	 * height, capped at 1, times the travel of view height minus thumb height. Example: view 1000,
	 * scroll height 5000, position 2000 gives 2000 / 4000 = 0.5 and a spacer of (1000 - 98) * 0.5
	 * = 451 pixels.
	 */
	public final void updateScrollIndicator()
	{
		int nViewHeight = m_EditText.getHeight();
		float fViewRatio = (float)m_EditText.getScrollPos() / (float)( m_EditText.getScrollHeight() - nViewHeight );
		fViewRatio = fViewRatio > 1.0f ? 1.0f : fViewRatio;
		int nThumbPos = (int)( ( nViewHeight - scrollThumbHeight ) * fViewRatio );
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)m_flScrollPos.getLayoutParams();
		params.height = nThumbPos;
		m_flScrollPos.setLayoutParams( params );
	}

	/**
	 * Showing always applies; hiding applies only when actionBarShown is false, so while the bar
	 * is pinned as shown a hide request is ignored.
	 */
	@Override
	public void actionBarVisible(boolean show)
	{
		if (show == true) {
			m_actionBar.m_llActionBar.setVisibility(View.VISIBLE);
		} else {
			if (actionBarShown == false)
				m_actionBar.m_llActionBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 편집 영역의 스크롤바 영역을 변경하거나 해제하는 함수
	 *
	 */
	@Override
	public void adjustEditScroll(int nCommand) {
		// Sizes the spacer to the editor's scroll height so the ScrollView's range matches the
		// text, then asks the editor for the position that nCommand calls for; -1 means no scroll,
		// and the indicator is left as it is.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_viewInScroll
				.getLayoutParams();
		m_EditText.calcScrollHeight();
		params.height = m_EditText.getScrollHeight();
		m_viewInScroll.setLayoutParams(params);
		m_EditText.calcScrollPos(nCommand);
		int nPos = m_EditText.getScrollPos();

		if (nPos != -1) {
			m_svEdit.scrollTo(0, nPos);
			updateScrollIndicator();
		}
	}

	/**
	 * Email 공유 기능
	 *
	 */
	public final void shareByEmail()
	{
		// Sharing needs a saved file: unsaved edits, or a new file with no text, show the
		// need-save message instead.
		if(	m_EditText.isChanged() ) {
			showNeedSaveFileMsg();
			return;
		}

		if( m_EditText.isNewFile() && m_EditText.getText().toString().equals( "" ) ) {
			showNeedSaveFileMsg();
			return;
		}

		Uri uri = null;

		uri = Uri.fromFile( new PLFile( m_strFilePath ));

		String mExtension;

		// When the path has no dot, lastIndexOf gives -1 and the whole path becomes the extension.
		int nIndex = m_strFilePath.lastIndexOf('.');
		mExtension = m_strFilePath.substring(nIndex + 1);
		mExtension = mExtension.toLowerCase();

	   String mime = FileUtils.getMimeTypeFromExtension(mExtension);

		List<Intent> targetedShareIntents = new ArrayList<Intent>();

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		// message/rfc822 only selects mail-capable activities; each targeted intent built below
		// carries the file's real MIME type instead.
		shareIntent.setType("message/rfc822");
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

        if (!resInfo.isEmpty()){
            for (ResolveInfo info : resInfo) {
                Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                String packageName = info.activityInfo.packageName;
                // Packages whose name contains the listed text are left out of the chooser.
                if( packageName.contains("evernote") ) {
                	continue;
                }
                targetedShareIntent.setType(mime);
                targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                targetedShareIntent.setPackage(packageName);
                targetedShareIntents.add(targetedShareIntent);
            }
            // The first targeted intent becomes the chooser's main intent and the rest go in
            // EXTRA_INITIAL_INTENTS; when no activity matched the query, nothing is started.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), null);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(chooserIntent);
        }
	}

	public final void shareFile()
	{
		// Shares through the system chooser with a MIME type derived from the extension.
		final Intent intent = new Intent(android.content.Intent.ACTION_SEND);

		Uri uri = null;

		uri = Uri.fromFile( new PLFile( m_strFilePath));

		String mExtension;

		int nIndex = m_strFilePath.lastIndexOf('.');
		mExtension = m_strFilePath.substring(nIndex + 1);

		mExtension = mExtension.toLowerCase();

		// 4글자 확장자가 x로 끝나면 앞 3글자로 MIME 타입을 찾는다
		String mType = mExtension;
		// A 4-letter extension ending in x is looked up by its first three letters, e.g. docx as
		// doc; when the lookup gives null the type falls back to application/ plus the extension.
		if( mExtension.length() == 4 && mExtension.charAt(3) =='x') {
			mType = mExtension.substring(0, 3);
		}

		mType = FileUtils.getMimeTypeFromExtension(mType);

		if(mType == null) {
			mType = "application/" + mExtension.toLowerCase();
		}

		intent.setType(mType);
		intent.putExtra(Intent.EXTRA_STREAM, uri);

		startActivity(Intent.createChooser(intent, getString(R.string.dm_send_file)));
	}

	/**
	 * 문서를 TextEdit widget에 loading
	 *
	 *
	 */
	public final void loadFile( String strFileName )
	{
		// Reads only the first 9000 bytes, to pick a charset; setReadInfo then hands the path and
		// charset to the editor. A new file (INTCMD 1) only takes its name from the key_new_file
		// extra and returns. Failures show a toast with the file name and leave fileLoaded as it
		// was.
		InputStream inputStream = null;

		if( isNewFile() ) {
			m_EditText.setIsNewFile( true );
			m_strFile = FileUtils.getFileName( getIntent().getStringExtra( "key_new_file" ) );
			if (m_strFile != null) {
				setTitleText();
			}
			return;
		}

		try {
			PLFile file = null;
			int nTempTextEncoding = mTempPreferenceTextEncoding;
			byte[] buffurl = null;

			file = new PLFile( strFileName );
			// The bytes come either from the file system or, when InterfaceManager reports
			// memory-open mode, from EvInterface's in-memory file calls.
			if( InterfaceManager.getInstance().isMemoryOpen() == false ) {
				inputStream = new PLFileInputStream( file );

				// A directory, or a file longer than an int can index, counts as unreadable: both
				// throw into the generic catch and show the cannot-read toast.
				if( file.isDirectory() ) {
					inputStream.close();
					throw new java.io.IOException();
				}

				if ( file.length() > Integer.MAX_VALUE ) {
					inputStream.close();
					throw new java.lang.Exception();
				}

				boolean bCanRead = file.canRead();
				boolean bCanWrite = file.canWrite();

				if ( bCanRead == false ) {
					throw new java.io.IOException();
				}
				// A readable but non-writable file opens read-only in view mode 2, with a notice
				// dialog.
				if ( bCanWrite == false ) {
					setViewMode( 2 );
					showWritePasswordDialog();
				}

				// Read at most the first 9000 bytes for charset detection
				int nLen = (int)(file.length() > 9000 ? 9000 : file.length());
				buffurl = new byte[nLen];
				int len = buffurl.length;
				int nReadPos = 0;
				// read may return fewer bytes than asked, so the loop advances nReadPos until len
				// reaches 0; an end of stream before that leaves len above 0 and throws. Example:
				// asking for 9000 may take a read of 8192 and then one of 808.
				while ( len > 0 ) {
					int cnt = inputStream.read( buffurl, nReadPos, len );
					if ( cnt < 0 ) {
						break;
					}
					nReadPos += cnt;
					len -= cnt;
				}
				if (len > 0) {
					inputStream.close();
					throw new java.io.IOException( "Could not completely read file "
							+ file.getName() );
				}
				inputStream.close();
			} else {
				EvInterface ev = EvInterface.getInterface();
				ev.ILoadMFileData( strFileName );
				long memFile = ev.IOpenMFile( strFileName, "r" );
				int nLen = ev.IGetLengthMFile(memFile);
				nLen = (nLen > 9000 ? 9000 : nLen);
				buffurl = new byte[nLen];
				ev.IReadMFile(memFile, buffurl);

				// Load from Memory...
				nTempTextEncoding = RuntimeConfig.getInstance().getIntPreference( this, 23, 0 );
				ev.ICloseMFile(memFile);
			}
			String charset = getCharset(buffurl, nTempTextEncoding);
			m_EditText.setReadInfo( strFileName, charset, null );

			m_EditText.requestFocus();

			// Path, name and loaded flag are set only after the charset step has succeeded.
			m_strFilePath = strFileName;
			m_strFile = file.getName();

			fileLoaded = true;

			// A freshly opened document starts unchanged.
			m_EditText.setChanged( false );

			this.setTitleText();
		} catch ( FileNotFoundException exception ) {
			String message = String.format("%s%s", m_strFile, "cannot found.");
			ToastManager.INSTANCE.onMessage( this, message );
		} catch ( Exception exception ) {
			String message = String.format("%s%s", m_strFile, "cannot Read.");
			ToastManager.INSTANCE.onMessage( this, message );
		} finally {
			// Also closes the stream when an exception was thrown while it was open.
			if ( inputStream != null ) {
				try {
					inputStream.close();
				} catch ( IOException e ) {
					CMLog.trace( new Throwable().getStackTrace() );
				}
			}
		}
	}

	/**
	 * 설정창이나 기능창을 닫는 함수
	 *
	 */
	@Override
	public void dismissPopup() {

		// Closes only the general option menu; the file and search menus are closed by their own
		// callers.
		if( m_optionMenu != null ) {
			m_optionMenu.dismissPopupWindow();
		}

	}

	/**
	 * Points every action bar and TTS bar button's clicks at onClick. onResume calls it and
	 * onPause undoes it through clearActionBarListeners with the same list, so a button added here
	 * must be added there too. The two completion buttons may be absent and are skipped when null.
	 */
	public final void setActionBarListeners() {
		if (m_actionBar.m_btnFindCompletion != null) {
			m_actionBar.m_btnFindCompletion.setOnClickListener(this);
		}
		m_actionBar.m_btnUndo.setOnClickListener(this);
		m_actionBar.m_btnRedo.setOnClickListener(this);
		m_actionBar.m_btnFind.setOnClickListener(this);
		m_actionBar.m_btnFull.setOnClickListener(this);
		m_actionBar.m_btnProperties.setOnClickListener(this);
		m_actionBar.m_btnMenu.setOnClickListener(this);
		m_actionBar.m_btnFindOption.setOnClickListener(this);
		m_actionBar.m_btnFindPrevFind.setOnClickListener(this);
		m_actionBar.m_btnFindNextFind.setOnClickListener(this);
		if (m_actionBar.m_btnReplaceCompletion != null) {
			m_actionBar.m_btnReplaceCompletion.setOnClickListener(this);
		}
		m_actionBar.m_btnReplaceOption.setOnClickListener(this);
		m_actionBar.m_btnReplaceNextFind.setOnClickListener(this);
		m_actionBar.m_btnReplace.setOnClickListener(this);
		m_actionBar.m_btnReplaceAll.setOnClickListener(this);
		m_actionBar.m_btnTTS.setOnClickListener(this);
		m_actionBar.m_btnDone.setOnClickListener(this);
		m_ttsbarBtnNext.setOnClickListener(this);
		m_ttsbarBtnPlay.setOnClickListener(this);
		m_ttsbarBtnPrev.setOnClickListener(this);
		m_actionBar.m_btnFormatIcon.setOnClickListener(this);
	}

	/**
	 * Dispatches on the code passed in; onActivityResult passes the result code of request 50 when
	 * it is not RESULT_OK. 4098 copies the sync extras into the m_web fields and records them in
	 * the recent-file list; 4099 and 4100 show the cancelled and unknown-error toasts.
	 */
	public final void handleActivityResult( int requestCode, Intent data ) {

    switch( requestCode ) {
		case 4098:
			m_webAbsolutePath = data.getStringExtra( "key_sync_current_file" );
			m_webFilepath = data.getStringExtra( "key_sync_file_path" );
			m_webTargetId = data.getStringExtra( "key_sync_target_id" );
			m_webFileId = data.getStringExtra( "key_sync_file_id" );
			m_webStorageId = data.getStringExtra( "key_sync_storage_id" );
			m_webContenetSrc = data.getStringExtra( "key_contentsrc" );
			m_webServicetype = data.getIntExtra( "key_sync_service_type", -1 );
			m_webFileUpdatTime = data.getLongExtra( "key_sync_updatetime", 0 );
			m_webFileSize = data.getLongExtra( "key_sync_size", 0 );
			RecentFileManager.getInstance().InsertFileInfoToDB( this, m_webAbsolutePath, m_webFileSize, m_webFileUpdatTime, m_webServicetype, m_webStorageId, m_webFileId, m_webTargetId, m_webContenetSrc );
			break;
		case 4099:
			ToastManager.INSTANCE.onMessage( this, R.string.fm_err_canceled_by_user );
			break;
		case 4100:
			ToastManager.INSTANCE.onMessage( this, R.string.fm_err_unknown );
			break;
		default:
			break;
		}
	}

	/**
	 * Searches forward from the selection, block by block, and returns the match offset within the
	 * block it leaves in currentBlockIndex, or -1. It runs on FindTask and ReplaceTask threads and
	 * on the UI thread from findNextViewProcess; synchronized keeps those calls from interleaving.
	 * The caller must load currentBlockIndex before using the offset, as FindTask's first post
	 * does.
	 */
	public synchronized int findNextText( String searchText, boolean matchCase, boolean wholeWord, boolean searchWrap ) {

		String strContent = m_EditText.getText().toString();
		// An empty single-block document has nothing to find.
		if ( strContent.length() <= 0 && m_EditText.getBlockCount() == 1) {
			currentBlockIndex = 0;
			isFindOpen = false;
			return -1;
		}

		int nFindPosition = m_EditText.getSelectEnd();

		// An empty selection, or one equal to the search text ignoring case, is skipped by
		// searching from its end so the same hit is not found again; any other selection is
		// searched from its start.
		String selectText = strContent.substring( m_EditText.getSelectBegin(), m_EditText.getSelectEnd() );
		if( selectText.length() == 0 || selectText.compareToIgnoreCase(searchText) == 0 ) {
			nFindPosition = m_EditText.getSelectEnd();
		} else {
			nFindPosition = m_EditText.getSelectBegin();
		}

		// Reset search position and mode when search text or flags change
		if ( searchText.compareTo( lastSearchText ) != 0
				|| matchCase != lastMatchCase
				|| wholeWord != lastWholeWord
				|| lastSearchWrap != searchWrap ) {

			lastSearchWrap = searchWrap;
			lastSearchText = searchText;
			lastMatchCase = matchCase;
			lastWholeWord = wholeWord;
			// For a new search the caret becomes the return position on failure, and the current
			// block the point where the wrap-around loop stops.
			mSavedScrollPos = nFindPosition;
			findPosition = -1;
			searchStartBlock = m_EditText.getCurBlock();
			lastFoundIndex = -1;
		}

		if( matchCase == false ) {
			searchText = searchText.toLowerCase();
			strContent = strContent.toLowerCase();
		}

		// With whole-word matching the plain indexOf result is replaced by findWholeWordIndex from
		// the same start.
		int nIndex = strContent.indexOf( searchText, nFindPosition );
		if( wholeWord == true ) {
			nIndex = findWholeWordIndex( strContent, searchText, nFindPosition );
		}

		int nBlockIndex = m_EditText.getCurBlock();
		// While nothing is found: stop if the progress dialog was cancelled, otherwise move to the
		// next block, or wrap to block 0 after the last one, and search it. The loop ends after
		// searching the block where the search started.
		while( nIndex == -1 ) {
			if( getFindStopflag() == true ) {
				setFindStopflag( false );
				nIndex = -1;
				break;
			}
			if( nBlockIndex != m_EditText.getBlockCount() - 1 ) {
				strContent = m_EditText.getBlockBufferText( ++nBlockIndex );
			} else {
				strContent = m_EditText.getBlockBufferText( 0 );
				nBlockIndex = 0;
			}
			// In block n the search starts at getBlockCharCount(n - 1), skipping that many leading
			// characters of its buffer, e.g. 500 when block n - 1 holds 500 characters; block 0
			// starts at 0.
			nFindPosition = ( nBlockIndex == 0 )? 0 : m_EditText.getBlockCharCount( nBlockIndex - 1 );

			if( matchCase == false ) {
				searchText = searchText.toLowerCase();
				strContent = strContent.toLowerCase();
			}

			nIndex = strContent.indexOf( searchText, nFindPosition );
			if( wholeWord == true ) {
				nIndex = findWholeWordIndex( strContent, searchText, nFindPosition );
			}

			if ( searchStartBlock == nBlockIndex ) {
				break;
			}
		}

		// Maps the buffer index to a block-relative one. In block 0 an index beyond its count
		// belongs to block 1: with 500 characters, 520 becomes 20 in block 1. Otherwise, with 500
		// characters in block n - 1 and 400 in block n, 620 becomes 120 in block n, 950 becomes 50
		// in block n + 1, and an index below 500 stays. -1 passes through both branches unchanged.
		if( nBlockIndex == 0 ) {
			if( nIndex > m_EditText.getBlockCharCount( nBlockIndex ) ) {
				nIndex -= m_EditText.getBlockCharCount( nBlockIndex++ );
			}
		} else {
			if ( nIndex <= ( m_EditText.getBlockCharCount( nBlockIndex - 1 ) + m_EditText.getBlockCharCount( nBlockIndex ) ) ) {
				if ( nIndex >= m_EditText.getBlockCharCount( nBlockIndex - 1 ) ) {
					nIndex -= m_EditText.getBlockCharCount( nBlockIndex - 1 );
				}
			} else {
				nIndex -= ( m_EditText.getBlockCharCount( nBlockIndex - 1 ) + m_EditText.getBlockCharCount( nBlockIndex ) );
				nBlockIndex++;
			}
		}

		if ( nIndex == -1 ) {
			isFindOpen = false;
		}
		// Set even on a miss, so FindTask reloads the block the loop ended on before the view step
		// returns to the start block.
		currentBlockIndex = nBlockIndex;

		return nIndex;
	}

    /*
     * TextEditor application main activity.
     */
    public boolean mClosedByMultipleLauncher = false;

    /**
     * finish sets this; onDestroy repeats the open-info and current-editor cleanup only when
     * finish was not called. mClosedByMultipleLauncher, set by fisnishbyMultipleLauncher, makes
     * finish skip the folder deletion.
     */
    public boolean isFinishing = false;
    
    
    /**
     * Applies a forward result on the UI thread; offset is within the loaded block, or -1 when
     * nothing was found.
     */
    public synchronized void findNextViewProcess(int findType, String strText, int offset, boolean bLoopOut) {
        
        int nOldCnt = mSavedScrollPos;
        
        if( offset == -1 ) {    // Not found: go back to where the search started.
            
            int nCharacters = m_EditText.getText().toString().length();
            
            // The not-found toast shows when no match was open and no earlier hit set changed, or
            // when bLoopOut is passed; the second case also clears changed.
            if( isFindOpen == false && changed==false ) {
                ToastManager.INSTANCE.onMessage(TextEditorActivity.this, R.string.dm_result_search_fail);
            } else if( bLoopOut == true ){
                ToastManager.INSTANCE.onMessage(TextEditorActivity.this, R.string.dm_result_search_fail);
                changed = false;
            }
            // Goes back to the starting block and to the saved caret, clamped to the text length:
            // a saved 1200 with 900 characters gives 900.
            if (m_EditText.getCurBlock() != searchStartBlock) {
                m_EditText.loadBlock(searchStartBlock, false);
            }
            if (nOldCnt < nCharacters) {
                m_EditText.setSelection(nOldCnt);
            }
            else {
                m_EditText.setSelection(nCharacters);
            }
            isFindOpen = false;
            
        } else {
            
            // Adding the block's offset in the file turns the in-block offset into a whole-file
            // position, so hits in different blocks can be compared with findPosition.
            int filePos = offset + m_EditText.getBlockOffsetInFile(m_EditText.getCurBlock());
            
            // Reaching the first hit again while a match is open means the search has wrapped: it
            // returns to the start, closes the match and searches again; the recursive call then
            // selects the next hit as a fresh one because isFindOpen is now false.
            if (isFindOpen == true && filePos == findPosition && bLoopOut == true) {
                
                int nCharacters2 = m_EditText.getText().toString().length();
                
                if (m_EditText.getCurBlock() != searchStartBlock) {
                    m_EditText.loadBlock(searchStartBlock, false);
                }
                if (nOldCnt < nCharacters2) {
                    m_EditText.setSelection(nOldCnt);
                }
                else {
                    m_EditText.setSelection(nCharacters2);
                }
                isFindOpen = false;
                String strFind = "";
                // Mode 0 reads the find bar and mode 2 the replace bar for the repeated search.
                switch (findType) {
                case 0:
                    strFind = m_actionBar.m_edtFindModeSearch.getText().toString();
                    break;
                case 2:
                    strFind = m_actionBar.m_edtReplaceModeSearch.getText().toString();
                    break;
                }
                offset = findNextText(strFind, matchCase, matchWholeWord, true);
                findNextViewProcess(findType, strFind, offset, true);
                
            } else {
                
                // The first hit of a search is remembered for the wrap check above.
                if (findPosition == -1) {
                    findPosition = filePos;
                }

                try {
                    // The in-block offset plus the block's start offset gives the widget offset; a
                    // selection out of range falls back to the start of the text.
                    offset = offset + m_EditText.getBlockStartOffset();
                    m_EditText.setSelection(offset, offset+strText.length());
                } catch(IndexOutOfBoundsException e) {
                    m_EditText.setSelection(0);
                }

                isFindOpen = true;
                changed = true;
            }
        }
} 

	/**
	 * Backward counterpart of findNextText: finds the last match before the selection, wrapping
	 * from block 0 to the last block, and returns an offset within currentBlockIndex, or -1.
	 * currentBlockIndex changes only on a hit.
	 */
	public synchronized int findPreText(String text, boolean matchCase, boolean wholeWord, boolean searchWrap) {
		String s = m_EditText.getText().toString();
		if (s.length() <= 0 && m_EditText.getBlockCount() == 1) {
			currentBlockIndex = 0;
			isFindOpen = false;
			return -1;
		}
		// The search ends just before the selection start; a selection that is not the search text
		// itself is searched through its end instead.
		int offset = m_EditText.getSelectBegin() - 1;
		String sel = s.substring(m_EditText.getSelectBegin(), m_EditText.getSelectEnd());
		if (sel.length() != 0 && sel.compareToIgnoreCase(text) != 0) {
			offset = m_EditText.getSelectEnd();
		}
		
		if (text.compareTo(lastSearchText) != 0 || matchCase != lastMatchCase || wholeWord != lastWholeWord || lastSearchWrap != searchWrap) {
			lastSearchWrap = searchWrap;
			lastSearchText = text;
			lastMatchCase = matchCase;
			lastWholeWord = wholeWord;
			// Stores offset + 1, which is the selection start in the usual case, as the return
			// position.
			mSavedScrollPos = offset + 1;
			searchStartBlock = m_EditText.getCurBlock();
			findPosition = -1;
		}
		if (!matchCase) {
			text = text.toLowerCase();
			s = s.toLowerCase();
		}
		int startOffset = s.lastIndexOf(text, offset);
		int index = startOffset;
		// The whole-word refinement runs here only on an actual hit.
		if (wholeWord && index != -1) {
		    index = findWholeWordLastIndex(s, text, index, offset);
		}
		int i = m_EditText.getCurBlock();
		while (index == -1) {
			if (getFindStopflag() == true) {
				setFindStopflag(false);
				index = -1;
				break;
			} else {
				
				// Steps to the previous block, or wraps from block 0 to the last one, and searches
				// backward from the sum of that block's count and the next block's count, or from
				// the end of the buffer for the last block.
				if (i != 0) {
					i--;
					s = m_EditText.getBlockBufferText(i);
				}
				else {
					i = m_EditText.getBlockCount() - 1;
					s = m_EditText.getBlockBufferText(i);
				}

				startOffset = m_EditText.getBlockCharCount(i) + m_EditText.getBlockCharCount(i+1);
				if (i == m_EditText.getBlockCount() - 1) startOffset = s.length();
				
				if (!matchCase) {
					text = text.toLowerCase();
					s = s.toLowerCase();
				}
				index = s.lastIndexOf(text, startOffset);
				if (wholeWord) {
					index = findWholeWordLastIndex(s, text, index, startOffset);
				}
				if (searchStartBlock == i) {
					break;
				}
			}
		}
		// Maps the hit back to a block. With 500 characters in block i - 1 and 400 in block i, a
		// 5-character match at 480 ends by 500 and stays in block i - 1 unchanged; at 620 it ends
		// by 900 and becomes 120 in block i; at 950 it becomes 50 in block i + 1.
		if (i != 0 && index != -1) {
			if (text.length() + index <= m_EditText.getBlockCharCount(i-1)) {
				i = i-1;
			} else if (text.length() + index <= m_EditText.getBlockCharCount(i)+m_EditText.getBlockCharCount(i-1)) {
				index -= m_EditText.getBlockCharCount(i-1);
			} else {
                index -= m_EditText.getBlockCharCount(i)+m_EditText.getBlockCharCount(i-1);
				i++;
			}
		} 
		else if (index == -1) {
			isFindOpen = false;
		}
		if (index != -1) currentBlockIndex = i;
		return index;
	}

    /**
     * UI step for a backward result, like findNextViewProcess but it toasts whenever no match was
     * open, restores mSavedScrollPos without clamping, falling back to 0 when that is out of
     * range, and on a wrap re-runs findPreText with the find-bar text.
     */
    public synchronized void findPrevViewProcess(String strText, int offset) {
        if( offset == -1 ) {    // Not found: go back to where the search started.
            
            if (isFindOpen == false) {
                ToastManager.INSTANCE.onMessage(TextEditorActivity.this, R.string.dm_result_search_fail);
            }
            if (m_EditText.getCurBlock() != searchStartBlock) {
                m_EditText.loadBlock(searchStartBlock, false);
            }
            try {
                m_EditText.setSelection(mSavedScrollPos);
            } catch(IndexOutOfBoundsException e) {
                m_EditText.setSelection(0);
            }
            isFindOpen = false;
            
        } else {
            

            int filePos = offset + m_EditText.getBlockOffsetInFile(m_EditText.getCurBlock());
            

            if (isFindOpen == true && filePos == findPosition) {
                
                
                if (m_EditText.getCurBlock() != searchStartBlock) {
                    m_EditText.loadBlock(searchStartBlock, false);
                }
                try {
                    m_EditText.setSelection(mSavedScrollPos);
                } catch(IndexOutOfBoundsException e) {
                    m_EditText.setSelection(0);
                }
                isFindOpen = false;
                offset = findPreText(m_actionBar.m_edtFindModeSearch.getText().toString(), matchCase, matchWholeWord, false);
                findPrevViewProcess(m_actionBar.m_edtFindModeSearch.getText().toString(), offset);
                
            } else {
                
                if (findPosition == -1) {
                	findPosition = filePos;
                }

                offset = offset + m_EditText.getBlockStartOffset();
                m_EditText.setSelection(offset, offset+strText.length());

                isFindOpen = true;
            }
        }
    }
   
    
    
    /**
     * Marks the activity as finishing, passes getFilesDir() to FileUtils.deleteDirectory when the
     * temp-folder option is set outside library mode and the close did not come from the launcher,
     * clears the application's open-info entry, sends the edit-status notice when enabled and
     * resets the shared edited flag before the usual finish.
     */
    @Override
    public void finish() {
    	mIsContentSearch = false;
    	isFinishing = true;

        // Delete the B2B temp folder
		if(!mClosedByMultipleLauncher) {
			if (B2BConfig.Delete_TempFolder())
				if (!B2BConfig.isLibraryMode)
					FileUtils.deleteDirectory(new PLFile(getFilesDir().getAbsolutePath()),false);
		}

		if (!B2BConfig.isLibraryMode)
        ((PolarisApplication) getApplication()).setOpeninfoItem(null, 0L, mInternalCmdType);
        
        // Send the B2B edit check notification
        if (B2BConfig.USE_EditCheck_Notification())
        	B2BConfig.notifyDocEditStatus(B2BUtils.mIsEdited);
        
        if(B2BUtils.mIsEdited)
        	B2BUtils.mIsEdited = false;
        
        super.finish();
    }
    
    /**
     * Keeps the caller's handler, which onDestroy messages later, broadcasts a close action
     * carrying the command type, and finishes without the folder deletion.
     */
    @Override
    public void fisnishbyMultipleLauncher(int INTENT_PO_INT_CMD, Handler mhandler) {
		this.handler = mhandler;
		
		Intent intent = new Intent();
	    intent.setAction( "com.privenex.polarisoffice7.CLOSE" );
	    intent.putExtra("INTCMD", INTENT_PO_INT_CMD);
	    sendBroadcast(intent);
	    mClosedByMultipleLauncher = true;
	    
		finish();
	}

    /**
     * Starts the sync screen, found by class name, with the current path and sync fields; its
     * result comes back as request 50 through onActivityResult.
     */
    public final void startFileSyncActivity(String currentFile) {
        Class activityClass = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.dialog.FileSyncActivity");
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("key_current_file", currentFile);
        intent.putExtra("key_sync_file_path", m_webFilepath);
        intent.putExtra("key_sync_file_id", m_webFileId);
        intent.putExtra("key_sync_target_id", m_webTargetId);
        intent.putExtra("key_sync_storage_id", m_webStorageId);
        intent.putExtra("key_sync_service_type", m_webServicetype);
        startActivityForResult(intent, 50);
    }
	
    @Override
    public EditCtrl        getEditCtrl()       {
        return m_EditText; 
    }

    @Override
    public ImageView	   getMenuBtn() {
    	return m_actionBar.m_btnMenu;
    }
    
    public ImageView	   getFormatIconBtn() {
    	return m_actionBar.m_btnFormatIcon;
    }
    
    @Override
    public RelativeLayout getTextEditorActionBar() {
    	return m_actionBar.m_llActionBar;
    }
    
	@Override  
	public TTSManager getTTSManager() { 
		return m_TTSmanager;
	}

    /**
     * Each call builds a new menu; initViews keeps the four the activity uses.
     */
    public EditFindOptionMenu getEditFindOptionMenu(int mode) {
	    return new EditFindOptionMenu(this, this, mode);
	}
    
    public EditOptionMenu getEditOptionMenu(int mode) {
        return new EditOptionMenu(this, this, mode);
     }



    public Intent getSaveAsIntent() {
        return new Intent(this, SaveAsEditActivity.class);
    }
    
    @Override
    public String getMarkedString() {
        return m_EditText.getMarkedString();
    }

	/**
	 * Adopts a just-saved path: checks write access, then, unless after-save mode is 3, saves the
	 * editor's text info for it and updates the path and name. It runs on SaveTask's worker
	 * thread, so every toast, the title update and the focus request go through runOnUiThread. The
	 * parameter hides the field, so this.m_strFilePath is the old path until it is overwritten.
	 */
	public final void saveFileToPath(String  m_strFilePath) {
        try {
            File rootfile = new PLFile(m_strFilePath);
            // Access fails for an existing read-only file or for a new file whose parent directory
            // can't be written; paths under /sdcard/ get the SD-card message.
            if ((rootfile.exists() && !rootfile.canWrite()) || (!rootfile.exists() && !rootfile.getParentFile().canWrite())) {
                if (m_strFilePath.indexOf("/sdcard/") == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.INSTANCE.onMessage(TextEditorActivity.this, R.string.te_dlgAccessDeniedSDcard);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.INSTANCE.onMessage(TextEditorActivity.this, R.string.te_dlgAccessDenied);
                        }
                    });
                }

                m_EditText.requestFocus();
                return;
            }

			if ( getAfterSave() != 3 ) {
                m_EditText.saveTextInfo(m_strFilePath);
                // The old path goes to m_strOrgFilePath before the field takes the new one.
                m_strOrgFilePath = this.m_strFilePath;
                this.m_strFilePath = m_strFilePath;
                this.m_strFile = rootfile.getName();
                
                // mIsReplaceActive takes the previous fileLoaded value and isSelectionMode the
                // changed state, just before the flag is cleared.
                mIsReplaceActive = fileLoaded;
                fileLoaded = true;
                isSelectionMode = m_EditText.isChanged();
                m_EditText.setChanged(false);
	            runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    setTitleText();
	                }
	            });
			}
        } catch (Exception e) {
            // Any exception during these steps gets the same access-denied toasts.
            if (m_strFilePath.indexOf("/sdcard/") == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.INSTANCE.onMessage(TextEditorActivity.this, R.string.te_dlgAccessDeniedSDcard);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.INSTANCE.onMessage(TextEditorActivity.this, R.string.te_dlgAccessDenied);
                    }
                });
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_EditText.requestFocus();
            }
        });
	
	}
	
    public void hideScrollThumb() {
        m_flScrollPos.setVisibility( View.GONE );
        m_ibScrollThumb.setVisibility( View.GONE );
    }
    

    /**
     * Uses the thumb bitmap's height; when decoding gives null, the NullPointerException keeps the
     * 98-pixel default.
     */
    public final void loadScrollThumbHeight() {
        Bitmap bm = BitmapFactory.decodeResource( getResources(), R.drawable.quick_scroll_n );
        try {
            scrollThumbHeight = bm.getHeight();
        } catch ( NullPointerException e ) {
            scrollThumbHeight = 98;
        }
    }	
	
	/**
	 * Stores a PNG snapshot of the editor as the file's thumbnail. The crop is the ratio times the
	 * bitmap width wide and one bitmap width tall in portrait, or the ratio times the height wide
	 * and the full height in landscape, or the whole bitmap when that crop doesn't fit; it is
	 * scaled to a height of at most 212 dp and a width of that height times the ratio. In edit
	 * mode the cursor is shown again at the end.
	 */
	@Override
	public void insertThumbnail() {
 				
        m_EditText.prepareDocumentClose();
        float  fBitmapHeight =  (float)m_EditText.getHeight();
		ThumbnailManager thumbnailManager = ThumbnailManager.getInstance(getApplicationContext());

		m_EditText.buildDrawingCache();
		try {
			Bitmap bm = m_EditText.getDrawingCache();
			Bitmap snapShot;
	        float  fRatio = 0.6855346F;
			fBitmapHeight = Math.min( fBitmapHeight, Utils.dipToPixel( TextEditorActivity.this, 212.0F ) );
			float fBitmapWidth = fBitmapHeight * fRatio;
			
			if( (getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT )) {

				int width = (int)(bm.getWidth() * fRatio);
				int height = bm.getWidth();
				if( width > bm.getWidth() || height > bm.getHeight() ) {
					snapShot = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight());
				} else {
					snapShot = Bitmap.createBitmap(bm, 0, 0, width, height);
				}
			} else {
				int width = (int)(bm.getHeight() * fRatio);
				int height = bm.getHeight();
				if( width > bm.getWidth() || height > bm.getHeight() ) {
					snapShot = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight());
				} else {
					snapShot = Bitmap.createBitmap(bm, 0, 0, width, height);
				}
			}
			Bitmap thumbnail = Bitmap.createScaledBitmap( snapShot, (int)fBitmapWidth, (int)fBitmapHeight, true );

	        ByteArrayOutputStream b = new ByteArrayOutputStream();  
	        thumbnail.compress(Bitmap.CompressFormat.PNG, 100, b); 
	        byte[] bImage = b.toByteArray();
	        thumbnailManager.InsertFileInfoToDB( m_strFilePath, bImage, "", "", "", 0, 0 );
	        
		} catch (OutOfMemoryError e) {
			ToastManager.INSTANCE.onMessage(this, R.string.cm_not_enough_memory);
        } catch (Exception e ) {
            CMLog.trace(new Throwable().getStackTrace());
        }
		if( getViewMode() == 0) {
			m_EditText.setCursorVisible(true);
		}
	}
    
	/**
	 * Builds a new file popup on each call: width from dimens, full height, focusable, closed by
	 * outside touches and shown with the sliding animation.
	 */
	public void intiActionbarFileButton() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Copies the window's display density into the resources' metrics before the width is read
        // in pixels.
        getResources().getDisplayMetrics().density = metrics.density;
        
		int width = getResources().getDimensionPixelSize(R.dimen.actionbar_file_sliding_menu_width);
		
		anchorView = getLayoutInflater().inflate(R.layout.actionbar_file_popupwindow, null);
		popupWindow = new PopupWindow(anchorView, width, ViewGroup.LayoutParams.MATCH_PARENT );

		
		popupWindow.setOutsideTouchable( true );
		// On older platform versions a PopupWindow needs a background for outside touches to
		// dismiss it, so an empty bitmap drawable is set.
		popupWindow.setBackgroundDrawable( new BitmapDrawable(getResources(), (Bitmap)null) );
		popupWindow.setFocusable( true );
		popupWindow.setAnimationStyle( R.style.sliding_animation );
		
	}

    /**
     * A new, unsaved document is one opened with INTCMD 1.
     */
    public boolean isNewFile() {
        return getIntent().getIntExtra( "INTCMD", 0) == 1;
    }

    /**
     * Creates the shared touch listener and a fling detector with long-press off. For views whose
     * toString contains textview the listener returns true whatever the detector says, consuming
     * the touch; for other views it returns the detector's result.
     */
    public final void initGestureListeners() {
        mTouchListener = new View.OnTouchListener() {

    
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            
                boolean bProcessTouch = false;
    
                if ( v.toString().toLowerCase().contains("textview") ) {
                    
                    bProcessTouch = mDetector.onTouchEvent( event );
                    
                    return true;
                    
                } else {
                    bProcessTouch = mDetector.onTouchEvent( event );
                }
                return bProcessTouch;
            }
        };
        
        
        mGestureListener = new GestureDetector.SimpleOnGestureListener() {
            
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings are passed on (false) unless the view mode is -99 and the file is not
                // over the size limit; a qualifying fling needs more than 50 px/s horizontal speed
                // and more than 50 px of horizontal travel.
                if( getViewMode() != -99 ) {
                    return false;
                }
                if( isOver5mb() ) return false;
                
                if( Math.abs(velocityX) > 50.0F ) {
                    if( Math.abs(e2.getX() - e1.getX()) > 50.0F ) {
                        if(getViewMode() == 1 || getViewMode() == 2) {
                            setViewMode( 0 );
                        } else {
                            setViewMode( 1 );
                        }
                    }
                }
                return false;
            }
        };
        mDetector = new GestureDetector( this, mGestureListener );
        mDetector.setIsLongpressEnabled( false );
    }  
    
    /**
     * Puts the caret at an in-block offset, loading the block first when needed; an offset past
     * the text is clamped to its length, e.g. 300 in a 250-character block gives 250. A block
     * above the block count loads the block at index getBlockCount() and goes to its end.
     */
    public final void moveCursorTo( int block, int offset ) {
        if( block > m_EditText.getBlockCount() ) {
            m_EditText.loadBlock( m_EditText.getBlockCount(), false);
            m_EditText.setSelection(m_EditText.length());
        } else {
            if(m_EditText.getCurBlock()!= block) {
                m_EditText.loadBlock(block, false);
            }
            if( offset > m_EditText.length() ) {
                m_EditText.setSelection(m_EditText.length());
            } else {
                m_EditText.setSelection(offset);
            }
        }
    }
    
    /**
     * Applies the preferences result: font size, theme and encoding, with defaults 10, 0 and 0.
     * The last display position is restored only when the encoding is unchanged, and it is posted
     * so it runs after this message has been handled.
     */
    public final void applyFontSettings(Intent intent) {     
        int nFontSize = intent.getIntExtra( "FontSize", 10 );
        int nTheme = intent.getIntExtra( "Theme", 0 );
        int nEncoding = intent.getIntExtra( "Encoding", 0 );
        
        onFontSizeChanged(nFontSize);
        RuntimeConfig.getInstance().setIntPreference(this, 22, nTheme);
        onTextEncodeChanged(nEncoding);

        m_EditText.setFontSize( nFontSize );
        m_EditText.setFontPoolSync(nFontSize);
        m_EditText.setBackgroundTheme(nTheme);
        if( m_nEncoding == nEncoding ) {
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    returnLastDisplayPosition();
                }
            });
        }
    } 

	
	/**
	 * Sends touches on the main action bar and its buttons through mTouchListener; does nothing
	 * until initGestureListeners has built it.
	 */
	public final void applyTouchListener()
	{
		if(mTouchListener != null)
		{
			m_actionBar.m_llActionBar.setOnTouchListener(mTouchListener);
			m_actionBar.m_btnFormatIcon.setOnTouchListener(mTouchListener);
			m_actionBar.m_tvTitle.setOnTouchListener(mTouchListener);
			m_actionBar.m_btnFind.setOnTouchListener(mTouchListener);
			m_actionBar.m_btnProperties.setOnTouchListener(mTouchListener);
			m_actionBar.m_btnMenu.setOnTouchListener(mTouchListener);
			m_actionBar.m_btnUndo.setOnTouchListener(mTouchListener);
			m_actionBar.m_btnRedo.setOnTouchListener(mTouchListener);
		}
	}

	/**
	 * Non-cancelable notice that loadFile shows for a non-writable file; Done keeps the window's
	 * keyboard hidden and hides the editor's cursor.
	 */
	public final void showWritePasswordDialog()
	{
		AlertDialog.Builder alertDlgbuilder = new PhAlertDialog.Builder(this,PhAlertDialog.getAlertDialogTheme());
		alertDlgbuilder.setMessage(TextEditorActivity.this.getResources().getString(R.string.string_indicate_write_doc_password)); 
		alertDlgbuilder.setPositiveButton(getResources().getString(R.string.cm_btn_done), new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				m_EditText.setCursorVisible(false);
			}
		});

		Dialog alertDialog = alertDlgbuilder.show();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * An SD-card unmount can be reported by any returning screen through the SdCardUnMounted
	 * extra. With RESULT_OK, request 1 is the preferences screen, 12 save-as and 15 print; any
	 * other result for request 50 goes to handleActivityResult with the result code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		if (intent != null) {
			if (intent.getBooleanExtra("SdCardUnMounted", false))
				isSdCardAction(Intent.ACTION_MEDIA_UNMOUNTED);
		}
		
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case 1:
				{
					applyFontSettings(intent);
					setShowMode(1);
					
					if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
						actionBarVisible(false);
					}	
					
					insertThumbnail();
					// Encoding changes only for an unchanged file that is not new, because
					// changeEncoding reloads the text from the file.
					if(!m_EditText.isChanged() && !m_EditText.isNewFile()) {
						changeEncoding(intent);
					}
				}
				break;
			case 12:
				setResultSaves(intent,null);
				break;
			case 15:
			    printDocument();
			    break;
			}
		}
		else
		{
			if( requestCode == 50)
			{
				handleActivityResult(resultCode, intent);
			}
		}
	}
	/**
	 * Save-as result from the dialog form of the screen, which reports here instead of through
	 * onActivityResult.
	 */
	@Override
	public void onActivityResultByDialog(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 12:
				setResultSaves(intent,null);
				break;
			}
		}
	}
	/**
	 * Routes action bar and TTS bar clicks by view id. Undo, redo, find previous and next, replace
	 * and replace-all each start a worker thread whose constructor shows its progress dialog first
	 * on this UI thread. Find next uses mode 0, find previous mode 1 and the replace bar's next
	 * mode 2.
	 */
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		

		if (id == R.id.btnUndo)
		{
			UndoRedoTask oThread = new UndoRedoTask(true);
			oThread.start();
		}
		else if (id == R.id.btnRedo)
		{
			UndoRedoTask oThread = new UndoRedoTask(false);
			oThread.start();
		}
		else if (id == R.id.btnFind)
		{
			setShowMode(2);

		}
		else if (id == R.id.btnFull)
		{
			setShowMode(5);
			m_EditText.hideSoftKeyboard();
		}
		else if (id == R.id.btnProperties)
		{
			openPreferences();
		}
		else if (id == R.id.btnMenu)
		{
			// Menu buttons hide the keyboard and drop the editor's pending popup before opening
			// theirs.
			getEditCtrl().hideSoftKeyboard();
			getEditCtrl().removePopupCallback();
			m_actionBar.m_btnMenu.setSelected(true);
			m_optionMenu.optionPopupwindow();

		}
		else if (id == R.id.btnFindOption)
		{
			dismissPopup();
			getEditCtrl().hideSoftKeyboard();
			getEditCtrl().removePopupCallback();
			m_actionBar.m_btnFindOption.setSelected(true);
			
			m_findopMenu.optionPopupwindow(v);
			m_findopMenu.setCheckMatchCase(matchCase);
			// The whole-word check mirrors the matchWholeWord field, and match case mirrors matchCase.
			m_findopMenu.setCheckWholeWord(matchWholeWord);
		}
		else if (id == R.id.btnFindPrevFind)
		{
			FindTask findTask = new FindTask(1);
			findTask.start();
		}
		else if (id == R.id.btnFindNextFind)
		{
			FindTask findTask = new FindTask(0);
			findTask.start();
		}
		else if (id == R.id.btnReplaceOption)
		{
			getEditCtrl().hideSoftKeyboard();
			getEditCtrl().removePopupCallback();
			m_actionBar.m_btnReplaceOption.setSelected(true);
			
			m_replaceopMenu.optionPopupwindow(v);
			m_replaceopMenu.setCheckMatchCase(matchCase);
			m_replaceopMenu.setCheckWholeWord(matchWholeWord);
		}
		else if (id == R.id.btnReplaceNextFind)
		{
			FindTask findTask = new FindTask(2);
			findTask.start();
		}
		else if (id == R.id.btnReplace)
		{
			ReplaceTask oThread = new ReplaceTask();
			oThread.start();
		}
		else if (id == R.id.btnReplaceAll)
		{
			ReplaceAllTask oThread = new ReplaceAllTask();
			oThread.start();
		}
		// TTS 기능 관련 
		else if(id == R.id.btnTTS)
		{
			// TTS 버튼은 여기서 처리하지 않는다.
		}
		else if(id == R.id.btnDone)
		{
			m_TTSmanager.doneTTS();
		}
		else if(id ==  R.id.tts_prev)
		{
			
			m_TTSmanager.rewind();
			ttsButtonImageChange(false);
		}
		else if(id ==  R.id.tts_play_pause)
		{
			onPlayPauseTTSButton();
		}
		else if(id ==  R.id.tts_next)
		{
			m_TTSmanager.forward();
			ttsButtonImageChange(false);
		}
		else if (id == R.id.tvFormatIcon)
		{
			getEditCtrl().hideSoftKeyboard();
			getEditCtrl().removePopupCallback();
			m_actionBar.m_btnFormatIcon.setSelected(true);
			// The format icon opens the file menu and a freshly built popup list, dropped down
			// over the action bar by the bar's height.
			m_formaticonMenu.optionPopupwindow();
			intiActionbarFileButton();
			setActionbarFileListView();
			if (popupWindow != null)
				popupWindow.showAsDropDown(v, 0,
						-m_actionBar.m_llActionBar.getHeight());
		}
		else if (id == R.id.find_completion || id == R.id.replace_completion)
		{
			getEditCtrl().hideSoftKeyboard();
			getEditCtrl().removePopupCallback();
			// Completion buttons return to normal mode; in landscape with the bar not pinned, the
			// action bar is hidden again.
			setShowMode(1);
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
				if(actionBarShown == false ) {
					m_actionBar.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * After loading finishes, a pending content search opens the find bar with the word and runs
	 * one forward search.
	 */
	@Override
	public void onCloseOpenLoadingProgress() {
		if(mIsContentSearch) {
			setShowMode(2);
			m_actionBar.m_edtFindModeSearch.setText(mContentSearchWord);
			mIsContentSearch = false;
			new FindTask(0).start();
		}
	}
	
	/**
	 * Keeps find and replace state across a configuration change: the bar texts, their carets and
	 * the editor selection are saved before super and the popup dismissals and put back
	 * afterwards. onLocaleChange runs only when the locale type differs from findCount.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 임시로 값을 저장해 놓는다.
		if(getShowMode() == 2)
		{
			findSearchText = m_actionBar.m_edtFindModeSearch.getText().toString();
			findMode = m_actionBar.m_edtFindModeSearch.getSelectionEnd();
		}
		if(getShowMode() == 3)
		{
			isFindForward = m_actionBar.m_edtReplaceModeSearch.getText().toString();
			findIndex = m_actionBar.m_edtReplaceModeSearch.getSelectionEnd();
			
			isMatchCase = m_actionBar.m_edtReplaceModeReplaceWord.getText().toString();
			currentBlock = m_actionBar.m_edtReplaceModeReplaceWord.getSelectionEnd();
		}
		int selectStart = 0;
		int selectEnd = 0;
		boolean isSelected = false;
		if(getShowMode() == 2|| getShowMode() == 3)
		{
			selectStart = m_EditText.getSelectBegin();
			selectEnd = m_EditText.getSelectEnd();
			if(selectStart != selectEnd)
				isSelected = true;
		}
		
		// locale이 변경된 경우에만 갱신한다.
		int curLocalType = Utils.getLocaleType(newConfig.locale);
		if(this.findCount != curLocalType ){
			this.findCount = curLocalType;
			onLocaleChange();
			if(getViewMode() == 0){
				m_EditText.requestFocus();
				m_EditText.showSoftKeyboard();
			}
		}

		super.onConfigurationChanged(newConfig);
		
		// 검색/바꾸기 입력창의 텍스트 스타일을 다시 적용한다.
		if ( newConfig.fontScale == this.getResources().getConfiguration().fontScale && (getShowMode() == 3 || getShowMode() == 2) )
		{
			// Runs only in find or replace mode with an unchanged font scale, and reapplies the
			// small list-item text appearance with black text to the three fields.
			Resources.Theme theme = getTheme();
			TypedValue value = new TypedValue();
			if ( theme.resolveAttribute(android.R.attr.textAppearanceListItemSmall, value, true) )
			{
				m_actionBar.m_edtReplaceModeSearch.setTextAppearance(this, value.resourceId);
				m_actionBar.m_edtReplaceModeSearch.setTextColor(Color.BLACK);
				m_actionBar.m_edtReplaceModeReplaceWord.setTextAppearance(this, value.resourceId);
				m_actionBar.m_edtReplaceModeReplaceWord.setTextColor(Color.BLACK);
			
				m_actionBar.m_edtFindModeSearch.setTextAppearance(this, value.resourceId);
				m_actionBar.m_edtFindModeSearch.setTextColor(Color.BLACK);
			}
		}

		// 팝업이 사라지게 변경
		m_findopMenu.dismissPopupWindow();
		m_replaceopMenu.dismissPopupWindow();
		if ( m_menuPopup != null )	m_menuPopup.dismiss();
		if ( m_optionMenu != null ) m_optionMenu.dismissPopupWindow();
		if ( m_formaticonMenu != null ) m_formaticonMenu.dismissPopupWindow();

		if(getShowMode() == 2)
		{	
			m_actionBar.m_edtFindModeSearch.setText(findSearchText);
			m_actionBar.m_edtFindModeSearch.setSelection(findMode);
		}
		if(getShowMode() == 3)
		{
			m_actionBar.m_edtReplaceModeSearch.setText(isFindForward);	
			m_actionBar.m_edtReplaceModeSearch.setSelection(findIndex);
			
			m_actionBar.m_edtReplaceModeReplaceWord.setText(isMatchCase);
			m_actionBar.m_edtReplaceModeReplaceWord.setSelection(currentBlock);
		}
		if((getShowMode() == 2 || getShowMode() == 3)&& isSelected == true)
		{
			m_EditText.setSelection(selectStart, selectEnd);
		}
		
		if(m_EditText != null)
			m_EditText.dismissPopupNotHideKeyboard();

		if ( getShowMode() == 1 )
		{
			// In normal mode any selection collapses to its end; on a phone the title is hidden at
			// 0 and 180 degrees while there are unsaved edits and shown at 90 and 270 degrees.
			m_EditText.setFlingFlag(false);
			if(m_EditText.getSelectionEnd() - m_EditText.getSelectionStart() > 0 )
				m_EditText.setSelection(m_EditText.getSelectionEnd());
			if(Utils.isPhone(this)){
				
				Display dis = this.getWindowManager().getDefaultDisplay();
				
				switch (dis.getRotation())
				{
					case Surface.ROTATION_0:
						if(m_EditText.isChanged() == true){
							m_actionBar.m_tvTitle.setVisibility(View.GONE);
						}else{
							m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
						}
						break;
					case Surface.ROTATION_90:
						m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
						break;
					case Surface.ROTATION_180:
						if(m_EditText.isChanged() == true){
							m_actionBar.m_tvTitle.setVisibility(View.GONE);
						}else{
							m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
						}
						break;
					case Surface.ROTATION_270:
						m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Steps 1 to 8 run in order: views must exist before listeners attach, preferences apply
	 * before the file loads, and loadFile reads m_strFilePath, which must be set by then. The
	 * focus controller, the open-info registration and the layout listener follow because they
	 * need the views, and the activity then registers itself as the current text editor.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if( CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR() ){
			
			Utils.fullScreenActivity(this);
		}
		
		/* 현재 locale 타입 저장 */
		findCount = Utils.getCurrentLocaleType(getResources());
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 1. UI 설정
		onSetContentView();
		
		// 2. scroll 설정 값 로딩
		loadScrollThumbHeight();

		// 3. 지원 가능한 charset 얻기
		loadAvailableCharsetList();
		
		// 4.화면에 표시되는 뷰 생성.
		initViews();

		// 5.이 엑티비티를 부른 외부 intent 정보 분석.
		setValueFromIntent();

		// 6.이벤트 리스너 생성.
		initializeListeners();

		// 7.환경 설정값 얻어와서 편집기에 반영함.
		applyPreferences();

		// 8. 파일 로딩
		loadFile(m_strFilePath);

		// A content-search word for an existing file is kept for onCloseOpenLoadingProgress, which
		// runs the search once loading ends.
		if(!m_EditText.isNewFile()) {
			if(mContentSearchWord != null) {
				mIsContentSearch = true;
			}
		}
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);

		actionBarFocusController = new ActionBarFocusController();

		if(!B2BConfig.isLibraryMode)
			((PolarisApplication) this.getApplication()).setOpeninfoItem(this, 123456789L, mInternalCmdType);
		
		m_EditText.addOnLayoutChangeListener(mLayoutChangeListener);
		mOfficePrintManager = OfficePrintManager.getInstance();
		ActFragManager.getInstance().setCurrentTextEditor(this);
	}

	/**
	 * Saves the editor's text info and state for the path before anything is released, then
	 * unregisters receivers, drops the path from the open list and clears the buffer; memory-open
	 * mode also shuts the in-memory file manager down. Temp font-size and encoding values are
	 * written back only when flagged as changed.
	 */
	@Override
	public void onDestroy() {
		mDialog = null;
		m_EditText.saveTextInfo(m_strFilePath);
		m_EditText.saveProcess(m_strFilePath, false, true, false);

		if(m_oSDReceiver != null)
			unregisterReceiver(m_oSDReceiver);
		if(m_TTSmanager != null)
			m_TTSmanager.unregisterReceiver();
		TextOpenFileList.removeTextOpenPathList(m_strFilePath);
		ActFragManager.getInstance().setCurrentTextEditor(null);
		this.clearEditBuffer();
		
		if (InterfaceManager.getInstance().isMemoryOpen()) {
			EvInterface.getInterface().IFinalize();
			EvInterface.getInterface().IReleaseMFileManager();
		}	
		super.onDestroy();

		if(mIsChangedFontSizePref)
			RuntimeConfig.getInstance().setIntPreference(this, 21, mTempPreferenceFontSize);
		if(mIsChangedTextEncodingPref)
			RuntimeConfig.getInstance().setIntPreference(this, 23, mTempPreferenceTextEncoding);

		if(!isFinishing){
			if(!B2BConfig.isLibraryMode)
				((PolarisApplication) this.getApplication()).setOpeninfoItem(null, 0L, mInternalCmdType);
			ActFragManager.getInstance().setCurrentTextEditor(null);
		}
		
		if(handler != null) { 
			handler.sendEmptyMessageDelayed(2, 300);
			handler = null;
		}
		
		if( B2BConfig.isBlackBerryApp() ) {
	        B2BConfig.setICCEvent();
		}
	}

	/**
	 * Shows a factory dialog fragment and hands it the intent and request code; its result returns
	 * through onActivityResultByDialog.
	 */
	public void onDialogWithIntent(PhDialogFactory.DialogType dialogType, Intent intent, int requestCode, Object... value) {
		mDialog = PhDialogFactory.newInstance(dialogType, value);
		mDialog.show(getFragmentManager(), dialogType.getString());
		mDialog.setIntent(intent);
		mDialog.setRequestCode(requestCode);
	}
	
	/**
	 * Same without a request code, for the file-info dialog.
	 */
	public void onDialogWithIntentForFileInfo(PhDialogFactory.DialogType dialogType, Intent intent, Object... value) {
		mDialog = PhDialogFactory.newInstance(dialogType, value);
		mDialog.show(getFragmentManager(), dialogType.getString());
		mDialog.setIntent(intent);
	}

	/**
	 * Back closes the top layer first and consumes the key at each step: menu popup, full view,
	 * file menu, option menu, find and replace option menus, editor popups, find or replace bar,
	 * then TTS. Only when none applies does it offer to save, in edit mode with changes, or hide
	 * the keyboard, then falls through to super. Ctrl+A is swallowed when the editor can't select
	 * all.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean isCtrl = 
	                (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;
	            
		switch( keyCode )
		{
		case KeyEvent.KEYCODE_BACK:
			if( m_menuPopup != null && m_menuPopup.isShowing() )
			{
				m_menuPopup.dismiss();
				return true;
			}
			if( getShowMode() == 5 )
			{
				setShowMode(1);
				return true;
			}
			if ( m_formaticonMenu != null && m_formaticonMenu.isShowing() )
			{
				m_formaticonMenu.dismissPopupWindow();
				return true;
			}
			if (m_optionMenu != null && m_optionMenu.isShowing() )
			{
				m_optionMenu.dismissPopupWindow();
				return true;
			}
			if (m_findopMenu != null && m_findopMenu.isShowing() )
			{
				m_findopMenu.dismissPopupWindow();
				return true;
			}
			if (m_replaceopMenu != null && m_replaceopMenu.isShowing() )
			{
				m_replaceopMenu.dismissPopupWindow();
				return true;
			}
			if (m_EditText.isToastpopupShowing() || m_EditText.isMorepopupShowing())
			{
				m_EditText.dismissPopup() ;
				return true;
			}
			
			if(m_nShowMode == 2 || m_nShowMode == 3)
			{
				setShowMode(1);
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
					if(actionBarShown == false ) {
						m_actionBar.setVisibility(View.GONE);
					}
				}	
					
				return true;
			}
			
			if(m_nShowMode == 4)
			{
				m_TTSmanager.doneTTS();
				return true;
			}
			
			
			if( m_EditText.isChanged() && getViewMode() == 0)
			{
				showSaveDialog();
			}
			else if(m_EditText.isShowSoftKey())
			{
				m_EditText.hideSoftKeyboard();
			}
			break;
		case KeyEvent.KEYCODE_A:
			if(isCtrl && !(m_EditText.isSelectAllSupport()))
			{
				// select all 기능을 지원하지 않으면 키보드 event를 consume 한다.
				return true;
			}
			break;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	public boolean wholeWord = false;
	/**
	 * Selection end saved by openPreferences; returnLastDisplayPosition moves the caret there
	 * after restoring the start.
	 */
	public int lastSelectEnd = 0;

	public boolean mStateFlag = false;

	/**
	 * Reapplies localized strings after a language change: in find mode the text that onPause
	 * stored in the findtext preferences is written back into the bar through mFindTextHandler,
	 * open menus are redrawn or closed, hints and the TTS title are reset, and an open need-save
	 * dialog is shown again.
	 */
	public void onLocaleChange() // Language Change
	{
		if(getShowMode() == 2){
			SharedPreferences preferences = getSharedPreferences("findtext", Context.MODE_PRIVATE);
			String s = preferences.getString("findtext", "0");
			if(s.length() != 0)
			{
				findText = s;
				mFindTextHandler.sendEmptyMessage(0);
			}
			else {
				m_actionBar.m_edtFindModeSearch.setHint(getResources().getString(R.string.cm_action_bar_find));
			}
		}
		if(m_optionMenu.isShowing())m_optionMenu.optionPopupwindow();
		if(m_formaticonMenu.isShowing())m_formaticonMenu.optionPopupwindow();
		if(m_findopMenu.isShowing())m_findopMenu.dismissPopupWindow();
		if(m_replaceopMenu.isShowing()) m_replaceopMenu.dismissPopupWindow();

		if(m_actionBar.m_edtFindModeSearch != null)				m_actionBar.m_edtFindModeSearch.setHint(getResources().getString(R.string.cm_action_bar_find));
		if(m_actionBar.m_edtReplaceModeSearch != null) 			m_actionBar.m_edtReplaceModeSearch.setHint(getResources().getString(R.string.cm_action_bar_find));
		if( m_actionBar.m_edtReplaceModeReplaceWord != null)	m_actionBar.m_edtReplaceModeReplaceWord.setHint(getResources().getString(R.string.dm_replace));
		if( m_actionBar.m_tvTTSTitle != null)					m_actionBar.m_tvTTSTitle.setText(getResources().getString(R.string.dm_tts));

		if(m_needSaveAlertDialog != null)
		{
			m_needSaveAlertDialog.dismiss();
			showNeedSaveFileMsg();
		}
		m_EditText.dismissPopup();
	}
	
	/**
	 * Clears click listeners first, matching setActionBarListeners in onResume. In find mode the
	 * bar text is stored for onLocaleChange, and the general and file menus and the menu popup are
	 * closed.
	 */
	@Override
	public void onPause() 
	{
		clearActionBarListeners();
		
		if(getShowMode() == 2)
		{
			SharedPreferences preferences = getSharedPreferences("findtext", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("findtext", m_actionBar.m_edtFindModeSearch.getText().toString());
			editor.apply();
		}
		
		if(m_optionMenu != null)
			m_optionMenu.dismissPopupWindow();
		if(m_menuPopup != null)
			m_menuPopup.dismiss();
		if(m_formaticonMenu != null)
			m_formaticonMenu.dismissPopupWindow();

		super.onPause();
	}
	
	/**
	 * Removes exactly the click listeners that setActionBarListeners adds.
	 */
	public final void clearActionBarListeners()
	{
		if(m_actionBar.m_btnFindCompletion != null)
		{
			m_actionBar.m_btnFindCompletion.setOnClickListener(null);
		}
		m_actionBar.m_btnUndo.setOnClickListener(null);
		m_actionBar.m_btnRedo.setOnClickListener(null);
		m_actionBar.m_btnFind.setOnClickListener(null);
		m_actionBar.m_btnFull.setOnClickListener(null);
		m_actionBar.m_btnProperties.setOnClickListener(null);
		m_actionBar.m_btnMenu.setOnClickListener(null);
		m_actionBar.m_btnFindOption.setOnClickListener(null);
		m_actionBar.m_btnFindPrevFind.setOnClickListener(null);
		m_actionBar.m_btnFindNextFind.setOnClickListener(null);
		if(m_actionBar.m_btnReplaceCompletion != null)
		{
			m_actionBar.m_btnReplaceCompletion.setOnClickListener(null);
		}
		m_actionBar.m_btnReplaceOption.setOnClickListener(null);
		m_actionBar.m_btnReplaceNextFind.setOnClickListener(null);
		m_actionBar.m_btnReplace.setOnClickListener(null);
		m_actionBar.m_btnReplaceAll.setOnClickListener(null);
		m_actionBar.m_btnTTS.setOnClickListener(null);
		m_actionBar.m_btnDone.setOnClickListener(null);
		m_ttsbarBtnNext.setOnClickListener(null);
		m_ttsbarBtnPlay.setOnClickListener(null);
		m_ttsbarBtnPrev.setOnClickListener(null);
		m_actionBar.m_btnFormatIcon.setOnClickListener(null);

	}
	
	/**
	 * Replaces up to 100 matches per call as one undo step. When the previous call stopped at the
	 * limit (replaceCount 100), the block and saved position are kept so this call continues where
	 * that one ended; otherwise it starts at offset 0. Each replacement moves mSavedScrollPos just
	 * past the inserted text, e.g. a match at 40 in a block starting at 1000 with a 3-character
	 * replacement gives 1043.
	 */
	public synchronized void replaceAllText(String findText, String replaceText, boolean matchCase, boolean wholeWord) {
		if(replaceCount < 100)
		{
			currentBlockIndex = 0;
			mSavedScrollPos = 0;
		}
		replaceCount = 0;
		m_EditText.setUndoOneAction(true);

		// at most 100 replacements per call
		for(int OffsetInBlockBuffer = replaceFindText(findText, matchCase, wholeWord); OffsetInBlockBuffer != -1; OffsetInBlockBuffer = replaceFindText(findText, matchCase, wholeWord))
        {
			// The limit is checked before counting, so the loop leaves with replaceCount exactly
			// 100 and the 101st match found but not replaced.
			if(replaceCount >= 100)
			{
				break;
			}
			replaceCount++;
			m_EditText.replaceSubBuffer(currentBlockIndex, OffsetInBlockBuffer, OffsetInBlockBuffer + findText.length(), replaceText);
			mSavedScrollPos = OffsetInBlockBuffer + m_EditText.getBlockStartOffsetInFile(currentBlockIndex) + replaceText.length();
        }
		m_EditText.setUndoOneAction(false);
	}
	
	/**
	 * Finds the next match for replace-all from the whole-file offset in mSavedScrollPos and
	 * returns its in-block offset, leaving the block in currentBlockIndex, or -1. The file offset
	 * is turned into a block index and an offset within it, and mSavedScrollPos is overwritten
	 * with that in-block value. Unlike the find loops it doesn't wrap: it stops after the last
	 * block.
	 */
	public synchronized int replaceFindText(String findStr, boolean bIsMatchCase, boolean bWholeByte) {
		int findPos = 0;
		String m_EffectiveEditorText = null;
		int blockIndex = 0;
		blockIndex = m_EditText.getBlockIndexFromOffset(mSavedScrollPos);
		if(blockIndex != currentBlockIndex)
		{
			currentBlockIndex = blockIndex;
		}
		m_EffectiveEditorText = m_EditText.getBlockBufferText(currentBlockIndex);
		
		blockIndex = m_EditText.getBlockIndexFromOffset(mSavedScrollPos);
		if(blockIndex != currentBlockIndex)
		{
			currentBlockIndex = blockIndex;
			m_EffectiveEditorText = m_EditText.getBlockBufferText(currentBlockIndex);
		}
		
		mSavedScrollPos = m_EditText.getBlockOffsetFromOffset(mSavedScrollPos);
		
		if(m_EffectiveEditorText.length() <= 0 && m_EditText.getBlockCount() == 1)
		{
			currentBlockIndex = 0;	
			return -1;
		}

		// search start inside the block buffer, which begins with the previous block's text
		int startPos = mSavedScrollPos;
		if (currentBlockIndex > 0)
			startPos += m_EditText.getBlockCharCount(currentBlockIndex-1);
		
		if(bIsMatchCase == false)
		{
			findStr = findStr.toLowerCase();
			m_EffectiveEditorText = m_EffectiveEditorText.toLowerCase();
		}

		findPos = m_EffectiveEditorText.indexOf(findStr, startPos);
		if(bWholeByte)
		{
			findPos = findWholeWordIndex(m_EffectiveEditorText, findStr, startPos);
		}
		int findPosSavedBlockIndex = currentBlockIndex;
		
		// Each further block is searched from the end of the previous block's characters.
		while(findPos == -1 && findPosSavedBlockIndex != m_EditText.getBlockCount()-1)
		{
			findPosSavedBlockIndex++;
	        m_EffectiveEditorText  = m_EditText.getBlockBufferText(findPosSavedBlockIndex);
	        int lastCharCount = m_EditText.getBlockCharCount(findPosSavedBlockIndex-1);
	        
			if(bIsMatchCase == false)
			{
				findStr = findStr.toLowerCase();
				m_EffectiveEditorText = m_EffectiveEditorText.toLowerCase();
			}
 			findPos = m_EffectiveEditorText.indexOf(findStr, lastCharCount);
			if(bWholeByte)
				findPos = findWholeWordIndex(m_EffectiveEditorText, findStr, lastCharCount);
		}

		// Same buffer-to-block mapping as findNextText, except that in later blocks an index equal
		// to both counts summed already moves on: with 500 and 400, 900 becomes 0 in the next
		// block. -1 passes through unchanged.
		if(findPosSavedBlockIndex == 0)
		{
			if(findPos > m_EditText.getBlockCharCount(findPosSavedBlockIndex))
			{
				findPos = findPos - m_EditText.getBlockCharCount(findPosSavedBlockIndex);
				findPosSavedBlockIndex++;
			}
		}
		else
		{
			if(findPos >= m_EditText.getBlockCharCount(findPosSavedBlockIndex) + m_EditText.getBlockCharCount(findPosSavedBlockIndex-1))
			{
				findPos = findPos - (m_EditText.getBlockCharCount(findPosSavedBlockIndex) + m_EditText.getBlockCharCount(findPosSavedBlockIndex-1));
				findPosSavedBlockIndex++;
			}
			else if(findPos >= m_EditText.getBlockCharCount(findPosSavedBlockIndex-1)){
				findPos = findPos - m_EditText.getBlockCharCount(findPosSavedBlockIndex-1);
			}
		}

		currentBlockIndex = findPosSavedBlockIndex;
		
		return findPos;
	}
	
	/**
	 * Replaces the current selection only when it equals findText, ignoring case unless matchCase
	 * is set; the delete and insert form one undo action and the document is marked changed.
	 * Returns whether a replacement happened.
	 */
	public synchronized boolean replaceText(String findText, String replaceText, boolean matchCase, boolean wholeWord) {
		int selectionStart = m_EditText.getSelectBegin();
        int selectionEnd = m_EditText.getSelectEnd();
        
        String subText = m_EditText.getText().toString().substring(selectionStart, selectionEnd);

        if(matchCase == false) {
        	findText = findText.toLowerCase();
        	subText = subText.toLowerCase();
        }

        if(subText.equals(findText))
        {
        	m_EditText.setUndoOneAction(true);
    		m_EditText.getText().delete(selectionStart, selectionEnd);
    		m_EditText.getText().insert(selectionStart, replaceText);
    		m_EditText.setUndoOneAction(false);
    		m_EditText.setChanged(true);
    		return true;
        }
		
        return false;
	}

    /**
     * Loads the editor's buffer off the UI thread. The constructor shows a non-cancelable dialog
     * and sets the loading flag, which onTouch checks before starting another load; the dialog is
     * dismissed through m_Handler.
     */
    public class LoadBufferTask extends Thread {
        public ProgressDialog progressDialog = null;

        public LoadBufferTask() {
            progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorActivity.this, 0, R.string.dm_progress_loading);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            m_EditText.setLoadingProgress(true);
        }

        @Override
        public void run() {
            m_EditText.loadBuffer();

            m_Handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                progressDialog.dismiss();
                m_EditText.setLoadingProgress(false);
                }
            });
        }
    }
	
	/**
	 * Clears the changed flag, shows the bar in portrait and hides it in landscape when it is not
	 * pinned, reads the encoding preference with -1 as the default, starts the thumb auto-hide and
	 * gives new files theme 0. After 100 ms, unless the file is over the size limit, it switches
	 * to the editor view, scrolls by one pixel and focuses it.
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		m_EditText.setChanged(false);
		
		if(!actionBarShown)
		{
			int[] disSize = getDisplaySize();
			if(disSize[0] < disSize[1])
			{
				m_actionBar.setVisibility(View.VISIBLE);
			}
			else
			{
				m_actionBar.setVisibility(View.GONE);
			}
		}
		m_nEncoding = RuntimeConfig.getInstance().getIntPreference(this, 23, -1);
		setScrollThumbTimer();
		if(m_EditText.isNewFile())
		{
			m_EditText.setBackgroundTheme(0);
		}
		m_Handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(!isOver5mb())
				{
					mViewSwitcher.showNext();
					m_EditText.scrollBy(0, 1);
					m_EditText.requestFocus();
				}
			}
		}, 100);
	}
	
	/**
	 * Re-adds the click listeners removed in onPause. The keyboard follows the view mode when the
	 * editor has focus and the TTS bar is hidden; a focused find field gets a delayed IME instead.
	 * After super, focus moves to the search field of the open find or replace bar.
	 */
	@Override
	public void onResume()
	{
		// ActionBar 클릭에 대한 리스너 등록
		setActionBarListeners();

		if(m_EditText.hasFocus() && m_actionBar.m_llTTS.getVisibility() != View.VISIBLE)
		{
			if(getViewMode() == 0)
				m_EditText.showSoftKeyboard();
			else
				m_EditText.hideSoftKeyboard();
		}
		else if(m_actionBar.m_edtFindModeSearch.isFocused())
		{
			new ImmManager(TextEditorActivity.this).showDelayedIme();
		}

		super.onResume();

		if(getShowMode() == 3 && m_EditText.hasFocus())
		{
			m_actionBar.m_edtReplaceModeSearch.requestFocus();
		}

		if(getShowMode() == 2 && m_EditText.hasFocus())
		{
			m_actionBar.m_edtFindModeSearch.requestFocus();
		}

		if(m_strFilePath != null)
		{
			m_EditText.setOpenDialog(this.m_strFilePath);
		}

	}

	/**
	 * Saves in place when a file is loaded and the path is in a savable directory, the SD card is
	 * present or the file belongs to a web account; after-save mode 0 or 1 picks the SaveTask mode
	 * and other modes save nothing. Otherwise the save-as screen opens in mode 0.
	 */
	public void onSave(Handler handler)
	{
		this.handler = handler;

		if(m_EditText.isChanged()){
			B2BUtils.mIsEdited = true;
		}

		if(fileLoaded && (FileUtils.isSavableDirectory(m_strFilePath) || FileUtils.isSdcard() || m_bIsWebAccount))
		{
			switch(getAfterSave())
			{
			case 0:
				new SaveTask(0).start();
				break;
			case 1:
				new SaveTask(1).start();
				break;
			default:
				break;
			}
		}
		else 
		{
			showSaveActivity(0);
		}
	}

	public void onSetting(){
		m_EditText.setShowSoftKeyBoard(false);
	}
	
	/**
	 * onCreate calls this first to set the layout.
	 */
	public void onSetContentView(){
		this.setContentView(R.layout.te_textmain);
	}

	/**
	 * Pauses TTS only while the screen is on, so turning the screen off does not stop reading.
	 */
	@Override
	public void onStop() {

		PowerManager pm = (PowerManager)       getSystemService(Context.POWER_SERVICE);

		if (pm.isScreenOn())
		{
			m_TTSmanager.onPause();
		}
		super.onStop();
	}

	/**
	 * Leaves TTS for normal mode, then for full view when the action bar parent is still hidden,
	 * so a session started in full view ends there.
	 */
	@Override
	public void onTTSDone()
	{
		setShowMode(1);
		if(mActionBarParent.getVisibility() != View.VISIBLE)
		{
			setShowMode(5);
		}
	}

	/**
	 * Acts only in TTS mode; the icon changes before the manager pauses or plays, and
	 * ttsButtonImageChange also updates the manager's play flag.
	 */
	@Override
	public void onPlayPauseTTSButton() {
		if( m_nShowMode == 4 )
		{
			if( m_TTSmanager.isPlay() )
			{
				ttsButtonImageChange( true );
				m_TTSmanager.pause();
			}
			else
			{
				ttsButtonImageChange( false );
				m_TTSmanager.play();
			}
		}
	}
	
	/**
	 * Item dispatcher for the popups: 0 save, 1 save as, 2 TTS in mode 1 after collapsing any
	 * selection to its start, 3 print, 8 file info, 9 and 10 toggle match case from the find or
	 * replace menu, 11 and 12 toggle whole word, 13 and 14 switch between the find and replace
	 * bars, 15 share.
	 */
	@Override
	public void optionPopupItemEvent(int nIndex, View v)
	{
		m_optionMenu.dismissPopupWindow();
		m_formaticonMenu.dismissPopupWindow();	// 해당 팝업 닫기
		
		switch(nIndex)
		{
			case 0:
				setAfterSave(0);
				onSave(null);
				break;
			case 1:
				showSaveActivity(1);
				break;
			case 2:
				if(m_EditText.getSelectEnd()-m_EditText.getSelectBegin() != 0)
				{
					m_EditText.setSelection(m_EditText.getSelectBegin());
				}
				setTTSMode(1);
				m_EditText.dismissPopup();
				m_TTSmanager.onTTS();
				break;
			case 3:
				printDocument();
				break;
			case 8:
				openFileInfoEdit();
				break;
			case 9:
			case 10:
					matchCase = !matchCase;
					if(nIndex == 9)m_findopMenu.setCheckMatchCase(matchCase);
					else m_replaceopMenu.setCheckMatchCase(matchCase);
				Utils.setCheckBoxAccessibility(v);
				break;
			case 11:
			case 12:
				matchWholeWord = !matchWholeWord;
				if(nIndex == 11)m_findopMenu.setCheckWholeWord(matchWholeWord);
				else m_replaceopMenu.setCheckWholeWord(matchWholeWord);
				Utils.setCheckBoxAccessibility(v);
				break;
			case 13:
				m_findopMenu.dismissPopupWindow();
				setShowMode(3);
				break;
			case 14:
				m_replaceopMenu.dismissPopupWindow();
				setShowMode(2);		
				break;
			case 15:
				shareFile();
				break;
			default:
			break;
			
		}
	}	

	/**
	 * Opens the preferences screen as request 1 with the current font size, theme and encoding, a
	 * UTF-8 extra for ASC files and a changed flag for unsaved edits. The display position and
	 * selection end are saved first so applyFontSettings can restore them.
	 */
	public final void openPreferences()
	{
		m_EditText.hideSoftKeyboard();
		int tempPrefEncoding;
		Intent preferencesActivity = new Intent(getBaseContext(), PreferencesActivity.class);
		int fontSize = mTempPreferenceFontSize;
		int themeId = RuntimeConfig.getInstance().getIntPreference(this, 22, 0);
		tempPrefEncoding = mTempPreferenceTextEncoding;

		preferencesActivity.putExtra("FontSize", fontSize);
		preferencesActivity.putExtra("Theme", themeId);
		preferencesActivity.putExtra("Encoding", tempPrefEncoding);

		if(isASCFile())
			preferencesActivity.putExtra("UTF-8", "UTF-8");
		
		setLastDisplayPosition();
		
		if(m_EditText.isChanged())
			preferencesActivity.putExtra("changed", true);
		
		lastSelectEnd = m_EditText.getSelectEnd();
		preferencesActivity.putExtra("INTCMD", mInternalCmdType);

		startActivityForResult(preferencesActivity, 1);
	}

	/**
	 * Drags the scroll thumb. When the buffer has changed, a touch starts a background buffer load
	 * unless one is running, instead of moving. Down cancels auto-hide and records the grip; move
	 * sets the top to the old top plus the finger's travel, clamped to 0 to editorHeight -
	 * scrollThumbHeight, e.g. 950 with 1000 and 98 becomes 902; up scrolls the editor and restarts
	 * auto-hide.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		int Y = (int)event.getY();
		if(v.getId() == R.id.ibScrollThumb)
		{
			if(m_EditText.getBufferChanged())
			{
				if(!m_EditText.getLoadingProgress())
				{
					new LoadBufferTask().start();
				}
			}
			else
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						cancelScrollThumbTimer();
						v.setPressed(true);
						m_nScrollThumbPos = Y;
						mTouchDownY = v.getTop();
						break;
					case MotionEvent.ACTION_MOVE:
						cancelScrollThumbTimer();
						if(!v.isPressed())
						{
							v.setPressed(true);
						}
						mTouchDownY = v.getTop() + Y - m_nScrollThumbPos;
						
						if(mTouchDownY < 0)
						{
							mTouchDownY = 0;
						}
						editorHeight = m_EditText.getHeight();
						if(mTouchDownY + scrollThumbHeight > editorHeight)
						{
							mTouchDownY = editorHeight - scrollThumbHeight;
						}
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) m_flScrollPos.getLayoutParams();
						lp.height = mTouchDownY;
				        m_flScrollPos.setLayoutParams(lp);
						break;
					case MotionEvent.ACTION_UP:
						editorHeight = m_EditText.getHeight();
						m_EditText.scrollByThumb(mTouchDownY, editorHeight - scrollThumbHeight);
						setScrollThumbTimer();
						break;
				}
			}
		}
		return false;
	}

	/**
	 * Replacements done by the last replaceAllText call, at most 100; setShowMode(3) resets it to
	 * 0 so a new replace session starts from the top.
	 */
	public int replaceCount = 0;

	public Runnable	m_pendingRunnable;

	/**
	 * Fills the file popup from mFileMenuItems with per-row enabled flags: rows 1 to 4 follow the
	 * file menu's save, save-as, share and print items and the rest are always enabled. A tap on a
	 * disabled row does nothing; otherwise the popup closes and the action is chosen by comparing
	 * the item's string with each label in order, ignoring case.
	 */
	public void setActionbarFileListView() {
		ArrayList<Integer> mImageRes = new ArrayList<Integer>();
		final ArrayList<String> mTxtRes = new ArrayList<String>();
		final ArrayList<Boolean> enabledFlags = new ArrayList<Boolean>();

		enabledFlags.add(Boolean.TRUE);
		enabledFlags.add(m_formaticonMenu.mSaveItem.isEnable());
		enabledFlags.add(m_formaticonMenu.mSaveasItem.isEnable());
		enabledFlags.add(m_formaticonMenu.mShareItem.isEnable());
		enabledFlags.add(m_formaticonMenu.mPrintItem.isEnable());
		enabledFlags.add(Boolean.TRUE);
		enabledFlags.add(Boolean.TRUE);

		for (int[] itemSet : mFileMenuItems) {
			mImageRes.add(itemSet[0]);
			mTxtRes.add(getResources().getString(itemSet[1]));
		}

		actionbarFileListView = (ListView)anchorView.findViewById(R.id.actionbar_file_listview);
		actionbarFileListView.setDividerHeight(1);
		actionbarFileListView.setFadingEdgeLength(0);
		ActionbarFileMenuAdapter actionbarFileMenuAdapter =
				new ActionbarFileMenuAdapter(this, mImageRes, mTxtRes, enabledFlags);

		actionbarFileListView.setAdapter(actionbarFileMenuAdapter);
		actionbarFileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String selectItem = getPopupListView(TextEditorActivity.this).getItemAtPosition(position).toString();
				if (!enabledFlags.get(position)) {
					return;
				} else if (getPopupWindow(TextEditorActivity.this) != null) {
					getPopupWindow(TextEditorActivity.this).dismiss();
				}

				if (mTxtRes.get(0).equalsIgnoreCase(selectItem)) {
					// the first item only closes the popup
				} else if (mTxtRes.get(1).equalsIgnoreCase(selectItem)) {
					setAfterSave(0);
					onSave(null);
				} else if (mTxtRes.get(2).equalsIgnoreCase(selectItem)) {
					showSaveActivity(1);
				} else if (mTxtRes.get(3).equalsIgnoreCase(selectItem)) {
					TextEditorActivity.runCloseAction(TextEditorActivity.this);
				} else if (mTxtRes.get(4).equalsIgnoreCase(selectItem)) {
					printDocument();
				} else if (mTxtRes.get(5).equalsIgnoreCase(selectItem)) {
					TextEditorActivity.runOpenFileInfoEdit(TextEditorActivity.this);
				} else if (mTxtRes.get(6).equalsIgnoreCase(selectItem)) {
					// Close asks to save when there are unsaved edits in edit mode, otherwise
					// finishes at once.
					if (m_EditText.isChanged() && getViewMode() == 0) {
						if (getPopupWindow(TextEditorActivity.this) != null) {
							getPopupWindow(TextEditorActivity.this).dismiss();
						}
						callShowSaveDialog(TextEditorActivity.this);
					} else {
						finish();
					}
				}
			}
		});
	}

	/**
	 * Makes the action bar keyboard-navigable; outside touch mode the menu button takes focus.
	 */
	@Override
	public void setActionbarFocus(boolean isFocus) {
		this.actionBarFocusController.setActionButtonsFocusable(isFocus);
		if (isFocus && !m_actionBar.m_btnMenu.isInTouchMode()) {
			m_actionBar.m_btnMenu.requestFocusFromTouch();
		}
	}

	@Override
	public void setFindOptionIconSelected(boolean isSelected) {
		m_actionBar.m_btnFindOption.setSelected(isSelected);
	}

	@Override
	public void setFormatIconSelected(boolean isSelected) {
		m_actionBar.m_btnFormatIcon.setSelected(isSelected);
	}

	/**
	 * Stores selectionStart|blockIndex, e.g. 152|3, in the textinfo preferences under the file
	 * path; returnLastDisplayPosition parses it back.
	 */
	@Override
	public void setLastDisplayPosition() {
		Context context = getApplicationContext();
		int startSel = m_EditText.getSelectBegin();
		int blockIndex = m_EditText.getCurBlock();

		SharedPreferences pref = context.getSharedPreferences("textinfo", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		String saveStr = startSel + "|" + blockIndex;

		editor.putString(m_strFilePath, saveStr);
		editor.apply();
	}

	@Override
	public void setMenuButtonSelected(boolean isSelected) {
		m_actionBar.m_btnMenu.setSelected(isSelected);
	}

	@Override
	public void setReplaceOptionIconSelected(boolean isSelected) {
		m_actionBar.m_btnReplaceOption.setSelected(isSelected);
	}

	/**
	 * Handles a save-as result: switches to the new path in the field and the open-files list,
	 * takes the sync fields from the extras or clears them, adds the path to recent files, and
	 * starts SaveTask(1) for a new file with after-save mode 1, SaveTask(0) otherwise.
	 */
	@Override
	public void setResultSaves(Intent data, Handler handler) {
		this.handler = handler;
		final String strOldPath = m_strFilePath;
		final String strNewPath = data.getStringExtra("key_new_file");

		m_strFilePath = strNewPath;

		TextOpenFileList.updateTextOpenPathList(strOldPath, strNewPath);

		if (data.getStringExtra("key_sync_file_path") != null) {
			m_webFilepath 	 = data.getStringExtra("key_sync_file_path");
			m_webTargetId 	 = data.getStringExtra("key_sync_target_id");
			m_webStorageId = data.getStringExtra("key_sync_storage_id");
			m_webServicetype = data.getIntExtra("key_sync_service_type", -1);
			m_bIsWebAccount = true;
		} else {
			m_webAbsolutePath = null;
			m_webFilepath   = null;
			m_webFileId     = null;
			m_webTargetId   = null;
			m_webStorageId = null;
			m_webContenetSrc= null;
			m_webServicetype= 1;
			m_bIsWebAccount = false;
		}

		// Recent File 추가.
		if (m_webServicetype == -1) {
			RecentFileManager.getInstance().InsertFileInfoToDB(this, m_strFilePath);
		}

		// Recent File 저장.
		RecentFileManager.getInstance().InsertFileInfoToDB(this, m_strFilePath);

		// Save.
		if (m_EditText.isNewFile() && getAfterSave() == 1) {
			new TextEditorActivity.SaveTask(1).start();
		} else {
			new TextEditorActivity.SaveTask(0).start();
		}
	}

	// A touch on the thumb keeps it shown: the pending hide is dropped.
	public void cancelScrollThumbTimer() {
		// Nothing is pending before setScrollThumbTimer has run once.
		if (m_ScrollThumbHandler != null && m_ScrollThumbThread != null)
			m_ScrollThumbHandler.removeCallbacks(m_ScrollThumbThread);
	}

	/**
	 * Shows the thumb when the editor can scroll and hides it 2000 ms later unless it is pressed
	 * then; each call drops the earlier pending hide, so the delay restarts.
	 */
	@Override
	public void setScrollThumbTimer() {
		if(m_ScrollThumbThread == null) {
			m_ScrollThumbThread = new Runnable() {
				public void run() {
					if(m_ibScrollThumb.isPressed() == false) {
						hideScrollThumb();
					}
				}
			};
		}
		if(m_ScrollThumbHandler == null) {
			m_ScrollThumbHandler = new Handler();
		} else {
			m_ScrollThumbHandler.removeCallbacks(m_ScrollThumbThread);
		}

		if (m_EditText.isEnableScroll())
			showScrollThumb();
		m_ScrollThumbHandler.postDelayed(m_ScrollThumbThread, 2000);

	}

	/**
	 * Switches the bar layout: 1 normal, 2 find bar, 3 replace bar, 4 TTS bar, 5 hides the whole
	 * action bar parent for full view. m_nShowMode is assigned only at the end, so inside the
	 * switch getShowMode() still gives the previous mode; mode 1 uses that to leave full view and
	 * to collapse a selection left by find or replace.
	 */
	@Override
	public void setShowMode(int nShowMode) {
		if (m_EditText.isToastpopupShowing() || m_EditText.isMorepopupShowing()) {
			m_EditText.dismissPopup();
		}
		m_EditText.removePopupCallback();

		switch(nShowMode) {
			case 1:
			{
				if( m_menuPopup != null && m_menuPopup.isShowing() ) {
					m_menuPopup.dismiss();
				}
				if (getShowMode() == 5) {
					mActionBarParent.setVisibility(View.VISIBLE);
				}

				if (getViewMode() == 0) {
					m_EditText.setCursorVisible(true);
				} else {
					m_EditText.setCursorVisible(false);
				}

				// Leaving for normal mode clears the find bar and its saved text; in landscape
				// with the bar not pinned the bar and all sub-bars are hidden.
				m_actionBar.m_edtFindModeSearch.setText("");
				findSearchText = "";

				// 액션바 세팅.
				if (actionBarShown || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
					m_actionBar.m_llActionBar.setVisibility(View.VISIBLE);
					m_actionBar.m_llFind.setVisibility(View.GONE);
					m_actionBar.m_llReplace.setVisibility(View.GONE);
					m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
					m_actionBar.m_btnUndo.setVisibility(View.GONE);
					m_actionBar.m_btnRedo.setVisibility(View.GONE);
					m_actionBar.m_llTTS.setVisibility(View.GONE);
					m_llTTSbar.setVisibility(View.GONE);

					if (m_nShowMode == 2 || m_nShowMode == 3) {
						m_EditText.setSelection(m_EditText.getSelectEnd());
					}

					if (getViewMode() != 1 && getViewMode() != 2 && m_EditText.isChanged()) {
						// on a phone, the title shows only at 90 and 270 degree rotation
						if(Utils.isPhone(this)) {
							Display display = getWindowManager().getDefaultDisplay();
							switch (display.getRotation()) {
							case Surface.ROTATION_0:
								m_actionBar.m_tvTitle.setVisibility(View.GONE);
								break;
							case Surface.ROTATION_90:
								m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
								break;
							case Surface.ROTATION_180:
								m_actionBar.m_tvTitle.setVisibility(View.GONE);
								break;
							case Surface.ROTATION_270:
								m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
								break;
							}
						}
						m_actionBar.m_btnUndo.setVisibility(View.VISIBLE);
						m_actionBar.m_btnRedo.setVisibility(View.VISIBLE);
						m_actionBar.m_llTTS.setVisibility(View.GONE);
						m_llTTSbar.setVisibility(View.GONE);
					}
				} else {
					m_actionBar.m_llActionBar.setVisibility(View.GONE);
					m_actionBar.m_llFind.setVisibility(View.GONE);
					m_actionBar.m_llReplace.setVisibility(View.GONE);
					m_actionBar.m_llTTS.setVisibility(View.GONE);
				}
			}
			break;
			case 2:
			{
				m_EditText.setCursorVisible(false);
				m_actionBar.m_llActionBar.setVisibility(View.GONE);
				m_actionBar.m_llFind.setVisibility(View.VISIBLE);
				m_actionBar.m_llReplace.setVisibility(View.GONE);
				m_actionBar.m_llTTS.setVisibility(View.GONE);
				m_llTTSbar.setVisibility(View.GONE);

				m_EditText.hideSoftKeyboard();
				if (findSearchText != null) {
					m_actionBar.m_edtFindModeSearch.setText(findSearchText);
				}
				// The editor selection collapses to its end before the find field takes focus.
				m_EditText.setSelection(m_EditText.getSelectEnd());
				m_actionBar.m_edtFindModeSearch.requestFocus();
				m_EditText.showSoftKeyboard();
			}
			break;
			case 3:
			{
				m_EditText.setCursorVisible(false);
				m_actionBar.m_llActionBar.setVisibility(View.GONE);
				m_actionBar.m_llFind.setVisibility(View.GONE);
				m_actionBar.m_llReplace.setVisibility(View.VISIBLE);
				m_actionBar.m_llTTS.setVisibility(View.GONE);
				m_llTTSbar.setVisibility(View.GONE);

				m_EditText.hideSoftKeyboard();
				if (m_actionBar.m_edtReplaceModeSearch != null) {
					// The replace bar starts with the find bar's text and an empty replacement,
					// and replaceCount resets so replace-all starts from the top.
					m_actionBar.m_edtReplaceModeSearch.setText(m_actionBar.m_edtFindModeSearch.getText());
				}
				if (m_actionBar.m_edtReplaceModeReplaceWord != null) {
					m_actionBar.m_edtReplaceModeReplaceWord.setText("");
				}
				replaceCount = 0;
				m_actionBar.m_edtReplaceModeSearch.requestFocus();
				m_actionBar.m_edtReplaceModeSearch.setSelection(m_actionBar.m_edtReplaceModeSearch.getText().length());
				m_EditText.showSoftKeyboard();
			}
			break;
			case 4:
			{
				m_EditText.hideSoftKeyboard();
				m_EditText.setCursorVisible(false);
				m_actionBar.m_llActionBar.setVisibility(View.GONE);
				m_actionBar.m_llFind.setVisibility(View.GONE);
				m_actionBar.m_llReplace.setVisibility(View.GONE);
				m_actionBar.m_llTTS.setVisibility(View.VISIBLE);
				m_llTTSbar.setVisibility(View.VISIBLE);
				// The TTS bar takes focus only when nothing else has it.
				if(getCurrentFocus() == null) {
					m_actionBar.m_llTTS.requestFocus();
				}
				setTTSToolbarEnable(false);
			}
			break;
			case 5:
			{
				mActionBarParent.setVisibility(View.GONE);
		}
			break;
		}
		m_nShowMode = nShowMode;
		}

	/**
	 * Modes 1 and 2 set the whole-document or selection title; any mode is passed on to the TTS
	 * manager.
	 */
	@Override
	public void setTTSMode(int nTTSMode) {
		m_ttsMode = nTTSMode;
		switch(m_ttsMode) {
		case 1:
			m_actionBar.m_tvTTSTitle.setText(R.string.te_tts_title_whole);
			break;
		case 2:
			m_actionBar.m_tvTTSTitle.setText(R.string.te_tts_title_selected);
			break;
		}
		m_TTSmanager.setTTSMode(m_ttsMode);
	}

	/**
	 * Shows m_strFile as the title and restarts the thumb auto-hide.
	 */
	@Override
	public void setTitleText() {
		final String strFile = m_strFile;
		setScrollThumbTimer();
		m_actionBar.m_tvTitle.setText(strFile);
	}

	@Override
	public void setToolbarFocus() {
		m_ttsbarBtnPlay.requestFocus();
	}

	@Override
	public void setUserMenuButtonSelected(boolean selected) {
	}

	/**
	 * 0 makes the editor editable with the keyboard forced visible and the window resized for
	 * input; 1 and 2 hide cursor and keyboard for read-only viewing; other values only reach the
	 * action bar.
	 */
	@Override
	public void setViewMode(int nViewMode) {
		m_ViewMode = nViewMode;
		m_actionBar.setViewMode(m_ViewMode);

		switch(nViewMode) {
		case 0:
		{
			if(m_EditText != null) {
				m_EditText.setCursorVisible(true);
				m_EditText.setFocusable(true);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		}
		break;
		case 1:
		case 2:
		{
			if(m_EditText != null) {
				m_EditText.setCursorVisible(false);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				m_EditText.hideSoftKeyboard();
			}
		}
		break;
		}
	}

	/**
	 * Opens save-as as request 12, as an activity on phones and a dialog fragment elsewhere;
	 * onSave's fallback passes mode 0 and the save-as commands mode 1. Both forms report back
	 * through setResultSaves.
	 */
	public void showSaveActivity(int nMode) {
		Intent intent = getSaveAsIntent();

		intent.putExtra("key_filename", 19);
		intent.putExtra("key_current_file",m_strFilePath);
		intent.putExtra("key_content_mode", 8);
		intent.putExtra("key_save_mode", nMode);
		intent.putExtra("INTCMD", mInternalCmdType);

		if (Utils.isPhone(getApplicationContext())) {
			startActivityForResult(intent, 12);
		} else {
			onDialogWithIntent(DialogViewType.SAVE_AS_EDIT, intent, 12, "save_as_edit");
		}

	}

	public void showScrollThumb() {
		// if all text is displayed then do not show scroll bar.
		if (m_EditText.getHeight() >= m_EditText.getScrollHeight()) {
			return;
		}

		// a new file with at most one line shows no scroll thumb.
		if (m_EditText.isNewFile() && m_EditText.getLineCount() <= 1) {
			return;
		}
		// TTS mode keeps the thumb hidden.
		if (getShowMode() == 4) {
			return;
		}

		m_flScrollPos.setVisibility(View.VISIBLE);
		m_ibScrollThumb.setVisibility(View.VISIBLE);
	}

 	/**
 	 * true shows the play icon and marks the manager as not playing; false shows pause and marks
 	 * it playing.
 	 */
 	@Override
	public void ttsButtonImageChange(boolean mIsPlay) {
	 	if(mIsPlay) {
	        m_ttsbarBtnPlay.setImageResource(R.drawable.btn_tts_play);
	        m_TTSmanager.setIsPlay(false);
	    } else {
	        m_ttsbarBtnPlay.setImageResource(R.drawable.btn_tts_pause);
	        m_TTSmanager.setIsPlay(true);
	    }
	}

	/**
	 * Runs after every edit and each undo or redo, so the buttons track the editor's history.
	 */
	@Override
	public void undoredoStateChange() {
		if(m_EditText.hasMoreUndo()) {
			m_actionBar.m_btnUndo.setEnabled(true);
		} else {
			m_actionBar.m_btnUndo.setEnabled(false);
		}

		if(m_EditText.hasMoreRedo()) {
			m_actionBar.m_btnRedo.setEnabled(true);
		} else {
			m_actionBar.m_btnRedo.setEnabled(false);
		}

		m_actionBar.m_btnUndo.invalidate();
		m_actionBar.m_btnRedo.invalidate();
	}

	@Override
	public LinearLayout getTTSToolbar() {
		return m_llTTSbar;
	}

	/**
	 * UI step after ReplaceTask. On a miss with a match still open, Next is re-enabled only for
	 * forward calls; with none open, a toast says the search ended when something was just
	 * replaced or failed otherwise, and Next is re-enabled. Either way the caret returns to the
	 * start block and saved position. On a hit the match is selected.
	 */
	public synchronized void replaceViewProcess(String search,
			int MatchPos, boolean bFrwrd, boolean bRepeat) {
		int GotoPos;
		if (MatchPos == -1) {
			m_actionBar.m_btnReplaceNextFind.setEnabled(false);
			if (isFindOpen) {
				if (bFrwrd) {
					m_actionBar.m_btnReplaceNextFind.setEnabled(true);
				}
			} else {
				if (bRepeat)
					Toast.makeText(this, R.string.dm_result_search_end, Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(this, R.string.dm_result_search_fail, Toast.LENGTH_SHORT).show();
				m_actionBar.m_btnReplaceNextFind.setEnabled(true);
			}
			moveCursorTo(searchStartBlock, mSavedScrollPos);
			isFindOpen = false;
		} else {
			GotoPos = MatchPos + m_EditText.getBlockStartOffset();
			m_EditText.setSelection(GotoPos, GotoPos + search.length());
			isFindOpen = true;
		}
	}


	/**
	 * Reads back selectionStart|blockIndex; the string null stands for no entry. A saved start of
	 * -1 or a block outside the document is ignored. Example: 152|3 loads block 3, sets the caret
	 * to 152 and then to lastSelectEnd; an out-of-range offset falls back to the start of block 0.
	 */
	@Override
	public void returnLastDisplayPosition() {
		Context context = getApplicationContext();
		SharedPreferences spf = context.getSharedPreferences("textinfo", Activity.MODE_PRIVATE);

		String loadStr = spf.getString(m_strFilePath ,"null");

		if(loadStr.equals("null")) {
			return;
		}

		StringTokenizer st = new StringTokenizer(loadStr, "|");

		int savedSelectPos = Integer.parseInt(st.nextToken());
		int savedBlockIndex = Integer.parseInt(st.nextToken());

		if (savedSelectPos == -1) {
			return;
		}

		if (savedBlockIndex != -1 && savedBlockIndex < m_EditText.getBlockCount()) {
			if (savedBlockIndex != m_EditText.getCurBlock()) {
				m_EditText.loadBlock(savedBlockIndex, true);
			}

			if (savedSelectPos != m_EditText.getSelectionStart()) {
				try {
					m_EditText.setSelection(savedSelectPos);
					m_EditText.setSelection(lastSelectEnd);
				} catch (IndexOutOfBoundsException e) {
					m_EditText.loadBlock(0, true);
					m_EditText.setSelection(0);
				}
			}
		}
	}


    // Moves focus between the action bar buttons and handles their keyboard shortcuts.
    public class ActionBarFocusController
    {
        public final int keyMode = KeyEvent.META_ALT_ON;
        public final int ctrlMask = KeyEvent.META_CTRL_ON;
    	/**
    	 * Key policy per view: returning true consumes the arrow key so focus stays, false lets
    	 * the default focus search move. The base state passes left and right, blocks up and down,
    	 * and doesn't consume Enter or centre.
    	 */
    	public class FocusState
    	{
    		public boolean onLeftKey() 	{return false;};
			public boolean onRightKey()	{return false;};
			public boolean onUpKey() 	{return true;};
			public boolean onDownKey() 	{return true;}
			public boolean onKeyAction(int keyCode, int action) 	{return false;}
    	}

    	/**
    	 * Left from Find goes to the file icon when neither undo nor redo is enabled, to the
    	 * default search when redo is enabled, and to undo when only undo is; right goes to
    	 * Properties.
    	 */
    	public class FindFocusState extends FocusState
    	{
			@Override
			public boolean onLeftKey()
			{
				if( m_actionBar.m_btnRedo.isEnabled() == false && m_actionBar.m_btnUndo.isEnabled() == false)
				{
					m_actionBar.m_btnFormatIcon.requestFocus();
					return true;
				}

				if( m_actionBar.m_btnRedo.isEnabled() == true)
				{
					return false;
				}

				if( m_actionBar.m_btnUndo.isEnabled() == true)
				{
					m_actionBar.m_btnUndo.requestFocus();
					return true;
				}

				return false;
			}

			@Override
			public boolean onRightKey() { m_actionBar.m_btnProperties.requestFocus(); return true; }
    	};

    	/**
    	 * Find, Properties, Full and Menu chain left and right in that order.
    	 */
    	public class PropertiesFocusState extends FocusState
    	{
    		@Override public boolean onLeftKey() { m_actionBar.m_btnFind.requestFocus(); return true; }
    		@Override public boolean onRightKey() { m_actionBar.m_btnFull.requestFocus(); return true; }
    	};

    	public class FullFocusState extends FocusState
    	{
    		@Override public boolean onLeftKey() { m_actionBar.m_btnProperties.requestFocus(); return true; }
    		@Override public boolean onRightKey() { m_actionBar.m_btnMenu.requestFocus(); return true; }
    	};

    	public class MenuFocusState extends FocusState
    	{
    		@Override public boolean onLeftKey() { m_actionBar.m_btnFull.requestFocus(); return true; }
    	};

    	/**
    	 * Right skips a disabled redo and goes straight to Find.
    	 */
    	public class UndoFocusState extends FocusState
    	{
			@Override
			public boolean onRightKey()
			{
				if( m_actionBar.m_btnRedo.isEnabled() == false)
				{
					m_actionBar.m_btnFind.requestFocus();
					return true;
				}

				return false;
			}
    	};

    	/**
    	 * Left is blocked when undo is disabled.
    	 */
    	public class RedoFocusState extends FocusState
    	{
			@Override public boolean onLeftKey() { return !m_actionBar.m_btnUndo.isEnabled(); }
    	};

    	public class FindOptionFocusState extends FocusState
    	{
    	}

    	/**
    	 * Right skips a disabled previous button and goes to next; Enter and centre are always
    	 * consumed in the field.
    	 */
    	public class FindEditFocusState extends FocusState
    	{
			@Override
			public boolean onRightKey()
			{
				if( m_actionBar.m_btnFindPrevFind.isEnabled() == true)
					return false;

				if( m_actionBar.m_btnFindNextFind.isEnabled() == true )
				{
					m_actionBar.m_btnFindNextFind.requestFocus();
				}
				return true;
			}

			@Override
			public boolean onKeyAction(int keyCode, int action)
			{
				return true;
			}
    	};

    	public class FindNextFocusState extends FocusState
    	{
			@Override public boolean onRightKey() { return true; }
    	};

    	/**
    	 * Down is blocked while Replace is disabled.
    	 */
    	public class ReplaceOptionFocusState extends FocusState
    	{
			@Override public boolean onDownKey() { return !m_actionBar.m_btnReplace.isEnabled(); }
    	};

    	public class ReplaceFindFocusState extends FocusState
    	{
			@Override public boolean onDownKey() { return false; }
			@Override public boolean onRightKey() { return !m_actionBar.m_btnReplaceNextFind.isEnabled(); }

			@Override
			public boolean onKeyAction(int keyCode, int action)
			{
				return true;
			}
    	};

    	public class ReplaceNextFocusState extends FocusState
    	{
			@Override public boolean onDownKey() { return !m_actionBar.m_btnReplaceAll.isEnabled(); }
			@Override public boolean onRightKey() { return true; }
    	};

    	public class ReplaceFocusState extends FocusState
    	{
			@Override public boolean onUpKey() { return false; }
			@Override public boolean onLeftKey() { return true; }
    	};

    	public class ReplaceWordFocusState extends FocusState
    	{
			@Override public boolean onUpKey() { return false; }
			@Override public boolean onLeftKey() { return !m_actionBar.m_btnReplace.isEnabled(); }
			@Override public boolean onRightKey() { return !m_actionBar.m_btnReplaceAll.isEnabled(); }

			@Override
			public boolean onKeyAction(int keyCode, int action)
			{
				return true;
			}
    	};

    	public class ReplaceAllFocusState extends FocusState
    	{
			@Override public boolean onUpKey() { return false; }
			@Override public boolean onRightKey() { return true; }
    	};

    	/**
    	 * Set by updateCurrentState before each key is handled; an id it doesn't list leaves the
    	 * previous state in place.
    	 */
    	public FocusState currentState;
		/**
		 * Key-down goes to onKeyPressed for focus moves and key-up to onKeyEvent for actions and
		 * shortcuts.
		 */
		public View.OnKeyListener keyListener = new View.OnKeyListener()
		{
			// Handles a key press on an action bar view: arrow keys move the focus.
			public boolean onKeyPressed(View v, int keyCode, KeyEvent keyEvent)
			{
				boolean ctrlKey = (keyEvent.getMetaState() & ctrlMask) == ctrlMask;
				boolean isProcessed = false;
				updateCurrentState(v);

				switch(keyCode)
				{
					case KeyEvent.KEYCODE_DPAD_DOWN:
						int deviceId = keyEvent.getDeviceId();
						// Down with Ctrl, or from device id 0, makes the buttons unfocusable and
						// consumes the key; down from a focused action button also sends focus to
						// the editor.
						boolean isGalaxyPen = (deviceId == 0) ? true : false;
						if(ctrlKey || isGalaxyPen)
						{
							setActionButtonsFocusable(false);
							return true;
						}
						if(isActionButtonFocused())
						{
							setActionButtonsFocusable(false);
							m_EditText.requestFocus();
							return true;
						}
						else
						{
							return currentState.onDownKey();
						}
					case KeyEvent.KEYCODE_DPAD_LEFT:
						return currentState.onLeftKey();
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						return currentState.onRightKey();
					case KeyEvent.KEYCODE_DPAD_UP:
						return currentState.onUpKey();
					case KeyEvent.KEYCODE_ENTER:
					case KeyEvent.KEYCODE_DPAD_CENTER:
						isProcessed = currentState.onKeyAction(keyCode, keyEvent.getAction());
						break;
					// Alt hands focus back by making the buttons unfocusable; the key itself is
					// not consumed.
					case KeyEvent.KEYCODE_ALT_LEFT:
					case KeyEvent.KEYCODE_ALT_RIGHT:
						setActionButtonsFocusable(false);
						break;
					default:
						break;
				}

				return isProcessed;
			}

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				switch(event.getAction())
				{
					case KeyEvent.ACTION_DOWN	:
						return onKeyPressed(v, keyCode, event);
					case KeyEvent.ACTION_UP	:
						return onKeyEvent(v, keyCode, event);
				}
				return false;
			}
		};

		/**
		 * Attaches the key listener to the main buttons and to the find and replace fields and
		 * buttons; it runs after initViews because those views must exist.
		 */
		public ActionBarFocusController()
    	{
    		m_actionBar.m_btnFormatIcon.setOnKeyListener(keyListener);
    		m_actionBar.m_btnUndo.setOnKeyListener(keyListener);
    		m_actionBar.m_btnRedo.setOnKeyListener(keyListener);

    		m_actionBar.m_btnFind.setOnKeyListener(keyListener);
    		m_actionBar.m_btnProperties.setOnKeyListener(keyListener);
    		m_actionBar.m_btnFull.setOnKeyListener(keyListener);
    		m_actionBar.m_btnMenu.setOnKeyListener(keyListener);

    		m_actionBar.m_btnFindOption.setOnKeyListener(keyListener);
    		m_actionBar.m_edtFindModeSearch.setOnKeyListener(keyListener);
    		m_actionBar.m_btnFindNextFind.setOnKeyListener(keyListener);

    		m_actionBar.m_btnReplaceOption.setOnKeyListener(keyListener);
    		m_actionBar.m_btnReplaceNextFind.setOnKeyListener(keyListener);
    		m_actionBar.m_edtReplaceModeSearch.setOnKeyListener(keyListener);
    		m_actionBar.m_btnReplace.setOnKeyListener(keyListener);

    		m_actionBar.m_edtReplaceModeReplaceWord.setOnKeyListener(keyListener);
    		m_actionBar.m_btnReplaceAll.setOnKeyListener(keyListener);
    	}

		// Handles a key release on an action bar view: actions and Ctrl shortcuts.
		public final boolean onKeyEvent(View v, int keyCode, KeyEvent keyEvent)
		{
			boolean ctrlKey = (keyEvent.getMetaState() & ctrlMask) == ctrlMask;
			boolean shiftKey = (keyEvent.getMetaState() & KeyEvent.META_SHIFT_ON) == KeyEvent.META_SHIFT_ON;
			boolean isProcessed = false;

			updateCurrentState(v);

			switch(keyCode)
			{
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					isProcessed = currentState.onKeyAction(keyCode, keyEvent.getAction());
					break;
				// Key-up shortcuts: Ctrl with A selects all when supported, C copies and X cuts
				// with a selection, F opens find, H replace, P prints, S saves only with edits, V
				// pastes, Y redoes and Z undoes when their buttons are enabled; Shift or Ctrl with
				// comma or period scales down or up. F10 opens the toast popup at 0,0 and F12
				// save-as mode 1. None sets isProcessed.
				case KeyEvent.KEYCODE_A:
					if (ctrlKey == true && m_EditText.isSelectAllSupport() == true)
					{
						m_EditText.setSelection(0, m_EditText.getText().length());
					}
					break;
				case KeyEvent.KEYCODE_C:
					if (ctrlKey == true && m_EditText.isTextSelection() == true)
					{
						m_EditText.onCopy();
					}
					break;
				case KeyEvent.KEYCODE_F:
					if (ctrlKey == true)
						setShowMode(2);
					break;
				case KeyEvent.KEYCODE_H:
					if (ctrlKey == true)
						setShowMode(3);
					break;
				case KeyEvent.KEYCODE_P:
					if (ctrlKey == true)
						printDocument();
					break;
				case KeyEvent.KEYCODE_S:
					if (ctrlKey == true && m_EditText.isChanged())
						onSave(null);
					break;
				case KeyEvent.KEYCODE_V:
					if (ctrlKey == true)
						m_EditText.doPaste();
					break;
				case KeyEvent.KEYCODE_F10:
					m_EditText.showToastPopup(0.0F, 0.0F);
					break;
				case KeyEvent.KEYCODE_F12:
					showSaveActivity(1);
					break;
				case KeyEvent.KEYCODE_X:
					if( ctrlKey == true && m_EditText.isTextSelection() )
					{
						m_EditText.onCut();
					}
					break;
				case KeyEvent.KEYCODE_Y:
					if( ctrlKey == true && m_actionBar.m_btnRedo.isEnabled() == true)
					{
						new UndoRedoTask(false).start();
					}
					break;
				case KeyEvent.KEYCODE_Z:
					if( ctrlKey == true && m_actionBar.m_btnUndo.isEnabled() == true)
					{
						new UndoRedoTask(true).start();
					}
					break;
				case KeyEvent.KEYCODE_COMMA:
					if(shiftKey == true || ctrlKey == true)
					{
						m_EditText.scaleEvent(false);
					}
					break;
				case KeyEvent.KEYCODE_PERIOD:
					if(shiftKey == true || ctrlKey == true)
					{
						m_EditText.scaleEvent(true);
					}
					break;
				default:
					break;
			}
			return isProcessed;
		}


		/**
		 * Creates a fresh state object for each known view id; the file icon gets the base state.
		 */
		public final void updateCurrentState(View v)
    	{
        	int id = v.getId();
        	if(id == R.id.btnUndo)
        		currentState = new UndoFocusState();
        	else if(id == R.id.btnRedo)
        		currentState = new RedoFocusState();
        	else if(id == R.id.btnFind)
        		currentState = new FindFocusState();
    		else if(id == R.id.btnProperties)
        		currentState = new PropertiesFocusState();
    		else if(id == R.id.btnFull)
        		currentState = new FullFocusState();
    		else if(id == R.id.btnMenu)
        		currentState = new MenuFocusState();
			else if (id == R.id.tvFormatIcon) {
				currentState = new FocusState();
			}
    		else if(id == R.id.btnFindOption)
        		currentState = new FindOptionFocusState();
    		else if(id == R.id.edtFind)
        		currentState = new FindEditFocusState();
    		else if(id == R.id.btnFindNextFind)
        		currentState = new FindNextFocusState();
    		else if(id == R.id.btnReplaceOption)
        		currentState = new ReplaceOptionFocusState();
    		else if(id == R.id.edtReplaceFind)
        		currentState = new ReplaceFindFocusState();
    		else if(id == R.id.btnReplaceNextFind)
        		currentState = new ReplaceNextFocusState();
    		else if(id == R.id.btnReplace)
        		currentState = new ReplaceFocusState();
    		else if(id == R.id.edtReplace)
        		currentState = new ReplaceWordFocusState();
    		else if(id == R.id.btnReplaceAll)
        		currentState = new ReplaceAllFocusState();
    	}

    	/**
    	 * Covers the main, find and undo/redo buttons; replace-bar views are not listed, so down
    	 * from them goes to their state's onDownKey.
    	 */
    	public boolean isActionButtonFocused()
    	{
    		return m_actionBar.m_btnFind.isFocused() ||
					m_actionBar.m_btnProperties.isFocused() ||
					m_actionBar.m_btnFull.isFocused() ||
					m_actionBar.m_btnMenu.isFocused() ||
					m_actionBar.m_btnFindOption.isFocused() ||
					m_actionBar.m_btnFindPrevFind.isFocused() ||
					m_actionBar.m_btnFindNextFind.isFocused() ||
					m_actionBar.m_btnUndo.isFocused() ||
					m_actionBar.m_btnRedo.isFocused() ||
					m_actionBar.m_btnFormatIcon.isFocused();
    	}

    	/**
    	 * Focus moves between the bar and the editor as a whole: a focusable bar makes the editor
    	 * unfocusable with its cursor hidden, and the reverse.
    	 */
    	public void setActionButtonsFocusable(boolean isFocusable)
    	{
    		m_actionBar.m_btnFind.setFocusable(isFocusable);
    		m_actionBar.m_btnProperties.setFocusable(isFocusable);
    		m_actionBar.m_btnFull.setFocusable(isFocusable);
    		m_actionBar.m_btnMenu.setFocusable(isFocusable);

    		m_actionBar.m_btnFindOption.setFocusable(isFocusable);
    		m_actionBar.m_btnFindPrevFind.setFocusable(isFocusable);
    		m_actionBar.m_btnFindNextFind.setFocusable(isFocusable);

    		m_actionBar.m_btnUndo.setFocusable(isFocusable);
    		m_actionBar.m_btnRedo.setFocusable(isFocusable);
    		m_actionBar.m_btnFormatIcon.setFocusable(isFocusable);

    		if( isFocusable )
    		{
    			m_EditText.setCursorVisible(false);
    			m_EditText.setFocusable(false);
    		}
    		else
    		{
    			m_EditText.setCursorVisible(true);
    			m_EditText.setFocusable(true);
    		}

    	}
    }


	/** Background threads that run while a progress dialog is shown */
	public class FindTask extends Thread {
		public ProgressDialog progressDialog = null;
		public int searchMode;
		public int result = -1;

		/**
		 * Runs on the calling UI thread: shows a cancelable dialog whose cancel sets the find-stop
		 * flag that the search loops check, loads the editor buffer and sets the loading flag.
		 * Mode 0 searches forward in the find bar, 1 backward, 2 forward in the replace bar.
		 */
		public FindTask(int mode) {
			this.searchMode = mode;

			progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorActivity.this, 0, R.string.dm_progress_searching, false);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			m_EditText.setFlingFlag(false);
			m_EditText.loadBuffer();
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					setFindStopflag(true);
				}
			});
			m_EditText.setLoadingProgress(true);
			m_EditText.requestFocus();
			m_EditText.hideSoftKeyboard();
		}

		@Override
		public void run() {
			// Whole-word matching is switched off for search text with special characters and
			// stays off afterwards.
			if (checkSpecialCharacter(TextEditorActivity.this, m_actionBar.m_edtFindModeSearch.getText().toString()) == true)
				setMatchWholeWord(TextEditorActivity.this, false);


			switch(this.searchMode){
			case 0:
				result = findNextText(m_actionBar.m_edtFindModeSearch.getText().toString(), getMatchCase(TextEditorActivity.this), getMatchWholeWord(TextEditorActivity.this), true);
				break;

			case 1:
				result = findPreText(m_actionBar.m_edtFindModeSearch.getText().toString(), getMatchCase(TextEditorActivity.this), getMatchWholeWord(TextEditorActivity.this), false);
				break;

			case 2:
				result = findNextText(m_actionBar.m_edtReplaceModeSearch.getText().toString(), getMatchCase(TextEditorActivity.this), getMatchWholeWord(TextEditorActivity.this), true);
				break;
			}

			// reload the editor when the search moved to another block
			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					if (m_EditText.getCurBlock() != getCurrentBlockIndex(TextEditorActivity.this)) {
						m_EditText.loadBlock(getCurrentBlockIndex(TextEditorActivity.this), false);
					}
				}
			});

			// The view step is delayed 200 ms and posted after the block reload, so it works on
			// the block holding the match; it also dismisses the dialog and clears the loading
			// flag.
			m_Handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					switch(searchMode){	
					case 0:			
						findNextViewProcess(searchMode, m_actionBar.m_edtFindModeSearch.getText().toString(), result,true);
						break;

					case 1:
						findPrevViewProcess(m_actionBar.m_edtFindModeSearch.getText().toString(), result);
						break;

					case 2:
						findNextViewProcess(searchMode, m_actionBar.m_edtReplaceModeSearch.getText().toString(), result, true);
						break;	
					}

					progressDialog.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			}, 200);
		}
	}

	public class ReplaceTask extends Thread {
		public int foundOffset = -1;
		public boolean isReplaced = false;
		public ProgressDialog progressDialog = null;

		/**
		 * The replacement itself runs here, on the UI thread, and run() then searches for the next
		 * match on the worker thread. isReplaced is cleared when another match follows, so the UI
		 * step's search-end toast shows only right after replacing the last match.
		 */
		public ReplaceTask() {
			progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorActivity.this, 0, R.string.dm_replace, false);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			m_EditText.requestFocus();
			m_EditText.hideSoftKeyboard();
			isReplaced = replaceText(m_actionBar.m_edtReplaceModeSearch.getText().toString(), m_actionBar.m_edtReplaceModeReplaceWord.getText().toString(), getMatchCase(TextEditorActivity.this), getMatchWholeWord(TextEditorActivity.this));
			m_EditText.setLoadingProgress(true);
		}

		@Override
		public void run() {
			foundOffset = findNextText(m_actionBar.m_edtReplaceModeSearch.getText().toString(), getMatchCase(TextEditorActivity.this), getMatchWholeWord(TextEditorActivity.this), true);
		
			if(isReplaced && (foundOffset != -1)) {
				isReplaced = false;
			}
			
			// reload the editor when the next match is in another block
			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					// When the match is in another block, the in-block offset becomes a whole-file
					// offset, the buffer reloads around the target block, and the offset is mapped
					// back to a block and in-block offset before that block is loaded.
					if (m_EditText.getCurBlock() != getCurrentBlockIndex(TextEditorActivity.this)) {
						foundOffset = m_EditText.getBlockOffsetInFile(getCurrentBlockIndex(TextEditorActivity.this)) + foundOffset;
						m_EditText.setCurBlock(getCurrentBlockIndex(TextEditorActivity.this));
						m_EditText.loadBuffer();
						int blkIdx = m_EditText.getBlockIndexFromOffset(foundOffset);
						if (blkIdx != getCurrentBlockIndex(TextEditorActivity.this)) {
							setCurrentBlockIndex(TextEditorActivity.this, blkIdx);
						}
						foundOffset = m_EditText.getBlockOffsetFromOffset(foundOffset);
						m_EditText.loadBlock(getCurrentBlockIndex(TextEditorActivity.this), false);
					}
				}
			});

			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					replaceViewProcess(m_actionBar.m_edtReplaceModeSearch.getText().toString(), foundOffset, false, isReplaced);
					progressDialog.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}
	}

	public class ReplaceAllTask extends Thread {
		public ProgressDialog progressDialog = null;

		/**
		 * Runs replaceAllText off the UI thread. At 100 replacements the UI step stays at the
		 * block and caret where the last one ended and shows the limit toast, so pressing again
		 * continues; otherwise it returns to block 0 with a count or not-found toast.
		 */
		public ReplaceAllTask() {
			progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorActivity.this, 0, R.string.dm_replace);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			m_EditText.setLoadingProgress(true);
			m_EditText.requestFocus();
			m_EditText.hideSoftKeyboard();
		}

		@Override
		public void run() {
			replaceAllText(m_actionBar.m_edtReplaceModeSearch.getText().toString(), m_actionBar.m_edtReplaceModeReplaceWord.getText().toString(), getMatchCase(TextEditorActivity.this), getMatchWholeWord(TextEditorActivity.this));

			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					if(getReplaceCount(TextEditorActivity.this) >= 100){
						m_EditText.loadBlock(getCurrentBlockIndex(TextEditorActivity.this), false);
						m_EditText.setSelection(getSavedScrollPos(TextEditorActivity.this));

						ToastManager.INSTANCE.onMessage(TextEditorActivity.this, R.string.dm_replaceall_limit);
					}else{
						m_EditText.loadBlock(0, false);
						if(getReplaceCount(TextEditorActivity.this) == 0){
							ToastManager.INSTANCE.onMessage(TextEditorActivity.this, R.string.dm_result_search_fail);
						}else{
							String msg = String.format(getResources().getString(R.string.te_replacementcompleted), getReplaceCount(TextEditorActivity.this));
							ToastManager.INSTANCE.onMessage(TextEditorActivity.this, msg);
						}
					}

					progressDialog.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}
	}

	public class SaveTask extends Thread {
		public ProgressDialog progressDialog = null;
		public int saveMode;

		/**
		 * Runs on the UI thread: shows a dialog whose dismissal stores a thumbnail, schedules a
		 * media-database broadcast for the path in 300 ms and sets the loading flag. saveMode 1
		 * finishes the activity after a successful save.
		 */
		public SaveTask(int mode) {
			this.saveMode = mode;

			progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorActivity.this, 0, R.string.dm_progress_saving);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
				@Override
				public void onDismiss(DialogInterface dialog) {
					insertThumbnail();
				}
			});
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			Handler mediaDBHandler = new Handler();
			mediaDBHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					sendMediaDBBroadCast(TextEditorActivity.this, getFilePathOf(TextEditorActivity.this));
				}
			}, 300);

			m_EditText.setLoadingProgress(true);
		}

		@Override
		public void run() {
			boolean bResult = true;
			String saveFilePath = "";

			// The after-save mode picks the saveProcess flags: 0 and 2 save the same way, 1 sets
			// the third argument and 3 the fourth.
			switch (getAfterSave()) {
				case 0:
					saveFilePath = documentPathOf(TextEditorActivity.this);
					bResult = m_EditText.saveProcess(saveFilePath, true, false, false);
					break;
				case 1:
					saveFilePath = getDocumentPathOf(TextEditorActivity.this);
					bResult = m_EditText.saveProcess(saveFilePath, true, true, false);
					break;
				case 2:
					saveFilePath = documentPathOf(TextEditorActivity.this);
					bResult = m_EditText.saveProcess(saveFilePath, true, false, false);
					break;
				case 3:
					saveFilePath = currentPathOf(TextEditorActivity.this);
					bResult = m_EditText.saveProcess(saveFilePath, true, false, true);
					break;
			}

			// On success saveFileToPath adopts the saved path, still on this worker thread.
			if (bResult == true) {
				openFileFromPath(TextEditorActivity.this, filePathOf(TextEditorActivity.this));
			}

			final boolean saved = bResult;
			// Closing the dialog triggers the thumbnail, normal mode returns unless saveMode is 3,
			// backupFile refreshes the backup and a caller handler gets message 1. A saved file of
			// 5,242,880 bytes (5 × 1024 × 1024) or more switches to read-only view mode 2 with the
			// over-limit message.
			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					if (saveMode != 3)
						setShowMode(1);
					m_EditText.setLoadingProgress(false);
					refreshView(TextEditorActivity.this);
					if (saved == true && saveMode == 1) {
						finish();
					}
					if( TextEditorActivity.getEditHandler(TextEditorActivity.this) != null )
						getEditHandler(TextEditorActivity.this).sendEmptyMessage(1);

					if (m_EditText.isNewFile() != true) {
						if (TextEditorActivity.getInternalCmdType(TextEditorActivity.this) == 1) {
							TextEditorActivity.setInternalCmdType(TextEditorActivity.this, 0);
						}
					}
					File tempFile = new PLFile(TextEditorActivity.getFilePath(TextEditorActivity.this));
					if (tempFile.exists() && (tempFile.length() >= 5242880L)) {
						setViewMode(2);
						setOver5mb(true);
						showOver5mbMsg();
					}
				}
			});
		}
	}

	public class UndoRedoTask extends Thread {
		public boolean isUndo;
		public int selectEnd;
		public int result;
		public ProgressDialog progressDialog = null;

		/**
		 * Runs on the UI thread: shows a non-cancelable dialog titled undo or redo and sets the
		 * loading flag.
		 */
		public UndoRedoTask(boolean isUndo) {
			this.isUndo = isUndo;
			progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorActivity.this, 0, R.string.dm_undo);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);

			if(isUndo)
				progressDialog.setMessage(getResources().getString(R.string.dm_undo));
			else
				progressDialog.setMessage(getResources().getString(R.string.dm_redo));
			progressDialog.show();

			m_EditText.setLoadingProgress(true);
		}

		@Override
		public void run() {
			// The selection end is read before the history step; the UI step passes it and the
			// result to undoRedoViewProcess unless the result is -1, then refreshes the undo and
			// redo buttons.
			selectEnd = m_EditText.getSelectEnd();

			if (isUndo) {
				result = m_EditText.undo();
			} else {
				result = m_EditText.redo() ;
			}

			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					if (result != -1) {
						m_EditText.undoRedoViewProcess(selectEnd, result);
					}
					undoredoStateChange();

					progressDialog.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}
	}
}
