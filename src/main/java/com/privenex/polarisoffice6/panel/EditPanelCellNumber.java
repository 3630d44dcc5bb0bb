/*
 * Shows the list of number formats for the selected sheet cells, highlights the one the engine
 * reports, and passes a tapped format to the sheet editor. Add_list builds the items from a
 * string-array resource. It drops the date or time entry when the engine has no codes for the
 * current locale, so an item's value is its array index, not its row. initUI, run from
 * onDoInflate, fills the list and the adapter. cmdUI reads the current format and hands it to
 * updateUI, which maps the value back to a row. The adapter keeps its own copy of the items, so
 * refreshAdapter must rebuild both lists.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.LocaleChangeListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class EditPanelCellNumber extends EditPanelContentBase implements LocaleChangeListener, EvEditConstants.EV_SHEET_FORMAT{

	public SheetEditorFragment sheetEditor;
	public Activity 	mRootActivity = null;

	public ListView	listView = null;
	public ArrayList<NumberItem> items = new ArrayList<NumberItem>();
	public String[] numberNames = null;
	public NumberAdapter adapter = null;

	/**
	 * The fragment must be a SheetEditorFragment or the cast fails; the activity captured here
	 * later supplies the item names and the adapter's inflater.
	 */
	public EditPanelCellNumber(DocumentFragment docFragment) {

		super(docFragment, R.layout.panel_edit_cell_number);

		sheetEditor = (SheetEditorFragment)docFragment;


		mRootActivity = sheetEditor.getActivity();
	}




	/**
	 * Cached in each row's tag, so a recycled row skips the findViewById lookups.
	 */
	public class ViewHolder {

		public RelativeLayout itemLayout;
		public TextView textView;
		public ImageView imageView;

	}


	/**
	 * text is the label shown; value is that label's index in the numbers array, the number sent
	 * to OnSheetNumbers and matched against the engine's format in updateUI.
	 */
	public class NumberItem {

		public String text;
		public int value;
	}

	public class NumberAdapter extends BaseAdapter {

		public LayoutInflater inflater = null;
		/**
		 * Filled once by copying in the constructor, so later changes to the panel's items are
		 * seen only after refreshAdapter copies them again.
		 */
		public ArrayList<NumberItem> items = new ArrayList<NumberItem>();

		public NumberAdapter(Context context, ArrayList<NumberItem> list) {
			inflater = LayoutInflater.from(context);
			this.items.addAll(list);
		}

		public final int defaultPosition = 0;
		/**
		 * -1 means no row is highlighted; updateUI sets it from the engine's current format.
		 */
		public int selectedPosition = -1;

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}


		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {

			// Null only for an empty list; on a non-empty list an out-of-range position still
			// throws.
			return (items.size() == 0) ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;

			View view = convertView;

			if(view == null) {
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.edit_panel_sheet_cell_number_item, null);
				viewHolder.textView = (TextView) view.findViewById(R.id.panel_txt_numbersList);
				viewHolder.imageView = (ImageView) view.findViewById(R.id.panel_img_numbersList);
				viewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.list_item);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// Rows and values differ once an entry is skipped, and the General/Text check below
			// goes by value, not by row.
			int value = items.get(position).value;

			viewHolder.textView.setText(items.get(position).text);

			// General(0), Text(9) 형식일 때는 이미지를 숨긴다.
			if(value == 0 || value == 9) {
				viewHolder.imageView.setVisibility(View.GONE);
			} else {
				viewHolder.imageView.setVisibility(View.VISIBLE);
			}

			// 선택적용
			if(position == selectedPosition) {
				viewHolder.textView.setSelected(true);
				viewHolder.imageView.setSelected(true);
			} else {
				viewHolder.textView.setSelected(false);
				viewHolder.imageView.setSelected(false);
			}

			// Background
			setItemBackground(position, viewHolder.itemLayout);

			// divider visibility.
			setDividerVisibility(position, view);

			return view;
		}


		public final void setItemBackground(int position, View view) {

			// Position 0 is tested first, so a one-item list (lastItemPos 0) gets the top
			// background; getView passes the list_item layout itself, which findViewById returns
			// unchanged.
			final int lastItemPos = getCount() - 1;

			if (position == 0)
				view.findViewById(R.id.list_item).setBackgroundResource(R.drawable.btn_multi_top_selector_sheet);
			else if (position == lastItemPos)
				view.findViewById(R.id.list_item).setBackgroundResource(R.drawable.btn_multi_bottom_selector_sheet);
			else
				view.findViewById(R.id.list_item).setBackgroundResource(R.drawable.btn_multi_middle_selector_sheet);
		}


		public final void setDividerVisibility(int position, View view) {

			// As with the background, a single row counts as the first, so only its top padding
			// shows.
			final int lastItemPos = getCount() - 1;

			View toppadding = view.findViewById(R.id.toppadding);
			View bottompadding = view.findViewById(R.id.bottompadding);

			if (position == 0) {
				toppadding.setVisibility(View.VISIBLE);
				bottompadding.setVisibility(View.GONE);
			} else if (position == lastItemPos) {
				toppadding.setVisibility(View.GONE);
				bottompadding.setVisibility(View.VISIBLE);
			} else {
				toppadding.setVisibility(View.GONE);
				bottompadding.setVisibility(View.GONE);
			}

		}


	}

	/**
	 * Rebuilds items from scratch. Date and time entries are found by matching their text against
	 * string resources and skipped when the engine has no codes for the locale. The loop counter
	 * is still stored as value: if index 3 were skipped, the entry at index 5 would sit at row 4
	 * with value 5.
	 */
	public void Add_list(){

		numberNames = null;
		items.clear();

		numberNames = mRootActivity.getResources().getStringArray(R.array.numbers);

		final int nLength = numberNames.length;
		final int localeType = Utils.getCurrentLocaleType(getResources());
		for(int i = 0; i < nLength; ++i) {
			// 날짜 포맷의 개수가 0일 경우
			if(getContext().getText(R.string.po_menu_item_sort_date).equals(numberNames[i])) {
				if(SheetCellAPI.getInstance().getSheetDateFormatCodeCount(localeType, 0) == 0)
					continue;
			// 시간 포맷의 개수가 0일 경우의 처리
			} else if(getContext().getText(R.string.dm_format_time).equals(numberNames[i])) {
				if(SheetCellAPI.getInstance().getSheetTimeFormatCodeCount(localeType) == 0)
					continue;
			}
			NumberItem item = new NumberItem();

			item.text = numberNames[i];
            item.value = i;
            items.add(item);
		}
	}

	@Override
	public void cmdUI() {
		// listView and adapter exist only after inflation, and updateUI uses both without checks.
		if(alreadyPostInflated == false)
			return;
		updateUI(SheetCellAPI.getInstance().getSheetFormatInfo().wFormat);
	}

	/**
	 * Linear search from a format value to its row; -1 when no row has that value, as for a
	 * skipped date or time entry.
	 */
	public final int findPositionOfValue(int value) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).value == value)
				return i;
		}
		return -1;
	}

	public void refreshAdapter() {

		if (adapter != null) {
			Add_list();
			// Cleared first, or the adapter's copy would hold the old and new items together.
			adapter.items.clear();
			adapter.items.addAll(items);
			adapter.notifyDataSetChanged();
		}
	}

	public void updateUI(int nFormat) {

		int position = findPositionOfValue(nFormat);
		// An unknown format returns before the adapter is touched, leaving the previous highlight
		// in place.
		if (position == -1)
			return;

		// Only rows 0 to 9 are scrolled to; a higher row falls to default and is highlighted
		// without scrolling.
		switch (position) {
		case 0:
			listView.setSelection(0);
			break;
		case 1:
			listView.setSelection(1);
			break;
		case 2:
			listView.setSelection(2);
			break;
		case 3:
			listView.setSelection(3);
			break;
		case 4:
			listView.setSelection(4);
			break;
		case 5:
			listView.setSelection(5);
			break;
		case 6:
			listView.setSelection(6);
			break;
		case 7:
			listView.setSelection(7);
			break;
		case 8:
			listView.setSelection(8);
			break;
		case 9:
			listView.setSelection(9);
			break;
		default:
			break;
		}

		// notifyDataSetChanged redraws the rows so getView applies the new selectedPosition.
		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDoInflate() {
		super.onDoInflate();

		initUI();
	}

	@Override
	public void onPostInflate() {
		super.onPostInflate();
	}

	public void setData() {
	}

	public void initUI() {

		listView = (ListView) inflatedLayout.findViewById(R.id.panelNumberList);

		// Must run before the adapter is built, because the adapter copies items only in its
		// constructor.
		Add_list();

		adapter = new NumberAdapter(mRootActivity, items);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The row is mapped back to its value first, since rows and values differ once an
				// entry is skipped; every value is still sent to the editor below.
				int value = items.get(position).value;

				// 포맷 형식이 General 또는 Text 인 경우에 상태를 업데이트 한다.
				if(value == 0 || value == 9)
					updateUI(value);

				getSheetEditor(EditPanelCellNumber.this).OnSheetNumbers(value);
			}

		});
	}

	/**
	 * Static accessor used by the anonymous click listener to reach this panel's editor.
	 */
	public static SheetEditorFragment getSheetEditor(EditPanelCellNumber panel) {
		return panel.sheetEditor;
	}

	/* [Listener Controller]*/
	@Override
	public void onLocaleChanged() {
		super.onLocaleChanged();
	}
}
