package com.privenex.office.evengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.os.ParcelFileDescriptor;

import com.privenex.base.CMLog;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.ISecureFile;
import com.privenex.sdk.InterfaceManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Single shared bridge between the engine and the listener objects. Only getInstance creates it;
 * later calls only swap the interface.
 */
public class EvNative implements EvConstants.EV_GUI_EVENT {

	private static Context mContext;

	private String LOG_CAT = "EvNative";

	private EvListener.EngineBaseListener mBaseListener;
	private EvListener.EngineDrawListener mDrawListener;
	private EvListener.EngineViewListener mViewListener;
	private EvListener.EngineEditListener mEditListener;
	private EvListener.EngineWordListener mWordListener;
	private EvListener.EngineSheetListener mSheetListener;
	private EvListener.EngineMobileViewListener mMobileViewListener;

	private String[] mSystemFontFilePaths = null;

	private EvListener.PrintListener mPrintListener = null;

	private EvListener.WordEditorListener	mEvWordListener	= null;
	private EvListener.PptEditorListener	mEvPptListener	= null;
	private EvListener.PdfViewerListener	mEvPdfViewerListener= null;
	private EvListener.PdfAnnotListener		mEvPdfAnnotListener	= null;
	private EvListener.PdfWidgetListener		mEvPdfWidgetListener= null;

	private EvListener.PreviewListener		mPvListener		= null;
	private EvListener.ThumbnailListener	mEVThumbListener= null;
	private EvListener.ShapeStyleThumbnailListener mEvShapeThumbListener = null;
	private EvListener.CellStyleThumbnailListener mEvCellThumbListener = null;

	/**
	 * Receives the empty message that CloseBufferFile sends once a secure read has finished.
	 */
	protected WeakRefSecureOpenHandler mSecureOpenHanlder = new WeakRefSecureOpenHandler(this);

	private static EvNative m_oInstance = null;
	private static EvInterface mInterface = null;
	private static EvInterfacePrev mInterfacePrev = null;

	protected EV Ev;

	// Opens a content URI and returns a /proc path to its file descriptor
	private String OpenUriPath(String strUriString, String strOrgMode) {
		// Maps C-style stdio modes onto ContentResolver modes. Matches are exact and
		// case-sensitive, and any other mode string is passed through unchanged.
		CMLog.d("[Engine]", "[In][OpenUriPath] strUriString : "+strUriString+", strOrgMode : "+strOrgMode);

		String smode = strOrgMode;

		if( strOrgMode.compareTo("rb") == 0 )
		{
			smode = "r";
		}

		if( strOrgMode.compareTo("wb") == 0 || strOrgMode.compareTo("wb+") == 0 )
		{
			// Both write modes open read-write and truncate, so shorter output leaves no old tail.
			smode = "rwt";
		}

		if( strOrgMode.compareTo("ab+") == 0 )
		{
			smode = "w";
		}

		// Requires mContext. Only the EvInterface overload of getInstance sets it.
		Uri uri = Uri.parse(strUriString);
		try {
			ParcelFileDescriptor pfd = mContext.getContentResolver().openFileDescriptor(uri, smode);
			if( pfd != null ) {
				// The path names the descriptor by number, e.g. fd 57 gives "/proc/self/fd/57". It
				// can be opened only while that descriptor stays open.
				return "/proc/self/fd/" + pfd.getFd();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// An empty string means the open failed or returned no descriptor.
		return "";
	}

	private void ReleaseExtBitmap() {
		if(mDrawListener instanceof EvListener.EngineSPLDrawListener)
			((EvListener.EngineSPLDrawListener)mDrawListener).releaseExtBitmap();
	}

	private void ReleaseScreenBitBlock() {
		// Without an SPL draw listener this does nothing.
		if(mDrawListener instanceof EvListener.EngineSPLDrawListener)
			((EvListener.EngineSPLDrawListener)mDrawListener).releaseScreenBitBlock();
	}

	private boolean UpdateOffsetScreenBitBlock(int id, int oldX, int oldY, int oldLeft, int oldTop, int oldRight, int oldBottom,
												int newX, int newY, int newLeft, int newTop, int newRight, int newBottom) {
		// The engine passes raw coordinates, which are packed into Point and Rect here. Returns
		// false when the draw listener cannot update block bitmaps.
		if(mDrawListener instanceof EvListener.EngineSPLDrawListener) {
			Point oldOffscreenPoint = new Point(oldX, oldY);
			Point newOffscreenPoint = new Point(newX, newY);
			Rect oldScreenRect 		= new Rect(oldLeft, oldTop, oldRight, oldBottom);
			Rect newScreenRect 		= new Rect(newLeft, newTop, newRight, newBottom);

			return ((EvListener.EngineSPLDrawListener)mDrawListener).updateBlockBitmap(id, oldOffscreenPoint, newOffscreenPoint, oldScreenRect, newScreenRect);
		}

		return false;
	}

	// Checks whether the CPU reports NEON support
	public static boolean getInfo() {
		// The ABI line is searched together with cpuinfo. If cpuinfo is missing or unreadable,
		// only this text and any lines read before the error are checked.
		String abi = "abi: " + Build.CPU_ABI + "\n";
		StringBuilder totalEcpuinfoString = new StringBuilder();
		totalEcpuinfoString.append(abi);
		if(new PLFile("/proc/cpuinfo").exists())
			try {
				BufferedReader in = new BufferedReader(new FileReader(new PLFile("/proc/cpuinfo")));
				for (String line; null != (line = in.readLine());) {
					totalEcpuinfoString.append(line).append("\n");
				}

				in.close();
			} catch (IOException ieo) {
				ieo.printStackTrace();
			}

		// A plain case-sensitive substring test over all collected text.
		return totalEcpuinfoString.toString().contains("neon");
	}

	public static EvNative getInstance(EvInterface i, Context mainContext, EV ev) {
		// Only the first call keeps the context and ev. Later calls replace mInterface and ignore
		// both.
		if(m_oInstance==null) {
			mContext = mainContext;
			m_oInstance = new EvNative(i, null, ev);
		} else {
			mInterface = i;
		}

		return m_oInstance;
	}

	public static EvNative getInstance(EvInterfacePrev j, EV ev) {
		// Creating the instance through this overload leaves mContext unset.
		if(m_oInstance==null) {
			m_oInstance = new EvNative(null,j, ev);
		} else {
			mInterfacePrev = j;
		}

		return m_oInstance;
	}

	// Ends a secure file transfer; after a load, the open continues on the handler
	public void CloseBufferFile(String strFilePath, boolean isLoad) {

		// When no secure file interface is registered, the call has no effect.
		ISecureFile secFile = com.privenex.sdk.InterfaceManager.getInstance().getSdkInterface().mISecureFile;
		if (secFile != null) {
			if (isLoad) {
				secFile.endFileTransfer(ISecureFile.IFT_MODE.READ, strFilePath);
				// Without an initialized interface the buffered file is freed and the load is
				// reported as failed with -42, instead of opening.
				if( mInterface == null || !mInterface.isInit() ) {
					CMLog.e(LOG_CAT, "[Out][CloseBufferFile] IFreeMemoryFile");
					IFreeMemoryFile();
					OnLoadFail(-42);
				} else {
					// The open is posted rather than run here. evNativeHandleMessage checks
					// initialization again when the message arrives.
					mSecureOpenHanlder.sendEmptyMessage(0);
				}
			} else {
				secFile.endFileTransfer(ISecureFile.IFT_MODE.SAVE, strFilePath);
			}

		}
	}

	public void CreateBufferFile(String strFilePath, int nSize, boolean bExportPDF) {
		ISecureFile secFile = com.privenex.sdk.InterfaceManager.getInstance().getSdkInterface().mISecureFile;
		if (secFile != null) {
			secFile.IsExportPdf(bExportPDF);
			// SAVE mode here pairs with the SAVE endFileTransfer in CloseBufferFile.
			secFile.prepareFileTransfer(ISecureFile.IFT_MODE.SAVE, strFilePath);
		}
	}

	public int OpenBufferFile(String strFilePath) {
		ISecureFile secFile = InterfaceManager.getInstance().getSdkInterface().mISecureFile;
		if (secFile != null)
			return secFile.prepareFileTransfer(ISecureFile.IFT_MODE.READ, strFilePath);
		// Returns 0 when no secure file interface is registered.
		return 0;
	}

	public byte[] ReadBufferFile(String strFilePath) {
		ISecureFile secFile = InterfaceManager.getInstance().getSdkInterface().mISecureFile;
		if (secFile != null)
			return secFile.readFileData(strFilePath);
		// Returns null when no secure file interface is registered.
		return null;
	}

	public int WriteBufferFile(String strFilePath, byte[] data, boolean bAppend) {
		ISecureFile secFile = InterfaceManager.getInstance().getSdkInterface().mISecureFile;
		if (secFile != null) {
			secFile.saveFileData(strFilePath, data, bAppend);
		}
		// Reports the full length even when nothing was written. A null array throws here.
		return data.length;
	}

	public void evNativeHandleMessage(Message message) {
		if( mInterface != null && mInterface.isInit() ) {
			EV ev = mInterface.Ev;
			// With no pending open, nothing happens and no failure is reported.
			if( ev.open != null ) {
				IOpen(ev.getOpen());
			}
			return;
		}

		// Same failure path as CloseBufferFile: free the buffered file, then report -42.
		CMLog.e(LOG_CAT, "[Out][evNativeHandleMessage] IFreeMemoryFile");
		IFreeMemoryFile();
		OnLoadFail(-42);
	}

	//폰트 파일 목록 반환
	public String[] GetFontFileList() {
		// Runs before every return, so callers get the field as that call leaves it.
		MakeSystemFontFileNames();
		return mSystemFontFilePaths;
	}

	//기본 폰트 반환
	public String GetDefaultFontName() {
		// One configured company gets a CJK default font. Every other build uses Arial.
		if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU ) {
			return "宋体";
		} else {
			return "Arial";
		}
	}

	public EvListener.PdfViewerListener GetEvPDFListener() {
		return mEvPdfViewerListener;
	}

	public EvListener.PptEditorListener GetEvPListener() {
		return mEvPptListener;
	}

	public EvListener.PdfAnnotListener GetEvPdfAnnotListener() {
		return mEvPdfAnnotListener;
	}

	public EvListener.PrintListener GetEvPrintListener() {
		return mPrintListener;
	}

	public EvListener.WordEditorListener GetEvWListener() {
		return mEvWordListener;
	}

	@Deprecated
	public void IDrawExtBitmap(int nDrawType, int nDrawParam, int nEditorMode) {
		// Refreshes config, screen, scroll and caret state from the engine before drawing.
		// Requires mInterface to be set.
		IGetConfig(mInterface.EV().getConfigInfo());
		IGetScreenPos(mInterface.EV().getScreenInfo());
		IGetScrollInfo_Editor(mInterface.EV().getScrollInfoEditor());
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());

		// The editor mode is forwarded only when the view listener also handles editing.
		if( mEditListener != null )
			mInterface.ISetEditorMode_Editor(nEditorMode);

		// A draw type of 65535 refreshes state but skips the draw.
		if( mDrawListener != null && nDrawType != 65535 )
			mDrawListener.onDrawBitmap(nDrawType, nDrawParam, 0, 0, new int[]{0, 0, 0, 0});
	}

	private int GetSheetWarningCheckUI(int nMsgCase) {
		// true 면 UI 로 알려주고 , false면 OFF
		return 1; // 항상 알려준다.
	}

	/**
	 * These engine queries answer with fixed values: 0 or null.
	 */
	private int GetUserMinZoom() {
		return 0;
	}

	private int GetSeletedSectionIndex() {
		return 0;
	}

	private int GetShowDocumentContentInfo() {
		return 0;
	}

	@Deprecated
	private Bitmap GetPrintBitmap(int nPageNo, int nPageCount) {
		return null;
	}

	@Deprecated
	private Bitmap GetPageThumbnailBitmap(int nThumbWidth, int nThunbHeight, int nImageNo) {
		return null;
	}

	private Bitmap GetBitmapFontPreview(int nWidth, int nHeight, int index) {
		return null;
	}

	private Bitmap GetBitmapCellLineThumbnailPreview(int nWidth, int nHeight, int index) {
		return null;
	}

	private Bitmap GetPreviewStyleBitmap(int nWidth, int nHeight, int index) {
		return null;
	}
	
	private Bitmap GetBitmapPagelayoutThumbnailPreview(int nWidth, int nHeight, int index) {
		return null;
	}

	private String GetCalcDateTime(String buffer) {
		return null;
	}

	// native methods
	private native int IBeginNative(EV ev);

	public void  setWordListener(EvListener.EngineWordListener baseListener, EvListener.EngineDrawListener drawListener, EvListener.EngineViewListener viewListener) {
		// The same object serves as both the word and the base listener.
		mWordListener = baseListener;
		mBaseListener = baseListener;
		mDrawListener = drawListener;
		mViewListener = viewListener;

		// Cleared first so an edit listener from an earlier view cannot survive a view listener
		// that does not edit.
		mEditListener = null;
		if( viewListener instanceof EvListener.EngineEditListener )
			mEditListener = (EvListener.EngineEditListener)viewListener;
	}

	public void  setSheetListener(EvListener.EngineSheetListener sheetListener, EvListener.EngineDrawListener drawListener, EvListener.EngineViewListener viewListener) {
		// The same object serves as both the sheet and the base listener.
		mSheetListener = sheetListener;
		mBaseListener = sheetListener;
		mDrawListener = drawListener;
		mViewListener = viewListener;

		// Cleared for the same reason as in setWordListener.
		mEditListener = null;
		if( viewListener instanceof EvListener.EngineEditListener )
			mEditListener = (EvListener.EngineEditListener)viewListener;

	}

	public void 	 setViewListener(EvListener.EngineBaseListener baseListener, EvListener.EngineDrawListener drawListener, EvListener.EngineViewListener viewListener) {
		mBaseListener = baseListener;
		mDrawListener = drawListener;
		mViewListener = viewListener;

		// Cleared for the same reason as in setWordListener.
		mEditListener = null;
		if( viewListener instanceof EvListener.EngineEditListener )
			mEditListener = (EvListener.EngineEditListener)viewListener;
	}

	public void 	 setViewListener(EvListener.EngineBaseListener baseListener, EvListener.EngineDrawListener drawListener, EvListener.EngineViewExtListener viewListener) {
		mBaseListener = baseListener;
		mDrawListener = drawListener;
		mViewListener = viewListener;

		// Cleared for the same reason as in setWordListener.
		mEditListener = null;
		if( viewListener instanceof EvListener.EngineEditListener )
			mEditListener = (EvListener.EngineEditListener)viewListener;
	}

	public void 	 setMobileViewListener(EvListener.EngineMobileViewListener viewListener) {

		mMobileViewListener = viewListener;
	}

	/**
	 * The print, preview, thumbnail, style-thumbnail and PDF annotation listeners are left
	 * untouched.
	 */
	public void 	 setClearListener() {
		mWordListener = null;
		mSheetListener = null;
		mBaseListener = null;
		mMobileViewListener = null;
		mDrawListener = null;
		mViewListener = null;
		mEditListener = null;

		mEvWordListener = null;
		mEvPptListener = null;
		mEvPdfViewerListener = null;
		mEvPdfWidgetListener = null;
	}

	public void 	SetListener(EvListener.WordEditorListener wEventListener, EvListener.PptEditorListener pEventListener,EvListener.PdfViewerListener dEventListener) {
		// Any of the three may be null. Each one replaces the previous value.
		mEvWordListener = wEventListener;
		mEvPptListener = pEventListener;
		mEvPdfViewerListener = dEventListener;
	}

	public void 	SetPrintListener(EvListener.PrintListener prnListener) {
		mPrintListener = prnListener;
	}

	public void		SetPreViewListener(EvListener.PreviewListener pvListener) {
		mPvListener = pvListener;
	}

	public void		setThumbnailListener(EvListener.ThumbnailListener thumbListener) {
		mEVThumbListener = thumbListener;
	}

	public void		SetShapeStyleThumbnailListener(EvListener.ShapeStyleThumbnailListener thumbListener) {
		mEvShapeThumbListener = thumbListener;
	}

	public void		SetCellStyleThumbnailListener(EvListener.CellStyleThumbnailListener thumbListener) {
		mEvCellThumbListener = thumbListener;
	}

	public void		SetPdfAnnotListener(EvListener.PdfAnnotListener annotListener) {
		mEvPdfAnnotListener = annotListener;
	}

	public void		SetPdfWidgetListener(EvListener.PdfWidgetListener widgetListener) {
		mEvPdfWidgetListener = widgetListener;
	}

	private int OnEventMacroRunEvent(int nMessage, String strProcName) {
		return 0;
	}

	// Engine callbacks without work in this class
	private void OnAssertTOC(boolean bAssert) {}

	@Deprecated
	private void OnBFinalDrawBitmap(int nReserved) {}

	@Deprecated
	private void OnBookMarkEditorMode() {}

	private void OnChartModifyInfo(int nChartType, int nModifyType, boolean bModified) {}

	private void OnCollaborationControlStatus(int nStatus) {}

	private void OnCollaborationNotifyAuthority() {}

	private void OnCollaborationOperationResult(int nResult) {}

	private void OnCollaborationRequestContent(int nRequestId, String strContent, String strExtra) {}

	private void OnCollaborationSendDebugResult(EV.CLB_DEBUG_INFO info) {}

	private void OnCollaborationSheetTapUpdate() {}

	private void OnCollaborationSyncCommandIndex(int nIndex) {}

	private void OnCommonError(int nErrorType, int nErrorCode) {}

	private void OnDrawCollaborationCoworkersCaret() {}

	private void OnDrawCollaborationCoworkersSelection() {}

	@Deprecated
	private void OnDrawGetChartThumbnail(int nIndex) {}

	@Deprecated
	private void OnDrawGetPreviewStyle(int nType, int nIndex, String strStyleName) {}

	private void OnDrawObjectSelectArea(int nObjectType, int nSelectArea) {}

	@Deprecated
	private void OnDrawPreviewStyleEnd(EV.STYLE_TYPE_PREVIEW_BUFFER[] buffers) {}

	@Deprecated
	private void OnEditOrViewMode(int nMode, int nEditMode) {}

	private void OnEditWarningCode(int nWarningCode) {}

	private void OnErrorResult(int nErrorType, int nErrorCode) {}

	private void OnFlicking() {}

	private void OnFontPreview() {}

	private void OnGetCellLineThumbnailPreview() {}

	private void OnGetHighlightListCount(int nCount) {}

	private EV.LOCALE OnGetLocaleInfo() {
		return null;
	}

	@Deprecated
	private void OnGetMouseHoveringType(int nType, EV.MOUSE_HOVERING_RESULT result, EV.SHEET_TOOLTIP tooltip) {}

	private void OnGetPagelayoutThumbnailPreview() {}

	private void OnGetThumbnailPreview() {}

	@Deprecated
	private void OnHidAction(int nAction) {}

	@Deprecated
	private void OnIMEInsertMode() {}

	private void OnInsertChartMode(int nMode) {}

	@Deprecated
	private void OnInsertTableMode() {}

	private void OnMemoryWarningInfo(int nWarning) {}

	private void OnModeChange(int nMode, int nSubMode, int nCaretType, int nObjectType) {}

	private void OnModifiedDoc() {}

	private void OnPDFGotoLocation(int nPage) {}

	private void OnPPTSlideSection(int nSectionIndex, int nSlideIndex) {}

	private void OnPPTSlideVideoInfo(int nLeft, int nTop, int nRight, int nBottom, String strVideoPath, int nState) {}

	private void OnPPTUndoRedoMode(int nMode, int[] pageList) {}

	private void OnParaString(String strPara, int nLength) {}

	private void OnPptCollaborationPageCopy(EV.COLLABORATION_CHANGE_PAGEINFO pageinfo) {}

	private void OnPptCollaborationPageDelete(EV.COLLABORATION_CHANGE_PAGEINFO pageinfo) {}

	private void OnPptCollaborationPageInsert(EV.COLLABORATION_CHANGE_PAGEINFO pageinfo) {}

	private void OnPptCollaborationPageMoveEx(EV.COLLABORATION_CHANGE_PAGEINFO pageinfo) {}

	private void OnPptCollaborationPageMoveNext(EV.COLLABORATION_CHANGE_PAGEINFO pageinfo) {}

	private void OnPptCollaborationPageMovePrev(EV.COLLABORATION_CHANGE_PAGEINFO pageinfo) {}

	private void OnPptSlideDeleteSectionAndPage() {}

	private Bitmap OnPptSlideGetVideoThumbnailBitmap(int nPage, int nWidth, int nHeight) {
		return null;
	}

	private void OnPptSlideSectionAllDelete() {}

	private void OnPptSlideSectionDelete(int nSectionIndex) {}

	private void OnPptSlideSectionInsert(int nSectionIndex) {}

	private void OnPptSlideVideoThumbnail(int nPage, int nVideoIndex) {}

	@Deprecated
	private void OnPrintCompleted(int nResult) {}

	@Deprecated
	private void OnProgress(int nProgressType, int nProgressValue) {}

	@Deprecated
	private void OnProgressStart(int nProgressType) {}

	private void OnReceiveCollaborationCmd(String strCmd, int nCmdIndex, int nType, String strData, int nResult) {}

	@Deprecated
	private void OnRenewBookmarkList() {}

	private void OnResultCollaborationCmd(String strCmd, int nCmdIndex, int nType, int nResult, boolean bSuccess) {}

	@Deprecated
	private void OnSeekListResult(int nType, int nIndex, String strText, int nStart, int nEnd) {}

	private void OnSendCollaborationCurCaretInfo(boolean bSend) {}

	@Deprecated
	private void OnSetSparkGroupEnable(boolean bGroupEnable, boolean bUngroupEnable) {}

	private void OnShapeDrawModeEnd(int nShapeType) {}

	private void OnSheetAllCommentDisplay(int nResult) {}

	@Deprecated
	private void OnSheetAllFindStart(int nResult) {}

	@Deprecated
	private void OnSheetApplyDefinedName(int nResult) {}

	@Deprecated
	private void OnSheetAutoFilterIndexCellRect(int[] cellRect) {}

	private void OnSheetCellCannotEdit(int nReason, boolean bProtected) {}

	private void OnSheetCellEndEdit() {}

	@Deprecated
	private void OnSheetCellMoveCommandResult(int nResult) {}

	private void OnSheetCellStartEdit() {}

	private void OnSheetClipboardClearResult(int nResult) {}

	private void OnSheetCommentDisplay(int nResult) {}

	private void OnSheetCommonErrors(String strError) {}

	private void OnSheetDataValidationSetPaint(boolean bPaint) {}

	private void OnSheetDeleteAll(int nResult) {}

	private void OnSheetDeleteContent(int nResult) {}

	@Deprecated
	private void OnSheetDeleteDefinedName(int nResult) {}

	@Deprecated
	private void OnSheetDeleteDuplicatedTableRow(int nResult) {}

	private void OnSheetDeleteFormat(int nResult) {}

	@Deprecated
	private void OnSheetEditDefinedName(int nResult) {}

	@Deprecated
	private void OnSheetErrorCheck(int nLeft, int nTop, int nRight, int nBottom, int nErrorType, String strMessage) {}

	private void OnSheetFormulaErrorPopupMenuPositionInfo(EV.SHEET_FORMULA_ERROR_POPUP_MENU_POSITION position) {}

	private void OnSheetGetHiddenRowColList(EV.SHEET_ROW_COL_HIDDEN_STATE state) {}

	private void OnSheetGetPivotFieldListInfo(EV.PIVOT_TABLE_FIELD_LIST list) {}

	private String OnSheetGetResImagePath(int nResId) {
		return null;
	}

	private void OnSheetHyperlinkTooltip(int[] cellRect, String strTooltip) {}

	@Deprecated
	private void OnSheetMakeSelectionDefinedName(int nResult) {}

	@Deprecated
	private void OnSheetNewDefinedName(int nResult) {}

	private void OnSheetOperationState(int nOperation, int nState) {}

	@Deprecated
	private void OnSheetPasteDefinedName(int nResult) {}

	private void OnSheetPivotFieldListInfoChanged() {}

	private void OnSheetPivotNotification(int nNotification) {}

	private void OnSheetPivotPageFilterSelected(Rect rect, int nIndex, EV.PIVOT_PAGE_FILTER filter) {}

	private void OnSheetPivotRCFilterSelected(Rect rect, EV.SHEET_PIVOT_R_C_FILTER_BUTTON button) {}

	private void OnSheetPivotSelected(boolean bSelected, boolean bEditable) {}

	private void OnSheetPressAutoFilterButton(int nIndex) {}

	@Deprecated
	private void OnSheetPrintArea(int nResult) {}

	private void OnSheetProtectionSheetCannotEdit(int nResult) {}

	private void OnSheetSetAlignmentEx(int nAlignment) {}

	private void OnSheetSetCellFormat() {}

	@Deprecated
	private void OnSheetSetTableInfo(int nResult) {}

	private void OnSheetSparkLineResult(int nResult) {}

	private void OnSheetStatusBarFuncData(String strSum, int nCount, int nNumCount, String strAverage, String strMin, String strMax) {}

	private void OnSheetTabChanged() {}

	private void OnSheetWorkbookProtection(int nResult) {}

	private void OnShowKeypad() {}

	private void OnSlideCustromShow() {}

	private void OnSlidePageUpdate(EV.PPTSLIDE_PAGE_LIST list) {}

	private void OnSyncCollaborationCmdListComplete(int nResult, int nCount) {}

	private void OnTableCellEqual(boolean bEqual) {}

	private void OnTableTTSInfo(int nStart, int nEnd, int[] cellInfo) {}

	private void OnThemeLoadComplete() {}

	private void OnThemeLoadStart() {}
}
