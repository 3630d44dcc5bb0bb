package com.privenex.office.evengine;
import android.graphics.Rect;

/**
 * Every I-prefixed method here is native, so its body lives in a loaded library, and calling one
 * before that library is loaded throws UnsatisfiedLinkError. JNI binds each one by package, class
 * and method name plus parameter types. Renaming this class, moving its package, or changing any
 * native name or signature therefore fails at call time, not at compile time.
 */
public class EvNative implements EvEvents.EV_GUI_EVENT {

	private void OnUrlImageRequest(EV.URL_IMAGE image) {}

	private void OnWidgetChoiseAnnotationClicked(int widgetType, long handle, int itemIndex, boolean selected) {}

	private void OnWidgetTextAnnotationClicked(String text, long handle) {}

	@Deprecated
	private void OnWordCellDeleteMode() {}

	@Deprecated
	private void OnWordCellInsertMode() {}

	@Deprecated
	private void OnWordMemoViewMode(String memo, int index) {}

	@Deprecated
	private void OnWordMultiSelectCellMode() {}

	@Deprecated
	private void OnWordOneSelectCellMode() {}

	/**
	 * Fixed at 11 and never read from the engine, so every document and document type gets the
	 * same value. The method is public and non-final, so a subclass can override it.
	 */
	public int GetDefaultFontSize() {
		return 11;
	}

	public native int IAddGuideLineHorizontal();
	public native int IAddGuideLineVertical();
	public native int IAddPDFFileMerge(String srcPath, String mergePath, boolean overwrite);

	@Deprecated
	public native void IAddThemeColorSet(EV.THEMECOLOR_SCHEME scheme);

	public native void IAllocMemoryFile(String path);
	public native void IAnnotationShow(boolean show);
	public native void IApplyBookClip(EV.BOOK_CLIP bookClip);

	@Deprecated
	public native void IApplyBookMark();

	@Deprecated
	public native void IApplySpuitColor(int type, long color, boolean isFill, boolean isLine);

	public native boolean IAutoCorrectionOptionSetting(EV.AUTO_CORRECTION_OPTION option, boolean set);

	@Deprecated
	public native void IBookMarkOnOff(int onOff);

	public native void IBookmarkEditor(int command, String name);
	public native void IBookmarkInfo(EV.BOOKMARK_INFO info);
	public native int IBrGetFlag(int flag);

	@Deprecated
	public native void IBreakTextboxLink();

	public native void IBulletNumbering(int type, int level, boolean apply, int startNumber, int format, long color, int option);
	public native void ICLBCheckDummyContent();
	public native void ICLBInsertHorizontalLine();
	public native boolean ICanCellDelete();
	public native int ICanExtendSortRange();
	/**
	 * Unlike the other table checks, this returns a boxed Integer, so assigning a null result
	 * straight to an int throws NullPointerException. In the JNI symbol, the underscore in names
	 * like this one is encoded as _1, so keep the exact spelling on both sides.
	 */
	public native Integer ICanMergeTable_Editor();
	public native int ICanSeparateTable_Editor();
	public native void ICancel();
	public native void ICancelDrawObjectMode();
	public native void ICaretMark(int x, int y);
	public native void ICaretMove(int type, int x, int y);

	@Deprecated
	public native void ICaretShow(int show);

	public native void ICellEdit(int command, int row, int col);
	public native void ICellEqualWidthHeight(int type);
	public native void ICellInsertDelete(int command, int direction);
	public native void ICellMergeSeparate(int command, int rows, int cols);
	public native void ICellStyle(int style);
	public native void IChangeCase(int caseType);

	@Deprecated
	public native void IChangeDisplay(int display);

	@Deprecated
	public native void IChangeListLevel(int level);

	public native void IChangeScreen(int screenType, int width, int height, int left, int top, int right, int bottom, int option);

	@Deprecated
	public native void IChangeSelectionRangeById(int startId, int endId);

	public native void IChangeViewMode(int viewMode, int width, int height, int zoom, int option, int pageIndex);
	public native void ICharInput();
	public native int ICharInsert(int type, int code, int start, int length, String text, boolean composing);
	public native void IChartAxesModify(EV.CHART_AXES axes);
	public native void IChartAxisLayoutModify(boolean isXAxis, EV.CHART_AXISLAYOUT layout);
	public native void IChartBWPSetValue(int type, int index, String value);
	public native void IChartBWPSetValueEx(EV.CHART_BWP_SET_VALUE value);
	/**
	 * count is passed apart from filter, and nothing on the Java side checks it against
	 * filter.length.
	 */
	public native void IChartCategoryFilterModify(int count, int[] filter);
	public native void IChartCreateModify(EV.CHART_CREATE_MODIFY info, boolean create, boolean userAction);
	public native void IChartDataBorderModify();
	public native void IChartDataLabelModify(EV.CHART_DATALABEL label);
	public native void IChartDataRangeEnd();
	public native void IChartDataRangeModify(boolean modify);
	public native void IChartDataTableModify(char[] data);

	@Deprecated
	public native void IChartDatatableInfo(char[] data);

	public native void IChartDropLineModify(int type);
	public native void IChartElementSelection(EV.CHART_ELEMENT_SELECTION selection);
	public native void IChartErrorBarInfoModify(EV.CHART_ERRORBAR_DETAIL_INFO info, boolean apply);
	public native void IChartErrorBarModify(int type, int direction);
	public native void IChartFontModify(EV.CHART_FONT font);

	@Deprecated
	public native void IChartGetAxesLayoutInfo(boolean isXAxis, EV.CHART_AXES_LAYOUT_INFO info);

	public native String IChartGetDataRegion();
	public native boolean IChartHasDataRange_Sheet();
	public native void IChartLayoutTypeModify(int layoutType);
	public native void IChartLegendModify(int legend);
	public native void IChartModifyDataRange(String range);
	public native void IChartPlotVisModify(boolean visible);
	public native boolean IChartReadEmbededSheet();
	public native void IChartResetStyle();
	public native void IChartRowColChange();
	public native void IChartSeriesFilterModify(int index, boolean visible, int count);

	@Deprecated
	public native void IChartSetAxesLayoutInfo(boolean isXAxis, EV.CHART_AXES_LAYOUT_INFO info);

	public native void IChartSetDataRange(boolean byRow, boolean apply);

	@Deprecated
	public native void IChartStyleInfo(int style, int color);

	public native void IChartStyleModify(boolean apply, EV.CHART_STYLE style);
	public native void IChartThemeColorModify(int themeColor);
	public native void IChartThumbnail(int width, int height);
	public native void IChartTitleModify(EV.CHART_TITLE title);
	public native int ICheckLicense(String license);
	public native boolean ICheckNativeApi(String apiName, boolean enable);
	public native int ICheckNewPivotTableRange(String sourceRange, String targetRange, boolean newSheet);
	public native int ICheckPaperLayoutPreset(EV.PAPER_LAYOUT_PRESET preset);
	public native int ICheckSelectionBeforeDataValidation();
	public native void IClearAllFormat(int type, boolean font, boolean paragraph, boolean style, boolean userAction);
	public native void IClearFrameSet();
	public native void IClose();
	public native void ICloseMFile(long handle);
	public native void ICombinationKey(int keyCode, boolean ctrl, boolean shift, boolean alt, int option);
	public native boolean IConvertMemoryToFile(String path);

	@Deprecated
	public native void IConvertToRangeFromTable(int index);

	public native void ICreatePDFAnnotation(int type, int color);
	public native void ICreatePDFPendraw();
	public native void ICreatePDFStickyNote(int x, int y);

	@Deprecated
	public native void ICreateStyle(String name, String nextName, int type, int fontSize, int fontColor, int alignment, int indent, int option, double lineSpacing,
			int spaceBefore, int spaceAfter);

	public native void ICreateTable(int rows, int cols, int style, int color, boolean header, boolean userAction);
	public native int ICryptoSaveAs(String filePath, String openPassword, String writePassword, String format);
	public native void IDefineSheetColorSet(int type, int backColor, int textColor, int lineColor, int accentColor);
	public native void IDeleteBookClip(EV.BOOK_CLIP bookClip);

	@Deprecated
	public native int IDeleteCustomizeColorSet(int index);

	@Deprecated
	public native void IDeleteDuplicatedTableRow(int tableIndex, int count, int[] columns);

	public native void IDeleteInterfaceHandle(long handle);
	public native void IDeletePenDataForFreeDraw();
	public native void IDeletePenDataForSlideShow();

	@Deprecated
	public native boolean IDeleteStyleItem(int index);

	public native void IDeleteTableRowCol(int type, int index);
	public native int IDeleteTableStyle(int index);
	public native boolean IDocumentModified();
	/**
	 * index and count are short, so an int argument must be cast and wraps outside -32768..32767.
	 * For example, 40000 arrives as -25536.
	 */
	public native void IEditDocument(int command, int option, String text, short index, boolean enable, boolean userAction, short count, int value);
	public native void IEditPageRedrawBitmap();
	public native int IExistPenData(int pageIndex, boolean allPages);
	public native int IExistPenDataForSlideShow(int pageIndex);
	public native int IExistPenDataForViewTogether();
	public native void IExitPreview();
	public native void IExportPDF(EV.SAVE_EVENT saveEvent, int option);

	@Deprecated
	public native void IFieldFormulaCmdData(EV.FIELD_FORMULA_CMD command);

	public native void IFinalize();

	@Deprecated
	public native void IFindWordNext(int direction);

	@Deprecated
	public native void IFindWordNextByPos(int x, int y);

	@Deprecated
	public native void IFindWordStart(int x, int y);

	@Deprecated
	public native void IFindWordStop();

	public native void IFlick(int velocityX, int velocityY);
	public native void IFlushCollaborationTextBuffer();
	public native int IFormatPaste(boolean apply);
	public native String IFrameToImageFile(String path, String extension);
	public native void IFreeMemoryFile();

	@Deprecated
	public native void IGet3DRotationValueInfo(boolean byDialog, int type, EV.ROTATION3D_VALUE_INFO info);

	public native String IGetActiveCellText();
	public native int IGetAllCommentCount();

	@Deprecated
	public native boolean IGetAllfindListValue(EV.SHEET_ALLFINDLIST_VALUE value, int index);

	public native int IGetAllocatedMemorySize();

	@Deprecated
	public native String IGetAltTextDescr();

	@Deprecated
	public native String IGetAltTextTitle();

	public native EV.ANIMATION_INFO[] IGetAnimationList(int pageIndex);
	public native int IGetAnimationSeqCount();
	public native int IGetAnimationTotalCount(int pageIndex);
	public native int IGetApplyCellCount();

	@Deprecated
	public native String IGetAudioPath(boolean temporary);

	@Deprecated
	public native String[] IGetAutoText();

	@Deprecated
	public native int[] IGetAvailableTextBorderLineWidth(int type);

	public native int IGetBWPCellStatusInfo();

	@Deprecated
	public native int IGetBWPChartStyle();

	public native void IGetBWPGrapAttrInfo(EV.BWP_GRAP_ATTR_INFO info);
	public native void IGetBWPOpInfo(EV.BWP_OP_INFO info);
	public native int IGetBWPProtectStatusInfo();
	public native void IGetBWPSplitCellMaxNum(EV.BWP_SPLITCELL_MAXNUM maxNum);
	public native int IGetBookClipCount(EV.BOOK_CLIP bookClip);
	public native void IGetBookClipName(int index, EV.BOOK_CLIP bookClip);
	public native int IGetBookmarkCntWithHidden(boolean withHidden);
	public native int IGetBookmarkCount_Editor();

	@Deprecated
	public native String[] IGetBookmarkInfo();

	public native String IGetBookmarkInfo_Editor(int index);

	@Deprecated
	public native void IGetBookmarkLabel(int index, EV.BOOKMARK_LABEL label);

	public native String IGetBookmarkString_Editor(int index);
	public native void IGetBorderProperty(EV.GUI_BORDER_EVENT borderEvent, boolean byDialog);
	public native void IGetBulletType(EV.BULLET_TYPE bulletType);

	@Deprecated
	public native boolean IGetBwpChart(EV.BWP_CHART chart);

	public native int IGetCanSetRowHeading();
	public native String IGetCaretAfterString(int length);
	public native String IGetCaretBeforeString(int length);
	public native Rect IGetCaretFrameObjPoint();
	public native void IGetCaretInfo(EV.CARET_INFO caretInfo);
	public native void IGetCaretMarkingInfo(EV.CARET_MARKING_INFO markingInfo);
	public native void IGetCaretPos(EV.CARET_POS caretPos);
	public native int IGetCellAlign();
	public native void IGetCellInfo(EV.SHEET_CELL_INFO cellInfo);
	/**
	 * rects is a short[], so each value it holds lies within -32768..32767.
	 */
	public native int IGetCellMarkRectInfo(short[] rects, int index);
	public native int IGetCellMarkingCount();
	public native void IGetCellProperty(EV.CELL_PROPERTY property);

	@Deprecated
	public native int[] IGetCellSizeRibbon();

	public native int IGetCellStyleAtIndex(EV.SHEET_CELL_STYLE cellStyle);
	public native int IGetCellStyleCountByCategory(int category);
	public native int IGetCellStyleInfo(EV.SHEET_CELL_STYLE cellStyle);
	public native int IGetCellType();
	public native boolean IGetChangesContentInfo(EV.WORD_CHANGES_DATA changesData, int index);
	public native boolean IGetChartAxesInfo(EV.CHART_AXES axes);
	public native boolean IGetChartAxisLayoutInfo(boolean isXAxis, EV.CHART_AXISLAYOUT layout);

	@Deprecated
	public native int IGetChartCategoryCount();

	@Deprecated
	public native boolean IGetChartCategoryFilter(int count, EV.CHART_CATEGORY_FILTER_INFO[] filterInfo);

	/**
	 * count travels separately from filterInfo, and no Java code checks it against
	 * filterInfo.length.
	 */
	public native boolean IGetChartCategoryFilterInfo(int count, EV.CHART_CATEGORY_FILTER_INFO[] filterInfo);
	public native int IGetChartColorThemeID();
	public native boolean IGetChartDataInfo(EV.CHART_DATA chartData, boolean byDialog);
	public native boolean IGetChartDataLabelnfo(EV.CHART_DATALABEL label);
	public native boolean IGetChartDataTableInfo(EV.CHART_TABLE table);

	@Deprecated
	public native void IGetChartDatatableInfo(EV.GUI_SHEET_CHART_DATATABLEINFO_EVENT event);

	public native int IGetChartEffectInfo();

	@Deprecated
	public native int IGetChartErrorBar();

	@Deprecated
	public native boolean IGetChartErrorBarInfo(int type, int direction, EV.CHART_ERRORBAR_DETAIL_INFO info);

	public native int IGetChartErrorBarTypeInfo();
	public native void IGetChartFontInfo(EV.CHART_FONT font);

	@Deprecated
	public native void IGetChartInfo(EV.GUI_SHEET_CHART_EVENT event);

	public native boolean IGetChartRawData(int row, int col, EV.CHART_RAW_DATA rawData);
	public native boolean IGetChartRawDataSize(EV.CHART_RAW_DATA_SIZE size);
	public native EV.CHART_SELECT[] IGetChartSelectionElementListInfo();

	@Deprecated
	public native int IGetChartSeriesCount();

	public native boolean IGetChartSeriesCountInfo(EV.CHART_SERIES_COUNT seriesCount);

	@Deprecated
	public native boolean IGetChartSeriesFilter(int count, EV.CHART_SERIES_FILTER_INFO[] filterInfo);

	/**
	 * As with the category filter, count and filterInfo.length are not compared on this side.
	 */
	public native boolean IGetChartSeriesFilterInfo(int count, EV.CHART_SERIES_FILTER_INFO[] filterInfo);
	public native int IGetChartStyleInfo();
	public native int IGetChartStyleListCount();
	public native boolean IGetChartStyleListInfo(EV.CHART_STYLE_LIST_INFO info);
	public native boolean IGetChartTitleInfo(EV.CHART_TITLE title);

	@Deprecated
	public native int IGetClipBoardDataType();

	public native EV.COLLABORATION_AUTHORITYINFO[] IGetCollaborationAuthorityInfo();
	public native EV.COLLABORATION_CARETINFO[] IGetCollaborationCaretInfo();
	public native int IGetCollaborationCoworkersSelectionInfo(EV.CLBSHEET_SELECTION[] selections);
	public native int IGetCollaborationMode();
	public native int IGetColumn();

	@Deprecated
	public native void IGetColumnInfo(EV.PAPER_INFO paperInfo);

	public native int IGetCommentCount();
	public native EV.OBJECT_LISTS[] IGetCommentList(int type);
	public native String IGetCommentText();
	public native String IGetCommentTextAtPos(int x, int y);
	public native int IGetCompatibilityModeVersion();
	public native void IGetConfig(EV.CONFIG_INFO config);
	public native boolean IGetCroppingMode();
	public native int IGetCurFrameCaptionFormatType(String caption);

	@Deprecated
	public native String IGetCurFrameCaptionNumber(String caption, int format);

	public native boolean IGetCurrentPosInfo(EV.CURRENT_CHAR_POS_INFO posInfo);
	public native int IGetCurrentSelectedCommentCount();
	public native int[] IGetCurrentSelectedCommentIndex(int count);

	@Deprecated
	public native int IGetCurrentSelectedObjectCount();

	@Deprecated
	public native void IGetCurrentSelectedObjectIndex(int[] indexes);

	public native int IGetCurrentSheetIndex();
	public native boolean IGetCurrentTableMaxRowColInfo_Editor(int[] rowCol);

	@Deprecated
	public native int IGetCustomizeColorCount();

	/**
	 * type and operator are short, so int constants above 32767 wrap when cast. For example, 32768
	 * becomes -32768.
	 */
	public native int IGetDataValidationFormulaCheck(String formula1, String formula2, short type, short operator);
	public native void IGetDataValidationInfo(EV.SHEET_DATAVALIDATION_INFO info, boolean byDialog);
	public native boolean IGetDataValidationListButtonRange(Rect rect);

	@Deprecated
	public native String IGetDateTimeString(int format, int language);

	@Deprecated
	public native int IGetDefinedNameCount(short sheetIndex);

	@Deprecated
	public native EV.SHEET_DEFINED_NAMES[] IGetDefinedNameInfo(short sheetIndex);

	public native double IGetDistanceFromRelative_Editor(int value, boolean horizontal);

	@Deprecated
	public native int IGetDocFontNameCount();

	@Deprecated
	public native String[] IGetDocFontNameList();

	public native int IGetDocType();
	public native int IGetDocumentOpenMode();
	public native byte[] IGetDocumentPassword(boolean writePassword);
	public native void IGetDrawCellLineProperty(EV.DRAW_CELLLINE cellLine);
	public native void IGetDualViewPosForSlideShow(int x, int y, EV.DUALVIEW_POS pos);

	@Deprecated
	public native boolean IGetEditProhibit();

	/**
	 * The JNI symbol follows this exact method name, so a rename here must be matched in the
	 * native library.
	 */
	public native long IGetEditStauts();

	@Deprecated
	public native boolean IGetEditSymbolShowStateInfo(EV.SHOW_EDIT_SYMBOL_INFO info);

	public native int IGetEditorMode();

	@Deprecated
	public native int IGetEnabledDefinedNameFunc();

	@Deprecated
	public native void IGetEncloseCharInfo(EV.ENCLOSE_CHAR_INFO info);

	public native String IGetEncryptedData();
	public native int IGetFilterByColorTypeInfo(int column, int index, EV.SHEET_FILTER_TYPE_COLOR colorInfo);
	public native int IGetFilterByColorTypeItemCount(int column, int type);
	public native void IGetFilterCancelInfo(EV.SHEET_FILTER_CANCEL cancelInfo);
	public native int IGetFilterMainColorInfo(int column, int index, EV.SHEET_MAIN_FILTER_COLOR colorInfo);
	public native int IGetFilterMainCustomInfo(int column, int index, EV.SHEET_MAIN_FILTER_CUSTOM customInfo);
	public native int IGetFilterMainDynamicInfo(int column, int index, EV.SHEET_MAIN_FILTER_DYNAMIC dynamicInfo);
	public native int IGetFilterMainIconInfo(int column, int index, EV.SHEET_MAIN_FILTER_ICON iconInfo);
	public native int IGetFilterMainTop10Info(int column, int index, EV.SHEET_MAIN_FILTER_TOP10 top10Info);
	public native void IGetFirstCommentText();

	@Deprecated
	public native boolean IGetFitText(EV.FIT_TEXT_DATA fitText);

	public native void IGetFontAttInfo(EV.FONT_INFO fontInfo, boolean byDialog);
	public native int IGetFontStyle();
	public native void IGetFormatInfo(EV.SHEET_FORMAT_INFO formatInfo, boolean byDialog);
	public native int IGetFormulaArgumentType(String formula);
	public native int IGetFormulaParameterResult(String formula, int index, EV.SHEET_GETFORMULARESULT result);
	public native int IGetFormulaResult(String formula, EV.SHEET_GETFORMULARESULT result);
	public native void IGetFrameAnimationInfo(int index, EV.ANIMATION_OBJECT animation);
	public native int IGetFrameAnimation_Count();
	public native int IGetFrameAnimation_Index(int pageIndex, int x, int y);

	@Deprecated
	public native int IGetFrameBwMode();

	public native void IGetFrameDetectionArea(EV.FRAME_DETECTION_AREA area);
	public native Rect[] IGetFramePosition(int pageIndex);

	@Deprecated
	public native String[] IGetGotocellList();

	public native void IGetGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO gradientInfo);

	@Deprecated
	public native int IGetGrayMode();

	public native int IGetGridGuides(EV.BWPGRID grid);
	public native int IGetGuideLineColor();
	public native void IGetGuides(EV.GUIDES_INFO guides);
	public native int IGetHWPHeaderFooterTypeMask();
	public native EV.LOCALE_FONTMAP_LIST[] IGetHangulFontMappingTable();

	@Deprecated
	public native void IGetHeaderFooter(EV.HEADER_FOOTER headerFooter);

	@Deprecated
	public native void IGetHeaderFooterEdit(EV.HEADER_FOOTER_EDIT headerFooterEdit);

	@Deprecated
	public native void IGetHeaderFooterNavigation(EV.HEADER_FOOTER_NAVIGATION navigation);

	public native void IGetHeaderFooterOption(EV.HEADER_FOOTER_OPTION option);

	@Deprecated
	public native void IGetHeaderFooterPosition(EV.HEADER_FOOTER_POSITION position);

	public native void IGetHeaderFooterTemplate(EV.HEADER_FOOTER_TEMPLATE template);

	@Deprecated
	public native int IGetHeadingCount();

	@Deprecated
	public native String IGetHeadingList(int index);

	@Deprecated
	public native int IGetHiddenSheetCount();

	public native boolean IGetHyperLinkInfo(EV.HYPER_LINK_EDITOR hyperLink, int x, int y, boolean byPosition);

	@Deprecated
	public native void IGetImgToPDF(String[] imagePaths, String pdfPath);

	public native int IGetIndentAvailable();
	public native int IGetInfraPenDrawMode();
	public native long IGetInterfaceHandleValue();
	public native void IGetInvalidRect(EV.INVALID_DRAW_INFO drawInfo);
	public native boolean IGetIsSlideHide(int pageIndex);
	public native boolean IGetIsValidateScreenSlides();
	public native void IGetLastCommentText();

	@Deprecated
	public native int IGetLastOpenPageNumInfo();

	public native int IGetLengthMFile(long handle);

	@Deprecated
	public native void IGetLineNumber(EV.PAPER_INFO paperInfo);

	@Deprecated
	public native int IGetLineSpaceUnitChange(int lineSpace);

	public native String IGetListWidgetString(long handle, int index);
	public native void IGetLowVisionBookMark(EV.LOWVISIONBOOKMARK_INFO bookmarkInfo);
	public native int IGetLowVisionPageFrameIndex();
	public native int IGetLowVisionPageFrameTotalCount();
	public native byte[] IGetMFileData(String path);

	@Deprecated
	public native boolean[] IGetMakeSelectionDefinedNameCheck();

	public native String IGetMarkString();
	public native int IGetMarkStringLength();
	public native void IGetMasterSlideImage(int width, int height);
	public native void IGetMediaInfo(EV.MEDIA_INFO mediaInfo);

	@Deprecated
	public native int IGetMemoAuthorCount();
}
