package com.privenex.office.evengine;
import android.os.Handler;
import android.os.Message;
import java.lang.ref.WeakReference;

/**
 * The engine's interface. Every native method here binds at its first call, so the engine library
 * must be loaded before any of them runs; otherwise the call throws UnsatisfiedLinkError. EV.*
 * structures and arrays are passed as references, so the native side gets the caller's objects
 * rather than copies made on the Java side.
 */
public class EvNative implements EvGuiEvents.EV_GUI_EVENT
{

	// Forwards messages to the engine without keeping it alive
	public static class WeakRefSecureOpenHandler extends Handler {
		/**
		 * The nested class is static, so it holds no hidden reference to the outer EvNative. This
		 * weak reference is its only link to the engine, so messages still waiting in the queue do
		 * not keep the engine reachable.
		 */
		private final WeakReference<EvNative> ref;

		/**
		 * Private, so only EvNative can create these handlers. The no-argument Handler constructor
		 * binds to the Looper of the thread that creates it and throws if that thread has none.
		 * handleMessage therefore runs on that thread, whatever thread sent the message.
		 */
		private WeakRefSecureOpenHandler(EvNative o) {
			ref = new WeakReference<>(o);
		}

		@Override
		public void handleMessage(Message msg) {
			// Read the reference once into a local. This keeps the check and the call on the same
			// object; a second get() could return null if the engine was collected in between.
			EvNative theObject = ref.get();
			// Once the engine has been collected, incoming messages are dropped without notice and
			// nothing is reported back to the sender.
			if (theObject != null) {
				theObject.evNativeHandleMessage(msg);
			}
		}
	}

	/**
	 * Deprecated methods remain bound to native code and behave like the others when called. The
	 * annotation only produces a compiler warning at call sites.
	 */
	@Deprecated
	public native void ISetSlideSectionMove(int nSectionIndex);
	@Deprecated
	public native void ISetSlideSectionName(int nIndex, String sectionName);
	@Deprecated
	public native void ISetSlideSectionPrev();
	@Deprecated
	public native void ISetSlideSectionNext();
	public native void ISetSlideShowEffect(int nType, EV.SLIDE_TRANSITION_INFO slideInfo);

	public native void ISetSlideShowSetting(EV.SLIDE_SHOW_SETTING info);



	public native void ISetSortRange(EV.RANGE range);


	@Deprecated
	public native void ISetSpuitMode(boolean bSpuit, int nPaintType);

	public native boolean ISetStartPosOnScreenForReflow(int x, int y);

	public native void ISetSummaryData(int nConfirmOverwrite, String cszTitle, String cszAuthor, String cszSubject, boolean bSave);


	public native boolean ISetTableAtt(EV.TABLE_ATT table_att);

	public native int ISetTableCellHeight(int nHeight);

	public native int ISetTableCellWidth(int nWidth);

	public native int ISetTableDrawCopy();

	public native int ISetTableDrawErase();

	public native int ISetTableDrawOff();

	public native int ISetTableDrawStart();

	public native int ISetTableGrid(int grid_size);

	public native int ISetTableHeader();

	public native void ISetTableInfo(int cell_width, String cszRowNum, int col_num, int row_num);

	@Deprecated
	public native void ISetTableOfContents(int nOutlineLevel, int nStartPageNumber, boolean bShowPageNumber);

	public native int ISetTablePenColor(int pen_color);

	public native int ISetTablePenType(int pen_type);

	public native int ISetTablePenWidth(int pen_width);

	public native void ISetTablePos(EV.WORD_TABLE_POS word_table_pos);

	public native void ISetTableProperty(EV.CELL_PROPERTY_EX table_cell_pr);

	public native void ISetTableSelection(int nTotalNum, int nMouseX);

	public native void ISetTableStyleInfo(int nPageNum, int nTableParaId, int nTableStyleId);

	public native void ISetTdeskFlag(boolean bWork_Book, boolean bFont, boolean bTooltip, boolean bSlideShow, boolean bKeyboard);

	public native void ISetTemplateShape(int width, int height);

	@Deprecated
	public native void ISetTextBorderLine(int width, int style, int nFillstyle, long ext_style);

	public native int ISetTextEditMode();

	@Deprecated
	public native void ISetTextEffectInfo(int nType, EV.TEXT_EFFECT_DATA pep, boolean bApply);

	public native void ISetTextFlow(int nBgn, int nEnd, int mode);

	public native void ISetTextWrapEvent(EV.TEXT_WRAP pTW);

	public native void ISetTextWrapType(int nTextwrappingtype);

	@Deprecated
	public native void ISetTextWrapTypeWithDistanceFromText(EV.TEXT_WRAP text_wrap);

	@Deprecated
	public native void ISetTextboxLayoutProperties(EV.SET_TEXTBOX_LAYOUT setLayout);

	@Deprecated
	public native void ISetThemeBgStyle(int nIndex);

	@Deprecated
	public native boolean ISetThemeColorScheme(EV.THEMECOLOR_SCHEME themeColorScheme);

	@Deprecated
	public native void ISetThemeData(EV.THEME_DATA pThemeData);

	@Deprecated
	public native void ISetThemeFormat(int nIndex);

	public native boolean ISetTrackChangesLockPassword(String tnsCurPasswd);
	public native void ISetTrackChangesMode(boolean bTrackChanges, int bEditMode);

	public native void ISetTrackMarkupShowState(boolean bShowMarkup, int bShowCommand);

	public native void ISetTransitionSettingMode(boolean bRun);

	@Deprecated
	public native void ISetTrasparentColorMode(boolean bRun);

	public native int ISetURLDownloadUpdate(EV.URL_IMAGE imageInfo);

	public native int ISetUndoContinue(boolean bSet);

	public native void ISetUriPath(String cszFilePath, String cszSourceDocument);

	public native void ISetViewMode(int nViewMode);

	public native void ISetViewTogether(int nBaseID, int nViewMode);

	public native boolean ISetWatermark(EV.WATERMARK watermark);

	public native void ISetWebMode();


	public native boolean ISetWordBorder(EV.WORDBORDER worborder);


	public native void ISetWordHeaderFooterEditable(boolean bIsEditing);

	public native void ISetWordHeaderFooterLabel(EV.WORD_HDR_FTR_LABEL evObjectID_Field, EV.WORD_HDR_FTR_LABEL evObjectID);

	public native void ISetWordShadingInfo(EV.WORD_SHADING_INFO shading_Info);

	public native void ISetZipPassword(String cszPassword, String cszFilePath);

	public native void ISetZoom(int nZoom, EV.SET_ZOOM set_zoom);

	public native void IShapeInsertEx(int nType, int kind, int left, int top, int width, int height, int nOption);

	public native boolean ISheetAppendUpperCellText();

	@Deprecated
	public native void ISheetApplyDefinedName(EV.SHEET_APPLY_DEFINED_NAME apply_defined_name);

	@Deprecated
	public native void ISheetAutoFilterEnable(int nSelectedCellID);

	public native int ISheetBackground(String cszszImagePath, boolean bRemoveUnusedResource);

	public native void ISheetBorder(EV.SHEET_FORMAT_INFO border_format_info, boolean bOutline);

	@Deprecated
	public native void ISheetBorderPreset(short nPresetType, int nColor, int nStyle, int nPattern, boolean bOutline);

	@Deprecated
	public native void ISheetBorderDirectDraw(short nType);

	public native void ISheetCalculateNow(boolean bLatest);

	public native void ISheetCaretMove(int nPageNum, int nTotalNum, boolean bRow);

	public native int ISheetCellFocus(boolean bSuccessAutoInsert);

	public native void ISheetChangeSelectionRangeById(int range_kind, int selected_id);

	public native int ISheetCheckSheetDeleteDuplicatedRowRange();

	public native void ISheetClear(int clearFormat);

	@Deprecated
	public native void ISheetConfirmToApplyMoveCell(boolean bSuccess);

	public native void ISheetConnectionRemoveConnectionInfo(String removeConnectionName, boolean bFromStartup);

	public native void ISheetConvertStringToNumber();

	public native int ISheetCreatePivotTable(EV.PIVOT_TABLE_CREATE pivot_table_create);

	@Deprecated
	public native void ISheetCreatePivotTableDatas(EV.SHEET_PIVOTTABLE_INFO sheet_pivottable_info);

	public native void ISheetDataValidationAnswerError(short result);

	public native void ISheetDataValidationDropDownInput(String cszValue);

	public native void ISheetDataValidationSetPaint(boolean bShow);

	public native void ISheetDecimalPlace(boolean bIncreasingMode);

	public native void ISheetDeleteCommentText();

	@Deprecated
	public native void ISheetDeleteDefinedName(EV.SHEET_DELETE_DEFINED_NAME sheet_delete_defined_name);

	/**
	 * The native side receives the caller's own array, so any value it writes into an element is
	 * visible to the caller afterwards. The caller must allocate the array before the call.
	 */
	public native int ISheetDeleteDuplicatedRow(int[] outDeletionRowCount);

	@Deprecated
	public native int ISheetDeleteFormatCode(int nIndex);

	@Deprecated
	public native void ISheetDeletePivotTableInterfaceHandle(int sheet_index);

	public native void ISheetDrawFormulaRange(boolean bDraw, boolean bFromExternal);

	public native void ISheetEdit(EV.SHEET_EDIT sheet_edit);

	@Deprecated
	public native void ISheetEditDefinedName(String cszOldName, String cszNewName, String cszRefersTo, String cszComment, String cszTabSelect);

	@Deprecated
	public native void ISheetEditSparkLine(EV.SHEET_SPARKLINE_INFO sparklineinfo);

	public native void ISheetEditSparkLineColor(EV.SHEET_SPARKLINE_COLOR_INFO sparklinecolorinfo);

	public native void ISheetErrorCheck(boolean bNext, boolean bIgnore);

	@Deprecated
	public native void ISheetErrorCheckIgnoreError();

	@Deprecated
	public native void ISheetErrorCheckResume(int nRow, int nCol);

	@Deprecated
	public native void ISheetFillCell(EV.SHEET_FILLCELL_INFO sheet_fillcell_info);

	public native void ISheetFilter();

	public native void ISheetFilterCommand(int nColID, int enum_filter_kind_type, boolean bChecked,
										   String[] NumberFilterItemlist, int textEnum_number_filter_type);

	public native void ISheetFilterCommandStruct(EV.SHEET_FILTER sheet_filter);

	public native boolean ISheetFilterIsRunning();

	public native boolean ISheetFilterStateIsChangedByCommand();

	public native void ISheetFindReplace(String cszSource, String cszNewValue, EV.SHEET_FORMAT_INFO sheet_format_info,
										 EV.SHEET_REPLACE_FORMAT_INFO sheet_replace_info, int enum_sheet_find_area_flag);

	public native void ISheetFixFrame(int nEventMode);

	public native void ISheetFocus();

	public native void ISheetFormat(EV.SHEET_FORMAT sheet_format);

	public native int ISheetFormatPaste(boolean bFromExternal, int enum_sheet_paste_option_flag, String cszRangeName);

	public native void ISheetFunction(int keyID);

	public native int ISheetGetAdvancedFilterContextRange(int sheet_id, EV.SHEET_ADVACNED_FILTER_CONTEXT advanced_filter_context);

	public native void ISheetGetBorder(EV.SHEET_BORDER_INFO_EVENT get_border_event);

	@Deprecated
	public native void ISheetGetBorderDirectDrawColor(EV.COLOR_INFO pColorInfo);

	@Deprecated
	public native long ISheetGetBorderDirectDrawStyle();

	@Deprecated
	public native int ISheetGetBorderDirectDrawType();

	@Deprecated
	public native void ISheetGetCalculationMode(EV.SHEET_CALCULATION_MODE sheet_calculation_mode);

	@Deprecated
	public native int ISheetGetCellMultiFormatCount();

	@Deprecated
	public native void ISheetGetCellMultiFormatList(EV.SHEET_CELL_MULTIFORMAT[] cMultiFormat);

	public native int ISheetGetColumnDefaultWidth();

	@Deprecated
	public native String ISheetGetDefaultFont();

	public native String ISheetGetFileNameBySelection(boolean isTesting);

	@Deprecated
	public native void ISheetGetFillCellInfo(EV.SHEET_FILLCELL_INFO sheet_fillcell_info);

	public native String ISheetGetFormulaPreview(EV.SHEET_FORMAT sheet_format);

	public native void ISheetGetHiddenRowColList(boolean bRow);

	public native int ISheetGetPivotDataFieldFunc(int pivot_index);

	@Deprecated
	public native int ISheetGetPivotFieldCount(int sheet_index, int nIndex);

	@Deprecated
	public native String[] ISheetGetPivotFieldNames(int sheet_index);

	@Deprecated
	public native String[] ISheetGetPivotFields(int sheet_index, int nType);

	@Deprecated
	public native String ISheetGetPivotTableAtts(int sheet_index, String cszName, int nPivotIndex, String cszValue);

	@Deprecated
	public native int ISheetGetPosition(String cszCurrentRefer);

	@Deprecated
	public native int ISheetGetPrintOption();

	public native String ISheetGetPrintTitlesRange(boolean bRow, int nSheetIndex);

	public native int ISheetGetPrintTotalPage(int sheet_index);

	@Deprecated
	public native int ISheetGetProtectedRangeCount();

	@Deprecated
	public native void ISheetGetProtectedRangeInfo(EV.PROTECTED_RANGES[] cDest);

	@Deprecated
	public native void ISheetGetRangeCopyState(EV.RANGE_COPY_STATE rangeCopyState);

	/**
	 * Java short is signed 16-bit, so each element holds values only from -32768 to 32767.
	 */
	@Deprecated
	public native boolean ISheetGetSortKeyInfo(short[] nColIndex);

	public native boolean ISheetGetSortKeyInfoExtend(EV.SORTING_INFO sortingInfo);

	public native boolean ISheetGetSparkLineColorInfo(EV.SHEET_SPARKLINE_COLOR_INFO sparklinecolorinfo);

	@Deprecated
	public native boolean ISheetGetSparkLineInfo(EV.SHEET_SPARKLINE_INFO sparklineinfo);

	public native int ISheetGetStatusForDivideText();

	@Deprecated
	public native void ISheetGetTabColor(EV.COLOR_INFO pColorInfo);

	@Deprecated
	public native int[] ISheetGetTabColorList();

	public native String ISheetGetTextBoxText();

	public native int ISheetGetViewMode();

	@Deprecated
	public native void ISheetGoToCell(String cszCell, boolean bMoveCaret);

	@Deprecated
	public native void ISheetGoToCellOption(int sheet_index, boolean bMoveCaret, boolean moveFocus, boolean isFreezeScreen,
											boolean bSelectObject, boolean bObject, boolean bClicked);

	@Deprecated
	public native void ISheetHideShow(int maxChar, int nUseMerge);

	public native void ISheetHideShowOutlineGroup(int row_col_kind, int enum_outline_group_level, int nAddGroupStart,
												  boolean isContextMenuIn, boolean isButtonIn);

	public native void ISheetHideShowRowColList(boolean bRow, EV.SHEET_ROW_COL_HIDDEN_STATE sheet_row_col_hidden_state);

	public native void ISheetHyperLinkRun();

	public native void ISheetInputField(int nRow, int nCol);

	public native void ISheetInputFuncStr(String cszRestoreText);

	public native int ISheetInsertAllChart2(EV.CHART_CREATE_MODIFY chart_create_modify);

	public native void ISheetInsertCell(int insert_row_col_value, int row_col_kind);

	public native void ISheetInsertColumns(int mouse_x, int nLongTouchFlag, int option);

	public native void ISheetInsertCommentText(String cszCommentText);

	@Deprecated
	public native void ISheetInsertProtectedRange(EV.PROTECTED_RANGES[] cSource);

	public native void ISheetInsertRows(int mouse_y, int nLongTouchFlag, int option);

	public native boolean ISheetIsClipboardData();

	public native int ISheetIsEnableClearAdvancedFilter(int sheet_index);

	public native boolean ISheetIsExistFilterState();

	public native boolean ISheetIsObjClicked();

	public native boolean ISheetIsPossiblePageBreakEditing();

	public native boolean ISheetIsPossiblePageBreak_A();

	public native boolean ISheetIsPossiblePageBreak_IR();

	public native boolean ISheetIsSameObjSelected();

	public native boolean ISheetIsTextBox();

	public native boolean ISheetIsValidRangeInput(String cszRefer);

	public native boolean ISheetIsWholeCols();

	public native boolean ISheetIsWholeRows();

	@Deprecated
	public native void ISheetMakePivotFieldItems(int sheet_index);

	@Deprecated
	public native void ISheetMakePivotTable(int sheet_index);

	@Deprecated
	public native void ISheetMakeSelectionDefinedName(boolean bNewName, boolean bEditName, boolean bDeleteName, boolean bPasteName);

	public native void ISheetMerge(int nMode);

	@Deprecated
	public native void ISheetNewDefinedName(String cszData, String cszTabSelect, String cszRefersTo, String cszComment, boolean bAddTab);

	public native void ISheetOpenViewModeChange(int nWidth, int nHeight, int nRow, int nCol, int nCellWidth, int nCellHeight);

	@Deprecated
	public native void ISheetPageBreak();

	@Deprecated
	public native void ISheetPasteDefinedName(String cszSelectedDefinedName, boolean bAddTab);

	public native int ISheetPivotDataFuncEditEvent(int sheet_index, int pivot_index);

	public native int ISheetPivotDeferFieldEditEvent(int sheet_index);

	public native int ISheetPivotEditPageFilterEvent(int sheet_index, boolean bFixedItem, int nPageID, boolean[] bCheckedList);

	public native int ISheetPivotEditRCFilterEvent(boolean bRow, int sheet_index, boolean[] bCheckedList);

	@Deprecated
	public native void ISheetPivotFilterFixedItemCommand(int sheet_index, String cszPivotFilterSelectedItem);

	public native void ISheetPivotItemFilterCommand(int sheet_index, boolean[] cDest);

	public native int ISheetPivotTableCheckFieldEvent(int sheet_index, boolean bAdd);

	public native int ISheetPivotTableMoveFieldEvent(boolean bAxis, int sheet_index, int nMoveID, int nDropAxis, int nDropID);

	public native int ISheetPivotTableRemoveFieldEvent(int nDropAxis, int sheet_delete_defined_name);

	@Deprecated
	public native void ISheetPressAutoFilterButton(int nCol, int nRow);

	@Deprecated
	public native void ISheetPrintArea(boolean bGetGapLinePoint, boolean bAddTab, boolean bDeleteSelected, String cszName, boolean bEndEdit);

	/**
	 * A short sheet ID is limited to -32768..32767. A larger ID cannot be passed without wrapping
	 * to a different value.
	 */
	public native void ISheetRemoveHyperlink(short nSheetID);

	public native void ISheetRowColumnSelect(boolean bRowChanged);

	public native int ISheetSelectAllComment();

	public native void ISheetSelectedRowColHighlight(boolean bRowColDrag);

	public native int ISheetSetAdvancedFilterEvent(EV.SHEET_ADVANCED_FILTER advanced_filter_set);

	public native void ISheetSetAlignment(int eH, int eV, int rotation, int indent);

	public native void ISheetSetAlignmentEx(EV.SHEET_ALIGNMENT sheet_alignment, boolean isRun);

	public native void ISheetSetAutoFormula(int eType);

	public native int ISheetSetBorder(EV.SHEET_BORDER_INFO_EVENT set_border_event);

	@Deprecated
	public native void ISheetSetBorderDirectDrawColor(EV.COLOR_INFO sheet_border_info);

	@Deprecated
	public native void ISheetSetBorderDirectDrawStyle(long borderStyle);

	@Deprecated
	public native void ISheetSetCalculationMode(EV.SHEET_CALCULATION_MODE sheet_calculation_mode);

	public native void ISheetSetCellFormat(EV.SHEET_CELL_FORMAT cellformat);

	@Deprecated
	public native int[] ISheetSetCellSize(int nSheetIndex, int nNextSheetIndex, int spare_cell_size, int nCol, boolean bUndo);

	public native int ISheetSetClearAdvancedFilter(int sheet_index);

	public native void ISheetSetColor(EV.SHEET_COLOR color);

	public native void ISheetSetColumnDefaultWidth(int nSpare);

	@Deprecated
	public native void ISheetSetDefaultFont(String cszFontName, int nRow, boolean bUndo);

	public native boolean ISheetSetEditorFocus(boolean bForceUpdateCell);

	@Deprecated
	public native void ISheetSetFitAuto(boolean bEdit);

	public native int ISheetSetFitPageScale(int col, int row);

	public native void ISheetSetFitUserScale(int nZoomSize);

	public native void ISheetSetFormulaRangeColor(int[] RangeColorList);

	public native void ISheetSetMoveActiveCell(int enum_move_active_cell_type);

	public native int ISheetSetPageBreakEvent(int nRowCol);

	@Deprecated
	public native void ISheetSetPageOrder(short pageorder);
	@Deprecated
	public native void ISheetSetPivotFieldCount(int sheet_index, int axis, int itemCount);
	@Deprecated
	public native void ISheetSetPivotFields(int sheet_index, int nType, int axis, int index);
	@Deprecated
	public native void ISheetSetPivotTableAtts(int sheet_index, String cszName, int axis, String cszPivotIndex, String cszValue);

	@Deprecated
	public native void ISheetSetPrintOption(int print_option);

	public native void ISheetSetPrintTitles(boolean bRow, String cszRepeatRangeName);

	public native void ISheetSetRowColSize(int nSheetIndex, int nSize, int nSheetType);

	public native void ISheetSetSelectionRange(String cszSelectedRefer);

	@Deprecated
	public native boolean ISheetSetSortFindList(int nStringSize);

	/**
	 * final on a native method's parameter has no effect, because there is no Java body that could
	 * reassign it.
	 */
	@Deprecated
	public native void ISheetSetTabColor(final EV.SHEET_COLOR color);

	public native void ISheetSetTextboxEditMode(int eMode);

	public native void ISheetSetTextboxText(String cszWriteText, int sheet_index);

	public native void ISheetSetViewMode(int nViewMode);

	public native int ISheetShowFormula(boolean bAppend);

	@Deprecated
	public native void ISheetShowGrid(boolean bShowGrid);

	@Deprecated
	public native void ISheetShowHeader(boolean bShowHeader);

	public native void ISheetShowHideRowCol(int i, int nSize, int nValueURL);

	@Deprecated
	public native void ISheetShrinkFit(int eC);

	@Deprecated
	public native void ISheetSort(int eA_D, int nRowStart, int nRowCount, int nHeaderRange);

	@Deprecated
	public native void ISheetSortExtend(EV.SORTING_INFO sorting_info);

	public native void ISheetTableTotalsRow(int srcSheet_index);

	@Deprecated
	public native void ISheetTextDirection(int nDegree, int nEditMode);

	public native int ISheetTextImportWizardEvent(EV.TEXT_IMPORT_WIZARD wizard_event);

	public native int ISheetUpdatePrintGuideLine();

	public native void ISheetWrap(int nWrap);

	@Deprecated
	public native void IShowDocContent(boolean bShow, boolean bWithInfo);

	@Deprecated
	public native void ISlideDeleteAllObject();

	@Deprecated
	public native void ISlideFromOutline(String cszOutlineString);

	public native void ISlideManage(int nKind, EV.PPTSLIDE_INSDEL pptslide_insdel);

	public native void ISlideNote(EV.PPTSLIDE_PAGE_IMAGE pDestImage);

	public native void ISlideNoteInput(int nPageNum, String cszInputKey, int nKeyCode);

	public native void ISlideObjInsert(EV.PPTSLIDE_PAGE_IMAGE pSource);

	public native void ISlideObjStart(EV.PPTSLIDE_PAGE_IMAGE pClient);

	public native int ISlideObjStartEx(EV.PPTSLIDE_PAGE_IMAGE pClient);

	@Deprecated
	public native void ISlideReplaceFont(String cszOldName, String cszNewName);

	public native void ISlideShowContinue();

	public native void ISlideShowEnd(EV.PPTSLIDE_PAGE_IMAGE pClient);

	public native void ISlideShowHideCheck();

	public native void ISlideShowNoneGL(boolean bForward, int x, int y, boolean bLongTouch);

	public native void ISlideShowPlay(int x, int y, int nPlay, boolean bUse);

	public native void ISlideShowStart(EV.PPTSLIDE_PAGE_IMAGE pClient);

	public native void ISpecialKey(int nKeyType, int nKeyModifier, int nCharCount);

	public native void ISpellCheckReset();

	public native void ISpellCheckScreen(boolean bScreen);

	public native int ISpellCheckWrong(String wordString, int nRepeat, int nSuggestionSize, int nSuggestionTarget, int nSuggestionSelect, int totalInsertChar, int totalNumOfChar, int totalNumOfPara, int nTextSize);

	/**
	 * All of these arrays are handed to native code by reference, so writes into their elements
	 * are visible to the caller. The Java side does not check their lengths against totalWrongList
	 * or maxViewSize.
	 */
	public native int ISpellCheckWrongList(String[] suggestionList, int[] rowNumList, int[] colNumList, int[] stringLengthList, int[] totalStringIndexList, int[] numOfPageList, int[] rowCountList, int[] colCountList, int totalWrongList, int maxViewSize);

	public native void IStopFlicking();

	public native void IStopSlideEffect(int nSlideIndex);

	public native void ISyncCollaborationCmdList(String[] json_string);

	@Deprecated
	public native void ITableAlign(int nAlign);

	public native void ITablePenCmd(int nCmd, boolean bWord, int bTextBox, int nShapeViewer, int rows, int cols, int id, int is_tablet);

	@Deprecated
	public native void ITablePenCmdGet(int bSelectionTrackEnd, EV.TABLE_PEN_CMD table_pen_cmd);

	@Deprecated
	public native void ITablePenCmdSet(EV.TABLE_PEN_CMD table_pen_cmd);

	/**
	 * MFile handles are 64-bit longs on this side. Storing one in an int truncates the upper 32
	 * bits, and the truncated value is a different handle.
	 */
	public native int ITellMFile(long encoded_handle);

	@Deprecated
	public native void IThreadSuspend(int nTempZoom);

	@Deprecated
	public native void IThumbnail(int nImageWidth, int nImageHeight, int nGridLineColor, int bSuccessPrintSave, int nOption);

	public native void ITimer();

	/**
	 * Offsets are long but the byte count is int, so one transfer moves at most Integer.MAX_VALUE
	 * bytes. Larger ranges need several calls at advancing offsets.
	 */
	public native void ITransferFromMFile(long encoded_handle, long offset, int byteCount, int destBuffer);

	public native void ITransferToMFile(long encoded_handle, int byteCount, int sourceBuffer, long offset);

	/**
	 * The truncation size is an int, unlike the long offsets used by the transfer calls. A size
	 * beyond Integer.MAX_VALUE cannot be expressed here.
	 */
	public native void ITruncateMFile(long encoded_handle, int truncateByteSize);

	public native void IUpdateCollaborationContent(EV.COLLABORATION_CONTENT[] contentList);

	public native int IVerifyTableRange(String cszTableRange);

	@Deprecated
	public native boolean IWordConCurrent(EV.ConCurInfo concurInfo, int nConcurCharCount);

	@Deprecated
	public native boolean IWordDropCap(EV.DROPCAPINFO dropcapinfo, int nWrapType);

	@Deprecated
	public native void IWordGoTo(int nGo, int nCondition, String cszSearchName);

	/**
	 * byteCount is passed separately from source. Nothing on the Java side checks it against
	 * source.length, so callers must keep it within the array's length.
	 */
	public native int IWriteMFile(long encoded_handle, byte[] source, int byteCount);

	@Deprecated
	public native void IZoomInOut(int nTartgetSlide, int nPageNumber);

	@Deprecated
	public native boolean IsFragmentMemoyPageFlag();

	public native boolean IsLassoViewMode_Editor();

	public native int IsPenDrawFrameShow();

	public native int IsWebMode();

	public native void setTempFolder(String cszTempFile, long pTempFileSize);
}
