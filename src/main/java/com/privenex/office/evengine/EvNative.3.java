package com.privenex.office.evengine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import java.nio.ByteBuffer;

/**
 * Each handler forwards an engine GUI event to one registered listener and does nothing when that
 * listener is null. The listener fields start null, so every call is safe before registration.
 */
public class EvNative implements EvEditConstants.EV_GUI_EVENT
{
	/*! Printer listener */
	private EvListener.PrintListener		mPrintListener = null;
	/*! PPT Editor listener */
	private EvListener.PptEditorListener	mEvPptListener = null;
	/*! PDF Viewer listener */
	private EvListener.PdfViewerListener	mEvPdfViewerListener = null;
	
	/*! Engine Event Listener */
	private EvListener.EngineBaseListener 	mBaseListener;
	private EvListener.EngineEditListener 	mEditListener;
	private EvListener.EngineViewListener 	mViewListener;
	private EvListener.EngineWordListener 	mWordListener;
	private EvListener.EngineSheetListener 	mSheetListener;
	
	/*! Preview Interface */
	private static EvInterfacePrev	mInterfacePrev;
	/*! Engine Interface */
	private static EvInterface		mInterface;
	
	/**
	 * Print mode is reported through the base listener, not mPrintListener.
	 */
	private void OnPrintMode(String printerName)
	{
		if(mBaseListener != null)
			mBaseListener.onPrintMode(printerName);
	}

	private void OnRefNote(int LinkType)
	{
		if(mWordListener != null)
			mWordListener.onRefNote(LinkType);
	}
	
	private void OnSearchMode(int nMode, int nFindCount, int nIndex, int nPageNumber)
	{
		if(mViewListener != null)
			mViewListener.onSearchMode(nMode, nFindCount, nIndex, nPageNumber);
	}

	private void OnSetSheetScrollIInfo(int nCol, int nColCount, int nRow, int nRowCount, int nState)
	{
		if (mSheetListener != null)
			mSheetListener.onSetSheetScrollIInfo(nCol, nColCount, nRow, nRowCount, nState);
	}
	
	private void OnSetRangeInputFieldText(String value)
	{
		if (mSheetListener != null)
			mSheetListener.onSetRangeInputFieldText(value);
	}

	private void OnSetNameBoxText(String value)
	{
		if (mSheetListener != null)
			mSheetListener.onSetNameBoxText(value);
	}

	private void OnSetFormulaFieldText(String value, boolean bSetEnableEdit)
	{
		if (mSheetListener != null)
			mSheetListener.onSetFormulaFieldText(value);
	}

	private void OnSetFormulaFieldSelection(int nStartPosition, int nLength)
	{
		if (mSheetListener != null)
			mSheetListener.onSetFormulaFieldSelection(nStartPosition, nLength);
	}

	private void OnSetDataRange(String value)
	{
		if (mSheetListener != null)
			mSheetListener.onSetDataRange(value);
	}

	private void OnSetFormulaSelectionEnabled(int EnableState)
	{
		if (mSheetListener != null)
			mSheetListener.onSetFormulaSelectionEnabled(EnableState);
	}
	private void OnSheetFilterCommandResult(int nIndex)
	{
		if (mSheetListener != null)
            mSheetListener.onSheetFilterCommandResult(nIndex);
	}

    private void OnSheetFormulaRangeRect(int nShowState, int[] nRect, int[] aRangeTypeList)
    {
        if (mSheetListener != null)
            mSheetListener.onSheetFormulaRangeRect(nShowState, nRect, aRangeTypeList);
    }
	
	private void OnSheetIncludeCustomXml()
	{
		if (mSheetListener != null)
			mSheetListener.onSheetIncludeCustomXml();
	}
	
	private void OnSheetAutoFilterMenu( int nHandleId, int nFocusIndex, String strTitle[],
			boolean bIsFixedInfo[], boolean bIsCheckedInfo[], int nItemCount, int nCellPositionInfo[] ) {
		
		if ( mSheetListener != null ) {
			mSheetListener.onSheetAutoFilterMenu( nHandleId, nFocusIndex, strTitle,
					bIsFixedInfo, bIsCheckedInfo, nItemCount, nCellPositionInfo );
		}
	}
	
	private void OnSheetAutoFilterContext( int nHandleId[], int nValue0[], int nValue1[], int nValue2[] ) {
		
		if ( mSheetListener != null ) {
			mSheetListener.onSheetAutoFilterContext( nHandleId, nValue0, nValue1, nValue2 );
		}
	}

	/**
	 * This unpacks the info object into the same listener method used by OnSheetAutoFilterMenu. A
	 * null argument throws when a sheet listener is set.
	 */
	private void OnSheetAutoFilterMenuEx(EV.SHEET_AUTOFILTER_MENU_INFO clsSheetAutoFilterMenuInfo) {
		if(mSheetListener != null) {
			mSheetListener.onSheetAutoFilterMenu(clsSheetAutoFilterMenuInfo.nHandleId, clsSheetAutoFilterMenuInfo.nFocusIndex,
					clsSheetAutoFilterMenuInfo.aItemTitle	, clsSheetAutoFilterMenuInfo.aIsFixedInfo, clsSheetAutoFilterMenuInfo.aIsCheckedInfo,
					clsSheetAutoFilterMenuInfo.nItemCount, clsSheetAutoFilterMenuInfo.aCellPositionInfo
			);
		}
	}

	/**
	 * The pivot menu carries a range string before the focus index, which the plain auto-filter
	 * menu lacks.
	 */
	private void OnSheetPivotFilterMenu( int nHandleId, String strRange, int nFocusIndex, String strTitle[], boolean bIsFixedInfo[],
			boolean bIsCheckedInfo[], int nItemCount, int nCellPositionInfo[] ) {
		
		if ( mSheetListener != null ) {
			mSheetListener.OnSheetPivotFilterMenu( nHandleId, strRange, nFocusIndex, strTitle, bIsFixedInfo,
					bIsCheckedInfo, nItemCount, nCellPositionInfo );
		}
	}

	private void OnSheetAutoFilterStartStateCallBack (int bFilterRange ) {
		
		if ( mSheetListener != null ) {
			mSheetListener.onSheetAutoFilterStartStateCallBack(bFilterRange);
		}
	}
	
	private void OnSheetAutoFilterStatusChanged(int nStatus) {
		if(mSheetListener != null) {
			mSheetListener.onSheetAutoFilterStatusChanged(nStatus);
		}
	}
	
	private void OnSheetInputField(int nStartPosition, int nLength)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetInputField(nStartPosition, nLength);
	}

	private void OnSheetInsertTable(int nState)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetInsertTable(nState);
	}

	private void OnSheetDeleteTableRowCol(int nState)
	{
		if (mSheetListener != null)
			mSheetListener.OnSheetDeleteTableRowCol(nState);
	}

	private void OnSheetInsertTableRowCol(int nState)
	{
		if (mSheetListener != null)
			mSheetListener.OnSheetInsertTableRowCol(nState);
	}

	private void OnSheetResizeTable(int nState)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetResizeTable(nState);
	}

	private void OnSheetGoToCell(int nState)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetGoToCell(nState);
	}
	
	private void OnSheetFocus()
	{
		if (mSheetListener != null)
			mSheetListener.onSheetFocus();
	}

	private void OnSheetChart(int nState, int nType)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetChart(nState, nType);
	}

	private void OnSheetFunction(int x, int y, int nRowCnt)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetFunction(x, y, nRowCnt);
	}

	private void OnSheetSort(int nState)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetSort(nState);
	}

	private void OnSheetEdit(int nState, int nType)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetEdit(nState, nType);
	}

	private void OnSheetEditBlock()
	{
		if (mSheetListener != null)
			mSheetListener.onSheetEditBlock();
	}

	private void OnSheetPrevCommentSearchFinish()
	{
		if (mSheetListener != null)
			mSheetListener.onSheetPrevCommentSearchFinish();
	}

	private void OnSheetNextCommentSearchFinish()
	{
		if (mSheetListener != null)
			mSheetListener.onSheetNextCommentSearchFinish();
	}

	private void OnSheetMemoNavigate(int nIndex)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetMemoNavigate(nIndex);
	}

	private void OnSheetProtection(int nState)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetProtection(nState);
	}

	private void OnSheetCircularReferenceWarning()
	{
		if (mSheetListener != null)
			mSheetListener.onSheetCircularReferenceWarning();
	}

	private void OnSheetInsertDeleteCellResult(int nState)
	{
		if (mSheetListener != null)
			mSheetListener.OnSheetInsertDeleteCellResult(nState);
	}

	private void OnSheetSetHyperLinkResult(int nState)
	{
		if (mSheetListener != null)
			mSheetListener.onSheetSetHyperLinkResult(nState);
	}

	private void OnSheetPartialLoad(int nState)
	{
		if( mSheetListener != null )
			mSheetListener.onSheetPartialLoad(nState);
	}

	private void OnSheetDynamicLoading( int nState )
	{
		if( mSheetListener != null )
			mSheetListener.onSheetDynamicLoading(nState);
	}
	
	private void OnSheetPivotTableInDocumentPossible( )
	{
		if( mSheetListener != null )
			mSheetListener.onSheetPivotTableInDocumentPossible();
	}
	
	private void OnSheetPivotTableInDocument( boolean bConversionConfirm, boolean bSave )
	{
		if( mSheetListener != null )
			mSheetListener.onSheetPivotTableInDocument(bConversionConfirm, bSave);
	}
	
	private void OnSheetTableTotalsRow(int nState)
	{
		if (mSheetListener != null)
			mSheetListener.OnSheetTableTotalsRow(nState);
	}

	private void OnSheetTableTotalsRowMenu(Rect rtMenu, int nType)
	{
		if (mSheetListener != null)
			mSheetListener.OnSheetTableTotalsRowMenu(rtMenu, nType);
	}

	private void OnSheetDataValidationAnswerError(int nAnswer)
	{
		if (mSheetListener != null)
			mSheetListener.OnSheetDataValidationAnswerError(nAnswer);
	}
	
	/**
	 * wTitleLength is passed beside the title string and is not checked against it here.
	 */
	private void OnSheetDataValidationError(short wTitleLength, String strTitle, String strMessage)
	{
		if (mSheetListener != null)
			mSheetListener.OnSheetDataValidationError(wTitleLength, strTitle, strMessage);
	}

	private void OnSheetDataValidationMenu(String aItemTitle[], int aCellPositionInfo[], int nItemCount)
	{
		if (mSheetListener != null)
			mSheetListener.OnSheetDataValidationMenu(aItemTitle, aCellPositionInfo, nItemCount);
	}
	
	private void OnSheetDataRangeInputRect(int nShowState, int[] nRect, int[] aRangeTypeList)
	{
	    if (mSheetListener != null)
	        mSheetListener.onSheetDateRangeInputRect(nShowState, nRect, aRangeTypeList);
	}
	
	private void OnSheetDataValidationDropDownInput(int nPosition)
	{
		if (mSheetListener != null)
			mSheetListener.OnSheetDataValidationDropDownInput(nPosition);
	}
	
	/**
	 * A null aRetUpdateRect reports columns 0 to 0. A non-null array must hold at least one
	 * element, or the last-index lookup throws. Only the first and last entries are used; for
	 * example, {3, 4, 7} gives start 3 and end 7, and {5} gives 5 to 5.
	 */
	private void OnUndoOrRedo(boolean isUndo, int nType, int[] aRetUpdateRect)
    {
        if(mEditListener == null) return;
        
        int nRefreshStartCol = 0;
        int nRefreshEndCol = 0;
        
        if(aRetUpdateRect != null)
        {
            nRefreshStartCol = aRetUpdateRect[0];
            // The last element is read as the end column, so anything between the first and last
            // entries is ignored.
            nRefreshEndCol = aRetUpdateRect[aRetUpdateRect.length - 1];
        }
        
        mEditListener.onUndoOrRedo(isUndo, nType, nRefreshStartCol, nRefreshEndCol);
    }
	
	private void OnSpuitColor(int type, long color)
	{
		if (mEvPptListener != null)
			mEvPptListener.OnSpuitColor(type, color);
	}
	// nHeight is not passed on to the listener
	private Bitmap OnPptGetSlidesBitmap(int nPaperWidth, int nPaperHeigth, int nSlideNum, int nWidth, int nHeight, boolean isSlidePanorama, String strTemplateUrl)
	{
		if (mEvPptListener != null)
			return mEvPptListener.OnPptGetSlidesBitmap(nPaperWidth, nPaperHeigth, nSlideNum, nWidth, isSlidePanorama, strTemplateUrl);
		return null;
	}
	private void OnPptDrawSlidesBitmap(int nWidth, int nHeight)
	{
		if (mEvPptListener != null)
			mEvPptListener.OnPptDrawSlidesBitmap(nWidth, nHeight);
	}
	/**
	 * Both the word and the slide listener get the same call when both are set. Neither excludes
	 * the other, so each must ignore checks it does not own.
	 */
	private void OnSpellCheck(String SpellText, int nType, int nBlockType, int nInputIndex, int nTextOffset, int ClipLen, int nTableIndex, int nRow, int nCol)
	{
		if (mWordListener != null)
		{
			mWordListener.onSpellCheck(SpellText, nType, nBlockType, nInputIndex, nTextOffset, ClipLen, nTableIndex, nRow, nCol);
		}
		if (mEvPptListener != null)
		{
			mEvPptListener.OnSpellCheck(SpellText, nType, nBlockType, nInputIndex, nTextOffset, ClipLen, nTableIndex, nRow, nCol);
		}
	}
	
	
	
	/*************************************************************************
	* PPT Viewer Event (Editor)
	*************************************************************************/
	private Bitmap OnPptGetSlidenoteBitmap(int nWidth, int nHeight)
	{
		if(mEvPptListener != null)
			return mEvPptListener.OnPptGetSlidenoteBitmap(nWidth, nHeight);
		return null;
	}
	private void OnPptSlidenoteStart()
	{
		if (mEvPptListener != null)
			mEvPptListener.OnPptSlidenoteStart();
	}
	private void OnPptOnDrawSlidenote(int type)
	{
		if (mEvPptListener != null)
			mEvPptListener.OnPptOnDrawSlidenote(type);
	}
	private void OnPptSlideShowDrawBitmap()
	{
		if (mEvPptListener != null)
			mEvPptListener.OnPptSlideShowDrawBitmap();
	}
	/**
	 * This returns null when no slide listener is set, and only width and height reach the
	 * listener.
	 */
	private Bitmap OnPptSlideShowGetBitmap(int nWidth, int nHeight, int nIsPaintHint)
	{
		if (mEvPptListener != null)
			return mEvPptListener.OnPptSlideShowGetBitmap(nWidth, nHeight);
		return null;
	}
	/**
	 * A chart insert goes to the edit listener, not the slide listener, so it arrives even when
	 * mEvPptListener is unset.
	 */
	private void OnPptInsertchart(int nLocation)
	{
		if (mEditListener != null)
			mEditListener.onPptInsertChart(nLocation);
	}
	private void OnPptSlideShowEffectEnd(int isFinalOfSlide)
	{
		if (mEvPptListener != null)
		{
			mEvPptListener.OnPptSlideShowEffectEnd(isFinalOfSlide);
		}
	}
	/**
	 * The listener is told only that a delete happened; the indices in arrIndex are not forwarded.
	 */
	private void OnPptSlideDelete(int[] arrIndex)
	{
		if (mEvPptListener != null)
			mEvPptListener.OnPptSlideDelete();
	}
	private void OnPptSlideMovePrev()
	{
		if (mEvPptListener != null)
			mEvPptListener.OnPptSlideMovePrev();
	}
	private void OnPptSlideMoveNext()
	{
		if (mEvPptListener != null)
			mEvPptListener.OnPptSlideMoveNext();
	}
	private void OnPptSlideAnimationPreview()
	{
		if (mEvPptListener != null)
			mEvPptListener.OnPptSlideAnimationPreview();
	}
	// nExtra is not passed on to the listener
	private Bitmap OnPptGetMasterLayoutBitmap(boolean type, int nWidth, int nHeight, int nExtra, int nSlideNum, int nPage, int isMasterContent, boolean isSlidePanorama, String strTemplateUrl)
	{
		if (mEvPptListener != null)
			return mEvPptListener.OnPptGetMasterLayoutBitmap(type, nWidth, nHeight, nSlideNum, nPage, isMasterContent, isSlidePanorama, strTemplateUrl);
		return null;
	}
	/**
	 * The listener is told only that an insert happened; the indices in arrIndex are not
	 * forwarded.
	 */
	private void OnPptSlideexInsert(int[] arrIndex)
	{
		if (mEvPptListener != null)
			mEvPptListener.OnPptSlideexInsert();
	}

	private void OnPptDrawMasterLayoutBitmap(int nWidth, int nHeight)
	{
		if (mEvPptListener != null)
			mEvPptListener.OnPptDrawMasterLayoutBitmap(nWidth, nHeight);
	}
	
	/**
	 * Embedded chart reads go to the base listener, so every document type receives them.
	 */
	private void OnReadEmbedChart(int left, int top, int right, boolean bOption)
	{
		if (mBaseListener != null)
		{
			mBaseListener.OnReadEmbedChart(left, top, right, bOption);
		}
	}
	
	/*************************************************************************
	* PDF Viewer Event
	*************************************************************************/
	private void OnUpdateAnnotation(int bMoveByOnlyOne, EV.PDF_ANNOT_ITEM AnnotInfo)
	{
		if(mEvPdfViewerListener != null && AnnotInfo != null)
		{
			int nPageNum		= AnnotInfo.nPageNum;
			int nIndex			= AnnotInfo.nIndex;
			int nType			= AnnotInfo.nType;
			// The item's style field is passed on in the subtype slot here, unlike
			// OnSetAnnotation, which sends style and nSubType separately.
			int nSubType    	= AnnotInfo.style;
			String strText		= AnnotInfo.pText;
			float fLeft			= AnnotInfo.left;
			float fTop			= AnnotInfo.top;
			float fRight		= AnnotInfo.right;
			float fBottom		= AnnotInfo.bottom;
			long lAnnot			= AnnotInfo.pAnnot;
			int nColor			= AnnotInfo.color;
			// The thickness is narrowed to int for the prev/next callbacks, whereas
			// OnSetAnnotation passes AnnotInfo.nThickness as it is.
			int nThickness  	= (int)AnnotInfo.nThickness;
			
			// 1: previous annotation, 2: next annotation
			if(bMoveByOnlyOne == 1)
			{
				mEvPdfViewerListener.OnReceivePrevAnnot(nPageNum, nIndex, nType, nSubType, strText, fLeft, fTop, fRight, fBottom, lAnnot, nColor, nThickness);
			}
			else if(bMoveByOnlyOne == 2)
			{
				mEvPdfViewerListener.OnReceiveNextAnnot(nPageNum, nIndex, nType, nSubType, strText, fLeft, fTop, fRight, fBottom, lAnnot, nColor, nThickness);
			}
		}
	}
	
	private void OnSetAnnotation(int bSetSelect, EV.PDF_ANNOT_ITEM AnnotInfo, boolean type)
	{
		if(mEvPdfViewerListener != null && AnnotInfo != null)
		{
			int nPageNum		= AnnotInfo.nPageNum;
			int nIndex			= AnnotInfo.nIndex;
			int nType			= AnnotInfo.nType;
			int nStyle    		= AnnotInfo.style;
			int nSubType		= AnnotInfo.nSubType;
			String strText		= AnnotInfo.pText;
			float fLeft			= AnnotInfo.left;
			float fTop			= AnnotInfo.top;
			float fRight		= AnnotInfo.right;
			float fBottom		= AnnotInfo.bottom;
			long lAnnot			= AnnotInfo.pAnnot;
			int nColor			= AnnotInfo.color;
			int nFillColor 		= AnnotInfo.fillColor;
			
			// OnSetCurrAnnot runs before OnReceiveAnnot, so the listener already holds the current
			// annotation when it is told one was received.
			mEvPdfViewerListener.OnSetCurrAnnot(nPageNum, nIndex, nType, nStyle, nSubType, fLeft, fTop, fRight, fBottom, strText, lAnnot, nColor, AnnotInfo.nThickness, nFillColor);
			mEvPdfViewerListener.OnReceiveAnnot();
		}
	}    
	
	
	/*************************************************************************
	* General Event
	*************************************************************************/
	private void OnSaveDoc(int nSaveType, ByteBuffer dataBuffer, byte[] byteAsciiFilePath, String wPath)
	{
		if(mViewListener != null)
		{
			mViewListener.onSaveDoc(nSaveType, wPath);
		}
		if (mPrintListener != null)
		{
			mPrintListener.OnSaveDoc(nSaveType, dataBuffer, wPath);
		}
	}
	
	/*************************************************************************
	* Preview Event
	*************************************************************************/
	private void OnPreviewTimerStart()
	{
		// mInterfacePrev is static, so preview timer events go to the one shared preview interface
		// no matter which instance receives them.
		if (mInterfacePrev != null)
			mInterfacePrev.OnTimerStart();
	}
	private void OnPreviewTimerStop()
	{
		if (mInterfacePrev != null)
			mInterfacePrev.OnTimerStop();
	}
			
	/*************************************************************************
	* Engine Timer Event
	*************************************************************************/
	private void OnTimerStart()
	{
		// mInterface is static as well, so every instance forwards engine timer events to the same
		// shared interface.
		if (mInterface != null)
			mInterface.OnTimerStart();
	}
	private void OnTimerStop()
	{
		if (mInterface != null)
			mInterface.OnTimerStop();
	}
    /**
     * Termination is reported only to the view listener.
     */
    private void OnTerminate()
    {
    	if (mViewListener != null)
    	{
	    	mViewListener.onTerminate();
    	}
    }
	private void OnTotalLoadComplete()
	{
		if (mViewListener != null)
			mViewListener.onTotalLoadComplete();
	}
	private void OnPrintedCount(int pageCnt)
	{
		if(mBaseListener != null)
			mBaseListener.onPrintedCount(pageCnt);
	}
	
	private void OnTrackReviewModeInfo(int ReviewModeInfo)
	{
		if(mWordListener != null)
			mWordListener.onTrackReviewModeInfo(ReviewModeInfo);
	}
	
	private void OnTextToSpeachString(String szStr, int iDirection)
	{
		if(mWordListener != null)
			mWordListener.onTextToSpeechString(szStr);
	}
}
