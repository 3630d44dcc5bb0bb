package com.privenex.document.text.main;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.privenex.base.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextViewActivity;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.text.manager.TTSManager;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.util.TooltipUtil;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A deprecated text editor built on TextViewActivity. It connects the action bar, the find and
 * replace fields, the scroll thumb, TTS controls and SD card events to the edit control.
 */
@Deprecated
public class TextEditorActivity extends TextViewActivity
implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.StringReference, TEConstant.Flag, EvBaseE.PopupDialogEventType, PolarisOfficeOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface {

    ///////////////////////////////////////////////////////////////////////////
    // Section:- Member
    ///////////////////////////////////////////////////////////////////////////
    public int                  currentBlockIndex;
    public Runnable             mPendingRunnable;
    public Handler              mUiHandler;
    public ActionBarFocusController actionBarFocusController;
    public LinearLayout         mActionBarParent;

    protected EditCtrl   m_EditText;	///< Edit Text
    protected TTSManager        m_TTSmanager;
    protected EditActionBar      m_actionBar;		///< action bar (on top)
    protected ImageButton       m_ibScrollThumb;

    public int mTouchDownPos;
    public int replaceCount;
    public boolean actionBarShown = true;

    protected Handler           m_Handler           = null;
    protected SdCardEvent       m_oSDReceiver       = null;

    ///////////////////////////////////////////////////////////////////////////
    // Section:- Find/Replace
    ///////////////////////////////////////////////////////////////////////////
    public String findSearchText = "";
    public String isFindForward = "";
    public int findIndex = 0;
    public String isMatchCase = "";
    public int findCount = 0;

    // OPTION ITEM STATUS MODE
    public boolean isUndoing = false;
    public boolean isRedoing = false;
    public boolean matchCase = false;
    public boolean isSaving = false;
    public boolean isSelectionMode = false;
    public boolean isFindOpen = false;
    public boolean findEnabled = false;
    public boolean isReplaceOpen = false;
    public boolean formatMenuShown = false;
    public boolean fileLoaded = false;
    public String findText = "";
    public int mSavedScrollPos = 0;
    public int mTempCursorPos = 0;

    ///////////////////////////////////////////////////////////////////////////
    // Section:- GesturelListener
    ///////////////////////////////////////////////////////////////////////////
    protected GestureDetector mDetector = null;

    public boolean changed = false;
    public boolean ttsActive = false;
    public Handler handler = null;

    /**
     * Wires every listener for the editor screen. The action bar, edit control, scroll thumb and
     * TTS bar buttons must already exist, because none of them is null-checked. Each call also
     * registers a new SD card receiver.
     */
    private void initializeListeners() {


        m_actionBar.setEventListener();

        m_EditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Undo/redo state is refreshed after every edit, including ones made during
                // composition.
                undoredoStateChange();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                // While the IME is composing, nothing is reported before the change. onTextChanged
                // still forwards the whole edit.
                if(m_EditText.getComposingFlag()) return ;
                // In this callback the parameter named before holds the length of the span about
                // to be replaced and count holds the length of its replacement. The branch is
                // therefore taken for deletions and for replacements that shrink or keep the
                // length, such as 3 characters replaced by 1.
                if(m_EditText.getEnableInsert() && before >= count)
                {
                    setFormatMenuShown(TextEditorActivity.this, true);
                    // The removal is reported while s still holds the old content, with an
                    // inserted length of 0. The flag set just above tells onTextChanged that this
                    // removal has already been recorded.
                    m_EditText.changedText(s, start, before, 0);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // When the flag is set, before is zeroed so that only the insertion is reported
                // and the removal is not counted twice. For example, replacing "abc" with "x"
                // reports (start, 3, 0) before the change and (start, 0, 1) here.
                if(isFormatMenuShown(TextEditorActivity.this))
                {
                    try
                    {
                        // During IME composition beforeTextChanged returned early, so nothing has
                        // been reported yet and before is passed through unchanged.
                        before = m_EditText.getComposingFlag() ? before : 0;
                        m_EditText.changedText(s, start, before, count);
                    }
                    catch(StringIndexOutOfBoundsException e)
                    {
                        // An out-of-range index from changedText is logged here instead of
                        // propagating out of the text watcher.
                        CMLog.trace(new Throwable().getStackTrace());
                    }
                    finally
                    {
                        // The flag is cleared in finally, so it is reset even when changedText
                        // throws and the next edit starts unflagged.
                        setFormatMenuShown(TextEditorActivity.this, false);
                    }
                }
                else
                {
                    try
                    {
                        // No removal was reported beforehand on this path, so before and count are
                        // forwarded exactly as the framework gives them.
                        m_EditText.changedText(s, start, before, count);
                    }
                    catch(StringIndexOutOfBoundsException e)
                    {
                        CMLog.trace(new Throwable().getStackTrace());
                    }
                }
            }
        });

        // The replace buttons follow whether the replace search field is non-empty. onTextChanged
        // stores that state in the selection-mode flag, and afterTextChanged, which runs after it,
        // reads the flag to enable or disable the buttons.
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

        // The find buttons follow whether the search text is non-empty. When it is empty they also
        // lose focusability, so keyboard navigation skips them.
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

        // This listener is shared by both search fields. The search action starts a FindThread
        // with argument 0, and the next action moves focus to the replace word field from either
        // field.
        TextView.OnEditorActionListener onEditorAction = new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_SEARCH)
                {
                    FindThread findThread = new FindThread(0);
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

        // Touches on the scroll thumb are handled by this activity's onTouch.
        m_ibScrollThumb.setOnTouchListener(this);

        initGestureListeners();

        applyTouchListener();


        // This activity receives the SD card callbacks as the receiver's SdCardListener.
        m_oSDReceiver = new SdCardEvent();
        m_oSDReceiver.setSdListener(this);
        this.registerReceiver(m_oSDReceiver, getSdcardIntentFilter());

        m_actionBar.m_llActionBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Gestures on the action bar are consumed first. Only touches the detector does
                // not handle reach the undo/redo check below.
                if(mDetector.onTouchEvent(event))
                    return true;


                // When there is undo/redo history, the changed flag is cleared and set back to
                // true 2000 ms later. The Timer thread posts that reset through m_Handler, which
                // must be non-null by then. Each qualifying touch schedules its own reset, so the
                // flag returns 2000 ms after the earliest pending touch, not the latest.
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

                // Returning false lets the touch continue to the action bar's normal handling.
                return false;
            }
        });

        m_actionBar.m_btnTTS.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The button draws its own pressed background, and the mode toggles only on
                // ACTION_UP. Returning true consumes every event, so no click listener on this
                // button ever fires.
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

        // A long press shows a tooltip anchored to the bar that holds the pressed button. Unknown
        // ids return false, so the default long-press handling continues.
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

        // The TTS bar buttons share the same long-press listener, which is dispatched by view id.
        m_ttsbarBtnPrev.setOnLongClickListener(longClkListener);
        m_ttsbarBtnPlay.setOnLongClickListener(longClkListener);
        m_ttsbarBtnNext.setOnLongClickListener(longClkListener);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Section:- Static Accessor
    ///////////////////////////////////////////////////////////////////////////
    public static boolean getReplacing(TextEditorActivity self)						{ return self.isSaving; }
    /**
     * Returns the value just assigned.
     */
    public static boolean setReplacing(TextEditorActivity self, boolean bReplacing) 	{ return self.isSaving = bReplacing; }

    public static boolean isFinding(TextEditorActivity self)			{ return self.matchCase; }
    public static int getCursorPos(TextEditorActivity self)  { return self.currentBlockIndex; }
    public static int setCursorPos(TextEditorActivity self, int newIdx) { return self.currentBlockIndex = newIdx; }
    public static boolean isFindEnabled(TextEditorActivity self)		{ return self.findEnabled; }
    public static boolean setFindEnabled(TextEditorActivity self, boolean enabled) { return self.findEnabled = enabled; }
    public static int getScrollY(TextEditorActivity self) { return self.mSavedScrollPos; }
    public static int getReplaceCount(TextEditorActivity self) { return self.replaceCount; }

    ///////////////////////////////////////////////////////////////////////////
    // Section:- Dialog
    ///////////////////////////////////////////////////////////////////////////

    private void showSaveDialog() {
        // Offers three exits from the editor. Save sets the after-save action to 1 and then saves.
        // Discard closes the activity. Cancel only dismisses the dialog. Touching outside is
        // disabled, so one of the three buttons must be chosen.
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
                // finish() runs only after saveProcess returns.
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
     * These static accessors all return the same m_strFilePath under different names.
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
        // The runnable is created once and reused, so removeCallbacks can find the earlier post
        // and at most one update is ever pending.
        if(mPendingRunnable == null)
        {
            mPendingRunnable = new Runnable() {
                public void run() {
                    // The scroll runs only while the thumb is still pressed. Each post performs a
                    // single scroll step, using the touch-down Y and the touch-down X minus the
                    // font size.
                    if(m_ibScrollThumb.isPressed())
                        m_EditText.scrollByThumb(getTouchDownY(TextEditorActivity.this), getTouchDownX(TextEditorActivity.this) - getFontSize(TextEditorActivity.this));
                }
            };
        }
        // A Handler created without a Looper binds to the calling thread's Looper, so the first
        // call must happen on the UI thread.
        if(mUiHandler == null)
        {
            mUiHandler = new Handler();
        }
        else
        {
            mUiHandler.removeCallbacks(mPendingRunnable);
        }

        showScrollThumb();
        mUiHandler.post(mPendingRunnable);
    }

    // Switches between TTS mode 1 and 2, updating the action bar icon
    public final void toggleTtsMode() {
        // The toast appears only when switching into mode 2. Any mode other than 1 or 2 leaves
        // both the mode and the icon unchanged.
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

    /**
     * Shows the soft keyboard for the edit control.
     */
    public void ShowIme(){
        EvUtil.showIme(m_EditText);
    }
}
