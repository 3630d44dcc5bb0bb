/*
 * A floating popup of five image buttons that inserts or deletes table rows and columns through
 * the TableAPI singleton. Edge clicks go through mClick to Excute, which makes one editCell call,
 * resets the screen view's table guides and dismisses. The center button toggles between insert
 * and delete mode, and updateUI swaps the icons and guides to match. Showing the popup starts a
 * 3-second auto-hide on handler, and each mode toggle restarts it. dismiss cancels that timer, and
 * touchMenuFinalize detaches the listeners and drops the handler.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.engine.api.property.TableAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.view.EvGestureCallback;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.R;

public class TouchTableMenuWindow extends PopupWindow implements EvEditConstants.EV_CELL_INSERT_DELETE, EvEditConstants.EV_EDIT_OBJECT_TYPE, EvEditConstants.EV_EDIT_CURSOR_MODE, EvEditConstants.EV_STATUS, EvEditConstants.EV_DOCTYPE {
	
	protected ImageButton mCenter, mRight, mLeft, mTop, mBottom;

	public Activity activity = null;
	public LinearLayout rootLayout = null;
    public LinearLayout buttonLayout = null;
    public ScrollView scrollView = null;
    protected EvGestureCallback mCallbackListener = null;
	/**
	 * True selects the insert actions and false the delete actions; only the center button flips
	 * it.
	 */
	protected boolean mIsPlusMode = true;
	public int menuState = 0;
	public EvBaseView screenView;
	
	public TouchTableMenuWindow(EvBaseViewerFragment callback)
	{
		super(callback.getActivity());
		this.activity = callback.getActivity();
        screenView = callback.getScreenView();
        setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // The inflated layout must contain the ids center, right, left, top and buttom, because
        // each is looked up and cast without a null check.
        View v = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.touch_table_menu, null);
    	setContentView(v);
        
    	mIsPlusMode = true;
        // Guides are reset to the insert-mode value, because the popup always opens in insert
        // mode.
        screenView.setTableGuides(0);
        
    	mCenter = (ImageButton)v.findViewById(R.id.center);
    	// mClick is a field initializer, so it is already assigned before this constructor body
    	// runs, even though it is declared further down.
    	mCenter.setOnClickListener(mClick);
    	
    	mRight = (ImageButton)v.findViewById(R.id.right);
    	mRight.setOnClickListener(mClick);
    	
    	mLeft = (ImageButton)v.findViewById(R.id.left);
    	mLeft.setOnClickListener(mClick);
    	
    	mTop = (ImageButton)v.findViewById(R.id.top);
    	mTop.setOnClickListener(mClick);
    
    	mBottom = (ImageButton)v.findViewById(R.id.buttom);
    	mBottom.setOnClickListener(mClick);
    	mCallbackListener = callback;
    	// set Touch Interceptor
        this.setTouchable(true);
        this.setFocusable(false);
        // Because the popup is touchable but not focusable, a touch outside it arrives as
        // ACTION_OUTSIDE and the listener below dismisses it. Returning false leaves every event
        // unconsumed.
        this.setOutsideTouchable(true);
        
        v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					dismiss();
				}
				return false;
			}
		});
        
        context = callback.getActivity();
        this.setBackgroundDrawable(null);
	}
	public Context context = null;
	
	public Runnable hideRunnable = null;
	public View.OnClickListener mClick = new View.OnClickListener()
	{
		public void onClick(View v) {
			if (v.getId() == R.id.top)
				Excute(mIsPlusMode ? TOUCH_TABLE_ADD_TOP : TOUCH_TABLE_DELETE_TOP);
			else if (v.getId() == R.id.buttom)
				Excute(mIsPlusMode ? TOUCH_TABLE_ADD_BUTTOM : TOUCH_TABLE_DELETE_BUTTOM);
			else if (v.getId() == R.id.left)
				Excute(mIsPlusMode ? TOUCH_TABLE_ADD_LEFT : TOUCH_TABLE_DELETE_LEFT);
			else if (v.getId() == R.id.right)
				Excute(mIsPlusMode ? TOUCH_TABLE_ADD_RIGHT : TOUCH_TABLE_DELETE_RIGHT);
			else if (v.getId() == R.id.center) {
				// The center button only switches mode and refreshes the UI; it never edits the
				// table.
				mIsPlusMode = !mIsPlusMode;
				updateUI();
			}
		}
	};
	
	static final int TOUCH_TABLE_DELETE_TOP = 1;
	static final int TOUCH_TABLE_DELETE_BUTTOM = 2;
	static final int TOUCH_TABLE_DELETE_LEFT = 3;
	static final int TOUCH_TABLE_DELETE_RIGHT = 4;
	
	static final int TOUCH_TABLE_ADD_TOP = 21;
	static final int TOUCH_TABLE_ADD_BUTTOM = 22;
	static final int TOUCH_TABLE_ADD_LEFT = 23;
	static final int TOUCH_TABLE_ADD_RIGHT = 24;
	
	/**
	 * Each edge action maps to one editCell call; for example, top in insert mode is
	 * TOUCH_TABLE_ADD_TOP (21) and calls editCell(2, 2). Delete left and delete right issue the
	 * same call, as do delete top and delete bottom. An unknown value edits nothing but still
	 * resets the guides and dismisses.
	 */
	public void Excute(int menuType)
	{
	  switch(menuType)
	  {
	  case TOUCH_TABLE_ADD_LEFT:
          TableAPI.getInstance().editCell(2, 0);
	    break;
	  case TOUCH_TABLE_ADD_TOP:
          TableAPI.getInstance().editCell(2, 2);
	    break;
	  case TOUCH_TABLE_ADD_RIGHT:
          TableAPI.getInstance().editCell(2, 1);
	      break;
	  case TOUCH_TABLE_ADD_BUTTOM:
          TableAPI.getInstance().editCell(2, 3);
	      break;
	  case TOUCH_TABLE_DELETE_LEFT:
	  case TOUCH_TABLE_DELETE_RIGHT:
		  TableAPI.getInstance().editCell(1, 0);
	      break;
	  case TOUCH_TABLE_DELETE_TOP:
	  case TOUCH_TABLE_DELETE_BUTTOM:
          TableAPI.getInstance().editCell(1, 1);
	      break;
	  default:
	    break;
	  }
        screenView.setTableGuides(0);
	  dismiss ();
	}
	/**
	 * Measuring with UNSPECIFIED yields the content's natural size, so a caller can size or place
	 * the popup before it is shown.
	 */
	public Point calcSize()
	{
		getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return new Point(getContentView().getMeasuredWidth(), getContentView().getMeasuredHeight());
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this popup, so the
	 * auto-hide runs on that thread.
	 */
	public Handler handler = new Handler();
	@Override
	public void dismiss ()
	{
		super.dismiss();
        // Every way of closing the popup passes through here, so outside touch, timeout and Excute
        // all leave the guides reset.
        screenView.setTableGuides(0);
		
		if (hideRunnable != null)
			handler.removeCallbacks(hideRunnable);
	}
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		updateHideRunnable();
	}
	/**
	 * Call this once the popup will no longer be used, since it clears the click and hover
	 * listeners and sets handler to null.
	 */
	public void touchMenuFinalize()
	{
    	mCenter.setOnClickListener(null);
    	
    	mRight.setOnClickListener(null);
		mRight.setOnHoverListener(null);
    	
    	mLeft.setOnClickListener(null);
		mLeft.setOnHoverListener(null);
    	
    	mTop.setOnClickListener(null);
		mTop.setOnHoverListener(null);
    	
    	mBottom.setOnClickListener(null);
		mBottom.setOnHoverListener(null);
		
		if (hideRunnable != null)
			handler.removeCallbacks(hideRunnable);		
		
		hideRunnable = null;
		handler = null;
	}
	public void updateHideRunnable()
	{
		// The runnable is created once and reused, so removeCallbacks cancels the earlier post and
		// each call moves the deadline to 3000 ms from now. For example, shown at 0 s and toggled
		// at 2 s, the popup closes at 5 s.
		if (hideRunnable == null)
		{
			hideRunnable = new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			};
			handler.removeCallbacks(hideRunnable);
			handler.postDelayed(hideRunnable, 3000);
		}
		else
		{
			handler.removeCallbacks(hideRunnable);
			handler.postDelayed(hideRunnable, 3000);
		}
	}
	public void updateUI()
	{
		// Insert mode shows all four edge buttons with insert icons, and the center button shows
		// the icon for switching to delete.
		if (mIsPlusMode)
		{
            screenView.setTableGuides(0);
			mLeft.setImageResource(R.drawable.touch_table_insertcolumn_left);
			mTop.setImageResource(R.drawable.touch_table_insertcolumn_top);
			mRight.setVisibility(View.VISIBLE);
			mRight.setImageResource(R.drawable.touch_table_insertcolumn_right);
			mBottom.setVisibility(View.VISIBLE);
			mBottom.setImageResource(R.drawable.touch_table_insertcolumn_bottom);
			mCenter.setImageResource(R.drawable.touch_table_center_minus);
		}
		else
		{
			screenView.setTableGuides(1);
			mLeft.setImageResource(R.drawable.touch_table_deletecell_row);
			mTop.setImageResource(R.drawable.touch_table_deletecell_column);
			// In delete mode the right and bottom buttons are invisible, so only the left and top
			// deletions can be tapped.
			mRight.setVisibility(View.INVISIBLE);
			mRight.setImageResource(R.drawable.touch_table_deletecell_row);
			mBottom.setVisibility(View.INVISIBLE);
			mBottom.setImageResource(R.drawable.touch_table_deletecell_column);
			mCenter.setImageResource(R.drawable.touch_table_center_plus);
		}
		// update() reapplies the popup's state after the content changes, and the auto-hide timer
		// then restarts.
		update();
		updateHideRunnable();
	}
}
