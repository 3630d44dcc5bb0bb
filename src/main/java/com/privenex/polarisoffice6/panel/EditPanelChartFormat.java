/*
 * Edits the format of the selected chart: frame and plot borders, chart font face and size,
 * data-label number format, and arrangement through a nested PanelKitArrange. The panel finds its
 * views in initUI during onDoInflate and creates its message handlers in onPostInflate. cmdUI and
 * onLocaleChanged do nothing until alreadyPostInflated is set, because both use those views and
 * handlers. Control changes go to ChartAPI either directly, through the click listeners, or
 * through Handler messages sent by the font panels and the decimal wheel. cmdUI reads the engine's
 * chart, font and label state back into the controls.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;
import com.privenex.polarisoffice6.panel.kit.PanelKitArrange;
import com.privenex.polarisoffice6.panel.kit.PanelList;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;
import java.util.Collections;

public class EditPanelChartFormat extends EditPanelContentBase implements LocaleChangeListener, IEditPanelTap, EvEditConstants.EV_CHART_EFFECT
{
    /**
     * Border selectors passed as the first argument of ChartAPI.setChartFormatBorder by
     * checkClickListener.
     */
    public static final int CHART_BORDER_PLOT = 0;
    public static final int CHART_BORDER_FRAME = 1;

    /**
     * Set by the constructor when the document type is 2. It chooses the argument to getChartInfo
     * and whether onLocaleChanged retitles the decimal wheel.
     */
    public boolean isSheet = false;

    /**
     * Refilled from the system font list or from ChartAPI by loadFontNames and setFontSize.
     * fontHandler indexes it with a 1-based panel position.
     */
    public String[] fontNameList;
    public String fontName;
    /**
     * Last font ratio read from or sent to the engine, and reused by fontHandler when only the
     * face changes.
     */
    public float fontRatio;

    public CheckBox frameBorderCheck = null;
    public CheckBox plotBorderCheck = null;
    public CheckBox originalDataCheck = null;

    public WheelButton decimalWheel = null;
    public Button negativeType1Button = null;
    public Button negativeType2Button = null;

    public Handler fontHandler;
    public Handler decimalHandler;

    public PanelButtonImage fontSizePanel = null;
    public PanelList fontFacePanel = null;
    public PanelKitArrange arrangePanel;
    /**
     * Holds the matched face index in cmdUIForFont and is then overwritten with the size index in
     * that same method.
     */
    public int fontFaceIndex = 0;
    public ArrayList<String> fontNameItems;
    /**
     * Fallback names that selectFontFace searches when a face is not in fontNameItems. Entries at
     * index 8 to 10 map onto positions 5 to 7.
     */
    public String[] defaultFontNames = {
            "Times New Roman", "Arial", "Tahoma", "Courier New", "Verdana",
            "Gulim", "Dotum", "Batang", "굴림", "돋움", "바탕"
    };
    /**
     * Five size steps, matching the five entries given to fontSizePanel.initImageTitle. Size
     * position p (1 to 5) maps to ratio fontSizeRatios[p - 1].
     */
    public float[] fontSizeRatios = { 0.5f, 0.75f, 1f, 1.25f, 1.5f };

    final static int CHAR_FONT_FACE = 0;
    final static int CHAR_FONT_SIZE = 1;
    /**
     * Number of fNames slots scanned to find the first non-empty chart font name.
     */
    final static int BORA_CHART_FONT_ELEMENTS_SIZE  =   6;

    public EditPanelChartFormat(DocumentFragment fragment, EditPanelCommand command)
    {
        super(fragment, command, R.layout.panel_edit_chart_format);


        if(2 == fragment.getDocInfo().getDocType())
        {
            isSheet = true;
        }
    }

    @Override
    public void onDoInflate()
    {
        super.onDoInflate();

        // Set Ancher

        int ancher_subtitle[] = {R.id.anchor_chart_format_outline, R.id.anchor_chart_format_fontface, R.id.anchor_chart_format_numbers, R.id.anchor_arrange};
        int ancher_subtitle_id[] = {R.string.dm_border, R.string.dm_font, R.string.dm_number, R.string.dm_arrange};

        // Registers the four section anchors. Their order (border, font, number, arrange) is also
        // the order in which they are added as scroll sub-titles below.
        super.setAncherText(ancher_subtitle[0], ancher_subtitle[1], ancher_subtitle[2], ancher_subtitle[3], 0);
        super.setAncherTextRes(ancher_subtitle_id[0], ancher_subtitle_id[1], ancher_subtitle_id[2], ancher_subtitle_id[3], 0);


        // Views must be looked up before the anchor views are handed to mEditScrollView and before
        // any cmdUI call.
        initUI();

        mEditScrollView.addSubTitle(inflatedLayout.findViewById(ancher_subtitle[0]));
        mEditScrollView.addSubTitle(inflatedLayout.findViewById(ancher_subtitle[1]));
        mEditScrollView.addSubTitle(inflatedLayout.findViewById(ancher_subtitle[2]));
        mEditScrollView.addSubTitle(inflatedLayout.findViewById(ancher_subtitle[3]));
    }

    /**
     * Enables or disables the decimal wheel and both negative-number buttons together, so the
     * number section always toggles as one unit.
     */
    private void setChartNumbersUseEnable(boolean bEnable)
    {
        decimalWheel.setEnabled(bEnable);
        negativeType1Button.setEnabled(bEnable);
        negativeType2Button.setEnabled(bEnable);

        decimalWheel.setNeedCallHandler(true);
    }

    /**
     * Handles a size pick from fontSizePanel, which arrives as msg.arg1 with what 1. Only
     * positions 1 to 5 are applied. For example, position 3 gives ratio 1f, and position 0 or 6 is
     * ignored.
     */
    private void setFontSize(int sizePosition)
    {
        if (sizePosition > 0 && sizePosition <= fontSizeRatios.length)
        {
            ChartAPI.ChartFontDataInfo chartFontInfo = ChartAPI.getInstance().getChartFontData();
            // Refreshes fontNameList as a side effect. fontHandler's face case indexes this array.
            if ( B2BConfig.USE_SystemFontList() )
                fontNameList = fontFacePanel.getSystemFontNames(); // 시스템 폰트 적용하기 위함
            else
                fontNameList = ChartAPI.getInstance().getChartFontNameList();

            // Keeps the first non-empty name among the six slots. If every slot is empty, fontName
            // keeps the last slot's empty value.
            for (int i = 0; i < BORA_CHART_FONT_ELEMENTS_SIZE; i++)
            {
                fontName = chartFontInfo.fNames[i];
                if (fontName.compareTo("") == 0)
                    continue;
                else
                    break;
            }
            fontRatio = fontSizeRatios[sizePosition - 1];
            // The engine receives the current face together with the new ratio, so changing the
            // size keeps the face.
            ChartAPI.getInstance().setChartFontInfo(fontName, fontRatio);
        }
    }

    /**
     * Called with a new wheel value. It stores the value without firing the wheel's own callback,
     * then applies it through decimalHandler.
     */
    public void updateByWheelButton(int buttonId, int value)
    {
        CMLog.d("CHART_PANEL", "updateByWheelButton");
        decimalWheel.setData(value, false);

        Message msg = decimalHandler.obtainMessage();
        // decimalHandler sends the decimal count to ChartAPI only when the wheel is enabled, and
        // clears the original-data check.
        decimalHandler.sendMessage(msg);

        ChartAPI.ChartDataLabelInfo labelInfo = ChartAPI.getInstance().getChartDataLabelInfo();
        // A label position of 0 locks the number controls regardless of the value just set.
        if (labelInfo.nLabelPos == 0)
            setChartNumbersUseEnable(false);
        else
            setChartNumbersUseEnable(true);
    }

    /**
     * Rebuilds the number section from the engine's data-label info. bEnableNumFmt > 0 means the
     * original-data box is unchecked and the number controls follow the label position. Otherwise
     * the box is checked and the controls stay disabled. nLabelPos == 0 disables the box, its
     * caption and the controls in both branches, and leaves the box unchecked.
     */
    public void chartNumbers()
    {
        ChartAPI.ChartDataLabelInfo labelInfo = ChartAPI.getInstance().getChartDataLabelInfo();
        CMLog.d("CHART_PANEL", "bEnableNumFmt = " + labelInfo.bEnableNumFmt);
        CMLog.d("CHART_PANEL", "nLabelPos = " + labelInfo.nLabelPos);

        decimalWheel.initLayout(getContext(), 4, 7);
        // Seeds the wheel with the engine's current decimal places.
        decimalWheel.addIntData(0, 15, 16, 1, labelInfo.nDecPlaces,
                R.string.dm_decimal_places);
        decimalWheel.addHandler(decimalHandler, 0);
        if (labelInfo.bEnableNumFmt > 0)
        {
            originalDataCheck.setChecked(false);

            if(labelInfo.nLabelPos == 0)
            {
                originalDataCheck.setEnabled(false);
                setChartNumbersUseEnable(false);
                originalDataCheck.setChecked(false);
                inflatedLayout.findViewById(R.id.chartOriData).setEnabled(false);
            }
            else
            {
                originalDataCheck.setEnabled(true);
                setChartNumbersUseEnable(true);
                inflatedLayout.findViewById(R.id.chartOriData).setEnabled(true);
            }
        }
        else
        {
            originalDataCheck.setChecked(true);
            setChartNumbersUseEnable(false);
            if(labelInfo.nLabelPos == 0)
            {
                originalDataCheck.setEnabled(false);
                setChartNumbersUseEnable(false);
                originalDataCheck.setChecked(false);
                inflatedLayout.findViewById(R.id.chartOriData).setEnabled(false);
            }
            else
            {
                originalDataCheck.setEnabled(true);
                inflatedLayout.findViewById(R.id.chartOriData).setEnabled(true);
            }
        }

        // Only negative types 1 and 2 change the button selection. Any other value leaves the
        // previous selection in place.
        if(labelInfo.nNegativeType == 1)
        {
            negativeType1Button.setSelected(true);
            negativeType2Button.setSelected(false);
        }
        else if(labelInfo.nNegativeType == 2)
        {
            negativeType1Button.setSelected(false);
            negativeType2Button.setSelected(true);
        }
    }

    @Override
    public void cmdUI() {
        // Views and handlers do not exist before onPostInflate, so refreshing earlier would touch
        // null fields.
        if(!alreadyPostInflated)
            return;

        // Passes !isSheet, so the argument is false when isSheet is set.
        EV.CHART_DATA chartInfo = ChartAPI.getInstance().getChartInfo(!isSheet);

        // The engine stores the border flags as bytes, and any positive value counts as on.
        boolean bPlotBorder = (chartInfo.bPlotBorder > (byte)0);
        boolean bFrameBorder = (chartInfo.bFrameBorder > (byte)0);

        frameBorderCheck.setChecked(bFrameBorder);
        plotBorderCheck.setChecked(bPlotBorder);

        cmdUIForFont();
        chartNumbers();

        if(arrangePanel != null)
            arrangePanel.cmdUI();
    }

    /**
     * Syncs the font face and size panels with the engine's chart font data, then refreshes the
     * number section.
     */
    public void cmdUIForFont()
    {
        //====font ============================================/
        ChartAPI.ChartFontDataInfo chartFontInfo = ChartAPI.getInstance().getChartFontData();
        String[] fontNames = TextAPI.getInstance().getUseFontNames();

        fontRatio = chartFontInfo.fRatio;
        for (int i = 0; i < BORA_CHART_FONT_ELEMENTS_SIZE; i++)
        {
            fontName = chartFontInfo.fNames[i];
            if (fontName.compareTo("") == 0)
                continue;
            else
                break;
        }
        // Exact, case-sensitive match against the text engine's font names. If nothing matches,
        // fontFaceIndex keeps its previous value.
        for (int i=0; i < fontNames.length; i++)
        {
            if (fontNames[i].compareTo(fontName) == 0)
            {
                fontFaceIndex = i;
                break;
            }
        }
        fontFacePanel.setSelection(fontFaceIndex);
        // Selects again by name against fontNameItems and the fallback defaults. This can override
        // the index-based selection made just before.
        selectFontFace(fontName);

        // Maps the ratio to the largest step not above it, defaulting to the middle step. For
        // example, 1.1 gives index 2 (1f), 0.6 gives 0 (0.5f), and 2.0 gives 4.
        fontFaceIndex = 2;
        if (fontRatio >= fontSizeRatios[4])
            fontFaceIndex = 4;
        else if (fontRatio <= fontSizeRatios[0])
            fontFaceIndex = 0;
        else
        {
            for (int i = fontSizeRatios.length - 1; i >= 0; i--)
            {
                if (fontRatio >= fontSizeRatios[i])
                {
                    fontFaceIndex = i;
                    break;
                }
            }
        }
        fontSizePanel.setSelection(fontFaceIndex);

        chartNumbers();
    }

    @Override
    public void initUI()
    {
        frameBorderCheck = (CheckBox)inflatedLayout.findViewById(R.id.checkframeborderChart);
        plotBorderCheck = (CheckBox)inflatedLayout.findViewById(R.id.checkPlotBorderChart);

        frameBorderCheck.setOnClickListener(checkClickListener);
        plotBorderCheck.setOnClickListener(checkClickListener);

        // Default ratio matching the middle size step, used until cmdUIForFont reads the engine
        // value.
        fontRatio = 1;

        fontSizePanel =    (PanelButtonImage)inflatedLayout.findViewById(R.id.chartfontsize);
        fontSizePanel.setStyleType(mStyleType);
        fontSizePanel.initImageTitle(5, true, R.array.chart_font_size_list,R.string.dm_size);

        fontFacePanel = (PanelList)inflatedLayout.findViewById(R.id.chartfontface);
        fontFacePanel.setStyleType(mStyleType);
        fontFacePanel.initializeFontFace();
        // Needs fontFacePanel already assigned, because the system-font path asks that panel for
        // its names.
        loadFontNames();

        originalDataCheck = (CheckBox)inflatedLayout.findViewById(R.id.checkOriData);
        originalDataCheck.setOnClickListener(checkClickListener);

        decimalWheel = (WheelButton)inflatedLayout.findViewById(R.id.chartNumberSpin);
        decimalWheel.setStyleType(mStyleType);
        negativeType1Button = (Button)inflatedLayout.findViewById(R.id.number_negative_01);
        negativeType2Button = (Button)inflatedLayout.findViewById(R.id.number_negative_02);
        negativeType1Button.setOnClickListener(negativeClickListener);
        negativeType2Button.setOnClickListener(negativeClickListener);

        // Must run after the checkboxes and negative buttons are looked up, since it styles them.
        applyPanelStyle();

        arrangePanel = (PanelKitArrange)inflatedLayout.findViewById(R.id.formatArrange);
        arrangePanel.setStyleType(mStyleType);
        arrangePanel.initLayer(fragment, command, 11);

        // 시스템 폰트 목록을 쓰는 경우 플링 이동을 끈다.
        if ( B2BConfig.USE_SystemFontList() )
            mEditScrollView.setFlingMoveDisable();
    }

    /**
     * Styles the three checkboxes for the document type, and gives the two negative buttons left
     * and right segment backgrounds for the current style type.
     */
    public final void applyPanelStyle()
    {
        int docType = fragment.getDocInfo().getDocType();
        GUIStyleInfo.applyCheckBox(frameBorderCheck, docType);
        GUIStyleInfo.applyCheckBox(plotBorderCheck, docType);
        GUIStyleInfo.applyCheckBox(originalDataCheck, docType);

        int backgroundResId = GUIStyleInfo.getMultiLeftButtonBackground(mStyleType);
        negativeType1Button.setBackgroundResource(backgroundResId);
        backgroundResId = GUIStyleInfo.getMultiRightButtonBackground(mStyleType);
        negativeType2Button.setBackgroundResource(backgroundResId);
    }

    /**
     * Selects fontFace case-insensitively in fontNameItems at the same index.
     */
    public final void selectFontFace(String fontFace)
    {
        int fontIndex = 0;
        for (int i = 0; i < fontNameList.length; i++)
        {
            if (fontNameItems.get(i).equalsIgnoreCase(fontFace))
            {
                fontFacePanel.setSelection(i);
                return;
            }
        }
        // 리스트에서 검색 실패 시, 시스템 폰트 사용이면 현재 폰트를 갱신하고 아니면 기본 폰트 이름에서 찾는다
        if ( B2BConfig.USE_SystemFontList() )
        {
            // Call-back Setting for system font
            fontFacePanel.updateCurrentFontFace(fontFace);
        }
        else
        {
            for (int i = 0; i < defaultFontNames.length; i++) {
                if (defaultFontNames[i].equalsIgnoreCase(fontFace))
                {
                    // 한글 이름(굴림, 돋움, 바탕)은 영문 이름과 같은 위치를 선택한다
                    if (i > 7) {
                        fontFacePanel.setSelection(i - 3);
                    } else {
                        fontFacePanel.setSelection(i);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Rebuilds fontNameItems from the current source. Clearing an existing list keeps repeated
     * calls from appending duplicates.
     */
    public final void loadFontNames()
    {
        if (fontNameItems == null)
        {
            fontNameItems = new ArrayList<String>();
        }
        else
        {
            fontNameItems.clear();
        }
        if ( B2BConfig.USE_SystemFontList() )
            fontNameList = fontFacePanel.getSystemFontNames(); // 시스템 폰트 적용하기 위함
        else
            fontNameList = ChartAPI.getInstance().getChartFontNameList();
        Collections.addAll(fontNameItems, fontNameList);
    }

    @Override
    public void setData()
    {
    }

	@Override
    public void updateUI(int viewId)
    {
    }

    @Override
    public void onPostInflate()
    {
        super.onPostInflate();

        // Receives events from both font panels. what 0 is a face pick and what 1 is a size pick.
        // arg1 is 1-based, so arg1 = 1 means fontNameList[0].
        fontHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Sends the chosen face with the current fontRatio, so picking a face
                        // keeps the size.
                        ChartAPI.getInstance().setChartFontInfo(fontNameList[msg.arg1 - 1], fontRatio);
                        // Call-back Setting for system font
                        if ( B2BConfig.USE_SystemFontList() )
                            fontFacePanel.updateCurrentFontFace(fontNameList[msg.arg1 - 1]);
                        break;
                    case 1:
                        setFontSize(msg.arg1);
                        break;
                }
            }
        };

        // Applies the wheel's decimal count only when the wheel is enabled. Turning on a decimal
        // format also unchecks original data.
        decimalHandler = new Handler()
        {
            @Override
            public void handleMessage(Message received)
            {
                if (decimalWheel.isEnabled())
                {
                    ChartAPI.getInstance().setChartDecimalInfo(1, decimalWheel.getIntData());
                    originalDataCheck.setChecked(false);
                }
            }
        };

        // Registered with 1 and 0, matching the two cases in fontHandler.
        fontSizePanel.addHandler(fontHandler, 1);
        fontFacePanel.addHandler(fontHandler, 0);
        decimalWheel.addHandler(decimalHandler, 0);

        decimalWheel.postInflate();

        arrangePanel.postInflate();
    }

    @Override
    public void onLocaleChanged()
    {
        // Labels exist only after inflation. Before that, the inflate path sets the texts.
        if(!alreadyPostInflated)
            return;

        super.onLocaleChanged();

        // The decimal wheel title is reset here only when isSheet is set.
        if (isSheet)
        {
            decimalWheel.setTitle(R.string.dm_decimal_places, 0);
        }

        TextView txtOriData = (TextView)inflatedLayout.findViewById(R.id.chartOriData);
        if (null != txtOriData)
        {
            txtOriData.setText(R.string.string_panel_chart_initial_value);
        }

        fontSizePanel.onLocaleChanged();
        fontFacePanel.onLocaleChanged();

        TextView txtFrameBorder = (TextView)inflatedLayout.findViewById(R.id.chartframeborderChart);
        if (null != txtFrameBorder)
        {
            txtFrameBorder.setText(R.string.dm_chart_border);
        }

        TextView txtPlotBorder = (TextView)inflatedLayout.findViewById(R.id.chartPlotBorderChart);
        if (null != txtPlotBorder)
        {
            txtPlotBorder.setText(R.string.dm_plot_border);
        }

        TextView txtNegNum = (TextView)inflatedLayout.findViewById(R.id.chartNegNumText);
        if (null != txtNegNum)
        {
            txtNegNum.setText(R.string.dm_number_negative_numbers);
        }

        TextView txtFontName = (TextView)inflatedLayout.findViewById(R.id.chartfontname);
        if (null != txtFontName)
        {
            txtFontName.setText(R.string.dm_font);
        }

        if(arrangePanel != null)
            arrangePanel.onLocaleChanged();
    }

    /**
     * Shared by the three checkboxes and dispatched by view id. isChecked is read inside onClick,
     * so it is the state after the click toggled the box.
     */
    public View.OnClickListener checkClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            ChartAPI cAPI = ChartAPI.getInstance();
            boolean checked = ((CheckBox)v).isChecked();

            int id = v.getId();
            if(id == R.id.checkframeborderChart)
                cAPI.setChartFormatBorder(CHART_BORDER_FRAME, checked);
            else if(id == R.id.checkOriData)
                showOriginalData(checked);
            else if(id == R.id.checkPlotBorderChart)
                cAPI.setChartFormatBorder(CHART_BORDER_PLOT, checked) ;
        }
    };

    /**
     * Applies the original-data choice in one engine call. A checked box sends number scale 0 and
     * an unchecked box sends 1. The call also carries the selected negative type (1 if the first
     * button is selected, else 2) and the wheel's decimal count. The number controls are then
     * enabled only when original data is off.
     */
    public final void showOriginalData(boolean flagOriginal)
    {
        int nNumberScale = 1;
        int nNegativeType;
        int nDecPlaces = 1;

        if (flagOriginal) nNumberScale = 0;
        if (negativeType1Button.isSelected()) nNegativeType = 1;
        else nNegativeType = 2;
        nDecPlaces = decimalWheel.getIntData();
        ChartAPI.getInstance().showChartOriginalData(nNumberScale, nNegativeType, nDecPlaces);

        setChartNumbersUseEnable(!flagOriginal);
    }

    /**
     * Switches the negative-number style between the two buttons.
     */
    public View.OnClickListener negativeClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Clicking the already selected button changes nothing and makes no engine call.
            if (v.isSelected())
                return;
            // -1 marks a view that is neither button, so no engine call follows.
            int nNegativeType = -1;
            if (v.getId() == R.id.number_negative_01)
            {
                nNegativeType = 1;
                negativeType1Button.setSelected(true);
                negativeType2Button.setSelected(false);
            }
            else if (v.getId() == R.id.number_negative_02)
            {
                nNegativeType = 2;
                negativeType1Button.setSelected(false);
                negativeType2Button.setSelected(true);
            }

            if (nNegativeType != -1)
                ChartAPI.getInstance().setChartNegativeInfo(nNegativeType);
        }
    };

}
