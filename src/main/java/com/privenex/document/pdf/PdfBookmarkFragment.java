/*
 * Shows a PDF's bookmark tree, read from the document engine, as a flat list in which each row's
 * level sets its depth. Tapping a row opens a web link or jumps to the bookmark and closes the
 * screen; rows can also be expanded, collapsed or dragged. A delete mode lets the user check rows,
 * rename them and delete them. Each onStart calls initFragment, which builds the action bar, the
 * close receiver and the list once and fills treeElements for the adapter. Later taps, drops and
 * action-bar events go through editMode and rebuild treeElements from the engine when needed.
 */
package com.privenex.document.pdf;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.privenex.base.BaseFragment;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.RenameBookmarkDialog;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;

/**
 * Bookmark Fragment
 */
public class PdfBookmarkFragment extends BaseFragment implements PhTitleViewActionBar.ActionItemListener, EvBaseE.EV_ACTIONBAR_EVENT {

	/**
	 * Created once in initFragment; changeMode and updateSelectionActionBar later drive its
	 * buttons, title and tooltip.
	 */
	protected PhEditActionBar mActionBar;
	
	/**
	 * Looked up only when the document has bookmarks, so it is unset while the empty layout is
	 * shown.
	 */
	public PdfBookmarkDragNDropListView listView;
	
	/**
	 * The activity intent's "INTCMD" extra, or -1 when absent; CloseActionReceiver finishes only
	 * on broadcasts carrying the same value.
	 */
	protected int mInternalCmdType = 0;
	protected Intent mIntent = null;

	/**
	 * Registered in initFragment and unregistered in onDestroy.
	 */
	public CloseActionReceiver closeReceiver = null;


	/**
	 * Depth-first order: each parent is directly followed by its whole open subtree, all at
	 * greater levels. collapseChildren depends on this order to find the rows to remove.
	 */
	public ArrayList<PdfTreeElement> treeElements = new ArrayList<PdfTreeElement>();
	/**
	 * Stays null until the first fill, which is how initFragment knows the list still has to be
	 * built.
	 */
	public PdfBookmarkDragNDropAdapter adapter;
	public int requestCode;

	public interface PdfBookmarkMode {
		int MOVE_MODE		= 1;
		int DELETE_MODE		= 2;
	};
	
	/**
	 * Chosen by changeMode; onSelect, onCheck and onActionBarEvent each branch on it.
	 */
	public int editMode = PdfBookmarkMode.MOVE_MODE;// default

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pdf_tableofcontent_listview_fragment, container, false);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(closeReceiver);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		initFragment();
	}

	public void initFragment() {
		
        // This runs on every onStart, but the action bar and the close receiver are set up only
        // once (onDestroy unregisters the one receiver).
        if ( mActionBar == null ) {
            mActionBar = new PhEditActionBar(getActivity(), this, ActionBarDefine.ActionBarType.BOOKMARK, GUIStyleInfo.StyleType.ePDF);
            mActionBar.show();

            mInternalCmdType = getActivity().getIntent().getIntExtra("INTCMD", -1);
            closeReceiver = new CloseActionReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(CloseActionReceiver.ACTION_CLOSE);
            getActivity().registerReceiver(closeReceiver, filter);
        }

		final LinearLayout mTocListLayout = (LinearLayout)getView().findViewById(R.id.pdf_toc_list_layout);
		final FrameLayout mTocEmptyLayout = (FrameLayout)getView().findViewById(R.id.pdf_toc_empty_layout);

		
		// Parent handle 0 asks the engine for the top-level bookmark count.
		int count = EvInterface.getInterface().IGetPDFBookmarkCount(0);
		if (count > 0) {
			mTocListLayout.setVisibility(View.VISIBLE);
			mTocEmptyLayout.setVisibility(View.GONE);
			
			listView = (PdfBookmarkDragNDropListView) getView().findViewById(R.id.toc_list_view);
			// Later onStart calls reach this point with the adapter already set, so they only
			// refresh which layout is visible and keep the current tree and mode.
			if (adapter == null) {
				// treeElements must be filled before the adapter is given the list.
				loadBookmarks(count);

				
				adapter = new PdfBookmarkDragNDropAdapter(getActivity());
				adapter.initResources(R.layout.pdf_tableofcontent_item);
				adapter.setListItems(treeElements);
				adapter.setSelectedPosition(0);

				listView.setPdfBookmarkDragNDropListener(dragListener);
				listView.setIndicatorView(getView().findViewById(R.id.pdf_list_indicator));

				listView.setAdapter(adapter);
				listView.setDividerHeight(0);
				listView.setSelector(R.drawable.list_item_pressed_selector_pdf);

				// Editing is offered only when the PDF can be saved, notes can be added, and the
				// read-only setting is off. Set with the list, so a return in delete mode keeps
				// its select-all button.
				mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_edit, EvInterface.getInterface().IIsPDFSaveAble() && (EvInterface.getInterface().IIsPDFAddnoteAble()) && (!B2BConfig.USE_ReadOnly()));
			} 
			
		} else {
			mTocListLayout.setVisibility(View.GONE);
			mTocEmptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public PdfBookmarkDragNDropListView.PdfBookmarkDragNDropListener dragListener = new PdfBookmarkDragNDropListView.PdfBookmarkDragNDropListener() {

		@Override
		public void onSelect(View view, int position) {
			
			// In delete mode a tap opens the rename dialog; it does not navigate.
			if(editMode == PdfBookmarkMode.DELETE_MODE)
			{
				showRenameDialog(position);
				
			}
			else
			{
				PdfTreeElement elem = adapter.getItem(position);
				// Type 3 with a URL opens the link in another app, and type 0 moves the engine to
				// that bookmark. Any other type does nothing. In every case of this branch the
				// activity then finishes.
				if (elem.getBookmarkType() == 3 && elem.getUrl() != null ) 
				{
					String address = elem.getUrl();
					Intent gotoLink = new Intent(Intent.ACTION_VIEW,  Uri.parse(address));
					try {
						startActivity(gotoLink);
					} catch (ActivityNotFoundException e) {
						// No installed app handles this link; the screen closes as usual.
					}
				}
				else if(elem.getBookmarkType() == 0)
				{
				    EvInterface.getInterface().IGotoPDFBookmark(elem.getItem());
			    }
			    
			    getActivity().finish();
			}
		}
		
		@Override
		public void onExpand(View view, int position) {
			// A row toggles: an expanded row is collapsed and any other is expanded, and then the
			// list is redrawn.
			PdfTreeElement currentItem = adapter.getItem(position);

			if (currentItem.isExpanded())
				collapseChildren(currentItem);
			else
				expandChildren(currentItem);
			adapter.notifyDataSetChanged();
		}
		

		@Override
		public void onDrop(int from, int to, boolean isExpand) {
			if ( adapter instanceof PdfBookmarkDragNDropAdapter) {
				((PdfBookmarkDragNDropAdapter)adapter).onDrop(from, to, isExpand);
				// After the adapter applies the move, the tree is rebuilt from the engine, so
				// every row is open again.
				reloadBookmarks();
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onPrepareDrag(int position) {
			if ( adapter instanceof PdfBookmarkDragNDropAdapter) {
				((PdfBookmarkDragNDropAdapter)adapter).setSelectedPosition(position);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onStopDrag(View v) {
			// The list is redrawn only when a dragged view is handed back.
			if (v != null) {			
				adapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onCheck(View v, int position) {
			if(editMode == PdfBookmarkMode.DELETE_MODE)
			{

				// Toggles the row's check, then updates the selected count and the select-all
				// icon.
				adapter.onCheck(position);
				adapter.notifyDataSetChanged();
				updateSelectionActionBar();
			}				
		}		
	};

	public final void showRenameDialog(int position) {
		
		PdfTreeElement elem = adapter.getItem(position);

		// The position travels through the dialog, so renameListener can update the same row.
		onDialog(DialogViewType.PDF_BOOKMARK_RENAME, position, elem.getTitle(), renameListener);
	}
	
	public RenameBookmarkDialog.OnRenameBookmark renameListener = new RenameBookmarkDialog.OnRenameBookmark() {

		@Override
		public void onSetName(int position, String rename) {
			adapter.setRename(position, rename);
			adapter.notifyDataSetChanged();
		}

	};
	
	/**
	 * Inserts the element's children, read from the engine by its item handle, directly after it
	 * in treeElements, one level deeper. It recurses into any child that has children of its own,
	 * so the whole subtree opens. The engine supplies the item objects, which are then filled by
	 * IGetPDFBookmarkList.
	 */
	public final void expandChildren(PdfTreeElement element) {

		element.setExpanded(true);
	
		int level = element.getLevel() + 1;
		int indexOf = treeElements.indexOf(element);
		
		int count = EvInterface.getInterface().IGetPDFBookmarkCount(element.getItem());
		EV.PDF_BOOKMARK_LIST_ITEM[] listItems = new EV.PDF_BOOKMARK_LIST_ITEM[count];
		for ( int i = 0; i < count; i++) {
			listItems[i] = EvInterface.getInterface().EV().getPdfBookmarkListItem();
		}
		
		EvInterface.getInterface().IGetPDFBookmarkList(element.getItem(), 0, listItems);
		
		// children are inserted right after the parent, so walk them backwards to keep their order
		for (int i = count - 1; i >= 0; i--) {
			EV.PDF_BOOKMARK_LIST_ITEM listItem = listItems[i];
			if (listItem != null) {
				PdfTreeElement item = new PdfTreeElement( listItem);
				
				// A child with handle 0 ends the whole method, so children before it in the array
				// are not inserted.
				if (item.getItem() == 0 ) 
					return;

				item.setLevel(level);
				item.setExpanded(false);
				treeElements.add(indexOf + 1 , item);
				
				if (EvInterface.getInterface().IGetPDFBookmarkCount(item.getItem()) > 0) {
					expandChildren( item);
				}
				
			}
		}
	}

	/**
	 * Removes the run of rows right after the element that have a greater level, and stops at the
	 * first row at the same or a lower level. Example: levels P1, C2, G3, S1 — collapsing P
	 * removes C and G and keeps S.
	 */
	public final void collapseChildren(PdfTreeElement element) {

		element.setExpanded(false);
		int indexOf = treeElements.indexOf(element);
		
		ArrayList<PdfTreeElement> childs = new ArrayList<PdfTreeElement>();
		while (indexOf + 1 < treeElements.size() && element.getLevel() < treeElements.get(indexOf + 1).getLevel() ) {
			childs.add(treeElements.get( indexOf + 1));
			indexOf++;
		}
		
		treeElements.removeAll(childs);
	}

	/**
	 * Appends each top-level bookmark and at once expands its subtree, so a freshly loaded tree is
	 * fully open. Null slots are skipped.
	 */
	public final void loadBookmarks(int count) {
		
		EV.PDF_BOOKMARK_LIST_ITEM[] listItems = new EV.PDF_BOOKMARK_LIST_ITEM[count];

		for (int i = 0; i < count; i++) {
			listItems[i] =  EvInterface.getInterface().EV().getPdfBookmarkListItem();
		}
		
		EvInterface.getInterface().IGetPDFBookmarkList(0, count, listItems);
		
		
		for (int i = 0; i < count; i++) {
			EV.PDF_BOOKMARK_LIST_ITEM listItem = listItems[i];			
			if (listItem != null) {
				PdfTreeElement item = new PdfTreeElement( listItem);
				treeElements.add(item);
				
				expandChildren( item);
			}
		}
	}	
	
	public final void reloadBookmarks() {
		// The adapter's items are cleared before loadBookmarks appends the fresh tree. With no
		// top-level bookmarks the list is left empty.
		adapter.clearListItems();
		int count = EvInterface.getInterface().IGetPDFBookmarkCount(0);
		if (count > 0) {
			loadBookmarks(count);
		}
	}
	
	public void changeMode() {
		
		// Entering delete mode: the done button becomes the delete icon, the side button becomes
		// an unchecked select-all, and the title shows 0 selected.
		if(editMode == PdfBookmarkMode.MOVE_MODE)
		{
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_DONE_BTN, R.drawable.title_ico_delete_n);
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_uncheck_n, true);

			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, String.format(getString(R.string.fm_msg_item_select_plural), 0));
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.dm_select_all);
			
			editMode = PdfBookmarkMode.DELETE_MODE;
			adapter.setListManagerMode(PdfBookmarkMode.DELETE_MODE);
			adapter.setListManagerMode(editMode);
			listView.setListManagerMode(editMode);
		}
		else
		{
			//Done(edit) btn
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_DONE_BTN_GONE, R.drawable.title_ico_edit);
			// Leaving delete mode restores the edit button under the same enable rule used in
			// initFragment.
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_edit, EvInterface.getInterface().IIsPDFSaveAble() && (EvInterface.getInterface().IIsPDFAddnoteAble()) && (!B2BConfig.USE_ReadOnly()));
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, getString(R.string.dm_bookmark));
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.cm_btn_delete);
			editMode = PdfBookmarkMode.MOVE_MODE;
			
			adapter.setListManagerMode(PdfBookmarkMode.MOVE_MODE);
			adapter.setListManagerMode(editMode);
			listView.setListManagerMode(editMode);
			// Checks are cleared so that they do not carry over into the next delete session.
			adapter.unSelectAll();
		}

	}
	
	public boolean isDeleteMode() {
		return editMode == PdfBookmarkMode.DELETE_MODE;
	}
	
	private void updateSelectionActionBar() {
		// The title shows the checked count. The button shows the checked icon with "deselect all"
		// only when every row is checked.
		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, String.format(getString(R.string.fm_msg_item_select_plural), adapter.getSelectedListCount()));
		if (adapter.isAllSelected()) {
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_check_n, true);
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.fm_msg_deselect_all);
		} else {
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_uncheck_n, true);
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.dm_select_all);
		}
	}

	@Override
	public void onActionBarEvent(int id) {

		// In move mode every action-bar id just switches to delete mode.
		if(editMode == PdfBookmarkMode.MOVE_MODE)
		{
			changeMode();
		}
		else if( id == 8229 ) // delete selected
		{
			adapter.removeSelectedList();
			
			// The top-level count is read again after removal. At zero the screen closes, through
			// the activity when fragment dialogs are in use and through this fragment's finish
			// otherwise.
			int count = EvInterface.getInterface().IGetPDFBookmarkCount(0);
			
			if( count == 0 && CMModelDefine.CustomDialogFlags.USE_FRAGMENT() ) {
			    if ( getActivity() != null ) {
			        getActivity().finish();
                }
			} else if( count == 0 && !CMModelDefine.CustomDialogFlags.USE_FRAGMENT() )
                this.finish();
			else
			{
				// If bookmarks remain, the tree is rebuilt and the selection title is refreshed.
				reloadBookmarks();
				adapter.notifyDataSetChanged();
				
				updateSelectionActionBar();
			}
			
		}
		else if( id == 8230 ) // select all or deselect all
		{
			adapter.selecteOrUnselecteAll();
			
			adapter.notifyDataSetChanged();

			updateSelectionActionBar();
		}
	}

	/**
	 * An inner class, so it reads mInternalCmdType and closes the host activity of this fragment
	 * instance.
	 */
	public class CloseActionReceiver extends BroadcastReceiver {
		public static final String ACTION_CLOSE = "com.privenex.polarisoffice7.CLOSE";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null) {
				return;
			}

			if (action.equals(ACTION_CLOSE)) {
				int cmdType = intent.getIntExtra("INTCMD", -1);
				
				// A broadcast without the extra gets -1, so it closes only a screen whose own
				// intent also lacked it.
				if (cmdType != mInternalCmdType) {
					return;
				}
				
				getActivity().finish();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch event gets false from this method.
		return false;
	}

	public void setIntent(Intent intent) {
		mIntent = intent;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
	
	public int getRequestCode() {
		return requestCode;
	}
	
	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

}
