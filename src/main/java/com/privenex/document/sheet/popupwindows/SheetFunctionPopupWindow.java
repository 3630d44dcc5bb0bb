/*
 * Shows a drop-down popup for choosing a sheet function, either from five quick buttons or from a
 * list filled from a string-array resource. Both paths dismiss the popup and report a choice to
 * the registered listener, with isFromList telling them apart: buttons send fixed indices 1 to 5,
 * while the list sends the row position counted from 0. show() sets the height for the current
 * orientation, then opens the popup under the anchor after a short delay.
 */
package com.privenex.document.sheet.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class SheetFunctionPopupWindow extends PopupWindow {

	protected SheetEditorFragment mFragment = null;
	protected Activity mActivity = null;
	protected View mAnchor = null;
	
	public OnSheetFunctionPopupWindowListener listener = null;	
	
	public ImageButton sumButton = null;
	public ImageButton avgButton = null;
	public ImageButton countButton = null;
	public ImageButton maxButton = null;
	public ImageButton minButton = null;

	@SuppressWarnings("deprecation")
	public SheetFunctionPopupWindow(SheetEditorFragment fragment, View anchor) {

		// The fragment must already be attached, because every later setup step reads resources
		// through the activity taken from it.
		mFragment = fragment;		
		mActivity = mFragment.getActivity();
		mAnchor = anchor;

		/// activity null 처리.
		if(mActivity == null) {
			// Failing here stops initWindowProperties and initContentView from dereferencing a
			// null activity.
			throw new NullPointerException("Sheet - FunctionList popup create failed, activity is NULL");
		}

		initWindowProperties();
		initContentView();
	}

	public final void initWindowProperties() {
		
		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.popover_bg_03));

		setFocusable(true);
		setTouchable(true);
		// Being focusable and outside-touchable lets a tap outside the popup dismiss it.
		setOutsideTouchable(true);
	}
	
	public final void initContentView() {
		
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.sheet_function_popup, null);
        String[] sheetFunctionArray = mActivity.getResources().getStringArray(R.array.function);
		
		sumButton = (ImageButton) layout.findViewById(R.id.sheet_function_button_sum);
		avgButton = (ImageButton) layout.findViewById(R.id.sheet_function_button_avg);
		countButton = (ImageButton) layout.findViewById(R.id.sheet_function_button_count);
		maxButton = (ImageButton) layout.findViewById(R.id.sheet_function_button_max);
		minButton = (ImageButton) layout.findViewById(R.id.sheet_function_button_min);

		// buttonClickListener is declared further down, but field initializers run before the
		// constructor body, so it is already set when these calls run.
		sumButton.setOnClickListener(buttonClickListener);
		avgButton.setOnClickListener(buttonClickListener);
		countButton.setOnClickListener(buttonClickListener);
		maxButton.setOnClickListener(buttonClickListener);
		minButton.setOnClickListener(buttonClickListener);

		int length = sheetFunctionArray.length;
		
		/// 수식 아이템 리스트 아답터 설정
        ArrayList<String> itemList = new ArrayList<String>();
        // Copies the array in order, so a list position equals its index in the resource array,
        // and that position is what the item click reports.
        for(int cnt=0;cnt < length ;cnt++ ) {

        	itemList.add(cnt, sheetFunctionArray[cnt]);
        }
        
        FunctionListAdapter adapter = new FunctionListAdapter(layout.getContext(), itemList);    
        ListView listView = (ListView) layout.findViewById(R.id.sheet_function_popup_list);
        listView.setAdapter(adapter);

        /// 수식 메뉴 설정
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				
				// The popup is dismissed before the listener runs, so the listener may open its
				// own dialog without this window still showing.
				dismiss();
				// Marks the fragment's function button as selected before the listener is told
				// which row was picked.
				mFragment.getFunctionBtn().setSelected(true);
				
				/// 수식 다이얼로그 옵션 설정.
				if(listener != null) {
					listener.onClickFunctionItem(index, true);
				}
			}
		});

        setContentView(layout);
	}

	public void onPreShow() {

		// Heights are given in dp and converted to pixels: 291.33 dp in landscape and 424 dp
		// otherwise.
		if(mFragment.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {

			setHeight(Utils.dipToPixel(mActivity, 291.33F));
		}
		else {
			
			setHeight(Utils.dipToPixel(mActivity, 424.0F));
		}
	}

	public void setOnFunctionPopupWindowListener(OnSheetFunctionPopupWindowListener listener) {
		
		this.listener = listener;
	}
	
	public void show() {
		
		onPreShow();
		
        Handler handler = new Handler();
        // Opening the popup is deferred by 50 ms through a Handler on the calling thread. The
        // update() call below therefore runs before the popup is showing.
        handler.postDelayed(new Runnable() {
             public void run() { 
            	 
            	 showAsDropDown(mAnchor, 0, 0); 
            }
        }, 50);
        
		this.update();
	}
	
	public interface OnSheetFunctionPopupWindowListener {
		
		/**
		 * index is a list position when isFromList is true, and a button code from 1 to 5 when it
		 * is false.
		 */
		public abstract void onClickFunctionItem(int index, boolean isFromList);
	}

	/******************************************************************************
	* inner class for function list
	******************************************************************************/
	public class FunctionListAdapter extends BaseAdapter {

		/**
		 * Replaced by the list passed to the constructor, so it is the same list the popup built,
		 * not a copy.
		 */
		public  ArrayList<String>	items = new ArrayList<String>();
		
	    public  LayoutInflater		inflater;
	    public  RelativeLayout		layout;
	    public  TextView			textView = null;

		public FunctionListAdapter(Context context, ArrayList<String> stringArray) {
			
			super();
			inflater = LayoutInflater.from(context);
			items = stringArray;
		}

		@Override
		public int getCount() {
			
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			
			// An empty list gives null here. getView is not reached in that case, because getCount
			// reports 0.
			if(items.size() == 0)
				return null;
			
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
	        // Recycled rows are reused; a new row is inflated only when the ListView has none to
	        // hand back.
	        if ( convertView == null ) {
	        	
	        	convertView = inflater.inflate(R.layout.sheet_list_popup, null);
	        }
	        
	        // These fields are overwritten on every call, so they refer only to the row bound most
	        // recently.
	        layout		= (RelativeLayout) convertView.findViewById(R.id.layout_sheet_list_popup);
	        textView	= (TextView) convertView.findViewById(R.id.tv_sheet_list_popup);
	        
	        textView.setText((String) getItem(position));        
			
	        return convertView;
		}
	}

	public View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			int id = v.getId();
			// Stays -1 for any view id not listed below. The popup still closes, but the listener
			// is not called.
			int index = -1;
			
			if(id == R.id.sheet_function_button_sum) {

				index = 1;
				
			} else if(id == R.id.sheet_function_button_avg) {

				index = 2;
				
			} else if(id == R.id.sheet_function_button_count) {

				index = 3;
				
			} else if(id == R.id.sheet_function_button_max) {

				index = 4;
				
			} else if(id == R.id.sheet_function_button_min) {
				
				index = 5;
			}
			
			dismiss();

			/// 수식 다이얼로그 옵션 설정.
			if(listener != null && index > 0) {
				
				listener.onClickFunctionItem(index, false);
			}
		}
	};
}
