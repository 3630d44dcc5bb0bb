/*
 * Shows the choices of a PDF form dropdown as a single-choice list and sends the picked index back
 * to the engine. The constructor stores the engine interface, the current selection, the
 * annotation id and the item count. onStart builds an adapter that fetches every item string from
 * the engine, then sets the list as the dialog body before calling super.onStart. Tapping a row
 * hands its position to the engine and closes the dialog.
 */
package com.privenex.document.pdf;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.List;

/**
 * PDF Form Dropdown 아이템 선택 Dialog.
 *
 */
@SuppressLint("ValidFragment")
public class PdfWidgetDropdownDialog extends PhBaseDialog {

	public EvInterface evInterface = null;
	public int selectedIndex = 0;
	public long annotId = 0;
	public int itemCount = 0;
	/**
	 * isTotal is accepted but not stored or used.
	 */
	public PdfWidgetDropdownDialog(EvInterface IEvInterface, int selectIndex, long annot, int count, boolean isTotal) {
		super();
		evInterface = IEvInterface;
		selectedIndex = selectIndex;
		annotId = annot;
		itemCount = count;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mTitleId = R.string.cm_btn_select;
		return super.onCreateDialog(savedInstanceState);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		evInterface = null;
	}

	@Override
	public void onStart() {

		// A new adapter is built each time onStart runs, so all item strings are fetched from the
		// engine again.
		DropdownWidgetAdapter adapter = new DropdownWidgetAdapter();

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.cm_menu_popup, null);
        ListView list = (ListView)view.findViewById(R.id.cm_menu_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After onDestroy has cleared evInterface, a tap still dismisses the dialog but
                // sends nothing to the engine.
                if (evInterface != null)
                    evInterface.ISetPDFListWidgetAnnotation(annotId, position);

                PdfWidgetDropdownDialog.this.dismiss();
            }
        });

        list.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.custom_dialog_content_bg_color)));
        list.setSelector(R.drawable.cm_dialog_list_bg_selector);

        if (mCustomTitle != null){
        	GUIStyleInfo.applyActionBarBackground(mCustomTitle, GUIStyleInfo.StyleType.ePDF);
        	mCustomTitle.setTextColor(Color.WHITE);
        }
        // The list becomes the dialog body before super.onStart runs.
        mDialog.setView(view);

		super.onStart();
	}

	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... param) {
	}


    ///////////////////////////////////////////////////////////////////////////
	//                      DropdownWidgetAdapter 정의부
	///////////////////////////////////////////////////////////////////////////

	public class DropdownWidgetAdapter extends BaseAdapter{
		public LayoutInflater	inflater = null;
		public Context context = null;

		public List<String> items = new ArrayList<String>();

		public DropdownWidgetAdapter() {
			inflater = LayoutInflater.from(context = getActivity());
			loadItems();
		}

		public final void loadItems(){
			// Exactly itemCount strings are appended. With no engine interface, each entry is an
			// empty string, so the row count still matches getCount. A second call appends another
			// itemCount entries, but only the first set is shown.
			for(int i = 0; i < itemCount; i++){
				String contents = "";

				if (evInterface != null)
					contents = evInterface.IGetPDFListWidgetString(annotId, i);

				items.add(contents);
			}
		}

		@Override
		public int getCount() {
			return itemCount;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position as a boxed Integer, not the item text.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi=convertView;

			// A recycled row is reused and only a missing row is inflated. This is why every field
			// below is reset on each call.
			if(convertView==null)
				vi = inflater.inflate(R.layout.cm_menu_item, null);

			vi.findViewById(R.id.cm_menu_icon).setVisibility(View.GONE);
			vi.findViewById(R.id.cm_menu_stat).setVisibility(View.GONE);
			TextView textName = (TextView)vi.findViewById(R.id.cm_menu_name);
			RadioButton radioBtn = (RadioButton)vi.findViewById(R.id.cm_menu_radio);
			radioBtn.setDuplicateParentStateEnabled(false);
			// The explicit unchecking matters for recycled rows, which may still be checked from
			// an earlier position. For example, with selectedIndex 2, only row 2 shows a checked
			// radio.
			if(position == selectedIndex)
				radioBtn.setChecked(true);
			else
				radioBtn.setChecked(false);

			vi.setBackgroundColor(context.getResources().getColor(R.color.officeview_transparent));
			textName.setTextColor(Color.BLACK);
			textName.setText(items.get(position));

			return vi;
		}
	}

}
