/*
 * An adapter for the slide animation list that keeps SlideAnimationDragNDropListItem rows in
 * listItems and binds them to rows shaped by initResources. Rows can be checked one at a time or
 * all together. removeSelectedList and removeFocusAnimation delete animations from both listItems
 * and the engine through EvInterface, then rebuild listItems from the engine's animation
 * sequences. onDrop and onDelete change only the local list. initResources must run before the
 * first getView, because rows are inflated from layoutResId and searched by viewIds.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.List;

public final class SlideAnimationDragNDropAdapter extends BaseAdapter
{
	public LayoutInflater						mInflater = null;
	public List<SlideAnimationDragNDropListItem>	listItems =	new ArrayList<SlideAnimationDragNDropListItem>();
	/**
	 * Index removed by onDelete. setSelectedPosition stores it without a range check.
	 */
	public int 								selectedPosition = 0;
	public EvInterface							evInterface = null;
	public Handler 								handler = null;
	
	
	/**
	 * Ids looked up in each row, in this order: container, order number, icon, title, action icon
	 * and checkbox, so at least six entries are needed.
	 */
	public int[] viewIds;
	public int layoutResId;
	/**
	 * 1 shows each row's action icon, and any other value shows its check layout instead.
	 */
	public int listManagerMode = 1;

	
	public Context	context	= null;
	
	public SlideAnimationDragNDropAdapter ( Context context_ ){
		this.context = context_;
		initInflater( context_ );
	}
	
	public final void initInflater( Context context ){
		mInflater =	LayoutInflater.from( context );
	}
	
	public static class ItemViewHolder
	{
		public LinearLayout itemLayout;
		public TextView orderView;
		public ImageView iconView;
		public TextView titleView;
		public ImageView actionView;
		public CheckBox checkBox;
		public LinearLayout checkLayout;
	}

	
	
	
	public void initResources( int inValue, int[] arrayValue, Handler handler_ ){
	    viewIds = arrayValue;
	    layoutResId = inValue;
	    handler =  handler_;
	}

	/**
	 * replace the animation info of the list item at pos
	 * @param  pos
	 * @param  info
	 */
	public void changeListItems ( int pos, SlideAPI.AnimationInfo		info ){
		// pos must be in range, because getItem returns null otherwise. The item is changed in
		// place and no change is notified.
		SlideAnimationDragNDropListItem myItem = getItem(pos);
		
		myItem.setinfo(info);
	    
	}
	
	public void changeListItems ( int pos, SlideAnimationDragNDropListItem item ){
		listItems.set ( pos, item );
	}
	
	public void addItem ( SlideAnimationDragNDropListItem	item ){
		listItems.add ( item );
	}
	
	public void clearListItems () {
		listItems.clear();
	}
	
	@Override
	public SlideAnimationDragNDropListItem getItem ( int	position )	{
		if ( position >= 0 && listItems.size() > position )
			return listItems.get ( position );
		else
			return null;
	}

	public void setListItems ( List<SlideAnimationDragNDropListItem>	newList	) {
		// The caller's list is kept by reference, so later adds and removes also change it. No
		// change is notified here, unlike in setListManagerMode.
		listItems =	newList;
	}
	public void setListManagerMode ( int mode ) {

		this.listManagerMode =	mode;
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		return listItems.size();
	}

	public int	getSelectedListCount() {
		
		int 	count	= 0;
		
		if ( listItems != null ){
			
			for ( int i =	0; i < listItems.size(); i++){
				if ( listItems.get(i).getCheck() ){
					count++;
				}
			}
		}
		
		return count;
	}

	public boolean	isCheckedAtleastOneItem() {
		
		if ( listItems != null ){
			for( SlideAnimationDragNDropListItem	item: listItems) {
				if ( item.getCheck() == true ) {
					return true;
				}
			}
		}
		
		return false;
	}

	public boolean	isAllSelected() {
		
		if ( listItems != null ){
			for( SlideAnimationDragNDropListItem	item: listItems) {
				if ( item.getCheck() == false ) {
					return false;
				}
			}
		}
		// An empty list counts as all selected.
		return true;
	}

	public void removeItem ( int	position ){
		listItems.remove ( position );
	}

	public void	removeSelectedList(){

		int listItemCnt = 0;
		
		// The count is taken first so the loop below knows when it has removed every checked item.
		listItemCnt = getSelectedListCount();
	
		evInterface = EvInterface.getInterface();
		
		if ( listItems	!= null ){
			int		selectedCnt	=	0;
			
			int		selectedIndex =	0;
			
			// selectedIndex does not advance after a removal, because the next item shifts into
			// the same slot. For example, checks [no, yes, yes, no]: index 1 is removed, the old
			// index 2 moves to 1 and is removed too, and the loop stops after two removals.
			while ( listItemCnt	> selectedCnt ) {				
				if ( listItems.get( selectedIndex ).getCheck() ) {
					
					selectedCnt++;
					removeItem ( selectedIndex );
					if( CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT( ) ){
						// Engine animation indexes start at 1, so list index 1 deletes engine
						// animation 2. The engine list shifts the same way, so repeated deletes at
						// one index stay in step.
						evInterface.ISetSlideAnimationDelete(selectedIndex+1);
					}else{
						evInterface.ISetSlideAnimationDelete(selectedIndex+1);
					}
				}else{
					selectedIndex++;
				}
			}
			
				// listItems is rebuilt from each engine sequence in order, so it matches the
				// engine after the deletions, and each new item is built with true.
				clearListItems();
				
				int seqCount = evInterface.IGetAnimationSeqCount();
				for( int j = 0; j<  seqCount ; j++ ){
					EV.ANIMATION_INFO[] info = evInterface.IGetAnimationList(j);
					
					if(info != null){
						for (int i = 0; i< info.length ; i++){
							addItem ( new SlideAnimationDragNDropListItem( true, SlideAPI.getInstance().setAnimationListInfo(info[i])));
						}
					}
				}
			}
	}
	
	public void removeFocusAnimation(int selectedIndex){
		evInterface = EvInterface.getInterface();
		
		if ( listItems	!= null ){
			removeItem ( selectedIndex );
			if( CMModelDefine.CustomDialogFlags.USE_ANIMATION_COMPONENT( ) ){
				evInterface.ISetSlideAnimationDelete(selectedIndex+1);
			}else{
				evInterface.ISetSlideAnimationDelete(selectedIndex+1);
			}

			clearListItems();
			
			int seqCount = evInterface.IGetAnimationSeqCount();
			for( int j = 0; j<  seqCount ; j++ ){
				EV.ANIMATION_INFO[] info = evInterface.IGetAnimationList(j);
				
				if(info != null){
					for (int i = 0; i< info.length ; i++){
						addItem ( new SlideAnimationDragNDropListItem( true, SlideAPI.getInstance().setAnimationListInfo(info[i])));
					}
				}
			}
		}
	}


	@Override
	public View	getView	(final int	position, View convertView,	ViewGroup parent) {
		
		// View-holder pattern: the view lookups are done once per inflated row and reused through
		// the tag when the row is recycled.
		ItemViewHolder 	vh			= null;
		
		if ( convertView == null ) {
			
			convertView	= mInflater.inflate(layoutResId, null);
						
			vh			= new	ItemViewHolder();
			
			vh.itemLayout = 	( LinearLayout )convertView.findViewById(viewIds[0]);
			vh.orderView =  ( TextView )convertView.findViewById(viewIds[1]);
			vh.iconView =  ( ImageView )convertView.findViewById(viewIds[2]);
			vh.titleView =  ( TextView )convertView.findViewById(viewIds[3]);
			vh.actionView =  ( ImageView )convertView.findViewById(viewIds[4]);
			vh.checkBox =  ( CheckBox )convertView.findViewById(viewIds[5]);
			
			vh.checkLayout = ( LinearLayout)convertView.findViewById(R.id.slide_animation_list_check_layout);
			
			convertView.setTag(vh);
			
		} else {
			vh	= ( ItemViewHolder ) convertView.getTag();
		}
			
		SlideAnimationDragNDropListItem item = getItem	( position	);
		
		// A row is bound only when its item has a non-zero string id.
		if( item.getStingId() != 0){
		  String sItemText = context.getString( item.getStingId() );
			 
		  vh.itemLayout.setBackgroundResource( R.drawable.panel_item_bg_selector_slide);
		 vh.orderView.setText(String.valueOf(item.getOrder()));
		 if(item.getCurrentFrameItem()){
			 vh.orderView.setBackgroundResource(R.drawable.box_number_s);
		 }else{
			 vh.orderView.setBackgroundResource(R.drawable.box_number_n);
		 }
		 vh.iconView.setImageResource( item.getResId() );
		 vh.titleView.setText(sItemText);
		 // The position in the tag lets code that reads it tell which row's action icon was used.
		 vh.actionView.setTag(position);
		 vh.checkBox.setChecked( item.getCheck() );
		 
		 if ( listManagerMode == 1) {
			 vh.actionView.setVisibility( LinearLayout.VISIBLE);
			 vh.checkLayout.setVisibility( LinearLayout.GONE);
		 } else	{
			 vh.actionView.setVisibility( LinearLayout.GONE);
			 vh.checkLayout.setVisibility( LinearLayout.VISIBLE);
		 }
		}		
		return convertView;
	}
	
	public void	onCheck( int selectPosition)
	{
		if ( listItems != null && listItems.size() - 1 >= selectPosition ) {
			SlideAnimationDragNDropListItem itemToCheck = getItem (	selectPosition );
			itemToCheck.changeCheck();
		}
	}

	public void selectAll()	{
		if ( listItems != null ){
			for( SlideAnimationDragNDropListItem	itemToCheck	: listItems)
			{
				if ( itemToCheck.getCheck() == false ) {
					itemToCheck.changeCheck();
				}
			}
		}
	}

	public void	selecteOrUnselecteAll()	{
		
		if ( listItems != null ){
			// When every item is checked, including the case of an empty list, all are unchecked.
			// Otherwise all are checked.
			boolean	selectAll =	true;
			for( SlideAnimationDragNDropListItem	item: listItems) {
				if ( !item.getCheck() ) {
					selectAll =	false;
					break;
				}
			}
			
			if ( selectAll == true ) {
				unSelectAll();
			} else {
				selectAll();
			}	
		}
		
	}

	public void	unSelectAll() {
		if ( listItems != null ){
			for( SlideAnimationDragNDropListItem	itemToCheck	: listItems)
			{
				if ( itemToCheck.getCheck() == true ) {
					itemToCheck.changeCheck();
				}
			}
		}
	}


	public int	onDelete() {
		
		// Only the local list changes here. The return value is the removed index, or -1 when
		// selectedPosition is out of range.
		if( selectedPosition	>= 0 &&	selectedPosition < listItems.size()	){
			removeItem ( selectedPosition);
			return selectedPosition;
		}
		
		return -1;
	}

	public void	onDrop(	int	from, int to ){
		// to is an index in the list after removal. For example, [A, B, C, D] with from 0 and to 2
		// becomes [B, C, A, D]. from must be valid, because removeItem fails otherwise.
		SlideAnimationDragNDropListItem	item = getItem ( from );
		removeItem ( from );
		insertItem ( to, item);
	}

	
	public void insertItem ( int	to,	 SlideAnimationDragNDropListItem item ) {
		listItems.add( to, item );
	}

	public void	setSelectedPosition ( int	position )	{
		selectedPosition =	position;
	}

	public int	getSelectedPosition () {
		return selectedPosition;
	}
	
	
	@Override
	public long	getItemId (	int	position ) {
		// Ids follow position, so they change after a drop or a removal.
		return position;
	}

	public void setCurrentFrameItem(int pageNum) {
		// pageNum counts from 1, so page 1 marks item 0.
		listItems.get(pageNum-1).setCurrentFrameItem();
	}

}
