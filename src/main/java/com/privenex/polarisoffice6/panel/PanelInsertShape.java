/*
 * Builds and drives a shape-insertion panel: on inflation it picks one of three grid layouts from
 * the document's extension type, fills up to nine category grids with adapters built from icon and
 * shape-id resource arrays, and wires grid taps, shortcut buttons and a six-slot recent row. A tap
 * on a grid cell or a recent button ends in insertShape, which moves the id to the front of the
 * recent list, picks a shape or line style, calls the insert engine and reports the choice to the
 * fragment through numbered messages. The recent list lives in two parallel lists, shape ids as
 * chars and icon resource ids, and is saved to and read from a string preference chosen by isPpt
 * and layoutType. Adapters must exist before recent icons are resolved, because each icon lookup
 * reopens the icon array through an adapter's stored array id.
 */
package com.privenex.polarisoffice6.panel;

import android.content.Context;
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
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.SymbolGridView;

import java.util.ArrayList;

/**
 * Views and fields such as mGridViews, mEditScrollView, inflatedLayout, fragment, activity and
 * mStyleType come from the base class; the view fields declared below stay null until onDoInflate
 * has run.
 */
public class PanelInsertShape extends EditPanelShapeGridViewBase implements LocaleChangeListener {

	/**
	 * Style id given to shapes by initStyle and by onDefaultShapeStyleChanged; the two style
	 * fields below start at the same value.
	 */
	public static final int DEFAULT_SHAPE_STYLE = 50;
	/**
	 * Capacity of the recent list, matching the six recent buttons; insertRecent drops the oldest
	 * entry once this many are stored.
	 */
	private static final int RECENT_MAX = 6;
	/**
	 * Number of category grids in layout 0, and the length of mGridViews, since initGridViews runs
	 * while gridCount still holds this value.
	 */
	private static final int CATEGORY_COUNT = 9;
	
	/**
	 * Shape id of the last insertShape call; it is updated only after message 55 has been sent
	 * with the previous value.
	 */
	public int selectedShapeId = 0;
	/**
	 * Style passed to InsertAPI for shapes other than lines; insertShape overwrites it for
	 * document type 2.
	 */
	public int shapeStyleId = 50;
	/**
	 * Style passed to InsertAPI for line shapes, ids 101 to 112; insertShape overwrites it for
	 * document type 2.
	 */
	public int lineStyleId = 50;
	
	public LinearLayout recentLayer;
	
	/**
	 * Six recent slots in the order recent_01 to recent_06, so a list index equals the slot index
	 * used by recentClickListener.
	 */
	public ArrayList<ImageButton> recentButtons;
	/**
	 * Nine shortcut buttons, showcut_01 to showcut_09; some are hidden per layout but all get the
	 * same listener.
	 */
	public ArrayList<ImageButton> showcutButtons;
	/**
	 * Recent shape ids, most recent first, each stored as a char so the whole list can be saved as
	 * one string.
	 */
	public ArrayList<Character> recentChars;
	
	/**
	 * Icon resource ids parallel to recentChars: every add or remove on one list is done at the
	 * same index on the other.
	 */
	public ArrayList<Integer> recentIconIds;
	/**
	 * 0, 1 or 2, set in onDoInflate from the document extension type; it selects the adapters, the
	 * icon lookup, the shortcut mapping and the preference key.
	 */
	public int layoutType = 0;
	
	/**
	 * Grid count in use; onDoInflate lowers it to eight for layout 1 after the grid array has
	 * already been made with nine slots.
	 */
	public int gridCount = CATEGORY_COUNT;
	/**
	 * True for document types 1 and 3; it selects the basic-shape arrays, the recent preference
	 * key and the id offset in getIconResId.
	 */
	public boolean isPpt = false;
	
	
	
	// The 2003 and HWP layouts shift the categories, so a slot may hold another shape group there
	public ShapeGridAdapter lineAdapter = null;
	/**
	 * Each adapter keeps the resource id of its icon array as its type, which the icon lookups
	 * pass back to obtainTypedArray.
	 */
	public ShapeGridAdapter rectangleAdapter = null;
	public ShapeGridAdapter basicAdapter = null;
	public ShapeGridAdapter arrowAdapter = null;
	public ShapeGridAdapter formulaAdapter = null;
	public ShapeGridAdapter flowAdapter = null;
	public ShapeGridAdapter bannerAdapter = null;
	public ShapeGridAdapter explanationAdapter = null;
	public ShapeGridAdapter actionAdapter = null;
	
	/**
	 * Created in the constructor; callers get it through getStyleChangeListener and feed style
	 * choices back into shapeStyleId and lineStyleId.
	 */
	public StyleChangeListener styleChangeListener = null;
	
	
	public interface StyleChangeListener{
		void onShapeStyleChanged(int shapeStyleId); 
		void onDefaultShapeStyleChanged(int lineStyleId);
	}
	
	public StyleChangeListener getStyleChangeListener() {
		return styleChangeListener;
	}

	public PanelInsertShape ( DocumentFragment fragment, EditPanelCommand baseCmd ) {
		super(fragment, baseCmd, R.layout.panel_edit_insert_shape);
		// onShapeStyleChanged applies one id to both shapes and lines; onDefaultShapeStyleChanged
		// resets the shape style to DEFAULT_SHAPE_STYLE and takes only the given line style.
		styleChangeListener = new StyleChangeListener() {
			@Override
			public void onShapeStyleChanged(int shapeStyleId) {
				// The qualified name is needed because the parameter shadows the field; the
				// unqualified lineStyleId on the next line is the field itself.
				PanelInsertShape.this.shapeStyleId = shapeStyleId;
				lineStyleId = shapeStyleId;
			}
			
			@Override
			public void onDefaultShapeStyleChanged(int lineStyleId) {
				// Here the parameter shadows lineStyleId instead, so both assignments are
				// qualified.
				PanelInsertShape.this.shapeStyleId = DEFAULT_SHAPE_STYLE;
				PanelInsertShape.this.lineStyleId = lineStyleId;
			}
		};
	}

	public int getCurrentSelectedShapeID() {
		return selectedShapeId;
	}

	public int getCurrentSelectedShapeStyleID() {
		return shapeStyleId;
	}

	public int getCurrentSelectedLineStyleID() {
		return lineStyleId;
	}

 	/**
 	 * Resets both style ids to DEFAULT_SHAPE_STYLE; selectedShapeId and the recent list are left
 	 * as they are.
 	 */
 	public void initStyle( ) {
		shapeStyleId = DEFAULT_SHAPE_STYLE;
		lineStyleId = DEFAULT_SHAPE_STYLE;
	}




	/**
	 * Maps the tapped recent button to its slot and inserts that slot's shape again, which also
	 * moves it to the front of the recent list. An id outside recent_01 to recent_06 falls back to
	 * slot 0.
	 */
	public View.OnClickListener recentClickListener = new View.OnClickListener() {

		@Override
		public void onClick (View v) {
			int index = 0;

			if (v.getId() == R.id.recent_01) {
				index = 0;
			} else if (v.getId() == R.id.recent_02) {
				index = 1;
			} else if (v.getId() == R.id.recent_03) {
				index = 2;
			} else if (v.getId() == R.id.recent_04) {
				index = 3;
			} else if (v.getId() == R.id.recent_05) {
				index = 4;
			} else if (v.getId() == R.id.recent_06) {
				index = 5;
			}

			// A slot past the stored count can still be tapped, so the index is checked against
			// recentChars first; with an empty list every tap does nothing.
			if (index < recentChars.size()) {
				insertShape(recentChars.get(index).charValue());
			}
		}
	};


	// Scrolls to the grid of the tapped category; the grid index depends on the layout type
	public View.OnClickListener showcutClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick (View v) {

			// Layout 0 maps shortcut n straight to grid n-1, e.g. showcut_05 scrolls to
			// mGridViews[4].
			if (layoutType == 0) {
				if( v.getId() == R.id.showcut_01 ) {
					mEditScrollView.scrollToView(mGridViews[0]);
				} else if( v.getId() == R.id.showcut_02 ) {
					mEditScrollView.scrollToView(mGridViews[1]);
				} else if( v.getId() == R.id.showcut_03 ) {
					mEditScrollView.scrollToView(mGridViews[2]);
				} else if( v.getId() == R.id.showcut_04 ) {
					mEditScrollView.scrollToView(mGridViews[3]);
				} else if( v.getId() == R.id.showcut_05 ) {
					mEditScrollView.scrollToView(mGridViews[4]);
				} else if( v.getId() == R.id.showcut_06 ) {
					mEditScrollView.scrollToView(mGridViews[5]);
				} else if( v.getId() == R.id.showcut_07 ) {
					mEditScrollView.scrollToView(mGridViews[6]);
				} else if( v.getId() == R.id.showcut_08 ) {
					mEditScrollView.scrollToView(mGridViews[7]);
				} else if( v.getId() == R.id.showcut_09 ) {
					mEditScrollView.scrollToView(mGridViews[8]);
				}
			} else if ( layoutType == 1 ) {
				if( v.getId() == R.id.showcut_01 ) {
					mEditScrollView.scrollToView(mGridViews[0]);
				} else if( v.getId() == R.id.showcut_02 ) {
					mEditScrollView.scrollToView(mGridViews[1]);
				} else if( v.getId() == R.id.showcut_03 ) {
					mEditScrollView.scrollToView(mGridViews[2]);
				} else if( v.getId() == R.id.showcut_04 ) {
					mEditScrollView.scrollToView(mGridViews[3]);
				} else if( v.getId() == R.id.showcut_06 ) {
					mEditScrollView.scrollToView(mGridViews[4]);
				} else if( v.getId() == R.id.showcut_07 ) {
					mEditScrollView.scrollToView(mGridViews[5]);
				} else if( v.getId() == R.id.showcut_08 ) {
					mEditScrollView.scrollToView(mGridViews[6]);
				} else if( v.getId() == R.id.showcut_09 ) {
					mEditScrollView.scrollToView(mGridViews[7]);
				}
			} else if (layoutType == 2) {
				if( v.getId() == R.id.showcut_01 ) {
					mEditScrollView.scrollToView(mGridViews[0]);
				} else if( v.getId() == R.id.showcut_02 ) {
					mEditScrollView.scrollToView(mGridViews[1]);
				} else if( v.getId() == R.id.showcut_03 ) {
					mEditScrollView.scrollToView(mGridViews[2]);
				} else if( v.getId() == R.id.showcut_04 ) {
					mEditScrollView.scrollToView(mGridViews[3]);
				} else if( v.getId() == R.id.showcut_07 ) {
					mEditScrollView.scrollToView(mGridViews[5]);
				}
			}
		}
	};


	/**
	 * Finds the icon for a shape id in layout 1. The hundreds digit picks an adapter and a value
	 * array, and the id's position in that value array is the index into the adapter's icon array.
	 * Example: for 203, if shape_rectangle_value_2003 holds 203 at index 4, the icon at index 4 of
	 * the rectangle adapter's array is returned. A category with no case, or an id not found in
	 * its array, gives 0.
	 */
	private int getIconResId2003 (int shapeId, boolean bDisplay) {

		int category = shapeId / 100;
		int selectPosition = 0;

		TypedArray resources = null;
		int[] resIds = null;

		if (5 == category && 9 == category) {
			shapeId += 100;
		}

		switch (category) {

		case 1 :
			// getType returns the array resource id the adapter was built with, so this reopens
			// the same icon array the grid shows; it is recycled before returning.
			resources = getResources().obtainTypedArray(this.lineAdapter.getType());
			resIds = getResources().getIntArray(R.array.shape_line_value);
			break;
		case 2 :
			resources = getResources().obtainTypedArray(this.rectangleAdapter.getType());
			resIds = getResources().getIntArray(R.array.shape_rectangle_value_2003);
			break;
		case 3 :
			resources = getResources().obtainTypedArray(this.basicAdapter.getType());

			if (this.isPpt) {
				resIds = getResources().getIntArray(R.array.shape_basic_value_2003_ppt);
			} else {
				resIds = getResources().getIntArray(R.array.shape_basic_value_2003_word);
			}
			break;
		case 4 :
			resources = getResources().obtainTypedArray(this.arrowAdapter.getType());
			resIds = getResources().getIntArray(R.array.shape_arrow_value_2003);

			break;
		case 6 :
			resources = getResources().obtainTypedArray(this.formulaAdapter.getType());
			resIds = getResources().getIntArray(R.array.shape_flow_value_2003);
			break;
		case 7 :
			resources = getResources().obtainTypedArray(this.flowAdapter.getType());
			resIds = getResources().getIntArray(R.array.shape_banner_value_2003);
			break;
		case 8 :
			resources = getResources().obtainTypedArray(this.bannerAdapter.getType());
			resIds = getResources().getIntArray(R.array.shape_explanation_value_2003);
			break;
		case 9 :
			// explanationAdapter exists in this layout only for document type 3; without it
			// resources stays null and 0 is returned.
			if (explanationAdapter != null) {
				resources = getResources().obtainTypedArray(this.explanationAdapter.getType());
			}
			resIds = getResources().getIntArray(R.array.shape_action_value_2003);
			break;
		}

		int resId = 0;

		if (resources == null)
			return resId;

		boolean hasPosition = false;

		// Linear search for the first slot whose value equals shapeId; a miss leaves hasPosition
		// false and resId at 0.
		for ( int i = 0; i < resIds.length; i++) {


			if (shapeId == resIds[i]) {

				selectPosition = i;
				hasPosition = true;
				break;
			}
		}

		if (hasPosition && selectPosition < resIds.length) {
			resId = resources.getResourceId(selectPosition, 0);
		}

		// Recycling runs on every path that obtained an array, a miss included.
		resources.recycle();

		return resId;
	}

	/**
	 * Layout 2 version of the lookup: the same value-array search as getIconResId2003, but only
	 * for categories 1, 2, 3, 4 and 7, the five groups settingHwpLayout creates. Category 7 ids go
	 * through flowAdapter, which holds the banner arrays in this layout.
	 */
	private int getIconResIdHwp (int shapeId) {

		TypedArray resources = null;
		int[] resIds = null;

		switch (shapeId / 100) {

		case 1 :
			resources = getResources().obtainTypedArray(this.lineAdapter.getType());
			resIds = getResources().getIntArray(R.array.shape_line_value_hwp);
			break;
		case 2 :
			resources = getResources().obtainTypedArray(this.rectangleAdapter.getType());
			resIds = getResources().getIntArray(R.array.shape_rectangle_value_2003);
			break;
		case 3 :
			resources = getResources().obtainTypedArray(this.basicAdapter.getType());
			resIds = getResources().getIntArray(R.array.shape_basic_value_hwp);
			break;
		case 4 :
			resources = getResources().obtainTypedArray(this.arrowAdapter.getType());
			resIds = getResources().getIntArray(R.array.shape_arrow_value_hwp);
			break;
		case 7 :
			resources = getResources().obtainTypedArray(this.flowAdapter.getType());
			resIds = getResources().getIntArray(R.array.shape_banner_value_hwp);
			break;
		}

		int resId = 0;

		if (resources == null)
			return resId;

		int selectPosition = 0;

		boolean hasPosition = false;

		for ( int i = 0; i < resIds.length; i++) {

			if (shapeId == resIds[i]) {

				selectPosition = i;
				hasPosition = true;
				break;
			}
		}

		if (hasPosition && selectPosition < resIds.length) {
			resId = resources.getResourceId(selectPosition, 0);
		}

		resources.recycle();

		return resId;
	}

	/**
	 * Icon lookup for layout 0, where shape ids run consecutively inside each category, so the
	 * position is computed instead of searched. Ids 1001 and 1002 are mapped into the basic
	 * category, and other ids from 301 to 399 are shifted by 2 for presentations or 1 otherwise
	 * before the split.
	 */
	private int getIconResId (int shapeId) {

		if (shapeId == 1001)
			shapeId = 301;
		else if (shapeId == 1002)
			shapeId = 302;
		else if (shapeId > 300 && shapeId < 400 ) {

			if (isPpt) shapeId += 2;
			else shapeId += 1;
		}

		// the hundreds give the category, the rest the position inside it
		int category = shapeId / 100;
		// Example: a non-presentation 305 becomes 306, category 3, index 306 - 300 - 1 = 5 in the
		// basic adapter's icon array; 1001 becomes 301, index 0, and the else-if chain keeps the
		// mapped 301 and 302 from being shifted again.
		int recentShapeId = shapeId - (category * 100) - 1;

		TypedArray resources = null;

		switch (category) {

		case 1:
			resources = getResources().obtainTypedArray(this.lineAdapter.getType());
			break;

		case 2:
			resources = getResources().obtainTypedArray(this.rectangleAdapter.getType());
			break;

		case 3:
			resources = getResources().obtainTypedArray(this.basicAdapter.getType());
			break;

		case 4:
			resources = getResources().obtainTypedArray(this.arrowAdapter.getType());
			break;

		case 5:
			resources = getResources().obtainTypedArray(this.formulaAdapter.getType());
			break;

		case 6:
			resources = getResources().obtainTypedArray(this.flowAdapter.getType());
			break;

		case 7:
			resources = getResources().obtainTypedArray(this.bannerAdapter.getType());
			break;

		case 8:
			resources = getResources().obtainTypedArray(this.explanationAdapter.getType());
			break;

		case 9:
			// actionAdapter is built only for document type 3, so category 9 returns 0 otherwise;
			// categories outside 1 to 9 also return 0.
			if (actionAdapter != null) {
				resources = getResources().obtainTypedArray(this.actionAdapter.getType());
			}
			break;
		}

		int resId = 0;

		if (resources == null)
			return resId;

		resId = resources.getResourceId(recentShapeId, 0);

		resources.recycle();

		return resId;
	}


	/**
	 * Fills slot i with the grid for category i; it must run before any setting*Layout method,
	 * which index into this array. Each found view must be a SymbolGridView or the cast throws.
	 */
	private void initGridViews() {

		mGridViews = new GridView[this.gridCount];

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
	 * Finds the six recent buttons in slot order and hides the recent row until updataRecentLayer
	 * finds stored shapes.
	 */
	private void initRecentViews() {

		View v = inflatedLayout;

		recentLayer = (LinearLayout) v.findViewById(R.id.recent_layer);
		recentLayer.setVisibility(View.GONE);

		
		recentButtons = new ArrayList<ImageButton>(RECENT_MAX);
		recentButtons.add((ImageButton) v.findViewById(R.id.recent_01));
		recentButtons.add((ImageButton) v.findViewById(R.id.recent_02));
		recentButtons.add((ImageButton) v.findViewById( R.id.recent_03));
		recentButtons.add((ImageButton) v.findViewById( R.id.recent_04));
		recentButtons.add((ImageButton) v.findViewById( R.id.recent_05));
		recentButtons.add((ImageButton) v.findViewById( R.id.recent_06));

		for (int i = 0; i < recentButtons.size(); i++) {
			recentButtons.get(i).setOnClickListener(recentClickListener);
		}
	}

	/**
	 * Collects the nine shortcut buttons, then hides those whose category is not shown in the
	 * current layout, so layoutType must already be set. In layout 0 showcut_09 is hidden for
	 * document types 1 and 2, since settingLayout builds the action grid only for type 3.
	 */
	private void initShowcutViews() {
		View v = inflatedLayout;
		showcutButtons = new ArrayList<ImageButton>(9);
		showcutButtons.add((ImageButton) v.findViewById(R.id.showcut_01));
		showcutButtons.add((ImageButton) v.findViewById(R.id.showcut_02));
		showcutButtons.add((ImageButton) v.findViewById( R.id.showcut_03));
		showcutButtons.add((ImageButton) v.findViewById( R.id.showcut_04));
		showcutButtons.add((ImageButton) v.findViewById( R.id.showcut_05));
		showcutButtons.add((ImageButton) v.findViewById( R.id.showcut_06));
		showcutButtons.add((ImageButton) v.findViewById( R.id.showcut_07));
		showcutButtons.add((ImageButton) v.findViewById( R.id.showcut_08));
		showcutButtons.add((ImageButton) v.findViewById( R.id.showcut_09));

		switch (this.layoutType) {

		case 0:

			int docType = fragment.getDocInfo().getDocType();
			
			if (docType == 1 || docType == 2) {
				View actionView = v.findViewById( R.id.showcut_09);
				if (actionView != null) actionView.setVisibility(View.GONE);
			}
			break;

		// Layout 1 drops one category, matching showcutClickListener, which skips showcut_05 in
		// this layout.
		case 1:
			View rimag5 = v.findViewById( R.id.showcut_05);

			if (rimag5 != null)
				rimag5.setVisibility(View.GONE);

			break;

		// Layout 2 keeps shortcuts 01 to 04 and 07, the five categories settingHwpLayout fills.
		case 2:

			View imag5 = v.findViewById( R.id.showcut_05);
			View imag6 = v.findViewById( R.id.showcut_06);
			View imag8 = v.findViewById( R.id.showcut_08);
			View imag9 = v.findViewById( R.id.showcut_09);

			if (imag5 != null)
				imag5.setVisibility(View.GONE);

			if (imag6 != null)
				imag6.setVisibility(View.GONE);

			if (imag8 != null)
				imag8.setVisibility(View.GONE);

			if (imag9 != null)
				imag9.setVisibility(View.GONE);

			break;
		}

		// Hidden buttons get the listener too; they cannot be tapped while gone.
		for (int i = 0; i < showcutButtons.size(); i++) {
			showcutButtons.get(i).setOnClickListener(showcutClickListener);
		}
	}





	/**
	 * Applies the background drawable for the current mStyleType to all grids, shortcuts and
	 * recent buttons. It iterates showcutButtons and recentButtons, so it may run only after
	 * initRecentViews and initShowcutViews; grids are null-checked because layout 1 clears slot 8.
	 */
	public void applyStyleType() {
		final int RES_PANEL_ITEM_BG = GUIStyleInfo.getPanelItemBGRes(mStyleType);
		
		for(GridView gridView : mGridViews) {
			if ( gridView != null )
				gridView.setSelector(RES_PANEL_ITEM_BG);
		}
		
		for(ImageButton button : showcutButtons) {
			if ( button != null )
				button.setBackgroundResource(RES_PANEL_ITEM_BG);
		}
		
		for(ImageButton button : recentButtons) {
			if ( button != null )
				button.setBackgroundResource(RES_PANEL_ITEM_BG);
		}
	}

	@Override
	public void cmdUI () {


		// Until the base class marks the panel as post-inflated the views and lists do not exist,
		// so nothing is refreshed.
		if( !alreadyPostInflated ) {
			return;
		}
		// Both lists are cleared first because readRecent only appends; without this each call
		// would duplicate the entries.
		recentChars.clear();
		recentIconIds.clear();
		
		// A null preference makes readRecent hide the row and return false, so the buttons are not
		// redrawn.
		if (readRecent()) {
			updataRecentLayer();
		}

		// Each refresh also returns the scroll view to its top.
		mEditScrollView.scrollTo(0, 0);
		
	}


	

	/**
	 * Shows the recent row when at least one shape is stored and sets the image of each button
	 * that has an entry; buttons beyond the list size are not changed here.
	 */
	public void updataRecentLayer () {

		if (recentChars.size() == 0) {
			recentLayer.setVisibility(View.GONE);
		} else {
			recentLayer.setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < recentButtons.size(); i++) {
			if (i < recentIconIds.size()) {
				recentButtons.get(i).setVisibility(View.VISIBLE);
				recentButtons.get(i).setImageResource(recentIconIds.get(i));
			}
		}
	}

	// Recent shapes are stored as a string with one char per shape id
	public boolean readRecent () {

		// The preference key depends on isPpt and on whether layoutType is 0; layouts 1 and 2
		// share a key, and writeRecent must make the same choice.
		String storage = "";

		if ( isPpt ) {
			if ( layoutType == 0) {
				storage 			= RuntimeConfig.getInstance().getStringPreference(activity, 210, null);				
			} else {
				storage = RuntimeConfig.getInstance().getStringPreference(activity, 211, null);				
			}
		} else {
			if ( layoutType == 0) {
				storage = RuntimeConfig.getInstance().getStringPreference(activity, 212, null);				
			} else {
				storage = RuntimeConfig.getInstance().getStringPreference(activity, 213, null);
			}
			
		}

		CMLog.d("EditPanelInsertShape", "storage : " + storage);
		
		// A missing preference hides the row; an empty string returns true with no entries, which
		// updataRecentLayer then also shows as hidden.
		if(storage == null) {
			recentLayer.setVisibility(View.GONE);
			return false;
		}
		
		// Each char is one shape id; its icon comes from the lookup for the current layout, and
		// 0x03E9 and 0x03EA, i.e. 1001 and 1002, always get the two fixed text icons. Both lists
		// grow by one per char, keeping them parallel.
		for( int i = 0; i < storage.length(); i++) 	{
			char nStorageChar = storage.charAt(i);
			CMLog.d("EditPanelInsertShape", "m_RecentAdd : " + nStorageChar);
			recentChars.add(nStorageChar);
			
			
			if (layoutType == 0) {
				if( 0x03E9 == (int)nStorageChar) {
					recentIconIds.add(R.drawable.ico_shape_basic_text01);
				} else if( 0x03EA == (int)nStorageChar) {
					recentIconIds.add(R.drawable.ico_shape_basic_text02);
				} else {
					recentIconIds.add(getIconResId((int) nStorageChar));
				}
			} else if (2 == layoutType) {
				if( 0x03E9 == (int)nStorageChar) {
					recentIconIds.add(R.drawable.ico_shape_basic_text01);
				} else if( 0x03EA == (int)nStorageChar) {
					recentIconIds.add(R.drawable.ico_shape_basic_text02);
				} else {
					recentIconIds.add(getIconResIdHwp((int) nStorageChar));
				}
			} else {
				
				if( 0x03E9 == (int)nStorageChar) {
					recentIconIds.add(R.drawable.ico_shape_basic_text01);
				} else if( 0x03EA == (int)nStorageChar) {
					recentIconIds.add(R.drawable.ico_shape_basic_text02);
				} else {
					recentIconIds.add(getIconResId2003((int) nStorageChar,false));
				}
			}
		}
		
		return true;
	}



	/**
	 * Holder for one grid cell, kept as the item view's tag.
	 */
	public class SymbolGridHolder {
		public FrameLayout frame;
		public ImageView image;
		public int shapeValue;
	}

	/**
	 * Grid adapter over a TypedArray of icons and a parallel int array of shape ids. Every caller
	 * in this panel passes the icon array's resource id as type, which the icon lookups hand back
	 * to obtainTypedArray to reopen the same icons.
	 */
	public class ShapeGridAdapter extends BaseAdapter {

		public LayoutInflater inflater;
		public int[] values;

		public Context context;
		public static final int TYPE_NONE = 0;
		public static final int TYPE_CHART_TYPE = 1;
		public static final int TYPE_CHART_STYLE = 2;

		public int type = TYPE_NONE;
		/**
		 * Held open for the adapter's lifetime, since getCount, getItem and getView read from it.
		 */
		public TypedArray resIds;

		public ShapeGridAdapter(Context context, int type, TypedArray resIds,
				int[] values) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.type = type;
			this.resIds = resIds;
			this.values = values;
		}

		/**
		 * Returns the shape id at a position, or 0 for a position outside the value array; the
		 * click listeners treat 0 as no shape.
		 */
		public int getValue(int position) {

			if (position < 0 || this.values.length <= position)
				return 0;

			return this.values[position];
		}

		public int getType() {
			return type;
		}

		@Override
		public int getCount() {

			return resIds.length();
		}

		@Override
		public Object getItem(int position) {
			return resIds.getResourceId(position, 0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SymbolGridHolder holder;

			if (convertView == null) {

				convertView = inflater.inflate(R.layout.symbol_grid_item, null);
				holder = new SymbolGridHolder();

				holder.frame = (FrameLayout) convertView.findViewById(R.id.symbol_frame);
				holder.image = (ImageView) convertView.findViewById(R.id.symbol_image);

				if (position < values.length)
					holder.shapeValue = values[position];

				holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
				convertView.setTag(holder);
			} else {
				holder = (SymbolGridHolder) convertView.getTag();
			}

			holder.image.setImageResource(resIds.getResourceId(position, 0));

			return convertView;
		}
	}

	/**
	 * Adapter over lists handed to it; it keeps the list references, so later changes to those
	 * lists change its count and items.
	 */
	public class RecentGridAdapter extends BaseAdapter {

		public Context 				context;
		public LayoutInflater 			inflater;
		
		public static final int TYPE_NONE 			= 0;
		public static final int TYPE_CHART_TYPE 	= 1;
		public static final int TYPE_CHART_STYLE 	= 2;

		public int type = TYPE_NONE;
		public ArrayList<Character> 	chars;
		public ArrayList<Integer>   	iconIds;

		public class ViewHolder {
			
			public FrameLayout frame;
			
			public ImageView image;
			public int index;
			public int resId;
		}

		
		public RecentGridAdapter (Context _context, int type, ArrayList<Character> chars, ArrayList<Integer> iconIds) {			
			context 		= _context;
			inflater 		= LayoutInflater.from(_context);
			this.type 		= type;
			this.chars 		= chars;
			this.iconIds 	= iconIds;
		}

		@Override
		public int getCount () {
			return chars.size();
		}

		@Override
		public Object getItem (int position) {
			return chars.get(position);
		}

		@Override
		public long getItemId (int position) {
			return position;
		}

		@Override
		public View getView (int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			
			if (convertView == null) {

				convertView 		= inflater.inflate(R.layout.symbol_grid_item, null);
				holder 				= new ViewHolder();

				holder.frame 	= (FrameLayout) convertView.findViewById(R.id.symbol_frame);
				holder.image 	= (ImageView) convertView.findViewById(R.id.symbol_image);
		
				holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
				convertView.setTag(holder);
			}

			return convertView;
		}
	}
	
	
	/**
	 * Carries out a chosen shape: records it in the recent list, sends message 55 with the
	 * previous selection and style, stores the new selection, then picks a style and inserts
	 * through InsertAPI or hands off to the fragment, ending with message 57. Because the recent
	 * update comes first, shapes that only raise a toast, 110 to 112, are still recorded.
	 */
	private void insertShape(int shapeID) {

		// The cast keeps the low 16 bits of the id; ids up to 1002 fit unchanged.
		insertRecent((char)shapeID);

		fragment.onActivityMsgProc( 55, selectedShapeId, shapeStyleId, 0, 0, null );
		
		this.selectedShapeId = shapeID;
		
		// line shapes use the line style
		if ( shapeID >= 101 && shapeID <= 112 ) {

			// For document type 2 the line style is forced to 13 for binary documents and 2
			// otherwise, overriding any value set through the style listener.
			if ( fragment.getDocInfo().getDocType() == 2 ) {
				if ( fragment.getDocInfo().isBinDocType() )
					lineStyleId = 13;
				else
					lineStyleId = 2;
			}
			
			// Ids 110, 111 and 112 show a toast message instead of calling InsertAPI; other line
			// ids are inserted at once with the line style. Message 57 is sent in both cases.
			switch (shapeID) {
			case 110:
				ToastManager.INSTANCE.onMessage(activity, R.string.dm_shape_insert_curve );
				break;
			case 111:
				ToastManager.INSTANCE.onMessage(activity, R.string.dm_shape_insert_freestyle );
				break;
			case 112:
				ToastManager.INSTANCE.onMessage(activity, R.string.dm_shape_insert_freecurve );
				break;

			default:
				InsertAPI.getInstance().insertShape(shapeID, lineStyleId);
				break;
			}
			fragment.onActivityMsgProc(57, shapeID, lineStyleId, 0, 0, null);
			return;
		}

		// The same override for other shapes: 50 for binary documents of type 2, 9 for the rest.
		if ( fragment.getDocInfo().getDocType() == 2 ) {
			if ( fragment.getDocInfo().isBinDocType() )
				shapeStyleId = 50;
			else
				shapeStyleId = 9;
		}
		
		// shapes 1001 and 1002 are handed on as action bar events
		if (shapeID == 1001 || shapeID == 1002) {
			
			// 1001 maps to action 119 and 1002 to 120. The event is posted to the surface view's
			// queue, so it runs after this call returns; action must stay effectively final for
			// the anonymous Runnable to read it.
			int action = shapeID == 1001 ? 119 : 120;
			fragment.onActivityMsgProc( 57, shapeID, shapeStyleId, 0, 0, null );
			
			fragment.getSurfaceView().post(new Runnable() {
				@Override
				public void run() {
					fragment.onActionBarEvent(action);
				}
			});
		} else {
			// Every other shape goes straight to InsertAPI with shapeStyleId before message 57 is
			// sent.
			InsertAPI.getInstance().insertShape(shapeID, shapeStyleId);
			fragment.onActivityMsgProc( 57, shapeID, shapeStyleId, 0, 0, null );				
		}
	}

	/**
	 * Moves shapeChar to the front of the recent list, keeping at most RECENT_MAX entries, then
	 * redraws the row and saves it. Example with [A,B,C,D,E,F]: inserting G drops F and gives
	 * [G,A,B,C,D,E]; inserting C removes it from index 2 and gives [C,A,B,D,E,F]. Always returns
	 * true.
	 */
	public boolean insertRecent (char shapeChar) {

		// The last entry is dropped only for a new id; an id already present is removed below
		// instead, so the size never exceeds six.
		if (recentChars.size() >= RECENT_MAX && !recentChars.contains(shapeChar) ) {
			recentChars.remove(RECENT_MAX - 1);
			recentIconIds.remove(RECENT_MAX - 1);
		}

		boolean has = recentChars.contains(shapeChar);

		if (has) {

			// remove is called with the int index from indexOf; passing the char itself would
			// widen it to an int and remove by position.
			int index = recentChars.indexOf(shapeChar);

			recentChars.remove(index);
			recentIconIds.remove(index);
		}

		recentChars.add( 0, shapeChar );

		// The icon comes from the lookup that matches layoutType, as in readRecent, so stored and
		// freshly added entries show the same icons.
		if (layoutType == 0) {
			if( 0x03E9 == (int)shapeChar ) {
				recentIconIds.add( 0, R.drawable.ico_shape_basic_text01);
			} else if( 0x03EA == (int)shapeChar ) {
				recentIconIds.add( 0, R.drawable.ico_shape_basic_text02);
			} else {
				recentIconIds.add( 0, getIconResId((int) shapeChar));
			}
		} else if ( 2 == layoutType ) {
			if( 0x03E9 == (int)shapeChar ) {
				recentIconIds.add( 0, R.drawable.ico_shape_basic_text01 );
			} else if( 0x03EA == (int)shapeChar ) {
				recentIconIds.add( 0, R.drawable.ico_shape_basic_text02 );
			} else {
				recentIconIds.add( 0, getIconResIdHwp((int) shapeChar) );
			}
		} else {
			
			if( 0x03E9 == (int)shapeChar ) {
				recentIconIds.add( 0, R.drawable.ico_shape_basic_text01 );
			} else if( 0x03EA == (int)shapeChar ) {
				recentIconIds.add( 0, R.drawable.ico_shape_basic_text02 );
			} else {
				recentIconIds.add( 0, getIconResId2003((int) shapeChar, true) );
			}
		}

		// Both steps run on every insert, so the preference holds the order shown on screen.
		updataRecentLayer();

		writeRecent();

		return true;
	}

	
	/**
	 * Saves the recent ids as one string, one char per id, most recent first. An empty list writes
	 * nothing, so the stored value stays as it was.
	 */
	public void writeRecent() {
		if (recentChars.size() == 0) { return; }
		
		StringBuilder charLine = new StringBuilder();
		int i = 0;
		for (; i < recentChars.size(); i++) {
			charLine.append(recentChars.get(i).charValue());
		}

		// Key choice mirrors readRecent: isPpt, then layout 0 against the other layouts.
		if ( isPpt ) {
			if (layoutType == 0) {
				RuntimeConfig.getInstance().setStringPreference(activity, 210, charLine.toString());
			} else
				RuntimeConfig.getInstance().setStringPreference(activity, 211, charLine.toString());
		} else {
			if (layoutType == 0) {
				RuntimeConfig.getInstance().setStringPreference(activity, 212, charLine.toString());
			} else
				RuntimeConfig.getInstance().setStringPreference(activity, 213, charLine.toString());
		}
	}

	/**
	 * Sets up the panel once its layout is inflated. Order matters: layoutType and isPpt first,
	 * since everything after reads them; then the lists and recent buttons; the grid array before
	 * the layout method that fills it; readRecent only after the adapters exist, because icon
	 * lookups go through them; applyStyleType last, after all buttons are found.
	 */
	@Override
	public void onDoInflate () {
		super.onDoInflate();

		int docExtType 	= fragment.getDocInfo().getDocExtType();
		boolean isOdt 		= false;

		// 0: current layout, 1: 2003 layout, 2: HWP layout
		switch (docExtType) {
		// Extension types 1, 3 and 5 use layout 1, 16 uses layout 2, and 4, 6 and 29 use layout 0,
		// with 29 also marking the document as odt. Types not listed keep the current value, 0 on
		// first inflation.
		case 1:
		case 3:
		case 5:
			layoutType = 1;
			break;
			
		// Type 2 uses layout 0 unless the engine reports a compatibility mode version below 14,
		// e.g. 12 gives layout 1; with no engine interface it stays at 0.
		case 2:
			layoutType = 0;
			EvInterface evi = EvInterface.getInterface();	
			if ( evi != null ) {
				int CompabilityMode = evi.IGetCompatibilityModeVersion();
				if ( CompabilityMode < 14 ) {
					layoutType = 1;
				}
			}
			break;
			
		case 4:
		case 6:
			layoutType = 0;
			break;
			
		case 16:
			layoutType = 2;
			break;
			
		case 29:
			layoutType = 0;
			isOdt = true;
			break;
		}

		// Document types 1 and 3 count as presentations for array and preference choices.
		if (fragment.getDocInfo().getDocType() == 3 || fragment.getDocInfo().getDocType() == 1) {
			isPpt = true;
		} else {
			isPpt = false;
		}
		
		// New lists on each inflation, so entries from an earlier inflation are dropped.
		this.recentChars 	= new ArrayList<Character>(RECENT_MAX);
		this.recentIconIds 	= new ArrayList<Integer>(RECENT_MAX);

		this.initRecentViews();
		this.initGridViews();
		// Layout 2 leaves gridCount as it was.
		if ( layoutType == 0 ) {
			this.settingLayout(mGridViews, isPpt, isOdt);
			this.gridCount = CATEGORY_COUNT;
		} else if ( layoutType == 1 ) {
			this.setting2003Layout(mGridViews, isPpt);
			this.gridCount = CATEGORY_COUNT - 1;
		} else if (layoutType == 2) {
			this.settingHwpLayout(mGridViews);
		}

		// Only fills the lists here; the row stays hidden from initRecentViews until cmdUI or
		// insertRecent calls updataRecentLayer.
		this.readRecent();
		this.setColumns();
		initShowcutViews();
		

		// Registers the recent anchor and every grid with the scroll view as section titles,
		// whatever the layout.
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

		applyStyleType();

	}

	@Override
	public void onPostInflate() {
		super.onPostInflate();
		// Makes the content container visible on a later turn of the UI thread, after the current
		// inflation work has been handled.
		mEditScrollView.post(new Runnable(){
		    @Override
		    public void run() {
		    	inflatedLayout.findViewById(R.id.panel_edit_content_linear).setVisibility(View.VISIBLE);
		    }
		});
	}


	// In this layout the flow, banner, explanation and action groups sit one slot earlier
	public void setting2003Layout( GridView[] gridViews, boolean isPpt ) {

		// Builds the layout-1 adapters. Each TypedArray is handed to its adapter and stays open,
		// so none is recycled here.
		TypedArray resources = null;
		int[] values = null;
		
		resources 	= getResources().obtainTypedArray(R.array.shape_line_2003);
		values 		= getResources().getIntArray(R.array.shape_line_value);

		this.lineAdapter = new ShapeGridAdapter( getContext(), R.array.shape_line_2003, resources, values );
		

		resources = getResources().obtainTypedArray(R.array.shape_rectangle_2003);
		values 	  = getResources().getIntArray(R.array.shape_rectangle_value_2003);

		this.rectangleAdapter = new ShapeGridAdapter(getContext(), R.array.shape_rectangle_2003, resources, values );
		

		int basicArrayId;

		if( isPpt == true ) {
			basicArrayId = R.array.shape_basic_2003_ppt;
			resources 	= getResources().obtainTypedArray(R.array.shape_basic_2003_ppt);				
			values 	 	= getResources().getIntArray(R.array.shape_basic_value_2003_ppt);
		
		} else {								
			basicArrayId = R.array.shape_basic_2003_word;
			resources 	= getResources().obtainTypedArray(R.array.shape_basic_2003_word);			
			values 		= getResources().getIntArray(R.array.shape_basic_value_2003_word);
		}
		
		this.basicAdapter = new ShapeGridAdapter(getContext(), basicArrayId, resources, values );

		resources = getResources().obtainTypedArray(R.array.shape_arrow_2003);
		values = getResources().getIntArray(R.array.shape_arrow_value_2003);

		this.arrowAdapter = new ShapeGridAdapter(getContext(), R.array.shape_arrow_2003, resources, values);

		resources = getResources().obtainTypedArray(R.array.shape_flow_2003);
		values = getResources().getIntArray(R.array.shape_flow_value_2003);										

		this.formulaAdapter = new ShapeGridAdapter(getContext(), R.array.shape_flow_2003, resources, values);

		resources = getResources().obtainTypedArray(R.array.shape_banner_2003);
		values = getResources().getIntArray(R.array.shape_banner_value_2003);

		this.flowAdapter = new ShapeGridAdapter(getContext(), R.array.shape_banner_2003, resources, values );


		

		// arrayId and the obtained array follow the same test on extension type 5, so getType
		// names the array the grid actually shows.
		int arrayId = R.array.shape_explanation_2003;		

		if (fragment.getDocInfo().getDocExtType() == 5)
			arrayId = R.array.shape_explanation_2003_ppt;
		
		resources = (fragment.getDocInfo().getDocExtType() == 5) ? getResources().obtainTypedArray(R.array.shape_explanation_2003_ppt)
											: getResources().obtainTypedArray(R.array.shape_explanation_2003);
		
		values = getResources().getIntArray(R.array.shape_explanation_value_2003);

		this.bannerAdapter = new ShapeGridAdapter(getContext(), arrayId, resources, values);



		// No action adapter in this layout; getIconResId2003 routes category 9 through
		// explanationAdapter instead.
		this.actionAdapter = null;
		
		gridViews[0].setAdapter(this.lineAdapter);
		gridViews[1].setAdapter(this.rectangleAdapter);
		gridViews[2].setAdapter(this.basicAdapter);
		gridViews[3].setAdapter(this.arrowAdapter);
		gridViews[4].setAdapter(this.formulaAdapter);
		gridViews[5].setAdapter(this.flowAdapter);
		gridViews[6].setAdapter(this.bannerAdapter);

		// Slot 8 is cleared so applyStyleType skips it; slot 7 gets the action arrays only for
		// document type 3.
		gridViews[8] = null;
		if (fragment.getDocInfo().getDocType() == 3) {
			resources 		= getResources().obtainTypedArray(R.array.shape_action_2003);
			values 			= getResources().getIntArray(R.array.shape_action_value_2003);

			this.explanationAdapter = new ShapeGridAdapter(getContext(), R.array.shape_action_2003,resources, values);
			gridViews[7].setAdapter(this.explanationAdapter);
		}

		// One listener serves every grid: the tapped position is turned into a shape id through
		// that grid's own adapter, and a value of 0 is ignored.
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick (AdapterView<?> adapterView, View view, int position, long id) {
				int value = ((ShapeGridAdapter) adapterView.getAdapter()).getValue(position);

				if (value != 0) {

					insertShape(value);
				}
			}
		};

		gridViews[0].setOnItemClickListener(listener);
		gridViews[1].setOnItemClickListener(listener);
		gridViews[2].setOnItemClickListener(listener);
		gridViews[3].setOnItemClickListener(listener);
		gridViews[4].setOnItemClickListener(listener);
		gridViews[5].setOnItemClickListener(listener);
		gridViews[6].setOnItemClickListener(listener);
		gridViews[7].setOnItemClickListener(listener);
	}

	/**
	 * Builds the five layout-2 adapters. Slot 4 is left without an adapter and the banner arrays
	 * go to slot 5, matching showcutClickListener's mapping of showcut_07.
	 */
	public void settingHwpLayout (GridView[] gridViews) {

		TypedArray resources = null;
		int[] values = null;
		resources = getResources().obtainTypedArray(R.array.shape_line_hwp);
		values = getResources().getIntArray(R.array.shape_line_value_hwp);

		this.lineAdapter = new ShapeGridAdapter(getContext(), R.array.shape_line_hwp, resources, values);


		resources = getResources().obtainTypedArray(R.array.shape_rectangle_2003);
		values = getResources().getIntArray(R.array.shape_rectangle_value_2003);

		this.rectangleAdapter = new ShapeGridAdapter(getContext(), R.array.shape_rectangle_2003, resources, values);


		resources = getResources().obtainTypedArray(R.array.shape_basic_hwp);
		values = getResources().getIntArray(R.array.shape_basic_value_hwp);

		this.basicAdapter = new ShapeGridAdapter(getContext(), R.array.shape_basic_hwp,
				resources, values);


		resources = getResources().obtainTypedArray(R.array.shape_arrow_hwp);
		values = getResources().getIntArray(R.array.shape_arrow_value_hwp);

		this.arrowAdapter = new ShapeGridAdapter(getContext(), R.array.shape_arrow_hwp,
				resources, values);


		resources = getResources().obtainTypedArray(R.array.shape_banner_hwp);
		values = getResources().getIntArray(R.array.shape_banner_value_hwp);

		this.flowAdapter = new ShapeGridAdapter(getContext(), R.array.shape_banner_hwp,
				resources, values);

		gridViews[0].setAdapter(this.lineAdapter);
		gridViews[1].setAdapter(this.rectangleAdapter);
		gridViews[2].setAdapter(this.basicAdapter);
		gridViews[3].setAdapter(this.arrowAdapter);
		gridViews[5].setAdapter(this.flowAdapter);


		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick (AdapterView<?> adapterView, View view, int position, long id) {
				int value = ((ShapeGridAdapter) adapterView.getAdapter()).getValue(position);

				if (value != 0) {

					insertShape(value);
				}
			}
		};

		gridViews[0].setOnItemClickListener(listener);
		gridViews[1].setOnItemClickListener(listener);
		gridViews[2].setOnItemClickListener(listener);
		gridViews[3].setOnItemClickListener(listener);
		gridViews[5].setOnItemClickListener(listener);

		// Hides the dividers after the sections this layout leaves empty.
		inflatedLayout.findViewById(R.id.last_formulra_divider).setVisibility(View.GONE);
		inflatedLayout.findViewById(R.id.last_flow_divider).setVisibility(View.GONE);
		inflatedLayout.findViewById(R.id.last_flow_divider).setVisibility(View.GONE);
		inflatedLayout.findViewById(R.id.last_banner_divider).setVisibility(View.GONE);
		inflatedLayout.findViewById(R.id.last_explanation_divider).setVisibility(View.GONE);
	}

	/**
	 * Builds the layout-0 adapters, one per category in slot order. Presentations use the ppt or
	 * odt basic icons with the shared ppt value array, and odt swaps only the arrow icon array, so
	 * each of these icon arrays must line up index by index with its value array.
	 */
	public void settingLayout( GridView[] gridViews, boolean isPpt, boolean isOdt ) {

		TypedArray resources = null;
		int[] values = null;

		resources = getResources().obtainTypedArray(R.array.shape_line);
		values = getResources().getIntArray(R.array.shape_line_value);

		this.lineAdapter = new ShapeGridAdapter(getContext(), R.array.shape_line, resources, values);


		resources = getResources().obtainTypedArray(R.array.shape_rectangle);
		values = getResources().getIntArray(R.array.shape_rectangle_value);

		this.rectangleAdapter = new ShapeGridAdapter(getContext(), R.array.shape_rectangle, resources, values);


		int basicArrayId;

		if (isPpt == true) {

			if (isOdt) {
				basicArrayId = R.array.shape_basic_odt;
				resources = getResources().obtainTypedArray(R.array.shape_basic_odt);
			} else {
				basicArrayId = R.array.shape_basic_ppt;
				resources = getResources().obtainTypedArray(R.array.shape_basic_ppt);
			}

			values = getResources().getIntArray(R.array.shape_basic_value_ppt);
		} else {
			basicArrayId = R.array.shape_basic_word;
			resources = getResources().obtainTypedArray(R.array.shape_basic_word);
			values = getResources().getIntArray(R.array.shape_basic_value_word);
		}

		this.basicAdapter = new ShapeGridAdapter(getContext(), basicArrayId, resources, values);



		if (isOdt) {
			resources = getResources().obtainTypedArray(R.array.shape_arrow_odt);
		} else {
			resources = getResources().obtainTypedArray(R.array.shape_arrow);
		}

		values = getResources().getIntArray(R.array.shape_arrow_value);

		this.arrowAdapter = new ShapeGridAdapter(getContext(), isOdt ? R.array.shape_arrow_odt : R.array.shape_arrow, resources, values);


		resources = getResources().obtainTypedArray(R.array.shape_formula);
		values = getResources().getIntArray(R.array.shape_formula_value);

		this.formulaAdapter = new ShapeGridAdapter(getContext(), R.array.shape_formula, resources, values);



		resources = getResources().obtainTypedArray(R.array.shape_flow);
		values = getResources().getIntArray(R.array.shape_flow_value);

		this.flowAdapter = new ShapeGridAdapter(getContext(), R.array.shape_flow, resources, values);


		resources = getResources().obtainTypedArray(R.array.shape_banner);
		values = getResources().getIntArray(R.array.shape_banner_value);

		this.bannerAdapter = new ShapeGridAdapter(getContext(), R.array.shape_banner, resources, values);


		resources = getResources().obtainTypedArray(R.array.shape_explanation);
		values = getResources().getIntArray(R.array.shape_explanation_value);

		this.explanationAdapter = new ShapeGridAdapter(getContext(), R.array.shape_explanation, resources, values);



		gridViews[0].setAdapter(this.lineAdapter);
		gridViews[1].setAdapter(this.rectangleAdapter);
		gridViews[2].setAdapter(this.basicAdapter);
		gridViews[3].setAdapter(this.arrowAdapter);
		gridViews[4].setAdapter(this.formulaAdapter);
		gridViews[5].setAdapter(this.flowAdapter);
		gridViews[6].setAdapter(this.bannerAdapter);

		gridViews[7].setAdapter(this.explanationAdapter);
		
		// The action grid is filled only for document type 3; for other types slot 8 has no
		// adapter, and its shortcut is hidden for types 1 and 2.
		if (fragment.getDocInfo().getDocType() == 3) {
			resources = getResources().obtainTypedArray(R.array.shape_action);
			values = getResources().getIntArray(R.array.shape_action_value);

			this.actionAdapter = new ShapeGridAdapter(getContext(), R.array.shape_action,
					resources, values);
			gridViews[8].setAdapter(this.actionAdapter);
		}

		// Same click handling as the other layouts; one listener instance is set on all nine
		// grids.
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick (AdapterView<?> adapterView, View view, int position, long id) {

				int value = ((ShapeGridAdapter) adapterView.getAdapter()).getValue(position);

				if (value != 0) {

					insertShape(value);
				}
			}
		};

		gridViews[0].setOnItemClickListener(listener);
		gridViews[1].setOnItemClickListener(listener);
		gridViews[2].setOnItemClickListener(listener);
		gridViews[3].setOnItemClickListener(listener);
		gridViews[4].setOnItemClickListener(listener);
		gridViews[5].setOnItemClickListener(listener);
		gridViews[6].setOnItemClickListener(listener);
		gridViews[7].setOnItemClickListener(listener);
		gridViews[8].setOnItemClickListener(listener);
	}
}
