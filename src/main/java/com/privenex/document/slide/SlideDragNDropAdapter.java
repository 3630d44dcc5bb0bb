/*
 * Backs a list of slide thumbnails, keeping an ordered list of SlideDragNDropListItem plus a
 * selected index, and editing both on insert, delete, drop, hide and master-group delete, with
 * most edits calling notifyDataSetChanged so the list redraws. getView builds rows from the
 * layoutId and viewIds given to initResources, in one of two modes picked by slideView: plain
 * slide rows or slide-master rows. A static slot lets one adapter be parked with keepInstance and
 * taken back by getInstance, which rebinds the context and inflater that getView and onClear need.
 * Effect flags come from slideInterface using 1-based page numbers.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.define.CMModelDefine;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.List;

public final class SlideDragNDropAdapter extends BaseAdapter {
	
	public final String sLogTag = "SlideDragNDropAdapter";
	
	public interface ListItemIds {
		int ITEMVIEW	= R.id.slide_listitem_view;
		int IMAGE		= R.id.slide_listitem_image;
		int PAGENUM		= R.id.slide_listitem_pagenum;
		int HIDEPAGE	= R.id.slide_listitem_ishidepage;
	}
	
	public static class ItemTag {
	}
	
	/**
	 * Caches a row's child views in the row's tag; getView fills only the fields for the mode
	 * active when the row was inflated, so the others stay null.
	 */
	public static class ViewHolder {
		public RelativeLayout thumbnailLayout;
		public RelativeLayout masterLayout;
		public ImageView thumbnailImage;
		public RelativeLayout masterThumbLayout;
		public ImageView masterImage;
		public LinearLayout masterSubLayout;
		public ImageView subImage;
		public ImageView spareImage;
		public ImageView hideImage;
		public TextView pageNumText;
		public ImageView animationImage;
		public ImageView treeLineImage;
	}
	
	public class TransitionEndCallback {
		public void onTransitionEnd() {}
	}
	
	public class AnimationEndCallback {
		public void onAnimationEnd() {}
	}
	
	/**
	 * Holds at most one parked adapter; getInstance empties it when taking it, so a parked adapter
	 * is handed out only once.
	 */
	public static SlideDragNDropAdapter recycledInstance;

	public Context context = null;
	public LayoutInflater inflater = null;
	public long documentId = 0;
	public List<SlideDragNDropListItem> listItems = new ArrayList<SlideDragNDropListItem>();
	/**
	 * Position of the highlighted row, compared against each position in getView; a value of -1 or
	 * past the end simply highlights nothing.
	 */
	public int selectedIndex = 0;
	/**
	 * getView sets this to true whenever it draws the selected row; only setChangedDataSet clears
	 * it.
	 */
	public boolean changedDataSet = true;
	/**
	 * getView reads entries 0 to 3 in slide mode and 0 to 4 in master mode, so the array must be
	 * at least that long.
	 */
	public int[] viewIds;
	public int layoutId;

	public ExSlideInterface slideInterface = new ExSlideInterface();
	
	public boolean slideView = true;
	/**
	 * setPaperDirection stores its isLandscape argument here; true picks the drawables without the
	 * 01 suffix.
	 */
	public boolean paperDirection = true;

	// Reuses the instance stored by keepInstance, if any, and binds it to the given context.
	public static SlideDragNDropAdapter getInstance (Context context) {

		SlideDragNDropAdapter adapter = recycledInstance;
		if (adapter == null) {
			adapter = new SlideDragNDropAdapter();
		} else {
			recycledInstance = null;
		}
		adapter.context = context;
		adapter.inflater = LayoutInflater.from(context);
		
		return adapter;
	}
	
	public static void keepInstance (SlideDragNDropAdapter adapter) {
		recycledInstance = adapter;
	}
	
	/**
	 * After this runs with the flag on, getView cannot inflate new rows and onClear cannot check
	 * the activity until getInstance binds a context again.
	 */
	public void finalizeSlideDragNDropAdapter() {
		if (CMModelDefine.CustomDialogFlags.USE_CHECK_MEMORYLEAK()) {

			if (context != null)
				context = null;

			if (inflater != null)
				inflater = null;

		}
	}

	public SlideDragNDropAdapter() {}
	
	/**
	 * Must run before the list is shown, since getView inflates layoutId and looks up children by
	 * viewIds.
	 */
	public void initResources(long id, int layoutId, int[] views) {
		this.documentId = id;
		this.viewIds = views;
		this.layoutId = layoutId;
	}
	
	public interface SlideDragListener {}
	
	/**
	 * Inserts an empty placeholder without an image and selects it; location must be within 0 to
	 * size, or List.add throws IndexOutOfBoundsException.
	 */
	public void onInsertAtLocation(int location) {
		listItems.add(location, new SlideDragNDropListItem(false, null));
		selectedIndex = location;

		notifyDataSetChanged();
		CMLog.d(sLogTag, "onInsertAtLocation - notifyDataSetChanged");
	}

	/**
	 * Returns the removed index, or -1 when location is out of range. The selection moves only
	 * when the last row was removed: with 3 items, deleting 2 leaves 2 items and selectedIndex
	 * becomes 1.
	 */
	public int onDeleteAtLocation(int location) {
		if (location >= 0 && location < listItems.size()) {
			listItems.remove(location);
			if (location >= listItems.size()) {
				selectedIndex = location - 1;
			}
			notifyDataSetChanged();
			CMLog.d(sLogTag, "onDeleteAtLocation - notifyDataSetChanged");
			return location;
		}
		return -1; 
	}

	/**
	 * Adds a placeholder right after the selected row without moving the selection; with
	 * selectedIndex at size-1 it appends at the end.
	 */
	public void onInsert() {
		listItems.add(selectedIndex + 1, new SlideDragNDropListItem(false, null));

		notifyDataSetChanged();
		CMLog.d(sLogTag, "onInsert - notifyDataSetChanged");
	}
	
	/**
	 * Leaves the list unchanged and returns the current selection.
	 */
	public int onDuplicate() {
		CMLog.d(sLogTag, "onDuplicate");

		
		return selectedIndex;
	}

	/**
	 * context must be an Activity for this cast; the redraw is skipped once that activity is
	 * finishing, though the list is still emptied.
	 */
	public void onClear() {
		listItems.clear();
		if(false == ((Activity)context).isFinishing())
		{
			notifyDataSetChanged();
			
			CMLog.d(sLogTag, "onClear - notifyDataSetChanged");
		}
	}

	public void onListClear() {
		listItems.clear();

		notifyDataSetChanged();
	}
	
	/**
	 * Removes the selected row and returns its old index, or -1 if the selection is out of range.
	 * With 3 items and selection 2, the row goes and selection becomes 1; deleting the only row
	 * leaves selectedIndex at -1.
	 */
	public int onDelete() {
		CMLog.d(sLogTag, "[onDelete]");
		
		if (selectedIndex >= 0 && selectedIndex < listItems.size()) {
			int nDeleteIndex = selectedIndex;
			listItems.remove(selectedIndex);
			if (selectedIndex >= listItems.size()) {
				selectedIndex--;
			}

			notifyDataSetChanged();
			return nDeleteIndex;
		}
		return -1;
	}

	/**
	 * Removes every item that shares the selected item's master index and shifts higher master
	 * indexes down by one. Walking from the end keeps removals from shifting positions not yet
	 * visited. Example: masters [1,1,2,2,3] with row 2 selected leave [1,1,2], the last being the
	 * former group 3, and selection stays 2. If no rows remain, selectedIndex becomes -1.
	 */
	public void onSlideMasterDelete() {

		CMLog.d(sLogTag, "[onSlideMasterDelete]");
		if (selectedIndex >= 0 && selectedIndex < listItems.size()) {
			int nDeleteIndex = selectedIndex;

			int masterIndex = listItems.get(selectedIndex).getMasterIndex();

			for (int i = listItems.size()-1; i >= 0; i--) {
				int masterIdx = listItems.get(i).getMasterIndex();
				if (masterIdx == masterIndex) {
					listItems.remove(i);
				} else if (masterIdx > masterIndex) {
					listItems.get(i).setMasterIndex(masterIdx-1);
				}
			}

			if (nDeleteIndex >= listItems.size()) {
				selectedIndex = listItems.size() - 1;
			}

			notifyDataSetChanged();
		}
	}
	
	/**
	 * Toggles the hidden flag of the selected row; needs selectedIndex to point at an existing
	 * row, because getItem returns null otherwise and the flag is read without a check.
	 */
	public int onHide() {
		SlideDragNDropListItem item = getItem(selectedIndex);

		if (item.isHideSlide() == false) {
			item.setSlideHideInfo(true);
		} else {
			item.setSlideHideInfo(false);
		}
		notifyDataSetChanged();
		CMLog.d(sLogTag, "onHide - notifyDataSetChanged");
		
		return selectedIndex;
	}

	/**
	 * dst is taken as a position after src has been removed: [A,B,C] with onDrop(0,2) first
	 * becomes [B,C], then [B,C,A]. src must be a valid index, and the moved row becomes the
	 * selection.
	 */
	public void onDrop(int src, int dst) {
		SlideDragNDropListItem item = getItem(src);
		listItems.remove(src);
		listItems.add(dst, item);
		selectedIndex = dst;

		notifyDataSetChanged();
		CMLog.d(sLogTag, "onDrop - notifyDataSetChanged");
	}
	
	public void onAdd(SlideDragNDropListItem item) {
		listItems.add(item);

		notifyDataSetChanged();
	}
	
	/**
	 * Sets the transition flag to the opposite of what slideInterface reports for page position+1;
	 * getView recomputes this flag from slideInterface each time the row is bound.
	 */
	public void onUndoTransition(int position) {
		SlideDragNDropListItem item = getItem(position);
		if (item != null) {
			if (slideInterface.isUseSlideTransitionEffect(position + 1)) {
				item.setSlideTransition(false);
			} else {
				item.setSlideTransition(true);
			}
		}

		notifyDataSetChanged();
		CMLog.d(sLogTag, "onTransition - notifyDataSetChanged");
	}
	
	/**
	 * Toggles the hidden flag at position; an out-of-range position changes nothing and triggers
	 * no redraw.
	 */
	public void onUndoHide(int position) {
		SlideDragNDropListItem item = getItem(position);
		if (item != null) {
			if (item.isHideSlide() == false) {
				item.setSlideHideInfo(true);
			} else {
				item.setSlideHideInfo(false);
			}
			notifyDataSetChanged();
			CMLog.d(sLogTag, "onHide - notifyDataSetChanged");
		}
	}
	
	/**
	 * Redraws only for a click that changes the position; the final assignment runs in every case,
	 * so a non-click call moves the selection silently.
	 */
	public void setSelectedPosition (final int position, final boolean isClick) {
		if (isClick && selectedIndex != position) {
			selectedIndex = position;

			notifyDataSetChanged();
			CMLog.d(sLogTag, "setSelectedPosition - notifyDataSetChanged");
		}
		selectedIndex = position;
	}

	public int getSelectedPosition() {
		return selectedIndex;
	}
	
	public boolean isChangedDataSet() {
		return changedDataSet;
	}

	public void setChangedDataSet(boolean bChanged) {
		changedDataSet = bChanged;
	}
	
	/**
	 * Marks every item as having no image, but keeps the bitmaps and does not redraw.
	 */
	public void clearImageExist() {
		if (listItems != null) {
			for (SlideDragNDropListItem item : listItems) {
				item.setExistImage(false);
			}
		}
	}
	
	/**
	 * Does not redraw; callers refresh the list themselves.
	 */
	public void	setMasterPage(int position, boolean isMasterPage, int masterIndex) {
		SlideDragNDropListItem item = getItem(position);
		if (item != null) {
			item.setSlideMaster(isMasterPage);
			item.setMasterIndex(masterIndex);
		}
	}

	/**
	 * Does nothing for an out-of-range position and does not redraw; the overload below also sets
	 * the hidden flag.
	 */
	public void	changeListItems(int position, Boolean existImage, Bitmap image) {
		SlideDragNDropListItem item = getItem(position);
		if (item == null) {
			return;
		}
		item.setExistImage(existImage);
		item.setImage(image);
	}

	public void	changeListItems(int position, Boolean existImage, Bitmap image, boolean hide) {
		SlideDragNDropListItem item = getItem(position);
		if (item == null) {
			return;
		}
		item.setExistImage(existImage);
		item.setImage(image);
		item.setSlideHideInfo(hide);
	}

	public Bitmap getItemImage(int position) {
		SlideDragNDropListItem item = getItem(position);
		if (item == null) {
			return null;
		}
		return item.getImage();
	}
	
	@Override
	public int getCount() {
		return listItems.size();
	}
	
	/**
	 * Bounds-checked, so callers get null instead of an exception for any position outside the
	 * list.
	 */
	@Override
	public SlideDragNDropListItem getItem(int position) {
		if (position >=0 && position < listItems.size()) {
			return listItems.get(position);
		}
		
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		// The id is the position, so ids follow rows as they move rather than staying with an
		// item.
		return position;
	}
	
	/**
	 * Binds a row in the mode held by slideView. A recycled row keeps the holder from the mode it
	 * was inflated in, so after a mode switch the null checks on thumbnailLayout and masterLayout
	 * skip binding that row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
        	convertView = inflater.inflate(layoutId, null);
        	holder = new ViewHolder();

		  	if (slideView) {
		  		holder.thumbnailLayout = (RelativeLayout) convertView.findViewById(viewIds[0]);
		  		holder.thumbnailImage = (ImageView)convertView.findViewById(viewIds[1]);
		  		holder.pageNumText = (TextView)convertView.findViewById(viewIds[2]);
		  		holder.hideImage = (ImageView)convertView.findViewById(viewIds[3]);
		  		holder.animationImage = (ImageView)convertView.findViewById(R.id.slide_listitem_animation);
			} else {
				holder.masterLayout = (RelativeLayout)convertView.findViewById(viewIds[0]);
		  		holder.masterThumbLayout = (RelativeLayout)convertView.findViewById(viewIds[1]);
		  		holder.masterImage = (ImageView)convertView.findViewById(viewIds[2]);
		  		holder.subImage = (ImageView)convertView.findViewById(viewIds[3]);
		  		holder.pageNumText = (TextView)convertView.findViewById(viewIds[4]);
		  		holder.masterSubLayout = (LinearLayout)convertView.findViewById(R.id.slide_listitem_master_sub_layout);

		  		holder.treeLineImage = (ImageView)convertView.findViewById(R.id.tree_line_hide);
			}
        	convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }

        SlideDragNDropListItem item = getItem(position);

        // Layout id picks the portrait or landscape drawable family and paperDirection picks its
        // variant; the _s drawables mark the selected row and the _n ones every other row.
        if (slideView == true && holder.thumbnailLayout != null) {
        	if (position == selectedIndex) {
        		if (layoutId == R.layout.slide_listitem || layoutId == R.layout.slide_listitem_paper_port) {
        			if (paperDirection) {
        				holder.thumbnailLayout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_s);
        			} else {
        				holder.thumbnailLayout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_01_s);
        			}
        		} else {
        			if (paperDirection) {
        				holder.thumbnailLayout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_s);
        			} else {
        				holder.thumbnailLayout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_01_s);
        			}
        		}

        		changedDataSet = true;
        	} else {
        		if (layoutId == R.layout.slide_listitem || layoutId == R.layout.slide_listitem_paper_port) {
        			if (paperDirection) {
        				holder.thumbnailLayout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_n);
        			} else {
        				holder.thumbnailLayout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_01_n);
        			}
        		} else {
        			if (paperDirection) {
        				holder.thumbnailLayout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_n);
        			} else {
        				holder.thumbnailLayout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_01_n);
        			}
        		}
        	}

        	// Page numbers are 1-based, so row 0 shows 1.
        	holder.pageNumText.setText( Integer.toString(position+1));

        	if (item != null) {
        		final Bitmap bitmap = item.getImage();
        		holder.thumbnailImage.setImageBitmap(bitmap);
        		holder.hideImage.setVisibility( item.isHideSlide() ? View.VISIBLE : View.INVISIBLE );
        	}

        	// Transition and animation flags are refreshed from slideInterface on each bind, and
        	// only set when the row has a bitmap; the badge shows if either is set.
        	if (item != null) {
        		int pageNum = position + 1;
        		if (item.getImage() != null && slideInterface.isUseSlideTransitionEffect(pageNum)) {
					item.setSlideTransition(true);
				} else {
					item.setSlideTransition(false);
				}

        		if (item.getImage() != null && slideInterface.isUseSlideAnimationEffect(pageNum)) {
        			item.setSlideAnimation(true);
        		} else {
        			item.setSlideAnimation(false);
        		}

        		if (item.isSetSlideTransition() || item.isSetSlideAnimation()) {
					holder.animationImage.setVisibility(View.VISIBLE);
				} else {
					holder.animationImage.setVisibility(View.GONE);
				}
        	}
		} else if (slideView == false && holder.masterLayout != null) {
			if (item.isMasterSlide()) {
				holder.masterLayout.setVisibility(View.VISIBLE);
				holder.masterThumbLayout.setVisibility(View.GONE);
			} else {
				holder.masterLayout.setVisibility(View.GONE);
				holder.masterThumbLayout.setVisibility(View.VISIBLE);
			}
			
			// Hides the tree line on the last row only.
			if (position == (getCount()-1)) {
				holder.treeLineImage.setVisibility(View.INVISIBLE);
			} else {
				holder.treeLineImage.setVisibility(View.VISIBLE);
			}


			if (position == selectedIndex) {
				if (layoutId == R.layout.slidemaster_listitem || layoutId == R.layout.slidemaster_listitem_paper_port) {
					if (item.isMasterSlide()) {
						if (paperDirection) {
							holder.masterLayout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_s);
						} else {
							holder.masterLayout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_01_s);
						}
					} else {
						if (paperDirection) {
							holder.masterSubLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_portrait_s);
						} else {
							holder.masterSubLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_portrait_01_s);
						}
					}
				} else {
					if (item.isMasterSlide()) {
						if (paperDirection) {
							holder.masterLayout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_s);
						} else {
							holder.masterLayout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_01_s);
						}
					} else {
						if (paperDirection) {
							holder.masterSubLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_landscape_s);
						} else {
							holder.masterSubLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_landscape_01_s);
						}
					}
				}

				changedDataSet = true;
			} else {
				if (layoutId == R.layout.slidemaster_listitem || layoutId == R.layout.slidemaster_listitem_paper_port) {
					if (item.isMasterSlide()) {
						if (paperDirection) {
							holder.masterLayout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_n);
						} else {
							holder.masterLayout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_01_n);
						}
					} else {
						if (paperDirection) {
							holder.masterSubLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_portrait_n);
						} else {
							holder.masterSubLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_portrait_01_n);
						}
					}
				} else {
					if (item.isMasterSlide()) {
						if (paperDirection) {
							holder.masterLayout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_n);
						} else {
							holder.masterLayout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_01_n);
						}
					} else {
						if (paperDirection) {
							holder.masterSubLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_landscape_n);
						} else {
							holder.masterSubLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_landscape_01_n);
						}
					}
				}
			}
			
			
			// Master rows show their master index as the number; sub-slide rows show only their
			// image.
			if (item.isMasterSlide()) {
				holder.masterImage.setImageBitmap(item.getImage());

				holder.pageNumText.setText(Integer.toString(item.getMasterIndex()));
			} else {
				holder.subImage.setImageBitmap(item.getImage());
			}
		}
        return convertView;
    }

	public void setSlideView(boolean isEnable) {
		slideView = isEnable;
	}

	public void setPaperDirection(boolean isLandscape) {
		paperDirection = isLandscape;
	}
}
