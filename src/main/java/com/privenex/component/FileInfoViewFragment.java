/*
 * Shows a property sheet for one document: icon, name, type, location, size, modified time, a
 * read-only attribute, a PDF author and, for some document types, page and word statistics. On
 * phones onStart calls initFragment and reads the activity's intent; elsewhere the host must call
 * setIntent before initFragment, because initFromExtra reads mIntent. initFragment runs its steps
 * in a fixed order: read the extras and build the FileListItem, fill the extension maps, derive
 * the file info, bind the rows, fill them, then equalize the title column width. While the
 * secure-memory interface reports open, existence and size come from mISecureFile, and location
 * and modified time are shown as empty.
 */
package com.privenex.component;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.file.FileListItem;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.R.id;
import com.privenex.polarisoffice6.R.string;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFragment;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Receives action bar item events; on phones any event closes the hosting activity.
 */
public class FileInfoViewFragment extends PLFragment implements PhTitleViewActionBar.ActionItemListener{
	
	// Action bar
	protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
	/**
	 * Created and shown only on phones, in initView.
	 */
	protected PhViewActionBar mActionBar;
	
	
	/** Doc Type */
	public static interface FileTypeIcons {
		/**
		 * Drawable ids per format; aliases such as DOT = DOC reuse another format's icon.
		 */
		public static final int DOC = R.drawable.ico_file_doc;
		public static final int DOCX = R.drawable.ico_file_docx;
		public static final int DOT = DOC;
		public static final int DOTX = DOCX;
		public static final int DOCM = R.drawable.ico_file_docm;
		public static final int ODT = R.drawable.ico_file_odt;
		public static final int XLS = R.drawable.ico_file_xls;
		public static final int XLSX = R.drawable.ico_file_xlsx;
		public static final int XLT = XLS;
		public static final int XLTX = XLSX;
		public static final int XLSM = R.drawable.ico_file_xlsm;
		public static final int PPT = R.drawable.ico_file_ppt;
		public static final int PPTX = R.drawable.ico_file_pptx;
		public static final int POT = PPT;
		public static final int POTX = PPTX;
		public static final int PPS = R.drawable.ico_file_pps;
		public static final int PPSX = PPS;
		public static final int PPTM = R.drawable.ico_file_pptm;
		public static final int TXT = R.drawable.ico_file_txt;
		public static final int ASC = TXT;
		public static final int HWP = R.drawable.ico_file_hwp;
		public static final int PDF = R.drawable.ico_file_pdf;
		public static final int CSV = R.drawable.ico_file_csv;
		public static final int RTF = R.drawable.ico_file_rtf;
		public static final int IMG = R.drawable.ico_file_image;
		public static final int ETC = R.drawable.ico_file_unknown;
	};

	/**
	 * String ids for the type row; several formats resolve to a shared name through aliases, e.g.
	 * DOCM -> DOTX -> DOCX and ODT -> DOCM, so both show the DOCX string.
	 */
	public static interface FileTypeNames {
		public static final int DOC = R.string.fm_property_type_doc;
		public static final int DOCX = R.string.fm_property_type_docx;
		public static final int DOT = DOC;
		public static final int DOTX = DOCX;
		public static final int DOCM = DOTX;
		public static final int ODT = DOCM;
		public static final int XLS = R.string.fm_property_type_xls;
		public static final int XLSX = R.string.fm_property_type_xlsx;
		public static final int XLT = XLS;
		public static final int XLTX = XLSX;
		public static final int XLSM = XLTX;
		public static final int PPT = R.string.fm_property_type_ppt;
		public static final int PPTX = R.string.fm_property_type_pptx;
		public static final int POT = PPT;
		public static final int POTX = PPTX;
		public static final int PPS = R.string.fm_property_type_pps;
		public static final int PPSX = PPS;
		public static final int PPTM = POTX;
		public static final int TXT = R.string.fm_property_type_text;
		public static final int ASC = TXT;
		public static final int HWP = R.string.fm_property_type_hwp;
		public static final int PDF = R.string.fm_property_type_pdf;
		public static final int CSV = R.string.fm_property_type_csv;
		public static final int RTF = R.string.fm_property_type_rtf;
		public static final int IMG = R.string.fm_property_type_image;
		public static final int ETC = R.string.fm_property_type_unknown;
	};
	
	/**
	 * Keyed by lowercase extension and built in initExtensionMaps; both lookup methods dereference
	 * these maps, so they need that call first.
	 */
	public HashMap<String, Integer> extToIconResMap;
	public HashMap<String, Integer> extToTypeNameResMap;
	
	/**
	 * Only stored and returned here.
	 */
	public int requestCode;
	/**
	 * Stays null when the path extra is missing, the file is absent or the secure length is
	 * negative; setDocInfo then leaves every file field at its default.
	 */
	protected FileListItem mFileItem;
	
	/**
	 * Title views whose widths adjustTitleWidths makes equal; both initView and updateInfo append
	 * to it, so it must exist before initView runs.
	 */
	protected ArrayList<TextView> mArrTvTitle;
	
	/**
	 * A no-break space appended to most displayed values.
	 */
	protected final String ITALIC_CUT_OFF_PREVENT_STR = "\u00A0";
	/**
	 * Density-scaled paddings and minimum width used by adjustTitleWidths, converted from dp on
	 * every call.
	 */
	public final int
		getInfoIconPaddingPx() {
 			return Utils.dipToPixel(this, 12.0f);
		}
	public final int
		getTitlePaddingPx() {
			return Utils.dipToPixel(this, 15.0f);
		}
	public final int
		getMinTitleWidthPx() {
			return Utils.dipToPixel(this, 78.5f);
		}
	
	 
	/** File info. */
	public int iconResId;;
	public int typeNameResId;
	/**
	 * Zero means no attribute row; setDocInfo sets it to the read-only string when the file can't
	 * be written.
	 */
	protected int mAttributesId;
	public long fileSize;
	/**
	 * Milliseconds passed to dateFormat; -1 when the file was read through the secure-memory path.
	 */
	public long modifiedTime;
	public final String dateFormatPattern = "yyyy.MM.dd hh:mm a";
	/**
	 * Built once with the default locale at construction, giving a 12-hour time with an AM/PM
	 * marker.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());
	protected String mStrFileFullPath;
	protected String mStrFileName;
	protected String mStrLocation; 
	protected String mStrDocAuthor;
	protected String mStrDocTitle;
	
	/** Document info. */
	protected int mDocType;
	/**
	 * Counts come from intent extras, each defaulting to 0.
	 */
	protected int mDocPage;
	protected int mDocWord;
	protected int mDocCharNoSpace;
	protected int mDocCharspace;
	protected int mDocShort;
	protected int mDocLine;
	protected int mDocSelectWord;
	/**
	 * Set only for document type 5; makes setDocInfo fetch the author from EvInterface.
	 */
	protected boolean mIsPdf = false;
	
	public ImageView iconView;
	public TextView nameView;
	/**
	 * Rows bound in initView; each wraps a container with a title and a content view.
	 */
	public FileInfoItem typeItem;
	public FileInfoItem locationItem;
	protected FileInfoItem mSize;
	protected FileInfoItem mModified;
	public FileInfoItem pageItem;
	protected FileInfoItem mTitle;
	protected FileInfoItem mAuthor;
	public FileInfoItem wordItem;
	protected FileInfoItem mCharacterNoSpace;
	protected FileInfoItem mCharacterSpace;
	protected FileInfoItem mShort;
	protected FileInfoItem mLine;
	protected FileInfoItem mSelectWord;
	protected FileInfoItem mAttributes;
	
	/**
	 * Set only by initFromExtra; they decide which rows initView makes visible and updateInfo
	 * fills.
	 */
	public boolean showWordInfo;
	public boolean showPage;
	
	/**
	 * Used instead of the activity's intent when not on a phone.
	 */
	protected Intent mIntent = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		return inflater.inflate(R.layout.dv_file_info_fragment, container, false);
	}
	
	public int getRequestCode() {
		return requestCode;
	}

	/**
	 * Needs getView() to be non-null, since initView and FileInfoItem look up views. setDocInfo
	 * depends on the maps and on mIsPdf from initFromExtra, and adjustTitleWidths comes last
	 * because updateInfo may add the attribute and author titles.
	 */
	public void initFragment() {
		initFromExtra();
		initExtensionMaps();
		setDocInfo();
		mArrTvTitle = new ArrayList<TextView>();
		initView();
		updateInfo();
		adjustTitleWidths();
	}

	public void initFromExtra() {
		Intent intent;
		
		if(Utils.isPhone(getActivity()))
			intent = getActivity().getIntent();
		else
			intent = mIntent;
		
		String path = intent.getStringExtra("key_current_file");
		// Without a path nothing else is read: counts stay 0, both show flags stay false and
		// mFileItem stays null.
		if (path == null)
			return;
		// Sets mStrFileFullPath and, if the file is found, mFileItem.
		setFileItem(path);
		mDocType = intent.getIntExtra("key_current_file_doc_type", -1);
		mDocPage = intent.getIntExtra("key_current_file_doc_page", 0);
		mDocWord = intent.getIntExtra("key_current_file_doc_words", 0);
		mDocCharNoSpace = intent.getIntExtra("key_current_file_doc_char_no_space", 0);
		mDocCharspace = intent.getIntExtra("key_current_file_doc_char_space", 0);
		mDocShort = intent.getIntExtra("key_current_file_doc_short", 0);
		mDocLine = intent.getIntExtra("key_current_file_doc_line", 0);
		mDocSelectWord = intent.getIntExtra("key_current_file_doc_select_word", 0);
		
		// Types 1, 6 and 7 enable page and word rows, type 3 enables only the page row, and type 5
		// only marks the file as PDF; any other value shows neither.
		switch (mDocType) {
		case 1:
			showWordInfo = true;
			showPage = true;
			break;
		case 3:
			showPage = true;
			break;
		case 5:
			mIsPdf = true;
			break;
		case 6:
			showWordInfo = true;
			showPage = true;
			break;
			
		case 7:
			showWordInfo = true;
			showPage = true;
			break;
			
		default:
			break;
		}
	}

	/**
	 * Binds every row; each FileInfoItem constructor sets its own title. Optional rows are made
	 * visible here only when their flag is set; otherwise they keep the layout's visibility.
	 */
	public void initView() {
		iconView = (ImageView)getView().findViewById(id.dv_info_icon);
		nameView = (TextView)getView().findViewById(id.dv_info_name);
		typeItem = new FileInfoItem(id.dv_info_type, string.fm_property_item_type);
		locationItem = new FileInfoItem(id.dv_info_location, string.fm_property_item_location);
		mSize = new FileInfoItem(id.dv_info_size, string.dm_size);
		mModified = new FileInfoItem(id.dv_info_modified, string.fm_property_item_modified);
		
		// For type 3 the page row is titled with the slides string instead of the page string.
		if(3 == mDocType)
			pageItem = new FileInfoItem(id.dv_info_page, string.dm_slides);
		else
			pageItem = new FileInfoItem(id.dv_info_page, string.fm_property_item_page);
		
		mTitle = new FileInfoItem(id.dv_info_title, string.fm_property_item_title);

		mAuthor = new FileInfoItem(id.dv_info_author, string.fm_property_item_author);
		wordItem = new FileInfoItem(id.dv_info_words, string.fm_property_item_words);
		mCharacterNoSpace = new FileInfoItem(id.dv_info_character_no_space, string.fm_property_item_character_no_space);
		mCharacterSpace = new FileInfoItem(id.dv_info_character_space, string.fm_property_item_character_space);
		mShort = new FileInfoItem(id.dv_info_short, string.fm_property_item_short);
		mLine = new FileInfoItem(id.dv_info_line, string.fm_property_item_line);
		mSelectWord = new FileInfoItem(id.dv_info_select_word, string.fm_property_item_select_words);
		mAttributes = new FileInfoItem(id.dv_info_attributes, string.po_menu_item_property);
		
		// These four titles are always measured; optional ones are added only when their rows are
		// shown.
		mArrTvTitle.add(typeItem.getTitleView());
		mArrTvTitle.add(locationItem.getTitleView());
		mArrTvTitle.add(mModified.getTitleView());
		mArrTvTitle.add(mSize.getTitleView());
		
		if (showPage) {
			pageItem.setVisibility(View.VISIBLE);
			mArrTvTitle.add(pageItem.getTitleView());
		}
		
		if (showWordInfo) {
			wordItem.setVisibility(View.VISIBLE);
			mArrTvTitle.add(wordItem.getTitleView());
			mCharacterNoSpace.setVisibility(View.VISIBLE);
			mCharacterSpace.setVisibility(View.VISIBLE);
			mShort.setVisibility(View.VISIBLE);
			mLine.setVisibility(View.VISIBLE);
			mSelectWord.setVisibility(View.VISIBLE);
			mArrTvTitle.add(mCharacterNoSpace.getTitleView());
			mArrTvTitle.add(mCharacterSpace.getTitleView());
			mArrTvTitle.add(mShort.getTitleView());
			mArrTvTitle.add(mLine.getTitleView());
			mArrTvTitle.add(mSelectWord.getTitleView());
		}
		
		// Only phones get an action bar; this fragment is its listener, so onActionBarEvent
		// receives its events.
		if(Utils.isPhone(getActivity())){
			mStyleType = GUIStyleInfo.convertDocTypeToStyleType(mDocType);
			mActionBar = new PhViewActionBar(getActivity(), this, ActionBarDefine.ActionBarType.FILE_INFO, mStyleType);
			mActionBar.show();
		}
	}

	/**
	 * Sizes all title views to one width: the widest title text, kept at or above MIN_TITLE_WIDTH,
	 * and capped at half the screen width. Example with MIN_TITLE_WIDTH 157 px and a half-width of
	 * 540 px: a widest text of 120 px gives 157, 300 gives 300 and 700 gives 540; the title
	 * padding is then added to each result.
	 */
	public final void adjustTitleWidths() {
		int maxWidthPortraitNLimitWidth;
		
		int maxWidthLandscapeNLimitWidth;
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			maxWidthPortraitNLimitWidth = Utils.getScreenWidthPixels(getActivity()) / 2;
			maxWidthLandscapeNLimitWidth = Utils.getScreenHightPixels(getActivity()) / 2;
		}
		else {
			maxWidthPortraitNLimitWidth = Utils.getScreenWidthPixels(getActivity()) / 2;
			maxWidthLandscapeNLimitWidth = Utils.getScreenHightPixels(getActivity()) / 2;
		}
		
		Paint tempPaint;
		String str;
		int textWidth;
		int maxTextWidth = 0;
		
		// Step 1: 가장 텍스트 긴 것에 맞추어 길이 조정
		final int SIZE = mArrTvTitle.size();
		for (int i = 0; i < SIZE; i++) {
			mArrTvTitle.get(i).measure(0, 0);
			str = mArrTvTitle.get(i).getText().toString();
			tempPaint = mArrTvTitle.get(i).getPaint();
			// Text width comes from the view's Paint, so it leaves out view padding;
			// getTitlePaddingPx is added later for that.
			textWidth = (int) tempPaint.measureText(str);
			if (textWidth > maxTextWidth) {
				maxTextWidth = textWidth;
			}
		}
		
		final int MIN_TITLE_WIDTH = getMinTitleWidthPx();
		// Longer than half the screen width: use half the screen width
		int titleWidth = maxWidthPortraitNLimitWidth;
		// Text that fits in half the width uses its own width, raised to the minimum; wider text
		// keeps the half-width cap.
		if (maxTextWidth <= maxWidthPortraitNLimitWidth) { // 안전지대
			if (maxTextWidth < MIN_TITLE_WIDTH) {
				titleWidth = MIN_TITLE_WIDTH;
			}
			else {
				titleWidth = maxTextWidth;
			}
		}
		// The cap can fall below the minimum only on narrow screens; when the text also fits
		// within half the screen height, the width is raised back to the minimum.
		if (maxTextWidth <= maxWidthLandscapeNLimitWidth && titleWidth < MIN_TITLE_WIDTH) {
			titleWidth = MIN_TITLE_WIDTH;
		}
		
		titleWidth += getTitlePaddingPx();
		for (int i = 0; i < SIZE; i++) {
			mArrTvTitle.get(i).setWidth(titleWidth);
		}
		
		final int iconPaddingPx = getInfoIconPaddingPx();
		LinearLayout ll = (LinearLayout) getView().findViewById(id.dv_ll_info_icon);
		LinearLayout.LayoutParams llParam = (LinearLayout.LayoutParams) ll.getLayoutParams();
		// Changes the icon container's existing layout params so the icon column matches the title
		// column plus 12dp.
		llParam.width = titleWidth + iconPaddingPx;
	}
	
	/**
	 * Shows the empty-property string when the file is missing; in secure-memory mode a zero
	 * length counts as missing. Otherwise it shows fileSize as recorded by setFileItem, not a
	 * fresh length.
	 */
	public void onChangeSize() {
		if (InterfaceManager.getInstance().isMemoryOpen()) {
			if (InterfaceManager.getInstance().getSdkInterface().mISecureFile.length(mStrFileFullPath) <= 0) {
				mSize.setText(string.fm_property_empty);
			}
			else {
				mSize.setText(FileUtils.getSizeString(fileSize));
			}
		}
		else {
			final File file = new PLFile(mStrFileFullPath);
			if (file.exists()) {
				mSize.setText(FileUtils.getSizeString(fileSize));
			}
			else {
				mSize.setText(string.fm_property_empty);
			}
		}
	}
	
	/** File info item. */
	public class FileInfoItem implements LocaleChangeListener {
		public final int titleId = id.title;
		public final int contentId = id.content;
		public int titleStringRes;
		public LinearLayout container;
		public TextView titleView;
		public TextView contentView;
		
		public TextView
		getTitleView() {
			return titleView;
		}
		
		public FileInfoItem(int containerId, int titleStringRes) {
			this.container = (LinearLayout) getView().findViewById(containerId);
			this.titleView = (TextView) container.findViewById(titleId);
			this.contentView = (TextView) container.findViewById(contentId);
			this.titleStringRes = titleStringRes;
			// Sets the title from its resource id; onLocaleChanged repeats this so a locale change
			// resolves the string again.
			refreshTitle();
		}
		
		public final void
		refreshTitle() {
			titleView.setText(titleStringRes);
		}
		
		@Override
		public void onLocaleChanged() {
			refreshTitle();
		}

		public void setText(String text) {
			contentView.setText(text);
		}
		
		/**
		 * Treats the argument as a string resource id rather than text.
		 */
		public void setText(int stringId) {
			contentView.setText(stringId);
		}
		
		/**
		 * Applies to the whole row container, so title and content show or hide together.
		 */
		public void setVisibility(int visibility) {
			container.setVisibility(visibility);
		}
	}
	
	/**
	 * Null or empty gives the unknown icon; the extension is lowercased, so "PDF" and "pdf" match
	 * the same entry, and unmapped extensions also fall back to the unknown icon.
	 */
	public final int getIconResource(final String extension) {
		if (extension == null || extension.length() == 0) {
			return FileTypeIcons.ETC;
		}
		if (extToIconResMap.containsKey(extension.toLowerCase())) {
			return extToIconResMap.get(extension.toLowerCase());
		}
		else {
			return FileTypeIcons.ETC;
		}
	}

	/**
	 * Every extension gets an entry in both maps; all image extensions share the IMG icon and
	 * name.
	 */
	public final void initExtensionMaps() {
		extToIconResMap = new HashMap<String, Integer>();
		extToTypeNameResMap = new HashMap<String, Integer>();

		extToTypeNameResMap.put("doc",      FileTypeNames.DOC);
		extToIconResMap.put("doc",          FileTypeIcons.DOC);
		extToTypeNameResMap.put("docx",     FileTypeNames.DOCX);
		extToIconResMap.put("docx",         FileTypeIcons.DOCX);
		extToTypeNameResMap.put("dot",      FileTypeNames.DOT);
		extToIconResMap.put("dot",          FileTypeIcons.DOT);
		extToTypeNameResMap.put("dotx",     FileTypeNames.DOTX);
		extToIconResMap.put("dotx",         FileTypeIcons.DOTX);
		extToTypeNameResMap.put("xls",      FileTypeNames.XLS);
		extToIconResMap.put("xls",          FileTypeIcons.XLS);
		extToTypeNameResMap.put("xlsx",     FileTypeNames.XLSX);
		extToIconResMap.put("xlsx",         FileTypeIcons.XLSX);
		extToTypeNameResMap.put("xlt",      FileTypeNames.XLT);
		extToIconResMap.put("xlt",          FileTypeIcons.XLT);
		extToTypeNameResMap.put("xltx",     FileTypeNames.XLTX);
		extToIconResMap.put("xltx",         FileTypeIcons.XLTX);
		extToTypeNameResMap.put("ppt",      FileTypeNames.PPT);
		extToIconResMap.put("ppt",          FileTypeIcons.PPT);
		extToTypeNameResMap.put("pptx",     FileTypeNames.PPTX);
		extToIconResMap.put("pptx",         FileTypeIcons.PPTX);
		extToTypeNameResMap.put("pot",      FileTypeNames.POT);
		extToIconResMap.put("pot",          FileTypeIcons.POT);
		extToTypeNameResMap.put("potx",     FileTypeNames.POTX);
		extToIconResMap.put("potx",         FileTypeIcons.POTX);
		extToTypeNameResMap.put("pps",      FileTypeNames.PPS);
		extToIconResMap.put("pps",          FileTypeIcons.PPS);
		extToTypeNameResMap.put("ppsx",     FileTypeNames.PPSX);
		extToIconResMap.put("ppsx",         FileTypeIcons.PPSX);
		extToTypeNameResMap.put("txt",      FileTypeNames.TXT);
		extToIconResMap.put("txt",          FileTypeIcons.TXT);
		extToTypeNameResMap.put("asc",      FileTypeNames.ASC);
		extToIconResMap.put("asc",          FileTypeIcons.ASC);
		extToTypeNameResMap.put("hwp",      FileTypeNames.HWP);
		extToIconResMap.put("hwp",          FileTypeIcons.HWP);
		extToTypeNameResMap.put("pdf",      FileTypeNames.PDF);
		extToIconResMap.put("pdf",          FileTypeIcons.PDF);
		extToTypeNameResMap.put("csv",      FileTypeNames.CSV);
		extToIconResMap.put("csv",          FileTypeIcons.CSV);
		extToTypeNameResMap.put("rtf",      FileTypeNames.RTF);
		extToIconResMap.put("rtf",          FileTypeIcons.RTF);
		extToTypeNameResMap.put("jpg",      FileTypeNames.IMG);
		extToIconResMap.put("jpg",          FileTypeIcons.IMG);
		extToTypeNameResMap.put("jpeg",     FileTypeNames.IMG);
		extToIconResMap.put("jpeg",         FileTypeIcons.IMG);
		extToTypeNameResMap.put("bmp",      FileTypeNames.IMG);
		extToIconResMap.put("bmp",          FileTypeIcons.IMG);
		extToTypeNameResMap.put("png",      FileTypeNames.IMG);
		extToIconResMap.put("png",          FileTypeIcons.IMG);
		extToTypeNameResMap.put("tif",      FileTypeNames.IMG);
		extToIconResMap.put("tif",          FileTypeIcons.IMG);
		extToTypeNameResMap.put("tiff",     FileTypeNames.IMG);
		extToIconResMap.put("tiff",         FileTypeIcons.IMG);
		extToTypeNameResMap.put("wmf",      FileTypeNames.IMG);
		extToIconResMap.put("wmf",          FileTypeIcons.IMG);
		extToTypeNameResMap.put("emf",      FileTypeNames.IMG);
		extToIconResMap.put("emf",          FileTypeIcons.IMG);
		extToTypeNameResMap.put("wbmp",     FileTypeNames.IMG);
		extToIconResMap.put("wbmp",         FileTypeIcons.IMG);
		extToTypeNameResMap.put("gif",      FileTypeNames.IMG);
		extToIconResMap.put("gif",          FileTypeIcons.IMG);
		extToTypeNameResMap.put("odt",      FileTypeNames.ODT);
		extToIconResMap.put("odt",          FileTypeIcons.ODT);
		extToTypeNameResMap.put("xlsm",     FileTypeNames.XLSM);
		extToIconResMap.put("xlsm",         FileTypeIcons.XLSM);
		extToTypeNameResMap.put("pptm",     FileTypeNames.PPTM);
		extToIconResMap.put("pptm",         FileTypeIcons.PPTM);
		extToTypeNameResMap.put("docm",     FileTypeNames.DOCM);
		extToIconResMap.put("docm",         FileTypeIcons.DOCM);
	}
	
	/**
	 * Same lookup as getIconResource, against the type-name map, with the unknown-type string as
	 * fallback.
	 */
	public final int 
		getTypeNameResource(final String extension) {
		if (extension == null || extension.length() == 0) {
			return FileTypeNames.ETC;
		}
		if (extToTypeNameResMap.containsKey(extension.toLowerCase())) {
			return extToTypeNameResMap.get(extension.toLowerCase());
		}
		else {
			return FileTypeNames.ETC;
		}
	}

	/**
	 * UI 레이아웃을 설정한다.
	 */
	public void updateInfo() {
		// A null path counts as missing. In secure-memory mode the file exists only with a
		// positive secure length; otherwise PLFile.exists decides. Each row below shows the
		// empty-property string when the file is missing.
		boolean isExistTargetFile = false;
		boolean isMemOpen = InterfaceManager.getInstance().isMemoryOpen();
		
		if (mStrFileFullPath != null) {
			if (isMemOpen) {
				if (InterfaceManager.getInstance().getSdkInterface().mISecureFile.length(mStrFileFullPath) > 0) {
					isExistTargetFile = true;
				}
			}
			else {
				PLFile targetFile = new PLFile(mStrFileFullPath);
				
				if (targetFile.exists()) {
					isExistTargetFile = true;
				}
			}
		}
		
		//icon
		if (iconResId > 0) {
			// A missing file clears the icon by setting resource 0.
			if (isExistTargetFile == false) {
				iconView.setImageResource(0);
				
			}
			else {
				iconView.setImageResource(iconResId);
			}
		}
		//name
		if (mStrFileName != null) {
			if (isExistTargetFile == false){
				nameView.setText(string.fm_property_empty);
			}
			else{
				nameView.setText(mStrFileName + ITALIC_CUT_OFF_PREVENT_STR);
			}
			// A TextView runs a marquee ellipsize only while selected.
			nameView.setSelected(true);
		}
		
		
		// type
		if (typeNameResId > 0) {
			// Resolved before the existence check, so an invalid id throws even for a missing
			// file.
			String typeName = getResources().getString(typeNameResId);
			if(isExistTargetFile == false){
				typeItem.setText(string.fm_property_empty);
			}else{
				typeItem.setText(typeName);
			}
		} else {
			typeItem.setText(string.fm_property_empty);
		}
		
		//Location
		if (mStrLocation == null || mStrLocation.length() == 0) {
			// An empty parent, such as a file at the root, shows as "/".
			mStrLocation = "/";
		}
		
		// In secure-memory mode location and modified time are always blank, even when the file
		// exists.
		if (isExistTargetFile == false || isMemOpen) {
			locationItem.setText(string.fm_property_empty);
		} else {
			locationItem.setText(mStrLocation + ITALIC_CUT_OFF_PREVENT_STR);
		}
		//Size
		onChangeSize();
		
		//Modified
		if (isExistTargetFile == false || isMemOpen) {  
			mModified.setText(string.fm_property_empty);
		} else {
			mModified.setText(dateFormat.format(modifiedTime) + ITALIC_CUT_OFF_PREVENT_STR);
		}
		
		//Attributes
		if (mAttributesId > 0 ) {
			// The row appears only for read-only files, and its title joins the width calculation
			// here, before adjustTitleWidths runs.
			mAttributes.setVisibility(View.VISIBLE);
			if(isExistTargetFile == false){
				mAttributes.setText(string.fm_property_empty);
			}else{
				mAttributes.setText(getResources().getString(mAttributesId) + ITALIC_CUT_OFF_PREVENT_STR);
			}
			mArrTvTitle.add(mAttributes.getTitleView());
		} else {
			mAttributes.setVisibility(View.GONE);
		}
		
		// Only PDFs set an author, so this row appears only for a PDF with a non-empty author.
		if (mStrDocAuthor != null && mStrDocAuthor.length() != 0) {
			mAuthor.setVisibility(View.VISIBLE);
			if(isExistTargetFile == false){
				mAuthor.setText(string.fm_property_empty);
			}else{
				mAuthor.setText(mStrDocAuthor + ITALIC_CUT_OFF_PREVENT_STR);
			}
			mArrTvTitle.add(mAuthor.getTitleView());
		}
		
		// Page count comes straight from the intent extra, not from the file.
		if (showPage) { 
			if(isExistTargetFile == false){
				pageItem.setText(string.fm_property_empty);
			}else{
				pageItem.setText(Integer.toString(mDocPage) + ITALIC_CUT_OFF_PREVENT_STR);
			}
		}
		
		// All six statistics rows are filled together, and blanked together when the file is
		// missing.
		if (showWordInfo) {
			if(isExistTargetFile == false){
				wordItem.setText(string.fm_property_empty);
				mCharacterNoSpace.setText(string.fm_property_empty);
				mCharacterSpace.setText(string.fm_property_empty);
				mShort.setText(string.fm_property_empty);
				mLine.setText(string.fm_property_empty);
				mSelectWord.setText(string.fm_property_empty);
			}else{
				wordItem.setText(Integer.toString(mDocWord) + ITALIC_CUT_OFF_PREVENT_STR);
				mCharacterNoSpace.setText(Integer.toString(mDocCharNoSpace) + ITALIC_CUT_OFF_PREVENT_STR);
				mCharacterSpace.setText(Integer.toString(mDocCharspace) + ITALIC_CUT_OFF_PREVENT_STR);
				mShort.setText(Integer.toString(mDocShort) + ITALIC_CUT_OFF_PREVENT_STR);
				mLine.setText(Integer.toString(mDocLine) + ITALIC_CUT_OFF_PREVENT_STR);
				mSelectWord.setText(Integer.toString(mDocSelectWord) + ITALIC_CUT_OFF_PREVENT_STR);
			}
		}
	}
	
	/**
	 * Does nothing when mFileItem is null. Icon and type come from the item's extension, and a
	 * file that can't be written gets the read-only attribute.
	 */
	public void setDocInfo() {
		if (mFileItem != null) {
			iconResId = getIconResource(mFileItem.ext);
			typeNameResId = getTypeNameResource(mFileItem.ext);
			fileSize = mFileItem.size;
			modifiedTime = mFileItem.updateTime;
			mStrFileName = mFileItem.getFullFileName();
			mStrLocation = mFileItem.getPath();
			
			if (new PLFile(mFileItem.getAbsolutePath()).canWrite() == false) {
				mAttributesId = string.fm_property_attr_readonly;
			} 
			
			if (mIsPdf) {
				mStrDocAuthor = EvInterface.getInterface().IGetPDFAuthor();
			}
		}
	}
	
	/**
	 * Stores the path, then builds a FileListItem from the secure interface or the file system. On
	 * a negative secure length or a missing file it returns early, leaving mFileItem unchanged.
	 */
	public void setFileItem(String mStrFileFullPath) {
		this.mStrFileFullPath = mStrFileFullPath;
		final FileListItem fileItem = new FileListItem();
		
		if(InterfaceManager.getInstance().isMemoryOpen()) {
			final long nSize = InterfaceManager.getInstance().getSdkInterface().mISecureFile.length(this.mStrFileFullPath);
			if(nSize<0)
				return;
			
			fileItem.size = nSize;
			int index = 0;
			
			if(this.mStrFileFullPath.contains("/")) {
				index = this.mStrFileFullPath.lastIndexOf("/");
			}
			
			// Splits at the last slash: "/a/b/c.docx" gives path "/a/b" and name "c.docx"; a path
			// with no slash gives an empty path and the whole string as the name.
			fileItem.path = this.mStrFileFullPath.substring(0, index);
			fileItem.setName((index>0) ? this.mStrFileFullPath.substring(index+1) : this.mStrFileFullPath);
			fileItem.updateTime = -1L;	 //시간은 보지 않는다. 
		}
		else {
			// Size, parent, name and modification time all come from the file system here.
			File file = new PLFile(mStrFileFullPath);
			if (file.exists() == false) {
				return;
			}

			fileItem.size = file.length();
			fileItem.path = file.getParent();
			fileItem.setName(file.getName());
			fileItem.updateTime = file.lastModified();
		}
		
		// Always marked as a file of type 1, whichever branch filled it.
		fileItem.isFolder = false;
		fileItem.type = 1;
		mFileItem = fileItem;
	}
	
	/**
	 * 전달된  Intent 
	 */
	public void setIntent(Intent intent) {
		// Must be called before initFragment when not on a phone.
		mIntent = intent;
	}
	
	public void setRequestCode(int code) {
		requestCode = code;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * On phones this runs initFragment on every start, rebuilding the rows and the title list. The
	 * full-screen call depends on the dialog flag.
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		if(Utils.isPhone(getActivity()))
			initFragment();
			
		if( CMModelDefine.CustomDialogFlags.HIDE_INDICATOR_BAR() ){
			Utils.fullScreenActivity(getActivity());
		}
	}

	@Override
	public void onStop() {
		System.gc();
		super.onStop();
	}

	@Override
	public void onActionBarEvent(int event) {
		if(Utils.isPhone(getActivity()))
			getActivity().finish();
		
	}
	

	
}
