/*
 * Backs a text viewer and editor screen. It reads the launching intent for the file path, URI and
 * sync details, then picks edit mode or view-only mode from the file size and configuration flags.
 * It also picks a charset for raw bytes from a charset list held in charsetList, searches text for
 * whole words with regular expressions, and copies files after checking free space. It shows
 * dialogs for size limits and unmounted storage. loadAvailableCharsetList must run before
 * getCurCharset or a non-zero getCharset call, because charsetList starts as null.
 */
package com.privenex.document.text.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.base.CMLog;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.text.TextViewInterface;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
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

public class TextViewFragment extends TextFragment implements TEConstant.Size, TEConstant.Flag, TEConstant.StringReference, TextViewInterface {
	// Extra
	protected	int				m_ViewMode			= 0;	// 0 : edit, 1 / 2 : view only
	/**
	 * Returned as-is by getShowMode.
	 */
	protected	int				m_nShowMode			= 1;

	public		int				displayType			= 0;
			
	//encode
	public	    ArrayList<String> 	charsetList 	= null;

			/**
			 * Set by setValueFromIntent when the file reaches the configured size limit in
			 * megabytes, which is 5 when the configuration gives -1. The name keeps "5mb" even
			 * when the limit differs.
			 */
			public		boolean	over5mb			= false;
			public		boolean	asciiFile 		= false;
	/**
	 * One-based index into charsetList, so 1 selects the first entry (getCurCharset subtracts 1).
	 */
	protected	int			    m_nEncoding 	= 1;

	// TTS
	protected	int				m_ttsMode		= 0;

	
	// Find
	public				boolean			findStopFlag	= false;
	protected			AlertDialog			m_needSaveAlertDialog = null;	
	
	
	//SaveAs
	protected	String		m_strFile = "";
	/**
	 * Only stored by setAfterSave and returned by getAfterSave.
	 */
	protected	int			m_afterSave = 0;


	protected	String		m_strFilePath = "";
	protected	String		m_strOrgFilePath = "";
	protected	Uri			m_strFileUri;

	//WebFile
	protected	int		m_webServicetype = 1;
	protected	long		m_webFileUpdatTime = 0;
	protected	long		m_webFileSize = 0;
	protected	String		m_webContenetSrc;
	protected	String		m_webFileId;
	protected	String		m_webStorageId;
	protected	String		m_webTargetId;
	protected	String		m_webFilepath;
	protected	String		m_webAbsolutePath;
	protected	boolean		m_bIsWebAccount	= false;

	// toolbar
	protected	LinearLayout	m_llTTSbar;
	
	protected ImageView		m_ttsbarBtnPrev;
	protected ImageButton	m_ttsbarBtnPlay;
	protected ImageView		m_ttsbarBtnNext;
	
	/* Content Search */
	protected	String			mContentSearchWord			= null;

	protected boolean mIsContentSearch = false;

	protected			boolean		mIsChangedFontSizePref			= false;		// Preference 의 FontSize 가 변경되었다.
	/**
	 * Holds the value from onFontSizeChanged, and mIsChangedFontSizePref marks it as pending.
	 */
	protected			int			mTempPreferenceFontSize			= 10;
	protected			boolean		mIsChangedTextEncodingPref		= false;		// Preference 의 TextEncoding 이 변경되었다.
	/**
	 * Written by onTextEncodeChanged and setChangeEndocing; only onTextEncodeChanged also raises
	 * mIsChangedTextEncodingPref.
	 */
	protected			int			mTempPreferenceTextEncoding		= 10;

	
	/**
	 * Comes from the "INTCMD" extra, and is -1 when that extra is absent.
	 */
	protected int mInternalCmdType = 0;
	
	public	BTKeyEventListener keyEventListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The listener is created before super.onCreate runs, so it is already set while the
		// superclass creates the fragment.
		keyEventListener = new BTKeyEventListener();
		super.onCreate( savedInstanceState );
	}
	
	/**
	 * Intent 로 전달된 파일 및 동기화 정보를 읽는다.
	 */
	public void	setValueFromIntent()
	{
		Intent intent = getIntent();
		m_strFilePath = intent.getStringExtra("key_filename");
		m_strFileUri = intent.getParcelableExtra("key_fileURI");
		mInternalCmdType = intent.getIntExtra("INTCMD", -1);
		
		// Must run before the size check so asciiFile reflects this path.
		checkASCFile(m_strFilePath);
	
		PLFile file = new PLFile(m_strFilePath);
		int nUseTxtLimit = B2BConfig.USE_TxtSizeLimit();
		// Text Size 제한값이 -1일때는 기본값 5mb로 변경한다.
		if(nUseTxtLimit == -1)
			nUseTxtLimit = 5;
		// The limit is in megabytes; with limit 5 the bound is 5 * 1024 * 1024 = 5,242,880 bytes.
		// Edit mode also needs read-only to be off and an editor to be present; failing any one of
		// these gives mode 2.
		if(file.length() < nUseTxtLimit*1024*1024
		   && !B2BConfig.USE_ReadOnly() && CMModelDefine.CustomDialogFlags.HAS_EDITOR()){
			setViewMode(0);
		} else {
			setViewMode(2);

			// over5mb is raised only for the size reason, not for the read-only or no-editor case.
			if(file.length() >= nUseTxtLimit*1024*1024)
				setOver5mb(true);
		}
		
		m_webAbsolutePath = intent.getStringExtra("key_sync_current_file");
		m_webFilepath = intent.getStringExtra("key_sync_file_path");
		m_webTargetId = intent.getStringExtra("key_sync_target_id");
		m_webFileId = intent.getStringExtra("key_sync_file_id");
		m_webStorageId = intent.getStringExtra("key_sync_storage_id");
		m_webContenetSrc = intent.getStringExtra("key_contentsrc");
		// Int extras default to -1 and the long extras below default to 0 when the sender omits
		// them.
		m_webServicetype = intent.getIntExtra( "key_sync_service_type", -1 );
		m_webFileUpdatTime = intent.getLongExtra("key_sync_updatetime", 0);
		m_webFileSize = intent.getLongExtra("key_sync_size", 0);
		mContentSearchWord = intent.getStringExtra("search-key");
	}

	
	/**
	 * Both the OK button and the back key finish the screen, and touches outside the dialog are
	 * ignored, so the user cannot stay on a file that is not writable.
	 */
	private void showSrcNotDefinedDialog()
	{
		PhAlertDialog.Builder msgDlg = new PhAlertDialog.Builder(getActivity(), PhAlertDialog.getAlertDialogTheme());
		msgDlg.setMessage(R.string.fm_err_src_not_defined)
				.setPositiveButton(getResources().getString(R.string.cm_btn_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								TextViewFragment.this.finish();
							}
						})
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if(keyCode == KeyEvent.KEYCODE_BACK){
							TextViewFragment.this.finish();
							return true;
						}
						return false;
					}
				}).show().setCanceledOnTouchOutside(false);
	}
	
	
	
	
	/**
	 * ASC File인지 체크한다.
	 * @param src
	 */
	public void checkASCFile(String src)
	{
		// The extension is taken from the last dot and includes the dot. A path with no dot leaves
		// asciiFile unchanged.
		int dotIndex = src.lastIndexOf('.');
		if(dotIndex < 0)
			return;
		String ext = src.substring(dotIndex);
		// The match is by substring and ignores case, so "notes.ASC" gives ".asc" and counts, and
		// any extension containing "asc" counts as well.
		if(ext.toLowerCase().contains("asc"))
			asciiFile = true;
	}
	

	public boolean copyFile(PLFile orginFile, PLFile destFile) {
		StatFs stat;
		long availableBlocks;
		long blockSize;
		try {																
			// Free space is measured on the destination's parent directory. If the stat fails, the
			// partial destination is deleted, a toast is shown and the method returns false before
			// any stream opens.
			stat = new PLStatFs(destFile.getParent());						
			availableBlocks = stat.getAvailableBlocksLong();
			blockSize = stat.getBlockSizeLong();
		} catch (IllegalArgumentException e) {								
			destFile.delete();												
			
			ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_unable_to_create_backup_file);											
			return false;													
		}																	
		
		PLFileInputStream  input = null;							
		PLFileOutputStream output = null;							
		boolean result = true;								
		
		try {
			long fileSize = orginFile.length();
			input = new PLFileInputStream(orginFile);		
			output = new PLFileOutputStream(destFile);

			// 현재설정된 파일을 복사하기 위해 필요한 용량을 계산한다.
			long  maxFileSize = (fileSize > 5 * 1024 * 1024) ? (5 * 1024 * 1024 / 2) : (fileSize / 2);
			long  needSize = fileSize + maxFileSize;
			
			// Integer division turns the byte need into blocks before comparing it with the free
			// blocks. This failure path deletes the destination without a toast.
			if((needSize / blockSize) > availableBlocks ) // 필요한 용량이 없다.
			{
				destFile.delete();		
				result = false;							 
			}
			else
			{
				long copied = 0;
				while (copied < fileSize)
				{
					// Each call moves up to 64 KB, starting at the offset already copied, and adds
					// the count it reports.
					copied += input.transferTo(copied, 64 * 1024, output);
				}
			}
		} catch (Exception ex) {
			CMLog.trace(ex.getStackTrace());			
			ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_unable_to_create_backup_file);											
			result = false;							
		}
		finally {
			// Both streams are closed on every path, and a close failure also turns the result to
			// false.
			try {
				if(input != null)
					input.close();
				if(output != null)
					output.close();
			} catch (IOException e) {
				CMLog.trace(e.getStackTrace());				
				result = false;						
			}
		}
		
		// The media scanner is notified only for a fully successful copy.
		if(result)
			onMediaDBBroadCast(destFile.toString());
		
		return result;
	}

	public void onMediaDBBroadCast(String path)
	{
		// With no application context nothing is broadcast and the runtime config is not updated.
		Context context = getApplicationContext();
		if(context == null)
			return;
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
		RuntimeConfig.getInstance().setTypeUpdate(getActivity(), 8, true );
	}
	
	/**
	 * Returns "UTF-16BE" if every even-index byte is zero, else "UTF-16LE" if every odd-index byte
	 * is zero, else an empty string. Bytes 00 41 00 42 give BE, and 41 00 42 00 give LE. All-zero
	 * input matches the first test, so it gives BE.
	 */
	private String		detectUtf16Charset(byte[] src)
	{
		boolean match = false;
		
		for (int i = 0; i < src.length; i += 2) 
		{
			if (src[i] != 0)
			{
				match = false;
				break;
			}
			match = true;
		}
		if (match) return "UTF-16BE";
		
		for (int i = 1; i < src.length; i += 2) 
		{
		    if (src[i] != 0)
		    {
		    	match = false;
		    	break;
		    }
		    match = true;
		}
		if (match) return "UTF-16LE";
		
		return "";
	}
	
	
	
	@Override
	public void onFontSizeChanged(int fontSize)
	{
		mIsChangedFontSizePref	= true;
		mTempPreferenceFontSize	= fontSize;
	}

	public void onTextEncodeChanged(int encode)
	{
		mIsChangedTextEncodingPref	= true;
		mTempPreferenceTextEncoding	= encode;
	}
	
	
	public void			setViewMode(int n)		{}
	
	@Override
	public BTKeyEventListener getBTKeyEventListener()
	{
		return keyEventListener;
	}
	
	public String 			getMarkedString()					{	return null;	}
	
	public String			getOpenFilePath()					{	return m_strFilePath;	}
	
	public	String			getCurCharset()
	{
		// Maps the one-based m_nEncoding onto the list, so encoding 3 reads index 2.
		return getCharsetList().get(m_nEncoding-1);
	}
	
	public boolean			hasSpecialCharacter(String strSrc)
	{		
		// Returns true on the first of these eleven symbols found; "a#b" is true and "ab" is
		// false.
		String specials[] = { "!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "?" };

		for(int i=0;i<specials.length;i++)
		{
			if( strSrc.contains( specials[i] ) == true )
				return true;
		}
		return false;
	}

	
	/**
	 * 화면의 가로, 세로 크기(pixel)를 반환한다.
	 */
	@Override
	public int[]			getDisplaySize()
	{
		// Element 0 is the width and element 1 is the height, both in pixels of the default
		// display.
		int[] nSize = new int[2];
		
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		
		nSize[0] = metrics.widthPixels;
		nSize[1] = metrics.heightPixels;		
		
		return nSize;	
	}
	
	public int getAfterSave()
	{
		return m_afterSave;
	}
	public boolean getFindStopflag()
	{
		return findStopFlag;
	}
	
	@Override
	public boolean			isASCFile() 
	{	
		return asciiFile;	
	}		
	
	@Override
	public 	ArrayList<String> getCharsetList()
	{
		return charsetList;
	}

	@Override
	public int				getViewMode()		{	return m_ViewMode;		}
	@Override
	public int				getShowMode()		{	return m_nShowMode;		}
	@Override
	public boolean			isOver5mb()			{	return over5mb;			}
	
	public int				getDisplayType()	{	return displayType;		}
	public int				getTTSMode()		{	return m_ttsMode;		}
	
	/**
	 * Builds a pattern from the word's edges. A letter or digit edge gets \b; any other edge gets
	 * a lookaround that requires the neighbour to be a separator (comma, period, !, hyphen or
	 * whitespace) or the text end. "cat" in "concat cat" is found at 7, not 3. An empty word or a
	 * negative startIndex gives -1.
	 */
	public int findWholeWordIndex(String fullString, String partialString, int startIndex)
	{
		if(partialString.length() <= 0)
			return -1;
		
		String strPattern = "";
		
		// 시작 부분 처리
		if(Character.isLetterOrDigit(partialString.charAt(0)))
			strPattern += WORD_BOUNDARY;
		else
			strPattern += LOOKBEHIND;
		
		// 끝 부분 처리
		strPattern += Pattern.quote(partialString);
		if(!Character.isLetterOrDigit(partialString.charAt(partialString.length()-1)))
			strPattern += LOOKAHEAD;
		else
			strPattern += WORD_BOUNDARY;
		
		Pattern pattern = Pattern.compile(strPattern);
		Matcher matcher = pattern.matcher(fullString);
		if(startIndex >= 0 && matcher.find(startIndex) == true)
		{
			return matcher.start();
		}
		return -1;
	}
	protected static final String WORD_BOUNDARY	= "\\b";
	/**
	 * A negative lookbehind on a non-separator class, so it succeeds at the start of the text or
	 * after a separator.
	 */
	protected static final String LOOKBEHIND	= "(?<![^,.!\\-\\s])";
	/**
	 * Mirrors LOOKBEHIND on the right side: it succeeds at the end of the text or before a
	 * separator.
	 */
	protected static final String LOOKAHEAD		= "(?![^,.!\\-\\s])";
	protected static final String ALLOWED		= "[^,.!\\-\\s]";
	
	/**
	 * 
	 * @param fullString		: 전체 문서
	 * @param partialString		: 찾을 단어열
	 * @param startIndex		: 찾기 시작 인덱스
	 * @param lastIndex			: 찾기 최종 단어열 시작 인덱스
	 * @return					: 찾은 단어열 시작 인덱스, 없으면 -1
	 */
	public int findWholeWordLastIndex(String fullString, String partialString, int startIndex, int lastIndex)
	{
		if(partialString.length() <= 0)
			return -1;
		
		if(lastIndex < 0)
			return -1;
		
		// A start of -1 is passed straight through as "not found".
		if(startIndex == -1)
			return startIndex;
		
		String strPattern = "";
		
		// 시작 부분 처리
		if(Character.isLetterOrDigit(partialString.charAt(0)))
			strPattern += WORD_BOUNDARY;
		else
			strPattern += LOOKBEHIND;
		
		// 끝 부분 처리
		strPattern += Pattern.quote(partialString);
		if(!Character.isLetterOrDigit(partialString.charAt(partialString.length()-1)))
			strPattern += LOOKAHEAD;
		else
			strPattern += WORD_BOUNDARY;
		
		// 찾기(앞에서부터)
		Pattern pattern = Pattern.compile(strPattern);
		// A match is taken only where it starts at or before lastIndex, as lastIndexOf takes it;
		// the text after lastIndex still tells whether the word ends there.
		Matcher matcher = pattern.matcher(fullString);
		if(matcher.find(startIndex) == true && matcher.start() <= lastIndex)
		{
			return matcher.start();
		}
		
		// 앞쪽으로 거슬러 가며 다시 시도
		while(true)
		{
			// Steps back one place and jumps to the previous plain-text occurrence, then asks the
			// regex whether that spot is a whole word. For "cat cat concat" with word "cat", start
			// 5 and last 4, the forward find fails, lastIndexOf from 4 gives 4, and the match at 4
			// is returned.
			startIndex--;
			startIndex = fullString.lastIndexOf(partialString, startIndex);
			if(startIndex == -1)
				break;
			try
			{
				if(matcher.find(startIndex) == true && matcher.start() <= lastIndex)
				{
					return matcher.start();
				}
			}
			catch(IndexOutOfBoundsException ex)
			{
				// A start outside the text ends the backward search with -1.
				break;
			}
		}
		
		return -1;
	}
	
	@Override
	public void setOver5mb(boolean v)							{	over5mb = v;				}
	@Override
	public void				setChangeEndocing(int n)			{	mTempPreferenceTextEncoding = n;	}
	public void				setFindStopflag(boolean v)			{	findStopFlag = v;			}
	
	public boolean isViewMode()
	{
		// Mode 0 is edit; 1 and 2 both count as view-only.
		return m_ViewMode == 1 || m_ViewMode == 2;
	}
	public boolean isContentSearch()	{	return mIsContentSearch;		}
	@Override
	public boolean			isTTSToolbarEnable()
	{
		// Only the play button is consulted, since setTTSToolbarEnable always sets all three
		// buttons together. The buttons must be assigned first.
		if(m_ttsbarBtnPlay.isEnabled())
			return true;
		else
			return false;
	}
	
	@Override
	public void setTTSToolbarEnable(boolean enable)
	{
		m_ttsbarBtnNext.setEnabled(enable);
		m_ttsbarBtnPlay.setEnabled(enable);
		m_ttsbarBtnPrev.setEnabled(enable);
	}
	
	public void setAfterSave(int nMode)	
	{	
		m_afterSave = nMode;	
	}
	
	/**
	 * SD 카드가 해제되어 파일에 쓸 수 없으면 안내 후 종료한다.
	 */
	public void isSdCardAction(String action) 
	{
		// Only an unmount counts, and the dialog appears only when the open file can no longer be
		// written.
		if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED))
		{
			PLFile mediaFile = new PLFile(m_strFilePath);
			
			if (!mediaFile.canWrite())
				showSrcNotDefinedDialog();
		}
	}
	
	
	@Override
	public void showOver5mbMsg()
	{
		PhAlertDialog.Builder alertDialogBuilder = new PhAlertDialog.Builder(getActivity(), PhAlertDialog.getAlertDialogTheme());
		String sMessage = getResources().getString(R.string.te_notsupport_editing);
		
		// Uses the same -1 default of 5 as setValueFromIntent, so the message states the limit
		// that was applied.
		int nUseTxtLimit = B2BConfig.USE_TxtSizeLimit();
		if(nUseTxtLimit == -1)
		{
			nUseTxtLimit = 5;
		}
		sMessage = String.format(sMessage, String.valueOf(nUseTxtLimit));
		alertDialogBuilder.setMessage(sMessage);
		alertDialogBuilder.setPositiveButton(getResources().getString(R.string.cm_btn_done),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
		
		
		Dialog dialog = alertDialogBuilder.show();
		// Back and outside touches are blocked, leaving the Done button as the only way to close
		// the dialog.
		dialog.setCancelable( false );
		dialog.setCanceledOnTouchOutside( false );
	}
	

	
	public void showNeedSaveFileMsg()
	{
		PhAlertDialog.Builder alertDialogBuilder = new PhAlertDialog.Builder(getActivity(), PhAlertDialog.getAlertDialogTheme());
		alertDialogBuilder.setTitle(getResources().getString(R.string.dm_send_email));
		alertDialogBuilder.setMessage(R.string.dm_save_sendfile);
		alertDialogBuilder.setPositiveButton(getText(R.string.cm_btn_ok),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Clearing the reference on OK lets a null field mean that no dialog is open.
					m_needSaveAlertDialog = null;
				}
			});
		m_needSaveAlertDialog = alertDialogBuilder.show();
		m_needSaveAlertDialog.setCanceledOnTouchOutside( false );
	}
	
	/**
	 * A non-zero nowEncode is a one-based index into charsetList, and 0 means automatic detection.
	 * Automatic mode tries the UTF-16 zero-byte test for two or more bytes, and uses UTF-8 for
	 * shorter input.
	 */
	public String getCharset(byte[] btArryEncodingStrCheck, int nowEncode) {
		
		String strEncodingType = "";

		if( nowEncode != 0)
		{
			// Normal Encoding 설정 Case 
			strEncodingType = getCharsetList().get(nowEncode-1);				
		}
		else
		{
			// AUTO Encoding 설정 Case
			if(btArryEncodingStrCheck.length>= 2)
			{
				// UTF-16 0 바이트 위치 Check
				strEncodingType = detectUtf16Charset(btArryEncodingStrCheck);
			}
			else
			{

				// Default Value (UTF-8)
				strEncodingType = "UTF-8";
			}
				
			// When neither UTF-16 pattern fits, CharsetDetector guesses from the bytes, using the
			// device language as a hint.
			if(TextUtils.isEmpty( strEncodingType )){
				CharsetDetector detector = new CharsetDetector();
				detector.setText(btArryEncodingStrCheck);

				String deviceLanguage = getResources().getConfiguration().locale.getLanguage();
				detector.setDefaultLanguage(deviceLanguage);

				strEncodingType = detector.detect().getName();					
			}
			
			// Any name this runtime cannot load falls back to UTF-8, so the result can always be
			// used to decode.
			if (!Charset.isSupported(strEncodingType)) {
				strEncodingType = "UTF-8";
			}
			
		}
		
		return strEncodingType;
		
	}

	public void loadAvailableCharsetList() {
		// Keeps only the detectable charsets this runtime supports, in the detector's order. That
		// order defines the one-based indexes used by m_nEncoding and getCharset.
		charsetList = new ArrayList<String>();
		
		for(String charset : CharsetDetector.getAllDetectableCharsets()){
			if(Charset.isSupported(charset)){
				charsetList.add(charset);
			}
		}
	}
}
