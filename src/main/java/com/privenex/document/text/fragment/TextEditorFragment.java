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
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.util.TooltipUtil;
import java.util.Timer;
import android.app.Dialog;
import android.text.TextUtils;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.define.CMModelDefine;
import com.privenex.document.text.main.PreferencesActivity;
import com.privenex.office.util.EvUtil;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BUtils;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import com.privenex.PolarisApplication;
import com.privenex.database.ThumbnailManager;
import com.privenex.document.function.save.SaveAsEditActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.ViewGroup;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.document.text.TextOpenFileList;
import com.privenex.sdk.IProgressCallback;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;
import android.webkit.MimeTypeMap;
import androidx.core.content.FileProvider;
import com.privenex.document.function.clipboard.PhClipboardManager;
import com.privenex.polarisoffice6.common.DlgFactory;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.IUserCustomMenu;
import com.privenex.util.ImmManager;
import com.privenex.util.PhExternalClassUtil;
import java.util.List;
import android.util.Base64;
import android.widget.AdapterView;
import android.widget.Toast;
import com.privenex.polarisoffice6.common.ActionbarFileMenuAdapter;
import com.privenex.sdk.IUserCustomMenuLeft;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import android.view.KeyCharacterMap;
import com.privenex.sdk.ISecureCallBack;
import android.annotation.SuppressLint;
import android.os.AsyncTask;

/**
 * The fragment is its own click, touch and SD card listener and also implements the editor
 * interfaces. EditCtrl, the TTS manager and the menus are built with this object, so they can call
 * back into it.
 */
public class TextEditorFragment extends TextViewFragment implements View.OnClickListener, View.OnTouchListener,
		SdCardListener, TEConstant.Size, TEConstant.StringReference, TEConstant.Flag,
		EvBaseE.PopupDialogEventType, PolarisOfficeOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface {

	/**
	 * Same number as the literal 123456789L that onActivityCreated passes to setOpeninfoItem.
	 */
	private static final int TEXT_INTERFACEHANDLE = 123456789;

	/**
	 * Taken from the runtime class, so log lines from a subclass carry the subclass name.
	 */
	protected final String TAG = getClass().getSimpleName();

	public LinearLayout m_llActionBarParent;

	public boolean m_bFirstLaunch = true;

	protected PhBaseDialog mDialog;

	/**
	 * Assigned in initViews from R.id.edtTextEdit. Almost every method reads or drives it, so
	 * those methods rely on onActivityCreated having run first.
	 */
	protected EditCtrl m_EditText;
	
	// controls cache
	protected EditActionBar m_actionBar;

	/**
	 * Spacer above the scroll thumb. updateScrollThumbPosition and onTouch set its height to the
	 * thumb's top offset, and that height is what pushes the thumb down the track.
	 */
	protected FrameLayout m_flScrollPos;
	// UI Property
	protected ImageButton m_ibScrollThumb;

    // ScrollView to show text edit control. This is parent of edit control.
    protected ScrollView m_svEdit;

    // ScrollView doesn't know the height of Edit Control. Therefore we need to set the height of this view
    protected View m_viewInScroll;

	public int m_nTouchDownX;

	public int m_nTouchDownY;

	public int m_nTouchMoveX;

	public int m_nTouchMoveY;

	public boolean m_bFindMode;

	public boolean m_bReplaceMode;

	public boolean m_bSelectMode;

	/**
	 * setScrollThumbTimer posts m_ScrollThumbThread on this handler; the runnable hides the thumb
	 * 2000 ms later unless the thumb is pressed.
	 */
	protected Handler m_ScrollThumbHandler = null;

	protected Runnable m_ScrollThumbThread = null;

	/**
	 * The y position inside the thumb at ACTION_DOWN. Each ACTION_MOVE subtracts it, so the thumb
	 * keeps the same grip point under the finger.
	 */
	protected int m_nScrollThumbPos = 0;
    // for SdCardEvent
    protected Handler m_Handler = null;

	protected ToastPopup m_menuPopup = null;

	/**
	 * initViews creates the popup menus with ids 0 to 4 passed as the orientation argument: 0
	 * option menu, 1 format icon menu, 2 find options, 3 replace options, 4 user menu.
	 */
	protected EditOptionMenu m_optionMenu = null;

	protected EditOptionMenu m_formaticonMenu = null;

	protected EditOptionMenu m_UserOptionMenu = null;

	protected EditFindOptionMenu m_findopMenu = null;

	protected EditFindOptionMenu m_replaceopMenu = null;

	protected SdCardEvent m_oSDReceiver = null;

	public String m_strFindText = "";

	/**
	 * replaceAllText counts its replacements here and reads the value again on its next call,
	 * where a value of 100 or more keeps the block and offset it stopped at. setShowMode(3) resets
	 * it to 0, so a fresh replace bar starts at block 0.
	 */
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

	public int m_nScrollThumbHeight = 98;

	/**
	 * Computed by updateScrollThumbPosition as the thumb's top in pixels for the current scroll
	 * position.
	 */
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
	 * Each row pairs a drawable with a string resource. setActionbarFileListView walks the rows by
	 * index and gives each index its own visibility rule, and the item click handler finds the
	 * action by comparing the clicked item's text with the strings of rows 1 to 6. The row order
	 * is therefore part of the behaviour.
	 */
	public final int[][] fileMenuItems = { { R.drawable.filemenu_ico_close_selector, R.string.no_string_empty },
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
	
	/**
	 * Added to m_EditText in onActivityCreated. On any layout change while the option menu shows,
	 * the menu is repositioned and the soft keyboard is hidden.
	 */
	public View.OnLayoutChangeListener m_layoutChangeListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom,
				int oldLeft, int oldTop, int oldRight, int oldBottom) {
			// Only the option menu is repositioned; the other popups are left where they are.
			if (m_optionMenu != null && m_optionMenu.isShowing()) {
				m_optionMenu.update();
				getEditCtrl().hideSoftKeyboard();
			}
		}
	};

	/**
	 * Created with the fragment, so it runs on the thread that constructs the fragment. Besides
	 * message 0, checkForeground's timer and onClick use it to get work onto that thread.
	 */
	public Handler findHandler = new Handler() {
		@Override
		public void handleMessage (Message msg) {
			if(msg.what == 0) {
				// The length is taken from the same findText that is then written into the field,
				// so the caret lands at the end of the restored text.
				int nLength = getSearchText(TextEditorFragment.this).length();
				m_actionBar.m_edtFindModeSearch.setText(getSearchText(TextEditorFragment.this));
				m_actionBar.m_edtFindModeSearch.setSelection(nLength);
			}
		}
	};

	public AlertDialog m_alertDialog = null;

	public String m_strPendingPath = null;

	/**
	 * Passed to the save-as dialog that showSaveActivity opens on non-phone devices. It is the
	 * dialog path's counterpart of onActivityResult request 12.
	 */
	public PhBaseDialog.DialogResultIntentListener m_dialogResultListener = new PhBaseDialog.DialogResultIntentListener() {
		@Override
		public void onDialogResult(int requestCode, int resultCode, Intent data) {
			// Only the result for request 12 is saved.
			if (resultCode == Activity.RESULT_OK && requestCode == 12) {
				// setResultSaves only starts a SaveFileThread, so the calls below run while that
				// save is still in progress.
				setResultSaves(data, null);
				if (B2BConfig.isBlackBerryApp()) {
					B2BConfig.setICCEvent();
					B2BConfig.setSaveBack(false);
				}
			}
		}
	};

	/**
	 * The static accessors below read or write fields of the given fragment. Inner classes and
	 * listeners call them with TextEditorFragment.this, and each setter returns the value it
	 * stored.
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

	/**
	 * Returns findText, which onLocaleChange fills from the saved preferences before findHandler
	 * writes it into the find field.
	 */
	public static String getSearchText(TextEditorFragment fragment) {
		return fragment.findText;
	}

	/**
	 * Null until setActionbarFileListView has run.
	 */
	public static ListView getFileMenuListView(TextEditorFragment fragment) {
		return fragment.fileListView;
	}

	public static int[][] getFileMenuItems(TextEditorFragment fragment) {
		return fragment.fileMenuItems;
	}

	/**
	 * Rebuilds the adapter from the current flags. fileMenuView must already exist, so
	 * intiActionbarFileButton has to run first, as onClick does.
	 */
	public static void callUpdateFileMenu(TextEditorFragment fragment) {
		fragment.setActionbarFileListView();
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

	// flagP marks a deletion reported in beforeTextChanged, so onTextChanged reports only the insertion.
	public static boolean isDeletePending(TextEditorFragment fragment) {
		return fragment.flagP;
	}

	public static boolean setDeletePending(TextEditorFragment fragment, boolean pending) {
		fragment.flagP = pending;
		return pending;
	}

	/**
	 * m_bFindStringChanged is true exactly when the find field holds text. The find field watcher
	 * sets it in onTextChanged and reads it in afterTextChanged to enable or disable the
	 * navigation buttons.
	 */
	public static boolean isFindTextEntered(TextEditorFragment fragment) {
		return fragment.m_bFindStringChanged;
	}

	public static boolean setFindTextEntered(TextEditorFragment fragment, boolean entered) {
		fragment.m_bFindStringChanged = entered;
		return entered;
	}

	public static boolean isReplaceTextEntered(TextEditorFragment fragment) {
		return fragment.m_bReplaceStringChanged;
	}

	public static boolean setReplaceTextEntered(TextEditorFragment fragment, boolean entered) {
		fragment.m_bReplaceStringChanged = entered;
		return entered;
	}

	// flagQ is the match case option of find and replace, flagR the whole word option.
	public static boolean isFlagQ(TextEditorFragment fragment) {
		return fragment.flagQ;
	}

	public static boolean isFlagR(TextEditorFragment fragment) {
		return fragment.flagR;
	}

	/**
	 * FindThread clears the whole-word option through this setter when the search text has special
	 * characters. The option stays off for later searches until the user sets it again.
	 */
	public static boolean setFlagR(TextEditorFragment fragment, boolean value) {
		fragment.flagR = value;
		return value;
	}

	// Set once the share copy is saved, so sendFileToBlackBerry sends it instead of saving again.
	public static boolean setSaveBlocked(TextEditorFragment fragment, boolean blocked) {
		fragment.blackBerrySendPending = blocked;
		return blocked;
	}

	// Marks the text as edited before the custom back-key save opens.
	public static boolean setScrollThumbShown(TextEditorFragment fragment, boolean edited) {
		fragment.editFlag = edited;
		return edited;
	}

	// After a save the title shows the saved name and undo/redo follow the kept history.
	public static void refreshEditView(TextEditorFragment fragment) {
		fragment.setTitleText();
		fragment.undoredoStateChange();
	}

	// The thumb position and range computed by onTouch, as scrollByThumb takes them.
	public static int getScrollThumbDragTop(TextEditorFragment fragment) {
		return fragment.scrollThumbDragTop;
	}

	public static int getEditHeight(TextEditorFragment fragment) {
		return fragment.editHeight;
	}

	public static int getScrollThumbHeight(TextEditorFragment fragment) {
		return fragment.scrollThumbHeight;
	}

	// The block of the last find match.
	public static int getCurrentBlockIndex(TextEditorFragment fragment) {
		return fragment.currentBlockIndex;
	}

	public static int setCurrentBlockIndex(TextEditorFragment fragment, int block) {
		fragment.currentBlockIndex = block;
		return block;
	}

	// The caret position replaceFindText leaves after the last replacement.
	public static int getReplaceEndOffset(TextEditorFragment fragment) {
		return fragment.replaceEndOffset;
	}

	// Replacements made by the last replace all.
	public static int getFindIndex(TextEditorFragment fragment) {
		return fragment.m_nFindIndex;
	}

	/**
	 * Creates the runnable and handler on first use. A later call removes the pending runnable
	 * before posting again, so at most one scroll step is ever queued. onTouch calls this on
	 * ACTION_DOWN and ACTION_MOVE.
	 */
	private void scheduleScrollThumbUpdate() {
		if (m_thumbScrollRunnable == null) {
			m_thumbScrollRunnable = new Runnable() {
				@Override
				public void run() {
					if (m_ibScrollThumb.isPressed()) {
						// Runs later on the main loop, after onTouch has stored
						// scrollThumbDragTop. With an edit height of 1000 and a thumb of 98, a
						// drag top of 451 is passed together with the range 902.
						m_EditText.scrollByThumb(getScrollThumbDragTop(TextEditorFragment.this), getEditHeight(TextEditorFragment.this) - getScrollThumbHeight(TextEditorFragment.this));
					}
				}
			};
		}

		if (m_thumbScrollHandler == null) {
			m_thumbScrollHandler = new Handler();
		} else {
			m_thumbScrollHandler.removeCallbacks(m_thumbScrollRunnable);
		}

		showScrollThumb();
		m_thumbScrollHandler.post(m_thumbScrollRunnable);
	}

	// Types text at the caret, replacing the selection, as the keyboard would.
	private void applyText(String text) {
		int start = m_EditText.getSelectionStart();
		int end = m_EditText.getSelectionEnd();
		// min and max order the range for a selection made backwards: with start 10 and end 4 the
		// text in 4..10 is replaced.
		m_EditText.getText().replace(Math.min(start, end), Math.max(start, end), text);
	}

	/**
	 * Returns false for a null or empty path; otherwise the file must both exist and be readable.
	 */
	private boolean isValidFilePath(String filePath) {
		if (TextUtils.isEmpty(filePath))
			return false;
		File file = new PLFile(filePath);
		return file.exists() && file.canRead();
	}

	// A user option menu that waited for the save runs now.
	private void handlePendingAction() {
		if (pendingFilePath == null)
			return;
		// The field is cleared before the menu runs, so a second call, for example from
		// runPendingAction, does nothing.
		String filePath = pendingFilePath;
		pendingFilePath = null;
		runUserOptionMenu(filePath);
	}

	/**
	 * Called on ACTION_UP of the TTS button. Mode 1 switches to 2 with a toast and mode 2 switches
	 * back to 1; any other mode is left alone. The button icon follows the new mode.
	 */
	private void toggleTtsMode() {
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

	/**
	 * The watcher kept in m_textWatcher, when there is one, is detached first so that clearing the
	 * buffer is not reported to it.
	 */
	private void clearTextBuffer() {
		if (m_EditText == null)
			return;
		if (m_textWatcher != null)
			m_EditText.removeTextChangedListener(m_textWatcher);
		m_EditText.clearBuffer();
	}

	/**
	 * onActivityResult calls this for the preferences result only when the text is unchanged and
	 * not a new file. A different encoding resets the view to block 0, records the display
	 * position, stores the encoding in preference 23 and resets the block buffers before
	 * reloading.
	 */
	private void changeEncoding(Intent data) {
		int nEncoding = data.getIntExtra("Encoding", 0);
		if (m_nEncoding != nEncoding) {
			m_nEncoding = nEncoding;
			m_EditText.setCurBlock(0);
			m_EditText.setSelection(0);
			m_EditText.invalidate();
			setLastDisplayPosition();
			RuntimeConfig.getInstance().setIntPreference(getActivity(), 23, nEncoding);
			m_EditText.setBufferManagerReset();

			// Encoding 0 goes back through loadFile, which picks the charset with getCharset; any
			// other value goes straight to directReload with that encoding.
			if (nEncoding == 0) {
				TextEditorFragment.this.loadFile(m_strFilePath);
			} else {
				m_EditText.directReload(m_strFilePath, nEncoding, m_strFileUri);
			}

		}
	}

	/**
	 * Phones start FileInfoEditActivity; other devices show FileInfoEditDialog as a dialog
	 * fragment built from the same intent and extras.
	 */
	private void showFileInfoEdit() {
		Intent fileInfoActivityIntent;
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

	/**
	 * Order matters here: the action bar and edit control must exist before the menus, and the TTS
	 * bar views found last are needed by setActionBarClickListeners and initListeners.
	 */
	private void initViews() {
		mViewSwitcher = (ViewSwitcher) findViewById(R.id.te_actionbar_switcher);

		m_actionBar = new EditActionBar(getActivity(), this);
		m_actionBar.initControls();

		m_llActionBarParent = actionBarParent = (LinearLayout) findViewById(R.id.te_actionbar_parent);

		m_EditText = ((EditCtrl) findViewById(R.id.edtTextEdit));
		m_EditText.initialize(getActivity(), this);
		m_EditText.newInfo();
		m_EditText.setFilters(new InputFilter[] { Utils.getEmojiFilter() });  // not to support emoji

		m_svEdit = (ScrollView) findViewById(R.id.svEdit);

		// The ScrollView gets a LinearLayout holding an 8 px wide filler view. adjustEditScroll
		// later sets the filler's height to the edit control's scroll height, which gives the
		// ScrollView its scroll range.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout parent = new LinearLayout(getActivity());
		parent.setLayoutParams(lp);
		m_svEdit.addView(parent);

		// Keeps the ScrollView out of focus traversal.
		m_svEdit.setFocusable(false);

		m_viewInScroll = new View(getActivity());
		m_viewInScroll.setBackgroundColor(getActivity().getResources().getColor(R.color.officeview_scroll_background_color));
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(8, LinearLayout.LayoutParams.WRAP_CONTENT);
		m_viewInScroll.setLayoutParams(llp);
		parent.addView(m_viewInScroll);

		// The user menu is created only when USE_UserOptionMenu is on; otherwise m_UserOptionMenu
		// stays null, which is why its callers check for null.
		m_optionMenu = getEditOptionMenu(0);
		m_formaticonMenu = getEditOptionMenu(1);
		m_findopMenu = getEditFindOptionMenu(2);
		m_replaceopMenu = getEditFindOptionMenu(3);
		if (B2BConfig.USE_UserOptionMenu()) {
			m_UserOptionMenu = getEditOptionMenu(4);
		}

		m_flScrollPos = (FrameLayout) findViewById(R.id.flScrollPos);
		m_ibScrollThumb = (ImageButton) findViewById(R.id.ibScrollThumb);

		// Created here on the main thread. Worker threads post their UI steps to it.
		m_Handler = new Handler();

		m_TTSmanager = new TTSManager(getActivity(), this);

		m_llTTSbar = (LinearLayout) findViewById(R.id.tts_bar);
		m_ttsbarBtnPrev = (ImageView) findViewById(R.id.tts_prev);
		m_ttsbarBtnPlay = (ImageButton) findViewById(R.id.tts_play_pause);
		m_ttsbarBtnNext = (ImageView) findViewById(R.id.tts_next);
	}

	/**
	 * Preference 21 is the font size (default 10), 22 the theme (default 0) and 23 the encoding
	 * (default 0). The theme value drives both the font colour and the background. The mTemp
	 * copies are what showPreferences hands out and what onDestroy writes back when the change
	 * flags are set.
	 */
	private void loadPreferences() {
		int nFontSize = RuntimeConfig.getInstance().getIntPreference(getActivity(), 21, 10);
		int nBackgroundTheme = RuntimeConfig.getInstance().getIntPreference(getActivity(), 22, 0);
		mTempPreferenceFontSize = nFontSize;
		mTempPreferenceTextEncoding = RuntimeConfig.getInstance().getIntPreference(getActivity(), 23, 0);
		m_EditText.setFontSize(nFontSize);
		m_EditText.setFontPoolSync(nFontSize);
		m_EditText.setFontColor(nBackgroundTheme);
		m_EditText.setBackgroundTheme(nBackgroundTheme);
	}


	/**
	 * Runs only when boolean preference 12 is on and the file exists. SaveFileThread's constructor
	 * calls it, so the copy is made before the new text is written.
	 */
	private void createBackupFile() {
		if (RuntimeConfig.getInstance().getBooleanPreference(getActivity(), 12, false)) {
			PLFile src = new PLFile(m_strFilePath);
			if (!src.exists()) {
				return;
			}

			String src_path = m_strFilePath;
			int pos = src_path.lastIndexOf('.');

			String dest_path;
			// An extension of 1 to 4 characters gets "_backup" inserted before it, and anything
			// else gets ".bak" appended. "/a/notes.txt" has its dot at 8 with length 12, and 8 >
			// 6, so it becomes "/a/notes_backup.txt". "/a.b/file" has its dot at 2, not above 3,
			// so it becomes "/a.b/file.bak".
			if ((pos > 0) && ((pos > src_path.length() - 6)) && (pos != src_path.length() - 1)) {
				dest_path = src_path.substring(0, pos) + "_backup" + "." + src_path.substring(pos + 1);
			} else {
				dest_path = src_path + ".bak";
			}
			PLFile dest = new PLFile(dest_path);
			copyFile(src, dest);
		}
	}

	/**
	 * Maps the edit control's scroll position to the thumb track. Example: edit height 1000,
	 * scroll height 5000 and scroll 2000 give factor 0.5, so the top is (1000 - 98) * 0.5 = 451.
	 */
	private void updateScrollThumbPosition() {
		int nEditLayoutHeight = m_EditText.getHeight();
		int nScrollY = m_EditText.getScrollPos();
		int nScrollHeight = m_EditText.getScrollHeight();

		// When the heights are equal the float division is by zero. A positive scroll gives
		// infinity, which the cap turns into 1; a zero scroll gives NaN, which the int cast below
		// turns into 0.
		float factor = (float) nScrollY / (nScrollHeight - nEditLayoutHeight);
		if (factor > 1) {
			factor = 1;
		}

		m_nScrollThumbTop = (int) ((nEditLayoutHeight - scrollThumbHeight) * factor);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_flScrollPos.getLayoutParams();
		params.height = m_nScrollThumbTop;
		m_flScrollPos.setLayoutParams(params);
	}

	/**
	 * Opens the document named by filePath, or only sets the title for a new file. On success it
	 * also sets the path, the name and the saved state that onSave depends on.
	 */
	@TargetApi(29)
	private void loadFile(String filePath) {
		// A new file reads nothing. m_bFileLoaded and documentSaved stay false, so the first
		// onSave opens the save-as screen.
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
			// Starts from the encoding cached by loadPreferences; onActivityCreated calls
			// loadPreferences before this method.
			int encoding = mTempPreferenceTextEncoding;

			InputStream is = null;
			try {
				file = new PLFile(filePath);

				// Memory-open path: the document comes from the native file interface instead of
				// the file system.
				if (InterfaceManager.getInstance().isMemoryOpen()) {
					final EvInterface evInterface = EvInterface.getInterface();
					long handle = evInterface.getNativeInterfaceHandle();
					// The native handle is created and registered only when none exists yet;
					// otherwise the existing handle is reused and passed to ISetTempPath.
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
					// Only the first 9000 bytes are read for charset detection: a 25000 byte file
					// reads 9000 and a 300 byte file reads 300.
					int size = nFileSize > 9000 ? 9000 : nFileSize;

					data = new byte[size];
					evInterface.IReadMFile(nFileHandle, data);

					// In this path the encoding comes straight from preference 23 instead of the
					// cached copy.
					encoding = RuntimeConfig.getInstance().getIntPreference(getActivity(), 23, 0);
					evInterface.ICloseMFile(nFileHandle);

					if (B2BConfig.USE_ProtectedDocCallback()) {
						InterfaceManager.getInstance().getSdkInterface().mISecureFile.onError("normal");
					}
				} else {
					// On Android Q and later without legacy storage, a known URI is read through
					// the content resolver; otherwise the path is opened directly.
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
					// Files over Integer.MAX_VALUE bytes are rejected the same way, which keeps
					// the int cast of the length below safe.
					if(file.length() > Integer.MAX_VALUE) {
						is.close();
						throw new Exception();
					}

					boolean isRead, isWrite;
					// Permissions come from the DocumentFile for a URI and from the File
					// otherwise.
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
					// An unwritable file still loads, but in view mode 2 and with the
					// non-cancelable notice from showPasswordDialog.
					if (!isWrite) { 
						setViewMode(2);
						showPasswordDialog();
					}
					// read at most 9000 bytes of the file
					int nTotalLen = 0;
					// The loop stops when nFileSize bytes are in or the stream reports end. A 9000
					// byte request answered with 4096, 4096 and 808 takes three passes; a
					// shortfall throws.
					int nFileSize = (int) (file.length() > 9000 ? 9000 : file.length());

					data = new byte[nFileSize];
					int nLength = nFileSize - nTotalLen;
					int ReadLength = 0;
					while (nTotalLen < nFileSize && (ReadLength = is.read(data, nTotalLen, nLength)) >= 0) {
						nTotalLen += ReadLength;
						nLength = nFileSize - nTotalLen;
					}
					if (nTotalLen < nFileSize) {
						is.close();
						throw new IOException("Could not completely read file " + file.getName());
					}

					is.close();
				}

				// An empty file passes its empty array to getCharset as it is.
				if (data.length == 0) {
					encodingCharset = getCharset(data, encoding);
				} else {
					// fill a 9000 byte buffer by repeating the data read
					byte[] ReadByte = new byte[9000];
					// The bytes read are repeated until the 9000 byte buffer is full. 4000 bytes
					// are copied at offsets 0, 4000 and 8000, the last copy taking 1000.
					// getCharset therefore always sees exactly 9000 bytes for a non-empty file.
					for (int offset = 0; offset < 9000; offset += (data.length < (9000 - offset)) ? data.length : (9000 - offset)) {
						System.arraycopy(data, 0, ReadByte, offset, (data.length < (9000 - offset)) ? data.length : (9000 - offset));
					}
					encodingCharset = getCharset(ReadByte, encoding);
				}

				m_EditText.setReadInfo(filePath, encodingCharset, m_strFileUri);
				m_EditText.requestFocus();

				// Path, name, loaded flag and clean state are set only after every read step
				// succeeds. A failed load leaves the earlier values unchanged. A loaded file
				// counts as saved, so onSave writes it in place.
				m_strFilePath = filePath;
				m_strFile = file.getName();
				this.m_bFileLoaded = documentSaved = true;
				m_EditText.setChanged(false);
				setTitleText();
			} catch (FileNotFoundException e) {
				// m_strFile is assigned only on success, so this message shows the name from
				// before the call. String.format prints a null name as "null".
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


    public String fileName;
    public boolean lastMatchCase;
    /**
     * A user option menu id that waits for a save to finish. confirmSaveAndRun sets it;
     * SaveFileThread's posted step or handlePendingAction runs the menu and clears the field.
     */
    public String pendingFilePath = null;

    /**
     * The filePath argument carries the menu id from optionPopupItemEvent. Unchanged text runs the
     * menu at once. Changed text either saves silently first, when the SDK's auto-save flag is on,
     * or asks the user: OK saves and runs the menu afterwards, No runs it without saving.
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
                        TextEditorFragment.setPendingFilePath(TextEditorFragment.this, filePath);
                        dlg.dismiss();
                        onSave(null);
                    }
                });

                // The No button skips the save entirely and leaves the text marked as changed.
                builder.setNegativeButton(R.string.cm_btn_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        runUserOptionMenu(filePath);
                    }
                });

                builder.create().show();
            }
        } else {
            runUserOptionMenu(filePath);
        }
    }

    /**
     * onResume calls this and onPause calls clearActionBarListeners with the same set of views, so
     * clicks are handled only while the fragment is resumed. The two completion buttons can be
     * null, which is why they are checked.
     */
    private void setActionBarClickListeners() {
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
     * onActivityResult calls this only for request 50 with a result other than RESULT_OK. Code
     * 4098 copies the sync extras into the web fields and records the file in the recent list;
     * 4099 and 4100 show a message; any other code does nothing.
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

        if ( strID > 0 )
            ToastManager.INSTANCE.onMessage(this, strID);
    }

    /**
     * Uses the decoded bitmap's pixel height as the thumb height. If decodeResource returns null,
     * the NullPointerException falls back to 98.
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
     * checkForeground uses isFindMode to remember whether it last reported a pause (true) or a
     * resume (false).
     */
    public static boolean isTextChangeInProgress(TextEditorFragment self) {
        return self.isFindMode;
    }

    /**
     * Needs the views from initViews. initGestureDetector must run before
     * bindActionBarTouchListeners, which binds nothing while mTouchListener is null.
     */
    private void initListeners() {
        this.m_actionBar.setEventListener();

        if(B2BConfig.USE_UserOptionMenu()) {
            m_actionBar.m_btnUserMenu.setOnClickListener(this);
        }
        // The edit watcher reports each change to EditCtrl.changedText. A change that removes at
        // least as much as it inserts is reported in two steps. Replacing 3 characters with 1
        // first sends (start, 3, 0) against the old text, then (start, 0, 1) against the new text.
        // A pure 2 character insertion sends a single (start, 0, 2).
        m_EditText.addTextChangedListener(editTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                undoredoStateChange();
            }

            @Override
            public void beforeTextChanged(CharSequence source, int start, int count, int after) {
                // Changes made while composing are not pre-reported; onTextChanged reports them
                // whole.
                if ( m_EditText.getComposingFlag() )
                    return;

                // count >= after marks a deletion or a same-length replacement; the deleted span
                // is reported here with an insert length of 0.
                if ( m_EditText.getEnableInsert() && count >= after ) {
                    TextEditorFragment.setDeletePending(TextEditorFragment.this, true);
                    m_EditText.changedText(source, start, count, 0);
                }
            }

            @Override
            public void onTextChanged(CharSequence source, int start, int before, int count) {
                if (TextEditorFragment.isDeletePending(TextEditorFragment.this)) {
                    try {
                        int nRemove = 0 ;
                        // If composing started between the two callbacks, the removed length is
                        // sent again with the insertion.
                        if(m_EditText.getComposingFlag())
                            nRemove = before;
                        m_EditText.changedText(source, start, nRemove, count);
                    } catch (StringIndexOutOfBoundsException ex) {
                        CMLog.trace(new Throwable().getStackTrace());
                        return;
                    } finally {
                        // Cleared even when the report failed, so the next edit starts without a
                        // pending deletion.
                        TextEditorFragment.setDeletePending(TextEditorFragment.this, false);
                    }
                } else {
                    try {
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

        // The platform calls onTextChanged before afterTextChanged for each edit, so
        // afterTextChanged sees whether the field is empty now and enables or disables replace,
        // replace all and next together.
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
                TextEditorFragment.setReplaceTextEntered(TextEditorFragment.this, (s.length() == 0) ? false : true);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing!
            }
        });

        // Same pattern for the find field, which also toggles focusability so that D-pad
        // navigation skips disabled buttons.
        this.m_actionBar.m_edtFindModeSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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

        // Shared by the find and replace search fields. The search action starts a forward
        // FindThread, and the next action moves focus to the replace-word field.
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

        // Touches on the scroll thumb go to this fragment's onTouch.
        this.m_ibScrollThumb.setOnTouchListener(this);
        this.initGestureDetector();
        this.bindActionBarTouchListeners();

        // Unregistered in onDestroy.
        this.m_oSDReceiver = new SdCardEvent();
        this.m_oSDReceiver.setSdListener(this);
        registerReceiver(m_oSDReceiver, this.getSdcardIntentFilter());

        // A view holds one touch listener, so this replaces the one bindActionBarTouchListeners
        // has just set on m_llActionBar.
        this.m_actionBar.m_llActionBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A gesture the detector consumes stops here. Otherwise, when undo or redo history
                // exists, the changed flag is cleared and a one-shot Timer restores it 2 seconds
                // later through m_Handler, so setChanged runs on the main thread.
                if (mDetector.onTouchEvent(event)) {
                    return true;
                } else if (m_EditText.hasAnyUndoRedo()) {
                    // clear the changed flag for a moment and restore it after two seconds
                    m_EditText.setChanged(false);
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
                return false;
            }
        });

        // touch
        m_actionBar.m_btnTTS.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        m_actionBar.m_btnTTS.setBackgroundResource(R.drawable.bg_pressed);
                        break;

                    // The toggle fires on ACTION_UP even if the finger has slid off the button.
                    case MotionEvent.ACTION_UP:
                        m_actionBar.m_btnTTS.setBackgroundColor(getResources().getColor(R.color.officeview_transparent));
                        TextEditorFragment.callToggleTtsMode(TextEditorFragment.this);
                        break;
                }
                return true;
            }
        });

        // tooltip
        View.OnLongClickListener l = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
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
                    if (m_TTSmanager.isPlay())
                        TooltipUtil.showTTSbarToolTip(getActivity(), m_llTTSbar, v, R.string.cm_btn_tts_pause);
                    else
                        TooltipUtil.showTTSbarToolTip(getActivity(), m_llTTSbar, v, R.string.cm_btn_tts_start);
                } else if (id == R.id.tts_next) {
                    TooltipUtil.showTTSbarToolTip(getActivity(), m_llTTSbar, v, R.string.cm_btn_tts_next);
                } else {
                    // Unknown ids return false, so the long press is not consumed.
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
        // Without the left menu the format icon gets no tooltip on long press.
        if(!B2BConfig.USE_LeftMenu()){
            m_actionBar.m_btnFormatIcon.setLongClickable(false);
        }
    }

    public static boolean setTextChangeInProgress(TextEditorFragment self, boolean value) {
        return self.isFindMode = value;
    }

    /**
     * findSearchText and mFindSelectionEnd carry the find field's text and caret across
     * onConfigurationChanged; setShowMode(1) clears findSearchText.
     */
    public String findSearchText = "";
    public int mFindSelectionEnd = 0;
    /**
     * lastSearchText, with loadFlag as its caret, and mReplaceWordText keep the replace bar fields
     * across a configuration change.
     */
    public String lastSearchText = "";
    public String mReplaceWordText = "";

    public boolean isModified;
    public boolean flagR = false;
    public boolean autoIndent = false;
    /**
     * Used in two ways. findNextText and findPreText set it to the caret position restored when a
     * search ends. replaceFindText reads it as a file offset and rewrites it to a block-relative
     * one, and replaceAllText then sets it to the file offset just after each inserted text.
     */
    public int replaceEndOffset;

    /**
     * Pixel height of the thumb bitmap from loadScrollThumbHeight. onTouch and
     * updateScrollThumbPosition subtract it from the edit height to get the track length.
     */
    public int scrollThumbHeight = 98; // size of ScrollThumb

    /**
     * The first non-empty path given to the send-file method; that method clears it once the send
     * is done.
     */
    public String lastOpenedPath = null;
    /**
     * Holds the document's own path while m_strFilePath points at the temporary copy being sent.
     */
    public String tempFilePath;

    public boolean isFindMode = false;

    /**
     * Holds the SDK interface id read in onCreate. In library mode onDestroy releases
     * InterfaceManager only if the id is still the same.
     */
    public long lastEventTime = 0;

    public TextWatcher editTextWatcher = null;


    /**
     * Turns the title view into a fixed 75 dp wide, full-height button (-1 is MATCH_PARENT) with a
     * 5 dp left margin and no weight. The cast requires the view to sit in a LinearLayout.
     */
    private void applyToolbarButtonStyle(View btn) {
        LinearLayout.LayoutParams pnBtnLayout = (LinearLayout.LayoutParams)btn.getLayoutParams();
        pnBtnLayout.width = Utils.dipToPixel(getActivity(), 75.0f);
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
        // The defaults 10, 0 and 0 match the ones loadPreferences uses. The theme is stored
        // directly; font size and encoding go through onFontSizeChanged and onTextEncodeChanged
        // before being applied to the control.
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


        // The saved display position is restored only when the encoding is unchanged, and on the
        // next loop pass. With a new encoding, onActivityResult then calls changeEncoding, which
        // reloads the text.
        if (m_nEncoding == changedEncoding) { // NOT encoding changed
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    returnLastDisplayPosition();
                }
            });
        }

    }

    /**
     * Static entry point that SaveTask uses to call the send-file method again once the copy is
     * saved.
     */
    public static void sendFileFrom(TextEditorFragment pn, String path)
    {
    	pn.sendFileToBlackBerry(path);
    }

    /**
     * loadFile calls this for an unwritable file after switching to view mode 2. The dialog cannot
     * be cancelled; its button hides the keyboard for the window and hides the cursor.
     */
    private void showPasswordDialog() {
        AlertDialog.Builder builder = new PhAlertDialog.Builder(getActivity(), PhAlertDialog.getAlertDialogTheme());
        builder.setMessage(getResources().getString(com.privenex.polarisoffice6.R.string.string_indicate_write_doc_password));
        builder.setPositiveButton(getResources().getString(com.privenex.polarisoffice6.R.string.cm_btn_done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // SOFT_INPUT_STATE_ALWAYS_HIDDEN stays in force until setViewMode(0) sets a
                // visible state again.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                m_EditText.setCursorVisible(false);
            }
        });
        Dialog dialog = builder.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Opens the preferences screen with request code 1, which onActivityResult passes to
     * applyPreferenceResult and changeEncoding.
     */
    private void showPreferences() {
        m_EditText.hideSoftKeyboard();
        Intent intent = new Intent(getActivity().getBaseContext(), PreferencesActivity.class);
        int fontSize = mTempPreferenceFontSize;
        int theme = RuntimeConfig.getInstance().getIntPreference(getActivity(), 22, 0);
        int textEncoding = mTempPreferenceTextEncoding;
        intent.putExtra("FontSize", fontSize);
        intent.putExtra("Theme", theme);
        intent.putExtra("Encoding", textEncoding);
        // The "UTF-8" extra is added only when isASCFile reports true.
        if (isASCFile()) {
            intent.putExtra("UTF-8", "UTF-8");
        }
        // Records the caret and block now, so that returnLastDisplayPosition can bring them back
        // after the result.
        setLastDisplayPosition();
        if (m_EditText.isChanged()) {
            intent.putExtra("changed", true);
        }
        mPrefSelectionEnd = m_EditText.getSelectEnd();
        intent.putExtra("INTCMD", mInternalCmdType);
        startActivityForResult(intent, 1);
    }
    public int savedSelectEnd = 0;

    /**
     * When false, landscape hides the action bar in setShowMode, onKeyDown, actionBarVisible and
     * the completion buttons. getLandActionBar returns it.
     */
    public boolean enabled = true;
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
    /**
     * Read by onSave: an in-place save needs it to be true. loadFile sets it on a successful read
     * and saveToFilePath sets it after a save.
     */
    public boolean documentSaved = false;

    // Former names of the search state; findNextText keeps it in the fields findPreText and the find views use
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

    /**
     * When true, the send-file method skips its own save and sends straight away. SaveTask sets it
     * before calling back, while shareDocument and onSave clear it before starting a fresh send.
     */
    public boolean blackBerrySendPending = false;

    /**
     * Closes the option and format menus first, then prints the edit control's content only when
     * the print flag is on.
     */
    public void printDocument() {

        if (m_optionMenu != null && m_optionMenu.isShowing()) {
            m_optionMenu.dismissPopupWindow();
        }

        if (m_formaticonMenu != null && m_formaticonMenu.isShowing()) {
            m_formaticonMenu.dismissPopupWindow();
        }

        if (CMModelDefine.CustomDialogFlags.USE_GOOGLE_PRINT())
            printManager.print(getActivity(), m_EditText, m_strFilePath);
    }


	public AlertDialog alertDialog = null;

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
    private Timer autoSaveTimer = null;


    /**
     * Starts a Timer, at most once per fragment, that checks every second after a 500 ms delay
     * whether any office activity is still counted, and reports the change to the SDK's resume
     * interface on the handler thread. Starting from isFindMode false, counts of 1, 0, 0, 1 give
     * nothing, then a pause, then nothing, then a resume.
     */
    public final void checkForeground() {
        if (autoSaveTask == null) {
            autoSaveTask = new TimerTask() {

                @Override
                public void run() {

                    // The timer thread only reads the count and the flag; the SDK callbacks
                    // themselves run on findHandler's thread.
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

            autoSaveTimer = new Timer();
            // onDestroy cancels both the timer and its TimerTask under the same USE_OfficeResume
            // flag.
            autoSaveTimer.schedule(autoSaveTask, 500, 1000);
        }
    }



    /**
     * Sends touches on the title area and the main buttons to the gesture detector. If
     * initGestureDetector has not run yet, nothing is bound.
     */
    private void bindActionBarTouchListeners()
    {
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

    /**
     * Mirrors setActionBarClickListeners. The user menu button is not in either list:
     * initListeners sets its click listener once.
     */
    private void clearActionBarListeners()
    {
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

    /**
     * Every bound touch goes through one GestureDetector. Long press is disabled, so only flings
     * reach the listener.
     */
    private void initGestureDetector()
    {
        mTouchListener = new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
            	// A view whose toString contains "textview", as a TextView's default toString
            	// does, always reports the touch as consumed. Other views report what the detector
            	// returns.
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
                // Flings are ignored in read-only builds, unless the view mode is -99, and for
                // documents over the size limit. onFling returns false in every case, so it never
                // consumes the event.
                if(B2BConfig.USE_ReadOnly())
                {
                    return false;
                }

                if(getViewMode() != -99)
                {
                    return false;
                }

                if(isOver5mb())
                {
                    return false;
                }

                // Both the horizontal speed and the horizontal distance must exceed 50. A mode of
                // 1 or 2 then becomes 0, and any other mode becomes 1.
                if ((Math.abs(velocityX) > 50) && (Math.abs(e2.getX() - e1.getX()) > 50))
                {
                    if ((getViewMode() == 1) || (getViewMode() == 2))
                    {
                        setViewMode(0);
                    } else {
                        setViewMode(1);
                    }
                }

                return false;
            }
        };

        mDetector = new GestureDetector(getActivity(), mGestureListener);
        mDetector.setIsLongpressEnabled(false);
    }

    /**
     * Puts the caret at a position inside a given block, loading that block first when needed.
     */
    private void setCursorPosition(int nBlockNumber, int nSelectionPos)
    {
        // A block number above the block count loads the block at getBlockCount() and puts the
        // caret at its end.
        if (nBlockNumber > m_EditText.getBlockCount()) {
            m_EditText.loadBlock(m_EditText.getBlockCount(), false);
            m_EditText.setSelection(m_EditText.length());
        } else {
            if (m_EditText.getCurBlock() != nBlockNumber)
                m_EditText.loadBlock(nBlockNumber, false);

            // The position is clamped to the loaded text: position 500 in a block of 320
            // characters puts the caret at 320.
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

    /**
     * Used when memory save and memory open are both on. If the SDK reports that the file exists,
     * the save runnable is handed to showOverwriteDlg; otherwise a SaveFileThread with afterSave 0
     * starts at once.
     */
    public final void saveFile() {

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


    /**
     * Showing always works; hiding happens only when enabled is false.
     */
    @Override
    public void actionBarVisible(boolean visiblie)
    {
        if (visiblie)
        {
            m_actionBar.m_llActionBar.setVisibility(View.VISIBLE);
        }
        else
        {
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


    /**
     * Sizes the filler view to the edit control's full scroll height so the ScrollView has a
     * matching range, then scrolls it to the position computed for ypos and moves the thumb.
     * calcScrollHeight and calcScrollPos must run before their getters are read.
     */
    @Override
    public void adjustEditScroll(int ypos)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_viewInScroll.getLayoutParams();
        m_EditText.calcScrollHeight();
        params.height = m_EditText.getScrollHeight();
        m_viewInScroll.setLayoutParams(params);

        // A scroll position of -1 means there is nothing to scroll to; the view and the thumb are
        // left as they are.
        m_EditText.calcScrollPos(ypos);
        int nScrollPos = m_EditText.getScrollPos();
        if (nScrollPos != -1)
        {
            m_svEdit.scrollTo(0, nScrollPos);
            updateScrollThumbPosition();
        }

    }

    /**
     * Sends the document through B2BConfig.sendFile. Changed text, or an empty new file, is first
     * saved as a copy in the UI temp folder: the first call saves and returns, and SaveTask sets
     * the pending flag and calls again through sendFileFrom. That second call skips the save,
     * sends, and restores the document's path and name.
     */
    public final void sendFileToBlackBerry(String path)
    {
        if(B2BConfig.isBlackBerryApp() == false)
        {
        	CMLog.e(TAG, "[onSendFileToGood] is not BlackBerryApp");
        	return;
        }

    	// Only the first non-empty path is kept, so the null passed by SaveTask's callback does
    	// not erase it.
    	if(TextUtils.isEmpty(lastOpenedPath) && !TextUtils.isEmpty(path))
    	{
    		lastOpenedPath = path;
    	}

    	// The pending flag is false on a fresh request; SaveTask sets it to true for the call that
    	// only sends.
    	if(blackBerrySendPending == false)
    	{
    		 tempFilePath = m_strFilePath;
    		 fileName = m_strFile;

	    	// hasSelection records that m_strFilePath and m_strFile now point at the temporary
	    	// copy, so the sending call knows to restore them.
	    	if(m_EditText.isChanged() || (m_EditText.isNewFile() && m_EditText.getText().toString().equals("")))
	    	{
	    		hasSelection = true;
	    		 m_strFilePath = FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.getUITempPath());

	    		 m_strFilePath = m_strFilePath + m_strFile;

	    		 // afterSave 3 makes saveToFilePath skip its path and name bookkeeping for the
	    		 // copy.
	    		 setAfterSave(3);

                B2BConfig.setSendFileInfo(m_strFilePath,lastOpenedPath);

	             new SaveTask().execute();
	             return;
	    	}
	    	else
	    	{
	    		hasSelection = false;
                B2BConfig.setSendFileInfo(m_strFilePath,lastOpenedPath);
	    	}
    	}

        // An unchanged document is sent from its own path without saving.
        B2BConfig.sendFile(getActivity());

    	if(hasSelection){
    		m_strFile = fileName;
    		m_strFilePath = tempFilePath;
    	}

        // Cleared after each send, so the next request records its path again.
        lastOpenedPath = null;
    }

    /**
     * Searches forward from the cursor, continuing through the following blocks and wrapping
     * to the first block. Returns the position inside block currentBlockIndex, or -1 if nothing was found.
     */
    public synchronized int findNextText(String findText, boolean matchCase, boolean wholeWord, boolean searchFlag)
    {
        // The result is an offset inside block currentBlockIndex. The caller loads that block and
        // passes the result to findNextViewProcess.
        int indexOf = -1;
        try {
            String text = m_EditText.getText().toString();
            // An empty document of one block has nothing to search: the result is -1 at block 0.
            if (text.length() <= 0 && m_EditText.getBlockCount() == 1) {
                currentBlockIndex = 0;
                mFindFound = false;
                return -1;
            }

            // The search starts after the selection. If the selection is not the search text
            // (compared without case), it starts at the selection's beginning instead. With "abc"
            // selected, searching "ABC" skips the current match, while with "xyz" selected the
            // search covers "xyz" itself.
            int selectEnd = m_EditText.getSelectEnd();
            String selectedText = text.substring(m_EditText.getSelectBegin(), m_EditText.getSelectEnd());
            if (selectedText.length() != 0 && selectedText.compareToIgnoreCase(findText) != 0)
                selectEnd = m_EditText.getSelectBegin();

            // A new search starts from the current cursor position
            if (findText.compareTo(lastFindText) != 0 || matchCase != lastMatchCase
                    || wholeWord != lastWholeWord || lastSearchForward != searchFlag) {
                // This state is reset only when the query, an option or the direction changes.
                // Repeated next searches with the same query keep blockIndex, so
                // findNextViewProcess can tell when the search has come back to the first match.
                lastSearchForward = searchFlag;
                lastFindText = findText;
                lastMatchCase = matchCase;
                lastWholeWord = wholeWord;
                replaceEndOffset = selectEnd;
                searchStartBlock = m_EditText.getCurBlock();
                blockIndex = -1;
            }

            // Without match case, both the query and the text are lower-cased before indexOf.
            if (!matchCase) {
                findText = findText.toLowerCase();
                text = text.toLowerCase();
            }
            indexOf = text.indexOf(findText, selectEnd);

            // With whole word on, the plain indexOf result is replaced by findWholeWordIndex from
            // the same start.
            if (wholeWord)
                indexOf = findWholeWordIndex(text, findText, selectEnd);

            int curBlock = m_EditText.getCurBlock();
            // Walks forward block by block and wraps from the last block to block 0. It ends on
            // reaching searchStartBlock, which is searched once more from its start.
            do {
                if (indexOf != -1)
                    break;

                // The stop flag is set when the progress dialog is cancelled; it is cleared here
                // so that the next search runs normally.
                if (getFindStopflag()) {
                    setFindStopflag(false);
                    indexOf = -1;
                    break;
                }

                String blockBufferText;
                // Moves to the next block, or wraps from the last block to block 0.
                if (curBlock != m_EditText.getBlockCount() - 1) {
                    curBlock++;
                    blockBufferText = m_EditText.getBlockBufferText(curBlock);
                } else {
                    blockBufferText = m_EditText.getBlockBufferText(0);
                    curBlock = 0;
                }

                // A block's buffer begins with the previous block, so the search starts after that
                // part. For block 2 following an 80 character block 1, the search starts at 80.
                int startPos;
                if (curBlock == 0)
                    startPos = 0;
                else
                    startPos = m_EditText.getBlockCharCount(curBlock - 1);

                // The block text is folded again because each block buffer is a fresh string.
                if (!matchCase) {
                    findText = findText.toLowerCase();
                    blockBufferText = blockBufferText.toLowerCase();
                }
                indexOf = blockBufferText.indexOf(findText, startPos);

                if (wholeWord)
                    indexOf = findWholeWordIndex(blockBufferText, findText, startPos);
            } while (searchStartBlock != curBlock);

            // The buffer also holds the previous block; convert the index to the block that holds it
            if (curBlock == 0) {
                // For block 0, a hit at or past block 0's character count belongs to block 1. With 80
                // characters in block 0, index 95 becomes position 15 in block 1.
                if (indexOf >= m_EditText.getBlockCharCount(curBlock)) {
                    indexOf -= m_EditText.getBlockCharCount(curBlock);
                    curBlock++;
                }
            } else {
                // For blocks after 0, an index inside the block is shifted back by the previous
                // block's length, and one past both blocks moves to the next block. With blocks of
                // 80 and 100 characters, index 95 becomes 15 and index 200 becomes 20 in the
                // following block; -1 stays -1.
                int prevBlock = curBlock - 1;
                int blockCharCount = m_EditText.getBlockCharCount(prevBlock) + m_EditText.getBlockCharCount(curBlock);
                if (indexOf < blockCharCount) {
                    if (indexOf >= m_EditText.getBlockCharCount(prevBlock))
                        indexOf -= m_EditText.getBlockCharCount(prevBlock);
                } else {
                    indexOf -= blockCharCount;
                    curBlock++;
                }
            }

            if (indexOf == -1)
                mFindFound = false;

            // currentBlockIndex is written even when nothing was found, and this method never sets
            // mFindFound to true.
            currentBlockIndex = curBlock;
            return indexOf;
        } catch (Throwable e) {
            // On any error the index reached so far is returned, and currentBlockIndex may still
            // hold the value from before.
            e.printStackTrace();
            return indexOf;
        }
    }

    /**
     * Set by insertThumbnail from the activity when the fragment flag is on, and used there to get
     * the ThumbnailManager.
     */
    public Context appContext = null;
    public View fileMenuView;
    public boolean prevDocumentSaved = false;
    public boolean matchCaseOption = false;
    public boolean wordsOnlyOption = false;
    /**
     * Set by fisnishbyMultipleLauncher, so that finish keeps the files directory when closing
     * because of another instance.
     */
    public boolean closingFromLauncher = false;

    /**
     * finishing tells onDestroy that the open-info item has already been cleared here. The
     * current-editor registration is removed before super.finish().
     */
    @Override
    public void finish() {
        mIsContentSearch = false;
        finishing = true;
        if( !closingFromLauncher && B2BConfig.Delete_TempFolder() && !B2BConfig.isLibraryMode) {
            FileUtils.deleteDirectory( this.getFilesDir(), false );
        }
        if(!B2BConfig.isLibraryMode) {
            ((PolarisApplication) this.getApplication()).setOpeninfoItem(null, 0, mInternalCmdType);
        }
        if(B2BConfig.USE_EditCheck_Notification())
        {
            B2BConfig.notifyDocEditStatus(B2BUtils.mIsEdited);
        }
        // B2BUtils.mIsEdited is global, so it is reset after being reported for this document.
        if(B2BUtils.mIsEdited)
            B2BUtils.mIsEdited = false;

        ActFragManager.getInstance().setCurrentTextEditor(null);
        super.finish();
    }

    // Broadcasts a close request to the other instances, then finishes this one
    @Override
    public void fisnishbyMultipleLauncher(int exitMode, Handler handler ) {
        // onDestroy sends message 2 to this handler 300 ms after teardown and then drops the
        // reference.
        saveHandler = handler;
        Intent intent = new Intent();
        intent.setAction("com.privenex.polarisoffice7.CLOSE");
        intent.putExtra("INTCMD", exitMode);
        sendBroadcast(intent);
        // Set before finish, so finish skips deleting the files directory.
        closingFromLauncher = true;
        finish();
    }

    /**
     * Checks write access, then records strFilePath as the document's path and marks it saved.
     * Returns false, after a toast posted to the UI thread, when access is denied or anything
     * throws. SaveFileThread calls it from a worker thread once saveProcess has written the file,
     * so the file exists when canWrite is checked.
     */
    @TargetApi(29)
    public final boolean saveToFilePath(String strFilePath) {
        // 파일 접근 불가시 토스트
		try {
			final File file = new PLFile(strFilePath);

            // Memory-open documents skip the permission check.
            if(!InterfaceManager.getInstance().isMemoryOpen()) {
                Uri strUri = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserBrowserRootUri;
                boolean canWrite = false;
                boolean canWriteParent = false;

                // Under Q storage rules with a root URI, the permissions come from the matching
                // DocumentFile when one is found by name, and from the File otherwise.
                if( Utils.isAboveQWithNonStorageLegacy() && strUri != null) {
                    DocumentFile documentFile = DocumentFile.fromTreeUri(getActivity(), strUri);
                    String name = file.getName();
                    DocumentFile targetFile = documentFile.findFile(name);
                    if( targetFile != null ) {

                        canWrite = targetFile.canWrite();
                        canWriteParent = targetFile.getParentFile().canWrite();
                    } else {
                        canWrite = file.canWrite();
                        canWriteParent = file.getParentFile().canWrite();
                    }

                } else {
                    canWrite = file.canWrite();
                    canWriteParent = file.getParentFile().canWrite();
                }

                // Both the file and its parent folder must be writable; a file that does not exist
                // yet reports canWrite false.
                if (!canWrite || !canWriteParent) {
                    // Paths under the browser root get the SD card message; other paths get the
                    // general access-denied message.
                    if ( strFilePath.indexOf(CMDefine.OfficeDefaultPath.getBrowserRootPath()) == 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                ToastManager.INSTANCE.onMessage( TextEditorFragment.this.getActivity(), R.string.te_dlgAccessDeniedSDcard);
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                ToastManager.INSTANCE.onMessage(TextEditorFragment.this.getActivity(), R.string.te_dlgAccessDenied);
                            }
                        });
                    }
                    TextEditorFragment.this.getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            m_EditText.requestFocus();
                        }
                    });
                    return false;
                }
            }

			// A share copy (afterSave 3) skips this bookkeeping, so the document keeps its own
			// path, name and state.
			if (getAfterSave() != 3) {
				m_EditText.saveTextInfo(strFilePath);
				// The previous path and saved flag are kept in m_strOrgFilePath and
				// prevDocumentSaved.
				m_strOrgFilePath = m_strFilePath;
                m_strFilePath = strFilePath;
                m_strFile = file.getName();

                prevDocumentSaved = documentSaved;
				documentSaved = true;	// 저장 했음을 플래그
                // autoIndent records whether the text had changes just before this save clears
                // them.
                autoIndent = m_EditText.isChanged();
                if(!B2BConfig.USE_UndoRedoAfterSave())
                	m_EditText.setChanged(false);
                // Title Text 변경
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						setTitleText();
					}
				});
			}
		} catch (Exception e) {

			if ( strFilePath.indexOf(CMDefine.OfficeDefaultPath.getBrowserRootPath()) == 0) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						ToastManager.INSTANCE.onMessage(TextEditorFragment.this.getActivity(), R.string.te_dlgAccessDeniedSDcard);
					}
				});
			} else {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						ToastManager.INSTANCE.onMessage(TextEditorFragment.this.getActivity(), R.string.te_dlgAccessDenied);
					}
				});
			}
			return false;
		}
		// Focus returns to the editor on the UI thread after a successful save, as it does after a
		// denied one.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				m_EditText.requestFocus();
			}
		});
		return true;
	}

    /**
     * The file offset of the first match of the current search, or -1 until one is shown.
     * findNextViewProcess and findPrevViewProcess compare each new match with it to detect that
     * the search has wrapped.
     */
    public int blockIndex;
    /**
     * The block that holds the last search result. The caller loads this block before the view
     * step runs.
     */
    public int currentBlockIndex;
    public boolean lastWholeWord;
    /**
     * The block that was current when the search began; the search ends there and the caret is
     * restored there.
     */
    public int searchStartBlock;
    /**
     * True while the last view step has selected a match.
     */
    public boolean searchFound = false;
    /**
     * Set on each found match. findNextViewProcess clears it after reporting the end of results,
     * so a second miss shows the failure message again only when searchNextStatus is true.
     */
    public boolean searchActive = false;

    /**
     * Shows the result of findNextText. mode 0 reads the find field and mode 2 the replace search
     * field.
     */
    public synchronized void findNextViewProcess(int mode, String findStr, int nCurMatchIndex, boolean searchNextStatus) {
        int docSize = m_EditText.getText().toString().length();

        // No match: a toast, then the caret returns to replaceEndOffset in searchStartBlock,
        // clamped to the document length.
        if (nCurMatchIndex == -1) {
            if (searchFound == false && searchActive == false) {
                ToastManager.INSTANCE.onMessage(this, R.string.dm_result_search_fail);
            } else {
                // 검색완료, 원하는 검색 결과가 없는 경우에도 toast메세지 출력
                if (searchNextStatus) {
                    ToastManager.INSTANCE.onMessage(this, R.string.dm_result_search_fail);
                    searchActive = false;
                }
            }
            // The start block is reloaded only when another block is showing.
            if (m_EditText.getCurBlock() != searchStartBlock)
                m_EditText.loadBlock(searchStartBlock, false);
            // An offset past the loaded text is clamped to its end: offset 900 in an 850 character
            // text puts the caret at 850.
            if (replaceEndOffset < docSize)
                m_EditText.setSelection(replaceEndOffset);
            else
                m_EditText.setSelection(docSize);
            searchFound = false;
        } else {

            // The match's position in the whole file: the loaded block's file offset plus the
            // in-block index.
            int positionOfCurMatchIndex = m_EditText.getBlockOffsetInFile(m_EditText.getCurBlock()) + nCurMatchIndex;
            // Coming back to the first match while a match is selected means the search wrapped
            // around. Example: matches at 10 and 50, the first step selects 10 (blockIndex 10),
            // the next selects 50, and the one after hits 10 again. The caret then returns to the
            // start position and the search reruns from there, so 10 is selected afresh.
            if (searchFound == true && positionOfCurMatchIndex == blockIndex && searchNextStatus == true) {
                if (m_EditText.getCurBlock() != searchStartBlock)
                    m_EditText.loadBlock(searchStartBlock, false);
                if (replaceEndOffset < docSize)
                    m_EditText.setSelection(replaceEndOffset);
                else
                    m_EditText.setSelection(docSize);
                searchFound = false;

                String findStr2 = "" ;
                // Any other mode searches an empty string.
                switch (mode){
                    case 0:
                        findStr2 = m_actionBar.m_edtFindModeSearch.getText().toString() ;
                        break ;
                    case 2:
                        findStr2 = m_actionBar.m_edtReplaceModeSearch.getText().toString() ;
                        break ;
                }
                // Loads the result block before the recursive call, as FindThread does before its
                // own view step.
                int nNewMatchIdx = findNextText(findStr2, isFlagQ(this), isFlagR(this), true);
                if (m_EditText.getCurBlock() != getCurrentBlockIndex(this))
                    m_EditText.loadBlock(getCurrentBlockIndex(this), false);
                findNextViewProcess(mode, findStr2, nNewMatchIdx, true);
            } else {

                // Only the first match of a search is recorded.
                if (blockIndex == -1) {

                    blockIndex = positionOfCurMatchIndex;
                }
                int nCurSearhFileOffset = 0;
                try {
                    // The selection uses the loaded block's start offset; an out-of-range
                    // selection falls back to the caret at 0.
                    nCurSearhFileOffset = nCurMatchIndex + m_EditText.getBlockStartOffset();
                    m_EditText.setSelection(nCurSearhFileOffset, nCurSearhFileOffset + findStr.length());

                } catch (IndexOutOfBoundsException e) {
                    m_EditText.setSelection(0);
                }
                searchFound = true;
                searchActive = true;
            }
        }
    }

    /**
     * Backward counterpart of findNextText. It returns an offset inside block currentBlockIndex,
     * or -1, and sets searchFound to false when nothing is found.
     */
    public synchronized int findPreText(String findStr, boolean MatchCase, boolean WordsOnly, boolean findFirst) {
        int nCurMatchIndex = -1;
        int nCurSearchBlockIdx = 0;
        int nCurBlockSize = 0;
        try {

            String bufStr = "";
            String buff = "";
            bufStr = m_EditText.getText().toString();

            // An empty document of one block gives -1 at block 0.
            if (bufStr.length() <= 0 && m_EditText.getBlockCount() == 1) {
                currentBlockIndex = 0;
                searchFound = false;
                return -1;
            }

            // lastIndexOf from one before the selection's start skips a match that is currently
            // selected. If the selection is other text, the search instead starts from the
            // selection's end.
            int selIdx = m_EditText.getSelectBegin() - 1;
            String selstr = bufStr.substring(m_EditText.getSelectBegin(), m_EditText.getSelectEnd());

            if (selstr.length() != 0 && selstr.compareToIgnoreCase(findStr) != 0) {
                selIdx = m_EditText.getSelectEnd();
            }

            if (findStr.compareTo(lastFindText) != 0 || MatchCase != lastMatchCase || WordsOnly != lastWholeWord || lastSearchForward != findFirst) {
                lastSearchForward = findFirst;
                lastFindText = findStr;
                lastMatchCase = MatchCase;
                lastWholeWord = WordsOnly;
                // The restore position becomes selIdx + 1, which is the selection's start, or one
                // past its end when the selection was other text.
                replaceEndOffset = selIdx + 1;
                searchStartBlock = m_EditText.getCurBlock();
                blockIndex = -1;
            }

            if (!MatchCase) {
                findStr = findStr.toLowerCase();
                bufStr = bufStr.toLowerCase();
            }

            // Whole-word checking runs only when a plain match was found.
            nCurMatchIndex = bufStr.lastIndexOf(findStr, selIdx);
            if (WordsOnly && nCurMatchIndex != -1)
                nCurMatchIndex = findWholeWordLastIndex(bufStr, findStr, nCurMatchIndex, selIdx);

            nCurSearchBlockIdx = m_EditText.getCurBlock();
            // Walks back block by block, wrapping from block 0 to the last block, until something
            // is found, the user cancels, or the start block has been searched again.
            while (nCurMatchIndex == -1 ) {

                if (getFindStopflag() == true) {
                    setFindStopflag(false);
                    nCurMatchIndex = -1;
                    break;
                }

                if (nCurSearchBlockIdx != 0) {

                    buff = m_EditText.getBlockBufferText(--nCurSearchBlockIdx);
                } else  {
                    // Wrapping past block 0 continues at the last block.
                    nCurSearchBlockIdx = m_EditText.getBlockCount() - 1;
                    buff = m_EditText.getBlockBufferText(nCurSearchBlockIdx);
                }

                // The buffer of a block spans the block before it, that block and the next one, so
                // the search limit is the last character of the block itself. The last block has no
                // successor and uses its own buffer length.
                nCurBlockSize = Math.max(0, m_EditText.getBlockCharCount(nCurSearchBlockIdx - 1)) + m_EditText.getBlockCharCount(nCurSearchBlockIdx) - 1;
                if (nCurSearchBlockIdx == m_EditText.getBlockCount() - 1) {
                    nCurBlockSize = buff.length();
                }

                if (!MatchCase) {
                    findStr = findStr.toLowerCase();
                    buff = buff.toLowerCase();
                }

                // With block 3 of 100 characters after block 2 of 80, the search looks backwards
                // from buffer index 179.
                nCurMatchIndex = buff.lastIndexOf(findStr, nCurBlockSize);
                if (WordsOnly)
                    nCurMatchIndex = findWholeWordLastIndex(buff, findStr, nCurMatchIndex, nCurBlockSize);


                // Reaching the start block again ends the walk, whatever was found there.
                if (searchStartBlock == nCurSearchBlockIdx)
                    break;
            }
            // The match's end decides which block it belongs to. With blocks of 80 and 100
            // characters and a 3 character query, index 50 belongs to the previous block at 50,
            // and index 120 to this block at 40.
            if (nCurSearchBlockIdx != 0 && nCurMatchIndex != -1) {

                int blockCharCount = m_EditText.getBlockCharCount(nCurSearchBlockIdx - 1) + m_EditText.getBlockCharCount(nCurSearchBlockIdx);
                if (findStr.length() + nCurMatchIndex <= m_EditText.getBlockCharCount(nCurSearchBlockIdx - 1)) {

                    currentBlockIndex = nCurSearchBlockIdx - 1;
                } else if (findStr.length() + nCurMatchIndex <= blockCharCount) {

                    nCurMatchIndex = nCurMatchIndex - m_EditText.getBlockCharCount(nCurSearchBlockIdx - 1);
                    currentBlockIndex = nCurSearchBlockIdx;
                } else {

                    currentBlockIndex = nCurSearchBlockIdx + 1;
                    nCurMatchIndex = nCurMatchIndex - blockCharCount;
                }
            } else if (nCurMatchIndex == -1) {

                searchFound = false;
            } else if (nCurMatchIndex != -1) {

                // A match found in block 0 needs no shift.
                currentBlockIndex = nCurSearchBlockIdx;
            }
        } catch (Exception e) {
            // Errors are printed and the index reached so far is returned.
            e.printStackTrace();
        }
        return nCurMatchIndex;
    }

    /**
     * Backward counterpart of findNextViewProcess. It always reads the find field, and it detects
     * wrap-around without the searchNextStatus condition.
     */
    public synchronized void findPrevViewProcess(String findStr, int nCurMatchIndex) {
        if (nCurMatchIndex == -1) {
            // The failure toast shows only when no match is selected at the time.
            if (searchFound == false)
                ToastManager.INSTANCE.onMessage(this, R.string.dm_result_search_fail);
            if (m_EditText.getCurBlock() != searchStartBlock)
                m_EditText.loadBlock(searchStartBlock, false);
            try {
                m_EditText.setSelection(replaceEndOffset);
            } catch (IndexOutOfBoundsException e) {
                m_EditText.setSelection(0);
            }
            searchFound = false;
        } else {

            int positionOfCurMatchIndex = m_EditText.getBlockOffsetInFile(m_EditText.getCurBlock()) + nCurMatchIndex;
            // Coming back to the first match recorded in blockIndex means the backward search
            // wrapped. The caret is reset and the search runs again from the start position.
            if (searchFound == true && positionOfCurMatchIndex == blockIndex) {
                if (m_EditText.getCurBlock() != searchStartBlock)
                    m_EditText.loadBlock(searchStartBlock, false);
                try {
                    m_EditText.setSelection(replaceEndOffset);
                } catch (IndexOutOfBoundsException e) {
                    m_EditText.setSelection(0);
                }
                searchFound = false;
                String findStr2 = m_actionBar.m_edtFindModeSearch.getText().toString() ;
                int nNewIndex = findPreText(findStr2, isFlagQ(this), isFlagR(this), false);
                if (m_EditText.getCurBlock() != getCurrentBlockIndex(this))
                    m_EditText.loadBlock(getCurrentBlockIndex(this), false);
                findPrevViewProcess(findStr2, nNewIndex);
            } else {

                if (blockIndex == -1) {

                    blockIndex = positionOfCurMatchIndex;
                }
                // Selects the match using the loaded block's start offset.
                int nCurResultFileOffset = nCurMatchIndex + m_EditText.getBlockStartOffset();
                m_EditText.setSelection(nCurResultFileOffset, nCurResultFileOffset + findStr.length());
                searchFound = true;
            }
        }
    }

    /**
     * Stores a PNG thumbnail of the visible text in the thumbnail database, keyed by the document
     * path. It does nothing when the thumbnail DB is off.
     */
    @Override
    public void insertThumbnail() {
        if ( B2BConfig.USE_ThumbnailDB() == false) {
            return;
        }

        // prepareDocumentClose runs before the drawing cache is built.
        m_EditText.prepareDocumentClose();

        float fheight = m_EditText.getHeight();

        Bitmap capture = null;
        ThumbnailManager manager = null;
        // With fragments on, the manager is looked up through appContext and stays null if no
        // context is available, in which case nothing is stored.
        if(CMModelDefine.CustomDialogFlags.USE_FRAGMENT()) {
            if (getActivity() != null && getActivity().getApplicationContext() != null)
                appContext = getActivity().getApplicationContext();
            if (appContext != null)
                manager = ThumbnailManager.getInstance(appContext);
        } else
            manager = ThumbnailManager.getInstance(getActivity().getApplicationContext());

        m_EditText.buildDrawingCache();

        try {
            Bitmap fullSize = m_EditText.getDrawingCache();
            // The thumbnail is at most 212 dp tall and its width is 0.6855346 times its height. At
            // 3x density a 1800 px tall view gives 636 by 436 px.
            float fTextHeight = Math.min(fheight, Utils.dipToPixel(this, 212.0F));
            float fTextWidth = fTextHeight * 0.6855346f;

            Configuration config = getResources().getConfiguration();
            // Portrait crops from the top-left a region 0.6855346 times the bitmap width wide and
            // as tall as the bitmap is wide. Landscape bases the region on the height. A 1080 by
            // 1800 portrait bitmap is cropped to 740 by 1080.
            if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                int cropWidth = (int) (fullSize.getWidth() * 0.6855346f);
                int cropHeight = fullSize.getWidth();

                // If the crop would not fit inside the bitmap, the whole bitmap is used.
                if (cropWidth > fullSize.getWidth() || cropHeight > fullSize.getHeight()) {
                    capture = Bitmap.createBitmap(fullSize, 0, 0, fullSize.getWidth(), fullSize.getHeight());
                } else {
                    capture = Bitmap.createBitmap(fullSize, 0, 0, cropWidth, cropHeight);
                }
            } else {
                int cropWidth = (int) (fullSize.getHeight() * 0.6855346f);
                int cropHeight = fullSize.getHeight();

                if (cropWidth > fullSize.getWidth() || cropHeight > fullSize.getHeight()) {
                    capture = Bitmap.createBitmap(fullSize, 0, 0, fullSize.getWidth(), fullSize.getHeight());
                } else {
                    capture = Bitmap.createBitmap(fullSize, 0, 0, cropWidth, cropHeight);
                }
            }

            Bitmap resized = Bitmap.createScaledBitmap(capture, (int) fTextWidth, (int) fTextHeight, true);

            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            resized.compress(Bitmap.CompressFormat.PNG, 100, bStream);
            byte[] data = bStream.toByteArray();

            if ( manager != null ) {
                manager.InsertFileInfoToDB(m_strFilePath, data, "", "", "", 0, 0);
            }
        } catch (OutOfMemoryError err) {
            // Running out of memory shows a toast; other errors are only logged.
            ToastManager.INSTANCE.onMessage(this, R.string.cm_not_enough_memory);
        } catch (Exception e) {
            CMLog.trace(new Throwable().getStackTrace());
        }

        // The cursor is shown again in edit mode.
        if(getViewMode() == 0)
        {
            m_EditText.setCursorVisible(true);
        }
    }

	//Saveas Interface
	public Intent getSaveAsIntent() {
		return new Intent(this.getActivity(), SaveAsEditActivity.class);
	}
	/**
	 * A new document is one opened with the INTCMD extra equal to 1.
	 */
	public boolean isNewFile() {
		return getIntent().getIntExtra("INTCMD", 0) == 1;
	}

    //SD Card
    public IntentFilter getSdcardIntentFilter() {
        // Matches only the media unmounted broadcast. Those broadcasts carry a file: URI, so the
        // filter needs the file scheme to match them.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addDataScheme("file");

        return iFilter;
    }

    // TextOpenInfoInterface

    @Override
    public String getMarkedString() {
        return m_EditText.getMarkedString();
    }

    /**
     * True only for changed text in edit mode (view mode 0).
     */
    public boolean isDocModified() {
        if(m_EditText.isChanged() == true && getViewMode() == 0)
            return true;
        else
            return false;
    }

    /**
     * Builds a new file-menu popup on each call; onClick calls this each time the format icon is
     * tapped. The window density is copied into the resources' metrics before the menu width is
     * read.
     */
    public void intiActionbarFileButton() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        dm.density = metrics.density;

        int w = resources.getDimensionPixelSize(R.dimen.actionbar_file_sliding_menu_width);

        fileMenuView = this.getActivity().getLayoutInflater().inflate(R.layout.actionbar_file_popupwindow, null);
        // The window is focusable and dismisses on outside touches; it is as wide as
        // actionbar_file_sliding_menu_width and as tall as its parent.
        popupWindow = new PopupWindow(fileMenuView, w, LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.sliding_animation);


    }

    /**
     * Hides the spacer and the thumb together, so the thumb cannot stay visible while the spacer
     * is gone.
     */
    public void hideScrollThumb() {
        m_flScrollPos.setVisibility(View.GONE);
        m_ibScrollThumb.setVisibility(View.GONE);
    }

    @Override
    public EditCtrl getEditCtrl() {
        return m_EditText;
    }

    /**
     * Returns enabled, the flag that keeps the action bar visible in landscape.
     */
    public boolean getLandActionBar() {
        return enabled;
    }

    public EditActionBar getActionbar() {
        return m_actionBar;
    }

    @Override
    public TTSManager getTTSManager() {
        return m_TTSmanager;
    }

    public ImageView getFormatIconBtn() {
        return m_actionBar.m_btnFormatIcon;
    }

    @Override
    public ImageView getMenuBtn() {
        return m_actionBar.m_btnMenu;
    }

    @Override
    public RelativeLayout getTextEditorActionBar() {
        return m_actionBar.m_llActionBar;
    }

    /**
     * Each call builds a new menu; initViews calls this once for each menu.
     */
    public EditOptionMenu getEditOptionMenu(int orientation) {
        return new EditOptionMenu(getActivity(), this, orientation);
    }

    public EditFindOptionMenu getEditFindOptionMenu(int orientation) {
        return new EditFindOptionMenu(getActivity(), this, orientation);
    }


    public String lastFindText = "";
    public boolean finishing = false;
    public Handler saveHandler = null;

    /**
     * Shares the document. A changed document, a new empty one, an unreadable one under Q storage
     * rules, or any document when the SDK send callback is on, is first saved as a copy and shared
     * from that copy.
     */
    public final void shareDocument(){
        // Under this B2BConfig app setting, sharing goes through the send-file method with the
        // transfer service id instead.
        if(B2BConfig.isBlackBerryApp())
        {
            blackBerrySendPending = false;
            sendFileToBlackBerry(B2BConfig.getTransferServiceId());
            return;
        }

        final File plFile = new PLFile(m_strFilePath);
        // Unchanged readable files are shared as they are; everything else is saved to the provider folder first
        if(m_EditText.isChanged() || B2BConfig.USE_SendDocumentCallBack() || (m_EditText.isNewFile() && m_EditText.getText().toString().equals("")) || (Utils.isAboveQWithNonStorageLegacy() && !plFile.canRead()))
        {
                // The copy goes to the user's file provider path, or to the default provider
                // folder when none is set; a folder that cannot be created stops the share.
                String strOutFolder = B2BConfig.GET_UserFileProviderPath();
                if (TextUtils.isEmpty(strOutFolder)) {
                    strOutFolder = CMDefine.OfficeDefaultPath.getProviderPath();
                }

                File checkFolder = new PLFile(strOutFolder);

                if (!checkFolder.exists()) {
                    if (!checkFolder.mkdirs()) {
                        CMLog.e(TAG, "[shareTextFile] " + checkFolder.toString() + " does not exist.");
                        return;
                    }
                }

                File file = new PLFile(checkFolder.getAbsolutePath(), m_strFile);
                boolean isDeleted = true;
                // Before Q storage rules an older copy with the same name is deleted first, and a
                // failed delete stops the share.
                if (!Utils.isAboveQWithNonStorageLegacy()) {
                    if (file.canRead() == true && file.exists() == true) {
                        isDeleted = file.delete();
                    }
                }
                if (!isDeleted) {
                    CMLog.e(TAG, "[shareTextFile] " + file.toString() + " could not delete.");
                    return;
                }
                String shareFilePath = file.getAbsolutePath();
                // SaveFileThread writes the copy with afterSave 3. Its posted step then calls
                // shareTextFile on that path and resets afterSave to 0.
                setAfterSave(3);
                SaveFileThread saveThread = new SaveFileThread(3, shareFilePath);
                saveThread.start();
        }
        else
        {
            shareTextFile(m_strFilePath);
        }
    }

    /**
     * Holds the replace search field's caret across onConfigurationChanged.
     */
    public int loadFlag = 0;

    public boolean flagP = false;
    public boolean flagQ = false;

    /**
     * onConfigurationChanged compares it with the new locale to decide whether to run
     * onLocaleChange.
     */
    public int mLocaleType = 0;
    /**
     * When set, a request 12 result switches afterSave to 1, so the editor closes once the save
     * ends.
     */
    public boolean mIsSaveRequested = false;

    /**
     * Tells the send-file method that it pointed m_strFilePath at a temporary copy and must
     * restore the path after sending.
     */
    public boolean hasSelection = false;
    public ListView fileListView;
    public ActionBarKeyHandler actionbarFocusController;

    /**
     * Create this fragment and initialize values
     */
    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        // Order matters: thumb height and charsets, then views, intent values, listeners, and
        // preferences, whose cached encoding loadFile reads. The key handler attaches to buttons
        // that initViews created. onPostCreate is called at the end.
        super.onActivityCreated(savedInstanceState);

        loadScrollThumbHeight();

        loadAvailableCharsetList();
        initViews();
        setValueFromIntent();
        initListeners();
        loadPreferences();

        loadFile(m_strFilePath);

        // A content search word on an existing file arms mIsContentSearch;
        // onCloseOpenLoadingProgress then runs the search once.
        if (! m_EditText.isNewFile() && mContentSearchWord != null )
            mIsContentSearch = true;

        IntentFilter intentFliter = new IntentFilter();
        intentFliter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFliter.addAction(Intent.ACTION_SCREEN_ON);
        actionbarFocusController = new ActionBarKeyHandler();

        // Registers this editor as the open-info item unless in library mode; finish and onDestroy
        // clear it again.
        if(!B2BConfig.isLibraryMode)
            ((PolarisApplication) getApplication()).setOpeninfoItem(this, 123456789L, mInternalCmdType);


        // Layout changes now reposition an open option menu.
        m_EditText.addOnLayoutChangeListener(m_layoutChangeListener);
        // PRint Manager 생성
        printManager = OfficePrintManager.getInstance();

        onPostCreate(savedInstanceState);
    }

    /**
     * Handles the results of the preferences screen (1), the save-as screen (12) and printing
     * (15). Request 50 is handled only for results other than OK.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        if( intent != null )
        {
            // A result that reports an unmounted SD card is handled like the unmount broadcast.
            if( intent.getBooleanExtra("SdCardUnMounted", false) )
            {
                isSdCardAction("android.intent.action.MEDIA_UNMOUNTED");
            }
        }

        if( resultCode == Activity.RESULT_OK )
        {
            switch (requestCode) {
                case 1:
                    // Preferences are applied first, then the bar returns to normal, landscape may
                    // hide it, and a new thumbnail is stored.
                    applyPreferenceResult(intent);
                    // load and apply preferences data
                    setShowMode(1);
                    // actionBarVisible(false) hides the bar only when enabled is false.
                    if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                        actionBarVisible(false);
                    }
                    insertThumbnail();
                    // Only unchanged, already saved text is reloaded in a new encoding.
                    if( m_EditText.isChanged() == false && m_EditText.isNewFile() == false )
                        changeEncoding(intent);
                    break;
                case 12:
                    // A save started from a close request switches afterSave to 1 before
                    // setResultSaves starts the thread.
                    if(mIsSaveRequested){
                        mIsSaveRequested = false;
                        setAfterSave(1);
                    }
                    setResultSaves(intent, null);
                    break;
                case 15:
                    printDocument();
                    break;
            }
        }else if (requestCode == 50) {
            handleActivityResult(resultCode, intent);
        }
    }

    /**
     * Dispatches action bar, find bar, replace bar and TTS bar clicks by view id.
     */
    @Override
    public void onClick(View v)
    {
        // Kept final for the delayed runnable that anchors the file popup.
        final View view = v;
        int id = v.getId();

        // Undo and redo run on UndoRedoThread, which shows a progress dialog while EditCtrl works.
        if (id == R.id.btnUndo)
        {
            UndoRedoThread undoThread = new UndoRedoThread(true);
            undoThread.start();
        }

        else if (id == R.id.btnRedo)
        {
            UndoRedoThread redoThread = new UndoRedoThread(false);
            redoThread.start();
        }

        else if (id == R.id.btnFind)
        {
            // Show mode 2 is the find bar.
            setShowMode(2);

        }

        else if (id == R.id.btnFull)
        {
            // Show mode 5 hides the whole action bar area.
            setShowMode(5);
            m_EditText.hideSoftKeyboard();

        }

        else if (id == R.id.btnProperties)
        {
            showPreferences();
        }

        else if (id == R.id.btnMenu)
        {
            //TTS Thread 실행상태인지 check
            if(m_TTSmanager.getTTSMode() == 0)
            {
                // The menu opens only when speech is idle (TTS mode 0).
                getEditCtrl().hideSoftKeyboard();
                getEditCtrl().removePopupCallback();

                m_actionBar.m_btnMenu.setSelected(true);
                m_optionMenu.optionPopupwindow();

            }

        }

        else if (id == R.id.btnFindOption)
        {
            // The option checkboxes are synced with flagQ and flagR each time the popup opens.
            dismissPopup();
            getEditCtrl().hideSoftKeyboard();
            getEditCtrl().removePopupCallback();
            m_actionBar.m_btnFindOption.setSelected(true);
            m_findopMenu.optionPopupwindow(v);
            m_findopMenu.setCheckMatchCase(flagQ);
            m_findopMenu.setCheckWholeWord(flagR);

        }

        else if (id == R.id.btnFindPrevFind)
        {
            // Mode 1 searches backwards with the find field's text.
            FindThread findThread = new FindThread(1);
            findThread.start();
        }

        else if (id == R.id.btnFindNextFind)
        {
            FindThread findThread = new FindThread(0);
            findThread.start();
        }

        else if (id == R.id.btnReplaceOption)
        {
            getEditCtrl().hideSoftKeyboard();
            getEditCtrl().removePopupCallback();

            m_actionBar.m_btnReplaceOption.setSelected(true);
            m_replaceopMenu.optionPopupwindow(v);
            m_replaceopMenu.setCheckMatchCase(flagQ);
            m_replaceopMenu.setCheckWholeWord(flagR);

        }

        else if (id == R.id.btnReplaceNextFind)
        {
            // Mode 2 searches forwards with the replace field's text.
            FindThread findThread = new FindThread(2);
            findThread.start();
        }

        else if (id == R.id.btnReplace)
        {
            // ReplaceThread replaces the current selection, if it matches, in its constructor and
            // then looks for the next match.
            ReplaceThread ReplaceThread = new ReplaceThread();
            ReplaceThread.start();

        }

        else if (id == R.id.btnReplaceAll)
        {
            ReplaceAllThread replaceallthread = new ReplaceAllThread();
            replaceallthread.start();

        }

        else if (id == R.id.btnTTS)
        {
            // the TTS button needs no handling here
        }

        else if (id == R.id.btnDone)
        {
            // Ends speech; the TTS manager handles the mode switch.
            m_TTSmanager.doneTTS();

        }

        else if (id == R.id.tts_prev)
        {
            // The play/pause image switches to pause, since stepping restarts playback.
            m_TTSmanager.rewind();
            ttsButtonImageChange(false);

        }

        else if (id ==R.id.tts_play_pause)
        {
            onPlayPauseTTSButton();

        }

        else if (id == R.id.tts_next)
        {
            m_TTSmanager.forward();
            ttsButtonImageChange(false);

        }
        // format menu
        else if (id == R.id.tvFormatIcon)
        {
            // validate menu
            if (!B2BConfig.USE_LeftMenu()) {
                // Without the left menu the format icon does nothing.
                return;
            }

            // With the left menu set as exit, changed text in edit mode asks about saving;
            // otherwise finish is posted to run after this click.
            if(B2BConfig.USE_LeftMenuAsExit())
            {
                if( m_EditText.isChanged() && getViewMode() == 0 )
                    showSaveDialog();
                else
                    findHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                return;
            }

            getEditCtrl().hideSoftKeyboard();
            getEditCtrl().removePopupCallback();

            m_actionBar.m_btnFormatIcon.setSelected(true);

            // Opens the format menu first, then builds the file popup and its list.
            m_formaticonMenu.optionPopupwindow();
            intiActionbarFileButton();
            setActionbarFileListView();

            // After 50 ms the popup drops from the icon, shifted up by the bar height so that it
            // covers the bar.
            findHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(getFormatPopup(TextEditorFragment.this) != null)
                        getFormatPopup(TextEditorFragment.this).showAsDropDown(view, 0, -m_actionBar.m_llActionBar.getHeight());
                }
            }, 50);
        }

        else if ( id == R.id.find_completion || id == R.id.replace_completion )
        {
            // Closing the find or replace bar returns to normal mode; in landscape the bar stays
            // hidden when enabled is false.
            getEditCtrl().hideSoftKeyboard();
            getEditCtrl().removePopupCallback();

            setShowMode(1);

            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                if (enabled != true) {
                    m_actionBar.setVisibility(View.GONE);
                }

            }
        }
        else if(B2BConfig.USE_UserOptionMenu())
        {
            // Any id not matched above opens the user option menu when that menu is on.
            getEditCtrl().hideSoftKeyboard();
            getEditCtrl().removePopupCallback();

            m_actionBar.m_btnUserMenu.setSelected(true);
            m_UserOptionMenu.optionPopupwindow();
        }
    }

    @Override
    public void onCloseOpenLoadingProgress()
    {
        // Runs a pending content search once: the flag is cleared before the find starts.
        if( mIsContentSearch )
        {
            setShowMode( 2 );
            m_actionBar.m_edtFindModeSearch.setText( mContentSearchWord );
            mIsContentSearch = false;
            FindThread findThread = new FindThread( 0 );
            findThread.start();
        }
    }

    /**
     * Detects device configuration changes.
     *
     * @param newConfig The new device configuration.
     */

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Find and replace field texts and carets are read before super.onConfigurationChanged and
        // the popup dismissals, and written back after them.
        if (getShowMode() == 2) {
            findSearchText = m_actionBar.m_edtFindModeSearch.getText().toString();
            mFindSelectionEnd = m_actionBar.m_edtFindModeSearch.getSelectionEnd();
        }
        if (getShowMode() == 3) {
            lastSearchText = m_actionBar.m_edtReplaceModeSearch.getText().toString();
            loadFlag = m_actionBar.m_edtReplaceModeSearch.getSelectionEnd();

            mReplaceWordText = m_actionBar.m_edtReplaceModeReplaceWord.getText().toString();
            mReplaceWordSelectionEnd = m_actionBar.m_edtReplaceModeReplaceWord.getSelectionEnd();
        }

        // remember the editor selection so it can be restored after the change
        int select_begin = 0;
        int select_end = 0;
        boolean sbag = false;
        // The editor selection is kept only in find or replace mode, and restored only if it was a
        // range.
        if( (getShowMode() == 2 || getShowMode() == 3) )
        {
            select_begin = m_EditText.getSelectBegin();
            select_end = m_EditText.getSelectEnd();
            sbag = select_begin != select_end ? true : false;
        }

        // A locale change rebuilds localized popups and, in edit mode, brings the keyboard back.
        int mNewLocaleType = Utils.getLocaleType(newConfig.locale);
        if (mLocaleType != mNewLocaleType)
        {
            mLocaleType = mNewLocaleType;
            onLocaleChange();
            if (getViewMode() == 0){
                m_EditText.requestFocus();
                m_EditText.showSoftKeyboard();
            }
        }

        super.onConfigurationChanged(newConfig);

        // With the font scale unchanged, the three search fields get the small list-item text
        // appearance and black text again.
        if (newConfig.fontScale == getResources().getConfiguration().fontScale)
        {
            if (getShowMode() == 3 || getShowMode() == 2)
            {
                Resources.Theme theme = getActivity().getTheme();
                TypedValue typedValue = new TypedValue();

                if (theme.resolveAttribute(android.R.attr.textAppearanceListItemSmall, typedValue, true))
                {
                    m_actionBar.m_edtReplaceModeSearch.setTextAppearance(getActivity(), typedValue.resourceId);
                    m_actionBar.m_edtReplaceModeSearch.setTextColor(Color.BLACK);

                    m_actionBar.m_edtReplaceModeReplaceWord.setTextAppearance(getActivity(), typedValue.resourceId);
                    m_actionBar.m_edtReplaceModeReplaceWord.setTextColor(Color.BLACK);

                    m_actionBar.m_edtFindModeSearch.setTextAppearance(getActivity(), typedValue.resourceId);
                    m_actionBar.m_edtFindModeSearch.setTextColor(Color.BLACK);
                }
            }
        }
        // All popup menus are dismissed, since their positions belong to the old configuration.
        m_findopMenu.dismissPopupWindow();
        m_replaceopMenu.dismissPopupWindow();

        if (m_menuPopup != null){
            m_menuPopup.dismiss();
        }

        if (m_optionMenu != null){
            m_optionMenu.dismissPopupWindow();
        }

        if (B2BConfig.USE_UserOptionMenu() && m_UserOptionMenu != null)
        {
            m_UserOptionMenu.dismissPopupWindow();
        }

        if (m_formaticonMenu != null){
            m_formaticonMenu.dismissPopupWindow();
        }

        if (getShowMode() == 2) {
            m_actionBar.m_edtFindModeSearch.setText(findSearchText);
            m_actionBar.m_edtFindModeSearch.setSelection(mFindSelectionEnd);
        }
        if (getShowMode() == 3) {
            m_actionBar.m_edtReplaceModeSearch.setText(lastSearchText);
            m_actionBar.m_edtReplaceModeSearch.setSelection(loadFlag);

            m_actionBar.m_edtReplaceModeReplaceWord.setText(mReplaceWordText);
            m_actionBar.m_edtReplaceModeReplaceWord.setSelection(mReplaceWordSelectionEnd);
        }

        // restore the remembered editor selection
        if( (getShowMode() == 2 || getShowMode() == 3) && sbag )
        {
            m_EditText.setSelection(select_begin, select_end);
        }

        if (m_EditText != null)
        {
            m_EditText.dismissPopupNotHideKeyboard();
        }

        // In normal mode a selected range collapses to its end.
        if(getShowMode() == 1) {

            m_EditText.setFlingFlag(false);

            if (m_EditText.getSelectionEnd() - m_EditText.getSelectionStart() > 0) {
                m_EditText.setSelection(m_EditText.getSelectionEnd());
            }

            // On phones the title hides in portrait while the text has changes, and always shows
            // in landscape.
            if (Utils.isPhone(getActivity())) {
                switch (getWindowManager().getDefaultDisplay().getRotation()) {

                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        if(m_EditText.isChanged())
                            m_actionBar.m_tvTitle.setVisibility(View.GONE);
                        else
                            m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
                        break;

                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
                        break;

                }
            }
        }
    }

    /**
     * Initialize view.
     * It is invoked when the Activity is created.
     *
     * @param savedInstanceData saved instance data
     */
    @Override
    public void onCreate(Bundle savedInstanceData)
    {
        // Outside that B2BConfig app mode, the SDK interface id is kept so onDestroy can tell
        // whether InterfaceManager still belongs to this editor.
        if(!B2BConfig.isBlackBerryApp()) {
            lastEventTime = InterfaceManager.getInstance().getSdkInterfaceId();
        }
        super.onCreate(savedInstanceData);

        // The foreground timer starts only when office resume reporting is on.
        if (B2BConfig.USE_OfficeResume())
            checkForeground();

        mLocaleType = Utils.getCurrentLocaleType(getResources());

        // 생명 주기에 따른 현재 Activity 관리
        ActFragManager.getInstance().setCurrentTextEditor(this);

        // Tells the SDK's progress callback that the open has started.
        if (B2BConfig.USE_ProgressCallback()) {
            InterfaceManager.getInstance().getSdkInterface().mIProgressCallback
                    .onProgressCallback(IProgressCallback.CALLBACK_PROGRESS_TYPE.OPEN, false);
        }
    }

    /**
     * Inflates te_textmain; the views are looked up later in initViews.
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        return inflater.inflate( R.layout.te_textmain, container, false );
    }

    /**
     * Saves the text info and the display state, unregisters the receivers, frees the buffers and
     * native handles, then writes back any changed preferences.
     */
    @Override
    public void onDestroy()
    {
        mDialog = null;
        Dialog dialog = this.alertDialog;
        if (dialog != null)
        {
            if (dialog.isShowing())
            {
                this.alertDialog.dismiss();
            }
        }
        // The text info and a final saveProcess run before the buffer is cleared below.
        m_EditText.saveTextInfo(m_strFilePath);
        m_EditText.saveProcess(m_strFilePath, false, true, false);
        if(m_oSDReceiver != null)
            unregisterReceiver(m_oSDReceiver);
        if(m_TTSmanager != null)
            m_TTSmanager.unregisterReceiver();
        TextOpenFileList.removeTextOpenPathList(m_strFilePath);

        clearTextBuffer();

        // In memory-open mode the native interface is finalized and its handle deleted and reset
        // to 0, so a later loadFile creates a new one.
        if (InterfaceManager.getInstance().isMemoryOpen()) {
            EvInterface.getInterface().IFinalize();
            EvInterface.getInterface().IReleaseMFileManager();
            // 더 이상 사용하지않는 Native Document Handle delete 필요.
            EvInterface evIf = EvInterface.getInterface();
            long nativeDocHandle = evIf.getNativeInterfaceHandle();
            if(nativeDocHandle != 0)
            {
                evIf.deleteInterfaceHandle(nativeDocHandle);
                evIf.setNativeInterfaceHandle(0L);
            }
        }

        if (B2BConfig.USE_OfficeResume()) {
            if (autoSaveTask != null) {
                autoSaveTask.cancel();
                autoSaveTimer.cancel();
            }
        }

        // In library mode the SDK instance is released only if its id still matches the one read
        // in onCreate.
        if(B2BConfig.isLibraryMode) {
            long id = InterfaceManager.getInstance().getSdkInterfaceId();
            if (lastEventTime == id) {
                InterfaceManager.releaseInstance();
            }
        }

        super.onDestroy();
        // The cached font size and encoding are written to preferences 21 and 23 only when their
        // change flags are set.
        if( mIsChangedFontSizePref )
        {
            RuntimeConfig oRC = RuntimeConfig.getInstance();
            oRC.setIntPreference( getActivity(), 21, mTempPreferenceFontSize );
        }

        if( mIsChangedTextEncodingPref )
        {
            RuntimeConfig oRC = RuntimeConfig.getInstance();
            oRC.setIntPreference( getActivity(), 23, mTempPreferenceTextEncoding );
        }

        // The open-info item is cleared here only when finish has not already done it.
        if(!B2BConfig.isLibraryMode && !finishing)
        {
            ((PolarisApplication) getApplication()).setOpeninfoItem(null, 0L, mInternalCmdType);
        }

        // Tells the caller's handler, after 300 ms, that the editor is gone.
        if (saveHandler != null)
        {
            saveHandler.sendEmptyMessageDelayed(2, 300L);
            saveHandler = null;
        }

        if (B2BConfig.isBlackBerryApp())
            B2BConfig.setICCEvent();

        // 생명 주기에 따른 현재 Activity 관리
        if (ActFragManager.getInstance().getTextEditor() == this)
            ActFragManager.getInstance().setCurrentTextEditor(null);
    }

    /**
     * Shows a dialog from PhDialogFactory and attaches the intent and request code it reports
     * with.
     */
    public void onDialogWithIntent(PhDialogFactory.DialogType type, Intent intent, int nRequestCode, Object ... params) {
        mDialog = PhDialogFactory.newInstance(type, params);
        mDialog.show(getFragmentManager(), type.getString());
        mDialog.setIntent(intent);
        mDialog.setRequestCode(nRequestCode);
    }

    public void onDialogWithIntentForFileInfo(PhDialogFactory.DialogType type, Intent intent, Object ... params) {
        mDialog = PhDialogFactory.newInstance(type, params);
        mDialog.show(getFragmentManager(), type.getString());
        mDialog.setIntent(intent);
    }

    public int editHeight;
    // Top position of the scroll thumb while it is dragged
    public int scrollThumbDragTop;

    /**
     * The text findHandler writes into the find field.
     */
    public String findText = "";
    public LinearLayout actionBarParent;

    public boolean bMatchCase = false;
    public boolean bWholeWord = false;

    /**
     * Back dismisses one layer per press, in this order: menu popup, full screen, format menu,
     * option menu, find options, replace options, user menu, edit popups, find or replace bar,
     * speech. Only after that does it handle unsaved changes. A return of true consumes the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (B2BConfig.USE_UserInteraction_Notification() == true) {
            B2BConfig.notifyUserInteraction();
        }
        boolean bIsMetaKeyPressed = (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (m_menuPopup != null && m_menuPopup.isShowing()) {
                m_menuPopup.dismiss();
                return true;
            } else if (this.getShowMode() == 5) {
                setShowMode(1);
                return true;
            } else if (m_formaticonMenu != null && m_formaticonMenu.isShowing()) {
                m_formaticonMenu.dismissPopupWindow();
                return true;
            } else if (m_optionMenu != null && m_optionMenu.isShowing()) {
                m_optionMenu.dismissPopupWindow();
                return true;
            } else if (m_findopMenu != null && m_findopMenu.isShowing()) {
                m_findopMenu.dismissPopupWindow();
                return true;
            } else if (m_replaceopMenu != null && m_replaceopMenu.isShowing()) {
                m_replaceopMenu.dismissPopupWindow();
                return true;
            } else if (B2BConfig.USE_UserOptionMenu() && m_UserOptionMenu != null && m_UserOptionMenu.isShowing()) {
                m_UserOptionMenu.dismissPopupWindow();
                return true;
            } else if (m_EditText.isToastpopupShowing() || m_EditText.isMorepopupShowing()) {
                m_EditText.dismissPopup();
                return true;
            } else if (this.m_nShowMode == 2 || this.m_nShowMode == 3) {
                setShowMode(1);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !enabled)
                    m_actionBar.setVisibility(View.GONE);
                return true;
            } else if (this.m_nShowMode == 4) {
                m_TTSmanager.doneTTS();
                return true;
            } else if (m_EditText.isChanged() && getViewMode() == 0) {
                // && binds tighter than ||, so either back-key notification with a true status or
                // auto-save on exit saves and then closes with afterSave 1.
                if (B2BConfig.USE_BackKey_Notification() && B2BConfig.notifyBackKeyStatus() || B2BConfig.USE_AutoSaveInExit()) {
                    setAfterSave(1);
                    onSave(null);
                } else {
                    // A custom back activity is started with request code 12, and the key is not
                    // consumed.
                    if (B2BConfig.USE_UserCustomBackActivity()) {
                        Intent intent = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity
                                .getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.BACK);
                        if (intent != null) {
                            if (!Utils.isPhone(getApplicationContext()) && !B2BConfig.USE_UserCustomBackActivity()) {
                                return false;
                            }
                            startActivityForResult(intent, 12);
                            return false;
                        }
                    }
                    // Otherwise, with the save menu on, the save dialog opens; with neither, the
                    // key falls through unconsumed.
                    if (B2BConfig.USE_SaveMenu()) {
                        showSaveDialog();
                        return true;
                    }
                }
            } else if (m_EditText.isShowSoftKey()) {
                m_EditText.hideSoftKeyboard();
            }
            break;

        case KeyEvent.KEYCODE_A:
            // Ctrl+A is swallowed when the control does not support select all.
            if (bIsMetaKeyPressed) {
                if (m_EditText.isSelectAllSupport() == false) {
                    return true;
                }
            }
            break;
        }
        return false;
    }

    /**
     * Refreshes the popups and the find field for a new locale. Option menus that are open are
     * shown again so they pick up the new strings; find and replace option menus are closed.
     */
    public void onLocaleChange() {
        if (popupWindow != null&&popupWindow.isShowing()) {
            popupWindow.dismiss();
            
        }
        if (getShowMode() == 2) {
            // onPause stores the find text under "findtext". Non-empty stored text goes back into
            // the field through findHandler message 0; empty text shows the hint.
            String restoredText = getSharedPreferences("findtext", Context.MODE_PRIVATE).getString("findtext", "0");
            if (!(restoredText.length() == 0)) { // 값이 있으면
                findText = restoredText;
                findHandler.sendEmptyMessage(0);
            } else {
                m_actionBar.m_edtFindModeSearch.setHint(R.string.cm_action_bar_find);
            }
        }
        if (m_optionMenu.isShowing()) {
            m_optionMenu.optionPopupwindow();
        }
        if (m_formaticonMenu.isShowing()) {
            m_formaticonMenu.optionPopupwindow();
        }
        if (m_findopMenu.isShowing()) {
            m_findopMenu.dismissPopupWindow();
        }
        if (m_replaceopMenu.isShowing()) {
            m_replaceopMenu.dismissPopupWindow();
        }
        if (m_actionBar != null) {
            m_actionBar.onLocaleChanged();
        }
        // An open need-save dialog is closed and shown again with the new strings.
        if (m_needSaveAlertDialog != null) {
            m_needSaveAlertDialog.dismiss();
            showNeedSaveFileMsg();
        }
        m_EditText.dismissPopup();
    }

    /**
     * Clicks are unhooked and menus closed while paused. The clipboard is cleared unless external
     * copy and paste is on, and onResume restores it.
     */
    @Override
    public void onPause() {
        if (!B2BConfig.USE_ExternalCopyPaste()) {
            m_EditText.clearClipboard();
        }
        clearActionBarListeners();
        // The find text is stored so that onLocaleChange can put it back.
        if (getShowMode() == 2) {
            String findStr = m_actionBar.m_edtFindModeSearch.getText().toString();
            SharedPreferences.Editor editor = getSharedPreferences("findtext", Context.MODE_PRIVATE).edit();
            editor.putString("findtext", findStr);
            editor.apply();
        }
        if (m_optionMenu != null) {
            m_optionMenu.dismissPopupWindow();
        }

        if (m_menuPopup != null) {
            m_menuPopup.dismiss();
        }

        if (m_formaticonMenu != null) {
            m_formaticonMenu.dismissPopupWindow();
        }
        super.onPause();
    }

    /**
     * Acts only in speech mode (4). The image shows the next available action, and isPlay is
     * updated by ttsButtonImageChange.
     */
    @Override
    public void onPlayPauseTTSButton() {
        if (m_nShowMode == 4) {
            if (m_TTSmanager.isPlay()) {
                ttsButtonImageChange(true);
                m_TTSmanager.pause();
            } else {
                ttsButtonImageChange(false);
                m_TTSmanager.play();
            }
        }
    }

    /**
     * Called by onActivityCreated once loading is done. The changed flag is cleared so that
     * loading does not count as an edit.
     */
    public void onPostCreate(Bundle icicle) {
        m_EditText.setChanged(false);
        // With enabled false, the bar shows in portrait (width below height) and hides otherwise.
        if (enabled == false) {
            int[] displaySize = getDisplaySize();
            if (displaySize[0] < displaySize[1]) {
                m_actionBar.setVisibility(View.VISIBLE);
            } else {
                m_actionBar.setVisibility(View.GONE);
            }
        }
        m_nEncoding = RuntimeConfig.getInstance().getIntPreference(getActivity(), 23, 0);
        setScrollThumbTimer();
        if (m_EditText.isNewFile()){
            m_EditText.setBackgroundTheme(0);
        }
        // After 100 ms, when editing is allowed, the view switcher moves to its next child and the
        // editor scrolls by one pixel and takes focus.
        m_Handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isOver5mb() && !B2BConfig.USE_ReadOnly() && CMModelDefine.CustomDialogFlags.HAS_EDITOR()) {
                    mViewSwitcher.showNext();
                    m_EditText.scrollBy(0, 1);
                    m_EditText.requestFocus();
                }
            }
        }, 100);

    }

    /**
     * Restores the clipboard and click listeners, then shows or hides the keyboard according to
     * the focused view and the view mode.
     */
    @Override
    public void onResume() {
        if (B2BConfig.USE_ExternalCopyPaste()) {
            if (!B2BConfig.USE_InternalCopyPaste()) {
                PhClipboardManager clipboard = PhClipboardManager.getInstance(getApplicationContext());
                clipboard.setText(clipboard.getPolarisText());
            }
        } else {
            m_EditText.restoreClipboard();
        }
        setActionBarClickListeners();
        // The keyboard shows only in edit mode and while the TTS bar is hidden.
        if (m_EditText.hasFocus() && m_actionBar.m_llTTS.getVisibility() != View.VISIBLE) {
            if (getViewMode() == 0) {
                m_EditText.showSoftKeyboard();
            } else
                m_EditText.hideSoftKeyboard();
        } else {
            if (m_actionBar.m_edtFindModeSearch.isFocused()) {
                ImmManager imm = new ImmManager(getActivity());
                imm.showDelayedIme();
            }
        }
        super.onResume();
        // After super.onResume, an open find or replace bar takes focus back from the editor.
        if (getShowMode() == 3 && m_EditText.hasFocus()) {
            m_actionBar.m_edtReplaceModeSearch.requestFocus();
        }
        if (getShowMode() == 2 && m_EditText.hasFocus()) {
            m_actionBar.m_edtFindModeSearch.requestFocus();
        }
        if (m_strFilePath != null)
            m_EditText.setOpenDialog(m_strFilePath);
        m_TTSmanager.onResume();
    }

    /**
     * The handler comes back to the caller through saveHandler, which onDestroy messages later.
     */
    public void onSave(Handler handler) {
        saveHandler = handler;
        if (m_EditText.isChanged()) {
            B2BUtils.mIsEdited = true;
        }

        // Saves in place only if the document was loaded or saved before and its location is savable, on SD
        // card or a web account. Otherwise the save-as screen opens.
        if (documentSaved && (FileUtils.isSavableDirectory(m_strFilePath) || FileUtils.isSdcard() || m_bIsWebAccount)) {
            // afterSave 0 stays in the editor and 1 closes after the save; other values start no
            // save here.
            switch (getAfterSave()) {
                case 0:
                    // Under save-back, saving means sending the file back with the edit service
                    // id.
                    if (B2BConfig.isBlackBerryApp() && B2BConfig.isSaveBack()) {
                        blackBerrySendPending = false;
                        sendFileToBlackBerry(B2BConfig.getEditServiceId());
                    } else if (B2BConfig.USE_MemorySave() && B2BConfig.USE_MemoryOpen()) {
                        saveFile();
                    } else {
                        new SaveFileThread(0, m_strFilePath).start();
                    }
                    break;
                case 1:
                    new SaveFileThread(1, m_strFilePath).start();
                    break;
            }
        } else {
            showSaveActivity(0);

        }
    }

    /**
     * Starts the settings activity by class name with request code 4117 and the keyboard turned
     * off.
     */
    public void onSetting() {

        m_EditText.setShowSoftKeyBoard(false);

        Class<?> cls = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.setting.SettingActivity");
        Intent Setting = new Intent(getActivity(), cls);

        Setting.putExtra("key_interanl_mode", true);
        startActivityForResult(Setting, 4117);
    }

    /**
     * Speech pauses only while the screen is on; a stop caused by the screen turning off leaves it
     * running.
     */
    @Override
    public void onStop() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm.isScreenOn()){
            m_TTSmanager.onPause();
        }
        super.onStop();
    }

    /**
     * setShowMode(1) leaves the bar area as it was when leaving mode 4. If it was hidden, the
     * editor returns to full screen (mode 5).
     */
    @Override
    public void onTTSDone() {
        setShowMode(1);
        if (actionBarParent.getVisibility() != View.VISIBLE) {
            setShowMode(5);
        }
    }

    /**
     * Drags the scroll thumb. Returning false keeps the button's own pressed handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int thrY = (int) event.getY();
        if (v.getId() == R.id.ibScrollThumb) {
            // If the buffer has changed, the first touch loads it in the background and this touch
            // is not used for dragging; getLoadingProgress prevents a second load.
            if (m_EditText.getBufferChanged()) {
                if (!m_EditText.getLoadingProgress()) {
                    new LoadBufferTask().start();
                }
            } else {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scheduleScrollThumbUpdate();
                    v.setPressed(true);
                    m_nScrollThumbPos = thrY;
                    scrollThumbDragTop = v.getTop();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    scheduleScrollThumbUpdate();
                    if (v.isPressed() != true) {
                        v.setPressed(true);
                    }

                    // The new top follows the finger relative to the grip point and is clamped to
                    // the track. Example: top 300, grip 40, finger at 90 gives 350. With an edit
                    // height of 1000 and a thumb of 98, the top cannot pass 902.
                    scrollThumbDragTop = v.getTop() + thrY - m_nScrollThumbPos;
                    if (scrollThumbDragTop < 0)
                        scrollThumbDragTop = 0;

                    editHeight = m_EditText.getHeight();
                    if (scrollThumbDragTop + scrollThumbHeight > editHeight)
                        scrollThumbDragTop = editHeight - scrollThumbHeight;

                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)m_flScrollPos.getLayoutParams();
                    param.height = scrollThumbDragTop;
                    m_flScrollPos.setLayoutParams(param);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    editHeight = m_EditText.getHeight();
                    // The final scroll uses the last drag top, and the hide timer starts again.
                    m_EditText.scrollByThumb(scrollThumbDragTop, editHeight - scrollThumbHeight);
                    setScrollThumbTimer();
                }
            }
        }
        return false;
    }

    /**
     * All three option menus are closed before acting on the item id.
     */
    @Override
    public void optionPopupItemEvent(int itemId, View EvView) {
        m_optionMenu.dismissPopupWindow();
        m_formaticonMenu.dismissPopupWindow();
        if (B2BConfig.USE_UserOptionMenu() && m_UserOptionMenu != null) {
            m_UserOptionMenu.dismissPopupWindow();
        }
        switch (itemId) {
        // Item 0 saves in place (afterSave 0) and item 1 opens save-as.
        case 0:
            setAfterSave(0);
            onSave(null);
            break;
        case 1:
            showSaveActivity(1);
            break;
        case 2:
            // Speech starts from the caret, so a selection collapses to its start first.
            int selectBegin = m_EditText.getSelectBegin();
            int selectEnd = m_EditText.getSelectEnd();
            if (selectEnd - selectBegin != 0) {
                m_EditText.setSelection(selectBegin);
            }
            setTTSMode(1);
            m_EditText.dismissPopup();
            m_TTSmanager.onTTS();
            break;
        case 3:
            printDocument();
            break;
        case 5:
        case 6:
            break;
        case 8:
            showFileInfoEdit();
            break;
        case 9:
        case 10:
            // Items 9 and 10 toggle the same flagQ (match case), so find and replace share one
            // match-case setting. Items 11 and 12 do the same for flagR (whole word).
            flagQ = !flagQ;
            if (itemId == 9) {
                m_findopMenu.setCheckMatchCase(flagQ);
            } else {
                m_replaceopMenu.setCheckMatchCase(flagQ);
            }
            Utils.setCheckBoxAccessibility(EvView);
            break;
        case 11:
        case 12:
            flagR = !flagR;
            if (itemId == 11) {
                m_findopMenu.setCheckWholeWord(flagR);
            } else {
                m_replaceopMenu.setCheckWholeWord(flagR);
            }
            Utils.setCheckBoxAccessibility(EvView);
            break;
        case 13:
            // Items 13 and 14 switch between the find and the replace bar.
            m_findopMenu.dismissPopupWindow();
            setShowMode(3);
            break;
        case 14:
            m_replaceopMenu.dismissPopupWindow();
            setShowMode(2);
            break;

        case 15:
            shareDocument();
            break;
        default:
            // User option items map to list entries by id - 4096, so 4099 picks entry 3. The item
            // runs through confirmSaveAndRun.
            if(B2BConfig.USE_UserOptionMenu() && itemId >= 4096 && itemId <= 4128){
                int index = itemId - 4096;
                String menuId = InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList().get(index);

                confirmSaveAndRun(menuId);
            }

            if (B2BConfig.USE_CustomMoreMenu()) {
                // Custom more-menu items map by id - 1280 and go straight to the SDK's
                // onClickMenu.
                if (itemId >= 1280 && itemId <= 1296) {
                    int index = itemId - 1280;
                    String menuId = InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.getMenuList().get(index).getMenuName();
                    InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.onClickMenu(getActivity(), menuId);
                }
            }

            break;
        }
    }

    /**
     * Shares an existing file through the system chooser, or through the SDK's send callback when
     * that is on.
     */
    public final void shareTextFile(String strFilePath) {

        File file = new PLFile(strFilePath);
        if (!file.exists()) {
            CMLog.e(TAG, "[shareTextFile] " + file.toString() + " does not exist.");
            return;
        }

        if (B2BConfig.USE_SendDocumentCallBack() == true) {
            InterfaceManager.getInstance().getSdkInterface().mISendDocument.onClickSendDocument(strFilePath);
            return;
        }

        String fileName = file.getName();
        // The extension is the text after the last dot, or the whole name when there is no dot:
        // "notes.txt" gives "txt".
        int fileNameDotIndex = fileName.lastIndexOf('.');
        String extention = fileName.substring(fileNameDotIndex + 1);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extention);

        if (TextUtils.isEmpty(mimeType)) {
            CMLog.e(TAG, "[shareTextFile] mimeType is empty.");
            ToastManager.INSTANCE.onMessage(getActivity(), R.string.fm_err_unknown);
            return;
        }

        Uri uri = null;
        try {
            // FileProvider throws IllegalArgumentException for a file outside its configured
            // roots; that case shows an error toast.
            uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            CMLog.trace(e.getStackTrace());
            ToastManager.INSTANCE.onMessage(getActivity(), R.string.fm_err_unknown);
        }

        if (uri == null) {
            CMLog.e(TAG, "[shareTextFile] uri == null.");
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        // Read access is granted to every app that can handle ACTION_SEND, before the chooser
        // opens.
        List<ResolveInfo> shareAppList = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
        for (ResolveInfo resolveInfo : shareAppList) {
            String packageName = resolveInfo.activityInfo.packageName;
            getActivity().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        shareIntent.setType(mimeType);
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String shareTitleText = this.getResources().getString(R.string.cm_btn_send);

        // On Q and later the URI also goes in ClipData with the chooser title.
        if (Utils.isAboveQ()) {
            ClipData clipData = ClipData.newUri(getActivity().getContentResolver(), shareTitleText, uri);
            shareIntent.setClipData(clipData);
        }
        startActivity(Intent.createChooser(shareIntent, shareTitleText));

    }

    /**
     * Repeats replaceFindText and replaceSubBuffer until no match is left or 100 replacements are
     * done. All of them happen between setUndoOneAction(true) and setUndoOneAction(false).
     */
    public synchronized void replaceAllText(String srcString, String destString, boolean bCaseSensitive, boolean wholeWord) {
        int tempFindIndex = 0;
        // Block and offset are reset only when the previous call stopped below the 100 cap; after
        // a capped call, currentBlockIndex and replaceEndOffset are kept as they were.
        if ( m_nFindIndex < 100 ){
            currentBlockIndex = 0;
            replaceEndOffset = 0;
        }

        m_nFindIndex = 0;
        m_EditText.setUndoOneAction(true);
        // Replaces at most 100 matches per call
        while( (tempFindIndex = replaceFindText(srcString, bCaseSensitive, wholeWord))!=-1){
            // The loop breaks when a further match is found after 100 replacements, so that match
            // is left untouched. With exactly 100 matches the loop ends because no 101st is found,
            // which also leaves the count at 100.
            if ( m_nFindIndex >= 100 ){
                break;
            }
            m_nFindIndex++;
            // tempFindIndex is an offset inside block currentBlockIndex, so the replaced span ends
            // srcString.length() characters later.
            m_EditText.replaceSubBuffer(currentBlockIndex, tempFindIndex, tempFindIndex + srcString.length(), destString);
            // The next search starts after the inserted text. For "cat" replaced by "dog" at
            // offset 10 of block 0, it starts at 13, so text inside a replacement is never matched
            // again.
            replaceEndOffset =  m_EditText.getBlockStartOffsetInFile(currentBlockIndex) + tempFindIndex + destString.length();
        }

        m_EditText.setUndoOneAction(false);
    }

	
	/**
	 * Loads the changed buffer on a worker thread behind a non-cancelable dialog. The constructor
	 * runs on the caller's thread and sets the loading flag before the thread starts.
	 */
	public class LoadBufferTask extends Thread {
		public ProgressDialog dialog = null;
		
		public LoadBufferTask() {
			this.dialog = DlgFactory.getInstance().createSimpleProgressDlg(getActivity(), 0, R.string.dm_progress_loading);
			this.dialog.setCancelable(false);
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.show();			
			m_EditText.setLoadingProgress(true);
		}
		
		@Override
		public void run() {
			m_EditText.loadBuffer();
			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}
	}


	public Runnable m_RunnableoprnFile;
	
	
	/**
	 * Searches forward from replaceEndOffset, block by block, and returns a match position
	 * relative to the block it leaves in currentBlockIndex, or -1. replaceEndOffset is rewritten to a
	 * block-relative offset, which replaceViewProcess later uses to restore the cursor.
	 */
	public synchronized int replaceFindText(String strSearch, boolean bIsMatchDicrection, boolean bUseRegularExp)
	{
		// Converts replaceEndOffset from a file offset to a block and an offset within that block.
		int curblock = m_EditText.getBlockIndexFromOffset(replaceEndOffset);

		if (curblock != currentBlockIndex) currentBlockIndex = curblock;

		String strBlockText = m_EditText.getBlockBufferText(currentBlockIndex);
		int findPos;

		curblock = m_EditText.getBlockIndexFromOffset(replaceEndOffset);
		if (curblock != currentBlockIndex) {
			currentBlockIndex = curblock;
			strBlockText = m_EditText.getBlockBufferText(currentBlockIndex);
		}
		// With blocks of 80 and 100 characters, file offset 95 is block 1, offset 15.
		replaceEndOffset = m_EditText.getBlockOffsetFromOffset(replaceEndOffset);

		if (strBlockText.length() <= 0 && m_EditText.getBlockCount() == 1) {
			currentBlockIndex = 0;
			return -1;
		}
		int startPos = replaceEndOffset;

		// The buffer begins with the previous block, so the start shifts by its length: offset 15
		// in block 1 becomes buffer index 95.
		if (currentBlockIndex > 0)
			startPos += m_EditText.getBlockCharCount(currentBlockIndex - 1);

		
		// When bIsMatchDicrection is false, both strings are lower-cased, so case is ignored. When
		// bUseRegularExp is true, the result comes from findWholeWordIndex.
		if (bIsMatchDicrection == false) {
			strSearch = strSearch.toLowerCase();
			strBlockText = strBlockText.toLowerCase();
		}
		findPos = strBlockText.indexOf(strSearch, startPos);

		if (bUseRegularExp)
			findPos = findWholeWordIndex(strBlockText, strSearch, startPos);

		int nArrayIndex = currentBlockIndex;
		// Scans forward through the later blocks without wrapping and stops at the last block.
		// Each later block is searched from its own start inside its buffer.
		while (findPos == -1) {

			if (nArrayIndex == m_EditText.getBlockCount() - 1)
				break;

			nArrayIndex++;

			String strTempBlockText = m_EditText.getBlockBufferText(nArrayIndex);
			int pos = m_EditText.getBlockCharCount(nArrayIndex - 1);
			if (bIsMatchDicrection == false) {
				strSearch = strSearch.toLowerCase();
				strTempBlockText = strTempBlockText.toLowerCase();
			}
			findPos = strTempBlockText.indexOf(strSearch, pos);

			if (bUseRegularExp) findPos = findWholeWordIndex(strTempBlockText, strSearch, pos);

		}

		// Next
		if (nArrayIndex == 0) {
			if (findPos >= m_EditText.getBlockCharCount(nArrayIndex)) {
				findPos = findPos - m_EditText.getBlockCharCount(nArrayIndex);
				nArrayIndex++;
			}
		}
		else {
			if (findPos >= (m_EditText.getBlockCharCount(nArrayIndex - 1) + m_EditText.getBlockCharCount(nArrayIndex))) {
				findPos = findPos - (m_EditText.getBlockCharCount(nArrayIndex - 1) + m_EditText.getBlockCharCount(nArrayIndex));
				nArrayIndex++;
			}
			else if (findPos >= (m_EditText.getBlockCharCount(nArrayIndex - 1))) {
				findPos -= m_EditText.getBlockCharCount(nArrayIndex - 1);
			}
		}

		// Set even when nothing was found, to the last block scanned.
		currentBlockIndex = nArrayIndex;
		return findPos;
	}

	/**
	 * method name : replaceText
	 * 
	 * 해당위치의 Text를 바꾼다.
	 * @param strReplace
	 *            바뀔 문자열
	 * 
	 * @param strBeforeReplace
	 *            바뀌는 문자열
	 * @return
	 */
	public synchronized boolean replaceText(String strBeforeReplace, String strReplace, boolean bIsMatchDicrection, boolean bUseRegularExp)
	{
		// Replaces the text only when the current selection equals the search string, ignoring
		// case when bIsMatchDicrection is false. ReplaceThread calls this on the main thread
		// before it searches for the next match.
		int select_s = m_EditText.getSelectBegin();
		int select_e = m_EditText.getSelectEnd();
		String strTemp = m_EditText.getText().toString().substring(select_s, select_e);

		if (bIsMatchDicrection == false) {
			strBeforeReplace = strBeforeReplace.toLowerCase();
			strTemp = strTemp.toLowerCase();
		}

		if (strTemp.equals(strBeforeReplace)) {
			// set action
			m_EditText.setUndoOneAction(true);

			// The caret is brought into view after both edits: a block load that its scroll
			// started after the deletion would drop the insertion.
			boolean fling = m_EditText.mFlingFlag;
			m_EditText.setFlingFlag(true);
			m_EditText.getText().delete(select_s, select_e);
			m_EditText.getText().insert(select_s, strReplace);
			// The previous fling state comes back once both edits are done.
			m_EditText.setFlingFlag(fling);

			// clear current action
			m_EditText.setUndoOneAction(false);
			// The edit is marked as a change explicitly.
			m_EditText.setChanged(true);

			return true;
		}
		return false;
	}

	/**
	 * Shows the result of a replace-mode search. A miss restores the caret with setCursorPosition;
	 * a hit selects the match.
	 */
	public synchronized void replaceViewProcess(String strSearch, int nFindPos, boolean isNextFlag, boolean isGoStartFLag)
	{
		if (nFindPos == -1) {
			m_actionBar.m_btnReplaceNextFind.setEnabled(false);

			// After a miss, if a match was selected before, the next button comes back only when
			// isNextFlag is set; ReplaceThread always passes false.
			if (searchFound == true) {
				if (isNextFlag == true)
					m_actionBar.m_btnReplaceNextFind.setEnabled(true);
			}
			else {
				// With no match selected, "search end" shows when the replacement just made was
				// the last one, and "search failed" otherwise; the next button is enabled again.
				if(isGoStartFLag == true)
				{
					Toast.makeText(getActivity(), R.string.dm_result_search_end, Toast.LENGTH_SHORT).show();
				}else
				{
					Toast.makeText(getActivity(), R.string.dm_result_search_fail, Toast.LENGTH_SHORT).show();
				}
				
				m_actionBar.m_btnReplaceNextFind.setEnabled(true);
			}
			setCursorPosition(searchStartBlock, replaceEndOffset);
			searchFound = false;
		}
		else 
		{
			int findPos = nFindPos + m_EditText.getBlockStartOffset();
			m_EditText.setSelection(findPos, findPos + strSearch.length());
			searchFound = true;
		}
	}

	/**
	 * Restores the caret and block saved by setLastDisplayPosition for this path.
	 */
	@Override
	public void returnLastDisplayPosition()
	{
		SharedPreferences pref = getApplicationContext().getSharedPreferences("textinfo", Context.MODE_PRIVATE);
		
		// if this file was not opened before return
		String position = pref.getString(Base64.encodeToString(Utils.encryptSHA(m_strFilePath).getBytes(), Base64.DEFAULT), "null");
		// A file with no stored position reads the "null" default and is left unchanged.
		if(position.equals("null")) return;

		StringTokenizer tokenizer = new StringTokenizer(position,"|");
				
		// The value is "selection|block": "120|3" loads block 3 and puts the caret at 120.
		int selection = Integer.parseInt(tokenizer.nextToken());
		int block = Integer.parseInt(tokenizer.nextToken());
		
		// if selection is -1 return
		if( selection == -1) return;
		// A stored block that no longer exists is ignored.
		if( block == -1 || block >= m_EditText.getBlockCount()) return;
		
		if( block != m_EditText.getCurBlock()) m_EditText.loadBlock( block , true);
		
		int holderPointer = m_EditText.getSelectionStart();

		// no need to move cursor 
		if(selection == holderPointer) return;
				
		try{ 
			m_EditText.setSelection(selection); 
			savedSelectEnd = selection;
			m_EditText.setSelection(savedSelectEnd);
		}
		catch(IndexOutOfBoundsException e)
		{
			// A position past the loaded text falls back to block 0, caret 0.
			m_EditText.loadBlock( 0 , true);
			m_EditText.setSelection(0);
		}
	}
	
	/**
	 * Runs a user option menu with the current document path.
	 */
	public void runUserOptionMenu(String id) {
		InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.onClickOptionMenu(getActivity(), id, m_strFilePath);
	}
	
	/**
	 * Office API 기능으로 저장 시 사용한다.
	 * @param strFileName
	 */
	public void saveDocumentForOfficeAPI(String strFileName)
	{
		// The path changes and the save starts with afterSave 0. The changed flag is cleared at
		// once on this thread while the save runs.
		m_strFilePath = strFileName;
		new SaveFileThread(0, m_strFilePath).start();
		m_EditText.setChanged(false);
	}
	
	/**
	 * Builds the file menu from fileMenuItems and the B2BConfig flags. Each enable state comes
	 * from the format menu's matching item, so initViews must have run; fileMenuView must have
	 * been inflated by intiActionbarFileButton.
	 */
	public void setActionbarFileListView()
	{
		final ArrayList<Integer> optionIdList = new ArrayList<Integer>();
		final ArrayList<String> optionNameList = new ArrayList<String>();
		final ArrayList<Boolean> enableList = new ArrayList<Boolean>();
		
		for( int i = 0; i < fileMenuItems.length; i++)
		{
			if(i == 0)
			{
				optionNameList.add(this.getResources().getString(fileMenuItems[i][1]));
				optionIdList.add(fileMenuItems[i][0]);
				enableList.add(true);
			}
			else if(i == 1)
			{
				if(B2BConfig.USE_SaveMenu() == true 
				&&  B2BConfig.USE_ReadOnly() == false
				&&  CMModelDefine.CustomDialogFlags.HAS_EDITOR() )
				{
					// Under save-back, the save row shows the save-back label instead of the row's
					// own string.
					if(B2BConfig.isBlackBerryApp() && B2BConfig.isSaveBack())
						optionNameList.add(this.getResources().getString(R.string.dm_save_back));
					else
						optionNameList.add(this.getResources().getString(fileMenuItems[i][1]));
						
					optionIdList.add(fileMenuItems[i][0]);
					if(B2BConfig.USE_MemorySave() && B2BConfig.USE_MemoryOpen())
						enableList.add(true);
					else
						enableList.add(m_formaticonMenu.mSaveItem.isEnable());
				}
			}
			else if(i == 2)
			{
				if(B2BConfig.USE_SaveAsMenu() == true && CMModelDefine.CustomDialogFlags.HAS_EDITOR( ) )
				{
					optionNameList.add(this.getResources().getString(fileMenuItems[i][1]));
					optionIdList.add(fileMenuItems[i][0]);
					enableList.add(m_formaticonMenu.mSaveasItem.isEnable());
				}
			}
			else if(i == 3)
			{
				if(B2BConfig.USE_SendDocument() == true )
				{
					optionNameList.add(this.getResources().getString(fileMenuItems[i][1]));
					optionIdList.add(fileMenuItems[i][0]);
					// Sending is disabled in that B2BConfig app mode when no send service is
					// available.
					if(B2BConfig.isBlackBerryApp() && B2BConfig.getServiceListCount(getApplicationContext()) < 1)
						enableList.add(false);
					else 
						enableList.add(m_formaticonMenu.mShareItem.isEnable());
				}
			}			
			else if(i == 4)
			{
				if(CMModelDefine.CustomDialogFlags.USE_PRINT() == true)
				{
					optionNameList.add(this.getResources().getString(fileMenuItems[i][1]));
					optionIdList.add(fileMenuItems[i][0]);
					enableList.add(m_formaticonMenu.mPrintItem.isEnable());
				}
			}
			else if(i == 5)
			{
				if(B2BConfig.USE_InfoMenu() == true)
				{
					optionNameList.add(this.getResources().getString(fileMenuItems[i][1]));
					optionIdList.add(fileMenuItems[i][0]);
					enableList.add(true);
				}
			}
			else if ( i == 6 )
			{
				/// User custom menu 
				if ( B2BConfig.USE_CustomMoreMenuLeft() ) 
				{
					// Custom left-menu entries go in just before the exit row, always enabled.
					ArrayList<IUserCustomMenuLeft.CustomMenuLeftInfo> menuList = InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenuLeft.getMenuList();
					if ( menuList != null ) {
						Iterator<IUserCustomMenuLeft.CustomMenuLeftInfo> iterator = menuList.iterator();
						while ( iterator.hasNext() ) {
							IUserCustomMenuLeft.CustomMenuLeftInfo strMenu = iterator.next();
							optionNameList.add(strMenu.getMenuName());
							optionIdList.add(strMenu.getResId() );
							enableList.add(true);
						}
					}
				}
				optionNameList.add(this.getResources().getString(fileMenuItems[i][1]));
				optionIdList.add(fileMenuItems[i][0]);
				enableList.add(true);
			}
		}
		
		
		fileListView = (ListView)fileMenuView.findViewById(R.id.actionbar_file_listview);
		fileListView.setDividerHeight(0);
		fileListView.setFadingEdgeLength(0);
		
		ActionbarFileMenuAdapter fileMenuAdapter = new ActionbarFileMenuAdapter(getActivity(), optionIdList,optionNameList,enableList );
		
		fileListView.setAdapter(fileMenuAdapter);
		
		fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				String optionName = TextEditorFragment.getFileMenuListView(TextEditorFragment.this).getItemAtPosition(position).toString();
				
				// Clicks on disabled items are ignored.
				if(enableList.get(position) == false)
				{
				}
				else
				{	
					if(TextEditorFragment.getFormatPopup(TextEditorFragment.this) != null)
						TextEditorFragment.getFormatPopup(TextEditorFragment.this).dismiss();
					
					if (optionName.equalsIgnoreCase(getResources().getString(TextEditorFragment.getFileMenuItems(TextEditorFragment.this)[1][1])))
	            	{
	            		setAfterSave( 0 );
	            		onSave(null);
	            	}
	            	else if (optionName.equalsIgnoreCase(getResources().getString(TextEditorFragment.getFileMenuItems(TextEditorFragment.this)[2][1])))
	            	{
	            		showSaveActivity( 1 );
	            	}
	            	else if (optionName.equalsIgnoreCase(getResources().getString(TextEditorFragment.getFileMenuItems(TextEditorFragment.this)[3][1])))
	            	{
	            		shareDocument();
	            	}
	            	else if (optionName.equalsIgnoreCase(getResources().getString(TextEditorFragment.getFileMenuItems(TextEditorFragment.this)[4][1])))
	            	{
	            		printDocument();
	            	}
	            	else if (optionName.equalsIgnoreCase(getResources().getString(TextEditorFragment.getFileMenuItems(TextEditorFragment.this)[5][1])))
	            	{
	            		TextEditorFragment.callShowFileInfoEdit(TextEditorFragment.this);
	            	}
	            	else if (optionName.equalsIgnoreCase(getResources().getString(TextEditorFragment.getFileMenuItems(TextEditorFragment.this)[6][1])))
	            	{
	            		// Exit behaves like the back key: changed text in edit mode is saved or
	            		// asked about, and unchanged text closes.
	            		if(m_EditText.isChanged() == true && getViewMode() == 0)
	            		{
	            			if(TextEditorFragment.getFormatPopup(TextEditorFragment.this) != null)
                				TextEditorFragment.getFormatPopup(TextEditorFragment.this).dismiss();
	            			
	            			if ((B2BConfig.USE_BackKey_Notification() && B2BConfig.notifyBackKeyStatus()) ||
								B2BConfig.USE_AutoSaveInExit())
							{
								setAfterSave( 1 );
								onSave(null);
							}
							else
								showSaveDialog();
	            		}
	            		else
	            			finish();
	            	}					
					
					// Custom entries are matched by name after the built-in checks, on every
					// enabled click.
					if ( B2BConfig.USE_CustomMoreMenuLeft() ) 
					{
						ArrayList<IUserCustomMenuLeft.CustomMenuLeftInfo> menuList = InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenuLeft.getMenuList();
						if ( menuList != null ) {
							Iterator<IUserCustomMenuLeft.CustomMenuLeftInfo> iterator = menuList.iterator();
							while ( iterator.hasNext() ) {
								IUserCustomMenuLeft.CustomMenuLeftInfo strMenu = iterator.next();
								if ( optionName.equalsIgnoreCase(strMenu.getMenuName()) ) {
									InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenuLeft.onClickMenu(getActivity(), strMenu.getMenuName());
									break;
								}
							}
						}
					}
					
				}
			}

		});
		
	}
	
	/**
	 * method name : setActionbarFocus
	 * 
	 * Actionbar Focus 설정.
	 * @param isFocused
	 */
	@Override
	public void setActionbarFocus(boolean isFocused)
	{
		// While the bar has focus the editor loses its cursor and focusability. The menu button is
		// focused only outside touch mode.
		actionbarFocusController.setActionBarFocusable(isFocused);
		if (isFocused)
		{
			if(!m_actionBar.m_btnMenu.isInTouchMode())
				m_actionBar.m_btnMenu.requestFocusFromTouch();
		}
	}
	
	/**
	 * method name : setClipBoardData
	 * 
	 * 클립보드에 Text를 설정한다.
	 * @param text
	 */
	public void setClipBoardData(String text)
	{
		// Hands the text to EditCtrl's clipboard.
		m_EditText.setClipboardText(text);
	}
	
	/**
	 * method name : setFindOptionIconSelected
	 * 
	 * Find Option아이콘 설정한다.
	 * @param isSelected
	 */
	@Override
	public void setFindOptionIconSelected(boolean isSelected)
	{
		 m_actionBar.m_btnFindOption.setSelected(isSelected);
	}
	
	/**
	 * method name : setFormatIconSelected
	 * 
	 * Format아이콘 설정한다.
	 * @param isSelected
	 */
	@Override
	public void setFormatIconSelected(boolean isSelected)
	{
		m_actionBar.m_btnFormatIcon.setSelected(isSelected);
	}
	
	
	/**
	 * method name : setLastDisplayPosition
	 * 
	 * 마지막 편집 위치를 저장한다.
	 */
	@Override
	public void setLastDisplayPosition()
	{
		// give the pointer index to recall it next...
		int edits = m_EditText.getSelectBegin();
		// Stored as "begin|block" under a key made from the Base64 of Utils.encryptSHA(path).
		// Caret 120 in block 3 is stored as "120|3"; apply writes it in the background.
		int block = m_EditText.getCurBlock();
		
		// put the document info into the preferences
		SharedPreferences pref = getApplicationContext().getSharedPreferences("textinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		String key = Base64.encodeToString(Utils.encryptSHA(m_strFilePath).getBytes(), Base64.DEFAULT);
		String value = edits+"|"+block;
		editor.putString(key, value);
		editor.apply();	  			
		
	}
	
	/**
	 * method name : setMenuButtonSelected
	 * 
	 * Menu버튼  설정한다.
	 * @param isSelected
	 */
	@Override
	public void setMenuButtonSelected(boolean isSelected)
	{

		m_actionBar.m_btnMenu.setSelected(isSelected);
	}
	
	
	
	/**
	 * method name : setReplaceOptionIconSelected
	 * 
	 * Replace Option아이콘 설정한다.
	 * @param isSelected
	 */
	@Override
	public void setReplaceOptionIconSelected(boolean isSelected)
	{
		 m_actionBar.m_btnReplaceOption.setSelected(isSelected);
	}
	
	/**
	 * method name : setResultSaves
	 * 
	 * Save 결과 설정.
	 * @param intent
	 * @param handler
	 */
	@Override
	public void setResultSaves(Intent intent, Handler handler)
	{
		// Starts saving to the path chosen on the save-as screen. The open-file list is moved from
		// the old path to the new one.
		saveHandler = handler;

		// update the file object from the opened doc list
		String strNewfilePath = intent.getStringExtra( "key_new_file" );

		TextOpenFileList.updateTextOpenPathList(m_strFilePath, strNewfilePath);

		m_strFilePath = strNewfilePath;

		// A sync path marks the document as a web account file, which onSave's in-place check
		// accepts; otherwise the web fields are cleared and the service type becomes 1.
		if(intent.getStringExtra("key_sync_file_path") != null)
		{
			m_webFilepath 	 = intent.getStringExtra("key_sync_file_path");
			m_webTargetId 	 = intent.getStringExtra("key_sync_target_id");
			m_webStorageId 	 = intent.getStringExtra("key_sync_storage_id");
			m_webServicetype = intent.getIntExtra("key_sync_service_type", -1);
			m_bIsWebAccount  = true;
		}
		else
		{
			m_webAbsolutePath= null;
			m_webFilepath 	 = null;
			m_webTargetId 	 = null;
			m_webFileId 	 = null;
			m_webStorageId 	 = null;
			m_webContenetSrc = null;
			m_webServicetype = 1;
			m_bIsWebAccount  = false;
		}

		if( m_webServicetype == -1) 
		{
			RecentFileManager.getInstance().InsertFileInfoToDB(getActivity(), m_strFilePath);
		} 
		RecentFileManager.getInstance().InsertFileInfoToDB(getActivity(), m_strFilePath);
		
		// A new file saved during a close request uses afterSave 1 and closes afterwards;
		// everything else saves and stays open.
		if((m_EditText.isNewFile() == true) && (getAfterSave() == 1)) 
		{
			new SaveFileThread( 1, m_strFilePath ).start();
		}
		else 
		{
			new SaveFileThread( 0, m_strFilePath ).start();
		}
	}
	
	/**
	 * method name : setScrollThumbTimer
	 * 
	 * Scroll Thumb Timer Handler 설정한다.
	 */
	@Override
	public void setScrollThumbTimer()
	{		
		// Each call restarts the 2 second countdown that hides the thumb. The thumb shows first if
		// scrolling is enabled, and the hide is skipped while it is pressed.
		if(m_ScrollThumbThread == null)
		{
			m_ScrollThumbThread = new Runnable()
			{			
				@Override
				public void run() 
				{
					if(m_ibScrollThumb.isPressed() == false)
						hideScrollThumb();			
				}
			};
		}
		if(m_ScrollThumbHandler == null)
			m_ScrollThumbHandler = new Handler();
		else
			m_ScrollThumbHandler.removeCallbacks(m_ScrollThumbThread);
		
		if(m_EditText.isEnableScroll() == true)
			showScrollThumb();
		
		m_ScrollThumbHandler.postDelayed(m_ScrollThumbThread, 2000);
	}



	public Handler m_handler;

	/****************************************************************************
	 * Interface Call by EditorActivity/View
	 ****************************************************************************/
	@SuppressWarnings("deprecation")
	@Override
	public void setShowMode(int nShowMode) {

		// Switches the bar between modes 1 (normal), 2 (find), 3 (replace), 4 (speech) and 5 (full
		// screen). m_nShowMode is written only after the switch, so case 1 can still see the mode
		// it is leaving.
		if( m_EditText.isToastpopupShowing() || m_EditText.isMorepopupShowing() ) {
			m_EditText.dismissPopup();
		}

		m_EditText.removePopupCallback();

		switch(nShowMode) {
			case 1:
				if (m_menuPopup != null && m_menuPopup.isShowing()) {
					m_menuPopup.dismiss();
				}

				// Leaving full screen shows the bar area again.
				if (getShowMode() == 5) {
					actionBarParent.setVisibility(View.VISIBLE);
				}

				if( getViewMode() == 0 ) {
					m_EditText.setCursorVisible(true);
				} else {
					m_EditText.setCursorVisible(false);
				}

				// Returning to normal mode clears the find text, so it is not carried into the
				// next find.
				m_actionBar.m_edtFindModeSearch.setText("");
				findSearchText = "";

				// In landscape with enabled false every bar is hidden; otherwise the normal bar
				// shows with undo and redo hidden.
				if( enabled == false && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
					m_actionBar.m_llActionBar.setVisibility(View.GONE);
					m_actionBar.m_llFind.setVisibility(View.GONE);
					m_actionBar.m_llReplace.setVisibility(View.GONE);
					m_actionBar.m_llTTS.setVisibility(View.GONE);
				} else {
					m_actionBar.m_llActionBar.setVisibility(View.VISIBLE);
					m_actionBar.m_llFind.setVisibility(View.GONE);
					m_actionBar.m_llReplace.setVisibility(View.GONE);
					m_actionBar.m_tvTitle.setVisibility(View.VISIBLE);
					m_actionBar.m_btnUndo.setVisibility(View.GONE);
					m_actionBar.m_btnRedo.setVisibility(View.GONE);

					m_actionBar.m_llTTS.setVisibility(View.GONE);
					m_llTTSbar.setVisibility(View.GONE);

					// Leaving find or replace collapses the selection to its end.
					if (m_nShowMode == 2 || m_nShowMode == 3) {
						m_EditText.setSelection(m_EditText.getSelectEnd());
					}
					if( getViewMode() == 1 || getViewMode() == 2 ) {
						// View or Select 모드 일 때는 동작하지 않도록
					} else if( m_EditText.isChanged() ) {
						if ( Utils.isPhone(getActivity()) ) {
							int rotation = getWindowManager().getDefaultDisplay().getRotation();

							switch (rotation) {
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
				}
				break;
			case 2:
				m_EditText.setCursorVisible(false);
				m_actionBar.m_llActionBar.setVisibility(View.GONE);
				m_actionBar.m_llFind.setVisibility(View.VISIBLE);
				m_actionBar.m_llReplace.setVisibility(View.GONE);

				m_actionBar.m_llTTS.setVisibility(View.GONE);
				m_llTTSbar.setVisibility(View.GONE);

				// The keyboard is hidden and shown again after the find field takes focus.
				m_EditText.hideSoftKeyboard();
				m_EditText.setSelection(m_EditText.getSelectEnd());
				m_actionBar.m_edtFindModeSearch.requestFocus();
				m_EditText.showSoftKeyboard();
				break;
			case 3:
				m_EditText.setCursorVisible(false);

				m_actionBar.m_llActionBar.setVisibility(View.GONE);
				m_actionBar.m_llFind.setVisibility(View.GONE);
				m_actionBar.m_llReplace.setVisibility(View.VISIBLE);

				m_actionBar.m_llTTS.setVisibility(View.GONE);
				m_llTTSbar.setVisibility(View.GONE);
				m_EditText.hideSoftKeyboard();

				// The replace bar starts with the find field's text and an empty replacement.
				if( m_actionBar.m_edtReplaceModeSearch!=null )
					m_actionBar.m_edtReplaceModeSearch.setText(m_actionBar.m_edtFindModeSearch.getText());
				if( m_actionBar.m_edtReplaceModeReplaceWord!=null )
					m_actionBar.m_edtReplaceModeReplaceWord.setText("");

				// Resetting the count lets the next replace all start from block 0.
				m_nFindIndex = 0;

				m_actionBar.m_edtReplaceModeSearch.requestFocus();
				m_actionBar.m_edtReplaceModeSearch.setSelection(m_actionBar.m_edtReplaceModeSearch.getText().length());
				m_EditText.showSoftKeyboard();

				break;

			case 4:
				m_EditText.hideSoftKeyboard();
				m_EditText.setCursorVisible(false);

				m_actionBar.m_llActionBar.setVisibility(View.GONE);
				m_actionBar.m_llFind.setVisibility(View.GONE);
				m_actionBar.m_llReplace.setVisibility(View.GONE);

				m_actionBar.m_llTTS.setVisibility(View.VISIBLE);
				m_llTTSbar.setVisibility(View.VISIBLE);

				// Focus goes to the TTS bar only if nothing else has it, and the speech toolbar
				// starts disabled.
				if( getCurrentFocus() == null ) {
					m_actionBar.m_llTTS.requestFocus();
				}

				setTTSToolbarEnable(false);
				break;

			case 5:
				actionBarParent.setVisibility(View.GONE);
				break;
		}
		m_nShowMode = nShowMode;
	}

	/**
	 * Also restarts the thumb timer. With the user option menu on, the title is blanked and styled
	 * as a button with the configured image.
	 */
	@Override
	public void setTitleText() {
		String fileName = m_strFile;
		setScrollThumbTimer();
		m_actionBar.m_tvTitle.setText(fileName);

		if( B2BConfig.USE_UserOptionMenu() ) {
			m_actionBar.m_tvTitle.setText("");
			applyToolbarButtonStyle(m_actionBar.m_tvTitle);
			B2BConfig.setUserTitleImage(m_actionBar.m_tvTitle);
		}
	}

	@Override
	public void setToolbarFocus() {
		m_ttsbarBtnPlay.requestFocus();
	}
	/**
	 * Enables undo and redo from EditCtrl's history. The edit watcher calls it after each change
	 * and UndoRedoThread after each step.
	 */
	@Override
	public void undoredoStateChange() {
		if (m_EditText.hasMoreUndo())
			m_actionBar.m_btnUndo.setEnabled(true);
		else
			m_actionBar.m_btnUndo.setEnabled(false);
		if(m_EditText.hasMoreRedo())
			m_actionBar.m_btnRedo.setEnabled(true);
		else
			m_actionBar.m_btnRedo.setEnabled(false);
		m_actionBar.m_btnUndo.invalidate();
		m_actionBar.m_btnRedo.invalidate();
	}

	/**
	 * View mode 0 is editing: cursor, focus and a visible keyboard with resize. Modes 1 and 2 hide
	 * the cursor and keyboard. Other values are only stored and passed to the action bar.
	 */
	@Override
	public void setViewMode(int viewMode) {
		m_ViewMode = viewMode;

		m_actionBar.setViewMode(m_ViewMode);
		switch(viewMode) {
			case 0:
				if (m_EditText != null) {
					m_EditText.setCursorVisible(true);
					m_EditText.setFocusable(true);
					this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				}
				if(B2BConfig.USE_ModeChange_Notification())
					B2BConfig.notifyModeChange(false);
				break;

			case 1 :
			case 2 :
				if (m_EditText != null) {
					m_EditText.setCursorVisible(false);
					this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					m_EditText.hideSoftKeyboard();
				}
				if(B2BConfig.USE_ModeChange_Notification())
					B2BConfig.notifyModeChange(true);
				break;
		}
	}


	/**
	 * Mode 1 titles the bar as whole-text speech and mode 2 as selected-text speech; every mode is
	 * passed to the TTS manager.
	 */
	@Override
	public void setTTSMode(int mode) {
		m_ttsMode = mode;

		switch(mode) {
			case 1:
				m_actionBar.m_tvTTSTitle.setText(R.string.te_tts_title_whole);
				break;

			case 2:
				m_actionBar.m_tvTTSTitle.setText(R.string.te_tts_title_selected);
				break;
		}

		m_TTSmanager.setTTSMode(mode);
	}

	/**
	 * bPause true shows the play image and marks speech as stopped; false shows pause and marks it
	 * as playing.
	 */
	@Override
	public void ttsButtonImageChange(boolean bPause) {
		if (bPause) {
			m_ttsbarBtnPlay.setImageResource(R.drawable.btn_tts_play);
			m_TTSmanager.setIsPlay(false);
		} else {
			m_ttsbarBtnPlay.setImageResource(R.drawable.btn_tts_pause);
			m_TTSmanager.setIsPlay(true);
		}
	}


	@Override
	public void setUserMenuButtonSelected(boolean boolValue) {
		if( B2BConfig.USE_UserOptionMenu() ) {
			m_actionBar.m_btnUserMenu.setSelected(boolValue);
		}
	}

	/**
	 * 저장 옵션 선택이 나오는 다이얼로그를 노출한다.
	 */
	public void showSaveDialog() {

		// Any dialog already showing is replaced. Save either opens the custom save screen or
		// saves with afterSave 1 and closes; Discard runs saveProcess and closes; Cancel does
		// nothing.
		if (alertDialog!=null && alertDialog.isShowing()) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		alertDialog = new PhAlertDialog.Builder(getActivity(), PhAlertDialog.getAlertDialogTheme())
			.setTitle(getResources().getString(R.string.dm_save))
			.setMessage(R.string.dm_save_changes_confirm)
			.setPositiveButton(R.string.dm_save, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if( B2BConfig.USE_BackKey_UserCustomSave() ) {
						if (m_EditText.isChanged())
							B2BUtils.mIsEdited = true;

						// Marks the text as edited before the custom save screen opens.
						TextEditorFragment.setScrollThumbShown(TextEditorFragment.this, true);
						showSaveActivity(0);
					} else {
						CMLog.e(TAG, "[showSaveDialog][222] isFinishing : " + isFinishing());
						setAfterSave(1);
						onSave(null);
					}
				}
			})
			.setNeutralButton(R.string.dm_discard, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					m_EditText.saveProcess(m_strFilePath, false, true, false);
					finish();
				}
			})
			.setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which ) {
				}
			})
			.show();
		alertDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 다이얼로그를 노출한다
	 */
	public void showCustomSaveDialog() {
		// Confirms leaving without the custom save: OK closes the editor, Cancel does nothing.
		new AlertDialog.Builder(getActivity())
				.setMessage(R.string.str_custom_save_message)
				.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setNeutralButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// do nothing
					}
				}).show().setCanceledOnTouchOutside(false);
	}

	/**
	 * nMode 0 is save and 1 is save-as. A mode 0 call without custom save but with custom save-as
	 * gets the custom save-as intent; the built-in screen is the fallback.
	 */
	public void showSaveActivity(int nMode) {
		Intent intent = null;

		if( nMode == 0 && B2BConfig.USE_UserCustomSave() ) {
			intent = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity
					.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVE);
		} else if( B2BConfig.USE_UserCustomSaveAs() ) {
			intent = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity
					.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVEAS);
		}

		if( intent == null )
			intent = getSaveAsIntent();

		intent.putExtra("key_filename", 19);
		intent.putExtra("key_current_file", m_strFilePath);
		intent.putExtra("key_content_mode", 8);
		intent.putExtra("key_save_mode", nMode);
		intent.putExtra("INTCMD",mInternalCmdType);


		// Phones and custom screens use an activity with request code 12; other devices use the
		// save-as dialog with m_dialogResultListener.
		if( Utils.isPhone(getApplicationContext()) || B2BConfig.USE_UserCustomSave() || B2BConfig.USE_UserCustomSaveAs() )
			this.startActivityForResult(intent, 12);
		else
			onDialogWithIntent(DialogViewType.SAVE_AS_EDIT, intent, 12, "save_as_edit", m_dialogResultListener);
	}

	/**
	 * The thumb stays hidden when the text fits, for a new file of at most one line, and during
	 * speech.
	 */
	public void showScrollThumb() {
		if( m_EditText.getHeight() >= m_EditText.getScrollHeight() )
			return;

		if( m_EditText.isNewFile() == true && m_EditText.getLineCount() <= 1 )
			return;

		if( getShowMode() != 4 ) {
			m_flScrollPos.setVisibility(View.VISIBLE);
			m_ibScrollThumb.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public LinearLayout getTTSToolbar() {
		return m_llTTSbar;
	}

	/*
	 * 문서를 읽기/편집, 저장을 담당하는 뷰 Fragment.<br>
	 * 상단 액션바에서 발생한 액션을 처리한다.
	 */

	public class ActionBarKeyHandler {
		/**
		 * Gives the action bar D-pad and keyboard handling: key down moves focus through
		 * FocusState objects, key up runs shortcuts.
		 */
		public final int initialState = 2;
		/**
		 * 0x1000 is the value of KeyEvent.META_CTRL_ON.
		 */
		public final int ctrlMetaFlag = 0x1<<12; // 0x1000

		public View.OnKeyListener keyListener;
		public FocusState state = null;

		/**
		 * One listener serves the main buttons and the find and replace views; the constructor
		 * attaches it, so m_actionBar must exist.
		 */
		public ActionBarKeyHandler() {
			keyListener = new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						return processKey(v, keyCode, event);
					} else if (event.getAction() == KeyEvent.ACTION_UP) {
						return handleKeyEvent(v, keyCode, event);
					}

					return false;
				}

				public final boolean processKey(View v, int keyCode, KeyEvent event) {
					boolean result = false;
					boolean ctrlFlag = ((event.getMetaState() & ctrlMetaFlag) == ctrlMetaFlag);

					// The state is rebuilt from the view's id on every key event.
					updateState(v);

					switch (keyCode) {
					case KeyEvent.KEYCODE_ALT_LEFT:
					case KeyEvent.KEYCODE_ALT_RIGHT:
						setActionBarFocusable(false);
						break;
					// Up asks canFocusDown and down asks canFocusUp. A true result consumes the
					// key, so the framework's own focus move is skipped.
					case KeyEvent.KEYCODE_DPAD_UP:
						result = state.canFocusDown();
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						int deviceId = event.getDeviceId();
						boolean keyboardFlag = (deviceId == KeyCharacterMap.BUILT_IN_KEYBOARD);
						// Ctrl+Down or a built-in keyboard leaves the bar; otherwise Down from a
						// focused bar button returns focus to the editor.
						if (ctrlFlag || keyboardFlag) {
							setActionBarFocusable(false);
							result = true;
						} else {
							if (hasActionBarFocus()) {
								setActionBarFocusable(false);
								m_EditText.requestFocus();
								result = true;
							} else {
								result = state.canFocusUp();
							}
						}
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						result = state.canFocusLeft();
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						result = state.canFocusRight();
						break;
					case KeyEvent.KEYCODE_ENTER:
					case KeyEvent.KEYCODE_DPAD_CENTER:
						result = state.handleKey(keyCode, event.getAction());
						break;
					}

					return result;
				}
			};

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

		public boolean hasActionBarFocus() {
			boolean isFocused = false;
			isFocused |= m_actionBar.m_btnFind.isFocused();
			isFocused |= m_actionBar.m_btnProperties.isFocused();
			isFocused |= m_actionBar.m_btnFull.isFocused();
			isFocused |= m_actionBar.m_btnMenu.isFocused();
			isFocused |= m_actionBar.m_btnFindOption.isFocused();
			isFocused |= m_actionBar.m_btnFindPrevFind.isFocused();
			isFocused |= m_actionBar.m_btnFindNextFind.isFocused();
			isFocused |= m_actionBar.m_btnUndo.isFocused();
			isFocused |= m_actionBar.m_btnRedo.isFocused();
			isFocused |= m_actionBar.m_btnFormatIcon.isFocused();
			return isFocused;
		}

		/**
		 * Runs shortcuts on key up. Only Enter and D-pad center can return true; every other
		 * shortcut returns false.
		 */
		public final boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
			int action = event.getAction();
			boolean ctrlState = ((event.getMetaState() & ctrlMetaFlag) == ctrlMetaFlag);		// Ctrl 키
			boolean shiftState = ((event.getMetaState() & KeyEvent.META_SHIFT_ON) == KeyEvent.META_SHIFT_ON);		// Shift 키

			boolean result = false;
			updateState(v);

			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				result = state.handleKey(keyCode, action);
				break;

			// Period and comma zoom with Ctrl or Shift; the other shortcuts need Ctrl.
			case KeyEvent.KEYCODE_PERIOD:		// zoom in
				if (ctrlState || shiftState) {
					m_EditText.scaleEvent(true);
				}
				break;

			case KeyEvent.KEYCODE_COMMA:		// zoom out
				if (ctrlState || shiftState) {
					m_EditText.scaleEvent(false);
				}
				break;

			case KeyEvent.KEYCODE_Y:			// redo
				// Undo and redo run only when their buttons are enabled, the same condition the
				// buttons follow.
				if (ctrlState && m_actionBar.m_btnRedo.isEnabled()) {
					UndoRedoThread thread = new UndoRedoThread(false);
					thread.start();
				}
				break;

			case KeyEvent.KEYCODE_Z:			// undo
				if (ctrlState && m_actionBar.m_btnUndo.isEnabled()) {
					UndoRedoThread thread = new UndoRedoThread(true);
					thread.start();
				}
				break;

			case KeyEvent.KEYCODE_A:			// select all
				if (ctrlState && m_EditText.isSelectAllSupport()) {
					m_EditText.setSelection(0, m_EditText.getText().length());
				}
				break;
			case KeyEvent.KEYCODE_C:			// copy
				if (ctrlState && m_EditText.isTextSelection()) {
					m_EditText.onCopy();
				}
				break;
			case KeyEvent.KEYCODE_X:			// cut
				if (ctrlState && m_EditText.isTextSelection()) {
					m_EditText.onCut();
				}
				break;
			case KeyEvent.KEYCODE_V:			// paste
				if (ctrlState) {
					m_EditText.doPaste();
				}
				break;

			case KeyEvent.KEYCODE_P:			// print
				if (ctrlState) {
					printDocument();
				}
				break;
			case KeyEvent.KEYCODE_S:
				if (ctrlState) {
					// Ctrl+S saves only changed text.
					if (m_EditText.isChanged()) {
						onSave(null);
					}
				}
				break;
			case KeyEvent.KEYCODE_F:
				if (ctrlState) {
					setShowMode(2);
				}
				break;
			case KeyEvent.KEYCODE_H:
				if (ctrlState) {
					setShowMode(3);
				}
				break;

			case KeyEvent.KEYCODE_F12:
				showSaveActivity(1);
				break;

			case KeyEvent.KEYCODE_F10:
				m_EditText.showToastPopup(0f, 0f);
				break;

			default:
				break;
			}

			return result;
		}

		/**
		 * The bar buttons and the editor are made focusable in opposite ways, and the editor's
		 * cursor follows its focusability.
		 */
		public void setActionBarFocusable(boolean focusable) {
			m_actionBar.m_btnFind.setFocusable(focusable);
			m_actionBar.m_btnProperties.setFocusable(focusable);
			m_actionBar.m_btnFull.setFocusable(focusable);
			m_actionBar.m_btnMenu.setFocusable(focusable);
			m_actionBar.m_btnFindOption.setFocusable(focusable);
			m_actionBar.m_btnFindPrevFind.setFocusable(focusable);
			m_actionBar.m_btnFindNextFind.setFocusable(focusable);
			m_actionBar.m_btnUndo.setFocusable(focusable);
			m_actionBar.m_btnRedo.setFocusable(focusable);
			m_actionBar.m_btnFormatIcon.setFocusable(focusable);

			if (!focusable) {
				m_EditText.setCursorVisible(true);
				m_EditText.setFocusable(true);
			} else {
				m_EditText.setCursorVisible(false);
				m_EditText.setFocusable(false);
			}
		}

		/**
		 * Ids not listed keep the previous state.
		 */
		public final void updateState(View v) {
			int viewID = v.getId();

			if (viewID == R.id.btnUndo) {
				state = new UndoFocusState();
			} else if (viewID == R.id.btnRedo) {
				state = new RedoFocusState();
			} else if (viewID == R.id.btnFind) {
				state = new FindFocusState();
			} else if (viewID == R.id.btnProperties) {
				state = new PropertiesFocusState();
			} else if (viewID == R.id.btnFull) {
				state = new FullFocusState();
			} else if (viewID == R.id.btnMenu) {
				state = new MenuFocusState();

			} else if (viewID == R.id.tvFormatIcon) {
				state = new FocusState();
			} else if (viewID == R.id.btnFindOption) {
				state = new FindOptionFocusState();
			} else if (viewID == R.id.edtFind) {
				state = new FindEditFocusState();
			} else if (viewID == R.id.btnFindNextFind) {
				state = new FindNextFocusState();

			} else if (viewID == R.id.btnReplaceOption) {
				state = new ReplaceOptionFocusState();
			} else if (viewID == R.id.edtReplaceFind) {
				state = new ReplaceFindFocusState();
			} else if (viewID == R.id.btnReplaceNextFind) {
				state = new ReplaceNextFocusState();
			} else if (viewID == R.id.btnReplace) {
				state = new ReplaceFocusState();
			} else if (viewID == R.id.edtReplace) {
				state = new ReplaceEditFocusState();
			} else if (viewID == R.id.btnReplaceAll) {
				state = new ReplaceAllFocusState();
			}
		}

		/**
		 * Default: up and down are consumed (true), left and right are left to the framework
		 * (false), and Enter or center is not consumed. Subclasses move focus themselves and
		 * return true, or return false to let the framework move it.
		 */
		public class FocusState {
			public boolean canFocusUp() {
				return true;
			}

			public boolean canFocusDown() {
				return true;
			}

			public boolean canFocusLeft() {
				return false;
			}

			public boolean canFocusRight() {
				return false;
			}

			public boolean handleKey(int keyCode, int action) {
				return false;
			}
		}

		public class FindFocusState extends FocusState {
			public boolean canFocusLeft() {
				// Left from Find lets the framework go to redo when it is enabled, focuses undo
				// when only undo is enabled, and goes to the format icon when neither is.
				if (m_actionBar.m_btnRedo.isEnabled() || m_actionBar.m_btnUndo.isEnabled()) {
					if (m_actionBar.m_btnRedo.isEnabled()) {
						return false;
					} else if (m_actionBar.m_btnUndo.isEnabled()) {
						m_actionBar.m_btnUndo.requestFocus();
					}
					return true;
				}
				m_actionBar.m_btnFormatIcon.requestFocus();
				return true;
			}

			public boolean canFocusRight() {
				m_actionBar.m_btnProperties.requestFocus();
				return true;
			}
		}

		public class PropertiesFocusState extends FocusState {
			public boolean canFocusLeft() {
				m_actionBar.m_btnFind.requestFocus();
				return true;
			}

			public boolean canFocusRight() {
				m_actionBar.m_btnFull.requestFocus();
				return true;
			}
		}

		public class FullFocusState extends FocusState {
			public boolean canFocusLeft() {
				m_actionBar.m_btnProperties.requestFocus();
				return true;
			}

			public boolean canFocusRight() {
				m_actionBar.m_btnMenu.requestFocus();
				return true;
			}
		}

		public class MenuFocusState extends FocusState {
			public boolean canFocusLeft() {
				m_actionBar.m_btnFull.requestFocus();
				return true;
			}
		}

		public class UndoFocusState extends FocusState {
			/**
			 * Right from undo is left to the framework while redo is enabled; otherwise focus
			 * jumps to Find.
			 */
			public boolean canFocusRight() {
				if (m_actionBar.m_btnRedo.isEnabled()) {
					return false;
				} else {
					m_actionBar.m_btnFind.requestFocus();
					return true;
				}

			}
		}

		public class RedoFocusState extends FocusState {
			public boolean canFocusLeft() {
				if (m_actionBar.m_btnUndo.isEnabled()) {
					return false;
				} else {
					return true;
				}
			}
		}

		public class FindOptionFocusState extends FocusState {
		}

		public class FindEditFocusState extends FocusState {
			public boolean canFocusRight() {
				if (m_actionBar.m_btnFindPrevFind.isEnabled()) {
					return false;
				} else if (m_actionBar.m_btnFindNextFind.isEnabled()) {
					m_actionBar.m_btnFindNextFind.requestFocus();
					return true;
				} else {
					return true;
				}
			}

			/**
			 * Enter in the find field is consumed.
			 */
			public boolean handleKey(int keyCode, int action) { // 이벤트 막음
				return true;
			}
		}

		public class FindNextFocusState extends FocusState {
			public boolean canFocusRight() {
				return true;
			}
		}

		public class ReplaceOptionFocusState extends FocusState {
			public boolean canFocusUp() {
				if (m_actionBar.m_btnReplace.isEnabled()) {
					return false;
				} else {
					return true;
				}
			}
		}

		public class ReplaceFindFocusState extends FocusState {
			public boolean canFocusUp() {
				return false;
			}

			public boolean canFocusRight() {
				if (m_actionBar.m_btnReplaceNextFind.isEnabled()) {
					return false;
				} else {
					return true;
				}
			}

			public boolean handleKey(int keyCode, int action) { // 이벤트 막음
				return true;
			}
		}

		public class ReplaceNextFocusState extends FocusState {
			public boolean canFocusUp() {
				if (m_actionBar.m_btnReplaceAll.isEnabled()) {
					return false;
				} else {
					return true;
				}
			}

			public boolean canFocusRight() {
				return true;
			}
		}

		public class ReplaceFocusState extends FocusState {
			public boolean canFocusDown() {
				return false;
			}

			public boolean canFocusLeft() {
				return true;
			}
		}

		public class ReplaceEditFocusState extends FocusState {
			public boolean canFocusDown() {
				return false;
			}

			public boolean canFocusLeft() {
				if (m_actionBar.m_btnReplace.isEnabled()) {
					return false;
				} else {
					return true;
				}
			}

			public boolean canFocusRight() {
				if (m_actionBar.m_btnReplaceAll.isEnabled()) {
					return false;
				} else {
					return true;
				}
			}

			public boolean handleKey(int keyCode, int action) { // 이벤트 막음
				return true;
			}
		}

		public class ReplaceAllFocusState extends FocusState {
			public boolean canFocusDown() {
				return false;
			}

			public boolean canFocusRight() {
				return true;
			}
		}
	}
	public Handler					m_saveHandler = null;

	/*
	 * Text editor fragment with background worker threads for saving, undo/redo,
	 * find and replace.
	 */


	public boolean	editFlag;
	public InnerTimerHandler	timerHandler;

	/**
	 * Saves on a worker thread. The constructor runs on the calling thread: it makes the backup,
	 * shows the progress dialog and sets the loading flag.
	 */
	public class SaveFileThread extends Thread
	{
		public String filePath = null;
		public int afterSave = 0;
		public ProgressDialog progressDialog = null;
		
		public SaveFileThread(int afterSave, String filePath)
		{
			super();
			this.afterSave = afterSave;
			this.filePath = filePath;
			// a save in place first keeps the file as it was, when backups are on
			if (afterSave != 3)
				createBackupFile();

			if(B2BConfig.USE_SaveProgress())
			{
				progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorFragment.this.getActivity(), 0, R.string.dm_progress_saving );
				progressDialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
					
					// The thumbnail and the media broadcast happen when the dialog is dismissed,
					// and not for a share copy.
					public void onDismiss(DialogInterface dialog) 
					{
						// no thumbnail or media broadcast after "save as"
						if(afterSave == 3)
							return;
						
						insertThumbnail();
						
						// DB에 파일보유 정보를 알려주기 위해 추가
						if( B2BConfig.USE_MediaDBBroadCast() == true)
						{
							if( CMModelDefine.CustomDialogFlags.USE_FRAGMENT() == true )
								TextEditorFragment.this.onMediaDBBroadCast( filePath );
							else
							{
								Handler handler = new Handler();
								handler.postDelayed( new Runnable() {
				
									public void run() {
										TextEditorFragment.this.onMediaDBBroadCast( filePath );
									}
									} , 300 ); 
							}
						}
					}
				});
				progressDialog.setCancelable( false );
				progressDialog.setCanceledOnTouchOutside( false ) ;
				progressDialog.show();
			}

			if(B2BConfig.USE_SaveProgress()){
				m_EditText.setLoadingProgress(true);
			}
		}
		
		/**
		 * The saveProcess flags are chosen from the fragment's m_afterSave. The constructor's
		 * afterSave decides the steps posted afterwards.
		 */
		public void run()
		{
	    	boolean    isSuccess = true;
	    	
	    	// save process  	
    		switch(m_afterSave)
    		{
    		case 0:
    		case 2:
    			isSuccess = m_EditText.saveProcess( filePath, true, false, false );
    			break;
    		case 1:
    			isSuccess = m_EditText.saveProcess( filePath, true, true, false );
    			break;
    		case 3:
    			isSuccess = m_EditText.saveProcess( filePath , true, false, true);
    			break;
    		}
    		// A failed save forces this true, so the posted block still refreshes and fires
    		// callbacks. Only a successful save with saveToFilePath false returns early.
    		boolean    isPathNull = !isSuccess ? true : saveToFilePath(filePath);
    		
    		final boolean    isSave = isSuccess;
    		final boolean    isPath_Null = isPathNull;
    		// Everything after the save runs on m_Handler's thread.
    		m_Handler.post( new Runnable() {
				@Override
				public void run() {					
					if(B2BConfig.USE_SaveProgress()){
						progressDialog.dismiss();
					}
					
	    			if(afterSave != 3)
	    				setShowMode(1);
	    			
	    			if(B2BConfig.USE_SaveProgress()){
	    				m_EditText.setLoadingProgress(false);
	    			}
	    			
	    			if( !isPath_Null )
	    				return;
	    			refreshEditView(TextEditorFragment.this);
	    			// A successful save with afterSave 1 closes the editor.
	    			if( isSave && (afterSave== 1))
	    			{   			
						if(B2BConfig.isBlackBerryApp())
	    					B2BConfig.setICCEvent();
						finish();
	    			}
	    			if(getUiHandler(TextEditorFragment.this) != null)
						getUiHandler(TextEditorFragment.this).sendEmptyMessage(1);				
	    			if(!m_EditText.isNewFile()&&mInternalCmdType==1)
	    				mInternalCmdType=0;

					if( afterSave != 3 )
					{
						File file = new PLFile(filePath);
						if( file.exists() )
						{
							// size limit in MB, 5 when not configured
							int iTxtSize = B2BConfig.USE_TxtSizeLimit();
							if(iTxtSize == -1)
								iTxtSize = 5;
													
							if( file.length() >= iTxtSize*1024*1024 )
							{
								setViewMode(2);
								setOver5mb(true);
							} else if(B2BConfig.USE_ReadOnly()) {
								setViewMode(2);
							}
						} 
					}

	    			if( B2BConfig.USE_UserOptionMenu() == true && getPendingFilePath(TextEditorFragment.this) != null ) {
	    				runUserOptionMenu( getPendingFilePath(TextEditorFragment.this) );
	    				// Cleared right after use so the pending menu runs after one save only.
	    				setPendingFilePath( TextEditorFragment.this, null );
	    			}
	    			// A share copy is handed to shareTextFile once it is written.
	    			if( afterSave == 3) {
	    				shareTextFile( filePath );
	    			}
	    			
	    			if(B2BConfig.USE_SaveCallBack()){
	    				// The second argument tells the save callback whether this save was the
	    				// close-after-save kind.
	    				InterfaceManager.getInstance().getSdkInterface().mISaveCallBack.OnSave(filePath, m_afterSave==1);
	    			}
	    			if(B2BConfig.USE_ISecureCallBack()){
	    				// The secure callback reports an open-in for a share copy and a save
	    				// otherwise.
	    				if(getAfterSave() == 3){
	    					InterfaceManager.getInstance().getSdkInterface().mISecureCallBack.callISecure(ISecureCallBack.CALLBACK_TYPE.OPEN_IN);
	    				}else{
	    					InterfaceManager.getInstance().getSdkInterface().mISecureCallBack.callISecure(ISecureCallBack.CALLBACK_TYPE.SAVE);
	    				}
	    			}
	    			// The copy to share is written, so the next save or save as writes the document again.
	    			if( afterSave == 3 )
	    				setAfterSave(0);
				}
    		});
    		
		}
	}
	
	/**
	 * Runs one undo or redo step behind a non-dimming progress dialog. The caret end is read on
	 * the worker thread before the step.
	 */
	public class UndoRedoThread extends Thread {
		public int	selectEnd;
		public int	result;
		public boolean isUndo;
		public ProgressDialog progressDialog = null;
		
		public UndoRedoThread(boolean isUndo) {
			super();
			
			this.isUndo = isUndo;
			
			progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorFragment.this.getActivity(), 0, R.string.dm_undo );
        	progressDialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
        	progressDialog.setCancelable( false );
			progressDialog.setCanceledOnTouchOutside( false );
			
			if(isUndo)
				progressDialog.setMessage(getResources().getString(R.string.dm_undo));
			else
				progressDialog.setMessage(getResources().getString(R.string.dm_redo));

			progressDialog.show();
			
			m_EditText.setLoadingProgress(true);
		}

		public void run()
		{
			selectEnd = m_EditText.getSelectEnd();

			if( isUndo )	//undo
			{
				result = m_EditText.undo();
				
			}else{			// redo
				result = m_EditText.redo();
			}
			
			m_Handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					// A result of -1 leaves the view as it is; the buttons and dialog update
					// either way.
					if( result != -1 )
						m_EditText.undoRedoViewProcess( selectEnd, result );
					undoredoStateChange();
					progressDialog.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}
	};
	
	/**
	 * Direction of the last search; a change resets the search state in findNextText and
	 * findPreText. FindThread passes true for next and false for previous.
	 */
	public boolean lastSearchForward = false;
	
	/**
	 * Runs one search, in mode 0 next, 1 previous or 2 replace-field next, then shows its result.
	 */
	public class FindThread extends Thread
	{
		public int result = -1;
		public int searchMode = 0;
		public ProgressDialog progressDialog = null;
		
		public FindThread(int type)
		{
			super();
			searchMode = type;
			// Cancelling the dialog sets the stop flag that the search loops check, and the buffer
			// is loaded on this thread before the search starts.
			progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorFragment.this.getActivity(), 0, R.string.dm_progress_searching );
			progressDialog.setCancelable( true );
			progressDialog.setCanceledOnTouchOutside( false );
			progressDialog.show();
			m_EditText.setFlingFlag(false);
			
			m_EditText.loadBuffer();
			
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					setFindStopflag(true);
				}
			});
			m_EditText.setLoadingProgress(true);
			m_EditText.requestFocus();
			m_EditText.hideSoftKeyboard();
		}
		
		public void run()
		{
			if( hasSpecialCharacter( m_actionBar.m_edtFindModeSearch.getText().toString()) )
				setFlagR(TextEditorFragment.this, false);
			
			// 0 : find next, 1 : find previous, 2 : find next in replace mode
			switch( searchMode )
			{
			 case 1:
				 result = findPreText( m_actionBar.m_edtFindModeSearch.getText().toString(), isFlagQ(TextEditorFragment.this), isFlagR(TextEditorFragment.this), false );
				 break;
			case 0:
				 result = findNextText( m_actionBar.m_edtFindModeSearch.getText().toString(), isFlagQ(TextEditorFragment.this), isFlagR(TextEditorFragment.this), true );
				 break;
			case 2:
				 result = findNextText( m_actionBar.m_edtReplaceModeSearch.getText().toString(), isFlagQ(TextEditorFragment.this), isFlagR(TextEditorFragment.this), true );
				 break;
			}
			// The result block is loaded first. The view step is posted 500 ms later, so it
			// computes offsets from that block.
			m_Handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if( m_EditText.getCurBlock() != getCurrentBlockIndex(TextEditorFragment.this))
					{
						m_EditText.loadBlock( getCurrentBlockIndex(TextEditorFragment.this), false );
					}
					
					if( B2BConfig.USE_UserInteraction_Notification() ) {
						B2BConfig.notifyUserInteraction();
					}
				}
			});
			
			m_Handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					switch( searchMode )
					{
						case 0:
							findNextViewProcess(searchMode
								, m_actionBar.m_edtFindModeSearch.getText().toString()
								, result, true);
							break;
						
						case 1:
							 findPrevViewProcess(m_actionBar.m_edtFindModeSearch.getText().toString(), result);
							 break;
						
						case 2:
							findNextViewProcess(searchMode
								, m_actionBar.m_edtReplaceModeSearch.getText().toString()
								, result, true);
							break;
					}
				
					progressDialog.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			}, 500);
		}
	}
	/**
	 * The constructor replaces the current selection on the main thread; run then finds the next
	 * match on the worker thread.
	 */
	public class ReplaceThread extends Thread
	{
		public int foundOffset = -1;
		public ProgressDialog progressDialog = null;
		public boolean replaced = false;
		
		public ReplaceThread()
		{
			super();
			progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorFragment.this.getActivity(), 0, R.string.dm_replace );
			progressDialog.setCancelable( false );
			progressDialog.setCanceledOnTouchOutside( false );
			progressDialog.show();
			m_EditText.requestFocus();
			m_EditText.hideSoftKeyboard();
			replaced = replaceText( m_actionBar.m_edtReplaceModeSearch.getText().toString(), m_actionBar.m_edtReplaceModeReplaceWord.getText().toString(), isFlagQ(TextEditorFragment.this), isFlagR(TextEditorFragment.this) );
			m_EditText.setLoadingProgress(true);
		}
		
		public void run()
		{
			foundOffset = findNextText( m_actionBar.m_edtReplaceModeSearch.getText().toString(), isFlagQ(TextEditorFragment.this), isFlagR(TextEditorFragment.this), true );
			// replaced stays true only when a replacement was made and no further match exists,
			// which makes replaceViewProcess report the end of the search.
			if(replaced && foundOffset != -1) replaced = false;
			
			m_Handler.post(new Runnable() {
				
				public void run() {
					// A match in another block is turned into a file offset and mapped back to a
					// block after that block's buffer is reloaded, then the block is loaded.
					if( m_EditText.getCurBlock() != getCurrentBlockIndex(TextEditorFragment.this) ) {
						foundOffset = m_EditText.getBlockOffsetInFile(getCurrentBlockIndex(TextEditorFragment.this)) + foundOffset;
						m_EditText.setCurBlock(getCurrentBlockIndex(TextEditorFragment.this));
						m_EditText.loadBuffer();
						int index = m_EditText.getBlockIndexFromOffset(foundOffset);
						
						if( index != getCurrentBlockIndex(TextEditorFragment.this) )
							setCurrentBlockIndex(TextEditorFragment.this, index);
						
						foundOffset = m_EditText.getBlockOffsetFromOffset(foundOffset);
						m_EditText.loadBlock( getCurrentBlockIndex(TextEditorFragment.this), false );
					}
					
					if( B2BConfig.USE_UserInteraction_Notification() ) {
						B2BConfig.notifyUserInteraction();
					}
					
				}
			});
			
			m_Handler.post( new Runnable() 
			{
				@Override
				public void run() 
				{
					replaceViewProcess( m_actionBar.m_edtReplaceModeSearch.getText().toString(), foundOffset, false, replaced );
					progressDialog.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			} );
		}
	}
	public class ReplaceAllThread extends Thread
	{
		public ProgressDialog progressDialog = null;
		
		/**
		 * The constructor runs on the calling thread; run replaces everything on the worker thread
		 * and posts the report.
		 */
		public ReplaceAllThread()
		{
			super();
			progressDialog = DlgFactory.getInstance().createSimpleProgressDlg(TextEditorFragment.this.getActivity(), 0, R.string.dm_replace );
			progressDialog.setCancelable( false ); 	
	    	progressDialog.setCanceledOnTouchOutside( false );
	    	progressDialog.show();
	    	m_EditText.setLoadingProgress(true);
	    	m_EditText.requestFocus();
	    	m_EditText.hideSoftKeyboard();
		}

		public void run()
		{
			replaceAllText( m_actionBar.m_edtReplaceModeSearch.getText().toString(), m_actionBar.m_edtReplaceModeReplaceWord.getText().toString(), isFlagQ(TextEditorFragment.this), isFlagR(TextEditorFragment.this) );
			
			m_Handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					// When getFindIndex reports 100 or more, the current block stays and the limit
					// message shows. Otherwise the view returns to block 0 and reports the count,
					// or a search failure when the count is 0.
					if( getFindIndex(TextEditorFragment.this) >= 100 )
					{
						m_EditText.loadBlock( getCurrentBlockIndex(TextEditorFragment.this), false );
						m_EditText.setSelection( getReplaceEndOffset(TextEditorFragment.this) );
						
						ToastManager.INSTANCE.onMessage(getActivity(), R.string.dm_replaceall_limit);
					}
					else
					{
						m_EditText.loadBlock( 0, false );
						if ( getFindIndex(TextEditorFragment.this) == 0 ) {
							ToastManager.INSTANCE.onMessage(getActivity(), R.string.dm_result_search_fail);
						} else {
							String message = String.format(getResources().getString(R.string.te_replacementcompleted), getFindIndex(TextEditorFragment.this) );
							ToastManager.INSTANCE.onMessage(getActivity(), message);
						}
					}
					progressDialog.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}
	}
	public String replaceWord = "";

	
	/**
	 * To do save - AsyncTask
	 */
	public class SaveTask extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Used only by the send-file method to write the temporary copy before sending.
		 */
		public ProgressDialog progressDialog = null;
		
		public SaveTask()
		{
		}
		
		@Override
		public void onPreExecute()
		{
			progressDialog = new ProgressDialog(getActivity(), CMModelDefine.IntDefines.DIALOG_THEME());
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					insertThumbnail();
				}
			});
			
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(getResources().getString(R.string.dm_progress_saving));
			progressDialog.show();
			
			// Runs on the main thread before the write; afterSave 3 makes it skip the path and
			// name bookkeeping.
			saveToFilePath(m_strFilePath);
			
			// set loading progress.
			m_EditText.setLoadingProgress(true);
			
			super.onPreExecute();
		}
		
		@Override
		@SuppressLint("WrongThread")
		public Void doInBackground(Void... arg0)
		{
			// Uses the same saveProcess flags as SaveFileThread's share case.
			m_EditText.saveProcess(m_strFilePath, true, false, true);
			return null;
		}
		
		@Override
		public void onPostExecute(Void result)
		{
			// sendFileFrom runs first. On its send path it restores m_strFilePath and m_strFile
			// before the posted step below, so the size check applies to the document's own file.
			TextEditorFragment.setSaveBlocked(TextEditorFragment.this, true);
			TextEditorFragment.sendFileFrom(TextEditorFragment.this, null);
			m_Handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					progressDialog.dismiss();
					m_EditText.setLoadingProgress(false);
					TextEditorFragment.refreshEditView(TextEditorFragment.this);
					if( TextEditorFragment.getUiHandler(TextEditorFragment.this) != null )
						TextEditorFragment.getUiHandler(TextEditorFragment.this).sendEmptyMessage(1);
					
					if ( !m_EditText.isNewFile() && mInternalCmdType == 1 ) {
						mInternalCmdType = 0;
					}
					
					{
						File TextOfficeFile = new PLFile(m_strFilePath);
						int txtMB = B2BConfig.USE_TxtSizeLimit();
						// no limit configured: fall back to 5 MB
						if (txtMB == -1) {
							txtMB = 5;
						}
						// One MB is 1048576 bytes, so a 5 MB limit is 5242880 bytes.
						if (TextOfficeFile.exists() && TextOfficeFile.length() > txtMB*1048576) {
							// -- 편집 가능해도 읽기전용 모드로
							setViewMode(2);
							// -- 5MB 설정
							setOver5mb(true);
							showOver5mbMsg();
						} else if (B2BConfig.USE_ReadOnly()) {
							setViewMode(2);
						}
					}
				}
			});
			
			super.onPostExecute(result);
		}
	}
}
