/*
 * Runs the office home screen: a title bar with new-document and more-menu buttons, tabs that open
 * the browser, type and favorite lists, and a paged grid of recent files with a dot page
 * indicator. Each rebuild runs loadRecentFiles, then a new RecentPagerAdapter (which sets the
 * shared pageCount), then the navigator dots. Grid pages map a tapped cell back to the recent list
 * through currentPage and the page size of the current layout. Startup fills the global storage
 * paths before the base class runs, then checks the license, and each resume looks for an
 * auto-recovery file. The single popupWindow field holds whichever popup is open, and its dismiss
 * listener clears it.
 */
package com.privenex.filemanager.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privenex.base.BaseActivity;
import com.privenex.base.CMLog;
import com.privenex.base.file.FileActionBarItem;
import com.privenex.base.file.FileListItem;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.database.ThumbnailManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.function.clipboard.BrClipboardManager;
import com.privenex.filemanager.database.favorite.FavoriteListManager;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.filemanager.dialog.FileActionBarAdapter;
import com.privenex.filemanager.recovery.OfficeRecoveryActivity;
import com.privenex.font.ExtraFontLoadManager;
import com.privenex.office.license.LicenseCheckActivity;
import com.privenex.office.license.OfficeLicenseManager;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.util.FileUtils;
import com.privenex.util.PhExternalClassUtil;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OfficeHomeActivity extends BaseActivity {
	public String logTag = "OfficeHomeActivity";
	/* Layout */
	public LinearLayout rootLayout = null;
	public LinearLayout titleBar = null;
	/**
	 * Grid sizes per device class and orientation. The row and column fields are not final because
	 * adjustRecentLayout lowers one of them when the thumbnails would not fit the screen.
	 */
	public int phonePortraitColumns = 3;
	public int phonePortraitRows = 3;
	public int tabletPortraitColumns = 4;
	public int tabletPortraitRows = 4;
	public int phoneLandscapeColumns = 5;
	public int phoneLandscapeRows = 1;
	public int tabletLandscapeColumns = 6;
	public int tabletLandscapeRows = 2;
	/**
	 * Cells per pager page, computed once from the starting rows and columns (9, 16, 5 and 12).
	 * Any code that changes a row or column count must recompute the matching size, as
	 * adjustRecentLayout does, or page slicing and tap lookup will disagree with the grid.
	 */
	public int phonePortraitPageSize = phonePortraitColumns * phonePortraitRows;
	public int tabletPortraitPageSize = tabletPortraitColumns * tabletPortraitRows;
	public int phoneLandscapePageSize = phoneLandscapeColumns * phoneLandscapeRows;
	public int tabletLandscapePageSize = tabletLandscapeColumns * tabletLandscapeRows;
	/**
	 * Values for layoutMode. modeFirst marks a phone portrait grid cut to two rows, and modeSecond
	 * a tablet portrait grid cut to three. The default 0 leaves the recent container at its layout
	 * height.
	 */
	public final int modeFirst = 1;
	public final int modeSecond = 2;
	public int layoutMode = 0;
	/**
	 * Thumbnail cell sizes in dp. showContextPopup uses the width constants for centering, while
	 * the matching heights appear there as literals.
	 */
	public final float phonePortraitItemWidth = 100;
	public final float phonePortraitItemHeight = (float) 100.67;
	public final float phoneLandscapeItemWidth = 116;
	public final float phoneLandscapeItemHeight = (float) 114.67;
	public final float tabletPortraitItemWidth = 188;
	public final float tabletPortraitItemHeight = (float) 181.67;
	public final float tabletLandscapeItemWidth = 191;
	public final float tabletLandscapeItemHeight = (float) 189.67;
	/**
	 * Title bar height in dp for portrait; landscape uses 8 dp less.
	 */
	public final float portraitTitleBarHeight = 48;
	public final float noOffset = 0;

	/** Popup Width */
	public final float newFormPopupWidth = 169;
	/**
	 * Popup widths in dp, before fitToTheItemWidth widens them for long labels.
	 */
	public final float moreMenuPopupWidth = 144;

	/**
	 * Set when a hardware MENU press opened the more menu. While it is set, the popup listens for
	 * the next MENU key-up and closes itself instead of another popup being opened.
	 */
	public boolean menuKeyPressed = false;
	/**
	 * One toast is kept and reused, so a new message replaces the text of the showing toast
	 * instead of queuing behind it.
	 */
	public Toast currentToast = null;
	public String toastMessage = null;
	/**
	 * Page-relative cell position of the last long-pressed thumbnail. The share and delete
	 * handlers add the current page offset to it.
	 */
	public int selectedRecentPosition = 0;
	/**
	 * Once the stored recent list reaches this size, the bundled sample entries are switched off
	 * through preferences.
	 */
	private static final int m_nMaxRecentCount = CMModelDefine.RecentConfig.MAX_RECENT_COUNT();
	/**
	 * Number of pager pages. RecentPagerAdapter's constructor writes it, and getCount and the
	 * navigator dots read it, so the adapter must be rebuilt before the dots are refreshed.
	 */
	public int pageCount = 0;
	/**
	 * Only five dot views exist, so pages past the fifth get no indicator.
	 */
	public final int navigatorMaxPages = 5;

	public LinearLayout recentContainer = null;
	public TextView titleText = null;
	public TextView noRecentText = null;
	public TextView browserTab = null;
	public TextView typesTab = null;
	public TextView favoritesTab = null;
	protected ImageButton m_ibNewForm = null;
	protected ImageButton m_ibMenuMore = null;
	/**
	 * Zero-based page shown in the recent pager. It also scales each tapped cell position into an
	 * index in mRecentFileListItems.
	 */
	public int currentPage = 0;

	/* Data */
	protected ArrayList<FileListItem> mRecentFileListItems;
	/**
	 * Items of whichever action popup was built last. actionItemClickListener and
	 * fitToTheItemWidth index into it, so it must match the popup being shown.
	 */
	protected ArrayList<FileActionBarItem> m_oActionList;
	public ViewPager viewPager = null;
	public RecentPagerAdapter pagerAdapter = null;
	/**
	 * Kept so refreshRecentPager can remove the old listener before adding a new one, rather than
	 * stacking one listener per refresh.
	 */
	private ViewPager.OnPageChangeListener recentPageChangeListener = null;
	/**
	 * Holds the one open popup, whichever menu it is. A new popup overwrites it, and
	 * popupDismissListener sets it back to null.
	 */
	public PopupWindow popupWindow;
	/**
	 * Minimum widths in pixels (73 dp and 96 dp), used as the popup's starting horizontal offset.
	 * fitToTheItemWidth grows the offset when it widens the popup.
	 */
	public int newFormMinWidth = 0;
	public int moreMenuMinWidth = 0;

	protected String mStrLastPath;
	public static String activeInstance = null;
	/**
	 * Set once the recovery screen returns, so later resumes of this instance skip the recovery
	 * scan.
	 */
	public boolean recoveryHandled;
	/**
	 * Original document path found by checkAutoRecovery. It is opened if the recovery screen
	 * returns RESULT_OK.
	 */
	public String recoveryFilePath;
	/**
	 * License key taken from the launch intent under MI_LICENSEKEY. It is forwarded to the license
	 * check screen when the server license key feature is on.
	 */
	public String miLicenseKey = null;
	/**
	 * Set while a recent file is opening, so further taps within 500 ms cannot start a second
	 * launch.
	 */
	public boolean clickBlocked = false;
	public ExtraFontLoadManager extraFontLoader = null;

	/**
	 * Long-press handler for grid cells. It delegates to onRecentItemClick, whose true result
	 * consumes the long press so no click follows it.
	 */
	public AdapterView.OnItemLongClickListener recentItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			return onRecentItemClick(view, position);
		}
	};

	public Runnable toastRunnable = new Runnable() {
		@Override
		public void run() {
			// The toast is created on first use and afterwards only given new text, so rapid
			// messages replace each other.
			if (currentToast == null)
				currentToast = Toast.makeText(OfficeHomeActivity.this, toastMessage, Toast.LENGTH_SHORT);
			else
				currentToast.setText(toastMessage);
			currentToast.show();
		}
	};

	public AdapterView.OnItemClickListener recentItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only the first tap in a burst opens a file. The position is page-relative, so it is
			// turned into a list index first.
			if (clickBlocked == false) {
				clickBlocked = true;
				openRecentFile(getSelectedThumbnailIndex(position));
			}


			// Each tap posts its own reset. The earliest one, 500 ms after the tap that set the
			// block, releases it.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					clickBlocked = false;

				}
			}, 500);
		}
	};

	public View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Converts the long-pressed cell to a list index and removes that path from the recent
			// database and the thumbnail cache. The pager is then rebuilt so the grid and
			// pageCount reflect the shorter list.
			int nPosition = getSelectedThumbnailIndex(selectedRecentPosition);
			String strPath = mRecentFileListItems.get(nPosition).getAbsolutePath();
			RecentFileManager.getInstance().deleteFile(getApplicationContext(), strPath);
			ThumbnailManager.getInstance(getApplicationContext()).deleteFile(strPath);
			refreshRecentPager();
			dismissPopup();
		}
	};

	public View.OnClickListener shareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// In the BlackBerry build, sharing goes through the configured transfer services. With
			// none registered, the user gets a toast and nothing is sent.
			if (B2BConfig.isBlackBerryApp() == true && B2BConfig.getServiceListCount(getApplicationContext()) < 1) {
				String msg = getString(R.string.str_no_supported_gd_app);
				showToast(msg);
				return;
			}

			String strFilePath = null;
			int nPosition = getSelectedThumbnailIndex(selectedRecentPosition);
			FileListItem oItem = mRecentFileListItems.get(nPosition);

			Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			List<String> paths = new ArrayList<String>();

			// An empty path marks a bundled sample, which exists only in assets. It is first
			// copied to a real temp file that a content URI can point at.
			if (oItem.path.equals("")) {
				AssetManager am = OfficeHomeActivity.this.getResources().getAssets();

				InputStream input = null;
				OutputStream out = null;
				try {
					// The asset name depends on the default locale. Korean uses the plain name,
					// Chinese inserts _chn before the extension, and every other locale inserts
					// _eng; for example, Sample.docx becomes sample/Sample_eng.docx.
					if (Locale.getDefault().toString().startsWith(Locale.KOREAN.toString())) {
						input = am.open("sample/" + oItem.getFullFileName());
					} else if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
						String fileName = oItem.getFullFileName();
						int offset = fileName.lastIndexOf(".");
						String chinese = fileName.substring(0,offset) + "_chn" + fileName.substring(offset);

						input = am.open("sample/" + chinese);
					} else {
						String fileName = oItem.getFullFileName();
						int offset = fileName.lastIndexOf(".");
						String eng = fileName.substring(0,offset) + "_eng" + fileName.substring(offset);
						input = am.open("sample/" + eng);
					}
					File template = null;
					File temp = null;
					// The temp directory is created if it is absent. A failed mkdirs is only
					// logged; createTempFile then throws and the catch shows the error toast.
					temp = new PLFile(CMDefine.OfficeDefaultPath.getUITempPath());
					if (!temp.exists()) {
						if (!temp.mkdirs()) {
							CMLog.e(logTag, "[onClick] " + temp.getAbsolutePath() + " could not create.");
						}
					}
					// createTempFile picks a unique name such as sample123.docx, so repeated
					// shares do not overwrite each other. The result is wrapped again as a PLFile
					// for the platform output stream.
					template = File.createTempFile("sample", "." + oItem.ext, temp);
					template = new PLFile(template.getAbsolutePath());
					out = new PLFileOutputStream(template);

					// Copies in 1 KB chunks until read returns -1. The streams are closed here on
					// success and closed again quietly in finally, which also covers the error
					// path.
					byte buffer[] = new byte[1024];
					int len;
					while((len=input.read(buffer)) > 0){
						out.write(buffer, 0, len);
					}
					input.close();
					out.close();

					strFilePath = template.getAbsolutePath();
				} catch (IOException e) {
					CMLog.e(logTag, "[onClick] " + e.getMessage());
					showToast(getString(R.string.fm_err_unknown));
					return;
				} finally {
					BrClipboardManager.closeQuietly(input);
					BrClipboardManager.closeQuietly(out);
				}

			} else {
				strFilePath = oItem.getAbsolutePath();
			}

			// BlackBerry builds hand the file to the transfer service; other builds send an
			// intent.
			if (B2BConfig.isBlackBerryApp() == true) {
				B2BConfig.setSendFileInfo(strFilePath, B2BConfig.getTransferServiceId());
				B2BConfig.sendFile(OfficeHomeActivity.this);
			} else {
				paths.add(strFilePath);

				ArrayList<Uri> uris = new ArrayList<Uri>();
				for (String path : paths) {
					File f = new PLFile(path);
					// Files are exposed through the app's FileProvider, whose authority is the
					// package name plus .fileprovider, so receiving apps get a content URI rather
					// than a raw path.
					Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", f);
					uris.add(uri);
				}

				// The MIME type is set to a mail message. ACTION_SEND_MULTIPLE is used even though
				// the list holds a single file.
				intent.setType("message/rfc822");
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

				// If no app takes the intent, or the start fails in any other way, a generic error
				// toast is shown.
				try{
					startActivity(intent);
				} catch (Exception ae) {
					showToast(getString(R.string.fm_err_unknown));
				}
			}
		}
	};

	/**
	 * Runs for every popup this activity shows. It drops the shared reference and unselects both
	 * title buttons, whichever one opened the popup.
	 */
	public PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			popupWindow = null;
			m_ibNewForm.setSelected(false);
			m_ibMenuMore.setSelected(false);
		}
	};

	/** Create Action Item Click */
	public AdapterView.OnItemClickListener actionItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The menu is closed first, so the popup reference is cleared before settings or the
		// switch screen starts.
		dismissPopup();

		FileActionBarItem oItem = m_oActionList.get(position);
		// Folder for the new document: preference 15, or the browser root when that preference is
		// unset or the folder no longer exists.
		String strCurrentPath = RuntimeConfig.getInstance().getStringPreference(OfficeHomeActivity.this, 15, null);

		if (strCurrentPath == null || !FileUtils.isExist(strCurrentPath)) {
			strCurrentPath = CMDefine.OfficeDefaultPath.getBrowserRootPath();
		}

		// Menu id 8 opens settings. Ids 20–26 and 29 create a new document, with each id mapped to
		// a content type for the switch screen: for example, 21 becomes 4, 23 becomes 6, 25
		// becomes 5, and 20 keeps the default 1.
		switch (oItem.m_nMenuId) {
		/* Settings */
		case 8:
			onSetting();
			break;
		/* Create New */
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 29:
			int nExtend = 1;
			switch (oItem.m_nMenuId) {
			case 21:
				nExtend = 4;
				break;
			case 22:
				nExtend = 3;
				break;
			case 23:
				nExtend = 6;
				break;
			case 24:
				nExtend = 2;
				break;
			case 25:
				nExtend = 5;
				break;
			case 26:
				nExtend = 8;
				break;
			case 29:
				nExtend = 9;
				break;
			}

			Intent intent = getOfficeHomeSwitchIntent();
			intent.putExtra("key_list_type", 6);
			intent.putExtra("key_content_type", nExtend);
			intent.putExtra("key_current_file", strCurrentPath);
			// The result returns under request code 4156, which has no case in the switch in
			// onActivityResult.
			startActivityForResult(intent, 4156);
			break;
		}
	}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The global storage roots are filled in before super.onCreate, so they are already set
		// when the base class's onCreate runs.
		CMDefine.InternalRootPath = this.getDir("", this.MODE_PRIVATE).toString();
		CMDefine.InternalFileRootPath = this.getFilesDir().toString() + "/" + Environment.DIRECTORY_DOCUMENTS;
		CMDefine.ExternalFileRootPath = this.getExternalFilesDir(null).toString() + "/";
		CMDefine.ProviderRootPath = getCacheDir().toString();

		CMLog.i(logTag, "[onCreate] InternalRootPath : " + CMDefine.InternalRootPath
				+ "\nInternalFileRootPath : " + CMDefine.InternalFileRootPath
				+ "\nExternalFileRootPath : " + CMDefine.ExternalFileRootPath
				+ "\nProviderRootPath : " + CMDefine.ProviderRootPath);

		CMDefine.InternalPath = this.getDir("polaris", this.MODE_PRIVATE).toString() + "/";
		CMDefine.ExternalPath = this.getExternalFilesDir(null).toString() + "/";
		// The shared provider path comes from the B2B setting. When that is empty, it falls back
		// to a po_shared folder in the cache.
		CMDefine.ProviderPath = B2BConfig.GET_UserFileProviderPath();
		if(TextUtils.isEmpty(CMDefine.ProviderPath)){
			CMDefine.ProviderPath = getCacheDir() + "/po_shared";
		}

		CMLog.e(logTag, "[onCreate] InternalPath : " + CMDefine.InternalPath
				+ "\nExternalPath : " + CMDefine.ExternalPath
				+ "\nProviderPath : " + CMDefine.ProviderPath);

		// The result is discarded. The call is made for its side effect of creating the app's
		// external Documents directory.
		getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);

		super.onCreate(savedInstanceState);

		initLayout();

		// With the server license key feature on, the key is read from the launch intent's extras,
		// when present, for later use by checkLicense.
		if(B2BConfig.USE_MIServerLicenseKey()) {
			Intent it = this.getIntent();
			if(it != null && it.getExtras() != null) {
				miLicenseKey = (String)it.getExtras().get("MI_LICENSEKEY");
			}
		}

		// Loads favorites from the database into their cache before the grid asks which items are
		// favorites.
		FavoriteListManager.getInstance(this).syncCacheDataFromDB();
		// Preference 3, which the browser tab reads as the last visited path, is cleared on every
		// start, and preference 95 is reset to 0.
		RuntimeConfig.getInstance().setStringPreference(this, 3, null);
		RuntimeConfig.getInstance().setIntPreference(this, 95, 0);

		setOnHover();

		// License type 2, or a build without the license screen, goes straight to loading extra
		// fonts. Any other type runs checkLicense, and fonts then load only after the license
		// screen returns RESULT_OK.
		final int licenseType = OfficeLicenseManager.getInstance(this).getLicenseValue();
		if (!B2BConfig.USE_LicenseCheckActivty() || (licenseType == 2)) {
			if(B2BConfig.USE_ExtraFont()) {
				extraFontLoader = new ExtraFontLoadManager();
				extraFontLoader.loadExtraFont(this);
			}
		} else {
			checkLicense(licenseType);
		}

		// Registers this instance with ActFragManager; onDestroy sets the registration back to
		// null.
		ActFragManager.getInstance().setOfficeHomeActivity(this);
	}

	@Override
	public void onResume() {
		// Each resume starts again at the first page and rebuilds the grid, because recent files
		// may have changed while another screen was open. The recovery check follows.
		currentPage = 0;
		refreshRecentPager();
		checkAutoRecovery();

		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Tear-down mirrors onCreate: the static instance and the manager registration are
		// cleared, and drawables under the root view are released.
		activeInstance = null;

		Utils.unbindDrawables(findViewById(R.id.RootView));
		if (B2BConfig.isBlackBerryApp() == true) {
			B2BConfig.setICCEvent();
		}

		ActFragManager.getInstance().setOfficeHomeActivity(null);
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		dismissPopup();
		super.onPause();
	}

	@Override
	public void isSdCardAction(final String path) {
		// Any open context menu is closed when storage is mounted or unmounted.
		this.closeContextMenu();
	}

	/** Create Layout */
	private void initLayout() {
		// Also used after rotation. It re-inflates the whole layout and finds every view again, so
		// all view fields are replaced on each call.
		setContentView(R.layout.po_home_view);
		this.rootLayout = (LinearLayout) findViewById(R.id.RootView);

		this.titleBar = (LinearLayout) findViewById(R.id.cm_title_bar);
		titleBar.setBackgroundResource(R.color.po_home_bg);
		LinearLayout.LayoutParams llpTitleBar = (LinearLayout.LayoutParams) titleBar.getLayoutParams();

		// The title bar is 48 dp tall in portrait and 40 dp in landscape.
		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			llpTitleBar.height = (int) Utils.dipToPx(this, portraitTitleBarHeight);
		} else {
			llpTitleBar.height = (int) Utils.dipToPx(this, portraitTitleBarHeight - 8);
		}
		titleBar.setLayoutParams(llpTitleBar);
		this.titleText = (TextView) findViewById(R.id.cm_title_text);
		this.titleText.setBackgroundResource(R.drawable.home_polaris_bi);

		this.browserTab = (TextView) findViewById(R.id.home_tv_browser);
		this.typesTab = (TextView) findViewById(R.id.home_tv_types);
		this.favoritesTab = (TextView) findViewById(R.id.home_tv_favorites);

		this.viewPager = (ViewPager) findViewById(R.id.pager);
		this.recentContainer = (LinearLayout) findViewById(R.id.home_recent);
		this.noRecentText = (TextView) findViewById(R.id.home_no_recent_text);

		this.m_ibNewForm = (ImageButton) findViewById(R.id.title_menu_new);
		this.m_ibNewForm.setImageResource(R.drawable.fm_home_newform);
		this.m_ibNewForm.setFocusable(true);
		// Must run after titleBar and recentContainer are found, because it reads their layout
		// params.
		adjustRecentLayout();

		// Buttons
		if (CMModelDefine.CustomDialogFlags.HAS_EDITOR() == true) {
			// The new-document button is shown only when the editor is available.
			this.m_ibNewForm.setVisibility(View.VISIBLE);
		} else {
			this.m_ibNewForm.setVisibility(View.GONE);
		}

		this.m_ibNewForm.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				TooltipUtil.showActionBarToolTip(OfficeHomeActivity.this, titleBar, m_ibNewForm, R.string.cm_default_file_name_doc);
				return true;
			}
		});

		this.m_ibMenuMore = (ImageButton) findViewById(R.id.title_menu_more);
		this.m_ibMenuMore.setImageResource(R.drawable.fm_home_menu);
		this.m_ibMenuMore.setVisibility(View.VISIBLE);
		this.m_ibMenuMore.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				TooltipUtil.showActionBarToolTip(OfficeHomeActivity.this, titleBar, m_ibMenuMore, R.string.cm_action_bar_menu);
				return true;
			}
		});

		this.browserTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab uses the shared Utils button gate to drop repeated taps while a screen
				// switch is starting.
				if (!Utils.isButtonEnable()) {
					return;
				}
				Utils.setButtonDisable();

				RuntimeConfig oConfig = RuntimeConfig.getInstance();
				// Opens the browser at the last visited path (preference 3), or at preference 15
				// when none is stored. If both are unset, null is passed on.
				mStrLastPath = oConfig.getStringPreference(OfficeHomeActivity.this, 3, null);
				if (mStrLastPath == null) {
					mStrLastPath = oConfig.getStringPreference(OfficeHomeActivity.this, 15, null);
				}

				Intent intent = getOfficeHomeSwitchIntent();
				intent.putExtra("key_list_type", 1);
				intent.putExtra("key_storage_type", 1);
				intent.putExtra("key_storage_path", mStrLastPath);
				startActivityForResult(intent, 4106);
			}
		});

		this.typesTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isButtonEnable()) {
					return;
				}
				Utils.setButtonDisable();

				Intent intent = getOfficeHomeSwitchIntent();
				intent.putExtra("key_list_type", 4);
				startActivityForResult(intent, 4108);
			}
		});

		this.favoritesTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isButtonEnable()) {
					return;
				}
				Utils.setButtonDisable();

				Intent intent = getOfficeHomeSwitchIntent();
				intent.putExtra("key_list_type", 5);
				startActivityForResult(intent, 4110);
			}
		});

		this.m_ibNewForm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isButtonEnable()) {
					return;
				}
				Utils.setButtonDisable();

				showNewFormMenu();
			}
		});

		this.m_ibMenuMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isButtonEnable()) {
					return;
				}
				Utils.setButtonDisable();

				showMoreMenu();
			}
		});

		// Converted once here, so the popups can work with pixel offsets.
		this.newFormMinWidth = Utils.dipToPixel(this, 73);
		this.moreMenuMinWidth = Utils.dipToPixel(this, 96);

		// Sets the label text on the freshly inflated views.
		setTabLabels();
	}

	/**
	 * Builds the list shown in the grid: the stored recent files, plus up to three bundled samples
	 * (docx, pptx, xlsx) that share one display name. The samples get no path here; elsewhere an
	 * empty path marks an entry as a sample.
	 */
	public final void loadRecentFiles() {
		boolean bFirstRun = false;
		ArrayList<FileListItem> alSample = new ArrayList<FileListItem>();
		String strExt = null;
		FileListItem rfi = null;
		// When preference 130 is true, the samples are left out. Without the editor, no samples
		// are built at all.
		bFirstRun = RuntimeConfig.getInstance().getBooleanPreference(this, 130, false);
		if (CMModelDefine.CustomDialogFlags.HAS_EDITOR() == true) {
			strExt = "docx";
			rfi = new FileListItem();
			rfi.name = getString(R.string.fm_sample_name);
			rfi.ext = strExt;
			if (!bFirstRun)
				alSample.add(rfi);

			strExt = "pptx";
			rfi = new FileListItem();
			rfi.name = getString(R.string.fm_sample_name);
			rfi.ext = strExt;
			if (!bFirstRun)
				alSample.add(rfi);

			strExt = "xlsx";
			rfi = new FileListItem();
			rfi.name = getString(R.string.fm_sample_name);
			rfi.ext = strExt;
			if (!bFirstRun)
				alSample.add(rfi);
		}

		// The old list is cleared before it is replaced by a fresh list from the recent manager.
		if (mRecentFileListItems != null) {
			mRecentFileListItems.clear();
		}

		mRecentFileListItems = RecentFileManager.getInstance().getRecentFiles(this);
		// Reaching the maximum recent count sets preferences 130, 131 and 132 to true, so the
		// samples stay out even if files are removed later. Below the limit, the samples are
		// appended after the real files.
		if (mRecentFileListItems.size() >= m_nMaxRecentCount) {
			RuntimeConfig.getInstance().setBooleanPreference(this, 132, true);
			RuntimeConfig.getInstance().setBooleanPreference(this, 131, true);
			RuntimeConfig.getInstance().setBooleanPreference(this, 130, true);
		} else {
			if (alSample.size() >= 1) {
				mRecentFileListItems.add(alSample.get(0));
			}

			if (alSample.size() >= 2) {
				mRecentFileListItems.add(alSample.get(1));
			}

			if (alSample.size() >= 3) {
				mRecentFileListItems.add(alSample.get(2));
			}
		}

		// With nothing to show, the pager is hidden and the empty-list text is shown instead.
		if (mRecentFileListItems == null || mRecentFileListItems.size() == 0) {
			noRecentText.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
		} else {
			noRecentText.setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called on create and on locale change, so all text comes from resources and follows the
	 * current language.
	 */
	public final void setTabLabels() {
		/** Title Bar */
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleText.getLayoutParams();
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER_VERTICAL;
		titleText.setLayoutParams(params);

		this.noRecentText.setText(R.string.fm_msg_no_recent);
		this.browserTab.setText(R.string.po_title_browser);
		this.typesTab.setText(R.string.po_title_types);
		this.favoritesTab.setText(R.string.po_title_favorite);
	}

	/** Create Action Popup */
	public final void showMoreMenu() {
		// Builds the settings-only menu (mode 99) and shows it as a drop-down under the more
		// button. It closes on an outside touch, on the MENU key, or through dismissPopup.
		LayoutInflater oLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		buildActionList(99);
		FileActionBarAdapter oAdapter = getFileActionBarAdapter();

		View popupView = oLayoutInflater.inflate(R.layout.fm_actionbar_popup, null);
		ListView listView = (ListView) popupView.findViewById(R.id.fm_more_list);
		listView.setAdapter(oAdapter);
		listView.setOnItemClickListener(actionItemClickListener);

		/** Popup Width */
		int offset = this.moreMenuMinWidth;
		int width = Utils.dipToPixel(this, moreMenuPopupWidth);

		/** Set Info */
		listView.setDivider(null);
		listView.setFooterDividersEnabled(false);

		Drawable bgDrawable = getResources().getDrawable(R.drawable.popover_bg);
		Rect padding = new Rect();
		bgDrawable.getPadding(padding);

		// The measured list height is treated as one row's height. The popup height is (row +
		// divider) × items − divider + background padding; for example, (120 + 0) × 1 − 0 + 10 +
		// 10 = 140 px.
		listView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		int popupHeight = 0;
		if (m_oActionList.size() != 0) {
			int itemHeight = listView.getMeasuredHeight();
			popupHeight = ((itemHeight + listView.getDividerHeight())
					* m_oActionList.size())
					- listView.getDividerHeight()
					+ padding.top
					+ padding.bottom;
		}

		/** If List Height is larger than Window, set height by window */
		Rect frame = new Rect();
		// The height is capped at the space between the button's bottom edge and the window
		// bottom, so a long list does not run past the window.
		this.m_ibMenuMore.getGlobalVisibleRect(frame);

		final int titleHeight = frame.bottom;
		final View decorView = this.getWindow().getDecorView();
		final int windowHeight = decorView.getBottom() - titleHeight;

		if (windowHeight <= popupHeight) {
			popupHeight = decorView.getBottom() - titleHeight;
		}

		/** Fit to The Item Width */
		int[] nSize = fitToTheItemWidth(width, offset);
		// May widen the popup for long labels. The offset grows by the same amount, so the popup's
		// right side stays in place.
		width = nSize[0];
		offset = nSize[1];

		// The popup is focusable and outside-touchable, so touches elsewhere close it. Clipping is
		// off, so it may extend past the window edge.
		popupWindow = new PopupWindow(popupView, width, popupHeight);
		popupWindow.setBackgroundDrawable(bgDrawable);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setClippingEnabled(false);
		popupWindow.setAnimationStyle(R.style.CustomPopupAnimation);

		/** AP Key 대응 */
		if (menuKeyPressed) {
			// Only a popup opened by the MENU key listens for keys. A MENU key-up closes it, and
			// every key is consumed while it is open.
			popupWindow.getContentView().setFocusableInTouchMode(true);
			popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						if (keyCode == KeyEvent.KEYCODE_MENU) {
							dismissPopup();
							menuKeyPressed = true;
						}
					}
					return true;
				}
			});
		}
		popupWindow.setOnDismissListener(popupDismissListener);
		// The negative x shifts the popup left of the button's left edge by offset pixels.
		popupWindow.showAsDropDown(m_ibMenuMore, -offset, 0);
		popupWindow.update();
		m_ibMenuMore.setSelected(true);
	}

	/** Create Action Popup */
	public final void showNewFormMenu() {
		// Builds the new-document menu (mode 0) and places it at the screen's right edge, just
		// below the new-form button.
		LayoutInflater oLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		buildActionList(0);
		FileActionBarAdapter oAdapter = getFileActionBarAdapter();

		View popupView = oLayoutInflater.inflate(R.layout.fm_actionbar_popup, null);
		ListView listView = (ListView) popupView.findViewById(R.id.fm_more_list);
		listView.setAdapter(oAdapter);
		listView.setOnItemClickListener(actionItemClickListener);

		/** Popup Size */
		int offset = this.newFormMinWidth;
		int width = Utils.dipToPixel(this, newFormPopupWidth);

		Drawable bgDrawable = getResources().getDrawable(R.drawable.popover_bg);
		Rect padding = new Rect();
		bgDrawable.getPadding(padding);

		listView.setDivider(null);

		listView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		int popupHeight = 0;
		if (m_oActionList.size() != 0) {
			int itemHeight = listView.getMeasuredHeight();
			popupHeight = ((itemHeight + listView.getDividerHeight())
					* m_oActionList.size())
					- listView.getDividerHeight()
					+ padding.top
					+ padding.bottom;
		}

		/** Fit to The Item Width */
		int[] nSize = fitToTheItemWidth(width, offset);
		width = nSize[0];
		offset = nSize[1];

		/** Locate Image button */
		int[] coord = new int[2];
		this.m_ibNewForm.getLocationInWindow(coord);

		Rect titleRect = new Rect();
		this.m_ibNewForm.getGlobalVisibleRect(titleRect);
		final int titleBarHeight = titleRect.bottom - titleRect.top;

		Rect rectgle = new Rect();
		this.rootLayout.getGlobalVisibleRect(rectgle);
		// The height is capped at the root view's visible height minus the button height.
		int popupMaxHeight = rectgle.bottom - rectgle.top - titleBarHeight;
		if (popupHeight > popupMaxHeight)
			popupHeight = popupMaxHeight;

		// x aligns the popup to the right edge of the screen; y is the button's top in the window
		// plus its height.
		int screenWidth = Utils.getScreenWidthPixels(this);
		int x = screenWidth - width;
		int y = coord[1] + titleBarHeight;

		popupWindow = new PopupWindow(popupView, width, popupHeight);
		popupWindow.setBackgroundDrawable(bgDrawable);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setClippingEnabled(false);
		popupWindow.setOnDismissListener(popupDismissListener);
		popupWindow.setAnimationStyle(R.style.CustomPopupAnimation);
		popupWindow.showAtLocation(m_ibNewForm, Gravity.NO_GRAVITY, x, y);
		popupWindow.update();

		m_ibNewForm.setSelected(true);
	}

	/** Make Action Item List */
	public final void buildActionList(int nMode) {
		// Replaces m_oActionList on each call. Mode 0 lists the new-file types, mode 99 lists only
		// settings, and any other mode leaves the list empty. Menu ids here must match the cases
		// in actionItemClickListener.
		m_oActionList = new ArrayList<FileActionBarItem>();

		switch (nMode) {
		case 0:
			m_oActionList.add(new FileActionBarItem(21, R.drawable.ico_file_docx, getString(R.string.po_menu_item_new_doc)));

			m_oActionList.add(new FileActionBarItem(23, R.drawable.ico_file_xlsx, getString(R.string.po_menu_item_new_xls)));

			m_oActionList.add(new FileActionBarItem(25, R.drawable.ico_file_pptx, getString(R.string.po_menu_item_new_ppt)));

			// The HWP entry appears only when the HWP support mode is 2.
			if (CMModelDefine.CustomDialogFlags.HWP_SUPPORT_MODE() == 2)
			{
				m_oActionList.add(new FileActionBarItem(29, R.drawable.ico_file_hwp, getString(R.string.po_menu_item_new_hwp)));
			}

			m_oActionList.add(new FileActionBarItem(26, R.drawable.ico_file_txt, getString(R.string.po_menu_item_new_txt)));
			break;
		case 99:
			m_oActionList.add(new FileActionBarItem(8, 0, getString(R.string.cm_btn_setting)));
			break;
		}
	}

	/**
	 * Returns {width, second value}, where callers pass their horizontal offset as the second
	 * value. If the widest label row exceeds nWidth, the width becomes that row's width and the
	 * second value grows by the same difference; for example, nWidth 300, widest row 340 and
	 * nHeight 96 give {340, 136}.
	 */
	public int[] fitToTheItemWidth(int nWidth, int nHeight) {
		/** copy of origin size */
		int nPopupWidth = nWidth;
		int nPopupHeight = nHeight;

		/** Initialize for each Depth */
		TextView textView = new TextView(this);
		// A throwaway TextView supplies a Paint at the menu's 17.33 sp text size for measuring
		// labels.
		textView.setWidth(nWidth);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.33f);
		int nIconMargin = Utils.dipToPixel(this, 1);
		int nPadding = Utils.dipToPixel(this, 4);
		int nIconWidth = Utils.dipToPixel(this, 42.67f);

		/** Check item by item */
		int itemCount = m_oActionList.size();
		int nRefWidth = 0;
		for (int index = 0; index < itemCount; index++) {
			FileActionBarItem oItem = m_oActionList.get(index);

			int nSumWidth = 0;

			/** Calculate Icon */
			if (oItem.m_nMenuId >= 20 && oItem.m_nMenuId <= 26) {
				// Only ids 20–26 add room for an icon (a 1 dp margin plus 42.67 dp). Other ids,
				// such as 8 and 29, count only text width, one extra pixel per character, and 4 dp
				// of padding on each side.
				nSumWidth += nIconMargin;
				nSumWidth += nIconWidth;
			}

			/** Addition Text */
			nSumWidth += (int) textView.getPaint().measureText(oItem.m_strText);

			/** Addition Space Width */
			nSumWidth += oItem.m_strText.length();

			/** Addition padding Width */
			nSumWidth += nPadding * 2;

			/** Replace */
			if (nRefWidth < nSumWidth) {
				nRefWidth = nSumWidth;
			}
		}

		if (nPopupWidth < nRefWidth) {
			nPopupWidth = nRefWidth;
			nPopupHeight = nPopupHeight + (nRefWidth - nWidth);
		}

		int[] nSize = { nPopupWidth, nPopupHeight };

		return nSize;
	}

	/** Dismiss Popup */
	public final void dismissPopup() {
		// Null-checked, so pause, rotation and the click handlers can call it at any time. The
		// dismiss listener also runs and clears the same field.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Opens the entry at a list index that already includes the page offset. A sample is copied
	 * out of assets and opened as a template for a new file in the browser root. A real file is
	 * opened by path and recorded again in the recent database.
	 */
	public final void openRecentFile(int position) {
		if(position < 0 ||
				mRecentFileListItems == null ||
				mRecentFileListItems.get(position) == null)
		{
			return;
		}
		FileListItem oItem = mRecentFileListItems.get(position);

		if (mRecentFileListItems.get(position).path.equals("")) {
			AssetManager am = OfficeHomeActivity.this.getResources().getAssets();

			InputStream input = null;
			OutputStream out = null;
			try {
				// Samples always open the English asset: "eng" is filled into the format string
				// read from resources.
				String language = "eng";

				String assetFormat = null;

				if (oItem.ext.compareToIgnoreCase("docx") == 0)
					assetFormat = getResources().getString(R.string.fm_sample_doc);
				else if (oItem.ext.compareToIgnoreCase("pptx") == 0)
					assetFormat = getResources().getString(R.string.fm_sample_ppt);
				else if (oItem.ext.compareToIgnoreCase("xlsx") == 0)
					assetFormat = getResources().getString(R.string.fm_sample_xls);

				input = am.open(String.format(assetFormat, language));

				File template = null;
				File temp = null;
				temp = new PLFile(CMDefine.OfficeDefaultPath.getUITempPath());

				if (!temp.exists()) {
					if (!temp.mkdirs()) {
						CMLog.e(logTag, "[excuteFile] " + temp.getAbsolutePath() + " could not create.");
					}
				}

				template = File.createTempFile("sample", "." + oItem.ext, temp);
				template = new PLFile(template.getAbsolutePath());
				out = new PLFileOutputStream(template);

				byte buffer[] = new byte[1024];
				int len;
				while ((len = input.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				input.close();
				out.close();

				// Launches the editor through a class looked up by name. INTCMD 3 with
				// key_template_file opens the temp copy as a template, and key_new_file gives the
				// target path in the browser root.
				final Class<?> cls = PhExternalClassUtil.getActivityClass("com.privenex.polarisoffice6.OfficeLauncherActivity");
				Intent intent = new Intent(this, cls);
				intent.putExtra("INTCMD", 0);
				intent.putExtra("key_new_file", CMDefine.OfficeDefaultPath.getBrowserRootPath() + oItem.getFullFileName());
				String deen_path = template.getAbsolutePath();

				if (deen_path != null && deen_path.length() != 0) {
					intent.putExtra("INTCMD", 3);
					intent.putExtra("key_template_file", deen_path);
				}
				// A start-time trace for the open is passed along with the intent.
				intent.putExtra("key_open_start_time", CMLog.startTimeTrace("OPEN"));
				startActivity(intent);
				return;

			} catch (IOException e) {
				CMLog.e(logTag, "[excuteFile] " + e.getMessage());
				showToast(getString(R.string.fm_err_unknown));
				return;
			} finally {
				BrClipboardManager.closeQuietly(input);
				BrClipboardManager.closeQuietly(out);
			}
		} else {
			// Real files launch with INTCMD 0 and a flag marking that they came from the home
			// recent list.
			final Class<?> cls = PhExternalClassUtil.getActivityClass("com.privenex.polarisoffice6.OfficeLauncherActivity");
			Intent intent = new Intent(this, cls);
			intent.putExtra("INTCMD", 0);
			intent.putExtra("key_filename", oItem.getAbsolutePath());
			intent.putExtra("key_home_recent_file", true);
			startActivity(intent);

			RecentFileManager.getInstance().InsertFileInfoToDB(this, oItem.getAbsolutePath());
		}
	}

	/**
	 * Long-press entry point. It saves the page-relative position for later share or delete, and
	 * shows the context popup only for real files. It returns true either way, so the long press
	 * is consumed.
	 */
	public boolean onRecentItemClick(View view, int position) {
		int nPosition = getSelectedThumbnailIndex(position);
		selectedRecentPosition = position;

		/* Sample documents have no context popup */
		if (!mRecentFileListItems.get(nPosition).path.equals("")) {
			showContextPopup(view);
		}

		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {

		// The Alt key moves focus to the more button for keyboard navigation.
		case KeyEvent.KEYCODE_ALT_LEFT:
		case KeyEvent.KEYCODE_ALT_RIGHT: {
			this.m_ibMenuMore.requestFocus();
			break;
		}
		// The first MENU key-up opens the more menu. If no popup ended up showing, the flag is
		// cleared so the next press tries again. Returning false leaves the event unhandled.
		case KeyEvent.KEYCODE_MENU: {
			if (!menuKeyPressed) {
				menuKeyPressed = true;
				showMoreMenu();
			}

			if (popupWindow == null || !popupWindow.isShowing()) {
				menuKeyPressed = false;
			}
			return false;
		}
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP: {
			// Ctrl+Up also moves focus to the more button.
			if ((event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON) {
				this.m_ibMenuMore.requestFocus();
			}
			break;
		}
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Clears the options menu so it shows no items; settings are reached through the popup
		// instead.
		menu.clear();
		return true;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// For request 4116, result codes 4099 (canceled) and 4100 (source removed) show a toast;
		// any other result is ignored.
		case 4116: {
			int errMessage = 0;
			switch (resultCode) {
				case 4099: 
					errMessage = R.string.fm_err_canceled_by_user; 
					break;
				case 4100: 
					errMessage = R.string.fm_err_src_removed;
					break;
			}
			if(errMessage > 0){
				showToast(getString(errMessage));
			}
			break;
		}

		// License screen result: OK goes on to load extra fonts, and anything else closes the home
		// screen.
		case 4101:
			if (resultCode ==RESULT_OK) {
				if(B2BConfig.USE_ExtraFont()) {
					extraFontLoader = new ExtraFontLoadManager();
					extraFontLoader.loadExtraFont(this);
				}
			} else {
				finish(); // licence check activity를 닫으면서 acitivty종료
			}
			break;

		// Recovery screen result: recovery is marked as handled for this instance and, on OK, the
		// stored original path is opened.
		case 4099:
			recoveryHandled = true;
			if (resultCode == RESULT_OK) {
				final Class<?> cls = PhExternalClassUtil.getActivityClass("com.privenex.polarisoffice6.OfficeLauncherActivity");
				Intent intent = new Intent(this, cls);
				intent.putExtra("INTCMD", 0);
				intent.putExtra("key_filename", recoveryFilePath);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onOrientationChanged(final int nOrientation) {
		// Rotation rebuilds everything. The popup is closed first because its anchor views are
		// about to be replaced, then the layout is rebuilt, then the pager for the new grid size.
		super.onOrientationChanged(nOrientation);

		dismissPopup();
		initLayout();
		refreshRecentPager();
	}

	/**
	 * Reloads the list, creates a new adapter (which recomputes pageCount), redraws the dots and
	 * restores currentPage. The order of these steps matters.
	 */
	public final void refreshRecentPager() {

		int screenSize = Utils.getScreenSize(getApplicationContext());
		loadRecentFiles();

		// In portrait, with a page other than the first selected, currentPage is lowered when it
		// exceeds a count derived from the list size. The local pageCount here shadows the field
		// and does not change it.
		if (currentPage > 0) {
			if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				int pageSize = mRecentFileListItems.size();
				int pageCount = 0;
				if (!Utils.isPhone(getApplicationContext()) && screenSize != Configuration.SCREENLAYOUT_SIZE_LARGE) {
					pageCount = pageSize / (tabletPortraitPageSize + 1);
				} else {
					pageCount = pageSize / (phonePortraitPageSize + 1);
				}
				if (pageCount < currentPage) {
					currentPage = pageCount;
				}
			}
		}

		// A fresh adapter replaces the old one each time, so every page view is recreated from
		// current data.
		this.pagerAdapter = new RecentPagerAdapter();
		this.viewPager.setAdapter(pagerAdapter);
		setNavigatorLayout();
		setNavigator(currentPage);
		this.viewPager.setCurrentItem(currentPage);
		if (recentPageChangeListener != null) {
			this.viewPager.removeOnPageChangeListener(recentPageChangeListener);
		}
		recentPageChangeListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the leftmost page shown during a scroll, so currentPage follows the page
				// being dragged, not only the one that settles.
				setNavigator(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {}

			@Override
			public void onPageSelected(int position) {}
		};
		this.viewPager.addOnPageChangeListener(recentPageChangeListener);
	}

	@SuppressLint("NewApi")
	public final void adjustRecentLayout() {
		// Uses the real display size to decide whether the default grid fits. If it does not, one
		// row is dropped in portrait or one column in landscape, and that page size is recomputed.
		// Nothing in this class sets these values back, so a reduction lasts for the life of the
		// instance.
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getRealMetrics(metrics);
		int screenSize = Utils.getScreenSize(getApplicationContext());

		LinearLayout.LayoutParams layoutTitle = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
		LinearLayout.LayoutParams layoutContainer = (LinearLayout.LayoutParams) recentContainer.getLayoutParams();
		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			/* Portrait */
			int maxHeight;
			int maxThumbnailHeight = getResources().getDimensionPixelSize(R.dimen.home_thumbnail_layout);
			// In portrait, rows × thumbnail height must stay below the screen height minus the
			// title bar and a 100 dp reserve. For example, a 1920 px screen with a 144 px bar and
			// a 300 px reserve leaves 1476; with 500 px thumbnails, 3 rows need 1500, so rows drop
			// to 2.
			int menuPader = (int) Utils.dipToPixel(getApplicationContext(), 100);

			maxHeight = (int) metrics.heightPixels - layoutTitle.height - menuPader;
			// Tablet here means not a phone and not a LARGE screen. The same test is repeated
			// wherever a grid size is chosen.
			if (!Utils.isPhone(getApplicationContext()) && screenSize != Configuration.SCREENLAYOUT_SIZE_LARGE) {
				if (maxThumbnailHeight * tabletPortraitRows >= maxHeight) {
					layoutMode = modeSecond;
					tabletPortraitRows = 3;
					tabletPortraitPageSize = tabletPortraitColumns * tabletPortraitRows;
				}
			} else {
				if (maxThumbnailHeight * phonePortraitRows >= maxHeight) {
					layoutMode = modeFirst;
					phonePortraitRows = 2;
					phonePortraitPageSize = phonePortraitColumns * phonePortraitRows;
				}
			}
			// The container height is fixed to 290 dp or 730 dp only after a reduction; otherwise
			// it keeps the height from the layout.
			if (layoutMode == modeFirst) {
				layoutContainer.height = (int) Utils.dipToPx(this, 290);
				recentContainer.setLayoutParams(layoutContainer);
			} else if (layoutMode == modeSecond) {
				layoutContainer.height = (int) Utils.dipToPx(this, 730);
				recentContainer.setLayoutParams(layoutContainer);
			}

		} else {
			/* Landscape */
			int maxThumbnailWidth = getResources().getDimensionPixelSize(R.dimen.home_thumbnail_land_columWidth);
			// In landscape, columns × column width is compared with the screen width. Tablets drop
			// from 6 to 5 columns and phones from 5 to 4.
			int maxWidth = metrics.widthPixels;
			if (!Utils.isPhone(getApplicationContext()) && screenSize != Configuration.SCREENLAYOUT_SIZE_LARGE) {
				if (maxThumbnailWidth * tabletLandscapeColumns >= maxWidth) {
					tabletLandscapeColumns = 5;
					tabletLandscapePageSize = tabletLandscapeColumns * tabletLandscapeRows;
				}
			} else {
				if (maxThumbnailWidth * phoneLandscapeColumns >= maxWidth) {
					phoneLandscapeColumns = 4;
					phoneLandscapePageSize = phoneLandscapeColumns * phoneLandscapeRows;
				}
			}
		}
	}

	/**
	 * Empty here; it is called on create and on locale change.
	 */
	public void setOnHover() {

	}

	/**
	 * Shows one dot per page, up to five, and hides the rest. It reads pageCount, so it must run
	 * after the adapter is built.
	 */
	public void setNavigatorLayout() {
		CMLog.d(logTag, "setNavigatorLayout()");
		for (int i = 0; i < navigatorMaxPages; i++) {
			if (i < pageCount) {
				getImageView(i).setVisibility(View.VISIBLE);
			} else {
				getImageView(i).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Maps indices 0–4 to the five dot views; any other index returns null.
	 */
	public ImageView getImageView(int aIndex) {
		switch (aIndex) {
		case 0:
			return (ImageView) findViewById(R.id.navi_01);
		case 1:
			return (ImageView) findViewById(R.id.navi_02);
		case 2:
			return (ImageView) findViewById(R.id.navi_03);
		case 3:
			return (ImageView) findViewById(R.id.navi_04);
		case 4:
			return (ImageView) findViewById(R.id.navi_05);
		}
		return null;
	}

	/**
	 * Highlights the dot for the given page and records that page as currentPage. An index at or
	 * past pageCount is ignored, and pages past the fifth have no dot, so currentPage is not
	 * updated for them.
	 */
	public void setNavigator(int aItemIndex) {
		CMLog.d(logTag, "setNavigator() aItemIndex = " + aItemIndex);
		if (aItemIndex >= pageCount) {
			return;
		}
		for (int i = 0; i < pageCount; i++) {

			ImageView item = getImageView(i);

			if (item == null) {
				continue;
			}

			if (i == aItemIndex) {
				currentPage = aItemIndex;
				item.setImageResource(R.drawable.home_indicator_s);
			} else {
				item.setImageResource(R.drawable.home_indicator_n);
			}
		}
	}

	/**
	 * Pages the recent grid. Its constructor picks rows and columns for the current device class
	 * and orientation, then sets the activity's pageCount by rounding up; for example, 10 items in
	 * a 3×3 phone portrait grid give 1 full page with remainder 1, so 2 pages.
	 */
	public class RecentPagerAdapter extends PagerAdapter {
		public int recentCount;
		public int pageColumns;
		public int pageRows;
		public int screenSize = Utils.getScreenSize(getApplicationContext());

		public RecentPagerAdapter() {
			if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				if (!Utils.isPhone(getApplicationContext()) && screenSize != Configuration.SCREENLAYOUT_SIZE_LARGE) {
					pageColumns = tabletPortraitColumns;
					pageRows = tabletPortraitRows;
				} else {
					pageColumns = phonePortraitColumns;
					pageRows = phonePortraitRows;
				}
			} else {
				if (!Utils.isPhone(getApplicationContext()) && screenSize != Configuration.SCREENLAYOUT_SIZE_LARGE) {
					pageColumns = tabletLandscapeColumns;
					pageRows = tabletLandscapeRows;
				} else {
					pageColumns = phoneLandscapeColumns;
					pageRows = phoneLandscapeRows;
				}
			}

			// With no list, recentCount stays 0 and pageCount keeps its previous value.
			if (mRecentFileListItems == null) {
				return;
			}

			recentCount = mRecentFileListItems.size();
			if (recentCount == 0) {
				pageCount = 0;
			} else {
				int completePageCount = recentCount / (pageColumns * pageRows);
				int remainder = recentCount % (pageColumns * pageRows);
				pageCount = completePageCount;
				if (remainder != 0) {
					pageCount++;
				}
			}
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			return view == ((View) object);
		}

		@Override
		@NonNull
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			// Each page is built fresh with its own grid and adapter. The view itself is the key
			// object, which isViewFromObject compares by identity.
			final View page = createRecentGridPage(position, recentCount, pageRows, pageColumns);
			((ViewPager) container).addView(page, 0);
			return page;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	/**
	 * Builds one grid page. It slices the list from page × page size, bounded by the list size,
	 * and fills an adapter with each item's name, thumbnail, orientation, favorite flag and
	 * file-type icon. For example, tablet landscape holds 12 items per page, so page 1 covers
	 * indices 12–23.
	 */
	public final View createRecentGridPage(int page, int recentCount, int pageRows, int pageColumns) {

		int screenSize = Utils.getScreenSize(getApplicationContext());

		View view = LayoutInflater.from(this).inflate(R.layout.fm_home_grid_portrait, null);
		GridView gridView = (GridView) view.findViewById(R.id.home_grid);
		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			int portraitGridThumbnailSize = (int) getResources().getDimension(R.dimen.home_thumbnail_port_columWidth);
			gridView.setColumnWidth(portraitGridThumbnailSize);
			gridView.setPadding(0, Utils.dipToPixel(this, 10), 0, 0);
		} else {
			int lanscpaeGridThumbnailSize = (int) getResources().getDimension(R.dimen.home_thumbnail_land_columWidth);
			gridView.setColumnWidth(lanscpaeGridThumbnailSize);
		}

		gridView.setOnItemClickListener(recentItemClickListener);
		gridView.setOnItemLongClickListener(recentItemLongClickListener);
		OfficeHomeRecentAdapter recentAdapter = new OfficeHomeRecentAdapter(this);
		recentAdapter.setOrientation(getOrientation());
		gridView.setAdapter(recentAdapter);

		int nReadItemGroupCount = 0;
		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			if (!Utils.isPhone(getApplicationContext()) && screenSize != Configuration.SCREENLAYOUT_SIZE_LARGE) {
				nReadItemGroupCount = tabletPortraitPageSize;
			} else {
				nReadItemGroupCount = phonePortraitPageSize;
			}
		} else {
			if (!Utils.isPhone(getApplicationContext()) && screenSize != Configuration.SCREENLAYOUT_SIZE_LARGE) {
				nReadItemGroupCount = tabletLandscapePageSize;
			} else {
				nReadItemGroupCount = phoneLandscapePageSize;
			}
		}

		int start = page * nReadItemGroupCount;
		int end = start + nReadItemGroupCount;

		for (int index = start; index < end && index < mRecentFileListItems.size(); index++) {
			FileListItem oItem = mRecentFileListItems.get(index);
			String strName = null;

			boolean portrait = true;
			boolean bIsFavorite = false;

			// Preference 13 (default true) chooses between the full name with extension and the
			// bare name.
			if (RuntimeConfig.getInstance().getBooleanPreference(this, 13, true)) {
				strName = oItem.getFullFileName();
			} else {
				strName = oItem.name;
			}

			FavoriteListManager oFavoriteListMgr = FavoriteListManager.getInstance(OfficeHomeActivity.this);
			PLFile oFile = new PLFile(oItem.getAbsolutePath());

			// A cached thumbnail bitmap is used when there is one; otherwise a type-based
			// placeholder drawable is used. Whichever is used, its width compared with its height
			// sets the portrait flag for the cell.
			Bitmap oBitmap = ThumbnailManager.getInstance(getApplicationContext()).getThumbnail(this, oFile);
			Drawable drawable = null;

			bIsFavorite = oFavoriteListMgr.isAddedFavorite(oItem.getAbsolutePath());

			if (oBitmap == null) {
				drawable = getThumbnailDrawable(index);
				if (drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()) {
					portrait = false;
				}
			} else {
				if (oBitmap.getWidth() > oBitmap.getHeight()) {
					portrait = false;
				}
			}

			OfficeHomeRecentItem homeItem = new OfficeHomeRecentItem();
			homeItem.drawableThumbnail = drawable;
			homeItem.bitmapThumbnail = oBitmap;
			homeItem.name = strName;
			homeItem.isPort = portrait;
			homeItem.isFavorite = bIsFavorite;
			homeItem.typeImage = getFileIconResource(oItem.getFullFileName());
			recentAdapter.addList(homeItem);
		}
		return view;
	}

	/**
	 * Turns a page-relative cell position into a list index from currentPage and the page size of
	 * the current layout. For example, phone portrait with 9 per page, page 1 and cell 2 give
	 * index 11.
	 */
	public int getSelectedThumbnailIndex(int position) {
		int screenSize = Utils.getScreenSize(getApplicationContext());
		int nIndex = 0;
		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			if (!Utils.isPhone(getApplicationContext()) && screenSize != Configuration.SCREENLAYOUT_SIZE_LARGE) {
				nIndex = currentPage * tabletPortraitPageSize + position;
			} else {
				nIndex = currentPage * phonePortraitPageSize + position;
			}
		} else {
			if (!Utils.isPhone(getApplicationContext()) && screenSize != Configuration.SCREENLAYOUT_SIZE_LARGE) {
				nIndex = currentPage * tabletLandscapePageSize + position;
			} else {
				nIndex = currentPage * phoneLandscapePageSize + position;
			}
		}
		return nIndex;
	}

	/**
	 * Samples get orientation-specific sample art chosen by extension. Other files get a
	 * placeholder by file type code: 2 and 5 slide, 3 and 6 sheet, 8 text, and anything else the
	 * word/pdf background.
	 */
	public final Drawable getThumbnailDrawable(int nIndex) {
		Drawable drawable = null;
		String ext = mRecentFileListItems.get(nIndex).ext;
		if (mRecentFileListItems.get(nIndex).path.equals("")) {
			if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				if (ext.equals("docx")) {
					drawable = getResources().getDrawable(R.drawable.home_thumbnail_sampledoc_word_port);
				} else if (ext.equals("pptx")) {
					drawable = getResources().getDrawable(R.drawable.home_thumbnail_sampledoc_slide_port);
				} else if (ext.equals("xlsx")) {
					drawable = getResources().getDrawable(R.drawable.home_thumbnail_sampledoc_sheet_port);
				}
			} else {
				if (ext.equals("docx")) {
					drawable = getResources().getDrawable(R.drawable.home_thumbnail_sampledoc_word_land);
				} else if (ext.equals("pptx")) {
					drawable = getResources().getDrawable(R.drawable.home_thumbnail_sampledoc_slide_land);
				} else if (ext.equals("xlsx")) {
					drawable = getResources().getDrawable(R.drawable.home_thumbnail_sampledoc_sheet_land);
				}
			}
		} else {
			int type = FileUtils.getTypeByFileName(mRecentFileListItems.get(nIndex).getFullFileName());
			switch (type) {
			case 2:
			case 5:
				drawable = getResources().getDrawable(R.drawable.home_thumbnail_dummybg_slide);
				break;
			case 3:
			case 6:
				drawable = getResources().getDrawable(R.drawable.home_thumbnail_dummybg_sheet);
				break;
			case 8:
				drawable = getResources().getDrawable(R.drawable.home_thumbnail_dummybg_txt);
				break;
			default:
				drawable = getResources().getDrawable(R.drawable.home_thumbnail_dummybg_wordpdf);
				break;
			}

		}
		// Clears any callback on the drawable before it is handed to a new cell.
		if (drawable != null) {
			drawable.setCallback(null);
		}
		return drawable;
	}

	/**
	 * Picks the small type icon from the extension after the last dot, compared
	 * case-insensitively. A name with no dot, or an unlisted extension, returns 0; for example,
	 * Report.DOCX gives docx and so the docx icon.
	 */
	public final int getFileIconResource(String fullName) {
		String strFileName = fullName;
		String ext = "";
		int i = strFileName.lastIndexOf('.');

		if (i < 0) {
			ext = "";
		} else {
			ext = strFileName.substring(i + 1).toLowerCase();
		}

		if (ext.toLowerCase().equals("doc") || ext.toLowerCase().equals("dot")) {
			return R.drawable.home_ico_file_doc;
		} else if (ext.toLowerCase().equals("docx") || ext.toLowerCase().equals("dotx")) {
			return R.drawable.home_ico_file_docx;
		} else if (ext.toLowerCase().equals("odt")) {
			return R.drawable.home_ico_file_odt;
		} else if (ext.toLowerCase().equals("docm")) {
			return R.drawable.home_ico_file_docm;
		} else if (ext.toLowerCase().equals("ppt")) {
			return R.drawable.home_ico_file_ppt;
		} else if (ext.toLowerCase().equals("pptx")) {
			return R.drawable.home_ico_file_pptx;
		} else if (ext.toLowerCase().equals("pps") || ext.toLowerCase().equals("ppsx")) {
			return R.drawable.home_ico_file_pps;
		} else if (ext.toLowerCase().equals("pptm")) {
			return R.drawable.home_ico_file_pptm;
		} else if (ext.toLowerCase().equals("xls") || ext.toLowerCase().equals("xlt")) {
			return R.drawable.home_ico_file_xls;
		} else if (ext.toLowerCase().equals("xlsx") || ext.toLowerCase().equals("xltx")) {
			return R.drawable.home_ico_file_xlsx;
		} else if (ext.toLowerCase().equals("xlsm")) {
			return R.drawable.home_ico_file_xlsm;
		} else if (ext.toLowerCase().equals("pdf")) {
			return R.drawable.home_ico_file_pdf;
		} else if (ext.toLowerCase().equals("txt") || ext.toLowerCase().equals("asc")) {
			return R.drawable.home_ico_file_txt;
		} else if (ext.toLowerCase().equals("hwp")) {
			return R.drawable.home_ico_file_hwp;
		} else if (ext.toLowerCase().equals("rtf")) {
			return R.drawable.home_ico_file_rtf;
		} else if (ext.toLowerCase().equals("csv")) {
			return R.drawable.home_ico_file_csv;
		} else if (ext.toLowerCase().equals("ico") || ext.toLowerCase().equals("img")
				|| ext.toLowerCase().equals("tga") || ext.toLowerCase().equals("jpeg") || ext.toLowerCase().equals("jpg")
				|| ext.toLowerCase().equals("png") || ext.toLowerCase().equals("gif") || ext.toLowerCase().equals("tif")
				|| ext.toLowerCase().equals("tiff") || ext.toLowerCase().equals("bmp") || ext.toLowerCase().equals("dib")
				|| ext.toLowerCase().equals("wmf") || ext.toLowerCase().equals("emf") || ext.toLowerCase().equals("pcx")
				|| ext.toLowerCase().equals("wbmp")) {
			return R.drawable.home_ico_file_image;
		} else {
			return 0;
		}
	}

	/** Show Context Popup */
	public void showContextPopup(View aView) {

		// Shows share and delete buttons over a long-pressed thumbnail, each wired to a listener
		// that reads selectedRecentPosition.
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View popupView = layoutInflater.inflate(R.layout.fm_home_thumbnail_context, null);
		final ImageButton btnShare = (ImageButton) popupView.findViewById(R.id.home_context_send);
		btnShare.setOnClickListener(shareClickListener);

		/* 공유하기 지원안함 */
		if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER) {
			btnShare.setVisibility(View.GONE);
		}

		final ImageButton btnDelete = (ImageButton) popupView.findViewById(R.id.home_context_delete);
		btnDelete.setOnClickListener(deleteClickListener);

		/* Delete 지원안함 */
		if (B2BConfig.USE_RecentFileDB() == false) {
			btnDelete.setVisibility(View.GONE);
		}

		// When the build hides both share and delete, no popup is shown at all.
		if ((btnShare.getVisibility() == View.GONE) && (btnDelete.getVisibility() == View.GONE)) {
			return;
		}

		final int nPosition = getSelectedThumbnailIndex(selectedRecentPosition);
		FileListItem oItem = mRecentFileListItems.get(nPosition);

		Rect frame = new Rect();
		aView.getGlobalVisibleRect(frame);
		int nRecentMaxHeight;
		int nPopupHeight = 0;

		// A cell width (used for centering) and a cell height in pixels are picked by orientation
		// and by isPhone alone.
		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			if (Utils.isPhone(getApplicationContext())) {
				nRecentMaxHeight = Utils.dipToPixel(this, phonePortraitItemWidth);
				nPopupHeight = Utils.dipToPixel(this, 100.67f);
			} else {
				nRecentMaxHeight = Utils.dipToPixel(this, tabletPortraitItemWidth);
				nPopupHeight = Utils.dipToPixel(this, 181.67f);
			}
		} else {
			if (Utils.isPhone(getApplicationContext())) {
				nRecentMaxHeight = Utils.dipToPixel(this, phoneLandscapeItemWidth);
				nPopupHeight = Utils.dipToPixel(this, 114.67f);
			} else {
				nRecentMaxHeight = Utils.dipToPixel(this, tabletLandscapeItemWidth);
				nPopupHeight = Utils.dipToPixel(this, 189.67f);
			}
		}

		/** Popup Size */
		int width = Utils.dipToPixel(this, 82);
		int height = Utils.dipToPixel(this, 37.67f);
		popupWindow = new PopupWindow(popupView, width, height);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setClippingEnabled(false);
		popupWindow.setOnDismissListener(popupDismissListener);

		/** Show Popup centered on the Thumbnail */
		int x = frame.left + nRecentMaxHeight / 2 - popupWindow.getWidth() / 2;
		// Centers the 82 × 37.67 dp popup on the thumbnail cell; at density 1 in phone portrait, x
		// = left + 100/2 − 82/2 = left + 9.
		int y = frame.top + nPopupHeight / 2 - popupWindow.getHeight() / 2;

		popupWindow.showAtLocation(aView, Gravity.NO_GRAVITY, x, y);
	}

	/**
	 * Runs on each resume until recovery is handled. It needs auto-recovery enabled both in the
	 * build and in preference 16 (which defaults to the build setting), a non-empty recovery
	 * folder, and a stored original path for one of its files.
	 */
	public final void checkAutoRecovery() {
		if (B2BConfig.useAutoRecovery() == false || recoveryHandled) {
			return;
		}

		if (!RuntimeConfig.getInstance().getBooleanPreference(getApplicationContext(), 16,
				B2BConfig.useAutoRecovery())) {
			return;
		}

		File recoveryDir = new PLFile(CMDefine.OfficeDefaultPath.getRecoveryPath());
		if (!recoveryDir.exists()) {
			CMLog.e(logTag, "[onStartRecovery] " + recoveryDir.getAbsolutePath() + " does not exist.");
			return;
		}

		File[] files = recoveryDir.listFiles();
		if (files == null || files.length == 0) {
			CMLog.e(logTag, "[onStartRecovery] files == null");
			return;
		}

		// Each recovery file's absolute path is a preference key that holds the original document
		// path. The first file with a stored value is chosen, in listFiles order.
		recoveryFilePath = null;
		int count = files.length;
		for (int i = 0; i < count; i++) {
			File file = files[i];
			recoveryFilePath = RuntimeConfig.getInstance().getStringPreference(getApplicationContext(), file.getAbsolutePath(), null);
			if (recoveryFilePath != null) {
				break;
			}
		}

		if (recoveryFilePath == null) {
			return;
		}

		Intent intent = new Intent(this, OfficeRecoveryActivity.class);
		startActivityForResult(intent, 4099);
	}

	@Override
	public IntentFilter getSdcardIntentFilter() {
		// Media mount broadcasts carry file: data URIs, so the filter needs the file scheme to
		// match them.
		IntentFilter oIntentFilter = new IntentFilter();
		oIntentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		oIntentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		oIntentFilter.addDataScheme("file");
		return oIntentFilter;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Id 8 is the same settings id that the more menu uses.
		switch (item.getItemId()) {
		case 8:
			onSetting();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Show Toast at once */
	public final void showToast(String strMessage) {
		// Null or empty messages are dropped. Others are posted to licenseHandler, so the toast is
		// shown on that handler's thread.
		this.toastMessage = strMessage;
		if (strMessage != null && strMessage.length() != 0)
			licenseHandler.post(toastRunnable);
	}

	/** Set Action list data */
	public FileActionBarAdapter getFileActionBarAdapter() {
		// Wraps whatever m_oActionList holds at call time, so buildActionList must run first.
		return new FileActionBarAdapter(this, m_oActionList);
	}

	public Intent getOfficeHomeSwitchIntent() {
		return new Intent(this, OfficeHomeSwitch.class);
	}

	/**
	 * The settings activity is looked up by class name and opened for result 4117.
	 */
	public void onSetting() {
		final Class<?> cls = PhExternalClassUtil.getActivityClass("com.privenex.filemanager.setting.SettingActivity");
		final Intent initIntent = new Intent(this, cls);
		initIntent.putExtra("key_interanl_mode", true);
		startActivityForResult(initIntent, 4117);
	}

	@Override
	public void onLocaleChanged(final int nLocale) {
		// Applies the labels again after a locale change.
		super.onLocaleChanged(nLocale);
		setTabLabels();
		setOnHover();
	}

	/**
	 * Type 3 validates online. With no network it shows an error dialog; otherwise the saved key
	 * is saved again and a request starts whose reply arrives at licenseHandler. Any other type
	 * opens the license check screen, whose answer comes back under request 4101.
	 */
	public final void checkLicense(int licenseType) {
		int licensekey = licenseType;
		if (licensekey == 3) {
			OfficeLicenseManager oOfficeLicenseManager = OfficeLicenseManager.getInstance(this);
			if (oOfficeLicenseManager.getNetworkState() == 0) {
				showLicenseDialog(getResources().getString(R.string.license_network_error));
			} else {
				oOfficeLicenseManager.saveLicenseKey(oOfficeLicenseManager.getSavedLicensKey());
				oOfficeLicenseManager.setHandler(licenseHandler);
				oOfficeLicenseManager.getLicense();
			}
		} else {
			Intent oIntentLicenseCheck = new Intent(this, LicenseCheckActivity.class);

			if (B2BConfig.USE_MIServerLicenseKey()) {
				oIntentLicenseCheck.putExtra("MI_LICENSEKEY", miLicenseKey);
			}
			startActivityForResult(oIntentLicenseCheck, 4101);
		}
	}

	/**
	 * Handles only message 2002, the license reply. arg1 picks the dialog: invalid license, a
	 * server-supplied message (shown only if non-empty), expired, or internal error. Unlisted
	 * codes show nothing.
	 */
	public Handler licenseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2002) {
				switch (msg.arg1) {
				case 0:
				case 3:
				case 4:
				case 4101:
					showLicenseDialog(getResources().getString(R.string.str_license_error_invalid_license));
					break;
				case 3000:
				case 3101:
				case 4000:
				case 4002:
				case 7000:
				case 7001:
				case 7002:
					String errorMessage = OfficeLicenseManager.getInstance().getErrorMessage();
					if (!TextUtils.isEmpty(errorMessage)) {
						showLicenseDialog(errorMessage);
					}
					break;
				case 1:
					showLicenseDialog(getResources().getString(R.string.str_license_error_license_expired));
					break;
				case 10002:
					showLicenseDialog(getResources().getString(R.string.str_license_error_internal_error));
					break;
				}
			}
		}
	};

	/**
	 * Modal error dialog that a touch outside cannot cancel. OK runs checkLicense(0), which opens
	 * the license check screen.
	 */
	private void showLicenseDialog(String message) {
		Dialog dialog = new AlertDialog.Builder(this).setTitle(R.string.license_checking).setMessage(message).setPositiveButton(
				R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						checkLicense(0);
					}
				}).create();
		dialog.setOwnerActivity(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
