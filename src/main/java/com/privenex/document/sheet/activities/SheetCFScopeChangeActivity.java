/*
 * Lets the user pick a new cell range for one conditional format rule by selecting on a sheet
 * drawn into a surface view. On start it registers as the engine's sheet and draw listener and
 * starts range input, preset to the passed range when one is given. The engine reports range text
 * through onSetRangeInputFieldText into scope, and the action bar button returns that with the
 * rule position as RESULT_OK. Back cancels and moves back to the sheet shown at start, while
 * onDestroy stops range input and changes the listener registration. Most listener callbacks are
 * empty.
 */
package com.privenex.document.sheet.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.sheet.SheetCFScopeChangeGesture;
import com.privenex.document.sheet.functions.sheettabbar.SheetScopeChangeTabBar;
import com.privenex.document.sheet.surfaceviews.SheetCFScopeChangeSurfaceView;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class SheetCFScopeChangeActivity extends CommonActivity implements
									EvListener.EngineSheetListener, EvListener.EngineDrawListener, PhTitleViewActionBar.ActionItemListener
{
	/**
	 * The engine's drawing target; both getBitmap and onDrawBitmap go through it.
	 */
	public SheetCFScopeChangeSurfaceView surfaceView;

	/**
	 * Created on first use in initSheetBar; onDrawBitmap checks it for null before rebuilding it.
	 */
	public SheetScopeChangeTabBar tabBar 			= null;

	public CommonGesture gesture;

	/**
	 * Rule position from the caller, returned unchanged so the caller can find the rule.
	 */
	public int selectedPosition;
	/**
	 * Latest range text; null until it is set by a non-empty start range or by
	 * onSetRangeInputFieldText, and returned as it is.
	 */
	public String scope 			= null;

	/**
	 * The sheet shown on entry, which onBackPressed moves back to if the user switched sheets.
	 */
	public int initialSheetIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.fullScreenActivity(this);

		setContentView(R.layout.sheet_conditional_format_scope_change);

		surfaceView = (SheetCFScopeChangeSurfaceView) findViewById(R.id.sheet_image);

		gesture = new SheetCFScopeChangeGesture(this, surfaceView);

		// action bar 설정
		mActionBar = new PhEditActionBar(this, this, ActionBarDefine.ActionBarType.CF_SCOPE_CHANGE, GUIStyleInfo.StyleType.eSheet);
		mActionBar.show();

		// Registers this activity for the engine's sheet and draw callbacks; onDestroy passes null
		// in the first slot.
		SheetAPI.getInstance().setSheetListener(this, this, null);

		refreshScreenSize();

		// These key names match the ones SheetCFRuleManageActivity sends and reads back.
		selectedPosition = getIntent().getExtras().getInt("CFRuleManageSelectedItemPos");

		// This local shadows the field, which is set only for a non-empty range and stays null
		// otherwise.
		String scope = getIntent().getStringExtra("CFRuleManageStartScope");

		// With no start range, input starts without a preset selection.
		if(TextUtils.isEmpty(scope) == true)
			TableAPI.getInstance().startTableRangeInput(true);
		else
		{
			TableAPI.getInstance().startTableRangeInputSetRange(true, scope);
			this.scope = scope;
		}


		// Recorded so onBackPressed can tell whether the user switched sheets.
		initialSheetIndex = SheetAPI.getInstance().getCurrentSheetIndex();

		initSheetBar();

	}

	public final void refreshScreenSize()
	{
		// Posted so the size is read later than onCreate, since a view that has not been laid out
		// yet reports a width and height of 0.
		surfaceView.post(new Runnable() {
			@Override
			public void run() {
				EvInterface.getInterface().IChangeScreen(1, surfaceView.getWidth(), surfaceView.getHeight(), 0);
			}
		});
	}

	@Override
	public Bitmap getBitmap(int nWidth, int nHeight, Bitmap.Config bitmapConfig, boolean bPageRendering)
	{
		// bPageRendering is ignored; the surface view supplies the bitmap for the requested size
		// and config.
		return surfaceView.getBitmap(nWidth, nHeight, bitmapConfig);
	}

	public void initSheetBar()
	{
		// The tab bar is built only once, however often this is called.
		if (tabBar == null) {
			tabBar = new SheetScopeChangeTabBar(this, surfaceView, false);
		}

		tabBar.show(false);
	}

	@Override
	public void onActionBarEvent(int nCmd) {

		// Range input is stopped before the result is built, and RESULT_OK is set for any nCmd; a
		// null scope is treated by the caller as no change.
		TableAPI.getInstance().stopTableRangeInput();

		Intent intent = new Intent();

		intent.putExtra("CFRuleManageSelectedItemPos", selectedPosition);
		intent.putExtra("CFRuleManageChangeScope", scope);

		this.setResult(Activity.RESULT_OK, intent);

		finish();

	}

	@Override
	public void onDestroy() {

		// Runs on every way the screen closes, so range input is also stopped when neither Back
		// nor the action bar ended it.
		TableAPI.getInstance().stopTableRangeInput();

		SheetAPI.getInstance().setSheetListener(null, this, null);

		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		TableAPI.getInstance().stopTableRangeInput();

		//현재 보고있는 시트의 인덱스와 들어올때의 인덱스가 다를때 시트를 이동.
		int currentSheetIndex = SheetAPI.getInstance().getCurrentSheetIndex();

		// The page number given is the sheet index plus one, e.g. index 0 moves to page 1.
		if(initialSheetIndex != currentSheetIndex)
			EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, initialSheetIndex + 1);

		// setResult is not called here, so the caller gets the default canceled result and keeps
		// its old range.
		super.onBackPressed();
	}

	@Override public void onFlick(int nDirection) {
	}

	@Override public String onGetResId(int nID) {
		return null;
	}

	@Override
	public void onPrintMode(String strMsg) {
	}

	@Override public void onPrintedCount(int iCount) {
	}

	/** @see EvListener.EngineSheetListener */
	@Override
	public int[] onGetFormulaFieldSelection() {
		// This and the query callbacks below answer with empty arrays or null; only range input
		// and drawing are handled on this screen.
		return new int[0];
	}

	@Override
	public int[] onGetSheetScrollIInfo() {
		return new int[0];
	}

	@Override
	public EV.SHEET_CELL_MULTIFORMAT[] onGetTextFontList() {
		return new EV.SHEET_CELL_MULTIFORMAT[0];
	}

	@Override
	public String onGetFormulaFieldText()
	{
		return null;
	}

	@Override
	public void onSetDataRange(String range) {

	}

	@Override
	public void onSetFormulaFieldSelection(int start, int end) {

	}

	@Override
	public void onSetFormulaFieldText(String text) {

	}

	@Override
	public void onSetFormulaSelectionEnabled(int enabled) {

	}

	@Override
	public void onSetNameBoxText(String text)
	{

	}

	@Override
	public void onSetRangeInputFieldText(String rangeText)
	{
		// Called by the engine as the selection changes; keeps the newest text for
		// onActionBarEvent to return.
		scope = rangeText;

	}

	@Override
	public void onSheetDateRangeInputRect(int count, int[] rects, int[] colors)
	{
		// A count of 0 passes nulls, so the surface view receives no rectangles.
		if (count != 0)
			surfaceView.OnSheetDataRangeInputRect(count, rects, colors);
		else
			surfaceView.OnSheetDataRangeInputRect(0, null, null);
	}

	@Override
	public void onSetSheetScrollIInfo(int type, int position, int max, int page, int flags)
	{

	}

	@Override
	public void OnDrawChartThumbnail(int width, int height, int pageNum, Bitmap.Config config, byte[] data)
	{

	}

	@Override
	public void OnReadEmbedChart(int width, int height, int pageNum, boolean done)
	{

	}

	@Override
	public void OnSheetDataValidationAnswerError(int result)
	{

	}

	@Override
	public void OnSheetDataValidationDropDownInput(int index)
	{

	}

	@Override
	public void OnSheetDataValidationError(short style, String title, String message)
	{

	}

	@Override
	public void OnSheetDataValidationMenu(String[] items, int[] values, int count)
	{

	}

	@Override
	public void OnSheetDeleteTableRowCol(int result)
	{

	}

	@Override
	public void OnSheetInitComplete(int result)
	{

	}

	@Override
	public void OnSheetInsertDeleteCellResult(int result)
	{

	}

	@Override
	public void OnSheetInsertTableRowCol(int result)
	{

	}

	@Override
	public void OnSheetPivotFilterMenu(int type, String field, int count, String[] items, boolean[] checked, boolean[] enabled, int rectCount, int[] rect)
	{

	}

	@Override
	public void OnSheetTableTotalsRow(int result)
	{

	}

	@Override
	public void OnSheetTableTotalsRowMenu(Rect rect, int index)
	{

	}

	@Override
	public void onSheetAutoFilterContext(int[] rows, int[] cols, int[] widths, int[] heights)
	{

	}

	@Override
	public void onSheetAutoFilterMenu(int type, int count, String[] items, boolean[] checked, boolean[] enabled, int rectCount, int[] rect) {

	}

	@Override
	public void onSheetAutoFilterStartStateCallBack(int state) {

	}

	@Override
	public void onSheetAutoFilterStatusChanged(int status) {

	}

	@Override
	public void onSheetChart(int type, int result)
	{

	}

	@Override
	public void onSheetCircularReferenceWarning()
	{

	}

	@Override
	public void onSheetDynamicLoading(int state)
	{

	}

	@Override
	public void onSheetEdit(int type, int result) 
	{
	}

	@Override
	public void onSheetEditBlock()
	{

	}

	@Override
	public void onSheetFilterCommandResult(int result)
	{

	}

	@Override
	public void onSheetFocus()
	{

	}

	@Override
	public void onSheetFormulaRangeRect(int count, int[] rects, int[] colors)
	{

	}

	@Override
	public void onSheetFunction(int function, int row, int col)
	{

	}

	@Override
	public void onSheetGoToCell(int result)
	{

	}

	@Override
	public void onSheetIncludeCustomXml()
	{

	}

	@Override
	public void onSheetInputField(int type, int result)
	{

	}

	@Override
	public void onSheetInsertTable(int result)
	{

	}

	@Override
	public void onSheetMemoNavigate(int result)
	{

	}

	@Override
	public void onSheetNextCommentSearchFinish()
	{

	}

	@Override
	public void onSheetPartialLoad(int state)
	{

	}

	@Override
	public void onSheetPivotTableInDocument(boolean hasPivot, boolean editable)
	{

	}

	@Override
	public void onSheetPivotTableInDocumentPossible()
	{

	}

	@Override
	public void onSheetPrevCommentSearchFinish()
	{

	}

	@Override
	public void onSheetProtection( int style)
	{

	}

	@Override
	public void onSheetResizeTable(int result)
	{

	}

	@Override
	public void onSheetSetHyperLinkResult(int result)
	{

	}

	@Override
	public void onSheetSort(int result)
	{

	}

	@Override public void onDrawBitmap(int nType, int nLeft, int nRight, int nFine, int[] arrayOfInt) {
		// Every draw callback repaints the whole surface; when nType is 11 the tab bar is also
		// rebuilt, if it exists.
		surfaceView.drawAllContents();
		if (nType == 11)
			if ( tabBar != null ) {
				tabBar.constructSheetbar();
		}
	}

	@Override
	public String OnGetTimeFormatString() {
		// The date and time format callbacks all return null.
		return null;
	}

	@Override
	public String OnGetLongDateFormatString() {
		return null;
	}

	@Override
	public String OnGetShortDateFormatString() {
		return null;
	}

	@Override
	public Bitmap getChartThumbnailBitmap(int width, int height, int nPageNum)
	{
		return null;
	}

	@Override
	public String onGetSystemDate(int type, int year, int month) {
		return null;
	}

	@Override
	public String onGetSystemTime(int hour, int min, double sec) {
		return null;
	}

}
