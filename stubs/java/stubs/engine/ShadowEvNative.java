// Stand-in for the native document engine behind EvNative (libpolaris_crypto + libpolarisoffice8):
// the static library load is skipped and the natives the office code waits on play the engine's
// side through EvNative's own callbacks. IInitialize reports OnInitComplete; IOpen, IOpenEx and
// INewDocument load on the engine timer (OnTimerStart -> ITimer) and report GetBitmap,
// OnLoadComplete, OnDrawBitmap and OnTotalLoadComplete, or OnLoadFail for a file that is not
// there; with an ISecureFile set the document is read into memory through EvNative's buffer-file
// bridge and the open is issued again from memory. The struct fillers give one page at zoom 10000
// on the screen size; saves write the document back (through the bridge in memory mode); a touch
// released on the loaded document places the caret (IGetCaretInfo reports it). It parses
// nothing and renders nothing: the bitmap is filled white. The other natives keep Robolectric's
// defaults.
package stubs.engine;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvNative;
import com.privenex.sdk.ISecureFile;
import com.privenex.sdk.InterfaceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = EvNative.class, isInAndroidSdk = false)
public class ShadowEvNative {

	/** Load-fail code that PhDocViewFunction.onLoadFail reports as OPEN_FAIL. */
	private static final int OPEN_FAIL = -1;
	/** Save result the save listeners take as success. */
	private static final int SAVE_OK = 1;
	private static final int PAGES = 1;
	private static final int ZOOM = 10000;
	private static final int MIN_ZOOM = 2500;
	private static final int MAX_ZOOM = 40000;
	/** Bitmap.Config code of ARGB_8888 (EV.getBitmapConfig). */
	private static final int ARGB_8888 = 5;

	@RealObject
	private EvNative mReal;

	private int mWidth;
	private int mHeight;
	private final List<Runnable> mTasks = new ArrayList<>();

	/** Path and content of the open document. */
	private String mDocPath;
	private byte[] mDocument;
	private boolean mLoaded;

	/** Memory files by path: documents read through the buffer-file bridge and MFile data. */
	private final Map<String, byte[]> mMemoryFiles = new HashMap<>();
	private final Map<Long, Object[]> mMFileHandles = new HashMap<>();
	private long mNextHandle = 1;

	private final int[] mProperties = new int[5];
	private long mNextInterfaceHandle = 1;
	private long mInterfaceHandle;

	@Implementation
	protected static void __staticInitializer__() {
	}

	/** Engine calls made by the office code, as "IName(arg, ...)", in order; tests clear and read it. */
	public static final List<String> calls = new ArrayList<>();

	/** Adds a call to {@link #calls}. */
	public static void record(String name, Object... args) {
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++)
			call.append(i > 0 ? ", " : "").append(args[i]);
		calls.add(call.append(')').toString());
	}

	@Implementation
	protected void ISearchStart(String value, boolean isOnlyGlobal, boolean isWholeWord, boolean isWordsInDif, boolean isFindOverlap,
			boolean isFindNext, int viewDocType, int layoutYn, int isOnlyCurrentSlide) {
		record("ISearchStart", value, isOnlyGlobal, isWholeWord, isWordsInDif, isFindOverlap, isFindNext, viewDocType, layoutYn, isOnlyCurrentSlide);
	}

	@Implementation
	protected void ISetReplace(String findText, int caseSensitive, int wholeWord, int direction, String replaceText, int replaceAll,
			int option, int page, int mode) {
		record("ISetReplace", findText, caseSensitive, wholeWord, direction, replaceText, replaceAll, option, page, mode);
	}

	@Implementation
	protected void IMovePage(int oldPos, int newPos) {
		record("IMovePage", oldPos, newPos);
		if (oldPos == 6)
			mCurrentSheet = newPos - 1;
	}

	@Implementation
	protected void ISetPaperInfo(int nPageNum, EV.PAPER_INFO info) {
		record("ISetPaperInfo", nPageNum, info.nPaperSize, info.nPageDirection, info.nTop, info.nBottom, info.nLeft, info.nRight, info.nColNum);
	}

	@Implementation
	protected void ISetPageBreakEvent(int nEvent) {
		record("ISetPageBreakEvent", nEvent);
	}

	@Implementation
	protected void ICreateTable(int rows, int cols, int style, int color, boolean header, boolean userAction) {
		record("ICreateTable", rows, cols, style, color, header, userAction);
	}

	@Implementation
	protected void IRedoUndo(int type) {
		record("IRedoUndo", type);
	}

	@Implementation
	protected void ISetTrackChangesMode(boolean bTrackChanges, int bEditMode) {
		record("ISetTrackChangesMode", bTrackChanges, bEditMode);
	}

	@Implementation
	protected void ISetHeaderFooterTemplate(EV.HEADER_FOOTER_TEMPLATE templateData, EV.HEADER_FOOTER_EDIT editData) {
		record("ISetHeaderFooterTemplate", editData.nType, editData.nAction, templateData.nTemplate);
	}

	@Implementation
	protected void IBookmarkEditor(int command, String name) {
		record("IBookmarkEditor", command, name);
	}

	@Implementation
	protected boolean ISetWatermark(EV.WATERMARK watermark) {
		record("ISetWatermark", watermark.nSelector, watermark.strText, watermark.bLayoutDiagonal);
		return true;
	}

	@Implementation
	protected void ISetHyperLinkInfo(EV.HYPER_LINK_EDITOR info) {
		record("ISetHyperLinkInfo", info.nLinkType, info.szHyperText, info.szHyperLink);
	}

	@Implementation
	protected void IGetTextToSpeachString(int nType) {
		record("IGetTextToSpeachString", nType);
	}

	/** The caret: a touch released (action 2) on the loaded document puts it there. */
	private boolean mCaret;

	@Implementation
	protected void IHIDAction(int nAction, int nKeyCode, int nModifier, int nX, int nY, int nFlag, boolean bPressed) {
		if (nAction == 2 && mLoaded)
			mCaret = true;
	}

	@Implementation
	protected void IGetCaretInfo(EV.CARET_INFO caretInfo) {
		caretInfo.bCaret = mCaret ? 1 : 0;
	}

	// slide and PDF jobs
	@Implementation
	protected void ISetScreenMode(int mode) {
		record("ISetScreenMode", mode);
	}

	@Implementation
	protected void IGetPageThumbnail(int nPage, int nWidth, int nHeight, int nFlag, String path, boolean bAsync) {
		record("IGetPageThumbnail", nPage, nWidth, nHeight, nFlag, path, bAsync);
	}

	@Implementation
	protected void IAnnotationShow(boolean show) {
		record("IAnnotationShow", show);
	}

	@Implementation
	protected void ISlideShowStart(EV.PPTSLIDE_PAGE_IMAGE pClient) {
		record("ISlideShowStart", pClient.nPage, pClient.nWidth, pClient.nHeight);
	}

	@Implementation
	protected void ISlideShowPlay(int x, int y, int nPlay, boolean bUse) {
		record("ISlideShowPlay", x, y, nPlay, bUse);
	}

	@Implementation
	protected void ISetSlideShowEffect(int nType, EV.SLIDE_TRANSITION_INFO slideInfo) {
		record("ISetSlideShowEffect", nType, slideInfo.nEffectType, slideInfo.nOptionType, slideInfo.nDuration, slideInfo.bAdvClick, slideInfo.bAdvTime,
				slideInfo.nAdvTime);
	}

	@Implementation
	protected void ISetSlideAnimationAdd(EV.ANIMATION_INFO info) {
		record("ISetSlideAnimationAdd", info.nPageNum, info.nPresetClass, info.nPresetID, info.nDuration, info.nDelay);
	}

	@Implementation
	protected void ISetMasterLayoutMode() {
		record("ISetMasterLayoutMode");
	}

	@Implementation
	protected String IGetSlideNoteString(int nSlide) {
		record("IGetSlideNoteString", nSlide);
		return null;
	}

	@Implementation
	protected void ISlideManage(int nKind, EV.PPTSLIDE_INSDEL pptslide_insdel) {
		record("ISlideManage", nKind, pptslide_insdel.nPage);
	}

	@Implementation
	protected void ISetSlideHide(int page, boolean hide) {
		record("ISetSlideHide", page, hide);
	}

	@Implementation
	protected void IGetPDFAnnotationCount() {
		record("IGetPDFAnnotationCount");
	}

	@Implementation
	protected int IGetPDFBookmarkCount(long bookmarkItem) {
		record("IGetPDFBookmarkCount", bookmarkItem);
		return 0;
	}

	// sheet jobs: the workbook's sheet names come from the opened .xlsx (xl/workbook.xml); the
	// selection is the cell or range last gone to (A1 or A1:C3), zero-based rows and columns.
	private final int[] mSelection = new int[4];
	/** Sheet the engine shows: the page set last (move type 6), zero-based. */
	private int mCurrentSheet;

	@Implementation
	protected int IGetCurrentSheetIndex() {
		return mCurrentSheet;
	}

	@Implementation
	protected String[] IGetSheetNameList(boolean bVisibleOnly, boolean bIncludeChartsheet) {
		String workbook = zipEntry(mDocument, "xl/workbook.xml");
		if (workbook == null)
			return null;
		List<String> names = new ArrayList<>();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("<sheet\\s[^>]*name=\"([^\"]*)\"").matcher(workbook);
		while (m.find())
			names.add(m.group(1));
		return names.isEmpty() ? null : names.toArray(new String[0]);
	}

	@Implementation
	protected void IGetSheetInfo(EV.SHEET_INFO sheetInfo, int nSheetIndex) {
		String[] names = IGetSheetNameList(false, true);
		if (names == null || nSheetIndex < 0 || nSheetIndex >= names.length)
			return;
		sheetInfo.szSheetName = names[nSheetIndex];
		String sheet = zipEntry(mDocument, "xl/worksheets/sheet" + (nSheetIndex + 1) + ".xml");
		sheetInfo.bProtectSheet = sheet != null && sheet.contains("<sheetProtection") ? 1 : 0;
	}

	@Implementation
	protected void ISetSheetProtection(EV.SHEET_PROTECT_OPTION option) {
		record("ISetSheetProtection", option.bProtect);
	}

	@Implementation
	protected void ISheetGoToCell(String cszCell, boolean bMoveCaret) {
		record("ISheetGoToCell", cszCell, bMoveCaret);
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("([A-Z]+)(\\d+)(?::([A-Z]+)(\\d+))?").matcher(cszCell.toUpperCase());
		if (!m.matches())
			return;
		mSelection[0] = Integer.parseInt(m.group(2)) - 1;
		mSelection[1] = column(m.group(1));
		mSelection[2] = m.group(4) != null ? Integer.parseInt(m.group(4)) - 1 : mSelection[0];
		mSelection[3] = m.group(3) != null ? column(m.group(3)) : mSelection[1];
	}

	private static int column(String letters) {
		int col = 0;
		for (char c : letters.toCharArray())
			col = col * 26 + (c - 'A' + 1);
		return col - 1;
	}

	@Implementation
	protected int IGetSortRange(EV.RANGE range, int nType) {
		range.nRow1 = mSelection[0];
		range.nCol1 = mSelection[1];
		range.nRow2 = mSelection[2];
		range.nCol2 = mSelection[3];
		return 1;
	}

	@Implementation
	protected void ISheetSortExtend(EV.SORTING_INFO info) {
		record("ISheetSortExtend", info.bColumnSort, java.util.Arrays.toString(info.nKeyArray), info.nKeyCount);
	}

	/** The engine reads the formula field's text through the sheet listener as input goes on. */
	@Implementation
	protected void ICharInput() {
		record("ICharInput", (Object) callback("OnGetFormulaFieldText"));
	}

	@Implementation
	protected void ISheetInputField(int nRow, int nCol) {
		record("ISheetInputField", nRow, nCol, callback("OnGetFormulaFieldText"));
	}

	@Implementation
	protected void ISheetInsertRows(int mouse_y, int nLongTouchFlag, int option) {
		record("ISheetInsertRows", mouse_y, nLongTouchFlag, option);
	}

	@Implementation
	protected void ISheetInsertCell(int insert_row_col_value, int row_col_kind) {
		record("ISheetInsertCell", insert_row_col_value, row_col_kind);
	}

	@Implementation
	protected void ISheetInsertColumns(int mouse_x, int nLongTouchFlag, int option) {
		record("ISheetInsertColumns", mouse_x, nLongTouchFlag, option);
	}

	private static String zipEntry(byte[] zip, String name) {
		if (zip == null)
			return null;
		try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
			for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null;)
				if (entry.getName().equals(name))
					return new String(in.readAllBytes(), "UTF-8");
		} catch (IOException e) {
			return null;
		}
		return null;
	}

	@Implementation
	protected void IMediaInsert(String filePath, Bitmap bitmap, int width, int height, boolean isVideo, String posterPath, boolean isLink,
			boolean replace) {
		record("IMediaInsert", filePath, width, height, isVideo, posterPath, isLink, replace);
	}

	@Implementation
	protected int IGetAnimationSeqCount() {
		record("IGetAnimationSeqCount");
		return 0;
	}

	/** Content of the document the engine opened last, as it was read. */
	public byte[] getOpenedDocument() {
		return mDocument;
	}

	@Implementation
	protected void IInitialize(int nWidth, int nHeight, int nDpi, int nLocale, int nDocType, int nOption, int nFlag, int nMode) {
		mWidth = nWidth;
		mHeight = nHeight;
		callback("OnInitComplete", ClassParameter.from(int.class, 0));
	}

	@Implementation
	protected void IChangeScreen(int screenType, int width, int height, int left, int top, int right, int bottom, int option) {
		mWidth = width;
		mHeight = height;
		if (mLoaded) {
			post(this::getBitmap);
			post(this::drawBitmap);
		}
	}

	@Implementation
	protected void IOpen(EV.OPEN open) {
		if (open.nWidth > 0 && open.nHeight > 0) {
			mWidth = open.nWidth;
			mHeight = open.nHeight;
		}
		open(open.szFilePath, false);
	}

	@Implementation
	protected void IOpenEx(EV.OPEN_EX openEx) {
		open(openEx.szFilePath, false);
	}

	@Implementation
	protected void INewDocument(EV.NEW_DOC newDoc) {
		if (newDoc.nWidth > 0 && newDoc.nHeight > 0) {
			mWidth = newDoc.nWidth;
			mHeight = newDoc.nHeight;
		}
		open(newDoc.szFilePath, true);
	}

	private void open(final String path, final boolean isNew) {
		mTasks.clear();
		mLoaded = false;
		mDocPath = path;
		mDocument = null;
		mCurrentSheet = 0;

		if (!isNew && isMemoryOpen() && !mMemoryFiles.containsKey(path)) {
			// The engine reads the document into memory; CloseBufferFile then issues the open again.
			post(new Runnable() {
				@Override
				public void run() {
					mMemoryFiles.put(path, readBuffer(path));
					mReal.CloseBufferFile(path, true);
				}
			});
			return;
		}

		if (!isNew) {
			mDocument = isMemoryOpen() ? mMemoryFiles.get(path) : readFile(path);
			if (mDocument == null || (isMemoryOpen() && mDocument.length == 0)) {
				if (isMemoryOpen())
					mMemoryFiles.remove(path);
				post(new Runnable() {
					@Override
					public void run() {
						callback("OnLoadFail", ClassParameter.from(int.class, OPEN_FAIL));
					}
				});
				return;
			}
		} else {
			mDocument = new byte[0];
		}

		post(new Runnable() {
			@Override
			public void run() {
				mLoaded = true;
				getBitmap();
			}
		});
		post(new Runnable() {
			@Override
			public void run() {
				callback("OnLoadComplete", ClassParameter.from(int.class, 0));
				if (isNew)
					callback("OnNewDoc", ClassParameter.from(int.class, 0));
			}
		});
		post(this::drawBitmap);
		post(new Runnable() {
			@Override
			public void run() {
				callback("OnTotalLoadComplete");
			}
		});
	}

	/** Asks the draw listener for the screen bitmap and fills it: the stand-in's whole rendering. */
	private void getBitmap() {
		Bitmap bitmap = callback("GetBitmap", ClassParameter.from(int.class, mWidth), ClassParameter.from(int.class, mHeight),
				ClassParameter.from(int.class, ARGB_8888), ClassParameter.from(boolean.class, true));
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.eraseColor(Color.WHITE);
	}

	/** A full redraw of the screen (update type 0, no dirty rectangle). */
	private void drawBitmap() {
		callback("OnDrawBitmap", ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
				ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
				ClassParameter.from(int[].class, new int[] { 0, 0, mWidth, mHeight }));
	}

	/** The engine's timer: runs what is queued, then stops itself. */
	@Implementation
	protected void ITimer() {
		while (!mTasks.isEmpty())
			mTasks.remove(0).run();
		callback("OnTimerStop");
	}

	@Implementation
	protected void IClose() {
		mTasks.clear();
		mLoaded = false;
		callback("OnCloseDoc");
	}

	@Implementation
	protected void IFinalize() {
		mTasks.clear();
		mLoaded = false;
		callback("OnFinalizeComplete");
	}

	@Implementation
	protected void IFreeMemoryFile() {
		if (mDocPath != null)
			mMemoryFiles.remove(mDocPath);
	}

	@Implementation
	protected void IGetConfig(EV.CONFIG_INFO config) {
		config.nTotalPages = PAGES;
		config.nCurPage = 1;
		config.nCurCenterPage = 1;
		config.nZoomRatio = ZOOM;
		config.nMinZoom = MIN_ZOOM;
		config.nMaxZoom = MAX_ZOOM;
	}

	@Implementation
	protected void IGetScreenPos(EV.SCREEN_INFO screenInfo) {
		screenInfo.nX = 0;
		screenInfo.nY = 0;
		screenInfo.nWidth = mWidth;
		screenInfo.nHeight = mHeight;
	}

	@Implementation
	protected void IGetScrollInfo_Editor(EV.SCROLLINFO_EDITOR scrollInfo) {
		scrollInfo.nCurPosX = 0;
		scrollInfo.nCurPosY = 0;
		scrollInfo.nWidth = mWidth;
		scrollInfo.nHeight = mHeight * PAGES;
	}

	@Implementation
	protected void IGetPageDisplayInfo(EV.PAGE_DISPLAY_INFO[] displayInfo) {
		if (displayInfo == null || displayInfo.length == 0 || displayInfo[0] == null || !mLoaded)
			return;
		displayInfo[0].nPageNum = 1;
		displayInfo[0].nScreenPagePosX = 0;
		displayInfo[0].nScreenPagePosY = 0;
		displayInfo[0].nPageWidth = mWidth;
		displayInfo[0].nPageHeight = mHeight;
	}

	@Implementation
	protected void IGetSummaryData(EV.SUMMARY_DATA summaryData) {
		summaryData.nPage = PAGES;
	}

	@Implementation
	protected void IGetProperties(EV.PROPERTIES properties) {
		properties.byPageEdgeWidth = mProperties[0];
		properties.dwBgColor = mProperties[1];
		properties.dwEdgeColor = mProperties[2];
		properties.dwOutlineColor = mProperties[3];
		properties.nMakeThumbnailPages = mProperties[4];
	}

	@Implementation
	protected void ISetProperties(EV.PROPERTIES data) {
		mProperties[0] = data.byPageEdgeWidth;
		mProperties[1] = data.dwBgColor;
		mProperties[2] = data.dwEdgeColor;
		mProperties[3] = data.dwOutlineColor;
		mProperties[4] = data.nMakeThumbnailPages;
	}

	@Implementation
	protected long IInitInterfaceHandle() {
		mInterfaceHandle = mNextInterfaceHandle++;
		return mInterfaceHandle;
	}

	@Implementation
	protected boolean ISetInterfaceHandle(long handle) {
		mInterfaceHandle = handle;
		return true;
	}

	@Implementation
	protected long IGetInterfaceHandleValue() {
		return mInterfaceHandle;
	}

	/** Writes the document back: through the buffer-file bridge in memory mode, else to the file. */
	@Implementation
	protected void ISaveDocument(EV.SAVE_EVENT saveEvent) {
		final String path = saveEvent.szFilePath;
		record("ISaveDocument", path);
		final byte[] data = mDocument;
		if (path == null || data == null)
			return;
		post(new Runnable() {
			@Override
			public void run() {
				write(path, data);
				callback("OnSaveDoc", ClassParameter.from(int.class, SAVE_OK), ClassParameter.from(ByteBuffer.class, null),
						ClassParameter.from(byte[].class, null), ClassParameter.from(String.class, path));
			}
		});
	}

	/*
	 * Memory files (MFile): loaded by path from the open document, through the bridge or from disk.
	 */
	@Implementation
	protected void ILoadMFileData(String key) {
		if (key == null || mMemoryFiles.containsKey(key))
			return;
		if (key.equals(mDocPath) && mDocument != null) {
			mMemoryFiles.put(key, mDocument);
		} else if (isMemoryOpen()) {
			mMemoryFiles.put(key, readBuffer(key));
			// The read transfer ends here; CloseBufferFile would issue a document open.
			InterfaceManager.getInstance().getSdkInterface().mISecureFile.endFileTransfer(ISecureFile.IFT_MODE.READ, key);
		} else {
			byte[] data = readFile(key);
			if (data != null)
				mMemoryFiles.put(key, data);
		}
	}

	@Implementation
	protected long IOpenMFile(String path, String key) {
		if (!mMemoryFiles.containsKey(path))
			return 0;
		long handle = mNextHandle++;
		mMFileHandles.put(handle, new Object[] { path, 0 });
		return handle;
	}

	@Implementation
	protected int IGetLengthMFile(long handle) {
		Object[] file = mMFileHandles.get(handle);
		return file == null ? 0 : mMemoryFiles.get(file[0]).length;
	}

	@Implementation
	protected int IReadMFile(long handle, byte[] data) {
		Object[] file = mMFileHandles.get(handle);
		if (file == null || data == null)
			return 0;
		byte[] content = mMemoryFiles.get(file[0]);
		int pos = (Integer) file[1];
		int count = Math.min(data.length, content.length - pos);
		System.arraycopy(content, pos, data, 0, count);
		file[1] = pos + count;
		return count;
	}

	@Implementation
	protected void ICloseMFile(long handle) {
		mMFileHandles.remove(handle);
	}

	@Implementation
	protected void ISaveMFile(String key, boolean bLazyUpdate) {
		byte[] data = mMemoryFiles.get(key);
		if (data != null)
			write(key, data);
	}

	@Implementation
	protected void IReleaseMFileManager() {
		mMFileHandles.clear();
		mMemoryFiles.clear();
	}

	private static boolean isMemoryOpen() {
		return InterfaceManager.getInstance().isMemoryOpen();
	}

	/** Reads a whole document through EvNative's buffer-file bridge (the READ transfer stays open). */
	private byte[] readBuffer(String path) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (mReal.OpenBufferFile(path) > 0) {
			byte[] chunk;
			while ((chunk = mReal.ReadBufferFile(path)) != null && chunk.length > 0)
				out.write(chunk, 0, chunk.length);
		}
		return out.toByteArray();
	}

	private static byte[] readFile(String path) {
		if (path == null || !new File(path).isFile())
			return null;
		try {
			return Files.readAllBytes(new File(path).toPath());
		} catch (IOException e) {
			return null;
		}
	}

	private void write(String path, byte[] data) {
		if (isMemoryOpen()) {
			mReal.CreateBufferFile(path, data.length, false);
			mReal.WriteBufferFile(path, data, false);
			mReal.CloseBufferFile(path, false);
			return;
		}
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Queues engine work and starts the engine timer, as the engine does while it loads. */
	private void post(Runnable task) {
		mTasks.add(task);
		callback("OnTimerStart");
	}

	@SuppressWarnings("unchecked")
	private <T> T callback(String name, ClassParameter<?>... args) {
		return (T) ReflectionHelpers.callInstanceMethod(EvNative.class, mReal, name, args);
	}
}
