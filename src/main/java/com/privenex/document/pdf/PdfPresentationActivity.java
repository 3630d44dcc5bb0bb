/*
 * Runs a full-screen slide show over a range of PDF pages. The presenter can turn pages, point
 * with a coloured pointer, draw ink with a marker and erase it, and on leaving chooses whether to
 * keep that ink. The mode field is set in onChangeMode, which uses it to pick a row of the
 * ModeVisibility tables for the controls, to set the pen mode the engine gets, and to tell the
 * gesture processor. A three-second timer drops the mode selection row back to plain slide mode.
 * Engine callbacks repaint the surface, keep the seek bar and eraser buttons in step, and open the
 * end screen. onCreate reads the page range and tool settings from the launching intent, and
 * Onfinish writes the current settings back into that same intent as the result.
 */
package com.privenex.document.pdf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.common.widget.marker.MarkerModeImageView;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvEditConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

/**
 * The engine calls back into this activity through the draw, view and PDF viewer listener
 * interfaces it implements, which onCreate registers; most of the PDF annotation callbacks are
 * left empty here.
 */
@SuppressWarnings("deprecation")
public class PdfPresentationActivity extends CommonActivity implements EvListener.EngineDrawListener, EvListener.EngineViewListener, EvEditConstants.EV_PEN_MODE, EvListener.PdfViewerListener
{	
    /**
     * Parent view handed to every tooltip shown by the long-click listener.
     */
    public RelativeLayout rootLayout = null;
	public PdfPresentationSurfaceView surfaceView = null;
	public PdfPresentationGestureProc mGestureProc = null;
	/**
	 * Set in onCreate and onConfigurationChanged and read by applyOptionLayout and
	 * updateButtonLayout, so it must hold the current orientation before either of them runs.
	 */
	public boolean portrait = false;
	
	public MarkerModeImageView modeButton = null;
	public ImageView settingsButton, eraserButton, eraseAllButton;
	public PointerDrawView pointerDrawView;
	public ImageView slideModeButton, pointerButton, inkButton, inkToggleButton, markerButton, closeButton;
	public ImageView pagePrevButton, pageNextButton;
	
	public SeekBar previewSeekBar;
	public LinearLayout pointerOptionLayout, modeOptionLayout;
	public PenDrawOptionsView markerOption;
	public MarkerColorImageView pointerColor1, pointerColor2, pointerColor3, pointerColor4, pointerColor5;

	/**
	 * Shown only while the end screen is up, in place of the slide surface; see
	 * setEndScreenVisible.
	 */
	public SurfaceView lastSlideView = null;
	public TextView finishedText = null;

	/**
	 * Holds one SlideShowMode value. It starts at NONE_MODE, so the first onChangeMode call from
	 * onCreate is never skipped by the same-mode check.
	 */
	public int mode = 0;
	/**
	 * Inclusive page range of the show, numbered as the engine's nCurPage is; totalPages is the
	 * count, for example pages 3 to 12 give 10.
	 */
	public int startPage, endPage, totalPages;
	/**
	 * Must equal the colour of one of the five swatches for getActiveColorView to find a view; the
	 * swatch colours come from the slideshow pointer colour resources.
	 */
	public int pointerColor;
	/**
	 * Working marker values and their saved copies. initMarkerOption fills the copies once, and a
	 * marker button click puts them back into the working fields.
	 */
	public int markerType, savedMarkerType = 0, thickness, savedThickness = 0, markerColor, savedMarkerColor = 0, transparency, savedTransparency = 255;
	/**
	 * Mirrors the annotation visibility last sent to the engine with IAnnotationShow; onChangeMode
	 * enables the marker button only while it is true.
	 */
	public boolean penShow;
	public boolean hasHyperLink = false;
	public String hyperLink = null;

	/**
	 * Values of the mode field. Only the option modes show a settings panel, and SHOW_END_MODE is
	 * used while the end screen is up.
	 */
	public interface SlideShowMode {
		int NONE_MODE = 0;
		int SLIDE_MODE = 1;
		int POINTER_MODE = 2;
		int POINTER_OPTION_MODE = 3;
		int MARKER_MODE = 4;
		int MARKER_OPTION_MODE = 5;
		int ERASER_MODE = 6;
		int SELECT_MODE = 7;
		int SHOW_END_MODE = 8;
	}

	/**
	 * Direction codes passed to playSlideShow and ISlideShowPlay.
	 */
	public interface SLIDESHOW_MOVE {
		int PREV = 1;
		int NEXT = 2;
	}

	/**
	 * Each array has seven columns: mode and close buttons, settings button, eraser pair, page
	 * buttons, mode option row, pointer panel, marker panel. For example, selectVisibility shows
	 * the mode and close buttons, the page buttons and the mode row, and hides everything else.
	 */
	public interface ModeVisibility {
		int[] noneVisibility = { View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE };
		int[] pointerVisibility = { View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE };
		int[] pointerOptionVisibility = { View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE };
		int[] markerVisibility = { View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE };
		int[] markerOptionVisibility = { View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE };
		int[] eraserVisibility = { View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE };
		int[] selectVisibility = { View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE };
		/**
		 * Uses INVISIBLE rather than GONE, so the controls keep their space; onChangeMode then
		 * makes the close button visible again.
		 */
		int[] showEndVisibility = { View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE };
	}

	/**
	 * Draw mode 1 is sent only for code 10, the code the eraser mode uses; every other code gets
	 * draw mode 0. Ink display is always turned back on.
	 */
	public void updatePenSetting(final int newPenType) {
		EvInterface.getInterface().ISetInfraPenDrawMode(newPenType == 10 ? 1 : 0);
		EvInterface.getInterface().ISetPenMode(newPenType, true);
		EvInterface.getInterface().ISetInfraPenShow(true);
	}

	/**
	 * Only the slide mode button gets its click listener here; the other mode buttons get theirs
	 * in onCreate. The applyOptionLayout call returns at once for this row.
	 */
	private void initModeOptions() {
	    modeOptionLayout = (LinearLayout)this.findViewById(R.id.slide_show_mode_option);

		slideModeButton = (ImageView)this.findViewById(R.id.slide_show_mode_slide);
		pointerButton = (ImageView)this.findViewById(R.id.slide_show_mode_pointer);
		markerButton = (ImageView)this.findViewById(R.id.slide_show_mode_marker);
		inkButton = (ImageView)this.findViewById(R.id.slide_show_mode_ink);

		slideModeButton.setOnClickListener(clickListener);
		applyOptionLayout(modeOptionLayout);
		slideModeButton.setOnLongClickListener(longClickListener);
		markerButton.setOnLongClickListener(longClickListener);		
		pointerButton.setOnLongClickListener(longClickListener);		
		inkButton.setOnLongClickListener(longClickListener);
	}

	/**
	 * Each swatch must receive its colour through initResource before getActiveColorView runs,
	 * since the match compares pointerColor with each swatch's getColor.
	 */
	private void initPointerOptions() {
	    pointerOptionLayout = (LinearLayout)this.findViewById(R.id.slide_show_pointer_option);

		pointerColor1 = (MarkerColorImageView)this.findViewById(R.id.slide_show_pointer_color01);
		pointerColor2 = (MarkerColorImageView)this.findViewById(R.id.slide_show_pointer_color02);
		pointerColor3 = (MarkerColorImageView)this.findViewById(R.id.slide_show_pointer_color03);
		pointerColor4 = (MarkerColorImageView)this.findViewById(R.id.slide_show_pointer_color04);
		pointerColor5 = (MarkerColorImageView)this.findViewById(R.id.slide_show_pointer_color05);

		pointerColor1.initResource(this.getResources().getColor(R.color.slideshow_pointer_color01));
		pointerColor2.initResource(this.getResources().getColor(R.color.slideshow_pointer_color02));
		pointerColor3.initResource(this.getResources().getColor(R.color.slideshow_pointer_color03));
		pointerColor4.initResource(this.getResources().getColor(R.color.slideshow_pointer_color04));
		pointerColor5.initResource(this.getResources().getColor(R.color.slideshow_pointer_color05));

		pointerColor1.setOnClickListener(colorClickListener);
		pointerColor2.setOnClickListener(colorClickListener);
		pointerColor3.setOnClickListener(colorClickListener);
		pointerColor4.setOnClickListener(colorClickListener);
		pointerColor5.setOnClickListener(colorClickListener);

		// The colour the caller passed (the last show's), so its swatch is the one marked.
		pointerColor = this.getIntent().getIntExtra("POINTER_COLOR", this.getResources().getColor(R.color.slideshow_pointer_color01));
		getActiveColorView().setSelected(true);

		applyOptionLayout(pointerOptionLayout);
	}

	/**
	 * Fills the marker panel from the launch extras, then derives the engine-facing working values
	 * and copies them to the saved fields.
	 */
	private void initMarkerOption() {
		markerOption = (PenDrawOptionsView)this.findViewById(R.id.slide_show_marker_option);
		markerOption.setStyleType(GUIStyleInfo.StyleType.ePDF);
		Intent intent =  this.getIntent();
		Bundle bundle = intent.getExtras();
		// Defaults when the caller passes no setting: type index 2 and thickness 10. Onfinish
		// returns the same two keys, so a relaunch restores them.
		int newMarkerType = bundle.getInt("MARKER_TYPE", 2);
		int newMarkerThickness = bundle.getInt("MARKER_THICKNESS", 10);
		
	    markerOption.initOptions(newMarkerType, newMarkerThickness);
	    applyOptionLayout(markerOption);

	    // markerType here is the code from getPenTypeCode, not the panel index. Thickness is
	    // scaled by 72/10 in integer arithmetic, so a panel thickness of 10 gives 72 and 5 gives
	    // 36.
	    markerType = getPenTypeCode();
		thickness = markerOption.getThickness() * 72 / 10;
		markerColor = markerOption.getColor();
		transparency = markerOption.getTransparency();
		
		savedMarkerType = markerType;
		savedThickness = thickness;
		savedMarkerColor = markerColor;
		savedTransparency = transparency;
		applyOptionLayout(markerOption);
	}

	/**
	 * Maps the panel's type index to an engine pen code: 0 to 2, 1 to 5, 2 to 1, 3 to 8, and
	 * anything else to 0.
	 */
	private int getPenTypeCode() {
		switch(markerOption.getType()) {
			case 0:
				return 2;
			case 1:
				return 5;
			case 2:
				return 1;
			case 3:
				return 8;
			default:
				return 0;
		}
	}

	/**
	 * Same mapping as getPenTypeCode except that index 2 falls to 0. loadPenSettings uses it to
	 * detect code 5, which is index 1.
	 */
	public final int getPenModeCode()
	{
		switch( markerOption.getType() )
		{
		case 0:
			return 2;
		case 1:
			return 5;
		case 3:
			return 8;
		default:
			return 0;
		}
	}

	/**
	 * Margins are set on fresh LayoutParams that carry no rules, so each panel is placed from the
	 * parent's top-left corner by those margins alone.
	 */
	private void applyOptionLayout(Object object) {
		RelativeLayout.LayoutParams params;

		// the mode option layout keeps the position given by the layout file
		if(object instanceof LinearLayout && modeOptionLayout == (LinearLayout)object)
			return;

		// In landscape the panel sits 61 dp in from the left, beside the control column; in
		// portrait it sits 44 dp down, under the control row.
		if(object instanceof LinearLayout && pointerOptionLayout == (LinearLayout)object) {
			if(portrait == false) {
				//좌단
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = Utils.dipToPixel(this, 35.33f);
				params.leftMargin = Utils.dipToPixel(this, 61.0f);
				pointerOptionLayout.setLayoutParams(params);
			} else {
				//상단
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = Utils.dipToPixel(this, 44.0f);
				params.leftMargin = Utils.dipToPixel(this, 0.0f);
				pointerOptionLayout.setLayoutParams(params);
			}
		} else if(object instanceof PenDrawOptionsView && markerOption == (PenDrawOptionsView)object) {
			if(portrait == false) {
				//좌단
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = Utils.dipToPixel(this, 0.0f);
				params.leftMargin = Utils.dipToPixel(this, 61.0f);
				markerOption.setLayoutParams(params);
			} else {
				//상단
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = Utils.dipToPixel(this, 44.0f);
				params.leftMargin = Utils.dipToPixel(this, 0.0f);
				markerOption.setLayoutParams(params);
			}
		}
	}

	/**
	 * Chains the settings, eraser and erase-all buttons off the mode button: each one's rules
	 * anchor to the view before it. Runs from onCreate, onResume and onConfigurationChanged.
	 */
	public final void updateButtonLayout() {
		RelativeLayout.LayoutParams params1;
		RelativeLayout.LayoutParams params2;
		RelativeLayout.LayoutParams params3;

		if(portrait == true) {
			// Portrait buttons are 220/5 = 44 dp wide and 40 dp high, with a 4 dp gap between
			// them.
			int settingsButtonWidth = Utils.dipToPixel(this, 220.0f/5.0f);
			int settingsButtonHeight = Utils.dipToPixel(this, 40.0f);

			int settingsBottomOffset = Utils.dipToPixel(this, 2.67f);
			int settingsLeftOffset = Utils.dipToPixel(this, 20.0f/5.0f);

			params1 = new RelativeLayout.LayoutParams(settingsButtonWidth, settingsButtonHeight);
			params2 = new RelativeLayout.LayoutParams(settingsButtonWidth, settingsButtonHeight);
			params3 = new RelativeLayout.LayoutParams(settingsButtonWidth, settingsButtonHeight);
			// In portrait each button sits to the right of the one before it, forming a row along
			// the top. ALIGN_PARENT_TOP is a boolean rule, so any nonzero anchor id turns it on.
			params1.addRule(RelativeLayout.RIGHT_OF, R.id.slide_show_mode);
			params1.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.slide_show_mode);
			params1.topMargin = settingsBottomOffset;
			params1.leftMargin = settingsLeftOffset;

			params2.addRule(RelativeLayout.RIGHT_OF, R.id.slide_show_settings);
			params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.slide_show_settings);
			params2.topMargin = settingsBottomOffset;
			params2.leftMargin = settingsLeftOffset;

			params3.addRule(RelativeLayout.RIGHT_OF, R.id.slide_show_eraser);
			params3.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.slide_show_eraser);
			params3.topMargin = settingsBottomOffset;
			params3.leftMargin = settingsLeftOffset;
			
			settingsButton.setLayoutParams(params1);
			eraserButton.setLayoutParams(params2);
			eraseAllButton.setLayoutParams(params3);
		} else {
			// Landscape buttons are 56 dp wide, with a gap of 9/3 = 3 dp.
			int settingsButtonWidth = Utils.dipToPixel(this, 56.0f);
			int settingsButtonHeight = Utils.dipToPixel(this, 40.0f);

			int settingsBottomOffset = Utils.dipToPixel(this, 3.33f);
			int settingsLeftOffset = Utils.dipToPixel(this, 9.0f/3.0f);

			params1 = new RelativeLayout.LayoutParams(settingsButtonWidth, settingsButtonHeight);
			params2 = new RelativeLayout.LayoutParams(settingsButtonWidth, settingsButtonHeight);
			params3 = new RelativeLayout.LayoutParams(settingsButtonWidth, settingsButtonHeight);
			// In landscape each button sits below the one before it, forming a column along the
			// left edge.
			params1.addRule(RelativeLayout.BELOW, R.id.slide_show_mode);
			params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.slide_show_mode);
			params1.topMargin = settingsBottomOffset;
			params1.leftMargin = settingsLeftOffset;

			params2.addRule(RelativeLayout.BELOW, R.id.slide_show_settings);
			params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.slide_show_settings);
			params2.topMargin = settingsBottomOffset;
			params2.leftMargin = settingsLeftOffset;

			params3.addRule(RelativeLayout.BELOW, R.id.slide_show_eraser);
			params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.slide_show_eraser);
			params3.topMargin = settingsBottomOffset;
			params3.leftMargin = settingsLeftOffset;

			settingsButton.setLayoutParams(params1);
			eraserButton.setLayoutParams(params2);
			eraseAllButton.setLayoutParams(params3);
		}

		settingsButton.requestLayout();
		eraserButton.requestLayout();
		eraseAllButton.requestLayout();
	}

	/**
	 * Returns the first swatch whose colour equals pointerColor, or null when none matches.
	 */
	private MarkerColorImageView getActiveColorView() {
		if(pointerColor == pointerColor1.getColor())
			return pointerColor1;
		if(pointerColor == pointerColor2.getColor())
			return pointerColor2;
		if(pointerColor == pointerColor3.getColor())
			return pointerColor3;
		if(pointerColor == pointerColor4.getColor())
			return pointerColor4;
		if(pointerColor == pointerColor5.getColor())
			return pointerColor5;

		return null;
	}

	/**
	 * Only slide, pointer and marker-family modes change the icon; select, end and none leave the
	 * icon as it was.
	 */
	private void updateModeIcon( int mode )
	{
		switch ( mode )
		{
		case SlideShowMode.SLIDE_MODE:
			modeButton.setImageResource( R.drawable.show_mode_btn_slide_selector );
			break;
		
		case SlideShowMode.POINTER_MODE:
		case SlideShowMode.POINTER_OPTION_MODE:
			modeButton.setImageResource( R.drawable.show_ico_pointer_red_n );
			updatePointerIcon( );
			break;
		
		case SlideShowMode.MARKER_MODE:
		case SlideShowMode.MARKER_OPTION_MODE:
		case SlideShowMode.ERASER_MODE:
			// The pen icon is tinted with the panel's current colour, so the mode button shows the
			// ink colour.
			modeButton.setColor( markerOption.getColor() );
			modeButton.setImageResource( R.drawable.slideshow_pen_selector);
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Falls back to the red icon both for the first swatch and for a colour no swatch matches.
	 */
	private void updatePointerIcon() {
		if(pointerColor == pointerColor2.getColor())
			modeButton.setImageResource(R.drawable.slideshow_pointer_yellow_selector);
		else if(pointerColor == pointerColor3.getColor())
			modeButton.setImageResource(R.drawable.slideshow_pointer_green_selector);
		else if(pointerColor == pointerColor4.getColor())
			modeButton.setImageResource(R.drawable.slideshow_pointer_blue_selector);
		else if(pointerColor == pointerColor5.getColor())
			modeButton.setImageResource(R.drawable.slideshow_pointer_violet_selector);
		else
			modeButton.setImageResource(R.drawable.slideshow_pointer_red_selector);
	}

	/**
	 * Shows a tooltip for the long-pressed control. Returning true consumes the long press, so no
	 * click follows it.
	 */
	public OnLongClickListener longClickListener = new OnLongClickListener() 
	{
		@Override
		public boolean onLongClick(View v)
		{
			// The settings button has a tooltip only in pointer and marker mode.
			if(v == settingsButton)
			{
				switch( mode )
				{
				case SlideShowMode.POINTER_MODE:
					TooltipUtil.slideshowToolTip( PdfPresentationActivity.this, rootLayout, settingsButton, R.string.slide_show_tooltip_pen_setting, portrait );
					break;
				case SlideShowMode.MARKER_MODE:
					TooltipUtil.slideshowToolTip( PdfPresentationActivity.this, rootLayout, settingsButton, R.string.slide_show_tooltip_pen_setting, portrait );
					break;
				}
			}
			else if(v == modeButton)
			{
				if ( v != null )
					TooltipUtil.slideshowToolTip( PdfPresentationActivity.this, rootLayout, modeButton, R.string.slide_show_tooltip_change_mode, portrait );
			}
			else if(v == eraserButton)
				TooltipUtil.slideshowToolTip( PdfPresentationActivity.this, rootLayout, eraserButton, R.string.cm_action_bar_pendraw_erase, portrait );
			else if(v == eraseAllButton)
				TooltipUtil.slideshowToolTip( PdfPresentationActivity.this, rootLayout, eraseAllButton, R.string.cm_action_bar_pendraw_eraseall, portrait );
			else if(v == slideModeButton) {
				// The mode row buttons stop the auto-hide countdown, so the row does not close to
				// slide mode while the tooltip is showing.
				modeTimer.cancel();
				TooltipUtil.slideshowToolTip( PdfPresentationActivity.this, rootLayout, slideModeButton, R.string.string_free_drawing_scroll_mode, portrait );
			}
			else if(v == markerButton) {
				modeTimer.cancel();
				TooltipUtil.slideshowToolTip( PdfPresentationActivity.this, rootLayout, markerButton, R.string.freedraw_mode_pen, portrait );
			}
			else if(v == pointerButton) {
				modeTimer.cancel();
				TooltipUtil.slideshowToolTip( PdfPresentationActivity.this, rootLayout, pointerButton, R.string.string_free_drawing_pointer, portrait );
			}
			else if(v == inkButton) {
				modeTimer.cancel();
				TooltipUtil.slideshowToolTip( PdfPresentationActivity.this, rootLayout, inkButton, R.string.slide_show_tooltip_ink_onoff, portrait );
			}

			return true;
		}
	};
	
	/**
	 * The previously active swatch is looked up before pointerColor changes, because
	 * getActiveColorView matches on pointerColor; swapping the two steps would find the newly
	 * clicked swatch instead.
	 */
	public OnClickListener colorClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			MarkerColorImageView colorImage = (MarkerColorImageView)v;
			MarkerColorImageView selectColor = getActiveColorView();
			pointerColor = colorImage.getColor();

			updatePointerIcon();
			// From pointer option mode this closes the panel and, through onChangeMode, passes the
			// new colour to the pointer view.
			onChangeMode(SlideShowMode.POINTER_MODE);

			selectColor.setSelected(false);
			v.setSelected(true);
		}
	};

	/**
	 * Cancelling and then restarting the countdown while in select mode gives the user a fresh
	 * three seconds after each page turn.
	 */
	public OnClickListener navClickListener = new OnClickListener() {			
		@Override
		public void onClick(View v) {	
			modeTimer.cancel();
			if( mode == SlideShowMode.SELECT_MODE )
				modeTimer.start();
			
			if(v == pageNextButton)
				SlideAPI.getInstance().playSlideShow(SLIDESHOW_MOVE.NEXT, 1, -1, false);
			else if(v == pagePrevButton)
				SlideAPI.getInstance().playSlideShow(SLIDESHOW_MOVE.PREV, 1, -1, false);
		}
	};

	/**
	 * Keeps the select row open for a fresh three seconds on each touch, and jumps to the matching
	 * page when the finger lifts.
	 */
	public OnTouchListener seekTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			modeTimer.cancel();
			if( mode == SlideShowMode.SELECT_MODE )
				modeTimer.start();
			
			// This listener runs before the bar's own touch handling, so the progress read here is
			// the one set by the preceding moves.
			if(event.getAction() == MotionEvent.ACTION_UP) {
				int setPage = getPageFromCurrentProgress();
				EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, setPage);
			}
			// Returning false leaves the SeekBar to handle the touch itself and move its thumb.
			return false; 
		}
	};

	/**
	 * Routes clicks on the control buttons to mode changes or engine actions.
	 */
	public OnClickListener clickListener = new OnClickListener() 
	{
		@Override
		public void onClick( View v )
		{
			// Any click stops the countdown. A move into select mode restarts it inside
			// onChangeMode, but when the mode is already select, onChangeMode returns early and
			// the countdown stays stopped.
			modeTimer.cancel();
			if(v == modeButton)
			{
				onChangeMode(SlideShowMode.SELECT_MODE);
			}
			else if( v == settingsButton )
			{
				// The checks run one after another on the updated mode. From slide mode, the first
				// check moves to select and the later ones no longer match. Because the eraser
				// check comes last, one click from eraser mode lands in marker mode, not marker
				// option mode.
				if( mode == SlideShowMode.SLIDE_MODE ) onChangeMode( SlideShowMode.SELECT_MODE );
				if( mode == SlideShowMode.POINTER_MODE ) onChangeMode( SlideShowMode.POINTER_OPTION_MODE );
				if( mode == SlideShowMode.MARKER_MODE ) onChangeMode( SlideShowMode.MARKER_OPTION_MODE );
				if( mode == SlideShowMode.ERASER_MODE ) onChangeMode( SlideShowMode.MARKER_MODE );
				
				// Re-places the panels in case the orientation changed since they were last
				// positioned.
				applyOptionLayout(modeOptionLayout);
				applyOptionLayout(pointerOptionLayout);
				applyOptionLayout(markerOption);
			}
			else if(v == eraserButton) 
			{
				// The eraser button works as a toggle between eraser and marker mode, using its
				// selected state, which only eraser mode sets.
				if(eraserButton.isSelected()) onChangeMode(SlideShowMode.MARKER_MODE);
				else onChangeMode(SlideShowMode.ERASER_MODE);
			}
			else if(v == slideModeButton) onChangeMode(SlideShowMode.SLIDE_MODE);
			else if(v == pointerButton) 
			{				
				// Marks the swatch of the current pointer colour before entering pointer mode.
				MarkerColorImageView selectColor = getActiveColorView();
				selectColor.setSelected(true);
				onChangeMode(SlideShowMode.POINTER_MODE);
			}
			else if(v == markerButton) 
			{
				// The saved values are put back first, but entering marker mode calls
				// loadPenSettings, which reads type, colour, transparency and thickness from the
				// panel again before they reach the engine.
				markerType = savedMarkerType;
				thickness = savedThickness;
				markerColor = savedMarkerColor;
				transparency = savedTransparency;
				
				onChangeMode(SlideShowMode.MARKER_MODE);
			}
			else if(v == inkButton) 
			{
				// Flips annotation visibility, then returns to slide mode. The next onChangeMode
				// call enables or disables the marker button from the new penShow value.
				togglePenShow();
				onChangeMode(SlideShowMode.SLIDE_MODE);
			}
			else if(v == eraseAllButton) 
			{
				// Removes every annotation on the current page, so both eraser buttons are
				// disabled because there is nothing left to erase.
				int curPage = EvInterface.getInterface().IGetConfig().nCurPage;
				EvInterface.getInterface().IRemoveAllPDFAnnotationForSlide( curPage );
				eraserButton.setEnabled(false);
				eraseAllButton.setEnabled(false);
			} // end of if eraseAllButton click
			else if(v == closeButton)
				showSaveDialog();
		}
	};

	/**
	 * Finishes at once when no page in the range has ink or the configuration is read-only. When
	 * the engine reports that the PDF cannot be saved, it shows a notice and then finishes.
	 * Otherwise it asks whether to keep the ink.
	 */
	public void showSaveDialog() 
	{
		boolean pageHasInk = false;
		// Stops at the first page with at least one annotation; the range includes both startPage
		// and endPage.
		for( int i = startPage ; i <= endPage ; ++i )
		{
			pageHasInk = EvInterface.getInterface().IGetPDFAnnotCountForSlide( i ) > 0;
			if( pageHasInk ) break;
		}
		
		if( pageHasInk == false || B2BConfig.USE_ReadOnly() )
		{
			Onfinish();
			return;
		}
		
		boolean saveAble = EvInterface.getInterface().IIsPDFSaveAble();
		if(saveAble == false)
		{
			PhAlertDialog.Builder builder = new PhAlertDialog.Builder(PdfPresentationActivity.this, PhAlertDialog.getAlertDialogTheme());
			builder.setMessage(R.string.pdf_cannot_save_ink).setTitle(R.string.pdf_restrict_editing)
				.setPositiveButton(R.string.cm_btn_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
								Onfinish();
						}
					
				}).show();
			return;
		}
		
		// Done applies the slide annotations through the engine before finishing; Cancel finishes
		// without applying them.
		AlertDialog dialog = new PhAlertDialog.Builder(PdfPresentationActivity.this, PhAlertDialog.getAlertDialogTheme())
			.setMessage(R.string.dm_slide_show_draw_conform).setTitle(R.string.dm_slide_show_marker_annotation)
			.setPositiveButton(R.string.cm_btn_done, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							EvInterface.getInterface().IPDFApplySlideAnnot();
							Onfinish();
						}
					})
			.setNeutralButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Onfinish();
						}
					}).show();

		// A touch outside the dialog does not dismiss it, so the presenter has to pick one of its
		// buttons.
		dialog.setCanceledOnTouchOutside(false);

		// Each button is set to a single line with an ellipsis at the end, so long labels are cut
		// instead of wrapping. The null checks skip any button the dialog does not provide.
		TextView button = (TextView) dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		if( button != null )
		{
			button.setSingleLine();
			button.setEllipsize(TextUtils.TruncateAt.END);
		}

		button = (TextView) dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		if( button != null )
		{
			button.setSingleLine();
			button.setEllipsize(TextUtils.TruncateAt.END);
		}

		button = (TextView) dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if( button != null )
		{
			button.setSingleLine();
			button.setEllipsize(TextUtils.TruncateAt.END);
		}
	}

	/**
	 * Counts down three seconds with empty one-second ticks; when it ends, the show goes back to
	 * slide mode. onChangeMode starts it on entering select mode.
	 */
	public CountDownTimer modeTimer = new CountDownTimer( 3000, 1000 ) 
	{
		@Override
		public void onTick( long millisUntilFinished ) {
		}
		
		@Override
		public void onFinish() {
			modeTimer.cancel();
			onChangeMode( SlideShowMode.SLIDE_MODE );
		}
	};
	
	/**
	 * The one place that switches modes. It resets the selected states, picks the visibility row
	 * and engine pen mode for the new mode, stores the mode, tells the gesture processor, and then
	 * applies the seven visibility columns.
	 */
	public void onChangeMode( int newMode )
	{
		// Returning early here also skips the countdown start and the gesture processor update for
		// a repeated mode.
		if(mode == newMode)
			return;

		// Both buttons start unselected; only the option modes and eraser mode select one again
		// below.
		settingsButton.setSelected(false);
		eraserButton.setSelected(false);
		
		// The marker button is enabled only while ink is shown, so the presenter cannot draw on
		// hidden annotations.
		markerButton.setEnabled( penShow );
		inkButton.setEnabled( true );
		
		updateModeIcon( newMode );
		
		// Slide mode and any unknown value keep the none row, which shows only the mode and close
		// buttons; the seek bar and close button are adjusted after the switch.
		int[] modeArray = ModeVisibility.noneVisibility; 
		switch( newMode ) 
		{
		case SlideShowMode.SELECT_MODE:
			modeTimer.start();
			modeArray = ModeVisibility.selectVisibility;
			
			// The select row highlights the tool of the mode being left. onBackPressed reads these
			// highlights to go back to that tool.
			slideModeButton.setSelected( false );
			pointerButton.setSelected( false );
			markerButton.setSelected( false );
			
			switch( mode )
			{
			case SlideShowMode.SLIDE_MODE:
				slideModeButton.setSelected( true );
				break;
			case SlideShowMode.POINTER_MODE:
				pointerButton.setSelected( true );
				break;
			case SlideShowMode.MARKER_MODE:
			case SlideShowMode.ERASER_MODE:
				markerButton.setSelected( true );
				break;
			}

			// Pen mode 0 is sent so that touches on the slide do not draw ink while the select row
			// is open.
			EvInterface.getInterface().ISetPenMode(0, true);
			
			break;
		case SlideShowMode.SHOW_END_MODE:
			modeArray = ModeVisibility.showEndVisibility;
			modeTimer.cancel();
			break;
		case SlideShowMode.SLIDE_MODE:
			break;
		// Pointer mode turns off engine drawing and gives the pointer view the current colour.
		// Down focus from the settings button goes to the first swatch for key navigation.
		case SlideShowMode.POINTER_MODE:
			modeArray = ModeVisibility.pointerVisibility;

			settingsButton.setContentDescription(PdfPresentationActivity.this.getString( R.string.slide_show_tooltip_pen_setting) );
			pointerDrawView.setColor(pointerColor);
			EvInterface.getInterface().ISetPenMode(0, true);
			if( settingsButton.getNextFocusDownId() != R.id.slide_show_pointer_color01 )
				settingsButton.setNextFocusDownId( R.id.slide_show_pointer_color01 );
			break;
		case SlideShowMode.POINTER_OPTION_MODE:
			modeArray = ModeVisibility.pointerOptionVisibility;
			settingsButton.setSelected(true);
			break;
		// Loads the panel values, sends them to the engine, and enables the eraser pair only when
		// the current page already has annotations.
		case SlideShowMode.MARKER_MODE:
			mode = newMode;
			modeArray = ModeVisibility.markerVisibility;

			loadPenSettings();
			applyPenSettings(markerType, thickness, markerColor, transparency);
			
			int curPage = EvInterface.getInterface().IGetConfig().nCurPage;
			int penCount = EvInterface.getInterface().IGetPDFAnnotCountForSlide( curPage );
			boolean hasPen = penCount != 0;
			eraserButton.setEnabled( hasPen );
			eraseAllButton.setEnabled( hasPen );
			if( settingsButton.getNextFocusDownId() != R.id.pendraw_pencle_type )
				settingsButton.setNextFocusDownId( R.id.pendraw_pencle_type );
			break;
		case SlideShowMode.MARKER_OPTION_MODE:
			modeArray = ModeVisibility.markerOptionVisibility;
			settingsButton.setSelected(true);
			break;
		// Pen code 10 is the erase code that updatePenSetting and drawingCancel handle specially.
		case SlideShowMode.ERASER_MODE:
			modeArray = ModeVisibility.eraserVisibility;
			eraserButton.setSelected(true);
			EvInterface.getInterface().ISetPenMode(10, true );
			break;
		}
		
		// Stored before the visibility update, because the seek bar and close button logic below
		// reads the field.
		mode = newMode;
		mGestureProc.setPdfShowMode( mode );
		
		// The close button shares column 0 with the mode button, and the end and slide branches
		// below override it.
		modeButton.setVisibility( modeArray[0] ); closeButton.setVisibility( modeArray[0] );
		settingsButton.setVisibility( modeArray[1] );
		eraseAllButton.setVisibility( modeArray[2] ); eraserButton.setVisibility( modeArray[2] );
		pagePrevButton.setVisibility( modeArray[3] ); pageNextButton.setVisibility( modeArray[3] );
		
		modeOptionLayout.setVisibility( modeArray[4] );
		pointerOptionLayout.setVisibility( modeArray[5] );
		markerOption.setVisibility( modeArray[6] );
		
		// On the end screen only the close button stays visible. Slide mode hides both the seek
		// bar and the close button, and every other mode shows the seek bar.
		if( mode == SlideShowMode.SHOW_END_MODE )
		{
			closeButton.setVisibility( View.VISIBLE );
			previewSeekBar.setVisibility( View.INVISIBLE );
		}
		else if( mode == SlideShowMode.SLIDE_MODE )
		{
			previewSeekBar.setVisibility( View.INVISIBLE );
			closeButton.setVisibility( View.GONE );
		}
		else
		{
			previewSeekBar.setVisibility( View.VISIBLE );
		}
	}

	/**
	 * Reads the PDF pen mode before resetting draw mode and pen mode to 0. For codes 1, 10 and 16
	 * it then sends that pen mode again; any other code leaves pen mode at 0.
	 */
	public void drawingCancel()
	{
		int type = EvInterface.getInterface().IGetPDFPenMode();
		EvInterface.getInterface().ISetInfraPenDrawMode(0);
		EvInterface.getInterface().ISetPenMode(0, false);
		EvInterface.getInterface().ISetInfraPenShow(true);
		if ( type == 1 || type == 10 || type == 16 ) 
			updatePenSetting( type );
	}

	/**
	 * The end screen swaps the slide surface for the finished text and the last-slide view.
	 * Leaving it goes to select mode, so the controls reappear along with the countdown.
	 */
	public final void setEndScreenVisible( boolean showEndSlide ) {
		if( showEndSlide == true ) {
			surfaceView.setVisibility(View.GONE);
			finishedText.setVisibility(View.VISIBLE);
			lastSlideView.setVisibility(View.VISIBLE);
			onChangeMode(SlideShowMode.SHOW_END_MODE);
		} else {
			finishedText.setVisibility(View.GONE);
			lastSlideView.setVisibility(View.GONE);
			surfaceView.setVisibility(View.VISIBLE);

			onChangeMode(SlideShowMode.SELECT_MODE);
		}
	}
	
	/**
	 * Keeps penShow, the engine's annotation visibility and the toggle icon in step.
	 */
	public final void togglePenShow() {
		penShow = !penShow;

		EvInterface.getInterface().IAnnotationShow(penShow);
		
		if(penShow) {
			inkToggleButton.setImageResource(R.drawable.ico_showpen_on);
		} else {
			inkToggleButton.setImageResource(R.drawable.ico_showpen_off);
		}
	}
	
	/**
	 * Hold the last link reported by OnPDFHyperLink; nothing in this activity clears them.
	 */
	public String getHyperLink() {
		return this.hyperLink;
	}
	
	public boolean getIsHyperLink() {
		return hasHyperLink;
	}
	
	public void setIsHyperLink(boolean _isHyperLink) {
		hasHyperLink = _isHyperLink;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // The title feature must be requested before setContentView installs the layout.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.pdf_presentation);


	    Utils.fullScreenActivity(this);

		rootLayout = (RelativeLayout)this.findViewById(R.id.pdf_presentation_main);
		surfaceView = (PdfPresentationSurfaceView)this.findViewById(R.id.slide_show_image);
	    pointerDrawView = (PointerDrawView)this.findViewById(R.id.slide_show_pointer_draw);
		settingsButton = (ImageView)this.findViewById(R.id.slide_show_settings);
		eraserButton = (ImageView)this.findViewById(R.id.slide_show_eraser);
		eraseAllButton = (ImageView)this.findViewById(R.id.slide_show_eraserall);
		modeButton = (MarkerModeImageView)this.findViewById(R.id.slide_show_mode);
		pointerButton = (ImageView)this.findViewById(R.id.slide_show_mode_pointer);
		inkButton = (ImageView)this.findViewById(R.id.slide_show_mode_ink);
		markerButton = (ImageView)this.findViewById(R.id.slide_show_mode_marker);
		
		pagePrevButton = (ImageView)this.findViewById(R.id.slide_show_page_prev);
		pageNextButton = (ImageView)this.findViewById(R.id.slide_show_page_next);
		
		previewSeekBar = (SeekBar)this.findViewById(R.id.slide_show_preview_seekbar);
		
		lastSlideView = (SurfaceView)this.findViewById(R.id.last_slide_show_image);
		finishedText = (TextView)this.findViewById(R.id.slide_show_finished);
		
		// The last-slide view responds to horizontal swipes on the end screen.
		lastSlideView.setOnTouchListener(lastSlideTouchListener);		

		pointerOptionLayout = (LinearLayout)this.findViewById(R.id.slide_show_pointer_option);
		modeOptionLayout = (LinearLayout)this.findViewById(R.id.slide_show_mode_option);

		markerOption = (PenDrawOptionsView)this.findViewById(R.id.slide_show_marker_option);

		closeButton = (ImageView)this.findViewById(R.id.slide_show_close);

		pagePrevButton.setOnClickListener(navClickListener);
		pageNextButton.setOnClickListener(navClickListener);		
		previewSeekBar.setOnTouchListener(seekTouchListener);
		
		settingsButton.setOnClickListener(clickListener);
		eraserButton.setOnClickListener(clickListener);
		eraseAllButton.setOnClickListener(clickListener);		
		
		modeButton.setOnClickListener(clickListener);
		pointerButton.setOnClickListener(clickListener);		
		inkButton.setOnClickListener(clickListener);
		markerButton.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);

		modeButton.setOnLongClickListener(longClickListener);		
		settingsButton.setOnLongClickListener(longClickListener);		
		eraserButton.setOnLongClickListener(longClickListener);
		eraseAllButton.setOnLongClickListener(longClickListener);

		
		// Created before the first onChangeMode call, which calls setPdfShowMode on it.
		mGestureProc = new PdfPresentationGestureProc(PdfPresentationActivity.this, surfaceView, pointerDrawView);

		inkToggleButton = (ImageView)this.findViewById(R.id.slide_show_mode_ink_onoff);

		// Registers this activity for the engine's draw and view callbacks and for the PDF viewer
		// callbacks.
		EvInterface.getInterface().ISetEngineListener(null, PdfPresentationActivity.this, PdfPresentationActivity.this);
		EvInterface.getInterface().ISetListener(null, null, this);

		
		EvInterface.getInterface().ISetPageMode(32);
		
		// portrait is set here, before updateButtonLayout and the init methods, because all of
		// them read it.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			portrait = true;
		} else {
			portrait = false;

			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		updateButtonLayout();
		initMarkerOption();
		initModeOptions();
		initPointerOptions();

		// An absent or zero LAST_PAGE_NUM means the show runs to the document's last page.
		Intent intent =  this.getIntent();
		startPage = intent.getIntExtra("START_PAGE_NUM", 1);
		endPage = intent.getIntExtra("LAST_PAGE_NUM", 0);
		pointerDrawView.setColor(pointerColor);
		// The annotation visibility passed in is sent to the engine before the first mode change,
		// which enables the marker button from it.
		penShow = intent.getBooleanExtra("SHOW_ANNOTATION", true);
		EvInterface.getInterface().IAnnotationShow(penShow);
		if(penShow) {
			inkToggleButton.setImageResource(R.drawable.ico_showpen_on);
		} else {
			inkToggleButton.setImageResource(R.drawable.ico_showpen_off);
		}
		
		// For example, a start page of 1 with no end page on a 20-page document sets the end to 20
		// and totalPages to 20.
		EV.SLIDE_SHOW_SETTING settings = EvInterface.getInterface().EV().getSlideShowSetting();
		settings.nStartPage = startPage;

		if( endPage != 0 ) {
			settings.nEndpage = endPage;
			totalPages = endPage - startPage + 1;
		} else {
			endPage = EvInterface.getInterface().IGetConfig().nTotalPages;
			totalPages = endPage - startPage + 1;
			settings.nEndpage = endPage;
		}
		EvInterface.getInterface().ISetSlideShowSetting(settings);

		// Opens in select mode with the countdown running, then moves the engine to the first page
		// of the show.
		onChangeMode(SlideShowMode.SELECT_MODE);
		EditAPI.getInstance().setMovePage( EditAPI.PAGE_MOVE_TYPE.SETPAGE, startPage);
		inkButton.setEnabled(true);
		
		// When the configuration disables annotation, the marker button is hidden, which leaves no
		// way to enter marker mode.
		if( !B2BConfig.USE_Annotation() )
		{
			markerButton.setVisibility( View.GONE );
		}

		if( InterfaceManager.getInstance().useUserWaterMark() )
        {
            View userWaterMarkImageView = findViewById(R.id.userWaterMarkImageView);
            if(userWaterMarkImageView != null){
                userWaterMarkImageView.setVisibility(View.VISIBLE);
            }
        }
	}
	
	/**
	 * Re-applies the button layout on each resume, which covers an orientation change made while
	 * the activity was in the background.
	 */
	@Override
	public void onResume() {
		super.onResume();
		updateButtonLayout();
	}

	/**
	 * Compares the finger's x position at down and at up on the last-slide view.
	 */
	public OnTouchListener lastSlideTouchListener = new OnTouchListener() 
	{		 
		public float downX, lastDelta;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			switch(event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					break;
					
				case MotionEvent.ACTION_UP:
					float upX = event.getX();
					lastDelta = upX - downX;
					
					// A swipe right of more than 40 pixels returns to the slides, and a swipe left
					// of more than 40 pixels opens the close flow. Smaller moves do nothing.
					if(lastDelta > 40)
						setEndScreenVisible(false);
					else if(lastDelta < -40 )
						showSaveDialog();
					break;
			}
			return( false );
		}
	};

	/**
	 * Runs only when the activity handles the change itself, so the views keep their state and
	 * just move to the positions for the new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? true : false;

		applyOptionLayout(modeOptionLayout);
		applyOptionLayout(pointerOptionLayout);
		applyOptionLayout(markerOption);
		updateButtonLayout();
	}

	/**
	 * On a down event outside an open option panel, it closes the panel and returns to the base
	 * mode. From the visibility tables, the pointer panel is visible only in pointer option mode
	 * and the marker panel only in marker option mode.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			Rect frame = new Rect();
			View currentView = null;
			if(pointerOptionLayout != null && pointerOptionLayout.getVisibility() == View.VISIBLE) {
				currentView = (View) pointerOptionLayout;
			} else if(modeOptionLayout != null && markerOption.getVisibility() == View.VISIBLE) {
				currentView = (View) markerOption;
			}

			if(currentView != null) {
				currentView.getGlobalVisibleRect(frame);
				if (!frame.contains((int)event.getX(), (int)event.getY())) 
				{					
					if(mode == SlideShowMode.POINTER_OPTION_MODE)
						onChangeMode(SlideShowMode.POINTER_MODE);
					else if(mode == SlideShowMode.MARKER_OPTION_MODE)
						onChangeMode(SlideShowMode.MARKER_MODE);
					// The closing touch is consumed, so it does not also turn a page or draw on
					// the slide.
					return true;
				}
			}
		}

		return super.dispatchTouchEvent(event);
	}

	/**
	 * In select mode, back returns to the highlighted tool; in an option mode, it closes the
	 * panel. Anywhere else, it opens the close flow instead of finishing directly.
	 */
	@Override
	public void onBackPressed() {
		if(mode == SlideShowMode.SELECT_MODE) {
			if(eraserButton.isSelected()) {
				onChangeMode(SlideShowMode.ERASER_MODE);
			} else if(slideModeButton.isSelected()) {
				onChangeMode(SlideShowMode.SLIDE_MODE);
			} else if(pointerButton.isSelected()) {
				onChangeMode(SlideShowMode.POINTER_MODE);
			} else if(markerButton.isSelected()) {
				onChangeMode(SlideShowMode.MARKER_MODE);
			}

			return;
		}

		if( mode == SlideShowMode.POINTER_OPTION_MODE )
		{
			onChangeMode( SlideShowMode.POINTER_MODE );
			return;
		}
		else if( mode == SlideShowMode.MARKER_OPTION_MODE )
		{
			onChangeMode( SlideShowMode.MARKER_MODE );
			return;
		}

		showSaveDialog();
	}

	/**
	 * Whatever a case does, the key is still passed to the default handling at the end.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch( keyCode )
		{
		// On the end screen, left and right act like the swipes on the last slide view. Left (and
		// Page Up) goes back to the slides, and right closes.
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_PAGE_UP:
			if( mode == SlideShowMode.SHOW_END_MODE )
				setEndScreenVisible( false );
			else
				EvInterface.getInterface().ISlideShowPlay( SLIDESHOW_MOVE.PREV );
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if( mode == SlideShowMode.SHOW_END_MODE )
				showSaveDialog();
			else
				EvInterface.getInterface().ISlideShowPlay( SLIDESHOW_MOVE.NEXT );
			break;
		// Space and Enter advance even on the end screen; only the left and right keys treat that
		// screen specially.
		case KeyEvent.KEYCODE_SPACE:
		case KeyEvent.KEYCODE_ENTER:
			EvInterface.getInterface().ISlideShowPlay( SLIDESHOW_MOVE.NEXT );
			break;
		case KeyEvent.KEYCODE_ESCAPE:
			showSaveDialog();
			break;
		case KeyEvent.KEYCODE_PAGE_DOWN:
			EvInterface.getInterface().ISlideShowPlay( SLIDESHOW_MOVE.NEXT );
			break;
		// Home and End go to the show's first and last page, not the document's. On the end screen
		// they leave it, as the left key does.
		case KeyEvent.KEYCODE_MOVE_HOME:
			if( mode == SlideShowMode.SHOW_END_MODE )
				setEndScreenVisible( false );
			EvInterface.getInterface().IMovePage( 6, startPage );
			break;
		case KeyEvent.KEYCODE_MOVE_END:
			if( mode == SlideShowMode.SHOW_END_MODE )
				setEndScreenVisible( false );
			EvInterface.getInterface().IMovePage( 6, endPage );
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The switch expects the panel's type index from loadPenSettings: 1 and 2 give pen mode 1, 3
	 * gives 16, and 0 gives 0.
	 */
	public final void applyPenSettings(int type, int _thickness, int htmlColor, int transparency) {
		//type code is 0~3..... so slight different with meta values.....
		switch(type) {
			case 1:
			case 2:
				EvInterface.getInterface().ISetPenMode(1, true);
				break;
			case 3:
				EvInterface.getInterface().ISetPenMode(16, true);
				break;
			default:
				EvInterface.getInterface().ISetPenMode(0, true);
				break;
		}

		// Integer scaling with a floor of 1. For example, 10 becomes 120/50 = 2, and 4 becomes
		// 48/50 = 0, which is raised to 1.
		int thickness = _thickness*12/50;
		if(thickness == 0) thickness = 1;
		EvInterface.getInterface().ISetPenSize(thickness);
		EvInterface.getInterface().ISetPenColor(htmlColor);
		EvInterface.getInterface().ISetPenTransparency(transparency);
	}

	/**
	 * Unlike initMarkerOption, this stores the panel's type index in markerType and the unscaled
	 * thickness. Transparency ends as 100, or 50 when the pen code is 5 (panel index 1).
	 */
	public final void loadPenSettings() {
		markerType = markerOption.getType();
		markerColor = markerOption.getColor();
		transparency = markerOption.getTransparency();
		
		transparency = 100;
		if( getPenModeCode() == 5 )
			transparency = transparency/2;
		
		thickness = markerOption.getThickness();
	}

	/**
	 * Handles the engine's pen messages. The return value is 0 only when a pen code 1 or 16 has
	 * just been applied, and 1 in every other case.
	 */
	public int onActivityMsgProc( int what, int arg1, int arg2, int arg3, int arg4, Object obj )
	{
		switch ( what )
		{
			// pen move notification
			case 73:
				// When arg1 is 0 and arg2 matches the current pen type, the current mode is sent
				// to the gesture processor again.
				if ( arg1 == 0 && arg2 == EvInterface.getInterface().IGetPenType() ) mGestureProc.setPdfShowMode( mode );
				
				// A code of 1 or 16 in arg1 is applied at once. Otherwise, if arg2 is one of those
				// codes and is the current pen type, the pen is reset to 0.
				if ( arg1 == 1 || arg1 == 16 )
				{
					updatePenSetting( arg1 );
					return 0;
				}
				else if ( (arg2 == 1 || arg2 == 16) && EvInterface.getInterface().IGetPenType() == arg2 )
				{
					updatePenSetting( 0 );
				}
				return 1;
			// drawing cancel notification
			case 74:
				// Cancels only while some pen type is active.
				if ( EvInterface.getInterface().IGetPenType() != 0 )
					drawingCancel();
				break;
		}
		return 1;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// result of the color picker
		if (resultCode == RESULT_OK && requestCode == 21)
			OnResultColorPickerActivity(data);
	}

	/**
	 * A colour type of 8 sets the engine's fill colour; any other type sets pen transparency to
	 * 100. In both cases the picked colour is set on the panel.
	 */
	public void OnResultColorPickerActivity(Intent data) {

		int ColorType = data.getIntExtra("color_type", 0);
		int color = data.getIntExtra("color_value", 0);

		markerOption.setOtherColor(color);		
		if(ColorType == 8)
			EvInterface.getInterface().ISetFillColor(color);
		else
			EvInterface.getInterface().ISetPenTransparency(100);
	}
	
	/**
	 * Settings are handed back through the launching intent. MARKER_TYPE and MARKER_THICKNESS are
	 * the panel's type index and thickness, the same form initMarkerOption reads.
	 */
	public void Onfinish()
	{
		// The launching intent itself is reused as the result, so it also still carries the launch
		// extras. The annotation flag goes back under PEN_SHOW, while onCreate reads
		// SHOW_ANNOTATION.
		Intent intent =  this.getIntent();
		intent.putExtra("POINTER_COLOR", pointerColor);
		intent.putExtra("MARKER_COLOR", markerColor);
		intent.putExtra("MARKER_THICKNESS", markerOption.getThickness());
		intent.putExtra("MARKER_TYPE", markerOption.getType());
		intent.putExtra("PEN_SHOW", penShow);
		
		setResult(RESULT_OK, intent);
		this.finish();		
	}


	@Override
	public void OnDrawThumbnailBitmap(int pageNum) {

	}

	/**
	 * Inside this method, mode is the draw parameter and not the show mode; setEnableEraser reads
	 * the field.
	 */
	@Override
	public void onDrawBitmap(final int mode,final int width,final int height,final int byteperpixel,final int[] rgbdata)
	{
		// redraw request for the controls
		if ( mode == 44 ) EvInterface.getInterface().IReDraw();
		else
		{
			surfaceView.drawAllContents();
			updateSeekBarPos();
			setEnableEraser();
		}
	}

	/**
	 * Runs after every full redraw. An erase or page turn that leaves the current page without
	 * annotations disables both eraser buttons, and in eraser mode it also falls back to marker
	 * mode.
	 */
	public void setEnableEraser()
	{
		if( (mode == SlideShowMode.MARKER_MODE || mode == SlideShowMode.ERASER_MODE) )
		{
			int page = EvInterface.getInterface().IGetConfig().nCurPage;
			int annotationCount = EvInterface.getInterface().IGetPDFAnnotCountForSlide(page);
			boolean hasAnnot = annotationCount>0?true:false;
			eraserButton.setEnabled(hasAnnot);
			eraseAllButton.setEnabled(hasAnnot);
			
			if( mode == SlideShowMode.ERASER_MODE && !hasAnnot )
			{
				onChangeMode( SlideShowMode.MARKER_MODE );
			}
		}
	}

	/**
	 * The first and last pages are pinned to 0 and 100. Only pages strictly between them go
	 * through getProgressFromPage, and such a page exists only when totalPages is at least 3, so
	 * its divisor is never zero.
	 */
	public void updateSeekBarPos() {
		int currentPage = EvInterface.getInterface().IGetConfig().nCurPage;

		if(currentPage == startPage) {
			previewSeekBar.setProgress(0);
		} else if(currentPage == endPage) {
			previewSeekBar.setProgress(100);
		} else {
			previewSeekBar.setProgress(getProgressFromPage(currentPage));
		}
	}

	@Override
	public void onPageMove(int dest, int value1, int pageCount) {		
	}

	// get current page number
	public int getPageFromCurrentProgress() {
		int convertPage;

		// Maps progress 0–100 to a position from 1 to totalPages, clamps it, and then shifts it to
		// the show's numbering. For pages 3 to 12, progress 45 gives 4 + 1 = 5, which becomes page
		// 7; progress 100 gives 11, which is clamped to 10, giving page 12.
		float progress = (float)previewSeekBar.getProgress();

		progress /= 100.0f;

		convertPage = (int) ((float)totalPages * progress) + 1;
		if(convertPage < 1) 
			convertPage = 1;
		else if(convertPage > totalPages) 
			convertPage = totalPages;

		convertPage = convertPage + startPage - 1;

		return convertPage;
	}

	// get current progress
	public int getProgressFromPage(int pages) {
		int convertProgress;

		// The formula reduces to (page − startPage) × 100 / (totalPages − 1). For pages 3 to 12,
		// page 7 gives 4 × 11.1, which is 44, and 44 maps back to page 7 in
		// getPageFromCurrentProgress.
		float pageRate = (float)100 / (float)(totalPages - 1);

		convertProgress = (int) ((float)(totalPages - (endPage - pages) - 1) * pageRate);

		return convertProgress;
	}

	/**
	 * Only records the link; opening it is left to whatever reads getHyperLink.
	 */
	@Override
	public void OnPDFHyperLink(final String url,final int x1,final int y1,final int x2,final int y2) {
		hasHyperLink = true;
		hyperLink = url;
	}

	/**
	 * This and the annotation, thumbnail, tap and load callbacks that follow have empty bodies, so
	 * those engine events change nothing in the show.
	 */
	@Override
	public void OnPDFUndoRedoResult(final int addMode,final int deleted_pages[]) {

	}

	@Override
	public void OnPDFCreateAnnotation(final long annot,final int annotIndex,final int pageNum, final int annotType,final int borderType,final int borderWidth,final String contents,
			final String writer,final String subject,final String date,final int RGB,final int fillRGB,final int textRGB,final int fontSize,final float alpha,
			final int startArrow,final int endArrow,final float left,final float top,final float right,final float bottom) {

	}

	@Override
	public void OnPDFRemoveAnnotation(final boolean result) {

	}

	@Override
	public void OnPDFRemoveAnnotations(final boolean allDeleted,final int deleteAnnotList[]) {

	}

	@Override
	public void OnPDFMoveAnnotation(final long annot,final float newLeft, final float newTop, final float newRight, final float newBottom) {

	}

	@Override
	public void OnPDFCantThumbnail() {

	}

	/**
	 * Returns no thumbnail, as this activity draws no page previews.
	 */
	@Override
	public Bitmap GetThumbnailBitmap(final int pageIndex,final int nBmpWidth,final int nBmpHeight) {
		return null;
	}

	@Override
	public void OnSelectAnnots(final int type,final int pageNum,final int annotType,final int borderType,final boolean canMove,final float alpha,final boolean isLock,
			final int filledRGB,final boolean canFill,final int borderWidth,final boolean canChangeBorderLine,final float borderScale) {

	}

	@Override
	public void OnSetCurrAnnot(final int annotIndex,final int pageNum,final int annotType,final int borderType,final int borderWidth,
			final float top,final float bottom,final float left,final float right,final String objInfo,
			final long annot,final int annotMode,final float alpha,final int buttonMode) {

	}

	@Override
	public void OnSetNextAnnot(final int sub_type,final int pageNum,final int mode, final int type,
			final float top,final float bottom, final float left, final float right, final String objInfo, final long handle,final int borderWidth,final float borderStyle,final int button) {

	}

	@Override
	public void OnSetPrevAnnot(final int sub_type,final int pageNum,final int mode, final int type,
			final float top,final float bottom, final float left, final float right, final String objInfo, final long handle,final int borderWidth,final float borderStyle,final int button) {

	}

	@Override
	public void OnReceiveAnnot() {

	}

	@Override
	public void OnReceiveNextAnnot(final int sub_type,final int pageNum,final int page_total, final int type, final String objInfo,
			final float top,final float bottom, final float left, final float right, final long handle,final int borderWidth,final int button) {

	}

	@Override
	public void OnReceivePrevAnnot(final int sub_type,final int pageNum,final int page_total, final int type, final String objInfo,
			final float top,final float bottom, final float left, final float right, final long handle,final int borderWidth,final int button) {

	}

	@Override
	public void OnSingleTap(final int x,final int y) {

	}

	@Override
	public void OnPDFIdleStatus() {

	}

	@Override
	public void onLoadFail(final int nErrorType) {

	}

	@Override
	public void GiveWarning(final int nWarningID) {

	}

	@Override
	public void onCoreNotify(int notifyID) {
		// the slide show has reached its end
		if ( notifyID == 14 )
			setEndScreenVisible( true );
	}

	@Override
	public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointarray) {
		
	}
	
	@Override
	public void onOpenComplete() {
	}

	@Override
	public void onSearchMode(int record, int ptNum, int drawPgNum, int reContinueSearch) {
		
	}

	@Override
	public void onTerminate()
	{
		
	}

	@Override
	public void onTotalLoadComplete() {
		
	}
	
	@Override
	public void onSaveDoc(int result, String strConvertPath) {
		
	}

	@Override
	public void OnChangeScreenEnd() {
		
	}

	/**
	 * Lets the surface view provide the bitmap the engine draws into; the boolean argument is not
	 * used.
	 */
	@Override
	public Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean bool) {
		return surfaceView.getBitmap(width, height, config);
	}

	@Override
	@Deprecated
	public void onCloseDoc() {
		
	}

	@Override
	@Deprecated
	public void onLoadComplete(int result) {
		
	}

	@Override
	@Deprecated
	public void onEditCopyCut(int tag, int viewPage, int drawPage, String strUriText, String strHtmlText, int copycutType) {
		
	}
}
