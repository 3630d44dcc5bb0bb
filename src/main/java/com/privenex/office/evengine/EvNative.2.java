package com.privenex.office.evengine;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;

import com.privenex.base.CMLog;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.office.license.OfficeLicenseManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;

// Bridge to the native engine: the engine calls these callbacks to forward drawing, editing,
// PDF, PPT, sheet and word events to the registered listeners.
public class EvNative implements EvConstants.EV_GUI_EVENT
{
	private String LOG_CAT = "EvNative";

	/**
	 * Both statics are shared by every EvNative instance, so whichever value was assigned last
	 * serves all of them.
	 */
	private static EvInterface mInterface;
	private static Context mContext;
	
	private EvListener.EngineBaseListener  	mBaseListener;
	private EvListener.EngineViewListener		mViewListener;
	private EvListener.EngineEditListener		mEditListener;
	private EvListener.EngineWordListener		mWordListener;
	private EvListener.EngineSheetListener		mSheetListener;
	private EvListener.EngineDrawListener		mDrawListener;

	private EvListener.PptEditorListener		mEvPptListener			= null;
	private EvListener.PdfViewerListener		mEvPdfViewerListener	= null;
	private EvListener.PdfAnnotListener			mEvPdfAnnotListener		= null;
	private EvListener.PdfWidgetListener		mEvPdfWidgetListener	= null;

	private EvListener.PreviewListener			mPvListener	= null;
	private EvListener.ThumbnailListener		mEVThumbListener = null;
	private EvListener.ShapeStyleThumbnailListener	mEvShapeThumbListener = null;
	private EvListener.CellStyleThumbnailListener	mEvCellThumbListener = null;

	protected EV Ev;

	// View Callback ///////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("unused")
	private void OnLoadComplete( int amResult )			{	IGetConfig(mInterface.EV().getConfigInfo());
															if(mViewListener != null)
																mViewListener.onLoadComplete(amResult);				}
	/**
	 * The engine reaches these private callbacks by name and signature. Renaming one or changing
	 * its parameters breaks the call even though Java sees no caller.
	 */
	@SuppressWarnings("unused")
	private void OnPageMove(int pageNum, int nMode, int posY) 	{
																// The config is refreshed before the listener runs,
																// so the listener sees settings that match the new
																// page.
																IGetConfig(mInterface.EV().getConfigInfo());
																if(mViewListener != null)
																	mViewListener.onPageMove(pageNum, nMode, posY);}
	@SuppressWarnings("unused")
	private void OnLoadFail( int nReason )				{	if(mViewListener != null)	mViewListener.onLoadFail(nReason);				}
	@SuppressWarnings("unused")
	private void OnObjectPoints( int[] anPointArray )	{	if(mViewListener == null)									return;
															// With no array from the engine, the listener gets
															// the editor's point array via parseObjectPoint.
															// Otherwise the given array is stored with setValue
															// first, and that object is passed on.
															if(anPointArray == null)	mViewListener.onObjectPoints(mInterface.Ev.getEditorObjectPointArray().parseObjectPoint());
															else						mViewListener.onObjectPoints(mInterface.Ev.getEditorObjectPointArray().setValue(anPointArray));	}
	@SuppressWarnings("unused")
	private void OnOpenComplete()						{	IGetConfig(mInterface.EV().getConfigInfo());
															if(mViewListener != null)	mViewListener.onOpenComplete();		}
	// Edit Callback ////////////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("unused")
	private void OnEditCopyCut( EV.EDIT amEV1 )			{	short sDataType 	= amEV1.nDataType;
																String sText 		= amEV1.pText;
																String sHTML		= amEV1.pHTML;
																
																// Any non-empty HTML forces data type 1, even if the
																// engine sent another type. The case 2 and case 5
																// branches below can still override it.
																if(!TextUtils.isEmpty(sHTML))	sDataType = 1;
																
																int nClipBoard 	= amEV1.nClipBoard;
																switch(nClipBoard)
																{
																case 5 :
																	// a chart result in memory-open mode is passed on as "CHART"
																	if(B2BConfig.USE_MemoryOpen() == true
																	&& amEV1.nResultType == 1 )		{	if(amEV1.nRetMode == 0
																														|| amEV1.nRetMode == 1)			{	
																															// In memory-open mode, a chart result with ret mode
																															// 0 or 1 becomes data type 1 with the marker text
																															// "CHART" instead of the engine's HTML.
																															sDataType = 1;
																															sHTML = "CHART";										} }	break;
																// For an image copy the HTML slot carries the image
																// file path and the data type becomes 2. Listeners
																// must read sHTML as a path in this case.
																case 2 :																{	sHTML = amEV1.pImagePath;
																															sDataType = 2;									}	break; }
																// Only one listener receives the copy/cut. When a
																// PDF viewer listener is registered, the view
																// listener is skipped.
																if(mEvPdfViewerListener != null)
																	mEvPdfViewerListener.onEditCopyCut(amEV1.nPrimaryKey, sDataType, amEV1.nResultType, sText, sHTML, amEV1.nRetMode);
																else if(mViewListener != null)
																	mViewListener.onEditCopyCut(amEV1.nPrimaryKey, sDataType, amEV1.nResultType, sText, sHTML, amEV1.nRetMode);			}
				
	@SuppressWarnings("unused")
	private void OnNewDoc(int nCreateType) 				{	IGetConfig(mInterface.EV().getConfigInfo());
															if(mEditListener != null)
																mEditListener.onNewDoc(nCreateType);						}
	@SuppressWarnings("unused")
	private void OnOLEFormatInfo(int edit_cmd, String redo_cmd)
															{	if (mEditListener != null)
																	mEditListener.OnOLEFormatInfo(edit_cmd,redo_cmd); }

    @SuppressWarnings("unused")
    private void OnInsertFreeformShapes()
    {   if (mEditListener != null)
            mEditListener.onInsertFreeformShapes();
    }

    // Word Callback ////////////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("unused")
	private void OnMemoResult(int nNotifyCode, int nData)
															{
																// Memo results are forwarded to the word listener as
																// core notify 2 events.
																CMLog.i(LOG_CAT, "[OnCoreNotify2] OnMemoResult a_notifyCode2 : "
																		+ nNotifyCode
																		+ ", a_data : " + nData);

																if(mWordListener != null)
																	mWordListener.onCoreNotify2(nNotifyCode, nData);			}
	@SuppressWarnings("unused")
	private void OnPaperLayoutMode()					{	if(mWordListener != null)	
																mWordListener.onPaperLayoutMode();			   				}

	private Bitmap OnGetRulerbarBitmap(	int a_nScreenWidth,
			int a_nScreenHeight, int a_nType)
	{
		if (null != mWordListener)
		{
			// a_nType is not forwarded. With no word listener the engine gets null.
			return mWordListener.onGetRulerBarBitmap(a_nScreenWidth, a_nScreenHeight);
		}

		return null;
	}
	
	// Sheet Callback ////////////////////////////////////////////////////////////////////////////////
	@SuppressWarnings("unused")
	private void OnFlick( int nPrevIndex )				{	if(mSheetListener != null)	mSheetListener.onFlick(nPrevIndex);				}
	@SuppressWarnings("unused")
	private int[] OnGetSheetScrollIInfo()				{	return mSheetListener != null ? mSheetListener.onGetSheetScrollIInfo() : null;	}
	@SuppressWarnings("unused")
	private String OnGetSystemDate(int asYear,
												  int anMonth,
												  int anDay)			{	return mSheetListener != null ? mSheetListener.onGetSystemDate(asYear, anMonth, anDay) : null;			}
	@SuppressWarnings("unused")
	private String OnGetSystemTime(int asHour,
												  int anMin,
												  double anSec)			{	return mSheetListener != null ? mSheetListener.onGetSystemTime(asHour, anMin, anSec) : null;			}
	
	@SuppressWarnings("unused")
	private String[] OnGetHanjaFontName( )				{	return new String[] { "DroidSansFallback", "MotoyaLMaru", "DroidSansFallback", "DroidSansFallback" };	}
	
	
	@SuppressWarnings("unused")
	private String OnGetFormulaFieldText( )				{	return mSheetListener != null ? mSheetListener.onGetFormulaFieldText() : null;							}
	@SuppressWarnings("unused")
	private int[] OnGetFormulaFieldSelection( )			{	return mSheetListener != null ? mSheetListener.onGetFormulaFieldSelection() : null;						}
	@SuppressWarnings("unused")
	private EV.SHEET_CELL_MULTIFORMAT[] OnGetTextFontList( ){	return mSheetListener != null ? mSheetListener.onGetTextFontList() : null;								}
	@SuppressWarnings("unused")
	private String OnGetLongDateFormatString( )			{	return mSheetListener != null ? mSheetListener.OnGetLongDateFormatString() : null;						}
	@SuppressWarnings("unused")
	private String OnGetShortDateFormatString( )		{	return mSheetListener != null ? mSheetListener.OnGetShortDateFormatString() : null;						}
	@SuppressWarnings("unused")
	private String OnGetTimeFormatString( )				{	return mSheetListener != null ? mSheetListener.OnGetTimeFormatString() : null;							}
	
	// chart
	@SuppressWarnings("unused")
	private void OnDrawRectBitmap( int nScreenIdx, int[] aRectInfo , int[] ImgRectInfo) {
		
		// The caret info is refreshed before the draw listener is told to draw the rectangles.
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());
		
		// Each array holds left, top, right and bottom in that order.
		Rect rcViewRect = new Rect(aRectInfo[0], aRectInfo[1], aRectInfo[2],
				aRectInfo[3]);

		Rect rcImageRect = new Rect(ImgRectInfo[0], ImgRectInfo[1], ImgRectInfo[2],
				ImgRectInfo[3]);
		((EvListener.EngineSPLDrawListener) mDrawListener).onDrawRectBitmap(nScreenIdx, true, rcViewRect,
				rcImageRect);
	}

	// pdf callback
	@SuppressWarnings("unused")
	private void OnPDFIdleStatus() {
		if (mEvPdfViewerListener != null)
			mEvPdfViewerListener.OnPDFIdleStatus();
	}

	@SuppressWarnings("unused")
	private void OnPDFSingleTap(int x, int y) {
		if (mEvPdfViewerListener != null)
			mEvPdfViewerListener.OnSingleTap(x, y);
	}

	@SuppressWarnings("unused")
	private void OnPDFSelectAnnots(int nPageNum, int nAnnotIndex,
			int nAnnotAction, int nAnnotType, int blueFlagSet,
			float fAnnotStartX,
			
			int  bLocked,
			int  nSelectResult,
			int  yesGroup,
			int  nZoomPer,
			int  bVisible,
			float fFontSize ) {
		// The engine passes flags as ints. Any nonzero value becomes true, and 0 becomes false.
		if (mEvPdfViewerListener != null)
			mEvPdfViewerListener.OnSelectAnnots(nPageNum, nAnnotIndex, nAnnotAction,
					nAnnotType, blueFlagSet != 0, fAnnotStartX,
					
					bLocked != 0,
					nSelectResult,
					yesGroup != 0,
					nZoomPer,
					bVisible != 0,
					fFontSize );
	}

	@SuppressWarnings("unused")
	private void OnPDFRemoveAnnotation(boolean bSuccess) {
		if (mEvPdfViewerListener != null)
			mEvPdfViewerListener.OnPDFRemoveAnnotation(bSuccess);
	}

	@SuppressWarnings("unused")
	private void OnPDFRemoveAnnotations(boolean bSuccess, int[] aRemovedList) {
		if (mEvPdfViewerListener != null)
			mEvPdfViewerListener.OnPDFRemoveAnnotations(bSuccess, aRemovedList);
	}

	@SuppressWarnings("unused")
	private void OnPDFMoveAnnotation(long nAnnotIndex, float fWidth,
			float fHeight, float fBaseWidth, float fBaseHeight) {
		if (mEvPdfViewerListener != null)
			mEvPdfViewerListener.OnPDFMoveAnnotation(nAnnotIndex, fWidth,
					fHeight, fBaseWidth, fBaseHeight);
	}

	@SuppressWarnings("unused")
	private void OnPDFCreateAnnotation(int aPdfCreateAnnot, EV.PDF_ANNOT_ITEM annotItem) {
		// Nothing is forwarded when either the listener or the item is missing.
		if (mEvPdfViewerListener == null)
			return;

		if (annotItem == null)
			return;

		// Thickness is narrowed to int before forwarding.
		mEvPdfViewerListener.OnPDFCreateAnnotation(annotItem.pAnnot,
				annotItem.nIndex, annotItem.nType, annotItem.nSubType,
				annotItem.nPageNum, annotItem.time, annotItem.pText,
				annotItem.szContents, annotItem.szAuthor, annotItem.szSubject,
				annotItem.style, annotItem.color, annotItem.fillColor,
				(int) annotItem.nThickness, annotItem.opacity,
				annotItem.nPosX, annotItem.nPosY,
				annotItem.left, annotItem.top,
				annotItem.right, annotItem.bottom);
	}

	@SuppressWarnings("unused")
	private void OnPDFWidgetChoiceAnnotation(int nDefaultIdx,
			EV.PDF_ANNOT_ITEM aPdfAnnot, int nCount, boolean bDropDown) {
		if (mEvPdfWidgetListener != null)
			mEvPdfWidgetListener.OnPDFWidgetChoiceAnnotation(nDefaultIdx,
					aPdfAnnot, nCount, bDropDown);
	}

	@SuppressWarnings("unused")
	private void OnPDFWidgetTxtAnnotation(EV.PDF_ANNOT_ITEM aPdfAnnot) {
		if (mEvPdfWidgetListener != null)
			mEvPdfWidgetListener.OnPDFWidgetTxtAnnotation(aPdfAnnot);
	}

	@SuppressWarnings("unused")
	private void OnPPTPreviewTimerStop() {
		if (this.mEvPptListener != null)
			this.mEvPptListener.OnPPTPreviewTimerStop();
	}

	@SuppressWarnings("unused")
	private void OnPPTMasterFuncEvent( int eventType , boolean isEnable) {
		if (this.mEvPptListener != null)
			this.mEvPptListener.OnPPTMasterFuncEvent( eventType , isEnable  );
	}

	@SuppressWarnings("unused")
	private String OnGetResStringID(int a_stringId, int a_type) {
		// The empty string, not null, is returned when no base listener is registered. Whatever
		// the listener returns is passed through as is.
		String str = "";

		if (null != mBaseListener) {
			str = mBaseListener.onGetResId(a_stringId);
			CMLog.d(LOG_CAT, "[OnGetResStringID] a_stringId : " + a_stringId
					+ ", str : " + str);
		}

		return str;
	}

	@SuppressWarnings("unused")
	private void OnPDFHyperLink(String url, int page, int left, int top,
			int right) {
		mEvPdfViewerListener.OnPDFHyperLink(url, page, left, top, right);
	}

	@SuppressWarnings("unused")
	private long OnGetAvailSysMem() {
		CMLog.d("[Engine]", "[In]OnGetAvailSysMem()");

		long ret = 0;

		// Without a context this reports 0 available memory. Otherwise it reports
		// MemoryInfo.availMem in bytes.
		if (mContext != null) {
			ActivityManager activityManager = (ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(mi);
			ret = mi.availMem;
		}

		CMLog.i("[Engine]", "[Out] Result:" + ret);
		return ret;
	}

	@SuppressWarnings("unused")
	private boolean OnIsJISUApp() {
		CMLog.d("[Engine]", "[In]OnIsJISUApp()");

		if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU)
			return true;

		return false;
	}

	@SuppressWarnings("unused")
	private String OnGetProductName() {
		String productName = "Polaris Office Enterprise";
		if (TextUtils.isEmpty(productName)) {
			productName = "";
		}

		return productName;
	}

	@SuppressWarnings("unused")
	private boolean OnGetPDFOutputWithAnnotation() {
		return CMModelDefine.ModelFeatures.USE_THUMBNAIL_WITH_ANNOTATION();
	}

	@SuppressWarnings("unused")
	private void OnPDFPenComplete() {
		ICreatePDFPendraw();
	}

	@SuppressWarnings("unused")
	private void OnPDFCantThumbnail() {
		mEvPdfViewerListener.OnPDFCantThumbnail();
	}

	@SuppressWarnings("unused")
	private void OnPPTSlideHideCheck(boolean a_bResult) {
		mEvPptListener.OnPPTSlideHideCheck(a_bResult);
	}

	@SuppressWarnings("unused")
	private int OnPDFAnnotationCount(int nPage) {
		return mEvPdfAnnotListener.OnPDFAnnotationCount(nPage);
	}

	@SuppressWarnings("unused")
	private void OnPDFUndoRedoResult(int nType, int[] aResult) {
		mEvPdfViewerListener.OnPDFUndoRedoResult(nType, aResult);
	}

	@SuppressWarnings("unused")
	private void OnExitPreviewMode(int a_nFlag) {
		if (mPvListener != null)
			mPvListener.OnExitPreviewMode(a_nFlag);
	}

	@SuppressWarnings("unused")
	private Bitmap OnGetPreviewBitmap(int a_nWidth, int a_nHeight) {
		// The result stays null when no preview listener is registered.
		Bitmap asdf = null;
		if (mPvListener != null)
			asdf = mPvListener.OnGetPreviewBitmap(a_nWidth, a_nHeight);
		return asdf;
	}

	@SuppressWarnings("unused")
	private void OnEventProcess(int nEventType) {
		switch (nEventType) {
			// Only the three listed event codes are handled. Any other code is ignored.
			case 1108: {
				CMLog.v("[Engine]",
						"[OnEventProcess] eEV_BORA_PPT_SLIDESHOWANIMATION_PREVIEW_END_EVENT");
				OnPPTPreviewTimerStop();
			}
			break;

			case 1554: {
				CMLog.v("[Engine]",
						"[OnEventProcess] eEV_BORA_PDF_WIDGET_TXT_ANNOTATION result["
								+ Ev.pdfwidgetAnnotResult.nResult
								+ "]");
				EV.PDFWIDGET_ANNOT_RESULT result = Ev.pdfwidgetAnnotResult;
				// The text-widget annotation is forwarded only when nResult is 1. Other results
				// are logged and dropped.
				if (result.nResult == 1)
					OnPDFWidgetTxtAnnotation(result.sAnnot);
			}
			break;

			case 1555: {
				CMLog.v("[Engine]",
						"[OnEventProcess] eEV_BORA_PDF_WIDGET_CHOISE_ANNOTATION nCurIdx["
								+ Ev.pdflistWidgetAnnotResult.nCurIdx
								+ "]");
				EV.PDFLIST_WIDGET_ANNOT_RESULT result = Ev.pdflistWidgetAnnotResult;
				// The choice widget is forwarded whatever its result, unlike the text widget
				// above.
				OnPDFWidgetChoiceAnnotation(
						result.nCurIdx,
						result.sAnnot,
						result.nCount,
						result.bDropDown);
			}
			break;
		}
	}

	@SuppressWarnings("unused")
	private void OnFlickingEnd( ) {
		if (mInterface != null) {
			mInterface.IReDraw();
		}
	}

	// Chart & SmartArt callback		
	@SuppressWarnings("unused")
	private Bitmap OnGetThumbnailPreviewBitmap(int a_nEventType, int a_nThumbnailIdx, int a_nWidth, int a_nHeight, int a_nBitmapConfig, int a_nCurrentOs) {
		CMLog.d(LOG_CAT, "[OnGetThumbnailPreviewBitmap] nEventType : " + a_nEventType + ", nThumbnailIdx : " + a_nThumbnailIdx + ", nWidth : " + a_nWidth + ", nHeight : " + a_nHeight);
		
		// Event types other than 15, 1, 2 and 4 get null. The bitmap config and OS arguments are
		// not used here.
		Bitmap bitmap = null;
		// 15: cell style preview; 1, 2, 4: shape style previews
		if (a_nEventType == 15) {
			if (null != mEvCellThumbListener) {
				bitmap = mEvCellThumbListener.OnGetThumbnailPreviewBitmap(a_nEventType, a_nThumbnailIdx, a_nWidth, a_nHeight);
			}
		} else if (a_nEventType == 1 
					|| a_nEventType == 2 
					|| a_nEventType == 4){
			if (null != mEvShapeThumbListener) {
				bitmap = mEvShapeThumbListener.OnGetThumbnailPreviewBitmap(a_nEventType, a_nThumbnailIdx, a_nWidth, a_nHeight);
			}
		}
		return bitmap;
	}
	
	@SuppressWarnings("unused")
	private void OnDrawThumbnailBitmap(int nPage)
	{
		// Both listeners are notified, the PDF viewer first. Neither depends on the other being
		// present.
		if(null != this.mEvPdfViewerListener) {
			this.mEvPdfViewerListener.OnDrawThumbnailBitmap(nPage);
		}
		
		if(null != this.mEVThumbListener) {
			this.mEVThumbListener.OnDrawThumbnailBitmap(nPage);
		}
	}
	
	@SuppressWarnings("unused")
	private void OnDrawPreviewThumbnail(int a_nEventType, int a_nThumbnailIdx, int a_nWidth, int a_nHeight, int a_nBitmapConfig, int a_numberOfPixels, byte[] a_pPixelArray) {
		CMLog.d(LOG_CAT, "[OnGetThumbnailPreviewBitmap] nEventType : " + a_nEventType + ", nThumbnailIdx : " + a_nThumbnailIdx + ", nWidth : " + a_nWidth + ", nHeight : " + a_nHeight);

		// The dispatch matches OnGetThumbnailPreviewBitmap. The engine's bitmap config code is
		// converted with EV.getBitmapConfig, and other event types are dropped.
		if (a_nEventType == 15) {
			if (null != mEvCellThumbListener) {
				mEvCellThumbListener.OnDrawPreviewThumbnail(a_nEventType, a_nThumbnailIdx, a_nWidth, a_nHeight, EV.getBitmapConfig(a_nBitmapConfig), a_numberOfPixels, a_pPixelArray);
			}
		} else if (a_nEventType == 1
				|| a_nEventType == 2
				|| a_nEventType == 4){
			if(mEvShapeThumbListener != null)
				mEvShapeThumbListener.OnDrawPreviewThumbnail(a_nEventType, a_nThumbnailIdx, a_nWidth, a_nHeight, EV.getBitmapConfig(a_nBitmapConfig), a_numberOfPixels, a_pPixelArray);
		}
	}
	
	@SuppressWarnings("unused")
	private void OnInitComplete(int nResult) {
		CMLog.d(LOG_CAT, "[OnInitComplete] result : " + nResult);
		
		// The interface is notified before the sheet listener.
		if(mInterface != null)
			mInterface.OnInitComplete(nResult);
		
		if(mSheetListener != null)	mSheetListener.OnSheetInitComplete(nResult);
		
		CMLog.i(LOG_CAT, "[OnInitComplete]");
	}
	
	@SuppressWarnings("unused")
	private void OnFinalizeComplete() {
		CMLog.d(LOG_CAT, "[In][OnFinalizeComplete]");
		
		// The interface is notified first. The memory file is freed only in memory-open mode.
		if(mInterface != null) mInterface.OnFinalizeComplete();
		
		if(B2BConfig.USE_MemoryOpen() == true ) IFreeMemoryFile();
		
		CMLog.i(LOG_CAT, "[Out][OnFinalizeComplete]");
	}
	
	@SuppressWarnings("unused")
	private String OnGetString(int nType) {
		CMLog.d("[In]", "[OnGetString] a_type : " + nType);
		
		String path = null;
		
		// Only type 0 is known. Every other type yields null.
		switch (nType) {			
			case 0:		// clipboard path
				path = CMDefine.OfficeDefaultPath.getClipboardPath();
				CMLog.e("[In]", "[OnGetString] clipboard path : " + path);
			break;
				
			default:
			break;
		}
		
		return path;
	}
	
	@SuppressWarnings("unused")
	private void OnPermission(String szPath, int nMode, int bRecursive) {
		CMLog.d("[In]", "[OnPermission] path : " + szPath + ", nMode : " + nMode + ", bRecursive : " + bRecursive);
		
		PLFile f = new PLFile(szPath);
		// Any nonzero value requests recursion.
		boolean bRecur = (bRecursive != 0);
		
		try {
			// All three flags are always true, whatever nMode holds. A failure is only logged, and
			// the engine gets no result.
			FileUtils.changePermissions(f, true, true, true, bRecur);
		} catch (Exception e) {
			CMLog.trace(new Throwable().getStackTrace());
		}
	}
	
	@SuppressWarnings("unused")
	private String OnGetLicense()
	{
		// without the license check activity and without a CID, the engine gets a dummy key
		if ( !B2BConfig.USE_LicenseCheckActivty() &&
			InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strCID == null ){
			return "dummy";
		}
		
		// When the check above does not apply, the key comes from the license manager.
		return OfficeLicenseManager.getInstance().getLicenseKey();		
	}
	
	@SuppressWarnings("unused")
	private String OnGetCID()
	{
		String strCID = OfficeLicenseManager.getInstance().getSavedLicensKey();
		
		// The engine always gets a string here: an empty one when no saved key exists.
		if( strCID == null )
		{
			strCID = "";
		}		
		
		return strCID;
	}
	
	@SuppressWarnings("unused")
	private String OnGetDeviceInfo()
	{
		// The device model string from the platform.
		return Build.MODEL;
	}
	
	@SuppressWarnings("unused")
	private String OnGetCellStyleText(int nStyleId)
	{
		// Null is returned when no cell style thumbnail listener is registered.
		if(mEvCellThumbListener != null)
			return mEvCellThumbListener.OnGetCellStyleText(nStyleId);
		
		return null;
	}
}
