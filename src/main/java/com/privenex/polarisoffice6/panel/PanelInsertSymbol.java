/*
 * Runs a symbol-insertion panel: five grids of symbol images, each backed by a drawable array and
 * a parallel int array of symbol codes, plus a row of up to six recently used symbols. Tapping a
 * grid cell or a recent button goes through commitSymbol. That call moves the code to the front of
 * the recent lists, redraws the recent row, saves the list as a string preference and asks
 * InsertAPI to insert the symbol. recentChars and recentResIds stay index-aligned, so every add or
 * remove touches both. onDoInflate must build the grids and arrays before readRecent, because
 * reading the stored list searches symbolValues and may hide recentLayer.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.base.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.SymbolGridView;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class PanelInsertSymbol extends EditPanelContentBase implements LocaleChangeListener, EvEditConstants.EV_MASK_ATT {
	/**
	 * Sizes gridViews, symbolArrays and symbolValues, and bounds the category loop in
	 * getResourceIdForChar.
	 */
	public final int		groupCount	= 5;
	public final int		columnCount	= 6;
	/**
	 * Caps how many stored characters readRecent loads; insertRecent enforces the same cap through
	 * RECENT_MAX.
	 */
	public final int		recentLimit	= 6;
	/**
	 * symbolArrays[i] and symbolValues[i] are parallel: drawable j of category i shows the symbol
	 * whose code is symbolValues[i][j].
	 */
	public TypedArray[]	symbolArrays;
	public int[][]			symbolValues;

	public LinearLayout		recentLayer;
	public ArrayList<ImageButton>	recentButtons;
	public GridView[]			gridViews = null;

	public DocumentFragment documentFragment = null;
	public Activity hostActivity = null;

	public String m_fontName = null;
	public String lastFontName = null;
	public boolean isTablet = false;
	public String[] fontFaces = new String[] { "Times New Roman", "Arial","Tahoma", "Courier New", "Verdana","Gulim","Dotum","Batang", "굴림","돋움","바탕" };


	/**
	 * 생성자
	 *
	 * @param doc
	 *            문서 프래그먼트
	 * @param panel
	 *            패널(Edit 패널만 사용함)
	 */
	public PanelInsertSymbol(DocumentFragment doc, EditPanelCommand panel) {
		// Only passes the layout id; views are looked up later in onDoInflate, once inflatedLayout
		// exists.
		super(doc, panel, R.layout.panel_edit_insert_symbol);
		documentFragment = doc;
		hostActivity = documentFragment.getActivity();

	    this.isTablet = Utils.isTablet(hostActivity);
	}

	public ArrayList<Character> recentChars;
	public ArrayList<Integer> recentResIds;


	@Override
	public void onDoInflate() {
		super.onDoInflate();
		// 초기화
		recentChars = new ArrayList<Character>(recentLimit);
		recentResIds = new ArrayList<Integer>(recentLimit);
		// grid 설정
		setupGridViews();
		// divider 설정
		setupDividers();
		// recent
		setupRecentButtons();
		// grid 설정
		settingLayout(gridViews);
		// 최근 사용 기호 리스트 기록 읽기
		readRecent();

		setColumns();

		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.title_symbol_used));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.title_symbol));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_symbol_list_portrait3));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_symbol_list_portrait4));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_symbol_list_portrait5));
	}



	@Override
	public void onPostInflate() {
		super.onPostInflate();
	}

	private void setupGridViews()
	{
		gridViews = new GridView[groupCount];
		gridViews[0] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_symbol_list_portrait1);
		gridViews[1] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_symbol_list_portrait2);
		gridViews[2] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_symbol_list_portrait3);
		gridViews[3] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_symbol_list_portrait4);
		gridViews[4] = (SymbolGridView)inflatedLayout.findViewById(R.id.grid_symbol_list_portrait5);
		// Every grid gets the same pressed-state selector from the current style type.
		int panelBG = GUIStyleInfo.getPanelItemBGRes(mStyleType);
		gridViews[0].setSelector(panelBG);
		gridViews[1].setSelector(panelBG);
		gridViews[2].setSelector(panelBG);
		gridViews[3].setSelector(panelBG);
		gridViews[4].setSelector(panelBG);
	}

	private void setupDividers()
	{
		// 구분자 설정하기.
		ArrayList<View> dividers = new ArrayList<View>();
		dividers.add(inflatedLayout.findViewById(R.id.symbol_divider1));
		dividers.add(inflatedLayout.findViewById(R.id.symbol_divider2));
		dividers.add(inflatedLayout.findViewById(R.id.symbol_divider3));
		dividers.add(inflatedLayout.findViewById(R.id.symbol_divider4));

		// 구분선--- 이미지 설정하기.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_divider);
		BitmapDrawable div = new BitmapDrawable(getResources(), bmp);
		div.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		for (View divider : dividers) {
			divider.setBackground(div);
		}

	}

	private void setupRecentButtons()
	{
		recentLayer = (LinearLayout)inflatedLayout.findViewById(R.id.symbol_recent_layer);
		// Hidden until updataRecentLayer finds at least one recent entry.
		recentLayer.setVisibility(View.GONE);

		recentButtons = new ArrayList<ImageButton>(10);

		recentButtons.add((ImageButton)inflatedLayout.findViewById(R.id.symbol_recent_01));
		recentButtons.add((ImageButton)inflatedLayout.findViewById(R.id.symbol_recent_02));
		recentButtons.add((ImageButton)inflatedLayout.findViewById(R.id.symbol_recent_03));
		recentButtons.add((ImageButton)inflatedLayout.findViewById(R.id.symbol_recent_04));
		recentButtons.add((ImageButton)inflatedLayout.findViewById(R.id.symbol_recent_05));
		recentButtons.add((ImageButton)inflatedLayout.findViewById(R.id.symbol_recent_06));

		int panelBG = GUIStyleInfo.getPanelItemBGRes(mStyleType);
		for ( int i = 0; i < recentButtons.size(); i++)
		{
			recentButtons.get(i).setBackgroundResource(panelBG);
			// All six buttons share one listener, which tells them apart by view id.
			recentButtons.get(i).setOnClickListener(recentClickListener);
		}
	}

	@Override
	public void cmdUI()
	{
		// Skips the refresh until post-inflate has completed.
		if (!alreadyPostInflated)
		{
			return;
		}

	    // Cleared first because readRecent appends; without this each refresh would repeat the
	    // stored symbols.
	    recentChars.clear();
	    recentResIds.clear();

	    m_fontName = getCurrentFontFace();  //폰트명을 얻어온다

		// The row is redrawn only when a stored string exists; otherwise readRecent has already
		// hidden it.
		if ( readRecent() == true ) 	updataRecentLayer();

	}

		/**
		 * 최상위 폰트 명을 불러옴
		 */
	public String getCurrentFontFace() {

		String face = null;

		String[] szFontNames = TextAPI.getInstance().getUseFontNames(); //사용가능한 폰트명을 얻어온다.
		// For document type 2 the face depends on the screen view's object control type. Types 5,
		// 6, 7, 9 and 18 use the text font's English name; any other type uses the sheet cell
		// format font. If that is null, the first usable font name is used instead, and the result
		// stays null when that list is null too. Other document types always use the text font's
		// English name.
		if (documentFragment.getDocInfo().getDocType() == 2) {

			EvBaseViewerFragment evFragment = (EvBaseViewerFragment)(this.documentFragment);
			int nObjCtrlType = evFragment.getScreenView().GetObjCtrlType();

			if( nObjCtrlType == 6 || nObjCtrlType == 7 || nObjCtrlType == 9 || nObjCtrlType == 5 || nObjCtrlType == 18){
				face = TextAPI.getInstance().getFontInfo().szEngFontName;
			}
			else {
				face = SheetCellAPI.getInstance().getSheetFormatInfo().szFontName;

				if( face == null) {

					face  = szFontNames != null ? szFontNames[0] : null;
				}

			}
		} else {
			face = TextAPI.getInstance().getFontInfo().szEngFontName;
		}

		return face;
	}

	public void setColumns()
	{
		// Either branch sets every grid to columnCount (6) columns.
		if(!isTablet && hostActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
		{
			for (int i = 0; i < gridViews.length; i++)
			{
				gridViews[i].setNumColumns(columnCount);
			}
		}
		else
		{
			for (int i = 0; i < gridViews.length; i++)
			{
				gridViews[i].setNumColumns(columnCount);
			}
		}
	}


	public void settingLayout(GridView[] grid) {
		symbolArrays = new TypedArray[groupCount];
		symbolArrays[0] = getResources().obtainTypedArray(R.array.symbol_grid_list_mark);
		symbolArrays[1] = getResources().obtainTypedArray(R.array.symbol_grid_list_currency);
		symbolArrays[2] = getResources().obtainTypedArray(R.array.symbol_grid_list_shape);
		symbolArrays[3] = getResources().obtainTypedArray(R.array.symbol_grid_list_number);
		symbolArrays[4] = getResources().obtainTypedArray(R.array.symbol_grid_list_etc);

		symbolValues = new int[groupCount][];
		symbolValues[0] = getResources().getIntArray(R.array.symbol_grid_list_mark_value);
		symbolValues[1] = getResources().getIntArray(R.array.symbol_grid_list_currency_value);
		symbolValues[2] = getResources().getIntArray(R.array.symbol_grid_list_shape_value);
		symbolValues[3] = getResources().getIntArray(R.array.symbol_grid_list_number_value);
		symbolValues[4] = getResources().getIntArray(R.array.symbol_grid_list_etc_value);

		// categoryId receives the drawable array's resource id, which getCategoryId hands back.
		SymbolGridAdapter gridAdapter1 = new SymbolGridAdapter(getContext(), R.array.symbol_grid_list_mark, symbolArrays[0], symbolValues[0]);
		SymbolGridAdapter gridAdapter2 = new SymbolGridAdapter(getContext(), R.array.symbol_grid_list_currency, symbolArrays[1], symbolValues[1]);
		SymbolGridAdapter gridAdapter3 = new SymbolGridAdapter(getContext(), R.array.symbol_grid_list_shape, symbolArrays[2], symbolValues[2]);
		SymbolGridAdapter gridAdapter4 = new SymbolGridAdapter(getContext(), R.array.symbol_grid_list_number, symbolArrays[3], symbolValues[3]);
		SymbolGridAdapter gridAdapter5 = new SymbolGridAdapter(getContext(), R.array.symbol_grid_list_etc, symbolArrays[4], symbolValues[4]);

		grid[0].setAdapter(gridAdapter1);
		grid[1].setAdapter(gridAdapter2);
		grid[2].setAdapter(gridAdapter3);
		grid[3].setAdapter(gridAdapter4);
		grid[4].setAdapter(gridAdapter5);

        // One listener serves all five grids and reads the code from whichever adapter the tapped
        // grid holds. A code of 0 (a position beyond the value array) inserts nothing.
        AdapterView.OnItemClickListener l = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SymbolGridAdapter adapter = (SymbolGridAdapter) parent.getAdapter();
				int iValue = adapter.valueAt(position);
				if (iValue != 0)
					commitSymbol(iValue);
			}
        };

        grid[0].setOnItemClickListener(l);
        grid[1].setOnItemClickListener(l);
        grid[2].setOnItemClickListener(l);
        grid[3].setOnItemClickListener(l);
        grid[4].setOnItemClickListener(l);
	}

	/**
	 * Cell count comes from the drawable array's length. The value array may be shorter, which is
	 * why lookups go through valueAt.
	 */
	public class SymbolGridAdapter extends BaseAdapter {

		public static final int TYPE_NONE = 0;
		public static final int TYPE_MARK = 1;
		public static final int TYPE_CURRENCY = 2;
		public static final int TYPE_ICON = 3;
		public static final int TYPE_NUMBER = 4;
		public static final int TYPE_ETC = 5;
		public int categoryId;
		public TypedArray resourceArray;
		public LayoutInflater inflater;
		public Context context;
		public int[] values;

		public SymbolGridAdapter(Context context, int categoryId, TypedArray array, int[] intArr) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.categoryId = categoryId;
			this.resourceArray = array;
			this.values = intArr;
		}

		/**
		 * Out-of-range positions yield 0. With 8 values, for example, position 10 returns 0, and
		 * the click listener ignores it.
		 */
		public int valueAt(int position) {
			if(position>=0 && position<values.length)
				return values[position];

			return 0;
		}

		public int getCategoryId() {
			return categoryId;
		}

		@Override
		public int getCount() {
			return resourceArray.length();
		}

		@Override
		public Object getItem(int position) {
			// Boxed drawable resource id, or 0 when the entry is not a resource.
			return resourceArray.getResourceId(position , 0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SymbolGridHolder holder = null;

			// Cell views are recycled: a holder is built once per inflated view and kept as its
			// tag. The image is reset on every call because a recycled view may have shown another
			// position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.symbol_grid_item, null);
				holder = new SymbolGridHolder();
				holder.frame = (FrameLayout)convertView.findViewById(R.id.symbol_frame);
				holder.image = (ImageView)convertView.findViewById(R.id.symbol_image);
				holder.value = valueAt(position);
				convertView.setTag(holder);
			} else {
				holder = (SymbolGridHolder)convertView.getTag();
			}

			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.image.setImageResource(resourceArray.getResourceId(position, 0));

			return convertView;
		}

	}

	public class SymbolGridHolder {
		public FrameLayout frame;
		public ImageView image;
		public int value;
	}


	public GridView[] getGridViewArray()
	{
		return gridViews;
	}


	/**
	 * Matches the six recent buttons; updataRecentLayer indexes recentButtons by list position, so
	 * the list must not outgrow them.
	 */
	private static final int RECENT_MAX = 6;
	public View.OnClickListener recentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Any unmatched id falls back to position 0. The stored Character is unboxed and
			// widened to int for commitSymbol.
			int position = 0;
			if (view.getId() == R.id.symbol_recent_01) {
				position = 0;
			} else if (view.getId() == R.id.symbol_recent_02) {
				position = 1;
			} else if (view.getId() == R.id.symbol_recent_03) {
				position = 2;
			} else if (view.getId() == R.id.symbol_recent_04) {
				position = 3;
			} else if (view.getId() == R.id.symbol_recent_05) {
				position = 4;
			} else if (view.getId() == R.id.symbol_recent_06) {
				position = 5;
			}
			commitSymbol(recentChars.get(position));
		}
	};

	private void commitSymbol(int value) {
		// The recent list and its saved copy are updated before the engine inserts the symbol.
		insertRecent((char)value);
		InsertAPI.getInstance().insertSymbol(value);
	}

	/**
	 * Keeps most recent first with no duplicates. For [a,b,c,d,e,f], inserting c removes it at
	 * index 2 and re-adds it in front, giving [c,a,b,d,e,f]. Inserting a new g evicts f at index 5
	 * instead, giving [g,a,b,c,d,e].
	 */
	public boolean insertRecent(char value)
	{
		// 최근 사용된 기호 리스트에 값이 존재 하는지 찾기
		if ( recentChars.contains(value) == true )
		{
			int idx = recentChars.indexOf(value);
			recentChars.remove(idx);
			recentResIds.remove(idx);
		}
		// 존재 하지 않을경우
		else
		{
			// Eviction happens only for new symbols, and only when the list is already full.
			if ( recentChars.size() >= RECENT_MAX )
			{
				recentChars.remove( RECENT_MAX - 1 );
				recentResIds.remove( RECENT_MAX - 1 );
			}
		}

		recentChars.add(0, value);
		// Gets 0 when the character appears in no category, leaving that button without an image.
		recentResIds.add(0, getResourceIdForChar(value) );

		// 등록 후 화면 갱신하기.
		updataRecentLayer();

		// 등록 후 값 기억하기.
		writeRecent();

		return true;
	}

	/** 문자로 부터 등록된 이미지 ID값을 얻어옴. */
	private int getResourceIdForChar(int value)
	{
		// Linear search over all categories in order; when a code appears more than once, the
		// first category and position wins.
		for (int i = 0; i < groupCount; i++) {
			for (int j = 0; j < symbolValues[i].length; j++) {
				if (symbolValues[i][j] == value) {
					return symbolArrays[i].getResourceId(j, 0);
				}
			}
		}
		return 0;
	}




	/**
	 * 최근에 사용된 기호 버튼들을 화면에 갱신함
	 */
	public void updataRecentLayer()
	{
		if ( recentChars.size() == 0 )
		{
			recentLayer.setVisibility(View.GONE);
		}
		else
		{
			recentLayer.setVisibility(View.VISIBLE);
		}

		int orientaion = Configuration.ORIENTATION_PORTRAIT;
		if(!this.isTablet){
			orientaion = hostActivity.getResources().getConfiguration().orientation;
		}

		// Only the first size() buttons get images; the remaining buttons keep whatever image and
		// visibility they already had.
		for ( int i = 0; i < recentResIds.size(); i++ )
		{
			recentButtons.get(i).setImageResource(recentResIds.get(i));

			if(i < RECENT_MAX) {
				recentButtons.get(i).setVisibility(View.VISIBLE);
			}
		}
	}

	
	
	

	/**
	 * 최근 사용된 기호 리스트를 설정에 저장함.
	 */
	public void writeRecent()
	{
		// An empty list writes nothing, so a previously stored string remains.
		if ( recentChars.size() == 0 )		return;

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < recentChars.size(); i++) {
			sb.append(recentChars.get(i));
		}
		// Preference key 200 is shared with readRecent. Characters are joined with no separator,
		// one char per symbol, most recent first.
		RuntimeConfig.getInstance().setStringPreference(hostActivity, 200, sb.toString());
	}


	public boolean readRecent()
	{
		// shared 에서 Symbol 관련 모두 읽어옴
		String storage = RuntimeConfig.getInstance().getStringPreference(hostActivity, 200, null);
		CMLog.d("EditPanelInsertShape", "storage : " + storage);
		if ( storage == null )
		{
			recentLayer.setVisibility(View.GONE);
			return false;
		}

		// Loads at most recentLimit characters in stored order and appends to the current lists
		// without clearing them, so callers clear first.
		for (int i = 0; i < storage.length(); i++) {
			if(i>=recentLimit)
				break;
			CMLog.d("EditPanelInsertShape", "m_RecentAdd : " + storage.charAt(i));
			recentChars.add(storage.charAt(i));
			recentResIds.add(getResourceIdForChar(storage.charAt(i)));
		}

		// Returns true for any stored string, even an empty one, so cmdUI still redraws the row.
		return true;
	}

}
