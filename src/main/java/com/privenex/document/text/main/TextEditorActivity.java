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
import com.privenex.polarisoffice6.AppResources;
import com.privenex.polarisoffice6.print.OfficePrintManager;

/**
 * Text editor screen on top of TextViewActivity. It keeps find/replace, selection, TTS and
 * scroll-thumb state in fields, many of them public, which the static accessors below read and
 * write.
 */
@Deprecated
public class TextEditorActivity extends TextViewActivity implements View.OnClickListener, View.OnTouchListener,
        SdCardListener, TEConstant.Size, TEConstant.StringReference, TEConstant.Flag, EvBaseE.PopupDialogEventType,
        PolarisOfficeOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface {

    private static final int TEXT_INTERFACEHANDLE = 123456789;
    public int lastSelectStart;
    public int lastSelectEnd;
    public boolean lastMatchCase;
    public boolean lastWholeWord;
    public boolean lastSearchWrap;
    public int mTouchDownY;
    public int editorHeight;
    public Runnable mPendingRunnable;
    public Handler mUiHandler;
    public EditorComponent mEditorComponent;
    public ListView actionbarFileListView;
    public PopupWindow popupWindow;
    public View anchorView;
    public LinearLayout mActionBarParent;
    protected PhBaseDialog mDialog;
    protected OfficePrintManager mOfficePrintManager;
    protected EditCtrl m_EditText;
    protected TTSManager m_TTSmanager;
    protected EditActionBar m_actionBar;
    protected FrameLayout m_flScrollPos;
    protected ImageButton m_ibScrollThumb;
    protected ScrollView m_svEdit;
    protected View m_viewInScroll;
    public int findCount;
    public int replaceCount;
    public boolean actionBarShown = true;

    protected Handler m_ScrollThumbHandler = null;
    protected Runnable m_ScrollThumbThread = null;
    protected int m_nScrollThumbPos = 0;
    protected Handler m_Handler = null;
    protected ToastPopup m_menuPopup = null;

    protected EditOptionMenu m_optionMenu = null;
    protected EditOptionMenu m_formaticonMenu = null;
    protected EditFindOptionMenu m_findopMenu = null;
    protected EditFindOptionMenu m_replaceopMenu = null;
    protected SdCardEvent m_oSDReceiver = null;

    public String findSearchText = "";
    public int findMode = 0;
    public String replaceSearchText = "";
    public int replaceMode = 0;
    public String selectedText = "";
    public int currentBlock = 0;
    public boolean fileLoaded = false;
    public boolean mIsReplaceActive = false;
    public boolean matchCase = false;
    public boolean isSaving = false;
    public boolean mSelectionMode = false;
    public boolean isUndoing = false;
    public boolean isRedoing = false;
    public boolean findEnabled = false;
    public boolean mFormatMenuShown = false;
    public boolean isFindOpen = false;
    public String lastSearchText = "";
    public String findText = "";
    public int searchStartBlock = 0;
    public int mSavedScrollPos = 0;
    public int scrollThumbHeight = 98;
    protected GestureDetector.SimpleOnGestureListener mGestureListener = null;
    protected GestureDetector mDetector = null;
    protected View.OnTouchListener mTouchListener = null;
    protected ViewSwitcher mViewSwitcher = null;
    public int currentBlockIndex = 0;
    public boolean isReplaceOpen = false;
    public boolean isOrientationPortrait = false;
    public Handler handler = null;
    public boolean mLoadingFlag = false;

    /**
     * Each row is {icon drawable id, label string id}. The first row pairs the close icon with an
     * empty label.
     */
    public final int[][] mFileMenuItems = new int[][]{

            {AppResources.drawable.filemenu_ico_close_selector, AppResources.string.no_string_empty},

            {AppResources.drawable.filemenu_ico_save_selector, AppResources.string.dm_save}, // save

            {AppResources.drawable.filemenu_ico_saveas_selector, AppResources.string.dm_save_as}, // save as

            {AppResources.drawable.filemenu_ico_share_selector, AppResources.string.cm_btn_send}, // share

            {AppResources.drawable.filemenu_ico_print_selector, AppResources.string.dm_print}, // print

            {AppResources.drawable.filemenu_ico_info_selector, AppResources.string.cm_information}, // information

            {AppResources.drawable.filemenu_ico_exit_selector, AppResources.string.bc_tooltip_close} // close
    };

    /**
     * Layout changes are ignored unless the option menu is showing. When it is, the menu is
     * repositioned with update() and the soft keyboard is hidden.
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
            // Only message 0 is handled; any other what value is dropped silently.
            if (message.what == 0) {
                // The length is read before setText so the cursor can be put at the end of the
                // keyword. With findText "abc", the selection is set to 3. A null findText would
                // throw here, so it starts as "" and should stay non-null.
                int length = getFindKeyword(TextEditorActivity.this).length();
                TextEditorActivity activity = TextEditorActivity.this;
                activity.m_actionBar.m_edtFindModeSearch.setText(getFindKeyword(activity));
                TextEditorActivity.this.m_actionBar.m_edtFindModeSearch.setSelection(length);
            }
        }
    };

    /**
     * Despite the name, this only calls saveFileToPath with the given path.
     */
    public static void openFileFromPath(TextEditorActivity textEditorActivity, String filePath) {
        textEditorActivity.saveFileToPath(filePath);
    }

    /**
     * Calls backupFile and nothing else.
     */
    public static void refreshView(TextEditorActivity textEditorActivity) {
        textEditorActivity.backupFile();
    }

    public static Handler getEditHandler(TextEditorActivity textEditorActivity) {
        return textEditorActivity.handler;
    }

    public static LinearLayout getTtsBar(TextEditorActivity textEditorActivity) {
        // getTtsBar, getTtsBarLayout, getTtsControlBar and getTtsPanel all return the same
        // m_llTTSbar view.
        return textEditorActivity.m_llTTSbar;
    }

    public static int getInternalCmdType(TextEditorActivity textEditorActivity) {
        return textEditorActivity.mInternalCmdType;
    }

    /**
     * Returns the value just assigned, so callers can store and use it in one expression.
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
     * Calls shareFile and nothing else.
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
     * Does nothing until initViews has set m_EditText, so it is safe to call early.
     */
    private void clearEditBuffer() {
        if (m_EditText == null)
            return;

        m_EditText.clearBuffer();
    }

    private void initViews() {

        mViewSwitcher = (ViewSwitcher) findViewById(AppResources.id.te_actionbar_switcher);

        // The action bar is built and its controls initialized before the edit control, which is
        // given this activity in initialize.
        m_actionBar = new EditActionBar(this, this);
        m_actionBar.initControls();

        mActionBarParent = (LinearLayout) findViewById(AppResources.id.te_actionbar_parent);

        m_EditText = (EditCtrl) findViewById(AppResources.id.edtTextEdit);
        // initialize must come before newInfo on the same control.
        m_EditText.initialize(this, this);

        m_EditText.newInfo();

        m_svEdit = (ScrollView) findViewById(AppResources.id.svEdit);

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A ScrollView takes only one direct child, so this LinearLayout wraps anything added to
        // the scroll area.
        final LinearLayout llEdit = new LinearLayout(this);
        llEdit.setLayoutParams(param);
        m_svEdit.addView(llEdit);
        // Keeps the scroll view from taking focus itself.
        m_svEdit.setFocusable(false);

        m_viewInScroll = new View(this);
        m_viewInScroll.setBackgroundColor(getResources().getColor(AppResources.color.officeview_scroll_background_color));
        // Fixed 8-pixel-wide strip; the height follows its content.
        LinearLayout.LayoutParams scrollParam = new LinearLayout.LayoutParams(8, LinearLayout.LayoutParams.WRAP_CONTENT);
        m_viewInScroll.setLayoutParams(scrollParam);
        llEdit.addView(m_viewInScroll);

        // initialize option menu
        m_optionMenu = getEditOptionMenu(0);
        // The integer argument tells the menus apart. Each of the four menu fields is built with
        // its own value from 0 to 3.
        m_formaticonMenu = getEditOptionMenu(1);
        m_findopMenu = getEditFindOptionMenu(2);
        m_replaceopMenu = getEditFindOptionMenu(3);

        m_flScrollPos = (FrameLayout) findViewById(AppResources.id.flScrollPos);
        m_ibScrollThumb = (ImageButton) findViewById(AppResources.id.ibScrollThumb);

        // Created here, so it is bound to the thread running initViews.
        m_Handler = new Handler();
        m_TTSmanager = new TTSManager(this, this);

        // The TTS bar and its three buttons are looked up after the TTS manager is created. They
        // stay null until this point.
        m_llTTSbar = (LinearLayout) findViewById(AppResources.id.tts_bar);
        m_ttsbarBtnPrev = (ImageView) findViewById(AppResources.id.tts_prev);
        m_ttsbarBtnPlay = (ImageButton) findViewById(AppResources.id.tts_play_pause);
        m_ttsbarBtnNext = (ImageView) findViewById(AppResources.id.tts_next);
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

    /**
     * Like the other setters here, it returns the value that was assigned.
     */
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
     * Delegates the file name check to hasSpecialCharacter.
     */
    public static boolean checkSpecialCharacter(TextEditorActivity textEditorActivity, String filename) {
        return textEditorActivity.hasSpecialCharacter(filename);
    }
}
