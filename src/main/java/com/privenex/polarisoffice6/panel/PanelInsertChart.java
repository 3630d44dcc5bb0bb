/*
 * Shows a grid of chart icons in the insert panel and inserts or replaces a chart when one is
 * tapped. onDoInflate and onDrawLayout choose which of two grids is visible, and settingLayout
 * gives that grid a fresh ChartGridAdapter over the chart_grid_list icons, a click handler and a
 * Tab key handler. A click maps the grid position to a chart type through ChartTypeInformation.
 * For document type 2 it fills a sheet chart info and calls insertSheetChart; otherwise it fills
 * the info from getWordSlideChart and calls insertChart or replaceChart. Either way it then hides
 * the panel.
 */
package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.ChartTypeInformation;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class PanelInsertChart extends EditPanelContentBase implements
        EvEditConstants.EV_CHART_SERIES,
        EvEditConstants.EV_CHART_TYPE,
        EvEditConstants.EV_CHART_LEGEND,
        EvEditConstants.EV_SHEERT_CHART_DIMENSIONS,
        EvEditConstants.EV_CHART_BAR_TYPE,
        EvEditConstants.EV_COLUMN_SUB_CHART_TYPE,
        EvEditConstants.EV_BAR_SUB_CHART_TYPE,
        EvEditConstants.EV_PIE_SUB_CHART_TYPE,
        EvEditConstants.EV_AREA_SUB_CHART_TYPE,
        EvEditConstants.EV_LINE_SUB_CHART_TYPE,
        EvEditConstants.EV_SCATTER_SUB_CHART_TYPE,
        EvEditConstants.EV_RADAR_SUB_CHART_TYPE,
        EvEditConstants.EV_DOUGHNUT_SUB_CHART_TYPE,
        EvEditConstants.EV_SURFACE_SUB_CHART_TYPE,
        EvEditConstants.EV_STOCK_SUB_CHART_TYPE
{

    /**
     * Adapter over a TypedArray of drawable ids, one icon per cell, with extra top margin on the
     * leading cells and extra bottom margin on the last cell.
     */
    public class ChartGridAdapter extends BaseAdapter {
        public static final int	TYPE_NONE			= 0;
        public static final int	TYPE_CHART_TYPE		= 1;
        public static final int	TYPE_CHART_STYLE	= 2;

        public Context context;
        public LayoutInflater inflater;
        /**
         * Owned by this adapter: settingLayout recycles it once the adapter is replaced, so it
         * must not be read after that.
         */
        public TypedArray icons;

        public int type;

        public ChartGridAdapter(Context context, int type, TypedArray icons) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);

            this.type = type;
            this.icons = icons;
        }



        @Override
        public int getCount() {
            // One grid cell per entry in the icon array.
            return icons.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the drawable id boxed as an Integer, or 0 when the entry is not a resource.
            return icons.getResourceId(position, 0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ChartGridHolder holder = null;

            // View holder pattern: the holder and the style background are set once per inflated
            // view, and recycled views get them back from the tag.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.chart_grid_item, null);

                holder = new ChartGridHolder();
                holder.frame = (FrameLayout) convertView.findViewById(R.id.chart_frame);
                holder.image = (ImageView) convertView.findViewById(R.id.chart_image);

                int id = GUIStyleInfo.getPanelItemBGRes(mStyleType);
                holder.image.setBackgroundResource( id );

                convertView.setTag(holder);
            } else {
                holder = (ChartGridHolder) convertView.getTag();
            }

            // The cast requires chart_frame to sit in a LinearLayout; any other parent throws
            // ClassCastException.
            LinearLayout.LayoutParams frameLayoutParam = (LinearLayout.LayoutParams) holder.frame.getLayoutParams();

            //세로 or 가로 일 때 각각의 배율별 조절
            if( isTablet(PanelInsertChart.this) || getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
            {
                // Positions 0-2 get a 26dp top margin and the last position a 22dp bottom margin.
                // Example: with 10 icons, cells 0-2 get top margin, cell 9 gets bottom margin and
                // 3-8 get none. With 3 or fewer icons, the last cell takes the first branch and
                // gets no bottom margin.
                if(position < 3)
                {
                    frameLayoutParam.topMargin = Utils.dipToPixel(context, 26);
                    frameLayoutParam.bottomMargin = 0;
                }
                else if(position == getCount()-1)
                {
                    frameLayoutParam.topMargin = 0;
                    frameLayoutParam.bottomMargin = Utils.dipToPixel(context, 22);
                }
                else
                {
                    // Both margins are reset because a recycled view still carries the params of
                    // its previous position.
                    frameLayoutParam.topMargin = 0;
                    frameLayoutParam.bottomMargin = 0;
                }

            }
            else
            {
                // Phones in landscape use 5 as the cut, so positions 0-4 get the top margin.
                if(position < 5)
                {
                    frameLayoutParam.topMargin = Utils.dipToPixel(context, 26);
                    frameLayoutParam.bottomMargin = 0;
                }
                else if(position == getCount()-1)
                {
                    frameLayoutParam.topMargin = 0;
                    frameLayoutParam.bottomMargin = Utils.dipToPixel(context, 22);
                }
                else
                {
                    frameLayoutParam.topMargin = 0;
                    frameLayoutParam.bottomMargin = 0;
                }
            }

            holder.frame.setLayoutParams(frameLayoutParam);


            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.image.setImageResource(icons.getResourceId(position, 0));

            return convertView;
        }
    }

    /**
     * holder class
     *
     */
    public class ChartGridHolder {
        public FrameLayout frame;
        public ImageView image;
    }

    public interface ChartDefine {
        public static final String EXTRA_PPT_CHART = "id_ppt_chart";
        public static final String EXTRA_PLACEHOLDER = "id_place_holder";

        public static final String EXTRA_CHART_TYPE = "id_chart_type";
        public static final String EXTRA_CHART_DIMENTION = "id_chart_dimention";
        public static final String EXTRA_CHART_BAR_TYPE = "id_chart_bar_type";
        public static final String EXTRA_CHART_STYLE_ID = "id_chart_style";
    }

    public DocumentFragment documentFragment;
    /**
     * Default legend 3, external-data false and style 2 go with every sheet chart; nothing in this
     * class reassigns them.
     */
    public int legend = 3;
    public boolean externData = false;
    public int chartStyle = 2;
    public RelativeLayout mainLayout = null;
    public GridView gridView = null;
    /**
     * Computed once in the constructor. On a tablet the first grid is shown in every orientation.
     */
    public boolean tablet = false;

    public PanelInsertChart(DocumentFragment fragment, EditPanelCommand cmd) {
        super(fragment, cmd, R.layout.chart_grid_list);
        documentFragment = fragment;

        activity = fragment.getActivity();

        tablet = Utils.isTablet(activity);
    }

    /**
     * Static getters that take the panel explicitly; the anonymous listeners call them with
     * PanelInsertChart.this.
     */
    public static DocumentFragment getFragment(PanelInsertChart chart) {
        return chart.documentFragment;
    }

    public static int getLegend(PanelInsertChart chart) {
        return chart.legend;
    }

    public static boolean isExternData(PanelInsertChart chart) {
        return chart.externData;
    }

    public static int getChartStyle(PanelInsertChart chart) {
        return chart.chartStyle;
    }

    public static GridView getGridView(PanelInsertChart chart) {
        return chart.gridView;
    }

    public static boolean isTablet(PanelInsertChart chart) {
        return chart.tablet;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-picks the visible grid after rotation. This does nothing until onDoInflate has set
        // mainLayout.
        onDrawLayout();
    }

    /**
     * 삽입->차트를 눌렀을 경우, UI 생성하는 부분. 해당 View 생성하고 Grid Item 클릭 시 Action에 대해 정의한 곳.
     * 해당 차트는 여러 차트를 리스트로 보이도록 하는 곳입니다. Item을 누를 시에, 해당 차트를 PPT/DOC/XLS 에 추가하게 됩니다.
     */
    @Override
    public void onDoInflate() {
        super.onDoInflate();

        mainLayout = (RelativeLayout) this.inflatedLayout.findViewById(R.id.grid_chart_main_list);
        final GridView grid1 = (GridView) this.inflatedLayout.findViewById(R.id.grid_chart_list);
        final GridView grid2 = (GridView) this.inflatedLayout.findViewById(R.id.grid_chart_list_land);

        // isSlide tests the document type against 3, not the device; tablet holds the device type.
        boolean isSlide = (documentFragment.getDocInfo().getDocType() == 3);


        // For document type 3 only, the landscape grid gets 68dp columns and 15dp spacing, even if
        // that grid then stays hidden.
        if (isSlide) {
            grid2.setColumnWidth(Utils.dipToPixel(getContext(), 68));
            grid2.setHorizontalSpacing(Utils.dipToPixel(getContext(), 15));
        }

        // A phone uses grid_chart_list_land only in landscape; every other case shows
        // grid_chart_list.
        if (tablet) {
            settingLayout(grid1, grid2);
        }
        else {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                settingLayout(grid2, grid1);
            }
            else {
                settingLayout(grid1, grid2);
            }
        }
    }

    public void onDrawLayout() {

        // Returns before inflation, and the grid is not re-picked while the main layout is hidden.
        if ( mainLayout == null ) return;
        if( mainLayout.getVisibility() == View.VISIBLE ) {

            final GridView grid1 = (GridView) this.inflatedLayout.findViewById(R.id.grid_chart_list);
            final GridView grid2 = (GridView) this.inflatedLayout.findViewById(R.id.grid_chart_list_land);
            int orientation = getResources().getConfiguration().orientation;

            if( tablet || orientation == Configuration.ORIENTATION_PORTRAIT ) {
                settingLayout(grid1, grid2);
            }
            else {
                   settingLayout(grid2, grid1);
            }
        }
    }

    @Override
    public void onPostInflate() {
        super.onPostInflate();
    }

    /**
     * grid1 is the grid to show and grid2 the one to hide; gridView then names the shown grid for
     * the Tab handler. Every call builds a new adapter and a new icon array.
     */
    public void settingLayout(GridView grid1, GridView grid2) {
        grid2.setVisibility(View.GONE);
        grid1.setVisibility(View.VISIBLE);

        gridView = grid1;

        TypedArray icons = getResources().obtainTypedArray(R.array.chart_grid_list);
        ChartGridAdapter adapter = new ChartGridAdapter(getContext(), ChartGridAdapter.TYPE_CHART_TYPE, icons);
        Object oldAdapter = grid1.getAdapter();
        grid1.setAdapter(adapter);
        // The old adapter's array is recycled only after the new adapter is installed, so the grid
        // is never left bound to a recycled array.
        if (oldAdapter instanceof ChartGridAdapter)
            ((ChartGridAdapter) oldAdapter).icons.recycle();
        grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick
                    (AdapterView<?> parent, View view, int position, long id) {

                // The grid position indexes ChartTypeInformation's word/slide table, so the icon
                // array order must match that table.
                ChartTypeInformation.CHART_TYPE_INFO chartType = ChartTypeInformation.getInstance().getWordSlideUiIndex(position);
                ChartAPI.SheetChartInfo info;

                // Document type 2 takes the sheet path; every other type takes the
                // getWordSlideChart path.
                boolean isSheet = (getFragment(PanelInsertChart.this).getDocInfo().getDocType() == 2);

                if (isSheet) {
                    // Starts from the engine's current sheet chart info and overwrites type,
                    // legend, data source and style before inserting.
                    info = ChartAPI.getInstance().getSheetChartInfo(false);

                    info.nMainType = chartType.nMainType;
                    info.nSubType = chartType.nSubType;
                    info.nLegend = getLegend(PanelInsertChart.this);
                    info.bExternData = isExternData(PanelInsertChart.this);
                    info.nChartStyle = getChartStyle(PanelInsertChart.this);
                    InsertAPI.getInstance().insertSheetChart(info);

                    // After insertion the engine's chart main type is read back, and a mismatch
                    // with the request shows a toast. Main type 12 picks its message by subtype 2,
                    // 3 or 4, and other subtypes show nothing. Main type 8 has a single message.
                    switch (chartType.nMainType) {

                        case 12:
                            if(ChartAPI.getInstance().getChartInfo(false).nMainType != chartType.nMainType) {
                                switch (chartType.nSubType) {
                                    case 2:
                                        ToastManager.INSTANCE.onMessage(activity, R.string.string_toast_error_mhle_stock_chart);
                                    break;
                                    case 3:
                                        ToastManager.INSTANCE.onMessage(activity, R.string.string_toast_error_vhle_stock_chart);
                                    break;
                                    case 4:
                                        ToastManager.INSTANCE.onMessage(activity, R.string.string_toast_error_vmhle_stock_chart);
                                    break;
                                }

                            }
                            break;

                        case 8:

                            EV.CHART_DATA chartData = ChartAPI.getInstance().getChartInfo(false);

                            if(chartType.nMainType != chartData.nMainType)
                                ToastManager.INSTANCE.onMessage(activity, R.string.toastpopup_chart_surface);
                            break;

                        default:
                            break;
                    }
                }
                else {
                    // The selected object's type sets the mode. Type 18 sets isReplace with target
                    // 0, so replaceChart is called. Type 8 or any other type inserts with target
                    // -1.
                    int objType = ((EvBaseViewerFragment) getFragment(PanelInsertChart.this)).getScreenView().GetObjectInfo().mObjectType;
                    int sel_objType = -1;
                    boolean isReplace = false;

                    if (objType == 8)
                        sel_objType = -1;
                    else if (objType == 18) {
                        sel_objType = 0;
                        isReplace = true;
                    }

                    ChartTypeInformation.CHART_TYPE_INFO ChartInfo = ChartTypeInformation.getInstance().findChartTypeInfo(chartType.nMainType, chartType.nSubType);
                    ChartTypeInformation.getInstance().getChartTypeData(activity, ChartInfo.mType);

                    ChartAPI.ChartInfo chartInfo = ChartAPI.getInstance().getWordSlideChart();


                    // nBarType takes the sub type and nDimension the b3D value. The legend here is
                    // the literal 3, equal to the field's default.
                    chartInfo.nChartType = chartType.nMainType;
                    chartInfo.nDimension = chartType.b3D;
                    chartInfo.nBarType = chartType.nSubType;
                    chartInfo.nStyleID = getChartStyle(PanelInsertChart.this);
                    chartInfo.isReplace = isReplace;
                    chartInfo.nLegend = 3;

                      if(isReplace)
                        InsertAPI.getInstance().replaceChart(sel_objType, chartInfo);
                      else
                        InsertAPI.getInstance().insertChart(sel_objType, chartInfo);
                }

                ((PhDocEditFunction)getFragment(PanelInsertChart.this).getDocFunction()).getPanelMain().hidePanel();
            }
        });

        // Tab and Shift+Tab move the selection one cell forward or back, stopping at the first and
        // last cell. Example: with 10 cells, Tab at position 9 stays at 9. With no selection the
        // position is -1, so Tab moves to cell 0. Returning true consumes Tab so it does not move
        // focus out of the grid.
        grid1.setFocusable(true);
        grid1.setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean bShift = false;

                int metaState = event.getMetaState();
                if ((metaState & KeyEvent.META_SHIFT_ON) != 0)
                    bShift = true;

                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (keyCode == KeyEvent.KEYCODE_TAB) {
                        int iPos = getGridView(PanelInsertChart.this).getSelectedItemPosition();
                        int iCount = getGridView(PanelInsertChart.this).getCount();

                        if (bShift) {
                            if (iPos == 0)
                                ;
                            else
                                iPos--;
                        } else {
                            if (iPos + 1 == iCount)
                                ;
                            else
                                iPos++;
                        }

                        getGridView(PanelInsertChart.this).setSelection(iPos);

                        return true;
                    }
                }

                // Other keys and all key-up events fall through to the grid's default handling.
                return false;
            }
        });
    }

}
