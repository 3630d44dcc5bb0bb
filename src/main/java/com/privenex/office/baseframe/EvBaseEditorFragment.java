/*
 * Adds the editing layer on top of the viewer fragment and turns UI events into calls on the
 * document engine. Action-bar ids, activity message ids and hardware key shortcuts each arrive
 * through their own dispatcher. They end either in direct engine calls or in helper screens for
 * resize, rotate and split cell, which open as a full activity on phones and as a hosted dialog
 * elsewhere. Results come back through onActivityResult, keyed by request code, and are applied to
 * the engine there. Shared fields hold the pending page layout, the freeform-insertion flag, the
 * last touch point and the type of the save-confirmation popup, so that later callbacks can finish
 * work started earlier.
 */
package com.privenex.office.baseframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.privenex.base.CMLog;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.ResizeImageDialog;
import com.privenex.common.dialog.RotateObjDialog;
import com.privenex.common.dialog.SplitCellDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.uistate.onUiStateListener;
import com.privenex.document.word.WordEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.engine.api.pagelayout.PageLayoutAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.PhBaseDefine.CmdType;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.docview.EvBaseEditorFunction;
import com.privenex.office.docview.input.InputIMEProc;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.docview.view.DocViewSurfaceChangeListener;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ChartDataActivity;
import com.privenex.polarisoffice6.common.DlgFactory;
import com.privenex.polarisoffice6.common.InlineMenu.MainInlineMenu;
import com.privenex.polarisoffice6.common.ResizeImageActivity;
import com.privenex.polarisoffice6.common.RotateObjActivity;
import com.privenex.polarisoffice6.common.SheetTouchTableMenuWindow;
import com.privenex.polarisoffice6.common.SpellCheckManager;
import com.privenex.polarisoffice6.common.SpellCheckPopupWindow;
import com.privenex.polarisoffice6.common.SplitCellActivity;
import com.privenex.polarisoffice6.common.TouchTableMenuWindow;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import com.privenex.polarisoffice6.panel.EditPanelInsertSymbol;
import com.privenex.polarisoffice6.panel.EditPanelMain;
import com.privenex.polarisoffice6.panel.EditPanelShapeReplace;
import com.privenex.polarisoffice6.panel.PanelInsertShape;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

public abstract class EvBaseEditorFragment extends EvBaseViewerFragment
	implements EvEditConstants.EV_BORDER_STYLE, EvEditConstants.EV_MASK_ATT, EvEditConstants.EV_EDIT_OBJECT_TYPE, EvEditConstants.EV_WORD_CELL_MERGE_SEP, EvEditConstants.EV_CELL_INSERT_DELETE, EvEditConstants.EV_CELL_INSERT_MODE,
	EvEditConstants.EV_CELL_DELETE_MODE, EvEditConstants.EV_CARET_MARK, EvEditConstants.EV_BULLET_NUMBERING, EvEditConstants.EV_PARAGRAPH_ALIGN, EvEditConstants.EV_INDENTATION, EvEditConstants.EV_ERROR_CODE, EvEditConstants.EV_STATUS, EvEditConstants.EV_EDIT_CURSOR_MODE,
	EvEditConstants.EV_CLIPBOARD_MODE, EvEditConstants.EV_REDO_UNDO, EvEditConstants.EV_PARAGRAPH_MASK, EvEditConstants.EV_CHART_BAR_TYPE, EvEditConstants.EV_CHART_SERIES, EvEditConstants.EV_CHART_LEGEND, EvEditConstants.EV_SHEET_CHART_AXIS, EvEditConstants.EV_CHART_TYPE,
	EvEditConstants.EV_IMAGE_MASK, EvEditConstants.EV_WORD_CELL_EQUAL_WIDTH_HEIGHT, EvEditConstants.EV_ROTATE_TYPE,
	EvEditConstants.EV_PEN_MODE, EvEditConstants.EV_SELECT_CELL_MODE, EvBaseEditorFunction
{
	/**
	 * Upper bound, in the units returned by GetObjCtrlSize, matching the 558 cap applied to the
	 * width and height sent to the resize screen.
	 */
	private static final int MAX_OBJECTSIZE = 558;

	final private String LOG_CAT = "EvBaseEditorFragment";
	
	/***
	 *  For Sheet
	 */
	protected EV.BWP_OP_INFO mBWPInfo = null;
	protected int mCellStatus = 0;

	/**
	 * Read by message 5 in onActivityMsgProc, which shows the IME when the caret state is 1 or 2
	 * and then clears this flag, so the IME opens once per screen change.
	 */
	protected boolean mBShowIMEAfterScreenChanged = false;
	/**
	 * Chooses what the Save button of popup type 31 does: true runs save-as, false issues a plain
	 * DOC_SAVE command.
	 */
	private boolean mbSaveAs = false;

	/**
	 * Replaced with a new window each time showSpellPopup receives a non-empty first suggestion.
	 */
	public SpellCheckPopupWindow mWordSpellPopupMenu = null;
	/**
	 * Rebuilt on every showTouchTableMenu call: sheet documents (type 2) get the sheet variant,
	 * all other types get the base window.
	 */
	public TouchTableMenuWindow mTocuhTableMenu = null;
	
	/***
	 *  For SpellCheck preloading
	 */
	protected SpellCheckManager mSpellCheckMgr = null;

	/**
	 * Looked up again each time image crop mode is entered.
	 */
	RelativeLayout docView = null;

	/***
	 *  For Word - Page Layout
	 */
	private PageLayoutAPI.PageLayoutInfo mPageLayoutInfo = null;
	/**
	 * Passed as the first argument of setPageLayout together with mPageLayoutInfo; both are set by
	 * OnResultPageLayout and reused by the delayed reapply in changePageLayout.
	 */
	private int mPaperMask = 0;
	
	/** Media manager */
	public VideoFrameLayout mVideoFrameLayout = null;

	/**
	 * Selected object's size as sent to the resize screen, each side clamped to 558.
	 */
	int mOriginalWidth = 0;
	int mOriginalHeight = 0;

	/**
	 * Last value returned by the common input field screen, kept after it has been applied to the
	 * chart and the panel.
	 */
	String setFieldValue = null;

	public Handler m_oHandler = null;
	
	/**
	 * Bit tested against KeyEvent.getMetaState() in processShortCut; 0x1000 is the same bit as
	 * Android's KeyEvent.META_CTRL_ON.
	 */
	protected final int METAKEY_CTRL_ON		= 0x00001000 ;

	/**
	 * Download progress dialog built for id 46; kept so onLocaleChanged can dismiss it and show it
	 * again with the new locale's texts.
	 */
	private AlertDialog mProgressDialog = null;
	protected InputIMEProc mInputProc = null;
	/**
	 * Toggled by onSpellCheck and mirrored to the engine's on-screen spell check.
	 */
	public boolean mbSpellCheck = false;
	/**
	 * Makes Ctrl+W alternate between action-bar events 7 and 66.
	 */
	public boolean mbTTScheck = false;
	protected MainInlineMenu mEditorInlineMenu = null;
	protected EditPanelMain mPanelEditMain = null;
	protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;

	/**
	 * Action, X and Y of the last event seen by dispatchTouchEvent; -1 means no touch yet.
	 * onConfigurationChanged uses them to end a gesture that was still down or moving.
	 */
	private int mPrevTouchType = -1;
	private int mPrevTouchX = 0;
	private int mPrevTouchY = 0;

	/**
	 * Same value as the hide-panel code of mEventHandler; onBackPressed sends the literal 1.
	 */
	private final int MSG_HIDE_PANEL = 1;

	/***
	 * alert popup msg for re-saving with diff. extension
	 */
	private int m_nPopupType = 0;
	/**
	 * Save-confirmation alert built by onCreateMsgPopup. m_nPopupType (25 or 31) selects its
	 * message and what Save does, and onLocaleChanged uses it to reset the texts.
	 */
	private AlertDialog mMsgPopup = null;

	@Override
	public void finish() {
		if(mIsNotDocInfoInit) {
		    super.finish();
		    return;
		}
		
		super.finish();
	}

	/****
	 *
	 * Menu Interface Event 함수
	 *
	 *
	 */

	private void OnInsertCells()
	{
		// Passes mEventHandler so the dialog's answer arrives as a message on this fragment's
		// handler.
		onDialog( DialogEditType.CELL_EVENT, 50, mEventHandler);
	}

	private void OnMaskImage()
	{
		mActionBar.hideChild();		//이미지 자르기진입시, 부가 패널이 열려있다면 닫아준다
		// Mode is switched to CROP before the engine enters crop mode (1, 0); setEndCropMode and
		// onBackPressed undo this with (0, 0) or (0, 1).
		setActionMode( PhActionMode.CROP );
		ImageAPI.getInstance().setImgCropMode(1, 0);
		docView = (RelativeLayout)this.findViewById(R.id.docViewLayout);
	}

	private void OnResizeObjActivity()
	{
		// Each side is clamped on its own, for example a 700x300 control becomes 558x300 while a
		// 200x150 control passes unchanged.
		mOriginalWidth = Math.min(558, mView.GetObjCtrlSize().x );
		mOriginalHeight = Math.min(558, mView.GetObjCtrlSize().y );

	    Intent in;

		// Requests shape info for key 16384 and reads the entry under the same key as a
		// SHAPE_SIZE; its bNoChangeAspect tells the resize screen whether to lock the aspect
		// ratio.
		EV.SHAPE_SIZE objSize = (EV.SHAPE_SIZE)EvShapeInterfaceUtil.getShapeInfo(16384).get(16384);


		// Phones get a full activity and other devices the dialog class; both use request code 27,
		// which onActivityResult routes to OnResultResizeObjActivity.
		if(Utils.isPhone(getApplicationContext()))
			in = new Intent(getActivity(), ResizeImageActivity.class);
		else
			in = new Intent(getActivity(), com.privenex.common.dialog.ResizeImageDialog.class);

		in.putExtra("width", mOriginalWidth);
		in.putExtra("height", mOriginalHeight);
		in.putExtra("isNoChangeAspect", objSize.bNoChangeAspect);
		// The control type picks the "type" extra: 5 and 13 send "image", 4 "table", 113 "multi",
		// 9 "line", anything else "etc". On return, only "table" is treated differently.
		switch (getScreenView().GetObjCtrlType()) {
		case 5:
			in.putExtra("type", "image");
			break;

		case 4:
			int[] row_col = new int[2];
			// The engine fills the array; index 0 is taken as the column count and index 1 as the
			// row count.
			mEvInterface.IGetCurrentTableMaxRowColInfo_Editor(row_col);
			int col = row_col[0];
			int row = row_col[1];
			in.putExtra("col", col);
			in.putExtra("row", row);
			in.putExtra("type", "table");
			break;

		case 113:
			in.putExtra("type", "multi");
			break;

		case 13:
			in.putExtra("type", "image");
			break;

		case 9:
			in.putExtra("type", "line");
			break;
		
		default:
			in.putExtra("type", "etc");
			break;
		}

		in.putExtra("doc_type", mDocInfo.getDocType());

		if(Utils.isPhone(getApplicationContext()))
			startActivityForResult(in, 27);
		else
		    onDialogWithIntent(DialogViewType.RESIZE_IMAGE, in, 27, "resize_object");
	}

	// what 1 hides the edit panel, what 50 carries the choice of the cell insert dialog
	Handler mEventHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Also posted by onBackPressed through sendEmptyMessage(1), so the panel is hidden on
			// a later pass of the message loop.
			case 1:
				if (mPanelEditMain != null)
					mPanelEditMain.hidePanel();
				break;
			case 50:
				// arg1 values 0, 1, 2, 3 map to second arguments 0, 2, 1, 3, so the middle two are
				// swapped. The first argument is always 2, and any other arg1 is ignored.
				switch (msg.arg1) {
				case 0:
					mEvInterface.ICellInsertDelete(2, 0);
					break;
				case 1:
					mEvInterface.ICellInsertDelete(2, 2);
					break;
				case 2:
					mEvInterface.ICellInsertDelete(2, 1);
					break;
				case 3:
					mEvInterface.ICellInsertDelete(2, 3);
					break;
				}
				break;
			}
		}
	};

	/**
	 * Shows the page-layout progress dialog (id 44), loads the engine's current layout, overwrites
	 * it from the result extras and applies it. Missing int extras become 0, missing booleans
	 * false, and the column arrays null.
	 */
	private void OnResultPageLayout(Intent data)
	{
		showDialog(44);

		// Starting from the engine's current layout keeps any fields that the result does not
		// carry.
		mPageLayoutInfo = PageLayoutAPI.getInstance().getPageLayoutInfo();

		mPageLayoutInfo.nBottom = data.getIntExtra("PAPER_BOTTOM", 0);
		mPageLayoutInfo.nLeft = data.getIntExtra("PAPER_LEFT", 0);
		mPageLayoutInfo.nPaperMargin = data.getIntExtra("PAPER_MARGINTYPE", 0);
		mPageLayoutInfo.nDirection = data.getIntExtra("PAPER_ORIENTATIONTYPE", 0);
		mPageLayoutInfo.nRight = data.getIntExtra("PAPER_RIGHT", 0);
		mPageLayoutInfo.nPaperSize = data.getIntExtra("PAPER_SIZETYPE", 0);
		mPageLayoutInfo.nTop = data.getIntExtra("PAPER_TOP", 0);
		mPageLayoutInfo.nPageApply = data.getIntExtra("PAPER_ALLPAGE", 0);

		mPageLayoutInfo.nPaperMask = data.getIntExtra("PAPER_MASK", 0);

		mPageLayoutInfo.nColNum = data.getIntExtra("PAPER_COLUMN", 0);
		mPageLayoutInfo.bEqualWidth = data.getBooleanExtra("PAPER_COLUMN_EQUAL", false);
		mPageLayoutInfo.bBorderLine = data.getBooleanExtra("PAPER_COLUMN_BORDER", false);
		// The column line style is derived rather than passed: 1 when a border line is requested,
		// otherwise 0.
		mPageLayoutInfo.eColumnLineStyle = mPageLayoutInfo.bBorderLine ? 1 : 0;
		mPageLayoutInfo.nColWid = data.getIntArrayExtra("PAPER_COLUMN_WIDTH");
		mPageLayoutInfo.nColSpace = data.getIntArrayExtra("PAPER_COLUMN_SPACE");
		mPageLayoutInfo.eColumnType = data.getIntExtra("PAPER_COLUMN_TYPE", 0);

		// MASK and PAPER_MASK are separate extras: PAPER_MASK is stored inside the layout info,
		// while MASK becomes the first argument of setPageLayout.
		mPaperMask = data.getIntExtra("MASK", 0);
		//section의 종류
		mPageLayoutInfo.bSectionType = data.getIntExtra("PAGE_DIVDING", 0);
		mPageLayoutInfo.eMenuType = data.getIntExtra("PAPER_MenuType_TYPE", 0);
		//selection된 Page의 Page Layout을 세팅해준다.
		PageLayoutAPI.getInstance().setPageLayout(mPaperMask, mPageLayoutInfo);
	}

	/**
	 * Runs when the surface changes while page-layout-changing mode is on, as wired in
	 * onActivityCreated. The mode is cleared first so further surface changes do not trigger it
	 * again.
	 */
	@Override
	public void changePageLayout()
	{
		mView.setPageLayoutChangeMode(false);

		// After 300 ms the stored layout is applied once more and then dropped, so a second run
		// finds null and does nothing.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run() {
				if (mPageLayoutInfo != null)
				{
					PageLayoutAPI.getInstance().setPageLayout(mPaperMask, mPageLayoutInfo);
					mPageLayoutInfo = null;
				}
			}
		}, 300);
	}

	private void OnResultSplitCellActivity(Intent data)
	{
		String rows = data.getStringExtra("rows");
		String cols = data.getStringExtra("cols");
		// Both extras are strings and are parsed here, for example "2" and "3" give 2 rows and 3
		// columns. The first argument 1 differs from the 0 that message 25 passes with zero
		// counts.
		mEvInterface.ICellMergeSeparate(1, Integer.parseInt(rows), Integer.parseInt(cols));
	}

	/**
	 * Both variants use request code 25 and pass the current GUI style as an int; the result
	 * reaches OnResultSplitCellActivity.
	 */
	public void onSplitCellActivity()
	{
		if (Utils.isPhone(getApplicationContext())) {
			Intent in = new Intent(getActivity(), SplitCellActivity.class);
			in.putExtra("style_type", mStyleType.getInt());
			startActivityForResult(in, 25);
		}
		else {
			Intent in = new Intent(getActivity(), SplitCellDialog.class);
			in.putExtra("style_type", mStyleType.getInt());
			onDialogWithIntent(DialogViewType.SPLIT_CELL, in, 25, "split_cell");
		}
	}
	
	/**
	 * Handles request code 31: the wheel function type and chosen value, both defaulting to 0, are
	 * forwarded to the main edit panel.
	 */
	private void onResultWheelButtonActivity(Intent data) {
		int nFuncType = data.getIntExtra("key_wheel_type", 0);
		int nShowValue = data.getIntExtra("key_value", 0);
		CMLog.d("#####", "onResultWheelButtonActivity: wheel_type: " + nFuncType + "wheel_value: " + nShowValue);
		((PhDocEditFunction)mDocFunction).getPanelMain().onChangeWheelButton(nFuncType, nShowValue);
	}

	/**
	 * Handles request code 28: the angle and preset, both defaulting to 0, are passed straight to
	 * setRotation.
	 */
	private void OnResultRotateObjectActivity(Intent data)
	{
		int angle = data.getIntExtra("angle", 0);
		int type = data.getIntExtra("preset", 0);
		ShapeAPI.getInstance().setRotation(angle, type);
	}

	/**
	 * Opens the chart data editor only when the engine can read the chart's embedded sheet;
	 * otherwise it shows a toast and stops.
	 */
	@Override
	public void OnDataChart() {
		if(!mEvInterface.IChartReadEmbededSheet()) {
			ToastManager.INSTANCE.onMessage(getActivity(), R.string.toastpopup_not_support_chart);
			return;
		}

		Intent intent = new Intent(getActivity(), ChartDataActivity.class);
		// For extension types 5 and 6 the editor is started with both edit_chart and PPT_CHART
		// set.
		if(mDocInfo.getDocExtType()==6 || mDocInfo.getDocExtType()==5){
			intent.putExtra("edit_chart", true);
			intent.putExtra("PPT_CHART", true);
		}
		startActivity(intent);
	}
	
	
	/**
	 * Does not start a screen itself; it forwards inline-menu command 24 with the object type,
	 * document type and extension type to the document function. The result comes back as request
	 * code 20.
	 */
	public void OnInsertHyperlinkActivity() {

		mDocFunction.onCommand(CmdType.INLINEMENU_EVENT, 24, getScreenView().GetObjCtrlType(), mDocInfo.getDocType(), mDocInfo.getDocExtType());
	}


	/**
	 * Link type 0 sets a URL link, 1 a bookmark, 2 a slide link, and 3 or -1 deletes the link; any
	 * other value changes nothing.
	 */
	public void OnResultInsertHyperlinkActivity(Intent in) {
		int linkType = in.getIntExtra("hyperlink_int_hyperlink_type", 0);
		String text = in.getStringExtra("hyperlink_string_text");
		String url = in.getStringExtra("hyperlink_string_url");
		int slideNum = 0;
		// This one int plays two roles: for bookmarks it is passed on as is, and for slide links
		// it indexes WS_LINKTYPE.values(), so 0 selects the first constant.
		int bLookAround = in.getIntExtra("hyperlink_int_bookmark_info_1", 0);
		String bookmark = in.getStringExtra("hyperlink_string_bookmark_info_2");

		switch (linkType) {
		case 0:
			HyperLinkAPI.getInstance().setURLHyperLink(text, url);
			break;
		case 1:
			HyperLinkAPI.getInstance().setBookMark(text, bookmark, bLookAround);
			break;
		case 2:
			slideNum = in.getIntExtra("hyperlink_int_slide_num", 0);
			HyperLinkAPI.getInstance().setSlideLink(text, HyperLinkAPI.WS_LINKTYPE.values()[bLookAround], slideNum);
			break;
		case 3:
			HyperLinkAPI.getInstance().setLinkDelete();
			break;
		case -1:
			HyperLinkAPI.getInstance().setLinkDelete();
			break;
		default:
			break;
		}
	}

	/**
	 * Handles request code 22. Chart titles change only for extension types 3 and 4, and the field
	 * type is compared with view ids to choose the main, X-axis or Y-axis title. The edit panel is
	 * updated in every case.
	 */
	public void OnResultCommonInputFieldActivity(Intent intent) {
		int field_type = intent.getIntExtra("key_filed_type", 0);
		setFieldValue = intent.getStringExtra("key_filed_set_value");

		if(mDocInfo.getDocExtType()==3 || mDocInfo.getDocExtType()==4){
			if(field_type == R.id.slide_text_label){
				ChartAPI.getInstance().setChartTitle(setFieldValue);
			}else if(field_type == R.id.slide_text_label_x){
				ChartAPI.getInstance().setChartAxisTitle(ChartAPI.ChartModifyType.MODIFY_CHART_XTITLE, setFieldValue);
			}else if(field_type == R.id.slide_text_label_y){
				ChartAPI.getInstance().setChartAxisTitle(ChartAPI.ChartModifyType.MODIFY_CHART_YTITLE, setFieldValue);
			}
		}

		((PhDocEditFunction)mDocFunction).getPanelMain().updatePanel(field_type, setFieldValue);
	}
	/**
	 * Sheet documents (type 2) ignore the result; for other types the symbol code is inserted,
	 * with a missing extra giving 0.
	 */
	private void OnResultInsertSymbol(Intent data)
	{
		if(mDocInfo.getDocType() != 2)
		{
			int wCode = data.getIntExtra("wCode", 0);
			InsertAPI.getInstance().insertSymbol(wCode);
		}
	}

	/****
	 *
	 * onDialog Result Function
	 *
	 *
	 */
	public void OnResultResizeObjActivity(Intent data)
	{
		// Tables are resized through the engine interface without an aspect flag; every other type
		// goes through ShapeAPI with the returned aspect-lock flag.
		int nWidth = 0, nHeight = 0;
		nWidth = data.getIntExtra("width", 0);
		nHeight = data.getIntExtra("height", 0);

		boolean nNoChangeAspect = data.getBooleanExtra("isNoChangeAspect",false);
		String type = data.getStringExtra("type");

		CMLog.d("####", "OnResultResizeObjActivity : result type : " + type);

		if(type.equals("table"))
			mEvInterface.ISetObjResize(nWidth, nHeight);
		else
			ShapeAPI.getInstance().setResize(nWidth, nHeight, nNoChangeAspect);
	}

	/**
	 * object회전 다이얼로그를 연다.
	 * @brief object rotate dialog
	 * @see #OnResultRotateObjectActivity(Intent)
	 */
	private void OnRotateObjActivity()
	{
        // Rotation screen setup with request code 28, choosing activity or dialog the same way as
        // resize.
        Intent in;
		if(Utils.isPhone(getApplicationContext()))
			in = new Intent(getActivity(), RotateObjActivity.class);
		else
			in = new Intent(getActivity(), RotateObjDialog.class);

		// The current rotation angle comes from the edit gesture processor, so the screen opens at
		// the object's present angle.
		in.putExtra("angle", ((EvEditGestureProc)mView.getGestureProc()).getRotateAngle());
		PhObjectDefine.OBJECT_MULTI_INFO multiinfo = ((EvEditGestureProc)mView.getGestureProc()).GetMultiInfo();
		// bMulti is true only when the multi-selection info reports more than one object and false
		// when there is no such info; for a single object in multi info the extra is not put.
		if (multiinfo != null) {
			if (multiinfo.nObjectCount > 1) {
				in.putExtra("bMulti", true);
			}
		} else {
			in.putExtra("bMulti", false);
		}


		in.putExtra("doc_type", mDocInfo.getDocType());

		if(Utils.isPhone(getApplicationContext()))
			startActivityForResult(in, 28);
		else
		    onDialogWithIntent(DialogViewType.ROTATE_OBJ, in, 28, "rotate_obj");
	}

	/**
	 * Ids 25 and 31 build save-confirmation popups, 46 builds the download progress dialog and
	 * keeps it in mProgressDialog, 44 builds the page-layout progress dialog, and any other id
	 * returns null.
	 */
	@Override
	public Dialog onCreateDialog(int id, Bundle args)
	{
		switch( id )
		{
		case 25:
			return onCreateMsgPopup(25);
		case 31:
			return onCreateMsgPopup(31);
		case 46:
			AlertDialog dialog = null;
			dialog = DlgFactory.getInstance().createDownloadProgressDlg(getActivity(), true);
			mProgressDialog = dialog;
			// Back dismisses the progress dialog, center and search keys are consumed so they do
			// nothing, and other keys return false for default handling.
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					switch (keyCode)
					{
					/* when hardware back-key event */
					case KeyEvent.KEYCODE_BACK:
						mProgressDialog.dismiss();
						return true;

						/* when center-key or search-key event */
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_SEARCH:
						return true;
					}
					return false;
				}
			});
			mProgressDialog.setCanceledOnTouchOutside(false);
			return mProgressDialog;
		case 44:
			return DlgFactory.getInstance().createPageLayoutProgressDlg(getActivity());
		default:
			return null;
		}
	}

	/**
	 * Refreshes dialogs that are showing when the locale changes. The progress dialog is recreated
	 * through showDialog(46), while the message popup keeps its instance and has its message,
	 * title and three button labels reset.
	 */
	@Override
	public void onLocaleChanged(int LocaleType)
	{
		super.onLocaleChanged(LocaleType);

		if(null != mProgressDialog && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
			showDialog(46);
		}

		// m_nPopupType selects which message to reload; the title and button labels are reset the
		// same way for both types.
		if(null != mMsgPopup && mMsgPopup.isShowing())
		{
			switch(m_nPopupType)
			{
			case 25:
				mMsgPopup.setMessage( getString(R.string.dm_save_officex_to_office) );
				break;
			case 31:
				mMsgPopup.setMessage( getString(R.string.dm_lose_column_information) );
				break;
			}

			mMsgPopup.setTitle(R.string.dm_save);
			mMsgPopup.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
			mMsgPopup.getButton(DialogInterface.BUTTON_NEUTRAL).setText(R.string.dm_discard);
			mMsgPopup.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.cm_btn_ok);
		}
	}

	/**
	 * Stores the popup type first, because the button listeners built below read m_nPopupType when
	 * clicked rather than capturing this argument. A type other than 25 or 31 leaves the message
	 * id at 0.
	 */
	private AlertDialog onCreateMsgPopup(int nDialogType)
	{
		m_nPopupType = nDialogType;
		int nMsgId = 0;

		switch (nDialogType)
		{
		case 25:
		{
            nMsgId = R.string.dm_save_officex_to_office;
			break;
		}

		case 31:
		{
			nMsgId = R.string.dm_lose_column_information;
			break;
		}
		}

		mMsgPopup = DlgFactory.getInstance().createSimpleAlertDlg(getActivity(), R.string.dm_save, nMsgId);
		// Save for type 25 marks save-and-finish, requests a pen page thumbnail for sheets (type
		// 2), and then runs a plain save only when the open type is 0 and the document is not a
		// different type; otherwise it runs save-as.
		mMsgPopup.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.dm_save), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				CMLog.w(LOG_CAT, "OnSave and Finish : set to call getPageThumbnail()");

			    switch( m_nPopupType )
			    {
				case 25:
				{
					mIsSaveAndFinish = true;

					if( mDocInfo.getDocType() == 2 )
						mDocFunction.onCommand(CmdFunction.GET_PAGE_THUMBNAIL_WITH_PEN);

		            if( (( PhDocEditInfo )mDocInfo).getOpenType() == 0  && mDocInfo.isDiffType() == false )
		           		onActivityEvent( ActivityMsg.ON_SAVE ,0,0,0,0 );
		            else
		            	onActivityEvent( ActivityMsg.ON_SAVEAS ,0,0,0,0 );
		            break;
				}
				case 31:
				{
					if( mbSaveAs )
						onActivityEvent( ActivityMsg.ON_SAVEAS ,0,0,0,0 );
					else
						mDocFunction.onCommand(CmdFunction.DOC_SAVE);
					break;
				}
			    }
			}
		});
		// Discard closes the fragment without saving.
		mMsgPopup.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.dm_discard), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				finish();
			}
		});

		// Cancel and the back-key cancel below both clear mIsBackPressSave, which onActivityResult
		// checks for request 50 before finishing.
		mMsgPopup.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				mIsBackPressSave = false;
			}
		});
		mMsgPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mIsBackPressSave = false;
			}
		});
		mMsgPopup.setCanceledOnTouchOutside(false);

		return mMsgPopup;
	}

	/**
	 * Handles a configuration change. Grid panels 17, 18 and 21 recompute their columns when their
	 * grids exist, and a visible main panel adapts its height to the new orientation. On phones
	 * with the edit panel open, the action bar is shown in portrait and hidden in landscape. A
	 * touch still down or moving is closed, and the superclass runs last.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		final EditPanelMain panelMain = ((PhDocEditFunction)mDocFunction).getPanelMain();
        // Each panel is looked up by its own id and cast to its type; the column recount runs only
        // when that panel and its grid already exist.
        EditPanelInsertSymbol pnlGridView = (EditPanelInsertSymbol)((PhDocEditFunction)mDocFunction).getPanelMain().getPanel(17);
        if( pnlGridView != null && pnlGridView.getGridViewArray() != null )
        {
          pnlGridView.setColumns();
        }

        PanelInsertShape pnlGridView2 = (PanelInsertShape)((PhDocEditFunction)mDocFunction).getPanelMain().getPanel(18);
        if( pnlGridView2 != null && pnlGridView2.getGridViewArray() != null )
        {
          pnlGridView2.setColumns();
        }

        EditPanelShapeReplace pnlGridView3 = (EditPanelShapeReplace)((PhDocEditFunction)mDocFunction).getPanelMain().getPanel(21);
        if( pnlGridView3 != null && pnlGridView3.getGridViewArray() != null )
        {
        	pnlGridView3.setColumns();
        }

		if( panelMain != null && panelMain.isShown() ) {
			panelMain.changeHeight( newConfig.orientation );
		}

		if( mPanelEditMain != null && mPanelEditMain.isShown() && Utils.isPhone(getActivity()) ) {
			if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT )
				mActionBar.show();
			else
				mActionBar.hide(false);
		}

		// a touch still in progress is ended at its last position
		if( mPrevTouchType == MotionEvent.ACTION_DOWN || mPrevTouchType == MotionEvent.ACTION_MOVE )
		{
			EvInterface.getInterface().IHIDAction(2, mPrevTouchX, mPrevTouchY, 2, 0, 0);
		}

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Editor-specific action-bar ids are handled here and all others go to the superclass. Ids 25,
	 * 119 and 120 insert a text box, and only 120 makes it vertical.
	 */
	@Override
	public void onActionBarEvent(final int id) {
		switch(id) {
		// Switches the find bar into find-and-replace mode and hides the action bar if it is
		// showing.
		case 5:
			((PhEditActionBar)mActionBar).changeFindReplaceMode();
			if(mActionBar.isShowing())
				mActionBar.hide();
			break;
		case 16:
			if(CMModelDefine.CustomDialogFlags.USE_HYPERLINK())
				OnInsertHyperlinkActivity();
			break;
		case 25:
		case 119:
		case 120: {
			// Document type 1 inserts the text box at once and opens the IME. Other types show a
			// hint toast, post the insertion to the surface view so it runs after the current
			// event, and for types 2, 3 and 6 switch gestures to drag-textbox mode.
			final boolean isVertical = id == 120;

			if (mDocInfo.getDocType() == 1) {
				InsertAPI.getInstance().insertTextBox(isVertical);
				ShowIme();
			} else {
				ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_draw_textbox);
				mSurfaceView.post(new Runnable() {
					@Override
					public void run() {
						InsertAPI.getInstance().insertTextBox(isVertical);
					}
				});
				if (mDocInfo.getDocType() == 2 || mDocInfo.getDocType() == 1
						|| mDocInfo.getDocType() == 3 || mDocInfo.getDocType() == 6) {
					mView.getGestureProc().setActionModeDeprecated(PhActionMode.INSERT_DRAG_TEXTBOX);
				}

			}
			break;
		}
		// Ends multi-selection: the action bar is shown in every orientation, selection is cleared
		// in the engine, and the mode returns to NORMAL.
		case 83:
	    	if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
	    		if (mActionBar != null)
	    			mActionBar.show();
	        } else if( mDocInfo.getDocType() == 2 ) {
	    		if (mActionBar != null)
	    			mActionBar.show();
	        } else {
	    		if (mActionBar != null)
	    			mActionBar.show();
	        }
			ShapeAPI.getInstance().setMultiSelection(false);
	    	setActionMode( PhActionMode.NORMAL );
	    	break;
		// Runs message 41, which enters crop mode, then at once returns to NORMAL with engine crop
		// mode (0, 1) and shows the action bar.
		case 70:
			onActivityMsgProc(41, 70, 0, 0, 0, 0);
			setActionMode( PhActionMode.NORMAL );
			ImageAPI.getInstance().setImgCropMode( 0, 1 );
			if (mActionBar !=null)
				mActionBar.show();
			break;
		// Object type 113 is grouped through message 38 and type 10 ungrouped through message 39;
		// other types are ignored.
		case 147:
			if(getScreenView().getGestureProc().GetObjCtrlType() == 113){
				onActivityMsgProc(38, 0, 0, 0, 0, 0);
			}else if(getScreenView().getGestureProc().GetObjCtrlType() == 10){
				onActivityMsgProc(39, 0, 0, 0, 0, 0);
			}
			break;
		case 259:
			onSpellCheck();
			break;
		default:
			super.onActionBarEvent(id);
			break;
		}
	}

	/**
	 * The IME processor is taken from the view. The listener reapplies the page layout whenever
	 * the surface changes while layout-changing mode is on.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mInputProc = mView.getIMEProc();
		if( mView != null ) {
			mView.setDocViewSurfaceChangedListener(new DocViewSurfaceChangeListener() {
				@Override
				public void onDocViewSurfaceChanged(int width, int height, int oldWidth, int oldHeight) {
					if( mView.isPageLayoutChangingMode() )
						changePageLayout();
				}
			});
		}
	}

	/**
	 * Only RESULT_OK results are routed by request code to the handlers above. Request codes 12
	 * and 50 are handled only when the result is not OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if( resultCode == Activity.RESULT_OK ) {
			switch( requestCode ) {
			case 20:
				OnResultInsertHyperlinkActivity(data);
				break;
			case 22:
				OnResultCommonInputFieldActivity(data);
				break;
			case 25:
				OnResultSplitCellActivity(data);
				break;
			case 27:
				OnResultResizeObjActivity(data);
				break;
			case 28:
				OnResultRotateObjectActivity(data);
				break;
			case 31:
				onResultWheelButtonActivity(data);
				break;
			case 33:
				OnResultPageLayout(data);
				break;
			case 36:
				OnResultInsertSymbol(data);
				break;
			}
		}
		else if( requestCode == 12 ) {
			mIsBackPressSave = false;
		}
		else if( requestCode == 50 ) {
			// A non-OK result for request 50 is still passed to the document function, and a
			// pending back-press save then closes the fragment.
			mDocFunction.onCommand(CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
			if( mIsBackPressSave ) {
				mIsBackPressSave = false;
				finish();
			}
		}
	}

	/**
	 * The inline menu's popup window is finalized and the reference dropped before the superclass
	 * tears down.
	 */
	@Override
	public void onDestroy() {
		if( mEditorInlineMenu != null ) {
			mEditorInlineMenu.finalizePopupMenuWindow();
			mEditorInlineMenu = null;
		}
		super.onDestroy();
	}

	/**
	 * The main edit panel, when present, is told about the new orientation after the superclass
	 * has handled it.
	 */
	@Override
	public void onOrientationChanged(int orientation) {
		super.onOrientationChanged(orientation);
		EditPanelMain panelMain = ((PhDocEditFunction)mDocFunction).getPanelMain();
		if( panelMain != null )
			panelMain.onOrientationChanged(orientation);
	}

	/**
	 * The notice toast appears only when turning spell check on, because the flag is tested before
	 * it is flipped. The engine then receives the new state.
	 */
	public void onSpellCheck()
	{
		if( !mbSpellCheck )
			ToastManager.INSTANCE.onMessage(this,R.string.dm_spell_check_noti);

		mbSpellCheck = !mbSpellCheck;
		if (mbSpellCheck	== true)
		{
			mEvInterface.ISpellCheckScreen(true);
		}
		else
		{
			mEvInterface.ISpellCheckScreen(false);
		}
	}

	// Starts or ends freeform shape insertion depending on where the touch lands, and remembers the last touch.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Set by message 57: the first touch inside the document view's bounds starts the chosen
		// shape insertion and clears the flag, so it fires once.
		if( mbInsertFreeformShapeReady == true ) {
			Rect gvRect = new Rect();
			mView.getGlobalVisibleRect(gvRect);
			Rect touchRect = new Rect();
			// With the fragment flag the view's position inside its parent is used, otherwise its
			// global visible rectangle; the event's X and Y are tested against that rectangle.
			if( CMModelDefine.CustomDialogFlags.USE_FRAGMENT() )
				touchRect.set(mView.getLeft(), mView.getTop(), mView.getRight(), mView.getBottom());
			else
				touchRect = gvRect;
			if(touchRect.contains((int)ev.getX(), (int)ev.getY())) {
				mbInsertFreeformShapeReady = false;
				onStartInsertFreeformShape();
			}
		}

		// While a freeform shape or drag text box is being inserted, any touch outside the view
		// ends the insertion.
		if( getActionMode() == PhActionMode.INSERT_FREEFORM_SHAPES || getActionMode() == PhActionMode.INSERT_DRAG_TEXTBOX ) {
			Rect gvRect = new Rect();
			mView.getGlobalVisibleRect(gvRect);
			Rect touchRect = new Rect();
			if( CMModelDefine.CustomDialogFlags.USE_FRAGMENT() )
				touchRect.set(mView.getLeft(), mView.getTop(), mView.getRight(), mView.getBottom());
			else
				touchRect = gvRect;
			if(touchRect.contains( (int)ev.getX(), (int)ev.getY() ) == false)
				onEndInsertFreeformShape();
		}

		// getAction() keeps pointer-index bits, so only plain down and move values match the check
		// in onConfigurationChanged.
		mPrevTouchType = ev.getAction();
		mPrevTouchX = (int)ev.getX();
		mPrevTouchY = (int)ev.getY();

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Handled ids return 1 unless noted. Many also pass the same arguments to the superclass after
	 * their own work, and unknown ids return the superclass result.
	 */
	@Override
	public int onActivityMsgProc(int msgId, int param1, int param2,
			int param3, int param4, Object object)
	{
		switch(msgId) {
		case 3:
			mView.requestFocus();
			break;
		case 5:
			// Returns 0 only when the deferred IME request was pending; otherwise it falls through
			// and returns 1.
			if( mBShowIMEAfterScreenChanged ) {
				int bCaret = mEvInterface.IGetCaretInfo_Editor().bCaret;
				if( bCaret == 1 || bCaret == 2 )
					ShowIme();
				mBShowIMEAfterScreenChanged = false;
				return 0;
			}
			break;
		case 9:
			((PhDocEditFunction)mDocFunction).getPanelMain().hidePanel();
			if( getScreenView().getGestureProc().getPopupMenuWindow() != null && getScreenView().getGestureProc().getPopupMenuWindow().isShowing() )
				getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
			break;
		// Consumed without action, so the superclass never sees message 11.
		case 11:
			break;
		case 12:
			onEndInsertFreeformShape();
			super.onActivityMsgProc(msgId, param1, param2, param3, param4, object);
			break;
		case 13:
			ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_doubletap_chart);
			break;
		case 14:
			OnDataChart();
			break;
		case 16:
			EditAPI.getInstance().formatCopy();
			ToastManager.INSTANCE.onMessage(this, R.string.copy_has_done);
			break;
		case 17:
			EditAPI.getInstance().pasteFormat(null, 0);
			ToastManager.INSTANCE.onMessage(this, R.string.paste_has_done);
			break;
		case 25:
			mEvInterface.ICellMergeSeparate(0, 0, 0);
			super.onActivityMsgProc(msgId, param1, param2, param3, param4, object);
			break;
		case 26:
			mEvInterface.ICellEqualWidthHeight(1);
			super.onActivityMsgProc(msgId, param1, param2, param3, param4, object);
			break;
		case 27:
			mEvInterface.ICellEqualWidthHeight(2);
			super.onActivityMsgProc(msgId, param1, param2, param3, param4, object);
			break;
		case 28:
			mEvInterface.ICaretMark(3, 4);
			super.onActivityMsgProc(msgId, param1, param2, param3, param4, object);
			break;
		case 29:
			onSplitCellActivity();
			super.onActivityMsgProc(msgId, param1, param2, param3, param4, object);
			break;
		case 31:
			mEvInterface.ICaretMark(3, 2);
			super.onActivityMsgProc(msgId, param1, param2, param3, param4, object);
			break;
		case 32:
			mEvInterface.ICaretMark(3, 1);
			super.onActivityMsgProc(msgId, param1, param2, param3, param4, object);
			break;
		case 34:
			OnResizeObjActivity();
			super.onActivityMsgProc(msgId, param1, param2, param3, param4, object);
			break;
		case 37:
			OnRotateObjActivity();
			super.onActivityMsgProc(msgId, param1, param2, param3, param4, object);
			break;
		case 38:
			ShapeAPI.getInstance().setObjectGroup(true);
			break;
		case 39:
			ShapeAPI.getInstance().setObjectGroup(false);
			break;
		case 40:
			OnInsertCells();
			super.onActivityMsgProc(msgId, param1, param2, param3, param4, object);
			break;
		case 41:
			OnMaskImage();
			super.onActivityMsgProc(msgId, param1, param2, param3, param4, object);
			break;
		// The Object argument must be the KeyEvent to process.
		case 48:
			processShortCut((KeyEvent)object);
			break;
		case 55:
			mbInsertFreeformShapeReady = false;
			onEndInsertFreeformShape();
			break;
		// param1 values 110, 111, 112, 1001 and 1002 arm freeform insertion and hide the panel;
		// dispatchTouchEvent starts it on the next touch inside the view.
		case 57:
			if( param1 == 110 || param1 == 111 || param1 == 112 || param1 == 1001 || param1 == 1002 ) {
				mbInsertFreeformShapeReady = true;
				((PhDocEditFunction)mDocFunction).getPanelMain().hidePanel();
			}
			break;
		case 60:
			EditAPI.getInstance().deleteWordSlideFormat();
			break;
		// Outside freeform insertion, pen message 73 first turns off always-in-move-region when
		// param1 is 0 and param2 equals the current pen type, then returns the superclass result.
		// During insertion it is consumed and returns 1.
		case 73:
			if( getActionMode() != PhActionMode.INSERT_FREEFORM_SHAPES ) {
				if( param1 == 0 && param2 == EvInterface.getInterface().IGetPenType() )
					getScreenView().getGestureProc().getAdvanceGestureDetector().SetAlwaysInMoveRegion(false);
				return super.onActivityMsgProc(msgId, param1, param2, param3, param4, object);
			}
			break;
		default:
			return super.onActivityMsgProc(msgId, param1, param2, param3, param4, object);
		}

		return 1;
	}

	/**
	 * Reads the shape and line style selected in panel 18. Ids 110 to 112 insert the shape and
	 * enter freeform mode, while 1001 and 1002 only enter drag-textbox mode. Any other id, or a
	 * missing panel, does nothing.
	 */
	public void onStartInsertFreeformShape() {
		PanelInsertShape pnlGridView = (PanelInsertShape)((PhDocEditFunction)mDocFunction).getPanelMain().getPanel(18);
		if( pnlGridView == null )
			return;
		int nShapeId = pnlGridView.getCurrentSelectedShapeID();
		int nLineStyleId = pnlGridView.getCurrentSelectedLineStyleID();
		switch(nShapeId) {
			case 110 :
			case 111 :
			case 112 :
				InsertAPI.getInstance().insertShape(nShapeId, nLineStyleId);
				mView.getGestureProc().setActionModeDeprecated(PhActionMode.INSERT_FREEFORM_SHAPES);
				break;
			case 1001 :
			case 1002 :
				mView.getGestureProc().setActionModeDeprecated(PhActionMode.INSERT_DRAG_TEXTBOX);
				break;
		}
	}

	/**
	 * Does nothing unless in freeform or drag-textbox mode. The gesture mode goes back to NORMAL
	 * before the engine gets a closing HID action at the last motion point.
	 */
	public void onEndInsertFreeformShape() {
		if( getActionMode() == PhActionMode.INSERT_FREEFORM_SHAPES ) {
			mView.getGestureProc().setActionModeDeprecated(PhActionMode.NORMAL);
			PanelInsertShape pnlGridView = (PanelInsertShape)((PhDocEditFunction)mDocFunction).getPanelMain().getPanel(18);
			if( pnlGridView == null )
				return;
			int nShapeId = pnlGridView.getCurrentSelectedShapeID();
			PointF lastPos = mView.getGestureProc().getLastMotionPoint();
			// Shapes 110 and 111 close with action 3, while shape 112 and the drag text box close
			// with action 2.
			switch(nShapeId) {
				case 110 :
				case 111 :
					mEvInterface.IHIDAction(3, (int)lastPos.x, (int)lastPos.y, 0, 1, 1);
					break;
				case 112 :
					mEvInterface.IHIDAction(2, (int)lastPos.x, (int)lastPos.y, 0, 1, 1);
					break;
			}
		}
		else if( getActionMode() == PhActionMode.INSERT_DRAG_TEXTBOX ) {
			mView.getGestureProc().setActionModeDeprecated(PhActionMode.NORMAL);
			PointF lastPos = mView.getGestureProc().getLastMotionPoint();
			mEvInterface.IHIDAction(2, (int)lastPos.x, (int)lastPos.y, 0, 1, 1);
		}
	}

	/**
	 * Calls the superclass first. A non-empty first suggestion opens a new popup and stops the
	 * spell-check thread; a null list or empty first entry shows a no-suggestions toast.
	 */
	@Override
	public void showSpellPopup(Rect rcDraw, String strOriginal, String[] arrSuggest) {

		super.showSpellPopup(rcDraw, strOriginal, arrSuggest);

		if(arrSuggest != null && !TextUtils.isEmpty(arrSuggest[0])) {
            mWordSpellPopupMenu = new SpellCheckPopupWindow(getActivity(), mDocInfo, getScreenView(), getScreenView().getGestureCallback());
            mWordSpellPopupMenu.show(rcDraw, strOriginal, arrSuggest);
			mSpellCheckMgr.closeSpellCheckThread();
        }
		else {
			ToastManager.INSTANCE.onMessage(this, R.string.dm_spell_no_sugestions);
		}
	}

	/**
	 * Runs before a managed dialog is shown. It moves key focus to the dialog's button row and
	 * discards the save popups after use.
	 */
	@Override
	public void onPrepareDialog(int id, Dialog dialog)
	{
		// Buttons are tried in the order negative, neutral, positive. Every directional next-focus
		// id of the parent then points at that button, so the first key press lands on it.
		try { //1) 팝업의 버튼을 찾아 그 부모 뷰로 포커스를 옮긴다.
			View btn = null;
			if( ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE) != null )
				btn = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
			else if( ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEUTRAL) != null )
				btn = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEUTRAL);
			else if( ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE) != null )
				btn = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE);
			if( btn != null )
			{
				View parent = (View)btn.getParent();

				if( parent != null )
				{
					int id_view	= btn.getId();

					// Exceptions such as a dialog that is not an AlertDialog are swallowed, so the
					// removal step below still runs.
					parent.setFocusable(true);
					parent.requestFocus();

					parent.setNextFocusDownId(id_view);
					parent.setNextFocusForwardId(id_view);
					parent.setNextFocusLeftId(id_view);
					parent.setNextFocusRightId(id_view);
					parent.setNextFocusUpId(id_view);
				}
			}
		} catch (Exception e) { }
		

		//2) save 확인 popup은 매번 새로 만들도록 제거
		switch(id)
		{
		// Removing ids 25 and 31 sends the next showDialog back through onCreateMsgPopup, which
		// refreshes m_nPopupType and mMsgPopup.
		case 25:
		case 31:
			removeDialog(id);
			break;
		}
	}
	
	public boolean getSpellcheckstate(){
		return mbSpellCheck;
	}

	public VideoFrameLayout getVideoManager(){
		return mVideoFrameLayout;
	}

	/**
	 * Opens the current hyperlink only for URL or EMAIL link types with non-empty text.
	 */
	public void runHyperlink() {
		final HyperLinkAPI.HyperLinkInfo pHLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
		if( pHLinkInfo == null )
			return;
		if( pHLinkInfo.szHyperLink != null && pHLinkInfo.szHyperLink.length() > 0 ) {
			if( pHLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.URL || pHLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.EMAIL ) {
				String szHyperLink = pHLinkInfo.szHyperLink;
				Intent intent = new Intent();
				intent.setData(Uri.parse(szHyperLink));
				// http and https links get ACTION_VIEW and mailto links ACTION_SENDTO; other
				// prefixes start an intent that carries only the data URI.
				if( szHyperLink.startsWith("http://") || szHyperLink.startsWith("https://") )
					intent.setAction(Intent.ACTION_VIEW);
				else if( szHyperLink.startsWith("mailto:") )
					intent.setAction(Intent.ACTION_SENDTO);
				startActivity(intent);
			}
		}
	}

	/**
	 * PEN_DRAW turns always-in-move-region on, and every other mode turns it off. The three
	 * panning modes also turn off finger drawing before the superclass records the mode.
	 */
	@Override
	public void setActionMode(PhActionMode mode) {
		if( mode.equals(PhActionMode.PEN_DRAW) )
			mView.getGestureProc().getAdvanceGestureDetector().SetAlwaysInMoveRegion(true);
		else {
			mView.getGestureProc().getAdvanceGestureDetector().SetAlwaysInMoveRegion(false);
			if(mode.equals(PhActionMode.PEN_PANNING) || mode.equals(PhActionMode.EDIT_PANNING) || mode.equals(PhActionMode.PDF_PANNING) )
				mView.getGestureProc().getAdvanceGestureDetector().setFingerDrawingMode(false);
		}

		super.setActionMode(mode);
	}
	
	/**
	 * Ends the image crop mode.
	 */
	@Override
	public void setEndCropMode() {
		// Sheets use engine crop mode (0, 0) and show the action bar again; other types use (0, 1)
		// and leave the action bar as it is.
		if (mDocInfo.getDocType() == 2) {
			setActionMode(PhActionMode.NORMAL);
			ImageAPI.getInstance().setImgCropMode(0, 0);
			if (mActionBar !=null)
				mActionBar.show();
		} else {
			setActionMode(PhActionMode.NORMAL);
			ImageAPI.getInstance().setImgCropMode(0, 1);
		}
	}

	/**
	 * Ignored in view mode. The menu is centred on (x, y) relative to the anchor's global visible
	 * rectangle, and the UI observer is told when it shows and hides.
	 */
	public void showTouchTableMenu( View anchor, int x, int y, boolean bShowOffset ) {
		
		if(isViewMode()) return;

		Rect oDisplayRect = new Rect();

		anchor.getGlobalVisibleRect(oDisplayRect);

		if( mDocInfo.getDocType() != 2 )
			mTocuhTableMenu = new TouchTableMenuWindow(this);
		else
		{
			mTocuhTableMenu = new SheetTouchTableMenuWindow(this);
		}
		Point size = mTocuhTableMenu.calcSize();

		getUiObserver().onShow(onUiStateListener.UiType.tocuhTableMenu);
		// Example: anchor at left 100 and top 200, x 50, y 40 and menu size 120x80 give position
		// (100+50-60, 200+40-40) = (90, 200).
		mTocuhTableMenu.showAtLocation(anchor, Gravity.NO_GRAVITY, oDisplayRect.left + x - size.x/2, oDisplayRect.top + y - size.y/2 );
		mTocuhTableMenu.setOnDismissListener(
				new PopupWindow.OnDismissListener() {
					public void onDismiss() {
						getUiObserver().onHide(onUiStateListener.UiType.tocuhTableMenu);
					}
				}
			);
	}

	/**
	 * Each check consumes the back key in order: it ends freeform insertion, leaves crop mode, or
	 * leaves multi-select when the panel exists but is hidden. Only when none of these apply does
	 * it close panels, leave header/footer editing or fall through to the superclass.
	 */
	@Override
	public void onBackPressed()
	{
		if( getActionMode() == PhActionMode.INSERT_FREEFORM_SHAPES || getActionMode() == PhActionMode.INSERT_DRAG_TEXTBOX )
		{
			onEndInsertFreeformShape();
			return;
		}

		// Leaving crop through back always uses engine crop mode (0, 0), whatever the document
		// type.
		if( getActionMode() == PhActionMode.CROP ) {
			setActionMode( PhActionMode.NORMAL );
			ImageAPI.getInstance().setImgCropMode(0, 0);
			if( mActionBar != null )
				mActionBar.show();
			return;
		}

		if( getActionMode() == PhActionMode.MULTI_SELECT ) {
			ShapeAPI.getInstance().setMultiSelection(false);
			setActionMode( PhActionMode.NORMAL );
			if( ((PhDocEditFunction)mDocFunction).getPanelMain() != null && !((PhDocEditFunction)mDocFunction).getPanelMain().isShown() )
				return;
		}

		// Dismissing the popup menu does not consume the key, so the checks below still run.
		if( getScreenView().getGestureProc().getPopupMenuWindow() != null && getScreenView().getGestureProc().getPopupMenuWindow().isShowing() )
		{
			getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
		}

		// The caret state is read before the panel closes, and never for sheets. The panel is
		// hidden through handler message 1, and the IME reopens when the caret state was 1.
		if( mActionBar != null && ((PhDocEditFunction)mDocFunction).getPanelMain() != null && ((PhDocEditFunction)mDocFunction).getPanelMain().isShown() )
		{
			boolean bCaret = (mDocInfo.getDocType() == 2 ? false : mEvInterface.IGetCaretInfo_Editor().bCaret ==  1);

			super.onActivityEvent(ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			mEventHandler.sendEmptyMessage(1);

			if (bCaret)
			{
				ShowIme();
			}
		}
		else if( mActionBar != null && ((PhDocEditFunction)mDocFunction).getPanelMain().isShown() )
		{
			((PhDocEditFunction)mDocFunction).getPanelMain().hidePanel();
		}
		else if (isViewMode() == false && mActionBar != null && ((PhEditActionBar)mActionBar).getOnEdit() != 0 )
		{
			// Reached when the action bar reports a non-zero edit state outside view mode;
			// header/footer navigation 2 is sent instead of closing the editor.
			this.mEvInterface.ISetHeaderFooterNavigation(2);
		}
		else
			super.onBackPressed();
	}

	/**
	 * Maps hardware shortcuts to the same action-bar events, activity messages and engine calls
	 * the UI uses. The Ctrl, Shift and Alt flags come from the event's meta state, and a
	 * user-interaction notice is sent first when the configuration asks for it.
	 */
	public void processShortCut(KeyEvent event)
	{
		if(B2BConfig.USE_UserInteraction_Notification()){
			B2BConfig.notifyUserInteraction();	
		}
		// Each modifier becomes 1 or 0 so the cases can test exact combinations, for example
		// Ctrl+Shift+G with Alt off.
		int ctrlOn = ((event.getMetaState() & METAKEY_CTRL_ON) != 0 ) ? 1 : 0 ;
		int shiftOn = ((event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0 ) ? 1 : 0 ;
		int altOn = ((event.getMetaState() & KeyEvent.META_ALT_ON) != 0 ) ? 1 : 0 ;
		switch( event.getKeyCode() )
		{
		case KeyEvent.KEYCODE_1:
			if( ctrlOn == 1 )
				onActionBarEvent(121);
			break;

		case KeyEvent.KEYCODE_2:
			if( ctrlOn == 1 && !isViewMode() && mDocInfo.getDocType() == 1 )
				onActionBarEvent(9);
			break;

		case KeyEvent.KEYCODE_3:
			if( ctrlOn == 1 && !isViewMode() && mDocInfo.getDocType() == 1 )
				((WordEditorFragment)this).onHeaderFooter();
			break;

		case KeyEvent.KEYCODE_A:
			if( ctrlOn == 1 )
				mEvInterface.ISelectAll();
			break;

		case KeyEvent.KEYCODE_C:
			if( ctrlOn == 1 )
				mEvInterface.IEditDocument(1, 0, null, 0);
			break;

		// With an object selected, the engine receives the same pair of edit calls as Ctrl+C
		// followed by Ctrl+V. With no object, type 3 documents pass the key to
		// functionOfShortcuts.
		case KeyEvent.KEYCODE_D:
			if(ctrlOn==1 && !isViewMode() )
			{
				if(this.getScreenView().getGestureProc().GetObjCtrlType() != 0)
				{
					mEvInterface.IEditDocument(1, 0, null, 0);
					mEvInterface.IEditDocument(2, 0, null, 0);
				}
				else if( mDocInfo.getDocType() == 3 )
				{
					functionOfShortcuts(event);
				}
			}
			break;

		case KeyEvent.KEYCODE_F:
			if(ctrlOn == 1 )
				onActionBarEvent( 4 );
			break;

		case KeyEvent.KEYCODE_G:
			//Group shortcut
			if(ctrlOn == 1 && shiftOn == 1 && altOn == 0 && this.getScreenView().getGestureProc().GetObjCtrlType() == 113)
				onActivityMsgProc(38, 0, 0, 0, 0, 0);
			break;

		case KeyEvent.KEYCODE_H:
			if(ctrlOn == 1 && altOn == 0 && shiftOn == 0 && !isViewMode() )
				onActionBarEvent( 5 );
			break;

		// Only document types 1 and 3 react. An existing link is run when it starts with one of
		// the listed schemes and running is not blocked; otherwise the hyperlink dialog opens
		// through action-bar event 16.
		case KeyEvent.KEYCODE_K: //shortcut for link Dialog
			if(ctrlOn==1 && shiftOn == 0 && altOn == 0 ){
				int nDocType = mDocInfo.getDocType();
				if( nDocType == 1 || nDocType == 3 ) {
					HyperLinkAPI.HyperLinkInfo hyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
					boolean isLink = (hyperLinkInfo != null) ? hyperLinkInfo.bHLinkUsed : false;
					if(isLink){
						String link = "";
						if(hyperLinkInfo.szHyperLink!=null)
							link = hyperLinkInfo.szHyperLink.toLowerCase();
						if( link.startsWith("http") || link.startsWith ("mailto:") || link.startsWith ("sms:") || link.startsWith ("smsto:") || link.startsWith ("tel:") || link.startsWith ("telto:") ){
							if(!CMModelDefine.CustomDialogFlags.BLOCK_RUN_HYPERLINK())
								HyperLinkAPI.getInstance().runHyperlink(getActivity(), hyperLinkInfo.szHyperLink);
						}
					} else
						onActionBarEvent( 16 );
				}
			}
			break;

		case KeyEvent.KEYCODE_M:
			if(ctrlOn == 1 && !isViewMode() && mDocInfo.getDocType() == 3 )
				functionOfShortcuts(event);
			break;

		case KeyEvent.KEYCODE_P:
			if(ctrlOn == 1 )
				onActionBarEvent(81);
			break;

		case KeyEvent.KEYCODE_S:
			if(ctrlOn == 1 && EditAPI.getInstance().isModifiedDocument())
				onActivityEvent(ActivityMsg.ON_SAVE, 0, 0, 0, 0);
			break;

		case KeyEvent.KEYCODE_V:
			if(ctrlOn == 1 )
				mEvInterface.IEditDocument(2, 0, null, 0);
			break;

		// mbTTScheck alternates successive Ctrl+W presses between events 7 and 66.
		case KeyEvent.KEYCODE_W:
			if(ctrlOn == 1 && !isViewMode() )
			{
				if( !mbTTScheck ) {
					onActionBarEvent(7);
					mbTTScheck = true;
				} else {
					onActionBarEvent(66);
					mbTTScheck = false;
				}
			}
			break;

		case KeyEvent.KEYCODE_X:
			if(ctrlOn == 1 )
				mEvInterface.IEditDocument(0, 0, null, 0);
			break;

		case KeyEvent.KEYCODE_Y:
			if(ctrlOn == 1 )
				mEvInterface.IRedoUndo(0);
			break;

		case KeyEvent.KEYCODE_Z:
			if(ctrlOn == 1 )
				mEvInterface.IRedoUndo(1);
			break;

		// Object types 2, 7 and 15 get an engine action at the centre of their range, for example
		// start (10, 20) and end (110, 60) give (60, 40). Type 4 gets one pixel inside its start
		// point, and type 1 sends message 1.
		case KeyEvent.KEYCODE_F2: {
			PhObjectDefine.OBJECT_INFO info = getScreenView().GetObjectInfo();
			int nObjectType = info.mObjectType;
			if( nObjectType == 2 || nObjectType == 7 || nObjectType == 15 ) {
				int centerX = (info.startRangePoint.x + info.endRangePoint.x) / 2;
				int centerY = (info.startRangePoint.y + info.endRangePoint.y) / 2;
				mEvInterface.IHIDAction(3, centerX, centerY, 0, 100, 1);
			} else if( nObjectType == 4 ) {
				Point startRangePoint = info.startRangePoint;
				mEvInterface.IHIDAction(3, startRangePoint.x + 1, startRangePoint.y + 1, 0, 100, 1);
			} else if( nObjectType == 1 ) {
				onActivityMsgProc(1, 0, 0, 0, 0, null);
			}
			break;
		}

		case KeyEvent.KEYCODE_F5:
			if( mDocInfo.getDocType() == 3 )
				functionOfShortcuts(event);
			break;

		// Only Shift+F10 with Ctrl and Alt off, outside view mode, opens the gesture processor's
		// popup menu.
		case KeyEvent.KEYCODE_F10:
			if(ctrlOn ==0 && shiftOn == 1 && altOn == 0 && !isViewMode() )
			{
				getScreenView().getGestureProc().getPopupMenuWindow().show();
			}
			break;

		// F12 always starts save-as, with no modifier or mode check.
		case KeyEvent.KEYCODE_F12:
			onActivityEvent(ActivityMsg.ON_SAVEAS, 0, 0, 0, 0);
			break;
		}
	}

	/**
	 * Empty default; Ctrl+D without a selected object, Ctrl+M and F5 reach it only for document
	 * type 3.
	 */
	public void functionOfShortcuts(KeyEvent event) {}
}
