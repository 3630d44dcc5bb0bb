/*
 * List adapter that draws PDF page thumbnails, one row per PdfPageListItem, with a page number, an
 * image in a portrait or landscape slot and a background marking the selected page. initResources
 * must supply a layout and four view ids before any row is built; items are filled through onAdd,
 * changeListItems and onClear. getInstance returns either a new adapter or one parked by
 * keepInstance, binding it to the given context so its items and selection carry over.
 * finalizePageThumbnailAdapter drops the context and inflater when a model flag asks for it.
 */
package com.privenex.document.pdf;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public final class PageThumbnailAdapter extends BaseAdapter {
	
	public Context context = null;
	public LayoutInflater inflater = null;
	/**
	 * Parking slot for one adapter; getInstance takes it out and empties the slot, so a kept
	 * adapter is handed out at most once.
	 */
	public static PageThumbnailAdapter instance;	
	public long resourceKey = 0;
	/**
	 * Pages in display order; the list index is the page index, shown 1-based as the page number.
	 */
	public List<PdfPageListItem> items = new ArrayList<PdfPageListItem>();
	/**
	 * Read in order by getView: background layout, portrait image, page number text, landscape
	 * image.
	 */
	public int[] viewIds;
	public int selectedPosition = 0;
	public int layoutResId;		
	/**
	 * Starts true and is set true again each time the selected row is drawn; only
	 * setChangedDataSet clears it.
	 */
	public boolean changedDataSet = true;
	public boolean portrait = true;
	
	public static class ViewHolder {
		public RelativeLayout layout;
		public ImageView portraitImage;
		public TextView pageNumber;
		public ImageView landscapeImage;
	}
	
	public static PageThumbnailAdapter getInstance(final Context context) {
		
		PageThumbnailAdapter adapter = null;
		
		
		// Example: after keepInstance(a), the next call returns a and empties the slot; the call
		// after that builds a new adapter.
		if (instance == null)
		{
			adapter = new PageThumbnailAdapter();
		}
		else
		{
			adapter = instance;
			instance = null;
		}
				
		adapter.context = context;
		adapter.inflater = LayoutInflater.from(context);			
		
		return adapter;
	}
	
	public static void keepInstance(PageThumbnailAdapter adapter)
	{
		PageThumbnailAdapter.instance = adapter;
    }
	/**
	 * An out-of-range position is ignored; the item is changed in place and no
	 * notifyDataSetChanged is issued here.
	 */
	public void changeListItems(int position, Boolean isExistImage, Bitmap image){
		
		PdfPageListItem pageListItem = this.getItem(position);
		if(pageListItem == null){
			return;
		}
		pageListItem.setExistImage(isExistImage);
		pageListItem.setImage(image);
		
	}
	public void finalizePageThumbnailAdapter(){
    	// References are cleared only when the flag is on; afterwards getView returns null for any
    	// row it would have to inflate.
    	if(CMModelDefine.CustomDialogFlags.USE_CHECK_MEMORYLEAK())
		{
			if( context != null ){
				context = null;
			}
			if( inflater != null) {
				inflater = null;
			}
		}
    }
	
	public void initResources(long resourceKey, int layoutResId, int[] viewIds){
		
		this.resourceKey = resourceKey;
		this.viewIds = viewIds;
		this.layoutResId = layoutResId;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	public int getSelectedPosition(){
		return this.selectedPosition;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			// Without an inflater, or when the layout id does not resolve, no row can be built and
			// null is returned.
			if (inflater == null) {
				return null;
			}
			
			try {				
				convertView = inflater.inflate(layoutResId, null);				
			}
			catch (Resources.NotFoundException e) {
				return null;
			}
			
			holder = new ViewHolder();						
			holder.layout = (RelativeLayout) convertView.findViewById(viewIds[0]);
			holder.portraitImage = (ImageView) convertView.findViewById(viewIds[1]);
			holder.pageNumber = (TextView) convertView.findViewById(viewIds[2]);
			holder.landscapeImage = (ImageView) convertView.findViewById(viewIds[3]);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Null for an out-of-range position; the row then gets its number and background but its
		// image views are left unchanged.
		PdfPageListItem item = getItem(position);	
		
		
		if(portrait){
			holder.portraitImage.setVisibility(View.VISIBLE);
			holder.landscapeImage.setVisibility(View.GONE);
			
		}
		else{
			holder.portraitImage.setVisibility(View.GONE);
			holder.landscapeImage.setVisibility(View.VISIBLE);
			
		}
		
		// The selected row gets the selected drawable, other rows the normal one; which drawable
		// also depends on the layout in use and on paper direction.
		if (position == selectedPosition) {			
			if(layoutResId == R.layout.pdf_page_listitem){
				if(portrait)
					holder.layout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_s);
				else
					holder.layout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_01_pdf_s);
			}
			else{
				if(portrait)
					holder.layout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_s);
				else
					holder.layout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_01_pdf_s);
			}
			changedDataSet = true;
		}
		else {
			if(layoutResId == R.layout.pdf_page_listitem){
				if(portrait)
					holder.layout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_n);
				else
					holder.layout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_01_n);
			}
			else{
				if(portrait)
					holder.layout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_n);
				else
					holder.layout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_01_n);
			}
		}		
		// Example: position 0 is labelled 1.
		holder.pageNumber.setText(Integer.toString(position + 1));
		if (item != null) {
			if(portrait){
				// A white backing is set only when a bitmap exists; a null bitmap is still passed
				// on and clears the image view.
				if(item.getImage() != null)
				{
					holder.portraitImage.setBackgroundColor(Color.WHITE);
				}
				holder.portraitImage.setImageBitmap(item.getImage());
			}
			else{
				if(item.getImage() != null)
				{
					holder.landscapeImage.setBackgroundColor(Color.WHITE);
				}
				holder.landscapeImage.setImageBitmap(item.getImage());
			}					
		}
		
		// page num 사이의 간격을 위해 rect 정보를 변경한다.
		int vMargin = Utils.dipToPixel(context, 4.83f);		
		int hMargin = Utils.dipToPixel(context, 5.16f);
		
		RelativeLayout.LayoutParams layoutParams = null;
		layoutParams =  (RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
		// In device portrait orientation rows are spaced by a left margin, otherwise by a top
		// margin; the first row gets zero so the strip starts flush.
		if (position == 0) {
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			    layoutParams.leftMargin = 0;
			} else {
			    layoutParams.topMargin = 0;	
			}

		} else {
			
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				layoutParams.leftMargin = vMargin;	
			} else {
				layoutParams.topMargin = hMargin;	
			}
			
		
		}
				
		holder.layout.setLayoutParams(layoutParams);
		
		
		return convertView;
	}
	
	@Override
	public PdfPageListItem getItem(int position) {
		// Returns null rather than throwing for positions outside 0 to size minus one, including
		// every position on an empty list.
		if (position < 0 || position >= items.size()) {
			return null;
		}

		return items.get(position);
	}
	
	
	public Bitmap getItemImage(int position){

		PdfPageListItem item = getItem(position);
		if(item==null){
			return null;
		}else{
			return item.getImage();
		}
		
	}
	
	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they shift when pages are added or cleared.
		return position;
	}

	/**
	 * Observers are not notified here, unlike onClear, which refreshes at once.
	 */
	public void onAdd(PdfPageListItem addItem) {
		items.add(addItem);
	}
	
	public void onClear() {
		items.clear();
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position, boolean invalidate) {
		// Redraws only when invalidate is set and the selection moves. Example: with 2 selected,
		// (5, true) redraws, (5, true) again does nothing more, and (7, false) stores 7 without
		// redrawing.
		if (invalidate && selectedPosition != position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}

		selectedPosition = position;
	}
	
	public boolean isChangedDataSet() {
		return changedDataSet;
	}
	
	public void setChangedDataSet(boolean changed) {
		changedDataSet = changed;
	}
	
	/**
	 * Only stored; rows use it the next time getView draws them.
	 */
	public void setPaperDirection(boolean portrait){
		this.portrait = portrait;
	}
}
