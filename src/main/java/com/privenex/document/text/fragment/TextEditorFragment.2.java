package com.privenex.document.text.fragment;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;
import com.privenex.base.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.text.manager.TTSManager;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.TooltipUtil;
import java.util.Timer;
import java.util.TimerTask;

public class TextEditorFragment extends TextViewFragment implements
        View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size,
        TEConstant.StringReference, TEConstant.Flag, EvBaseE.PopupDialogEventType,
        PolarisOfficeOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface {

    protected EditCtrl m_EditText;
    protected TTSManager m_TTSmanager;

    protected EditActionBar m_actionBar;
    protected ImageButton m_ibScrollThumb;

    public String fileName;
    public boolean autoSave;
    public String pendingFilePath = null;
    // for SdCardEvent
    protected Handler m_Handler = null;

    /**
     * If the editor has unsaved changes, this either saves first or asks the user before running
     * the user option menu. Unchanged text runs the menu at once. With auto-save on, the path is
     * only recorded and onSave(null) is called; runUserOptionMenu is not called on that branch.
     */
    private void confirmSaveAndRun(final String filePath) {
        if ( m_EditText.isChanged() ) {
            if ( InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getAutoSaveFlag() ) {
                pendingFilePath = filePath;
                onSave(null);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setMessage(InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu
                        .getSaveConfirmMessage(filePath));

                builder.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int noid) {
                        // The path is recorded before saving, as on the auto-save branch. The menu
                        // is not run directly here.
                        TextEditorFragment.setPendingFilePath(TextEditorFragment.this, filePath);
                        dlg.dismiss();
                        onSave(null);
                    }
                });

                builder.setNegativeButton(R.string.cm_btn_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // "No" runs the menu without saving, so the edits stay unsaved.
                        runUserOptionMenu(filePath);
                    }
                });

                builder.create().show();
            }
        } else {
            runUserOptionMenu(filePath);
        }
    }

    private void setActionBarClickListeners() {
        // Only the two completion buttons are null-checked. Every other button used here must
        // exist, or this throws.
        if ( m_actionBar.m_btnFindCompletion != null )
            m_actionBar.m_btnFindCompletion.setOnClickListener(this);
        m_actionBar.m_btnUndo.setOnClickListener(this);
        m_actionBar.m_btnRedo.setOnClickListener(this);
        m_actionBar.m_btnFind.setOnClickListener(this);
        m_actionBar.m_btnFull.setOnClickListener(this);
        m_actionBar.m_btnProperties.setOnClickListener(this);
        m_actionBar.m_btnMenu.setOnClickListener(this);
        m_actionBar.m_btnFindOption.setOnClickListener(this);
        m_actionBar.m_btnFindPrevFind.setOnClickListener(this);
        m_actionBar.m_btnFindNextFind.setOnClickListener(this);
        if ( m_actionBar.m_btnReplaceCompletion != null )
            m_actionBar.m_btnReplaceCompletion.setOnClickListener(this);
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
     * Code 4098 copies the sync details from data into fields and records them in the recent-file
     * database, so data must not be null then. 4099 and 4100 only choose a message.
     */
    private void handleActivityResult(int resultCode, Intent data) {
        int strID = 0;
        switch (resultCode) {
            case 4098:
                m_webAbsolutePath = data.getStringExtra("key_sync_current_file");
                m_webFilepath = data.getStringExtra("key_sync_file_path");
                m_webTargetId = data.getStringExtra("key_sync_target_id");
                m_webFileId = data.getStringExtra("key_sync_file_id");
                m_webStorageId = data.getStringExtra("key_sync_storage_id");
                m_webContenetSrc = data.getStringExtra("key_contentsrc");
                m_webServicetype = data.getIntExtra("key_sync_service_type", -1);
                m_webFileUpdatTime = data.getLongExtra("key_sync_updatetime", 0);
                m_webFileSize = data.getLongExtra("key_sync_size", 0);
                RecentFileManager.getInstance().InsertFileInfoToDB(getActivity(),
                        m_webAbsolutePath, m_webFileSize, m_webFileUpdatTime, m_webServicetype, m_webStorageId,
                        m_webFileId, m_webTargetId, m_webContenetSrc);
                break;
            case 4099:
                strID = R.string.fm_err_canceled_by_user;
                break;
            case 4100:
                strID = R.string.fm_err_unknown;
                break;
            default:
                break;
        }

        // strID stays 0 for 4098 and for any other code, so no toast is shown then.
        if ( strID > 0 )
            ToastManager.INSTANCE.onMessage(this, strID);
    }

    /**
     * When the drawable cannot be decoded, the resulting NullPointerException falls back to 98.
     * That matches the field's initial value.
     */
    private void loadScrollThumbHeight() {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.quick_scroll_n);
        try {
            scrollThumbHeight = bm.getHeight();
        } catch (NullPointerException e) {
            scrollThumbHeight = 98;
        }
    }

    /**
     * This reads isFindMode, the same flag setTextChangeInProgress writes.
     */
    public static boolean isTextChangeInProgress(TextEditorFragment self) {
        return self.isFindMode;
    }

    private void initListeners() {
        this.m_actionBar.setEventListener();

        if(B2BConfig.USE_UserOptionMenu()) {
            m_actionBar.m_btnUserMenu.setOnClickListener(this);
        }
        // The watcher is kept in editTextWatcher as well as registered, so the same instance can
        // be referred to later.
        m_EditText.addTextChangedListener(editTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                undoredoStateChange();
            }

            @Override
            public void beforeTextChanged(CharSequence source, int start, int count, int after) {
                // While the input method is composing, nothing is reported here. onTextChanged
                // then passes the composed range itself.
                if ( m_EditText.getComposingFlag() )
                    return;

                // A change where count >= after removes at least as many characters as it inserts.
                // Replacing the selection "abc" with "x" gives count 3 and after 1. The removal is
                // reported now as (start, 3, 0) and marked pending, so onTextChanged reports only
                // the insertion.
                if ( m_EditText.getEnableInsert() && count >= after ) {
                    TextEditorFragment.setDeletePending(TextEditorFragment.this, true);
                    m_EditText.changedText(source, start, count, 0);
                }
            }

            @Override
            public void onTextChanged(CharSequence source, int start, int before, int count) {
                // A deletion was already reported in beforeTextChanged, so only the inserted count
                // is passed, normally with nRemove 0. For the "abc" to "x" example this is (start,
                // 0, 1). While composing, before is passed as the removed length instead.
                if (TextEditorFragment.isDeletePending(TextEditorFragment.this)) {
                    try {
                        int nRemove = 0 ;
                        if(m_EditText.getComposingFlag())
                            nRemove = before;
                        m_EditText.changedText(source, start, nRemove, count);
                    } catch (StringIndexOutOfBoundsException ex) {
                        CMLog.trace(new Throwable().getStackTrace());
                        // Returning on an index error also skips the user-interaction notification
                        // below.
                        return;
                    } finally {
                        // The pending flag is cleared even when changedText throws, so the next
                        // edit is not mistaken for a pending deletion.
                        TextEditorFragment.setDeletePending(TextEditorFragment.this, false);
                    }
                } else {
                    try {
                        // Growing edits, or edits made while insert is disabled, are reported in
                        // one call with both the removed and the inserted length.
                        m_EditText.changedText(source, start, before, count);
                    } catch (StringIndexOutOfBoundsException ex) {
                        CMLog.trace(new Throwable().getStackTrace());
                        return;
                    }
                }
                if(B2BConfig.USE_UserInteraction_Notification()){
                    B2BConfig.notifyUserInteraction();
                }
            }

        });

        this.m_actionBar.m_edtReplaceModeSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextEditorFragment.isReplaceTextEntered(TextEditorFragment.this)) {
                    m_actionBar.m_btnReplace.setEnabled(true);
                    m_actionBar.m_btnReplaceAll.setEnabled(true);
                    m_actionBar.m_btnReplaceNextFind.setEnabled(true);
                } else {
                    m_actionBar.m_btnReplace.setEnabled(false);
                    m_actionBar.m_btnReplaceAll.setEnabled(false);
                    m_actionBar.m_btnReplaceNextFind.setEnabled(false);

                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag is set in onTextChanged and read in afterTextChanged. This relies on
                // TextWatcher calling onTextChanged first. An empty field disables the replace,
                // replace-all and next buttons.
                TextEditorFragment.setReplaceTextEntered(TextEditorFragment.this, (s.length() == 0) ? false : true);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing!
            }
        });

        this.m_actionBar.m_edtFindModeSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same order as the replace field: set here, read in afterTextChanged.
                TextEditorFragment.setFindTextEntered(TextEditorFragment.this, (s.length() == 0) ? false : true);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing !
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextEditorFragment.isFindTextEntered(TextEditorFragment.this)) {
                    m_actionBar.m_btnFindPrevFind.setEnabled(true);
                    // Focusability follows the enabled state, so disabled find buttons cannot be
                    // reached by keyboard focus.
                    m_actionBar.m_btnFindPrevFind.setFocusable(true);
                    m_actionBar.m_btnFindNextFind.setEnabled(true);
                    m_actionBar.m_btnFindNextFind.setFocusable(true);
                } else {
                    m_actionBar.m_btnFindPrevFind.setEnabled(false);
                    m_actionBar.m_btnFindPrevFind.setFocusable(false);
                    m_actionBar.m_btnFindNextFind.setEnabled(false);
                    m_actionBar.m_btnFindNextFind.setFocusable(false);
                }
            }
        });

        // One listener serves both search fields. The search action starts FindThread(0). The next
        // action moves focus to the replacement word field, even from the find-mode field.
        TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    new FindThread(0).start();
                    return true;
                } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    m_actionBar.m_edtReplaceModeReplaceWord.requestFocus();
                    return true;
                }
                return false;
            }
        };

        this.m_actionBar.m_edtFindModeSearch.setOnEditorActionListener(listener);
        this.m_actionBar.m_edtReplaceModeSearch.setOnEditorActionListener(listener);

        this.m_ibScrollThumb.setOnTouchListener(this);
        this.initGestureDetector();
        this.bindActionBarTouchListeners();

        this.m_oSDReceiver = new SdCardEvent();
        this.m_oSDReceiver.setSdListener(this);
        registerReceiver(m_oSDReceiver, this.getSdcardIntentFilter());

        // A gesture the detector consumes ends handling here.
        this.m_actionBar.m_llActionBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mDetector.onTouchEvent(event)) {
                    return true;
                } else if (m_EditText.hasAnyUndoRedo()) {
                    // clear the changed flag for a moment and restore it after two seconds
                    m_EditText.setChanged(false);
                    // Each qualifying touch starts its own Timer. The Timer thread posts through
                    // m_Handler so that the edit control is only touched on that handler's thread.
                    // m_Handler starts as null, so it must be set before the first such touch.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            m_Handler.post(new Runnable() {
                                public void run() {
                                    m_EditText.setChanged(true);
                                }
                            });
                        }
                    }, 2000);
                }
                // Returning false lets the touch continue to the action bar's own handling.
                return false;
            }
        });

        // touch
        m_actionBar.m_btnTTS.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The background shows pressed on ACTION_DOWN and is cleared on ACTION_UP. Other
                // actions leave it unchanged.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        m_actionBar.m_btnTTS.setBackgroundResource(R.drawable.bg_pressed);
                        break;

                    case MotionEvent.ACTION_UP:
                        m_actionBar.m_btnTTS.setBackgroundColor(getResources().getColor(R.color.officeview_transparent));
                        TextEditorFragment.toggleTTSModeExternal(TextEditorFragment.this);
                        break;
                }
                // Returning true consumes every event, so the TTS toggle runs here on ACTION_UP
                // and not through the click listener set in setActionBarClickListeners.
                return true;
            }
        });

        // tooltip
        View.OnLongClickListener l = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Tooltips anchor to the bar that holds the button: the action bar, the find bar,
                // the replace bar, the done button itself, or the TTS bar. Unknown ids return
                // false, so the long click is not consumed.
                int id = v.getId();
                if (id == R.id.tvFormatIcon) {
                    TooltipUtil.showActionBarToolTip(getActivity(), m_actionBar.m_llActionBar, v, R.string.dm_file );
                } else if (id == R.id.btnUndo) {
                    TooltipUtil.showActionBarToolTip(getActivity(), m_actionBar.m_llActionBar, v, R.string.dm_undo );
                } else if(id == R.id.btnRedo) {
                    TooltipUtil.showActionBarToolTip(getActivity(), m_actionBar.m_llActionBar, v, R.string.dm_redo );
                } else if (id == R.id.btnFind) {
                    TooltipUtil.showActionBarToolTip(getActivity(), m_actionBar.m_llActionBar, v, R.string.cm_action_bar_find_replace );
                } else if (id == R.id.btnFull) {
                    TooltipUtil.showActionBarToolTip(getActivity(), m_actionBar.m_llActionBar, v, R.string.cm_action_bar_fullview );
                } else if (id == R.id.btnProperties) {
                    TooltipUtil.showActionBarToolTip(getActivity(), m_actionBar.m_llActionBar, v, R.string.te_preferences);
                } else if (id == R.id.btnMenu) {
                    TooltipUtil.showActionBarToolTip(getActivity(), m_actionBar.m_llActionBar, v, R.string.cm_action_bar_menu);
                } else if (id == R.id.btnFindOption) {
                    TooltipUtil.showActionBarToolTip(getActivity(), m_actionBar.m_llFind, v, R.string.find_match_button);
                } else if ( id == R.id.btnReplaceOption ) {
                    TooltipUtil.showActionBarToolTip(getActivity(), m_actionBar.m_llFind, v, R.string.dm_word_pagebackground_outline_applies_to_options);
                } else if (id == R.id.btnFindNextFind) {
                    TooltipUtil.showActionBarToolTip(getActivity(), m_actionBar.m_llFind, v, R.string.cm_action_bar_next_find);
                } else if (id == R.id.btnFindPrevFind) {
                    TooltipUtil.showActionBarToolTip(getActivity(), m_actionBar.m_llFind, v, R.string.cm_action_bar_prev_find );
                } else if (id == R.id.btnReplaceNextFind) {
                    TooltipUtil.showActionBarToolTip(getActivity(), m_actionBar.m_llReplace, v, R.string.cm_action_bar_next_find);
                } else if (id == R.id.btnReplace) {
                    TooltipUtil.showActionBarToolTip(getActivity(), m_actionBar.m_llReplace, v, R.string.dm_replace );
                } else if (id == R.id.btnReplaceAll) {
                    TooltipUtil.showActionBarToolTip(getActivity(), m_actionBar.m_llReplace, v, R.string.dm_replaceall );
                } else if (id == R.id.btnDone) {
                    TooltipUtil.showActionBarToolTip(getActivity(), m_actionBar.m_btnDone, v,R.string.cm_btn_done );
                } else if (id == R.id.tts_prev) {
                    TooltipUtil.showTTSbarToolTip(getActivity(), m_llTTSbar, v, R.string.cm_btn_tts_previous);
                } else if (id == R.id.tts_play_pause) {
                    // The play/pause tooltip text follows the current playback state.
                    if (m_TTSmanager.isPlay())
                        TooltipUtil.showTTSbarToolTip(getActivity(), m_llTTSbar, v, R.string.cm_btn_tts_pause);
                    else
                        TooltipUtil.showTTSbarToolTip(getActivity(), m_llTTSbar, v, R.string.cm_btn_tts_start);
                } else if (id == R.id.tts_next) {
                    TooltipUtil.showTTSbarToolTip(getActivity(), m_llTTSbar, v, R.string.cm_btn_tts_next);
                } else {
                    return false;
                }
                return true;
            }
        };
        m_actionBar.m_btnReplaceOption.setOnLongClickListener(l);
        m_actionBar.m_btnFindOption.setOnLongClickListener(l);
        m_actionBar.m_btnFormatIcon.setOnLongClickListener(l);
        m_actionBar.m_btnUndo.setOnLongClickListener(l);
        m_actionBar.m_btnRedo.setOnLongClickListener(l);
        m_actionBar.m_btnFind.setOnLongClickListener(l);
        m_actionBar.m_btnProperties.setOnLongClickListener(l);
        m_actionBar.m_btnMenu.setOnLongClickListener(l);
        m_actionBar.m_btnFindNextFind.setOnLongClickListener(l);
        m_actionBar.m_btnFindPrevFind.setOnLongClickListener(l);
        m_actionBar.m_btnReplaceNextFind.setOnLongClickListener(l);
        m_actionBar.m_btnReplace.setOnLongClickListener(l);
        m_actionBar.m_btnReplaceAll.setOnLongClickListener(l);
        m_actionBar.m_btnDone.setOnLongClickListener(l);
        m_actionBar.m_btnFull.setOnLongClickListener(l);
        m_ttsbarBtnPrev.setOnLongClickListener(l);
        m_ttsbarBtnPlay.setOnLongClickListener(l);
        m_ttsbarBtnNext.setOnLongClickListener(l);
        // The format icon still gets the long-click listener, but long clicks are switched off
        // unless the left menu is in use.
        if(!B2BConfig.USE_LeftMenu()){
            m_actionBar.m_btnFormatIcon.setLongClickable(false);
        }
    }

    /**
     * This assigns the flag and returns the value just stored.
     */
    public static boolean setTextChangeInProgress(TextEditorFragment self, boolean value) {
        return self.isFindMode = value;
    }


    protected SdCardEvent m_oSDReceiver = null;

    public String findText2 = "";
    public int mFindSelectionEnd = 0;
    public String lastSearchText = "";
    public String mReplaceWordText = "";

    public boolean isModified;
    public boolean flagR = false;
    public boolean autoIndent = false;
    public int replaceEndOffset;
    public int m_nFindIndex = 0;

    /**
     * The default is kept in step with the fallback in loadScrollThumbHeight.
     */
    public int scrollThumbHeight = 98; // size of ScrollThumb

    protected GestureDetector mDetector = null;

    public String lastOpenedPath = null;
    public String tempFilePath;

    public boolean isFindMode = false;

    public long lastEventTime = 0;

    public TextWatcher editTextWatcher = null;
}
