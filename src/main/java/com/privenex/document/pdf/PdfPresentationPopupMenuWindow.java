/*
 * A popup window that, after a short delay, shows a horizontal row of command items near a point
 * on the anchor view and hides itself after a timeout. Callers set a hyperlink and a position,
 * then call show(). That posts showRunnable after POPUPMENU_WAIT_TIME ms; showFromRunnable
 * rebuilds the item list, turns the point into screen coordinates with computeAnchorRect, and
 * showItems lays out and places the row inside the anchor's visible area. Tapping an item calls
 * Excute, which acts on the hyperlink and dismisses. The handler and both runnables are shared by
 * the timing methods, and PopupMenuFinalize releases them and all views, so it must be the last
 * call.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

public class PdfPresentationPopupMenuWindow extends PopupWindow {

	final static int POPUPMENU_TYPE_GENERAL		= 0;
	final static int POPUPMENU_TYPE_CARET		= 1;
	final static int POPUPMENU_TYPE_ROTATE		= 2;
	
	public Activity		activity	= null;
	public EvInterface		evInterface	= null;
	/**
	 * Screen-coordinate target of the menu; filled by computeAnchorRect, clamped by showItems and
	 * zeroed by InitItem.
	 */
	public Rect			anchorRect	= new Rect(0, 0, 0, 0);
	public View			anchorView	= null;
	/**
	 * Anchor view's visible area in global coordinates from the last computeAnchorRect call,
	 * including calls that returned false.
	 */
	public Rect			visibleRect	= new Rect(0, 0, 0, 0);
	
	public LinearLayout			itemContainer	= null;
	public HorizontalScrollView	scrollView		= null;
	public LinearLayout			rootLayout		= null;
	public int						itemCount		= 0;
	/**
	 * Chooses the vertical gap and the placement branch used in showItems.
	 */
	public int						menuType		= POPUPMENU_TYPE_GENERAL;
	final static int POPUPMENU_MAX_ITEM_SIZE	= 10;
	/**
	 * Fixed capacity of 10; only the first itemCount entries are valid.
	 */
	public int						itemIds[]		= 
		new int[POPUPMENU_MAX_ITEM_SIZE];
	
	public final static int POPUP_CMDID_RUNHYPERLINK	= 1;
	
	public Handler		handler = null;
	public Runnable        hideRunnable		= null;
	public Runnable        showRunnable		= null;
	
	public int reserved = 0;
	
	public String hyperlink = null;
	
	/**
	 * Delays in milliseconds for Handler.postDelayed: the popup hides 2500 ms after showing and
	 * appears 300 ms after show().
	 */
	final static int POPUPMENU_SHOWING_TIME	= 2500;	
	final static int POPUPMENU_AROW_UPLEFT				= 1;
	final static int POPUPMENU_AROW_UPCENTER			= 2;
	final static int POPUPMENU_AROW_UPRIGHT				= 3;
	final static int POPUPMENU_AROW_UNDERLEFT			= 4;
	final static int POPUPMENU_AROW_UNDERCENTER			= 5;
	final static int POPUPMENU_AROW_UNDERRIGHT			= 6;
	/**
	 * Pixel offset of the left and right arrow candidates from the window's edges; it is not
	 * scaled by density.
	 */
	final static int POPUPMENU_ARROW_GAB				= 33;
	final static int POPUPMENU_VERTICAL_GAP				= 25;
	final static int POPUPMENU_WAIT_TIME				= 300;	
		
    
    public final static int POPUPMENU_MSG_NONE 			= 0;
    public final static int POPUPMENU_MSG_STARTTIMER 	= 1;
    public final static int POPUPMENU_MSG_ENDTIMER 		= 2;

    public int startX = 0;
    public int startY = 0;
    public int endX = 0;
    public int endY = 0;
    
	public PdfPresentationPopupMenuWindow( Activity activity, View anchor ) {
		super( activity );
		// new Handler() binds to the constructing thread's Looper, so this must be built on a
		// thread that has one, such as the UI thread.
		handler = new Handler();
		this.activity = activity;
		this.anchorView = anchor;
		this.scrollView = new HorizontalScrollView( activity );
		this.scrollView.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT ) );
		this.itemContainer = new LinearLayout( activity );
		this.itemContainer.setOrientation( LinearLayout.HORIZONTAL );
		this.itemContainer.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT ) );
		this.itemContainer.setGravity( Gravity.CENTER );
		this.scrollView.addView( this.itemContainer );
		
		this.rootLayout = new LinearLayout( activity );
		this.rootLayout.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT ) );
		this.rootLayout.addView( this.scrollView );
		this.setContentView( this.rootLayout );
		
		this.scrollView.setBackgroundResource( R.drawable.popover_bg);
		
		// The visible frame comes from the scroll view's drawable set just above, not from the
		// window background.
		this.setBackgroundDrawable( null );
		
		this.rootLayout.setOnTouchListener( new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_OUTSIDE arrives because of setOutsideTouchable(true); returning false
				// leaves the event unconsumed.
				if( event.getAction() == MotionEvent.ACTION_OUTSIDE )
					PdfPresentationPopupMenuWindow.this.dismiss();
				return false;
			}
		} );
		
		this.setOutsideTouchable( true );
		// Not focusable, so the presentation underneath keeps input focus while the menu is up.
		this.setFocusable( false );
		
	}
	
	public void Excute( int id ) {
		
		switch( id ) {
		case POPUP_CMDID_RUNHYPERLINK:
			{
				// With hyperlinks disabled the break still reaches dismiss(), but a null hyperlink
				// returns without dismissing.
				if( CMModelDefine.CustomDialogFlags.USE_HYPERLINK() == false ){
					break;
				}
				
				if( this.hyperlink == null )
					return;
			
				// With the external browser option, the link goes to the SDK hyperlink interface
				// and the field is not cleared.
				if( B2BConfig.USE_ExternalBrowser()) {	
					InterfaceManager.getInstance().getSdkInterface().mIUserHyperLink.setHyperlinkInfo(this.hyperlink);
				} else {
					// Only the http and https checks ignore case; mailto: must already be
					// lowercase, and any other scheme just dismisses.
					String lowerCase =  hyperlink.toLowerCase();
					if( lowerCase.startsWith("http://") || lowerCase.startsWith("https://") ){
						Intent external = new Intent( Intent.ACTION_VIEW );
						external.setData( Uri.parse( hyperlink ) );	
						// Clearing first means a later showFromRunnable will not offer this link
						// again until setHyperlink is called.
						hyperlink = null;
						activity.startActivity( external );
							
					}
					else if( hyperlink.startsWith("mailto:") ){
						Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
						sendIntent.setData(Uri.parse(hyperlink));
						hyperlink = null;
						activity.startActivity(sendIntent);	
					}
				}
			}
			break;
		default:
			break;
		}
		
		dismiss();
	}
	
	/**
	 * Clears the items and anchor only; visibleRect, hyperlink and the stored position are kept.
	 */
	public void InitItem( ) {
		menuType = POPUPMENU_TYPE_GENERAL;
		anchorRect.bottom = 0;
		anchorRect.top = 0;
		anchorRect.right = 0;
		anchorRect.left = 0;
		itemCount = 0;
		itemContainer.removeAllViews();
	}	
		
	public void PopupMenuFinalize() {
		if( hideRunnable != null )
			handler.removeCallbacks( hideRunnable );
		hideRunnable = null;
		if( showRunnable != null )
			handler.removeCallbacks( showRunnable );
		showRunnable = null;
		// After this every shown method that uses the handler or views would dereference null, so
		// the window must not be shown again.
		handler = null;

		scrollView.removeAllViews();
		rootLayout.removeAllViews();
		
		activity = null;
		evInterface = null;
		anchorView = null;
		itemContainer = null;
		scrollView = null;
		rootLayout = null;
		visibleRect = null;
		itemIds = null;
	}
	
	public final void addItem(int id) {

		// Silently ignores ids beyond the capacity of 10 and duplicates.
		if ( itemCount == POPUPMENU_MAX_ITEM_SIZE )
			return;	
		if ( containsItem(id) )
			return;
		
		itemIds[itemCount] = id;
		itemCount++;;
	}
	
	public final boolean containsItem( int id ) {
		for( int i = 0; i < itemCount; i++ ) {
			if( itemIds[i] == id )
				return true;
		}
		return false;
	}
	
	/**
	 * Converts a rectangle in anchor-view coordinates to screen coordinates using the view's
	 * global offset. It returns true only when the result strictly overlaps the visible area.
	 * Example: tap (100,200) with offset (0,80) gives anchorRect (100,280,100,280); with a visible
	 * area spanning 0..1080 horizontally and 80..2000 vertically, every test holds, so a zero-size
	 * point counts as visible.
	 */
	public final boolean computeAnchorRect( int left, int top, int right, int bottom) {
		
		Rect scrollRect		= new Rect();
		Point scrollPos		= new Point();
		if ( anchorView.getGlobalVisibleRect( scrollRect, scrollPos ) ) {
			
			anchorRect.left		= left + scrollPos.x;
			anchorRect.top		= top + scrollPos.y;
			anchorRect.right	= right + scrollPos.x;
			anchorRect.bottom	= bottom + scrollPos.y;
			
			visibleRect.set( scrollRect );
			
			if(( anchorRect.right > scrollRect.left ) &&
					anchorRect.left < scrollRect.right &&
					anchorRect.top < scrollRect.bottom &&
					anchorRect.bottom > scrollRect.top ) {
				return true;
			}
		}
		
		return false;
	}


	@Override
	public void dismiss() {
		// Resets items and views on every dismissal, so each show rebuilds the row from itemIds.
		InitItem();
		super.dismiss();
	}
	
	public final void restartHideTimer() {
        // Restarts the 2500 ms countdown only once the first showItems has created hideRunnable.
        if( hideRunnable!= null  ) { 
        	handler.removeCallbacks( hideRunnable );
        	handler.postDelayed( hideRunnable, POPUPMENU_SHOWING_TIME );
        }
	}
	
	public final String getItemTitle( int itemId ) {
		String title = "";
		Resources resources = anchorView.getContext().getResources();
		// Ids other than the run-hyperlink command get an empty title.
		switch(itemId) {
		case POPUP_CMDID_RUNHYPERLINK:
			title = resources.getString( R.string.dm_run_hyperlink );
			break;
		}
		return title;
	}
	
	public final void showItems() {
		
		// Nothing is shown and no hide timer starts when there are no items.
		if( itemCount == 0 )
			return;
		
		Context context		= anchorView.getContext();
		// Used as the pixels-per-dp factor: padding 7 dp, minimum width 68.5 dp, divider 0.5 dp
		// and item height 39 dp.
		float density		= Utils.dipToPx(context, 1);
		
		int visibleWidth	= visibleRect.width();
		int visibleHeight	= visibleRect.height();
		int topMin			= visibleRect.top;
		int sideMin			= 0;
		int topTolerance	= topMin;
		int bottomMax		= visibleRect.bottom;
		// Horizontal limits run from 0 to the visible width, while the vertical limits use the
		// visible rectangle's own top and bottom.
		int rightMax		= visibleWidth;
		
		// An empty visible area leaves the menu hidden, though items stay in itemIds.
		if( visibleWidth == 0 && visibleHeight == 0 )
			return;
		
		int horiMargin = (int)(7 * density);
		int minButtonWidth = (int)(68.5f * density);
		int dividerMargin = (int)(0.5f * density);
		int dividerHeight = LinearLayout.LayoutParams.MATCH_PARENT;
		
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// Each item view's id is its command id, so the click maps straight back to
				// Excute.
				Excute( v.getId() );
		}};
		
		for ( int itemIndex = 0; itemIndex < itemCount; itemIndex++ ) {
			String title = getItemTitle( itemIds[itemIndex] );
			
			// Dividers go only between items, never before the first.
			if( itemIndex > 0 ) {
				View divider = new View(context);
				divider.setLayoutParams( new LinearLayout.LayoutParams( dividerMargin, dividerHeight) );
				divider.setBackgroundColor(activity.getResources().getColor( R.color.officeview_slideshow_popupmenu_color));
				itemContainer.addView( divider );
			}
			
			TextView item = new TextView( context );
			item.setId( itemIds[itemIndex] );
			item.setText( title );
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			item.setTextColor(activity.getResources().getColor( R.color.custom_dialog_text_color_default) );
			item.setClickable( true );
			item.setBackgroundResource( R.drawable.bg_pressed_selector );
			item.setPadding( horiMargin, 0, horiMargin, 0 );
			item.setMinWidth( minButtonWidth );
			item.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, ( int )( 39 * density) ) );
			item.setGravity( Gravity.CENTER );
			item.setClickable(true);
			item.setOnClickListener( onClickListener );
			itemContainer.addView( item );
		}
		
		// Measured unconstrained so the window takes the row's natural size plus the scroll view
		// padding.
		itemContainer.measure( View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED) ;
		

		int windowWidth = itemContainer.getMeasuredWidth();
		int windowHeight = itemContainer.getMeasuredHeight();
		int scrollPadHori = scrollView.getPaddingLeft() + scrollView.getPaddingRight();
		int scrollPadVert = scrollView.getPaddingTop() + scrollView.getPaddingBottom();
		
		
		windowWidth += scrollPadHori;
		windowHeight += scrollPadVert;
		setHeight( windowHeight );
		setWidth( windowWidth );
		
		// Clamps the anchor into the visible limits before the centre and height are derived from
		// it.
		if( anchorRect.top < topMin )
			anchorRect.top = topMin;
		if( anchorRect.left < sideMin )
			anchorRect.left = sideMin;
		if( anchorRect.bottom > bottomMax )
			anchorRect.bottom = bottomMax;
		
		if( anchorRect.right > rightMax ) {
			anchorRect.right = rightMax;
		}
		
		windowWidth	= getWidth();
		windowHeight = getHeight();
		final int anchorHeight	= anchorRect.bottom - anchorRect.top;
		final int anchorCenterX	= (anchorRect.right + anchorRect.left) / 2;
		
		// Centres the window on the anchor, then shifts it inside the limits. Example: centre
		// 1000, width 300 and rightMax 1080 give 850; 850 plus 300 is 1150, so the window moves
		// left by 70 to 780.
		int containerX	= anchorCenterX - (windowWidth / 2);
		if( containerX < sideMin ) {
			containerX = sideMin;
		} else if( (containerX + windowWidth) > rightMax ) {
			containerX -= ((containerX + windowWidth) - rightMax);
		}

		final int leftUpArrowX		= containerX + POPUPMENU_ARROW_GAB;
		final int upArrowX			= containerX + (windowWidth / 2);
		final int rightUpArrowX		= containerX + (windowWidth - POPUPMENU_ARROW_GAB);

		float leftMin	= -1;
		float rightMin	= -1;
		float upMin		= -1; 
		
		final int anchorLeft = anchorRect.left;
		final int anchorRight = anchorRect.right;
		// For each arrow candidate strictly inside the anchor's span, the ratio of its larger to
		// its smaller distance from the edges is at least 1 and equals 1 at the centre; outside,
		// it stays -1. Example: span 100..300 and candidate 150 give 150/50 = 3. A zero-width
		// anchor leaves all three at -1.
		if( leftUpArrowX > anchorLeft && leftUpArrowX < anchorRight)
			leftMin  = (leftUpArrowX - anchorLeft > anchorRight - leftUpArrowX) ? (float)(leftUpArrowX - anchorLeft) / (float)(anchorRight - leftUpArrowX) : (float)(anchorRight - leftUpArrowX) / (float)(leftUpArrowX - anchorLeft);
		if( upArrowX > anchorLeft && upArrowX < anchorRight )
			upMin  = (upArrowX - anchorLeft > anchorRight - upArrowX) ? (float)(upArrowX - anchorLeft) / (float)(anchorRight - upArrowX) : (float)(anchorRight - upArrowX) / (float)(upArrowX - anchorLeft);
		if( rightUpArrowX > anchorLeft && rightUpArrowX < anchorRight )
			rightMin  = (rightUpArrowX - anchorLeft > anchorRight - rightUpArrowX) ? (float)(rightUpArrowX - anchorLeft) / (float)(anchorRight - rightUpArrowX) : (float)(anchorRight - rightUpArrowX) / (float)(rightUpArrowX - anchorLeft);
		
		
		// Picks the valid candidate with the smallest ratio, that is, the one nearest the anchor's
		// centre; a tie with the centre candidate goes to the centre.
		int caretType = -1;
		if( leftMin > 0 ) {
			if( upMin > 0 ) {
				if( rightMin > 0 ) {	
					if( leftMin < rightMin ) {
						if( leftMin < upMin )
							caretType = POPUPMENU_AROW_UPLEFT; 
						else
							caretType = POPUPMENU_AROW_UPCENTER; 
					} else {
						if( rightMin < upMin )
							caretType = POPUPMENU_AROW_UPRIGHT;
						else
							caretType = POPUPMENU_AROW_UPCENTER;
					}
				} else {
					if( leftMin < upMin ) { 
						caretType = POPUPMENU_AROW_UPLEFT;
					} else {
						caretType = POPUPMENU_AROW_UPCENTER;
					}
				}
			} else if( rightMin > 0 && rightMin <= leftMin ) {
				caretType = POPUPMENU_AROW_UPRIGHT;
			} else {
				caretType = POPUPMENU_AROW_UPLEFT;
			}
		} else {
			if( upMin > 0 ) {
				if( rightMin > 0 && rightMin < upMin ) {
					caretType = POPUPMENU_AROW_UPRIGHT;
				} else {
					caretType = POPUPMENU_AROW_UPCENTER; 
				}
			} else if( rightMin > 0 ) {
				caretType = POPUPMENU_AROW_UPRIGHT;
			}
		}
		
		if(caretType < 0) {
			final int caretTmpCenterX = (anchorRight + anchorLeft) / 2;
			Math.abs( leftUpArrowX - caretTmpCenterX );
			Math.abs( upArrowX - caretTmpCenterX );
			Math.abs( rightUpArrowX - caretTmpCenterX );
		}
		
		int arrowGap = 0;
		// The caret type uses a 6 px gap, the other types 25 px.
		if( menuType == POPUPMENU_TYPE_CARET )
			arrowGap = 6;
		else
			arrowGap = POPUPMENU_VERTICAL_GAP;
			
		// candidate positions; -1 means unused
		int titleY				= -1;
		int titleDetailedY		= -1;
		int titleNormalY		= -1;
		int anchorTop			= anchorRect.top;
		int anchorBottom		= anchorRect.bottom;
		// Rotate menus prefer the spot below the anchor. A tall anchor (over two thirds of the
		// visible height) or no room below centres the menu on it. Next it tries anchorTop plus
		// the gap, then above, and if above leaves the top it uses the top limit plus the gap.
		if( menuType == POPUPMENU_TYPE_ROTATE ) {
			titleNormalY		= anchorBottom + arrowGap;
			if( anchorHeight > visibleHeight * 2.0f / 3.0f ) {
				titleY			= anchorTop + (anchorHeight / 2) - (windowHeight / 2);
				titleNormalY	= -1;
			}
			else if( titleNormalY + windowHeight > bottomMax ) {
				titleNormalY = -1;
				titleY = anchorTop + (anchorHeight / 2) - (windowHeight / 2);
				if( titleY + windowHeight > bottomMax ) {
					titleY = anchorTop + arrowGap;
					if( titleY + windowHeight > bottomMax ) {
						titleY = -1;
						titleDetailedY = anchorTop - arrowGap - windowHeight;
						if( titleDetailedY < topMin )
							titleDetailedY = topTolerance + arrowGap;
					}
				}
			}
		} else {
			// Other menus prefer the spot above. Example: top 280, gap 25 and height 120 give 135,
			// which is kept if the top limit is 80. A top of 150 gives 5, which is too high, so
			// the menu goes below at 27 or 31 px, or is centred on the anchor if that overflows
			// the bottom.
			titleDetailedY		= anchorTop - arrowGap - windowHeight;
			
			if( anchorHeight > visibleHeight * 2.0f / 3.0f ) {
				titleY			= anchorTop + (anchorHeight / 2) - (windowHeight / 2);
				titleDetailedY	= -1;
				
			} else if( titleDetailedY < topMin ) {
				titleDetailedY	= -1;
				titleNormalY	= anchorBottom + (menuType == POPUPMENU_TYPE_CARET ? 31 : 27);
				if(titleNormalY + windowHeight > bottomMax){						
					titleY = anchorTop + (anchorHeight / 2) - (windowHeight / 2);
					titleNormalY = -1;
				}
			}
		}
		
		// Falls back to the below position, then the above position; when every candidate is -1
		// the menu is placed at y = -1.
		if( titleY == -1 )
			titleY = ( titleNormalY != -1 ) ? titleNormalY : titleDetailedY;
		
 		showAtLocation( anchorView, Gravity.NO_GRAVITY, containerX, titleY );
 		// The first display creates and schedules the hide task; later displays only restart its
 		// countdown.
 		if(hideRunnable == null) {
 			hideRunnable = new Runnable() {
 				public void run() {
 					dismiss();
 				}
 			};
 			handler.postDelayed( hideRunnable, POPUPMENU_SHOWING_TIME );
 		} else
 			restartHideTimer();
	}

	public void setHyperlink( String hyperlink ) {
		this.hyperlink = hyperlink;				
	}
	
	/**
	 * Stores a single point: end equals start, so the anchor rectangle has zero size.
	 */
	public void setPosition( int startX, int startY ) {
		this.startX = startX;
		this.startY = startY;
		this.endX	= startX;
		this.endY	= startY;
	}

	
	/**
	 * Does nothing without an anchor or activity, dismisses a visible menu and cancels pending
	 * tasks, then reposts showRunnable after 300 ms. Repeated calls within that delay therefore
	 * display once. hideRunnable keeps its reference, so showItems later restarts it instead of
	 * creating a new one.
	 */
	public void show() {
		
		if(this.anchorView == null || this.activity == null )
			return;
		
		if( isShowing() ) {
	        if( showRunnable != null )
	        	handler.removeCallbacks( showRunnable );
	        if( hideRunnable != null )
	        	handler.removeCallbacks( hideRunnable );
			dismiss();
		}
		
        if( showRunnable == null ) {
        	showRunnable = new Runnable() {
        		public void run() {
        			showFromRunnable();
        		}
        	};
        	handler.postDelayed( showRunnable, POPUPMENU_WAIT_TIME );
        } else {
        	handler.removeCallbacks( showRunnable );
        	if( hideRunnable != null )
	        	handler.removeCallbacks( hideRunnable );	
        	handler.postDelayed( showRunnable, POPUPMENU_WAIT_TIME );
        }
    }
	
	/**
	 * Rebuilds from scratch; nothing appears without a hyperlink or when the point falls outside
	 * the visible area.
	 */
	public void showFromRunnable() {
		
		InitItem();
		
		if( hyperlink != null ) {
			addItem( POPUP_CMDID_RUNHYPERLINK );
			if(computeAnchorRect( startX, startY, endX, endY ) )
				showItems();
		}
	}
	
}
