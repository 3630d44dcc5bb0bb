/*
 * Supplies menu rows whose contents depend on a category fixed at construction: new-document
 * types, sort fields, view or edit mode, text charsets, auto-recovery cycles or measurement units.
 * buildItems fills items for that category, and getView draws each row by the same category.
 * getView marks the current choice from fields such as sortField, ascending, viewMode, charset,
 * autoRecoveryCycle and inchUnit. The setters only store values; notifyDataSetChanged rebuilds the
 * list and then redraws, so callers set fields first and notify afterwards.
 */
package com.privenex.filemanager.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class FileManagerMenuAdapter extends BaseAdapter {
	public LayoutInflater inflater = null;
	public ArrayList<FileManagerMenuItem> items = new ArrayList<FileManagerMenuItem>();
	public Context context;
	public ColorStateList textColor = null;
	/**
	 * Decides which sort rows category 6 offers, such as recent and size.
	 */
	public int menuType = 1;
	public int category;
	/**
	 * Values 1 to 6 mark the row whose menu id is 29 plus the value, following the switch in
	 * getView; for example, 3 marks id 32 (size).
	 */
	public int sortField = 1;
	public int autoRecoveryCycle = 2;
	public boolean listPopup = false;
	public boolean ascending = true;
	public boolean viewMode = true;
	public boolean inchUnit = false;
	/**
	 * Compared by exact text with the category 50 labels; null checks no row.
	 */
	public String charset;

	public RuntimeConfig runtimeConfig;

	/**
	 * A new holder is built on every getView call and is not stored on the view.
	 */
	public class ViewHolder {
		public ImageView icon;
		public TextView name;
		public ImageView state;
		public RadioButton radio;
	}

	/**
	 * The position argument becomes the category. buildItems runs last because it reads context,
	 * category and menuType.
	 */
	public FileManagerMenuAdapter(Context context, int position,
			int menuType, int autoRecoveryCycle) {
		inflater = LayoutInflater.from(context);
		items = new ArrayList<FileManagerMenuItem>();
		// Without a context, textColor stays null.
		if(context != null)
			textColor = context.getResources().getColorStateList(R.color.cm_list_item_name);
		runtimeConfig = RuntimeConfig.getInstance();

		this.context = context;
		this.category = position;
		this.menuType = menuType;
		this.autoRecoveryCycle = autoRecoveryCycle;

		buildItems();
	}

	public final void buildItems() {
		// Clearing first stops rows from being duplicated when notifyDataSetChanged calls this
		// again.
		items.clear();

		switch (this.category) {
		case 0:
			items.add(new FileManagerMenuItem(20,
					R.drawable.ico_file_doc,
					context.getString(R.string.po_menu_item_new_doc) + " (97-2003)"));

			items.add(new FileManagerMenuItem(21,
					R.drawable.ico_file_docx,
					context.getString(R.string.po_menu_item_new_doc) + " (2007)"));

			items.add(new FileManagerMenuItem(22,
					R.drawable.ico_file_xls,
					context.getString(R.string.po_menu_item_new_xls) + " (97-2003)"));

			items.add(new FileManagerMenuItem(23,
					R.drawable.ico_file_xlsx,
					context.getString(R.string.po_menu_item_new_xls) + " (2007)"));

			items.add(new FileManagerMenuItem(24,
					R.drawable.ico_file_ppt,
					context.getString(R.string.po_menu_item_new_ppt) + " (97-2003)"));

			items.add(new FileManagerMenuItem(25,
					R.drawable.ico_file_pptx,
					context.getString(R.string.po_menu_item_new_ppt) + " (2007)"));

			items.add(new FileManagerMenuItem(26,
					R.drawable.ico_file_txt,
					context.getString(R.string.po_menu_item_new_txt)));

			break;

		// Row order is filename, date, size, type, with recent first for menuType 5. Example:
		// menuType 2 gives filename, date and type, three rows.
		case 6:
			if (menuType == 5) {
				items.add(new FileManagerMenuItem(
						35,
						-1,
						context.getString(R.string.po_menu_item_sort_recent)));
			}

			items.add(new FileManagerMenuItem(
					30,
					-1,
					context.getString(R.string.cm_hint_filename)));
			
			items.add(new FileManagerMenuItem(
					31,
					-1,
					context.getString(R.string.po_menu_item_sort_date)));
				
			// only these menu types offer sorting by size
			switch (menuType) {
			
			case 1:
				items.add(new FileManagerMenuItem(
						32,
						-1,
						context.getString(R.string.dm_size)));
				break;
			case 3:
			case 4:
			case 5:
				items.add(new FileManagerMenuItem(
						32,
						-1,
						context.getString(R.string.dm_size)));
				break;
			}
			
			items.add(new FileManagerMenuItem(
					34,
					-1,
					context.getString(R.string.fm_property_item_type)));

			break;
			
		case 11:
			items.add(new FileManagerMenuItem(-1,-1, context.getString(R.string.dm_view_mode)));
			items.add(new FileManagerMenuItem(-1,-1, context.getString(R.string.dm_edit_mode)));
			break;
		case 50:
			// The first row uses the default charset's display name, so its label depends on the
			// runtime.
			items.add(new FileManagerMenuItem(-1,-1, Charset.defaultCharset().displayName()));
			items.add(new FileManagerMenuItem(-1,-1, "windows-932"));
			items.add(new FileManagerMenuItem(-1,-1, "windows-936"));
			items.add(new FileManagerMenuItem(-1,-1, "windows-949"));
			items.add(new FileManagerMenuItem(-1,-1, "windows-950"));
			items.add(new FileManagerMenuItem(-1,-1, "windows-1251"));
			items.add(new FileManagerMenuItem(-1,-1, "windows-1252"));
			items.add(new FileManagerMenuItem(-1,-1, "windows-1253"));
			items.add(new FileManagerMenuItem(-1,-1, "windows-1254"));
			items.add(new FileManagerMenuItem(-1,-1, "windows-1255"));
			items.add(new FileManagerMenuItem(-1,-1, "windows-1256"));
			items.add(new FileManagerMenuItem(-1,-1, "windows-1257"));
			items.add(new FileManagerMenuItem(-1,-1, "windows-1258"));
			break;
			
		case 12:
			// Ten rows for cycles 1 through 10; position p holds cycle p+1.
			for(int i = 1; i < 11; i++){
				String cycleText = String.format( context.getString(R.string.cm_setting_auto_recovery_cycle_item), i );
				items.add(new FileManagerMenuItem(-1,-1, cycleText));
			}
			
			break;
		case 101:
			items.add(new FileManagerMenuItem(-1,-1, context.getString(R.string.str_unit_cm)));
			items.add(new FileManagerMenuItem(-1,-1, context.getString(R.string.str_unit_inch)));
			break;
			
		default:
			break;
		}
	}

	@Override
	public int getCount() {
		if (items != null && !items.isEmpty())
			return items.size();

		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (items != null && !items.isEmpty() && items.size() > position)
			return items.get(position);

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no check or
		// visibility state carries over between rows.
		View v = null;
		
		if( listPopup )
			v = inflater.inflate(R.layout.cm_menu_item, null);
		else
			v = inflater.inflate(R.layout.cm_icon_menu_item, null);
		
		ViewHolder holder = new ViewHolder();
		holder.icon = (ImageView)v.findViewById(R.id.cm_menu_icon);
		holder.name = (TextView)v.findViewById(R.id.cm_menu_name);
		holder.state = (ImageView)v.findViewById(R.id.cm_menu_stat);
		holder.radio = (RadioButton)v.findViewById(R.id.cm_menu_radio);

		v.setBackgroundColor(context.getResources().getColor(R.color.officeview_transparent));
		
		// textColor is applied only to the icon layout.
		if( listPopup == false )
			holder.name.setTextColor(textColor);
		
		// All four parts start hidden; each category case shows only the parts it needs.
		holder.icon.setVisibility(View.GONE);
		holder.name.setVisibility(View.GONE);
		holder.state.setVisibility(View.GONE);
		holder.radio.setVisibility(View.GONE);

		FileManagerMenuItem item = items.get(position);
		
		switch(category) {
		case 0:
			holder.name.setText(item.text);
			holder.icon.setBackgroundResource(item.iconResId);
			holder.name.setVisibility(View.VISIBLE);
			holder.icon.setVisibility(View.VISIBLE);
			break;
			
		case 6: 
			holder.radio.setVisibility(View.GONE);
			holder.name.setText(item.text);
			holder.name.setVisibility(View.VISIBLE);

			// The arrow image is chosen for every row, but the switch below makes it visible only
			// on the current sort field's row.
			if (ascending) {
				holder.state
						.setImageResource(R.drawable.fm_ico_sort_ascending);
			} else {
				holder.state
						.setImageResource(R.drawable.fm_ico_sort_descending);
			}
			
			// the sort indicator is shown only on the item of the current sort field
			switch (sortField) {
			// Example: with sortField 3 and ascending false, only the size row (id 32) shows the
			// descending arrow.
			case 1:
				if (item.m_nMenuId == 30) {
					holder.state.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				if (item.m_nMenuId == 31) {
					holder.state.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				if (item.m_nMenuId == 32) {
					holder.state.setVisibility(View.VISIBLE);
				}
				break;
			case 4:
				if (item.m_nMenuId == 33) {
					holder.state.setVisibility(View.VISIBLE);
				}
				break;
			case 5:
				if (item.m_nMenuId == 34) {
					holder.state.setVisibility(View.VISIBLE);
				}
				break;
			case 6:
				if (item.m_nMenuId == 35) {
					holder.state.setVisibility(View.VISIBLE);
				}
				break;
			}

			holder.icon.setVisibility(View.GONE);
			break;
			
		case 11:
			holder.name.setText(item.text);
			holder.name.setVisibility(View.VISIBLE);
			holder.radio.setVisibility(View.VISIBLE);
			
			// Position 0 is the view-mode row and position 1 is the edit-mode row.
			if( position == 0 && viewMode == true)
				holder.radio.setChecked( true );
			else if( position == 1 && viewMode == false)
				holder.radio.setChecked( true );
			
			if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG())
				holder.name.setTextColor(context.getResources().getColor(R.color.custom_dialog_text_color_default));
			
			break;
			
		case 50:
			holder.name.setText(item.text);
			holder.name.setVisibility(View.VISIBLE);
			holder.radio.setVisibility(View.VISIBLE);
			
			// equals against a null charset is false, so no row is checked.
			if( item.text.equals(charset) )
				holder.radio.setChecked( true );
			
			break;
			
		case 12:
			// The current cycle is formatted with the same string buildItems used, so the texts
			// can match. Example: cycle 3 checks position 2; a cycle outside 1 to 10 checks no
			// row.
			String cycleText = String.format( context.getString(R.string.cm_setting_auto_recovery_cycle_item), autoRecoveryCycle );
			
			holder.name.setText(item.text);
			holder.name.setVisibility(View.VISIBLE);
			holder.radio.setVisibility(View.VISIBLE);
			
			if( item.text.equals(cycleText) )
				holder.radio.setChecked( true );
			
			if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG())
				holder.name.setTextColor(context.getResources().getColor(R.color.custom_dialog_text_color_default));
			
			break;
		case 101:
			holder.name.setText(item.text);
			holder.name.setVisibility(View.VISIBLE);
			holder.radio.setVisibility(View.VISIBLE);
			
			// Position 0 is centimetres and position 1 is inches.
			if( position == 0 && inchUnit == false)
				holder.radio.setChecked( true );
			else if( position == 1 && inchUnit == true)
				holder.radio.setChecked( true );
			
			if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG())
				holder.name.setTextColor(context.getResources().getColor(R.color.custom_dialog_text_color_default));
			
			break;
			
		default:
			break;
		}
		
		return v;
	}

	@Override
	public void notifyDataSetChanged() {
		// The rebuild runs before the parent notifies, so views that query the data again see the
		// current category's rows.
		buildItems();
		
		super.notifyDataSetChanged();
	}

	/**
	 * This must be set before rows are drawn, because it picks the row layout.
	 */
	public void isListPopup( boolean isListPopup ) {
		this.listPopup = isListPopup;
	}
	

	public void setSortField(int sortField) {
		this.sortField = sortField;
	}

	public void setViewMode(boolean viewMode) {
		this.viewMode = viewMode;
	}
	
	public void setInchUnit(boolean value)
	{
		inchUnit = value;
	}
	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}
	
	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setAutoRecoveryCycle(int cycle) {
		this.autoRecoveryCycle = cycle;
	}
}
