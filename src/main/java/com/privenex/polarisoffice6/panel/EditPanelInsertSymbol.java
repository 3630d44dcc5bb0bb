/*
 * Runs a symbol-insertion panel with five grid pages of symbol images and a row of up to six
 * recently used symbols. Each page pairs a drawable TypedArray with a parallel int array of
 * character codes. A tapped code goes to InsertAPI after it has been moved to the front of the
 * recent list. onDoInflate must run first: it builds the grids, dividers and recent buttons,
 * attaches adapters and loads the saved list. cmdUI later clears and reloads that list and redraws
 * the buttons, while insertRecent saves it back as one string with one char per symbol.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.content.Context;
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

import java.util.ArrayList;

/**
 * Holds the views found in the inflated layout, the five symbol pages and two recent lists that
 * are always changed together.
 */
public class EditPanelInsertSymbol extends EditPanelContentBase implements LocaleChangeListener, EvEditConstants.EV_MASK_ATT{

    /**
     * Number of symbol pages; every per-page array below is sized by it and the loops iterate over
     * it.
     */
    public final int pageCount = 5;
    public final int columnCount = 6;

    public GridView [] gridViews = null;

    public DocumentFragment documentFragment = null;
    public Activity hostActivity = null;
    public String currentFontFace = null;

    /**
     * symbolArrays[i] and symbolValues[i] are parallel, so index j on page i gives both the
     * drawable and the character code it stands for; settingLayout fills both.
     */
    public TypedArray [] symbolArrays;
    public int [][] symbolValues;
    /**
     * Caps the recent list to match the six recent buttons wired in setupRecentButtons.
     */
    private static final int RECENT_MAX = 6;

    public String fontName = null;
    public String[] fontNames = new String[]{"Times New Roman", "Arial", "Tahoma", "Courier New", "Verdana", "Gulim", "Dotum", "Batang", "굴림", "돋움", "바탕"};

    /**
     * recentSymbols and recentResIds have the same length and order, with index 0 the newest
     * entry; insertRecent and readRecent keep them in step.
     */
    public ArrayList<Character> recentSymbols;
    public ArrayList<Integer> recentResIds;
    public LinearLayout recentLayer;
    public ArrayList<ImageButton> recentButtons;

    public View.OnClickListener recentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An unmatched view id falls back to index 0; button i shows recentSymbols entry i
            // because updataRecentLayer fills buttons in list order.
            int idx = 0;

            if(v.getId() == R.id.symbol_recent_01)
                idx = 0;
            else if(v.getId() == R.id.symbol_recent_02)
                idx = 1;
            else if(v.getId() == R.id.symbol_recent_03)
                idx = 2;
            else if(v.getId() == R.id.symbol_recent_04)
                idx = 3;
            else if(v.getId() == R.id.symbol_recent_05)
                idx = 4;
            else if(v.getId() == R.id.symbol_recent_06)
                idx = 5;

            // The Character is unboxed and widened to int, so the stored char code is passed back
            // as the symbol value.
            insertSymbolFromPanel(EditPanelInsertSymbol.this, recentSymbols.get(idx));
        }
    };

    public EditPanelInsertSymbol(DocumentFragment fragment, EditPanelCommand editPanelCommand) {
        super(fragment, editPanelCommand, R.layout.panel_edit_insert_symbol);
        documentFragment = fragment;
        hostActivity = documentFragment.getActivity();
    }

    public static void insertSymbolFromPanel(EditPanelInsertSymbol panel, int id){
        panel.insertSymbol2(id);
    }

    @Override
    public void cmdUI() {
        // Before post-inflation the recent lists and views are still null.
        if (!alreadyPostInflated)
            return;

        // readRecent only appends, so without this clear every cmdUI call would duplicate the
        // saved entries.
        recentSymbols.clear();
        recentResIds.clear();
        currentFontFace = getCurrentFontFace();

        // readRecent returns false when nothing is saved and hides the row itself, so the redraw
        // is skipped.
        if (readRecent())
            updataRecentLayer();
    }

    /**
     * Scans pages 0 to 4 in order and returns the drawable of the first entry whose code matches,
     * so a code listed on two pages resolves to the earlier one; 0 is returned when no page holds
     * the code.
     */
    public final int getResourceId2(int itemValue){
        for(int i=0; i<pageCount; i++){
            for(int j=0; j<symbolValues[i].length; j++){
                if(symbolValues[i][j] == itemValue){
                    return symbolArrays[i].getResourceId(j, 0);
                }
            }
        }

        return 0;
    }

    public final void insertSymbol2(int idx) {
        // The cast keeps only the low 16 bits, so the recent list records the char while the
        // engine receives the full int.
        char c = (char)idx;

        // Recent list, button row and preference are updated before the engine insert runs.
        insertRecent(c);
        InsertAPI.getInstance().insertSymbol(idx);
    }

    /**
     * One tiled drawable is shared by the four divider views; REPEAT on both axes repeats the
     * image across each view instead of stretching it.
     */
    public final void setupDividers() {
        ArrayList<View> dividers = new ArrayList<View>();
        dividers.add(inflatedLayout.findViewById(R.id.symbol_divider1));
        dividers.add(inflatedLayout.findViewById(R.id.symbol_divider2));
        dividers.add(inflatedLayout.findViewById(R.id.symbol_divider3));
        dividers.add(inflatedLayout.findViewById(R.id.symbol_divider4));

        Bitmap bmpDiv = BitmapFactory.decodeResource(getResources(), R.drawable.img_divider);
        BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), bmpDiv);
        bmpDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        for(View div : dividers){
            div.setBackground(bmpDrawable);
        }
    }

    /**
     * Picks the font name from the sheet cell format or from the text font info, depending on
     * document type and selected object type; the result may be null.
     */
    public String getCurrentFontFace() {
        String getFontName[] = TextAPI.getInstance().getUseFontNames();
        String fontName;

        // Sheet documents take the cell format font unless one of these object types is selected
        if ( documentFragment.getDocInfo().getDocType() ==  2 )
        {
            int selType = ((EvBaseViewerFragment)documentFragment).getScreenView().GetObjCtrlType();

            if ( ( selType != 6 ) && ( selType != 7 ) && ( selType != 9 ) &&
                    ( selType != 5 ) && ( selType != 18 ) )
            {
                fontName = SheetCellAPI.getInstance().getSheetFormatInfo().szFontName;
                // Falls back to the first name from getUseFontNames, or null when that call
                // returned null.
                if(fontName == null){
                    if(getFontName != null)
                        fontName = getFontName[0];
                    else
                        fontName = null;
                }
            }
            else
            {
                fontName = TextAPI.getInstance().getFontInfo().szEngFontName;
            }
        }
        else
        {
            fontName = TextAPI.getInstance().getFontInfo().szEngFontName;
        }

        return fontName;
    }
    public GridView[] getGridViewArray() {
        return gridViews;
    }

    /**
     * Casts each found view to SymbolGridView, stores it as a GridView and gives all five pages
     * the same item selector derived from the panel style.
     */
    public final void setupGridViews() {
        gridViews = new GridView[pageCount];

        gridViews[0] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_symbol_list_portrait1);
        gridViews[1] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_symbol_list_portrait2);
        gridViews[2] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_symbol_list_portrait3);
        gridViews[3] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_symbol_list_portrait4);
        gridViews[4] = (SymbolGridView) inflatedLayout.findViewById(R.id.grid_symbol_list_portrait5);

        int res = GUIStyleInfo.getPanelItemBGRes(mStyleType);

        gridViews[0].setSelector(res);
        gridViews[1].setSelector(res);
        gridViews[2].setSelector(res);
        gridViews[3].setSelector(res);
        gridViews[4].setSelector(res);
    }

    /**
     * The row stays hidden until updataRecentLayer finds entries; buttons are added in id order 01
     * to 06, matching the indexes used by recentClickListener.
     */
    public final void setupRecentButtons() {
        recentLayer = (LinearLayout)inflatedLayout.findViewById(R.id.symbol_recent_layer);
        recentLayer.setVisibility(View.GONE);

        recentButtons = new ArrayList<ImageButton>(10);

        recentButtons.add((ImageButton)inflatedLayout.findViewById(R.id.symbol_recent_01));
        recentButtons.add((ImageButton)inflatedLayout.findViewById(R.id.symbol_recent_02));
        recentButtons.add((ImageButton)inflatedLayout.findViewById(R.id.symbol_recent_03));
        recentButtons.add((ImageButton)inflatedLayout.findViewById(R.id.symbol_recent_04));
        recentButtons.add((ImageButton)inflatedLayout.findViewById(R.id.symbol_recent_05));
        recentButtons.add((ImageButton)inflatedLayout.findViewById(R.id.symbol_recent_06));

        for (int i = 0; i < (int)recentButtons.size(); i++)
            recentButtons.get(i).setOnClickListener(recentClickListener);
    }

    /**
     * Move-to-front with eviction. With [A,B,C,D,E,F], inserting G drops F and gives
     * [G,A,B,C,D,E]; inserting C then removes it from index 3 and gives [C,G,A,B,D,E].
     */
    public boolean insertRecent(char c) {
        if (recentSymbols.contains(c)) {
            int idx = recentSymbols.indexOf(c);
            recentSymbols.remove(idx);
            // idx is an int, so this is remove-by-index on the Integer list rather than
            // remove-by-value.
            recentResIds.remove(idx);
        } else {
            if (recentSymbols.size() >= RECENT_MAX) {
                // When the list is full, the oldest entry at index 5 is dropped.
                recentSymbols.remove(RECENT_MAX - 1);
                recentResIds.remove(RECENT_MAX - 1);
            }
        }
        recentSymbols.add(0, c);
        recentResIds.add(0, getResourceId2(c));

        // The buttons are redrawn before the new order is saved, and the save happens on each
        // call.
        updataRecentLayer();

        writeRecent();

        return true;
    }

    /**
     * Order matters: lists and recent views must exist before readRecent, and gridViews must be
     * set before settingLayout and setColumns read it.
     */
    @Override
    public void onDoInflate() {
        super.onDoInflate();

        // Ancher Text
        super.setAncherText(R.id.title_symbol_used, R.id.title_symbol, 0, 0, 0);
        super.setAncherTextRes(R.string.dm_shape_used, R.string.dm_symbol, 0, 0, 0);

        recentSymbols = new ArrayList<Character>(6);
        recentResIds = new ArrayList<Integer>(6);

        setupGridViews();
        setupDividers();
        setupRecentButtons();
        settingLayout(gridViews);
        // Only fills the lists here; the buttons get their images when cmdUI clears, reloads and
        // redraws.
        readRecent();
        setColumns();
        // Registers the two titles and the last three grid pages with the scroll view.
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

    /**
     * Caches the views of one grid cell; value is set only when the cell is first inflated, and
     * clicks read adapter.getValue(position) instead.
     */
    public class SymbolGridHolder {
        public FrameLayout frame;
        public ImageView image;
        public int value;
    }

    /**
     * Serves one page: the item count comes from the drawable array, while codes come from values,
     * which getValue guards by bounds.
     */
    public class SymbolGridAdapter extends BaseAdapter {
        public final static int TYPE_NONE = 0;
        public final static int TYPE_MARK = 1;			//방점
        public final static int TYPE_CURRENCY = 2;		//화폐단위
        public final static int TYPE_ICON = 3;			//아이콘류
        public final static int TYPE_NUMBER = 4;		//한글번호
        public final static int TYPE_ETC  = 5;			//기타특수문자

        public Context context;
        public TypedArray typedArray;
        public LayoutInflater inflater;
        public int[] values;

        /**
         * settingLayout passes the page's array resource id here.
         */
        public int type;

        public SymbolGridAdapter(Context context, int type, TypedArray typedArray, int[] values) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.type = type;
            this.typedArray = typedArray;
            this.values = values;
        }

        /**
         * Out-of-range positions yield 0, e.g. position 12 with 10 values; the item click listener
         * treats 0 as "no symbol".
         */
        public int getValue(int position){
            if(position < 0|| position >= values.length){
                return 0;
            }else{
                return values[position];
            }
        }

        public int getType(){
            return this.type;
        }

        @Override
        public int getCount() {
            return typedArray.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed drawable resource id, or 0 when the entry has none.
            return typedArray.getResourceId(position, 0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled views are reused as-is, so the image is reset on every call to match the
         * current position.
         */
        @Override
        public View getView(int position, View v, ViewGroup viewGroup) {

            SymbolGridHolder holder;
            if (v == null) {
                v = inflater.inflate(R.layout.symbol_grid_item, null);
                holder = new SymbolGridHolder();
                holder.frame = (FrameLayout) v.findViewById(R.id.symbol_frame);
                holder.image = (ImageView) v.findViewById(R.id.symbol_image);
                holder.value = getValue(position);
                v.setTag(holder);
            } else {
                holder = (SymbolGridHolder) v.getTag();
            }

            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.image.setImageResource(typedArray.getResourceId(position, 0));
            return v;
        }
    }

    /**
     * Loads the five page arrays and attaches an adapter per grid. The TypedArrays stay in
     * symbolArrays because getResourceId2 reads them on each recent-list update.
     */
    public void settingLayout(GridView [] gridViews){
        symbolArrays = new TypedArray[pageCount];

        symbolArrays[0] = getResources().obtainTypedArray(R.array.symbol_grid_list_mark);
        symbolArrays[1] = getResources().obtainTypedArray(R.array.symbol_grid_list_currency);
        symbolArrays[2] = getResources().obtainTypedArray(R.array.symbol_grid_list_shape);
        symbolArrays[3] = getResources().obtainTypedArray(R.array.symbol_grid_list_number);
        symbolArrays[4] = getResources().obtainTypedArray(R.array.symbol_grid_list_etc);

        symbolValues = new int[pageCount][];

        symbolValues[0] = getResources().getIntArray(R.array.symbol_grid_list_mark_value);
        symbolValues[1] = getResources().getIntArray(R.array.symbol_grid_list_currency_value);
        symbolValues[2] = getResources().getIntArray(R.array.symbol_grid_list_shape_value);
        symbolValues[3] = getResources().getIntArray(R.array.symbol_grid_list_number_value);
        symbolValues[4] = getResources().getIntArray(R.array.symbol_grid_list_etc_value);

        SymbolGridAdapter gridAdapter1 = new SymbolGridAdapter(getContext(), R.array.symbol_grid_list_mark, symbolArrays[0], symbolValues[0]);
        SymbolGridAdapter gridAdapter2 = new SymbolGridAdapter(getContext(), R.array.symbol_grid_list_currency, symbolArrays[1], symbolValues[1]);
        SymbolGridAdapter gridAdapter3 = new SymbolGridAdapter(getContext(), R.array.symbol_grid_list_shape, symbolArrays[2], symbolValues[2]);
        SymbolGridAdapter gridAdapter4 = new SymbolGridAdapter(getContext(), R.array.symbol_grid_list_number, symbolArrays[3], symbolValues[3]);
        SymbolGridAdapter gridAdapter5 = new SymbolGridAdapter(getContext(), R.array.symbol_grid_list_etc, symbolArrays[4], symbolValues[4]);

        gridViews[0].setAdapter(gridAdapter1);
        gridViews[1].setAdapter(gridAdapter2);
        gridViews[2].setAdapter(gridAdapter3);
        gridViews[3].setAdapter(gridAdapter4);
        gridViews[4].setAdapter(gridAdapter5);


        // One listener serves all pages; the page is identified through the clicked view's own
        // adapter.
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                SymbolGridAdapter _adapter = (SymbolGridAdapter) adapter.getAdapter();
                int symbol = _adapter.getValue(position);

                if (symbol == 0) {
                    return;
                } else {
                    insertSymbolFromPanel(EditPanelInsertSymbol.this, symbol);
                }
            }
        };

        gridViews[0].setOnItemClickListener(listener);
        gridViews[1].setOnItemClickListener(listener);
        gridViews[2].setOnItemClickListener(listener);
        gridViews[3].setOnItemClickListener(listener);
        gridViews[4].setOnItemClickListener(listener);
    }

    /**
     * Applies the same fixed column count to each of the five grids.
     */
    public void setColumns() {
        for (int i = 0; i < pageCount; i++){
            GridView gView = gridViews[i];
            gView.setNumColumns(columnCount);
        }
    }

    /**
     * Concatenates the chars newest first, e.g. [C,G,A] becomes "CGA", under the same preference
     * key readRecent uses; an empty list is not saved, so the earlier value stays.
     */
    public void writeRecent() {
        if (recentSymbols.size() == 0)
            return;

        StringBuilder storage = new StringBuilder();

        for (int i = 0; i < recentSymbols.size(); i++)
            storage.append(recentSymbols.get(i));


        RuntimeConfig.getInstance().setStringPreference(hostActivity, 200, storage.toString());
    }

    /**
     * Rebuilds both lists from the saved string in its char order, so index 0 stays newest; it
     * does not clear first, so callers must.
     */
    public boolean readRecent() {
        String storage = RuntimeConfig.getInstance().getStringPreference(hostActivity, 200, null);
        CMLog.d("EditPanelInsertShape", "storage : " + storage);
        // No saved value hides the row and returns false; an empty string returns true with no
        // entries.
        if (storage == null) {
            recentLayer.setVisibility(View.GONE);
            return false;
        }

        for (int i = 0; i < storage.length(); i++) {
            CMLog.d("EditPanelInsertShape", "m_RecentAdd : " + storage.charAt(i));
            recentSymbols.add(storage.charAt(i));

            recentResIds.add(getResourceId2(storage.charAt(i)));
        }

        return true;
    }

    /**
     * Shows the row only when entries exist, then sets images and visibility for up to six
     * buttons; buttons past the list size are not touched.
     */
    public void updataRecentLayer() {
        if (recentSymbols.size() == 0)
            recentLayer.setVisibility(View.GONE);
        else
            recentLayer.setVisibility(View.VISIBLE);

        for (int i = 0; i < (int)recentResIds.size(); i++) {
            if (i >= RECENT_MAX)
                break;

            // A code found on no page yields resource id 0.
            recentButtons.get(i).setImageResource(recentResIds.get(i));

            if (i < RECENT_MAX)
                recentButtons.get(i).setVisibility(View.VISIBLE);
        }
    }
}
