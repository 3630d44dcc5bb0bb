/*
 * Shows a grid of thumbnail previews of the chart styles available for the current chart and
 * applies the tapped style. cmdUI compares the engine's chart type fields with the last values it
 * saw, and rebuilds the style list and thumbnails only when they differ. StyleAdapter then serves
 * styleCount cells from the thumbnails list. A tap posts ChartAPI.setChartStyle with the style id
 * at that grid position. cmdUI also checks the cell whose id equals the engine's current style,
 * and sets wider horizontal spacing in landscape on phones.
 */
package com.privenex.polarisoffice6.panel;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.privenex.base.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class EditPanelChartNewStyle extends EditPanelContentBase
    implements LocaleChangeListener, AdapterView.OnItemClickListener
{
    public boolean isSheet = false;
    public int styleCount = 0;
    /**
     * Chart type fields from the previous cmdUI. They start at -1, so the first refresh rebuilds
     * thumbnails unless the engine reports -1. lastSubType is tracked only when isSheet is set,
     * and lastDimension and lastBarType only when it is not.
     */
    public int lastMainType = -1;
    public int lastSubType = -1;
    public int lastDimension = -1;
    public int lastBarType = -1;

    public ArrayList<Bitmap> thumbnails;
    /**
     * Engine style ids in grid order. The grid position is the index into this array, both for
     * restoring the selection and for applying a tap.
     */
    public int[] styleList;
    public GridView styleGrid;
    public BaseAdapter styleAdapter;

    /**
     * Nominal cell size in dip. Thumbnails are requested 10 dip smaller on each side, which is 68
     * by 68 dip converted to pixels.
     */
    public final static float STYLE_VIEW_WIDTH_DIP_VALUE = 78.f;
    public final static float STYLE_VIEW_HEIGHT_DIP_VALUE = 78.f;
    public final static float STYLE_VIEW_PADDING_DIP_VALUE = 5.f;

    public EditPanelChartNewStyle(DocumentFragment fragment)
    {
        super(fragment, R.layout.panel_edit_chart_new_style);

        if(2 == fragment.getDocInfo().getDocType())
            isSheet = true;
    }

    @Override
    public void onDoInflate()
    {
        super.onDoInflate();

        styleGrid = (GridView)inflatedLayout.findViewById(R.id.panel_edit_chart_style);
        styleAdapter = new StyleAdapter();
        styleGrid.setAdapter(styleAdapter);
        styleGrid.setOnItemClickListener(this);
    }

    @Override
    public void onPostInflate()
    {
        super.onPostInflate();
    }

    @Override
    public void cmdUI()
    {
        // The grid and adapter are ready only after inflation, so earlier calls return without
        // work.
        if(!alreadyPostInflated)
            return;
        
        int configure = getResources().getConfiguration().orientation;
        updateGridSpacing(configure == Configuration.ORIENTATION_LANDSCAPE &&
                Utils.isPhone(activity));

        if (isSheet)
        {
            // Inside this branch isSheet is true, so false is passed.
            ChartAPI.SheetChartInfo chartInfo = ChartAPI.getInstance().getSheetChartInfo(!isSheet);

            if (chartInfo.nMainType != lastMainType || chartInfo.nSubType != lastSubType)
            {
                updateChartStyleImage();
            }
            lastMainType = chartInfo.nMainType;
            lastSubType = chartInfo.nSubType;
        }
        else
        {
            ChartAPI.ChartInfo chartInfo = ChartAPI.getInstance().getWordSlideChart();

            // A change in chart type, dimension or bar type changes the available styles, so
            // thumbnails are rebuilt only then.
            if (chartInfo.nChartType != lastMainType || chartInfo.nDimension != lastDimension || chartInfo.nBarType != lastBarType)
            {
                updateChartStyleImage();
            }
            lastMainType = chartInfo.nChartType;
            lastDimension = chartInfo.nDimension;
            lastBarType = chartInfo.nBarType;
        }
        
        // current chart style position selection
        int currentChartStyle = ChartAPI.getInstance().getChartStyleInfo();
        // -1 leaves the grid selection untouched. Otherwise the first cell with a matching id is
        // checked, and if none matches, nothing is checked.
        if (currentChartStyle != -1)
        {
            for (int i = 0; i < styleList.length; i++)
            {
                if (this.styleList[i] == currentChartStyle)
                {
                    styleGrid.setItemChecked(i, true);
                    return;
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        
        CMLog.d("CHART_PANEL", "Panel Chart Style onConfigurationChanged");
        // Spacing is applied from the new configuration right away. cmdUI then recomputes it and
        // rebuilds thumbnails only if the chart type changed.
        updateGridSpacing(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE &&
                Utils.isPhone(activity));
        cmdUI();
    }

    public final void updateGridSpacing(boolean isLandscape)
    {
        // boundary calculate
        if (null != styleGrid)
        {
            // Landscape phones get 27 dip between columns and every other case gets 6 dip.
            final float widthDensity = isLandscape ? 27.0f : 6.0f;
            int dynamicWidth = Utils.dipToPixel(getContext(), widthDensity);
            styleGrid.setHorizontalSpacing(dynamicWidth);
        }
    }

    public void updateChartStyleImage()
    {

        // Each side is converted separately, for example 78 dip minus 10 dip at the device
        // density.
        int width = Utils.dipToPixel(getContext(), STYLE_VIEW_WIDTH_DIP_VALUE) - Utils.dipToPixel(getContext(), 10);
        int height = Utils.dipToPixel(getContext(), STYLE_VIEW_HEIGHT_DIP_VALUE) - Utils.dipToPixel(getContext(), 10);

        ChartAPI.ChartStyleListInfo chartStyleListInfo = ChartAPI.getInstance().getChartStyleListInfo();
        // The count taken from the style list is replaced below by the value getChartStyleCount
        // returns.
        styleCount = chartStyleListInfo.nChartStyleCnt;
        styleList = chartStyleListInfo.nChartStyleList;

        ((EvBaseViewerFragment)fragment).initChartThumbnailArray();
        styleCount = ChartAPI.getInstance().getChartStyleCount(styleCount, width, height);
        thumbnails = ((EvBaseViewerFragment)fragment).getChartThumbnailBitmap();
        // Makes the grid query getCount and getView again with the new count and bitmaps.
        styleAdapter.notifyDataSetChanged();
    }

	@Override
	public void updateUI(int viewId)
	{

	}

    @Override
	public void setData()
	{

	}

    /**
     * Items and ids are just grid positions, and the style id for a position comes from styleList.
     */
    public class StyleAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return styleCount;
        }

        @Override
        public Object getItem(int position)
        {
            return position;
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
            // The cell background is set only on a fresh inflation. Recycled views already carry
            // it, while the image is set on every call.
            if(convertView == null){
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = inflater.inflate(R.layout.panel_edit_chart_new_style_item, null);
                int resourceId = GUIStyleInfo.getPanelItemBGRes(mStyleType);
                ImageView styleIcon = (ImageView)view.findViewById(R.id.ico_insert_style_chart);
                styleIcon.setBackgroundResource(resourceId);
            }
            else{
                view = convertView;
            }
            ImageView styleIcon = (ImageView)view.findViewById(R.id.ico_insert_style_chart);
            // thumbnails is null until updateChartStyleImage has run, and in that case the icon
            // keeps whatever image it had.
            if (thumbnails != null)
                styleIcon.setImageBitmap((Bitmap)(thumbnails.get(position)));
            
            return view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // Defers the engine call to the grid's message queue, so the style is applied after click
        // handling returns. styleList is read when the runnable runs.
        styleGrid.post(new Runnable()
        {
            @Override
            public void run()
            {
                ChartAPI.getInstance().setChartStyle(styleList[position]);
            }
        });
    }

    public int getStyle(int position)
    {
        return 0;
    }
}
