/*
 * Drives the chart-type page of an edit panel: a grid of chart icons kept in two copies, one for
 * portrait and tablets and one for phone landscape, plus a row/column swap button and a
 * hidden-cell checkbox. onDoInflate builds the views through initUI and styles them, and cmdUI
 * later reads the current chart type from ChartAPI and marks the matching icon in whichever copy
 * is showing. Tapping an icon maps it to a UI index and pushes that type through setChartType. If
 * the engine refuses the type, the tap restores the previous index. isSheetMode, fixed in the
 * constructor, chooses between the sheet path and the word/slide path in almost every method.
 */
package com.privenex.polarisoffice6.panel;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.ChartTypeInformation;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

/**
 * Implementing the EvEditConstants interfaces brings their constants into scope unqualified. No
 * methods are inherited from them.
 */
public class EditPanelChartChart extends EditPanelContentBase implements LocaleChangeListener, IEditPanelTap, EvEditConstants.EV_CHART_TYPE, EvEditConstants.EV_CHART_BAR_TYPE, EvEditConstants.EV_CHART_SERIES, EvEditConstants.EV_SHEERT_CHART_DIMENSIONS , EvEditConstants.EV_CHART_LEGEND , EvEditConstants.EV_SHEET_CHART_AXIS
, EvEditConstants.EV_COLUMN_SUB_CHART_TYPE, EvEditConstants.EV_BAR_SUB_CHART_TYPE, EvEditConstants.EV_PIE_SUB_CHART_TYPE, EvEditConstants.EV_AREA_SUB_CHART_TYPE, EvEditConstants.EV_LINE_SUB_CHART_TYPE, EvEditConstants.EV_SCATTER_SUB_CHART_TYPE, EvEditConstants.EV_RADAR_SUB_CHART_TYPE, EvEditConstants.EV_DOUGHNUT_SUB_CHART_TYPE, EvEditConstants.EV_SURFACE_SUB_CHART_TYPE, EvEditConstants.EV_STOCK_SUB_CHART_TYPE
{
    /**
     * Written only by the constructor. Many ChartAPI calls below receive its negation, so in sheet
     * mode they are passed false and in other documents true.
     */
    public boolean isSheetMode = false; // false: docs, ppt, .. // true: sheet

    public EditPanelChartChart(DocumentFragment fragment, int nPanelType)
    {
        super(fragment, nPanelType);

        // A document type of 2 selects sheet mode. Every other type falls to the word/slide path.
        if(2 == fragment.getDocInfo().getDocType())
            isSheetMode = true;
        else
            isSheetMode = false;

    }

    // 차트 아이콘 (앞쪽 절반: 세로용, 뒤쪽 절반: 가로용)
    public final int[] chartIconIds = {R.id.ico_insert_chart_01, R.id.ico_insert_chart_02,
            R.id.ico_insert_chart_03, R.id.ico_insert_chart_04,
            R.id.ico_insert_chart_05, R.id.ico_insert_chart_06,
            R.id.ico_insert_chart_07, R.id.ico_insert_chart_08,
            R.id.ico_insert_chart_09, R.id.ico_insert_chart_10,
            R.id.ico_insert_chart_11, R.id.ico_insert_chart_12,
            R.id.ico_insert_chart_13, R.id.ico_insert_chart_14,
            R.id.ico_insert_chart_15, R.id.ico_insert_chart_16,
            R.id.ico_insert_chart_17, R.id.ico_insert_chart_18,
            R.id.ico_insert_chart_19, R.id.ico_insert_chart_20,
            R.id.ico_insert_chart_21, R.id.ico_insert_chart_22,
            R.id.ico_insert_chart_23, R.id.ico_insert_chart_24,
            R.id.ico_insert_chart_25, R.id.ico_insert_chart_26,
            R.id.ico_insert_chart_27, R.id.ico_insert_chart_28,
            R.id.ico_insert_chart_29, R.id.ico_insert_chart_30,
            R.id.ico_insert_chart_31, R.id.ico_insert_chart_32,
            R.id.ico_insert_chart_33, R.id.ico_insert_chart_34,
            R.id.ico_insert_chart_35,

    	    R.id.ico_insert_chart_01_land, R.id.ico_insert_chart_02_land,
            R.id.ico_insert_chart_03_land, R.id.ico_insert_chart_04_land,
            R.id.ico_insert_chart_05_land, R.id.ico_insert_chart_06_land,
            R.id.ico_insert_chart_07_land, R.id.ico_insert_chart_08_land,
            R.id.ico_insert_chart_09_land, R.id.ico_insert_chart_10_land,
            R.id.ico_insert_chart_11_land, R.id.ico_insert_chart_12_land,
            R.id.ico_insert_chart_13_land, R.id.ico_insert_chart_14_land,
            R.id.ico_insert_chart_15_land, R.id.ico_insert_chart_16_land,
            R.id.ico_insert_chart_17_land, R.id.ico_insert_chart_18_land,
            R.id.ico_insert_chart_19_land, R.id.ico_insert_chart_20_land,
            R.id.ico_insert_chart_21_land, R.id.ico_insert_chart_22_land,
            R.id.ico_insert_chart_23_land, R.id.ico_insert_chart_24_land,
            R.id.ico_insert_chart_25_land, R.id.ico_insert_chart_26_land,
            R.id.ico_insert_chart_27_land, R.id.ico_insert_chart_28_land,
            R.id.ico_insert_chart_29_land, R.id.ico_insert_chart_30_land,
            R.id.ico_insert_chart_31_land, R.id.ico_insert_chart_32_land,
            R.id.ico_insert_chart_33_land, R.id.ico_insert_chart_34_land,
            R.id.ico_insert_chart_35_land};

    /**
     * Holds the last tapped icon's index. After a tap on a phone in landscape it holds the
     * landscape-half index, offset by half the array length, rather than the 0-based type index.
     */
    public int nSelectedIndex = 0;
    public TextView chartTypeLabel = null;	 // 그래프 종류 라벨
    public TextView chartDataLabel = null;	 // 그래프 데이터 라벨
    public Button rowColButton = null;		 // ROW/COL변경 버튼
    public TextView showHiddenCellText = null;	// "숨어있는 셀/행의 데이터 표시" 라벨
    public CheckBox hiddenCellCheckBox = null;	// "숨어있는 셀/행의 데이터 표시" 체크박스
    /**
     * portraitLayout and landscapeLayout hold the two icon copies. initUI and
     * updateLayoutVisibility keep exactly one of them visible and the other GONE.
     */
    public LinearLayout portraitLayout = null;
    public LinearLayout landscapeLayout = null;


    @Override
    public void onDoInflate()
    {
        super.onDoInflate();

        // initUI must run first because the two labels are still null until it finds them.
        // applyStyleType also reads rowColButton, which initUI assigns.
        initUI();

        mEditScrollView.addSubTitle(chartTypeLabel);
        mEditScrollView.addSubTitle(chartDataLabel);

        applyStyleType();
    }

    @Override
    public void initUI()
    {
        ((EditPanelBodyScrollView)inflatedLayout.findViewById(R.id.panel_edit_scroll_view)).setFlingMoveDisable();

        portraitLayout = (LinearLayout)inflatedLayout.findViewById(R.id.chart_type_portait);
        landscapeLayout = (LinearLayout)inflatedLayout.findViewById(R.id.chart_type_landscape);
		// Starts from the portrait default. The orientation test below then decides the final
		// state.
		landscapeLayout.setVisibility(View.GONE);
		portraitLayout.setVisibility(View.VISIBLE);
		
        // Only a phone that is not in portrait gets the landscape copy, and tablets always get the
        // portrait copy. This is the same rule updateLayoutVisibility applies on later refreshes.
        if(!isPortrait( getResources().getConfiguration() ) && Utils.isTablet(this.activity) == false)
       	{
       		landscapeLayout.setVisibility(View.VISIBLE);
       		portraitLayout.setVisibility(View.GONE);
       	}
        else
        {
        	landscapeLayout.setVisibility(View.GONE);
       		portraitLayout.setVisibility(View.VISIBLE);
        }

        // All 70 icons in both halves share one listener. That listener maps each
        // portrait/landscape id pair to the same index.
        for(int id : chartIconIds)
        {
            ImageButton btnIcon = (ImageButton)inflatedLayout.findViewById(id);
            btnIcon.setOnClickListener(iconClickListener);
        }

        chartTypeLabel = (TextView)inflatedLayout.findViewById(R.id.anchor_chart_type);
        chartDataLabel = (TextView)inflatedLayout.findViewById(R.id.anchor_chart_data);

        showHiddenCellText = (TextView)inflatedLayout.findViewById(R.id.chartShowDataHideCell);

        rowColButton = (Button)inflatedLayout.findViewById(R.id.chartChangeRowCol);
        rowColButton.setOnClickListener(rowColClickListener);

        // The checkbox gets two listeners. rowColClickListener acts only when the id is the
        // row/col button, so a checkbox click does nothing there, and the real work is done by
        // hiddenCellCheckListener.
        hiddenCellCheckBox = (CheckBox)inflatedLayout.findViewById(R.id.checkShowDataHideCell);
        hiddenCellCheckBox.setOnCheckedChangeListener(hiddenCellCheckListener);
        hiddenCellCheckBox.setOnClickListener(rowColClickListener);

        // The divider is styled before the non-sheet branch below, which may hide it.
        applyDividerBackground();

        // 시트가 아니면 숨겨진 셀 데이터 표시 항목을 감춤
        if(false == isSheetMode)
        {
            showHiddenCellText.setVisibility(View.GONE);
            hiddenCellCheckBox.setVisibility(View.GONE);
            inflatedLayout.findViewById(R.id.checkShowDataHideCellForm).setVisibility(View.GONE);

            // For word and slide documents the separator is removed and a margin view is shown in
            // its place.
            inflatedLayout.findViewById(R.id.separate_line_01).setVisibility(View.GONE);
            inflatedLayout.findViewById(R.id.linearDocPptMargin).setVisibility(View.VISIBLE);
        }

    }

    private void applyDividerBackground()
    {
        // The divider bitmap is tiled in both directions so that it fills the separator at any
        // size instead of stretching.
        Bitmap bitDivider = BitmapFactory.decodeResource(getResources(), R.drawable.img_divider);
        BitmapDrawable drawableDivider = new BitmapDrawable(getResources(), bitDivider);
        drawableDivider.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        inflatedLayout.findViewById(R.id.separate_line_01).setBackground(drawableDivider);
    }


    @Override
    public void updateUI(int styleType)
    {
        // The style type argument is ignored. A refresh means re-reading the chart state from the
        // engine through cmdUI.
        cmdUI();
    }

    public void applyStyleType()
    {
        // The item background goes on both halves, including the hidden one, so a rotation shows
        // already-styled icons without a restyle.
        int nMainBgResId = GUIStyleInfo.getPanelItemBGRes(mStyleType);

        for(int id : chartIconIds)
        {
            View viewIcon = inflatedLayout.findViewById(id);
            viewIcon.setBackgroundResource(nMainBgResId);
        }

        nMainBgResId = GUIStyleInfo.getButtonBGRes(mStyleType);
        rowColButton.setBackgroundResource(nMainBgResId);

        // The checkbox is styled only in sheet mode, because initUI hides it in other documents.
        if( isSheetMode )
        {
            nMainBgResId = GUIStyleInfo.getCheckBoxRes(mStyleType);
            hiddenCellCheckBox.setBackgroundResource(nMainBgResId);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        CMLog.d("JDOE", "Panel Chart Chart onConfigurationChanged");
        boolean flagPortrait = isPortrait( newConfig );

        // The layout switch uses the raw orientation. Tablets are folded into flagPortrait only
        // afterwards, for choosing which icon to select.
        updateLayoutVisibility(flagPortrait);
        flagPortrait = flagPortrait || Utils.isTablet(this.activity) == true;

        if( chartIconIds == null ) return;

        int nIndex = 0;

        if(isSheetMode == true){
        	nIndex = getSheetChartType();
        }else{
            nIndex = getWordSlideChartType();
        }

        // -1 means no matching chart type, and then neither half changes.
        if (nIndex != -1)
        {
            // The other half's icon is cleared and the visible half's icon is set. For example,
            // with type index 4 in portrait the code deselects chartIconIds[39] and selects
            // chartIconIds[4]. In phone landscape it deselects [4] and selects [39].
            if( inflatedLayout.findViewById(chartIconIds[flagPortrait ? nIndex + (chartIconIds.length / 2) : nIndex]) != null)
                ((ImageButton)inflatedLayout.findViewById(chartIconIds[flagPortrait ? nIndex + (chartIconIds.length / 2) : nIndex])).setSelected(false);

            if( inflatedLayout.findViewById(chartIconIds[!flagPortrait ? nIndex + (chartIconIds.length / 2) : nIndex]) != null)
                ((ImageButton)inflatedLayout.findViewById(chartIconIds[!flagPortrait ? nIndex + (chartIconIds.length / 2) : nIndex])).setSelected(true);
        }
    }

    /**
     * A null configuration counts as portrait. Any orientation other than ORIENTATION_PORTRAIT,
     * including landscape and undefined, counts as not portrait.
     */
    public final boolean isPortrait( Configuration _nConfiguration )
    {
        if(_nConfiguration == null)
            return true;

        if(_nConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT)
            return true;

        return false;
    }


    public View.OnClickListener iconClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // bResult starts true but is always overwritten by setChartType before it is read.
            boolean bResult = true;
            int nId = v.getId();

            // The old index is kept so the selection can be rolled back when the engine refuses
            // the new type.
            int nOldSelectedIndex = nSelectedIndex;

            // Each branch maps both the portrait and the landscape id of one chart to the same
            // 0-based index, so _01 gives 0 and _35 gives 34. If no id matches, nSelectedIndex
            // keeps its previous value.
            if (nId == R.id.ico_insert_chart_01 || nId == R.id.ico_insert_chart_01_land )
            {
                nSelectedIndex = 0;
            }
            else if (nId == R.id.ico_insert_chart_02 || nId == R.id.ico_insert_chart_02_land )
            {
                nSelectedIndex = 1;
            }
            else if (nId == R.id.ico_insert_chart_03 || nId == R.id.ico_insert_chart_03_land )
            {
                nSelectedIndex = 2;
            }
            else if (nId == R.id.ico_insert_chart_04 || nId == R.id.ico_insert_chart_04_land )
            {
                nSelectedIndex = 3;
            }
            else if (nId == R.id.ico_insert_chart_05 || nId == R.id.ico_insert_chart_05_land )
            {
                nSelectedIndex = 4;
            }
            else if (nId == R.id.ico_insert_chart_06 || nId == R.id.ico_insert_chart_06_land )
            {
                nSelectedIndex = 5;
            }
            else if (nId == R.id.ico_insert_chart_07 || nId == R.id.ico_insert_chart_07_land )
            {
                nSelectedIndex = 6;
            }
            else if (nId == R.id.ico_insert_chart_08 || nId == R.id.ico_insert_chart_08_land )
            {
                nSelectedIndex = 7;
            }
            else if (nId == R.id.ico_insert_chart_09 || nId == R.id.ico_insert_chart_09_land )
            {
                nSelectedIndex = 8;
            }
            else if (nId == R.id.ico_insert_chart_10 || nId == R.id.ico_insert_chart_10_land )
            {
                nSelectedIndex = 9;
            }
            else if (nId == R.id.ico_insert_chart_11 || nId == R.id.ico_insert_chart_11_land )
            {
                nSelectedIndex = 10;
            }
            else if (nId == R.id.ico_insert_chart_12 || nId == R.id.ico_insert_chart_12_land )
            {
                nSelectedIndex = 11;
            }
            else if (nId == R.id.ico_insert_chart_13 || nId == R.id.ico_insert_chart_13_land )
            {
                nSelectedIndex = 12;
            }
            else if (nId == R.id.ico_insert_chart_14 || nId == R.id.ico_insert_chart_14_land )
            {
                nSelectedIndex = 13;
            }
            else if (nId == R.id.ico_insert_chart_15 || nId == R.id.ico_insert_chart_15_land )
            {
                nSelectedIndex = 14;
            }
            else if (nId == R.id.ico_insert_chart_16 || nId == R.id.ico_insert_chart_16_land )
            {
                nSelectedIndex = 15;
            }
            else if (nId == R.id.ico_insert_chart_17 || nId == R.id.ico_insert_chart_17_land )
            {
                nSelectedIndex = 16;
            }
            else if (nId == R.id.ico_insert_chart_18 || nId == R.id.ico_insert_chart_18_land )
            {
                nSelectedIndex = 17;
            }
            else if (nId == R.id.ico_insert_chart_19 || nId == R.id.ico_insert_chart_19_land )
            {
                nSelectedIndex = 18;
            }
            else if (nId == R.id.ico_insert_chart_20 || nId == R.id.ico_insert_chart_20_land )
            {
                nSelectedIndex = 19;
            }
            else if (nId == R.id.ico_insert_chart_21 || nId == R.id.ico_insert_chart_21_land )
            {
                nSelectedIndex = 20;
            }
            else if (nId == R.id.ico_insert_chart_22 || nId == R.id.ico_insert_chart_22_land )
            {
                nSelectedIndex = 21;
            }
            else if (nId == R.id.ico_insert_chart_23 || nId == R.id.ico_insert_chart_23_land )
            {
                nSelectedIndex = 22;
            }
            else if (nId == R.id.ico_insert_chart_24 || nId == R.id.ico_insert_chart_24_land )
            {
                nSelectedIndex = 23;
            }
            else if (nId == R.id.ico_insert_chart_25 || nId == R.id.ico_insert_chart_25_land )
            {
                nSelectedIndex = 24;
            }
            else if (nId == R.id.ico_insert_chart_26 || nId == R.id.ico_insert_chart_26_land )
            {
                nSelectedIndex = 25;
            }
            else if (nId == R.id.ico_insert_chart_27 || nId == R.id.ico_insert_chart_27_land )
            {
                nSelectedIndex = 26;
            }
            else if (nId == R.id.ico_insert_chart_28 || nId == R.id.ico_insert_chart_28_land )
            {
                nSelectedIndex = 27;
            }
            else if (nId == R.id.ico_insert_chart_29 || nId == R.id.ico_insert_chart_29_land )
            {
                nSelectedIndex = 28;
            }
            else if (nId == R.id.ico_insert_chart_30 || nId == R.id.ico_insert_chart_30_land )
            {
                nSelectedIndex = 29;
            }
            else if (nId == R.id.ico_insert_chart_31 || nId == R.id.ico_insert_chart_31_land )
            {
                nSelectedIndex = 30;
            }
            else if (nId == R.id.ico_insert_chart_32 || nId == R.id.ico_insert_chart_32_land )
            {
                nSelectedIndex = 31;
            }
            else if (nId == R.id.ico_insert_chart_33 || nId == R.id.ico_insert_chart_33_land )
            {
                nSelectedIndex = 32;
            }
            else if (nId == R.id.ico_insert_chart_34 || nId == R.id.ico_insert_chart_34_land )
            {
                nSelectedIndex = 33;
            }
            else if (nId == R.id.ico_insert_chart_35 || nId == R.id.ico_insert_chart_35_land )
            {
                nSelectedIndex = 34;
            }

            // The UI index is turned into the engine's main type, subtype, bar type and 3D flag.
            // The same word/slide table is used in sheet mode as well.
            ChartTypeInformation.CHART_TYPE_INFO chartTypeInfo = ChartTypeInformation.getInstance().getWordSlideUiIndex(nSelectedIndex);
            bResult = setChartType(chartTypeInfo.nMainType, chartTypeInfo.nSubType, chartTypeInfo.nBarType, chartTypeInfo.b3D);
            if(!bResult)
            {
                // On refusal the index reverts. The icon highlighting below still runs, so the old
                // choice stays marked after all selections are cleared.
                nSelectedIndex = nOldSelectedIndex;
            }

            // clear selection
            for (int id : chartIconIds) {
                ImageButton button = (ImageButton)inflatedLayout.findViewById(id);
                button.setSelected(false);
            }

            // Half the array, 35, is the number of chart types. For example, picking index 2 on a
            // landscape phone becomes 37, the landscape copy of the same chart.
            int nTotalCount = chartIconIds.length / 2;
            if (!isPortrait(getResources().getConfiguration()) && Utils.isTablet(activity) == false) { // 가로모드일 때는 가로용 아이콘 인덱스로 변환
                if( nSelectedIndex < nTotalCount )
                    nSelectedIndex = nSelectedIndex + nTotalCount;
            }


            // 인덱스가 범위를 벗어나면 선택 표시를 하지 않음
            if(nSelectedIndex >= chartIconIds.length)
            {
                return;
            }
            // The lookup is null-checked before setSelected is called.
            if((ImageButton)inflatedLayout.findViewById(chartIconIds[nSelectedIndex]) != null)
            {
                ((ImageButton)inflatedLayout.findViewById(chartIconIds[nSelectedIndex])).setSelected(true);
            }

        }
    };

    public int getSheetChartType()
    {
        // In sheet mode this passes false to the engine. The result feeds the icon-selection
        // index, and -1 means no match.
        return ChartAPI.getInstance().getSheetChartType(!isSheetMode);
    }

    public int getWordSlideChartType()
    {
        int nResult = -1;

        // The engine's word/slide chart is matched to a UI icon index through its chart type and
        // bar type.
        ChartAPI.ChartInfo aChart = ChartAPI.getInstance().getWordSlideChart();

        // The result is -1 when either value from the engine is -1 or no table entry matches.
        // Callers then select no icon.
        if( aChart.nChartType != -1 && aChart.nBarType != -1 ){

            ChartTypeInformation.CHART_TYPE_INFO chartTypeInfo = ChartTypeInformation.getInstance().findChartTypeInfo(aChart.nChartType, aChart.nBarType);
            if( chartTypeInfo != null )
                nResult = ChartTypeInformation.getInstance().getUiChartIndex(chartTypeInfo.mType);

        }

        return nResult;
    }

    @Override
    public void setData()
    {

    }

    /**
     * Returns false when the requested type is rejected up front or when the engine does not adopt
     * it, and the icon listener then reverts its selection. The result is true in every other
     * case, including any main type other than 8 and 12, without checking those.
     */
    public boolean setChartType(int mainType, int subType, int barType, int is3D)
    {
        if( !isSheetMode ){
            CMLog.d("EvBaseEditorActivity", "OnEP_Chart_Type = " + mainType);
        }

        if( !isSheetMode )
        {
            // The row/col button is re-enabled first, then disabled if the chart has hidden cells
            // and the new main type is 8, or if there is no data region. cmdUI applies the same
            // rules.
            rowColButton.setEnabled(true);
            if( ChartAPI.getInstance().isExistHideCell()){
                if(mainType == 8)
                    rowColButton.setEnabled(false);
            }
            if (EvInterface.getInterface().IChartGetDataRegion() == null) {
                rowColButton.setEnabled(false);
            }

            // In word/slide documents, stock subtypes 2, 3 and 4 are refused before the engine is
            // called, each with its own toast. Other stock subtypes go ahead.
            if (mainType == 12)
            {
                if (subType == 2) {
                    ToastManager.INSTANCE.onMessage(activity, R.string.string_toast_error_mhle_stock_chart);
                    return false;
                }else if (subType == 3) {
                    ToastManager.INSTANCE.onMessage(activity, R.string.string_toast_error_vhle_stock_chart);
                    return false;
                }else if (subType == 4) {
                    ToastManager.INSTANCE.onMessage(activity, R.string.string_toast_error_vmhle_stock_chart);
                    return false;
                }
            }

            ChartAPI.getInstance().setChartType(mainType, subType);
        }else{
            // Sheet mode skips the row/col and stock pre-checks and calls the engine directly.
            ChartAPI.getInstance().setChartType(mainType, subType);
        }

        // 설정한 종류가 반영되지 않았으면 안내 후 실패 처리
        if (mainType == 12)
        {
            // The main type is read back after the set. If it is not 12, the engine did not take
            // the stock type. In sheet mode subtypes 2 to 4 toast here, and other subtypes fail
            // without a toast.
            if( mainType != ChartAPI.getInstance().getChartInfo(!isSheetMode).nMainType)
            {
                if (subType == 2) {
                    ToastManager.INSTANCE.onMessage(activity, R.string.string_toast_error_mhle_stock_chart);
                }else if (subType == 3) {
                    ToastManager.INSTANCE.onMessage(activity, R.string.string_toast_error_vhle_stock_chart);
                }else if (subType == 4) {
                    ToastManager.INSTANCE.onMessage(activity, R.string.string_toast_error_vmhle_stock_chart);
                }
                return false;
            }
        }
        else if (mainType == 8)
        {
            // Main type 8 is verified the same way, with a single toast for any subtype.
            if( mainType != ChartAPI.getInstance().getChartInfo(!isSheetMode).nMainType)
            {
                ToastManager.INSTANCE.onMessage(activity, R.string.toastpopup_chart_surface);
                return false;
            }
        }

        return true;
    }

    @Override
    public void onLocaleChanged()
    {
        // The views are null until post-inflation, so locale updates before then are skipped. The
        // labels are refilled on creation anyway.
        if( !alreadyPostInflated ) return;

        super.onLocaleChanged();
        chartTypeLabel.setText(R.string.fm_property_item_type);
        chartDataLabel.setText(R.string.dm_chart_data);
        rowColButton.setText(R.string.dm_chart_change_rowcol);

        showHiddenCellText.setText(R.string.dm_chart_show_hiddencell_data);
    }

    @Override
    public void onPostInflate()
    {
        super.onPostInflate();
    }

    @Override
    public void cmdUI()
    {
        // Skipped until post-inflation because every view field is still null before then.
        if( !alreadyPostInflated ) return;

        boolean flagPortrait = isPortrait( getResources().getConfiguration() );

        // The layout switch happens before selection, so the highlighted icon is in the half that
        // is now visible.
        updateLayoutVisibility(flagPortrait);

        int nChartType = 0;

        if(isSheetMode == true)
            nChartType = getSheetChartType();
        else
            nChartType = getWordSlideChartType();

        ImageButton btnIcon = null;
        // Every icon is enabled and deselected first, so the rules below only ever add a selection
        // or take enabling away.
        for (int nId : chartIconIds)
        {
            btnIcon = (ImageButton)inflatedLayout.findViewById(nId);
            btnIcon.setEnabled(true);
            btnIcon.setSelected(false);
        }

        if (nChartType != -1)
        {
            // Portrait and tablets pick from the first half and phone landscape from the second. For
            // example, type index 2 in phone landscape gives chartIconIds[37], with 35 icons per half.
            int nOffset = chartIconIds.length / 2;
	        int nResId = chartIconIds[(flagPortrait || Utils.isTablet(this.activity) == true) ? nChartType : nChartType + nOffset];
	        ((ImageButton)inflatedLayout.findViewById( nResId )).setSelected(true);
        }

        if( !isSheetMode ){
            ChartAPI.ChartInfo aChart = ChartAPI.getInstance().getWordSlideChart();
            CMLog.d("JDOE", "aChart.bExistHideCell = " + aChart.bExistHideCell);

            // The checkbox is usable only when the chart has hidden cells, and it shows the
            // inverse of bPlotVisOnly. setChecked fires hiddenCellCheckListener on a change, which
            // writes the same value back to the engine.
            if (aChart.bExistHideCell)
            {
                showHiddenCellText.setEnabled(true);
                hiddenCellCheckBox.setEnabled(true);
                hiddenCellCheckBox.setChecked(!aChart.bPlotVisOnly);
            }
            else
            {
                showHiddenCellText.setEnabled(false);
                hiddenCellCheckBox.setEnabled(false);
                hiddenCellCheckBox.setChecked(false);
            }

            // This repeats the row/col rules from setChartType so that the button matches the
            // chart even when no icon was tapped.
            rowColButton.setEnabled(true);
            if (aChart.bExistHideCell) // 숨겨진 셀이 있고 차트 종류가 8 이면 행/열 바꾸기를 비활성화
            {
                if (aChart.nChartType == 8)
                    rowColButton.setEnabled(false);
            }
            if (EvInterface.getInterface().IChartGetDataRegion() == null) {
                rowColButton.setEnabled(false);
            }

            // For chart type 10 every icon is disabled after the selection above, so the current
            // type stays marked but cannot be changed.
            if (aChart.nChartType == 10)
            {
                for (int nId : chartIconIds)
                {
                    ImageButton btn = (ImageButton)inflatedLayout.findViewById(nId);
                    btn.setEnabled(false);
                }
            }
        }else{
            // The sheet path only syncs the checkbox. The row/col button and the icons keep the
            // enabled state set earlier.
            ChartAPI.SheetChartInfo aChart = ChartAPI.getInstance().getSheetChartInfo(!isSheetMode);

            hiddenCellCheckBox.setChecked(!aChart.bPlotVisOnly);
        }
    }

    public CompoundButton.OnCheckedChangeListener hiddenCellCheckListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // The engine receives the inverse of the box, so checked passes false. This matches
            // cmdUI showing !bPlotVisOnly as the checked state.
            ChartAPI.getInstance().setChartTitleInfo(!isChecked);
        }
    };

    public View.OnClickListener rowColClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The id check keeps the checkbox, which shares this listener, from triggering a
            // row/column swap.
            if (v.getId() == R.id.chartChangeRowCol)
            {
                ChartAPI.getInstance().setChangeChartRowCol();
            }
        }
    };

    /**
     * 방향과 태블릿 여부에 따라 세로용/가로용 아이콘 레이아웃 중 하나만 보이게 함
     */
    public final void updateLayoutVisibility(boolean flagPortrait)
    {

        // Each visibility is compared before it is set, so repeated refreshes from cmdUI and
        // rotations only touch views whose state actually changes.
        if( flagPortrait || Utils.isTablet(this.activity) == true ){
            if(portraitLayout.getVisibility() != View.VISIBLE)
            {
                portraitLayout.setVisibility(View.VISIBLE);
            }
		
	        	if(landscapeLayout.getVisibility() != View.GONE)
	        	{
	        		landscapeLayout.setVisibility(View.GONE);
	        	}

        }else{
            if(portraitLayout.getVisibility() != View.GONE)
            {
                portraitLayout.setVisibility(View.GONE);
            }

            if (landscapeLayout.getVisibility() != View.VISIBLE)
            {
                landscapeLayout.setVisibility(View.VISIBLE);
            }
        }

    }
}
