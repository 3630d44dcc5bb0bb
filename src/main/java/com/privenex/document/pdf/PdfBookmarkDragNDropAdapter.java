/*
 * Feeds a ListView with a flattened tree of PDF bookmarks held as PdfTreeElement rows, where each
 * row's level sets its indent. Expanding a row asks the engine for that bookmark's direct children
 * and inserts them right after it; collapsing removes the run of deeper-level rows that follows
 * it. Renames, moves and deletes are forwarded to the engine through IPDFBmkCmd with a command
 * code and bookmark handles. Check state lives on each element and drives the select helpers.
 * setListItems and initResources must be called before the list is shown, since getCount and
 * getView use items and layoutResId directly.
 */
package com.privenex.document.pdf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;
import java.util.List;

public final class PdfBookmarkDragNDropAdapter extends BaseAdapter
{
	/**
	 * Row layout inflated in getView; it must contain the toc_item_* ids looked up there.
	 */
	public int layoutResId;
	public LayoutInflater inflater = null;
    public List<PdfTreeElement> items;
    /**
     * Position removed by onDelete; it changes only through setSelectedPosition.
     */
    public int selectedPosition = 0;
    // 1 is the view mode; any other value is the edit mode
    public int listManagerMode = 1;
    /**
     * Decided once in the constructor from the engine's note and save permissions and the
     * read-only setting; in view mode, true shows the move handle and checkbox.
     */
    public boolean bEditable = false;
    
    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public static class ViewHolder
    {
        public LinearLayout layout;
        public TextView text;
        public ImageView icon;
        public ImageView moveIcon;
        public CheckBox checkBox;
        public LinearLayout checkLayout;
    }
    
    public PdfBookmarkDragNDropAdapter( Context context )
    {
        initInflater( context );
        
        // Read-only 문서는 수정 불가 ( 북마크 이동, 수정 )
        // Read-only document is not editable. ( immovable, unmodifiable )
        this.bEditable = EvInterface.getInterface().IIsPDFAddnoteAble() && EvInterface.getInterface().IIsPDFSaveAble() && !B2BConfig.USE_ReadOnly();
    }
    
    public void initResources(int resId)
    {
        this.layoutResId = resId;
    }
    
    /**
     * Keeps the caller's list itself, so later insert, remove and clear calls change that same
     * list.
     */
    public void setListItems(ArrayList<PdfTreeElement> items)
    {
        this.items = items;
    }
    
    /**
     * Triggers a redraw so every visible row switches its controls to the new mode.
     */
    public void setListManagerMode(int listManagerMode)
    {
    	this.listManagerMode = listManagerMode;
    	this.notifyDataSetChanged();
    }
    
    /**
     * This and the following list edits change only the local rows and do not call
     * notifyDataSetChanged themselves.
     */
    public void insertItem(int position, PdfTreeElement item)
    {
        items.add(position, item);
    }
    
    public void changeListItems(int position, PdfTreeElement item)
    {
        items.set( position, item );
    }
    
    public void addItem( PdfTreeElement item )
    {
        items.add( item );
    }
    
    public void removeItem(int position)
    {
    	items.remove(position);
    }
    
    public void clearListItems()
    {
    	items.clear();
    }
    
    public final void initInflater( Context context )
    {
        inflater = LayoutInflater.from( context );
    }
    
    /**
     * Updates the shown title first, then sends the element's bookmark item, fetched after
     * setTitle, to the engine under command code 3 with the element's handle.
     */
    public void setRename( int pos, String title )
    {
    	this.items.get( pos ).setTitle( title );
    	EV.PDF_BOOKMARK_LIST_ITEM bookmarkItem = this.items.get( pos ).getPdfBookmarkListItem();
    	EvInterface.getInterface().IPDFBmkCmd( 3, items.get( pos ).getItem(), bookmarkItem, 0 );
    }
    
    /**
     * Flips only the items that are unchecked; a null list is ignored.
     */
    public void selectAll() 
    {
    	if( this.items != null )
	    	for( PdfTreeElement item:this.items )
	    	{
	    		if( !item.getCheck() )
	    			item.changeCheck();
	    	}
    }
    
    public void unSelectAll() 
    {
    	if( this.items != null )
	    	for( PdfTreeElement item:this.items )
	    	{
	    		if( item.getCheck() )
	    			item.changeCheck();
	    	}
    }
    
    /**
     * Unchecks everything when every item is already checked, and otherwise checks everything; an
     * empty list counts as all checked, so nothing changes.
     */
    public void selecteOrUnselecteAll() 
    {
    	if( this.items != null )
    	{
    		boolean check = true;
	    	for( PdfTreeElement item:this.items )
	    	{
	    		if( !item.getCheck() ){				
	    			check = false;	
	    			break;
	    		}
	    	}
	    	if( check )
	    		this.unSelectAll();
    		else
    			this.selectAll();
    	}
    }
    
    /**
     * Ignores drops onto the same position or with a negative index, and refuses a move when the
     * target lies inside the dragged bookmark's own subtree. bChild selects command 7 instead of
     * 6; both take the dragged and target handles. Only the engine is updated here, not the local
     * rows.
     */
    public void onDrop( int mPosition, int mNewPosition, boolean bChild ) 
    {
        if ( mPosition != mNewPosition && mPosition >= 0 && mNewPosition >= 0 ) {
            PdfTreeElement pdfBookmarkListItem = getItem( mPosition );

            PdfTreeElement tarBookmarkListItem = getItem( mNewPosition );
            
            if( containsBookmark( pdfBookmarkListItem.getItem(), tarBookmarkListItem.getItem() ) )
            	return;

            if(bChild)
            	EvInterface.getInterface().IPDFBmkCmd( 7, pdfBookmarkListItem.getItem(), null, tarBookmarkListItem.getItem() );
            else
            	EvInterface.getInterface().IPDFBmkCmd( 6, pdfBookmarkListItem.getItem(), null, tarBookmarkListItem.getItem() );
        }
    }
    
    /**
     * Toggles the check at pos only when pos is below the list size.
     */
    public void onCheck(int pos)
    {
        if ( this.items != null && this.items.size() - 1 >= pos)
        {

            PdfTreeElement item = this.getItem(pos);
            item.changeCheck();
        }
    }
    
    /**
     * Removes only the local row at selectedPosition and returns that index, or -1 when it is out
     * of range; the engine is not told.
     */
    public int onDelete()
    {
        if ( selectedPosition >= 0 && selectedPosition < this.items.size() )
        {
            this.removeItem( selectedPosition );
            return selectedPosition;
        }
        
        return -1;
        
    }
    
    public int getSelectedListCount()
    {
        int ret = 0;
        if( this.items != null )
            for( int nIndex = 0;nIndex < this.items.size() ;nIndex++ )
            {
                if(this.items.get(nIndex).getCheck())
                    ret++;
            }
        return ret;
    }
    
    /**
     * Sends command code 5 for each checked item, then clears the whole local list, checked or
     * not, leaving it empty until it is refilled.
     */
    public void removeSelectedList() 
    {
    	int nDeleteCnt = getSelectedListCount();
    	int nDeleteIdx = 0;
    	
        if( this.items != null )
        {
            // Stops right after the last checked item is found, using the count taken before the
            // loop; for example, checks at indices 1 and 4 of 10 end the scan at index 4.
            for( int nIndex = 0;nDeleteIdx < nDeleteCnt ;nIndex++ )
            {
                if(this.items.get(nIndex).getCheck())
                {
                    nDeleteIdx++;
                    EvInterface.getInterface().IPDFBmkCmd( 5, this.items.get(nIndex).getItem(), null, 0 );
                }
            }
            clearListItems();
        }
        
    }
    
    /**
     * Returns true for a null or empty list.
     */
    public boolean isAllSelected()
    {
        boolean bSelected = true;
        
        if( this.items != null )
        {
            for( PdfTreeElement item:this.items )
            {
            	if( item.getCheck() ==false )
            	{
                    bSelected = false;
                    break;
            	}
            }
        }
        return bSelected;
    }
     
    /**
     * Returns false for a null or empty list.
     */
    public boolean isCheckedAtleastOneItem()
    {
        boolean bSelected = false;
        
        if( this.items != null )
        {
            for( PdfTreeElement item:this.items )
            {
                if( item.getCheck() )
                {
                    bSelected = true;
                    break;
                }
            }
        }
        return bSelected;
    }
    
    public int getCount()
    {
        return items.size();
    }

    public PdfTreeElement getItem(int position)
    {
        if ( position >= 0 && position < this.items.size() )
            return this.items.get(position);
        else 
            return null;
    }

    /**
     * Positions serve as ids, so ids shift whenever rows are inserted or removed.
     */
    public long getItemId(int position)
    {
        return position; 
    }

    /**
     * Rebinds a new or recycled row to the element at position: expand icon, indent, title, check
     * state and the controls for the current mode.
     */
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        
        final PdfTreeElement element;
        
        ViewHolder holder;
        if (convertView == null)
        {
        	convertView = inflater.inflate(layoutResId, null);
            holder = new ViewHolder();
            holder.layout = (LinearLayout)convertView.findViewById( R.id.toc_item_layout );
            holder.icon = (ImageView)convertView.findViewById( R.id.toc_item_icon );
            holder.text = (TextView)convertView.findViewById( R.id.toc_item_text );
            holder.moveIcon = (ImageView)convertView.findViewById( R.id.toc_item_list_move );
            holder.checkBox = (CheckBox)convertView.findViewById( R.id.toc_item_check );
            holder.checkLayout = (LinearLayout)convertView.findViewById( R.id.toc_item_check_layout );

            convertView.setTag( holder );

        } else
        	holder = (ViewHolder)convertView.getTag();
        
        element = items.get( position );
        holder.icon.setVisibility( View.VISIBLE );
        
        // A collapsed parent and a leaf share toc_btn_opened_n, while an expanded parent shows
        // toc_btn_closed_n; the leaf icon is made INVISIBLE, not GONE, so its space keeps titles
        // aligned with sibling parents.
        if( element.hasChild() && !element.isExpanded() )
        {
            holder.icon.setImageResource( R.drawable.toc_btn_opened_n );
        }
        else if( element.hasChild() && element.isExpanded() )
        {
            holder.icon.setImageResource( R.drawable.toc_btn_closed_n );
        }
        else if( !element.hasChild() )
        {
            holder.icon.setImageResource( R.drawable.toc_btn_opened_n );
            holder.icon.setVisibility( View.INVISIBLE );
        }
        
        int level = element.getLevel();
        // The indent is 30 raw pixels per level plus one: level 0 gets 30 and level 2 gets 90; the
        // right padding is forced to 0.
        holder.layout.setPadding( ( level + 1 ) * 30
                , holder.layout.getPaddingTop()
                , 0
                , holder.layout.getPaddingBottom() );
        
        holder.text.setText( element.getTitle() );
        
        // Expanding or collapsing changes items, so the adapter is notified to redraw; the
        // listener acts on the element bound in this call.
        holder.icon.setOnClickListener( new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if( element.isExpanded() )
                {
                    collapseChildren( element );
                } else
                {
                    expandChildren( element );
                }
                notifyDataSetChanged();
            }
        });
        

        // Set on every bind because a recycled row would otherwise keep the previous row's check.
        holder.checkBox.setChecked( element.getCheck() );
        
        // In view mode, writable documents get the checkbox and drag handle and hide the check
        // layout; read-only ones disable the title and show the check layout instead.
        if( this.listManagerMode == 1 )
        {
        	if( bEditable )			// write-able : move, rename..
        	{
        		holder.text.setEnabled( true );
                holder.checkBox.setVisibility( View.VISIBLE );
                holder.moveIcon.setVisibility( View.VISIBLE );
                
                
        		holder.checkLayout.setVisibility( View.GONE );
        	}
        	else					// read-only : do nothing
        	{
        		holder.text.setEnabled( false );
                holder.checkBox.setVisibility( View.GONE );
                holder.moveIcon.setVisibility( View.GONE );
                holder.checkLayout.setVisibility( View.VISIBLE );
        	}
        }
        else
        {
        	// edit mode: delete, select all
            holder.moveIcon.setVisibility( View.GONE );
            holder.checkLayout.setVisibility( View.VISIBLE );
        }

        return convertView;
    }
    
    public int getSelectedPosition()
    {
    	return this.selectedPosition;
    }
    
    public void setSelectedPosition(int position)
    {
    	this.selectedPosition = position;
    }
    
	
	/**
	 * Removes the contiguous run of rows after element whose level is deeper than its own, that
	 * is, all of its shown descendants. For example, with element at index 2 (level 0) and rows of
	 * levels 1, 2 and 0 at indices 3, 4 and 5, rows 3 and 4 are removed and the scan stops at 5.
	 */
	public final void collapseChildren( PdfTreeElement element )
	{
		element.setExpanded( false );
	
		int subindex = items.indexOf( element );
		
		List<PdfTreeElement> remove = new ArrayList<PdfTreeElement>();
		while( ++subindex < items.size() && element.getLevel() < items.get( subindex ).getLevel() )
		{
			remove.add( items.get( subindex ) );
		}
		
		items.removeAll( remove );
	}
	
	/**
	 * Loads only the direct children from the engine, which fills one preallocated item object per
	 * reported child; deeper levels appear when those children are expanded in turn.
	 */
	public final void expandChildren( PdfTreeElement element )
	{
		element.setExpanded( true );

		int level = element.getLevel() + 1;
		int subIndex = items.indexOf( element ) + 1;

		long lParnetNo = element.getItem();
		
		int nCount = EvInterface.getInterface().IGetPDFBookmarkCount( lParnetNo );
		EV.PDF_BOOKMARK_LIST_ITEM[] pdfBookmarkList = new EV.PDF_BOOKMARK_LIST_ITEM[nCount];
		
		for( int i = 0; i < nCount; ++i ) {
			pdfBookmarkList[i] = EvInterface.getInterface().EV().getPdfBookmarkListItem();
		}
		EvInterface.getInterface().IGetPDFBookmarkList( lParnetNo, 0, pdfBookmarkList );
		
		// Inserting at the same index from last to first keeps the engine's order: children A, B,
		// C are added as C, then B before it, then A, giving A, B, C right after the parent.
		for( int i = nCount - 1; i >= 0; --i )
		{
			EV.PDF_BOOKMARK_LIST_ITEM pdfBookmarkListItem = pdfBookmarkList[i];

			if( pdfBookmarkListItem != null ) {
				PdfTreeElement pdfTreeElement = new PdfTreeElement( pdfBookmarkListItem );
				pdfTreeElement.setLevel( level );
				pdfTreeElement.setExpanded( false );
				items.add( subIndex, pdfTreeElement );
			}
		}
	}
	
	/**
	 * Depth-first search that reports whether lTargetBookmark lies anywhere below lSourceBookmark:
	 * direct children are checked first, then each child's subtree by recursion. A bookmark with
	 * no children yields false, and every level re-reads its children from the engine.
	 */
	public final boolean containsBookmark( long lSourceBookmark, long lTargetBookmark )
	{
		int nBookMarkMaxCount = EvInterface.getInterface().IGetPDFBookmarkCount( lSourceBookmark );
		EV.PDF_BOOKMARK_LIST_ITEM[] pdfBookmarkList = new EV.PDF_BOOKMARK_LIST_ITEM[nBookMarkMaxCount];
		for( int nIndex = 0; nIndex < nBookMarkMaxCount; ++nIndex )
			pdfBookmarkList[nIndex] = EvInterface.getInterface().EV().getPdfBookmarkListItem();
		EvInterface.getInterface().IGetPDFBookmarkList( lSourceBookmark, 0, pdfBookmarkList );
		
		for( int nIndex = 0; nIndex < nBookMarkMaxCount; ++nIndex )
		{
			if( pdfBookmarkList[nIndex].item == lTargetBookmark )
				return true;
		}
			
		for( int nIndex = 0; nIndex < nBookMarkMaxCount; ++nIndex )			
		{
			if( containsBookmark( pdfBookmarkList[nIndex].item, lTargetBookmark ) )
				return true;
		}
			
		return false;
	}
	
}
