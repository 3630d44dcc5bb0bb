/*
 * Feeds a list of recent-document items to a grid: items are appended through addList, then
 * counted and fetched by position. Each tile is built from the fm_home_recent_item layout. getView
 * reuses recycled tiles through a ViewHolder kept in the view's tag, then sets the thumbnail, its
 * scale type, the type icon, the favourite mark and the name from the item at that position.
 */
package com.privenex.filemanager.home;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;

import java.util.ArrayList;

/**
 * Adapter of one page of the home screen's recent grid.
 */
public class OfficeHomeRecentAdapter extends BaseAdapter {

	public LayoutInflater inflater;
	public ArrayList<OfficeHomeRecentItem> items = new ArrayList<OfficeHomeRecentItem>();
	public int orientation = Configuration.ORIENTATION_PORTRAIT;

	public OfficeHomeRecentAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void addList(OfficeHomeRecentItem item) {
		items.add(item);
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
		// The position doubles as the id, so ids follow positions rather than the items
		// themselves.
		return position;
	}

	private static class ViewHolder {
		ImageView thumbnail;
		ImageView typeIcon;
		ImageView favorite;
		TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new tile is inflated only when no recycled view is passed in. The holder caches the
		// tile's four child views in its tag, so later calls skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fm_home_recent_item, parent, false);
			holder = new ViewHolder();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.home_recent_thumbnail);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.home_recent_type);
			holder.favorite = (ImageView) convertView.findViewById(R.id.home_recent_favorite);
			holder.name = (TextView) convertView.findViewById(R.id.home_recent_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OfficeHomeRecentItem item = items.get(position);

		// A bitmap thumbnail takes precedence over the drawable one. One of the two branches
		// always sets an image, so a recycled tile never keeps the previous item's picture.
		if (item.bitmapThumbnail != null) {
			holder.thumbnail.setImageBitmap(item.bitmapThumbnail);
		} else {
			holder.thumbnail.setImageDrawable(item.drawableThumbnail);
		}
		// a landscape page is scaled to the tile's width, a portrait one fills it
		holder.thumbnail.setScaleType(item.isPort ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);

		// A type image of 0 means no icon, and the icon is then hidden. Visibility is set in both
		// branches so that a recycled tile cannot keep showing the icon of an earlier item.
		if (item.typeImage != 0) {
			holder.typeIcon.setImageResource(item.typeImage);
			holder.typeIcon.setVisibility(View.VISIBLE);
		} else {
			holder.typeIcon.setVisibility(View.GONE);
		}
		holder.favorite.setVisibility(item.isFavorite ? View.VISIBLE : View.GONE);
		holder.name.setText(item.name);

		return convertView;
	}
}
