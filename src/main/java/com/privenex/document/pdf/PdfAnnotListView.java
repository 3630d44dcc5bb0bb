/*
 * Builds and manages a scrollable, vertical list of PDF annotation rows whose data comes from the
 * document engine. setView or Attach must run first: each replaces any existing child with a fresh
 * vertical LinearLayout held in listLayout, and Attach also fills it with one row per annotation
 * index. The other methods walk the rows of listLayout, treating each child as a
 * PdfAnnotListItemView whose select button holds that row's selection state. Deleting pushes the
 * chosen items onto PdfAnnotManager and asks the engine to remove them by handle.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.List;

public class PdfAnnotListView extends ScrollView {
	
	/**
	 * Set by setView and passed to every row view that Attach creates afterwards.
	 */
	public Activity activity = null;
	public LinearLayout listLayout = null;
   
	public PdfAnnotListView( Context context ) {
		super(context);
	}
	
	public PdfAnnotListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Only stores the activity and installs an empty list container, so rows built later by Attach
	 * receive this activity.
	 */
	public boolean setView( Activity activity ) {
		this.activity = activity;
		
	    if( getChildCount() > 0 ) {
	    	this.removeAllViews();
	    }
		
		this.listLayout = new LinearLayout( this.getContext() );
		this.listLayout.setOrientation(LinearLayout.VERTICAL);
		
		this.addView( this.listLayout );
		return true;
	}

	/**
	 * Rebuilds the whole list for indices 0 to annotCount-1 and returns annotCount unchanged, even
	 * when some rows were skipped.
	 */
	public int Attach( int annotCount ) {
		if( 0 < this.getChildCount() ) {
			this.removeAllViews();
		}
		
		this.listLayout = new LinearLayout( this.getContext() );
		this.listLayout.setOrientation( LinearLayout.VERTICAL );
		
		// One engine item object is fetched once, and the engine refills it for each index before
		// that row is created.
		EV.PDF_ANNOT_ITEM annotItem = EvInterface.getInterface().EV().getPdfAnnotationListItem();
		for( int i = 0; i < annotCount; ++i ) {
			EvInterface.getInterface().IGetPDFAnnotationListItem( i, annotItem );
			if( annotItem != null ) {
				View vListItem = PdfAnnotListItemView.createItemView( this.getContext(), R.layout.annot_list_item_view, annotItem, this.activity );
				vListItem.setVisibility( View.VISIBLE );
				this.listLayout.addView( vListItem );
			}
		}
		
		this.addView( this.listLayout );
		return annotCount;
	}
	
	public void deleteSelectedAnnotation() {
		// Only the selected annotations are handed to the annotation manager before removal.
		if( this.listLayout == null ) {
			return;
		}

		// Collects the engine handles (pAnnot) of checked rows so that all of them are removed in
		// a single engine call; the rows themselves stay in listLayout.
		List<Long> selectedAnnotIdx = new ArrayList<Long>();
		final int listItemCnt = this.listLayout.getChildCount();
		for( int i = 0; i < listItemCnt; ++i ) {
			PdfAnnotListItemView listItem = (PdfAnnotListItemView)this.listLayout.getChildAt( i );
			if( listItem.getSelectBtn().isChecked() ) {
				EV.PDF_ANNOT_ITEM delAnnot = listItem.getData();
				PdfAnnotManager.getInstance().addAnnot( delAnnot );
				
				// Get selected annotation handles
				long annotIdx = delAnnot.pAnnot;
				selectedAnnotIdx.add( annotIdx );
			}
		}
		
		final int annotIdxCnt = selectedAnnotIdx.size();
		long[] indices = new long[annotIdxCnt];
		for( int i = 0; i < annotIdxCnt; ++i ) {
			indices[i] = selectedAnnotIdx.get( i );
		}
		
		// Delete annotations
		EvInterface.getInterface().IRemovePDFAnnotations( indices, annotIdxCnt );
	}
	
	/**
	 * Counts the rows whose select button is checked; returns 0 before any list is built.
	 */
	public int getSelectCount() {
		if( this.listLayout == null ) {
			return 0;
		}
		
		int selectedListCount = 0;
		
		final int listItemCnt = this.listLayout.getChildCount();
		for( int i = 0; i < listItemCnt; ++i ) {
			PdfAnnotListItemView listItem = (PdfAnnotListItemView)this.listLayout.getChildAt( i );
			if( listItem.getSelectBtn().isChecked() ) {
				selectedListCount += 1;
			}
		}
		
		return selectedListCount;
	}
	
	/**
	 * Unlike the other accessors this has no null check, so setView or Attach must have run first.
	 */
	public int getAnnotListCount() {
		return this.listLayout.getChildCount();
	}
	
	
	/**
	 * Shows or hides every row's select button and always unchecks it, so each switch of mode
	 * starts with nothing selected.
	 */
	public void setDeleteMode( boolean isDeleteMode ) {
		if( this.listLayout == null ) {
			return;
		}

		final int listItemCnt = this.listLayout.getChildCount();
		int visibility = ( isDeleteMode ) ? View.VISIBLE : View.GONE;
		for( int i = 0; i < listItemCnt; ++i ) {
			((PdfAnnotListItemView)this.listLayout.getChildAt(i)).getSelectBtn().setVisibility( visibility );
			((PdfAnnotListItemView)this.listLayout.getChildAt(i)).getSelectBtn().setChecked( false );
		}
	}
	
	/**
	 * Toggles selection: if any row is unchecked, all rows become checked; otherwise (all checked,
	 * or no rows) all become unchecked. For example, 2 of 3 checked gives 3 checked, and calling
	 * again gives 0.
	 */
	public void setSelectAll() {
		if( this.listLayout == null ) {
			return;
		}
		
		boolean isSetChecked = false;

		final int listItemCnt = this.getAnnotListCount();
		for( int i = 0; i < listItemCnt; ++i ) {
			if( ! ((PdfAnnotListItemView)this.listLayout.getChildAt(i)).getSelectBtn().isChecked() ) {
				isSetChecked = true;
				break;
			}
		}

		for( int i = 0; i < listItemCnt; ++i ) {
			 ((PdfAnnotListItemView)this.listLayout.getChildAt(i)).getSelectBtn().setChecked( isSetChecked );
		}
	}
	
	/**
	 * Converts dip to pixels using the screen density; at density 2.0, 10 dip gives 20 px.
	 */
	public float dipToPx( float dip ) {
		return TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics() );
	}
	
	/**
	 * Up and down D-pad presses are consumed, so they neither scroll this view nor move focus;
	 * other keys get the default ScrollView handling.
	 */
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		if( event.getAction() == KeyEvent.ACTION_DOWN ) {
			switch( keyCode ) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN: 
				return true;
				
			default:
				break;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
