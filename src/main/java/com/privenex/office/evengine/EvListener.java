/*
 * Declares the callback contracts of the engine as nested interfaces inside a holder class that
 * itself has no fields or methods. Because nested interfaces are implicitly static, a class
 * implements any of them without an EvListener instance. Most contracts mix Bitmap-, String- or
 * array-returning methods, which hand values back to the caller, with void methods that only
 * report events. Some contracts extend others, and several repeat exact method signatures, so one
 * class that implements several of them can satisfy a repeated method with a single body.
 */
package com.privenex.office.evengine;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import java.nio.ByteBuffer;

/**
 * Callbacks that EvNative forwards from the engine. EvNative holds one listener of each kind.
 */
public class EvListener {

    /**
     * Both EngineWordListener and EngineSheetListener extend this interface, so any member added
     * or changed here must be handled by every implementer of either one.
     */
    public interface EngineBaseListener {
        String onGetResId(int resId);
        void onPrintMode(String strMsg);
        void onPrintedCount(int nCount);
        Bitmap getChartThumbnailBitmap(int nChartIndex, int nWidth, int nHeight);
        /**
         * Unlike getChartThumbnailBitmap, this method receives no Bitmap, only a size, a
         * Bitmap.Config and a raw byte array, so the implementer must read the pixels in the
         * layout of that config.
         */
        void OnDrawChartThumbnail(int index, int nWidth, int nHeight, Bitmap.Config config, byte[] pixels);
        void OnReadEmbedChart(int left, int top, int right, boolean bOption);
    }

    /**
     * EngineSPLDrawListener extends this interface, so a change here also reaches every
     * implementer of that one.
     */
    public interface EngineDrawListener {
        Bitmap getBitmap(int nWidth, int nHeight, Bitmap.Config config, boolean bReqDecreaseCB);
        void onDrawBitmap(int callBackID, int drawMode, int updateActionType, int isIntersect, int[] rect);
    }

    /**
     * An implementer must also supply getBitmap and onDrawBitmap from EngineDrawListener, and it
     * can be passed anywhere an EngineDrawListener is expected.
     */
    public interface EngineSPLDrawListener extends EngineDrawListener {
        Bitmap getBlockBitmap(int blockId, int maxWidth, int maxHeight);
        Bitmap getExtBitmap(int currX, int currY, int zoomRatio);
        void onDrawBlockBitmap(int callBackID);
        void onDrawExtBitmap(int callBackID, boolean bCallBack, Rect srcRect, Rect dstRect, int zoomRatio);
        void onDrawRectBitmap(int callBackID, boolean bCallBack, Rect srcRect, Rect dstRect);
        void releaseExtBitmap();
        void releaseScreenBitBlock();
        /**
         * This is the only member of this interface with a boolean result, so it is the only one
         * whose implementation can report success or failure back to the caller.
         */
        boolean updateBlockBitmap(int zoomLevel, Point srcStart, Point offset, Rect srcRect, Rect dstRect);
    }

    public interface EngineMobileViewListener {
        Bitmap getBitmapForMobileViewMode(int width, int height);
        void OnDrawBitmapForMobileViewMode();
    }

    /**
     * onEditCopyCut here has the same signature as onEditCopyCut in PdfViewerListener, so a class
     * that implements both contracts supplies one method for the two.
     */
    public interface EngineViewListener {
        void onLoadComplete(int result);
        void onLoadFail(int result);
        void onOpenComplete();
        void onTotalLoadComplete();
        void onPageMove(int totalPage, int pageNum, int moveType);
        void onCloseDoc();
        void onTerminate();
        void onCoreNotify(int msg);
        void GiveWarning(int warningId);
        void onSearchMode(int record, int ptNum, int drawPgNum, int reContinueSearch);
        void onSaveDoc(int result, String strConvertPath);
        void onEditCopyCut(int tag, int viewPage, int drawPage, String strUriText, String strHtmlText, int copycutType);
        /**
         * This method takes a nested type of EV, which ties this contract to that class.
         */
        void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY editorObjectPointArray);
    }

    /**
     * A class that implements this interface is also an EngineViewListener and must supply every
     * method of that contract.
     */
    public interface EngineViewExtListener extends EngineViewListener {
        /**
         * The name starts with a lowercase letter, while ThumbnailListener declares
         * OnDrawGetPageThumbnail with a capital letter. Java treats these as two separate methods,
         * so a class implementing both contracts needs both.
         */
        void onDrawGetPageThumbnail(int nPageNum);
    }

    /**
     * All of this interface's methods are void, so the implementer only receives results and hands
     * nothing back through them.
     */
    public interface EngineEditListener {
        void onNewDoc(int err);
        void OnOLEFormatInfo(int oleType, String oleName);
        void onUndoOrRedo(boolean isUndo, int undoredoType, int err, int nPageCount);
        void onPptInsertChart(int error);
        void onInsertFreeformShapes();
    }

    public interface EngineWordListener extends EngineBaseListener {
        /**
         * onCoreNotify2 is a separate method from the one-argument onCoreNotify in
         * EngineViewListener, and it is not an overload of it.
         */
        void onCoreNotify2(int param, int value);
        Bitmap onGetRulerBarBitmap(int width, int height);
        void onPaperLayoutMode();
        void onRefNote(int type);
        /**
         * onSpellCheck here differs in both case and parameters from OnSpellCheck in
         * PptEditorListener, so the two are unrelated methods.
         */
        void onSpellCheck(String strWord, int startCP, int chunkBoundaryStartCP, int endCP, int chunkBoundaryEndCP, int startPoint, int endPoint, int baseLine, int nMispellLengthInChunk);
        void onTextToSpeechString(String text);
        void onTrackReviewModeInfo(int reviewMode);
    }

    /**
     * Besides the members inherited from EngineBaseListener, this contract has many getters that
     * return Strings, int arrays or EV.SHEET_CELL_MULTIFORMAT arrays. In each of those, the
     * implementer supplies data to the caller rather than only reacting to it.
     */
    public interface EngineSheetListener extends EngineBaseListener {
        String OnGetLongDateFormatString();
        String OnGetShortDateFormatString();
        String OnGetTimeFormatString();
        void OnSheetDataValidationAnswerError(int answer);
        void OnSheetDataValidationDropDownInput(int curCell);
        /**
         * The error type is a short, so a caller that holds the value as an int must cast it
         * before this call.
         */
        void OnSheetDataValidationError(short nErrorType, String ErrorTitle, String ErrorMessage);
        void OnSheetDataValidationMenu(String[] entrys, int[] selectedIndex, int x);
        void OnSheetDeleteTableRowCol(int nCmd);
        void OnSheetInitComplete(int value);
        void OnSheetInsertDeleteCellResult(int nCmd);
        void OnSheetInsertTableRowCol(int nCmd);
        void OnSheetPivotFilterMenu(int columnIndex, String caption, int bDate, String[] sortItemName, boolean[] sortItemUse, boolean[] sortItemChecked, int nShapeID, int[] nDateArrayUse);
        void OnSheetTableTotalsRow(int index);
        void OnSheetTableTotalsRowMenu(Rect cellRect, int totalsRowFuncIndex);
        void onFlick(int mode);
        int[] onGetFormulaFieldSelection();
        String onGetFormulaFieldText();
        int[] onGetSheetScrollIInfo();
        String onGetSystemDate(int nY, int nM, int nD);
        /**
         * The seconds arrive as a double while the hour and minutes are ints, so the implementer
         * has to decide how to format or round the fractional part.
         */
        String onGetSystemTime(int nHour, int nMin, double dsec);
        EV.SHEET_CELL_MULTIFORMAT[] onGetTextFontList();
        void onSetDataRange(String cellAddress);
        void onSetFormulaFieldSelection(int selStart, int selEnd);
        void onSetFormulaFieldText(String formulaText);
        void onSetFormulaSelectionEnabled(int showSelection);
        void onSetNameBoxText(String cellString);
        void onSetRangeInputFieldText(String cellAddress);
        void onSetSheetScrollIInfo(int tRow, int tCol, int fRow, int fCol, int bDraw);
        void onSheetAutoFilterContext(int[] context1, int[] context2, int[] context3, int[] context4);
        void onSheetAutoFilterMenu(int screenX, int screenY, String[] rgstrItem, boolean[] rgbChecked, boolean[] rgbEnabled, int interval_up, int[] interval);
        void onSheetAutoFilterStartStateCallBack(int index);
        void onSheetAutoFilterStatusChanged(int index);
        void onSheetChart(int target, int code);
        void onSheetCircularReferenceWarning();
        void onSheetDateRangeInputRect(int count, int[] rgRectStart, int[] rgRectEnd);
        void onSheetDynamicLoading(int arg1);
        void onSheetEdit(int type, int value);
        void onSheetEditBlock();
        void onSheetFilterCommandResult(int iResultFromDS);
        void onSheetFocus();
        void onSheetFormulaRangeRect(int count, int[] rgRectStart, int[] rgRectEnd);
        void onSheetFunction(int result, int errCode, int fileErrDetailCode);
        void onSheetGoToCell(int result);
        void onSheetIncludeCustomXml();
        void onSheetInputField(int type, int progress);
        void onSheetInsertTable(int result);
        void onSheetMemoNavigate(int flag);
        void onSheetNextCommentSearchFinish();
        void onSheetPartialLoad(int pageIndex);
        void onSheetPivotTableInDocument(boolean inDoc, boolean inSheet);
        void onSheetPivotTableInDocumentPossible();
        void onSheetPrevCommentSearchFinish();
        void onSheetProtection(int result);
        void onSheetResizeTable(int result);
        void onSheetSetHyperLinkResult(int error);
        void onSheetSort(int result);
    }

    /**
     * This interface declares no methods, so implementing it adds no obligation to a class.
     */
    public interface WordEditorListener {
    }

    /**
     * The implementer answers both the page list and its count, and nothing in this interface
     * forces GetPageListCount to match the length of the array returned by GetPageList.
     */
    public interface PptEditorListener {
        int[] GetPageList();
        int GetPageListCount();
        void OnPPTSlideHideCheck(boolean bHide);
        void OnPptDrawMasterLayoutBitmap(int nMasterIndex, int nLayoutIndex);
        void OnPptDrawSlidesBitmap(int nPageNum, int nStatus);
        Bitmap OnPptGetMasterLayoutBitmap(boolean bMaster, int nWidth, int nHeight, int nMasterIndex, int nLayoutIndex, int nReserved, boolean bSelect, String szLayoutName);
        Bitmap OnPptGetSlidenoteBitmap(int width, int height);
        /**
         * The first parameter is an int, while bReRendering is a boolean, so the implementer has
         * to interpret that int value itself.
         */
        Bitmap OnPptGetSlidesBitmap(int bForSlideshow, int nPageNum, int thumbnail_width, int thumbnail_height, boolean bReRendering, String szFullpath);
        void OnPptOnDrawSlidenote(int page);
        void OnPptSlideAnimationPreview();
        void OnPptSlideDelete();
        void OnPptSlideMoveNext();
        void OnPptSlideMovePrev();
        void OnPptSlideShowDrawBitmap();
        void OnPptSlideShowEffectEnd(int page);
        Bitmap OnPptSlideShowGetBitmap(int width, int height);
        void OnPptSlideexInsert();
        void OnPptSlidenoteStart();
        void OnSpellCheck(String rWord, int nGroup, int left, int top, int right, int bottom, int nID, int nSec, int nSpellCount);
        void OnSpuitColor(int color, long handle);
        void OnPPTMasterFuncEvent(int nFuncType, boolean success);
        void OnPPTPreviewTimerStop();
        void OnPptInsertchart(int type);
    }

    /**
     * GetThumbnailBitmap(int, int, int) and OnDrawThumbnailBitmap(int) match the signatures in
     * ThumbnailListener, and onEditCopyCut matches EngineViewListener. A class implementing those
     * contracts together therefore has one body serving each shared method.
     */
    public interface PdfViewerListener {
        Bitmap GetThumbnailBitmap(int pageIndex, int nBmpWidth, int nBmpHeight);
        void OnChangeScreenEnd();
        void OnPDFCantThumbnail();
        /**
         * The annotation handle is passed as a long, the same type as the handle in
         * OnPDFMoveAnnotation, OnReceiveNextAnnot and OnSetCurrAnnot, so the implementer can use
         * it as a key that links these calls.
         */
        void OnPDFCreateAnnotation(long annot, int annotIndex, int pageNum, int annotType, int borderType, int borderWidth, String contents, String writer, String subject, String date, int RGB, int fillRGB, int textRGB, int fontSize, float alpha, int startArrow, int endArrow, float left, float top, float right, float bottom);
        void OnPDFHyperLink(String url, int x1, int y1, int x2, int y2);
        void OnPDFIdleStatus();
        void OnPDFMoveAnnotation(long annot, float newLeft, float newTop, float newRight, float newBottom);
        void OnPDFRemoveAnnotation(boolean result);
        void OnPDFRemoveAnnotations(boolean allDeleted, int[] deleteAnnotList);
        void OnPDFUndoRedoResult(int addMode, int[] deleted_pages);
        void OnReceiveAnnot();
        void OnReceiveNextAnnot(int sub_type, int pageNum, int page_total, int type, String objInfo, float top, float bottom, float left, float right, long handle, int borderWidth, int button);
        void OnReceivePrevAnnot(int sub_type, int pageNum, int page_total, int type, String objInfo, float top, float bottom, float left, float right, long handle, int borderWidth, int button);
        void OnSelectAnnots(int type, int pageNum, int annotType, int borderType, boolean canMove, float alpha, boolean isLock, int filledRGB, boolean canFill, int borderWidth, boolean canChangeBorderLine, float borderScale);
        void OnSetCurrAnnot(int annotIndex, int pageNum, int annotType, int borderType, int borderWidth, float top, float bottom, float left, float right, String objInfo, long annot, int annotMode, float alpha, int buttonMode);
        void OnSingleTap(int x, int y);
        void OnDrawThumbnailBitmap(int pageNum);
        void OnSetNextAnnot(int sub_type, int pageNum, int mode, int type, float top, float bottom, float left, float right, String objInfo, long handle, int borderWidth, float borderStyle, int button);
        void OnSetPrevAnnot(int sub_type, int pageNum, int mode, int type, float top, float bottom, float left, float right, String objInfo, long handle, int borderWidth, float borderStyle, int button);
        void onEditCopyCut(int tag, int viewPage, int drawPage, String strUriText, String strHtmlText, int copycutType);
    }

    /**
     * This is the only member of this interface, and it returns an int, so the implementer must
     * produce a value rather than only observe the count.
     */
    public interface PdfAnnotListener {
        int OnPDFAnnotationCount(int nCount);
    }

    public interface PdfWidgetListener {
        void OnPDFWidgetTxtAnnotation(EV.PDF_ANNOT_ITEM aPdfAnnot);
        /**
         * The selected index, the item count and the dropdown flag arrive together with the item,
         * and this interface has no rule that the index is below nCount.
         */
        void OnPDFWidgetChoiceAnnotation(int nDefaultIdx, EV.PDF_ANNOT_ITEM aPdfAnnot, int nCount, boolean bDropDown);
    }

    public interface PreviewListener {
        Bitmap OnGetPreviewBitmap(int width, int height);
        void OnDrawPreviewBitmap();
        void OnExitPreviewMode(int nFlag);
    }

    /**
     * The document data arrives as a ByteBuffer, so the implementer reads it through that buffer's
     * position and limit.
     */
    public interface PrintListener {
        void OnSaveDoc(int nSaveType, ByteBuffer dataBuffer, String wPath);
    }

    public interface ThumbnailListener {
        Bitmap GetThumbnailBitmap(int nPageNum, int width, int height);
        void OnDrawGetPageThumbnail(int nPageNum);
        void OnDrawThumbnailBitmap(int nPageNum);
    }

    /**
     * This interface repeats the two method signatures of CellStyleThumbnailListener, yet neither
     * extends the other. A class that implements both would use the same two bodies for shape and
     * cell style thumbnails, separated only by the nEventType values passed in.
     */
    public interface ShapeStyleThumbnailListener {
        Bitmap OnGetThumbnailPreviewBitmap(int nEventType, int nThumbnailIdx, int nWidth, int nHeight);
        void OnDrawPreviewThumbnail(int nEventType, int nThumbnailIdx, int nWidth, int nHeight, Bitmap.Config config, int nRowBytes, byte[] buf);
    }

    public interface CellStyleThumbnailListener {
        Bitmap OnGetThumbnailPreviewBitmap(int nEventType, int nThumbnailIdx, int nWidth, int nHeight);
        void OnDrawPreviewThumbnail(int nEventType, int nThumbnailIdx, int nWidth, int nHeight, Bitmap.Config config, int nRowBytes, byte[] buf);
        /**
         * This is the only member that CellStyleThumbnailListener adds beyond the shared thumbnail
         * pair, and it maps a style id to the text the implementer returns.
         */
        String OnGetCellStyleText(int nCellStyleID);
    }
}
