/*
 * Builds an editing panel where the user picks a shape from category grids and inserts it into the
 * open document, and keeps a short most-recent-first list of inserted shapes. onDoInflate picks
 * one of three grid layouts from the document's extension type. It fills each GridView with a
 * ShapeGridAdapter that pairs an icon TypedArray with a parallel array of shape values, and it
 * wires shortcut buttons that scroll to a grid. A grid click or a recent-button click goes through
 * insertShape2, which records the shape in the recent list, notifies the fragment and calls
 * InsertAPI with the current fill or line style. The recent list is persisted as a string of chars
 * in RuntimeConfig preferences and reloaded by cmdUI. Icon lookup for each recent entry depends on
 * docLayoutType and on the adapter fields, so both must be set before any entry is read or added.
 */
package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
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
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.SymbolGridView;

import java.util.ArrayList;

public class EditPanelInsertShape extends EditPanelShapeGridViewBase implements LocaleChangeListener{

	/**
	 * Starting and reset value for both currentShapeStyleId and currentLineStyleId;
	 * onLineStyleChanged also uses it to put the fill style back.
	 */
	public static final int	 DEFAULT_SHAPE_STYLE = 50;

	
	/**
	 * Caps the recent list and matches the six recent buttons found in initRecentLayer;
	 * insertRecent drops the last entry once this many are held.
	 */
	private static final int RECENT_MAX = 6;
	/**
	 * Recent shape values stored as chars, newest at index 0; each index lines up with the same
	 * index in recentIcons, so both lists must always be changed together.
	 */
	public ArrayList<Character> recentChars;
	/**
	 * Drawable resource IDs for the entries in recentChars, same order; a value of 0 means no icon
	 * was found for that shape.
	 */
	public ArrayList<Integer> recentIcons;
	
	public ArrayList<ImageButton> recentButtons;
	public LinearLayout recentLayer;
	
	/**
	 * Grid layout chosen in onDoInflate: 0 uses settingLayout, 1 uses setting2003Layout, 2 uses
	 * settingHwpLayout; it also picks the shortcut mapping, the icon lookup method and the
	 * preference key for the recent list.
	 */
	public int docLayoutType;
	private static final int CATEGORY_COUNT = 9;
	
	/**
	 * @brief getShapeType
	 * @return int shape id
	 */
	public int	getCurrentSelectedShapeID() { return currentShapeId; }
	/**
	 * Shape value of the last insertShape2 call; it is reported to the fragment (as the previous
	 * shape) before being replaced.
	 */
	public int currentShapeId = 0;
	
	/**
	 * 현재 선택한 도형의 스타일 ID를 얻는다.
	 * @return
	 */
	public int	getCurrentSelectedShapeStyleID() { return currentShapeStyleId; }
	/**
	 * Fill style passed to InsertAPI for shapes outside the 101..112 range; set by styleListener
	 * or initStyle.
	 */
	public int		currentShapeStyleId = DEFAULT_SHAPE_STYLE;
	
	/**
	 * Line style passed to InsertAPI for shapes 101..109.
	 */
	public int		currentLineStyleId = DEFAULT_SHAPE_STYLE;
	public int getCurrentSelectedLineStyleID() { return currentLineStyleId; }
	
	/**
	 * Still 9 when initGridViews sizes mGridViews, because onDoInflate only changes it afterwards
	 * (9 for layout 0, 8 for layout 1, left at 9 for layout 2).
	 */
	public int		gridCount = CATEGORY_COUNT;
	
	/**
	 * Set when the document type is 3 or 1; it selects the basic-shape arrays, the icon index
	 * shift in getShapeResourceId and the preference key pair for the recent list.
	 */
	public boolean	isPptDoc = false;
	
	/**
	 * One adapter per grid category, created by the settingXxx method for the active layout. In
	 * the 2003 and hwp layouts some fields hold another category's arrays (for example flowAdapter
	 * holds banner arrays), and the icon lookup methods read them by that same pairing.
	 */
	public ShapeGridAdapter		lineAdapter = null;
	public ShapeGridAdapter		rectangleAdapter = null;
	public ShapeGridAdapter		basicAdapter = null;
	public ShapeGridAdapter		arrowAdapter = null;
	public ShapeGridAdapter		formulaAdapter = null;
	public ShapeGridAdapter		flowAdapter = null;
	public ShapeGridAdapter		bannerAdapter = null;
	public ShapeGridAdapter		explanationAdapter = null;
	public ShapeGridAdapter		actionAdapter = null;
	
	/**
	 * @brief 스타일 변경 리스너.
	 */
	public interface StyleChangeListener
	{
		/**
		 * 채우기 스타일 변경
		 * @param nSelectedShapeStyle
		 */
		public void onShapeStyleChanged(int nSelectedShapeStyle);
		
		/**
		 * 선 스타일 변경
		 * @param nSelectedLineStyle
		 */
		public void onLineStyleChanged(int nSelectedLineStyle);
	}
	/**
	 * Exposes the listener that other code calls to change the styles used for the next insert.
	 */
	public StyleChangeListener	getStyleChangeListener() { return styleListener; }
	public StyleChangeListener styleListener = null;
	
	/**
	 * @param fragment
	 * @param cmd
	 */
	public EditPanelInsertShape(DocumentFragment fragment, EditPanelCommand cmd)
	{
		super(fragment, cmd, R.layout.panel_edit_insert_shape);
		
		// onShapeStyleChanged sets fill and line style to the same ID; onLineStyleChanged sets the
		// line style and puts the fill style back to DEFAULT_SHAPE_STYLE, so a line pick never
		// carries an old fill style.
		styleListener = new StyleChangeListener()
		{
			@Override
			public void onShapeStyleChanged(int nSelectedShapeStyle)
			{
				currentShapeStyleId = nSelectedShapeStyle;
				currentLineStyleId = nSelectedShapeStyle;
			}

			@Override
			public void onLineStyleChanged(int nSelectedLineStyle)
			{
				currentShapeStyleId = DEFAULT_SHAPE_STYLE;
				currentLineStyleId = nSelectedLineStyle;				
			}
		};	
	}

	/**
	 * Hook called from onDoInflate after the grids and the recent list are filled and before
	 * setColumns; it does nothing here.
	 */
	public final void onLayoutReady()
	{		
	}
	
	@Override
	public void onDoInflate()
	{
		// Order matters below: docLayoutType and isPptDoc must be set before readRecent picks a
		// preference key and an icon lookup, the recent lists must exist before readRecent appends
		// to them, and mGridViews must be filled before a settingXxx method sets adapters on it.
		super.onDoInflate();
		
		// 제목 설정
		super.setAncherText(R.id.anchor_insert_shape_recent, R.id.anchor_insert_shape, 0, 0, 0);
		super.setAncherTextRes(R.string.dm_shape_used, R.string.dm_shape, 0, 0, 0);
		
		// Extension types 16, 4/6 and 1/3/5 map straight to layouts 2, 0 and 1. For type 2 the
		// layout is 1 only when the engine reports a compatibility mode version below 14, and 0
		// otherwise or when no engine interface is available. Any other type leaves docLayoutType
		// unchanged (0 on a fresh instance).
		switch(fragment.getDocInfo().getDocExtType())
		{
			case 16:
				docLayoutType = 2;
				break;
			case 4:
			case 6:
				docLayoutType = 0;
				break;
			case 2:
			{
				docLayoutType = 0;
				EvInterface ev_iface = EvInterface.getInterface();
				if(ev_iface != null)
				{
					if(ev_iface.IGetCompatibilityModeVersion() < 14)
						docLayoutType = 1;
				}
			}break;
			case 1:
			case 3:
			case 5:
			{
				docLayoutType = 1;
				break;
			}
		}
		isPptDoc = (fragment.getDocInfo().getDocType() == 3 || fragment.getDocInfo().getDocType() == 1) ? true : false;
		
		
		// Created empty here so that readRecent starts from a clean list on each inflate.
		recentChars = new ArrayList<Character>(RECENT_MAX);
		recentIcons = new ArrayList<Integer>(RECENT_MAX);
		
		// 최근사용 Layer를 초기화 한다.
		initRecentLayer();
		
		// GridView들을 초기화한다.
		initGridViews();	
		
		if(docLayoutType == 0)
		{
			// Layout 0 uses all nine categories; gridCount is updated after the array has already
			// been sized.
			settingLayout(mGridViews, isPptDoc);
			gridCount = 9;
		}
		else if(docLayoutType == 1)
		{
			setting2003Layout(mGridViews, isPptDoc);
			gridCount = 8;
		}
		else if(docLayoutType == 2)
		{
			// Layout 2 keeps gridCount at 9 while adapters are set only on grids 0, 1, 2, 3 and 5.
			settingHwpLayout(mGridViews);	
		}
		
		
		// Loads the stored recent list into recentChars/recentIcons without showing it; the layer
		// stays hidden from initRecentLayer until updataRecentLayer runs from cmdUI or
		// insertRecent.
		readRecent();
		
		this.onLayoutReady();
		
		this.setColumns();
		
		// 빠른이동(shortcut)의 기능을 설정한다.
		this.bindShowcutListeners();
		
		// Registers the recent header and each category grid with the scroll view, in on-screen
		// order.
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.anchor_insert_shape_recent));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_line));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_rectangle));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_basic));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_arrow));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_formulra));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_flow));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_banner));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_explanation));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.grid_shape_action));
	}
	
	@Override
	public void onPostInflate() {
		super.onPostInflate();	
		
		// The content container is made visible from a Runnable posted to the scroll view, so it
		// appears on a later pass of the UI message queue rather than during onPostInflate itself.
		mEditScrollView.post(new Runnable() {
			@Override
			public void run() {
				inflatedLayout.findViewById(R.id.panel_edit_content_linear).setVisibility(View.VISIBLE);		
			}
		});
	}
	
	/**
	 * @brief GridView 배열을 만들고 각 카테고리의 GridView를 찾아 넣는다.
	 */
	private void initGridViews()
	{
		// Always nine slots because gridCount is still CATEGORY_COUNT here; the setting methods
		// for layouts 1 and 2 then leave some slots without an adapter or set them to null.
		mGridViews = new GridView[gridCount];
		mGridViews[0] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_line);
		mGridViews[1] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_rectangle);
		mGridViews[2] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_basic);
		mGridViews[3] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_arrow);
		mGridViews[4] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_formulra);
		mGridViews[5] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_flow);
		mGridViews[6] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_banner);
		mGridViews[7] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_explanation);
		mGridViews[8] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_shape_action);
	}
	
	/**
	 * @brief 최근사용 레이어를 초기화 한다.
	 */
	private void initRecentLayer()
	{
		// Hidden at first; updataRecentLayer shows it once recentChars is non-empty.
		recentLayer = (LinearLayout) inflatedLayout.findViewById(R.id.recent_layer);
		recentLayer.setVisibility(View.GONE);
		
		// The button order gives each button's index into recentChars and recentIcons, matching
		// recentClickListener.
		recentButtons = new ArrayList<ImageButton>(RECENT_MAX);
		recentButtons.add((ImageButton) inflatedLayout.findViewById(R.id.recent_01));
		recentButtons.add((ImageButton) inflatedLayout.findViewById(R.id.recent_02));
		recentButtons.add((ImageButton) inflatedLayout.findViewById(R.id.recent_03));
		recentButtons.add((ImageButton) inflatedLayout.findViewById(R.id.recent_04));
		recentButtons.add((ImageButton) inflatedLayout.findViewById(R.id.recent_05));
		recentButtons.add((ImageButton) inflatedLayout.findViewById(R.id.recent_06));

		for (int i = 0; i < recentButtons.size(); i++)
		{
			recentButtons.get(i).setOnClickListener(recentClickListener);
		}
	}
	
	/**
	 * @brief 최근사용 버튼 클릭 이벤트.
	 */
	public View.OnClickListener	recentClickListener = new View.OnClickListener()
	{	
		@Override
		public void onClick(View v)
		{
			// Maps recent_01..recent_06 to indexes 0..5; an unknown ID stays at 0.
			int index = 0;

			int id = v.getId();
			
			if (id == R.id.recent_01)
				index = 0;
			else if (id == R.id.recent_02)
				index = 1;
			else if (id == R.id.recent_03)
				index = 2;
			else if (id == R.id.recent_04)
				index = 3;
			else if (id == R.id.recent_05)
				index = 4;
			else if (id == R.id.recent_06)
				index = 5;
			
			// A button with no stored entry does nothing. Otherwise the char is widened back to
			// the int shape value and reinserted through insertShape2, which also moves it to the
			// front of the recent list.
			if (index < recentChars.size())
			{
				insertShape2(recentChars.get(index));
			}
		}
	};

	/**
	 * @brief 빠른이동 버튼 클릭 이벤트. 레이아웃 종류별로 해당 GridView로 스크롤한다.
	 */
	public View.OnClickListener	showcutClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Each layout maps shortcut IDs to grid slots differently, because some categories are
			// hidden or moved in layouts 1 and 2.
			int id = v.getId();
			
			if (docLayoutType == 0)
			{
				if (id == R.id.showcut_01)
					mEditScrollView.scrollToView(mGridViews[0]);
				else if (id == R.id.showcut_02)
					mEditScrollView.scrollToView(mGridViews[1]);
				else if (id == R.id.showcut_03)
					mEditScrollView.scrollToView(mGridViews[2]);
				else if (id == R.id.showcut_04)
					mEditScrollView.scrollToView(mGridViews[3]);
				else if (id == R.id.showcut_05)
					mEditScrollView.scrollToView(mGridViews[4]);
				else if (id == R.id.showcut_06)
					mEditScrollView.scrollToView(mGridViews[5]);
				else if (id == R.id.showcut_07)
					mEditScrollView.scrollToView(mGridViews[6]);
				else if (id == R.id.showcut_08)
					mEditScrollView.scrollToView(mGridViews[7]);
				else if (id == R.id.showcut_09)
					mEditScrollView.scrollToView(mGridViews[8]);
			}
			else if (docLayoutType == 1)
			{
				// In layout 1 showcut_05 is hidden, so showcut_06..showcut_09 point one grid back,
				// to slots 4..7.
				if (id == R.id.showcut_01)
					mEditScrollView.scrollToView(mGridViews[0]);
				else if (id == R.id.showcut_02)
					mEditScrollView.scrollToView(mGridViews[1]);
				else if (id == R.id.showcut_03)
					mEditScrollView.scrollToView(mGridViews[2]);
				else if (id == R.id.showcut_04)
					mEditScrollView.scrollToView(mGridViews[3]);
				else if (id == R.id.showcut_06)
					mEditScrollView.scrollToView(mGridViews[4]);
				else if (id == R.id.showcut_07)
					mEditScrollView.scrollToView(mGridViews[5]);
				else if (id == R.id.showcut_08)
					mEditScrollView.scrollToView(mGridViews[6]);
				else if (id == R.id.showcut_09)
					mEditScrollView.scrollToView(mGridViews[7]);
			}
			else if (docLayoutType == 2)
			{
				// In layout 2 only five grids have adapters; showcut_07 scrolls to slot 5, which
				// holds the flowAdapter built from banner arrays.
				if (id == R.id.showcut_01)
					mEditScrollView.scrollToView(mGridViews[0]);
				else if (id == R.id.showcut_02)
					mEditScrollView.scrollToView(mGridViews[1]);
				else if (id == R.id.showcut_03)
					mEditScrollView.scrollToView(mGridViews[2]);
				else if (id == R.id.showcut_04)
					mEditScrollView.scrollToView(mGridViews[3]);
				else if (id == R.id.showcut_07)
					mEditScrollView.scrollToView(mGridViews[5]);
			}
		}
	};
	
	/**
	 * @brief 레이아웃에 없는 빠른이동 버튼을 숨기고 클릭 리스너를 설정한다.
	 */
	public final void bindShowcutListeners()
	{
		// Hides the shortcuts that have no target in the current layout; the listener is still
		// attached to all nine below, and hidden buttons receive no clicks.
		if (docLayoutType == 1)
		{
			inflatedLayout.findViewById(R.id.showcut_05).setVisibility(View.GONE);
		}
		else if (docLayoutType == 2)
		{
			inflatedLayout.findViewById(R.id.showcut_05).setVisibility(View.GONE);
			inflatedLayout.findViewById(R.id.showcut_06).setVisibility(View.GONE);
			inflatedLayout.findViewById(R.id.showcut_08).setVisibility(View.GONE);
			inflatedLayout.findViewById(R.id.showcut_09).setVisibility(View.GONE);
		}
		
		inflatedLayout.findViewById(R.id.showcut_01).setOnClickListener(showcutClickListener);
		inflatedLayout.findViewById(R.id.showcut_02).setOnClickListener(showcutClickListener);
		inflatedLayout.findViewById(R.id.showcut_03).setOnClickListener(showcutClickListener);
		inflatedLayout.findViewById(R.id.showcut_04).setOnClickListener(showcutClickListener);
		inflatedLayout.findViewById(R.id.showcut_05).setOnClickListener(showcutClickListener);
		inflatedLayout.findViewById(R.id.showcut_06).setOnClickListener(showcutClickListener);
		inflatedLayout.findViewById(R.id.showcut_07).setOnClickListener(showcutClickListener);
		inflatedLayout.findViewById(R.id.showcut_08).setOnClickListener(showcutClickListener);
		inflatedLayout.findViewById(R.id.showcut_09).setOnClickListener(showcutClickListener);
	}

	/**
	 * 현재 패널 UI를 업데이트 한다.
	 */
	@Override
	public void	cmdUI()
	{
		// Does nothing until the base class marks post-inflate as done, because recentChars and
		// the layer views only exist after onDoInflate.
		if (!alreadyPostInflated)
			return;

		// readRecent appends to the lists, so they are cleared first; otherwise every refresh
		// would duplicate the stored entries.
		recentChars.clear();
		recentIcons.clear();
		// When nothing is stored, readRecent has already hidden the layer and returned false, so
		// the buttons are left alone.
		if (readRecent())	
		{
			updataRecentLayer();
		}
		mEditScrollView.scrollTo(0, 0);		
	}
	
	/**
	 * @brief 도형 스타일과 선 스타일을 기본값으로 초기화한다.
	 */
	public void initStyle()
	{
		// Puts both styles back to DEFAULT_SHAPE_STYLE.
		currentShapeStyleId	= DEFAULT_SHAPE_STYLE;
		currentLineStyleId	= DEFAULT_SHAPE_STYLE;		
	}
		
	/**
	 * @brief shapeChar가 이미 최근사용에 존재하면 shapeChar를 맨앞으로 보낸다.
	 * @param shapeChar
	 */
	public void insertRecent(char shapeChar)
	{
		// Drops the oldest entry only when the list is full and the new value is not already in
		// it; a value that is already present is moved instead, so the size never goes above
		// RECENT_MAX. Example: full list [a,b,c,d,e,f] plus g gives [g,a,b,c,d,e]; plus d gives
		// [d,a,b,c,e,f].
		if (recentChars.size() >= RECENT_MAX && !recentChars.contains(shapeChar) )
		{
			recentChars.remove( RECENT_MAX - 1 );
			recentIcons.remove( RECENT_MAX - 1 );
		}
		
		if ( recentChars.contains(shapeChar) )
		{
			int index = recentChars.indexOf(shapeChar);
			
			recentChars.remove(index);
			recentIcons.remove(index);
		}
		
		// The icon is inserted at index 0 as well, so recentIcons keeps lining up with
		// recentChars.
		recentChars.add(0, shapeChar);
		
		
		if (docLayoutType == 0)
		{
			// 기본 테마 도형
			if (1001 == shapeChar)
			{
				recentIcons.add(0, R.drawable.ico_shape_basic_text01);
			}
			else if (1002 == shapeChar)
			{
				recentIcons.add(0, R.drawable.ico_shape_basic_text02);
			}
			else
			{
				recentIcons.add(0, getShapeResourceId(shapeChar));
			}
		}
		else
		{
			//2003 테마 도형
			if (1001 == shapeChar)
			{
				recentIcons.add(0, R.drawable.ico_shape_basic_text01);
			}
			else if (1002 == shapeChar)
			{
				recentIcons.add(0, R.drawable.ico_shape_basic_text02);
			}
			else
			{
				recentIcons.add(0, docLayoutType == 2 ? getHwpShapeResourceId(shapeChar) : getShapeResourceIdByValue(shapeChar, true));
			}
		}
		
		// The buttons are refreshed and the new order is saved straight away, so a later
		// readRecent sees the same list.
		updataRecentLayer();
		writeRecent();
	}
	
	/**
	 * @brief hwp 도형
	 * @param shape_value
	 * @return
	 */
	public final int getHwpShapeResourceId(int shape_value)
	{
		// Finds the icon for a shape value in layout 2. It takes the category as value / 100, gets
		// the icon array named by that category's adapter, and finds the value's position in the
		// matching value array. Example: 405 gives category 4, so it uses the arrow icons and
		// shape_arrow_value_hwp. If 405 is at position 2 there, the icon at index 2 is returned.
		// Categories with no case, and values not found, give 0.
		int res_id = 0;
		
		int category = shape_value / 100;
		TypedArray array = null;
		int[] values = null;
		switch(category)
		{
			case 1:	//line
			{
				// Gets a fresh TypedArray from the adapter's stored array ID, so the recycle below
				// does not touch the adapter's own icons.
				array = getResources().obtainTypedArray(lineAdapter.getType());
				values = getResources().getIntArray(R.array.shape_line_value_hwp);
			}break;
			case 2:	//rectangle
			{
				array = getResources().obtainTypedArray(rectangleAdapter.getType());
				values = getResources().getIntArray(R.array.shape_rectangle_value_2003);
			}break;
			case 3:	//basic
			{
				array = getResources().obtainTypedArray(basicAdapter.getType());
				values = getResources().getIntArray(R.array.shape_basic_value_hwp);	
			}break;
			case 4:	//arrow
			{
				array = getResources().obtainTypedArray(arrowAdapter.getType());
				values = getResources().getIntArray(R.array.shape_arrow_value_hwp);	
			}break;
			case 7:	//banner
			{
				// Category 7 reads flowAdapter because settingHwpLayout fills that adapter with
				// the banner icons.
				array = getResources().obtainTypedArray(flowAdapter.getType());
				values = getResources().getIntArray(R.array.shape_banner_value_hwp);	
			}break;
			default:
				break;
		}
		if(array == null)
			return 0;
		
		// item_number starts past the end, so a value that is not in the array leaves res_id at 0.
		int item_number = values.length;
		for(int i=0; i<values.length; i++)
		{
			if (shape_value == values[i])
			{
				item_number = i;
				break;
			}
		}
		if (item_number < values.length)
		{
			res_id = array.getResourceId(item_number, 0);
		}
		array.recycle();
		return res_id;
	}
	
	
	/**
	 * @brief
	 * @param shape_value 엔진에서 약속된 도형 타입 value.
	 * @return
	 */
	public final int getShapeResourceIdByValue(int shape_value, boolean is_insert)
	{
		// Finds the icon for a shape value in layout 1 with the same category-and-search method as
		// getHwpShapeResourceId. The adapter fields are read by the pairing set in
		// setting2003Layout: category 6 reads formulaAdapter (flow icons), 7 reads flowAdapter
		// (banner), 8 reads bannerAdapter (explanation) and 9 reads explanationAdapter (action).
		int res_id = 0;
		
		int category = shape_value / 100;
		if (5 == category && 9 == category)
		{
			shape_value += 100;
		}
		TypedArray array = null;
		int[] values = null;
		switch(category)
		{
			case 1:	//line
			{
				array = getResources().obtainTypedArray(lineAdapter.getType());
				values = getResources().getIntArray(R.array.shape_line_value);
			}break;
			case 2:	//rectangle
			{
				array = getResources().obtainTypedArray(rectangleAdapter.getType());
				values = getResources().getIntArray(R.array.shape_rectangle_value_2003);
			}break;
			case 3:	//basic
			{
				array = getResources().obtainTypedArray(basicAdapter.getType());
				// The basic value array must match the one setting2003Layout gave basicAdapter, or
				// positions would point to the wrong icon.
				if (isPptDoc)
				{
					values = getResources().getIntArray(R.array.shape_basic_value_2003_ppt);
				}
				else
				{
					values = getResources().getIntArray(R.array.shape_basic_value_2003_word);
				}
			}break;
			case 4:	//arrow
			{
				array = getResources().obtainTypedArray(arrowAdapter.getType());
				values = getResources().getIntArray(R.array.shape_arrow_value_2003);
			}break;
			case 6:	//flow
			{
				array = getResources().obtainTypedArray(formulaAdapter.getType());
				values = getResources().getIntArray(R.array.shape_flow_value_2003);
			}break;
			case 7:	//상하 리본
			{
				array = getResources().obtainTypedArray(flowAdapter.getType());
				values = getResources().getIntArray(R.array.shape_banner_value_2003);
			}break;
			case 8:	//기타(해설선)
			{
				array = getResources().obtainTypedArray(bannerAdapter.getType());
				values = getResources().getIntArray(R.array.shape_explanation_value_2003);
			}break;
			case 9:	//단추(동작 단추)
			{
				// explanationAdapter is only created for document type 3; otherwise array stays
				// null and the method returns 0.
				if(explanationAdapter != null)
					array = getResources().obtainTypedArray(explanationAdapter.getType());
				values = getResources().getIntArray(R.array.shape_action_value_2003);
			}break;
			default:
				break;
		}
		
		if(array == null)
			return 0;
		
		// A value that is not in the array leaves item_number at values.length, so res_id stays 0.
		int item_number = values.length;
		for(int i=0; i<values.length; i++)
		{
			if (shape_value == values[i])
			{
				item_number = i;
				break;
			}
		}
		if (item_number < values.length)
		{
			res_id = array.getResourceId(item_number, 0);
		}
		// Only the local TypedArray obtained above is recycled here.
		array.recycle();
		return res_id;
	}
	
	
	/**
	 * @brief 삽입된 도형의 resid를 리턴한다.
	 * @param shape
	 * @return
	 */
	private int getShapeResourceId(int shape)
	{
		// 텍스트 상자 도형은 기본 도형 카테고리의 앞 항목 아이콘으로 대체한다.
		if (shape == 1001)
		{
			// Shape values here are read by position rather than searched for: after the shift,
			// category = shape / 100 and index = shape % 100 - 1. Example: 305 in a non-ppt
			// document becomes 306, giving category 3 and index 5, so the sixth basic icon; in a
			// ppt document it becomes 307 and index 6. 1001 maps to 301, which is not shifted
			// because of the else-if, and gives index 0.
			shape = 301;
		}
		else if (shape == 1002)
		{
			shape = 302;
		}
		else if (shape > 300 && shape < 400)
		{
			if (isPptDoc)
				shape += 2;
			else
				shape++;
		}
		
		int res_id = 0;
		
		int category = shape / 100;
		int item_number = shape - category * 100 - 1;		//도형배열은 0부터 시작. shape 카테고리는 1부터 시작
		TypedArray array = null;
		
		// Each category uses the adapter of the same name, which matches how settingLayout builds
		// them for layout 0.
		switch(category)
		{
			case 1:	//line
				array = getResources().obtainTypedArray(lineAdapter.getType());
				break;
			case 2:	//rectangle
				array = getResources().obtainTypedArray(rectangleAdapter.getType());
				break;
			case 3:	//basic
				array = getResources().obtainTypedArray(basicAdapter.getType());
				break;
			case 4:	//arrow
				array = getResources().obtainTypedArray(arrowAdapter.getType());
				break;
			case 5:	//수식
				array = getResources().obtainTypedArray(formulaAdapter.getType());
				break;
			case 6:	//flow
				array = getResources().obtainTypedArray(flowAdapter.getType());
				break;
			case 7:	//상하리본
				array = getResources().obtainTypedArray(bannerAdapter.getType());
				break;
			case 8:	//기타
				array = getResources().obtainTypedArray(explanationAdapter.getType());
				break;
			case 9:	//동작 단추
				// actionAdapter is only built for document type 3; for other documents category 9
				// returns 0.
				if(actionAdapter != null)
					array = getResources().obtainTypedArray(actionAdapter.getType());
				break;
			default:
				break;
		}
		
		if(array == null)
			return 0;

		res_id = array.getResourceId(item_number, 0);
		array.recycle();
		return res_id;
	}
	
	/**
	 * @brief 최근사용 레이어를 갱신한다.
	 */
	public void updataRecentLayer()
	{
		// Shown only when at least one recent entry exists.
		recentLayer.setVisibility(recentChars.size() == 0 ? View.GONE : View.VISIBLE);

		for (int i = 0; i < recentButtons.size(); i++)
		{
			// Only the first recentIcons.size() buttons are made visible and get an icon; buttons
			// past that count keep whatever state they had.
			if (i < recentIcons.size())
			{
				recentButtons.get(i).setVisibility(View.VISIBLE);
				recentButtons.get(i).setImageResource(recentIcons.get(i));
			}
		}
	}
	
	/**
	 * @brief 선택한 도형을 삽입한다.
	 * 
	 * @param shape
	 */
	public final void insertShape2(int shape)
	{
		// The int is cast to char for storage; insertRecent also saves the list before the shape
		// is inserted.
		insertRecent( (char)shape );
		
		// Message 55 carries the previous currentShapeId and fill style, so this must run before
		// currentShapeId is replaced.
		fragment.onActivityMsgProc(55, currentShapeId, currentShapeStyleId, 0, 0, null);
		
		currentShapeId = shape;
		
		// Values 101..112 take the line path. 110, 111 and 112 only show a toast and do not call
		// InsertAPI; 101..109 are inserted with currentLineStyleId. Every case in this range then
		// reports message 57 with the line style.
		if(shape >= 101 && shape <= 112)	//선, 자유곡선, 곡선
		{
			// 도형특별처리
			if (shape == 110 || shape == 111 || shape == 112)
			{
				if (shape == 110)
					ToastManager.INSTANCE.onMessage(activity, R.string.dm_shape_insert_curve);
				else if (shape == 111)
					ToastManager.INSTANCE.onMessage(activity, R.string.dm_shape_insert_freestyle);
				else if (shape == 112)
					ToastManager.INSTANCE.onMessage(activity, R.string.dm_shape_insert_freecurve);
			}
			else
			{
				InsertAPI.getInstance().insertShape(shape, currentLineStyleId);	//선 스타일로 셋팅
			}
			
			fragment.onActivityMsgProc(57, currentShapeId, currentLineStyleId, 0, 0, null);

		}
		else if (shape == 1001 || shape == 1002)
		{
			// 1001 maps to action-bar command 119 and 1002 to 120.
			int command = 0;
			if (shape == 1001)
				command = 119;
			else
				command = 120;
			
			fragment.onActivityMsgProc(57, currentShapeId, currentShapeStyleId, 0, 0, null);
			
			final int cmd = command;
			// The action-bar event is posted to the surface view's queue, so it runs after this
			// click handler and message 57 have finished.
			fragment.getSurfaceView().post(new Runnable() {
				@Override
				public void run() {
					fragment.onActionBarEvent(cmd);
				}
			});
		}
		else			//그 외의 도형들
		{
			// All other shapes are inserted with the fill style, and the same style is reported
			// with message 57.
			InsertAPI.getInstance().insertShape(shape, currentShapeStyleId);	
			fragment.onActivityMsgProc(57, currentShapeId, currentShapeStyleId, 0, 0, null);
		}
	}

	/**
	 * @brief 최근 사용한 도형 타입의 모음을 String으로 표현하여 저장한다.
	 */
	public void writeRecent()
	{
		// An empty list is never written, so clearing the lists does not erase the stored value.
		if (recentChars.size() == 0)
			return;
		
		// Each entry becomes one char of the string, in list order; readRecent rebuilds the list
		// by reading the string back char by char.
		StringBuilder builder = new StringBuilder();
		
		for (int i = 0; i < recentChars.size(); i++)
		{
			builder.append(recentChars.get(i).charValue());
		}
		// The key depends on isPptDoc and on whether docLayoutType is 0: keys 210/211 for ppt and
		// 212/213 otherwise. Layouts 1 and 2 share the second key of each pair, and readRecent
		// chooses keys the same way.
		if(isPptDoc)
		{
			if(docLayoutType == 0)
				RuntimeConfig.getInstance().setStringPreference(activity, 210, builder.toString());
			else
				RuntimeConfig.getInstance().setStringPreference(activity, 211, builder.toString());
		}
		else
		{
			if(docLayoutType == 0)
				RuntimeConfig.getInstance().setStringPreference(activity, 212, builder.toString());
			else
				RuntimeConfig.getInstance().setStringPreference(activity, 213, builder.toString());
		}
	}
	
	/**
	 * @brief 이전에 사용했던 도형의 타입을 읽어서 배열로 만들어온다.
	 * @return
	 */
	public boolean readRecent()
	{
		String recentStored = null;
		
		if(isPptDoc)
		{
			if(docLayoutType == 0)
				recentStored = RuntimeConfig.getInstance().getStringPreference(activity, 210, null);
			else
				recentStored = RuntimeConfig.getInstance().getStringPreference(activity, 211, null);
		}
		else
		{
			if(docLayoutType == 0)
				recentStored = RuntimeConfig.getInstance().getStringPreference(activity, 212, null);
			else
				recentStored = RuntimeConfig.getInstance().getStringPreference(activity, 213, null);
		}
		
		CMLog.d("EditPanelInsertShape", "storage : " + recentStored);
		
		// Nothing stored: the layer is hidden and the false return tells cmdUI not to refresh the
		// buttons.
		if (recentStored == null)
		{
			recentLayer.setVisibility(View.GONE);
			return false;
		}
		
		char m_RecentAdd;
		// Entries are appended in stored order, so index 0 is still the newest. Each char gets its
		// icon with the lookup for the current layout, as insertRecent does.
		for (int i = 0; i < recentStored.length(); i++)
		{
			CMLog.d("EditPanelInsertShape", "m_RecentAdd"+" : "+recentStored.charAt(i));
			m_RecentAdd = recentStored.charAt(i);
			recentChars.add(m_RecentAdd);
			
			if (docLayoutType == 0)
			{
				// 기본 테마
				if (1001 == m_RecentAdd)
				{
					recentIcons.add(R.drawable.ico_shape_basic_text01);
				}
				else if (1002 == m_RecentAdd)
				{
					recentIcons.add(R.drawable.ico_shape_basic_text02);
				}
				else
				{
					recentIcons.add(getShapeResourceId(m_RecentAdd));
				}
			}
			else if( 2 == docLayoutType )
			{
				// hwp 도형
				if (1001 == m_RecentAdd)
				{
					recentIcons.add(R.drawable.ico_shape_basic_text01);
				}
				else if (1002 == m_RecentAdd)
				{
					recentIcons.add(R.drawable.ico_shape_basic_text02);
				}
				else
				{
					recentIcons.add(getHwpShapeResourceId(m_RecentAdd));
				}
			}
			else
			{
				// 2003 테마
				if (1001 == m_RecentAdd)
				{
					recentIcons.add(R.drawable.ico_shape_basic_text01);
				}
				else if (1002 == m_RecentAdd)
				{
					recentIcons.add(R.drawable.ico_shape_basic_text02);
				}
				else
				{
					recentIcons.add(getShapeResourceIdByValue(m_RecentAdd, false));
				}
			}			
		}
		// Returns true even for an empty stored string.
		return true;
	}
	

	/**
	 * @brief GridView인 mGridViews의 UI 및 Adapter 설정. (2003 테마)
	 * @param gridViews
	 * @param bPpt
	 */
	public void setting2003Layout(GridView[] gridViews, boolean bPpt)
	{
		
		// Builds the layout-1 grids. Each adapter receives a TypedArray that it keeps for drawing,
		// and a value array whose positions line up with the icons.
		Resources res = getResources();
		
		final int WORD_LINE = R.array.shape_line_2003;
		TypedArray line_ar = res.obtainTypedArray(WORD_LINE);
		int[] line_value = getResources().getIntArray(R.array.shape_line_value);
		
		final int WORD_RECTANGLE = R.array.shape_rectangle_2003;
		TypedArray rectangle_ar = res.obtainTypedArray(WORD_RECTANGLE);
		int[] rectangle_value = getResources().getIntArray(R.array.shape_rectangle_value_2003);
		
		final int WORD_BASIC;
		TypedArray basic_ar;
		int[] basic_value;
		if(bPpt)
		{
			WORD_BASIC = R.array.shape_basic_2003_ppt;
			basic_ar	= res.obtainTypedArray(WORD_BASIC);
			basic_value	= getResources().getIntArray(R.array.shape_basic_value_2003_ppt);
		}
		else
		{
			WORD_BASIC = R.array.shape_basic_2003_word;
			basic_ar	= res.obtainTypedArray(WORD_BASIC);
			basic_value	= getResources().getIntArray(R.array.shape_basic_value_2003_word);
		}
		
		final int WORD_ARROW = R.array.shape_arrow_2003;
		TypedArray arrow_ar = res.obtainTypedArray(WORD_ARROW);
		int[] arrow_value = getResources().getIntArray(R.array.shape_arrow_value_2003);
		
		final int WORD_FLOW = R.array.shape_flow_2003;
		TypedArray flow_ar = res.obtainTypedArray(WORD_FLOW);
		int[] flow_value = getResources().getIntArray(R.array.shape_flow_value_2003);
		
		final int WORD_BANNER = R.array.shape_banner_2003;
		TypedArray banner_ar = res.obtainTypedArray(WORD_BANNER);
		int[] banner_value = getResources().getIntArray(R.array.shape_banner_value_2003);
		
		TypedArray explanation_ar;
		int[] explanation_value;
		
		// Extension type 5 uses a different explanation icon array; the value array is the same in
		// both cases.
		if(fragment.getDocInfo().getDocExtType() == 5)
		{
			explanation_ar	= getResources().obtainTypedArray(R.array.shape_explanation_2003_ppt);
		}
		else
		{
			explanation_ar	= getResources().obtainTypedArray(R.array.shape_explanation_2003);
		}
		explanation_value	= getResources().getIntArray(R.array.shape_explanation_value_2003);
		
		
		// 생성 및 어댑터 지정.
		lineAdapter = new ShapeGridAdapter(getContext(), WORD_LINE, line_ar, line_value);
		rectangleAdapter	= new ShapeGridAdapter(getContext(), WORD_RECTANGLE, rectangle_ar, rectangle_value);
		basicAdapter	= new ShapeGridAdapter(getContext(), WORD_BASIC, basic_ar, basic_value);
		arrowAdapter	= new ShapeGridAdapter(getContext(), WORD_ARROW, arrow_ar, arrow_value);
		// From here each adapter field holds the arrays of the next category in the list:
		// formulaAdapter gets flow, flowAdapter gets banner, bannerAdapter gets explanation. The
		// grid slots and getShapeResourceIdByValue both follow this same pairing.
		formulaAdapter = new ShapeGridAdapter(getContext(), WORD_FLOW, flow_ar, flow_value);
		flowAdapter	= new ShapeGridAdapter(getContext(), WORD_BANNER, banner_ar, banner_value);		
		if(fragment.getDocInfo().getDocExtType() == 5)
		{
			
			bannerAdapter = new ShapeGridAdapter(getContext(), R.array.shape_explanation_2003_ppt, explanation_ar, explanation_value);	// 순서 뒤바뀌어서 설정 되었음..!!
		}
		else
		{
			bannerAdapter	= new ShapeGridAdapter(getContext(), R.array.shape_explanation_2003, explanation_ar, explanation_value);
		}
		// No action adapter in this layout; getShapeResourceId's category 9 case checks for this
		// null.
		actionAdapter = null;
		
		gridViews[0].setAdapter(lineAdapter);
		gridViews[1].setAdapter(rectangleAdapter);
		gridViews[2].setAdapter(basicAdapter);
		gridViews[3].setAdapter(arrowAdapter);
		gridViews[4].setAdapter(formulaAdapter);
		gridViews[5].setAdapter(flowAdapter);
		gridViews[6].setAdapter(bannerAdapter);
		// Slot 8 is cleared in the shared mGridViews array, which is why the click listener below
		// stops at slot 7.
		gridViews[8] = null;
		// Only document type 3 gets action shapes; they go into explanationAdapter and grid slot
		// 7, which otherwise keeps no adapter.
		if(fragment.getDocInfo().getDocType() == 3)
		{
			final int WORD_ACTION = R.array.shape_action_2003;
			TypedArray action_ar = res.obtainTypedArray(WORD_ACTION);
			int[] action_value = getResources().getIntArray(R.array.shape_action_value_2003);
			explanationAdapter = new ShapeGridAdapter(getContext(), WORD_ACTION, action_ar, action_value);
			gridViews[7].setAdapter(explanationAdapter);
		}
		
		// Cilck 이벤트 처리.
		GridView.OnItemClickListener mGridClick = new GridView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// 사용자가 누른 어댑터의 해당 위치의 도형 ID를 받아온다.
				ShapeGridAdapter adapter = (ShapeGridAdapter)parent.getAdapter();
				// getShapeId returns 0 for a position past the value array, so such cells are
				// ignored.
				int shape = adapter.getShapeId(position);
				
				// 유효한 값이라면(선택된 셀 이라면)
				if (0 != shape)
				{
					insertShape2(shape);
				}
			}
		};
		
		// Slot 7 gets the listener even when it has no adapter.
		gridViews[0].setOnItemClickListener(mGridClick);
		gridViews[1].setOnItemClickListener(mGridClick);
		gridViews[2].setOnItemClickListener(mGridClick);
		gridViews[3].setOnItemClickListener(mGridClick);
		gridViews[4].setOnItemClickListener(mGridClick);
		gridViews[5].setOnItemClickListener(mGridClick);
		gridViews[6].setOnItemClickListener(mGridClick);
		gridViews[7].setOnItemClickListener(mGridClick);
	}
	
	/**
	 * @brief GridView인 mGridViews의 UI 및 Adapter 설정. (hwp)
	 * @param gridViews
	 */
	public void settingHwpLayout(GridView[] gridViews)
	{	
		// Builds the layout-2 grids, five categories only. Rectangles reuse the 2003 arrays, and
		// the banner adapter is stored in flowAdapter, which getHwpShapeResourceId relies on for
		// category 7.
		Resources res = getResources();
		
		final int HWP_LINE = R.array.shape_line_hwp;
		TypedArray ar = res.obtainTypedArray(HWP_LINE);
		int[] shape_line_value = getResources().getIntArray(R.array.shape_line_value_hwp);
		
		final int HWP_RECTANGLE = R.array.shape_rectangle_2003;
		TypedArray rectangle_ar = res.obtainTypedArray(HWP_RECTANGLE);
		int[] shape_rectangle_value = getResources().getIntArray(R.array.shape_rectangle_value_2003);
		
		final int HWP_BASIC = R.array.shape_basic_hwp;
		TypedArray basic_ar	= res.obtainTypedArray(HWP_BASIC);
		int[] shape_basic_value = getResources().getIntArray(R.array.shape_basic_value_hwp);
		
		final int HWP_ARROW = R.array.shape_arrow_hwp;
		TypedArray arrow_ar = res.obtainTypedArray(HWP_ARROW);
		int[] shape_arrow_value = getResources().getIntArray(R.array.shape_arrow_value_hwp);
		
		final int HWP_BANNER = R.array.shape_banner_hwp;
		TypedArray banner_ar = res.obtainTypedArray(HWP_BANNER);
		int[] shape_banner_value = getResources().getIntArray(R.array.shape_banner_value_hwp);
		

		// 생성 및 어댑터 지정.
		lineAdapter = new ShapeGridAdapter(getContext(), HWP_LINE, ar, shape_line_value);
		rectangleAdapter	= new ShapeGridAdapter(getContext(), HWP_RECTANGLE, rectangle_ar, shape_rectangle_value);
		basicAdapter	= new ShapeGridAdapter(getContext(), HWP_BASIC, basic_ar, shape_basic_value);
		arrowAdapter	= new ShapeGridAdapter(getContext(), HWP_ARROW, arrow_ar, shape_arrow_value);
		flowAdapter	= new ShapeGridAdapter(getContext(), HWP_BANNER, banner_ar, shape_banner_value);
		
		gridViews[0].setAdapter(lineAdapter);
		gridViews[1].setAdapter(rectangleAdapter);
		gridViews[2].setAdapter(basicAdapter);
		gridViews[3].setAdapter(arrowAdapter);
		// Banner shapes are shown in slot 5, the slot that showcut_07 scrolls to in layout 2.
		gridViews[5].setAdapter(flowAdapter);
		
		// Cilck 이벤트 처리.
		GridView.OnItemClickListener mGridClick = new GridView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// 사용자가 누른 어댑터의 해당 위치의 도형 ID를 받아온다.
				ShapeGridAdapter adapter = (ShapeGridAdapter)parent.getAdapter();
				int shape = adapter.getShapeId(position);
				
				// 유효한 값이라면(선택된 셀 이라면)
				if (0 != shape)
				{
					insertShape2(shape);
				}
			}
		};
		
		gridViews[0].setOnItemClickListener(mGridClick);
		gridViews[1].setOnItemClickListener(mGridClick);
		gridViews[2].setOnItemClickListener(mGridClick);
		gridViews[3].setOnItemClickListener(mGridClick);
		gridViews[5].setOnItemClickListener(mGridClick);
		
		// Hides the dividers next to categories that have no adapter in this layout.
		inflatedLayout.findViewById(R.id.last_formulra_divider).setVisibility(View.GONE);
		inflatedLayout.findViewById(R.id.last_flow_divider).setVisibility(View.GONE);
		inflatedLayout.findViewById(R.id.last_flow_divider).setVisibility(View.GONE);
		inflatedLayout.findViewById(R.id.last_banner_divider).setVisibility(View.GONE);
		inflatedLayout.findViewById(R.id.last_explanation_divider).setVisibility(View.GONE);
	}

	/**
	 * @brief GridView인 mGridViews 9개의 UI 및 Adapter 설정.
	 * @param gridViews
	 * @param isPpt
	 */
	public void settingLayout(GridView[] gridViews, boolean isPpt)
	{	
		// Builds the layout-0 grids with one adapter per category, stored in the field of the same
		// name. getShapeResourceId depends on this one-to-one pairing and on the icon order
		// matching the value digits.
		Resources res = getResources();
		
		final int WORD_LINE = R.array.shape_line;
		TypedArray line_ar = res.obtainTypedArray(WORD_LINE);
		int[] shape_line_value = getResources().getIntArray(R.array.shape_line_value);
		
		final int WORD_RECTANGLE = R.array.shape_rectangle;
		TypedArray rectangle_ar = res.obtainTypedArray(WORD_RECTANGLE);
		int[] shape_rectangle_value = getResources().getIntArray(R.array.shape_rectangle_value);
		
		final int WORD_BASIC;
		TypedArray basic_ar;
		int[] shape_basic_value;
		if(isPpt == true)
		{
			WORD_BASIC = R.array.shape_basic_ppt;
			basic_ar = res.obtainTypedArray(WORD_BASIC);
			shape_basic_value = getResources().getIntArray(R.array.shape_basic_value_ppt);
		}
		else
		{
			WORD_BASIC = R.array.shape_basic_word;
			basic_ar = res.obtainTypedArray(WORD_BASIC);
			shape_basic_value = getResources().getIntArray(R.array.shape_basic_value_word);
		}		
		
		final int WORD_ARROW = R.array.shape_arrow;
		TypedArray arrow_ar = res.obtainTypedArray(WORD_ARROW);
		int[] shape_arrow_value = getResources().getIntArray(R.array.shape_arrow_value);
		
		final int WORD_FORMULA = R.array.shape_formula;
		TypedArray formula_ar = res.obtainTypedArray(WORD_FORMULA);
		int[] shape_formula_value = getResources().getIntArray(R.array.shape_formula_value);
		
		final int WORD_FLOW = R.array.shape_flow;
		TypedArray flow_ar = res.obtainTypedArray(WORD_FLOW);
		int[] shape_flow_value = getResources().getIntArray(R.array.shape_flow_value);
		
		final int WORD_BANNER = R.array.shape_banner;
		TypedArray banner_ar = res.obtainTypedArray(WORD_BANNER);
		int[] shape_banner_value = getResources().getIntArray(R.array.shape_banner_value);
		
		final int WORD_EXPLANATION = R.array.shape_explanation;
		TypedArray explanation_ar = res.obtainTypedArray(WORD_EXPLANATION);
		int[] shape_explanation_value = getResources().getIntArray(R.array.shape_explanation_value);
		
		// 생성 및 어댑터 지정.
		lineAdapter = new ShapeGridAdapter(getContext(), WORD_LINE, line_ar, shape_line_value);
		rectangleAdapter	= new ShapeGridAdapter(getContext(), WORD_RECTANGLE, rectangle_ar, shape_rectangle_value);
		basicAdapter	= new ShapeGridAdapter(getContext(), WORD_BASIC, basic_ar, shape_basic_value);
		arrowAdapter	= new ShapeGridAdapter(getContext(), WORD_ARROW, arrow_ar, shape_arrow_value);
		formulaAdapter = new ShapeGridAdapter(getContext(), WORD_FORMULA, formula_ar, shape_formula_value);
		flowAdapter	= new ShapeGridAdapter(getContext(), WORD_FLOW, flow_ar, shape_flow_value);
		bannerAdapter	= new ShapeGridAdapter(getContext(), WORD_BANNER, banner_ar, shape_banner_value);
		explanationAdapter	= new ShapeGridAdapter(getContext(), WORD_EXPLANATION, explanation_ar, shape_explanation_value);
		
		gridViews[0].setAdapter(lineAdapter);
		gridViews[1].setAdapter(rectangleAdapter);
		gridViews[2].setAdapter(basicAdapter);
		gridViews[3].setAdapter(arrowAdapter);
		gridViews[4].setAdapter(formulaAdapter);
		gridViews[5].setAdapter(flowAdapter);
		gridViews[6].setAdapter(bannerAdapter);
		gridViews[7].setAdapter(explanationAdapter);
		
		// The action category is only filled for document type 3; slot 8 still gets the click
		// listener below.
		if(fragment.getDocInfo().getDocType() == 3)
		{
			final int WORD_ACTION = R.array.shape_action;
			TypedArray action_ar = res.obtainTypedArray(WORD_ACTION);
			int[] shape_action_value = getResources().getIntArray(R.array.shape_action_value);
			actionAdapter = new ShapeGridAdapter(getContext(), WORD_ACTION, action_ar, shape_action_value);
			gridViews[8].setAdapter(actionAdapter);
		}
		
		// Cilck 이벤트 처리.
		GridView.OnItemClickListener mGridClick = new GridView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// 사용자가 누른 어댑터의 해당 위치의 도형 ID를 받아온다.
				ShapeGridAdapter adapter = (ShapeGridAdapter)parent.getAdapter();
				int shape = adapter.getShapeId(position);
				
				// 유효한 값이라면(선택된 셀 이라면)
				if (0 != shape)
				{
					insertShape2(shape);
				}
			}
		};
		
		gridViews[0].setOnItemClickListener(mGridClick);
		gridViews[1].setOnItemClickListener(mGridClick);
		gridViews[2].setOnItemClickListener(mGridClick);
		gridViews[3].setOnItemClickListener(mGridClick);
		gridViews[4].setOnItemClickListener(mGridClick);
		gridViews[5].setOnItemClickListener(mGridClick);
		gridViews[6].setOnItemClickListener(mGridClick);
		gridViews[7].setOnItemClickListener(mGridClick);
		gridViews[8].setOnItemClickListener(mGridClick);
	}
	
	
	/**
	 * @brief ShapeAdapter
	 * 도형의 value TypedArray를 가지고 있는 어댑터 입니다.
	 */
	public class ShapeGridAdapter extends BaseAdapter
	{
		/**
		 * Adapter backing one category grid. icons provides the drawn cells and shapeIds gives the
		 * shape value for each position.
		 */
		public Context context;
		public LayoutInflater inflater;

		public int[] shapeIds;
		public TypedArray icons;
		/**
		 * Resource ID of the icon array; getType returns it so the lookup methods can get their
		 * own copy of that array.
		 */
		public int grid_id;
		
		public static final int TYPE_NONE			= 0; 
		public static final int TYPE_CHART_TYPE		= 1;
		public static final int TYPE_CHART_STYLE	= 2;
		
		/**
		 * @brief constructor ShapeGridAdapter
		 * @param c
		 * @param grid_id
		 * @param ar
		 * @param shapeIds
		 */
		public ShapeGridAdapter(Context c, int grid_id, TypedArray ar, int[] shapeIds)
		{
			this.context = c;
			inflater = LayoutInflater.from(context);
			this.grid_id = grid_id;
			this.icons = ar;
			this.shapeIds = shapeIds;
		}

		
		/**
		 * @brief getShapId the ID of the Shape at specified position.
		 * @param position
		 * @return
		 */
		public int	getShapeId(int position)
		{
			// Out-of-range positions return 0, which every grid click listener treats as no shape.
			if ( position < 0 || position >= shapeIds.length )
				return 0;
			
			return shapeIds[position];
		}
		
		/**
		 * @brief getType
		 */
		public int	getType()
		{
			return grid_id;
		}

		@Override
		public int getCount()
		{
			// The cell count comes from the icon array, not from shapeIds, so cells without a
			// matching value can be shown but do nothing when clicked.
			return icons.length();
		}
		@Override
		public Object getItem(int position)
		{
			return icons.getResourceId(position, 0);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		
		/**
		 * 
		 *	convertView is null		--> makeImageView
		 *	else					--> use convertView
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new cell is inflated only when there is no view to reuse; the holder is kept in
			// the view's tag for later calls.
			if(convertView == null)
			{
				convertView = inflater.inflate(R.layout.symbol_grid_item, null);
				
				SymbolGridHolder holder = new SymbolGridHolder();
				holder.frame = (FrameLayout) convertView.findViewById(R.id.symbol_frame);
				holder.image = (ImageView) convertView.findViewById(R.id.symbol_image);
				// shapeId is set only when the cell is first created, so a reused view keeps the
				// value from the position it was created for.
				if ( position < shapeIds.length )
					holder.shapeId = shapeIds[position];
				
				holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
				convertView.setTag(holder);
			}
			((SymbolGridHolder) convertView.getTag()).image.setImageResource(icons.getResourceId(position, 0));
			return convertView;
		}
		
	}
	
	/**
	 * Cached child views of one grid cell, kept in the cell's tag by ShapeGridAdapter.
	 */
	public class SymbolGridHolder
	{
		public FrameLayout	frame;
		public ImageView	image;
		
		public int			shapeId;
	}

	
	/**
	 * Adapter over a char list and an icon list. Its count and items come from chars, and it
	 * caches the cell views in a ViewHolder kept in the view's tag.
	 */
	public class RecentGridAdapter extends BaseAdapter
	{
		public Context context;
		public LayoutInflater inflater;
		
		public static final int TYPE_NONE = 0; 
		public static final int TYPE_CHART_TYPE = 1;
		public static final int TYPE_CHART_STYLE = 2;
		public int type;
		
		public ArrayList<Character> chars;
		public ArrayList<Integer> icons;
		
		public RecentGridAdapter(Context context, int gridResId, ArrayList<Character> chars, ArrayList<Integer> icons)
		{
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.type = gridResId;
			this.chars = chars;
			this.icons = icons;
		}

		@Override
		public int getCount()
		{
			return chars.size();
		}

		@Override
		public Object getItem(int position)
		{
			return chars.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Inflates a cell only when no view is given for reuse; an existing view is returned
			// as it is.
			if (null == convertView)
			{
				convertView = inflater.inflate(R.layout.symbol_grid_item, null);

				ViewHolder holder = new ViewHolder();
				holder.frame = (FrameLayout) convertView.findViewById(R.id.symbol_frame);
				holder.image = (ImageView) convertView.findViewById(R.id.symbol_image);
				holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
				convertView.setTag(holder);
			}

			return convertView;
		}

		public class ViewHolder
		{
			public FrameLayout frame;
			public ImageView image;
			
			public int index;
			public int resourceId;
		}
	}
}
