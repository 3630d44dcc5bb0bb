package com.privenex.document.text.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import com.privenex.base.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.event.SdCardListener;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.main.PreferencesActivity;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.print.OfficePrintManager;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;
import java.util.Timer;
import java.util.TimerTask;

public class TextEditorFragment extends TextViewFragment implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size,
TEConstant.StringReference, TEConstant.Flag, EvBaseE.PopupDialogEventType, PolarisOfficeOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface {

    protected final String TAG = this.getClass().getSimpleName();

    private void applyToolbarButtonStyle(View btn) {
        LinearLayout.LayoutParams pnBtnLayout = (LinearLayout.LayoutParams)btn.getLayoutParams();
        pnBtnLayout.width = Utils.dipToPixel(getActivity(), 75.0f);
        // -1 is MATCH_PARENT. With weight 0 the button keeps its fixed 75dp width. The cast
        // requires a LinearLayout parent.
        pnBtnLayout.height = -1;
        pnBtnLayout.leftMargin = Utils.dipToPixel(getActivity(), 5.0f);
        pnBtnLayout.weight = 0.0f;
        btn.setLayoutParams(pnBtnLayout);
        btn.setBackgroundColor(0xffaa8888);
    }

    /**
     * Applies the font size, theme and character encoding returned by the preferences screen.
     *
     * @param intent
     */
    private void applyPreferenceResult(Intent intent) {
        // Defaults apply if the result lacks an extra: font size 10, theme and encoding 0.
        int changedFontSize = intent.getIntExtra("FontSize", 10);
        int changedTheme = intent.getIntExtra("Theme", 0x00);
        int changedEncoding = intent.getIntExtra("Encoding", 0x00);

        onFontSizeChanged(changedFontSize);

        // Theme
        RuntimeConfig.getInstance().setIntPreference(getActivity(), 22, changedTheme);

        onTextEncodeChanged(changedEncoding);

        m_EditText.setFontSize(changedFontSize);
        m_EditText.setFontPoolSync(changedFontSize);
        m_EditText.setBackgroundTheme(changedTheme);


        // The position saved by showPreferences is restored only when the encoding is unchanged.
        // It is posted so it runs after the new font and theme have been applied.
        if (m_nEncoding == changedEncoding) { // NOT encoding changed
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    returnLastDisplayPosition();
                }
            });
        }

    }

    public static void sendFileFrom(TextEditorFragment pn, String path)
    {
    	pn.sendFileToBlackBerry(path);
    }

    private void showPasswordDialog() {
        AlertDialog.Builder builder = new PhAlertDialog.Builder(getActivity(), PhAlertDialog.getAlertDialogTheme());
        builder.setMessage(getResources().getString(com.privenex.polarisoffice6.R.string.string_indicate_write_doc_password));
        builder.setPositiveButton(getResources().getString(com.privenex.polarisoffice6.R.string.cm_btn_done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                m_EditText.setCursorVisible(false);
            }
        });
        Dialog dialog = builder.show();
        // Only the Done button can close this dialog; it then hides the keyboard and the cursor.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void showPreferences() {
        m_EditText.hideSoftKeyboard();
        Intent intent = new Intent(getActivity().getBaseContext(), PreferencesActivity.class);
        int fontSize = mTempPreferenceFontSize;
        int theme = RuntimeConfig.getInstance().getIntPreference(getActivity(), 22, 0);
        int textEncoding = mTempPreferenceTextEncoding;
        intent.putExtra("FontSize", fontSize);
        intent.putExtra("Theme", theme);
        intent.putExtra("Encoding", textEncoding);
        // The UTF-8 extra is added only for ASC files.
        if (isASCFile()) {
            intent.putExtra("UTF-8", "UTF-8");
        }
        // Saved here so applyPreferenceResult can return to it after the preferences screen
        // closes.
        setLastDisplayPosition();
        if (m_EditText.isChanged()) {
            intent.putExtra("changed", true);
        }
        mPrefSelectionEnd = m_EditText.getSelectEnd();
        intent.putExtra("INTCMD", mInternalCmdType);
        // Request code 1.
        startActivityForResult(intent, 1);
    }

    protected EditCtrl  m_EditText;
    protected EditActionBar     m_actionBar;

    // ScrollView to show text edit control. This is parent of edit control.
    protected ScrollView m_svEdit;

    // ScrollView doesn't know the height of Edit Control. Therefore we need to set the height of this view
    protected View m_viewInScroll;

    protected Handler m_Handler = null;

    protected EditOptionMenu m_optionMenu = null;
    protected EditOptionMenu m_formaticonMenu = null;

    protected EditOptionMenu m_UserOptionMenu = null;
    public String findText2 = "";
    public int mFindSelectionEnd = 0;
    public String lastSearchText = "";
    public int savedSelectEnd = 0;

    public boolean enabled = true;

    public String mReplaceWordText = "";
    public int mReplaceWordSelectionEnd = 0;

    public boolean mLoadCompleted = false;
    public boolean mIsFirstResume = false;
    public boolean mIsReplaceMode = false;
    public boolean mIsFindRunning = false;
    public boolean mIsReplaceRunning = false;
    public boolean mIsPopupShown = false;
    public boolean mIsImeShown = false;
    public boolean mFindFound = false;
    public boolean mIsFindStopped = false;
    public boolean documentSaved = false;

    // State of the last search, used by findNextText()
    public int mFindStartBlock;
    public int mFindStartPos;
    public int mFindLastIndex;
    public int mFoundBlock;
    public String mFindPrevText = "";
    public boolean mFindMatchCase;
    public boolean mFindWholeWord;
    public boolean mFindSearchFlag;

    public int mRatio = 98;
    public int mPositionX;
    public int mPositionY;

    // Selection end saved before opening the preferences screen
    public int mPrefSelectionEnd = 0;

    public Handler mUiHandler = null;

    public PopupWindow popupWindow;
    public View mPopupView;

    public OfficePrintManager printManager;

    public boolean blackBerrySendPending = false;
    public boolean hasSelection;
	public String tempFilePath;
	public String fileName;
    public String lastOpenedPath = null;

    public void printDocument() {

        // Open menus are dismissed before printing.
        if (m_optionMenu != null && m_optionMenu.isShowing()) {
            m_optionMenu.dismissPopupWindow();
        }

        if (m_formaticonMenu != null && m_formaticonMenu.isShowing()) {
            m_formaticonMenu.dismissPopupWindow();
        }

        if (CMModelDefine.B.USE_GOOGLE_PRINT())
            printManager.print(getActivity(), m_EditText, m_strFilePath);
    }


	public AlertDialog alertDialog = null;

    public String pendingFilePath = null;

    public static boolean isFindStopped(TextEditorFragment tf) {
        return tf.mIsFindStopped;
    }

    public static boolean setFindStopped(TextEditorFragment tf, boolean value) {
        tf.mIsFindStopped = value;
        return value;
    }

    public static void runPendingAction(TextEditorFragment tf) {
        tf.handlePendingAction();
    }

    public static Handler getUiHandler(TextEditorFragment tf) {
        return tf.mUiHandler;
    }

    public static PopupWindow getFormatPopup(TextEditorFragment tf) {
        return tf.popupWindow;
    }

    public static String getPendingFilePath(TextEditorFragment tf) {
        return tf.pendingFilePath;
    }

    public static String setPendingFilePath(TextEditorFragment tf, String path) {
        tf.pendingFilePath = path;
        return path;
    }

    public static int getPositionX(TextEditorFragment tf) {
        return tf.mPositionX;
    }

    public static int getPositionY(TextEditorFragment tf) {
        return tf.mPositionY;
    }

    public static int getRatio(TextEditorFragment tf) {
        return tf.mRatio;
    }

    public static boolean isFindRunning(TextEditorFragment tf) {
        return tf.mIsFindRunning;
    }

    public static boolean setFindRunning(TextEditorFragment tf, boolean value) {
        tf.mIsFindRunning = value;
        return value;
    }

    public static boolean isReplaceRunning(TextEditorFragment tf) {
        return tf.mIsReplaceRunning;
    }

    public static boolean isReplaceMode(TextEditorFragment tf) {
        return tf.mIsReplaceMode;
    }

    public static boolean setReplaceRunning(TextEditorFragment tf, boolean value) {
        tf.mIsReplaceRunning = value;
        return value;
    }

    public TimerTask autoSaveTask = null;

    public TextWatcher editTextWatcher = null;


    public final void checkForeground() {
        // The task is created and scheduled only once per fragment.
        if (autoSaveTask == null) {
            autoSaveTask = new TimerTask() {

                @Override
                public void run() {

                    // The text-change flag doubles as the paused state, so onOfficeResume and
                    // onOfficePause each fire once per transition, not on every tick.
                    if (ActFragManager.getInstance().getOfficeActivityCount() >= 1) {
                        if (isTextChangeInProgress(TextEditorFragment.this) == true) {
                            findHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null) {
                                        InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficeResume();
                                    }
                                }
                            });
                            setTextChangeInProgress(TextEditorFragment.this, false);
                        }
                    } else {
                        if (isTextChangeInProgress(TextEditorFragment.this) != true) {
                            findHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null) {
                                        InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficePause();
                                    }
                                }
                            });
                            setTextChangeInProgress(TextEditorFragment.this, true);
                        }
                    }
                }
            };

            // Runs on the Timer thread every second after half a second. This is why the SDK
            // callbacks are posted to findHandler.
            new Timer().schedule(autoSaveTask, 500, 1000);
        }
    }



    private void bindActionBarTouchListeners()
    {
    	// Does nothing until initGestureDetector has created mTouchListener.
    	if (mTouchListener != null)
        {
    		m_actionBar.m_llActionBar.setOnTouchListener(mTouchListener);
    		m_actionBar.m_btnFormatIcon.setOnTouchListener(mTouchListener);
    		m_actionBar.m_tvTitle.setOnTouchListener(mTouchListener);
            m_actionBar.m_btnFind.setOnTouchListener(mTouchListener);
            m_actionBar.m_btnProperties.setOnTouchListener(mTouchListener);
            m_actionBar.m_btnMenu.setOnTouchListener(mTouchListener);
            m_actionBar.m_btnUndo.setOnTouchListener(mTouchListener);
            m_actionBar.m_btnRedo.setOnTouchListener(mTouchListener);

            if( B2BConfig.USE_UserOptionMenu() ) {
                m_actionBar.m_btnUserMenu.setOnTouchListener(mTouchListener);
            }

        }
    }

    private void clearActionBarListeners()
    {
        // The find and replace completion buttons may be null. The other buttons are assumed to
        // exist.
        if( m_actionBar.m_btnFindCompletion != null )
        m_actionBar.m_btnFindCompletion.setOnClickListener(null);
        m_actionBar.m_btnUndo.setOnClickListener(null);
        m_actionBar.m_btnRedo.setOnClickListener(null);
        m_actionBar.m_btnFind.setOnClickListener(null);
        m_actionBar.m_btnFull.setOnClickListener(null);
        m_actionBar.m_btnProperties.setOnClickListener(null);
        m_actionBar.m_btnMenu.setOnClickListener(null);

        // 찾기 바 이벤트 리스너 제거
        m_actionBar.m_btnFindOption.setOnClickListener(null);
        m_actionBar.m_btnFindPrevFind.setOnClickListener(null);
        m_actionBar.m_btnFindNextFind.setOnClickListener(null);
        if( m_actionBar.m_btnReplaceCompletion != null )
        m_actionBar.m_btnReplaceCompletion.setOnClickListener(null);

        // 바꾸기 바 이벤트 리스너 제거
        m_actionBar.m_btnReplaceOption.setOnClickListener(null);
        m_actionBar.m_btnReplaceNextFind.setOnClickListener(null);
        m_actionBar.m_btnReplace.setOnClickListener(null);
        m_actionBar.m_btnReplaceAll.setOnClickListener(null);

        /* TTS */
        m_actionBar.m_btnTTS.setOnClickListener(null);
        m_actionBar.m_btnDone.setOnClickListener(null);
        m_ttsbarBtnNext.setOnClickListener(null);
        m_ttsbarBtnPlay.setOnClickListener(null);
        m_ttsbarBtnPrev.setOnClickListener(null);

        m_actionBar.m_btnFormatIcon.setOnClickListener(null);
    }

    protected GestureDetector.SimpleOnGestureListener mGestureListener = null;
    protected GestureDetector mDetector = null;
    protected View.OnTouchListener mTouchListener = null;

    private void initGestureDetector()
    {
        mTouchListener = new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
            	// Views whose description contains "textview" always consume the touch, whatever
            	// the detector returns. Other views pass on the detector's result.
            	if(v.toString().toLowerCase().contains("textview"))
                {
            		mDetector.onTouchEvent(event);
            		return true;
            	}
                return mDetector.onTouchEvent(event);
            }
        };

        mGestureListener = new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                if(B2BConfig.USE_ReadOnly())
                {
                    return false;
                }

                // Flings only act in view mode -99, and never in read-only mode or on files where
                // isOver5mb holds.
                if(getViewMode() != -99)
                {
                    return false;
                }

                if(isOver5mb())
                {
                    return false;
                }

                // Needs more than 50 px/s of horizontal speed and more than 50 px of horizontal
                // travel.
                if ((Math.abs(velocityX) > 50) && (Math.abs(e2.getX() - e1.getX()) > 50))
                {
                    if ((getViewMode() == 1) || (getViewMode() == 2))
                    {
                        setViewMode(0);
                    } else {
                        setViewMode(1);
                    }
                }

                // The fling is never consumed, so the touched view still gets the event.
                return false;
            }
        };

        mDetector = new GestureDetector(getActivity(), mGestureListener);
        // Long presses are disabled so they don't reach the detector.
        mDetector.setIsLongpressEnabled(false);
    }

    private void setCursorPosition(int nBlockNumber, int nSelectionPos)
    {
        // A block past the end moves the cursor to the end of the last block. A position past the
        // block's length is clamped to its end.
        if (nBlockNumber > m_EditText.getBlockCount()) {
            m_EditText.loadBlock(m_EditText.getBlockCount(), false);
            m_EditText.setSelection(m_EditText.length());
        } else {
            // Loads a block only when it differs from the current one.
            if (m_EditText.getCurBlock() != nBlockNumber)
                m_EditText.loadBlock(nBlockNumber, false);

            if (nSelectionPos > m_EditText.length())
                m_EditText.setSelection(m_EditText.length());
            else
                m_EditText.setSelection(nSelectionPos);
        }
    }

    public void ShowIme()
    {
        EvUtil.showIme(m_EditText);
    }

    public final void saveFile() {

        // For an existing file, saving runs only if the overwrite dialog is confirmed.
        if (InterfaceManager.getInstance().getSdkInterface().mISaveFile.isFileExist(m_strFilePath) == true) {
            Runnable saveFileRunnable = new Runnable() {
                @Override
                public void run() {
                    new SaveFileThread(0, m_strFilePath).start();
                }
            };
            B2BUtils.showOverwriteDlg(getActivity(), m_strFilePath, saveFileRunnable);

        } else {
            new SaveFileThread(0, m_strFilePath).start();
        }
    }


    @Override
    public void actionBarVisible(boolean visiblie)
    {
        if (visiblie)
        {
            m_actionBar.m_llActionBar.setVisibility(View.VISIBLE);
        }
        else
        {
            // The bar is hidden only when enabled is false; showing always works.
            if (enabled == false)
            {
                m_actionBar.m_llActionBar.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void dismissPopup() {

        if (m_optionMenu != null) {
            m_optionMenu.dismissPopupWindow();
        }

        if (B2BConfig.USE_UserOptionMenu()) {
            if (m_UserOptionMenu != null)
                m_UserOptionMenu.dismissPopupWindow();
        }

    }


    @Override
    public void adjustEditScroll(int ypos)
    {
        // The spacer inside the ScrollView is resized first, so the scroll range covers the whole
        // edit control before scrolling.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_viewInScroll.getLayoutParams();
        m_EditText.calcScrollHeight();
        params.height = m_EditText.getScrollHeight();
        m_viewInScroll.setLayoutParams(params);

        m_EditText.calcScrollPos(ypos);
        int nScrollPos = m_EditText.getScrollPos();
        // -1 means no scroll is needed.
        if (nScrollPos != -1)
        {
            m_svEdit.scrollTo(0, nScrollPos);
            updateScrollThumbPosition();
        }

    }

    public final void sendFileToBlackBerry(String path)
    {
        if(B2BConfig.isBlackBerryApp() == false)
        {
        	CMLog.e(TAG, "[onSendFileToGood] is not BlackBerryApp");
        	return;
        }

    	// Only the first non-empty path is kept until a send finishes, when it is cleared.
    	if(TextUtils.isEmpty(lastOpenedPath) && !TextUtils.isEmpty(path))
    	{
    		lastOpenedPath = path;
    	}

    	if(blackBerrySendPending == false)
    	{
    		 tempFilePath = m_strFilePath;
    		 fileName = m_strFile;

	    	// A changed document, or a new empty one, is first saved to the UI temp path and sent
	    	// from there. The original path and name are kept in tempFilePath and fileName.
	    	if(m_EditText.isChanged() || (m_EditText.isNewFile() && m_EditText.getText().toString().equals("")))
	    	{
	    		hasSelection = true;
	    		 m_strFilePath = FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.getUITempPath());

	    		 m_strFilePath = m_strFilePath + m_strFile;

	    		 setAfterSave(3);

                B2BConfig.setSendFileInfo(m_strFilePath,lastOpenedPath);

	             // Returns before sendFile; lastOpenedPath stays set here.
	             new SaveTask().execute();
	             return;
	    	}
	    	else
	    	{
	    		hasSelection = false;
                B2BConfig.setSendFileInfo(m_strFilePath,lastOpenedPath);
	    	}
    	}

        B2BConfig.sendFile(getActivity());

    	// Restores the path and name that were swapped for the temp copy.
    	if(hasSelection){
    		m_strFile = fileName;
    		m_strFilePath = tempFilePath;
    	}

        lastOpenedPath = null;
    }

    /**
     * Searches forward from the cursor, continuing through the following blocks and wrapping
     * to the first block. Returns the position inside block mFoundBlock, or -1 if nothing was found.
     */
    public synchronized int findNextText(String findText, boolean matchCase, boolean wholeWord, boolean searchFlag)
    {
        int indexOf = -1;
        try {
            String text = m_EditText.getText().toString();
            // An empty document of a single block never matches. It reports block 0 and -1.
            if (text.length() <= 0 && m_EditText.getBlockCount() == 1) {
                mFoundBlock = 0;
                mFindFound = false;
                return -1;
            }

            int selectEnd = m_EditText.getSelectEnd();
            // If the selection is not the search text, searching starts at the selection begin so
            // the selection itself can match. If it is the search text, searching starts after it,
            // so repeated calls step to the next hit.
            String selectedText = text.substring(m_EditText.getSelectBegin(), m_EditText.getSelectEnd());
            if (selectedText.length() != 0 && selectedText.compareToIgnoreCase(findText) != 0)
                selectEnd = m_EditText.getSelectBegin();

            // A new search starts from the current cursor position
            if (findText.compareTo(mFindPrevText) != 0 || matchCase != mFindMatchCase
                    || wholeWord != mFindWholeWord || mFindSearchFlag != searchFlag) {
                mFindSearchFlag = searchFlag;
                mFindPrevText = findText;
                mFindMatchCase = matchCase;
                mFindWholeWord = wholeWord;
                mFindStartPos = selectEnd;
                mFindStartBlock = m_EditText.getCurBlock();
                mFindLastIndex = -1;
            }

            if (!matchCase) {
                findText = findText.toLowerCase();
                text = text.toLowerCase();
            }
            indexOf = text.indexOf(findText, selectEnd);

            // Whole-word mode replaces the plain indexOf result.
            if (wholeWord)
                indexOf = findWholeWordIndex(text, findText, selectEnd);

            int curBlock = m_EditText.getCurBlock();
            // Walks forward block by block and wraps from the last block to block 0. It ends on
            // reaching mFindStartBlock, which is searched once more from its start.
            do {
                if (indexOf != -1)
                    break;

                // The stop flag is checked once per block and cleared here, so the next search is
                // not cancelled by a stale request.
                if (getFindStopflag()) {
                    setFindStopflag(false);
                    indexOf = -1;
                    break;
                }

                String blockBufferText;
                if (curBlock != m_EditText.getBlockCount() - 1) {
                    curBlock++;
                    blockBufferText = m_EditText.getBlockBufferText(curBlock);
                } else {
                    blockBufferText = m_EditText.getBlockBufferText(0);
                    curBlock = 0;
                }

                // Starting at the previous block's character count skips the previous block's copy
                // in the buffer. With 100 characters there, the search begins at index 100.
                int startPos;
                if (curBlock == 0)
                    startPos = 0;
                else
                    startPos = m_EditText.getBlockCharCount(curBlock - 1);

                if (!matchCase) {
                    findText = findText.toLowerCase();
                    blockBufferText = blockBufferText.toLowerCase();
                }
                indexOf = blockBufferText.indexOf(findText, startPos);

                if (wholeWord)
                    indexOf = findWholeWordIndex(blockBufferText, findText, startPos);
            } while (mFindStartBlock != curBlock);

            // The buffer also holds the previous block; convert the index to the block that holds it
            if (curBlock == 0) {
                // For block 0, a hit past block 0's character count belongs to block 1. With 80
                // characters in block 0, index 95 becomes position 15 in block 1.
                if (indexOf > m_EditText.getBlockCharCount(curBlock)) {
                    indexOf -= m_EditText.getBlockCharCount(curBlock);
                    curBlock++;
                }
            } else {
                // The search buffer holds the previous block followed by this one. For example,
                // with 100 characters in the previous block and 120 in this one, index 150 becomes
                // 50 in this block and index 250 becomes 30 in the next block. A -1 falls through
                // unchanged.
                int prevBlock = curBlock - 1;
                int blockCharCount = m_EditText.getBlockCharCount(prevBlock) + m_EditText.getBlockCharCount(curBlock);
                if (indexOf <= blockCharCount) {
                    if (indexOf >= m_EditText.getBlockCharCount(prevBlock))
                        indexOf -= m_EditText.getBlockCharCount(prevBlock);
                } else {
                    indexOf -= blockCharCount;
                    curBlock++;
                }
            }

            if (indexOf == -1)
                mFindFound = false;

            // mFoundBlock is written even when nothing was found, and this method never sets
            // mFindFound to true.
            mFoundBlock = curBlock;
            return indexOf;
        } catch (Throwable e) {
            e.printStackTrace();
            // Returns whatever index was reached before the failure, -1 if none.
            return indexOf;
        }
    }

}
