/*
 * Shows a spell-check suggestion popup next to a misspelled word and replaces the word with the
 * suggestion the user taps. show stores the word, suggestions and target rectangle, then posts
 * showItems 300 ms later, so quick repeated calls collapse into the last one. showItems resets the
 * content, records target and visible area via updateAnchorRect and adds one button per
 * suggestion. showButtons then builds the views, sizes the window and places it with
 * computePosition. A 10 s runnable dismisses the popup, and dismiss clears the buttons so each
 * showing rebuilds them.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.office.PhDocViewInfo;
import com.privenex.office.docview.view.EvGestureCallback;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class SpellCheckPopupWindow extends PopupWindow implements EvEditConstants.EV_EDIT_OBJECT_TYPE, EvEditConstants.EV_EDIT_CURSOR_MODE, EvEditConstants.EV_STATUS, EvEditConstants.EV_DOCTYPE {
    // argument values
    static final int INLINEPOPUP_SHOWING_TIME = 10 * 1000;     // ms
    /**
     * The height and gap are in dp and go through Utils.dipToPixel in showButtons, while
     * computePosition uses INLINEPOPUP_GAB as a plain pixel value.
     */
    static final int INLINEPOPUP_WAIT_TIME = 300; // ms
    static final float INLINEPOPUP_BUTTON_HEIGHT = 42.5f; // dp
    static final int INLINEPOPUP_MAX_ITEM_SIZE = 15;
    static final int INLINEPOPUP_GAB = 10; // dp

    /**
     * Fixed capacity of INLINEPOPUP_MAX_ITEM_SIZE; buttonCount is both the number of filled slots
     * and the index of the next one.
     */
    public String[] buttonTexts	= new String[INLINEPOPUP_MAX_ITEM_SIZE];
    public View[] buttonViews = new View[INLINEPOPUP_MAX_ITEM_SIZE];
    
    public int docType;
    
    public String spellCheckWord;
       
    public Activity activity = null;
    public EvInterface evInterface = null;
    
    public Rect targetRect = new Rect(0, 0, 0, 0);
    
    public View anchorView = null;
    public Rect visibleRect = new Rect(0, 0, 0, 0);
    public LinearLayout outerLayout = null;
    public LinearLayout contentLayout = null;
    public ScrollView scrollView = null;
    
    protected EvGestureCallback mCallbackListener = null;
    
    public int buttonCount = 0;

    public Handler handler = null;
    public Runnable dismissRunnable = null;
    public Runnable showRunnable = null;

    public Context context = null;
    
    /**
     * pendingRect and suggestions hold the latest show request until the delayed showRunnable
     * reads them.
     */
    public Rect pendingRect = new Rect();
    public String[] suggestions = null;
    
    /**
     * 생성자.
     */
    public SpellCheckPopupWindow(Activity activity, PhDocViewInfo docViewInfo, View anchor, EvGestureCallback callbackListener ) 
    {		
        super(activity);		
        
        handler = new Handler();
        docType = docViewInfo.getDocType();
        this.activity = activity;
        mCallbackListener = callbackListener;
        
        // find eveninterface instance, instance can be singleton. 
        evInterface = EvInterface.getInterface();
        setOutsideTouchable( true );
		setFocusable( false );

		// set anchor view.
		anchorView = anchor;
		 
		context = anchor.getContext();
		
		scrollView = new ScrollView(this.activity);
	    scrollView.setVerticalScrollBarEnabled( false );
	    scrollView.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ));
	   
	    contentLayout = new LinearLayout( this.activity );
	    contentLayout.setOrientation( LinearLayout.VERTICAL );
	    contentLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    outerLayout = new LinearLayout(this.activity);
	    outerLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	    // ACTION_OUTSIDE reaches this listener because the window is set outside-touchable.
	    outerLayout.setOnTouchListener( new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_OUTSIDE ) {
					dismiss();
				}
				// perform content-view touch at the same time.
				return false;
			}			
	    });
	    
	    scrollView.addView(contentLayout);
	    
	    scrollView.setBackgroundResource(R.drawable.popover_bg);
	    setOutsideTouchable(true);
	    
	    outerLayout.addView(scrollView);
	    setContentView( outerLayout );
	    
	    setBackgroundDrawable( null );
    }
    
	/**
	 * Labels beyond the fifteenth are silently dropped, so at most INLINEPOPUP_MAX_ITEM_SIZE
	 * suggestions appear.
	 */
	public void AddButton( String buttonItemText ) {
		if(buttonCount == INLINEPOPUP_MAX_ITEM_SIZE) {
			return;
		} else {
			buttonTexts[buttonCount] = buttonItemText;
			buttonCount++;
		}
	}
	
	/**
	 * Builds one 42.5 dp button per stored label, with a 0.5 dp divider before every button except
	 * the first. It then measures the column to size the window. Width and height are the measured
	 * content plus the scroll view's padding, and computePosition may shrink the height further.
	 */
	private void showButtons() {
		
    	// preventing error
		if(buttonCount == 0)
			return;
		
		Context context = anchorView.getContext();
		int minimumWith = Utils.dipToPixel(context, 137.5f);
		int lineHeight = Utils.dipToPixel(context, 0.5f);
		int gap = Utils.dipToPixel(context, INLINEPOPUP_GAB);
		for(int i = 0; i < buttonCount; i++) {
			if(i > 0)		{
				View v = new View(context);
				v.setBackgroundColor(activity.getResources().getColor(
				R.color.officeview_speel_check_popup_background_color));
				LinearLayout.LayoutParams lp_line = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, lineHeight);
				v.setLayoutParams(lp_line);
				contentLayout.addView(v);
			}
			String label = buttonTexts[i];
			Button button = new Button(activity);
			buttonViews[i] = button;
			button.setText(label);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			
			button.setEnabled(true);
			
			button.setBackgroundResource((R.drawable.cm_dialog_list_bg_selector));
			button.setTextColor(activity.getResources().getColor(
					R.color.panel_list_gray_text_color_default));
			button.setSingleLine();
			button.setPadding(gap, 0, gap, 0);
			button.setMinimumWidth(minimumWith);
			int h = Utils.dipToPixel(context, INLINEPOPUP_BUTTON_HEIGHT);
			LinearLayout.LayoutParams lp_btn = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, h);
			button.setLayoutParams(lp_btn);
			button.setClickable(true);
			button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			
			// The button's own text is the replacement, so Excute receives exactly the suggestion
			// label.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Button button = (Button) v;
					Excute(button.getText().toString());
				}
			});
			
			contentLayout.addView(button);
		}
		
		// measure content size
		contentLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int contentWidth = contentLayout.getMeasuredWidth();
		int contentHeight = contentLayout.getMeasuredHeight() + scrollView.getPaddingTop()	+ scrollView.getPaddingBottom();
		int contentX = contentWidth + scrollView.getPaddingLeft() + scrollView.getPaddingRight();
		setHeight(contentHeight);
		setWidth(contentX);

		Point pos = computePosition();

		showAtLocation(anchorView, Gravity.NO_GRAVITY, pos.x, pos.y);
		// The first showing creates and posts the 10 s dismiss runnable; later showings reuse it
		// and restart its countdown.
		if (dismissRunnable == null) {
            dismissRunnable = new Runnable() {
                
                @Override
                public void run() {
                    dismiss();
                }
            };
            handler.postDelayed(dismissRunnable, INLINEPOPUP_SHOWING_TIME);
        } else {
            restartDismissTimer();
        }
	}
    
	/**
	 * Asks the engine to replace spellCheckWord, the word from the last show call, with the chosen
	 * suggestion, then clears and closes the popup.
	 */
	public void Excute( String word ) {
		evInterface.IReplaceWrongSpell( spellCheckWord, word );
		InitItem();
		dismiss();
	}
	
	/**
	 * buttonTexts keeps its old strings, but each slot is overwritten by AddButton before
	 * buttonCount reaches it again.
	 */
	public void InitItem() {
		
		targetRect.bottom = 0;
		targetRect.top	 = 0;
		targetRect.right	 = 0;
		targetRect.left	 = 0;	
		
		buttonCount = 0;
		
		contentLayout.removeAllViews();
	}

    /**
     * Does nothing until the first showButtons has created dismissRunnable.
     */
    public final void restartDismissTimer() {
        if (dismissRunnable != null) {
            handler.removeCallbacks(dismissRunnable);
            handler.postDelayed(dismissRunnable, INLINEPOPUP_SHOWING_TIME);
        }
    }
	
	  /**
	   * Places the popup around targetRect inside visibleRect, trying right, left, below and above
	   * in that order, then a fallback. Example: visibleRect 0,0,480,800, popup 200 by 100, target
	   * 100,300,150,330; right fits because 150+10+200 = 360 ≤ 480, giving (160, 300).
	   */
	  public final Point computePosition() {
	        int margin = INLINEPOPUP_GAB;
	        Point pos = new Point();
	        int popupViewWidth = visibleRect.width();
	        int popupViewHeight = visibleRect.height();
	        int top = visibleRect.top;
	        int bottom = visibleRect.bottom;
	        // An empty visible area, as before updateAnchorRect has ever run, yields (0, 0).
	        if (popupViewWidth == 0 && popupViewHeight == 0)
	            return pos;
	        int popupWidth = getWidth();
	        int popupHeight = getHeight();

	        // A popup taller than the visible area is cut to 2 pixels less than that height, and
	        // the scroll view then scrolls the buttons.
	        if (popupHeight > popupViewHeight) {
	        	popupHeight = popupViewHeight - 2;
	        	setHeight( popupHeight );
	        }

	        // confine
	        if (targetRect.top < top) {
	            // The target is clamped to the visible top and bottom and to the range 0 to the
	            // visible width, so the sums below stay inside the area.
	            targetRect.top = top;
	        }
	        if (targetRect.left < 0) {
	            targetRect.left = 0;
	        }
	        if (targetRect.bottom > bottom) {
	            targetRect.bottom = bottom;
	        }
	        if (targetRect.right > popupViewWidth) {
	            targetRect.right = popupViewWidth;
	        }
	        // Horizontal midpoint of the target, used to centre the popup in the below, above and
	        // fallback cases.
	        int mirrorX = targetRect.right + targetRect.left;
	        mirrorX = mirrorX / 2;
	        int x = 0;
	        int y = 0;
	        // right
	        if (targetRect.right + margin + popupWidth <= popupViewWidth) {
	            x = targetRect.right + margin;
	            y = targetRect.top;
	            // The side placements align the popup's top with the target's top, pushed up when
	            // it would cross the visible bottom.
	            if (y + popupHeight > bottom) {
	                y = bottom - popupHeight;
	            }
	        }
	        // left
	        else if (popupWidth + margin <= targetRect.left) {
	            x = targetRect.left - margin - popupWidth;
	            y = targetRect.top;
	            if (y + popupHeight > bottom) {
	                y = bottom - popupHeight;
	            }
	        }
	        // below
	        // if can't be placed at left/right side, try to place below
	        else if (targetRect.bottom + margin + popupHeight <= bottom) {
	            x = mirrorX - popupWidth / 2;
	            y = targetRect.bottom + margin;
	        }
	        // over
	        else if (targetRect.top - margin - popupHeight >= top) {
	            x = mirrorX - popupWidth / 2;
	            y = targetRect.top - margin - popupHeight;
	        }
	        // do not overlay with item
	        else {
	            x = mirrorX - popupWidth / 2;
	            y = top;
	            int y2 = bottom - popupHeight;
	            if (targetRect.bottom - y2 <= y + popupHeight - targetRect.top) {
	                y = y2;
	            }
	        }
	        // Final horizontal clamp keeps the popup's left edge at or above 0 and its right edge
	        // within the visible width.
	        if (x < 0) {
	            x = 0;
	        } else if (x + popupWidth > popupViewWidth) {
	            x = popupViewWidth - popupWidth;
	        }

	        pos.x = x;
	        pos.y = y;
	        return pos;
	    }
    
	/**
	 * If the anchor has no visible part on screen, a fixed 480 by 800 area is used instead of its
	 * global visible rectangle.
	 */
	public final void updateAnchorRect( Rect aRect ) {
		Rect viewRect = new Rect();
		Point offset = new Point();
		
		targetRect.set( aRect );
			
		if( anchorView.getGlobalVisibleRect(viewRect, offset) == true )
			visibleRect.set( viewRect );
		else
			visibleRect.set( 0, 0, 480, 800 );
	}

	@Override
	public void dismiss() {
		
		// Clearing here means every dismissal, whether by timer, outside touch or Excute, leaves
		// no buttons behind, so showItems always starts from an empty column.
		InitItem();
		
		// PopupWindow.dismiss is override
		super.dismiss();
	}
	
    /**
     * Runs from showRunnable after the wait. With null or empty suggestions buttonCount stays 0
     * and nothing is shown.
     */
    public void showItems() {
        
    	InitItem();
    	
    	updateAnchorRect( pendingRect );
    	
    	if( suggestions != null )
    	{
    		for(String suggestion : suggestions)
    		{
    			this.AddButton( suggestion );
    		}
    	}
    	
    	if (buttonCount == 0) {
    		return;
    	}

    	showButtons();
    	scrollView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Returns early without an anchor or activity, as after spellMenuFinalize. Each call replaces
     * the word and suggestions, cancels any pending show or dismiss, closes a visible popup and
     * reschedules showItems 300 ms later.
     */
    public void show(Rect relRect, String word, String[] suggestions ) {
        
    	if (anchorView == null || activity == null) {
            return;
        }
    	
    	this.suggestions = suggestions;
    	spellCheckWord = word;
    	
        if (isShowing()) {
            if (showRunnable != null) {
                handler.removeCallbacks(showRunnable);
            }
            if (dismissRunnable != null) {
                handler.removeCallbacks(dismissRunnable);
            }
            dismiss();
        }

        if (showRunnable == null) {
            showRunnable = new Runnable() {

                @Override
                public void run() {
                    showItems();
                }
            };
            handler.postDelayed(showRunnable, INLINEPOPUP_WAIT_TIME);
        } else {
            handler.removeCallbacks(showRunnable);
            if (dismissRunnable != null) {
                handler.removeCallbacks(dismissRunnable);
            }
            handler.postDelayed(showRunnable, INLINEPOPUP_WAIT_TIME);
        }
        
        // read by showItems() when the delayed runnable fires
        pendingRect.set(relRect);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }
	
    /**
     * Cancels both pending runnables and drops the views, buffers and engine reference. Later show
     * calls return early because activity and anchorView are null.
     */
    public void spellMenuFinalize() {
		
		if (dismissRunnable != null) {
            handler.removeCallbacks(dismissRunnable);
        }
        dismissRunnable = null;
        if (showRunnable != null) {
            handler.removeCallbacks(showRunnable);
        }
        showRunnable = null;
        handler = null;
        scrollView.removeAllViews();
        outerLayout.removeAllViews();

        activity = null;
        evInterface = null;
        anchorView = null;
        contentLayout = null;
        scrollView = null;
        outerLayout = null;
        visibleRect = null;

        buttonTexts = null;
	}   
}
