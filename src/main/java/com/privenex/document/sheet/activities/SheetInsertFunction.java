/*
 * Shows the spreadsheet functions of one category in an expandable list; the category comes from
 * the key_sortType extra, and each row shows a function's title and definition with a single child
 * row that repeats the definition. onMakeList fills allFunctions and matches from paired string
 * arrays, or fills recentFunctions from RecentFunctionDBManager for category 1, before the
 * adapters are built. Typing in the search box refills matches in place and switches the list to
 * matchAdapter. Tapping a row records it as recent unless it is already stored, returns its title
 * and definition to the caller, and finishes; the detail button expands or collapses the row
 * instead.
 */
package com.privenex.document.sheet.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.sheet.functions.RecentFunctionDBManager;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ListImgRightButton;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.TreeMap;

public class SheetInsertFunction extends CommonActivity implements EvEditConstants.EV_SHEET_EDITOR_STATUS {
	
	private final String TAG = "SheetInsertFunction";
	private ArrayList<TreeMap<String, String>> allFunctions = new ArrayList<TreeMap<String, String>>();
	/**
	 * Holds the rows currently offered; group clicks index into it, so it must keep the same rows
	 * in the same order as whichever adapter is shown. matchAdapter keeps a reference to this list
	 * object, so after the adapters are built it is refilled in place rather than replaced.
	 */
	private ArrayList<TreeMap<String, String>> matches = new ArrayList<TreeMap<String, String>>();
	private ArrayList<TreeMap<String, String>> recentFunctions = new ArrayList<TreeMap<String, String>>();
	
	private ExpandableListView listView = null;
	private FuncExpandableListAdapter adapter = null;
	private FuncExpandableListAdapter matchAdapter = null;
	
	/**
	 * Category index from the caller: 1 means recently used functions from the database, and each
	 * other handled value selects a pair of string arrays.
	 */
	private int sortType = 0;
	private EditText searchEdit = null;
	
	/**
	 * Parallel arrays: names[i] is the title and definitions[i] the definition of the same
	 * function, and onMakeList turns each pair into one map.
	 */
	private String[] names = null;
	private String[] definitions = null;
	
	private RecentFunctionDBManager recentDbManager = null;
	
	/*
	 * ************************************************************
	 * 액티비티 생성주기
	 * ************************************************************
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.sheet_function_list);
		mActionBar = new PhEditActionBar(this, null, ActionBarDefine.ActionBarType.SHEET_INSERT_FUNCTION, GUIStyleInfo.StyleType.eSheet);
		mActionBar.show();
		setTitle(R.string.dm_insert_function);
		listView = (ExpandableListView) findViewById(R.id.ListFunction);

		searchEdit = (EditText)findViewById(R.id.EditFunction);
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				CMLog.d(TAG, "afterTextChanged s="+s);
				// Each change of the text refilters, and setAdapter is called again so the list
				// reads the refilled matches even when matchAdapter is already bound.
				matches = getMatches(s.toString());
				
				if (matches != null) {
					listView.setAdapter(matchAdapter);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				CMLog.d(TAG, "beforeTextChanged s="+s);
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				CMLog.d(TAG, "onTextChanged s="+s);
			}
		});
		
		recentDbManager = new RecentFunctionDBManager(this);
		    
		// onMakeList must run before the adapters are built, because it sets sortType and, for
		// category 1, replaces matches; matchAdapter below then captures the list that getMatches
		// later refills.
		onMakeList();
	    if(sortType == 1) adapter = new FuncExpandableListAdapter(this, recentFunctions);
	    else adapter = new FuncExpandableListAdapter(this, allFunctions);
	    
	    matchAdapter = new FuncExpandableListAdapter(this, matches);
	    
		// No default arrow is drawn; the detail button shows the open or closed state instead.
		listView.setGroupIndicator(null);
	    listView.setAdapter(adapter);
	    listView.setOnGroupClickListener( new ExpandableListView.OnGroupClickListener() {
	        @Override
	        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
	        	
	        	// Reads from matches even while the unfiltered adapter is shown, so it relies on
	        	// matches listing the same rows in the same order; for categories other than 1,
	        	// onMakeList adds each map to both lists.
	        	String title = matches.get(groupPosition).get("title");
	        	String definition = matches.get(groupPosition).get("definition");
	        	
	        	// The row is written to the recent table only when IsDuplication reports it is not
	        	// already there, so repeated picks don't add duplicate entries.
	        	if(!recentDbManager.IsDuplication(matches.get(groupPosition)))
	        	{
	        		recentDbManager.writeRecentFunctionTable(title, definition);
		        }
	        	
	        	// The caller finds the pick in a Bundle stored under Intent.EXTRA_INTENT, with
	        	// keys functionTitle and functionDef.
	        	Intent intent = new Intent("result");
	            Bundle param = new Bundle();					
				param.putString("functionTitle", title);
				param.putString("functionDef", definition);
				intent.putExtra(Intent.EXTRA_INTENT, param);
								
				setResult(RESULT_OK, intent);
	        	finish();
	            // Returning true consumes the click, so tapping a row never expands it; only the
	            // detail button does that.
	            return true;
	        }
	    });
	   
	}
	
	@Override
	public void onDestroy() {
		if (searchEdit != null) {
			// Releases the drawables of the whole view tree; the null check skips this when
			// onCreate did not get as far as finding the search box.
			Utils.unbindDrawables(searchEdit.getRootView());
		}
		super.onDestroy();
	}
	
	@Override
	public void onLocaleChanged(int nLocaleID) {
		setTitle(R.string.dm_insert_function);

	}
	
	/**
	 * Each group is one function map and always has exactly one child, the detail row, so
	 * childPosition is ignored and the group index alone picks the map. The adapter keeps the list
	 * it was given and reads it on every call, so changes to that list show up on the next bind.
	 */
	public class FuncExpandableListAdapter extends BaseExpandableListAdapter {

	    private Context context;
		private ArrayList<TreeMap<String, String>>items;
		private LayoutInflater  inflater = getLayoutInflater();
		
		private Drawable openIcon;	// 셀상세 열기
		private Drawable closeIcon;	// 셀상세 닫기

		//아답터의 생성자. 액티비티에서 넘겨준 items 리스트와 context를 받아준다.
	    public FuncExpandableListAdapter(Context context, 
	                             ArrayList<TreeMap<String, String>>items) {
	        super();
	        this.context = context;
	        this.items = items;
	        // Both icons are loaded once per adapter and shared by all of its rows.
	        openIcon = getResources().getDrawable( R.drawable.sheet_function_detail_open );
        	closeIcon = getResources().getDrawable( R.drawable.sheet_function_detail_close);
	        
	    }


	    @Override
	    public Object getChild(int groupPosition, int childPosition) {	    
	        return items.get(groupPosition);
	    }
	    	   
	    @Override
	    public long getChildId(int groupPosition, int childPosition) {
	        return childPosition;
	    }
	    
	    @Override
	    public View getChildView(int groupPosition, int childPosition, boolean bLastChild, View convertView, ViewGroup parent) {
	    	DetailViewHolder holder = null;
	    	if ( convertView == null ) {		    	
		        convertView = inflater.inflate(R.layout.sheet_function_itemdetail, parent, false);
		        
		        holder = new DetailViewHolder();
		        holder.titleView = (TextView)convertView.findViewById(R.id.TextFunctionDetail);
		        convertView.setTag(holder);
	    	} else {
	    		holder = (DetailViewHolder)convertView.getTag();
		    }
		    // The expanded detail shows the definition text again.
		    holder.titleView.setText( items.get(groupPosition).get("definition") );
		    
	        return convertView;
	    }

	    @Override
	    public int getChildrenCount(int groupPosition) {
	        return 1;
	    }

	    @Override
	    public Object getGroup(int groupPosition) {
	        return items.get(groupPosition);
	    }

	    @Override
	    public int getGroupCount() {
	        return items.size();
	    }

	    @Override
	    public long getGroupId(int groupPosition) {
	        return groupPosition;
	    }
	    
	    @Override
	    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
	                             ViewGroup parent) {
	    	GroupViewHolder holder = null;
	    	// A recycled row reuses the holder stored in its tag, and the click listener is
	    	// attached only when a row is first inflated.
	    	if ( convertView == null ) {		    	
		        convertView = inflater.inflate(R.layout.sheet_function_item, parent, false);
		        
		        holder = new GroupViewHolder();
		        holder.titleView = (TextView)convertView.findViewById(R.id.TextFunctionTitle);
		        holder.definitionView = (TextView)convertView.findViewById(R.id.TextFunctionDef);
		        holder.detailButton  = (ListImgRightButton)convertView.findViewById(R.id.icon_DetailFunction);
		        holder.detailButton.setOnClickListener(detailClickListener);
		        convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder)convertView.getTag();
		    }
		    holder.titleView.setText( items.get(groupPosition).get("title") );
		    holder.definitionView.setText( items.get(groupPosition).get("definition") );
	    	
		    // 혐재 변경된 아이템중 마지막 위치로 변경된 아이템에 따라서 배경을 변경한다.
	    	if ( isExpanded ) { // 상세   셀이 열려있는 상태
	    		holder.detailButton.setBackground(openIcon);
	    	} else { // 상세   셀이 닫혀있는 상태
	    		holder.detailButton.setBackground(closeIcon);
	    	}
	    	
			// The last row gets the bottom selector and every other row the middle one; with 5
			// groups, only position 4 uses the bottom background. Both cases are set on every
			// bind, so a recycled row that is no longer last gets the middle background back.
			int listSize = getGroupCount();
			if (listSize - 1 == groupPosition) {
				convertView.setBackgroundResource(R.drawable.cm_selection_list_bottom_selector_at_list);
			} else {
				convertView.setBackgroundResource(R.drawable.cm_selection_list_middle_selector_at_list);
			}
			
			// Position and expanded state are refreshed on every bind because the row may be
			// recycled for another group; the button's tag points at the holder so that
			// detailClickListener can read them.
			holder.position = groupPosition;
		    holder.expanded = isExpanded;
		    holder.detailButton.setTag(holder);
		    holder.detailButton.setClickable(true);
		    // The button is kept non-focusable so that it does not take focus from the row and the
		    // row can still report group clicks.
		    holder.detailButton.setFocusable(false);
		    
        return convertView;
	    }

	    @Override
	    public boolean hasStableIds() {
	        return true;
	    }

	    @Override
	    public boolean isChildSelectable(int groupPosition, int childPosition) {
	        return true;
	    }
	    
	  
	    
	}

	/**
	 * Toggles the group using the state recorded at its last bind: an expanded row is collapsed,
	 * and any other row is expanded.
	 */
	private View.OnClickListener detailClickListener = new View.OnClickListener() {
		public void onClick( View v )
		{
			switch( v.getId() )
			{
			case R.id.icon_DetailFunction:
				GroupViewHolder holder = (GroupViewHolder)v.getTag();
				
				int position = holder.position;
				
				if (holder.expanded)
				{
					listView.collapseGroup(position);
				}
				else
				{
					listView.expandGroup(position);
				}

				break;
			}
		}
	};

    public class GroupViewHolder {
        public TextView titleView;
        public TextView definitionView;
        public ListImgRightButton detailButton;
        public int position;
        public boolean expanded;
    }
    
    public class DetailViewHolder {
        public TextView titleView;

    }
    
    /**
     * Flat-list adapter that binds a map's title and definition into the same item layout as the
     * group rows; it keeps no holder, so both TextViews are looked up on every bind.
     */
    public class FunctionItemAdapter extends BaseAdapter
	{
	    private Context     	context;
	    private LayoutInflater  inflater;
		private ArrayList<TreeMap<String, String>>items;
		private int selected;
		private ImageView icon = null;	// 아이콘
		
		//아답터의 생성자. 액티비티에서 넘겨준 items 리스트와 context를 받아준다.
	    public FunctionItemAdapter(Context context, 
	                             ArrayList<TreeMap<String, String>>items, int defIndex) {
	        super();
	        this.context = context;
	        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        this.items = items;
	        selected = 0;
	        icon = null;
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public TreeMap<String, String> getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{		
			View view = null;
			if (convertView == null)
			{

				view = inflater.inflate(R.layout.sheet_function_item, parent, false);
			
			}
			else
				view = convertView;			
			

			TextView textView = (TextView)view.findViewById(R.id.TextFunctionTitle);
			textView.setText(items.get(position).get("title"));
			textView = (TextView)view.findViewById(R.id.TextFunctionDef);
			textView.setText(items.get(position).get("definition"));	
			
	        return view;
		}
	}
    
	/**
	 * Prefix search: an entry matches when its title starts with the search text ignoring case,
	 * or, through the second test, with exact case. For example, searching "su" keeps "SUM" and
	 * "SUMIF" but not "DSUM", whose match starts at index 1. Both paths return the matches list
	 * itself, cleared and refilled.
	 */
	public ArrayList<TreeMap<String, String>> getMatches(String searchString) {
		if (searchString.equals("")) {
			// keep the list bound to matchAdapter; never alias the source lists
			matches.clear();
			if(sortType == 1) matches.addAll(recentFunctions);
			else matches.addAll(allFunctions);
			return matches;
		}

		matches.clear();
		String objectName = null;
		
		if(sortType == 1) { //최근에 사용한 함수
			// Category 1 has no names array, so titles are read from the stored maps.
			for (int i = 0; i < recentFunctions.size(); i++) {
				objectName = recentFunctions.get(i).get("title");		
				if (objectName.toLowerCase().indexOf(searchString.toLowerCase()) == 0
				|| objectName.indexOf(searchString) == 0) {
					matches.add(recentFunctions.get(i));
				}
			}
		}
		else {
			// For categories other than 1, names[i] and allFunctions.get(i) describe the same
			// function, because onMakeList builds allFunctions from names in index order.
			for (int i = 0; i < names.length; i++) {
				objectName = names[i];		
				if (objectName.toLowerCase().indexOf(searchString.toLowerCase()) == 0
				|| objectName.indexOf(searchString) == 0) {
					matches.add(allFunctions.get(i));
				}
			}
		}
		return matches;
	}
	
	public void onMakeList() {
		// Without extras, sortType keeps its default of 0, the full list; getInt also yields 0
		// when the key is missing.
		Intent intent = getIntent();
		Bundle extra = null;
		
		extra = intent.getExtras();
		if (extra != null) {
			sortType = extra.getInt("key_sortType");			
		}
		
		Resources res = getResources();
		
		if(sortType == 0) //전체 
		{
			names = res.getStringArray(R.array.all);
			definitions = res.getStringArray(R.array.sub_all);
		}
		else if(sortType == 1) //최근사용
		{
			// Recent entries are read twice, so recentFunctions and matches are separate lists;
			// category 1 also skips the array-to-map loop below.
			recentFunctions = recentDbManager.readRecentFunctions();
			matches = recentDbManager.readRecentFunctions();
		}
		else if(sortType == 2) //재정
		{
			names = res.getStringArray(R.array.finantial);
			definitions = res.getStringArray(R.array.sub_finantial);
		}
		else if(sortType == 3) //수학/삼각
		{
			names = res.getStringArray(R.array.math);
			definitions = res.getStringArray(R.array.sub_math);
		}
		else if(sortType == 4) //날짜/시간
		{
			names = res.getStringArray(R.array.date_time);
			definitions = res.getStringArray(R.array.sub_date_time);
		}
		else if(sortType == 5) //통계
		{
			names = res.getStringArray(R.array.statistical);
			definitions = res.getStringArray(R.array.sub_statistical);
		}
		else if(sortType == 6) //찾기/참조
		{
			names = res.getStringArray(R.array.lookup);
			definitions = res.getStringArray(R.array.sub_lookup);
		}
		else if(sortType == 7) //데이터베이스
		{
			names = res.getStringArray(R.array.database);
			definitions = res.getStringArray(R.array.sub_database);
		}
		else if(sortType == 8) //텍스트
		{
			names = res.getStringArray(R.array.text);
			definitions = res.getStringArray(R.array.sub_text);
		}
		else if(sortType == 9) //논리
		{
			names = res.getStringArray(R.array.logical);
			definitions = res.getStringArray(R.array.sub_logical);
		}
		else if(sortType == 10) //정보
		{
			names = res.getStringArray(R.array.info);
			definitions = res.getStringArray(R.array.sub_info);
		}
		else if(sortType == 11) //엔지니어링
		{
			names = res.getStringArray(R.array.engineering);
			definitions = res.getStringArray(R.array.sub_engineering);
		}
		else if(sortType == 12) //호환성
		{
			names = res.getStringArray(R.array.compatibility);
			definitions = res.getStringArray(R.array.sub_compatibility);
		}
					
		if(sortType != 1)
		{
			// Indexing definitions with the same i requires each definitions array to be at least
			// as long as its names array.
			int N = names.length;
	        
			for (int i=0 ; i< N; i++) 
	        {
	        	TreeMap<String, String> map = new TreeMap<String, String>();
	        	map.put("title", names[i]);
	        	map.put("definition", definitions[i]);
	            allFunctions.add(map);
	            // The same map object goes into both lists, so allFunctions and matches hold
	            // identical entries in identical order until the first search.
	            matches.add(map);
	        }   
	        
		}				
	}
	
	
}
