package com.privenex.office.evengine;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Every method here is an instance native with no Java body. JNI binds each one by package, class
 * and method name, so moving or renaming this class breaks every call with UnsatisfiedLinkError.
 * The native library must be loaded before the first call, or that same error is thrown.
 */
public class EvNative implements EvConstants.EV_GUI_EVENT {

	@Deprecated
	public native String IGetMemoAuthorList(int nIndex);

	public native Rect IGetMemoFrameRect(boolean bOnMap);

	/**
	 * The array may be null; nothing in the declaration prevents it.
	 */
	public native int[] IGetMemoIDArray();

	public native Rect[] IGetMemoTextRectInfo(boolean bOnMap);

	/**
	 * Returns void; pointInfo is the only direct channel for a result. IGetMultiSelectPointInfoEx
	 * returns an array instead, and that array may be null.
	 */
	public native void IGetMultiSelectPointInfo(int nIndex, int[] pointInfo);

	public native EV.POINT_INFO[] IGetMultiSelectPointInfoEx();

	public native void IGetNextBitmapForMobileView(int nPage);

	/**
	 * The Bitmap may be null; native code can return null for any reference type.
	 */
	public native Bitmap IGetNextBitmapForReflow(int nPage);

	public native void IGetNextCommentText();

	public native int IGetNumberOfVideosInCurrentPage();

	@Deprecated
	public native String IGetOLEFramePath(int nX, int nY);

	@Deprecated
	public native int IGetObjectCount();

	@Deprecated
	public native void IGetObjectList(EV.OBJECT_LISTS[] objectLists);

	/**
	 * The array and nSize are passed separately, and no Java code compares nSize with
	 * rectInfo.length.
	 */
	public native void IGetObjectMarkRectInfo(short[] rectInfo, int nSize);

	@Deprecated
	public native boolean IGetObjectPointInfo(int nX, int nY, int[] pointInfo);

	public native boolean IGetObjectSelectionMode();

	public native int IGetObjectType(int nX, int nY);

	/**
	 * Keep this name exactly as written. The native binding is matched on this spelling, not on
	 * the corresponding outline getters elsewhere.
	 */
	@Deprecated
	public native boolean IGetOultineLayoutInfo(EV.OUTLINEMODE_LAYOUT_INFO layoutInfo);

	/**
	 * Four output-style arguments and a void return. All four objects must be supplied; no
	 * Java-side null check exists.
	 */
	public native void IGetOutlineGroupInfo(EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE rowFullLine,
			EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE colFullLine, EV.SHEET_OUTLINE_GRP_RENDERING_DOT rowDot,
			EV.SHEET_OUTLINE_GRP_RENDERING_DOT colDot);

	public native int IGetPDFAnnotCountForSlide(int document);

	public native EV.PDF_ANNOT_ITEM IGetPDFAnnotListItemWithNumID(int nNumID);

	public native void IGetPDFAnnotationCount();

	public native void IGetPDFAnnotationListItem(int index, EV.PDF_ANNOT_ITEM annotItem);

	public native boolean IGetPDFAnnotationShow();

	public native String IGetPDFAuthor();

	/**
	 * The item handle is a long, so a 64-bit value passes through without truncation on any ABI.
	 */
	public native int IGetPDFBookmarkCount(long bookmarkItem);

	/**
	 * nCount and the length of bookmarkItems travel separately. Nothing on the Java side checks
	 * one against the other, so the caller sizes the array, typically from IGetPDFBookmarkCount
	 * with the same bookmarkItem.
	 */
	public native void IGetPDFBookmarkList(long bookmarkItem, int nCount, EV.PDF_BOOKMARK_LIST_ITEM[] bookmarkItems);

	public native String IGetPDFListWidgetString(long nHandle, int nIndex);

	public native int IGetPDFPenMode();

	public native int IGetPDFTOCCount(long tocItem);

	/**
	 * nIndex is not range-checked here against IGetPDFTOCCount. A native method may return null
	 * for any reference type, so nothing here guarantees an item.
	 */
	public native EV.PDF_BOOKMARK_LIST_ITEM IGetPDFTOCList(long tocItem, int nIndex);

	public native String IGetPDFText(int nPage);

	public native String IGetPDFTitle();

	@Deprecated
	public native boolean IGetPPTChartBorder(int nType);

	@Deprecated
	public native boolean IGetPPTCurrentLayoutPageBGHide();

	@Deprecated
	public native int IGetPPTFooter(boolean bMaster, boolean bNote, EV.SLIDE_FOOTER footer);

	@Deprecated
	public native int IGetPPTHandoutInfo(int nType);

	public native int[] IGetPPTInfoCurrentPageOfMasterPage(int nPage);

	public native int IGetPPTLayoutCount(int nMasterIndex);

	@Deprecated
	public native int IGetPPTLayoutPageElement();

	public native int IGetPPTLayoutPageInfo(int nMasterIndex, int nLayoutIndex, int nWidth, int nHeight);

	@Deprecated
	public native boolean IGetPPTManagerScreenSize(int nWidth, int nHeight, EV.MANAGER_PPT_SIZE screenSize);

	public native int IGetPPTMasterCount();

	public native String IGetPPTMasterLayoutName(int nMasterIndex, int nLayoutIndex);

	public native int IGetPPTMasterPageElement();

	public native int IGetPPTMasterPageInfo(int nMasterIndex, int nWidth, int nHeight);

	public native boolean IGetPPTNoteEvent(int nPage);

	/**
	 * Returns void; any result reaches the caller directly only through paperInfo.
	 */
	public native void IGetPPTPaperInfo(EV.PAPER_INFO paperInfo);

	public native boolean IGetPPTScrollInfo_Editor(EV.PPT_SCROLLINFO_EDITOR scrollInfo);

	/**
	 * Returns void, so the only data this call can hand back directly is through fill and
	 * correction.
	 */
	public native void IGetPageColor(EV.SHAPE_FILL fill, EV.SHAPE_PICTURE_CORRECTION correction);

	@Deprecated
	public native int IGetPageDisplayCount();

	/**
	 * Returns void; results come back directly only through the displayInfo array, which the
	 * caller allocates and sizes.
	 */
	public native void IGetPageDisplayInfo(EV.PAGE_DISPLAY_INFO[] displayInfo);

	/**
	 * path and bAsync are passed as given. Nothing on the Java side validates the path or waits
	 * when bAsync is true.
	 */
	public native void IGetPageThumbnail(int nPage, int nWidth, int nHeight, int nFlag, String path, boolean bAsync);

	@Deprecated
	public native void IGetPageToBitmap(int nPage, int nWidth, int nHeight);

	public native void IGetPagelayoutThumbnail(EV.PAPER_LAYOUT_THUMBNAIL thumbnail);

	public native void IGetPaperColumnWidth(EV.COLUMN_WIDTH columnWidth);

	public native void IGetPaperInfo(EV.PAPER_INFO paperInfo);

	public native int[] IGetPaperLayoutApplyTo(int nType, int nValue);

	public native void IGetPaperSize(int nType, EV.PAPER_LAYOUT_PRESET preset);

	@Deprecated
	public native boolean IGetParaAsianInfo(EV.PARAASIAN_INFO asianInfo);

	public native boolean IGetParaAttInfo(EV.PARAATT_INFO paraAttInfo);

	public native void IGetParaString(int nIndex);

	@Deprecated
	public native boolean IGetParaTabInfo(EV.PARATAB_INFO tabInfo);

	public native int IGetPathAnimationTargetFrameID(int nSlideNum);

	public native int IGetPenType();

	@Deprecated
	public native void IGetPgnumFormat(EV.PGNUM_FORMAT_INFO formatInfo);

	@Deprecated
	public native void IGetPictureCompressionInfo(EV.SHAPE_PICTURE_COMPRESSION compression);

	/**
	 * Same pairing as the mark-rect getters: points and nSize are independent, and only the caller
	 * keeps them consistent.
	 */
	public native int IGetPolygonAnnotInfo(short[] points, int nSize);

	@Deprecated
	public native boolean IGetPossibleAddToPrintArea();

	@Deprecated
	public native int IGetPptTextBoxColumn(EV.PPTTEXT_BOX_COLUMN column);

	public native void IGetPrevCommentText();

	@Deprecated
	public native int IGetPreviewStyle(int nType, int nWidth, int nHeight, boolean bFlag);

	public native String[] IGetPreviewTextWizard(String filePath);

	public native int IGetPreviewTextWizardCodePage(String filePath);

	public native int IGetPrintCellComments(int nType);

	public native void IGetProperties(EV.PROPERTIES properties);

	public native String IGetReadingString();

	@Deprecated
	public native void IGetRefNote(int nType, EV.REF_NOTE refNote);

	public native String IGetRefNoteNum(int nType, int nIndex);

	public native int IGetRefNoteStatus();

	public native boolean IGetRelativeEnable();

	public native boolean IGetReviewerInfo(int nIndex, EV.WORD_REVIEWER_INFO reviewerInfo);

	@Deprecated
	public native int IGetRulerFlag();

	public native void IGetRulerbarImage(int nWidth, int nHeight);

	public native boolean IGetRulerbarPageVertical(EV.RULERBAR_VERTICAL vertical);

	public native void IGetRulerbarPgInfo(EV.RULERBAR_PAGE_INFO pageInfo);

	public native void IGetScreenPos(EV.SCREEN_INFO screenInfo);

	public native void IGetScrollInfo_Editor(EV.SCROLLINFO_EDITOR scrollInfo);

	/**
	 * The returned byte[] may be null, since native code may return null for any reference.
	 */
	public native byte[] IGetSecretKey(int documentHandle);

	public native int IGetSectionDocumentInfo();

	public native void IGetSectionInfo(EV.SECTION_INFO sectionInfo);

	public native Bitmap IGetSelectedFrameBitmap();

	@Deprecated
	public native String IGetSelectionAbsoluteRange(boolean bAbsolute);

	@Deprecated
	public native String IGetSelectionRange();

	public native String IGetSeparateMarkString_Editor();

	public native void IGetShape3DFormatInfo(EV.SHAPE_3D_FORMAT format);

	public native void IGetShape3DRotationInfo(EV.SHAPE_3D_ROTATION rotation);

	public native void IGetShapeArtisticEffectInfo(EV.SHAPE_ARTISTIC_EFFECT artisticEffect);

	@Deprecated
	public native void IGetShapeCroppingInfo(EV.SHAPE_CROPPING cropping);

	@Deprecated
	public native void IGetShapeEditInfo(EV.SHAPE_EDIT edit);

	@Deprecated
	public native void IGetShapeEffect(EV.SHAPE_EFFECT effect);

	public native void IGetShapeFillInfo(EV.SHAPE_FILL fill);

	public native void IGetShapeGlowInfo(EV.SHAPE_GLOW glow);

	public native void IGetShapeLineColorInfo(EV.SHAPE_LINE_COLOR lineColor);

	public native void IGetShapeLineStyleInfo(EV.SHAPE_LINE_STYLE lineStyle);

	public native void IGetShapeLocationInfo(int nWidth, int nHeight, EV.SHAPE_LOCATION location);

	public native void IGetShapePictureColorInfo(EV.SHAPE_PICTURE_COLOR pictureColor);

	public native void IGetShapePictureCorrectionInfo(EV.SHAPE_PICTURE_CORRECTION correction);

	public native void IGetShapeQuickStyleInfo(int nType, EV.SHAPE_QUICK_STYLE quickStyle);

	public native void IGetShapeReflectionInfo(EV.SHAPE_REFLECTION reflection);

	public native void IGetShapeShadowInfo(EV.SHAPE_SHADOW shadow);

	public native void IGetShapeSizeInfo(EV.SHAPE_SIZE size);

	public native void IGetShapeSoftEdgeInfo(EV.SHAPE_SOFTEDGE softEdge);

	public native int IGetShapeStyleNum();

	public native void IGetShapeTextBoxInfo(EV.SHAPE_TEXTBOX textBox);

	public native String IGetSheetCellReadingString(String cellRange);

	public native int IGetSheetClipboardInfo(EV.SHEET_CLIPBOARD_INFO clipboardInfo);

	public native int IGetSheetCount();

	public native int IGetSheetCustomFormatCodeCount();

	public native String[] IGetSheetCustomFormatCodeList();

	public native int IGetSheetDateFormatCodeCount(int nLocale, int nType);

	public native String[] IGetSheetDateFormatCodeList(int nLocale, int nType);

	public native int IGetSheetDefaultCustomFormatCodeCount();

	/**
	 * The returned array may be null or empty; no Java code here guarantees either way.
	 */
	public native EV.SHEET_TEXT_DELIMITER_STATE_LOCATION[] IGetSheetDelimiterLocation(EV.SHEET_TEXT_DELIMITER_STATE delimiterState);

	public native void IGetSheetEditCF(EV.SHEET_EDIT_CFS_INFO cfsInfo);

	public native Rect IGetSheetEditingCellRect();

	public native Rect IGetSheetEditingChartElementRect();

	@Deprecated
	public native int IGetSheetEditorMode();

	@Deprecated
	public native int IGetSheetFormatCodeCount();

	@Deprecated
	public native String[] IGetSheetFormatCodeList();

	@Deprecated
	public native String[] IGetSheetHeaderCellText(int nIndex, boolean bRow, boolean bAll);

	public native void IGetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR hyperLink);

	public native boolean IGetSheetHyperLinkInfoAtPos(int nX, int nY, EV.HYPER_LINK_EDITOR hyperLink);

	public native void IGetSheetInfo(EV.SHEET_INFO sheetInfo, int nSheetIndex);

	public native int IGetSheetModification(int nSheetIndex);

	public native int IGetSheetMultiSelectionCount();

	/**
	 * The returned Rect array may be null; the count is also available separately from
	 * IGetSheetMultiSelectionCount.
	 */
	public native Rect[] IGetSheetMultiSelectionList();

	public native String[] IGetSheetNameList(boolean bVisibleOnly, boolean bIncludeChartsheet);

	public native String IGetSheetNextCellReadingString(boolean bNext);

	public native int IGetSheetPivotDataFieldFunc(int nIndex);

	public native boolean IGetSheetPivotFieldListInfo();

	public native boolean IGetSheetPivotRCFilterInfo(boolean bRow, int nIndex);

	public native void IGetSheetProtection(EV.SHEET_PROTECT_OPTION protectOption);

	public native void IGetSheetScrollInfo_Editor(EV.SHEET_SCROLLINFO_EDITOR scrollInfo);

	public native String IGetSheetSheetRangeInputInitialValue(int nType);

	public native int IGetSheetTextboxRectInfo(int[] rectInfo);

	public native int IGetSheetTimeFormatCodeCount(int nLocale);

	public native String[] IGetSheetTimeFormatCodeList(int nLocale);

	public native void IGetSheetWorkbookProtection(EV.WORK_BOOK_PROTECTION protection);

	public native int IGetSlideAnimation(int nSlide, int nIndex, EV.ANIMATION_INFO animInfo);

	public native int IGetSlideAnimationList_Count();

	/**
	 * Returns void; slideArea is the only direct result channel.
	 */
	public native void IGetSlideAreaForSlideShow(Rect slideArea);

	@Deprecated
	public native int IGetSlideCustomShow(int nIndex, EV.SLIDE_CUSTOM_SHOW_INFO customShowInfo);

	@Deprecated
	public native int IGetSlideCustomShowCount();

	@Deprecated
	public native int IGetSlideDistinctFontCount();

	@Deprecated
	public native String[] IGetSlideDistinctFontNames();

	@Deprecated
	public native int IGetSlideFirstPageNum();

	public native int IGetSlideFrameAnimation_Count();

	/**
	 * Keep this name exactly as written. JNI resolves it by its Java name, so any change in
	 * spelling needs the same change on the native side, or the call fails at run time.
	 */
	public native int IGetSlideFrmaeAnimation_Index(int nIndex);

	@Deprecated
	public native int IGetSlideLastViewMode();

	public native int IGetSlideLayout(int nSlide);

	public native String IGetSlideNoteString(int nSlide);

	@Deprecated
	public native String IGetSlideOutlineString(int nSlide);

	@Deprecated
	public native int IGetSlideSection(int nIndex, EV.SLIDE_SECTION section);

	public native int IGetSlideSectionInfo(int nIndex, EV.SLIDE_SECTION section);

	public native int IGetSlideSectionSize();

	public native void IGetSlideShowEffect(int nSlide, EV.SLIDE_TRANSITION_INFO transitionInfo);

	public native int IGetSlideShowPlay(int nSlide, int nType);

	public native void IGetSlideShowSetting(EV.SLIDE_SHOW_SETTING setting);

	/**
	 * videoRect and mediaInfo are passed in alongside the returned String. The declaration does
	 * not show which of them the call writes to.
	 */
	public native String IGetSlideShowVideoInfo(int nX, int nY, Rect videoRect, EV.MEDIA_INFO mediaInfo, boolean bSlideShow);

	public native boolean IGetSlideTitle(int nSlide, EV.SLIDE_CUSTOM_SHOW_INFO customShowInfo);

	public native int IGetSlideVideoInfo(int nX, int nY, boolean bSlideShow);

	public native int IGetSortKeyInfoCount();

	public native int IGetSortRange(EV.RANGE range, int nType);

	public native int IGetSpellPos(int nStartX, int nStartY, int nEndX, int nEndY, int nWidth, int nHeight);

	@Deprecated
	public native void IGetSpuitColor(int nX, int nY, int nType);

	public native int[] IGetStartPosOnScreenForReflow();

	@Deprecated
	public native String IGetStrPrintAreaSelection();

	public native int IGetStyleTypeIndex();

	public native String IGetSuggestedChartsheetName();

	public native void IGetSummaryData(EV.SUMMARY_DATA summaryData);

	public native int IGetSystemFontCount();

	/**
	 * May return null; IGetSystemFontCount gives the count separately, and the two are not tied
	 * together here.
	 */
	public native EV.FONT_LIST[] IGetSystemFontNames();

	public native boolean IGetTableAtt(EV.TABLE_ATT tableAtt);

	public native int IGetTableCntInSelection();

	public native void IGetTableGuides(EV.TABLE_GUIDES tableGuides);

	public native boolean IGetTableInfo(EV.TABLE_INFO tableInfo);

	public native void IGetTablePos(EV.WORD_TABLE_POS tablePos);

	public native void IGetTableStyleInfo(EV.TABLE_STYLE_INFO styleInfo);

	public native boolean IGetTempDocModified_Editor();

	public native int IGetTempDocModified_PDF();

	@Deprecated
	public native void IGetTextBorderLine(EV.TEXT_BORDER_LINE_INFO borderLine);

	public native void IGetTextEffectInfo(int nType, EV.TEXT_EFFECT_DATA effectData);

	public native boolean IGetTextFlowInfo(EV.TEXT_FLOW textFlow);

	public native String IGetTextForSlideTTS(int nSlide);

	/**
	 * rectInfo and nSize are independent arguments. The int return is the only direct result
	 * besides whatever the array holds after the call.
	 */
	public native int IGetTextMarkRectInfo(short[] rectInfo, int nSize);

	/**
	 * Keep this name exactly as written. JNI binding depends on it.
	 */
	public native void IGetTextToSpeachString(int nType);

	public native boolean IGetTextWrapEvent(EV.TEXT_WRAP textWrap);

	public native int IGetTextWrapType();

	@Deprecated
	public native boolean IGetTextWrapTypeWithDistanceFromText(EV.TEXT_WRAP textWrap);

	@Deprecated
	public native boolean IGetTextboxLinkState();

	@Deprecated
	public native int IGetThemeBgStyleId();

	@Deprecated
	public native boolean IGetThemeColorScheme(EV.THEMECOLOR_SCHEME colorScheme);

	@Deprecated
	public native void IGetThemeColorSet(EV.THEMECOLOR_SCHEME colorScheme, int nIndex);

	public native int[] IGetThemeColors();

	@Deprecated
	public native int IGetThemeCount();

	@Deprecated
	public native void IGetThemeData(EV.THEME_DATA themeData);

	public native int IGetThemeFormat();

	public native int IGetThemePaletteIndexColor(int nIndex);

	public native int IGetTopRedoDataInfo();

	public native int IGetTopUndoDataInfo();

	public native int IGetTotalReviewerNameCount();

	@Deprecated
	public native void IGetTouchInfo(EV.TOUCH_INFO touchInfo);

	@Deprecated
	public native void IGetTouchInfoEX(EV.TOUCH_INFO touchInfo);

	public native String IGetTouchString(int nX, int nY);

	public native int IGetTrackChangeInfoFromDoc();

	public native void IGetTrackChangesModeInfo(EV.WORD_CHANGES_TRACK_MODE trackMode);

	public native int IGetTrackMarkupShowState(int nType);

	public native int IGetUseFontCount();

	public native String[] IGetUseFontNames();

	public native void IGetVideoFilePathAndFrame(int nIndex);

	public native String IGetVideoPath(boolean bSlideShow);

	/**
	 * Returns void; videoRect is the only direct result channel.
	 */
	public native void IGetVideoRect(Rect videoRect);

	public native void IGetVideoThumbnailInCurrentPage(int nIndex, int nWidth, int nHeight);

	public native int IGetViewOption();

	public native int IGetViewTogetherMode();

	public native boolean IGetWatermark(EV.WATERMARK watermark);

	public native boolean IGetWordBorder(int nType, EV.WORDBORDER border);

	public native void IGetWordCellLinePreview(EV.WORD_CELL_LINE_PREVIEW preview);

	public native boolean IGetWordCountStatistics(boolean bSelection, EV.WORD_COUNT_STATISTICS statistics);

	public native boolean IGetWordDropCap(EV.DROPCAPINFO dropCapInfo);

	public native void IGetWordShadingInfo(int nType, EV.WORD_SHADING_INFO shadingInfo);

	public native String IGetWrongSpell(int nX, int nY);

	/**
	 * nPosX, nPosY, nWidth and nHeight are floats despite their prefix. Int arguments widen to
	 * them implicitly, and values above 2^24 lose precision.
	 */
	public native void IGotoAnnotation(int nDocumentID, int nPageNumber, int nPageCount, int nIndex, float nPosX, float nPosY, float nWidth, float nHeight,
			boolean bLayout);

	public native void IGotoPDFBookmark(long nIndex);

	public native void IGuiPPTSlideShowPracticeModeType(EV.PPTSLIDE_SHOW_PRACTICE_MODE_TYPE modeType);

	/**
	 * Seven ints and a boolean with no names enforced at the call site, so swapped arguments
	 * compile without warning.
	 */
	public native void IHIDAction(int nAction, int nKeyCode, int nModifier, int nX, int nY, int nFlag, boolean bPressed);

	public native int IHWPTablePasteOption(int nType, int nOption, String text);

	public native boolean IHasCopiedFormData();

	public native boolean IHasCurSheetComments();

	public native boolean IHasDocComments();

	public native boolean IHasPDFAnnots();

	@Deprecated
	public native boolean IHasPDFAnnotsForPage(int nPage);

	public native boolean IHasPDFText();

	public native boolean IHasWordFooterLabel();

	public native boolean IHasWordHeaderLabel();

	@Deprecated
	public native void IHyperLink(int nType, int nX, int nY);

	@Deprecated
	public native void IHyperLinkEnd();

	/**
	 * Both imagePath and bitmap are accepted. The declaration does not say which one takes
	 * precedence when both are non-null.
	 */
	public native void IImageInsert(String imagePath, Bitmap bitmap, int nWidth, int nHeight, boolean bReplace, boolean bRotate, int nRotation, int nType,
			boolean bLink, String linkPath);

	@Deprecated
	public native void IIncDecFontSize(int nDelta);

	public native void IIndentation(int nType);

	public native void IInfraPenAllErase(int nPage, boolean bAll);

	/**
	 * Returned as long so a full 64-bit value survives the JNI boundary. Storing it in an int
	 * would cut off the high 32 bits.
	 */
	public native long IInitInterfaceHandle();

	public native boolean IInitLineFeedForLowVision();

	/**
	 * Eight ints with no Java-side validation; argument order matters because all have the same
	 * type and a swap compiles silently.
	 */
	public native void IInitialize(int nWidth, int nHeight, int nDpi, int nLocale, int nDocType, int nOption, int nFlag, int nMode);

	/**
	 * Takes int rather than char, so a Java char widens to it without a cast, and values above
	 * 0xFFFF also fit.
	 */
	public native void IInputChar(int nChar);

	@Deprecated
	public native void IInsertCaption(String label, String text, boolean bAbove, boolean bExcludeLabel, int nNumbering);

	public native int IInsertChartSheet(EV.SHEET_CHARTSHEET chartSheet);

	public native int IInsertMasterPlaceholder(int nType);

	public native void IInsertShape(int nType, int nStyle);

	public native void IInsertShapeStyle(int nType, int nStyle, String text, int nColor);

	@Deprecated
	public native void IInsertSmartArt(EV.SMARTART_INFO smartArtInfo);

	@Deprecated
	public native void IInsertSmartArtChild();

	/**
	 * nPosition and nLength are plain ints with no Java-side check against text.length().
	 */
	public native void IInsertString(String text, int nPosition, int nLength);

	public native void IInsertTable(String tableData, boolean bFlag, int nStyle);

	public native void IInsertTableRowCol(int nType, int nCount);

	public native void IInsertTemplateMath(int nType, int nIndex);

	public native void IInsertTextBox(boolean bVertical, boolean bKeepSize);

	@Deprecated
	public native void IInsertWordArt(int nStyle, String text);

	public native boolean IIsActionButton();

	public native boolean IIsAllCommentsDisplayed();

	public native boolean IIsCanInsertDropCapAtCaretPos();

	public native boolean IIsChartsheet();

	public native boolean IIsCommentBoxDrawing();

	public native boolean IIsComplexColumn();

	@Deprecated
	public native boolean IIsContainSmartArt();

	public native int IIsContinuePageView_Editor();

	public native boolean IIsDrawingObjectMode();

	@Deprecated
	public native boolean IIsEnableReGroup();

	@Deprecated
	public native boolean IIsEnableResetPageBG();

	@Deprecated
	public native boolean IIsEnableResetThemeBgStyle();

	public native int IIsEnableScreenCapture();

	@Deprecated
	public native boolean IIsExistAutoTOC();

	@Deprecated
	public native boolean IIsExistComment();

	public native boolean IIsExtractPDFEmbeddedFiles(String path);

	@Deprecated
	public native boolean IIsHanEngConv();

	public native int IIsInsertBookmark_Editor();

	public native int IIsItalicAttr();

	public native int IIsLastSlideShow(boolean bForward);

	public native boolean IIsLockTrackChanges();

	public native boolean IIsMasterLayoutPageModified(int nMasterIndex, int nLayoutIndex);

	public native boolean IIsNeedToEndEditAtChangeSheet();

	public native boolean IIsNextEffect();

	public native boolean IIsNoMarginView();

	public native boolean IIsNoneEffect(int nSlide, int nIndex);

	public native boolean IIsOutlineMode();

	public native boolean IIsPDFAddnoteAble();

	@Deprecated
	public native boolean IIsPDFCopyAble();

	public native boolean IIsPDFPrintAble();

	public native boolean IIsPDFSaveAble();

	public native boolean IIsPPTMasterMode();

	public native int IIsPenDataForFreeDraw();

	public native int IIsPenDataForSlideShow(int nSlide);

	public native boolean IIsPossibleSheetDeleteDuplicatedTableRow(int nType);

	public native boolean IIsPossibleToDeleteRow();

	public native boolean IIsReadOnlyRecommendedDoc();

	public native boolean IIsSheetBackgroundImage();

	public native boolean IIsSheetEditingCell();

	public native boolean IIsSheetEditingChartElement();

	public native boolean IIsSheetEditingObject();
}
