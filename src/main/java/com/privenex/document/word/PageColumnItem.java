/*
 * Wraps one row of a multi-column page-layout editor: a column number label plus width and spacing
 * wheel buttons. The constructor inflates the row, caches its views, shows the number, hides the
 * trailing gap for the last column and lays the wheels out for the current orientation. The owner
 * sets up the wheels with initColumnWidth and initColumnSpace and pushes new values with the
 * update methods. It receives wheel changes through OnColumnWheelDataChangeListener, tagged with
 * this row's column number.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.baseframe.EvBaseE;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.WheelButtonColumnCustom;

public class PageColumnItem implements EvBaseE.EV_WHEEL_BUTTON_TYPE {

	public int columnNumber;
	
	public Activity activity;
	public View rootView;
	public LinearLayout wheelGroup;
	public View landSpace;
	public View portSpace;
	public LinearLayout widthGroup;
	public LinearLayout spaceGroup;
	
	public TextView numberTitle;
	public TextView widthTitle;
	public WheelButtonColumnCustom widthWheel;
	public TextView spaceTitle;
	public WheelButtonColumnCustom spaceWheel;
	

	/**
	 * number becomes both the shown label and the tag sent with wheel changes. When isLast is
	 * true, the next_item_space gap is removed so no spacer follows the final row.
	 */
	public PageColumnItem(Activity activity, LayoutInflater inflater, int number, boolean isLast){
		
		this.activity = activity;
		rootView = inflater.inflate(R.layout.word_pagelayout_etc_column_item, null);
		wheelGroup = (LinearLayout)rootView.findViewById(R.id.wheel_group);
		landSpace = (View)rootView.findViewById(R.id.land_space);
		portSpace = (View)rootView.findViewById(R.id.port_space);
		widthGroup = (LinearLayout)rootView.findViewById(R.id.width_group);
		spaceGroup = (LinearLayout)rootView.findViewById(R.id.space_group);
		numberTitle = (TextView)rootView.findViewById(R.id.column_number_title);
		widthTitle = (TextView)rootView.findViewById(R.id.column_width_title);
		widthWheel = (WheelButtonColumnCustom)rootView.findViewById(R.id.column_width);
		spaceTitle = (TextView)rootView.findViewById(R.id.column_space_title);
		spaceWheel = (WheelButtonColumnCustom)rootView.findViewById(R.id.column_space);
		
		// number
		columnNumber = number;
		TextView numberText = (TextView)rootView.findViewById(R.id.column_number);
		numberText.setText(String.valueOf(columnNumber));
		
		// hide space
		if( isLast ) {
			View spaceView = rootView.findViewById(R.id.next_item_space);
			spaceView.setVisibility(View.GONE);
		}
		
		// Applies the layout that matches the orientation at creation time; later rotations arrive
		// through onOrientationChanged.
		applyOrientation(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

    public void onOrientationChanged(int orientation) {
    	applyOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
    
    /**
     * Landscape places the width and spacing groups side by side with equal weight, and portrait
     * stacks them at full width. The landSpace and portSpace spacer views swap visibility to
     * match.
     */
    public final void applyOrientation(boolean isLand) {
		// The wheelGroup's current orientation records the layout already applied: horizontal
		// means landscape. If it already matches isLand, the method returns early, so asking for
		// landscape twice changes nothing the second time.
		boolean isOrientationValid = (wheelGroup.getOrientation() == LinearLayout.HORIZONTAL ? true : false) == isLand;
		
    	if( isOrientationValid ) return;
    	
		if(isLand) {
			wheelGroup.setOrientation(LinearLayout.HORIZONTAL);
			landSpace.setVisibility(View.VISIBLE);
			portSpace.setVisibility(View.GONE);
			// One params object, width 0 with weight 1.0, is shared by both groups so they split
			// the row equally.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
			widthGroup.setLayoutParams(params);
			spaceGroup.setLayoutParams(params);
		} else {
			wheelGroup.setOrientation(LinearLayout.VERTICAL);
			landSpace.setVisibility(View.GONE);
			portSpace.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			widthGroup.setLayoutParams(params);
			spaceGroup.setLayoutParams(params);
		}		
    }
    
    /**
     * Reloads the three title labels from resources so they follow a locale change. The column
     * number text is not touched.
     */
    public void onLocalChange() {
		numberTitle.setText(R.string.dm_wrod_pagelayout_etc_column_number);
		widthTitle.setText(R.string.dm_width);
		spaceTitle.setText(R.string.dm_spacing);
    }
    
    public void invalidateWheelLayout() {
    	spaceWheel.invalidate();
    	widthWheel.invalidate();
    }
    
    /**
     * The one-argument update methods move a wheel to a new position within its current range; the
     * three-argument overloads also reset min and max.
     */
    public void updateSpaceData(float current_pos) {
    	spaceWheel.updateData(current_pos);
    }

    public void updateWidthData(float current_pos) {
    	widthWheel.updateData(current_pos);
    }

    public void updateSpaceData(float min, float max, float current_pos) {
    	spaceWheel.updateData(min, max, current_pos);
    }

    public void updateWidthData(float min, float max, float current_pos) {
    	widthWheel.updateData(min, max, current_pos);
    }

    /**
     * Sets the spacing wheel to run from min to max in 0.5 steps, starting at current_pos, and
     * routes its changes to wheelHandler with msg as the code.
     */
    public void initColumnSpace(float min, float max, float current_pos, int msg) {
    	// init column space wheel
    	spaceWheel.initLayout(activity, 3, 2);
    	spaceWheel.initColumnFloat2(min, max,0.5f, current_pos, -1);
    	spaceWheel.addHandler(wheelHandler, msg);
    	spaceWheel.postInflate();
    }

    public void initColumnWidth(float min, float max, float current_pos, int msg) {
    	// init column width wheel
    	widthWheel.initLayout(activity, 3, 2);
    	widthWheel.initColumnFloat2(min, max, 0.5f, current_pos, -1);
    	widthWheel.addHandler(wheelHandler, msg);
    	widthWheel.postInflate();
    }
    
    public void requestWheelLayout() {
    	spaceWheel.requestLayout();
    	widthWheel.requestLayout();
    }
    
    public void setEnable(boolean enable) {
    	setWidthEnable(enable);
    	setSpaceEnable(enable);
    }
    
    public void setWidthEnable(boolean enable) {
    	widthWheel.setEnabled(enable);
    }

    public void setSpaceEnable(boolean enable) {
    	spaceWheel.setEnabled(enable);
    }

    public View getView() {
    	return rootView;
    }
    
    /**
     * Forwards every wheel message to the listener together with columnNumber, so one listener can
     * serve all rows and tell them apart. Messages are dropped while no listener is set.
     */
    public Handler wheelHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	    	if(columnChangeListener != null) {
	    		columnChangeListener.onColumnWheelDataChange(msg, columnNumber);
	    	}
	    }
	};
	
	public OnColumnWheelDataChangeListener columnChangeListener;
	
	/**
	 * Only one listener is held: setting another replaces it, and passing null stops forwarding.
	 */
	public void setOnColumnWheelDataChangeListener(OnColumnWheelDataChangeListener listener) {
		columnChangeListener = listener;
	}
	
	public interface OnColumnWheelDataChangeListener {
		public void onColumnWheelDataChange(Message msg, int columnNumber);
	}
    
}
