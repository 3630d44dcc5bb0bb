/*
 * Shows a sheet column's autofilter as a popup: a checkable list of the column's values plus sort,
 * clear, cancel and OK buttons, each forwarding a filter command for the stored sheet and column
 * to SheetAPI. The caller builds the object with parallel arrays of texts, enabled flags and
 * checked flags, then calls onStart, which strips the leading sort and cancel entries, moves the
 * empty value to the end, calls showPopup and attaches ItemAdapter. The adapter and the OK handler
 * share itemChecked and itemCount, so both must stay in step after onStart resizes them.
 * Dismissing the popup clears the popupWindow field and the editor's filter-processing flag.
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
import android.view.View.OnKeyListener;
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
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShAutofilterPopupWindow implements BTKeyEventListener.onBTKeyListener {
	
	public SheetEditorFragment sheetEditor;
	public PopupWindow popupWindow;
	public Button ascendingButton, descendingButton, clearButton, cancelButton, okButton;
	public Activity activity;
	public int sheetIndex;
	public int columnIndex;
	/**
	 * Parallel to itemTexts and itemChecked by index; slot 0 belongs to the "All" entry.
	 */
	public boolean[] itemEnabled;	
	public String[] itemTexts;
	public boolean[] itemChecked;
	/**
	 * Set from the FilterCancel entry's checked flag in onStart; while false, the clear button
	 * stays disabled.
	 */
	public boolean filterCancelled;
	public int[] anchorLocation;
	/**
	 * Number of live entries; onStart lowers it by three when the sort and cancel entries are
	 * removed, and the adapter's loops stop at it.
	 */
	public int itemCount;
	public OnKeyListener keyListener;
	
	/**
	 * Raw strings exchanged with SheetAPI; only "All" and "" are swapped for localized labels on
	 * screen.
	 */
	public interface FilterText {		
		public static final String ASC_TEXT = "Ascending";
		public static final String DESC_TEXT = "Descending";
		public static final String ALL = "All";
		public static final String FILTER_CANCEL = "FilterCancel";
		public static final String ASC_NUM = "AscendingN";
		public static final String DESC_NUM = "DescendingN";
		public static final String EMPTY = "";
	}
	
	/**
	 * Fixed slots the incoming arrays use before onStart removes the sort and cancel entries.
	 */
	public interface FilterIndex {
		public static final int ALL = 0;
		public static final int ASC = 1;
		public static final int DESC = 2;
		public static final int FILTER_CANCEL = 3;
		public static final int EMPTY = 4;
	}	
	
	public ShAutofilterPopupWindow(SheetEditorFragment sheetEditor, int sheetIndex, int columnIndex, String[] itemTexts, boolean[] itemEnabled, boolean[] itemChecked, int itemCount, int[] anchorLocation) {
		this.sheetEditor = sheetEditor;
		this.activity = sheetEditor.getActivity();
		this.sheetIndex = sheetIndex;
		this.columnIndex = columnIndex;
		this.itemTexts = itemTexts;
		this.itemEnabled = itemEnabled;
		this.itemChecked = itemChecked;
		this.itemCount = itemCount;
		this.anchorLocation = anchorLocation;
		keyListener = sheetEditor.getBTKeyEventListener().getBTKeyOnKeyListener(this);
	}
	
	/**
	 * Shared by the buttons and list rows; disabled views keep their colors, and false is always
	 * returned so hover is never consumed.
	 */
	public View.OnHoverListener hoverListener = new View.OnHoverListener() {
		
		@Override
		public boolean onHover(View view, MotionEvent event) {
			
			if (!view.isEnabled()) {
				return false;
			}

			switch(event.getAction()) {
			case MotionEvent.ACTION_HOVER_ENTER :
				if (view instanceof Button) {
					((Button) view).setTextColor(view.getResources().getColor(R.color.cm_menu_item_name_hovered));
				} else if (view instanceof TextView) {
					((TextView) view).setTextColor(view.getResources().getColor(R.color.cm_menu_item_name_hovered));
				}				
				break;

			case MotionEvent.ACTION_HOVER_EXIT :	
				if (view instanceof Button) {
					((Button) view).setTextColor(view.getResources().getColorStateList(R.color.actionbar_menu_text_color));	
				} else if (view instanceof TextView) {
					((TextView) view).setTextColor(view.getResources().getColorStateList(R.color.actionbar_menu_text_color));	
				}
				break;
			}
			
			return false;
		}
	};
	
	private boolean supportsHover() {
		return true;
	}
	
	private void setHoverListeners() {
		ascendingButton.setOnHoverListener(hoverListener);
		descendingButton.setOnHoverListener(hoverListener);
		clearButton.setOnHoverListener(hoverListener);
		cancelButton.setOnHoverListener(hoverListener);
		okButton.setOnHoverListener(hoverListener);
	}
	
	public void hide(){
		if ( popupWindow != null ) {
			popupWindow.dismiss();
		}
	}
	
	public boolean isShowing() {
		if ( popupWindow == null ) {
			return false;
		}
		return popupWindow.isShowing();
	}
	
	/**
	 * "All" checked wins outright and returns just the raw "All" constant, not the localized label
	 * in slot 0; otherwise every checked text from index 1 on is returned, possibly none.
	 */
	public final String[] collectSelectedItems() {
		ArrayList<String> selectedItems = new ArrayList<String>();

		if ( itemChecked[0] ) {
			selectedItems.add("All");
			return selectedItems.toArray(new String[0]);
		}
		
		for(int i = 1; i < itemChecked.length; i++) {
			if ( itemChecked[i] ) {
				selectedItems.add(itemTexts[i]);
			}
		}		
		return selectedItems.toArray(new String[0]);
	}
	
	@Override
	public boolean onBTKey(View view, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_ESCAPE:
			popupWindow.dismiss();
			return true;
			
		case KeyEvent.KEYCODE_ENTER:
			if ((view instanceof ListView) && (event.getAction() == KeyEvent.ACTION_UP)) {
				ListView listView = (ListView) view;
				LinearLayout listItem = (LinearLayout) listView.getSelectedView();
				listItem.getChildAt(0).performClick();
			}
			break;

		default:
			break;
		}
		return false;
	}
	
	/**
	 * Does nothing without texts, so showPopup is never reached.
	 */
	public void onStart() {
		if(itemTexts == null) return;
		
		// 스피너 텍스트 추출
		List<String> spinnerTextList = new ArrayList<String>(Arrays.asList(itemTexts));

		// 자동 필터 옵션
		boolean bEnableAll = itemTexts[0].equals(FilterText.ALL) && itemEnabled[0];
		// The sort entries may be the text pair or the numeric pair; either counts only when its
		// enabled flag is set.
		boolean bEnableAsc = itemTexts[1].equals(FilterText.ASC_TEXT) && itemEnabled[1];
		boolean bEnableDes = itemTexts[2].equals(FilterText.DESC_TEXT) && itemEnabled[2];
		boolean bEnableAscNum = itemTexts[1].equals(FilterText.ASC_NUM) && itemEnabled[1];
		boolean bEnableDesNum = itemTexts[2].equals(FilterText.DESC_NUM) && itemEnabled[2];
		boolean bEnableFilterCancel = itemTexts[3].equals(FilterText.FILTER_CANCEL) && itemEnabled[3];
		// Looked up before any removal, so the index matches the flag arrays as passed in.
		int istEmptyPos = spinnerTextList.indexOf(FilterText.EMPTY);

		if(bEnableAll) {
			CharSequence all = activity.getText(R.string.dm_all);
			spinnerTextList.set(FilterIndex.ALL, all.toString());
		}

		// Note : 필터 값에 "" 가 올 경우, 
		// 가장 하단에 [Empty] 라고 나타내야 한다.
		if(istEmptyPos != -1) {
			// Moves the empty value to the bottom under a localized label; removeItemFlag moves
			// its enabled and checked flags the same way so rows keep their own flags.
			spinnerTextList.remove(istEmptyPos);
			spinnerTextList.add(activity.getText(R.string.dm_empty).toString());
			removeItemFlag(itemCount, itemEnabled, istEmptyPos);
			removeItemFlag(itemCount, itemChecked, istEmptyPos);
		}

		// Note : 정렬 항목(텍스트/숫자)이 있으면 목록에서 제거한다.
		boolean bMemoryReduce = (bEnableAsc && bEnableDes) || (bEnableAscNum && bEnableDesNum);
		// Removal only happens when both sort entries of one kind are present.
		if(bMemoryReduce) {
			if(bEnableFilterCancel) {
				filterCancelled = itemChecked[FilterIndex.FILTER_CANCEL];
			}
			itemCount--;
			// Indices 3, 2, 1 are removed highest first so each remaining index still points at
			// its entry; removing 1 first would shift the others down.
			spinnerTextList.remove(FilterIndex.FILTER_CANCEL);
			// 내림차순, 오름차순 항목을 지움
			itemCount -= 2;
			spinnerTextList.remove(FilterIndex.DESC);
			spinnerTextList.remove(FilterIndex.ASC);
		}
		
		if(bMemoryReduce) {
			// Example: flags of length 10 with itemCount cut from 10 to 7 become slot 0 followed
			// by old slots 4 to 9.
			itemEnabled = resizeFlags(itemCount, itemEnabled);
			itemChecked = resizeFlags(itemCount, itemChecked);
		}
		// Must be replaced before the adapter is built, because ItemAdapter wraps itemTexts when
		// constructed.
		itemTexts = spinnerTextList.toArray(new String[0]);		
		
		showPopup();
		
		ListView listData = (ListView)popupWindow.getContentView().findViewById(R.id.list_data);
		ItemAdapter itemAdapter = new ItemAdapter();
		listData.setAdapter(itemAdapter);
		listData.setOnKeyListener(keyListener);
	}	

	/**
	 * Rotates one flag to the end of the first itemCount slots. Example: itemCount 6, flags
	 * a,b,c,d,e,f with removedIndex 4: the copy gives a,b,c,d,f,f, then slot 5 gets e, giving
	 * a,b,c,d,f,e.
	 */
	public final void removeItemFlag(int itemCount, boolean[] flags, int removedIndex) {
		boolean removedFlag = flags[removedIndex];
		System.arraycopy(flags, removedIndex+1, flags, removedIndex, itemCount-1-removedIndex);
		flags[itemCount-1] = removedFlag;
	}
	
	/**
	 * Keeps slot 0 and drops slots 1 to 3, copying old slots from 4 onward into slot 1 onward of a
	 * fresh array of newLength.
	 */
	public final boolean[] resizeFlags (int newLength, boolean[] oldFlags) {
		boolean[] newFlags = new boolean[newLength];
		newFlags[0] = oldFlags[0];
		if(oldFlags.length >= 4) {
			System.arraycopy(oldFlags, 4, newFlags, 1, newLength-1);
		}
		return newFlags;
	}	
	
	public final void showPopup(){
		// A second call while showing works as a toggle: it closes the popup and builds nothing.
		if ( popupWindow != null && popupWindow.isShowing() ) {
			popupWindow.dismiss();
			popupWindow = null;
			return;
		}

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.sh_autofilter_popup_window, null);

		layout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touch coordinates are relative to the layout, so a press left of, above, right
				// of or below the popup's size closes it.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					final int x = (int) event.getX();
					final int y = (int) event.getY();

					if ((x < 0) || (y < 0) || 
						(x > popupWindow.getWidth()) || (y > popupWindow.getHeight())) {
						popupWindow.dismiss();
					}
				}
				return false;
			}
		});
		
		popupWindow = new PopupWindow(layout);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Clearing the field lets hide and isShowing report correctly and lets the next
				// showPopup build a new window.
				popupWindow = null;
				sheetEditor.setFilterProcessing(false);
			}
		});
	
		ascendingButton = (Button) layout.findViewById(R.id.button_autofilter_sort_acending);
		descendingButton = (Button) layout.findViewById(R.id.button_autofilter_sort_descending);
		clearButton = (Button) layout.findViewById(R.id.button_autofilter_clear);
		cancelButton = (Button) layout.findViewById(R.id.button_autofilter_cancel);
		okButton = (Button) layout.findViewById(R.id.button_autofilter_ok);
		
		ascendingButton.setOnKeyListener(keyListener);
		descendingButton.setOnKeyListener(keyListener);
		clearButton.setOnKeyListener(keyListener);
		cancelButton.setOnKeyListener(keyListener);
		okButton.setOnKeyListener(keyListener);
		
		popupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A zero spec is MeasureSpec.UNSPECIFIED, so the measured width is the layout's natural
		// width, reused for the buttons and the popup.
		layout.measure(0, 0);
		
		int minimumWidth = layout.getMeasuredWidth();
		ascendingButton.setWidth(minimumWidth);
		descendingButton.setWidth(minimumWidth);
		clearButton.setWidth(minimumWidth);
		popupWindow.setWidth(minimumWidth);
		
		if ( sheetEditor.getOrientation() != Configuration.ORIENTATION_PORTRAIT ) {
			// Landscape and any other non-portrait orientation use the shorter fixed height.
			popupWindow.setHeight(Utils.dipToPixel(activity.getApplicationContext(), 333.33f));
		} else {
			popupWindow.setHeight(Utils.dipToPixel(activity.getApplicationContext(), 429.33f));
		}

		ascendingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sorting sends a single raw sort keyword as the checked list, with the flag set
				// to true as the clear button does.
				String[] checkedItem = { FilterText.ASC_TEXT };
				SheetAPI.getInstance().setFilterCommand(sheetIndex, columnIndex, true, checkedItem);
			}
		});
		descendingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String[] checkedItem = { FilterText.DESC_TEXT };
				SheetAPI.getInstance().setFilterCommand(sheetIndex, columnIndex, true, checkedItem);
			}
		});		
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String[] checkedItem = { FilterText.ALL };
				SheetAPI.getInstance().setFilterCommand(sheetIndex, columnIndex, true, checkedItem);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String[] selectedItemTexts = collectSelectedItems();
				
				// Note : List에 "" (Empty)일 경우 
				List<String> selectedItemTextList = new ArrayList<String>(Arrays.asList(selectedItemTexts));
				// Turns the localized empty label back into "" so the engine receives the cell's
				// real value.
				int emptyIndex = selectedItemTextList.indexOf(activity.getText(R.string.dm_empty).toString());
				if(emptyIndex != -1) {
					selectedItemTextList.set(emptyIndex, FilterText.EMPTY);
				}
				selectedItemTexts = selectedItemTextList.toArray(new String[0]);

				// Index 0 is safe to read because OK is disabled while nothing is checked, as set
				// at the end of this method and in the row click handler.
				boolean isAll = (selectedItemTexts[0].equals(FilterText.ALL) && itemEnabled[0]);
				
				SheetAPI.getInstance().setFilterCommand(sheetIndex, columnIndex, isAll, selectedItemTexts);
			}
		});
		
		int x = 0;
		int y = 0;
		if (anchorLocation != null) {
			// With NO_GRAVITY, x and y are window coordinates, so the status bar (portrait only)
			// and a visible action bar are added to the anchor's fourth value to place the popup
			// below the anchor.
			x = anchorLocation[0];

			// 각 방향에 따른 StatusBar의 Height 값을 적용해 준다.
			int statusBarHeight = 0;
			int actionBarHeight = 0;
			
			if(sheetEditor.getOrientation() == Configuration.ORIENTATION_PORTRAIT ) {
				if ( sheetEditor.getMainActionBar().isShowing() ) {
					actionBarHeight = sheetEditor.getMainActionBar().getHeight(); 
				}
				statusBarHeight = Utils.getStatusBarHeight( sheetEditor.getWindow() );
			}
			else {
				if ( sheetEditor.getMainActionBar().isShowing() ) {
					actionBarHeight = sheetEditor.getMainActionBar().getHeight(); 
				}
			}

			y = statusBarHeight + actionBarHeight + anchorLocation[3];
			popupWindow.showAtLocation(sheetEditor.getSurfaceView(), Gravity.NO_GRAVITY, x, y);
			
		} else {
			// Without an anchor the popup is centered over the sheet surface.
			popupWindow.showAtLocation(sheetEditor.getSurfaceView(), Gravity.CENTER, x, y);
		}
		
		if (!filterCancelled) {
			clearButton.setEnabled(false);
		}
		
		// 선택된 항목이 없으면 OK 버튼을 비활성화한다.
	    String[] checkedItems = collectSelectedItems();
	    if(checkedItems.length == 0) {
			okButton.setEnabled(false);
	    } else {
			okButton.setEnabled(true);
	    }
		
		if (supportsHover()) {
			setHoverListeners();
		}
	}

	/**
	 * One CheckedTextView row per entry in itemTexts, with check state read from and written to
	 * the outer itemChecked array.
	 */
	public class ItemAdapter extends BaseAdapter {

		public List<String> items;
		
		public ItemAdapter() {
			// Arrays.asList gives a fixed-size view over the array, so the row count is fixed once
			// built.
			items = Arrays.asList(itemTexts);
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
			View view;
			
			// Rows are recycled, so text, check state and listeners are reset on every call.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				view = inflater.inflate(R.layout.listitem_single_check_button, parent, false);
			} else {
				view = convertView;
			}
			
			CheckedTextView eachItem = (CheckedTextView) view.findViewById(R.id.autofilter_item);
			
			eachItem.setCheckMarkDrawable(R.drawable.checkbox_selector_sheet);
			eachItem.setText(items.get(position));
			eachItem.setChecked(itemChecked[position]);
			
			if (supportsHover()) {
				eachItem.setOnHoverListener(hoverListener);
			}
			eachItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// Example: 4 entries with all checked; tapping entry 2 unchecks it, the loop
					// finds it and clears "All", and OK stays enabled since entries 1 and 3 remain
					// checked.
					itemChecked[position] = !itemChecked[position];
					boolean checkAll = (position == 0)? true : false;
					
					if (!checkAll) {
						boolean checkItemAllTrue = true;
						for (int i=1; i < itemCount; i++) {
							if (!itemChecked[i]) {
								checkItemAllTrue = false;
								break;
							}
						}
						itemChecked[0] = checkItemAllTrue;
					} else {
						// Tapping "All" copies its new state into every slot up to itemCount.
						if (itemChecked[0]) {
							for (int i=0; i < itemCount; i++) {
								itemChecked[i] = true;
							}
						} else if (!itemChecked[0]) {
							for (int i=0; i < itemCount; i++) {
								itemChecked[i] = false;
							}
						}
					}
					
					if ( !itemChecked[0] ) {
						boolean bEnable = false;
						for (int i=1; i < itemCount; i++) {
							if ( itemChecked[i] ) {
								bEnable = true;
								break;
							}
						}
						// With "All" unchecked, OK is enabled only if some other entry is still
						// checked.
						okButton.setEnabled(bEnable);
					}
					else {
						okButton.setEnabled(true);
					}
					// Redraws every row so the changed checks, including "All", show at once.
					notifyDataSetChanged();
				}
			});
			
			return view;
		}
	}
}
