/*
 * Supplies list rows for two fixed display choices, each a label and an icon loaded from resources
 * when the adapter is built. getView inflates a row only when no view is recycled, caches its text
 * and image views in a ViewHolder tag, and fills them from getItem. Positions double as item ids.
 */
package com.privenex.document.slide.dualview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of display choices for the slide show: the primary display, then the external display.
 */
public class SlideShowSettingsAdapter extends BaseAdapter {

	/**
	 * Stored as the row's tag so recycled rows skip repeated findViewById lookups.
	 */
	public static class ViewHolder {
		public TextView text;
		public ImageView image;
	}

	public class SlideShowSettingsItem {
		public String text;
		public Drawable image;

		public SlideShowSettingsItem(String text, Drawable image) {
			this.text = text;
			this.image = image;
		}

		public Drawable getImage() {
			return image;
		}

		public String getText() {
			return text;
		}
	}

	public LayoutInflater inflater = null;

	public List<SlideShowSettingsItem> items = new ArrayList<SlideShowSettingsItem>();

	public Context context;

	public SlideShowSettingsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		Resources r = context.getResources();
		items.add(new SlideShowSettingsItem(
				context.getString(R.string.dm_slideshow_primary_display),
				r.getDrawable(R.drawable.dualview_ico_settings_primary)));
		items.add(new SlideShowSettingsItem(
				context.getString(R.string.dm_slideshow_external_display),
				r.getDrawable(R.drawable.dualview_ico_settings_external)));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to reuse, so a new one is inflated and tagged;
		// otherwise the holder comes back from the tag.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.slide_show_settings_listitem, null);
			viewHolder = new ViewHolder();
			viewHolder.text = (TextView)convertView.findViewById(R.id.slide_show_settings_listitem_text);
			viewHolder.image = (ImageView)convertView.findViewById(R.id.slide_show_settings_listitem_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		SlideShowSettingsItem item = getItem(position);

		viewHolder.text.setText(item.getText());
		viewHolder.image.setImageDrawable(item.getImage());
		// With the custom dialog flag on, rows take the gray panel text colour instead of the
		// layout's own.
		if(CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG())
		{
			if(context != null)
			{
				viewHolder.text.setTextColor(context.getResources().getColor(R.color.panel_list_gray_text_color_default));
			}
		}
		
		return convertView;
	}

	@Override
	public SlideShowSettingsItem getItem(int position) {
		// Positions outside 0 to size minus 1 return null instead of throwing.
		if(position < 0 || position >= items.size())
			return null;

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so position 0 and id 0 are the first choice.
		return position;
	}
}
