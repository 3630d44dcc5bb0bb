/*
 * Shows the annotations of the current PDF and lets the user jump to one, or check several and
 * delete them. onResume registers this activity as the engine's annotation listener and asks for
 * the count. The answer arrives in OnPDFAnnotationCount, which calls attach to fill the list view,
 * set the action bar title and enable or disable its button. The visibility of deleteButton is the
 * delete-mode flag: outside delete mode the action bar button enters it, and inside delete mode
 * the same button toggles select-all. Keyboard navigation keeps selectedItemView and selectedIndex
 * in step, and a null view with index -1 means focus sits on the action bar or the delete button.
 */
package com.privenex.document.pdf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.findreplace.FindReplaceAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

public class PdfAnnotListActivity extends CommonActivity
implements EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.PopupDialogEventType, EvListener.PdfAnnotListener, PhTitleViewActionBar.ActionItemListener
{
	/**
	 * Static wrapper around updateDeleteMode; both delete paths call it with false to leave delete
	 * mode after deleting.
	 */
	public static void applyDeleteMode( PdfAnnotListActivity activity, boolean delMode )
	{
		activity.updateDeleteMode( delMode );
	}
	
	public EvInterface evInterface = null;
	public TextView 	noAnnotText = null;
	public TextView 	deleteButton = null;
	public PdfAnnotListView	annotListView = null;
	/**
	 * Number of annotations last reported by the engine, set in attach; nextItem and prevItem use
	 * it as the bound for row indexes.
	 */
	public int 	annotCount;
	/**
	 * Keyboard-focused row, matched by selectedIndex, its position in the list's inner
	 * LinearLayout; null with -1 means no row has focus.
	 */
	public PdfAnnotListItemView	selectedItemView = null;
	public int		selectedIndex = -1;
	/**
	 * Number of checked rows, refreshed by onSelectAnnotItem.
	 */
	public int		selectCount = 0;
	/**
	 * When false, attach leaves the action bar button disabled even when annotations exist.
	 */
	public boolean canAddNote = true;
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );		
		
		annotCount = 0;
		this.evInterface = EvInterface.getInterface();
		
		setContentView( R.layout.annot_listview );
		
		// The engine must allow adding notes and the read-only setting must be off.
		canAddNote = (EvInterface.getInterface().IIsPDFAddnoteAble() && !B2BConfig.USE_ReadOnly()) ? true : false;
		
		annotListView = (PdfAnnotListView) findViewById( R.id.annot_list_view );
		
		mActionBar = new PhEditActionBar(this, this, ActionBarDefine.ActionBarType.PDF_ANNOT_LIST, GUIStyleInfo.StyleType.ePDF);
		// The title and button are only set here when setView returns true; the title shows 0
		// until attach runs with the real count.
		if( annotListView.setView(this) == true )
		{
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.cm_title_ico_delete_selector);
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, getText( R.string.dm_PDFAnnotList_title) + " (" +  String.valueOf(annotCount) + ")" );
			mActionBar.show();
		}
		
		noAnnotText = (TextView) findViewById( R.id.no_annot_text );
		// Stays visible until attach reports a nonzero count.
		noAnnotText.setVisibility( View.VISIBLE );
		
		deleteButton = (TextView) findViewById( R.id.annot_btn_delete_text );
		deleteButton.setOnClickListener( new View.OnClickListener(){
			
			@Override
			public void onClick(View v) 
			{
				annotListView.deleteSelectedAnnotation();
				// The new count arrives later in OnPDFAnnotationCount, which rebuilds the list and
				// title through attach.
				EvInterface.getInterface().IGetPDFAnnotationCount();
				
				PdfAnnotListActivity.applyDeleteMode(PdfAnnotListActivity.this, false);
				deleteButton.setVisibility(View.GONE);
			}
		});
		
		// The button stays disabled until attach sees at least one annotation while canAddNote is
		// true.
		mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE );
	}
	
	@Override
	public void onDestroy() 
	{
		Utils.unbindDrawables( findViewById(R.id.pdf_annotlist_rootview) );
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Up, down and tab are consumed on key-down so the system does not move focus itself; the
		// actual moves happen in onKeyUp. Space and enter only show the pressed state on the
		// focused row's check box while in delete mode.
		if( event.getAction() == KeyEvent.ACTION_DOWN ) {
			switch(keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_TAB:
				return true;
			case KeyEvent.KEYCODE_SPACE:
			case KeyEvent.KEYCODE_ENTER:
				if( selectedItemView != null && deleteButton.getVisibility() == View.VISIBLE )
					selectedItemView.getSelectBtn().setPressed(true);
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{		
		// With zero annotations every key falls through to the default handling.
		if( event.getAction() == KeyEvent.ACTION_UP && annotCount > 0 ) {
			// Any key other than space/enter moves the focus off the delete button
			if( deleteButton.isSelected() && keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_SPACE )
				deleteButton.setSelected( false );
			
			switch(keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				prevItem();
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				nextItem();
				return true;
			// Alt moves focus from any row to the action bar button.
			case KeyEvent.KEYCODE_ALT_LEFT:
			case KeyEvent.KEYCODE_ALT_RIGHT:
				if( selectedItemView != null ) selectedItemView.setSelected( false );
				selectedItemView = null;
				selectedIndex = -1;
				mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_SELECTED );
				return true;
			case KeyEvent.KEYCODE_TAB:
				// Tab cycles focus: from the action bar button to the delete button when it is
				// shown and enabled, otherwise to the first row. From a focused row it goes back
				// to the action bar button, and with nothing focused it goes to the first row.
				if( mActionBar.isBtnSelected() ) {
					
					if( deleteButton.getVisibility() == View.VISIBLE && deleteButton.isEnabled() ) {
						mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_UNSELECTED );
						deleteButton.setSelected( true );
						selectedItemView = null;
						selectedIndex = -1;
					} 
					else {
						selectedItemView = null;
						nextItem();
					}
					
				} 
				else {
					
					if( selectedItemView == null )
						nextItem();
					else {
						if( selectedItemView != null ) selectedItemView.setSelected( false );
						selectedItemView = null;
						selectedIndex = -1;
						mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_SELECTED );
					}
					
				}
				
				return true;
			case KeyEvent.KEYCODE_SPACE:
			case KeyEvent.KEYCODE_ENTER:
				// With no row focused, space or enter acts on whichever of the delete button or
				// action bar button is selected.
				if( selectedItemView == null ) {
					if( deleteButton.isSelected() ) {
						
						annotListView.deleteSelectedAnnotation();
						EvInterface.getInterface().IGetPDFAnnotationCount();
						
						PdfAnnotListActivity.applyDeleteMode(PdfAnnotListActivity.this, false);
						deleteButton.setVisibility(View.GONE);
						
					} else if( mActionBar.isBtnSelected() ) {
						
						this.onActionBarEvent( 0 );
						
					}
				} else {
					
					// In delete mode the key toggles the row's check box and refreshes the counts.
					// Otherwise it sends the engine to the annotation and closes with RESULT_OK,
					// as a tap on the row does.
					if( deleteButton.getVisibility() == View.VISIBLE ) {
						selectedItemView.getSelectBtn().setPressed( false );
						selectedItemView.getSelectBtn().setChecked( !selectedItemView.getSelectBtn().isChecked() );
						onSelectAnnotItem();
					} else {
						EV.PDF_ANNOT_ITEM item = selectedItemView.getData();
						EvInterface.getInterface().IGotoAnnotation( 0, item.nType, item.nPageNum, item.nIndex, item.left, item.top, item.right, item.bottom, false);
						annotListView.invalidate();
						setResult( RESULT_OK, getIntent() );
						finish();
					}
				}
				return true;
			// Forward delete acts like tapping the action bar button: it enters delete mode, or
			// toggles select-all when already in it.
			case KeyEvent.KEYCODE_FORWARD_DEL:
				if( mActionBar != null && mActionBar.isBtnEnabled() )
					this.onActionBarEvent( 0 );
				return true;
			}
		}
		
		return super.onKeyUp( keyCode, event );
	}
	
	/**
	 * Moves keyboard focus one row down; rows are the children of the list's first child, a
	 * LinearLayout. Past the last row, focus goes to the action bar when its button is enabled,
	 * and wraps to row 0 otherwise. For example, with annotCount 3 and selectedIndex 2 the index
	 * becomes 3, so focus moves to the bar or back to index 0. Afterwards the list scrolls so the
	 * focused row is fully inside it.
	 */
	public void nextItem()
	{
		// Previous row, kept so its highlight can be cleared after the move.
		View tmp = selectedItemView;
		
		if( mActionBar.isBtnSelected() )
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_UNSELECTED );
		
		if( selectedItemView == null ) { 
			selectedIndex = 0;
			selectedItemView = (PdfAnnotListItemView) ((LinearLayout)annotListView.getChildAt(0)).getChildAt( selectedIndex );
		}
		else {
			selectedIndex++;
			
			if( selectedIndex >= annotCount ) {
				if( mActionBar != null && mActionBar.isBtnEnabled() ) {
					selectedItemView = null;
					selectedIndex = -1;
					mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, Boolean.TRUE );
				} 
				else {
					selectedIndex = 0;
					selectedItemView = (PdfAnnotListItemView) ((LinearLayout)annotListView.getChildAt(0)).getChildAt( selectedIndex );
				}
			}
			else
				selectedItemView = (PdfAnnotListItemView) ((LinearLayout)annotListView.getChildAt(0)).getChildAt( selectedIndex );
		}
		
		if( selectedItemView == null ) 
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_SELECTED );
		
		// When focus came from the action bar (tmp null), the bar button is unselected; otherwise
		// the previous row loses its highlight.
		if( tmp == null || tmp == selectedItemView )
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_UNSELECTED );
		else 
			tmp.setSelected( false );
		
		if( selectedItemView != null )
			selectedItemView.setSelected( true );
		
		int[] location = new int[2];

		annotListView.getLocationOnScreen( location );
		int listViewTop = location[1];
		int listViewBottom = listViewTop + annotListView.getHeight();
		// With no focused row, both checks below compare the list top with itself, so nothing
		// scrolls.
		int itemBottom = location[1];
		
		if( selectedItemView != null ) {
			selectedItemView.getLocationOnScreen( location );
			itemBottom = location[1] + selectedItemView.getHeight();
		}
		
		// Scrolls down by however far the row's bottom sits below the list, or up when the row's
		// top is above the list. Example: list top 100 and height 500 give bottom 600; a row at
		// 580 with height 60 ends at 640, so the list scrolls by 40.
		if( listViewBottom < itemBottom )
			annotListView.scrollBy(0, itemBottom - listViewBottom );
		else if( location[1] < listViewTop )
			annotListView.scrollBy(0, location[1] - listViewTop );
	}
	
	/**
	 * Mirror of nextItem moving up. From no focus it starts at the last row (annotCount-1). Before
	 * row 0, focus goes to the action bar when its button is enabled, and wraps to the last row
	 * otherwise.
	 */
	public void prevItem()
	{
		View tmp = selectedItemView;
		
		if( mActionBar.isBtnSelected() )
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_UNSELECTED );
		
		if( selectedItemView == null ){
			selectedIndex = (annotCount-1);
			selectedItemView = (PdfAnnotListItemView) ((LinearLayout)annotListView.getChildAt(0)).getChildAt( selectedIndex );
		}
		else {
			selectedIndex--;

			if( selectedIndex < 0 ) {
				if( mActionBar != null && mActionBar.isBtnEnabled() ) {
					selectedItemView = null;
					selectedIndex = -1;
				}
				else {
					selectedIndex = annotCount-1;
					selectedItemView = (PdfAnnotListItemView) ((LinearLayout)annotListView.getChildAt(0)).getChildAt( selectedIndex );	
				}
			}
			else {
				selectedItemView = (PdfAnnotListItemView) ((LinearLayout)annotListView.getChildAt(0)).getChildAt( selectedIndex );
			}
		}
		
		if( selectedItemView == null ) 
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_SELECTED );
		
		if( tmp == null || tmp == selectedItemView )
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_UNSELECTED );
		else
			tmp.setSelected( false );
		
		if( selectedItemView != null )
			selectedItemView.setSelected( true );
		
		int[] location = new int[2];

		annotListView.getLocationOnScreen( location );
		int listViewTop = location[1];
		
		if( selectedItemView != null )
			selectedItemView.getLocationOnScreen( location );
		
		if( listViewTop > location[1] || location[1] > annotListView.getHeight() )
			annotListView.scrollBy(0, location[1] - listViewTop );
	}

	/**
	 * The argument is not read; the key handlers pass 0. Outside delete mode this enters delete
	 * mode; inside it, setSelectAll runs on the list and the counts are refreshed.
	 */
	@Override
	public void onActionBarEvent(int actionBarType) 
	{
		if( deleteButton.getVisibility() == View.VISIBLE ) {
			annotListView.setSelectAll();
			onSelectAnnotItem();
		}
		else {
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_uncheck_n );
			// Runs before the delete button is shown, so the button's enabled state already
			// matches the checked count when it appears.
			onSelectAnnotItem();
			deleteButton.setVisibility( View.VISIBLE );
			updateDeleteMode(true);
		}
	}

	/**
	 * Reads the checked count from the list and mirrors it in the action bar. When every row is
	 * checked it shows the checked icon and the deselect-all tooltip; otherwise it shows the
	 * unchecked icon and select-all. The title becomes the formatted selected count, and the
	 * delete button is enabled only for a count above zero. Example: 3 of 5 checked gives the
	 * unchecked icon and an enabled delete button.
	 */
	public void onSelectAnnotItem()
	{
		selectCount = annotListView.getSelectCount();
		
		if( annotListView.getAnnotListCount() == selectCount ) {
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_check_n );
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP , R.string.fm_msg_deselect_all );
		}
		else {
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_uncheck_n );
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP , R.string.dm_select_all );
		}
		
		mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, String.format(getString(R.string.fm_msg_item_select_plural), selectCount) );
		mActionBar.show();
		
		if( selectCount == 0 )
			deleteButton.setEnabled( false );
		else 
			deleteButton.setEnabled( true );
	}
	
	/**
	 * Sets only the tooltip and the list's delete mode. Callers show or hide deleteButton
	 * themselves, and that visibility is what the other methods test.
	 */
	public final void updateDeleteMode(boolean delMode)
	{
		mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP
				, delMode?R.string.dm_select_all:R.string.cm_btn_delete);
		annotListView.setDeleteMode( delMode );
	}

	/**
	 * Cancelling the progress view started in onResume stops the running find operation.
	 */
	public PhBaseDialog.DialogCancelListener cancelListener = new PhBaseDialog.DialogCancelListener()
	{
		@Override
		public void onCancel(DialogInterface dialog)
		{
			FindReplaceAPI.getInstance().stopFind();
		}
	};
	
	@Override
	public void onResume()
	{
		// In delete mode the current checks are kept and no progress is shown. Otherwise progress
		// ends in OnPDFAnnotationCount, which is why the listener is registered before the count
		// is requested.
		evInterface.ISetPdfAnnotListener( this );
		
		// In delete mode the current checks are kept and only the counts are redrawn.
		if( deleteButton.getVisibility() == View.VISIBLE ) {
			onSelectAnnotItem();
		}else {
			this.onProgress( ProgressViewType.SEARCH, cancelListener );
			EvInterface.getInterface().IGetPDFAnnotationCount();
		}
		
		super.onResume();
	}
	
	/**
	 * In delete mode, Back only leaves delete mode and requests a fresh count so attach rebuilds
	 * the list; otherwise it closes with RESULT_OK.
	 */
	@Override
	public void onBackPressed() 
	{
		if( deleteButton.getVisibility() == View.VISIBLE ) {
			EvInterface.getInterface().IGetPDFAnnotationCount();
			updateDeleteMode( false );
			deleteButton.setVisibility(View.GONE);
		} 
		else {
			setResult( RESULT_OK, getIntent() );
			super.onBackPressed();
		}
	}
	
	/**
	 * Rebuilds the list for nCount rows and resets the action bar to the delete icon, with a title
	 * such as the list title followed by (5). With zero annotations the empty text shows and the
	 * button is disabled.
	 */
	public void attach( int nCount )
	{
		annotCount = nCount;
		annotListView.Attach( annotCount );
		
		mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.cm_title_ico_delete_selector );
		mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, getText( R.string.dm_PDFAnnotList_title) + " (" +  String.valueOf(annotCount) + ")" );
		mActionBar.show();
		
		if( annotCount != 0  ) {
			noAnnotText.setVisibility( View.INVISIBLE );
			if( canAddNote )
				mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE );
		} else {
			noAnnotText.setVisibility( View.VISIBLE );
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE );
		}
	}

	@Override
	public void onLocaleChanged(int nLocaleCode)
	{
		setTitle(R.string.dm_PDFAnnotList_title );
		
		if( noAnnotText != null )
			noAnnotText.setText( R.string.dm_annot_list_no_annot );
		
		if( deleteButton != null )
			deleteButton.setText( R.string.cm_btn_delete );
	}

	/**
	 * Engine callback; a negative count is returned as is, without touching the list or stopping
	 * the progress view.
	 */
	@Override
	public int OnPDFAnnotationCount(final int nCount) 
	{
		if( 0 > nCount )
			return nCount;
		
		attach( nCount );
		this.onStopProgress( ProgressViewType.SEARCH );
		return nCount;
	}
}
