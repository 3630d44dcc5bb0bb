/*
 * Adds editing to the document view functions. Action-bar commands, inline popup commands,
 * activity messages and engine callbacks are routed to insert helpers, the clipboard helper and
 * the edit panel. Each insert feature builds a fresh helper, stores it in mFuntionable and starts
 * it. Its activity result comes back through onCmdResultActivity to whatever helper is current, so
 * a newer insert replaces one still waiting. The edit panel is built in the constructor and
 * released in onFinalize; hiding goes through hideHandler and showing through panelHandler, so
 * both run on a later message-loop turn. Anything not handled here falls through to the
 * superclass.
 */
package com.privenex.document.function;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.privenex.base.CMLog;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.FileInfoEditActivity;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.function.clipboard.PhClipboardHelper;
import com.privenex.document.function.insert.IhHyperlinkEdit;
import com.privenex.document.function.insert.InsertPageBackground;
import com.privenex.document.function.insert.PhInsertCamera;
import com.privenex.document.function.insert.PhInsertGallery;
import com.privenex.document.function.insert.PhInsertTable;
import com.privenex.document.function.insert.PhInsertVideo;
import com.privenex.document.function.save.PhSaveEdit;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.engine.api.BaseAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.ole.OleActivity;
import com.privenex.office.ole.OleSheetActivity;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.EditPanelMain;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.ICopyPaste;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.PhImmUtil;
import com.privenex.util.Utils;

public class PhDocEditFunction extends PhDocViewExtFunction implements EvListener.EngineEditListener
{
	/**
	 * Created in the constructor and set to null in onFinalize. Most methods below use it without
	 * a null check, so they expect to run before onFinalize.
	 */
	public EditPanelMain panelMain;
	public final String TAG = "PhDocEditFunction";
	/**
	 * Tags read by actionProperties. Tag 0 means show the properties panel for the current
	 * selection instead of an insert panel.
	 */
	static public final int INSERT_SHAPE = 1;
	static public final int INSERT_SYMBOL = 2;
	static public final int INSERT_OBJECT = 3;
	/**
	 * Negative codes the engine passes to onPptInsertChart. Each one picks a single toast string
	 * there; any other value shows nothing.
	 */
	public final int chartErrHle = -1;		//ChartErrHorizontal Error	(Horizontal:세로축)
	public final int chartErrMhle = -2;	//ChartErrModifiedHorizontal Error	(Horizontal:세로축)
	public final int chartErrVhle = -3;	//ChartErrVertical Error	(Vertical:가로축)
	public final int chartErrVmhle = -4;	//ChartErrModifiedVertical Error	(Vertical:가로축)
	public final int chartErrSurface = -5;	//ChartErrSurface Error (차트 Surface Type)

	/**
	 * Starts at 1 and is only read through getCurrentShapeStyleNum in this class.
	 */
	public int currentShapeStyleNum = 1;

	public final int typeNone = 0;
	public final int typeOne = 1;
	public final int typeTwo = 2;
	public final int typeThree = typeOne;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object. Only
	 * message 1 is handled. The null check matters because a queued hide can still arrive after
	 * onFinalize has cleared panelMain.
	 */
	public Handler hideHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (panelMain != null) {
					panelMain.hidePanel();
				}
			}
		}
	};

	/**
	 * The panel type shown by showPanelRunnable. It is written just before each post, so if two
	 * posts are queued before either runs, both show the latest type.
	 */
	public int pendingPanelType = 0;
	/**
	 * panelHandler and showPanelRunnable are created lazily by the first actionProperties call
	 * that finds a panel type, and are then reused. onFinalize removes a pending run before
	 * dropping them.
	 */
	public Handler panelHandler = null;
	public Runnable showPanelRunnable = null;

	// Chooses between gallery and camera when inserting or replacing an image
	public DialogInterface.OnClickListener insertImageListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch( which )
			{
				case 0:
					// When the gallery flag is off, item 0 also opens the camera, so both choices
					// lead to the camera. Otherwise item 0 opens the gallery with the arguments
					// TRUE, FALSE.
					if( !CMModelDefine.CustomDialogFlags.USE_Gallery() )
						onCommand(PhBaseDefine.CmdFunction.DOC_INSERT_CAMERA, Boolean.TRUE);
					else
						onCommand(PhBaseDefine.CmdFunction.DOC_INSERT_IMAGE, Boolean.TRUE, Boolean.FALSE);
					break;
				case 1:
					onCommand(PhBaseDefine.CmdFunction.DOC_INSERT_CAMERA, Boolean.TRUE);
					break;
			}
		}
	};

	public PhDocEditFunction(DocumentFragment fragment)
	{
		super(fragment);
		panelMain = new EditPanelMain(fragment);
	}

	@Override
	public void setPortingInstance()
	{
		// Installs the clipboard helper used by every paste path below, and the save handler.
		mClipBoardHelper	= new PhClipboardHelper(mBaseActivity, mDocInfo);
		mSaveFuntionable	= new PhSaveEdit	(mBaseFragment);
	}

	@Override
	public void onFinalize()
	{
		// The panel is finalized first and the pending show runnable is removed. That way a queued
		// showPanel cannot run against the cleared panelMain. The superclass is finalized last.
		if (panelMain != null) {
			panelMain.finalizeEditPanelMain();
			panelMain = null;
		}

		if (panelHandler != null) {
			if (showPanelRunnable != null)
				panelHandler.removeCallbacks(showPanelRunnable);

			panelHandler = null;
		}
		if (showPanelRunnable != null) {
			showPanelRunnable = null;
		}

		super.onFinalize();
	}

	@Override
	public void onEditCopyCut( int editType, int editParam, int err, String nPagePath, String orgPath, int newDocHandle)
	{
		switch(err)
		{
			// Error codes -2 and -32 both show the merged-cell toast. The base class still
			// receives the callback for every error, including these two.
			case -2 :
			case -32 :
				{
					ToastManager.INSTANCE.onMessage( mBaseActivity, R.string.cm_err_change_part_of_merged_cell );
				}
				break;
		}

		super.onEditCopyCut(editType, editParam, err, nPagePath, orgPath, newDocHandle);
	}

	@Override
	public void onCmdActionBar(int param, Object... args)
	{
		// Each handled id either builds a helper in mFuntionable and starts it, or forwards to
		// onFunction. The camera from the action bar is started with FALSE, while the image-source
		// dialog passes TRUE.
		switch( param )
		{
			case 2:
			{
				mFuntionable = new PhExportViewExt( mBaseFragment );
				mFuntionable.onStart( args );
			}
			break;
			case 326:
			{
				mShare = new ShareEdit( mBaseFragment );
				// For one configured company the original-format share runs at once. Every other
				// build opens the share dialog with the share helper's handler.
				if( B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE == B2BConfig.COMPANY ) {
					((ShareEdit)mShare).shareOriginFormat();
				}
				else {
					mBaseFragment.onDialog( DialogViewType.SHARE, 60, mShare.getHandler(), mBaseFragment.getDocInfo() );
				}
			}
			break;
			case 329:
			{
				mFuntionable = new InsertPageBackground( mBaseFragment );
				mFuntionable.onStart();
			}
			break;

			case 18:
				onFunction(PhBaseDefine.CmdFunction.DOC_INSERT_TABLE, args);
			break;
			case 23:
				onFunction(PhBaseDefine.CmdFunction.DOC_INSERT_IMAGE, args);
				break;
			case 24: {
				onFunction(PhBaseDefine.CmdFunction.DOC_INSERT_CAMERA, Boolean.FALSE);
			}
			break;
			case 118:
			{
				mFuntionable = new PhInsertVideo(mBaseFragment);
				mFuntionable.onStart(Boolean.FALSE, Boolean.TRUE);
			}
			break;
			case 19:
			{
				// Opens the insert-object panel with 1 as its second argument. actionProperties
				// uses 0 for shapes and 2 for symbols.
				panelMain.showInsertObjectPanel(0, 1);
			}
			break;
			default:
			{
				super.onCmdActionBar(param, args);
			}
		}
	}

	@Override
    public void onCmdResultActivity( int requestCode, int resultCode, Intent data )
    {
		// These request codes belong to helpers started through mFuntionable. The result goes to
		// whichever helper is current, and only the data Intent is passed on, not resultCode.
		switch( requestCode )
		{
			case 5:
			case 23:
			case 26:
			case 29:
			case 67:
			case 17:
			case 18:
			case 37:
			case 38: {
				if (mFuntionable != null) {
					mFuntionable.onResult(data);
				}
				else {
					CMLog.e(TAG, "[onCmdResultActivity] mFuntionable == null");
				}
			}
			break;

		default:
			super.onCmdResultActivity(requestCode, resultCode, data);
        }
    }

	// MenuEdit Panel
	public void actionProperties( int nTag )
	{
		// Works as a toggle: if the panel is already shown, this call only hides it and shows
		// nothing.
		if ( panelMain != null && panelMain.isShown() )
		{
			hidePanel(false);
			return;
		}
		
		((EvBaseViewerFragment)mBaseFragment).getScreenView().clearFocus();
		
		// This is the same doc type whose panel type getShowPanelType takes from the sheet editor.
		// The keypad is hidden before the panel opens.
		if ( mBaseFragment.getDocInfo().getDocType() == 2 ) {
			mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		}
		
		// Only tag 0 looks up a panel from the selection. Tags 1 and 2 open the insert panel and
		// then skip the delayed show because the type stays -1. Tag 3 returns at once. Any other
		// tag shows nothing.
		int nPropertiesType = -1;
		if( nTag == 0 )
		{
			nPropertiesType = getShowPanelType();
		}

		if ( nTag == INSERT_SHAPE )
		{
			panelMain.showInsertObjectPanel(0, 0);
		}
		else if ( nTag == INSERT_SYMBOL )
		{
			panelMain.showInsertObjectPanel(0, 2);
		}
		else if ( nTag == INSERT_OBJECT )
		{
			panelMain.showInsertObjectPanel(0, 0);
			return;
		}

		// -1 means no panel, and getShowPanelType may already have shown a toast explaining why.
		// The show is posted rather than called directly, so it runs on a later loop turn after
		// the IME hide request.
		if (nPropertiesType != -1)
		{
			((EvBaseViewerFragment)mBaseFragment).getScreenView().onShowIme(false);
			if (panelHandler == null)
				panelHandler = new Handler();
			if (showPanelRunnable == null) {
				showPanelRunnable = new Runnable() {
					@Override
					public void run() {
						showPanel(pendingPanelType, 0);
					}
				};
			}

			pendingPanelType = nPropertiesType;
			panelHandler.post(showPanelRunnable);
		}
	}

	@Override
	public void onNewDoc( int err ){
		// The error code is ignored; the new-document event is always forwarded.
		mBaseFragment.onActivityEvent( PhBaseDefine.ActivityMsg.ON_NEW_DOCUMENT, 0, 0, 0, 0);
	}

	@Override
	public void onFunction(PhBaseDefine.CmdFunction param, Object... args) {
		switch( param )
		{
			case DOC_PANEL_HIDE: {
                // args[0] must be an Integer or the cast throws. For DOC_PANEL_HIDE a positive
                // value refreshes the panel; for DOC_PANEL_HIDE_COMPONENT it lets the panel stay
                // up where possible.
                int hideFlag = (Integer)args[0];
                hidePanel(hideFlag > 0 ? true : false);
            };
			break;

			case DOC_PANEL_HIDE_COMPONENT: {
                int hideFlag = (Integer)args[0];
                hideComponentPanel(hideFlag > 0 ? true : false);
            }
			break;

			case DOC_PANEL_SHOW:
			{
				mBaseFragment.onActivityEvent( PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
				// The background-change event is sent before actionProperties, even when that call
				// only toggles the panel off.
				int tag = ((Integer) args[0]).intValue();
				actionProperties(tag);
			};
			break;
			case DOC_PANEL_ONOCALECHANGED:
				onLocaleChangePanel();
				break;
			case DOC_PANEL_SETFONTSTYLE: {
                int fontStyle = (Integer)args[0];
                int apply = (Integer)args[1];

                setFontStyle(fontStyle, apply);
            }
			break;
			case DOC_PANEL_SETFONTSIZE: {
                int size = (Integer)args[0];
                setFontSize(size);
            }
			break;

			case DOC_PANEL_SETPALIGN: {
                int align = (Integer)args[0];
                setParagraphAlign(align);
            }
			break;

			case DOC_PANEL_HIDE_PPT_CHECK:
			hidePanelPPTCheck();
			break;

			// DOC_INSERT_MOVIE and DOC_INSERT_VIDEO both start PhInsertVideo with the caller's
			// arguments unchanged.
			case DOC_INSERT_IMAGE:
				mFuntionable = new PhInsertGallery(mBaseFragment);
				mFuntionable.onStart(args);
				break;
			case DOC_INSERT_CAMERA:
				mFuntionable = new PhInsertCamera(mBaseFragment);
				mFuntionable.onStart(args);
				break;
			case DOC_INSERT_MOVIE:
				mFuntionable = new PhInsertVideo(mBaseFragment);
				mFuntionable.onStart(args);
				break;
			case DOC_INSERT_VIDEO:
				mFuntionable = new PhInsertVideo(mBaseFragment);
				mFuntionable.onStart(args);
				break;
			case DOC_INSERT_TABLE:
				mFuntionable = new PhInsertTable(mBaseFragment);
				mFuntionable.onStart(args);
				break;
			case DOC_EDIT_HYPERLINK:
				mFuntionable  = new IhHyperlinkEdit( mBaseFragment );
				mFuntionable.onStart( args );
				break;

			default:
				super.onFunction(param, args);
		}
	}

	/**
	 * Returns 6 when the whole table is selected and 5 otherwise. It needs mBaseFragment to be a
	 * SheetEditorFragment, or the cast throws ClassCastException.
	 */
	public final int getSelectAllTableType()
	{
		int nType;

		SheetEditorFragment mSheetEditor = (SheetEditorFragment)mBaseFragment;
		if(mSheetEditor.isSelectAllTable() == true){
			nType = 6;
		}
		else{
			nType = 5;
		}

		return nType;
	}
	public void showPanel( int nPropertiesType, int nHeadType )
	{
		panelMain.showPanel( nPropertiesType, nHeadType );
	}
	
	/**
	 * The hide is only queued, but the refresh runs at once. With refresh true, the panel is
	 * refreshed before the queued hide takes effect.
	 */
	public void hidePanel( boolean refresh )
	{
		if ( panelMain.isShown() )
		{
			hideHandler.sendEmptyMessage(1);
		}
		
		if ( refresh )
			panelMain.refleshPanel();
	}

	/**
	 * Nothing happens during freeform-shape insertion or while panel type 17 or 18 is up.
	 * Otherwise a hide is queued even when the panel is not shown; the background event is sent
	 * only if it is shown.
	 */
	public void hidePanelPPTCheck()
	{
		if( mBaseFragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES ) {
			return;
		}

		if( panelMain.getPanelType() == 17 ||
				panelMain.getPanelType() == 18 ) {
			return;
		}

		if( panelMain.isShown() ) {
			mBaseFragment.onActivityEvent( PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0 );
		}

		hideHandler.sendEmptyMessage( 1 );
	}

	/**
	 * Components are hidden unless the object control type is 3. Then, for a shown panel: hideFlag
	 * false hides it. hideFlag true with panel type 18 looks up the type again; -1 hides the
	 * panel, anything else switches its head. Other panel types stay open.
	 */
	public void hideComponentPanel( boolean hideFlag) {
		if (panelMain != null) {
			if( ((EvBaseViewerFragment)mBaseFragment).getScreenView().GetObjCtrlType() != 3 )
			{
				panelMain.hideComponent( true );
			}
			else
			{
				panelMain.hideComponent( false );
			}

			if( panelMain.isShown() )
			{
				if( hideFlag )
				{
					if( 18 == panelMain.getPanelType() )
					{
						int type = getShowPanelType();
						if( -1 == type )
						{
							hideHandler.sendEmptyMessage(1);
						}
						else
						{
							panelMain.setHeadIndex(type, 0);
						}
					}
				}
				else
				{
					hideHandler.sendEmptyMessage(1);
				}
			}
		}
	}

	public final void setFontSize(int size)
	{
		// Both font setters use the same SetFont call. Only the leading selector and the slots
		// that carry the size, or the style and apply values, differ.
		panelMain.getEditPanelCmd().SetFont(0, null, size, 0, 4, 0, 0, 0, 0, 0, 0);
	}

	public final void setFontStyle(int fontStyle, int apply)
	{
		panelMain.getEditPanelCmd().SetFont(7, null, 0, 0, fontStyle, apply, 0, 0, 0, 0, 0);
	}

	public final void setParagraphAlign(int param)
	{
		panelMain.getEditPanelCmd().SetParaAlign(10, param);
	}

	public void onLocaleChangePanel()
	{
		panelMain.onLocaleChanged();
	}

	@Override
	public void onResultColorPickerActivity(Intent data) {
		// Missing extras default to 0. The pen options view must exist in any of the four pen
		// modes. The engine pen color is set directly only while that view is not visible.
		int nColorType = data.getIntExtra("color_type", 0);
		int nColorValue = data.getIntExtra("color_value", 0);

		
		PenDrawOptionsView mPenDrawOptionView = (PenDrawOptionsView) mBaseActivity.findViewById(R.id.freedraw_pendraw_option);

		if(mBaseFragment.getActionMode()==PhBaseDefine.PhActionMode.PEN_OPTION || mBaseFragment.getActionMode()==PhBaseDefine.PhActionMode.PEN_DRAW
			||mBaseFragment.getActionMode()==PhBaseDefine.PhActionMode.PEN_HIGHLIGHT|| mBaseFragment.getActionMode()==PhBaseDefine.PhActionMode.PEN_RULER)
		{
			mPenDrawOptionView.setOtherColor(nColorValue);
			if(mPenDrawOptionView.getVisibility()!=mPenDrawOptionView.VISIBLE)
			{
				EvInterface.getInterface().ISetPenColor(nColorValue);
			}
		}
		else
			panelMain.onChangeColorPicker(nColorType, nColorValue);
	}

	@Override
	public void onStartInfoActivity() {
		// The open type and path are always attached. Page, word and character statistics are
		// added only for doc types 1, 2, 3 and 6. Phones open an activity; other devices show a
		// dialog with the same intent.
		int nCurrentFileOpenType = ((PhDocEditInfo)mDocInfo).getOpenType();

		Intent intent = new Intent( mBaseActivity, FileInfoEditActivity.class );
		
		intent.putExtra("INTCMD", nCurrentFileOpenType);
		intent.putExtra("key_doc_open_info", true);
		intent.putExtra( "key_current_file", mDocInfo.getOpenPath() );

		switch( mDocInfo.getDocType() )
		{
		case 1:
		case 2:
		case 3:
		case 6:

			EV.SUMMARY_DATA sumData = EvInterface.getInterface().IGetSummaryData();
			intent.putExtra("key_current_file_doc_type", mDocInfo.getDocType() );
			intent.putExtra("key_current_file_doc_page", sumData.nPage);
			intent.putExtra("key_current_file_doc_words", sumData.nWords);

			EV.WORD_COUNT_STATISTICS wordCount = EvInterface.getInterface().IGetWordCountStatistics( true );
			intent.putExtra("key_current_file_doc_char_no_space", wordCount.nCharWithoutSpaceCnt);
			intent.putExtra("key_current_file_doc_char_space", wordCount.nCharCnt);
			intent.putExtra("key_current_file_doc_short", wordCount.nParaCnt);
			intent.putExtra("key_current_file_doc_line", wordCount.nLineCnt);
			intent.putExtra("key_current_file_doc_select_word", wordCount.nWordCnt);
			break;
		default :
			break;
		}

		if( Utils.isPhone( mBaseActivity ) )
			mBaseFragment.startActivity(intent);
		else
			mBaseFragment.onDialogWithIntentNoRequstCode( DialogViewType.FILE_INFO_EDIT, intent, "fileinfoedit");
	}

	@Override
	public boolean isValidDocPath()
	{
		// A new document is valid without the base path check. The first call made during a save
		// clears the new-document flag, so later calls go through super; a new document that is
		// not saving keeps its flag.
		PhDocEditInfo mDocInfo = (PhDocEditInfo) this.mDocInfo;

		if(mDocInfo.isNewDocument()){
			// 새파일 파일 만들기를 했는데 저장 되는 경우
			if(mDocInfo.isSaving())
				mDocInfo.setNewDocument(false);
			return true;
		}

		return super.isValidDocPath();
	}

	public void onOrientationChanged( Configuration newConfig )
	{
		// Acts only while the panel is shown. The height always follows the new orientation, but
		// only landscape and portrait change the action bar.
		if ( panelMain != null && panelMain.isShown() )
		{
			panelMain.changeHeight( newConfig.orientation );

			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
				mActionBar.hide();
			else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
				mActionBar.show();
		}
	}

	public EditPanelMain getPanelMain()
	{
		return panelMain;
	}

	@Override
	public void onInsertFreeformShapes() {
		// Leaves freeform-shape insertion by going back to NORMAL; in any other mode it does
		// nothing.
		if( mBaseFragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES ) {
			((EvBaseViewerFragment)mBaseFragment).getScreenView().getGestureProc().setActionModeDeprecated( PhBaseDefine.PhActionMode.NORMAL );
		}
	}

	@Override
	public void onCmdActivity( PhBaseDefine.ActivityMsg msg, Object... args )
	{
		// For all seven blank-insert messages, open popup menus are dismissed before the switch
		// dispatches the message.
		if( msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_IMAGE ||
			msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_GALLERY ||
			msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_MOVIE ||
			msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CAMERA ||
			msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_VIDEO ||
			msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_TABLE ||
			msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CHART ) {

			((EvBaseViewerFragment)mBaseFragment).getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
		}

		switch( msg )
		{
			case ON_PASTE: {
				hidePanel(false);

				mClipBoardHelper.onPaste( mBaseFragment.getDocInfo().getDocType(), 0 );
			} break;
			case ON_INSERT_BLANK_IMAGE: {
				// Shows the image-source dialog tagged "blank", and insertImageListener handles
				// the choice. The chart case passes the message's own ordinal as the first panel
				// argument.
				mBaseFragment.onDialog( DialogEditType.INSERT_IMAGE, "blank", insertImageListener );
			} break;
			case ON_INSERT_BLANK_GALLERY:
				onFunction( PhBaseDefine.CmdFunction.DOC_INSERT_IMAGE, args );
				break;
			case ON_INSERT_BLANK_MOVIE:
				onFunction( PhBaseDefine.CmdFunction.DOC_INSERT_MOVIE, args  );
				break;
			case ON_INSERT_BLANK_CAMERA:
				onFunction( PhBaseDefine.CmdFunction.DOC_INSERT_CAMERA, args  );
				break;
			case ON_INSERT_BLANK_VIDEO:
				onFunction( PhBaseDefine.CmdFunction.DOC_INSERT_VIDEO, args );
				break;
			case ON_INSERT_BLANK_TABLE:
				onFunction( PhBaseDefine.CmdFunction.DOC_INSERT_TABLE, args );
				break;
			case ON_INSERT_BLANK_CHART:
			{
				panelMain.showInsertObjectPanel( PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CHART.ordinal(), 0 );
			} break;

			default:
				super.onCmdActivity( msg, args );
		}
	}

	@Override
	public void onCmdInline( int nCmdype, Object... args )
	{
		// Every paste variant hides the panel first and then calls onPaste with its own mode
		// number: 0, 4, 3 or 6. Hyperlink editing goes through onFunction.
		switch( nCmdype )
		{
		case 24:
			onFunction(PhBaseDefine.CmdFunction.DOC_EDIT_HYPERLINK, args);
			break;
		case 4:
			hidePanel(false);

			// With the clipboard callback enabled, the paste is deferred until the SDK calls
			// performPaste. afterPaste then receives the clipboard text.
			if (B2BConfig.USE_ClipboardCallBack())
			{
				InterfaceManager.getInstance().getSdkInterface().mICopyPaste.beforePaste(
						new ICopyPaste.CallBackListener() {
							@Override
							public void performPaste() {
								CMLog.d(B2BConfig.COMPANY.toString(), "performPaste call, "+mClipBoardHelper.getText());
								mClipBoardHelper.onPaste( mBaseFragment.getDocInfo().getDocType(), 0 );
								InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterPaste(mClipBoardHelper.getText());
							}
						});
			}
			else
			{
				mClipBoardHelper.onPaste( mBaseFragment.getDocInfo().getDocType(), 0 );
			}
			break;

		case 48:
			hidePanel(false);
			mClipBoardHelper.onPaste( mBaseFragment.getDocInfo().getDocType(), 4 );
			break;

		case 47:
			hidePanel(false);
			mClipBoardHelper.onPaste( mBaseFragment.getDocInfo().getDocType(), 3 );//병합
			break;

		case 74:
			hidePanel(false);
			mClipBoardHelper.onPaste( mBaseFragment.getDocInfo().getDocType(), 6 );
			break;

		case 33:
			// Replacing an image reuses the same chooser, tagged "replace", and leaves the panel
			// as it is.
			mBaseFragment.onDialog( DialogEditType.INSERT_IMAGE, "replace", insertImageListener );
			break;

		default:
			super.onCmdInline( nCmdype, args );
		}
	}

	// Maps the engine's object control type to an edit panel type, -1 when no panel is shown
	public int getShowPanelType() {
		// With no object selected (type 0), the caret state must be 1 or 2, or a toast is shown.
		// Example: doc type 3 with caret 2 matches none of the branches, so -1 is returned without
		// a toast.
		int type = -1;

		int mti = ((EvBaseViewerFragment)mBaseFragment).getScreenView().GetObjCtrlType();
		switch(mti)
		{
			case 0: {
				int bCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
				if (bCaret != 1 && bCaret != 2) {
					ToastManager.INSTANCE.onMessage( mBaseActivity, R.string.dm_no_object );
					type = -1;
				}
				else if ((mDocInfo.getDocType() == 3 && bCaret == 1) || mDocInfo.getDocType() == 1
						|| mDocInfo.getDocType() == 6) {
					type = 1;
				}
				else if (mDocInfo.getDocType() == 2) {
					type = getSelectAllTableType();
				}
			} break;
			case 1:
			case 2:
			case 11:
			case 12:
				if (mDocInfo.getDocType() == 2) {
					type = getSelectAllTableType();
				}
				else {
					type = 12;
				}
				break;
			case 4:
			case 27:
				type = 12;
				break;
			case 3:
				type = 1;
				break;
			case 5:
			case 25:
				type = 2;
				break;
			case 6:
			case 15:
			case 17:
			case 196:
				type = 4;
				break;
			case 7:
			case 18:
				type = 3;
				break;
			case 8:
				type = 11;
				break;
			case 9:
			case 96:
				type = 9;
				break;
			case 10:
				type = 8;
				break;
			case 14:
				ToastManager.INSTANCE.onMessage( mBaseActivity, R.string.dm_ole_object_not_panel );
				type = -1;
				break;
			case 16:
				type = 16;
				break;
			case 19:
				ToastManager.INSTANCE.onMessage( mBaseActivity, R.string.dm_pen_object_not_panel );
				type =  -1;
				break;
			case 20:
				ToastManager.INSTANCE.onMessage( mBaseActivity, R.string.dm_no_object );
				type = -1;
				break;
			case 113:
				// A multi-selection is tested as shape, then line, then image, then video; the
				// first match wins and a mixed selection gets 13. Video maps to 16, the same value
				// as control type 16.
				BaseObjectProc objProc = ((EvBaseViewerFragment)mBaseFragment).getScreenView().getGestureProc().getObjectProc();
				if(objProc.isMultiShape())
				{
					type = 14;
				}
				else if( objProc.isMultiLine() )
				{
					type = 15;
				}
				else if( objProc.isMultiImage() )
				{
					type = 19;
				}
				else if( objProc.isMultiVideo() )
				{
					type = 16;
				}
				else
				{
					type = 13;
				}
				break;
			default:
				break;
		}

		return type;
	}


	/**
	 * The intent only names the save-as activity; it carries no extras.
	 */
	public Intent getSaveAsIntent() {
		Intent intent = new Intent( mBaseActivity, SaveAsEditActivity.class );
		return intent;
	}

	public int getCurrentShapeStyleNum() {
		return currentShapeStyleNum;
	}

	@Override
	public void onCoreNotify(int nCursorType) {

		// The slide fragment's hook runs before the switch and the sheet editor's hook after it.
		// The cases either show a toast, change the action mode or defer to super.
		if(mBaseFragment instanceof PPTMainFragment) {
			( (PPTMainFragment)mBaseFragment).PreOnCoreNotify( nCursorType );
		}
		((EvBaseViewerFragment)mBaseFragment).getScreenView();
		switch( nCursorType ) {
			// The selection-mode changes for 6 and 5 happen only outside view mode; in view mode
			// no toast is shown either.
			case 6: {
				if( !isViewMode() ) {
					ToastManager.INSTANCE.onMessage( mBaseActivity, R.string.toastpopup_multi_select );
					mBaseFragment.setActionMode( PhBaseDefine.PhActionMode.MULTI_SELECT );
				}
			} break;
			case 5: {
				if( !isViewMode() ) {
					ToastManager.INSTANCE.onMessage( mBaseActivity, R.string.toastpopup_single_select );
					mBaseFragment.setActionMode( PhBaseDefine.PhActionMode.NORMAL );
				}
			}break;
			case 1: {
				ToastManager.INSTANCE.onMessage( mBaseActivity, R.string.multi_selection_limit_message );
			}
			break;
			// The header/footer toast appears only when the selected object's type is nonzero.
			case 13: {
				if( mObjectInfo.getObjectInfo().mObjectType != 0 )
					ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.header_footer_imageover_message);
			} break;
			case 9: {
				mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR );
			} break;
            case 7: {
                if( mBaseFragment.getActionMode() == PhBaseDefine.PhActionMode.CROP )
                    mBaseFragment.setActionMode( PhBaseDefine.PhActionMode.NORMAL );
            } break;
			// Entering crop hides the IME only when crop is not already active, so a repeated
			// notify does nothing. Notify 7 leaves crop only if crop is active.
			case 8: {
				if( mBaseFragment.getActionMode() != PhBaseDefine.PhActionMode.CROP ) {
					mBaseFragment.setActionMode( PhBaseDefine.PhActionMode.CROP );
					PhImmUtil.hideIme( mBaseActivity );
				}
			} break;
			case 11:			ToastManager.INSTANCE.onMessage( mBaseActivity, R.string.dm_not_support_3dbevel ); break;
			case 12:			ToastManager.INSTANCE.onMessage( mBaseActivity, R.string.dm_not_support_3dbevel ); break;

			default:
				super.onCoreNotify(nCursorType);
		}


		if(mBaseFragment instanceof SheetEditorFragment) {
			( (SheetEditorFragment)mBaseFragment).PreOnCoreNotify( nCursorType );
		}
	}

	@Override
	public void onPptInsertChart(int error)
	{
		// resId -1 marks that no message applies, so unknown codes, 0 included, do nothing. After
		// a toast, the chart-type anchor is updated with an empty value.
		int resId = -1;

		switch( error )
		{
			case chartErrHle : resId = R.string.string_toast_error_hle_stock_chart; break;
			case chartErrMhle : resId = R.string.string_toast_error_mhle_stock_chart; break;
			case chartErrVhle : resId = R.string.string_toast_error_vhle_stock_chart; break;
			case chartErrVmhle : resId = R.string.string_toast_error_vmhle_stock_chart; break;
			case chartErrSurface : resId = R.string.toastpopup_chart_surface; break;
			default:
		}

		if( resId != -1 )
		{
			ToastManager.INSTANCE.onMessageCenter( mBaseActivity, resId );
			panelMain.updatePanel( R.id.anchor_chart_type, "" );
		}
	}

	/**
	 * hasClipboardData asks the helper for any data; hasNativeClipboardData asks it only for text.
	 */
	public boolean hasClipboardData() {
		return mClipBoardHelper.hasData();
	}

	public boolean hasNativeClipboardData() {
		return mClipBoardHelper.hasText();
	}

	@Override
	public void onUndoOrRedo( boolean isUndo, int undoredoType, int err, int nPageCount) {
		// The log labels a_page1 and a_page2 hold err and nPageCount. Only slide documents react:
		// the master action bar is updated, then the fragment hook runs.
		CMLog.d( TAG, "[onUndoOrRedo] a_isUndo : " + isUndo + ", a_action : " + undoredoType + ", a_page1 : " + err + ", a_page2 : " + nPageCount );

		if( mBaseFragment instanceof PPTMainFragment ) {
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_MASTER  );
			( (PPTMainFragment)mBaseFragment).PreOnUndoOrRedo( isUndo, undoredoType, err, nPageCount );
		}
	}

	@Override
	@TargetApi(29)
	public void openDocument( int width, int height, boolean extraOption )
	{
		// The engine gets 1 for landscape and 0 otherwise.
		int landscape;
		if( mBaseFragment.getOrientation() == Configuration.ORIENTATION_LANDSCAPE )
			landscape = 1;
		else
			landscape = 0;

		int localeType = Utils.getCurrentLocaleType( mBaseActivity.getResources() );
		String openPath = mDocInfo.getOpenPath();
		String bookmarkPath = mDocInfo.getBookmarkPath();
		int docExtType = mDocInfo.getDocExtType();
		int openType = ((PhDocEditInfo)mDocInfo).getOpenType();
		// Preference 135 defaults to true. Only the normal-open branch uses it, passing its
		// inverse to CHANGE_MODE.
		boolean modePreference = RuntimeConfig.getInstance().getBooleanPreference( mBaseActivity.getApplicationContext(), 135, true );

		// Open type 1 creates a new document and 2 or 3 open a template. Every other value is a
		// normal or recovery open.
		if( openType == 1 )
		{
			// The new-document branch also switches mode for ext type 16, which the template
			// branch does not include.
			if( docExtType == 1 || docExtType == 2 || docExtType == 5 || docExtType == 6 || docExtType == 3
					|| docExtType == 4 || docExtType == 16 ) {
				mActionBar.onCommand( ActionBarDefine.ActionBarCmd.CHANGE_MODE, Boolean.TRUE, Boolean.TRUE );
			}

			int newPptTemplate = ((PhDocEditInfo)mDocInfo).getNewPptTemplate();
			EvInterface.getInterface().INewDocument( openPath, width, height, 32, newPptTemplate, localeType, landscape,
					mDocInfo.getEngineTempPath(), bookmarkPath, false, 0, 0, 0 );
			mBaseFragment.onActivityEvent( PhBaseDefine.ActivityMsg.eOnNewDocument, 0, 0, 0, 0 );
		}
		else if( openType != 2 && openType != 3 )
		{
			// A recovery open reads the saved open type through a key stored under the recovery
			// path. Example: opening with type 0 and saved type 2 sets type 2 on the doc info and
			// opens the recovery file. The local openType still takes the normal branch for the
			// rest of this call.
			if( isRecoveryOpen() && !B2BConfig.isLibraryMode ) {
				String recoveryKey = RuntimeConfig.getInstance().getStringPreference( mBaseActivity, mDocInfo.getRecoveryFilePath(), null );
				int savedOpenType;
				if( recoveryKey != null )
					savedOpenType = RuntimeConfig.getInstance().getIntPreference( mBaseActivity, recoveryKey, openType );
				else
					savedOpenType = openType;

				if( savedOpenType != openType && (savedOpenType == 1 || savedOpenType == 2 || savedOpenType == 3) )
					((PhDocEditInfo)mDocInfo).setOpenType( savedOpenType );

				openPath = mDocInfo.getRecoveryFilePath();
				mActionBar.onCommand( ActionBarDefine.ActionBarCmd.CHANGE_MODE, Boolean.TRUE, Boolean.TRUE );
			}
			else {
				mActionBar.onCommand( ActionBarDefine.ActionBarCmd.CHANGE_MODE, !modePreference, Boolean.TRUE );
			}

			// The template branch sends the same flags with 32 added: 0 becomes 32 and 4 becomes
			// 36.
			int openFlags = extraOption ? 4 : 0;
			mSurfaceView.getFPS().setOpenTime( System.currentTimeMillis() );
			// On newer storage with a content URI, the engine gets the path-to-URI mapping before
			// IOpen, in both open branches.
			if( Utils.isAboveQWithNonStorageLegacy() && mDocInfo.getURI() != null ) {
				EvInterface.getInterface().ISetUriPath( openPath, mDocInfo.getURI().toString() );
			}
			EvInterface.getInterface().IOpen( openPath, width, height, openFlags, localeType, landscape, mDocInfo.getEngineTempPath(), bookmarkPath );
			CMLog.endTimeTrace( "IOpen", mBaseFragment.getStartTime() );
		}
		else
		{
			if( docExtType == 1 || docExtType == 2 || docExtType == 5 || docExtType == 6 || docExtType == 3
					|| docExtType == 4 ) {
				// Type 3 templates pass FALSE to CHANGE_MODE and type 2 pass TRUE, but only for
				// the listed ext types.
				if( openType == 3 )
					mActionBar.onCommand( ActionBarDefine.ActionBarCmd.CHANGE_MODE, Boolean.FALSE, Boolean.TRUE );
				else if( openType == 2 )
					mActionBar.onCommand( ActionBarDefine.ActionBarCmd.CHANGE_MODE, Boolean.TRUE, Boolean.TRUE );
			}

			int openFlags = extraOption ? 36 : 32;
			mSurfaceView.getFPS().setOpenTime( System.currentTimeMillis() );
			if( Utils.isAboveQWithNonStorageLegacy() && mDocInfo.getURI() != null ) {
				EvInterface.getInterface().ISetUriPath( openPath, mDocInfo.getURI().toString() );
			}
			EvInterface.getInterface().IOpen( openPath, width, height, openFlags, localeType, landscape, mDocInfo.getEngineTempPath(), bookmarkPath );
			mBaseFragment.onActivityEvent( PhBaseDefine.ActivityMsg.eOnTemplateDocument, 0, 0, 0, 0 );
			// The template is opened from its own path. Only afterwards is the open path replaced
			// with the new file name from the intent, so later saves go there, and the title, which
			// the action bar took from the template's path, shows that name. If the extra is
			// missing, the open path becomes null.
			String newFilePath = mBaseActivity.getIntent().getStringExtra( "key_new_file" );
			mDocInfo.setOpenPath( newFilePath );
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_NAME, newFilePath );
		}
	}

	@Override
	public void OnOLEFormatInfo( int oleType, String oleName ) {
		// A missing OLE feature or an empty name shows the unsupported toast. The later early
		// returns (a missing file, image, video or audio media) are silent.
		if( !B2BConfig.USE_OLE() || TextUtils.isEmpty( oleName ) ) {
			ToastManager.INSTANCE.onMessage( mBaseActivity, R.string.string_not_surport_ole);
			return;
		}

		// Unless memory open is enabled, a missing OLE file returns silently.
		if(!B2BConfig.USE_MemoryOpen()) {
			PLFile file = new PLFile(oleName);
			if(!file.exists()){
				return;
			}
		}

		CMDefine.MimeInfo format = null;

		format = Utils.getMimeInfo( mBaseActivity.getContentResolver(), oleName );

		// When the MIME lookup returns null, the media checks are skipped and the extension type
		// alone decides.
		if( format != null ) {
			if(format.mediaType == 3) return;
			if( (format.mimeType != null && format.mimeType.startsWith( "video/" )) || format.mediaType == 2) return;
			if( (format.mimeType != null && format.mimeType.startsWith( "audio/" )) )								return;
		}

		int docType = 0;
		// Extension type 0 means unsupported and shows the same toast as the checks at the top.
		docType = BaseAPI.getInstance().getDocExtensionType( oleName );

		if( docType == 0 ){

			ToastManager.INSTANCE.onMessage( mBaseActivity, R.string.string_not_surport_ole);
		}else{
			mBaseFragment.OnOLEFormatInfo( oleType, oleName );

			Intent intent;

			Class clazz = OleActivity.class;
			// Types 3, 4, 9 and 10 open in the sheet OLE activity and all others in the general
			// one. Request code 1000 is not in this class's result list, so its result goes to the
			// superclass.
			if( docType == 3 || docType == 4 || docType == 9 || docType == 10 )
				clazz = OleSheetActivity.class;

			intent = new Intent( mBaseActivity, clazz );
			intent.putExtra( "key_filename", oleName );
			intent.putExtra( "key_current_file_doc_type", oleType );
			intent.putExtra( "key_is_ole", true );

			mBaseFragment.startActivityForResult(intent, 1000);
		}
	}

	/**
	 * Only fills an empty slot and never replaces an active helper. The insert paths above, by
	 * contrast, overwrite mFuntionable unconditionally.
	 */
	public void setPhFunctionable( PhFuntionable functionable ) {
		if( mFuntionable == null )
			mFuntionable = functionable;
	}
}
