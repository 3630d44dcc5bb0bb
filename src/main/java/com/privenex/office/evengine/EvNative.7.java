package com.privenex.office.evengine;

import android.content.Context;
import android.graphics.Bitmap;
import java.nio.ByteBuffer;

/**
 * Every method here is a JNI declaration with no Java body, and the class has no fields. The JVM
 * finds each implementation by class name, method name and parameter types. Renaming a method,
 * changing a parameter or return type, or moving or renaming this class still compiles. The call
 * then throws UnsatisfiedLinkError at run time. The same error is thrown if any method is called
 * before the library that defines it is loaded.
 */
public class EvNative implements EvInterface.EV_GUI_EVENT {

    public native void IOpen(EV.OPEN open);

    @Deprecated
    public native int ISetBookClip(EV.BOOK_CLIP data);

    @Deprecated
    public native void ISetHeaderFooter(EV.HEADER_FOOTER data);

    public native void ISetInsertPlaceHolderType(int type, int option, int layout, int anicontent, int aniobject);

    public native void ISetProperties(EV.PROPERTIES data);

    public native void IOpenEx(EV.OPEN_EX openEx);

    public native void ISetHeaderFooterNavigation(EV.HEADER_FOOTER_NAVIGATION data);

    public native void ISetHeaderFooterPosition(EV.HEADER_FOOTER_POSITION data);

    public native void ISetHeaderFooterOption(EV.HEADER_FOOTER_OPTION data);

    public native void ISetHeaderFooterEdit(EV.HEADER_FOOTER_EDIT data);

    public native void ISetHeaderFooterTemplate(EV.HEADER_FOOTER_TEMPLATE templateData, EV.HEADER_FOOTER_EDIT editData);

    public native void ISetBorder(EV.GUI_BORDER_EVENT data);

    public native int ISetFontPreview(EV.FONT_INFO data);

    @Deprecated
    public native void ISetFieldNumpage(int part, int totalPage);

    @Deprecated
    public native void ISetFieldTime(int fieldId, boolean applyDefCode, int dateTimeCode);

    @Deprecated
    public native int ISetPgnumFormat(EV.PGNUM_FORMAT_INFO data);

    public native int ISetResetUndoData();

    public native void ISetCollaborationMode(int nMode, String userName, String initials, String colorString, int width, int height);
    /**
     * This C-style array declaration has the same type as EV.COLLABORATION_COWORKER[], so
     * rewriting it in that form leaves the JNI signature unchanged.
     */
    public native void ISetCollaborationCoworkersInfoList(EV.COLLABORATION_COWORKER collaborationCoworker[]);
    public native void ISetClearAllPen();
    public native void ISendCollaborationCmd(String szCollaborationCmd);
    public native void IRequestRecievedCollaborationCallback(int nEventCount);

    /**
     * IOpenMFile returns a long, and IReadMFile and ISeekMFile take a long handle. Keep such
     * values in a long all the way through. Casting to int drops the upper 32 bits, so
     * 0x1_0000_0010L becomes 0x10.
     */
    public native long IOpenMFile(String path, String key);
    public native void IReleaseMFileManager();
    public native int IReadMFile(long handle, byte[] data);
    public native void ILoadMFileData(String key);
    public native void ISaveMFile(String key, boolean bLazyUpdate);
    public native int ISeekMFile(long handle, int lOffset, int lOrigin);
    public native void IRemoveMFile(String key);

    public native void ISetCompBackColor(int startPage, int frontEndPage, int backStartPage, int backEndPage, long pFrontBmp, long pBackBmp, int nWidth, int nHeight, int nLineCount);

    public native void ISetPenTransparency(int alpha);

    @Deprecated
    public native int ISetPptTextBoxColumn(EV.PPTTEXT_BOX_COLUMN data);

    public native void ISetGuides(EV.GUIDES_INFO info);

    public native void IPivotScreen(int x, int y, int pTableIdx);
    public native void IScrollAndFitToWidth(int page, int scrollX, int scrollY);

    public native void ISetLocale(int type);
    public native void ISetMemoView(int type, int page, int y);

    public native int ISetMasterPaperLayout(int nLayout);
    @Deprecated
    public native int ISetMasterPreserve(int pageId, boolean sync_all);

    public native boolean IReplaceDRMfile(String encFilePath, String migFilePath, String filePath, String fileName);

    public native void ISetPreviewTimerCB();

    public native void ISetReadingHighlight(EV.SEEK_LIST seekList);

    @Deprecated
    public native void ISetPPTChartShowHideData(boolean bShow);
    @Deprecated
    public native void ISetPPTChartEffect(int effect);

    public native void ISetPrintCellComments(int documentPage, int printCellComments);
    public native void ISetPrintWaterMarkForView(boolean use, String text);

    public native void ISetScreenMode(int mode);
    public native void ISetFillColor(int color);

    public native int ISetPDFPassWord(String userPassword, String ownerPassword, int userPrint, int userHiddenPrint, int userModify);
    public native int ISetPDFRotate(int page);

    /**
     * The handle is an int here while nCmdType and nCount are long. Java widens an int argument to
     * long without a cast, so swapping these values can compile silently.
     */
    public native long IPDFBmkCmd(int pdf_handle, long nCmdType, EV.PDF_BOOKMARK_LIST_ITEM pData, long nCount);

    @Deprecated
    public native void ISetSlideSectionAdd(int initPageNum, int count);
    @Deprecated
    public native void ISetSlideSectionDelete(int delId);
    @Deprecated
    public native void ISetSlideSectionDeleteAll();
    @Deprecated
    public native void ISetSlideSectionDeleteAllSlide(int flag);

    public native void ISetFrameGroup(int grpId);

    public native void ISetAppInfo(Context context, boolean isSmartPhone, int langId, int editorId);
    /**
     * Java checks only argument types, not meaning. The nine int parameters in a row can be
     * swapped at a call site without any compile error, and the native side then gets the wrong
     * values. Match the arguments by position.
     */
    public native void ISetObjectAttribute(int nAttribute, int nPageIdx, int nObjIdx, int nLineColor, int nLineWidth, int nLineStyle, int nFillColor1, int nFillColor2, int nFillBgColor, int nFillDrawType, boolean bGradient);
    public native void ISetShapeProperty(int nPageIdx, boolean bSlideShow, EV.SHAPE_PROPERTY ShapeProperty);
    public native void ISetMemoIconSize(int nIconSize);
    public native void INewDocument(EV.NEW_DOC newDoc);

    public native void ISetCommentDrawing(boolean value);

    public native void ISetPathAnimationHide(boolean mode, int speed);

    public native void ILoadDicEngine(String filePath, String fileName, int language);

    public native void ISetShadowStyle(int shadowInfo, boolean value);
    public native void ISetPageColor(EV.SHAPE_FILL shapeFill, EV.SHAPE_PICTURE_CORRECTION correction, boolean applyAll);
    public native void IMovePage(int oldPos, int newPos);

    public native void ILowVisionDeleteEmptyLine(boolean bDelete);
    public native String ILowVisionGetCaretString(int flag);
    public native void ILowVisionMoveFrameToIndex(int index);
    public native int ILowVisionMoveFrame(int page);
    public native boolean ILowVisionLastPositionOperate(int store);
    public native int ILowVisionMoveCaret(int keyType, boolean shift, int layoutType);
    public native int ILowVisionMoveCaretToIndex(int index, int currentPage, int layoutType);
    public native String ILowVisionGetMarkString(int currentPage);

    public native void IPDFSaveAnnot();

    public native void ISetInfraPenDrawMode(int type);
    public native int ILoadThumbnailPreview(EV.THUMBNAIL_DATA data);
    @Deprecated
    public native void ILoadCustomizeColorThumbnailPreview(EV.CUSTOM_THEME_COLOR_THUMBNAIL customizeThemeColor);
    public native void ISetLineSpace(int level);

    public native void ISetMasterLayoutMode();
    public native void ISetMasterLayoutFunc(int AddPage, int Layout, String FileName, boolean IsEdit, boolean IsSupportLayoutTemplate);
    public native int IMasterLayoutBGHide(boolean IsHide);

    public native void ISetForceDocumentModified(boolean state);

    public native void ISetFontStyle(int font_style, boolean bApplyAll, boolean bMake_Print_Out);

     public native void IScroll (int page, int scrollx, int scrolly, int dir, int coef);

      @Deprecated
      public native boolean IIsShowEditSymbolState();

     public native void ISetShowEditSymbolState(boolean enable, EV.SHOW_EDIT_SYMBOL_INFO info);

     @Deprecated
     public native void ISetLineNumber(int pPage, int width, int sline, int interval, int origin);

     public native void ISetMarkingByPen(int pageNumber, int nClearAll,int nPenSize, int nPenColor, boolean setPointPen);
     public native void ISetPenPosition (int[] OldPosX, int[] OldPosY,int[] NewPosX,int[] NewPosY, int pageNum);

     public native void ISetMultiObjectAlign(int nAlignType, int nObjlayerID);

     public native void ISetPPTSlideGLSync(boolean synchronization);

     @Deprecated
     public native void ISetPrint(int startPage, int endPage, int twoSided, String printText, int printType);

     @Deprecated
     public native void ISetCellFormatProtect (boolean formula, boolean format);

     public native void ISetGridGuides(boolean bShowGrid, boolean bShowGuide, int nGridSqaureSpace);
     public native int ISetGuideLineColor(int color);

     @Deprecated
     public native void ISetHanEngConv();

     public native void ISetPaperInfo(int nPageNum, EV.PAPER_INFO info);

     @Deprecated
     public native void ISetPPTFooter(EV.SLIDE_FOOTER info);

     public native boolean ISetInterfaceHandle(long handle);

     public native void ISetRevisionState(int pageNb,int hidden);

    public native void ISearchStart(String value, boolean isOnlyGlobal, boolean isWholeWord, boolean isWordsInDif,
            boolean isFindOverlap, boolean isFindNext, int viewDocType, int layoutYn, int isOnlyCurrentSlide);
    public native void ISearchStop();
    public native void ISetPageBreakEvent(int nEvent);
    @Deprecated
    public native void IRotatePage(int nPage, int nAngle);

    public native void ISetFindModeChange(int nMode);
    /**
     * Method invocation does not narrow int constants, so IRangeInputStart(1) does not compile.
     * Callers must write (short) 1, and the same holds for every short parameter in this class.
     */
    public native void IRangeInputStart(short nFlag);
    public native void IRangeInputStartSetRange(short nFlag, String range);
    @Deprecated
    public native void ISetSlideFirstPageNum(int nPageNum);
    public native int IMergeTable();
    public native int ISeparateTable();

    public native void ISetDocumentOpenMode(int type);
     public native void ISetDocumentPassword(byte[] readPassword, byte[] writePassword, boolean createBack);
    public native boolean IPDFGetExtBitmap(EV.TOUCH_INFO touchInfo);

     public native void ISetLineShape(int figureType, int brokenPointCount, int style, int arrowParam);

     public native void ISetAutofilterButtonConfiguration(String buttonInfo, String postClickBtn);
     public native void ISetAutofilterButtonConfigurationEx(String[] buttonInfo);
    public native void ISetSheetProtection(EV.SHEET_PROTECT_OPTION option);

    public native int ISetSheetClipBoardClear();

     public native void ISetPrintEx(EV.PRINT_INFO info);

    public native boolean IIsSheetShowFormula();

    public native boolean IIsSheetHiddenCell(String address);

    public native boolean IIsWholeSheetSelected();
    public native boolean IIsSheetRTLDirection();

    public native int ISetPDFListWidgetAnnotation(long pdfHandle, int nLayout);
    public native int ISetListWidgetIdx(long pdfHandle, int rawIdx, int nPageNum);
     public native void ISetPDFAnnotationPenMode(int nAnnotationMode);
     public native void ISetPDFSelectionRange(int nSelMode, int nTouchX, int nTouchY);
     public native void IPDFMapRectToView(int pdfHandle, int internalID, int nOldRectXLeft, int nOldRectYTop, int nOldRectXRight, int nOldRectYBottom, int[] newRectInfo);
     public native void ISetPDFWidgetOnOff(boolean bOff);
     public native boolean ISetPDFBgColor(int backgroundColor);

     public native boolean ISetPDFAuthor(String strAuthor);
     public native boolean ISetPDFTitle(String strTitle);
     public native void ISetCommentBoxDrawing(boolean value);
     /**
      * isFootnote is a short, not a boolean, so callers pass a numeric value with an explicit
      * (short) cast.
      */
     public native void ISetRefNote(int nRepApp, int extAttachedPage, int nCrossPage, int offscreenTop, short isFootnote);

    @Deprecated
    public native void ISetChartElementSelection(short isQuerySelection, int nLayerType, int nSeriesIdx);
    @Deprecated
    public native void ISetFrameBwMode(int mode);

    @Deprecated
    public native void ISetObjectShowHide(EV.OBJECT_SHOWHIDE info);
    @Deprecated
    public native void ISetObjectSelectionMode();
    public native void ISetSheetEditCF(EV.SHEET_EDIT_CFS_INFO data);
    public native void ISetSheetAutoFilterButtonRelease();
    public native void ISetSheetAllCommentDisplay();

    public native void ISetCellProperty(EV.CELL_PROPERTY_EX prop);
    public native boolean ISetDocAuthor(String strAuthor);

    public native void ISetSheetPrintAlignment(boolean alignHCenter, boolean alignVCenter);
    public native void ISetSheetPrintHeadings(boolean headings);
    public native void ISetSheetPrintGridLine(boolean gridline);
    public native void ISetSheetScreenFirstSelection();
    public native void ISetSheetRowColInterAction(boolean show);
    public native void ISetSheetCommentDisplay();
    public native void ISetSheetFunctionManagerEnabled(boolean enable);
    public native void ISetSheetIndicatorDraw(boolean isDraw);
    public native void ISetSheetPivotTableFilterDataList(long userData, int callBack_id, int refNum,
                                                         EV.PIVOT_TABLE_FILTER_DATA_LIST_INFO list);

    public native int ISetExportPdfResolution(int nDPI);

    public native boolean IIsTextEditableSmartArt();

    public native void ISetImageEffect(int nCommand, int nStep, int nLevel, int nRStartAngle,
        int nREndAngle, int nProjectedYRatio, boolean manual);

    public native void ISetPDFAnnotationMoveable(boolean moveable);
     @Deprecated
     public native boolean IIsSheetShowGrid();

    @Deprecated
    public native boolean IIsSheetShowHeader();
    public native boolean IIsSheetPivotHasIntersectionWithSelection();
    public native void ISetDrawCellLineProperty(int drawCellLine ,int horiColor, int vertiColor, int lineColor, boolean border);

    public native int ISetCroppingByShape(int nEdgeShapeType, boolean bApplyCropFilter);
    public native int ISetSheetOutlineGroup(int nStart, int nEnd);

    public native int ISetSlideAnimationPreview(EV.ANIMATION_INFO nOldAni);

    public native void ISetMobileViewMode();
    public native void ISetFormCopyPaste(int flag, int isLock);
    public native boolean IIsSheetHidePivotFieldList();
    public native void ISetSheetHidePivotFieldList(boolean hide);

    public native void IRepeatEvent();
    public native boolean IPageModified (int pageNum);

    @Deprecated
    public native void ISetPPTHandout(int selCode, int spaceCode);
    @Deprecated
    public native void ISetEditProhibit(boolean protect);
    public native void ISetSheetWorkbookProtection (EV.WORK_BOOK_PROTECTION protection);

    public native void ISetPenSize(int size);
    public native void ISetPenColor(int red,int green, int blue);
    public native boolean IIsSheetPivotDeferFieldEdit();

    public native void IModifyPDFTextWidgetAnnotation( String strText, int length);
    /**
     * The parameter names one through six say nothing about meaning. Only their order and types
     * bind to the native side.
     */
    public native void ISetColumn(int one, int two, boolean three,boolean four, int[] five, int[] six);

    public native boolean IIsShowSlideGuide();

    public native int IIsSlideAnimation(int page);

    public native boolean IIsSlideShow();

    public native boolean IIsSlideShowing();

    public native int IIsSlideVideo(int x, int y);

    public native int IIsStartOfSentence_Editor();

    @Deprecated
    public native boolean IIsSupportTextToSpeach(int language);

    @Deprecated
    public native boolean IIsUsedLayoutPage(int masterIndex, int layoutIndex);

    public native boolean IIsWaiting();

    public native boolean IIsWaitingStatus();

    public native boolean IIsWordHeaderFooterEditable();

    public native boolean ILineFeedForLowVision(int direction);

    public native void IMakeDisplayInfoCommand();

    public native void IMediaInsert(String filePath, Bitmap bitmap, int width, int height, boolean isVideo,
            String posterPath, boolean isLink, boolean replace);

    public native boolean IMemoCommand(int command, EV.MEMO_CMD_DATA data);

    public native void IModifyPDFAnnotation(EV.PDF_ANNOT_ITEM item);

    public native void IMoveToClientLocation(String location);

    @Deprecated
    public native void INewBullet(int type, int level, EV.FONT_ATT fontAtt);

    @Deprecated
    public native void INewImageBullet(String imagePath, Bitmap bitmap, int level);

    @Deprecated
    public native void INewMultiNumbering(EV.MULTILEVEL_INFO info);

    @Deprecated
    public native void INewNumbering(int type, int level, EV.FONT_ATT fontAtt);

    @Deprecated
    public native void INewPhotoAlbum(String title, String subTitle, EV.PHOTO_ALBUM_PICTURE[] pictures, int count,
            int layout);

    public native void INoMarginView();

    public native void INumberingSetValue(boolean restart, boolean continuePrevious, boolean setValue, int value);

    public native void IPDFApplySlideAnnot();

    public native void IPDFMapRectToViewEX(long annotHandle, int[] newRectInfo);

    public native void IPDFUpdateScreen();

    public native boolean IPDFUpdated();

    public native void IParagraphAlign(int align);

    public native void IPopupOffset(int type, int left, int top, int right, int bottom);

    public native void IRangeInputStop();

    public native void IReDraw();

    public native void IRedoUndo(int type);

    public native void IReleaseLowVisionColorMode();

    public native void IRemoveAllAnnotation();

    @Deprecated
    public native void IRemoveAllBookMark();

    public native void IRemoveAllPDFAnnotation();

    public native void IRemoveAllPDFAnnotationForSlide(int page);

    @Deprecated
    public native void IRemoveBookMark(String name);

    public native int IRemoveGuideLine();

    public native void IRemovePDFA();

    public native void IRemovePDFAnnotation(long annotHandle);

    /**
     * count is passed separately from annotHandles. Java does not check that it matches
     * annotHandles.length, so callers must keep the two in step.
     */
    public native void IRemovePDFAnnotations(long[] annotHandles, int count);

    @Deprecated
    public native void IRemovePgnumField();

    public native void IReplaceString(String text);

    public native void IReplaceWrongSpell(String wrongWord, String replaceWord);

    @Deprecated
    public native boolean IResetPageBg();

    @Deprecated
    public native void IResetThemeBgStyle();

    public native void IResizeTable(int type, String size);

    public native void IRotateFrame(int angle);

    @Deprecated
    public native void ISPLRelForceLock();

    public native void ISPLSetForceLock();

    @Deprecated
    public native void ISaveAsImageFile(int page, int width, int height, String filePath, String fileName);

    public native void ISaveBookMark();

    public native void ISaveDocument(EV.SAVE_EVENT saveEvent);

    @Deprecated
    public native void ISaveThumbnailAt(int page, int x, int y, int width, int height, String filePath, int format);

    /**
     * The exact spelling of a native method name is part of its binding. Changing the name here or
     * in ISeeetSetFitUserScale would leave the call unresolved at run time.
     */
    @Deprecated
    public native int ISeeetSetFitPageScale(int width, int height);

    public native void ISeeetSetFitUserScale(int scale);

    public native void ISeekStart(int page, int x, int y, String text, int startIndex, int endIndex, int direction,
            int option, int count, int mode);

    public native void ISelectAll();

    public native void ISelectAnimationMode(boolean select);

    @Deprecated
    public native void ISetAltText(String title, String description);

    public native int ISetAnimationDelete(int index);

    public native int ISetAnimationMode(boolean mode);

    public native int ISetAnimationMove(int fromIndex, int toIndex);

    @Deprecated
    public native boolean ISetAutoCorrection(EV.AUTO_CORRECTION_OPTION option);

    @Deprecated
    public native void ISetAutoText(EV.AUTO_TEXT_INFO[] autoTextInfos);

    @Deprecated
    public native int ISetBlockByParaIndex(int startPara, int startOffset, int endPara, int endOffset);

    @Deprecated
    public native void ISetBookmarkLabel(EV.BOOKMARK_LABEL label, int index);

    @Deprecated
    public native void ISetBwpDefaultFont(String fontName);

    /**
     * count is passed separately from categories, and nothing in Java checks it against
     * categories.length.
     */
    @Deprecated
    public native void ISetChartCategoryFilter(int count, int[] categories);

    @Deprecated
    public native int ISetChartColorChange(int type, int color);

    @Deprecated
    public native void ISetChartErrorBar(int type, int direction);

    @Deprecated
    public native void ISetChartErrorBarInfo(EV.CHART_ERRORBAR_DETAIL_INFO info, boolean apply);

    @Deprecated
    public native void ISetChartLayout(int layout);

    @Deprecated
    public native void ISetChartLineType(int lineType);

    @Deprecated
    public native void ISetChartResetStyle();

    @Deprecated
    public native void ISetChartSeriesFilter(int seriesIndex, boolean show, int count);

    public native void ISetColors(int textColor, int backgroundColor, int selectionColor);

    public native void ISetCommentPos(int position);

    @Deprecated
    public native void ISetCreateLinkMode();

    public native void ISetCroppingMode(int mode, int shapeType, boolean apply);

    public native int ISetDataValidation(EV.SHEET_DATAVALIDATION_INFO info);

    @Deprecated
    public native void ISetEncloseCharInfo(EV.ENCLOSE_CHAR_INFO info);

    @Deprecated
    public native void ISetFitText(EV.FIT_TEXT_DATA data);

    public native void ISetFontAttribute(EV.FONT_INFO fontInfo, boolean apply);

    public native void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA area);

    public native void ISetGestureEvent(EV.GESTURE_EVENT gestureEvent);

    @Deprecated
    public native void ISetGrayMode(int mode);

    public native void ISetHeapSize(int size);

    public native void ISetHyperLinkInfo(EV.HYPER_LINK_EDITOR info);

    public native void ISetInfraPenShow(int show, int page);

    public native int ISetLowVisionBookMark(EV.LOWVISIONBOOKMARK_INFO info);

    public native void ISetLowVisionColorMode(int textColor, int backgroundColor);

    public native void ISetMarginForMarkingIndicator(int horizontal, int vertical);

    public native void ISetMediaInfo(EV.MEDIA_INFO info);

    @Deprecated
    public native void ISetModeStatus(int status);

    @Deprecated
    public native int ISetMouseHoveringPosition(int x, int y, int type, boolean hover);

    @Deprecated
    public native void ISetMouseInfo(int x, int y);

    public native void ISetMultiSelect(int mode);

    public native void ISetObjDelete();

    public native void ISetObjPos(int position);

    public native void ISetObjResize(int width, int height, boolean keepRatio);

    public native void ISetObjTextEdit();

    @Deprecated
    public native void ISetOultineLayoutInfo(int x, int y, int width, int height, int level);

    @Deprecated
    public native void ISetPDFOnlyViewMode(int mode);

    public native int ISetPPTNoteEvent(int page, boolean modified, String note);

    @Deprecated
    public native void ISetPPTPaperInfo(int paperType, int width, int height, int orientation, int firstPageNum);

    @Deprecated
    public native void ISetPageMap(int page, int x, int y, int width, int height, int scale);

    public native void ISetPageMode(int mode);

    @Deprecated
    public native void ISetParaAsianInfo(EV.PARAASIAN_INFO info);

    public native void ISetParaAttribute(EV.PARAATT_INFO info);

    @Deprecated
    public native void ISetParaTab(EV.PARATAB_INFO info);

    public native void ISetPenMode(int mode, boolean apply);

    public native void ISetPictureRestore(short type, boolean apply);

    public native void ISetPreview(int page, int width, int height, String filePath, int format, boolean useBuffer,
            ByteBuffer buffer, boolean drawBorder, String password);

    public native void ISetPrintMode();

    public native void ISetReplace(String findText, int caseSensitive, int wholeWord, int direction,
            String replaceText, int replaceAll, int option, int page, int mode);

    /**
     * count is passed separately from reviewers, and Java does not check it against
     * reviewers.length.
     */
    public native boolean ISetReviewerShowState(int[] reviewers, int count);

    @Deprecated
    public native int ISetRulerFlag(boolean show);

    public native boolean ISetSelectedIndexAnimation(EV.PPTSELECTED_INDEX selectedIndex);

    @Deprecated
    public native void ISetShapeEffect(int effectType, int value1Type, int size, int color, int transparency,
            int blur, int distance, int angle, int softEdge, int depth, boolean apply);

    public native void ISetShapeStyle(int style, boolean apply);

    public native void ISetShapeStyleNum(int styleNum, boolean apply);

    public native void ISetSheetHeaderResizeSelectRange(int startCol, int startRow, int endCol, int endRow);

    public native void ISetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR info);

    public native int ISetShowSlideGuide(boolean showGuide, boolean showGrid);

    public native void ISetSlideAnimation(EV.ANIMATION_INFO info);

    public native void ISetSlideAnimationAdd(EV.ANIMATION_INFO info);

    public native void ISetSlideAnimationFrameSelect(int index, boolean select, boolean multiSelect);

    @Deprecated
    public native int ISetSlideCustomShow(EV.SLIDE_CUSTOM_SHOW_INFO info);

    public native void ISetSlideHide(int page, boolean hide);

    @Deprecated
    public native void ISetSlideLayoutReset(int page);

    @Deprecated
    public native void ISetSlideOutlineMode(boolean outlineMode);

    public native int ISetSlideSectionChange(int sectionIndex, int startPage, int pageCount);
}
