/*
 * Lets the user choose page margins, paper size, orientation, columns and the range they apply to,
 * then returns the choice to the caller as Intent extras. onCreate reads the unit flag, builds the
 * views in initViews, copies the engine's current page layout into fields and checks the matching
 * buttons; an orientation change rebuilds the same views from the fields instead of the engine.
 * Radio groups and clicks update the fields, while four wheel pickers on a separate custom layer
 * feed custom margins through wheelHandler and disable the action bar button while they scroll.
 * The action bar event compares the fields with the engine's PageLayoutInfo, builds a bit mask of
 * what changed and finishes with RESULT_OK. Custom margin fields hold inches when useMetricUnit is
 * true and millimetres otherwise, and every conversion to wheels, twips or back branches on that
 * flag.
 */
package com.privenex.document.word;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.base.CMLog;
import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;
import com.privenex.common.widget.WheelScroll;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.engine.api.pagelayout.PageLayoutAPI;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.polarisoffice6.R.drawable;
import com.privenex.polarisoffice6.R.id;
import com.privenex.polarisoffice6.R.layout;
import com.privenex.polarisoffice6.R.string;
import com.privenex.polarisoffice6.common.PageLayoutRadioButton;
import com.privenex.util.Utils;

import java.math.BigDecimal;

/**
 * The activity is its own listener for action bar items, view clicks, radio group changes and
 * wheel scroll start/end, so every user event lands in a method of this class and changes the
 * shared fields below.
 */
public class PageLayoutActivity extends CommonActivity implements EvEditConstants, PhTitleViewActionBar.ActionItemListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, EvEditConstants.EV_PAGELAYOUT_SCOPE, EvBaseE.EV_ACTIONBAR_EVENT,
		EvBaseE.EV_WHEEL_BUTTON_TYPE, EvEditConstants.EV_PAGEBREAK_TYPE, EvBaseE.BaseActivityEventType, WheelScroll.OnScrollChangeListener {
	public final float MARGIN_MIN_VALUE = 0;
	public final float MARGIN_MAX_VALUE = 5.5f;
	/**
	 * Number of wheel positions; from 0 to 5.5 in 0.1 steps there are 56 values, which is how the
	 * cm wheels in initViews are built.
	 */
	public final int MARGIN_COUNT = 56;

	/**
	 * Paper size codes stored in paperSize and compared with the engine's nPaperSize;
	 * selectPaperSize, onCheckedChanged and getAvailableWidth use the same literal values 35, 13,
	 * 14 and 15.
	 */
	public final int SIZE_A3 = 13;
	public final int SIZE_A4 = 14;
	public final int SIZE_A5 = 15;
	public final int SIZE_LETTER = 35;
	public final int SIZE_ETC = 0;
	/**
	 * Orientation codes for paperDirection; getAvailableWidth takes the paper height as the usable
	 * width when the value is 1.
	 */
	public final int DIR_PORTRAIT = 0;
	public final int DIR_LANDSCAPE = 1;
	/**
	 * Bit flags OR-ed into the mask sent back as the "MASK" extra; each bit says that one part of
	 * the layout was written into PageLayoutInfo and should be applied.
	 */
	public final int MASK_NONE = 0;
	public final int MASK_SIZE = 1;
	public final int MASK_MARGIN = 2;
	public final int MASK_DIR = 4;
	public final int MASK_COL = 8;
	/**
	 * Column line style bit is 256 and the apply-to bit is 16, so neither collides with the low
	 * bits 1, 2, 4 and 8.
	 */
	public final int MASK_COL_LINE = 1 << 8;
	public final int MASK_APPLY_TO = 1 << 4;
	/**
	 * 기본 좌/상/우/하 여백
	 */
	public final int PAPER_MARGIN_BASIC_LEFT = 1440;
	/**
	 * Values are twips, where 1440 twips make one inch, so the basic left, right and bottom
	 * margins are one inch each; getAvailableWidth uses 1440 per side for margin type 1.
	 */
	public final int PAPER_MARGIN_BASIC_TOP = 1701;
	public final int PAPER_MARGIN_BASIC_RIGHT = 1440;
	public final int PAPER_MARGIN_BASIC_BOTTOM = 1440;
	/**
	 * 좁게 좌/상/우/하 여백
	 */
	public final int PAPER_MARGIN_NARROW_LEFT = 720;
	/**
	 * 720 twips is half an inch per side; getAvailableWidth uses 720 * 2 for margin type 2.
	 */
	public final int PAPER_MARGIN_NARROW_TOP = 720;
	public final int PAPER_MARGIN_NARROW_RIGHT = 720;
	public final int PAPER_MARGIN_NARROW_BOTTOM = 720;

	/**
	 * 넓게 좌/상/우/하 여백
	 */
	public final int PAPER_MARGIN_WIDE_LEFT = 2880;
	/**
	 * 2880 twips is two inches on the left and right; getAvailableWidth uses 2880 * 2 for margin
	 * type 4.
	 */
	public final int PAPER_MARGIN_WIDE_TOP = 1440;
	public final int PAPER_MARGIN_WIDE_RIGHT = 2880;
	public final int PAPER_MARGIN_WIDE_BOTTOM = 1440;

	/**
	 * Passed to each WheelButton.initLayout; set to 3 in portrait and 2 otherwise, both in
	 * onCreate and again in onOrientationChanged before the views are rebuilt.
	 */
	public int wheelLayoutType;

	/**
	 * Custom margins in inches when useMetricUnit is true, otherwise in millimetres; the wheels
	 * show centimetres in that case, so values are divided by 10 on the way to a wheel and
	 * multiplied by 10 on the way back.
	 */
	public float customTop;
	public float customLeft;
	public float customBottom;
	public float customRight;

	/**
	 * True while the custom margin layer is the one shown; saved and restored through the instance
	 * state bundle so the custom page survives recreation.
	 */
	public boolean customMode = false;
	/**
	 * Cleared for the whole of initButtonCheckStatus so that selecting the column buttons during
	 * setup cannot overwrite equalWidth loaded from the engine.
	 */
	public boolean checkStatusReady;
	public int paperSize;
	/**
	 * 0 means custom margins, 1, 2 and 4 are the default, narrow and wide presets, matching the
	 * engine's nPaperMargin values copied in loadPageLayoutFromEngine.
	 */
	public int marginType;
	public int paperDirection;
	public int columnCount;
	/**
	 * Apply range: 1 current section, 2 current page, 3 all pages. With 3 every part of the layout
	 * is written and flagged in onActionBarEvent even when unchanged.
	 */
	public int applyTo = 3;
	/**
	 * Sent back as "PAPER_MenuType_TYPE"; set to 1 on any radio change and to 3 after a column
	 * change or a result from the column settings screen.
	 */
	public int menuType;

	/**
	 * Column options edited on the column settings screen; loaded from the engine first and
	 * replaced by applyColumnResult when that screen returns RESULT_OK.
	 */
	public boolean equalWidth;
	public boolean borderLine;
	/**
	 * Widths and spaces, presumably in twips as they are summed and compared against
	 * getAvailableWidth; null until the engine or the column screen fills them.
	 */
	public int[] columnWidths;
	public int[] columnSpaces;


	public TextView marginsLabel; // Margins
	public TextView sizeLabel; // Size
	public TextView orientationLabel; // Orientation
	public TextView columnLabel; // Column
	public TextView topLabel; // Top
	public TextView bottomLabel; // Bottom
	public TextView rightLabel; // Right
	public TextView leftLabel; // Left
	public TextView applyLabel; // Apply

	public PageLayoutRadioButton marginDefaultButton = null;
	public PageLayoutRadioButton marginNarrowButton = null;
	public PageLayoutRadioButton marginWideButton = null;
	public PageLayoutRadioButton marginCustomButton = null;

	public PageLayoutRadioButton sizeLetterButton = null;
	public PageLayoutRadioButton sizeA3Button = null;
	public PageLayoutRadioButton sizeA4Button = null;
	public PageLayoutRadioButton sizeA5Button = null;

	public PageLayoutRadioButton orientationVerticalButton = null;
	public PageLayoutRadioButton orientationHorizontalButton = null;

	public PageLayoutRadioButton columns1Button = null;
	public PageLayoutRadioButton columns2Button = null;
	public PageLayoutRadioButton columns3Button = null;
	public Button columnsCustomButton = null;

	public RadioButton currentPageButton = null;
	public RadioButton currentSectionButton = null;
	public RadioButton allPagesButton = null;

	public RadioGroup sizeGroup = null;
	public RadioGroup orientationGroup = null;
	public RadioGroup columnGroup = null;
	public RadioGroup applyGroup = null;

	public LinearLayout layerLayout = null;
	public LinearLayout customLayerLayout = null;

	/**
	 * Each wheel is registered with an id, 2 top, 3 bottom, 4 left, 5 right; the same id arrives
	 * as msg.what in wheelHandler and as the type in onScrollStart and onScrollEnd.
	 */
	public WheelButton topSpin = null;
	public WheelButton bottomSpin = null;
	public WheelButton leftSpin = null;
	public WheelButton rightSpin = null;
	/**
	 * One flag per wheel, read and written only under scrollLock, so the action bar button is
	 * re-enabled only after every wheel has stopped.
	 */
	public boolean topScrolling = false;
	public boolean leftScrolling = false;
	public boolean bottomScrolling = false;
	public boolean rightScrolling = false;
	public Object scrollLock = new Object();

	/**
	 * Set by the custom margin button when no wheel is at zero on entry; while true, leaving with
	 * any wheel at zero raises the confirmation dialog in onActionBarEvent.
	 */
	public boolean customMarginsValid = false;
	/**
	 * Last non-zero wheel value and the wheel it came from, in the same unit as the custom fields;
	 * the dialog's cancel button puts it back on that wheel.
	 */
	public int pendingWheelType = 0;
	public float pendingWheelValue = 0;
	/**
	 * Despite the flag's meaning elsewhere, here true selects the inch path everywhere: inch
	 * conversions, a 2.16 wheel limit and the inch label.
	 */
	public boolean useMetricUnit = false;

	/**
	 * Receives wheel changes, with the wheel id in what and the picked value as an integer in
	 * arg1, and stores the scaled value into the matching custom margin field.
	 */
	public Handler wheelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Wheel messages that arrive while the custom layer is hidden, for example during a
			// rebuild, are ignored so they cannot overwrite the fields.
			if (getCustomLayer(PageLayoutActivity.this).getVisibility() == View.GONE) {
				return;
			}
			float nGetValue = msg.arg1;
			CMLog.d(PageLayoutActivity.class.getSimpleName(), "msg.what:" + msg.what + ", msg.arg1:" + msg.arg1);
			// A zero value is never remembered as pending, so a cancel in the zero-margin dialog
			// restores the last non-zero choice rather than zero.
			if (msg.arg1 != 0) {
				pendingWheelType = msg.what;
				// arg1 is divided by 100 in inch mode and by 10 otherwise; for example arg1 = 125
				// gives 1.25 inches, or 12.5 in the millimetre fields.
				if(isInchUnit(PageLayoutActivity.this))
					pendingWheelValue = nGetValue / 100;
				else
					pendingWheelValue = nGetValue / 10;
			}

			// Ids other than 2 to 5 change nothing, although a non-zero arg1 has already been
			// recorded as pending above.
			switch (msg.what) {
			case 2: {
				if(isInchUnit(PageLayoutActivity.this))
					setCustomTop(PageLayoutActivity.this, nGetValue / 100);
				else
					setCustomTop(PageLayoutActivity.this, nGetValue / 10);
				}
				break;
			case 3: {
				if(isInchUnit(PageLayoutActivity.this))
					setCustomBottom(PageLayoutActivity.this, nGetValue / 100);
				else
					setCustomBottom(PageLayoutActivity.this, nGetValue / 10);
				}
				break;
			case 4: {
				if(isInchUnit(PageLayoutActivity.this))
					setCustomLeft(PageLayoutActivity.this, nGetValue / 100);
				else
					setCustomLeft(PageLayoutActivity.this, nGetValue / 10);
				}
				break;
			case 5: {
				if(isInchUnit(PageLayoutActivity.this))
					setCustomRight(PageLayoutActivity.this, nGetValue / 100);
				else
					setCustomRight(PageLayoutActivity.this, nGetValue / 10);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Posted with a delay from onScrollEnd; it does nothing while wheelDelayPending is set, which
	 * keeps the button state unchanged during the rebuild after an orientation change.
	 */
	public Runnable enableButtonTask = new Runnable() {
		@Override
		public void run() {
			if (!wheelDelayPending) {
				getActionBarForEnable(PageLayoutActivity.this).onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
			}
		}
	};
	/**
	 * Posted at once from onScrollStart, and likewise skipped while wheelDelayPending is set.
	 */
	public Runnable disableButtonTask = new Runnable() {
		@Override
		public void run() {
			if (!wheelDelayPending) {
				getActionBarForDisable(PageLayoutActivity.this).onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
			}
		}
	};
	/**
	 * Set in onOrientationChanged and cleared by delayResetTask after twice the scroll delay, 200
	 * ms.
	 */
	public boolean wheelDelayPending = false;
	/**
	 * Read from the "key_filename" extra with 0 as default; selectMarginType branches on the value
	 * 6 but both branches store the same margin type.
	 */
	public int fileType;
	public Runnable delayResetTask = new Runnable() {
		@Override
		public void run() {
			// This clears the flag that onOrientationChanged set to true; running it more than once
			// leaves it cleared.
			wheelDelayPending = false;
		}
	};

	/**
	 * Pushes the four custom fields into the wheels, scaling millimetres to centimetres when not
	 * in inch mode, for example 25.4 becomes 2.54; the second argument to setData is false in
	 * every call here.
	 */
	private void update() {
		if (useMetricUnit) {
			topSpin.setData(customTop, false);
			leftSpin.setData(customLeft, false);
			rightSpin.setData(customRight, false);
			bottomSpin.setData(customBottom, false);
		} else {
			topSpin.setData(customTop / 10, false);
			leftSpin.setData(customLeft / 10, false);
			rightSpin.setData(customRight / 10, false);
			bottomSpin.setData(customBottom / 10, false);
		}
	}

	/**
	 * The orientation is read before setContentView because initViews passes wheelLayoutType to
	 * the wheels, and the unit flag is read before initViews because the wheel ranges and labels
	 * depend on it.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			wheelLayoutType = 3;
		} else {
			wheelLayoutType = 2;
		}
		setContentView(layout.word_pagelayout);
		useMetricUnit = CMModelDefine.CustomDialogFlags.USE_INCH_UNIT(getApplicationContext());
		initViews();
		// Loads the engine's layout and checks the buttons only after initViews has created them;
		// menuType is reset to 1 afterwards because the check step can run onCheckedChanged and
		// set it to 3.
		setButtonCheckStatusFromEngineData();
		menuType = 1;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Builds all view references and listeners; it runs from onCreate and again after every
	 * orientation change, so it reads the current field values instead of asking the engine.
	 */
	private void initViews() {
		mActionBar = new PhEditActionBar(this, null, ActionBarDefine.ActionBarType.PAGE_LAYOUT);
		mActionBar.show();
		marginsLabel = (TextView) findViewById(id.word_pagelayout_margins);
		sizeLabel = (TextView) findViewById(id.word_pagelayout_size);
		orientationLabel = (TextView) findViewById(id.word_pagelayout_orientation);
		columnLabel = (TextView) findViewById(id.word_pagelayout_column);

		marginDefaultButton = (PageLayoutRadioButton) findViewById(id.pagelayout_margins_default);
		marginNarrowButton = (PageLayoutRadioButton) findViewById(id.pagelayout_margins_narrow);
		marginWideButton = (PageLayoutRadioButton) findViewById(id.pagelayout_margins_wide);

		marginCustomButton = (PageLayoutRadioButton) findViewById(id.pagelayout_margins_custom);

		sizeLetterButton = (PageLayoutRadioButton) findViewById(id.pagelayout_size_letter);
		sizeA3Button = (PageLayoutRadioButton) findViewById(id.pagelayout_size_a3);
		sizeA4Button = (PageLayoutRadioButton) findViewById(id.pagelayout_size_a4);
		sizeA5Button = (PageLayoutRadioButton) findViewById(id.pagelayout_size_a5);

		orientationVerticalButton = (PageLayoutRadioButton) findViewById(id.pagelayout_orientation_vertical);
		orientationHorizontalButton = (PageLayoutRadioButton) findViewById(id.pagelayout_orientation_horizontal);

		columns1Button = (PageLayoutRadioButton) findViewById(id.pagelayout_columns_1);
		columns2Button = (PageLayoutRadioButton) findViewById(id.pagelayout_columns_2);
		columns3Button = (PageLayoutRadioButton) findViewById(id.pagelayout_columns_3);

		columnsCustomButton = (Button) findViewById(id.pagelayout_columns_custom);

		currentSectionButton = (RadioButton) findViewById(id.pagelayout_button_current_section);
		currentPageButton = (RadioButton) findViewById(id.pagelayout_button_current_page);
		allPagesButton = (RadioButton) findViewById(id.pagelayout_button_all_page);

		// Button listener 설정
		bindMarginListeners();

		// When getPageLayout returns 0 the current-section choice is hidden and the current page
		// button takes the top list background so the list still looks joined.
		if (PageLayoutAPI.getInstance().getPageLayout() == 0) {
			currentSectionButton.setVisibility(View.GONE);
			currentPageButton.setBackgroundResource(drawable.cm_selection_list_top_selector);
		}

		currentSectionButton.setPadding(0, 0, 20, 0);
		currentPageButton.setPadding(0, 0, 20, 0);
		allPagesButton.setPadding(0, 0, 20, 0);

		sizeGroup = (RadioGroup) findViewById(id.rg_size);
		sizeGroup.setOnCheckedChangeListener(this);

		orientationGroup = (RadioGroup) findViewById(id.rg_orientation);
		orientationGroup.setOnCheckedChangeListener(this);

		columnGroup = (RadioGroup) findViewById(id.rg_column);
		columnGroup.setOnCheckedChangeListener(this);

		applyGroup = (RadioGroup) findViewById(id.rg_apply_group);
		applyGroup.setOnCheckedChangeListener(this);

		layerLayout = (LinearLayout) findViewById(id.pagelayout_layer);
		customLayerLayout = (LinearLayout) findViewById(id.pagelayout_custom_layer);

		topLabel = (TextView) findViewById(id.pagelayout_custom_top_text);
		topSpin = (WheelButton) findViewById(id.pagelayout_custom_top_spin);
		// Each wheel gets layout type and id, the shared handler with the same id, and a scroll
		// listener with that id; initLayout runs before postInflate and getGallery for every
		// wheel.
		topSpin.initLayout(this, wheelLayoutType, 2);
		topSpin.addHandler(wheelHandler, 2);
		topSpin.postInflate();
		topSpin.getGallery().setOnScrollChangeListener(this, 2);

		bottomLabel = (TextView) findViewById(id.pagelayout_custom_bottom_text);
		bottomSpin = (WheelButton) findViewById(id.pagelayout_custom_bottom_spin);
		bottomSpin.initLayout(this, wheelLayoutType, 3);
		bottomSpin.addHandler(wheelHandler, 3);
		bottomSpin.postInflate();
		bottomSpin.getGallery().setOnScrollChangeListener(this, 3);

		leftLabel = (TextView) findViewById(id.pagelayout_custom_left_text);
		leftSpin = (WheelButton) findViewById(id.pagelayout_custom_left_spin);
		leftSpin.initLayout(this, wheelLayoutType, 4);
		leftSpin.addHandler(wheelHandler, 4);
		leftSpin.postInflate();
		leftSpin.getGallery().setOnScrollChangeListener(this, 4);

		rightLabel = (TextView) findViewById(id.pagelayout_custom_right_text);
		rightSpin = (WheelButton) findViewById(id.pagelayout_custom_right_spin);
		rightSpin.initLayout(this, wheelLayoutType, 5);
		rightSpin.addHandler(wheelHandler, 5);
		rightSpin.postInflate();
		rightSpin.getGallery().setOnScrollChangeListener(this, 5);

		// customMode is only true here when initViews runs again after an orientation change, so
		// the custom layer reappears with its action bar title.
		if (customMode) {
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, string.dm_custom);
			layerLayout.setVisibility(View.GONE);
			customLayerLayout.setVisibility(View.VISIBLE);
		} else {
			layerLayout.setVisibility(View.VISIBLE);
			customLayerLayout.setVisibility(View.GONE);
		}
		if (useMetricUnit) {
			// 최대 여백 5.5cm를 inch 단위로 환산
			BigDecimal bd = new BigDecimal(2.1653543307086616);
			// 소수점 2째 자리 아래는 버림
			bd = bd.setScale(2, BigDecimal.ROUND_DOWN);
			// 2.1653543307086616 cut to two decimals with ROUND_DOWN gives 2.16, so the inch
			// wheels never exceed 5.5 cm.
			float maxValue = bd.floatValue();
			// The inch wheels are fed 0, the 2.16 limit, MARGIN_COUNT and a 0.04 step with the
			// current inch value, while the cm wheels below use 5.5 and 0.1.
			topSpin.addFloatData2(0, maxValue, MARGIN_COUNT, (float) (0.04), customTop, -1, true);
			bottomSpin.addFloatData2(0, maxValue, MARGIN_COUNT, (float) (0.04), customBottom, -1, true);
			leftSpin.addFloatData2(0, maxValue, MARGIN_COUNT, (float) (0.04), customLeft, -1, true);
			rightSpin.addFloatData2(0, maxValue, MARGIN_COUNT, (float) (0.04), customRight, -1, true);
		} else {
			// customTop / 10 turns the millimetre field into the centimetres the wheel shows, for
			// example 30.0 mm becomes 3.0.
			topSpin.addFloatData2(0, (float) (5.5), MARGIN_COUNT, (float) (0.1), customTop / 10, -1, true);
			bottomSpin.addFloatData2(0, (float) (5.5), MARGIN_COUNT, (float) (0.1), customBottom / 10, -1, true);
			leftSpin.addFloatData2(0, (float) (5.5), MARGIN_COUNT, (float) (0.1), customLeft / 10, -1, true);
			rightSpin.addFloatData2(0, (float) (5.5), MARGIN_COUNT, (float) (0.1), customRight / 10, -1, true);
		}

		// Each label resource is a format string that takes the unit name, lower-cased for inches
		// and used as-is for the cm abbreviation.
		final String top = getResources().getString(string.dm_top);
		final String bottom = getResources().getString(string.dm_bottom);
		final String left = getResources().getString(string.dm_left);
		final String right = getResources().getString(string.dm_right);

		if (useMetricUnit) {
			topLabel.setText(String.format(top, getResources().getString(string.str_unit_inch).toLowerCase()));
			bottomLabel.setText(String.format(bottom, getResources().getString(string.str_unit_inch).toLowerCase()));
			leftLabel.setText(String.format(left, getResources().getString(string.str_unit_inch).toLowerCase()));
			rightLabel.setText(String.format(right, getResources().getString(string.str_unit_inch).toLowerCase()));
		} else {
			topLabel.setText(String.format(top, getResources().getString(string.str_unit_cm_ab)));
			bottomLabel.setText(String.format(bottom, getResources().getString(string.str_unit_cm_ab)));
			leftLabel.setText(String.format(left, getResources().getString(string.str_unit_cm_ab)));
			rightLabel.setText(String.format(right, getResources().getString(string.str_unit_cm_ab)));
		}
		// Wheel titles are set but hidden because the separate TextView labels above carry the
		// text with the unit.
		topSpin.setTitle(string.dm_top, View.GONE);
		bottomSpin.setTitle(string.dm_bottom, View.GONE);
		leftSpin.setTitle(string.dm_left, View.GONE);
		rightSpin.setTitle(string.dm_right, View.GONE);
		// After an orientation change the wheels are positioned on the values kept in the fields
		// rather than the ones given to addFloatData2.
		if (customMode) {
			this.setCustomMargins(customTop, customLeft, customRight, customBottom);
		}

		applyLabel = (TextView) findViewById(id.word_pagelayout_apply);

		// The horizontal scroll view exists only in some layouts, so the wheels are linked to it
		// only when findViewById finds it.
		HorizontalScrollView hori_sv = (HorizontalScrollView) findViewById(id.hori_scrollview);
		if (hori_sv != null) {
			topSpin.getGallery().setHorizontalParentView(hori_sv);
			bottomSpin.getGallery().setHorizontalParentView(hori_sv);
			leftSpin.getGallery().setHorizontalParentView(hori_sv);
			rightSpin.getGallery().setHorizontalParentView(hori_sv);
		}

		fileType = super.getIntent().getIntExtra("key_filename", 0);
		super.getIntent().getIntExtra("docexttype", 0);
	}

	/**
	 * Only the four margin buttons and the custom columns button use click listeners; size,
	 * orientation, column count and apply range are handled by their radio groups in
	 * onCheckedChanged.
	 */
	public final void bindMarginListeners() {
		marginDefaultButton.setOnClickListener(this);
		marginNarrowButton.setOnClickListener(this);
		marginWideButton.setOnClickListener(this);
		marginCustomButton.setOnClickListener(this);
		columnsCustomButton.setOnClickListener(this);
	}

	/**
	 * Ignored while initButtonCheckStatus runs, so only user column changes reset equal width.
	 */
	public final void setEqualWidthFlag(boolean isEqualWidth) {
		if (checkStatusReady) {
			equalWidth = isEqualWidth;
		}
	}

	/**
	 * Changes the enabled state only when it differs from the current one.
	 */
	public final void setCustomColumnsEnabled(boolean enabled) {
		if (columnsCustomButton.isEnabled() != enabled) {
			columnsCustomButton.setEnabled(enabled);
		}
	}

	/**
	 * Reloads every visible string after a language change, keeping the action bar title that
	 * matches the layer currently shown.
	 */
	@Override
	public void onLocaleChanged(int nLanguageType) {
		if (customLayerLayout.getVisibility() == View.VISIBLE) {
			// Margins > Custom 페이지
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, string.dm_custom);
		} else {
			// Page Layout 페이지
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, string.dm_page_layout);
		}
		// Margins, Size, Orientation, Column의 라벨 변경
		this.setTitle(string.dm_columns);
		marginsLabel.setText(string.dm_word_pagelayout_margins);
		sizeLabel.setText(string.dm_size);
		orientationLabel.setText(string.dm_word_pagelayout_orientation);
		columnLabel.setText(string.dm_columns);

		// Custom 버튼 라벨 변경
		marginCustomButton.setText(string.dm_custom);

		// The unit flag is read again so the custom labels show the current unit name; the wheels
		// keep the data they were built with.
		useMetricUnit = CMModelDefine.CustomDialogFlags.USE_INCH_UNIT(getApplicationContext());
		final String top = getResources().getString(string.dm_top);
		final String bottom = getResources().getString(string.dm_bottom);
		final String left = getResources().getString(string.dm_left);
		final String right = getResources().getString(string.dm_right);

		if (useMetricUnit) {
			topLabel.setText(String.format(top, getResources().getString(string.str_unit_inch).toLowerCase()));
			bottomLabel.setText(String.format(bottom, getResources().getString(string.str_unit_inch).toLowerCase()));
			leftLabel.setText(String.format(left, getResources().getString(string.str_unit_inch).toLowerCase()));
			rightLabel.setText(String.format(right, getResources().getString(string.str_unit_inch).toLowerCase()));
		} else {
			topLabel.setText(String.format(top, getResources().getString(string.str_unit_cm_ab)));
			bottomLabel.setText(String.format(bottom, getResources().getString(string.str_unit_cm_ab)));
			leftLabel.setText(String.format(left, getResources().getString(string.str_unit_cm_ab)));
			rightLabel.setText(String.format(right, getResources().getString(string.str_unit_cm_ab)));
		}

		// The current-section button stays hidden when initViews hid it, so its text is only
		// refreshed when it is visible.
		if (currentSectionButton.getVisibility() == View.VISIBLE) {
			currentSectionButton.setText(string.dm_current_section);
		}
		currentPageButton.setText(string.dm_current_page);
		allPagesButton.setText(string.dm_all_pages);

		columnsCustomButton.setText(string.dm_word_pagebackground_outline_applies_to_options);

		// Apply 타이틀 변경
		applyLabel.setText(string.dm_wrod_pagelayout_apply_range);
	}

	/**
	 * Same scaling as update() but with the values passed in; cm mode divides each by 10 before
	 * setData.
	 */
	public final void setCustomMargins(float top, float left, float right, float bottom) {
		if (useMetricUnit) {
			topSpin.setData(top, false);
			leftSpin.setData(left, false);
			rightSpin.setData(right, false);
			bottomSpin.setData(bottom, false);
		} else {
			topSpin.setData(top / 10, false);
			leftSpin.setData(left / 10, false);
			rightSpin.setData(right / 10, false);
			bottomSpin.setData(bottom / 10, false);
		}
	}

	/**
	 * Does the same as the custom branch of onClick except that customMarginsValid is left
	 * untouched, so no zero-margin check is armed through this path.
	 */
	public void OnClickCustom(View v) {
		selectMarginType((PageLayoutRadioButton) v);
		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, string.dm_custom);
		layerLayout.setVisibility(View.GONE);
		customLayerLayout.setVisibility(View.VISIBLE);
		update();
		customMode = true;
	}

	/**
	 * Unchecks all three range buttons, checks the one passed and derives applyTo from which is
	 * checked; a view that is none of the three leaves applyTo unchanged.
	 */
	public final void selectApplyRange(View v) {
		currentSectionButton.setChecked(false);
		currentPageButton.setChecked(false);
		allPagesButton.setChecked(false);
		((RadioButton) v).setChecked(true);
		if (currentSectionButton.isChecked())
			applyTo = 1;
		else if (currentPageButton.isChecked())
			applyTo = 2;
		else if (allPagesButton.isChecked())
			applyTo = 3;
	}

	/**
	 * Works like selectApplyRange for the three column buttons; passing another view leaves
	 * columnCount as it was.
	 */
	public final void selectColumnCount(View v) {
		columns1Button.setChecked(false);
		columns2Button.setChecked(false);
		columns3Button.setChecked(false);
		((PageLayoutRadioButton) v).setChecked(true);
		if (columns1Button.isChecked()) {
			columnCount = 1;
		} else if (columns2Button.isChecked()) {
			columnCount = 2;
		} else if (columns3Button.isChecked()) {
			columnCount = 3;
		}
	}

	public final int getColumnCount() {
		return columnCount;
	}

	/**
	 * Checks only the given margin button and sets marginType 1, 2, 4 or 0 from it. The three
	 * presets also reload the custom fields from the engine, so opening the custom layer later
	 * starts from the document's current margins.
	 */
	public final void selectMarginType(View v) {
		marginDefaultButton.setChecked(false);
		marginNarrowButton.setChecked(false);
		marginWideButton.setChecked(false);
		marginCustomButton.setChecked(false);

		((PageLayoutRadioButton) v).setChecked(true);

		if (marginDefaultButton.isChecked()) {
			readCustomMarginsFromEngine();
			if (fileType == 6) {
				marginType = 1;
			} else {
				marginType = 1;
			}
		} else if (marginNarrowButton.isChecked()) {
			readCustomMarginsFromEngine();
			if (fileType == 6) {
				marginType = 2;
			} else {
				marginType = 2;
			}
		} else if (marginWideButton.isChecked()) {
			readCustomMarginsFromEngine();
			if (fileType == 6) {
				marginType = 4;
			} else {
				marginType = 4;
			}
		} else if (marginCustomButton.isChecked()) {
			// Choosing custom keeps whatever the custom fields hold, which after a wheel edit are
			// the user's values.
			marginType = 0;
		}
	}

	/**
	 * Maps the checked size button to its code: letter 35, A3 13, A4 14, A5 15.
	 */
	public final void selectPaperSize(View v) {
		sizeLetterButton.setChecked(false);
		sizeA3Button.setChecked(false);
		sizeA4Button.setChecked(false);
		sizeA5Button.setChecked(false);
		((PageLayoutRadioButton) v).setChecked(true);

		if (sizeLetterButton.isChecked())
			paperSize = 35;
		else if (sizeA3Button.isChecked())
			paperSize = 13;
		else if (sizeA4Button.isChecked())
			paperSize = 14;
		else if (sizeA5Button.isChecked())
			paperSize = 15;
	}

	/**
	 * Any view other than the portrait button results in landscape, paperDirection 1.
	 */
	public final void selectOrientation(View v) {
		orientationVerticalButton.setChecked(false);
		orientationHorizontalButton.setChecked(false);

		((PageLayoutRadioButton) v).setChecked(true);
		if (orientationVerticalButton.isChecked())
			paperDirection = 0;
		else
			paperDirection = 1;
	}

	/**
	 * Checks the buttons that match the current fields; it calls the select methods, which also
	 * reassign the fields from the buttons, so the fields end up in step with what is shown.
	 */
	public void initButtonCheckStatus() {

		// 초기화 중에는 setEqualWidthFlag가 값을 바꾸지 않음
		checkStatusReady = false;
		// Any margin type other than 1, 2 or 4, including 0, checks the custom button and leaves
		// marginType 0.
		switch (marginType) {
		case 1:
			selectMarginType(marginDefaultButton);
			break;
		case 2:
			selectMarginType(marginNarrowButton);
			break;
		case 4:
			selectMarginType(marginWideButton);
			break;
		default:
			selectMarginType(marginCustomButton);
			break;
		}

		// An unknown size code checks no size button and leaves paperSize as loaded;
		// getAvailableWidth then falls back to the engine's paper width.
		switch (paperSize) {
		case 13:
			selectPaperSize(sizeA3Button);
			break;
		case 14:
			selectPaperSize(sizeA4Button);
			break;
		case 15:
			selectPaperSize(sizeA5Button);
			break;
		case 35:
			selectPaperSize(sizeLetterButton);
			break;
		}

		switch (paperDirection) {
		case 1:
			selectOrientation(orientationHorizontalButton);
			break;
		case 0:
			selectOrientation(orientationVerticalButton);
			break;
		}

		// Custom column settings are only enabled for two or three columns; other counts change
		// neither buttons nor the enabled state.
		switch (columnCount) {
		case 1:
			selectColumnCount(columns1Button);
			setCustomColumnsEnabled(false);
			break;
		case 2:
			selectColumnCount(columns2Button);
			setCustomColumnsEnabled(true);
			break;
		case 3:
			selectColumnCount(columns3Button);
			setCustomColumnsEnabled(true);
			break;
		default:
			break;
		}

		switch (applyTo) {
		case 1:
			selectApplyRange(currentSectionButton);
			break;
		case 2:
			selectApplyRange(currentPageButton);
			break;
		case 3:
			selectApplyRange(allPagesButton);
			break;
		}

		// Wheels are positioned last, after selectMarginType may have reloaded the custom fields
		// from the engine.
		update();
		checkStatusReady = true;
	}

	/**
	 * eventType is not examined; the same call either closes the custom layer or validates and
	 * returns the result. Order matters: the zero check runs first, then the layer check, then the
	 * write-back.
	 */
	@Override
	public void onActionBarEvent(int eventType) {
		// Blocks leaving when custom margins were armed and any wheel is at zero; the dialog's
		// done button clears the flag and calls this method again.
		if (customMarginsValid && (topSpin.getIntData() == 0 || leftSpin.getIntData() == 0 || bottomSpin.getIntData() == 0 || rightSpin.getIntData() == 0)) {
			showDialog();
			return;
		}
		// From the custom layer the action returns to the main layer and marks the margins as
		// custom, without finishing the activity.
		if (customLayerLayout.getVisibility() == View.VISIBLE) {
			customLayerLayout.setVisibility(View.GONE);
			layerLayout.setVisibility(View.VISIBLE);
			customMode = false;
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, string.dm_page_layout);
			selectMarginType(marginCustomButton);
		} else {
			// Unequal columns must fit: for example widths 4000 and 4000 plus a space of 720 sum
			// to 8720, which fits A4 portrait with default margins, 11906 - 2880 = 9026, but not
			// wide margins, 11906 - 5760 = 6146.
			if (!equalWidth && columnCount > 1) {
				int sumWidth_colSpace = 0;
				for (int i : columnWidths)
					sumWidth_colSpace += i;
				for (int i : columnSpaces)
					sumWidth_colSpace += i;
				if (getAvailableWidth() < sumWidth_colSpace) {
					ToastManager.INSTANCE.onMessage(this, this.getString(string.toastpopup_pagelayout_size_error));
					return;
				}
			}

			// The engine's info object is modified in place and then read back into the extras, so
			// untouched fields keep the engine's values.
			PageLayoutAPI.PageLayoutInfo oPageLayoutInfo = PageLayoutAPI.getInstance().getPageLayoutInfo();
			int nMask = MASK_NONE;

			//Page Layout(Margins, Size, Orientation, Columns)를 적용할 Range 설정
			//Default : All Pages(3)
			oPageLayoutInfo.nPageApply = applyTo;
			// A preset is written and flagged only when it differs from the engine's or the range
			// is all pages.
			if (marginType != 0) { // Not Custom
				if (oPageLayoutInfo.nPaperMargin != marginType || oPageLayoutInfo.nPageApply == 3) {
					//Margin Type이 이전값과 현재값이 다르거나 변경사항을 All Pages에 적용해야 한다면,
					//사용자가 선택한 Margin Type으로 변경 및 Mask값 Margin 설정
					oPageLayoutInfo.nPaperMargin = marginType;
					nMask |= MASK_MARGIN;
				}
			} else { // Custom
				// Custom margins are converted to twips with the unit that matches the fields,
				// inches or millimetres.
				float nLeft = 0, nRight = 0, nTop = 0, nBottom = 0;
				if(useMetricUnit)
				{
					nLeft = Utils.convertInchToTwip(customLeft);
					nRight = Utils.convertInchToTwip(customRight);
					nTop = Utils.convertInchToTwip(customTop);
					nBottom = Utils.convertInchToTwip(customBottom);
				}
				else {
					nLeft = Utils.convertMmToTwip(customLeft);
					nRight = Utils.convertMmToTwip(customRight);
					nTop = Utils.convertMmToTwip(customTop);
					nBottom = Utils.convertMmToTwip(customBottom);
				}
				// Each custom margin is rounded to the nearest whole twip before it is compared and
				// stored; a conversion that gives 1417.3 is stored as 1417.
				float value = 0.5f;
				nLeft = (int) (nLeft + value);
				nRight = (int) (nRight + value);
				nTop = (int) (nTop + value);
				nBottom = (int) (nBottom + value);
				if (oPageLayoutInfo.nPageApply != 3		//적용범위가 all page가 아니면서
						&& oPageLayoutInfo.nTop == nTop		&& oPageLayoutInfo.nLeft == nLeft
						&& oPageLayoutInfo.nBottom == nBottom && oPageLayoutInfo.nRight == nRight)
				{	// 기존에 Custom입력값과 엔진의 값이 같으면, 굳이 엔진쪽에서 값을 갱신하지 않는다.
				}
				else
				{
					// nPaperMargin 0 marks the margins as custom, the same code that marginType
					// uses for custom.
					oPageLayoutInfo.nPaperMargin = 0;
					oPageLayoutInfo.nTop = (int) nTop;
					oPageLayoutInfo.nLeft = (int) nLeft;
					oPageLayoutInfo.nBottom = (int) nBottom;
					oPageLayoutInfo.nRight = (int) nRight;
					nMask |= MASK_MARGIN;
				}
			}

			//Size 변경 확인
			if (oPageLayoutInfo.nPaperSize != paperSize || oPageLayoutInfo.nPageApply == 3) {
				// Size, orientation and column count follow the same rule: written when changed or
				// when applying to all pages; only the column bits are also added to nPaperMask.
				oPageLayoutInfo.nPaperSize = paperSize;
				nMask |= MASK_SIZE;
			}

			//Orientation 변경 확인
			if (oPageLayoutInfo.nDirection != paperDirection || oPageLayoutInfo.nPageApply == 3) {
				oPageLayoutInfo.nDirection = paperDirection;
				nMask |= MASK_DIR;
			}

			//Column 수 변경 확인
			if (oPageLayoutInfo.nColNum != columnCount
					|| oPageLayoutInfo.nPageApply == 3
				) {
				oPageLayoutInfo.nColNum = columnCount;
				oPageLayoutInfo.nPaperMask |= MASK_COL;
				nMask |= MASK_COL;
			}
			if(oPageLayoutInfo.bEqualWidth != equalWidth || oPageLayoutInfo.nPageApply == 3)
			{
				oPageLayoutInfo.bEqualWidth=equalWidth;
				if(!equalWidth)
					oPageLayoutInfo.eColumnType=5;
				else
					oPageLayoutInfo.eColumnType=(oPageLayoutInfo.nColNum-1);
				oPageLayoutInfo.nPaperMask |= MASK_COL;
				nMask |= MASK_COL;
			}
			if(oPageLayoutInfo.bBorderLine != borderLine ||  oPageLayoutInfo.nPageApply == 3)
			{
				oPageLayoutInfo.bBorderLine = borderLine;
				oPageLayoutInfo.nPaperMask |= MASK_COL;
				nMask |= MASK_COL;
			}
			// When the stored line style is non-zero or the range is all pages, the style is set
			// to 1 with a border line and 0 without; the line bit goes into nMask in both cases
			// but into nPaperMask only with a border line.
			if(oPageLayoutInfo.eColumnLineStyle !=0||oPageLayoutInfo.nPageApply == 3)
			{
				if(oPageLayoutInfo.bBorderLine) {
					oPageLayoutInfo.eColumnLineStyle=1;
					oPageLayoutInfo.nPaperMask |= MASK_COL_LINE;

				}
				else
					oPageLayoutInfo.eColumnLineStyle=0;

				nMask |= MASK_COL_LINE;
			}
			// Widths and spaces are compared one by one and copied into the engine arrays by index
			// when columns are unequal or the range is all pages; any difference sets the column
			// bits.
			if (columnWidths != null && columnSpaces!=null) {
				if(!oPageLayoutInfo.bEqualWidth || oPageLayoutInfo.nPageApply == 3) {
					boolean bChange=false;
					// Indexes the engine arrays with the local array lengths, which holds when the
					// column screen returns arrays no longer than the engine's.
					for (int i = 0; i < columnWidths.length; i++)
					{
						if(oPageLayoutInfo.nColWid[i]!=columnWidths[i])
						{
							oPageLayoutInfo.nColWid[i]=columnWidths[i];
							bChange=true;
						}
					}
					for (int i = 0; i < columnSpaces.length; i++)
					{
						if(oPageLayoutInfo.nColSpace[i]!=columnSpaces[i])
						{
							oPageLayoutInfo.nColSpace[i]=columnSpaces[i];
							bChange=true;
						}
					}
					if(bChange)
					{
						oPageLayoutInfo.nPaperMask |= MASK_COL;
						nMask |= MASK_COL;
					}
				}
			}
			CMLog.d("#####", "ISetPaperInfo: mask : " + nMask + ", oPageLayoutInfo.nPaperMask : " + oPageLayoutInfo.nPaperMask + ", oPageLayoutInfo.nPaperMargin :" + oPageLayoutInfo.nPaperMargin
					+ ", oPageLayoutInfo.nPaperSize:" + oPageLayoutInfo.nPaperSize + ", oPageLayoutInfo.nDirection:" + oPageLayoutInfo.nDirection + ", oPageLayoutInfo.nColNum:"
					+ oPageLayoutInfo.nColNum + ", oPageLayoutInfo.nPageApply:" + oPageLayoutInfo.nPageApply + ", oPageLayoutInfo.nHeader:" + oPageLayoutInfo.nHeader + ", oPageLayoutInfo.nFooter:"
					+ oPageLayoutInfo.nFooter + ", oPageLayoutInfo.nColWid:" + oPageLayoutInfo.nColWid[0] + ", oPageLayoutInfo.nColSpace:" + oPageLayoutInfo.nColSpace[0]);

			// Every value is read back from the info object after the updates above, so the caller
			// gets the full layout plus the mask of changed parts.
			Intent data = new Intent();
			data.putExtra("MASK", nMask);
			data.putExtra("PAPER_BOTTOM", oPageLayoutInfo.nBottom);
			data.putExtra("PAPER_LEFT", oPageLayoutInfo.nLeft);
			data.putExtra("PAPER_MARGINTYPE", oPageLayoutInfo.nPaperMargin);
			data.putExtra("PAPER_ORIENTATIONTYPE", oPageLayoutInfo.nDirection);
			data.putExtra("PAPER_RIGHT", oPageLayoutInfo.nRight);
			data.putExtra("PAPER_SIZETYPE", oPageLayoutInfo.nPaperSize);
			data.putExtra("PAPER_TOP", oPageLayoutInfo.nTop);
			data.putExtra("PAPER_ALLPAGE", oPageLayoutInfo.nPageApply);
			data.putExtra("PAPER_MASK", oPageLayoutInfo.nPaperMask);
			data.putExtra("PAPER_COLUMN", oPageLayoutInfo.nColNum);
			data.putExtra("PAPER_COLUMN_EQUAL", oPageLayoutInfo.bEqualWidth);
			data.putExtra("PAPER_COLUMN_BORDER", oPageLayoutInfo.bBorderLine);
			data.putExtra("PAPER_COLUMN_WIDTH", oPageLayoutInfo.nColWid);
			data.putExtra("PAPER_COLUMN_SPACE", oPageLayoutInfo.nColSpace);
			data.putExtra("PAPER_COLUMN_TYPE", oPageLayoutInfo.eColumnType);
			// getPageDividing returns 0 in every case.
			data.putExtra("PAGE_DIVDING", getPageDividing());
			data.putExtra("PAPER_MenuType_TYPE", menuType);

			// The result is delivered to the caller that started this activity for a result, and
			// the screen closes.
			setResult(RESULT_OK, data);
			this.finish();

		}
	}

	/**
	 * Returns 0 in every call.
	 */
	public final int getPageDividing() {
		int nPageDividing = 0;
		return nPageDividing;

	}

	/**
	 * Preset margin buttons only update marginType; the custom button also switches to the wheel
	 * layer and arms the zero check; the custom columns button opens the column screen.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == id.pagelayout_margins_default || viewId == id.pagelayout_margins_narrow
				|| viewId == id.pagelayout_margins_wide) {
			selectMarginType((PageLayoutRadioButton) v);
		} else if (viewId == id.pagelayout_margins_custom) {
			selectMarginType((PageLayoutRadioButton) v);
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, string.dm_custom);
			layerLayout.setVisibility(View.GONE);
			customLayerLayout.setVisibility(View.VISIBLE);
			update();
			customMode = true;
			// The zero check is armed only when all four wheels are non-zero on entry, so a layout
			// that already has a zero margin can be left without the dialog.
			customMarginsValid = true;
			if ((topSpin.getFloatData()==0||leftSpin.getFloatData()==0||bottomSpin.getFloatData()==0||rightSpin.getFloatData()==0)) {
				customMarginsValid = false;
			}
		} else if (viewId == id.pagelayout_columns_custom) {
			openColumnSettings();
		}
	}

	/**
	 * Copies the wheel positions back into the fields before the configuration change so the
	 * rebuild in onOrientationChanged starts from what the user picked; cm values are multiplied
	 * by 10 into millimetres, for example 2.5 becomes 25.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (useMetricUnit) {
			customTop = topSpin.getFloatData();
			customLeft = leftSpin.getFloatData();
			customRight = rightSpin.getFloatData();
			customBottom = bottomSpin.getFloatData();
		} else {
			customTop = topSpin.getFloatData() * 10;
			customLeft = leftSpin.getFloatData() * 10;
			customRight = rightSpin.getFloatData() * 10;
			customBottom = bottomSpin.getFloatData() * 10;
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Rebuilds the whole screen for the new orientation, keeping the fields, and reopens a wheel's
	 * number input popup with the value it held.
	 */
	@Override
	public void onOrientationChanged(int orientation) {
		int nType = 0;
		int nValue = 0;
		if (customLayerLayout.getVisibility() == View.VISIBLE) {
			// Blocks the enable/disable tasks for 200 ms so scroll events from the rebuilt wheels
			// do not flip the action bar button.
			this.wheelDelayPending = true;
			this.wheelHandler.postDelayed(delayResetTask, getScrollDelay() * 2);
			// When several popups are open, the last check wins, so right beats left, bottom and
			// top; nType uses 1 to 4, not the wheel ids 2 to 5.
			if (topSpin != null && topSpin.isShowingPopupWindow()) {
				nValue = topSpin.getValuePopupWindow();
				nType = 1;
			}
			if (bottomSpin != null && bottomSpin.isShowingPopupWindow()) {
				nValue = bottomSpin.getValuePopupWindow();
				nType = 2;
			}
			if (leftSpin != null && leftSpin.isShowingPopupWindow()) {
				nValue = leftSpin.getValuePopupWindow();
				nType = 3;
			}
			if (rightSpin != null && rightSpin.isShowingPopupWindow()) {
				nValue = rightSpin.getValuePopupWindow();
				nType = 4;
			}
		}
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			wheelLayoutType = 3;
		} else {
			wheelLayoutType = 2;
		}
		setContentView(layout.word_pagelayout);

		initViews();
		// Checks buttons from the fields kept in memory, not from the engine, so unsaved choices
		// survive the rotation.
		setButtonCheckStatusFromCurrentData();
		// Reopens the popup on the rebuilt wheel and puts the saved value back; with no popup open
		// the shared number popup is told about the change instead.
		switch (nType) {
		case 1:
			topSpin.onItemSelect(0);
			topSpin.setValuePopupWindow(nValue);
			break;
		case 2:
			bottomSpin.onItemSelect(0);
			bottomSpin.setValuePopupWindow(nValue);
			break;
		case 3:
			leftSpin.onItemSelect(0);
			leftSpin.setValuePopupWindow(nValue);
			break;
		case 4:
			rightSpin.onItemSelect(0);
			rightSpin.setValuePopupWindow(nValue);
			break;
		default:
			CommonNumberInputPopupWindow.configurationChanged();
			break;
		}
		super.onOrientationChanged(orientation);
	}

	/**
	 * Restores the custom layer state and margin fields saved by onSaveInstanceState and shows the
	 * matching layer; the wheels are set only when the custom layer was open.
	 */
	@Override
	public void onRestoreInstanceState(Bundle bundle) {
		customMode = bundle.getBoolean("mIsStyle");
		customTop = bundle.getFloat("m_nCustomTop");
		customRight = bundle.getFloat("m_nCustomRight");
		customLeft = bundle.getFloat("m_nCustomLeft");
		customBottom = bundle.getFloat("m_nCustomBottom");
		if (customMode) {
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, string.dm_custom);
			layerLayout.setVisibility(View.GONE);
			customLayerLayout.setVisibility(View.VISIBLE);
			setCustomMargins(customTop, customLeft, customRight, customBottom);
		} else {
			layerLayout.setVisibility(View.VISIBLE);
			customLayerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the custom layer flag and the four custom margins are saved; the other fields are not
	 * put in the bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		bundle.putBoolean("mIsStyle", customMode);
		bundle.putFloat("m_nCustomTop", customTop);
		bundle.putFloat("m_nCustomRight", customRight);
		bundle.putFloat("m_nCustomLeft", customLeft);
		bundle.putFloat("m_nCustomBottom", customBottom);
	}

	/**
	 * Marks the wheel as scrolling and, since at least one wheel now is, cancels any pending
	 * enable task and posts the disable task.
	 */
	@Override
	public void onScrollStart(int type) {
		synchronized (scrollLock) {
			switch (type) {
			case 2:
				topScrolling = true;
				break;
			case 3:
				bottomScrolling = true;
				break;
			case 4:
				leftScrolling = true;
				break;
			case 5:
				rightScrolling = true;
				break;
			default:
				break;
			}
			// 휠이 하나라도 스크롤 중이면 액션바 버튼을 비활성화
			if (topScrolling || leftScrolling || bottomScrolling || rightScrolling) {
				wheelHandler.removeCallbacks(enableButtonTask);
				wheelHandler.post(disableButtonTask);
			}
		}
	}

	/**
	 * Clears the wheel's flag; once all four are idle the enable task runs after getScrollDelay,
	 * 100 ms, and a new scroll start in that time cancels it.
	 */
	@Override
	public void onScrollEnd(int type) {
		synchronized (scrollLock) {
			switch (type) {
			case 2:
				topScrolling = false;
				break;
			case 3:
				bottomScrolling = false;
				break;
			case 4:
				leftScrolling = false;
				break;
			case 5:
				rightScrolling = false;
				break;
			default:
				break;
			}
			// 모든 휠의 스크롤이 끝나면 잠시 후 액션바 버튼을 다시 활성화
			if (!topScrolling && !leftScrolling && !bottomScrolling && !rightScrolling) {
				wheelHandler.postDelayed(enableButtonTask, getScrollDelay());
			}
		}
	}

	/**
	 * Each group updates its field and re-checks the matching button; menuType becomes 1, or 3 for
	 * a column change.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		menuType = 1;
		if (group == sizeGroup) {
			sizeLetterButton.setChecked(false);
			sizeA3Button.setChecked(false);
			sizeA4Button.setChecked(false);
			sizeA5Button.setChecked(false);
			if (checkedId == id.pagelayout_size_letter) {
				paperSize = 35;
				sizeLetterButton.setChecked(true);
			} else if (checkedId == id.pagelayout_size_a3) {
				paperSize = 13;
				sizeA3Button.setChecked(true);
			} else if (checkedId == id.pagelayout_size_a4) {
				paperSize = 14;
				sizeA4Button.setChecked(true);
			} else if (checkedId == id.pagelayout_size_a5) {
				paperSize = 15;
				sizeA5Button.setChecked(true);
			}
		} else if (group == orientationGroup) {
			if (checkedId == id.pagelayout_orientation_vertical) {
				paperDirection = 0;
				orientationVerticalButton.setChecked(true);
				orientationHorizontalButton.setChecked(false);
			} else {
				paperDirection = 1;
				orientationVerticalButton.setChecked(false);
				orientationHorizontalButton.setChecked(true);
			}
		} else if (group == columnGroup) {
			columns1Button.setChecked(false);
			columns2Button.setChecked(false);
			columns3Button.setChecked(false);
			if (checkedId == id.pagelayout_columns_1) {
				columnCount = 1;
				// Picking a column count resets equal width to true, but only after
				// initialization; one column also disables the custom column settings.
				setEqualWidthFlag(true);
				setCustomColumnsEnabled(false);
				columns1Button.setChecked(true);
			} else if (checkedId == id.pagelayout_columns_2) {
				columnCount = 2;
				setEqualWidthFlag(true);
				setCustomColumnsEnabled(true);
				columns2Button.setChecked(true);
			} else if (checkedId == id.pagelayout_columns_3) {
				columnCount = 3;
				setEqualWidthFlag(true);
				setCustomColumnsEnabled(true);
				columns3Button.setChecked(true);
			}
			menuType = 3;
		} else if (group == applyGroup) {

			if (checkedId == id.pagelayout_button_current_section) {
				applyTo = 1;
			} else if (checkedId == id.pagelayout_button_current_page) {
				applyTo = 2;
			} else if (checkedId == id.pagelayout_button_all_page) {
				applyTo = 3;
			}
		}

	}

	/**
	 * Delay in milliseconds before the action bar button is re-enabled; onOrientationChanged waits
	 * twice this long.
	 */
	public final int getScrollDelay() {
		return 100;
	}

	/**
	 * Passes the usable width, column count, equal-width and border flags, and current widths and
	 * spaces to the column screen, together with the "INTCMD" extra received by this activity.
	 */
	public final void openColumnSettings() {

		int nCMCommandType = getIntent().getIntExtra("INTCMD", -1);

		Intent intent = new Intent(this, PageColumnActivity.class);
		intent.putExtra("INTCMD", nCMCommandType);
		intent.putExtra("PageSizeWidth", getAvailableWidth());
		intent.putExtra("PageColumns", getColumnCount());
		intent.putExtra("column_equal", equalWidth);
		intent.putExtra("column_border", borderLine);
		intent.putExtra("page_column_widths", columnWidths);
		intent.putExtra("page_column_spaces", columnSpaces);

		// The result comes back in onActivityResult with REQUEST_PAGE_COLUMN_PAGE and is applied
		// by applyColumnResult.
		this.startActivityForResult(intent, REQUEST_PAGE_COLUMN_PAGE);
	}

	/**
	 * Missing flags fall back to equal width and no border; missing arrays become null, which
	 * skips the per-column copy in onActionBarEvent.
	 */
	public final void applyColumnResult(Intent data) {
		equalWidth = data.getBooleanExtra("page_column_equal", true);
		borderLine = data.getBooleanExtra("page_column_border", false);
		columnWidths = data.getIntArrayExtra("page_column_widths");
		columnSpaces = data.getIntArrayExtra("page_column_spaces");
		menuType = 3;
	}

	/**
	 * Engine values are loaded first because initButtonCheckStatus reads the fields they fill.
	 */
	public void setButtonCheckStatusFromEngineData() {
		loadPageLayoutFromEngine();
		initButtonCheckStatus();
	}

	/**
	 * Skips the engine and checks buttons from the fields as they stand.
	 */
	public void setButtonCheckStatusFromCurrentData() {
		initButtonCheckStatus();
	}

	/**
	 * Converts the engine's four margins from twips to inches or millimetres and rounds each to
	 * two decimals with HALF_UP, for example 25.3999 becomes 25.4.
	 */
	public final void readCustomMarginsFromEngine() {
		PageLayoutAPI.PageLayoutInfo oPageLayoutInfo = PageLayoutAPI.getInstance().getPageLayoutInfo();
		if(useMetricUnit)
		{
			customTop = Utils.convertTwipToInch(oPageLayoutInfo.nTop);
			customLeft = Utils.convertTwipToInch(oPageLayoutInfo.nLeft);
			customBottom = Utils.convertTwipToInch(oPageLayoutInfo.nBottom);
			customRight = Utils.convertTwipToInch(oPageLayoutInfo.nRight);
		}
		else {
			customTop = Utils.convertTwipToMM(oPageLayoutInfo.nTop);
			customLeft = Utils.convertTwipToMM(oPageLayoutInfo.nLeft);
			customBottom = Utils.convertTwipToMM(oPageLayoutInfo.nBottom);
			customRight = Utils.convertTwipToMM(oPageLayoutInfo.nRight);
		}

		// 소수점 이하 두자리까지만 표현
		customTop = new BigDecimal(customTop).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
		customLeft = new BigDecimal(customLeft).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
		customBottom = new BigDecimal(customBottom).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
		customRight = new BigDecimal(customRight).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * Copies margin type, size, direction and column count, converts the four margins as
	 * readCustomMarginsFromEngine does, and takes the column flags and arrays from the engine
	 * info.
	 */
	public final void loadPageLayoutFromEngine() {
		PageLayoutAPI.PageLayoutInfo oPageLayoutInfo = PageLayoutAPI.getInstance().getPageLayoutInfo();

		CMLog.d("#####", "getPaperInfoEngin: nPaperMargin: " + oPageLayoutInfo.nPaperMargin + ", a_pPaper.nPaperSize: " + oPageLayoutInfo.nPaperSize + ", a_pPaper.nDirection: "
				+ oPageLayoutInfo.nDirection + ", a_pPaper.nColNum: " + oPageLayoutInfo.nColNum + ", a_pPaper.nTop: " + oPageLayoutInfo.nTop + ", a_pPaper.nLeft:" + oPageLayoutInfo.nLeft
				+ ", a_pPaper.nRight:" + oPageLayoutInfo.nRight + ", a_pPaper.nBottom:" + oPageLayoutInfo.nBottom + ", a_pPaper.nHeader:" + oPageLayoutInfo.nHeader + ", a_pPaper.nFooter:"
				+ oPageLayoutInfo.nFooter + ", a_pPaper.bEqualWidth:" + oPageLayoutInfo.bEqualWidth + ", a_pPaper.nColWid[0]:" + oPageLayoutInfo.nColWid[0] + ", a_pPaper.nColWid[1]:" + oPageLayoutInfo.nColWid[1]);

		marginType = oPageLayoutInfo.nPaperMargin;
		paperSize = oPageLayoutInfo.nPaperSize;
		paperDirection = oPageLayoutInfo.nDirection;
		columnCount = oPageLayoutInfo.nColNum;
		if(useMetricUnit)
		{
			customTop = Utils.convertTwipToInch(oPageLayoutInfo.nTop);
			customLeft = Utils.convertTwipToInch(oPageLayoutInfo.nLeft);
			customBottom = Utils.convertTwipToInch(oPageLayoutInfo.nBottom);
			customRight = Utils.convertTwipToInch(oPageLayoutInfo.nRight);
		}
		else {
			customTop = Utils.convertTwipToMM(oPageLayoutInfo.nTop);
			customLeft = Utils.convertTwipToMM(oPageLayoutInfo.nLeft);
			customBottom = Utils.convertTwipToMM(oPageLayoutInfo.nBottom);
			customRight = Utils.convertTwipToMM(oPageLayoutInfo.nRight);
		}

		// 소수점 이하 두자리까지만 표현
		customTop = new BigDecimal(customTop).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
		customLeft = new BigDecimal(customLeft).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
		customBottom = new BigDecimal(customBottom).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
		customRight = new BigDecimal(customRight).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
		equalWidth = oPageLayoutInfo.bEqualWidth;
		borderLine = oPageLayoutInfo.bBorderLine;
		columnWidths = oPageLayoutInfo.nColWid;
		columnSpaces = oPageLayoutInfo.nColSpace;
}

	/**
	 * Back on the custom layer returns to the main layer and marks the margins as custom, like the
	 * action bar event does; on the main layer it leaves the screen without a result.
	 */
	@Override
	public void onBackPressed() {
		if (customLayerLayout.getVisibility() == View.VISIBLE) {
			customLayerLayout.setVisibility(View.GONE);
			layerLayout.setVisibility(View.VISIBLE);
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, string.dm_page_layout);
			customMode = false;
			selectMarginType(marginCustomButton);
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * customMode is cleared for any returned result, before the result code is checked.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		customMode = false;
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case REQUEST_PAGE_COLUMN_PAGE:
			applyColumnResult(data);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns paper width minus left and right margins in twips. For example letter in landscape
	 * with narrow margins gives 15817 - 1440 = 14377.
	 */
	public final int getAvailableWidth() {
		int nPageWidth = 0;
		int nMarginWidth = 0;
		switch (paperSize) {
		case 35:
			// In landscape the paper's height is its width, so the height value is used.
			nPageWidth = paperDirection == 0 ? Utils_Paper.LETTER_WIDTH.getValue() : Utils_Paper.LETTER_HEIGHT
					.getValue();
			break;
		case 13:
			nPageWidth = paperDirection == 0 ? Utils_Paper.A3_WIDTH.getValue() : Utils_Paper.A3_HEIGHT
					.getValue();
			break;
		case 14:
			nPageWidth = paperDirection == 0 ? Utils_Paper.A4_WIDTH.getValue() : Utils_Paper.A4_HEIGHT
					.getValue();
			break;
		case 15:
			nPageWidth = paperDirection == 0 ? Utils_Paper.A5_WIDTH.getValue() : Utils_Paper.A5_HEIGHT
					.getValue();
			break;
		default:
			// Sizes without a table entry use the engine's paper width.
			nPageWidth = PageLayoutAPI.getInstance().getPageLayoutInfo().nPaperWidth;
			break;
		}

		// 좌우 여백의 합
		switch (marginType) {
		// Custom margins are converted from the unit of the fields and the sum is cut to a whole
		// number of twips.
		case 0:
			if (useMetricUnit) {
				nMarginWidth = (int) (Utils.convertInchToTwip((customLeft)) + Utils.convertInchToTwip((customRight)));
			} else {
				nMarginWidth = (int) (Utils.convertMmToTwip((customLeft)) + Utils.convertMmToTwip((customRight)));
			}
		    break;
		case 1:
			nMarginWidth = 1440 * 2;
			break;
		case 2:
			nMarginWidth = 720 * 2;
			break;
		case 4:
			nMarginWidth = 2880 * 2;
			break;
		// Types 5 and 6 use fixed 10 mm and 40 mm per side; unknown types count no margins at all.
		case 5:
			nMarginWidth = (int) (Utils.convertMmToTwip((10)) + Utils.convertMmToTwip((10)));
			break;
		case 6:
			nMarginWidth = (int) (Utils.convertMmToTwip((40)) + Utils.convertMmToTwip((40)));
			break;
		default:
			nMarginWidth = 0;
			break;
		}

		return nPageWidth - nMarginWidth;
	}

	/**
	 * Asks about zero custom margins; done accepts them, cancel restores the last non-zero wheel
	 * value.
	 */
	public void showDialog() {
		new PhAlertDialog.Builder(PageLayoutActivity.this, PhAlertDialog.getAlertDialogTheme()).setMessage(getResources().getString(string.po_msg_pagelayout_custom_maring_all_zero))
				.setTitle(getResources().getString(string.dm_custom)).setPositiveButton(string.cm_btn_done, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clearing the flag first lets the repeated onActionBarEvent pass the zero
						// check and carry on.
						customMarginsValid = false;
						onActionBarEvent(0);
					}
				}).setNeutralButton(string.cm_btn_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The pending value is in field units, so it is divided by 10 into
						// centimetres for the wheel unless inch mode is on; pendingWheelType 0,
						// never set, restores nothing.
						float wheelValue = isInchUnit(PageLayoutActivity.this) ? pendingWheelValue : pendingWheelValue / 10;
						switch (pendingWheelType) {
						case 2:
							getTopSpin(PageLayoutActivity.this).setData(wheelValue, false);
							break;
						case 3:
							getBottomSpin(PageLayoutActivity.this).setData(wheelValue, false);
							break;
						case 4:
							getLeftSpin(PageLayoutActivity.this).setData(wheelValue, false);
							break;
						case 5:
							getRightSpin(PageLayoutActivity.this).setData(wheelValue, false);
							break;
						}
					}
				}).show();
	}

	/**
	 * Static accessors used from the inner Runnable and Handler classes to reach the action bar;
	 * both return the same instance.
	 */
	public static PhViewActionBar getActionBarForEnable(PageLayoutActivity pageLayoutActivity) {
		return pageLayoutActivity.mActionBar;
	}

	public static PhViewActionBar getActionBarForDisable(PageLayoutActivity pageLayoutActivity) {
		return pageLayoutActivity.mActionBar;
	}

	/**
	 * Stores the margin in the field units and returns it; called from wheelHandler with the
	 * scaled wheel value.
	 */
	public static float setCustomTop(PageLayoutActivity pageLayoutActivity, float margin) {
		pageLayoutActivity.customTop = margin;

		return pageLayoutActivity.customTop;
	}

	public static float setCustomBottom(PageLayoutActivity pageLayoutActivity, float margin) {
		pageLayoutActivity.customBottom = margin;

		return pageLayoutActivity.customBottom;
	}

	public static float setCustomLeft(PageLayoutActivity pageLayoutActivity, float margin) {
		pageLayoutActivity.customLeft = margin;

		return pageLayoutActivity.customLeft;
	}

	public static float setCustomRight(PageLayoutActivity pageLayoutActivity, float margin) {
		pageLayoutActivity.customRight = margin;

		return pageLayoutActivity.customRight;
	}

	/**
	 * Static accessors for the wheels, used by the dialog's cancel button.
	 */
	public static WheelButton getTopSpin(PageLayoutActivity pageLayoutActivity) {
		return pageLayoutActivity.topSpin;
	}

	public static WheelButton getBottomSpin(PageLayoutActivity pageLayoutActivity) {
		return pageLayoutActivity.bottomSpin;
	}

	public static WheelButton getLeftSpin(PageLayoutActivity pageLayoutActivity) {
		return pageLayoutActivity.leftSpin;
	}

	public static WheelButton getRightSpin(PageLayoutActivity pageLayoutActivity) {
		return pageLayoutActivity.rightSpin;
	}

	/**
	 * Returns useMetricUnit, so true means inch mode.
	 */
	public static boolean isInchUnit(PageLayoutActivity pageLayoutActivity) {
		return pageLayoutActivity.useMetricUnit;
	}

	public static LinearLayout getCustomLayer(PageLayoutActivity pageLayoutActivity) {
		return pageLayoutActivity.customLayerLayout;
	}

	/**
	 * Request code for the column settings screen, matched in onActivityResult.
	 */
	private static final int REQUEST_PAGE_COLUMN_PAGE = 70;

	/**
	 * Portrait width and height of each supported paper size in twips, read by getAvailableWidth;
	 * for example A4 width 11906 twips is about 8.27 inches.
	 */
	public enum Utils_Paper {
		A3_WIDTH(16838), A3_HEIGHT(23811),
		A4_WIDTH(11906), A4_HEIGHT(16838),
		A5_WIDTH(8391), A5_HEIGHT(11906),
		LETTER_WIDTH(12246), LETTER_HEIGHT(15817);

		public final int value;

		Utils_Paper(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

}
