/*
 * Shows a popup that lists one pivot table field's items with check boxes, and sends the checked
 * set to the engine when OK is pressed. onStart is the entry point: it reshapes the item arrays
 * (translates "All", moves the blank item to the end, drops paired sort entries), then calls
 * show() to build and place the window, then attaches FilterListAdapter to the list. The selection
 * array is the shared state: the adapter toggles its entries, the OK-button check reads it, and
 * the OK handler passes it to ISheetPivotItemFilterCommand. Dismissing the window clears
 * popupWindow and turns off the editor's filter-processing flag.
 */
package com.privenex.document.sheet.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.control.custom.CheckedTextView;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShPivotTablePopupWindow implements BTKeyEventListener.onBTKeyListener {

	/**
	 * Holds the window while it is open; the dismiss listener resets it to null, which is what
	 * isShowing and show() test.
	 */
	public PopupWindow popupWindow;

	public Activity activity;
	public SheetEditorFragment sheetEditor;

	public int pivotIndex;
	public int fieldIndex;
	/**
	 * itemNames, itemEnabled and selection are parallel by index, with the ItemIndex positions at
	 * the front and index 0 as the "All" entry.
	 */
	public String[] itemNames;
	public boolean[] itemEnabled;
	public boolean[] selection;
	/**
	 * Number of entries in use; onStart lowers it as entries are moved or removed, and the boolean
	 * arrays are cut to this size.
	 */
	public int itemCount;
	/**
	 * Only element 3 is read, as a vertical offset added to the popup's top.
	 */
	public int[] anchorBounds;
	/**
	 * Starts false and is set only when the Apply entry is dropped in onStart, so otherwise the
	 * Clear button stays disabled.
	 */
	public boolean clearEnabled;
	protected Button mAcendingButton;
	protected Button mDescendingButton;
	protected Button mClearButton;
	protected Button mCancelButton;
	protected Button mOkButton;

	/**
	 * Built from the editor's Bluetooth key listener with this as callback, so key events on the
	 * buttons and list arrive in onBTKey.
	 */
	public View.OnKeyListener keyListener;

	/**
	 * Highlights text on hover enter and restores the themed color state list on exit; disabled
	 * views are skipped, and it returns false so normal hover handling still runs.
	 */
	public View.OnHoverListener hoverListener = new View.OnHoverListener() {
		@Override
		public boolean onHover(View v, MotionEvent event) {
			if (!v.isEnabled())
				return false;

			int hoverAction = event.getAction();
			switch (hoverAction) {
			case MotionEvent.ACTION_HOVER_ENTER: {
				if (v instanceof Button)
					((Button) v).setTextColor(v.getResources().getColor(R.color.cm_menu_item_name_hovered));
				else if (v instanceof TextView)
					((TextView) v).setTextColor(v.getResources().getColor(R.color.cm_menu_item_name_hovered));

				break;
			}
			case MotionEvent.ACTION_HOVER_EXIT: {
				if (v instanceof Button)
					((Button) v).setTextColor(v.getResources().getColorStateList(R.color.actionbar_menu_text_color));
				else if (v instanceof TextView)
					((TextView) v).setTextColor(v.getResources().getColorStateList(R.color.actionbar_menu_text_color));
				break;
			}
			}
			return false;
		}
	};

	/**
	 * Fixed positions of the special leading entries in the arrays supplied by the caller.
	 */
	public interface ItemIndex {
		int ALL = 0;
		int ASC = 1;
		int DESC = 2;
		int APPLY = 3;
		int EMPTY = 4;
	}

	/**
	 * Markers expected in itemNames to identify the special entries; EMPTY marks the blank-cell
	 * item.
	 */
	public interface FilterLabels {
		String ALL = "All";
		String ASC_TEXT = "Ascending";
		String DESC_TEXT = "Descending";
		String ASC_NUM = "AscendingN";
		String DESC_NUM = "DescendingN";
		String APPLY = "Apply";
		String EMPTY = "";
		String FILTER_CANCEL = "FilterCancel";
	}

	/**
	 * The arrays are stored by reference, so in-place edits such as removeItemAt also change the
	 * caller's arrays.
	 */
	public ShPivotTablePopupWindow(SheetEditorFragment sheetEditor, int pivotIndex, int fieldIndex, String[] itemNames, boolean[] itemEnabled, boolean[] selection, int itemCount, int[] anchorBounds) {
		this.sheetEditor = sheetEditor;
		this.activity = sheetEditor.getActivity();
		this.pivotIndex = pivotIndex;
		this.fieldIndex = fieldIndex;
		this.itemNames = itemNames;
		this.itemEnabled = itemEnabled;
		this.selection = selection;
		this.itemCount = itemCount;
		this.anchorBounds = anchorBounds;
		this.keyListener = sheetEditor.getBTKeyEventListener().getBTKeyOnKeyListener(this);
	}

	public void hide() {
		if (popupWindow != null)
			popupWindow.dismiss();
	}
	
	public boolean isShowing(){
		return popupWindow != null && popupWindow.isShowing();
	}
	
	/**
	 * Works as a toggle: if the window is already open it is closed and nothing new is built.
	 */
	public final void show() {
		// Close the popup window if it already exists.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			return;
		}
		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.sh_autofilter_popup_window, null);
		// Dismiss the pivot menu window when a touch lands outside of it.
		popupView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					int intX = (int) event.getX();
					int intY = (int) event.getY();
					// Touch coordinates are relative to the content view, so a point outside
					// 0..width or 0..height means the touch fell outside the menu.
					if (intX < 0 || intY < 0 || intX > popupWindow.getWidth()
							|| intY > popupWindow.getHeight()) {
						popupWindow.dismiss();
					}
					break;
				}
				return false;
			}
		});
		popupWindow = new PopupWindow(popupView);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				// Clearing the reference lets the next show() build a fresh window.
				popupWindow = null;
				sheetEditor.setFilterProcessing(false);
			}
		});
		// Initializes the each of buttons.
		mAcendingButton = (Button) popupView.findViewById(R.id.button_autofilter_sort_acending);
		mDescendingButton = (Button) popupView.findViewById(R.id.button_autofilter_sort_descending);
		mClearButton = (Button) popupView.findViewById(R.id.button_autofilter_clear);
		mCancelButton = (Button) popupView.findViewById(R.id.button_autofilter_cancel);
		mOkButton = (Button) popupView.findViewById(R.id.button_autofilter_ok);
		// Set the each of On key event to the button.
		mAcendingButton.setOnKeyListener(keyListener);
		mDescendingButton.setOnKeyListener(keyListener);
		mClearButton.setOnKeyListener(keyListener);
		mCancelButton.setOnKeyListener(keyListener);
		mOkButton.setOnKeyListener(keyListener);
		popupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Measuring with two zero (UNSPECIFIED) specs gives the content's natural width, which the
		// sort and Clear buttons and the window then share.
		popupView.measure(0, 0);
		int width = popupView.getMeasuredWidth();
		mAcendingButton.setWidth(width);
		mDescendingButton.setWidth(width);
		mClearButton.setWidth(width);
		popupWindow.setWidth(width);

		// Height is fixed in dp per orientation and converted to pixels for this screen density.
		if (sheetEditor.getOrientation() != Configuration.ORIENTATION_PORTRAIT){
			float heightinDp = 333.33F;
			int heightInPx = Utils.dipToPixel(activity.getApplicationContext(), heightinDp);
			popupWindow.setHeight(heightInPx);
		}else{
			float heightinDp = 429.33F;
			int heightInPx = Utils.dipToPixel(activity.getApplicationContext(), heightinDp);
			popupWindow.setHeight(heightInPx);
		}

		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set filter items.
				EvInterface.getInterface().ISheetPivotItemFilterCommand(pivotIndex, getSelection());
				// Dismiss the popup window.
				popupWindow.dismiss();
			}
		});
		//showing popup at anchor
		if(anchorBounds != null) {
			// In portrait the offset counts the visible action bar and the status bar; in
			// landscape only the visible action bar. anchorBounds[3] is then added, and the left
			// edge comes from the active range's left.
			int top = 0;
			if(sheetEditor.getOrientation() == Configuration.ORIENTATION_PORTRAIT){
				if(sheetEditor.getMainActionBar().isShowing())
					top += sheetEditor.getMainActionBar().getHeight();
				top += Utils.getStatusBarHeight(sheetEditor.getWindow());
			}else{
				if(sheetEditor.getMainActionBar().isShowing()){
					top += sheetEditor.getMainActionBar().getHeight();
				}
			}
			//the position of popup window is presently placed just below the header including the space of actionbar and the status bar.
			int left = sheetEditor.getCellInfo().tActiveRange.nLeft;
			top += anchorBounds[3];
			popupWindow.showAtLocation(sheetEditor.getSurfaceView(), Gravity.NO_GRAVITY, left, top);
		} else {
			// With no anchor the popup is centered over the sheet surface.
			popupWindow.showAtLocation(sheetEditor.getSurfaceView(), Gravity.CENTER, 0, 0);
		}
		// Disable Filter Clear button when there is no filter applied
		if (!clearEnabled) {
			mClearButton.setEnabled(false);
		}

		// OK starts disabled when nothing is checked, neither "All" nor any single item.
		String[] checkedItemStrings = getCheckedItemNames();
		if (checkedItemStrings.length == 0) {
			mOkButton.setEnabled(false);
		} else {
			mOkButton.setEnabled(true);
		}
		if (canUseHover()) {
			registerHoverListeners();
		}
	}

	/* BT KEYBOARD */
	@Override
	public boolean onBTKey(View v, int keyCode, KeyEvent event) {
		// Escape and Back close the window and consume the key; Enter on key-up in the list clicks
		// the first child of the selected row. Every other case returns false so default handling
		// continues.
		switch (keyCode) {
		case KeyEvent.KEYCODE_ESCAPE:
		case KeyEvent.KEYCODE_BACK: {
			popupWindow.dismiss();
			return true;
		}
		case KeyEvent.KEYCODE_ENTER:
			if(v instanceof ListView && event.getAction() ==KeyEvent.ACTION_UP ){
				((LinearLayout)((ListView)v).getSelectedView()).getChildAt(0).performClick();
			}
			break;
		}

		return false;
	}

	/**
	 * Returns just the "All" label when entry 0 is checked; otherwise returns the names of checked
	 * entries from index 1 on. Example: selection {false,true,false,true} with names {All,a,b,c}
	 * gives {a,c}.
	 */
	private String[] getCheckedItemNames() {
		List<String> checkedList = new ArrayList<String>();
		if (selection[ItemIndex.ALL])
			checkedList.add(FilterLabels.ALL);
		else {
			for (int i = ItemIndex.ASC; i < selection.length; i++) {
				if (selection[i]) {
					checkedList.add(this.itemNames[i]);
				}
			}
		}
		return checkedList.toArray(new String[] {});
	}

	public void onStart(){

		// Indices 0 to 3 are read below, so a non-null itemNames must hold at least four entries.
		if(itemNames == null)
			return;

		List<String> items = new ArrayList<String>(Arrays.asList(itemNames));

		// Each flag needs both the expected label and its enabled bit.
		boolean containAll = (itemNames[ItemIndex.ALL].equals(FilterLabels.ALL) && itemEnabled[ItemIndex.ALL]);
		boolean containAsc = (itemNames[ItemIndex.ASC].equals(FilterLabels.ASC_TEXT) && itemEnabled[ItemIndex.ASC]);
		boolean containDesc = (itemNames[ItemIndex.DESC].equals(FilterLabels.DESC_TEXT) && itemEnabled[ItemIndex.DESC]);
		boolean containAscNumeric = (itemNames[ItemIndex.ASC].equals(FilterLabels.ASC_NUM) && itemEnabled[ItemIndex.ASC]);
		boolean containDescNumeric = (itemNames[ItemIndex.DESC].equals(FilterLabels.DESC_NUM) && itemEnabled[ItemIndex.DESC]);
		boolean containApply = (itemNames[ItemIndex.APPLY].equals(FilterLabels.APPLY) && itemEnabled[ItemIndex.APPLY]);
		// Found in the original list, before any entry is removed.
		int emptyIndex = items.indexOf(FilterLabels.EMPTY);

		// Translate first item ("All") only when it exists
		if (containAll) {
			items.set(0, activity.getText(R.string.dm_all).toString()); // All -> 전체
		}

		// Move blank item to end of list
		if (emptyIndex != -1) {
			items.remove(emptyIndex);
			items.add(activity.getText(R.string.dm_empty).toString()); // ("") --> (빈 셀)
			removeItemAt(this.itemCount, this.itemEnabled, emptyIndex);
			removeItemAt(this.itemCount, this.selection, emptyIndex);
		}

		// hide Ascending, Descending from list if ascending, descending are both present
		boolean removeSortOption = (containAsc && containDesc) || (containAscNumeric && containDescNumeric);
		if (removeSortOption) {
			if (containApply) {
				this.itemCount--;
				// Read before Apply leaves the list, so Clear is enabled exactly when the Apply
				// entry was selected.
				this.clearEnabled = this.selection[ItemIndex.APPLY];
				items.remove(ItemIndex.APPLY);
			}
			this.itemCount -= 2;
			items.remove(ItemIndex.DESC);
			items.remove(ItemIndex.ASC);
		}

		this.itemEnabled = truncateSelection(this.itemCount, this.itemEnabled);
		this.selection = truncateSelection(this.itemCount, this.selection);
		this.itemNames = items.toArray(new String[] {});

		show();

		// The list is looked up on the window that show() just created, so this has to run after
		// show().
		ListView lv = (ListView) popupWindow.getContentView().findViewById(R.id.list_data);
		lv.setAdapter(new FilterListAdapter());
		lv.setOnKeyListener(keyListener);

	}


	/**
	 * Rotates rather than deletes: entries after index shift down one and the removed value lands
	 * at itemCount-1, so the length stays the same. Example: itemCount 5, index 2 turns
	 * [a,b,c,d,e] into [a,b,d,e,c].
	 */
	private void removeItemAt(int itemCount, boolean[] array, int index) {
		boolean value = array[index];
		System.arraycopy(array, index + 1, array, index, itemCount - 1 - index);
		array[itemCount - 1] = value;
	}

	/**
	 * Entry 0 is always copied; entries 1..newSize-1 are copied only when the old array has at
	 * least four elements, otherwise they stay false. newSize must be at least 1.
	 */
	private boolean[] truncateSelection(int newSize, boolean[] oldArray) {
		boolean newArray[] = new boolean[newSize];
		// copy "All" item
		newArray[0] = oldArray[0];
		// copy select item list details, if available
		if (oldArray.length >= 4) {
			System.arraycopy(oldArray, 1, newArray, 1, newSize - 1);
		}
		return newArray;
	}

	/**
	 * Names are captured when the adapter is created, but check states are read live from
	 * getSelection(), so a list position is also the selection index.
	 */
	public class FilterListAdapter extends BaseAdapter {
		public List<String> items;

		public FilterListAdapter() {
			this.items = Arrays.asList(getItemNames());
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				view = (View) inflater.inflate(R.layout.listitem_single_check_button, parent, false);
			}

			CheckedTextView txt = (CheckedTextView) view.findViewById(R.id.autofilter_item);
			txt.setText(items.get(position));

			txt.setChecked(getSelection()[position]);
			if (isHoverEnabled()) {
				txt.setOnHoverListener(getHoverListener());
			}
			// toggle the item on click
			txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// toggle selection
					getSelection()[position] = !getSelection()[position];
					// synchronize "All" item with actual check status
					if ((position == 0) != true) {
						boolean isAllChecked = true;

						for (int i = 1; i < getItemCount(); i++) {
							if (getSelection()[i] != true) {
								isAllChecked = false;
								break;
							}
						}

						getSelection()[0] = isAllChecked;
					} else {
						if (getSelection()[0] == true) {
							for (int i = 0; i < getItemCount(); i++) {
								getSelection()[i] = true;
							}
						}
						else if(getSelection()[0]==false){
							for (int i = 0; i < getItemCount(); i++) {
								getSelection()[i] = false;
							}
						}
					}
					// OK is enabled when "All" is checked, or when the scan from index 1 finds a
					// checked entry before itemCount.
					if (getSelection()[0] != true) {
						int i = 1;
						while (i < getItemCount() && !getSelection()[i]) {
							i++;
						}
						mOkButton.setEnabled(i < getItemCount());
					} else{
						mOkButton.setEnabled(true);
					}
					// Redraws the rows so that changes to "All" or the other entries show.
					notifyDataSetChanged();
				}
			});
			return view;
		}
	}

	protected String[] getItemNames() {
		return itemNames;
	}

	protected boolean[] getSelection() {
		return selection;
	}
	protected int getItemCount() {
		return itemCount;
	}

	/**
	 * Always true, because canUseHover returns true.
	 */
	protected boolean isHoverEnabled() {
		return canUseHover();
	}

	private boolean canUseHover() {
		return true;
	}

	protected View.OnHoverListener getHoverListener() {
		return hoverListener;
	}

	private void registerHoverListeners() {

		mAcendingButton.setOnHoverListener(hoverListener);
		mDescendingButton.setOnHoverListener(hoverListener);
		mClearButton.setOnHoverListener(hoverListener);
		mCancelButton.setOnHoverListener(hoverListener);
		mOkButton.setOnHoverListener(hoverListener);
	}
	protected int getPivotIndex() {
		return pivotIndex;
	}

	protected SheetEditorFragment getSheetEditor() {
		return sheetEditor;
	}

	protected PopupWindow getPopupWindow() {
		return popupWindow;
	}

	/**
	 * Returns the value just assigned.
	 */
	protected PopupWindow setPopupWindow(PopupWindow popup){
		return popupWindow = popup;
	}
}
