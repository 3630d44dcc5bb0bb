/*
 * Lists the top-level function categories from R.array.function, opens SheetInsertFunction for the
 * tapped category, and passes that screen's result back to its own caller. A tap starts the child
 * for a result under REQUEST_OK. On RESULT_OK with a bundle under Intent.EXTRA_INTENT, this screen
 * forwards that bundle and finishes too, so one pick closes both screens.
 */
package com.privenex.document.sheet.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.base.BaseViewListActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.document.extension.actionbar.ActionTitleBar;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

/**
 * Top-level category list. The tapped position is passed to SheetInsertFunction as key_sortType,
 * so the order of R.array.function must match the indexes handled in its onMakeList.
 */
public class SheetInsertFunctionList extends BaseViewListActivity implements EvBaseE.EV_ACTIONBAR_EVENT{
	
	/**
	 * Request code checked in onActivityResult to recognise results from SheetInsertFunction.
	 */
	private static final int REQUEST_OK = 0;
	private ArrayList<String> functionNames = null;
	private FunctionNameAdapter adapter = null;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.sheet_function_main_list);
		
		initTitleBar();
		
		setTitle(R.string.dm_function);
		
		String[] function = getResources().getStringArray(R.array.function);
		int N = function.length;
		
		functionNames = new ArrayList<String>();
		// Items are copied in array order, so a list position equals its index in
		// R.array.function.
		for (int i = 0; i < N; i++) {
			functionNames.add(i, function[i]);
		}
		
		adapter = new FunctionNameAdapter(this, functionNames);
		setListAdapter(adapter);
	}
	
	public final void initTitleBar() {
		mActionTitleBar = new ActionTitleBar(this, R.id.actiontitlebar_layout);
		mActionTitleBar.setTitle(R.string.dm_function);
		mActionTitleBar.show();
	}
	
	@Override
	public void onDestroy() {
		View root = findViewById(R.id.actiontitlebar_layout);
		if (root != null) {
			Utils.unbindDrawables(root.getRootView());
		}
		super.onDestroy();
	}
	

	@Override
	public void onLocaleChanged(int nLocaleID) {
		setTitle(R.string.dm_function);

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		Intent intent = new Intent(this, SheetInsertFunction.class);
		// The position becomes the category index that SheetInsertFunction.onMakeList reads.
		intent.putExtra("key_sortType", position);
		
		startActivityForResult(intent, REQUEST_OK);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// A child that is backed out of or cancelled returns a result other than RESULT_OK, which
		// leaves this list open for another choice.
		if (requestCode == REQUEST_OK && resultCode == RESULT_OK) {
			
			// param is the bundle built by SheetInsertFunction, so the functionTitle and
			// functionDef it carries still reach this screen's caller.
			Bundle param = intent.getBundleExtra(Intent.EXTRA_INTENT);
			
			if (param != null) {
								
				String functionName = param.getString("function");				
				
				Intent rintent = new Intent("result");
				
				param.putString("function", functionName);				
				rintent.putExtra(Intent.EXTRA_INTENT, param);
				setResult(RESULT_OK, rintent);
				
				finish();
			}
		}
		
	}

	public class FunctionNameAdapter extends BaseAdapter
	{
	    private LayoutInflater  inflater;		
		private ArrayList<String> items = new ArrayList<String>();
		private TextView textView = null;

	    public FunctionNameAdapter(Context context, ArrayList<String> items)
		{
	    	inflater = LayoutInflater.from(context);
	    	this.items = items;
		}

		@Override
		public int getCount()
		{
			return items.size();
		}
		
		@Override
		public Object getItem(int position)
		{	
			// Returns null for an empty list instead of indexing into it.
			if(items.size() == 0)
			{
				return null;
			}
			
			return items.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{	
			View view = null;
			if (convertView == null) {
				view = inflater.inflate(R.layout.sheet_list_popup, null);
			} else {
				view = convertView;
			}

			textView = (TextView)view.findViewById(R.id.tv_sheet_list_popup);
			textView.setText( (String) getItem(position));		
			
	        return view;
		}
	}
}
