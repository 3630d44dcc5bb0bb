/*
 * Drives the chart layout section of the edit panel: it inflates the title, axis, data-label,
 * legend, slope and guideline controls, fills them from the ChartAPI singleton in cmdUI, and
 * writes user changes back through the same singleton. Reading and writing are split: the cmdUI
 * paths call only ChartAPI getters, while writes come from OnClickListener taps, the
 * PanelButtonImage handlers and the title edit dialog. A programmatic setChecked during a refresh
 * reaches only the OnCheckedChangeListener, which makes no ChartAPI call. State such as
 * dataLabelType is shared between the refresh and the write paths, and onDoInflate and
 * onPostInflate must run before cmdUI does anything.
 */
package com.privenex.polarisoffice6.panel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;
import com.privenex.util.Utils;

/**
 * Two modes share this class: in sheetMode the refresh reads SheetChartInfo plus ChartAxesInfo,
 * otherwise it reads the ChartInfo from getWordSlideChart. Both modes then share the legend,
 * data-label and axis refresh steps.
 */
public class EditPanelChartLayout extends EditPanelContentBase implements LocaleChangeListener, IEditPanelTap, EvEditConstants.EV_CHART_TYPE, EvEditConstants.EV_SHEET_CHART_AXIS, EvEditConstants.EV_CHART_LEGEND {

	/**
	 * Set once by the constructor when the document type is 2; cmdUI uses it to choose
	 * cmdUIForSheet over cmdUIForPPT.
	 */
	public boolean sheetMode = false;
	public CheckBox titleCheck = null;
	public Button titleButton = null;
	public CheckBox xAxisTitleCheck = null;
	public Button xAxisTitleButton = null;
	public CheckBox yAxisTitleCheck = null;
	public Button yAxisTitleButton = null;
	public PanelButtonImage legendButton = null;

	public PanelButtonImage dataLabelButton = null;
	public CheckBox dataLabelCheck = null;
	public PanelButtonImage xLabelSlopeButton = null;
	public PanelButtonImage yLabelSlopeButton = null;

	public CheckBox axisLabelCheck = null;
	public CheckBox axisLineCheck = null;
	public CheckBox axisYLogCheck = null;
	public CheckBox axisMajorTickCheck = null;
	public CheckBox guidelinesXCheck = null;
	public CheckBox guidelinesYCheck = null;

	/**
	 * dialogEditText and dialog are replaced each time showEditDialog builds a new dialog, and
	 * nameTextWatcher reads both, so the watcher depends on the dialog built there.
	 */
	public EditText dialogEditText = null;
	/**
	 * Id of the title button whose dialog is open; the OK handler passes it to updateUI so the
	 * typed text reaches the matching title. It stays -1 until the first dialog opens.
	 */
	public int pendingTargetId = -1;
	public AlertDialog dialog = null;

	/**
	 * Created in onPostInflate and attached to the image buttons; each handler turns the selected
	 * button's arg1 into a ChartAPI call.
	 */
	public Handler legendHandler;
	public Handler labelHandler;
	public Handler slopeHandler;

	// 빈 핸들러들
	public Handler noOpHandler1;
	public Handler noOpHandler2;

	/**
	 * Index of the selected button within dataLabelButton, worked out by cmdUIForDataLabel from
	 * the engine's label position. It is -1 when that position has no button in the current
	 * layout.
	 */
	public int dataLabelPosition = 0;
	/**
	 * Used only inside cmdUIForDataLabel: it holds the names of the flags the engine reports, in
	 * dataLabelNames order, which whatIsDataLabelType matches against the option lists below.
	 */
	public String[] currentLabels = null;

	// 11개의 레이블 옵션
	public String[] dataLabelNames = {
			"None", "Center", "Inside End", "Inside Base", "Outside End",
			"Best Fit", "Left", "Right", "Above", "Below", "Show"
	};

	// 11개의 레이블 위치 코드 값
	public int[] dataLabelPositionCodes = {
			0,  // None
			3,  // Center
			2,  // Inside End
			4,  // Inside Base
			1,  // Outside End
			9,  // Best Fit
			7,  // Left
			8,  // Right
			5,  // Above
			6,  // Below
			10  // Show
	};

	// 레이블 옵션 타입별
	public String[] labelOptionsType1 = { // 5개 - DATALABEL_TYPE1
			"None", "Center", "Inside End", "Inside Base", "Outside End"
	};
	/**
	 * Like labelOptionsType1, this list and the ones after it keep the order of dataLabelNames,
	 * because whatIsDataLabelType compares them position by position with names collected in that
	 * order.
	 */
	public String[] labelOptionsType2 = { // 4개 - DATALABEL_TYPE2
			"None", "Center", "Inside End", "Inside Base"
	};
	public String[] labelOptionsType3 = { // 5개 - DATALABEL_TYPE3
			"None", "Center", "Inside End", "Outside End", "Best Fit"
	};
	public String[] labelOptionsType4 = { // 2개 - DATALABEL_TYPE4
			"None", "Show"
	};
	public String[] labelOptionsType5 = { // 6개 - DATALABEL_TYPE5
			"None", "Center", "Left", "Right", "Above", "Below"
	};

	// 레이블 옵션 타입 정의
	public static final int DATALABEL_TYPE1 = 1; // 5개 옵션
	/**
	 * These type values are returned by whatIsDataLabelType and stored in dataLabelType; 0 means
	 * the flag count matched a list size but the names did not match that list.
	 */
	public static final int DATALABEL_TYPE2 = 2; // 4개 옵션
	public static final int DATALABEL_TYPE3 = 3; // 5개 옵션
	public static final int DATALABEL_TYPE4 = 4; // 2개 옵션
	public static final int DATALABEL_TYPE5 = 5; // 6개 옵션
	/**
	 * Returned when the number of flags is not 2, 4, 5 or 6, for example when the engine reports
	 * no flags at all; the panel then hides the data-label controls.
	 */
	public static final int DATALABEL_TYPE6 = 6;

	// 색상 및 스타일 관련
	public final int hintColorRes = R.color.cm_edit_text_hint;

	public static final int DATALABEL_XAXIS_SLOPE = 0;
	public static final int DATALABEL_YAXIS_SLOPE = 1;
	/**
	 * Data-label layout found by the last cmdUIForDataLabel. labelHandler and the data-label check
	 * box pass it back to ChartAPI.setLayoutLabel, so a refresh has to run before those controls
	 * are used.
	 */
	public int dataLabelType = 0;

	/**
	 * Only the layout resource goes to the base class here; the views are looked up later in
	 * initUI.
	 */
	public EditPanelChartLayout(DocumentFragment inParent, EditPanelCommand inCommand) {
		super(inParent, inCommand, R.layout.panel_edit_chart_layout);

		// Document type 2 selects the sheet path; every other type uses the word/slide chart path.
		if (2 == inParent.getDocInfo().getDocType())
			this.sheetMode = true;
	}

	/**
	 * Needs initUI to have assigned every field it touches, and onDoInflate calls it right after
	 * initUI. The drawables come from mStyleType, so the check boxes and the three title buttons
	 * follow the panel style.
	 */
	private void applyStyleType() {
		int checkBoxRes = GUIStyleInfo.getCheckBoxRes(mStyleType);
		titleCheck.setButtonDrawable(checkBoxRes);
		xAxisTitleCheck.setButtonDrawable(checkBoxRes);
		yAxisTitleCheck.setButtonDrawable(checkBoxRes);
		dataLabelCheck.setButtonDrawable(checkBoxRes);
		axisLabelCheck.setButtonDrawable(checkBoxRes);
		axisLineCheck.setButtonDrawable(checkBoxRes);
		axisYLogCheck.setButtonDrawable(checkBoxRes);
		axisMajorTickCheck.setButtonDrawable(checkBoxRes);
		guidelinesXCheck.setButtonDrawable(checkBoxRes);
		guidelinesYCheck.setButtonDrawable(checkBoxRes);

		int moreButtonBgRes = GUIStyleInfo.getBtnMoreBGRes(mStyleType);
		titleButton.setBackgroundResource(moreButtonBgRes);
		xAxisTitleButton.setBackgroundResource(moreButtonBgRes);
		yAxisTitleButton.setBackgroundResource(moreButtonBgRes);
	}

	/**
	 * Looks up each control in inflatedLayout and wires the listeners. The data-label button
	 * starts with the circle image set, but cmdUIForDataLabel rebuilds it for the chart at hand.
	 * The title check boxes get both listeners: the change listener enables the paired title
	 * button, and the click listener writes to the chart.
	 */
	@Override
	public void initUI() {

		titleCheck = (CheckBox) inflatedLayout.findViewById(R.id.checkLabelTitle);
		titleButton = (Button) inflatedLayout.findViewById(R.id.slide_text_label);
		xAxisTitleCheck = (CheckBox) inflatedLayout.findViewById(R.id.check_layout_x_axis_title);
		xAxisTitleButton = (Button) inflatedLayout.findViewById(R.id.slide_text_label_x);
		yAxisTitleCheck = (CheckBox) inflatedLayout.findViewById(R.id.check_layout_y_axis_title);
		yAxisTitleButton = (Button) inflatedLayout.findViewById(R.id.slide_text_label_y);

		legendButton = (PanelButtonImage) inflatedLayout.findViewById(R.id.btnchartlegend);
		legendButton.setStyleType(mStyleType);
		legendButton.initImageTitle(5, true, R.array.chartlegends, R.string.dm_chart_legend, true);

		// The axis data-label layer is hidden from the start, and no other step in this class
		// makes it visible.
		inflatedLayout.findViewById(R.id.layerAxisDataLabel).setVisibility(View.GONE);

		dataLabelButton = (PanelButtonImage) inflatedLayout.findViewById(R.id.btnchartaxis);
		dataLabelButton.setStyleType(mStyleType);
		dataLabelButton.initImageTitle(5, true, R.array.axis_circle_datalabel, R.string.dm_chart_data_label, true);
		dataLabelCheck = (CheckBox) inflatedLayout.findViewById(R.id.checkChartDataLabel);
		// dataLabelCheck gets only the click listener, so updateDataLabelUi can tick or untick it
		// without calling ChartAPI.
		dataLabelCheck.setOnClickListener(clickListener);

		xLabelSlopeButton = (PanelButtonImage) inflatedLayout.findViewById(R.id.btnchartxlabelslope);
		xLabelSlopeButton.setStyleType(mStyleType);
		xLabelSlopeButton.initImageTitle(5, true, R.array.xlabelslope, R.string.dm_chart_xlabel_slope);
		yLabelSlopeButton = (PanelButtonImage) inflatedLayout.findViewById(R.id.btnchartylabelslope);
		yLabelSlopeButton.setStyleType(mStyleType);
		yLabelSlopeButton.initImageTitle(5, true, R.array.ylabelslope, R.string.dm_chart_ylabel_slope);

		axisLabelCheck = (CheckBox) inflatedLayout.findViewById(R.id.checkAxisLabel);
		axisLineCheck = (CheckBox) inflatedLayout.findViewById(R.id.checkAxisLine);
		axisYLogCheck = (CheckBox) inflatedLayout.findViewById(R.id.checkAxisYLog);
		axisMajorTickCheck = (CheckBox) inflatedLayout.findViewById(R.id.checkAxisMajorTick);
		guidelinesXCheck = (CheckBox) inflatedLayout.findViewById(R.id.checkGuideslinesX);
		guidelinesYCheck = (CheckBox) inflatedLayout.findViewById(R.id.checkGuideslinesY);

		titleCheck.setOnCheckedChangeListener(checkChangeListener);
		xAxisTitleCheck.setOnCheckedChangeListener(checkChangeListener);
		yAxisTitleCheck.setOnCheckedChangeListener(checkChangeListener);
		axisLabelCheck.setOnCheckedChangeListener(checkChangeListener);
		axisLineCheck.setOnCheckedChangeListener(checkChangeListener);
		axisYLogCheck.setOnCheckedChangeListener(checkChangeListener);
		axisMajorTickCheck.setOnCheckedChangeListener(checkChangeListener);
		guidelinesXCheck.setOnCheckedChangeListener(checkChangeListener);
		guidelinesYCheck.setOnCheckedChangeListener(checkChangeListener);

		titleButton.setOnClickListener(clickListener);
		xAxisTitleButton.setOnClickListener(clickListener);
		yAxisTitleButton.setOnClickListener(clickListener);
		titleCheck.setOnClickListener(clickListener);
		xAxisTitleCheck.setOnClickListener(clickListener);
		yAxisTitleCheck.setOnClickListener(clickListener);
		axisLabelCheck.setOnClickListener(clickListener);
		axisLineCheck.setOnClickListener(clickListener);
		axisYLogCheck.setOnClickListener(clickListener);
		axisMajorTickCheck.setOnClickListener(clickListener);
		guidelinesXCheck.setOnClickListener(clickListener);
		guidelinesYCheck.setOnClickListener(clickListener);
	}

	/**
	 * Fires on user taps and also on programmatic setChecked calls from the refresh paths, so it
	 * only changes enabled states and logs and never writes to the chart. A title button stays
	 * usable only while its check box is ticked.
	 */
	public CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			final int id = button.getId();

			if (id == R.id.checkLabelTitle) {
				titleButton.setEnabled(isChecked);
			} else if (id == R.id.check_layout_x_axis_title) {
				xAxisTitleButton.setEnabled(isChecked);
			} else if (id == R.id.check_layout_y_axis_title) {
				yAxisTitleButton.setEnabled(isChecked);
			} else if (id == R.id.checkAxisLabel) {
				CMLog.d("JDOE", "checkAxisLabel : " + isChecked);
			} else if (id == R.id.checkAxisLine) {
				CMLog.d("JDOE", "checkAxisLine : " + isChecked);
			} else if (id == R.id.checkAxisYLog) {
				CMLog.d("JDOE", "checkAxisYLog : " + isChecked);
			} else if (id == R.id.checkGuideslinesX) {
				CMLog.d("JDOE", "checkGuideslinesX : " + isChecked);
			} else if (id == R.id.checkGuideslinesY) {
				CMLog.d("JDOE", "checkGuideslinesY : " + isChecked);
			}
		}
	};

	/**
	 * Follows the axis label check box. With labels off, both slope buttons are disabled and
	 * cleared; with labels on, they are enabled and their selection is read back from
	 * ChartAxesInfo.nAlignment, index 0 for X and 1 for Y.
	 */
	public final void updateSlopeButtons(boolean isChecked) {
		if(isChecked == false) {
			xLabelSlopeButton.setAllEnable(false);
			yLabelSlopeButton.setAllEnable(false);

			xLabelSlopeButton.clearSelection();
			yLabelSlopeButton.clearSelection();

		} else {
			xLabelSlopeButton.setAllEnable(true);
			yLabelSlopeButton.setAllEnable(true);

			ChartAPI api = ChartAPI.getInstance();
			ChartAPI.ChartAxesInfo chartAxesInfo = api.getChartAxesInfo();
			// Alignment values 0 to 4 select the button with the same index, and 5 also selects
			// button 2. For example, nAlignment[0] == 5 shows the X slope as button 2. Any other
			// value leaves the previous selection in place.
			switch (chartAxesInfo.nAlignment[0]) {
				case 0:
					xLabelSlopeButton.setSelection(0);
					break;
				case 1:
					xLabelSlopeButton.setSelection(1);
					break;
				case 2:
					xLabelSlopeButton.setSelection(2);
					break;
				case 3:
					xLabelSlopeButton.setSelection(3);
					break;
				case 4:
					xLabelSlopeButton.setSelection(4);
					break;
				case 5:
					xLabelSlopeButton.setSelection(2);
					break;
			}
			// Same mapping for the Y axis, read from nAlignment[1].
			switch (chartAxesInfo.nAlignment[1]) {
				case 0:
					yLabelSlopeButton.setSelection(0);
					break;
				case 1:
					yLabelSlopeButton.setSelection(1);
					break;
				case 2:
					yLabelSlopeButton.setSelection(2);
					break;
				case 3:
					yLabelSlopeButton.setSelection(3);
					break;
				case 4:
					yLabelSlopeButton.setSelection(4);
					break;
				case 5:
					yLabelSlopeButton.setSelection(2);
					break;
			}
		}
	}

	// 차트 제목 및 X/Y 축 제목 설정
	public void setLayoutLabel(int viewId, boolean bChecked, String label) {
		// Writes one title to the chart. When the call comes from a check box, it also updates
		// that title button's text. viewId is either a title button id (from updateUI after the
		// dialog) or the matching check box id (from a click). On check-box calls the label must
		// not be null, because its length is read below.
		ChartAPI api = ChartAPI.getInstance();

		if(viewId == R.id.slide_text_label || viewId == R.id.checkLabelTitle) {
			// The chart title is set even when bChecked is false; the unchecked click passes an
			// empty label, which sets an empty title.
			api.setChartTitle(label);     // 제목
		} else if(viewId == R.id.slide_text_label_x || viewId == R.id.check_layout_x_axis_title) {
			// Axis 0 is X and 1 is Y. setChartAxisTitle is called only when the box is ticked and
			// the label is non-empty, so an empty label makes no title call at all.
			api.showChartAxis(0, bChecked);      // XAxis
			if(bChecked && label != null && label.length() != 0) {
				api.setChartAxisTitle(ChartAPI.ChartModifyType.MODIFY_CHART_XTITLE, label);
			}
		} else if(viewId == R.id.slide_text_label_y || viewId == R.id.check_layout_y_axis_title) {
			api.showChartAxis(1, bChecked);      // YAxis
			if(bChecked && label != null && label.length() != 0) {
				api.setChartAxisTitle(ChartAPI.ChartModifyType.MODIFY_CHART_YTITLE, label);
			}
		}

		// Only check-box ids reach this text update; button ids come from updateUI, which has
		// already set the text. For the axes, a non-empty label shows the generic axis title
		// string instead of the label itself.
		if(viewId == R.id.checkLabelTitle){
			if (label.length() == 0) {
				titleButton.setText("");
			} else {
				titleButton.setText(label);
			}
		}else if(viewId == R.id.check_layout_x_axis_title){
			if (label.length() == 0) {
				xAxisTitleButton.setText("");
			} else {
				xAxisTitleButton.setText(R.string.dm_chart_layout_axis_title);
			}
		}else if(viewId == R.id.check_layout_y_axis_title){
			if (label.length() == 0) {
				yAxisTitleButton.setText("");
			} else {
				yAxisTitleButton.setText(R.string.dm_chart_layout_axis_title);
			}
		}
	}

	/**
	 * The order of steps matters: the anchors are registered before initUI, the sub titles need
	 * the inflated anchors, and applyStyleType needs the fields that initUI fills. The title
	 * buttons get 11dp of left padding and 18dp of right padding, converted to pixels for the
	 * activity's density.
	 */
	@Override
	public void onDoInflate() {
		super.onDoInflate();

		super.setAncherText(R.id.anchor_chart_layout_label, R.id.anchor_chart_layout_axis, R.id.anchor_chart_layout_guidelines, 0, 0);
		super.setAncherTextRes(R.string.dm_label, R.string.dm_axis, R.string.dm_chart_guideslines, 0, 0);

		initUI();

		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.anchor_chart_layout_label));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.anchor_chart_layout_axis));
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.anchor_chart_layout_guidelines));

		applyStyleType();

		int paddingLeft = Utils.dipToPixel(activity, 11.0F);
		int paddingRight = Utils.dipToPixel(activity, 18.0F);
		titleButton.setPadding(paddingLeft,0,paddingRight,0);
		xAxisTitleButton.setPadding(paddingLeft,0,paddingRight,0);
		yAxisTitleButton.setPadding(paddingLeft,0,paddingRight,0);
	}

	/**
	 * Builds the handlers and attaches them to the image buttons, so it must follow onDoInflate,
	 * which assigns those buttons. cmdUI and onLocaleChanged check alreadyPostInflated before
	 * touching any of this.
	 */
	@Override
	public void onPostInflate() {
		super.onPostInflate();

		legendHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				int data = msg.arg1;
				ChartAPI api = ChartAPI.getInstance();
				// arg1 is shifted down by one before it reaches ChartAPI, so an arg1 of 1 becomes
				// legend value 0.
				api.setLayoutLegend(data - 1);

			}
		};

		labelHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				int data = msg.arg1;
				ChartAPI api = ChartAPI.getInstance();
				// Uses the dataLabelType found by the last refresh, so the engine reads the index
				// against the layout the button currently shows. For example, an arg1 of 3 sends
				// position 2.
				api.setLayoutLabel(dataLabelType, data - 1);
			}
		};

		// 빈 핸들러들
		noOpHandler1 = new Handler() {
			public void handleMessage(Message msg) {
			}
		};

		noOpHandler2 = new Handler() {
			public void handleMessage(Message msg) {
			}
		};

		// One handler serves both slope buttons. It tells them apart by msg.what, using the same
		// ids given to addHandler below, and maps X to kind 0 and Y to kind 1.
		slopeHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				int data = msg.arg1;

				if (msg.what == R.id.btnchartxlabelslope || msg.what == R.id.btnchartylabelslope) {
					int kind = -1;
					if (msg.what == R.id.btnchartxlabelslope) {
						kind = 0;
					} else if (msg.what == R.id.btnchartylabelslope) {
						kind = 1;
					}

					ChartAPI api = ChartAPI.getInstance();
					// As with the other handlers, the engine receives arg1 minus one.
					api.setLabelSlope(kind, data - 1);
				}
			}
		};

		// The second argument differs per button: 0 and 1 for the legend and data-label buttons,
		// and view ids for the slope buttons. slopeHandler acts only on messages whose what equals
		// one of those ids.
		legendButton.addHandler(legendHandler, 0);
		dataLabelButton.addHandler(labelHandler, 1);
		xLabelSlopeButton.addHandler(slopeHandler, R.id.btnchartxlabelslope);
		yLabelSlopeButton.addHandler(slopeHandler, R.id.btnchartylabelslope);
	}

	/**
	 * Refreshes every control from the chart, and returns early until post-inflate because the
	 * views and handlers are not set before then. updateSlopeButtons runs last because it reads
	 * axisLabelCheck, which cmdUIForAxis has just set from the engine.
	 */
	@Override
	public void cmdUI() {
		if (!alreadyPostInflated) {
			return;
		}

		if(sheetMode == true) {
			cmdUIForSheet();
		} else {
			cmdUIForPPT();
		}
		updateSlopeButtons(axisLabelCheck.isChecked());
	}

	/**
	 * Sheet refresh: chart and axis titles, legend, the sections shown for the main chart type,
	 * then data labels and axis options. getSheetChartInfo receives !sheetMode, which is always
	 * false on this path.
	 */
	public void cmdUIForSheet() {
		ChartAPI api = ChartAPI.getInstance();
		ChartAPI.ChartAxesInfo chartAxesInfo = api.getChartAxesInfo();
		ChartAPI.SheetChartInfo info = api.getSheetChartInfo(!sheetMode);

		// A non-empty engine title ticks the box and enables the button. Otherwise the box is
		// cleared, the button disabled and its hint recoloured, with empty text so the hint shows.
		if(TextUtils.isEmpty(info.szTitle) == false) {
			titleCheck.setChecked(true);
			if (info.szTitle != null) {
				if (info.szTitle.compareTo("") == 0) {
					titleButton.setText(R.string.dm_chart_layout_title);
				} else
					titleButton.setText(info.szTitle);
			} else
				titleButton.setText(R.string.dm_chart_layout_title);
			titleButton.setEnabled(true);
		} else {
			titleCheck.setChecked(false);
			if (info.szTitle != null) {
				if (info.szTitle.compareTo("") == 0)
					titleButton.setText("");
				else
					titleButton.setText(info.szTitle);
			} else
				titleButton.setText("");
			titleButton.setEnabled(false);
			titleButton.setHintTextColor(getResources().getColor(hintColorRes));
		}

		// Bit 0x04 of bAxesInfo[0] decides the X title box. When the bit is set, an empty engine
		// title falls back to the generic axis title string. bAxesInfo[1] is tested the same way
		// for Y.
		if((chartAxesInfo.bAxesInfo[0] & 0x04) != 0) {//축 제목 확인
			xAxisTitleCheck.setChecked(true);
			if (info.szXAxis != null) {
				if (info.szXAxis.compareTo("") == 0)
					xAxisTitleButton.setText(R.string.dm_chart_layout_axis_title);
				else
					xAxisTitleButton.setText(info.szXAxis);
			} else
				xAxisTitleButton.setText(R.string.dm_chart_layout_axis_title);
			xAxisTitleButton.setEnabled(true);
		} else {
			xAxisTitleCheck.setChecked(false);
			if (info.szXAxis != null) {
				if (info.szXAxis.compareTo("") == 0)
					xAxisTitleButton.setText("");
				else
					xAxisTitleButton.setText(info.szXAxis);
			} else
				xAxisTitleButton.setText("");
			xAxisTitleButton.setEnabled(false);
			xAxisTitleButton.setHintTextColor(getResources().getColor(hintColorRes));
		}

		if((chartAxesInfo.bAxesInfo[1] & 0x04) != 0) {
			yAxisTitleCheck.setChecked(true);
			if (info.szYAxis != null) {
				if (info.szYAxis.compareTo("") == 0)
					yAxisTitleButton.setText(R.string.dm_chart_layout_axis_title);
				else
					yAxisTitleButton.setText(info.szYAxis);
			} else
				yAxisTitleButton.setText(R.string.dm_chart_layout_axis_title);
			yAxisTitleButton.setEnabled(true);
		} else {
			yAxisTitleCheck.setChecked(false);
			if (info.szYAxis != null) {
				if (info.szYAxis.compareTo("") == 0)
					yAxisTitleButton.setText("");
				else
					yAxisTitleButton.setText(info.szYAxis);
			} else
				yAxisTitleButton.setText("");
			yAxisTitleButton.setEnabled(false);
			yAxisTitleButton.setHintTextColor(getResources().getColor(hintColorRes));
		}

		//범례 설정
		switch(info.nLegend) {
			// Engine legend codes 2 and 3 map to buttons 3 and 2, and the other codes keep their
			// index, so nLegend 2 selects button 3. Codes outside 0 to 4 leave the selection as it
			// was.
			case 0:
				legendButton.setSelection(0);
				break;
			case 1:
				legendButton.setSelection(1);
				break;
			case 2:
				legendButton.setSelection(3);
				break;
			case 3:
				legendButton.setSelection(2);
				break;
			case 4:
				legendButton.setSelection(4);
				break;
		}

		//레이아웃 분기
		switch(info.nMainType){
			// Main types 2, 6 and 7 hide the X/Y axis title rows; every other type shows them.
			case 2:
			case 6:
			case 7:
				cmdUIForTitleRes(View.GONE);
				break;
			default:
				cmdUIForTitleRes(View.VISIBLE);
				break;
		}

		// This then hides or shows the axis section for the same type.
		setCommonMenuChartType(info.nMainType);

		cmdUIForDataLabel(info.nMainType);

		cmdUIForAxis();
	}

	/**
	 * Word/slide refresh from getWordSlideChart. Unlike the sheet path, a title box is ticked only
	 * when its text is non-empty, with no bit test. The axis title boxes are refreshed only for
	 * types whose title rows are visible.
	 */
	public void cmdUIForPPT() {
		ChartAPI api = ChartAPI.getInstance();
		ChartAPI.ChartInfo info = api.getWordSlideChart();

		// Same legend mapping as the sheet path, with codes 2 and 3 swapped.
		switch(info.nLegend) {
			case 0:
				legendButton.setSelection(0);
				break;
			case 1:
				legendButton.setSelection(1);
				break;
			case 2:
				legendButton.setSelection(3);
				break;
			case 3:
				legendButton.setSelection(2);
				break;
			case 4:
				legendButton.setSelection(4);
				break;
		}

		//레이아웃 분기
		switch(info.nChartType){
			case 2:
			case 6:
			case 7:
				cmdUIForTitleRes(View.GONE);
				break;
			default:
				cmdUIForTitleRes(View.VISIBLE);

				if (info.szXAxis != null && info.szXAxis.length() != 0) {
					xAxisTitleCheck.setChecked(true);
					xAxisTitleButton.setText(info.szXAxis);
					xAxisTitleButton.setEnabled(true);
				} else {
					xAxisTitleCheck.setChecked(false);
					xAxisTitleButton.setText("");
					xAxisTitleButton.setEnabled(false);
					xAxisTitleButton.setHintTextColor(getResources().getColor(hintColorRes));
				}

				if (info.szYAxis != null && info.szYAxis.length() != 0) {
					yAxisTitleCheck.setChecked(true);
					yAxisTitleButton.setText(info.szYAxis);
					yAxisTitleButton.setEnabled(true);
				} else {
					yAxisTitleCheck.setChecked(false);
					yAxisTitleButton.setText("");
					yAxisTitleButton.setEnabled(false);
					yAxisTitleButton.setHintTextColor(getResources().getColor(hintColorRes));
				}
				break;
		}

		// On this path the chart title box is ticked only when the text is non-empty, for every
		// chart type.
		if (info.szTitle != null && info.szTitle.length() != 0) {
			titleCheck.setChecked(true);
			titleButton.setText(info.szTitle);
			titleButton.setEnabled(true);
		} else {
			titleCheck.setChecked(false);
			titleButton.setText("");
			titleButton.setEnabled(false);
			titleButton.setHintTextColor(getResources().getColor(hintColorRes));
		}

		setCommonMenuChartType(info.nChartType);
		cmdUIForDataLabel(info.nChartType);
		cmdUIForAxis();
	}

	/**
	 * Types 2 and 6 hide the whole axis section. Type 7 first shows it and then hides the X slope
	 * button, the X guideline row, separate_line_08 and separate_line_09. cmdUIForAxisRes(VISIBLE)
	 * sets all of these visible again, so a later change to another type restores them.
	 */
	private void setCommonMenuChartType(int nType) {
		switch(nType) {
			case 2:
			case 6:
				cmdUIForAxisRes(View.GONE);
				break;
			default:
				cmdUIForAxisRes(View.VISIBLE);
				if(nType == 7){
					inflatedLayout.findViewById(R.id.btnchartxlabelslope).setVisibility(View.GONE);
					View separateLine = inflatedLayout.findViewById(R.id.separate_line_08);
					separateLine.setVisibility(View.GONE);
					View axisGuidesLineForm = inflatedLayout.findViewById(R.id.chartGuideslinesXForm);
					axisGuidesLineForm.setVisibility(View.GONE);
					View separate_line_9 = inflatedLayout.findViewById(R.id.separate_line_09);
					separate_line_9.setVisibility(View.GONE);
				}else{
					View separateLine = inflatedLayout.findViewById(R.id.separate_line_08);
					separateLine.setVisibility(View.VISIBLE);
				}

				break;
		}
	}

	/**
	 * Ticks each axis box from the bits of bAxesInfo: 0x02 for labels, 0x01 for the line and 0x40
	 * for major ticks, each ticked when either axis has the bit, and 0x08 for guidelines, tested
	 * per axis. For example, bAxesInfo = {0x02, 0x00} ticks the label box and leaves the line box
	 * clear.
	 */
	public void cmdUIForAxis() {
		ChartAPI api = ChartAPI.getInstance();
		ChartAPI.ChartAxesInfo chartAxesInfo = api.getChartAxesInfo();

		if((chartAxesInfo.bAxesInfo[0] & 0x02) != 0
				|| (chartAxesInfo.bAxesInfo[1] & 0x02) != 0) {
			axisLabelCheck.setChecked(true);
		} else {
			axisLabelCheck.setChecked(false);
		}

		if((chartAxesInfo.bAxesInfo[0] & 0x01) != 0
				|| (chartAxesInfo.bAxesInfo[1] & 0x01) != 0) {
			axisLineCheck.setChecked(true);
		} else {
			axisLineCheck.setChecked(false);
		}

		// For chart type 1 the Y log option is cleared and disabled. For other types it is enabled
		// and ticked only when bScaleInfo[1] has both 0x01 and 0x02 set, so 0x03 ticks it but 0x01
		// alone does not.
		if(isChartType1())   {
			axisYLogCheck.setChecked(false);
			axisYLogCheck.setEnabled(false);

			View axisYLogForm = inflatedLayout.findViewById(R.id.chartAxisYLog);
			axisYLogForm.setEnabled(false);
		} else{
			axisYLogCheck.setEnabled(true);
			View axisYLogForm = inflatedLayout.findViewById(R.id.chartAxisYLog);
			axisYLogForm.setEnabled(true);

			if(((chartAxesInfo.bScaleInfo[1] & 0x01) != 0) && ((chartAxesInfo.bScaleInfo[1] & 0x02) != 0))
				axisYLogCheck.setChecked(true);
			else
				axisYLogCheck.setChecked(false);
		}
		if((chartAxesInfo.bAxesInfo[0] & 0x40) != 0
				|| (chartAxesInfo.bAxesInfo[1] & 0x40) != 0) {
			axisMajorTickCheck.setChecked(true);
		} else {
			axisMajorTickCheck.setChecked(false);
		}

		if((chartAxesInfo.bAxesInfo[0] & 0x08) != 0) {
			guidelinesXCheck.setChecked(true);
		} else {
			guidelinesXCheck.setChecked(false);
		}

		if((chartAxesInfo.bAxesInfo[1] & 0x08) != 0) {
			guidelinesYCheck.setChecked(true);
		} else {
			guidelinesYCheck.setChecked(false);
		}
	}

	/**
	 * Returns true when the current chart's type is 1, read from the sheet info in sheet mode and
	 * from the word/slide info otherwise. A null sheet info gives false.
	 */
	public final boolean isChartType1() {
		int nChartType = -1;
		if (sheetMode) {
			ChartAPI.SheetChartInfo sheetInfo = ChartAPI.getInstance().getSheetChartInfo(!sheetMode);
			if (sheetInfo == null) return false;
			nChartType = sheetInfo.nMainType;
		} else {
			ChartAPI.ChartInfo wordSlideInfo = ChartAPI.getInstance().getWordSlideChart();
			nChartType = wordSlideInfo.nChartType;
		}
		return (nChartType == 1);
	}

	/**
	 * Works out which data-label layout fits the chart. Bit i of nFlag names option i of
	 * dataLabelNames, and the collected names are matched against the option lists to pick
	 * dataLabelType. The button is then rebuilt for that type, and nLabelPos is turned into a
	 * button index. nChartType only chooses between image sets for types 1, 2 and 5.
	 */
	public void cmdUIForDataLabel(int nChartType){
		ChartAPI.ChartDataLabelInfo dataLabelInfo = ChartAPI.getInstance().getChartDataLabelInfo();

		// strLen counts the same bits that the loop below collects, so the array is filled
		// exactly.
		currentLabels = new String[strLen(dataLabelInfo)];
		int labelIndex = 0;

		// 현재 레이블 플래그 확인
		for(int i=0;i<dataLabelNames.length;i++){
			// Names are taken in flag-bit order. For example, nFlag 0x1F (bits 0 to 4) gives None,
			// Center, Inside End, Inside Base, Outside End, which is labelOptionsType1.
			if((dataLabelInfo.nFlag & (1<<i)) != 0){
				currentLabels[labelIndex++] = dataLabelNames[i];
			}
		}

		// 현재 선택된 레이블 위치 확인 (인덱스를 int[]에 매핑)
		for(int i=0;i<dataLabelPositionCodes.length;i++){
			// This is a first guess at the index: find the name for nLabelPos, then its place
			// among the collected names. For example, nLabelPos 9 is Best Fit, which is index 4 in
			// the type 3 list. If nothing matches, the previous dataLabelPosition stays; the
			// switch below replaces it for types 1 to 5.
			if(dataLabelInfo.nLabelPos == dataLabelPositionCodes[i]){
				for(int j=0;j<currentLabels.length;j++){
					if(currentLabels[j].compareTo(dataLabelNames[i]) == 0){
						dataLabelPosition = j;
						break;
					}
				}
			}
		}

		dataLabelType = whatIsDataLabelType(currentLabels); //dataLabelButton을 어떤 스타일로 표시할건가

		// From here on, only dataLabelType and dataLabelPosition carry the result.
		currentLabels = null;
		// Each case clears the button, rebuilds it with the button count of its option list, adds
		// labelHandler again and maps nLabelPos to a button index, using -1 for a position the
		// layout has no button for. For example, type 1 with nLabelPos 2 selects button 3. Type 6
		// only clears the button, and type 0 has no case here.
		switch (dataLabelType){
			case DATALABEL_TYPE1 :
				CMLog.d("JDOE", "DATALABEL_TYPE1"+nChartType);
				dataLabelButton.removeAllViews();
				if(nChartType == 1){
					dataLabelButton.initImageTitle(5, true, R.array.axis_horizontalbar_datalabel, R.string.dm_chart_data_label);
				} else{
					dataLabelButton.initImageTitle(5, true, R.array.axis_verticalbar_datalabel, R.string.dm_chart_data_label);
				}
				switch(dataLabelInfo.nLabelPos){
					case 0 : dataLabelPosition = 0; break;
					case 1 : dataLabelPosition = 1; break;
					case 2 : dataLabelPosition = 3; break;
					case 3 : dataLabelPosition = 4; break;
					case 4 : dataLabelPosition = 2; break;
					default : dataLabelPosition = -1; break;
				}
				dataLabelButton.addHandler(labelHandler, 1);
				break;
			case DATALABEL_TYPE2 :
				CMLog.d("JDOE", "DATALABEL_TYPE2"+nChartType);
				dataLabelButton.removeAllViews();
				if(nChartType == 1){
					dataLabelButton.initImageTitle(4, true, R.array.axis_cluster_horizontalbar_datalabel, R.string.dm_chart_data_label);
				} else{
					dataLabelButton.initImageTitle(4, true, R.array.axis_cluster_verticalbar_datalabel, R.string.dm_chart_data_label);
				}
				dataLabelButton.addHandler(labelHandler, 1);
				switch(dataLabelInfo.nLabelPos){
					case 0 : dataLabelPosition = 0; break;
					case 2 : dataLabelPosition = 2; break;
					case 3 : dataLabelPosition = 3; break;
					case 4 : dataLabelPosition = 1; break;
					default : dataLabelPosition = -1; break;
				}
				break;
			case DATALABEL_TYPE3 :
				CMLog.d("JDOE", "DATALABEL_TYPE3"+nChartType);
				dataLabelButton.removeAllViews();
				dataLabelButton.initImageTitle(5, true, R.array.axis_circle_datalabel, R.string.dm_chart_data_label);
				dataLabelButton.addHandler(labelHandler, 1);
				switch(dataLabelInfo.nLabelPos){
					case 0 : dataLabelPosition = 0; break;
					case 1 : dataLabelPosition = 3; break;
					case 2 : dataLabelPosition = 2; break;
					case 3 : dataLabelPosition = 1; break;
					case 9 : dataLabelPosition = 4;break;
					default : dataLabelPosition = -1; break;
				}
				break;
			case DATALABEL_TYPE4 :
				CMLog.d("JDOE", "DATALABEL_TYPE4"+nChartType);
				dataLabelButton.removeAllViews();
				dataLabelButton.initImageTitle(2, true, R.array.sheet_axis_2Btn_datalabel, R.string.dm_chart_data_label);
				dataLabelButton.addHandler(labelHandler, 1);
				switch(dataLabelInfo.nLabelPos){
					case 0 : dataLabelPosition = 0; break;
					case 10 : dataLabelPosition = 1; break;
					default : dataLabelPosition = -1; break;
				}
				break;
			case DATALABEL_TYPE5 :
				CMLog.d("JDOE", "DATALABEL_TYPE5"+nChartType);
				dataLabelButton.removeAllViews();
				if(nChartType == 4){
					dataLabelButton.initImageTitle(6, true, R.array.axis_scatter_datalabel, R.string.dm_chart_data_label);
				} else{
					dataLabelButton.initImageTitle(6, true, R.array.axis_line_datalabel, R.string.dm_chart_data_label);
				}
				dataLabelButton.addHandler(labelHandler, 1);
				switch(dataLabelInfo.nLabelPos){
					case 0 : dataLabelPosition = 0; break;
					case 3 : dataLabelPosition = 1; break;
					case 7 : dataLabelPosition = 2; break;
					case 8 : dataLabelPosition = 3; break;
					case 5 : dataLabelPosition = 4; break;
					case 6 : dataLabelPosition = 5; break;
					default : dataLabelPosition = -1; break;
				}
				break;
			case DATALABEL_TYPE6 :
				CMLog.d("JDOE", "DATALABEL_TYPE6"+nChartType);
				dataLabelButton.removeAllViews();
				break;
		}

		updateDataLabelUi(dataLabelType, dataLabelPosition);
	}

	//설정된 레이블 플래그 개수
	public int strLen(ChartAPI.ChartDataLabelInfo dataLabelInfo){
		// Only bits 0 to 10 are counted, one per entry of dataLabelNames; higher bits of nFlag are
		// ignored.
		int flagCount = 0;
		for(int i=0;i<dataLabelNames.length;i++){
			if((dataLabelInfo.nFlag & (1<<i)) != 0){
				flagCount++;
			}
		}

		return flagCount;
	}

	//dataLabelButton을 어떤 스타일로 표시할건가
	public int whatIsDataLabelType(String[] currentLabels){
		// Matching goes by list size first, then name by name. Five names are tried against type 1
		// and then type 3, four against type 2, two against type 4 and six against type 5. A size
		// match with a name mismatch returns 0, and any other size, including 0, returns TYPE6.
		// For example, None, Show has size 2 and matches type 4.
		if(currentLabels.length == labelOptionsType1.length || currentLabels.length == labelOptionsType3.length) { //5개인애들
			int matchCount = 0;
			for(int i = 0;i < labelOptionsType1.length;i++) {
				if(labelOptionsType1[i].compareTo(currentLabels[i]) == 0) {
					matchCount++;
				}
			}
			if(matchCount == labelOptionsType1.length) {
				return DATALABEL_TYPE1;
			} else {
				matchCount = 0;
				for(int i = 0;i < labelOptionsType3.length;i++) {
					if(labelOptionsType3[i].compareTo(currentLabels[i]) == 0) {
						matchCount++;
					}
				}
				if(matchCount == labelOptionsType3.length) {
					return DATALABEL_TYPE3;
				} else {
					return 0; //어디에도 해당안됨
				}
			}

		} else if(currentLabels.length == labelOptionsType2.length) {//4개인애들
			int matchCount = 0;
			for(int i = 0;i < labelOptionsType2.length;i++) {
				if(labelOptionsType2[i].compareTo(currentLabels[i]) == 0) {
					matchCount++;
				}
			}
			if(matchCount == labelOptionsType2.length) {
				return DATALABEL_TYPE2;
			} else {
				return 0; //어디에도 해당안됨
			}
		} else if(currentLabels.length == labelOptionsType4.length) {//2개인애들
			int matchCount = 0;
			for(int i = 0;i < labelOptionsType4.length;i++) {
				if(labelOptionsType4[i].compareTo(currentLabels[i]) == 0) {
					matchCount++;
				}
			}
			if(matchCount == labelOptionsType4.length) {
				return DATALABEL_TYPE4;
			} else {
				return 0; //어디에도 해당안됨
			}
		} else if(currentLabels.length == labelOptionsType5.length) {//6개인애들
			int matchCount = 0;
			for(int i = 0;i < labelOptionsType5.length;i++) {
				if(labelOptionsType5[i].compareTo(currentLabels[i]) == 0) {
					matchCount++;
				}
			}
			if(matchCount == labelOptionsType5.length) {
				return DATALABEL_TYPE5;
			} else {
				return 0; //어디에도 해당안됨
			}

		} else { //그 외
			return DATALABEL_TYPE6;
		}
	}

	/**
	 * Hides the data-label button, the check-box layer and separate_line_04 and unticks the box,
	 * then shows only what the type needs. Types 0 and 6 therefore end with the whole data-label
	 * area hidden.
	 */
	public final void updateDataLabelUi(int dataLabelType,int dataLabelPosition) {
		dataLabelButton.setVisibility(View.GONE);
		inflatedLayout.findViewById(R.id.layerchartDataLabel).setVisibility(View.GONE);
		inflatedLayout.findViewById(R.id.separate_line_04).setVisibility(View.GONE);
		dataLabelCheck.setChecked(false);

		switch(dataLabelType) {
			case DATALABEL_TYPE1://5개
			case DATALABEL_TYPE2://4개
			case DATALABEL_TYPE3://5개
			case DATALABEL_TYPE5: // 버튼 6개
				// The four button layouts select dataLabelPosition directly; -1 is passed on
				// unchanged when the engine position has no button.
				dataLabelButton.setVisibility(View.VISIBLE);
				dataLabelButton.setSelection(dataLabelPosition);  // 인덱스가 int[]와 맞음
				break;
			// Type 4 (None/Show) uses the check box instead of buttons. The box is ticked when the
			// position is 1, which cmdUIForDataLabel gives for nLabelPos 10.
			case DATALABEL_TYPE4:
				// radar 차트일 때만 separate_line_04 표시
				inflatedLayout.findViewById(R.id.layerchartDataLabel).setVisibility(View.VISIBLE);
				ChartAPI api = ChartAPI.getInstance();
				ChartAPI.SheetChartInfo info = api.getSheetChartInfo(!sheetMode);
				// nMainType is compared with the ordinal of SHEET_CHART_TYPE_RADAR, so the
				// engine's numbering must follow that enum's order.
				if (info.nMainType == ChartAPI.SHEET_CHART_TYPE.SHEET_CHART_TYPE_RADAR.ordinal()) {
					inflatedLayout.findViewById(R.id.separate_line_04).setVisibility(View.VISIBLE);
				}

				inflatedLayout.findViewById(R.id.chartDataLabel).setEnabled(true);
				dataLabelCheck.setEnabled(true);
				if (dataLabelPosition == 1)
					dataLabelCheck.setChecked(true);
				break;
			case DATALABEL_TYPE6:
				break;
		}

	}

	/**
	 * Writes user changes to the chart. Only real taps reach it, because programmatic setChecked
	 * does not fire click listeners. Title buttons open the edit dialog with their current text;
	 * check boxes read their new state and call the matching ChartAPI setter.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int id = v.getId();

			//Title Dialog
			if (id == R.id.slide_text_label) {
				showEditDialog(v.getId(), R.string.fm_property_item_title, titleButton.getText().toString());
			}
			else if (id == R.id.slide_text_label_x) {
				showEditDialog(v.getId(), R.string.dm_chart_x_axis, xAxisTitleButton.getText().toString());
			}
			else if (id == R.id.slide_text_label_y) {
				showEditDialog(v.getId(), R.string.dm_chart_y_axis, yAxisTitleButton.getText().toString());
			}

			else if (id == R.id.checkLabelTitle) {
				// Ticking sends the button's current text and unticking sends an empty label;
				// setLayoutLabel decides what each does to the chart.
				if(((CheckBox) v).isChecked() == true)
					setLayoutLabel(v.getId(), true, titleButton.getText().toString());
				else
					setLayoutLabel(v.getId(), false, "");
			}
			else if (id == R.id.check_layout_x_axis_title) {
				if(((CheckBox) v).isChecked() == true)
					setLayoutLabel(v.getId(), true, xAxisTitleButton.getText().toString());
				else
					setLayoutLabel(v.getId(), false, "");
			}
			else if (id == R.id.check_layout_y_axis_title) {
				if(((CheckBox) v).isChecked() == true)
					setLayoutLabel(v.getId(), true, yAxisTitleButton.getText().toString());
				else
					setLayoutLabel(v.getId(), false, "");
			}

			else if (id == R.id.checkAxisLabel) {
				CheckBox chk = (CheckBox)v;
				CMLog.d("JDOE", "Checked checkAxisLabel= "+chk.isChecked());
				// Goes through setLayoutAxisLabel so the slope buttons follow the label state.
				if(chk.isChecked() == true) {
					setLayoutAxisLabel(true);
				} else {
					setLayoutAxisLabel(false);
				}
			}
			else if (id == R.id.checkAxisLine) {
				CheckBox b = (CheckBox)v;
				CMLog.d("JDOE", "Checked checkAxisLine = "+b.isChecked());
				if(b.isChecked() == true) {
					ChartAPI.getInstance().setLayoutAxisLine(true);
				} else {
					ChartAPI.getInstance().setLayoutAxisLine(false);
				}
			}
			else if (id == R.id.checkAxisYLog) {
				CheckBox b = (CheckBox)v;
				CMLog.d("JDOE", "checkAxisYLog = "+b.isChecked());
				if(b.isChecked() == true) {
					ChartAPI.getInstance().setLayoutYAxisLog(true);
				} else {
					ChartAPI.getInstance().setLayoutYAxisLog(false);
				}
			}
			else if (id == R.id.checkGuideslinesX) {
				CMLog.d("JDOE", "Checked checkGuideslinesX");
				if(((CheckBox) v).isChecked() == true) {
					ChartAPI.getInstance().setLayoutAxisGuideLine(0, true);
				} else {
					ChartAPI.getInstance().setLayoutAxisGuideLine(0, false);
				}
			}
			else if (id == R.id.checkGuideslinesY) {
				CMLog.d("JDOE", "Checked checkGuideslinesY");
				if(((CheckBox) v).isChecked() == true) {
					ChartAPI.getInstance().setLayoutAxisGuideLine(1, true);
				} else {
					ChartAPI.getInstance().setLayoutAxisGuideLine(1, false);
				}
			}
			else if (id == R.id.checkAxisMajorTick) {
				if(((CheckBox) v).isChecked() == true) {
					ChartAPI.getInstance().setLayoutAxisMajorTick(true);
				} else {
					ChartAPI.getInstance().setLayoutAxisMajorTick(false);
				}
			} else if(id == R.id.checkChartDataLabel) {
				// The check box stands for the None/Show pair of type 4, so 1 sends Show and 0
				// sends None, using the type found by the last refresh.
				if(((CheckBox) v).isChecked() == true) {
					ChartAPI.getInstance().setLayoutLabel(dataLabelType, 1);
				} else {
					ChartAPI.getInstance().setLayoutLabel(dataLabelType, 0);
				}
			} else {
				CMLog.d("PPTCHARTLAYOUT", "onDrawerRighted View not Exist");
			}
		}
	};

	/**
	 * Shows or hides both axis title rows: check boxes, buttons, their forms, their captions,
	 * separate_line_02 and separate_line_03.
	 */
	public void cmdUIForTitleRes(int visibility) {
		xAxisTitleCheck.setVisibility(visibility);
		xAxisTitleButton.setVisibility(visibility);
		yAxisTitleCheck.setVisibility(visibility);
		yAxisTitleButton.setVisibility(visibility);
		inflatedLayout.findViewById(R.id.chart_layout_x_axis_form).setVisibility(visibility);
		inflatedLayout.findViewById(R.id.chart_layout_y_axis_form).setVisibility(visibility);
		inflatedLayout.findViewById(R.id.separate_line_02).setVisibility(visibility);
		inflatedLayout.findViewById(R.id.separate_line_03).setVisibility(visibility);
		inflatedLayout.findViewById(R.id.chart_layout_x_axis_title).setVisibility(visibility);
		inflatedLayout.findViewById(R.id.chart_layout_y_axis_title).setVisibility(visibility);

	}

	/**
	 * Shows or hides the whole axis and guideline section, including the guidelines anchor and
	 * both slope buttons.
	 */
	public void cmdUIForAxisRes(int visibility) {
		inflatedLayout.findViewById(R.id.separate_line_04).setVisibility(visibility);
		inflatedLayout.findViewById(R.id.separate_line_05).setVisibility(visibility);
		inflatedLayout.findViewById(R.id.separate_line_06).setVisibility(visibility);
		inflatedLayout.findViewById(R.id.separate_line_07).setVisibility(visibility);
		inflatedLayout.findViewById(R.id.separate_line_08).setVisibility(visibility);
		inflatedLayout.findViewById(R.id.separate_line_09).setVisibility(visibility);

		inflatedLayout.findViewById(R.id.chartAxisLabelForm).setVisibility(visibility);
		inflatedLayout.findViewById(R.id.chartAxisLineForm).setVisibility(visibility);
		inflatedLayout.findViewById(R.id.chartAxisYLogForm).setVisibility(visibility);
		inflatedLayout.findViewById(R.id.chartGuideslinesXForm).setVisibility(visibility);
		inflatedLayout.findViewById(R.id.chartGuideslinesYForm).setVisibility(visibility);

		inflatedLayout.findViewById(R.id.anchor_chart_layout_guidelines).setVisibility(visibility);
		inflatedLayout.findViewById(R.id.btnchartxlabelslope).setVisibility(visibility);
		inflatedLayout.findViewById(R.id.btnchartylabelslope).setVisibility(visibility);

		inflatedLayout.findViewById(R.id.chartAxisMainLineForm).setVisibility(visibility);
	}

	/**
	 * Writes the axis label state, then syncs the slope buttons, which are only usable while
	 * labels are on.
	 */
	public void setLayoutAxisLabel(boolean bLabel) {
		ChartAPI.getInstance().setLayoutAxisLabel(bLabel);

		updateSlopeButtons(bLabel);
	}

	/**
	 * Posts the change to the current thread's message loop, so it runs after the dismiss callback
	 * has returned. It gives the activity a hidden keyboard with resize mode again.
	 */
	public void delaySetInputMode() {
		(new Handler()).post(new Runnable() {
			@Override
			public void run() {
				activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			}
		});
	}

	/**
	 * Keeps the OK button disabled while the field is empty, and shows a toast once the text
	 * reaches 31 characters, the cap set by the LengthFilter in showEditDialog.
	 */
	public TextWatcher nameTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String sFolderName = dialogEditText.getText().toString();
			if (sFolderName != null) {
				if (sFolderName.length() == 0) {
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
				}
				else if (sFolderName.length() > 0) {
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
				}
			}
			if(sFolderName.length() >= 31){
				ToastManager.INSTANCE.onMessageCenter(getContext(), R.string.chart_name_limit);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {}
	};

	/**
	 * Opens a one-field dialog to edit a title, unless one is already showing. The field is
	 * limited to 31 characters and filtered for emoji. OK hides the keyboard and hands the text to
	 * updateUI with the id saved in pendingTargetId; Cancel only hides the keyboard.
	 */
	public final void showEditDialog(final int id, int titleID, String title) {
		if (dialog == null || dialog.isShowing() == false) {
			final View dialogView = LayoutInflater.from(activity).inflate(R.layout.po_common_dialog, null);
			dialogView.findViewById(R.id.fm_dialog_text).setVisibility(View.GONE);
			dialogEditText = (EditText) dialogView.findViewById(R.id.fm_dialog_edit);
			dialogEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(31), Utils.getEmojiFilter() });
			dialogEditText.addTextChangedListener(nameTextWatcher);

			AlertDialog.Builder builder = new PhAlertDialog.Builder(activity, PhAlertDialog.getAlertDialogTheme());
			pendingTargetId = id;

			builder.setTitle(titleID);

			builder.setView(dialogView);
			if (CMModelDefine.CustomDialogFlags.USE_CUSTOM_DIALOG())
				builder.setTitle(titleID);
			builder.setPositiveButton(dialogView.getResources().getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					EvUtil.hideIme(activity, dialogView.getWindowToken());
					updateUI(pendingTargetId, dialogEditText.getText().toString());
				}
			});
			builder.setNegativeButton(dialogView.getResources().getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					EvUtil.hideIme(activity, dialogView.getWindowToken());
				}
			});

			// While the dialog shows, it forces the keyboard open and the activity switches to pan
			// mode; the dismiss listener restores the activity mode through delaySetInputMode.
			dialog = builder.show();
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					delaySetInputMode();
				}
			});

			// The text is set after show, so nameTextWatcher, already attached, finds dialog
			// assigned when it reacts to this text. The whole text is then selected, so typing
			// replaces it.
			dialogEditText.setText(title);
			dialogEditText.setSelection(0, dialogEditText.length());
		}
	}

	@Override
	public void setData() {

	}

	@Override
	public void updateUI(int id) {

	}

	/**
	 * Result path of the title dialog. It sets the chosen button's text, and empty text also
	 * unticks its box and disables the button. setLayoutLabel is then called with bChecked true.
	 * For the chart title, an empty text sets an empty title; for an axis, it calls showChartAxis
	 * with true and skips setChartAxisTitle.
	 */
	public void updateUI(int id, String title) {
		if (id == R.id.slide_text_label) {
			if (title.length() == 0) {
				titleCheck.setChecked(false);
				titleButton.setEnabled(false);
			}
			titleButton.setText(title);
		} else if (id == R.id.slide_text_label_x) {
			if (title.length() == 0) {
				xAxisTitleCheck.setChecked(false);
				xAxisTitleButton.setEnabled(false);
			}
			xAxisTitleButton.setText(title);
		} else if (id == R.id.slide_text_label_y) {
			if (title.length() == 0) {
				yAxisTitleCheck.setChecked(false);
				yAxisTitleButton.setEnabled(false);
			}
			yAxisTitleButton.setText(title);
		}

		setLayoutLabel(id, true, title);
	}

	/**
	 * Reloads every fixed caption from resources after a locale change, then calls cmdUI. Does
	 * nothing before post-inflate, when the views are not set.
	 */
	@Override
	public void onLocaleChanged() {
		if (!alreadyPostInflated) {
			return;
		}

		super.onLocaleChanged();

		TextView checkLabelTitle = (TextView) inflatedLayout.findViewById(R.id.chartLabelTitle);
		if (checkLabelTitle != null)
			checkLabelTitle.setText(R.string.fm_property_item_title);

		checkLabelTitle = (TextView) inflatedLayout.findViewById(R.id.chartLabelTitle);
		if (checkLabelTitle != null) {
			checkLabelTitle.setText(R.string.fm_property_item_title);
		}

		if (titleButton != null) {
			titleButton.setHint(R.string.dm_empty);
		}
		if (xAxisTitleButton != null) {
			xAxisTitleButton.setHint(R.string.dm_empty);
		}
		if (yAxisTitleButton != null) {
			yAxisTitleButton.setHint(R.string.dm_empty);
		}

		TextView xTitle = (TextView) inflatedLayout.findViewById(R.id.chart_layout_x_axis_title);
		if (xTitle != null) {
			xTitle.setText(R.string.dm_chart_x_axis);
		}

		TextView yTitle = (TextView) inflatedLayout.findViewById(R.id.chart_layout_y_axis_title);
		if (yTitle != null) {
			yTitle.setText(R.string.dm_chart_y_axis);
		}
		// The three title buttons get the generic title string here, and the final cmdUI call
		// writes the chart's own titles back over it.
		xTitle = (Button) inflatedLayout.findViewById(R.id.slide_text_label_x);
		if (xTitle != null) {
			xTitle.setText(R.string.fm_property_item_title);
		}

		yTitle = (Button) inflatedLayout.findViewById(R.id.slide_text_label_y);
		if (yTitle != null) {
			yTitle.setText(R.string.fm_property_item_title);
		}

		checkLabelTitle = (Button) inflatedLayout.findViewById(R.id.slide_text_label);
		if (checkLabelTitle != null) {
			checkLabelTitle.setText(R.string.fm_property_item_title);
		}

		TextView dataLabel = (TextView) inflatedLayout.findViewById(R.id.chartDataLabel);
		if (dataLabel != null) {
			dataLabel.setText(R.string.dm_chart_data_label);
		}

		//Label
		TextView chartLabelTextView = (TextView) inflatedLayout.findViewById(R.id.chartAxisDataLabel);
		if (chartLabelTextView != null) {
			chartLabelTextView.setText(R.string.string_panel_chart_axis_label);
		}
		chartLabelTextView = (TextView) inflatedLayout.findViewById(R.id.chartAxisLabel);
		if (chartLabelTextView != null) {
			chartLabelTextView.setText(R.string.string_panel_chart_axis_label);
		}
		if(xLabelSlopeButton != null)
			xLabelSlopeButton.onLocaleChanged();
		if(yLabelSlopeButton != null)
			yLabelSlopeButton.onLocaleChanged();

		chartLabelTextView = (TextView) inflatedLayout.findViewById(R.id.chartAxisLine);
		if (chartLabelTextView != null) {
			chartLabelTextView.setText(R.string.string_panel_chart_axis_line);
		}

		//Axis
		chartLabelTextView = (TextView) inflatedLayout.findViewById(R.id.chartAxisYLog);
		if (chartLabelTextView != null) {
			chartLabelTextView.setText(R.string.dm_chart_y_log_gline);
		}
		chartLabelTextView = (TextView) inflatedLayout.findViewById(R.id.chartAxisMajorTick);
		if (chartLabelTextView != null) {
			chartLabelTextView.setText(R.string.dm_chart_main_tick);
		}
		chartLabelTextView = (TextView) inflatedLayout.findViewById(R.id.chartGuideslinesX);
		if (chartLabelTextView != null) {
			chartLabelTextView.setText(R.string.dm_chart_xgline);
		}
		chartLabelTextView = (TextView) inflatedLayout.findViewById(R.id.chartGuideslinesY);
		if (chartLabelTextView != null) {
			chartLabelTextView.setText(R.string.dm_chart_ygline);
		}

		//Guidelines
		chartLabelTextView = (TextView) inflatedLayout.findViewById(R.id.chartGuideslinesY);
		if (chartLabelTextView != null) {
			chartLabelTextView.setText(R.string.dm_chart_ygline);
		}

		// The data-label button is refreshed here only outside sheet mode, while the legend and
		// slope buttons are refreshed in both modes.
		if (!sheetMode) {
			dataLabelButton.onLocaleChanged();
		}
		legendButton.onLocaleChanged();

		// Reload the title buttons and the other controls from the engine in the new locale.
		cmdUI();
	}
}
