package com.privenex.document.text.fragment;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Display;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.ViewSwitcher;
import androidx.documentfile.provider.DocumentFile;
import com.privenex.base.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.FileInfoEditDialog;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.component.FileInfoEditActivity;
import com.privenex.define.CMDefine;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.EditFindOptionMenu;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.control.ToastPopup;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.text.manager.TTSManager;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.print.OfficePrintManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.TimerTask;

public class TextEditorFragment extends TextViewFragment implements View.OnClickListener, View.OnTouchListener,
		SdCardListener, TEConstant.Size, TEConstant.StringReference, TEConstant.Flag,
		EvBaseE.PopupDialogEventType, PolarisOfficeOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface {

	private static final int TEXT_INTERFACEHANDLE = 123456789;

	protected final String TAG = getClass().getSimpleName();

	public LinearLayout m_llActionBarParent;

	public boolean m_bFirstLaunch = true;

	protected PhBaseDialog mDialog;

	protected EditCtrl m_EditText;

	protected EditActionBar m_actionBar;

	protected FrameLayout m_flScrollPos;

	protected ImageButton m_ibScrollThumb;

	protected ScrollView m_svEdit;

	protected View m_viewInScroll;

	public int m_nTouchDownX;

	public int m_nTouchDownY;

	public int m_nTouchMoveX;

	public int m_nTouchMoveY;

	public boolean m_bFindMode;

	public boolean m_bReplaceMode;

	public boolean m_bSelectMode;

	protected Handler m_ScrollThumbHandler = null;

	protected Runnable m_ScrollThumbThread = null;

	protected int m_nScrollThumbPos = 0;

	protected Handler m_Handler = null;

	protected ToastPopup m_menuPopup = null;

	protected EditOptionMenu m_optionMenu = null;

	protected EditOptionMenu m_formaticonMenu = null;

	protected EditOptionMenu m_UserOptionMenu = null;

	protected EditFindOptionMenu m_findopMenu = null;

	protected EditFindOptionMenu m_replaceopMenu = null;

	protected SdCardEvent m_oSDReceiver = null;

	public String m_strFindText = "";

	public int m_nFindIndex = 0;

	public String m_strReplaceText = "";

	public int m_nReplaceIndex = 0;

	public String m_strPrevFindText = "";

	public int m_nPrevFindIndex = 0;

	public boolean m_bFileLoaded = false; // load the file flag

	public boolean m_bFormatIconShown = false; // format icon

	public boolean m_bFindStringChanged = false; // find string is changed or not.

	public boolean m_bReplaceStringChanged = false; // replace string is changed or not.

	public boolean m_bUndoEnabled = false; // undo onOff

	public boolean m_bRedoEnabled = false; // redo onOff

	public boolean m_bSaveEnabled = false; // save onOff

	public boolean m_bMatchCase = false; // case sensitive (find/replace)

	public boolean m_bRegularExpression = false; // regular expression (find/replace)

	public boolean m_bReverseFind = false; // reverse (find)

	public String m_strUndoText = ""; // undo text.

	public String m_strSearchText = ""; // text shown in the find field

	public int m_nMatchCount = 0;

	public int m_nMatchIndex = 0;

	/**
	 * Thumb height used when mapping the scroll position to the thumb top.
	 */
	public int m_nScrollThumbHeight = 98;

	public int m_nScrollThumbTop;

	public int m_nScrollThumbOffset;

	public Runnable m_thumbScrollRunnable;

	public Handler m_thumbScrollHandler;

	public ActionBarKeyHandler m_actionBarKeyHandler;

	public Context m_oContext = null;

	protected GestureDetector.SimpleOnGestureListener mGestureListener = null;

	protected GestureDetector mDetector = null;

	protected View.OnTouchListener mTouchListener = null;

	protected ViewSwitcher mViewSwitcher = null;

	public int m_nSelectedIndex = 0;

	public boolean m_bSaving = false;
	public boolean m_bSaveRequested = false;
	public boolean m_bCloseRequested = false;

	public Handler m_uiHandler = null;

	public boolean m_bDialogShowing = false;

	public ListView m_lvFileMenu;

	public PopupWindow m_pwFileMenu;

	public View m_fileMenuAnchor;

	public OfficePrintManager m_printManager;

	/**
	 * Each row is {icon drawable, label string}, in the order the file menu lists them.
	 */
	public final int[][] m_fileMenuItems = { { R.drawable.filemenu_ico_close_selector, R.string.no_string_empty },
		{ R.drawable.filemenu_ico_save_selector, R.string.dm_save },
		{ R.drawable.filemenu_ico_saveas_selector, R.string.dm_save_as },
		{ R.drawable.filemenu_ico_share_selector, R.string.cm_btn_send },
		{ R.drawable.filemenu_ico_print_selector, R.string.dm_print },
		{ R.drawable.filemenu_ico_info_selector, R.string.cm_information },
		{ R.drawable.filemenu_ico_exit_selector, R.string.bc_tooltip_close } };
	
	public boolean m_bFileMenuShown = false;

	public boolean m_bSaveAsMode;

	public String m_strSaveAsPath;

	public String m_strSaveAsName;

	public String m_strNewFilePath = null;

	public TimerTask m_autoSaveTask = null;

	public boolean m_bTimerRunning = false;

	public long m_lLastClickTime = 0;

	protected TTSManager m_TTSmanager;

	public TextWatcher m_textWatcher = null;
	
	public View.OnLayoutChangeListener m_layoutChangeListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom,
				int oldLeft, int oldTop, int oldRight, int oldBottom) {
			// Keep an open option menu aligned with the new layout, and keep the soft keyboard
			// hidden while it is shown.
			if (m_optionMenu != null && m_optionMenu.isShowing()) {
				m_optionMenu.update();
				getEditCtrl().hideSoftKeyboard();
			}
		}
	};

	public Handler m_findTextHandler = new Handler() {
		@Override
		public void handleMessage (Message msg) {
			// Message 0 copies the search text into the find field and puts the cursor at its end.
			if(msg.what == 0) {
				int nLength = getSearchText(TextEditorFragment.this).length();
				m_actionBar.m_edtFindModeSearch.setText(getSearchText(TextEditorFragment.this));
				m_actionBar.m_edtFindModeSearch.setSelection(nLength);
			}
		}
	};

	public AlertDialog m_alertDialog = null;

	public String m_strPendingPath = null;

	public PhBaseDialog.DialogResultIntentListener m_dialogResultListener = new PhBaseDialog.DialogResultIntentListener() {
		@Override
		public void onDialogResult(int requestCode, int resultCode, Intent data) {
			// -1 is Activity.RESULT_OK. Only the result for request 12 is saved.
			if (resultCode == -1 && requestCode == 12) {
				setResultSaves(data, null);
				if (B2BConfig.isBlackBerryApp()) {
					B2BConfig.setICCEvent();
					B2BConfig.setSaveBack(false);
				}
			}
		}
	};

	/**
	 * Static accessors let other classes reach these fields and methods. Each setter returns the
	 * value it stored.
	 */
	public static int getTouchMoveY(TextEditorFragment fragment) {
		return fragment.m_nTouchMoveY;
	}

	public static int setTouchMoveY(TextEditorFragment fragment, int value) {
		fragment.m_nTouchMoveY = value;
		return value;
	}

	public static int getMatchCount(TextEditorFragment fragment) {
		return fragment.m_nMatchCount;
	}

	public static int getTouchDownY(TextEditorFragment fragment) {
		return fragment.m_nTouchDownY;
	}

	public static boolean isSaveEnabled(TextEditorFragment fragment) {
		return fragment.m_bSaveEnabled;
	}

	public static boolean setSaveEnabled(TextEditorFragment fragment, boolean enabled) {
		fragment.m_bSaveEnabled = enabled;
		return enabled;
	}

	public static void callApplyText(TextEditorFragment fragment, String text) {
		fragment.applyText(text);
	}

	public static void callToggleTtsMode(TextEditorFragment fragment) {
		fragment.toggleTtsMode();
	}

	public static String getSearchText(TextEditorFragment fragment) {
		return fragment.m_strSearchText;
	}

	public static ListView getFileMenuListView(TextEditorFragment fragment) {
		return fragment.m_lvFileMenu;
	}

	public static int[][] getFileMenuItems(TextEditorFragment fragment) {
		return fragment.m_fileMenuItems;
	}

	public static void callUpdateFileMenu(TextEditorFragment fragment) {
		fragment.updateFileMenu();
	}

	public static void callShowFileInfoEdit(TextEditorFragment fragment) {
		fragment.showFileInfoEdit();
	}

	public static boolean setSaveRequested(TextEditorFragment fragment, boolean requested) {
		fragment.m_bSaveRequested = requested;
		return requested;
	}

	public static boolean callIsValidFilePath(TextEditorFragment fragment, String filePath) {
		return fragment.isValidFilePath(filePath);
	}

	public static boolean setFileMenuShown(TextEditorFragment fragment, boolean shown) {
		fragment.m_bFileMenuShown = shown;
		return shown;
	}

	private void scheduleScrollThumbUpdate() {
		if (m_thumbScrollRunnable == null) {
			m_thumbScrollRunnable = new Runnable() {
				@Override
				public void run() {
					// Scroll only while the thumb is still pressed. A run that fires after release
					// does nothing.
					if (m_ibScrollThumb.isPressed()) {
						m_EditText.scrollByThumb(getScrollThumbPos(TextEditorFragment.this), getScrollThumbTouchY(TextEditorFragment.this) - getScrollThumbTouchOffset(TextEditorFragment.this));
					}
				}
			};
		}

		// Any pending run is removed before posting, so at most one thumb update is queued at a
		// time.
		if (m_thumbScrollHandler == null) {
			m_thumbScrollHandler = new Handler();
		} else {
			m_thumbScrollHandler.removeCallbacks(m_thumbScrollRunnable);
		}

		showScrollThumb();
		m_thumbScrollHandler.post(m_thumbScrollRunnable);
	}

	private void toggleTtsMode() {
		// Only modes 1 and 2 switch. Moving into mode 2 also shows a toast, and any other mode is
		// left as it is.
		switch (getTTSMode()) {
			case 1:
				m_actionBar.m_btnTTS.setImageResource(R.drawable.title_ico_startpoint);
				ToastManager.INSTANCE.onMessage(this, R.string.dm_msg_tts_modechange);
				setTTSMode(2);
				break;
			case 2:
				m_actionBar.m_btnTTS.setImageResource(R.drawable.title_ico_tts);
				setTTSMode(1);
				break;
		}
	}

	private void clearTextBuffer() {
		if (m_EditText == null)
			return;
		// The watcher is removed before clearing so it does not receive the edits made by the
		// clear. It is not added back here.
		if (m_textWatcher != null)
			m_EditText.removeTextChangedListener(m_textWatcher);
		m_EditText.clearBuffer();
	}

	private void changeEncoding(Intent data) {
		int nEncoding = data.getIntExtra("Encoding", 0);
		// Nothing happens if the encoding has not changed. Otherwise the cursor and block go back
		// to the start before the buffer is reset and reloaded.
		if (m_nEncoding != nEncoding) {
			m_nEncoding = nEncoding;
			m_EditText.setCurBlock(0);
			m_EditText.setSelection(0);
			m_EditText.invalidate();
			setLastDisplayPosition();
			// Preference 23 holds the text encoding and is read back by loadPreferences and by
			// loadFile.
			RuntimeConfig.getInstance().setIntPreference(getActivity(), 23, nEncoding);
			m_EditText.setBufferManagerReset();

			// Encoding 0 goes through loadFile, which detects the charset again. Any other value
			// reloads directly with that encoding.
			if (nEncoding == 0) {
				TextEditorFragment.this.loadFile(m_strFilePath);
			} else {
				m_EditText.directReload(m_strFilePath, nEncoding, m_strFileUri);
			}

		}
	}

	private void showFileInfoEdit() {
		Intent fileInfoActivityIntent;
		// Phones open file info as an activity, and other devices show it as a dialog.
		if (Utils.isPhone(getApplicationContext())) {
			fileInfoActivityIntent = new Intent(getActivity(), FileInfoEditActivity.class);
		} else {
			fileInfoActivityIntent = new Intent(getActivity(), FileInfoEditDialog.class);
		}
		fileInfoActivityIntent.putExtra("key_current_file", m_strFilePath);
		fileInfoActivityIntent.putExtra("key_doc_open_info", true);
		fileInfoActivityIntent.putExtra("INTCMD", mInternalCmdType);
		if (Utils.isPhone(getApplicationContext())) {
			startActivity(fileInfoActivityIntent);
		} else {
			onDialogWithIntentForFileInfo(DialogViewType.FILE_INFO_EDIT, fileInfoActivityIntent, "fileinfoedit");
		}
	}

	private void initViews() {
		mViewSwitcher = (ViewSwitcher) findViewById(R.id.te_actionbar_switcher);

		m_actionBar = new EditActionBar(getActivity(), this);
		m_actionBar.initControls();

		m_llActionBarParent = (LinearLayout) findViewById(R.id.te_actionbar_parent);

		m_EditText = ((EditCtrl) findViewById(R.id.edtTextEdit));
		m_EditText.initialize(getActivity(), this);
		m_EditText.newInfo();
		m_EditText.setFilters(new InputFilter[] { Utils.getEmojiFilter() });  // not to support emoji

		m_svEdit = (ScrollView) findViewById(R.id.svEdit);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout parent = new LinearLayout(getActivity());
		parent.setLayoutParams(lp);
		m_svEdit.addView(parent);

		// The scroll view cannot take focus, so focus stays with the editor.
		m_svEdit.setFocusable(false);

		m_viewInScroll = new View(getActivity());
		m_viewInScroll.setBackgroundColor(getActivity().getResources().getColor(R.color.officeview_scroll_background_color));
		// An 8-pixel-wide strip inside the scroll view, added to the LinearLayout that is the
		// scroll view's only child.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(8, LinearLayout.LayoutParams.WRAP_CONTENT);
		m_viewInScroll.setLayoutParams(llp);
		parent.addView(m_viewInScroll);

		m_optionMenu = getEditOptionMenu(0);
		m_formaticonMenu = getEditOptionMenu(1);
		m_findopMenu = getEditFindOptionMenu(2);
		m_replaceopMenu = getEditFindOptionMenu(3);
		// The user option menu exists only when this configuration enables it. Otherwise it stays
		// null.
		if (B2BConfig.USE_UserOptionMenu()) {
			m_UserOptionMenu = getEditOptionMenu(4);
		}

		m_flScrollPos = (FrameLayout) findViewById(R.id.flScrollPos);
		m_ibScrollThumb = (ImageButton) findViewById(R.id.ibScrollThumb);

		m_Handler = new Handler();

		m_TTSmanager = new TTSManager(getActivity(), this);

		m_llTTSbar = (LinearLayout) findViewById(R.id.tts_bar);
		m_ttsbarBtnPrev = (ImageView) findViewById(R.id.tts_prev);
		m_ttsbarBtnPlay = (ImageButton) findViewById(R.id.tts_play_pause);
		m_ttsbarBtnNext = (ImageView) findViewById(R.id.tts_next);
	}

	private void loadPreferences() {
		// Preference keys: 21 is font size (default 10), 22 is background theme (default 0) and 23
		// is encoding (default 0). The theme sets both the font colour and the background.
		int nFontSize = RuntimeConfig.getInstance().getIntPreference(getActivity(), 21, 10);
		int nBackgroundTheme = RuntimeConfig.getInstance().getIntPreference(getActivity(), 22, 0);
		mTempPreferenceFontSize = nFontSize;
		mTempPreferenceTextEncoding = RuntimeConfig.getInstance().getIntPreference(getActivity(), 23, 0);
		m_EditText.setFontSize(nFontSize);
		m_EditText.setFontPoolSync(nFontSize);
		m_EditText.setFontColor(nBackgroundTheme);
		m_EditText.setBackgroundTheme(nBackgroundTheme);
	}


	private void createBackupFile() {
		// A backup is made only when preference 12 is on and the source file already exists.
		if (RuntimeConfig.getInstance().getBooleanPreference(getActivity(), 12, false)) {
			PLFile src = new PLFile(m_strFilePath);
			if (!src.exists()) {
				return;
			}

			String src_path = m_strFilePath;
			int pos = src_path.lastIndexOf('.');

			String dest_path;
			// Use "_backup" before the extension only when the dot is not the first character and
			// is followed by 1 to 4 characters. "/a/notes.txt" becomes "/a/notes_backup.txt",
			// while "/a/notes.longext" or "/a/notes." become "...longext.bak" and "notes..bak".
			if ((pos > 0) && ((pos > src_path.length() - 6)) && (pos != src_path.length() - 1)) {
				dest_path = src_path.substring(0, pos) + "_backup" + "." + src_path.substring(pos + 1);
			} else {
				dest_path = src_path + ".bak";
			}
			PLFile dest = new PLFile(dest_path);
			copyFile(src, dest);
		}
	}

	private void updateScrollThumbPosition() {
		int nEditLayoutHeight = m_EditText.getHeight();
		int nScrollY = m_EditText.getScrollPos();
		int nScrollHeight = m_EditText.getScrollHeight();

		// Fraction of the scrollable range already passed, capped at 1. With a view 1000 high,
		// content 3000 high and scroll 500, the fraction is 0.25. The thumb top is then (1000 -
		// 98) * 0.25 = 225.
		float factor = (float) nScrollY / (nScrollHeight - nEditLayoutHeight);
		if (factor > 1) {
			factor = 1;
		}

		m_nScrollThumbTop = (int) ((nEditLayoutHeight - m_nScrollThumbHeight) * factor);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_flScrollPos.getLayoutParams();
		// The spacer's height is what pushes the thumb down to its position.
		params.height = m_nScrollThumbTop;
		m_flScrollPos.setLayoutParams(params);
	}

	@TargetApi(29)
	private void loadFile(String filePath) {
		// A new file has no content to read. Its name comes from the "key_new_file" extra, and the
		// title is set only when that name is not null.
		if (isNewFile()) {
			m_EditText.setIsNewFile(true);
			m_strFile = getIntent().getStringExtra("key_new_file");
			m_strFile = FileUtils.getFileName(m_strFile);
			if (m_strFile != null) {
				setTitleText();
			}
			m_EditText.requestFocus();
		} else {
			byte[] data = null;
			PLFile file = null;
			String encodingCharset;
			int encoding = mTempPreferenceTextEncoding;

			InputStream is = null;
			try {
				file = new PLFile(filePath);

				if (InterfaceManager.getInstance().isMemoryOpen()) {
					final EvInterface evInterface = EvInterface.getInterface();
					long handle = evInterface.getNativeInterfaceHandle();
					// The native interface handle is created once on first use and stored, so
					// later memory opens reuse it.
					if (evInterface.getNativeInterfaceHandle() == 0L) {
						handle = evInterface.IInitInterfaceHandleAddress();
						evInterface.setNativeInterfaceHandle(handle);
						evInterface.SetInterfaceHandleAddress(evInterface.getNativeInterfaceHandle());
					}

					// Initialize
					Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
					Point ptSize = new Point();
					display.getSize(ptSize);
					evInterface.IInitialize(ptSize.x, ptSize.y, 200);
					
					// Set Temp Path
					String strTempPath = CMDefine.OfficeDefaultPath.getTempPath();
					strTempPath = FileUtils.makeDirectory(strTempPath);
					evInterface.ISetTempPath(strTempPath, handle);

					// Load File
					evInterface.ILoadMFileData(filePath);
					long nFileHandle = evInterface.IOpenMFile(filePath, "r");
					int nFileSize = evInterface.IGetLengthMFile(nFileHandle);
					// Same 9000-byte cap as the file-system branch. Here the encoding is read from
					// preference 23 instead of mTempPreferenceTextEncoding.
					int size = nFileSize > 9000 ? 9000 : nFileSize;

					data = new byte[size];
					evInterface.IReadMFile(nFileHandle, data);

					encoding = RuntimeConfig.getInstance().getIntPreference(getActivity(), 23, 0);
					evInterface.ICloseMFile(nFileHandle);

					if (B2BConfig.USE_ProtectedDocCallback()) {
						InterfaceManager.getInstance().getSdkInterface().mISecureFile.onError("normal");
					}
				} else {
					if (Utils.isAboveQWithNonStorageLegacy() && m_strFileUri != null) {
						is = getApplicationContext().getContentResolver().openInputStream(m_strFileUri);
					} else {
						is = new PLFileInputStream(file);
					}

					// Open validation
					if (file.isDirectory()) {
						is.close();
						throw new IOException();
					}
					if(file.length() > Integer.MAX_VALUE) {
						is.close();
						throw new Exception();
					}

					boolean isRead, isWrite;
					if (Utils.isAboveQWithNonStorageLegacy() && m_strFileUri != null) {
						DocumentFile documentFile = DocumentFile.fromTreeUri(getApplicationContext(), m_strFileUri);
						isRead = documentFile.canRead();
						isWrite = documentFile.canWrite();
					} else {
						isRead = file.canRead();
						isWrite = file.canWrite();
					}

					if (!isRead) {
						throw new IOException();
					}
					// A file that cannot be written is still loaded, but in view mode 2 and with
					// the password dialog shown.
					if (!isWrite) { 
						setViewMode(2);
						showPasswordDialog();
					}
					// read at most 9000 bytes of the file
					int nTotalLen = 0;
					// Only the first 9000 bytes are read, and they are used for charset detection.
					// The editor is then given the path rather than these bytes.
					int nFileSize = (int) (file.length() > 9000 ? 9000 : file.length());

					data = new byte[nFileSize];
					int nLength = nFileSize - nTotalLen;
					int ReadLength = 0;
					// Keep reading until the buffer is full or read() returns -1 at end of stream,
					// because one read may return fewer bytes than asked for.
					while (nTotalLen < nFileSize && (ReadLength = is.read(data, nTotalLen, nLength)) >= 0) {
						nTotalLen += ReadLength;
						nLength = nFileSize - nTotalLen;
					}
					// A stream that ends before the expected length counts as a read failure, so
					// the catch below reports the file as unreadable.
					if (nTotalLen < nFileSize) {
						is.close();
						throw new IOException("Could not completely read file " + file.getName());
					}

					is.close();
				}

				// An empty file skips the tiling, which would otherwise never advance its offset,
				// and hands the empty array straight to charset detection.
				if (data.length == 0) {
					encodingCharset = getCharset(data, encoding);
				} else {
					// fill a 9000 byte buffer by repeating the data read
					byte[] ReadByte = new byte[9000];
					// Tile the sample across all 9000 bytes so charset detection always sees a
					// full buffer. For a 4000-byte sample the copies land at offsets 0, 4000 and
					// 8000, and the last one is cut to 1000 bytes. The step is never zero because
					// data is not empty in this branch.
					for (int offset = 0; offset < 9000; offset += (data.length < (9000 - offset)) ? data.length : (9000 - offset)) {
						System.arraycopy(data, 0, ReadByte, offset, (data.length < (9000 - offset)) ? data.length : (9000 - offset));
					}
					encodingCharset = getCharset(ReadByte, encoding);
				}

				m_EditText.setReadInfo(filePath, encodingCharset, m_strFileUri);
				m_EditText.requestFocus();

				// Path, name, loaded flag and clean state are set only after every read step
				// succeeds. A failed load leaves the earlier values unchanged.
				m_strFilePath = filePath;
				m_strFile = file.getName();
				this.m_bFileLoaded = true;
				m_EditText.setChanged(false);
				setTitleText();
			} catch (FileNotFoundException e) {
				ToastManager.INSTANCE.onMessage(getActivity(), String.format("%s%s", m_strFile , "cannot found."));
			} catch (Exception e) {
				ToastManager.INSTANCE.onMessage(getActivity(), String.format("%s%s", m_strFile , "cannot Read."));
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					CMLog.trace(new Throwable().getStackTrace());
				}
			}

		}
	}

}
