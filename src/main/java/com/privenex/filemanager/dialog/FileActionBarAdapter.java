/*
 * Binds a list of FileActionBarItem entries to rows of the fm_actionbar_listitem layout for a menu
 * list. getView reuses row views, first restoring the popup layout's padding saved in its tag,
 * then shows one of two labels. The plain text label is used when an item has neither an icon nor
 * a service type; otherwise the icon label is used. The textView field is shared state: it holds
 * the label bound most recently, and subclasses act on it in setOnHover. Each row is enabled or
 * disabled from its item's m_bEnable flag.
 */
package com.privenex.filemanager.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.file.FileActionBarItem;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;

public class FileActionBarAdapter extends BaseAdapter {
	public LayoutInflater inflater = null;
	public Context context;
	/**
	 * The constructor replaces this list with the caller's list itself, not a copy, so later edits
	 * to that list appear once the adapter is notified.
	 */
	public ArrayList<FileActionBarItem> items = new ArrayList<FileActionBarItem>();
	public TextView textView;
	
	public FileActionBarAdapter(Context context, ArrayList<FileActionBarItem> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	public final boolean isHoverEnabled() {
		return false;
	}
	
	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		if (items != null && !items.isEmpty())
			return items.size();
		
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end returns null instead of throwing.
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
		// The padding is captured only when a row is first inflated, so that later binds can undo
		// padding changed for an earlier item.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.fm_actionbar_listitem, null);
			View newLayout = convertView.findViewById(R.id.popup_layout);
			newLayout.setTag(new int[]{newLayout.getPaddingLeft(), newLayout.getPaddingTop(),
					newLayout.getPaddingRight(), newLayout.getPaddingBottom()});
		}

		FileActionBarItem item = items.get(position);

		LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.popup_layout);
		int[] padding = (int[])layout.getTag();
		// Restoring the padding matters for reused rows: a row that last showed position 0 with
		// padding (5,0,0,0) would otherwise keep that padding for any position.
		layout.setPadding(padding[0], padding[1], padding[2], padding[3]);
		// Both labels are hidden first, so a reused row shows only the label chosen below.
		layout.findViewById(R.id.popup_menu_name).setVisibility(View.GONE);
		layout.findViewById(R.id.popup_menu_icon_name).setVisibility(View.GONE);
		
		if (item.m_nIconId == 0 && item.m_nServiceType == -1) {
			textView = (TextView)layout.findViewById(R.id.popup_menu_name);
	
		} else {
			textView = (TextView)layout.findViewById(R.id.popup_menu_icon_name);
			
			if(item.m_nIconId != 0) {
				textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(item.m_nIconId), null, null, null);
			} else {
				// Drawables are cleared because a reused icon label may still show the previous
				// item's icon.
				textView.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
				// Example: item 0 with icon id 0 and service type 3 gets the icon label with no
				// drawable, and its left padding drops to 5.
				if (position == 0)
					layout.setPadding(5, 0, 0, 0);
			}			
		}
		
		textView.setText(item.m_strText);
		
		if(isHoverEnabled()){
			
			setOnHover();
		}

		textView.setVisibility(View.VISIBLE);
		
		// This is applied on every bind, so a reused row does not keep the enabled state of a
		// previous item.
		convertView.setEnabled(item.m_bEnable);

		return convertView;
	}
	
	public void setOnHover(){
	}
}
