/*
 * Backs a text viewer screen by keeping the opened file's path, encoding index, view mode, TTS
 * toolbar buttons and sync metadata, most of them read from the launching Intent by
 * setValueFromIntent. Searching is done by building a regular expression around the quoted word,
 * with a boundary test at each end that depends on whether that end is a letter or digit. A
 * charset is either taken by 1-based index from charsetList or guessed from the bytes, so
 * loadAvailableCharsetList must run before any lookup by index. copyFile checks free space before
 * copying in 64 KB chunks, then tells the media scanner about the copy. The TTS button fields must
 * be assigned before setTTSToolbarEnable or isTTSToolbarEnable is called.
 */
package com.privenex.document.text;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.base.CMLog;
import com.privenex.base.CommonActivity;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.porting.PLStatFs;
import com.privenex.util.text.CharsetDetector;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class TextViewActivity extends CommonActivity implements TEConstant.Size, TEConstant.Flag,
        TEConstant.StringReference, TextViewInterface {
    protected String m_strFile = "";

    /**
     * setViewMode in this class has an empty body, so this stays 0 unless a subclass changes it;
     * isViewMode counts 1 and 2 as viewing modes.
     */
    protected int m_ViewMode = 0;

    protected AlertDialog m_needSaveAlertDialog = null;

    protected int m_nShowMode = 1;

    public int displayType = 0;

    /**
     * A 1-based index into charsetList: getCurCharset reads entry m_nEncoding - 1, so the default
     * 1 picks the first supported charset.
     */
    protected int m_nEncoding = 1;

    public ArrayList<String> charsetList = null;

    protected int m_ttsMode = 1;
    protected ImageButton m_ttsbarBtnPlay;
    protected ImageView m_ttsbarBtnPrev;
    protected ImageView m_ttsbarBtnNext;
    protected LinearLayout m_llTTSbar;

    public boolean findStopFlag = false;

    public int afterSave = 0;

    /**
     * Set true by setValueFromIntent when the file is 5,242,880 bytes (5 * 1024 * 1024) or larger.
     */
    public boolean over5mb = false;

    public boolean ascFile = false;

    protected String m_strFilePath = "";
    protected String m_strOrgFilePath = "";

    protected String m_webAbsolutePath;
    protected String m_webFilepath;
    protected String m_webTargetId;
    protected String m_webFileId;
    protected String m_webStorageId;
    /**
     * setValueFromIntent overwrites this default with -1 when the Intent has no service type
     * extra.
     */
    protected int m_webServicetype = 1;
    protected long m_webFileUpdatTime = 0;
    protected long m_webFileSize = 0;
    protected String m_webContenetSrc;
    protected boolean m_bIsWebAccount = false;

    protected String mContentSearchWord = null;
    protected boolean mIsContentSearch = false;

    protected boolean mIsChangedFontSizePref = false; // flag of preference changed font size
    protected int mTempPreferenceFontSize = 10; // temporary font size value
    protected boolean mIsChangedTextEncodingPref = false; // flag of preference changed 'Text Encoding'
    protected int mTempPreferenceTextEncoding = 10; // temporary text encoding value

    protected int mInternalCmdType = 0;

    protected static final String WORD_BOUNDARY = "\\b";
    /**
     * Being a negative lookbehind, this also matches at the very start of the text, not only after
     * one of the listed separators.
     */
    protected static final String LOOKBEHIND = "(?<![^,.!\\-\\s])"; // start with ',.!- or space
    protected static final String LOOKAHEAD = "(?![^,.!\\-\\s])"; // end with ',.!- or space
    protected static final String ALLOWED = "[^,.!\\-\\s]";

    @Override
    public void isSdCardAction(String intent) {
        // Only the unmount action matters, and only when the opened file can no longer be written;
        // the dialog that follows closes the activity.
        if (intent.equals("android.intent.action.MEDIA_UNMOUNTED") && !new PLFile(m_strFilePath).canWrite()) {
            showSourceNotDefinedDialog();
        }
    }

    public void setViewMode(int nMode) {
    }

    /**
     * Returns the start of the first whole-word match at or after startFrom, or -1. For example,
     * with "cat" the pattern becomes \bcat\b, so in "concat cat" the "cat" inside "concat" is
     * skipped and 7 is returned.
     */
    public int findWholeWordIndex(String text, String word, int startFrom) {
        if (word.length() <= 0) {
            return -1;
        }
        String first = "";
        String last = "";

        // Check first character of 'word' alphanumeric or not
        if (Character.isLetterOrDigit(word.charAt(0))) {
            first = WORD_BOUNDARY;
        } else {
            first = LOOKBEHIND;
        }

        // Check last character of 'word' alphanumeric or not
        if (Character.isLetterOrDigit(word.charAt(word.length() - 1))) {
            last = WORD_BOUNDARY;
        } else {
            last = LOOKAHEAD;
        }

        // Compile regex
        Pattern pattern = Pattern.compile(first + Pattern.quote(word) + last);
        Matcher matcher = pattern.matcher(text);

        // A negative startFrom gives -1 without searching; Matcher.find(int) throws if startFrom
        // is beyond the text length.
        if (startFrom >= 0 && matcher.find(startFrom)) {
            return matcher.start();
        }
        return -1;
    }

    /**
     * Searches only text before startFrom for a whole-word match, first at or after fromindex,
     * then at earlier plain occurrences. Example: "cat concat", word "cat", startFrom 10,
     * fromindex 7: find(7) fails because there is no boundary before that "cat", then lastIndexOf
     * from 6 gives 0 and 0 is returned.
     */
    public int findWholeWordLastIndex(String text, String word, int fromindex, int startFrom) {
        if (word.length() <= 0) {
            return -1;
        }
        String first = "";
        String last = "";
        Pattern pattern = null;
        Matcher matcher = null;
        // Check first character of 'word' alphanumeric or not
        if (Character.isLetterOrDigit(word.charAt(0))) {
            first = WORD_BOUNDARY;
        } else {
            first = LOOKBEHIND;
        }
        // Check last character of 'word' alphanumeric or not
        if (Character.isLetterOrDigit(word.charAt(word.length() - 1))) {
            last = WORD_BOUNDARY;
        } else {
            last = LOOKAHEAD;
        }
        // These guards come after the boundary choice, which only needs a non-empty word; -1 in
        // either index means there is nothing to search.
        if (startFrom < 0) {
            return -1;
        }
        if (fromindex == -1) {
            return fromindex;
        }
        // for proper matching of String operator
        if (startFrom >= text.length()) {
            startFrom = text.length();
        }

        pattern = Pattern.compile(first + Pattern.quote(word) + last);
        // Cutting the text at startFrom means a match that would run past startFrom is not found.
        matcher = pattern.matcher(text.substring(0, startFrom));

        if (matcher.find(fromindex)) {
            return matcher.start();
        }

        // step back through earlier plain occurrences until one matches as a whole word
        while (fromindex != -1) {
            fromindex--;

            // The plain lastIndexOf only proposes positions to try; the matcher still has to
            // confirm each one as a whole word.
            fromindex = text.lastIndexOf(word, fromindex);
            if (fromindex != -1) {
                try {
                    if (matcher.find(fromindex)) {
                        return matcher.start();
                    }
                } catch (IndexOutOfBoundsException e) {
                    // lastIndexOf searches the full text, so a position past the cut substring
                    // makes find throw; the search then stops and returns -1.
                    break;
                }
            }
        }
        return -1;
    }

    public void onMediaDBBroadCast(String strFilePath) {
        Uri data = Uri.parse("file://" + strFilePath);
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
        getApplicationContext().sendBroadcast(i);
        RuntimeConfig.getInstance().setTypeUpdate(this, 8, true);
    }


    /**
     * Returns true only when the copy finished and both streams closed without error; only then is
     * the copy broadcast to the media scanner.
     */
    public boolean copyFile(PLFile srvFileName, PLFile destFileName) {
        boolean ret = true;
        long fileSize;
        long remain;
        long blockSize;
        PLFileInputStream fis = null;
        PLFileOutputStream fos = null;

        try {
            // Free space is read from the destination's parent directory; if that stat fails, the
            // destination is deleted and a toast reports the failure.
            PLStatFs sf = new PLStatFs(destFileName.getParent());
            remain = sf.getAvailableBlocksLong();
            blockSize = sf.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            // java.lang.IllegalArgumentException

            destFileName.delete();
            ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_unable_to_create_backup_file);
            return false;
        }

        try {
            fileSize = srvFileName.length();

            fis = new PLFileInputStream(srvFileName);
            fos = new PLFileOutputStream(destFileName);

            // needs room for the file plus half its size, at most 2.5 MB extra
            if (remain < (fileSize + (fileSize > 5 * 1024 * 1024 ? (5 * 1024 * 1024 / 2) : (fileSize / 2))) / blockSize) {
                destFileName.delete();
                // Lack of space returns false with no toast, unlike the other failure paths.
                ret = false;
            } else {
                long offset = 0;
                while (offset < fileSize) {
                    // The offset grows by the count transferTo reports, so a short transfer is
                    // picked up on the next pass.
                    offset += fis.transferTo(offset, 64 * 1024, fos);
                }
            }

        } catch (Exception e1) {
            // Cannot create a backup file
            CMLog.trace(e1.getStackTrace());
            ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_unable_to_create_backup_file);
            ret = false;
        } finally {

            // Both streams are closed even after a failure; an error while closing also turns the
            // result into false.
            try {
                if (fis != null) {
                    fis.close();
                }

                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                CMLog.trace(e.getStackTrace());
                ret = false;
            }
        }

        if (ret == true) {
            onMediaDBBroadCast(destFileName.toString());
        }
        return ret;
    }

    public void checkASCFile(String path) {
        // A path without a '.' has no extension and never matches. Any extension containing
        // "asc" matches, and this method only ever sets the flag.
        String tempExt = path.lastIndexOf('.') < 0 ? "" : path.substring(path.lastIndexOf('.')).toLowerCase();
        if (tempExt.contains("asc")) {
            ascFile = true;
        }

    }

    @Override
    public boolean isASCFile() {
        return ascFile;
    }

    @Override
    public void setOver5mb(boolean ok) {
        over5mb = ok;
    }

    @Override
    public boolean isOver5mb() {
        return over5mb;
    }

    /**
     * Reads the launch extras; missing int extras become -1 and missing long extras become 0. The
     * size test picks mode 2 plus the over-5 MB flag, or mode 0.
     */
    public void setValueFromIntent() {
        Intent intent = getIntent();
        m_strFilePath = intent.getStringExtra("key_filename");
        mInternalCmdType = intent.getIntExtra("INTCMD", -1);
        checkASCFile(m_strFilePath);

        PLFile file = new PLFile(m_strFilePath);
        // A file of exactly 5,242,880 bytes already counts as over the limit.
        if (file.length() >= 5 * 1024 * 1024) {
            setViewMode(2);
            setOver5mb(true);
        } else {
            setViewMode(0);
        }

        m_webAbsolutePath = intent.getStringExtra("key_sync_current_file");
        m_webFilepath = intent.getStringExtra("key_sync_file_path");
        m_webTargetId = intent.getStringExtra("key_sync_target_id");
        m_webFileId = intent.getStringExtra("key_sync_file_id");
        m_webStorageId = intent.getStringExtra("key_sync_storage_id");
        m_webContenetSrc = intent.getStringExtra("key_contentsrc");
        m_webServicetype = intent.getIntExtra("key_sync_service_type", -1);
        m_webFileUpdatTime = intent.getLongExtra("key_sync_updatetime", 0);
        m_webFileSize = intent.getLongExtra("key_sync_size", 0);
        mContentSearchWord = intent.getStringExtra("search-key");
    }

    public void showNeedSaveFileMsg() {
        AlertDialog.Builder builder = new PhAlertDialog.Builder(this, PhAlertDialog.getAlertDialogTheme());
        builder.setTitle(getResources().getString(R.string.dm_send_email));
        builder.setMessage(R.string.dm_save_sendfile);
        builder.setPositiveButton(getText(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                m_needSaveAlertDialog = null;
            }
        });
        // The field holds the dialog while it is shown, and the OK button sets it back to null.
        m_needSaveAlertDialog = builder.show();
        m_needSaveAlertDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void setChangeEndocing(int encoding) {
        mTempPreferenceTextEncoding = encoding;
    }

    public int getAfterSave() {
        return afterSave;
    }

    public void setAfterSave(int afterSave) {
        this.afterSave = afterSave;
    }

    /**
     * Throws if charsetList has not been loaded yet or if m_nEncoding is out of its range.
     */
    public String getCurCharset() {
        return getCharsetList().get(m_nEncoding - 1);
    }

    @Override
    public int[] getDisplaySize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int result[] = { width, height };
        return result;
    }

    public boolean isContentSearch() {
        return mIsContentSearch;
    }

    /**
     * Keeps only those detectable charsets that this runtime supports, in the detector's order;
     * that order defines the 1-based indexes that m_nEncoding and getCharset use.
     */
    public void loadAvailableCharsetList() {
        charsetList = new ArrayList<String>();
        for (String chrName : CharsetDetector.getAllDetectableCharsets()) {
            if (Charset.isSupported(chrName)) {
                charsetList.add(chrName);
            }
        }
    }

    @Override
    public ArrayList<String> getCharsetList() {
        return charsetList;
    }

    @Override
    public void showOver5mbMsg() {
        AlertDialog.Builder ab = new PhAlertDialog.Builder(this, PhAlertDialog.getAlertDialogTheme());
        // The message is filled with "5", the same megabyte limit that setValueFromIntent checks.
        ab.setMessage(String.format(getResources().getString(R.string.te_notsupport_editing), String.valueOf(5)));
        ab.setPositiveButton(getResources().getString(R.string.cm_btn_done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        Dialog dialog = ab.show();
        // Neither Back nor an outside touch closes this dialog; only Done does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void onTextEncodeChanged(int nIndex) {
        // Records a pending change; nothing in this class clears the flag.
        mIsChangedTextEncodingPref = true;
        mTempPreferenceTextEncoding = nIndex;
    }

    @Override
    public void onFontSizeChanged(int nSize) {
        mIsChangedFontSizePref = true;
        mTempPreferenceFontSize = nSize;
    }

    @Override
    public int getViewMode() {
        return m_ViewMode;
    }

    public String getOpenFilePath() {
        return m_strFilePath;
    }

    public int getDisplayType() {
        return displayType;
    }

    @Override
    public int getShowMode() {
        return m_nShowMode;
    }

    public int getTTSMode() {
        return m_ttsMode;
    }

    public boolean getFindStopflag() {
        return findStopFlag;
    }

    public void setFindStopflag(boolean findStopFlag) {
        this.findStopFlag = findStopFlag;
    }

    // Guesses UTF-16 byte order from zero bytes; returns "" when neither order fits
    public final String detectUtf16Charset(byte[] bytes) {
        // If every even-indexed byte is zero the result is UTF-16BE. At the first non-zero even
        // byte, every odd byte must be zero for UTF-16LE, otherwise the result is empty. For
        // example, {0x41,0,0x42,0} gives LE and {0,0x41,0,0x42} gives BE.
        int len = bytes.length;
        for (int i = 0; i < len; i += 2) {
            if (bytes[i] != 0) {
                for (int j = 1; j < len; j += 2) {
                    if (bytes[j] != 0) {
                        return "";
                    }
                }

                return "UTF-16LE";
            }
        }

        return "UTF-16BE";
    }

    /**
     * A non-zero encodingIndex is a 1-based pick from charsetList, so 1 means the first entry.
     * Index 0 means automatic detection, which always ends with a charset this runtime supports.
     */
    public String getCharset(byte[] bytes, int encodingIndex) {
        String charset;
        if (encodingIndex != 0) {
            charset = getCharsetList().get(encodingIndex - 1);
        } else {
            if (bytes.length >= 2) {
                charset = detectUtf16Charset(bytes);
            } else {
                charset = "UTF-8";
            }
            // Plain ASCII such as "AB" has non-zero bytes at both even and odd positions, so the
            // UTF-16 check gives nothing and CharsetDetector decides, using the device locale's
            // language as a hint.
            if (TextUtils.isEmpty(charset)) {
                CharsetDetector detector = new CharsetDetector();
                detector.setText(bytes);
                detector.setDefaultLanguage(getResources().getConfiguration().locale.getLanguage());
                charset = detector.detect().getName();
            }
            // Whatever the detector names, UTF-8 is used when the runtime cannot decode it.
            if (!Charset.isSupported(charset)) {
                charset = "UTF-8";
            }
        }
        return charset;
    }

    @Override
    public void setTTSToolbarEnable(boolean isEnabled) {
        // All three buttons change together, which lets isTTSToolbarEnable check the play button
        // alone.
        m_ttsbarBtnNext.setEnabled(isEnabled);
        m_ttsbarBtnPlay.setEnabled(isEnabled);
        m_ttsbarBtnPrev.setEnabled(isEnabled);
    }

    /**
     * Both OK and Back finish the activity; outside touches are ignored.
     */
    public final void showSourceNotDefinedDialog() {
        AlertDialog.Builder ab = new PhAlertDialog.Builder(this, PhAlertDialog.getAlertDialogTheme());

        ab.setMessage(R.string.fm_err_src_not_defined);
        ab.setPositiveButton(getResources().getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    // Returning true consumes Back, so the dialog's own cancel does not run as
                    // well.
                    return true;
                }
                return false;
            }
        });
        AlertDialog dialog = ab.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean isTTSToolbarEnable() {
        return m_ttsbarBtnPlay.isEnabled();
    }

    public boolean isViewMode() {
        return (m_ViewMode == 1 || m_ViewMode == 2);
    }

    /**
     * Returns true as soon as any listed symbol occurs. "a$b" is true, but "a-b" is false because
     * '-' is not in the list.
     */
    public boolean hasSpecialCharacter(String value) {
        String[] spChars = { "!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "?" };
        for (int i = 0; i < spChars.length; i++) {
            if (value.contains(spChars[i])) {
                return true;
            }
        }
        return false;
    }

    public String getMarkedString() {
        // Always null in this class, so callers must handle a null result.
        return null;
    }
}
